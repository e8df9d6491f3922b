package de.talneBex.pirateHell.controller;

import de.talneBex.pirateHell.model.command.ClosablePopUpController;

/**
 * Controller of the RestartAppPopup
 * 
 */
public class RestartAppPopupController extends ClosablePopUpController
{
	public MainMenuController _c;

	public void restartApplication2()
	{
		_c.changeResolution(true);
	}

	public void resetChanges()
	{
		_c.resetResolutionChanges();
		closePopup();
	}
}
