/*
 * Runs the harbour's mission-selection screen. On start it builds a gamepad focus graph linking
 * the navigation buttons, the chapter tabs and the start button. It then fills the map image with
 * one clickable icon per entry of the current chapter's position table, dimming icons whose
 * mission index is beyond the profile's progress. Picking a chapter tab swaps that table and runs
 * the map's FadeInOut effect, whose switch callback rebuilds the icons and their focus links.
 * Selecting an icon updates the title, the description and the highlighted image; starting either
 * cycles a joke text when nothing is selected, or fades to black and hands the selected mission to
 * the game state service.
 */
package de.talneBex.pirateHell.controller;

import com.jme3.math.Vector2f;

import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.FunnyMissionTexts;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.data.MissionKeys;
import de.talneBex.pirateHell.data.Missions;
import de.talneBex.pirateHell.model.FadeInOut;
import de.talneBex.pirateHell.model.Mission;
import de.talneBex.toolBox.uiGamepadWrapper.ElementMap;
import de.talneBex.toolBox.uiGamepadWrapper.FocusMapItem;
import de.talneBex.toolBox.uiGamepadWrapper.UIGamepadWrapController;
import de.lessvoid.nifty.EndNotify;
import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.builder.EffectBuilder;
import de.lessvoid.nifty.builder.ImageBuilder;
import de.lessvoid.nifty.effects.Effect;
import de.lessvoid.nifty.effects.EffectEventId;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.ImageRenderer;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.lessvoid.nifty.render.NiftyImage;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.tools.SizeValue;

import java.util.LinkedHashMap;
import java.util.logging.Logger;

/**
 * Implements SwitchImageListener so that the map's FadeInOut effect can call back into
 * onImageSwitch once performChapterSwitch has registered this controller.
 */
public class ScreenMissionController extends HarbourStateController implements FadeInOut.SwitchImageListener {
	private static Logger log = Logger.getLogger(ScreenMissionController.class.getName());
	/**
	 * Looked up by MissionKeys in selectMission; it has to be assigned before any mission is
	 * selected.
	 */
	public Missions _missions;
	/**
	 * Receives the finished focus map in onStartScreen, so it has to be assigned before the screen
	 * starts.
	 */
	public UIGamepadWrapController _uiGamepadWrapper;
	
	private Element _mapImage;
	private Element _missionTitleText;
	private Element _missionDescriptionText;
	/**
	 * Icon element currently showing the hovered image; null until the first selectMission call.
	 */
	private Element _currentSelectedSaber;
	/**
	 * Icon positions of the chapter being shown, keyed by mission key string; iteration order
	 * decides which icon becomes the boss icon. Compared by identity against the HarbourData
	 * constants to tell which chapter is on the map.
	 */
	private LinkedHashMap<String, Vector2f> _saberPos;
	
	
	/**
	 * Started by its "transparent" key on locked mission icons; it ends at a different value than
	 * _iconEffect, so locked icons look different from unlocked ones.
	 */
	private EffectBuilder _iconTransparencyEffect = new EffectBuilder("fade") {
	{
		effectParameter("start", "#0");
		effectParameter("end", "#5");
		effectParameter("length", "500");
		effectParameter("startDelay", "1000");
		effectParameter("neverStopRendering", "true");
		effectParameter("inherit", "true");
		effectParameter("customKey", "transparent");
	}};
	
	/**
	 * Started by its "visible" key on mission icons the profile has reached.
	 */
	private EffectBuilder _iconEffect = new EffectBuilder("fade") {
	{
		effectParameter("start", "#0");
		effectParameter("end", "#f");
		effectParameter("length", "500");
		effectParameter("startDelay", "1000");
		effectParameter("neverStopRendering", "true");
		effectParameter("inherit", "true");
		effectParameter("customKey", "visible");
	}};
	
	/**
	 * Drawn over a normal mission icon while it has focus.
	 */
	private EffectBuilder _saberOverlay = new EffectBuilder("imageOverlay") {{
		effectParameter("filename", "gui/screensHarbour/crossedSabers_hovered.png");
		effectParameter("post", "true");
	}};
	
	/**
	 * Drawn over the boss icon while it has focus.
	 */
	private EffectBuilder _bossOverlay = new EffectBuilder("imageOverlay") {{
		effectParameter("filename", "gui/screensHarbour/redSkull_hovered.png");
		effectParameter("post", "true");
	}};
	
	/**
	 * Template for every non-boss icon on the map; its file name is set in bind, and a click
	 * triggers "selectMissionByIcons()".
	 */
	private ImageBuilder _saberIconBuilder = new ImageBuilder() {{
		visibleToMouse(true);
		controller(IconController.class.getName());
		interactOnClick("selectMissionByIcons()");
		onCustomEffect(_iconEffect);
		onCustomEffect(_iconTransparencyEffect);
		onFocusEffect(_saberOverlay);
	}};	
	
	/**
	 * Template for the last icon of each chapter, which is the boss mission.
	 */
	private ImageBuilder _bossIconBuilder = new ImageBuilder() {{
		visibleToMouse(true);
		controller(IconController.class.getName());
		interactOnClick("selectMissionByIcons()");
		onCustomEffect(_iconEffect);
		onCustomEffect(_iconTransparencyEffect);
		onFocusEffect(_bossOverlay);
	}};
	
	/**
	 * Caches the text and map elements and starts on chapter 1's positions, so a later
	 * performChapterSwitch("tab1") returns early without fading.
	 */
	@Override
	public void bind(Nifty nifty, Screen screen) {
		super.bind(nifty, screen);
		_mapImage = screen.findElementByName("mapImage");
		_missionTitleText = screen.findElementByName("missionTitleText");
		_missionDescriptionText = screen.findElementByName("missionDescriptionText");
		_saberIconBuilder.filename("gui/screensHarbour/crossedSabers.png");
		_bossIconBuilder.filename("gui/screensHarbour/redSkull.png");
		_saberPos = HarbourData.SABERPOSITIONS_CHAPT1;
	}

	/**
	 * Removes the map icons when the screen ends, so the next start does not stack new icons on
	 * old ones, and drops their entries from the focus map.
	 */
	@Override
	public void onEndScreen() {
		super.onEndScreen();
		for (Element e : _mapImage.getChildren()) {
			nifty.removeElement(screen, e);
			gamepadFocusMap.remove(e);
		}
	}
	
	/**
	 * Rebuilt on every onStartScreen; showSabers, reconfigGamepadMap and onEndScreen all rely on
	 * it already existing.
	 */
	ElementMap gamepadFocusMap;
	@Override
	public void onStartScreen() {
		super.onStartScreen();
		
		//build gamepad map
		gamepadFocusMap = new ElementMap();
		
		// Fixed navigation buttons and chapter tabs; reconfigGamepadMap later fetches these same
		// items again by element.
		FocusMapItem buttonToShip = gamepadFocusMap.createElementItem(screen.findElementByName("buttonToShip"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonToTown = gamepadFocusMap.createElementItem(screen.findElementByName("buttonToTown"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonToHarbour = gamepadFocusMap.createElementItem(screen.findElementByName("buttonToHarbour"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonToMenu = gamepadFocusMap.createElementItem(screen.findElementByName("buttonToMenu"), FocusMapItem.TYPE_BUTTON);
		
		FocusMapItem buttonChapter1 = gamepadFocusMap.createElementItem(screen.findElementByName("buttonTab1"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonChapter2 = gamepadFocusMap.createElementItem(screen.findElementByName("buttonTab2"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonChapter3 = gamepadFocusMap.createElementItem(screen.findElementByName("buttonTab3"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonChapter4 = gamepadFocusMap.createElementItem(screen.findElementByName("buttonTab4"), FocusMapItem.TYPE_BUTTON);
		FocusMapItem buttonChapter5 = gamepadFocusMap.createElementItem(screen.findElementByName("buttonTab5"), FocusMapItem.TYPE_BUTTON);
		
		FocusMapItem buttonStartMission = gamepadFocusMap.createElementItem(screen.findElementByName("buttonStartMission"), FocusMapItem.TYPE_BUTTON);
		
		// Moving left or up from the ship button wraps around to the menu button.
		buttonToShip._right = buttonToTown;
		buttonToShip._left = buttonToMenu;
		buttonToShip._down = buttonChapter1;
		buttonToShip._up = buttonToMenu;
		
		buttonToTown._left = buttonToShip;
		buttonToTown._right = buttonToHarbour;
		buttonToTown._down = buttonChapter1;
		
		buttonToHarbour._left = buttonToTown;
		buttonToHarbour._down = buttonChapter1;
		
		buttonToMenu._down = buttonChapter1;
		buttonToMenu._right = buttonToShip;
		
		buttonChapter1._up = buttonToShip;
		// The demo shows only chapter 1, so its tab leads straight down to the start button.
		if (PirateApp.ISDEMO) {
			buttonChapter2._element.setVisible(false);
			buttonChapter3._element.setVisible(false);
			buttonChapter4._element.setVisible(false);
			buttonChapter5._element.setVisible(false);
			buttonChapter1._down = buttonStartMission;
		}else {
			// Tabs chain downward only into unlocked chapters; for example, if chapter 1 is not
			// passed, down from tab 1 jumps to the start button.
			buttonChapter1._down = _harbourData._currentProfile.passedChapter1() ? buttonChapter2 : buttonStartMission;
		}
		
		buttonChapter2._up = buttonChapter1;
		buttonChapter2._down = _harbourData._currentProfile.passedChapter2() ? buttonChapter3 : buttonStartMission;
		
		buttonChapter3._up = buttonChapter2;
		buttonChapter3._down = _harbourData._currentProfile.passedChapter3() ? buttonChapter4 : buttonStartMission;
		
		buttonChapter4._up = buttonChapter3;
		buttonChapter4._down = _harbourData._currentProfile.passedChapter4() ? buttonChapter5 : buttonStartMission;
		
		buttonChapter5._up = buttonChapter4;
		buttonChapter5._down = buttonStartMission;
		
		// Initial focus; showSabers below moves it to the shown chapter's tab whenever _saberPos
		// matches one of the chapter tables.
		buttonToHarbour._element.setFocus();
		
		// Up from the start button goes to the highest unlocked tab; for example, passing chapters
		// 1 and 2 but not 3 leads to tab 3.
		if (PirateApp.ISDEMO) {
			buttonStartMission._up = buttonChapter1;
		}else {
			if (_harbourData._currentProfile.passedChapter4()) {
				buttonStartMission._up = buttonChapter5;
			} else if (_harbourData._currentProfile.passedChapter3()) {
				buttonStartMission._up = buttonChapter4;
			} else if (_harbourData._currentProfile.passedChapter2()) {
				buttonStartMission._up = buttonChapter3;
			} else if (_harbourData._currentProfile.passedChapter1()) {
				buttonStartMission._up = buttonChapter2;
			} else {
				buttonStartMission._up = buttonChapter1;
			}
		}
		
		//apply map 
		_uiGamepadWrapper.init(gamepadFocusMap, screen);
		
		showSabers();
		
		// A chapter tab is active and focusable only once the previous chapter is passed, matching
		// the down links set above.
		buttonChapter2._element.getControl(ButtonController.class).setActive(_harbourData._currentProfile.passedChapter1());
		buttonChapter3._element.getControl(ButtonController.class).setActive(_harbourData._currentProfile.passedChapter2());
		buttonChapter4._element.getControl(ButtonController.class).setActive(_harbourData._currentProfile.passedChapter3());
		buttonChapter5._element.getControl(ButtonController.class).setActive(_harbourData._currentProfile.passedChapter4());
		buttonChapter2._element.setFocusable(_harbourData._currentProfile.passedChapter1());
		buttonChapter3._element.setFocusable(_harbourData._currentProfile.passedChapter2());
		buttonChapter4._element.setFocusable(_harbourData._currentProfile.passedChapter3());
		buttonChapter5._element.setFocusable(_harbourData._currentProfile.passedChapter4());
		
		//make sure it's hidden
		Element blackLayer = screen.findElementByName("blackLayer");
		// startMission makes this layer visible, so it is hidden again here when the screen comes
		// back.
		blackLayer.setVisible(false);
		
		//apply missiontext
		Mission selectedmission = _harbourData._selectedMission;
		// With no selection, the title and description prompt the player to choose.
		if (selectedmission==null) {
			screen.findElementByName("missionTitleText").getRenderer(TextRenderer.class).setText("select a chapter!");
			setMissionDescriptionText("click on a mission to select it");
		} else {
			setMissionDescriptionText(selectedmission._description);
			screen.findElementByName("missionTitleText").getRenderer(TextRenderer.class).setText(selectedmission._name);
		}
	}
	
	/**
	 * Maps a tab id to its map image and position table; any id other than "tab2" to "tab5" falls
	 * back to chapter 1. For example, "tab3" gives missionMap3.png and SABERPOSITIONS_CHAPT3.
	 */
	public void performChapterSwitch(String chapterId) {
		String imageName = "gui/screensHarbour/missionMap1.png";
		LinkedHashMap<String, Vector2f> saberPos = HarbourData.SABERPOSITIONS_CHAPT1;
		if (chapterId.equals("tab2")) {
			imageName = "gui/screensHarbour/missionMap2.png";
			saberPos = HarbourData.SABERPOSITIONS_CHAPT2;
		} else if (chapterId.equals("tab3")) {
			imageName = "gui/screensHarbour/missionMap3.png";
			saberPos = HarbourData.SABERPOSITIONS_CHAPT3;
		} else if (chapterId.equals("tab4")) {
			imageName = "gui/screensHarbour/missionMap4.png";
			saberPos = HarbourData.SABERPOSITIONS_CHAPT4;
		} else if (chapterId.equals("tab5")) {
			imageName = "gui/screensHarbour/missionMap5.png";
			saberPos = HarbourData.SABERPOSITIONS_CHAPT5;
		}
		
		//if the map doesn't change, also don't switch images
		if (_saberPos==saberPos) return;
		
		//switch map
		_saberPos = saberPos;
		// Uses the first onCustom FadeInOut effect on the map and hands it the next image name.
		// The listener is registered only once, so repeated switches do not add it again.
		Effect effect = _mapImage.getEffects(EffectEventId.onCustom, FadeInOut.class).get(0);
		effect.getEffectImpl(FadeInOut.class).imageName = imageName;
		if (effect.getEffectImpl(FadeInOut.class).getSwitchListener() == null) {
			effect.getEffectImpl(FadeInOut.class).setSwitchListener(this);
		}
		
		// Only the fade starts here; the icons are rebuilt later in onImageSwitch, so the old
		// icons stay until the image actually switches.
		_mapImage.startEffect(EffectEventId.onCustom);
	}
	
	@Override
	public void onImageSwitch() {
		showSabers();
	}
	
	//fill map w/ sabers and transparent images for showing progress
	private void showSabers() {
		// Missions whose MissionKeys index is above this value are shown as locked.
		int missionIndex = _harbourData._currentProfile._currentMissionIndex;
		
		//destroy all image elements that now contain sabers, since saber pos changes from tab to tab or map to map
		for (Element e : _mapImage.getChildren()) {
			nifty.removeElement(screen, e);
			gamepadFocusMap.remove(e);
		}
		
		//fill map with images depending on campaign progress
		int i=0;
		for (String key : _saberPos.keySet()) {		
			Vector2f iconPosition = _saberPos.get(key);
			int index = MissionKeys.indexOf(key);
			
			//the last icon is the boss icon
			Element sabers;
			// With five positions, entries 0 to 3 get saber icons and entry 4 gets the boss icon.
			if (i<_saberPos.size()-1) {
				sabers = _saberIconBuilder.build(nifty, screen, _mapImage);
			} else {
				sabers = _bossIconBuilder.build(nifty, screen, _mapImage);
			}
			
			// The id is the mission key, which reconfigGamepadMap and hoverSaber use to find the
			// icon again.
			sabers.setId(key);
			// The cast drops the fraction, so x = 120.7 becomes "120px".
			sabers.setConstraintX(new SizeValue(""+(int)iconPosition.x+"px"));
			sabers.setConstraintY(new SizeValue(""+(int)iconPosition.y+"px"));
    		// With missionIndex 2, an icon with index 3 starts its transparent effect and cannot
    		// be clicked or focused; indices 0 to 2 fade to visible.
    		if (index > missionIndex) {
    			sabers.startEffect(EffectEventId.onCustom, null, "transparent");
    			sabers.setVisibleToMouseEvents(false);
    			sabers.setFocusable(false);
    		} else {
    			sabers.startEffect(EffectEventId.onCustom, null, "visible");
    			sabers.setFocusable(true);
    		}
    		i++;
		}
		
		// Must run after the icons exist, because it looks them up by id inside the map.
		reconfigGamepadMap(_mapImage);
		// Applies the new pixel constraints so the icons appear at their positions.
		_mapImage.layoutElements();
	}
	
	/**
	 * Picks a branch by identity of _saberPos, adds focus items for that chapter's icons, links
	 * them to the fixed buttons, points every tab's right link at the first icon and focuses the
	 * shown chapter's tab. If _saberPos matches no table, nothing changes.
	 */
	private void reconfigGamepadMap(Element mapImage) {
		//add mission map buttons to gamepad map
		int missionIndex = _harbourData._currentProfile._currentMissionIndex;
		// These items were created in onStartScreen; this method only fetches and relinks them.
		FocusMapItem buttonToShip = gamepadFocusMap.get(screen.findElementByName("buttonToShip"));
		FocusMapItem buttonToTown = gamepadFocusMap.get(screen.findElementByName("buttonToTown"));
		FocusMapItem buttonToHarbour = gamepadFocusMap.get(screen.findElementByName("buttonToHarbour"));
		FocusMapItem buttonStartMission = gamepadFocusMap.get(screen.findElementByName("buttonStartMission"));
		
		FocusMapItem buttonChapter1 = gamepadFocusMap.get(screen.findElementByName("buttonTab1"));
		FocusMapItem buttonChapter2 = gamepadFocusMap.get(screen.findElementByName("buttonTab2"));
		FocusMapItem buttonChapter3 = gamepadFocusMap.get(screen.findElementByName("buttonTab3"));
		FocusMapItem buttonChapter4 = gamepadFocusMap.get(screen.findElementByName("buttonTab4"));
		FocusMapItem buttonChapter5 = gamepadFocusMap.get(screen.findElementByName("buttonTab5"));
			
		if (_saberPos==HarbourData.SABERPOSITIONS_CHAPT1) {
			FocusMapItem icon1 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C1M1_TUTORIAL.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon2 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C1M2_FOURISLANDS.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon3 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C1M3_TRADE_ESCORT.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon4 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C1M4_THREEISLANDS.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon5 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C1M5BOSS_KNIGHT.toString()), FocusMapItem.TYPE_BUTTON);
			
			// Up from the first icon reaches the second only when missionIndex > 0; otherwise it
			// goes to the ship button. The second icon uses the same rule with > 1.
			icon1._up = missionIndex>0 ? icon2 : buttonToShip;
			icon1._left = buttonChapter1;
			icon1._right = icon5;
			
			icon2._down = icon1;
			icon2._left = buttonChapter1;
			icon2._up = missionIndex>1 ? icon3 : buttonToShip;
			icon2._right = icon3;
			
			icon3._up = buttonToTown;
			icon3._down = icon1;
			icon3._right = icon4;
			icon3._left = icon2;
			
			icon4._right = buttonStartMission;
			icon4._left = icon3;
			icon4._up = buttonToHarbour;
			icon4._down = icon5;
			
			icon5._left = icon1;
			icon5._up = icon4;
			icon5._down = buttonStartMission;
			
			buttonChapter1._right = icon1;
			buttonChapter2._right = icon1;
			buttonChapter3._right = icon1;
			buttonChapter4._right = icon1;
			buttonChapter5._right = icon1;
			
			buttonChapter1._element.setFocus();	
		}else if (_saberPos==HarbourData.SABERPOSITIONS_CHAPT2) {
			FocusMapItem icon1 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C2M1_TREASURE.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon2 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C2M2_KILLENEMIES.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon3 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C2M3_RACE.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon4 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C2M4BOSS_ALCHEMIST.toString()), FocusMapItem.TYPE_BUTTON);
			
			// Chapter 2's icons form a left-to-right chain ending at the boss icon.
			icon1._up = buttonToShip;
			icon1._left = buttonChapter2;
			icon1._right = icon2;
			
			icon2._right = icon3;
			icon2._up = buttonToTown;
			icon2._left = icon1;
			
			icon3._right = icon4;
			icon3._left = icon2;
			icon3._up = buttonToHarbour;
			icon3._down = icon4;
			
			icon4._up = icon3;
			icon4._left = icon3;
			
			buttonChapter1._right = icon1;
			buttonChapter2._right = icon1;
			buttonChapter3._right = icon1;
			buttonChapter4._right = icon1;
			buttonChapter5._right = icon1;
			
			buttonChapter2._element.setFocus();	
		}else if (_saberPos==HarbourData.SABERPOSITIONS_CHAPT3) {
			FocusMapItem icon1 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C3M1_PROTECTHARBOUR.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon2 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C3M2_PROTECTREFUGEES.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon3 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C3M3_SURVIVE.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon4 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C3M4BOSS_GHOST.toString()), FocusMapItem.TYPE_BUTTON);
			
			// Chapter 3's icons chain left to right, each with up links to the navigation row.
			icon1._right = icon2;
			icon1._left = buttonChapter3;
			icon1._up = buttonToShip;
			
			icon2._right = icon3;
			icon2._left = icon1;
			icon2._up = buttonToShip;
			
			icon3._right = icon4;
			icon3._left = icon2;
			icon3._up = buttonToTown;
			
			icon4._left = icon3;
			icon4._up = buttonToHarbour;
			
			buttonChapter1._right = icon1;
			buttonChapter2._right = icon1;
			buttonChapter3._right = icon1;
			buttonChapter4._right = icon1;
			buttonChapter5._right = icon1;
			
			buttonChapter3._element.setFocus();	
		}else if (_saberPos==HarbourData.SABERPOSITIONS_CHAPT4) {
			FocusMapItem icon1 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C4M1_TREASURE.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon2 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C4M2_KILLENEMIES.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon3 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C4M3_PROTECTOWNHARBOUR.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon4 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C4M4BOSS_PRIEST.toString()), FocusMapItem.TYPE_BUTTON);
			
			// Chapter 4's icons form a vertical chain, each with a left link back to tab 4.
			icon1._down = icon2;
			icon1._left = buttonChapter4;
			icon1._up = buttonToShip;
			
			icon2._down = icon3;
			icon2._up = icon1;
			icon2._left = buttonChapter4;
			
			icon3._down = icon4;
			icon3._up = icon2;
			icon3._left = buttonChapter4;
			
			icon4._up = icon3;
			icon4._left = buttonChapter4;
			
			buttonChapter1._right = icon1;
			buttonChapter2._right = icon1;
			buttonChapter3._right = icon1;
			buttonChapter4._right = icon1;
			buttonChapter5._right = icon1;
			
			buttonChapter4._element.setFocus();	
		}else if (_saberPos==HarbourData.SABERPOSITIONS_CHAPT5) {
			FocusMapItem icon1 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C5M1_BRINGEMHELL.toString()), FocusMapItem.TYPE_BUTTON);
			FocusMapItem icon2 = gamepadFocusMap.createElementItem((mapImage)
					.findElementById(MissionKeys.C5M2BOSS_BLACK.toString()), FocusMapItem.TYPE_BUTTON);
			
			// Chapter 5 has only two icons, both leading right to the start button.
			icon1._up = buttonToTown;
			icon1._left = buttonChapter5;
			icon1._right = buttonStartMission;
			icon1._down = icon2;
			
			icon2._up = icon1;
			icon2._left = buttonChapter5;
			icon2._right = buttonStartMission;
			
			buttonChapter1._right = icon1;
			buttonChapter2._right = icon1;
			buttonChapter3._right = icon1;
			buttonChapter4._right = icon1;
			buttonChapter5._right = icon1;
			
			buttonChapter5._element.setFocus();	
		}
	}
	
	/**
	 * The key must be the exact name of a MissionKeys constant, since Enum.valueOf throws
	 * IllegalArgumentException otherwise; the warning branch covers only keys that _missions has
	 * no entry for.
	 */
	public void selectMission(String missionKey) {
		Mission newSelection = _missions.get(MissionKeys.valueOf(missionKey)); 
		if (newSelection!=null) {
			// restore the previous saber's image while the previous mission is still selected
			hoverSaber(missionKey, newSelection._isBossMission);
			_harbourData._selectedMission = newSelection;
			_missionTitleText.getRenderer(TextRenderer.class).setText(_harbourData._selectedMission._name);
			setMissionDescriptionText(_harbourData._selectedMission._description);
		}
		else {
			log.warning("unknown mission!");
		}
	}

	/**
	 * After changing the text, the width constraint is reapplied from the element's constraint and
	 * current width, so the new text is laid out to that width.
	 */
	private void setMissionDescriptionText(String text) {
		TextRenderer r = _missionDescriptionText.getRenderer(TextRenderer.class);
		r.setText(text);		
		r.setWidthConstraint(
				_missionDescriptionText,
				_missionDescriptionText.getConstraintWidth(), 
				_missionDescriptionText.getWidth(), 
				nifty.getRenderEngine());
	}
	
	/**
	 * Resets the old icon to its plain image using the boss flag of the still-current selection,
	 * then puts the hovered image on the icon whose id is the new key. Both the old icon and
	 * _selectedMission are set together in selectMission, so the old selection is non-null
	 * whenever _currentSelectedSaber is.
	 */
	private void hoverSaber(String missionKey, boolean isBossMission) {
		String saberHover = isBossMission ? "gui/screensHarbour/redSkull_hovered.png" : "gui/screensHarbour/crossedSabers_hovered.png";
		
		if (_currentSelectedSaber!=null) {
			String saber;
			if (_harbourData._selectedMission._isBossMission) {
				saber = "gui/screensHarbour/redSkull.png";
			} else {
				saber = "gui/screensHarbour/crossedSabers.png";
			}
			NiftyImage i = nifty.getRenderEngine().createImage(screen, saber, false);
			_currentSelectedSaber.getRenderer(ImageRenderer.class).setImage(i);
		}

		// Looks the icon up by the mission key that showSabers set as its id.
		_currentSelectedSaber = _mapImage.findElementById(missionKey);
		NiftyImage i = nifty.getRenderEngine().createImage(screen, saberHover, false);
		_currentSelectedSaber.getRenderer(ImageRenderer.class).setImage(i);
	}
	
	/**
	 * Without a selection it shows the next joke text, wrapping the index: with three texts and
	 * index 3, it resets to 0, shows text 0 and leaves the index at 1. With a selection it fades
	 * to black and leaves the screen.
	 */
	public void startMission() {
		if (_harbourData._selectedMission==null) {
			if (_harbourData._funnyMissionTextIndex >= FunnyMissionTexts.values().length) {
				_harbourData._funnyMissionTextIndex = 0;
			}
			String text = FunnyMissionTexts.values()[_harbourData._funnyMissionTextIndex++].getText();
			setMissionDescriptionText(text);
		} else {
			Element blackLayer = screen.findElementByName("blackLayer");
			blackLayer.setVisible(true);
			blackLayer.startEffect(EffectEventId.onCustom, null, "blackening");
			
			// The mission starts only in the end callback, so the screen's end handling, including
			// onEndScreen's icon cleanup, runs first.
			screen.endScreen(new EndNotify() {
				@Override
				public void perform() {
					// Reads the selection when the callback runs, not when startMission was
					// called.
					_gameStateService.gotoMission(_harbourData._selectedMission);
				}
			});
		}
	}
}
