/*
 * Build button that also reads a building config and a level from its Nifty parameters and marks
 * the inactive state by running the custom effect on its building image.
 */
package de.talneBex.pirateHell.controller;

import de.talneBex.pirateHell.model.profile.BuildingConfig;
import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.effects.EffectEventId;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.controls.Parameters;


public class BuildButtonController extends ButtonController {

	private Element _buildingImage;

	public BuildingConfig _buildingConfig;

	public int _level = 0;

	@Override
	public void bind(Nifty nifty, Screen screen, Element element,
			Parameters attributes) {
		_buildingImage = element.findElementById("#buttonLabelImage");
		_level = attributes.getAsInteger("level");
		// valueOf throws IllegalArgumentException for a name that is not a BuildingConfig
		// constant.
		_buildingConfig = BuildingConfig.valueOf(attributes.get("building"));

		// Called last because the parent bind calls setActive, which here needs _buildingImage
		// already found.
		super.bind(nifty, screen, element, attributes);
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);

		if (active) {
			_buildingImage.stopEffect(EffectEventId.onCustom);
		} else {
			_buildingImage.startEffect(EffectEventId.onCustom);
		}

	}
}
