/*
 * Launches the game as a program of its own in a temporary folder that holds one stored character,
 * clicks until the program ends, and checks that it exits with status 0, logs that it saved and
 * halted, and rewrites the character with its stats filled in.
 */
package lorvitec.src;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import lorvitec.io.Encrypt;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static lorvitec.src.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

class ExitTest {

	@Test
	void exitOnTheStartMenuSavesTheCharactersAndEndsWithStatusZero(@TempDir Path folder) throws Exception {
		File characters = folder.resolve("characters/characters.gef").toFile();
		characters.getParentFile().mkdirs();
		// The file is written encoded, as the game stores it.
		Files.write(characters.toPath(), Encrypt.encrypt("CHARACTER=ZED;LEVEL:3".getBytes()));
		Process game = launch(folder.toFile());
		File log = folder.resolve("log.txt").toFile();
		waitFor("the sounds to load", () -> log.isFile() && new String(read(log)).contains("Done loading sounds!"));
		long deadline = System.currentTimeMillis() + 60_000;
		// Clicks the Continue point and then a second point every two seconds until the program
		// ends or a minute passes, since early clicks may arrive before the menus are up.
		while (game.isAlive() && System.currentTimeMillis() < deadline) {
			click(640, 84);
			click(640, 720 - 440);
			game.waitFor(2, TimeUnit.SECONDS);
		}
		assertFalse(game.isAlive(), "the game is still running");
		assertEquals(0, game.exitValue());
		String logText = new String(read(log));
		assertTrue(logText.contains("Saving characters..."));
		assertTrue(logText.contains("Halting game..."));
		// The level of 3 is kept, and the stats missing from the entry are saved with values
		// filled in.
		assertEquals("CHARACTER=ZED;HEALTH:8.0,SPEED:0.75,ACCURACY:0.75,HEALTH_FACTOR:0.75,LEVEL:3,METADATA:null", new String(Encrypt.decrypt(read(characters))));
	}

	/**
	 * Returns no bytes for a file that cannot be read yet, so the waits above keep polling.
	 */
	static byte[] read(File f) {
		try {
			return Files.readAllBytes(f.toPath());
		} catch (Exception ex) {
			return new byte[0];
		}
	}
}
