/*
 * Checks what the main menu leaves on disk across restarts. Options saved by one wired game must
 * be read by a second wired game, and a profile created by a new game must be written when the
 * game stops and then read back by a fresh wiring. wiredGame builds the component graph without
 * starting the app, which is enough for the file service. The profile test runs a headless game
 * instead, so that the harbour and intro screens can be reached.
 */
package de.talneBex.pirateHell.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jme3.input.KeyInput;
import com.jme3.system.AppSettings;

import de.talneBex.pirateHell.HeadlessGame;
import de.talneBex.pirateHell.PlayersFiles;
import de.talneBex.pirateHell.core.ApplicationContext;
import de.talneBex.pirateHell.core.PirateAppImpl;
import de.talneBex.pirateHell.data.ConfigData;
import de.talneBex.pirateHell.model.profile.PlayerProfile;
import de.talneBex.pirateHell.service.FileService;
import de.talneBex.pirateHell.service.GameStateService;
import de.talneBex.pirateHell.service.GameStateServiceTest;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * the main menu's jobs that reach past its screen: options and profiles kept over a restart, a new game
 */
public class MainMenuTest {

	@ClassRule
	public static PlayersFiles _playersFiles = new PlayersFiles();

	/**
	 * Each call wires a new set of components, so the second game shares nothing with the first
	 * except the files on disk.
	 */
	static PirateAppImpl wiredGame() throws Exception {
		ApplicationContext context = new ApplicationContext();
		PirateAppImpl app = new PirateAppImpl();
		context._components.add(app);
		context.wireGameComponents();
		return app;
	}

	@Test
	public void optionsWrittenOnExitAreReadAtTheNextStart() throws Exception {
		PirateAppImpl first = wiredGame();
		first._configData._input_forward = KeyInput.KEY_UP;
		first._configData._useGamepad = true;
		// The key and gamepad settings set just above must also be written by this call, since the
		// next game reads them back from the file.
		first._fileService.saveOptions(true, 1024, 768, 16, 75, 0.25f, 0.5f, true, false);

		PirateAppImpl next = wiredGame();
		AppSettings settings = new AppSettings(true);
		// One load fills three targets: the window settings, the audio volumes and the config
		// data.
		next._fileService.loadOptions(settings, next._audioService, next._configData);
		assertEquals(1024, settings.getWidth());
		assertEquals(768, settings.getHeight());
		assertTrue(settings.isFullscreen());
		assertEquals(0.25f, next._audioService.getVolumeMusic(), 0f);
		assertEquals(0.5f, next._audioService.getVolumeSound(), 0f);
		ConfigData config = next._configData;
		assertFalse(config._useBloom);
		assertTrue(config._useGamepad);
		assertEquals(KeyInput.KEY_UP, config._input_forward);
	}

	@Test
	public void aNewGameMakesAProfileThatIsSavedOnExitAndReadAtTheNextStart() throws Exception {
		// The profile file is removed so that loading finds nothing; PlayersFiles restores the
		// original after the class.
		Files.deleteIfExists(Paths.get(FileService.PROFILE_FILE_PATH));
		HeadlessGame<GameStateServiceTest> game = new HeadlessGame<>(new GameStateServiceTest());
		game._app._profiles = game._app._fileService.loadPlayerProfiles(); // as PirateApp.start
		// With no file, loading gives null rather than an empty list, so the test supplies the
		// empty list itself.
		assertEquals(null, game._app._profiles);
		game._app._profiles = new ArrayList<>();

		// the harbour without a new game: no profile, no intro
		game.run(() -> game.get(GameStateService.class).gotoHarbour(false));
		game.step(0.5f);
		assertEquals("screenHarbour", game.currentScreen());
		assertEquals(0, game._app._profiles.size());

		// new game, as MainMenuController.startNewGame
		game.run(() -> game.get(GameStateService.class).gotoHarbour(true));
		game.step(0.5f);
		assertEquals("screenIntro", game.currentScreen());
		assertEquals(1, game._app._profiles.size());
		PlayerProfile profile = game._app._profiles.get(0);
		// The gold is changed after the profile was created, so reading 123 back shows the profile
		// was written at stop and not at creation.
		profile._amountGold = 123;
		game.stop();

		ArrayList<PlayerProfile> read = wiredGame()._fileService.loadPlayerProfiles();
		assertEquals(1, read.size());
		assertEquals(123, read.get(0)._amountGold);
		// The ship type is compared through its model name, because the profile read from disk
		// holds its own objects.
		assertEquals(profile._currentShip._type._modelName, read.get(0)._currentShip._type._modelName);
	}
}
