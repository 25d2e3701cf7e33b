/*
 * Starts a fresh game at the start menu and runs three ordered tests on it, each going on from the
 * state the previous one left. Test 1 moves the sliders and toggles in the settings menu and
 * checks that each change reaches both settings.ini and Settings. Test 2 uses the hotkeys for
 * volume, screenshot, FPS box and command box. Test 3 writes settings.ini directly and reads it
 * back with Settings.refresh(), ending with an empty file.
 */
package lorvitec.src;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import lorvitec.io.TextBox;
import lorvitec.io.TextInputBox;
import lorvitec.io.Writer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static lorvitec.src.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsTest {

	@BeforeAll
	static void startGame() throws Exception {
		clean();
		startToMenu();
	}

	/**
	 * Gives true as soon as any rendered TextBox starts with "FPS: ", and false when there is
	 * none.
	 */
	static boolean fpsBoxShown() {
		for (TextBox v : onRender(TextBox.class))
			if (v.getText().startsWith("FPS: "))
				return true;
		return false;
	}

	@Test
	@Order(1)
	void slidersAndTogglesRewriteTheirEntries() throws Exception {
		clickButton("Settings", () -> Render.getCurrentView() instanceof SettingsMenu && button("VSYNC ON") != null);

		// The volume slider spans 384 to 632 and the FPS slider 672 to 920, at y 360 to 384.
		click(384 + 124, 372);
		waitFor("the volume entry", () -> read("settings.ini").contains("volume:0.5;"));
		assertEquals(0.5f, Settings.getVolume());
		assertEquals(0.5f, Lorvitec.getSoundSystem().getMasterVolume());

		// 149 of the 248 pixels is about 60 percent of the way along the FPS slider, which is
		// expected to give a cap of 120.
		click(672 + 149, 372);
		waitFor("the FPS cap entry", () -> read("settings.ini").contains("fps-cap:120;"));
		assertTrue(showsText("FPS Cap: 120"));

		// The label names the current state, so clicking VSYNC ON turns vsync off and writes 0.
		clickButton("VSYNC ON", () -> read("settings.ini").contains("vsync:0;"));
		assertFalse(Settings.getVSyncEnabled());
		clickButton("SHADOWS ON", () -> read("settings.ini").contains("shadows:0;"));
		assertFalse(Settings.getShadowsEnabled());
		// Ends on the start menu, which is where test 2 presses its hotkeys.
		clickButton("Back", () -> Render.getCurrentView() instanceof StartMenu && button("Exit") != null);
	}

	@Test
	@Order(2)
	void hotkeysChangeTheVolumeTakeAScreenshotAndShowTheBoxes() throws Exception {
		float volume = Settings.getVolume();
		press("F9");
		// Starts from the 0.5 left by test 1; F9 lowers the volume by 0.1, and the float result is
		// compared within 0.001 instead of exactly.
		waitFor("a lower volume", () -> Math.abs(Settings.getVolume() - (volume - 0.1f)) < 0.001f);
		// The entry must hold the same float text that getVolume gives, so the file and memory
		// agree.
		assertTrue(read("settings.ini").contains("volume:" + Settings.getVolume() + ";"));
		assertFalse(onRender(VolumeOverlay.class).isEmpty());
		press("F10");
		waitFor("the volume back", () -> Math.abs(Settings.getVolume() - volume) < 0.001f);
		assertTrue(read("settings.ini").contains("volume:" + Settings.getVolume() + ";"));

		press("F2");
		File screenshot = new File(RUN_FOLDER, "screenshots/Screenshot_1.png");
		// Waits until the file both has bytes and can be decoded; ImageIO.read gives null when no
		// reader fits the file, and a read that throws counts as not yet ready.
		waitFor("the screenshot", () -> screenshot.length() > 0 && holds(() -> {
			try {
				return ImageIO.read(screenshot) != null;
			} catch (Exception ex) {
				return false;
			}
		}));
		BufferedImage image = ImageIO.read(screenshot);
		assertEquals(Screen.getWidth(), image.getWidth());
		assertEquals(Screen.getHeight(), image.getHeight());

		press("F3");
		waitFor("the FPS box", SettingsTest::fpsBoxShown);
		press("F3");
		waitFor("no FPS box", () -> !fpsBoxShown());

		// Tab works as a toggle like F3: the first press shows the text input box and the second
		// removes it.
		press("Tab");
		waitFor("the command box", () -> !onRender(TextInputBox.class).isEmpty());
		press("Tab");
		waitFor("no command box", () -> onRender(TextInputBox.class).isEmpty());
	}

	@Test
	@Order(3)
	void settingsFileEntriesAreReadBackAndAnEmptyFileGetsDefaults() throws Exception {
		// The capitalised key with spaces around the colon, and 90.9 for an integer entry, are
		// expected to read back as volume 0.3 and a cap of 90.
		Writer.overwrite(Lorvitec.getSettingsFile(), "Volume : 0.3;\nfps-cap:90.9;\nvsync:0;\nshadows:1;\nbrightness:0.5;\ncontrast:0.8;\n");
		Settings.refresh();
		assertEquals(0.3f, Settings.getVolume());
		assertEquals(90, Settings.getFPSCap());
		assertFalse(Settings.getVSyncEnabled());
		assertTrue(Settings.getShadowsEnabled());
		assertEquals(0.5f, Settings.getBrightness());
		assertEquals(0.8f, Settings.getContrast());

		Writer.overwrite(Lorvitec.getSettingsFile(), "");
		Settings.refresh();
		// An empty file is rewritten with the full set of entries in this order, and Settings then
		// holds those values.
		assertEquals("volume:0.7;\nfps-cap:60;\nvsync:1;\nshadows:1;\nbrightness:1.0;\ncontrast:1.0;\n", read("settings.ini"));
		assertEquals(0.7f, Settings.getVolume());
		assertEquals(60, Settings.getFPSCap());
	}
}
