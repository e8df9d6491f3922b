/*
 * Debug application that registers the factories and states it needs in the context and wires
 * them, then on start builds a stormy test scene. The scene holds a thunder state, scenery
 * post-processing, an AI ship and the player ship 60 units apart, a dark sky, a coin, a terrain
 * border, white ambient light and rain created for the AI ship.
 */
package de.talneBex.pirateHell.data;

import de.talneBex.pirateHell.state.AudioState;
import com.jme3.light.AmbientLight;
import com.jme3.math.ColorRGBA;
import com.jme3.post.FilterPostProcessor;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.factory.ProcessorFilterFactory;
import de.talneBex.pirateHell.model.ParticleComplex;
import de.talneBex.pirateHell.state.ThunderState;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

/**
 * tests the lightning effect
 */
@Component
public class TestLightningEffect extends DebugPirateApplication {

	@Needed
	public ModelFactory _modelFactory;
	@Needed
	public DummyGeomGenerator _dumGen;
	@Needed
	public ParticleFactory _partFact;
	@Needed
	public ThunderState _thunderState;
	@Needed
	public ProcessorFilterFactory _procFiltFactory;

	
	public TestLightningEffect() {
		_context._components.add(new ModelFactory());
		_context._components.add(new ParticleFactory());
		_context._components.add(new ThunderState());
		_context._components.add(new ProcessorFilterFactory());
		_context._components.add(new AudioState());
		_context.wireComponents();
	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		// Raises the far clipping plane to 10000 units so that distant geometry is not cut off.
		cam.setFrustumFar(10000);
		rootNode.attachChild(_dumGen.createCoordCross(100));

		getStateManager().attach(_thunderState);
		_thunderState.initThunder();
		
		FilterPostProcessor proc = _procFiltFactory.createSceneryProcessor(rootNode, false, ProcessorFilterFactory.WATER_TYPE_NORMAL);
		viewPort.addProcessor(proc);
		
		
		// The ships sit at x 30 and -30, on either side of the coordinate cross at the origin.
		Node ship = _modelFactory.createDebugAIShip();
		ship.setLocalTranslation(30, 0, 0);
		rootNode.attachChild(ship);
		
		Spatial playerShip = _modelFactory.createPlayerShip();
		playerShip.setLocalTranslation(-30, 0, 0);
		rootNode.attachChild(playerShip);
		
		rootNode.attachChild(_modelFactory.createSky("cloudyDarkSky"));
		
		Spatial treasure = _modelFactory.createCoin();
		rootNode.attachChild(treasure);
		
		rootNode.attachChild(_modelFactory.createTerrainBorder());
		
		AmbientLight aLight = _lightGenerator.createAmbientLight(ColorRGBA.White);
		rootNode.addLight(aLight);
		
		ParticleComplex partc = _partFact.createRain(ship, ColorRGBA.White);
		// Rain goes into the Translucent bucket so it is queued apart from the opaque scene.
		partc.setQueueBucket(RenderQueue.Bucket.Translucent);
		rootNode.attachChild(partc);
		
		
		
	}
	
	public static void main(String[] args){
		TestLightningEffect app = new TestLightningEffect();
		app.start();
	}

}
