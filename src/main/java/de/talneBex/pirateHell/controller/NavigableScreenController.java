package de.talneBex.pirateHell.controller;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.screen.DefaultScreenController;
import de.lessvoid.nifty.screen.Screen;

/**
 * base of the screen controllers: keeps the nifty instance and the screen, and switches to other screens with
 * gotoScreen (inherited, also usable from the xml)
 */
public class NavigableScreenController extends DefaultScreenController {

	protected Screen screen;

	@Override
	public void bind(Nifty nifty, Screen screen) {
		// super.bind runs first, so the inherited gotoScreen has the Nifty instance; the screen is
		// kept for subclasses.
		super.bind(nifty, screen);
		this.screen = screen;
	}
}
