/*
 * Connects Nifty GUI screens to game services by hand. registerScreens loads the screen XML; each
 * wire method then fetches a screen's controller by id, casts it to its known class and assigns
 * injected services to its public fields. _display and _nifty are not injected, so they must be
 * set before any method runs, and screens must be loaded before they are wired. createMissionHud
 * also hands the HUD controller to MissionData, MissionState, PauseService and TaskActionService,
 * which then share that single instance.
 */
package de.talneBex.pirateHell.service;

import com.jme3.niftygui.NiftyJmeDisplay;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.controller.GamepadMenuController;
import de.talneBex.pirateHell.controller.MainMenuController;
import de.talneBex.pirateHell.controller.MissionStateController;
import de.talneBex.pirateHell.controller.ProgressBarController;
import de.talneBex.pirateHell.controller.ScreenHarbourController;
import de.talneBex.pirateHell.controller.ScreenMissionController;
import de.talneBex.pirateHell.controller.ScreenShipController;
import de.talneBex.pirateHell.controller.ScreenTownController;
import de.talneBex.pirateHell.controller.SequenceController;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.Missions;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.pirateHell.state.MissionState;
import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;
import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.elements.Element;

import java.util.Collection;

@Component
public class GuiCreationService {
	
	/**
	 * Both are set from outside rather than injected, and every method reads _nifty.
	 */
	public NiftyJmeDisplay _display;
	public Nifty _nifty;
	
	@Needed
	public ModelFactory _modFact;
	@Needed
	public HarbourData _harbourData;
	@Needed
	public MissionData _missionData;
	@Needed
	public ProfileService _profileService;
	@Needed
	public GameStateService _gameStateService;
	@Needed
	public MissionState _missionState;
	@Needed
	public Missions _missions;
	@Needed
	public PirateApp _pirateApp;
	@Needed
	public AudioState _audioService;
	@Needed
	public FileService _fileService;
	@Needed
	public GamepadMenuController _gamePadMenuController;
	@Needed
	public ConfigData _configData;
	@Needed
	public TaskActionService _taskActionService;
	@Needed
	public PauseService _pauseService;
	@Needed
	public UIGamepadWrapController _uiGamepadWrapper;

	/**
	 * Screens must be added here before the wire methods can look them up by id.
	 */
	public void registerScreens(){
		_nifty.addXml("menuHarbour.xml");
		_nifty.addXml("missionHud.xml");
		_nifty.addXml("menuMain.xml");
	}

	/**
	 * Removes every screen whose id differs from the current screen's, so only the shown screen
	 * stays registered.
	 */
	public void removeScreensExceptCurrent(){
		Collection<String> screenNames = _nifty.getAllScreensName();
		for(String name : screenNames){
			if(name.equals(_nifty.getCurrentScreen().getScreenId())){continue;}
			_nifty.removeScreen(name);
		}
	}
	
	/**
	 * Links the main menu controller and the gamepad menu controller to each other, so each can
	 * call the other.
	 */
	public void wireMainMenuComponents(){
		MainMenuController  mainMenuController = (MainMenuController) _nifty.getScreen("mainScreen").getScreenController();
		
		mainMenuController._pirateApp = _pirateApp;
		mainMenuController._audioService = _audioService;
		mainMenuController._fileService = _fileService;
		mainMenuController._gameStateService = _gameStateService;
		mainMenuController._configData = _configData;
		mainMenuController._wrapper = _uiGamepadWrapper;

		_gamePadMenuController._mainMenuController = mainMenuController;
		mainMenuController._gamepadController = _gamePadMenuController;

	}

	/**
	 * Wires the harbour, town, ship, mission and intro screens. Each cast assumes the controller
	 * class declared for that screen id.
	 */
	public void wireHarbourMenuComponents(){
		ScreenHarbourController screenHarbourController = (ScreenHarbourController) _nifty.getScreen("screenHarbour").getScreenController();
		screenHarbourController._harbourData = _harbourData;
		screenHarbourController._gameStateService = _gameStateService;
		screenHarbourController._uiGamepadWrapper = _uiGamepadWrapper;

		ScreenTownController screenTownController = (ScreenTownController) _nifty.getScreen("screenTown").getScreenController();
		screenTownController._harbourData = _harbourData;
		screenTownController._profileService = _profileService;
		screenTownController._gameStateService = _gameStateService;
		screenTownController._uiGamepadWrapper = _uiGamepadWrapper;
		screenTownController._app = _pirateApp;

		ScreenShipController screenShipController = (ScreenShipController) _nifty.getScreen("screenShip").getScreenController();
		screenShipController._harbourData = _harbourData;
		screenShipController._profileService = _profileService;
		screenShipController._gameStateService = _gameStateService;
		screenShipController._uiGamepadWrapper = _uiGamepadWrapper;

		ScreenMissionController screenMissionController = (ScreenMissionController) _nifty.getScreen("screenMission").getScreenController();
		screenMissionController._harbourData = _harbourData;
		screenMissionController._missions = _missions;
		screenMissionController._gameStateService = _gameStateService;
		screenMissionController._uiGamepadWrapper = _uiGamepadWrapper;
		screenMissionController._app = _pirateApp;

		SequenceController sequenceController = (SequenceController) _nifty.getScreen("screenIntro").getScreenController();
		sequenceController._uiGamepadWrapper = _uiGamepadWrapper;

		// Registering the gamepad wrapper as a raw input listener lets it receive input events
		// directly from the input manager.
		_pirateApp.getInputManager().addRawInputListener(_uiGamepadWrapper);

	}

	/**
	 * Always wires the HUD as a boss mission, so the boss health bar is shown.
	 */
	public void wireMissionHudComponents(){
		createMissionHud(true);
	}
	
	/**
	 * Gives the HUD controller its services, then shares it with the four holders below.
	 */
	public void createMissionHud(boolean isBossMission){
		MissionStateController missionStateController = 
				(MissionStateController) _nifty.getScreen("screenHud").getScreenController();
		missionStateController._missionState = _missionState;
		missionStateController._uiGamepadWrapper = _uiGamepadWrapper;
		missionStateController._pirateApp = _pirateApp;
		
		_missionData._missionStateController = missionStateController;
		_missionState._missionStateController = missionStateController;
		_pauseService._missionStateController = missionStateController;
		_taskActionService._missionStateController = missionStateController;

		Element bossHealth = _nifty.getScreen("screenHud").findElementByName("healthBarLayer");
		// The bar is shown only for boss missions and starts at 0 progress either way.
		// healthBarLayer must carry a ProgressBarController for getControl to find.
		bossHealth.setVisible(isBossMission);
		bossHealth.getControl(ProgressBarController.class).setProgress(0f);
	}
	
	public void createDuckHuntHud(){
	}
}
