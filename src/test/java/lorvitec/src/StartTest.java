/*
 * Checks a first run after clean(): the default settings.ini text, the files and folders created,
 * the sound-loading log line and the rendered splash screen. It then clicks through to the start
 * menu, waits for its five buttons, and checks that the master volume matches the 1.0 written to
 * the file.
 */
package lorvitec.src;

import java.io.File;

import org.junit.jupiter.api.Test;

import static lorvitec.src.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

class StartTest {

	@Test
	void firstRunCreatesItsFilesShowsTheLoadingScreenAndContinueLeadsToTheStartMenu() throws Exception {
		clean();
		start();

		assertEquals("volume:1.0;\nfps-cap:60;\nvsync:1;\nshadows:1;\nbrightness:0.0;\ncontrast:1.0;\n", read("settings.ini"));
		for (String name : new String[] {"log.txt", "error.txt", "scores.txt", "characters/characters.gef"})
			assertTrue(new File(RUN_FOLDER, name).isFile(), name);
		assertTrue(new File(RUN_FOLDER, "mods").isDirectory());
		assertTrue(new File(RUN_FOLDER, "screenshots").isDirectory());
		assertTrue(read("log.txt").contains("Done loading sounds!"));
		assertFalse(onRender(SplashScreen.class).isEmpty());

		clickUntil("the start menu", 640, 84, () -> Render.getCurrentView() instanceof StartMenu);
		for (String text : new String[] {"Begin Game", "Characters", "Settings", "Mods", "Exit"})
			waitFor(text, () -> button(text) != null);
		assertEquals(1.0f, Lorvitec.getSoundSystem().getMasterVolume());
	}
}
