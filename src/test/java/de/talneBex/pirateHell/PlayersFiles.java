/*
 * Snapshots the options file and the profile file before a test class and writes them back after
 * it, so tests that change either file leave the working directory as it was.
 */
package de.talneBex.pirateHell;

import de.talneBex.pirateHell.service.FileService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.rules.ExternalResource;

/**
 * keeps the player's options and profiles of the working directory while a test class runs the game
 */
public class PlayersFiles extends ExternalResource {

	private final Map<Path, byte[]> _files = new HashMap<>();

	@Override
	protected void before() throws Throwable {
		for (String name : new String[] { FileService.OPTIONS_PATH, FileService.PROFILE_FILE_PATH }) {
			Path p = Paths.get(name);
			// null records that the file was absent, so after deletes whatever the tests created
			// at that path.
			_files.put(p, Files.exists(p) ? Files.readAllBytes(p) : null);
		}
	}

	@Override
	protected void after() {
		try {
			for (Map.Entry<Path, byte[]> e : _files.entrySet()) {
				if (e.getValue() != null)
					Files.write(e.getKey(), e.getValue());
				else
					Files.deleteIfExists(e.getKey());
			}
		} catch (Exception e) {
			// after cannot throw checked exceptions, so a failed restore is rethrown unchecked and
			// fails the class.
			throw new IllegalStateException(e);
		}
	}
}
