/*
 * Builds a static preview scene with jMonkeyEngine. The constructor registers the factories and a
 * file service in the shared context and wires them. simpleInitApp then uses the model factory to
 * fill the root node with a sky, a booster spot, a ton, a wave line, ambient and directional
 * light, and a water post-processor. After that it lays out sixteen ship types in three columns so
 * they can be looked at side by side.
 */
package de.talneBex.pirateHell.factory;

import com.jme3.math.ColorRGBA;
import com.jme3.post.FilterPostProcessor;
import com.jme3.scene.Spatial;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class TestModelFactory extends DebugPirateApplication {

	@Needed
	public ModelFactory _modelFactory;
	@Needed
	public DummyGeomGenerator _dumGen;
	@Needed
	public ProcessorFilterFactory _procFactory;

	public TestModelFactory() {

		_context._components.add(new ModelFactory());
		_context._components.add(new ParticleFactory());
		_context._components.add(new ProcessorFilterFactory());
		_context._components.add(new FileService());

		_context.wireComponents();

	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		// Pushes the far clipping plane out to 10000 units so objects up to that distance from the
		// camera stay visible.
		cam.setFrustumFar(10000.0f);
		// The processor is built over rootNode and added to the viewport, so its filters apply to
		// everything drawn in this scene.
		FilterPostProcessor proc = _procFactory.createSceneryProcessor(rootNode, true, ProcessorFilterFactory.WATER_TYPE_NORMAL);
		viewPort.addProcessor(proc);

		Spatial sky = _modelFactory.createSky("cloudyDarkSky");
		rootNode.attachChild(sky);

		Spatial boosterSpot = _modelFactory.createBoosterSpot();
		rootNode.attachChild(boosterSpot);

		Spatial ton = _modelFactory.createTon();
		rootNode.attachChild(ton);

		rootNode.addLight(_lightGenerator.createAmbientLight(ColorRGBA.White));
		rootNode.addLight(_lightGenerator.createDirectLight());

		Spatial waveLine = _modelFactory.createWaveLine();
		rootNode.attachChild(waveLine);

		// shipTypes
		ShipTypes shipTypes = new ShipTypes();
		// One ShipTypes lookup serves every ship below, and this variable is reused; each result
		// is attached before the variable is overwritten, so reusing it loses no model.
		Spatial shipAsset;
		// //////////BOSSSHIPS////////////////////
		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.BOSS_HELL));
		// Boss column at x = 0, spaced 20 units along z from 130 to 230.
		shipAsset.setLocalTranslation(0, 0, 130);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.BOSS_BLACK));
		shipAsset.setLocalTranslation(0, 0, 150);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.BOSS_ALCHEMIST));
		shipAsset.setLocalTranslation(0, 0, 170);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.BOSS_PRIEST));
		shipAsset.setLocalTranslation(0, 0, 190);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.BOSS_KNIGHT_LEFTOVER));
		shipAsset.setLocalTranslation(0, 0, 210);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.BOSS_GHOST));
		shipAsset.setLocalTranslation(0, 0, 230);
		rootNode.attachChild(shipAsset);

		// /////////PLAYERSHIPS//////////////////
		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.PLAYERSHIP_BIG));
		// Player column at x = 50, spaced the same way from z 130 to 190, so it has four slots
		// where the other columns have six.
		shipAsset.setLocalTranslation(50, 0, 130);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.PLAYERSHIP_MEDIUM));
		shipAsset.setLocalTranslation(50, 0, 150);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.PLAYERSHIP_SMALL));
		shipAsset.setLocalTranslation(50, 0, 170);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.SMALL_SHIP));
		shipAsset.setLocalTranslation(50, 0, 190);
		rootNode.attachChild(shipAsset);
		// //////////ENEMYSHIPS//////////////
		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.BATTLE_SHIP));
		// Enemy column at x = -50, z from 130 to 230, mirroring the player column on the other
		// side of the bosses.
		shipAsset.setLocalTranslation(-50, 0, 130);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.BRIGG));
		shipAsset.setLocalTranslation(-50, 0, 150);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.UNDEAD_MINION));
		shipAsset.setLocalTranslation(-50, 0, 170);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.BURNING_MINION));
		shipAsset.setLocalTranslation(-50, 0, 190);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.FREGATE));
		shipAsset.setLocalTranslation(-50, 0, 210);
		rootNode.attachChild(shipAsset);

		shipAsset = _modelFactory.createAIShip(shipTypes.get(ShipKey.SEAMINE));
		shipAsset.setLocalTranslation(-50, 0, 230);
		rootNode.attachChild(shipAsset);
	}

	public static void main(String[] args) {
		TestModelFactory app = new TestModelFactory();
		app.start();
	}

}
