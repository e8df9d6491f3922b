/*
 * Popup controller for rebinding gamepad buttons, gamepad axes and keyboard keys held in
 * ConfigData. setListeningControlButton marks one button element as waiting, shows an info popup
 * and detaches the raw input wrapper from the input manager; setValueOfCurrentSelectedButton then
 * stores the captured index in the matching ConfigData field, relabels the element, clears the
 * waiting element and, when the popup is open, closes it and reattaches the wrapper. An index of
 * -2 keeps the stored value and only redraws the label. bind and then setConfigData must run
 * before any listening, since they supply the screen, popup, data, app and wrapper.
 */
package de.talneBex.pirateHell.controller;

import com.jme3.input.KeyNames;

import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.model.command.ClosablePopUpController;
import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;
import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.controls.Parameters;


public class GamepadConfigPopupController extends ClosablePopUpController {

	public static final String BUTTON_FIRE_NAME = "buttonFire";

	public static final String BUTTON_RAGE_NAME = "buttonRage";

	public static final String BUTTON_PAUSE_NAME = "buttonPause";

	public static final String BUTTON_MOVEX_NAME = "buttonMoveX";

	public static final String BUTTON_MOVEY_NAME = "buttonMoveY";

	public static final String BUTTON_AIMX_NAME = "buttonAimX";

	public static final String BUTTON_AIMY_NAME = "buttonAimY";

	public static final String INPUT_FORWARD = "buttonInputForward";

	public static final String INPUT_TURNLEFT = "buttonInputTurnLeft";

	public static final String INPUT_TURNRIGHT = "buttoninputTurnRight";

	public static final String INPUT_PAUSE = "buttonInputPause";

	/**
	 * Element names that double as element ids: setConfigData looks each up by id, and
	 * setListeningControlButton later passes an element id back as the name to compare.
	 */
	private static final String[] CONTROLLBUTTONNAMES = { BUTTON_FIRE_NAME,
			BUTTON_RAGE_NAME, BUTTON_PAUSE_NAME, BUTTON_MOVEX_NAME,
			BUTTON_MOVEY_NAME, BUTTON_AIMX_NAME, BUTTON_AIMY_NAME,
			INPUT_FORWARD, INPUT_TURNLEFT, INPUT_TURNRIGHT, INPUT_PAUSE };

	Element _infoPopup;

	Element _currentWaitingInputControl;

	private ConfigData _configData;

	private UIGamepadWrapController _wrapper;

	private PirateApp _pirateApp;

	private Screen _screen;

	@Override
	public void bind(Nifty nifty, Screen screen, Element element,
			Parameters parameter) {
		super.bind(nifty, screen, element, parameter);

		_currentWaitingInputControl = null;
		_screen = screen;
		// Created once per bind; only its id is used to show and close it.
		_infoPopup = nifty.createPopup("configInfoPopup");
	}

	public void setConfigData(ConfigData configData, PirateApp pirateApp,
			UIGamepadWrapController wrapper) {
		_configData = configData;
		_pirateApp = pirateApp;
		_wrapper = wrapper;

		// initialize
		for (String n : CONTROLLBUTTONNAMES) {
			// The waiting field is reused as a cursor so the label write lands on each found
			// element; after the loop it is always null.
			_currentWaitingInputControl = _popupElement.findElementById(n);

			if (_currentWaitingInputControl != null) {

				// Stored values are passed back in, so ConfigData stays the same and only the
				// labels are drawn; buttons and keys get direction 0.
				if (n.equals(BUTTON_FIRE_NAME))
					setValueOfCurrentSelectedButton(n, _configData._fireButton,
							0);
				else if (n.equals(BUTTON_RAGE_NAME))
					setValueOfCurrentSelectedButton(n, _configData._rageButton,
							0);
				else if (n.equals(BUTTON_PAUSE_NAME))
					setValueOfCurrentSelectedButton(n,
							_configData._pauseButton, 0);
				else if (n.equals(BUTTON_MOVEX_NAME))
					setValueOfCurrentSelectedButton(n,
							_configData._xMoveIndex,
							_configData._xMoveDirection);
				else if (n.equals(BUTTON_MOVEY_NAME))
					setValueOfCurrentSelectedButton(n,
							_configData._yMoveIndex,
							_configData._yMoveDirection);
				else if (n.equals(BUTTON_AIMX_NAME))
					setValueOfCurrentSelectedButton(n,
							_configData._xAimIndex, _configData._xAimDirection);
				else if (n.equals(BUTTON_AIMY_NAME))
					setValueOfCurrentSelectedButton(n,
							_configData._yAimIndex, _configData._yAimDirection);
				else if (n.equals(INPUT_FORWARD))
					setValueOfCurrentSelectedButton(n,
							_configData._input_forward, 0);
				else if (n.equals(INPUT_TURNLEFT))
					setValueOfCurrentSelectedButton(n,
							_configData._input_turnLeft, 0);
				else if (n.equals(INPUT_TURNRIGHT))
					setValueOfCurrentSelectedButton(n,
							_configData._input_turnRight, 0);
				else if (n.equals(INPUT_PAUSE))
					setValueOfCurrentSelectedButton(n,
							_configData._input_pause, 0);
			}
		}
	}

	public void setValueOfCurrentSelectedButton(String name, int index, int value) {
		String text = "";

		if (name.equals(BUTTON_MOVEX_NAME)) {
			// -2 means keep the stored binding; for example, when listening moves to another
			// control, the old one gets -2 and shows its stored index again.
			if (index != -2) {
				_configData._xMoveIndex = index;
				_configData._xMoveDirection = value;
			}
			// Axis labels show only the axis index, not its direction.
			text = "move x: " + _configData._xMoveIndex;
		} else if (name.equals(BUTTON_MOVEY_NAME)) {
			if (index != -2) {
				_configData._yMoveIndex = index;
				_configData._yMoveDirection = value;
			}
			text = "move y: " + _configData._yMoveIndex;
		} else if (name.equals(BUTTON_AIMX_NAME)) {
			if (index != -2) {
				_configData._xAimIndex = index;
				_configData._xAimDirection = value;
			}
			text = "aim x: " + _configData._xAimIndex;
		} else if (name.equals(BUTTON_AIMY_NAME)) {
			if (index != -2) {
				_configData._yAimIndex = index;
				_configData._yAimDirection = value;
			}
			text = "aim y: " + _configData._yAimIndex;
		} else if (name.equals(BUTTON_FIRE_NAME)) {
			if (index != -2)
				_configData._fireButton = index;
			text = "fire: " + _configData._fireButton;
		} else if (name.equals(BUTTON_RAGE_NAME)) {
			if (index != -2)
				_configData._rageButton = index;
			text = "rage: " + _configData._rageButton;
		} else if (name.equals(BUTTON_PAUSE_NAME)) {
			if (index != -2)
				_configData._pauseButton = index;
			text = "pause: " + _configData._pauseButton;
		} else if (name.equals(INPUT_FORWARD)) {
			if (index != -2)
				_configData._input_forward = index;
			// Keyboard entries show the key name from KeyNames, while gamepad entries show the raw
			// index.
			text = "forward: "
					+ new KeyNames().getName(_configData._input_forward);
		} else if (name.equals(INPUT_TURNLEFT)) {
			if (index != -2)
				_configData._input_turnLeft = index;
			text = "turn left: "
					+ new KeyNames().getName(_configData._input_turnLeft);
		} else if (name.equals(INPUT_TURNRIGHT)) {
			if (index != -2)
				_configData._input_turnRight = index;
			text = "turn right: "
					+ new KeyNames().getName(_configData._input_turnRight);
		} else if (name.equals(INPUT_PAUSE)) {
			if (index != -2)
				_configData._input_pause = index;
			text = "pause: "
					+ new KeyNames().getName(_configData._input_pause);
		}

		// Needs a waiting element, since the label is written into it before it is cleared.
		setTextOfCurrentSelectedButton(text);
		_currentWaitingInputControl = null;

		// Undoes what setListeningControlButton did: closes the info popup and gives raw input
		// back to the wrapper.
		if (isPopupShown) {
			_nifty.closePopup(_infoPopup.getId());
			isPopupShown = false;
			_pirateApp.getInputManager().addRawInputListener(_wrapper);

		}
	}

	/**
	 * Keeps the wrapper from being re-added when no popup was opened, such as during
	 * setConfigData.
	 */
	boolean isPopupShown = false;

	public void setListeningControlButton(String buttonName, String value) {
		Element selectedButton = _screen.findElementByName(buttonName);

		// another control is activated
		if (_currentWaitingInputControl != null
				&& !_currentWaitingInputControl.equals(selectedButton)) {
			// This also closes the open popup and reattaches the wrapper before both are redone
			// below.
			setValueOfCurrentSelectedButton(
					_currentWaitingInputControl.getId(), -2, -2);
		}

		_currentWaitingInputControl = selectedButton;
		_currentWaitingInputControl.getControl(ButtonController.class)
				.setText("listening...");

		_infoPopup.findElementById("useDeviceTextInfo")
				.getRenderer(TextRenderer.class).setText(value);
		selectedButton.getNifty()
				.showPopup(_screen, _infoPopup.getId(), null);
		isPopupShown = true;
		_pirateApp.getInputManager().removeRawInputListener(_wrapper);
	}

	public void setTextOfCurrentSelectedButton(String text) {
		// The label is taken as the element's second child.
		Element label = _currentWaitingInputControl.getChildren()
				.get(1);
		label.getRenderer(TextRenderer.class).setText(text);
	}
}
