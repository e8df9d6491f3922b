/*
 * Starts a debug application that wires only ModelFactory, MissionData and PickableState, then
 * spawns a pile of treasure at the origin under light and a coordinate cross so the loot split and
 * scatter can be seen.
 */
package de.talneBex.pirateHell.state;

import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.system.AppSettings;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.Missions;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.service.GraphService;
import de.talneBex.pirateHell.service.ShipActionService;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class PickableStateTest extends DebugPirateApplication {
	
	@Needed public MissionState _missionState;
	@Needed public ModelFactory _modFact;
	@Needed public MissionData _missionData;
	@Needed public GraphService _graphService;
	@Needed public ShipActionService _actionService;
	@Needed public ShipState _shipState;
	@Needed public DummyGeomGenerator _dumGen;
	@Needed public MissionInputController _controller;
	@Needed public Missions _missions;
	@Needed public PickableState _pickableState;
	
	public PickableStateTest() {
		_context._components.add(new ModelFactory());
		_context._components.add(new MissionData());
		_context._components.add(new PickableState());
		_context.wireComponents();
	}
	
	@Override
	public void simpleInitApp() {
		super.simpleInitApp();
		// The pickables node is attached to the scene here because putTreasure only adds its
		// pieces under this node.
		rootNode.attachChild(_missionData._pickables);

		// An amount of 31 is split by putTreasure into the largest pieces it can, each scattered
		// up to 10 units from the previous one.
		_pickableState.putTreasure(Vector3f.ZERO, 31);
		rootNode.addLight(_lightGenerator.createDirectLight());
		rootNode.addLight(_lightGenerator.createAmbientLight(ColorRGBA.White));
		rootNode.attachChild(_dumGen.createCoordCross(100));
	}

	public static void main(String[] args) {
		PickableStateTest app = new PickableStateTest();
		// Settings are replaced before start so the window opens at 1280x1024 with VSync and
		// joystick input on.
		app.settings = new AppSettings(true);
		app.settings.setUseJoysticks(true);
		app.settings.setVSync(true);
		app.settings.setResolution(1280, 1024);
		app.start(); // start the game
	}

}
