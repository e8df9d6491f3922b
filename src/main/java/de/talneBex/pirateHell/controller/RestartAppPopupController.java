/*
 * Popup controller that passes its two actions to the public main menu controller, which must be
 * assigned first: apply the resolution change, or revert it and close the popup.
 */
package de.talneBex.pirateHell.controller;

import de.talneBex.pirateHell.model.command.ClosablePopUpController;

/**
 * Controller of the RestartAppPopup
 * 
 */
public class RestartAppPopupController extends ClosablePopUpController
{
	public MainMenuController _mainMenuController;

	public void restartApplication2()
	{
		_mainMenuController.changeResolution(true);
	}

	public void resetChanges()
	{
		_mainMenuController.resetResolutionChanges();
		closePopup();
	}
}
