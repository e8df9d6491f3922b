/*
 * Plays the duck hunt and the world map in one headless game with the gamepad turned on. Joystick
 * events go straight to the mission input controller rather than through the engine's input
 * manager. The duck hunt test moves the cursor with the stick, then aims by placing the cursor
 * where a ship will be and fires until a ship is dying, and finally checks that the waves stop
 * once the time is up. The world map test sails the ship with the stick and checks that the camera
 * keeps a fixed offset from it.
 */
package de.talneBex.pirateHell.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jme3.input.DefaultJoystickAxis;
import com.jme3.input.DefaultJoystickButton;
import com.jme3.input.event.JoyAxisEvent;
import com.jme3.input.event.JoyButtonEvent;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

import de.talneBex.pirateHell.HeadlessGame;
import de.talneBex.pirateHell.PlayersFiles;
import de.talneBex.pirateHell.controller.MissionInputController;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.data.DuckHuntData;
import de.talneBex.pirateHell.data.HarbourData;
import de.talneBex.pirateHell.data.WorldMapData;
import de.talneBex.pirateHell.model.scene.DuckShip;
import de.talneBex.pirateHell.service.GameStateService;
import de.talneBex.pirateHell.service.GameStateServiceTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * duck hunt and world map called on the running game, played with the gamepad
 */
public class DuckHuntAndWorldMapTest {

	@ClassRule
	public static PlayersFiles _playersFiles = new PlayersFiles();

	static HeadlessGame<GameStateServiceTest> _game;
	static ConfigData _config;
	static MissionInputController _input;

	@BeforeClass
	public static void startGame() throws Exception {
		_game = new HeadlessGame<>(new GameStateServiceTest());
		_config = _game.get(ConfigData.class);
		// This is set before any test runs, so the input controller reads the joystick from the
		// start.
		_config._useGamepad = true;
		_input = _game.get(MissionInputController.class);
	}

	@AfterClass
	public static void stop() throws InterruptedException {
		_game.stop();
	}

	/** the stick, as the input manager hands it to the game's listener */
	static void stick(int axis, float value) throws Exception {
		// A fake axis on the app's input manager with the given index; the tests pass 1 to push
		// the stick fully and 0 to centre it.
		_game.run(() -> _input.onJoyAxisEvent(new JoyAxisEvent(new DefaultJoystickAxis(_game._app.getInputManager(), null, axis, "axis", "axis", true, false, 0), value)));
	}

	static void fire() throws Exception {
		// A press followed by a release, as one click of the configured fire button.
		for (boolean pressed : new boolean[] { true, false }) {
			_game.run(() -> _input.onJoyButtonEvent(new JoyButtonEvent(new DefaultJoystickButton(_game._app.getInputManager(), null, _config._fireButton, "fire", "fire"), pressed)));
		}
	}

	@Test
	public void duckHuntAimsWithTheStickSinksAHitShipAndStopsWhenTheTimeIsUp() throws Exception {
		DuckHuntData data = _game.get(DuckHuntData.class);
		_game.run(() -> _game.get(GameStateService.class).gotoDuckHunt());
		_game.step(0.2f);
		// Three wave lanes and a cannon attached to the scene show that the hunt was set up.
		assertEquals(3, data._waveLanes.size());
		assertNotNull(data._cannon.getParent());

		Vector3f cursor = data._aimingCursor.getLocalTranslation().clone();
		stick(_config._xMoveIndex, 1);
		_game.step(0.5f);
		// The stick is centred again so the cursor stops and does not drift while the test aims.
		stick(_config._xMoveIndex, 0);
		assertTrue(data._aimingCursor.getLocalTranslation().x > cursor.x);

		// This lets the ships move for a while before aiming begins.
		_game.step(2.5f);
		DuckShip hit = null;
		// Up to 40 shots, each followed by a quarter second, which is at most 10 seconds of game
		// time.
		for (int tries = 0; tries < 40 && hit == null; tries++) {
			_game.run(() -> {
				// the cannon shoots at 100 per second through the point where the cursor's ray meets the plane z = 0:
				// aim through that plane at where the ship will be when the ball arrives
				DuckShip target = (DuckShip) data._ships.getChild(0);
				Vector3f cannon = data._cannon.getWorldTranslation();
				Vector3f ship = target.getWorldBound().getCenter().clone();
				// Lead: assuming the ship moves 15 units per second along x in its direction, the
				// ball needs distance/100 seconds, so a ship 50 units away needs 0.5 s and a lead
				// of 7.5 units.
				ship.x += 15 * target._moveDirection * ship.distance(cannon) / 100;
				// The factor cannon.z / (cannon.z - ship.z) is where the line from the cannon to
				// the ship reaches z = 0, so a cannon at z 10 and a ship at z -30 give 0.25 of the
				// way.
				Vector3f onPlane = cannon.add(ship.subtract(cannon).mult(cannon.z / (cannon.z - ship.z)));
				Vector3f onScreen = _game._app.getCamera().getScreenCoordinates(onPlane);
				// The screen x and y become the cursor's local position, so the cursor is placed
				// in screen coordinates.
				data._aimingCursor.setLocalTranslation(onScreen.x, onScreen.y, 0);
			});
			fire();
			_game.step(0.25f);
			for (Spatial s : data._ships.getChildren()) {
				// _dying marks a ship that has been hit.
				if (((DuckShip) s)._dying) {
					hit = (DuckShip) s;
				}
			}
		}
		assertNotNull(hit);

		// With no time left, the hunt ends at the next update.
		_game.run(() -> data._timeLeft = 0);
		_game.step(0.2f);
		Vector3f waves = data._waveLanes.get(0).getLocalTranslation().clone();
		_game.step(0.5f);
		// The waves are sampled after the end and must not move in the following half second.
		assertEquals(waves, data._waveLanes.get(0).getLocalTranslation());
	}

	@Test
	public void worldMapShowsTheMapAndTheShipSailsWithTheStick() throws Exception {
		WorldMapData data = _game.get(WorldMapData.class);
		// The world map is opened with the current profile from the harbour data.
		_game.run(() -> _game.get(GameStateService.class).gotoWorldMap(_game.get(HarbourData.class)._currentProfile));
		_game.step(0.2f);
		assertNotNull(_game._app.getRootNode().getChild("worldmap"));
		Vector3f start = data._playerShip.getLocalTranslation().clone();

		stick(_config._yMoveIndex, 1);
		_game.step(1.5f);
		// Holding the y axis for 1.5 seconds must move the ship by more than one unit.
		assertTrue(data._playerShip.getLocalTranslation().distance(start) > 1);
		// The camera must sit exactly 160 above the ship on y and 60 from it on z; Vector3f
		// equality compares the components.
		assertEquals(data._playerShip.getLocalTranslation().add(0, 160, 60), _game._app.getCamera().getLocation());
	}
}
