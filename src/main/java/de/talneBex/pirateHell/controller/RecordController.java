/*
 * a raw input listener that reacts only to F12 key presses, toggling the recording of the wired
 * PirateVideoRecordState; every other callback does nothing.
 */
package de.talneBex.pirateHell.controller;

import com.jme3.input.KeyInput;
import com.jme3.input.RawInputListener;
import com.jme3.input.event.JoyAxisEvent;
import com.jme3.input.event.JoyButtonEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.input.event.TouchEvent;

import de.talneBex.context.Component;
import de.talneBex.context.Needed;
import de.talneBex.pirateHell.state.PirateVideoRecordState;

/**
 * starts and stops the video recording when F12 is pressed
 */
@Component
public class RecordController implements RawInputListener {

	/**
	 * set by AppContext wiring; an F12 press before wiring ends in a NullPointerException.
	 */
	@Needed
	public PirateVideoRecordState _recordState;

	@Override
	public void onKeyEvent(KeyInputEvent evt) {
		// the release event is skipped, so one keystroke toggles once.
		if (evt.isPressed() && evt.getKeyCode() == KeyInput.KEY_F12) {
			_recordState.changeRecording();
		}
	}

	@Override
	public void beginInput() {
	}

	@Override
	public void endInput() {
	}

	@Override
	public void onJoyAxisEvent(JoyAxisEvent evt) {
	}

	@Override
	public void onJoyButtonEvent(JoyButtonEvent evt) {
	}

	@Override
	public void onMouseMotionEvent(MouseMotionEvent evt) {
	}

	@Override
	public void onMouseButtonEvent(MouseButtonEvent evt) {
	}

	@Override
	public void onTouchEvent(TouchEvent evt) {
	}
}
