/*
 * Harbour screen controller that shows the gold amount and sets up gamepad navigation between four
 * buttons. bind finds the gold text and fills it. onStartScreen refreshes it, builds a new
 * ElementMap of the buttons with their neighbour links, passes it to the gamepad wrapper and
 * focuses the ship button. _uiGamepadWrapper must be assigned before the screen starts.
 */
package de.talneBex.pirateHell.controller;

import de.talneBex.toolBox.uiGamepadWrapper.ElementMap;
import de.talneBex.toolBox.uiGamepadWrapper.FocusMapItem;
import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;
import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.screen.Screen;

public class ScreenHarbourController extends HarbourStateController
{
	Element _goldText;
	public UIGamepadWrapController _uiGamepadWrapper;

	@Override
	public void bind(final Nifty nifty, final Screen screen)
	{
		super.bind(nifty, screen);

		_goldText = screen.findElementByName("goldAmountText");
		updateGoldPanel(_goldText);
	}

	@Override
	public void onStartScreen()
	{
		super.onStartScreen();
		updateGoldPanel(_goldText);

		final ElementMap map = new ElementMap();

		// Buttons erstellen und konfigurieren
		final FocusMapItem buttonToShip = map.createElementItem(screen.findElementByName("buttonToShip"), FocusMapItem.TYPE_BUTTON);
		final FocusMapItem buttonToTown = map.createElementItem(screen.findElementByName("buttonToTown"), FocusMapItem.TYPE_BUTTON);
		final FocusMapItem buttonToMission = map.createElementItem(screen.findElementByName("buttonToMission"), FocusMapItem.TYPE_BUTTON);
		final FocusMapItem buttonToMenu = map.createElementItem(screen.findElementByName("buttonToMenu"), FocusMapItem.TYPE_BUTTON);

		// Gamepad-Navigation zwischen den Buttons
		buttonToShip._right = buttonToTown; buttonToShip._up = buttonToMenu; buttonToShip._left = buttonToMenu;
		buttonToTown._left = buttonToShip; buttonToTown._right = buttonToMission;
		buttonToMission._left = buttonToTown;
		// Links are one-way. The ship button reaches the menu button by up or left, and the menu
		// button returns by down or right. The mission button has only a left link.
		buttonToMenu._down = buttonToShip; buttonToMenu._right = buttonToShip;

		_uiGamepadWrapper.init(map, screen);
		buttonToShip._element.setFocus();
	}
}
