/*
 * Sets up and starts the game application. The constructor asks for joystick support and a
 * 1280x800 window. simpleInitApp then registers the asset locator, turns off the fly camera, puts
 * a Nifty GUI display on the GUI viewport and passes it to the GUI creation service, loads sounds
 * ahead of use, hides the stats, opens the main menu and attaches the audio state. The @Needed
 * fields must be set before simpleInitApp runs, because it uses them directly.
 */
package de.talneBex.pirateHell.core;

import com.jme3.asset.plugins.FileLocator;
import com.jme3.niftygui.NiftyJmeDisplay;

import de.talneBex.context.Needed;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.service.GameStateService;
import de.talneBex.pirateHell.service.GuiCreationService;
import de.talneBex.pirateHell.state.AudioState;

public class PirateAppImpl extends PirateApp {

	@Needed public GameStateService _gameState;
	@Needed public GuiCreationService _guiCreationService;
	@Needed public MissionInputController _controller;
	@Needed public HarbourData _harbourData;
	@Needed public AudioState _audioState;
	@Needed public GameStateService _gameStateService;

	public PirateAppImpl() {
		super();

		settings.setUseJoysticks(true);
		settings.setWidth(1280);
		settings.setHeight(800);
	}

	@Override
	public void simpleInitApp() {
		// The locator is registered before the superclass initialisation runs, so it is already in
		// place for anything loaded there.
		assetManager.registerLocator(ASSETSOURCE, FileLocator.class);
		super.simpleInitApp();

		// Unregistering the input as well as disabling the camera keeps the default fly camera's
		// mappings from taking keys the game uses.
		flyCam.unregisterInput();
		flyCam.setEnabled(false);

		NiftyJmeDisplay display = new NiftyJmeDisplay(this.assetManager, this.inputManager, this.audioRenderer, this.viewPort);
		this.guiViewPort.addProcessor(display);  // add to gui viewport!
		// Both the Nifty instance and the display are stored on the service before registerScreens
		// is called.
		this._guiCreationService._nifty = display.getNifty();

		this._guiCreationService._display = display;
		this._guiCreationService.registerScreens();

		_audioState.setSoundsActive(true);
		_audioState.preloadSounds();

		setDisplayStatView(false);
		setDisplayFps(false);


		// The main menu is entered before the audio state is attached to the state manager.
		_gameStateService.gotoMainMenu(true);

		stateManager.attach(_audioState);

	}


}
