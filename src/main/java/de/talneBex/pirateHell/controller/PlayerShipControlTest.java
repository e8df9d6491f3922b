/*
 * Standalone debug application for trying out player-ship control. The constructor registers
 * components in the context and wires their @Needed fields. simpleInitApp builds the player ship
 * and scene and hooks MissionInputController into raw input. Each frame, simpleUpdate advances the
 * player ship through ShipState.
 */
package de.talneBex.pirateHell.controller;

import de.talneBex.pirateHell.state.CriticalHealthState;
import com.jme3.math.ColorRGBA;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.factory.CommandFactory;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.factory.ProcessorFilterFactory;
import de.talneBex.pirateHell.service.ShipActionService;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.pirateHell.state.ParticleState;
import de.talneBex.pirateHell.state.ShipState;
import de.talneBex.pirateHell.state.ShotState;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class PlayerShipControlTest extends DebugPirateApplication
{

	@Needed
	public MissionInputController _padController;
	@Needed
	public MissionData _missionData;
	@Needed
	public ModelFactory _modelFactory;
	@Needed
	public DummyGeomGenerator _dumGen;
	@Needed
	public ShipState _shipState;
	@Needed
	public ShotState _shotState;
	@Needed
	public ParticleState _particleState;
	@Needed
	public ProcessorFilterFactory _procFiltFactory;
	
	
	public PlayerShipControlTest()
	{
		// Joystick support must be enabled in the settings before start(), or no gamepad events
		// reach the input controller.
		settings.setUseJoysticks(true);
		_context._components.add(new MissionInputController());
		_context._components.add(new ConfigData());
		_context._components.add(new MissionData());
		_context._components.add(new ModelFactory());
		_context._components.add(new ShipState());
		_context._components.add(new CommandFactory());
		_context._components.add(new ShipActionService());
		_context._components.add(new ParticleFactory());
		_context._components.add(new ShotState());
		_context._components.add(new ParticleState());
		_context._components.add(new MissionData());
		_context._components.add(new ProcessorFilterFactory());
		_context._components.add(new CriticalHealthState());
		_context._components.add(new AudioState());

		// Wiring fills the @Needed fields of this application and the registered components, so it
		// must come after every component has been added.
		_context.wireComponents();
	}

	@Override
	public void simpleInitApp()
	{
		// The player ship is created after the base initialisation and stored in _missionData,
		// where the input controller and ShipState read it.
		super.simpleInitApp();
		//create the player
		_missionData._playerShip = _modelFactory.createPlayerShip();
		//add it to scene
		rootNode.attachChild(_missionData._shots);
		rootNode.attachChild(_missionData._playerShip);
		rootNode.attachChild(_missionData._particles);

		rootNode.attachChild(_dumGen.createCoordCross(40));
		// Registers the controller so it receives gamepad, mouse and keyboard events directly.
		inputManager.addRawInputListener(_padController);
		
		//set lights
		
		rootNode.addLight(_lightGenerator.createAmbientLight(ColorRGBA.Gray));
		rootNode.addLight(_lightGenerator.createDirectLight());

		// The shot and particle states must be attached to be updated; they handle the shots and
		// particles nodes attached above.
		stateManager.attach(_shotState);
		stateManager.attach(_particleState);
		viewPort.addProcessor(_procFiltFactory.createSceneryProcessor(rootNode, false, ProcessorFilterFactory.WATER_TYPE_NORMAL));

		rootNode.attachChild(_modelFactory.createSky("brightBlueSky"));
	}

	@Override
	public void simpleUpdate(float tpf)
	{
		super.simpleUpdate(tpf);
		// Moves and turns the player ship each frame from the speed, rotation and aim values the
		// input controller writes.
		_shipState.updatePlayerShip(tpf);
	}

	
	
	public static void main(String[] args)
	{
		new PlayerShipControlTest().start();
	}
}
