/*
 * Drives the main menu screen: the panels for continue, options, credits and exit; the popups for
 * input configuration, tutorials, restart confirmation and continuing a profile; and gamepad
 * navigation across them. bind looks up the controls, fills them from the config data, audio state
 * and app settings, and creates every popup once. onStartScreen builds a focus map linking the
 * elements for gamepad movement and hands it to the wrapper. Option changes go straight into the
 * shared ConfigData or audio state, and exit saves them through the file service before stopping
 * or relaunching the app.
 */
package de.talneBex.pirateHell.controller;

import com.jme3.input.InputManager;
import com.jme3.system.AppSettings;

import de.talneBex.pirateHell.core.ApplicationContext;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.model.SequenceManager;
import de.talneBex.pirateHell.model.profile.PlayerProfile;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.pirateHell.service.GameStateService;
import de.talneBex.pirateHell.state.AudioState;
import de.talneBex.toolBox.uiGamepadWrapper.ElementMap;
import de.talneBex.toolBox.uiGamepadWrapper.FocusMapItem;
import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;
import de.lessvoid.nifty.EndNotify;
import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.NiftyEventSubscriber;
import de.lessvoid.nifty.controls.CheckBox;
import de.lessvoid.nifty.controls.CheckBoxStateChangedEvent;
import de.lessvoid.nifty.controls.ListBox;
import de.lessvoid.nifty.controls.ListBoxSelectionChangedEvent;
import de.lessvoid.nifty.controls.Slider;
import de.lessvoid.nifty.controls.SliderChangedEvent;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.ImageRenderer;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.lessvoid.nifty.render.NiftyImage;
import de.lessvoid.nifty.screen.Screen;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/**
 * The Controller for the startup-screen, handling all user-interaction with the
 * main-menu and the config-popups (mouse use, gamepad use).
 * 
 */
public class MainMenuController extends NavigableScreenController {

    /**
     * These public collaborators are read in bind and onStartScreen but never assigned here, so
     * they must be set before Nifty binds the screen.
     */
    public AudioState _audioService;
    public PirateApp _pirateApp;
    public FileService _fileService;

    public GameStateService _gameStateService;
    public ConfigData _configData;

    /**
     * Receives the focus map in onStartScreen and is registered as a raw input listener there; it
     * is also passed to the config popups.
     */
    public UIGamepadWrapController _wrapper;
    public GamepadMenuController _gamepadController;

    /**
     * Content panels of the menu; hideAll hides all four, and each show method reveals exactly one
     * of them.
     */
    private Element _contentCredits;
    private Element _exitContent;
    private Element _optionsContent;
    private Element _continueContent;
    private ListBox<DisplayMode> _listBox;
    private ListBox<PlayerProfile> _profilesListBox;
    private CheckBox _fullScreenCheckbox;
    private Slider _musicSlider;
    private Slider _soundSlider;
    public Element _gamepadPopUp;
    private Element _mouseConfigPopup;
    private Element _tutorialGamepadPopup;
    private Element _tutorialKeyMousePopup;
    private Element _restartAppConfirmPopup;
    private Element _continueGamePopup;
    private Element _useDeviceText;
    Element _gamepadImage;
    Element _mouseImage;

    @Override
    public void bind(Nifty nifty, Screen screen) {
        super.bind(nifty, screen);
        _contentCredits = screen.findElementByName("creditContent");
        _exitContent = screen.findElementByName("exitContent");
        _optionsContent = screen.findElementByName("optionsContent");
        _continueContent = screen.findElementByName("continueContent");

        CheckBox checkbox = screen.findNiftyControl("inputChoiceCheckbox", CheckBox.class);
        // The checkbox mirrors the stored input preference when the screen is bound.
        checkbox.setChecked(_configData._useGamepad);

        Element creditsLabel = screen.findElementByName("creditsLabels");
        TextRenderer staticText = creditsLabel.getRenderer(TextRenderer.class);
        // Credit labels and names fill two separate text elements whose lines are meant to pair up
        // row by row.
        staticText.setText(createCreditsText());

        creditsLabel = screen.findElementByName("creditsPersons");
        staticText = creditsLabel.getRenderer(TextRenderer.class);
        staticText.setText(createCreditsPersons());

        _listBox = screen.findNiftyControl("myListBox", ListBox.class);
        _profilesListBox = screen.findNiftyControl("profilesListBox", ListBox.class);
        _fullScreenCheckbox = screen.findNiftyControl("fullScreenCheckbox", CheckBox.class);
        // The fullscreen checkbox starts from the running app's settings, and loadResolutions uses
        // that same state to filter the modes it lists.
        _fullScreenCheckbox.setChecked(_pirateApp.getCurrentSettings().isFullscreen());
        CheckBox bloomCheckbox = screen.findNiftyControl("bloomCheckbox", CheckBox.class);
        bloomCheckbox.setChecked(_configData._useBloom);

        _soundSlider = screen.findNiftyControl("controlSound", Slider.class);
        _soundSlider.setValue(_audioService.getVolumeSound());
        _musicSlider = screen.findNiftyControl("controlMusic", Slider.class);
        _musicSlider.setValue(_audioService.getVolumeMusic());

        _mouseImage = screen.findElementByName("inputImage");
        _useDeviceText = screen.findElementByName("useDeviceText");

        _listBox.clear();
        loadResolutions(_fullScreenCheckbox.isChecked(), _listBox);
        // Popups are created once per bind and reused by id; the restart popup's controller gets a
        // reference back to this controller.
        _gamepadPopUp = nifty.createPopup("gamepadConfigPopup");
        _mouseConfigPopup = nifty.createPopup("mouseConfigPopup");
        _tutorialGamepadPopup = nifty.createPopup("tutorialGamepadPopup");
        _tutorialKeyMousePopup = nifty.createPopup("tutorialKeyMousePopup");
        _restartAppConfirmPopup = nifty.createPopup("restartAppConfirmPopup");
        _restartAppConfirmPopup.getControl(RestartAppPopupController.class)._mainMenuController = this;

        _continueGamePopup = nifty.createPopup("continueGamePopup");
    }

    @Override
    public void onStartScreen() {
        super.onStartScreen();
        // Every screen start closes all panels and refreshes the input device label and image.
        hideAll();
        setInputElements();

        // Builds the gamepad focus map: each item wraps one element, and its _up, _down, _left and
        // _right fields name the item focus moves to. Links are one-way and set only where listed;
        // itemBStart, for example, links only downward.
        ElementMap map = new ElementMap();
        FocusMapItem itemBStart = map.createElementItem(screen.findElementByName("buttonStart"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem itemBContinue = map.createElementItem(screen.findElementByName("buttonContinue"), FocusMapItem.TYPE_BUTTON);
        itemBContinue._isImmediate = true;
        FocusMapItem itemBOptions = map.createElementItem(screen.findElementByName("buttonOptions"), FocusMapItem.TYPE_BUTTON);
        itemBOptions._isImmediate = true;
        FocusMapItem itemBCredits = map.createElementItem(screen.findElementByName("buttonCredits"), FocusMapItem.TYPE_BUTTON);
        itemBCredits._isImmediate = true;
        FocusMapItem itemBExit = map.createElementItem(screen.findElementByName("buttonExit"), FocusMapItem.TYPE_BUTTON);
        itemBExit._isImmediate = true;
        FocusMapItem itemBExitGame = map.createElementItem(screen.findElementByName("buttonExitGame"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem itemLResolution = map.createElementItem(screen.findElementByName("myListBox"), FocusMapItem.TYPE_TABLE);
        FocusMapItem itemCfullscreen = map.createElementItem(screen.findElementByName("fullScreenCheckbox"), FocusMapItem.TYPE_CHECKBOX);
        FocusMapItem itemBChangeRes = map.createElementItem(screen.findElementByName("buttonChangeRes"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem itemSControlMusic = map.createElementItem(screen.findElementByName("controlMusic"), FocusMapItem.TYPE_SLIDER);
        FocusMapItem itemSControlSound = map.createElementItem(screen.findElementByName("controlSound"), FocusMapItem.TYPE_SLIDER);
        FocusMapItem itemBShowConfigPopup = map.createElementItem(screen.findElementByName("buttonShowConfigPopup"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem itemBHowTo = map.createElementItem(screen.findElementByName("buttonTutorial"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem itemCbloom = map.createElementItem(screen.findElementByName("bloomCheckbox"), FocusMapItem.TYPE_CHECKBOX);
        FocusMapItem itemBChangeInput = map.createElementItem(screen.findElementByName("buttonChangeInput"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem itemLProfiles = map.createElementItem(screen.findElementByName("profilesListBox"), FocusMapItem.TYPE_TABLE);
        itemLProfiles._isImmediate = true;
        itemLProfiles._ignoreLeft = true;

        // Left column buttons lead down the menu, and the right links jump into the matching
        // panel's first control, e.g. Options right to the resolution list.
        itemBStart._down = itemBContinue;
        itemBContinue._up = itemBStart;
        itemBContinue._down = itemBOptions;
        itemBContinue._right = itemLProfiles;
        itemBOptions._up = itemBContinue;
        itemBOptions._down = itemBCredits;
        itemBOptions._right = itemLResolution;
        itemBCredits._up = itemBOptions;
        itemBCredits._down = itemBExit;
        itemBExit._up = itemBCredits;
        itemBExit._right = itemBExitGame;
        itemBExitGame._left = itemBExit;
        itemLResolution._left = itemBOptions;
        itemLResolution._down = itemBChangeRes;
        itemLResolution._right = itemBChangeInput;
        itemCfullscreen._up = itemLResolution;
        itemCfullscreen._right = itemBChangeRes;
        itemCfullscreen._left = itemBOptions;
        itemBChangeRes._up = itemLResolution;
        itemBChangeRes._left = itemCfullscreen;
        itemBChangeRes._right = itemBShowConfigPopup;
        itemBChangeRes._down = itemSControlMusic;
        itemSControlMusic._up = itemBChangeRes;
        itemSControlMusic._down = itemSControlSound;
        itemSControlMusic._right = itemBHowTo;
        itemSControlMusic._left = itemBOptions;
        itemSControlSound._up = itemSControlMusic;
        itemSControlSound._right = itemBHowTo;
        itemSControlSound._down = itemCbloom;
        itemSControlSound._left = itemBOptions;
        itemBHowTo._left = itemSControlMusic;
        itemBHowTo._up = itemBShowConfigPopup;
        itemBShowConfigPopup._left = itemBChangeRes;
        itemBShowConfigPopup._down = itemBHowTo;
        itemBShowConfigPopup._up = itemBChangeInput;
        itemCbloom._up = itemSControlSound;
        itemCbloom._left = itemBOptions;
        itemLProfiles._left = itemBContinue;
        itemBChangeInput._left = itemLResolution;
        itemBChangeInput._down = itemBShowConfigPopup;

        // gamepad configuration popup
        FocusMapItem buttonRage = map.createElementItem(_gamepadPopUp.findElementById("buttonRage"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonFire = map.createElementItem(_gamepadPopUp.findElementById("buttonFire"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonPause = map.createElementItem(_gamepadPopUp.findElementById("buttonPause"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonMoveX = map.createElementItem(_gamepadPopUp.findElementById("buttonMoveX"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonMoveY = map.createElementItem(_gamepadPopUp.findElementById("buttonMoveY"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonAimX = map.createElementItem(_gamepadPopUp.findElementById("buttonAimX"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonAimY = map.createElementItem(_gamepadPopUp.findElementById("buttonAimY"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonClose = map.createElementItem(_gamepadPopUp.findElementById("closeButton"), FocusMapItem.TYPE_BUTTON);

        buttonClose._left = buttonMoveY;
        buttonClose._up = buttonMoveY;
        buttonClose._right = buttonAimY;

        buttonMoveY._up = buttonMoveX;
        buttonMoveY._down = buttonClose;
        buttonMoveY._right = buttonAimY;

        buttonAimY._left = buttonMoveY;
        buttonAimY._up = buttonAimX;
        buttonAimY._down = buttonClose;

        buttonAimX._left = buttonMoveX;
        buttonAimX._up = buttonFire;
        buttonAimX._down = buttonAimY;

        buttonFire._up = buttonPause;
        buttonFire._left = buttonRage;
        buttonFire._down = buttonAimX;

        buttonPause._left = buttonRage;
        buttonPause._right = buttonFire;
        buttonPause._down = buttonClose;

        buttonRage._right = buttonFire;
        buttonRage._up = buttonPause;
        buttonRage._down = buttonMoveX;

        buttonMoveX._up = buttonRage;
        buttonMoveX._right = buttonAimX;
        buttonMoveX._down = buttonMoveY;

        // continue game popup

        FocusMapItem buttonContinue = map.createElementItem(_continueGamePopup.findElementById("confirmContinueButton"), FocusMapItem.TYPE_BUTTON);
        FocusMapItem buttonCancel = map.createElementItem(_continueGamePopup.findElementById("cancelContinueButton"), FocusMapItem.TYPE_BUTTON);
        buttonContinue._right = buttonCancel;
        buttonCancel._left = buttonContinue;
        // hand the complete focus map over to the wrapper
        _wrapper.init(map, screen);
        // Both the gamepad controller and the wrapper receive raw input events from the engine's
        // input manager.
        InputManager manager = _pirateApp.getInputManager();
        manager.addRawInputListener(_gamepadController);
        _pirateApp.getInputManager().addRawInputListener(_wrapper);
    }

    /**
     * Flips the device preference and refreshes the label and image immediately; the value is
     * persisted only when the config data is saved elsewhere.
     */
    public void changeInputDevice() {
        _configData._useGamepad = !_configData._useGamepad;
        setInputElements();
    }

    public void setInputElements() {
        String text = _configData._useGamepad ? "use gamepad" : "use mouse/keyboard";
        // Choosing the gamepad with no joystick connected shows "no gamepad found", while the
        // image still switches to the gamepad picture.
        if (_pirateApp.getInputManager().getJoysticks().length == 0 && _configData._useGamepad) {
            text = "no gamepad found";
        }
        _useDeviceText.getRenderer(TextRenderer.class).setText(text);

        NiftyImage altImage = null;
        if (_configData._useGamepad) {
            // Images are created against the current screen each time the device changes.
            altImage = nifty.getRenderEngine().createImage(nifty.getCurrentScreen(), "gui/screensMainMenu/gamepad.png", false);
        } else {
            altImage = nifty.getRenderEngine().createImage(nifty.getCurrentScreen(), "gui/screensMainMenu/mousekeyboard.png", false);
        }
        _mouseImage.getRenderer(ImageRenderer.class).setImage(altImage);
    }

    /**
     * Listens to changes of the "use bloom"-checkbox.
     */
    @NiftyEventSubscriber(id = "bloomCheckbox")
    public void useBloom(final String id, final CheckBoxStateChangedEvent event) {
        // Writes the bloom choice into the shared config data, which exit later saves.
        _configData._useBloom = event.isChecked();
    }

    /**
     * Rebuilds the profile list every time the panel opens.
     */
    public void showContinueMenu() {
        hideAll();
        _profilesListBox.clear();
        Comparator<PlayerProfile> comp = new Comparator<PlayerProfile>() {
            @Override
            public int compare(PlayerProfile o1, PlayerProfile o2) {
                // Arguments are swapped so newer dates sort first, e.g. a profile changed
                // yesterday comes before one changed last week.
                return o2._lastChangeDate.compareTo(o1._lastChangeDate);
            }
        };
        // Sorts the app's own profile list in place, so the new order is visible to anything else
        // holding that list.
        Collections.sort(_pirateApp._profiles, comp);
        _profilesListBox.addAllItems(_pirateApp._profiles);
        _continueContent.show();
    }

    @NiftyEventSubscriber(id = "profilesListBox")
    public void onListBoxSelectionChanged(final String id, final ListBoxSelectionChangedEvent<?> event) {
        List<?> selection = event.getSelection();
        // An empty selection opens nothing; any other selection asks for confirmation through the
        // continue popup.
        if (selection.size() == 0) {
            return;
        }
        nifty.showPopup(screen, _continueGamePopup.getId(), null);
    }

    public void showOptionsMenu() {
        hideAll();
        _optionsContent.show();
        // The fullscreen label and checkbox are hidden whenever the options open, yet the checkbox
        // value is still read by the resolution and exit code.
        screen.findElementByName("fullScreenText").setVisible(false);
        _fullScreenCheckbox.getElement().setVisible(false);
    }

    public void showCreditsMenu() {
        hideAll();
        _contentCredits.show();
    }

    public void showExitMenu() {
        hideAll();
        _exitContent.show();
    }

    private void hideAll() {
        _contentCredits.hide();
        _exitContent.hide();
        _optionsContent.hide();
        _continueContent.hide();
    }

    public void startNewGame() {
        _gameStateService.gotoHarbour(true);
    }

    public void continueGame() {
        // The selection is read in the close callback, after the popup has gone. Without a
        // selection the popup simply closes.
        nifty.closePopup(_continueGamePopup.getId(), new EndNotify() {
            @Override
            public void perform() {
                List<PlayerProfile> profiles = _profilesListBox.getSelection();
                if (profiles.size() > 0) {
                    // Stamping the current date makes this profile sort first the next time the
                    // continue list is built.
                    profiles.get(0)._lastChangeDate = new Date();
                    _gameStateService.gotoHarbour(profiles.get(0), SequenceManager.State.NONE);
                }
            }
        });
    }

    public void cancelContinue() {
        nifty.closePopup(_continueGamePopup.getId());
    }

    private String createCreditsText() {
        // Lines here pair row by row with createCreditsPersons, so adding or removing a line in
        // one needs the same change in the other.
        return "\n" + "idea and concept:\n" + "programming:\n" + "art and design:\n" + "music:\n" + "\tproduction:\n" + "\tcomposition:\n"
                + "\tmix and mastering:\n" + "\n" + "The following subjects have to be honored:\n" + "My girlfriend\n" + "Jordan\n" + "The JME-community\n"
                + "My parents\n" + "\n" + "and of course:";
    }

    private String createCreditsPersons() {
        return "Alex Doe\n" + "Alex Doe\n" + "Alex Doe (again -.-)\n" + "\n" + "Chris Example\n"
                + "Robin Sample\n" + "Jordan Placeholder\n" + "\n" + "\n" + "for her endless patience in all this crap\n" + "for managing the music-part\n"
                + "for creating an awesome engine\n" + "for backing me up\n" + "\n" + "you (thanks for playing :) )";
    }

    public void gameExit() {
        exit(false);
    }

    public void exit(boolean hardRestart) {
        // Gathers the current option values. Resolution and bit depth come from the running app
        // settings, not from the list selection.
        boolean fullScreen = _fullScreenCheckbox.isChecked();
        AppSettings settings = _pirateApp.getCurrentSettings();
        float sound = _soundSlider.getValue();
        float music = _musicSlider.getValue();
        boolean vsync = _pirateApp.getCurrentSettings().isVSync();
        boolean bloom = _configData._useBloom;

        // Options are saved before the app stops; reordering these steps would stop the app before
        // its settings are written.
        _fileService.saveOptions(fullScreen, settings.getWidth(), settings.getHeight(), settings.getBitsPerPixel(), settings.getFrequency(), music, sound,
                vsync, bloom);

        _pirateApp.stop();
        if (hardRestart) {
            // A hard restart launches a fresh instance of the same application class after the
            // current one has been stopped.
            ApplicationContext.start(_pirateApp.getClass());
        }
    }

    /**
     * Lists the display modes at least 1024 pixels wide, and only fullscreen-capable ones when
     * fullscreen is requested, e.g. 800x600 is skipped while 1280x720 is kept. A mode matching the
     * running settings in width, height, frequency and bit depth is also selected. On an exception
     * the stack trace is printed and the list keeps whatever modes were added before it.
     */
    private void loadResolutions(boolean fullScreenCapable, ListBox<DisplayMode> target) {
        target.clear();
        try {
            DisplayMode[] availableModes = Display.getAvailableDisplayModes();
            AppSettings settings = _pirateApp.getCurrentSettings();
            for (DisplayMode mode : availableModes) {
                if (fullScreenCapable && !mode.isFullscreenCapable()) {
                    continue;
                }
                if (mode.getWidth() < 1024) {
                    continue;
                }
                target.addItem(mode);
                if (settings.getWidth() == mode.getWidth() && settings.getHeight() == mode.getHeight()
                        && settings.getFrequency() == mode.getFrequency() && settings.getBitsPerPixel() == mode.getBitsPerPixel()) {
                    target.selectItem(mode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills the resolution list so the filter follows the current state of the fullscreen
     * checkbox.
     */
    public void changeResolutionList() {
        _listBox.clear();
        loadResolutions(_fullScreenCheckbox.isChecked(), _listBox);
    }

    /**
     * Listens to changes of the "music volume"-slider.
     */
    @NiftyEventSubscriber(id = "controlMusic")
    public void changeMusicVolume(final String id, final SliderChangedEvent event) {
        _audioService.setVolumeMusic(event.getValue());
    }

    /**
     * Listens to changes of the "sound volume"-slider.
     */
    @NiftyEventSubscriber(id = "controlSound")
    public void changeSoundVolume(final String id, final SliderChangedEvent event) {
        _audioService.setVolumeSound(event.getValue());
    }

    public void checkResolutionSwitching() {
        boolean fullScreen = _fullScreenCheckbox.isChecked();
        // XOR is true only when the checkbox differs from the running fullscreen state, e.g.
        // running windowed with the box checked; that case needs the restart popup, otherwise the
        // resolution is applied at once.
        boolean hardRestart = _pirateApp.getCurrentSettings().isFullscreen() ^ fullScreen;

        if (hardRestart) {
            showRequiresRestartPopup();
        } else {
            changeResolution(false);
        }
    }

    public void changeResolution(boolean hardRestart) {
        List<?> items = _listBox.getSelection();
        // With no mode selected nothing changes and no restart happens.
        if (items == null || items.size() <= 0) {
            return;
        }
        DisplayMode value = (DisplayMode) items.get(0);
        boolean fullScreen = _fullScreenCheckbox.isChecked();
        // The third argument is true exactly when no restart follows.
        _pirateApp.changeResolution(fullScreen, value, !hardRestart);
        if (hardRestart) {
            // exit(true) saves the options and relaunches the application.
            exit(true);
        }
    }

    public void showRequiresRestartPopup() {
        nifty.showPopup(screen, _restartAppConfirmPopup.getId(), null);
    }

    /**
     * Opens the configuration popup for the current device; gamepad mode with no joystick
     * connected opens nothing. Both popups are driven by GamepadConfigPopupController and receive
     * the config data, the app and the wrapper before showing.
     */
    public void showConfigPopUp() {
        if (_configData._useGamepad) {
            if (_pirateApp.getInputManager().getJoysticks().length == 0) {
                return;
            }
            _gamepadPopUp.getControl(GamepadConfigPopupController.class).setConfigData(_configData, _pirateApp, _wrapper);
            nifty.showPopup(screen, _gamepadPopUp.getId(), null);
            // focus the close button of the popup
            _gamepadPopUp.findElementById("closeButton").setFocus();
        } else {
            _mouseConfigPopup.getControl(GamepadConfigPopupController.class).setConfigData(_configData, _pirateApp, _wrapper);
            nifty.showPopup(screen, _mouseConfigPopup.getId(), null);
        }
    }

    public void showTutorial() {
        // The device preference picks between the gamepad tutorial and the keyboard and mouse
        // tutorial.
        String id = _configData._useGamepad ? _tutorialGamepadPopup.getId() : _tutorialKeyMousePopup.getId();
        nifty.showPopup(screen, id, null);
    }

    /**
     * Returns the element the active popup's controller is waiting on for input. The device
     * preference picks the popup, so it must match the popup that was opened.
     */
    public Element getCurrentListeningInputControl() {
        if (_configData._useGamepad) {
            return _gamepadPopUp.getControl(GamepadConfigPopupController.class)._currentWaitingInputControl;
        } else {
            return _mouseConfigPopup.getControl(GamepadConfigPopupController.class)._currentWaitingInputControl;
        }
    }

    /**
     * Forwards a captured input binding to the popup matching the current device preference.
     */
    public void setValueOfCurrentSelectedButton(String name, int index, int value) {
        if (_configData._useGamepad) {
            _gamepadPopUp.getControl(GamepadConfigPopupController.class).setValueOfCurrentSelectedButton(name, index, value);
        } else {
            _mouseConfigPopup.getControl(GamepadConfigPopupController.class).setValueOfCurrentSelectedButton(name, index, value);
        }
    }

    /**
     * Resets only the fullscreen checkbox to the running state; the list's selected mode stays as
     * the user left it.
     */
    public void resetResolutionChanges() {
        AppSettings settings = _pirateApp.getCurrentSettings();
        _fullScreenCheckbox.setChecked(settings.isFullscreen());
    }

}
