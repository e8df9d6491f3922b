/*
 * Nifty controller shared by button elements: bind takes optional text, button image and hover
 * image from the parameters, resizes the elements to each image, and reapplies the active flag.
 * The hover image shows on enter and hides on exit only while active; inactive buttons stop
 * receiving mouse events and draw their label at half opacity.
 */
package de.talneBex.pirateHell.controller;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.controls.Controller;
import de.lessvoid.nifty.effects.EffectEventId;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.ImageRenderer;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.lessvoid.nifty.input.NiftyInputEvent;
import de.lessvoid.nifty.render.NiftyImage;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.tools.Color;
import de.lessvoid.nifty.tools.SizeValue;
import de.lessvoid.nifty.controls.Parameters;

public class ButtonController implements Controller {

	public Element _button;

	private Element _hoverImage;

	private Element _buttonLabel;

	/**
	 * Defaults to true; a value set before bind is kept and applied by bind at its end.
	 */
	private boolean _active = true;

	/**
	 * called if a new button is created with the same ButtonController. Set
	 * image and text
	 */
	@Override
	public void bind(Nifty nifty, Screen screen, Element element,
			Parameters properties) {

		_button = element;

		// activated from different screens -> label & hover image are probably
		// different
		String text = properties.getProperty("text");
		if (text != null) {
			// The label is only looked up when text is given, so setText works only on buttons
			// bound with a text property, while setActive skips recoloring otherwise.
			_buttonLabel = element.findElementById("#button-label");
			setText(text);
		}

		String altButtonImage = properties.getProperty("altButtonImage");
		if (altButtonImage != null) {
			NiftyImage altImage = nifty.getRenderEngine().createImage(screen,
					altButtonImage, false);
			_button.getRenderer(ImageRenderer.class).setImage(altImage);
			_button.setWidth(altImage.getWidth());
			// The pixel constraint, such as "64px" for a 64-pixel-wide image, is set alongside the
			// width itself.
			_button.setConstraintWidth(new SizeValue(altImage.getWidth() + "px"));
			_button.setHeight(altImage.getHeight());
		}

		_hoverImage = element.findElementById("#buttonImage");
		altButtonImage = properties.getProperty("altHoverImage");
		if (altButtonImage != null) {
			NiftyImage altImage = nifty.getRenderEngine().createImage(screen,
					altButtonImage, false);
			_hoverImage.getRenderer(ImageRenderer.class).setImage(altImage);
			_hoverImage.setWidth(altImage.getWidth());
			_hoverImage.setConstraintWidth(new SizeValue(altImage.getWidth()
					+ "px"));
			_hoverImage.setHeight(altImage.getHeight());
			// re-layout with the new image size
			_button.getParent().layoutElements();
		}

		setActive(_active);
	}

	public void setText(String text) {
		_buttonLabel.getRenderer(TextRenderer.class).setText(text);
	}

	@Override
	public void init(Parameters parameter) {

	}

	@Override
	public boolean inputEvent(NiftyInputEvent inputEvent) {
		return false;
	}

	@Override
	public void onFocus(boolean getFocus) {

	}

	@Override
	public void onStartScreen() {
		// Hidden without the hide effect, so a new screen starts with no hover image and no
		// animation.
		_hoverImage.hideWithoutEffect();
	}

	public void onEnter() {
		// Stopping both effects first lets a fast enter after exit, or the reverse, cut off the
		// running animation instead of waiting for it.
		_hoverImage.stopEffect(EffectEventId.onHide);
		_hoverImage.stopEffect(EffectEventId.onShow);
		if (_active)
			_hoverImage.show();
	}

	public void onExit() {
		_hoverImage.stopEffect(EffectEventId.onHide);
		_hoverImage.stopEffect(EffectEventId.onShow);
		if (_active)
			_hoverImage.hide();
	}

	public void hideImage() {
		_hoverImage.hide();
	}

	/**
	 * inactive buttons ignore the mouse and show a half transparent label.
	 */
	public void setActive(boolean active) {
		_active = active;
		if (_button != null)
			_button.setVisibleToMouseEvents(_active);
		if (_buttonLabel != null) {
			Color c = active ? Color.WHITE : new Color(1, 1, 1, 0.5f);
			_buttonLabel.getRenderer(TextRenderer.class).setColor(c);
		}
	}

	public boolean getActive() {
		return _active;
	}

	@Override
	public void onEndScreen() {
	}
}
