/*
 * Nifty controller for popups that records the Nifty instance, screen and element in bind, so
 * closePopup can close the popup by that element's id. The other callbacks do nothing, and
 * inputEvent returns false, leaving every event unconsumed.
 */
package de.talneBex.pirateHell.model.command;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.controls.Controller;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.input.NiftyInputEvent;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.controls.Parameters;


public class ClosablePopUpController implements Controller{

	@Override
	public void bind(Nifty nifty, Screen screen, Element element,
			Parameters parameter) {

		_popupElement = element;
		_screen = screen;
		_nifty = nifty;
	}

	@Override
	public void init(Parameters parameter) {

	}

	@Override
	public void onStartScreen() {

	}

	@Override
	public void onFocus(boolean getFocus) {

	}

	@Override
	public boolean inputEvent(NiftyInputEvent inputEvent) {
		return false;
	}

	protected Screen _screen;
	protected Nifty _nifty;
	protected Element _popupElement;
	
	/**
	 * Requires bind to have run first, since these fields are only set there.
	 */
	public void closePopup()
	{
		_nifty.closePopup(_popupElement.getId());
	}

	@Override
	public void onEndScreen() {
	}
}
