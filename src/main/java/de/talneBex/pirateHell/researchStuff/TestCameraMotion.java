/*
 * Starts a debug application that builds the harbour GUI, then flies the harbour camera node along
 * a three-point straight-line path toward the harbour while looking at it, and plays the main
 * theme. The constructor registers the game components and wires them once. simpleInitApp then
 * connects Nifty to the GUI viewport and hands it to the GUI creation service. After that it
 * registers the screens, switches to the harbour, and starts the camera track and the music.
 */
package de.talneBex.pirateHell.researchStuff;

import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;
import de.talneBex.pirateHell.factory.ProcessorFilterFactory;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.pirateHell.data.MissionData;
import com.jme3.audio.AudioNode;
import com.jme3.cinematic.MotionPath;
import com.jme3.cinematic.events.MotionEvent;
import com.jme3.cinematic.events.MotionTrack;
import com.jme3.math.Spline;
import com.jme3.math.Vector3f;
import com.jme3.niftygui.NiftyJmeDisplay;
import com.jme3.system.AppSettings;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.DebugPirateApplication;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.data.Missions;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.ParticleFactory;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.pirateHell.service.GameStateService;
import de.talneBex.pirateHell.service.GuiCreationService;
import de.talneBex.pirateHell.service.ProfileService;
import de.talneBex.pirateHell.service.ShipActionService;
import de.talneBex.pirateHell.state.MissionState;
import de.talneBex.pirateHell.state.ParticleState;
import de.talneBex.pirateHell.state.ShipState;
import de.talneBex.toolBox.generators.DummyGeomGenerator;

public class TestCameraMotion extends DebugPirateApplication
{
	@Needed
	public ModelFactory _modFact;
	@Needed
	public ShipActionService _actionService;
	@Needed
	public ShipState _shipState;
	@Needed
	public DummyGeomGenerator _dumGen;
	@Needed
	public MissionInputController _controller;
	@Needed
	public Missions _missions;
	@Needed
	public GameStateService _gameStateService;
	@Needed
	public GuiCreationService _guiCreationService;
	@Needed
	public HarbourData _harbourData;

	/**
	 * Every component is added to the context before the single wireComponents call. The annotated
	 * fields are read in simpleInitApp but never assigned in this class.
	 */
	public TestCameraMotion()
	{
		_context._components.add(new ModelFactory());
		_context._components.add(new ConfigData());
		_context._components.add(new ParticleFactory());
		_context._components.add(new Missions());
		_context._components.add(new FileService());
		_context._components.add(new ParticleState());
		_context._components.add(new ProfileService());
		_context._components.add(new GameStateService());
		_context._components.add(new ShipTypes());
		_context._components.add(new GuiCreationService());
		_context._components.add(new HarbourData());
		_context._components.add(new MissionState());
		_context._components.add(new MissionData());
		_context._components.add(new AudioState());
		_context._components.add(new ProcessorFilterFactory());
		_context._components.add(new UIGamepadWrapController());
		_context.wireComponents();
	}

	@Override
	public void simpleInitApp()
	{
		super.simpleInitApp();
		
		//register additional gui stuff
		NiftyJmeDisplay display = new NiftyJmeDisplay(assetManager, inputManager, audioRenderer, viewPort);
		guiViewPort.addProcessor(display);
		// The Nifty instance is stored on the GUI creation service here, before registerScreens
		// and gotoHarbour are called.
		_guiCreationService._nifty = display.getNifty();
		
		//gui stuff
		_guiCreationService.registerScreens();
		_gameStateService.gotoHarbour();
		
		//camera movement
		Vector3f point1 = new Vector3f(0, 10, 3000);
		Vector3f point2 = new Vector3f(-94.67384f, 10, 1000.52496f);
		// Copies the static harbour position so the path holds its own vector rather than sharing
		// the static one.
		Vector3f point3 = new Vector3f(HarbourData._posHarbour);
		MotionPath motionPath = new MotionPath();
		motionPath.addWayPoint(point1);
		motionPath.addWayPoint(point2);
		motionPath.addWayPoint(point3);
		// Zero tension with a linear spline makes the path two straight segments: from 3000 units
		// out on z, to a point about 1000 out, then on to the harbour.
		motionPath.setCurveTension(0f);
		motionPath.setPathSplineType(Spline.SplineType.Linear);
		
		MotionTrack motionControl = new MotionTrack(_harbourData._camNode, motionPath);
		// LookAt keeps the camera node facing the harbour look-at point, with Y as up, instead of
		// facing along the path.
		motionControl.setDirectionType(MotionEvent.Direction.LookAt);
		motionControl.setLookAt(HarbourData._lookAtHarbour, Vector3f.UNIT_Y);
		
		motionControl.play();
		// Geometry up to 4096 units away is drawn; the path starts 3000 units out on z.
		getCamera().setFrustumFar(4096);
		
		AudioNode music = new AudioNode(assetManager, "music/mainTheme_orch.ogg");
		music.play();
	}

	public static void main(String[] args)
	{
		TestCameraMotion app = new TestCameraMotion();
		// The settings are replaced before start, so joysticks, vsync and the 1680x1024 resolution
		// apply when the window opens.
		app.settings = new AppSettings(true);
		app.settings.setUseJoysticks(true);
		app.settings.setVSync(true);
		app.settings.setResolution(1680, 1024);
		app.start();
	}
}
