package lorvitec.src;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import lorvitec.io.Button;
import lorvitec.io.TextBox;

import org.lwjgl.input.Keyboard;

import paulscode.sound.SoundSystem;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Runs the game in this test JVM (each test class gets a fresh JVM) and drives it as a player
 * would, with xdotool on the X display. The game writes its files in target/, beside
 * target/classes.
 */
public class GameDriver {

	public static final File RUN_FOLDER = new File("target");
	private static final String[] GAME_FILES = {"settings.ini", "log.txt", "error.txt", "scores.txt", "mods", "screenshots", "characters"};

	/** Keeps what the game hands to its SoundSystem, and plays it as the game's own would. */
	public static class RecordingSoundSystem extends SoundSystem {
		public final List<String> music = new ArrayList<>(), played = new ArrayList<>();

		/** Puts a new one in the place of the game's SoundSystem. */
		public static RecordingSoundSystem install() throws ReflectiveOperationException {
			RecordingSoundSystem sound = new RecordingSoundSystem();
			sound.setMasterVolume(Lorvitec.getSoundSystem().getMasterVolume());
			Field field = Lorvitec.class.getDeclaredField("mainSoundSystem");
			field.setAccessible(true);
			field.set(null, sound);
			return sound;
		}

		@Override
		public synchronized void backgroundMusic(String sourcename, URL url, String identifier, boolean toLoop) {
			music.add(sourcename + " " + url);
			super.backgroundMusic(sourcename, url, identifier, toLoop);
		}

		@Override
		public synchronized void quickPlay(boolean priority, URL url, String identifier, boolean toLoop, float x, float y, float z, int attModel, float distOrRoll) {
			played.add(identifier + " " + url);
			super.quickPlay(priority, url, identifier, toLoop, x, y, z, attModel, distOrRoll);
		}
	}

	/** Deletes the files of earlier runs, so that this one is a first run. */
	public static void clean() throws IOException {
		for (String name : GAME_FILES)
			delete(new File(RUN_FOLDER, name));
	}

	static void delete(File f) throws IOException {
		File[] inside = f.listFiles();
		if (inside != null)
			for (File g : inside)
				delete(g);
		Files.deleteIfExists(f.toPath());
	}

	/** The game's thread, when the game runs in this JVM. */
	static Thread game;

	/** Starts the game on a thread of its own and waits for the Continue button. */
	public static void start() {
		game = new Thread(() -> Lorvitec.main(new String[0]), "game");
		game.setDaemon(true);
		game.start();
		waitFor("the Continue button", () -> button("Continue") != null);
	}

	/** Starts the game and clicks Continue, waiting for the start menu. */
	public static void startToMenu() {
		start();
		clickUntil("the start menu", 640, 84, () -> Render.getCurrentView() instanceof StartMenu && button("Exit") != null);
	}

	/**
	 * Starts the game as a program of its own from a copy of target/classes in folder, so that it
	 * writes its files there; for the tests that end the program.
	 */
	public static Process launch(File folder) throws IOException {
		File classes = new File(folder, "classes");
		copy(new File(RUN_FOLDER, "classes"), classes);
		String classPath = classes.getPath();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			if (entry.contains("lwjgl"))
				classPath += File.pathSeparator + entry;
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", classPath, "lorvitec.src.Lorvitec")
				.redirectErrorStream(true).redirectOutput(new File(folder, "output.txt")).start();
	}

	static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (String name : from.list())
				copy(new File(from, name), new File(to, name));
		} else
			Files.copy(from.toPath(), to.toPath());
	}

	/** Draws nothing; runs the tasks handed to onGameThread on the thread that owns the GL context. */
	static class TaskRunner extends Visible {
		final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

		@Override
		public void render() {
			for (Runnable task; (task = tasks.poll()) != null;)
				task.run();
		}

		@Override
		public void tick() {
		}

		@Override
		public void hardTick() {
		}

		@Override
		public float getWidth() {
			return 0;
		}

		@Override
		public float getHeight() {
			return 0;
		}
	}

	static final TaskRunner RUNNER = new TaskRunner();

	/** Runs task on the game's thread, between two frames' drawing, and waits for it. */
	public static void onGameThread(Runnable task) {
		CountDownLatch done = new CountDownLatch(1);
		List<RuntimeException> failed = new ArrayList<>();
		RUNNER.tasks.add(() -> {
			try {
				task.run();
			} catch (RuntimeException ex) {
				failed.add(ex);
			} finally {
				done.countDown();
			}
		});
		waitFor("the game thread", () -> {
			if (!RUNNER.isOnRender())
				Render.add(RUNNER);
			try {
				return done.await(200, TimeUnit.MILLISECONDS);
			} catch (InterruptedException ex) {
				return false;
			}
		});
		if (!failed.isEmpty())
			throw failed.get(0);
	}

	public static <T> T makeOnGameThread(Supplier<T> make) {
		List<T> made = new ArrayList<>();
		onGameThread(() -> made.add(make.get()));
		return made.get(0);
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		waitFor(what, condition, 60);
	}

	public static void waitFor(String what, BooleanSupplier condition, int seconds) {
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < deadline) {
			if (holds(condition))
				return;
			pause(50);
		}
		timedOut(what);
	}

	static RuntimeException lastFailure;

	static void timedOut(String what) {
		fail("Timed out waiting for " + what + (lastFailure != null ? " (last read failed with " + lastFailure + ")" : ""));
	}

	static boolean holds(BooleanSupplier condition) {
		try {
			return condition.getAsBoolean();
		} catch (RuntimeException ex) {
			// The render thread changes the lists while they are read here; read again later.
			lastFailure = ex;
			return false;
		}
	}

	/** Clicks at a game point (origin bottom-left) until the condition holds. */
	public static void clickUntil(String what, int x, int gameY, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 60_000;
		while (System.currentTimeMillis() < deadline) {
			click(x, gameY);
			long settle = System.currentTimeMillis() + 2000;
			while (System.currentTimeMillis() < settle) {
				if (holds(condition))
					return;
				pause(50);
			}
		}
		timedOut(what);
	}

	/** Clicks a button that is on render, by its text. */
	public static void clickButton(String text, BooleanSupplier condition) {
		waitFor("the button " + text, () -> button(text) != null);
		Button b = button(text);
		clickUntil(text + " to act", (int) b.getX(), (int) b.getY(), condition);
	}

	public static void click(int x, int gameY) {
		xdotool("mousemove", "" + x, "" + (Screen.getHeight() - gameY));
		xdotool("mousedown", "1");
		pause(300);
		aFrameLater();
		xdotool("mouseup", "1");
		aFrameLater();
	}

	/**
	 * Waits until the game has run a whole frame after what was just sent, so that it has seen it;
	 * a game in another process, whose frames cannot be seen from here, gets a fixed pause.
	 */
	static void aFrameLater() {
		if (game == null) {
			pause(100);
			return;
		}
		onGameThread(() -> {});
		onGameThread(() -> {});
	}

	public static void moveMouse(int x, int gameY) {
		xdotool("mousemove", "" + x, "" + (Screen.getHeight() - gameY));
	}

	/**
	 * Holds a key (an X key name such as F2 or Escape) until the game has seen it down, and no
	 * longer. The X display may hand a key on later than xdotool returns, so where LWJGL knows the
	 * key's name the game's own key state is awaited; a task on the game thread that sees it has
	 * followed the frame whose key checks saw it too.
	 */
	public static void press(String key) {
		int code = game == null ? Keyboard.KEY_NONE : Keyboard.getKeyIndex(key.toUpperCase());
		xdotool("keydown", key);
		if (code == Keyboard.KEY_NONE)
			aFrameLater();
		else
			waitFor(key + " down", () -> makeOnGameThread(() -> Keyboard.isKeyDown(code)));
		xdotool("keyup", key);
		if (code == Keyboard.KEY_NONE)
			aFrameLater();
		else
			waitFor(key + " up", () -> makeOnGameThread(() -> !Keyboard.isKeyDown(code)));
	}

	public static void xdotool(String... args) {
		List<String> command = new ArrayList<>();
		command.add("xdotool");
		command.addAll(List.of(args));
		try {
			new ProcessBuilder(command).inheritIO().start().waitFor();
		} catch (IOException | InterruptedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** What is on render now, of one type, read from a copy so that the render thread cannot upset the read. */
	public static <T> List<T> onRender(Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Object o : Render.getEntities().toArray())
			if (type.isInstance(o))
				found.add(type.cast(o));
		return found;
	}

	public static Button button(String text) {
		for (Button b : onRender(Button.class))
			if (text.equals(b.getText()))
				return b;
		return null;
	}

	public static boolean showsText(String text) {
		for (TextBox t : onRender(TextBox.class))
			if (text.equals(t.getText()))
				return true;
		return false;
	}

	public static String read(String name) {
		try {
			return new String(Files.readAllBytes(new File(RUN_FOLDER, name).toPath()));
		} catch (IOException ex) {
			return "";
		}
	}

	public static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}
}
