/*
 * Base for harbour screens that animates the harbour camera on navigation: after the normal screen
 * change, gotoScreen picks the target camera position and look-at point from HarbourData by target
 * screen id, picks the old look-at point from the current screen id, and hands both with the
 * camera node's current world position to its LookAtControl. It also writes the profile's gold to
 * a panel and returns to the main menu.
 */
package de.talneBex.pirateHell.controller;

import com.jme3.math.Vector3f;

import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.model.LookAtControl;
import de.talneBex.pirateHell.service.GameStateService;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.TextRenderer;

public abstract class HarbourStateController extends NavigableScreenController {

	public HarbourData _harbourData;

	public GameStateService _gameStateService;

	public PirateApp _app;

	@Override
	public void gotoScreen(String targetScreen) {
		super.gotoScreen(targetScreen);
		// do the animation
		Vector3f previousPosition = _harbourData._camNode.getWorldTranslation();
		Vector3f previousLookAt = null;
		Vector3f camPosition = null;
		Vector3f camLookAt = null;

		// Any other screen id leaves these null, and the nulls are passed to setTarget.
		if (targetScreen.equals("screenTown")) {
			camPosition = HarbourData._posTown;
			camLookAt = HarbourData._lookAtTown;
		} else if (targetScreen.equals("screenHarbour")) {
			camPosition = HarbourData._posHarbour;
			camLookAt = HarbourData._lookAtHarbour;
		} else if (targetScreen.equals("screenShip")) {
			camPosition = HarbourData._posShip;
			camLookAt = HarbourData._lookAtShip;
		} else if (targetScreen.equals("screenMission")) {
			camPosition = HarbourData._posMission;
			camLookAt = HarbourData._lookAtMission;
		}

		if (screen.getScreenId().equals("screenTown"))
			previousLookAt = HarbourData._lookAtTown;
		else if (screen.getScreenId().equals("screenHarbour"))
			previousLookAt = HarbourData._lookAtHarbour;
		else if (screen.getScreenId().equals("screenShip"))
			previousLookAt = HarbourData._lookAtShip;
		else if (screen.getScreenId().equals("screenMission"))
			previousLookAt = HarbourData._lookAtMission;

		_harbourData._camNode.getControl(LookAtControl.class).setTarget(
				camLookAt, previousLookAt, camPosition, previousPosition);
	}

	public void updateGoldPanel(Element goldPanel) {
		goldPanel.getRenderer(TextRenderer.class).setText("gold: " + _harbourData._currentProfile._amountGold);
	}

	public void gotoMenu() {
		_gameStateService.gotoMainMenu();
	}
}
