/*
 * Launches a debug application that lays out a sample scene for viewing models: water and bloom
 * post-processing, a sky, a booster spot, several AI ship types, three ton models with a lantern
 * fire, and lights. The constructor registers the factories and the file service in the context
 * and wires them before main starts the app, so the @Needed fields are ready when simpleInitApp
 * builds the whole scene once.
 */
package de.talneBex.pirateHell.factory;

import com.jme3.effect.ParticleEmitter;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.post.FilterPostProcessor;
import com.jme3.scene.Spatial;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class CopyOfTestModelFactory extends DebugPirateApplication {

	@Needed
	public ModelFactory _modelFactory;

	@Needed
	public DummyGeomGenerator _dumGen;

	@Needed
	public ProcessorFilterFactory _procFactory;

	@Needed
	public ParticleFactory _partFact;

	public CopyOfTestModelFactory() {
		_context._components.add(new ModelFactory());
		_context._components.add(new ParticleFactory());
		_context._components.add(new ProcessorFilterFactory());
		_context._components.add(new FileService());
		// Called once all four components are registered, before main starts the application.
		_context.wireComponents();
	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		// Raises the far clipping plane to 10000 units so that geometry this far away stays
		// visible.
		cam.setFrustumFar(10000);
		// Normal water with bloom, reflecting rootNode, so anything attached below shows up in the
		// reflection.
		FilterPostProcessor proc = _procFactory.createSceneryProcessor(rootNode, true, ProcessorFilterFactory.WATER_TYPE_NORMAL);
		viewPort.addProcessor(proc);
		rootNode.attachChild(_modelFactory.createSky("redDarkSky"));
		Spatial asset = _modelFactory.createBoosterSpot();
		rootNode.attachChild(asset);

		rootNode.addLight(_lightGenerator.createAmbientLight(ColorRGBA.White));
		rootNode.addLight(_lightGenerator.createDirectLight());
		ShipTypes t = new ShipTypes();

		asset = _modelFactory.createAIShip(t.get(ShipKey.BOSS_BLACK));
		asset.setLocalTranslation(200, 0, 130);
		asset.rotate(FastMath.HALF_PI, FastMath.HALF_PI + 1, 0);
		rootNode.attachChild(asset);
		rootNode.attachChild(asset);

		asset = _modelFactory.createAIShip(t.get(ShipKey.PLAYERSHIP_BIG));
		asset.setLocalTranslation(50, 0, 130);
		rootNode.attachChild(asset);

		asset = _modelFactory.createAIShip(t.get(ShipKey.UNDEAD_MINION));
		asset.setLocalTranslation(-50, 0, 170);
		rootNode.attachChild(asset);

		Spatial ton = _modelFactory.createTon();
		ton.scale(0.05f);
		ton.rotate(FastMath.HALF_PI, 0, 0);
		rootNode.attachChild(ton);
		// The clones below copy this ton's scale, rotation and translation before they apply their
		// own changes.
		ton.setLocalTranslation(150, 1, 130);

		// ton2 and ton3 inherit the 0.05 scale and the HALF_PI tilt, then add a further roll of 1
		// and 2 radians about z.
		Spatial ton2 = ton.clone();
		ton2.rotate(0, 0, 1);
		ton2.setLocalTranslation(200, 1, 150);
		rootNode.attachChild(ton2);

		Spatial ton3 = ton.clone();
		ton3.rotate(0, 0, 2);
		ton3.setLocalTranslation(150, 1, 150);
		rootNode.attachChild(ton3);

		ParticleEmitter c = _partFact.createLanternFire();
		// Emits all particles at once, so the fire is visible immediately instead of building up
		// over time.
		c.emitAllParticles();
		c.setLocalTranslation(150, 1, 130);
		rootNode.attachChild(c);

		asset = _modelFactory.createAIShip(t.get(ShipKey.BURNING_MINION));
		asset.setLocalTranslation(220, 0, 150);
		asset.rotate(FastMath.QUARTER_PI, -FastMath.HALF_PI, 0);
		rootNode.attachChild(asset);

		asset = _modelFactory.createAIShip(t.get(ShipKey.BURNING_MINION));
		asset.setLocalTranslation(220, 1, 80);
		asset.rotate(1.7853982f, 0.42920363f, 0);
		rootNode.attachChild(asset);

	}

	public static void main(String[] args) {
		CopyOfTestModelFactory app = new CopyOfTestModelFactory();
		app.start();
	}

}
