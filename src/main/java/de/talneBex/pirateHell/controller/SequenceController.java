/*
 * Controls the intro sequence screen: on start it puts the skip button alone in the gamepad focus
 * map and focuses it. skipIntro blanks the intro canvas with a black image, ends _introManager and
 * moves to screenHarbour.
 */
package de.talneBex.pirateHell.controller;

import de.talneBex.pirateHell.model.SequenceManager;
import de.talneBex.toolBox.uiGamepadWrapper.ElementMap;
import de.talneBex.toolBox.uiGamepadWrapper.FocusMapItem;
import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.ImageRenderer;
import de.lessvoid.nifty.render.NiftyImage;

public class SequenceController extends NavigableScreenController {
	public SequenceManager _introManager;
	public UIGamepadWrapController _uiGamepadWrapper;

	@Override
	public void onStartScreen() {
		super.onStartScreen();

		ElementMap map = new ElementMap();
		// navigation
		FocusMapItem item = map.createElementItem(screen.findElementByName("buttonSkip"), FocusMapItem.TYPE_BUTTON);
		item._element.setFocus();
		_uiGamepadWrapper.init(map, screen);

	}

	public void skipIntro() {
		// With no _introManager set, skipping does nothing and the screen stays.
		if (_introManager != null) {
			NiftyImage image = nifty.getRenderEngine().createImage(screen,
					"gui/screensHarbour/blackSpot.png", false);
			Element element = screen.findElementByName("introCanvas");
			ImageRenderer renderer = element.getRenderer(ImageRenderer.class);
			renderer.setImage(image);

			_introManager.end();
			gotoScreen("screenHarbour");
		}
	}
}
