/*
 * Raw input listener that feeds gamepad axes, gamepad buttons and key presses to the main menu's
 * binding capture: when the menu reports a listening control, the event's axis, button or key
 * index goes with a direction to setValueOfCurrentSelectedButton, named by the control's id. Mouse
 * and touch events are ignored.
 */
package de.talneBex.pirateHell.controller;

import com.jme3.input.RawInputListener;
import com.jme3.input.event.JoyAxisEvent;
import com.jme3.input.event.JoyButtonEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.input.event.TouchEvent;
import com.jme3.math.FastMath;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.data.ConfigData;
import de.lessvoid.nifty.elements.Element;

@Component
public class GamepadMenuController implements RawInputListener {

	@Needed
	public ConfigData _configData;

	/**
	 * Set from outside; only onKeyEvent checks it for null, so joystick events need it set first.
	 */
	public MainMenuController _mainMenuController;

	@Override
	public void beginInput() {
	}

	@Override
	public void endInput() {
	}

	@Override
	public void onJoyAxisEvent(JoyAxisEvent evt) {
		Element inControl = _mainMenuController.getCurrentListeningInputControl();

		// axis pushed far enough while a control is listening
		if (FastMath.abs(evt.getValue()) > 0.8f && inControl != null) {
			String name = inControl.getId();
			int index = evt.getAxisIndex();
			int value = evt.getValue() < 0 ? -1 : 1;

			_mainMenuController.setValueOfCurrentSelectedButton(name, index, value);
		}
	}

	@Override
	public void onJoyButtonEvent(JoyButtonEvent evt) {
		// Only presses bind; releases are ignored.
		if (evt.isPressed()) {
			Element inControl = _mainMenuController.getCurrentListeningInputControl();

			if (inControl == null) {
				return;
			}

			String name = inControl.getId();
			int index = evt.getButtonIndex();
			int value = 0;

			_mainMenuController.setValueOfCurrentSelectedButton(name, index, value);
		}
	}

	@Override
	public void onMouseMotionEvent(MouseMotionEvent evt) {
	}

	@Override
	public void onMouseButtonEvent(MouseButtonEvent evt) {
	}

	@Override
	public void onKeyEvent(KeyInputEvent evt) {
		if (_mainMenuController == null) {
			return;
		}

		Element inControl = _mainMenuController.getCurrentListeningInputControl();

		if (inControl == null) {
			return;
		}

		String name = inControl.getId();
		int index = evt.getKeyCode();
		int value = 0;

		_mainMenuController.setValueOfCurrentSelectedButton(
				name, index, value);
	}

	@Override
	public void onTouchEvent(TouchEvent evt) {
	}
}
