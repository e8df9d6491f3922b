/*
 * Shows rain particles that follow the camera over a grid, a sky and a water processor. The rain
 * complex is created once in simpleInitApp and moved every frame in simpleUpdate to a fixed offset
 * from the camera at a fixed height.
 */
package de.talneBex.pirateHell.factory;

import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.post.FilterPostProcessor;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.model.ParticleComplex;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class TestParticleFactory_rain extends DebugPirateApplication {

	@Needed
	public ParticleFactory _partFact;
	@Needed
	public MissionData _missionData;
	@Needed
	public DummyGeomGenerator _dumGen;
	@Needed
	public ModelFactory _modFact;
	@Needed
	public ProcessorFilterFactory _procFilterFactory;

	public TestParticleFactory_rain() {

		_context._components.add(new ParticleFactory());
		_context._components.add(new MissionData());
		_context._components.add(new ModelFactory());
		_context._components.add(new ProcessorFilterFactory());
		// Wiring happens here in the constructor, before start is called and so before
		// simpleInitApp reads the @Needed fields.
		_context.wireComponents();
	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();

		rootNode.attachChild(_missionData._particles);

		_c = _partFact.createRain(_missionData._ships, ColorRGBA.White);
		// Starts at the camera's height; simpleUpdate replaces this position on the first frame.
		_c.setLocalTranslation(new Vector3f(0, cam.getLocation().y, 0));
		rootNode.attachChild(_c);

		rootNode.attachChild(_dumGen.createJmeGrid(20, 20, 100));
		
		rootNode.attachChild(_modFact.createSky("brightBlueSky"));
		FilterPostProcessor fpp = _procFilterFactory.createSceneryProcessor(rootNode, false, ProcessorFilterFactory.WATER_TYPE_NORMAL);
		viewPort.addProcessor(fpp);

	
	}

	@Override
	public void simpleUpdate(float tpf) {
		super.simpleUpdate(tpf);
		// subtract(-20, 0, 80) gives a new vector 20 units further along x and 80 less along z,
		// then setY pins the height at 50. For example, a camera at (10, 5, 100) puts the rain at
		// (30, 50, 20).
		_c.setLocalTranslation(cam.getLocation().subtract(-20, 0, 80).setY(50));
	}

	ParticleComplex _c;

	public static void main(String[] args) {
		new TestParticleFactory_rain().start();
	}

}
