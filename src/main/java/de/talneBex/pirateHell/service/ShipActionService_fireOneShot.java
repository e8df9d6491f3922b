/*
 * Runs a standalone jME scene that fires a single cannon ball through ShipActionService so the
 * shot can be watched over a grid. The instance initializer registers the components and wires
 * them before start(), which is what fills the @Needed fields used later in simpleInitApp and
 * simpleUpdate. After four seconds of accumulated frame time, one shot is fired from above the
 * origin.
 */
package de.talneBex.pirateHell.service;

import com.jme3.math.ColorRGBA;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.model.CannonBallType;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.pirateHell.state.ShotState;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class ShipActionService_fireOneShot extends DebugPirateApplication {

	@Needed
	public DummyGeomGenerator _dumGen;
	@Needed
	public ShipActionService _shipActionService;
	@Needed
	public MissionData _missionData;
	@Needed
	public ShotState _shotState;
	@Needed
	public AudioState _audioState;

	AIShip _aiShip;

	{
		// Runs when the object is constructed, so the components are wired before the application
		// loop calls simpleInitApp.
		_context._components.add(new ModelFactory());
		_context._components.add(new ShipActionService());
		_context._components.add(new ParticleFactory());
		_context._components.add(new MissionData());
		_context._components.add(new ShotState());
		_context._components.add(new AudioState());
		_context.wireComponents();
	}

	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		// The shots node has to sit under the root node for fired balls to render, and ShotState
		// is attached so it is updated every frame.
		rootNode.attachChild(_missionData._shots);
		rootNode.attachChild(_dumGen.createJmeGrid(10, 10, 100));
		stateManager.attach(_shotState);
		rootNode.addLight(_lightGenerator.createAmbientLight(ColorRGBA.White));
	}

	float counter = 0;
	boolean hasdone = false;
	@Override
	public void simpleUpdate(float tpf) {
		super.simpleUpdate(tpf);
		viewPort.setBackgroundColor(ColorRGBA.Gray);
		counter +=tpf;

		// The hasdone flag limits the test to one shot. The angle array rotates the shot a quarter
		// pi, which is 45 degrees, about the Y axis, and the shot starts at height 10.
		if(counter >4 && !hasdone){
			float[] angels = { 0, (float)Math.PI/4, 0 };
			_shipActionService.fireOneShot(new Vector3f(0,10,0), new Quaternion(angels), rootNode, 1, CannonBallType.NORMAL, rootNode);
			hasdone = true;
		}
	}

	public static void main(String[] args) {
		new ShipActionService_fireOneShot().start();
	}

}
