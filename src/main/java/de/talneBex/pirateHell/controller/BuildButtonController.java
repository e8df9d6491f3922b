package de.talneBex.pirateHell.controller;

import de.talneBex.pirateHell.model.profile.BuildingConfig;
import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.effects.EffectEventId;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.xml.xpp3.Attributes;

import java.util.Properties;

public class BuildButtonController extends ButtonController {

	private Element _buildingImage;

	public BuildingConfig _buildingConfig;

	public int _level = 0;

	@Override
	public void bind(Nifty nifty, Screen screen, Element element,
			Properties properties, Attributes attributes) {
		_buildingImage = element.findElementByName("#buttonLabelImage");
		_level = attributes.getAsInteger("level");
		_buildingConfig = BuildingConfig.valueOf(attributes.get("building"));

		super.bind(nifty, screen, element, properties, attributes);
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
