/*
 * Builds a mods folder with three mod folders and a stray text file, writes a characters file,
 * then starts the game once for both ordered tests. The demo mod compiles a Mod subclass whose
 * onInitialize stores its name in a system property and registers the shared RECORDER with the
 * game's event listener. The broken mod names a class that has no class file, and the failing
 * mod's onInitialize throws. Test 1 checks the load log and the Mods menu. Test 2 plays three
 * games and then checks what RECORDER has collected.
 */
package lorvitec.src;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.tools.ToolProvider;

import lorvitec.io.Encrypt;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static lorvitec.src.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ModsTest {

	/** The receiver that the test's mod registers. */
	public static class Recorder extends EventReceiver {
		/**
		 * The test thread reads these lists while events are being added to them, so both are
		 * synchronized lists; events keeps every Event received, and seen keeps a short text form
		 * of each.
		 */
		final List<Event> events = Collections.synchronizedList(new ArrayList<>());
		final List<String> seen = Collections.synchronizedList(new ArrayList<>());

		@Override
		public void onEventReceive(Event e) {
			// A null event is still added to events, which is what lets test 2 assert that none
			// arrived; seen takes the simple class name of the view, else the being, else the
			// visible, else an empty string, so a change to the mods menu is noted as
			// "VIEW_CHANGED ModsMenu".
			events.add(e);
			// The view event reads the current view, so it is noted on receipt.
			if (e != null)
				seen.add(e.getEventType() + " " + (e.getView() != null ? e.getView().getClass().getSimpleName() : e.getBeing() != null ? e.getBeing().getClass().getSimpleName()
						: e.getVisible() != null ? e.getVisible().getClass().getSimpleName() : ""));
		}
	}

	/**
	 * Public and static so the mod source compiled below can name it as
	 * lorvitec.src.ModsTest.RECORDER; the mod registers this same instance, so the asserts read
	 * the events it got.
	 */
	public static final Recorder RECORDER = new Recorder();

	static final File MODS = new File(RUN_FOLDER, "mods");

	@BeforeAll
	static void startGameWithMods() throws Exception {
		clean();
		File demo = new File(MODS, "demo");
		File source = new File(demo, "src/demo/DemoMod.java");
		source.getParentFile().mkdirs();
		Files.writeString(source.toPath(), "package demo;\n"
				+ "public class DemoMod extends lorvitec.src.Mod {\n"
				+ "    public void onInitialize() {\n"
				+ "        System.setProperty(\"demo.initialized\", getName());\n"
				+ "        lorvitec.src.Lorvitec.getEventListener().registerEventReceiver(lorvitec.src.ModsTest.RECORDER);\n"
				+ "    }\n"
				+ "}\n");
		new File(demo, "classes").mkdirs();
		// Compiles against the test's own class path so that Mod, Lorvitec and ModsTest resolve,
		// and writes into demo/classes; a return of 0 means success, and a runtime without a
		// system compiler fails here.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), "-d", new File(demo, "classes").getPath(), source.getPath()));
		// The key is written Name here and name in the other two info files; test 1 expects this
		// mod to load as Demo Mod, version 1.2.
		Files.writeString(new File(demo, "main_class.info").toPath(), "Name: Demo Mod;\nmain-class: demo.DemoMod;\nauthor: Someone;\nversion: 1.2;\n");

		File broken = new File(MODS, "broken");
		new File(broken, "classes").mkdirs();
		// Its classes folder stays empty, so broken.Missing cannot be found and test 1 expects a
		// failure line naming this folder.
		Files.writeString(new File(broken, "main_class.info").toPath(), "name: Broken;\nmain-class: broken.Missing;\nauthor: Someone;\nversion: 0.1;\n");
		File failing = new File(MODS, "failing");
		File failingSource = new File(failing, "src/failing/FailingMod.java");
		failingSource.getParentFile().mkdirs();
		new File(failing, "classes").mkdirs();
		Files.writeString(failingSource.toPath(), "package failing;\n"
				+ "public class FailingMod extends lorvitec.src.Mod {\n"
				+ "    public void onInitialize() {\n"
				+ "        throw new IllegalStateException(\"not today\");\n"
				+ "    }\n"
				+ "}\n");
		// This mod compiles, but its onInitialize throws, and test 1 expects it to be logged as
		// failed and left out of getAllMods.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), "-d", new File(failing, "classes").getPath(), failingSource.getPath()));
		Files.writeString(new File(failing, "main_class.info").toPath(), "name: Failing;\nmain-class: failing.FailingMod;\nauthor: Someone;\nversion: 0.2;\n");
		// A plain file among the mod folders; test 1's count of exactly one mod covers it.
		Files.writeString(new File(MODS, "notes.txt").toPath(), "not a mod");

		new File(RUN_FOLDER, "characters").mkdirs();
		Files.write(new File(RUN_FOLDER, "characters/characters.gef").toPath(), Encrypt.encrypt(
				"CHARACTER=HERO;HEALTH:12.0,SPEED:0.75,ACCURACY:0.75,HEALTH_FACTOR:0.75,LEVEL:0,METADATA:INVINCIBLE=TRUE_&&end".getBytes()));
		// Started once here, so both tests share one running game and test 2 goes on from where
		// test 1 ends.
		start();
	}

	@Test
	@Order(1)
	void aModIsLoadedAndListedAndABrokenOneIsLoggedAndPassedOver() {
		String log = read("log.txt");
		assertTrue(log.contains("Demo Mod version 1.2 has been successfully loaded!"), log);
		assertTrue(log.contains("Failed to load mod from folder " + new File(MODS, "broken").getAbsolutePath() + "!"), log);
		assertTrue(log.contains("Failed to load mod from folder " + new File(MODS, "failing").getAbsolutePath() + "!"), log);
		assertEquals("Demo Mod", System.getProperty("demo.initialized"));
		assertEquals(1, ModLoader.getAllMods().size());
		// Padded and in lower case, yet expected to find "Demo Mod".
		assertNotNull(ModLoader.getModByName(" demo mod "));

		clickUntil("the start menu", 640, 84, () -> Render.getCurrentView() instanceof StartMenu && button("Mods") != null);
		clickButton("Mods", () -> Render.getCurrentView() instanceof ModsMenu && showsText("Demo Mod - v1.2"));
		clickButton("Back", () -> Render.getCurrentView() instanceof StartMenu && button("Begin Game") != null);
		waitFor("the view events", () -> RECORDER.seen.contains("VIEW_CHANGED ModsMenu") && RECORDER.seen.contains("VIEW_CHANGED StartMenu"));
		// The loading screen was shown before the receiver took effect, so its events are not delivered later.
		assertFalse(RECORDER.seen.contains("VISIBLE_ADDED SplashScreen"), RECORDER.seen.toString());
	}

	@Test
	@Order(2)
	void theRegisteredReceiverGetsEveryEventWholeThroughGamesAndPauses() {
		// Each round goes through game-mode choice, Arcade, Play until a Zombie is rendered, pause
		// with Escape, and Main Menu until the game mode is back to NONE; three rounds show that
		// the receiver keeps getting events over repeated games and pauses.
		for (int game = 0; game < 3; game++) {
			clickButton("Begin Game", () -> Render.getCurrentView() instanceof GamemodeMenu && button("Arcade") != null);
			clickButton("Arcade", () -> button("Play") != null);
			clickButton("Play", () -> !onRender(Zombie.class).isEmpty());
			press("Escape");
			waitFor("the pause menu", () -> showsText("Paused"));
			clickButton("Main Menu", () -> button("Begin Game") != null && Game.getGameMode() == Game.NONE);
		}
		waitFor("the spawn events", () -> RECORDER.seen.contains("BEING_SPAWNED Zombie") && RECORDER.seen.contains("VIEW_CHANGED GamemodeMenu"));
		// Holds only because Recorder adds null events to events as well.
		assertFalse(RECORDER.events.contains(null));
		assertTrue(Lorvitec.getEventListener().isAlive());
	}
}
