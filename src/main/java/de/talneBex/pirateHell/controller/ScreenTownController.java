/*
 * Runs the town screen, where the player picks a building and level from a panel of build buttons,
 * sees its cost, description and preview image, and buys it. bind collects the controllers under
 * buildButtonPanel into _map and enables each button the current profile allows. onStartScreen
 * builds the gamepad focus map. processBuildButtonClick stores the chosen building and level in
 * the shared _harbourData, and processBuild depends on that selection being made first: it asks
 * _profileService to buy, then unlocks the next level's buttons. In demo mode every second-level
 * button is hidden.
 */
package de.talneBex.pirateHell.controller;

import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.model.profile.BuildingConfig;
import de.talneBex.pirateHell.service.ProfileService;
import de.talneBex.toolBox.uiGamepadWrapper.ElementMap;
import de.talneBex.toolBox.uiGamepadWrapper.FocusMapItem;
import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;
import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.ImageRenderer;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.lessvoid.nifty.render.NiftyImage;
import de.lessvoid.nifty.screen.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScreenTownController extends HarbourStateController {
	public ProfileService _profileService;
	private Element _buildPreview;
	private Element _buildButton;
	private Element _buildCostText;
	private Element _goldAmountText;
	private Element _buildNameText;
	private Element _buildDescriptionText;
	public UIGamepadWrapController _uiGamepadWrapper;
	/**
	 * Holds the controller of each child of buildButtonPanel; it is filled once in bind and
	 * scanned again by processBuild after a purchase.
	 */
	ArrayList<BuildButtonController> _map = new ArrayList<BuildButtonController>();

	@Override
	public void bind(Nifty nifty, Screen screen) {
		super.bind(nifty, screen);
		_buildPreview = screen.findElementByName("buildPreview");
		_buildButton = screen.findElementByName("build");
		_buildCostText = screen.findElementByName("buildCostText");
		_goldAmountText = screen.findElementByName("goldAmountText");
		_buildNameText = screen.findElementByName("buildingNameText");
		_buildDescriptionText = screen.findElementByName("buildDescriptionText");

		Element buildButtonPanel = screen.findElementByName("buildButtonPanel");
		List<Element> buttons = buildButtonPanel.getChildren();
		// Each child of the panel must carry a BuildButtonController; its active and focusable
		// state is set from the profile before it is kept in _map.
		for (Element b : buttons) {
			BuildButtonController c = b.getControl(BuildButtonController.class);
			checkBuildButtonVisibility(c);
			_map.add(c);
		}
		updateGoldPanel(_goldAmountText);
		// This runs after the visibility checks, so hiding the second-level buttons here overrides
		// whatever the profile unlocked.
		if (PirateApp.ISDEMO)
			configForDemoMode();
	}

	@Override
	public void onStartScreen() {
		super.onStartScreen();
		// The focus map is rebuilt on every screen start; each item's _up/_down/_left/_right names
		// the element a gamepad direction moves to, and a direction left unassigned has no target.
		ElementMap map = new ElementMap();
		// navigation
		FocusMapItem buttonToShip = map.createElementItem(screen.findElementByName("buttonToShip"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonToHarbour = map.createElementItem(screen.findElementByName("buttonToHarbour"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonToMission = map.createElementItem(screen.findElementByName("buttonToMission"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonToMenu = map.createElementItem(screen.findElementByName("buttonToMenu"), FocusMapItem.TYPE_BUTTON);
		// buildings
		FocusMapItem buildHarbour1 = map.createElementItem(screen.findElementByName("buildHarbour1"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buildHarbour2 = map.createElementItem(screen.findElementByName("buildHarbour2"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buildTavern1 = map.createElementItem(screen.findElementByName("buildTavern1"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buildTavern2 = map.createElementItem(screen.findElementByName("buildTavern2"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buildBarracks1 = map.createElementItem(screen.findElementByName("buildBarracks1"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buildBarracks2 = map.createElementItem(screen.findElementByName("buildBarracks2"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buildBrothel1 = map.createElementItem(screen.findElementByName("buildBrothel1"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buildBrothel2 = map.createElementItem(screen.findElementByName("buildBrothel2"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buildArmory1 = map.createElementItem(screen.findElementByName("buildArmory1"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buildArmory2 = map.createElementItem(screen.findElementByName("buildArmory2"), FocusMapItem.TYPE_BUTTON);
		// build
		FocusMapItem build = map.createElementItem(screen.findElementByName("build"), FocusMapItem.TYPE_BUTTON);

		buttonToShip._right = buttonToHarbour;
		// All top navigation buttons except buttonToMission lead down to buildHarbour1, the
		// top-left building slot.
		buttonToShip._down = buildHarbour1;
		buttonToShip._left = buttonToMenu;

		buttonToHarbour._left = buttonToShip;
		buttonToHarbour._right = buttonToMission;
		buttonToHarbour._down = buildHarbour1;

		buttonToMission._left = buttonToHarbour;

		buttonToMenu._right = buttonToShip;
		buttonToMenu._down = buildHarbour1;

		// build sits below both Armory slots; pressing up returns to the left column.
		build._up = buildArmory1;
		build._right = buttonToMenu;


		//build positions
		buildHarbour1._up = buttonToShip;
		buildHarbour1._right = buildHarbour2;
		buildHarbour1._down = buildTavern1;

		buildHarbour2._up = buttonToShip;
		buildHarbour2._left = buildHarbour1;
		buildHarbour2._down = buildTavern2;
		// In the right column, moving right wraps back to buttonToShip, and each row below repeats
		// this.
		buildHarbour2._right = buttonToShip;

		buildTavern1._up = buildHarbour1;
		buildTavern1._right = buildTavern2;
		buildTavern1._down = buildBarracks1;

		buildTavern2._left = buildTavern1;
		buildTavern2._up = buildHarbour2;
		buildTavern2._down = buildBarracks2;
		buildTavern2._right = buttonToShip;

		buildBarracks1._up = buildTavern1;
		buildBarracks1._right = buildBarracks2;
		buildBarracks1._down = buildBrothel1;

		buildBarracks2._up = buildTavern2;
		buildBarracks2._left = buildBarracks1;
		buildBarracks2._down = buildBrothel2;
		buildBarracks2._right = buttonToShip;

		buildBrothel1._up = buildBarracks1;
		buildBrothel1._right = buildBrothel2;
		buildBrothel1._down = buildArmory1;

		buildBrothel2._up = buildBarracks2;
		buildBrothel2._left = buildBrothel1;
		buildBrothel2._down = buildArmory2;
		buildBrothel2._right = buttonToShip;

		buildArmory1._up = buildBrothel1;
		buildArmory1._right = buildArmory2;
		buildArmory1._down = build;

		buildArmory2._up = buildBrothel2;
		buildArmory2._left = buildArmory1;
		buildArmory2._down = build;
		buildArmory2._right = buttonToShip;


		// init comes after all links are set so that the wrapper gets the finished map; the gold
		// text is refreshed on every start as well as in bind, and focus begins on
		// buttonToHarbour.
		_uiGamepadWrapper.init(map, screen);
		updateGoldPanel(_goldAmountText);
		buttonToHarbour._element.setFocus();
	}

	/**
	 * Hides the second-level button of each of the five buildings.
	 */
	private void configForDemoMode() {
		screen.findElementByName("buildHarbour2").setVisible(false);
		screen.findElementByName("buildTavern2").setVisible(false);
		screen.findElementByName("buildBarracks2").setVisible(false);
		screen.findElementByName("buildBrothel2").setVisible(false);
		screen.findElementByName("buildArmory2").setVisible(false);
	}

	/**
	 * Enables c when its level is 1, or when the profile owns its building at a level no more than
	 * one below c's level; otherwise c is disabled and dropped from focus. Example: owning a
	 * building at level 2 enables its buttons for levels 1 to 3 but not 4.
	 */
	private void checkBuildButtonVisibility(BuildButtonController c) {
		if (c._level == 1) {
			c.setActive(true);
			c._button.setFocusable(true);
			screen.getFocusHandler().addElement(c._button);
			return;
		}
		// Keys are matched by identity; a building missing from the profile's map leaves only its
		// level-1 button enabled.
		for (BuildingConfig b : _harbourData._currentProfile._buildings.keySet()) {
			if (c._buildingConfig == b) {
				int level = _harbourData._currentProfile._buildings.get(b);
				if (c._level <= level + 1) {
					c.setActive(true);
					c._button.setFocusable(true);
					screen.getFocusHandler().addElement(c._button);
					return;
				}
			}
		}
		c.setActive(false);
		c._button.setFocusable(false);
		screen.getFocusHandler().remove(c._button);
	}

	public void processBuildButtonClick(String buildingName, String level) throws Exception {
		// Locale.ENGLISH keeps the upper-casing independent of the default locale before the name
		// is matched against the BuildingConfig constants.
		String name = buildingName.toUpperCase(Locale.ENGLISH);
		BuildingConfig config = BuildingConfig.valueOf(name);
		if (config == null)
			throw new Exception("Unknown building " + buildingName + "!");
		_harbourData._currentSelectedBuilding = config;
		_harbourData._currentSelectedBuildingLevel = Integer.parseInt(level);
		Object levelObject = _harbourData._currentProfile._buildings.get(config);
		// BuildingConfig getters take a zero-based level, so a selected level of 2 reads index 1.
		int lvl = _harbourData._currentSelectedBuildingLevel - 1;
		// The build button is hidden once the owned level reaches the selection. Example: owning
		// level 2 and selecting 2 shows "You own this building", while selecting 3 shows the cost
		// at index 2.
		if (levelObject != null && (int) levelObject >= _harbourData._currentSelectedBuildingLevel) {
			_buildButton.setVisible(false);
			_buildCostText.getRenderer(TextRenderer.class).setText("You own this building");
		} else {
			String text = "cost: " + config.getCost(lvl) + " gold";
			_buildCostText.getRenderer(TextRenderer.class).setText(text);
			_buildButton.setVisible(true);
		}
		// The preview path uses buildingName and level exactly as passed, not upper-cased, e.g.
		// "tavern" and "2" give gui/screensHarbour/previewtavern2.png.
		NiftyImage image = nifty.getRenderEngine().createImage(screen, "gui/screensHarbour/preview" + buildingName + level + ".png", false);
		_buildDescriptionText.getRenderer(TextRenderer.class).setText(config.getDescription(lvl));
		// The width constraint is recomputed after the text changes so that the new description
		// wraps within the element's width.
		_buildDescriptionText.getRenderer(TextRenderer.class).setWidthConstraint(_buildDescriptionText,
				_buildDescriptionText.getConstraintWidth(), _buildDescriptionText.getWidth(), nifty.getRenderEngine());
		_buildNameText.getRenderer(TextRenderer.class).setText(config.getName(lvl));
		_buildPreview.getRenderer(ImageRenderer.class).setImage(image);
	}

	/**
	 * buyBuilding takes no arguments, so what gets bought is the selection that
	 * processBuildButtonClick stored in _harbourData.
	 */
	public void processBuild() {
		int result = _profileService.buyBuilding();
		switch (result) {
		case ProfileService.BUILD_SUCCED:
		case ProfileService.BUILD_ALLREADYOWNED:
			// if building was upgraded the levels have to be changed
			// which levels are available?
			_buildCostText.getRenderer(TextRenderer.class).setText("You own this building");
			updateGoldPanel(_goldAmountText);
			_buildButton.setVisible(false);
			// have to check for level again
			for (BuildButtonController bbC : _map) {
				if (bbC._buildingConfig == _harbourData._currentSelectedBuilding)
					if (bbC._level <= _harbourData._currentSelectedBuildingLevel + 1) {
						bbC.setActive(true);
						bbC._button.setFocusable(true);
						screen.getFocusHandler().addElement(bbC._button);
					}
			}
			break;
		case ProfileService.BUILD_NOTENOUGHGOLD:
			_buildCostText.getRenderer(TextRenderer.class).setText("Not enough gold");
			break;
		// Any other result leaves the screen unchanged.
		default:
			break;

		}
	}

}
