/*
 * Drives the harbour screens of one headless game that all tests in the class share. The game
 * starts once with the GameStateServiceTest setup, and each test begins back on the harbour
 * screen. Tests change the gold on the shared profile, call screen controllers through _game.run,
 * and step the game so that Nifty can finish a screen change before the current screen is checked.
 * The profile carries over between tests, so each test that spends gold first sets the amount it
 * needs.
 */
package de.talneBex.pirateHell.harbour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jme3.scene.Node;
import com.jme3.scene.Spatial.CullHint;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.talneBex.pirateHell.HeadlessGame;
import de.talneBex.pirateHell.PlayersFiles;
import de.talneBex.pirateHell.controller.HarbourStateController;
import de.talneBex.pirateHell.controller.ScreenShipController;
import de.talneBex.pirateHell.controller.ScreenTownController;
import de.talneBex.pirateHell.controller.SequenceController;
import de.talneBex.pirateHell.controller.UpgradePanelController;
import de.talneBex.pirateHell.core.PirateApp;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.data.ShipUpgradeValues;
import de.talneBex.pirateHell.model.SequenceManager;
import de.talneBex.pirateHell.model.profile.BuildingConfig;
import de.talneBex.pirateHell.model.profile.PlayerProfile;
import de.talneBex.pirateHell.service.GameStateService;
import de.talneBex.pirateHell.service.GameStateServiceTest;
import de.talneBex.pirateHell.service.GuiCreationService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * the harbour as GameStateServiceTest opens it: a debug profile with 50000 gold
 */
public class HarbourTest {

	@ClassRule
	public static PlayersFiles _playersFiles = new PlayersFiles();

	static HeadlessGame<GameStateServiceTest> _game;
	static Nifty _nifty;
	static HarbourData _harbourData;
	static PlayerProfile _profile;

	@BeforeClass
	public static void startHarbour() throws Exception {
		_game = new HeadlessGame<>(new GameStateServiceTest());
		_nifty = _game.get(GuiCreationService.class)._nifty;
		_harbourData = _game.get(HarbourData.class);
		// The profile is read once, and the tests change this same instance, so gold, buildings
		// and ships carry over from one test to the next.
		_profile = _harbourData._currentProfile;
	}

	@AfterClass
	public static void stop() throws InterruptedException {
		_game.stop();
	}

	@Before
	public void backToTheHarbour() throws Exception {
		// JUnit does not fix the order of tests, so each one starts from the harbour whatever
		// screen the previous test left open.
		gotoScreen("screenHarbour");
	}

	static void gotoScreen(String id) throws Exception {
		// The cast requires the screen now shown to be controlled by a HarbourStateController.
		_game.run(() -> ((HarbourStateController) _nifty.getCurrentScreen().getScreenController()).gotoScreen(id));
		// Half a second of game time lets Nifty complete the transition before the screen id is
		// compared.
		_game.step(0.5f);
		assertEquals(id, _game.currentScreen());
	}

	static String text(String id) throws Exception {
		// This reads the text as it was set on the element, looked up by id on the current screen.
		return _game.run(() -> _nifty.getCurrentScreen().findElementById(id).getRenderer(TextRenderer.class).getOriginalText());
	}

	@Test
	public void harbourShowsTheGoldAndLeadsToTownShipAndMissions() throws Exception {
		// The label is "gold: " followed by the amount, so 50000 gold shows as "gold: 50000".
		assertEquals("gold: " + _profile._amountGold, text("goldAmountText"));
		// the ship model's hull and rig are both shrunk to the ship scale
		assertEquals(PirateApp.SHIP_SCALE, _harbourData._currentShipModel.getChild("ship").getLocalScale().x, 0f);
		assertEquals(PirateApp.SHIP_SCALE, _harbourData._currentShipModel.getChild("ship_rig").getLocalScale().x, 0f);
		// Each jump starts from the screen the previous one opened, so the town and ship screens
		// must also be able to switch screens.
		gotoScreen("screenTown");
		gotoScreen("screenShip");
		gotoScreen("screenMission");
	}

	@Test
	public void aBuildingIsBuiltWhenTheGoldIsEnoughAndRefusedWhenNot() throws Exception {
		gotoScreen("screenTown");
		ScreenTownController town = (ScreenTownController) _nifty.getCurrentScreen().getScreenController();
		Node tavern = (Node) _harbourData._town.getChild("tavern");

		_game.run(() -> {
			// The gold is set between selecting the tavern and building it, so processBuild sees
			// only 10 gold.
			town.processBuildButtonClick("tavern", "1");
			_profile._amountGold = 10;
			town.processBuild();
			return true;
		});
		assertEquals("Not enough gold", text("buildCostText"));
		assertNull(_profile._buildings.get(BuildingConfig.TAVERN));
		// A building that has not been built keeps its first child culled.
		assertEquals(CullHint.Always, tavern.getChild(0).getCullHint());

		// Starting with cost + 5 gold, the build must spend exactly getCost(0) to leave 5; the
		// tavern selection from the first run is still the one that gets built.
		int cost = BuildingConfig.TAVERN.getCost(0);
		_game.run(() -> {
			_profile._amountGold = cost + 5;
			town.processBuild();
		});
		assertEquals(5, _profile._amountGold);
		assertEquals(Integer.valueOf(1), _profile._buildings.get(BuildingConfig.TAVERN));
		// Once the tavern is built, its model is no longer always culled.
		assertNotEquals(CullHint.Always, tavern.getChild(0).getCullHint());
	}

	@Test
	public void shipUpgradesCostGoldTheArmoryUnlocksTheRageAttacksAndTheHarbourASecondShip() throws Exception {
		gotoScreen("screenShip");
		_profile._amountGold = 1000;
		// A ship with no sails value yet counts as 0; reading the null Integer directly would fail
		// on unboxing.
		float sails = _profile._currentShip.get(ShipUpgradeValues.SAILS) == null ? 0 : _profile._currentShip.get(ShipUpgradeValues.SAILS);
		UpgradePanelController panel = _game.run(() -> _nifty.getCurrentScreen().findControl("sailsControl", UpgradePanelController.class));
		_game.run(() -> {
			panel.plus();
			return true;
		});
		// One plus step from 1000 gold must leave 1000 minus COST_VALUES[0].
		assertEquals(1000 - ShipUpgradeValues.COST_VALUES[0], _profile._amountGold);
		assertTrue(_profile._currentShip.get(ShipUpgradeValues.SAILS) > sails);

		// Before the armory exists, the heavy shot choice is hidden.
		assertFalse(_game.run(() -> _nifty.getCurrentScreen().findElementById("heavyShotButton").isVisible()));
		gotoScreen("screenTown");
		ScreenTownController town = (ScreenTownController) _nifty.getCurrentScreen().getScreenController();
		// This is enough gold for both buildings, whatever the earlier tests spent.
		_profile._amountGold = 100000;
		_game.run(() -> {
			town.processBuildButtonClick("armory", "1");
			town.processBuild();
			// Each building is selected right before its own processBuild call.
			town.processBuildButtonClick("harbour", "1");
			town.processBuild();
			return true;
		});
		gotoScreen("screenShip");
		ScreenShipController ship = (ScreenShipController) _nifty.getCurrentScreen().getScreenController();
		assertTrue(_game.run(() -> _nifty.getCurrentScreen().findElementById("heavyShotButton").isVisible()));
		_game.run(() -> ship.setRageAttack("HEAVY"));
		assertEquals("HEAVY", _profile._currentShip._rageAttack.name());

		// the harbour brought a second ship
		assertEquals(2, _profile._shipProfiles.size());
		// Held as Object because only its identity is compared.
		Object first = _profile._currentShip;
		// Switching with "1" must make a different ship profile the current one.
		_game.run(() -> ship.performShipSwitch("1"));
		assertNotSame(first, _profile._currentShip);
	}

	@Test
	public void theIntroPlaysAndSkippingItLeadsToTheHarbour() throws Exception {
		// The INTRO state shows the intro screen before the harbour.
		_game.run(() -> _game.get(GameStateService.class).gotoHarbour(_profile, SequenceManager.State.INTRO));
		_game.step(0.5f);
		assertEquals("screenIntro", _game.currentScreen());
		_game.run(() -> ((SequenceController) _nifty.getCurrentScreen().getScreenController()).skipIntro());
		_game.step(0.5f);
		assertEquals("screenHarbour", _game.currentScreen());
	}
}
