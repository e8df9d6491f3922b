/*
 * Runs one mission with the full mission HUD. The constructor registers the mission components
 * plus the GUI service, the gamepad wrapper and the mission catalogue, wires them, and marks the
 * app as being in a mission. simpleInitApp creates a Nifty display on the GUI viewport and hands
 * its Nifty instance to GuiCreationService. It then registers and wires the HUD screens, sets up a
 * mission and shows the HUD screen. Unlike GameplayTest, the mission state itself is attached as
 * an app state, next to the ship, shot, particle and pickable states.
 */
package de.talneBex.pirateHell.core;

import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.pirateHell.service.PauseService;
import de.talneBex.pirateHell.factory.ProcessorFilterFactory;
import de.talneBex.pirateHell.state.CriticalHealthState;
import com.jme3.niftygui.NiftyJmeDisplay;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.MissionKeys;
import de.talneBex.pirateHell.data.Missions;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.factory.CommandFactory;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.pirateHell.service.GraphService;
import de.talneBex.pirateHell.service.GuiCreationService;
import de.talneBex.pirateHell.service.ProfileService;
import de.talneBex.pirateHell.service.ShipActionService;
import de.talneBex.pirateHell.service.TaskActionService;
import de.talneBex.pirateHell.state.MissionState;
import de.talneBex.pirateHell.state.ParticleState;
import de.talneBex.pirateHell.state.PickableState;
import de.talneBex.pirateHell.state.ShipState;
import de.talneBex.pirateHell.state.ShotState;

public class MissionRunTest extends DebugPirateApplication
{

	@Needed
	public MissionState _missionState;
	@Needed
	public MissionData _missionData;
	@Needed
	public ShipActionService _actionService;
	@Needed
	public ShipState _shipState;
	@Needed
	public MissionInputController _controller;
	@Needed
	public ShotState _shotState;
	@Needed
	public ParticleState _particleState;
	@Needed
	public CommandFactory _commandFactory;
	@Needed
	public PickableState _pickableState;
	@Needed
	public GuiCreationService _guiCreationService;
	/**
	 * Taken from the component list instead of being built locally, so the mission set arrives
	 * through wiring.
	 */
	@Needed
	public Missions _missions;

	public MissionRunTest()
	{
		_context._components.add(new MissionState());
		_context._components.add(new ModelFactory());
		_context._components.add(new MissionData());
		_context._components.add(new GraphService());
		_context._components.add(new ShipActionService());
		_context._components.add(new ShipState());
		_context._components.add(new MissionInputController());
		_context._components.add(new CommandFactory());
		_context._components.add(new ConfigData());
		_context._components.add(new FileService());
		_context._components.add(new ShotState());
		_context._components.add(new ParticleFactory());
		_context._components.add(new ShipTypes());
		_context._components.add(new CommandFactory());
		_context._components.add(new ParticleState());
		_context._components.add(new PickableState());
		_context._components.add(new TaskActionService());
		_context._components.add(new Missions());
		_context._components.add(new ProfileService());
		_context._components.add(new CriticalHealthState());
		_context._components.add(new ProcessorFilterFactory());
		_context._components.add(new PauseService());
		_context._components.add(new AudioState());
		_context._components.add(new HarbourData());
		_context._components.add(new UIGamepadWrapController());
		_context._components.add(new GuiCreationService());
		_context.wireComponents();
		
		// Marks the app as running a mission; it is set after wiring has finished.
		_current_state = STATE_MISSION;
	}

	@Override
	public void simpleInitApp()
	{
		super.simpleInitApp();
		
		// init gui
		NiftyJmeDisplay display = new NiftyJmeDisplay(assetManager, inputManager, audioRenderer, viewPort);		
		guiViewPort.addProcessor(display);
		// Assigned before the two calls that follow, which run on this service once it holds the
		// display's Nifty instance.
		_guiCreationService._nifty = display.getNifty();
		_guiCreationService.registerScreens();
		_guiCreationService.wireMissionHudComponents();

		_missionState.setupMission(_missions.get(MissionKeys.C1M2_FOURISLANDS), rootNode);
		// The HUD screen is shown only after the mission has been set up.
		display.getNifty().gotoScreen("screenHud");		
			
		inputManager.addRawInputListener(_controller);

		stateManager.attach(_shipState);
		stateManager.attach(_shotState);
		stateManager.attach(_missionState);
		stateManager.attach(_particleState);
		stateManager.attach(_pickableState);
	}

	@Override
	public void simpleUpdate(float tpf)
	{
		// Adds nothing beyond the base update.
		super.simpleUpdate(tpf);
	}

	public static void main(String[] args)
	{
		MissionRunTest app = new MissionRunTest();
		app.settings.setUseJoysticks(true);
		app.settings.setVSync(true);
		// Opens a 1920 by 1200 window with vsync and joystick input enabled.
		app.settings.setResolution(1920, 1200);
		app.start();
	}

}
