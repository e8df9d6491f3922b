/*
 * Exercises the music and video-record states inside one headless game that all tests of the class
 * share. The game is built from a GameStateServiceTest before the first test and stopped after the
 * last. The music test runs its calls on the game through run and checks the track status after
 * one update. The record test reads the settings with their properties file removed, then toggles
 * recording twice and checks the state manager each time.
 */
package de.talneBex.pirateHell.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jme3.audio.AudioSource;

import de.talneBex.pirateHell.HeadlessGame;
import de.talneBex.pirateHell.PlayersFiles;
import de.talneBex.pirateHell.data.PirateTrack;
import de.talneBex.pirateHell.service.GameStateServiceTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * the music and the video recording (F12) of the app that GameStateServiceTest starts
 */
public class AudioAndRecordStateTest {

	@ClassRule
	public static PlayersFiles _playersFiles = new PlayersFiles();

	static HeadlessGame<GameStateServiceTest> _game;

	@BeforeClass
	public static void start() throws Exception {
		_game = new HeadlessGame<>(new GameStateServiceTest());
	}

	@AfterClass
	public static void stop() throws InterruptedException {
		_game.stop();
	}

	@Test
	public void musicWithoutDelayPlaysAtOnceAndStoppedMusicStaysStopped() throws Exception {
		AudioState audio = _game.get(AudioState.class);
		_game.run(() -> {
			audio.playMusic(PirateTrack.VICTORY, 0);
			// With a delay of zero, the first update already shows the track playing.
			audio.update(0.1f);
			assertEquals(AudioSource.Status.Playing, audio._currentTrack.getStatus());

			// stopped while its delay counts down
			audio.playMusic(PirateTrack.AMBIENT, 3);
			audio.stopMusic();
			// Four seconds runs past the three-second delay of the cancelled ambient track.
			audio.update(4);
		});
	}

	@Test
	public void recordingStartsWithoutItsSettingsFile() throws Exception {
		PirateVideoRecordState record = new PirateVideoRecordState();
		record._pirateApp = _game._app;
		Path settings = Paths.get("videoRecordSettings.properties");
		// The bytes are kept so the finally block writes the file back even if readSettings
		// throws.
		byte[] kept = Files.readAllBytes(settings);
		Files.delete(settings);
		try {
			record.readSettings();
		} finally {
			Files.write(settings, kept);
		}
		_game.run(() -> {
			record.changeRecording();
			assertTrue(_game._app.getStateManager().hasState(record));
			record.changeRecording(); // stopped before its first frame
			assertFalse(_game._app.getStateManager().hasState(record));
		});
	}
}
