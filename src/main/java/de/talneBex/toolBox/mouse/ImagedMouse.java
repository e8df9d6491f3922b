package de.talneBex.toolBox.mouse;

import com.jme3.input.InputManager;
import com.jme3.input.RawInputListener;
import com.jme3.input.event.JoyAxisEvent;
import com.jme3.input.event.JoyButtonEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.input.event.TouchEvent;
import com.jme3.scene.Spatial.CullHint;
import com.jme3.ui.Picture;

/**
 * a software cursor: moves the given picture (in the gui node) to the mouse position
 */
public class ImagedMouse implements RawInputListener {

	private Picture _picture;
	private boolean _centered;

	/**
	 * @param visible shows the picture
	 * @param centered puts the picture's center on the mouse position, else its upper left corner
	 */
	public ImagedMouse(InputManager inputManager, Picture picture, boolean visible, boolean centered) {
		_picture = picture;
		_centered = centered;
		// A hidden picture is still moved, so showing it later puts it at the mouse.
		_picture.setCullHint(visible ? CullHint.Inherit : CullHint.Always);
		// Listens from construction on; nothing here removes it.
		inputManager.addRawInputListener(this);
	}

	@Override
	public void onMouseMotionEvent(MouseMotionEvent evt) {
		// A Picture's size is its local scale.
		float width = _picture.getLocalScale().x;
		float height = _picture.getLocalScale().y;

		// Gui y grows upward and the picture's origin is its lower left corner: a 32 by 32 picture
		// with the mouse at (100, 200) goes to (84, 184) when centered, and to (100, 168)
		// otherwise.
		if (_centered) {
			_picture.setPosition(evt.getX() - width / 2, evt.getY() - height / 2);
		} else {
			_picture.setPosition(evt.getX(), evt.getY() - height);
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
	public void onMouseButtonEvent(MouseButtonEvent evt) {
	}

	@Override
	public void onKeyEvent(KeyInputEvent evt) {
	}

	@Override
	public void onTouchEvent(TouchEvent evt) {
	}
}
