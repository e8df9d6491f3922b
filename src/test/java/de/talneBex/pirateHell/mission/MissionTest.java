/*
 * Runs missions in one headless game shared by the class. startMission opens a mission and waits
 * for the HUD screen. playUntil plays a mission by itself: it closes messages, shoots every living
 * enemy from close range and moves the player onto the first pickable. The tests cover winning the
 * tutorial and banking its loot, the setup of every mission key, mouse and escape input, losing a
 * mission, a race built from a custom task list, a terrain of one geometry, and the enemies'
 * attack commands. The profile is shared and changed across tests.
 */
package de.talneBex.pirateHell.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jme3.input.KeyInput;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.export.binary.BinaryExporter;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Box;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.talneBex.pirateHell.HeadlessGame;
import de.talneBex.pirateHell.PlayersFiles;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.controller.MissionStateController;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.data.MissionData;
import de.talneBex.pirateHell.data.MissionKeys;
import de.talneBex.pirateHell.data.Missions;
import de.talneBex.pirateHell.data.ShipKey;
import de.talneBex.pirateHell.data.ShipTypes;
import de.talneBex.pirateHell.factory.CommandFactory;
import de.talneBex.pirateHell.factory.ModelFactory;
import de.talneBex.pirateHell.factory.TaskConfigFactory;
import de.talneBex.pirateHell.model.CannonBallType;
import de.talneBex.pirateHell.model.Mission;
import de.talneBex.pirateHell.model.SequenceManager;
import de.talneBex.pirateHell.model.command.CommandBasicAttack;
import de.talneBex.pirateHell.model.command.CommandHeavyBroadside;
import de.talneBex.pirateHell.model.command.CommandMeteorRain;
import de.talneBex.pirateHell.model.profile.PlayerProfile;
import de.talneBex.pirateHell.model.scene.AIShip;
import de.talneBex.pirateHell.model.scene.BasicShip;
import de.talneBex.pirateHell.model.task.TaskBringemHell;
import de.talneBex.pirateHell.model.task.TaskRace;
import de.talneBex.pirateHell.service.GameStateService;
import de.talneBex.pirateHell.service.GameStateServiceTest;
import de.talneBex.pirateHell.service.GuiCreationService;
import de.talneBex.pirateHell.service.ShipActionService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

public class MissionTest {

	@ClassRule
	public static PlayersFiles _playersFiles = new PlayersFiles();

	static HeadlessGame<GameStateServiceTest> _game;
	static Nifty _nifty;
	static MissionData _missionData;
	static PlayerProfile _profile;

	@BeforeClass
	public static void startHarbour() throws Exception {
		_game = new HeadlessGame<>(new GameStateServiceTest());
		_nifty = _game.get(GuiCreationService.class)._nifty;
		_missionData = _game.get(MissionData.class);
		// The current profile from the harbour data; missions won or lost here update this same
		// object.
		_profile = _game.get(HarbourData.class)._currentProfile;
	}

	@AfterClass
	public static void stop() throws InterruptedException {
		_game.stop();
	}

	static void startMission(MissionKeys key) throws Exception {
		startMission(_game.get(Missions.class).get(key));
	}

	static void startMission(Mission mission) throws Exception {
		_game.run(() -> _game.get(GameStateService.class).gotoMission(mission));
		waitForScreen("screenHud");
	}

	/** Nifty refuses to change the screen while a change is under way */
	static void waitForScreen(String id) throws Exception {
		// At most 40 steps of 0.25 s, which is 10 seconds of game time, before the assertion
		// fails.
		for (int i = 0; i < 40 && !id.equals(_game.currentScreen()); i++) {
			_game.step(0.25f);
		}
		assertEquals(id, _game.currentScreen());
	}

	static boolean visible(String id) throws Exception {
		return _game.run(() -> _nifty.getCurrentScreen().findElementById(id).isVisible());
	}

	static MissionStateController hud() {
		return _missionData._missionStateController;
	}

	/** plays until the condition holds: reads every message, sinks every enemy with a cannon ball, sails to the gold */
	static void playUntil(Callable<Boolean> done, float seconds) throws Exception {
		ShipActionService shipActions = _game.get(ShipActionService.class);
		// The condition is checked before each quarter-second step, so if it already holds nothing
		// is played.
		for (float t = 0; t < seconds && !done.call(); t += 0.25f) {
			if (visible("messageLayer")) {
				// Any open message is closed before this frame's shots.
				_game.run(() -> hud().continueGame());
			}
			_game.run(() -> {
				for (Spatial s : _missionData._ships.getChildren()) {
					// Only ships with health left are shot, so a ship that is already sinking
					// draws no more fire.
					if (s instanceof BasicShip && ((BasicShip) s)._currentHealth > 0) {
						// A flat unit direction from the player to the enemy; y is zeroed before
						// normalizing, so a difference in height does not tilt the shot.
						Vector3f direction = s.getWorldTranslation().subtract(_missionData._playerShip.getWorldTranslation()).setY(0).normalizeLocal();
						// The shot starts 6 units short of the enemy, on the player's side and at
						// height 1, so it reaches the enemy almost at once from any distance.
						Vector3f from = s.getWorldTranslation().subtract(direction.mult(6)).setY(1);
						shipActions.fireOneShot(from, new Quaternion().lookAt(direction, Vector3f.UNIT_Y), _missionData._ships, 100, CannonBallType.NORMAL, _missionData._playerShip);
					}
				}
				if (_missionData._pickables.getQuantity() > 0) {
					// The player is moved onto the first pickable so that the next step can
					// collect it.
					_missionData._playerShip.setLocalTranslation(_missionData._pickables.getChild(0).getLocalTranslation());
				}
			});
			_game.step(0.25f);
		}
	}

	@Test
	public void theTutorialIsWonByItsTasksAndTheLootGoesToTheProfile() throws Exception {
		// The campaign progress is reset so that the tutorial is the current mission and winning
		// it moves the index to 1.
		_profile._currentMissionIndex = 0;
		int gold = _profile._amountGold;
		startMission(MissionKeys.C1M1_TUTORIAL);
		assertTrue(_missionData._terrain.getQuantity() > 0);

		playUntil(() -> _missionData._taskList.peek() instanceof TaskBringemHell, 20);
		TaskBringemHell kill = (TaskBringemHell) _missionData._taskList.peek();
		// The task kept in kill lets its kill count be checked after it has left the head of the
		// list.
		playUntil(() -> _missionData._taskList.peek() != kill, 40);
		assertTrue(kill._killedInThisTask >= 3);

		playUntil(() -> visible("victoryLayer"), 60);
		int loot = _missionData._playerShip._currentLoot;
		assertTrue(loot >= 20);
		// Stopping the campaign after a victory must add exactly the loot to the gold and advance
		// the mission index.
		_game.run(() -> hud().stopCampaign());
		_game.step(1);
		assertEquals("screenHarbour", _game.currentScreen());
		assertEquals(gold + loot, _profile._amountGold);
		assertEquals(1, _profile._currentMissionIndex);
	}

	@Test
	public void everyMissionSetsUpItsSceneAndTasks() throws Exception {
		// no frame runs: the pointing arrows of the later tasks need a window (PointingArrowController reads the Display)
		for (MissionKeys key : MissionKeys.values()) {
			// Each mission is entered inside one run with no step in between, so only the setup
			// done by gotoMission itself is checked.
			_game.run(() -> {
				_game.get(GameStateService.class).gotoMission(_game.get(Missions.class).get(key));
				assertTrue(key.name(), _missionData._terrain.getQuantity() > 0 && _missionData._playerShip.getParent() != null);
				assertTrue(key.name(), !_missionData._taskList.isEmpty());
			});
		}
		// Stepping here completes the screen change started by the last gotoMission.
		waitForScreen("screenHud");
		// The NONE state returns to the harbour without playing a sequence.
		_game.run(() -> _game.get(GameStateService.class).gotoHarbour(_profile, SequenceManager.State.NONE));
		waitForScreen("screenHarbour");
	}

	@Test
	public void theMouseFiresEscapePausesAndALostMissionLeadsBackToTheHarbour() throws Exception {
		startMission(MissionKeys.C1M4_THREEISLANDS);
		// The test plays until the kill task is reached before it tries the input.
		playUntil(() -> _missionData._taskList.peek() instanceof TaskBringemHell, 10);

		MissionInputController input = _game.get(MissionInputController.class);
		// a broadside with the left mouse button, then the reload
		_game.run(() -> input.onMouseButtonEvent(new MouseButtonEvent(0, true, 0, 0)));
		_game.step(0.5f);
		assertTrue(_missionData._shots.getQuantity() > 0);
		assertTrue(_missionData._playerShip._currentReloadTime > 0);

		// A release of escape with no character and no repeat is what toggles the pause.
		_game.run(() -> input.onKeyEvent(new KeyInputEvent(KeyInput.KEY_ESCAPE, '\0', false, false)));
		_game.step(0.5f);
		assertTrue(_game._app._paused);
		assertTrue(visible("pauseLayer"));
		_game.run(() -> hud().continueGame());
		_game.step(0.5f);
		assertTrue(!_game._app._paused);

		int gold = _profile._amountGold;
		_game.run(() -> {
			// Loot of 77 together with negative health must end the mission in a loss at the next
			// update.
			_missionData._playerShip._currentLoot = 77;
			_missionData._playerShip._currentHealth = -1;
		});
		_game.step(0.5f);
		assertTrue(visible("looseLayer"));
		_game.run(() -> hud().endInLoose());
		_game.step(1);
		assertEquals("screenHarbour", _game.currentScreen());
		// On a loss the gold grows by _additionalGold, not by the 77 loot.
		assertEquals(gold + _profile._additionalGold, _profile._amountGold);
	}

	@Test
	public void aRaceWithoutMinesAndBoostersAndATerrainOfOneGeometryRun() throws Exception {
		// The race mission's tasks are copied, and the race task is replaced by one built only
		// from its spots and checkpoints, with null for the mines and boosters.
		Mission plainRace = new Mission(MissionKeys.C2M3_RACE).missionFiles("C2M3_race");
		for (HashMap<Object, Object> task : _game.get(Missions.class).get(MissionKeys.C2M3_RACE)._tasks) {
			plainRace.addTask("race".equals(task.get("name"))
					? TaskConfigFactory.taskRace(350, null, null, (List) task.get("raceSpots"), (List) task.get("checkPoints")) : task);
		}
		startMission(plainRace);
		playUntil(() -> _missionData._taskList.peek() instanceof TaskRace, 10);
		_game.step(5); // 3, 2, 1, GO! and the race runs
		assertTrue(_missionData._taskList.peek() instanceof TaskRace);
		// Once the countdown has finished, its text stays at "GO!".
		assertEquals("GO!", _game.run(() -> _nifty.getCurrentScreen().findElementById("counterText").getRenderer(TextRenderer.class).getOriginalText()));

		// A temporary mission folder beside the real assets; it is removed in the finally block.
		Path folder = Paths.get("assetsDir/missionFiles/oneGeometry");
		Files.createDirectories(folder);
		try {
			for (String file : new String[] { "terrain.j3m", "polylist.bin", "treeList.bin" }) {
				// The tutorial's other mission files are reused, so only terrain.j3o differs.
				Files.copy(Paths.get("assetsDir/missionFiles/tutorial", file), folder.resolve(file));
			}
			// The terrain is a single Geometry instead of a node, named island so the loaded scene
			// can be checked.
			BinaryExporter.getInstance().save(new Geometry("island", new Box(20, 2, 20)), new File(folder.toFile(), "terrain.j3o"));
			Mission mission = new Mission(MissionKeys.C1M1_TUTORIAL).missionFiles("oneGeometry").addTask(TaskConfigFactory.taskWait(60));
			startMission(mission);
			assertEquals("island", _missionData._terrain.getChild(0).getName());
		} finally {
			// The files are deleted first, because Files.delete fails on a folder that is not
			// empty.
			for (File f : folder.toFile().listFiles()) {
				f.delete();
			}
			Files.delete(folder);
		}
	}

	@Test
	public void enemiesTurnAlikeEverywhereFireTheirMortarsAndTryTheirBroadsideBeforeTheMeteorRain() throws Exception {
		startMission(MissionKeys.C1M4_THREEISLANDS);
		ModelFactory models = _game.get(ModelFactory.class);
		CommandFactory commands = _game.get(CommandFactory.class);
		ShipTypes types = _game.get(ShipTypes.class);
		// Everything runs inside one call, so no frame updates the ships between the commands.
		_game.run(() -> {
			// the same attack at the origin and far from it
			float[] heading = new float[2];
			for (int i = 0; i < 2; i++) {
				AIShip ship = models.createAIShip(types.get(ShipKey.BRIGG));
				Node target = new Node();
				// The second ship and its target are shifted by 100 on x and z, which keeps the
				// same 20, 20 offset between them.
				ship.setLocalTranslation(i * 100, 0, i * 100);
				target.setLocalTranslation(i * 100 + 20, 0, i * 100 + 20);
				CommandBasicAttack attack = commands.createAttackCommand(ship, target);
				for (int frame = 0; frame < 10; frame++) {
					// Ten updates of 0.1 s give one second of turning.
					attack.execute(0.1f);
				}
				// Index 1 of toAngles is the rotation around y, the heading.
				heading[i] = ship.getLocalRotation().toAngles(null)[1];
			}
			assertEquals(heading[0], heading[1], 0.01f);

			AIShip mortarShip = models.createAIShip(types.get(ShipKey.BRIGG));
			Node victim = new Node();
			victim.setLocalTranslation(50, 0, 0);
			int shots = _missionData._shots.getQuantity();
			commands.createCommandMortarShot(mortarShip, victim, -1, 3).execute(0.1f);
			// One execution must add exactly 3 shots to the scene.
			assertEquals(shots + 3, _missionData._shots.getQuantity());

			// out of range: the broadside is tried for 8 seconds, then the meteor rain comes
			AIShip boss = models.createAIShip(types.get(ShipKey.BOSS_ALCHEMIST));
			Node far = new Node();
			far.setLocalTranslation(5000, 0, 0);
			// A target 5000 units away is out of reach of the broadside.
			CommandHeavyBroadside heavy = commands.createCommandHeavyBroadside(boss, far, 0);
			boss.setCommand(heavy);
			heavy.prepare();
			heavy.execute(0.5f);
			heavy.execute(0.5f);
			// After one second the broadside must still be the boss's current command.
			assertSame(heavy, boss.getCommands().get(0));
			// Up to 40 more updates of 0.5 s, which is 20 seconds, for the command to give way.
			for (int frame = 0; frame < 40 && boss.getCommands().get(0) == heavy; frame++) {
				heavy.execute(0.5f);
			}
			assertTrue(boss.getCommands().get(0) instanceof CommandMeteorRain);
		});
	}
}
