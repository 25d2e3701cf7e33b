/*
 * Plays one arcade session through the real game, in the order the @Order numbers give, since each
 * test starts from the state the one before left: the first level, shooting, ammo, pickups, the
 * inventory, the next level, pausing, death and replay, and the way back to the main menu. The
 * game runs once for the class, with a recording sound system in place and an invincible character
 * named HERO stored. The tests press keys and click as a player would, and read or change the
 * game's state on the game's own thread.
 */
package lorvitec.src;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;

import lorvitec.io.TextBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static lorvitec.src.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ArcadeTest {

	/**
	 * Put in place after the game reaches its menu; the death test reads the music it records.
	 */
	static RecordingSoundSystem sound;

	@BeforeAll
	static void startGame() throws Exception {
		clean();
		startToMenu();
		sound = RecordingSoundSystem.install();
		// Invincible, so that the zombies cannot end the game before a test means it to; NOTE has
		// an empty value.
		Character.writeCharacter("HERO", new String[] {"HEALTH:12.0", "SPEED:0.75", "ACCURACY:1.0", "HEALTH_FACTOR:0.75", "LEVEL:0", "METADATA:INVINCIBLE=TRUE_&&endNOTE=_&&end"});
		// Reloads the game's character list from the file just written.
		Lorvitec.updateCharacterList();
	}

	/**
	 * The first Player on render, or null before a game has started; play and the replay test wait
	 * for this to become non-null.
	 */
	static Player player() {
		List<Player> players = onRender(Player.class);
		return players.isEmpty() ? null : players.get(0);
	}

	static List<Zombie> zombies() {
		return onRender(Zombie.class);
	}

	static void play() {
		// Each click waits until the next menu's button is drawn, since a click made before that
		// would hit nothing.
		clickButton("Begin Game", () -> Render.getCurrentView() instanceof GamemodeMenu && button("Arcade") != null);
		clickButton("Arcade", () -> button("Play") != null);
		clickButton("Play", () -> player() != null);
	}

	/**
	 * Waits until the given zero-based level is current and has zombies, so level 0 shows as
	 * "level 1" in the message. On a time-out the message adds the level, counts and score seen at
	 * that moment, to show where the game stood.
	 */
	static void waitForLevel(int level) {
		try {
			waitFor("level " + (level + 1), () -> Level.getCurrentLevel() == level && !zombies().isEmpty());
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ": level " + Level.getCurrentLevel() + ", zombies " + zombies().size() + ", arrows " + onRender(ProgressArrow.class).size() + ", bullets " + onRender(Bullet.class).size() + ", score " + player().getScore());
		}
	}

	/**
	 * Fires a bullet from the player onto the target's centre at height 3 and then stops it, so it
	 * stays on the target until the hit is counted.
	 */
	static void layBullet(float damage, Player player, Being target) {
		Bullet bullet = new Bullet(damage, World.generateID(), player);
		bullet.fire(new Vector2f(1, 0), target.getCenterX(), 3, target.getCenterZ());
		bullet.setSpeed(0);
	}

	/**
	 * Invincibility is switched off first, since HERO is stored invincible; the damage equals the
	 * whole health and comes from a fresh zombie, all on the game thread.
	 */
	static void die(Player player) {
		onGameThread(() -> {
			player.setInvincibilityState(false);
			player.damage(player.getHealth(), new Zombie(Zombie.NORMAL, World.generateID()));
		});
	}

	@Test
	@Order(1)
	void playStartsTheMapPlayerTurretZombiesAndHud() {
		play();
		// NOTE was stored with an empty value and must read back as an empty string, not null.
		assertEquals("", player().getMetaDataValue("NOTE"));
		assertEquals(Game.ARCADE, Game.getGameMode());
		assertFalse(onRender(Map.class).isEmpty());
		assertEquals(1, onRender(Turret.class).size());
		// The player starts at the middle of the screen.
		assertEquals(Screen.getWidth() / 2, player().getX());
		assertEquals(Screen.getHeight() / 2, player().getZ());

		waitForLevel(0);
		int count = zombies().size();
		// The first level's zombie count varies from one to four, so only the range is checked.
		assertTrue(count >= 1 && count <= 4, "level 1 has " + count + " zombies");
		// The HUD shows the pistol's 9 loaded and 45 spare bullets, and the level counted from 1.
		waitFor("the HUD", () -> showsText("Pistol: 9/45") && showsText("Level: 1"));
		assertFalse(onRender(HeadsUpDisplay.class).isEmpty());
	}

	@Test
	@Order(2)
	void theHudInventoryAndWorldAnswerForTheRightSlotItemAndBeing() {
		Player player = player();
		Gun pistol = (Gun) player.getItemInHand();
		// With no bullets left at all the notice shows; with nothing in hand it goes away.
		// Afterwards the pistol is put back and refilled for the later tests.
		onGameThread(() -> {
			pistol.setLoadedBullets(0);
			pistol.setRemainingBullets(0);
		});
		waitFor("the out of ammo notice", () -> showsNotice("Out of Ammo"));
		onGameThread(() -> player.setEquipedItem(null));
		waitFor("no out of ammo notice with no gun in hand", () -> !showsNotice("Out of Ammo"));
		onGameThread(() -> {
			player.setEquipedItem(pistol);
			pistol.refill();
		});

		Inventory inventory = player.getInventory();
		Coin coin = makeOnGameThread(Coin::new);
		HealthPack pack = makeOnGameThread(HealthPack::new);
		// The coin goes into slot 5, is found by item, is swapped in place for the health pack,
		// and the slot is emptied again.
		onGameThread(() -> inventory.add(coin, 5));
		assertSame(coin, makeOnGameThread(() -> inventory.get(coin)));
		onGameThread(() -> inventory.replace(coin, pack));
		assertSame(pack, inventory.get(5));
		onGameThread(() -> inventory.remove(5));
		// Nine columns of four rows: the middle of the fifth column, second row from the top.
		Inventory wide = makeOnGameThread(() -> new Inventory(player, 9, 4, false));
		// Counting slots row by row from the top left, the fifth column of the second row is 1 * 9
		// + 4 = 13.
		assertEquals(13, wide.getSlotAt(Screen.getWidth() / 2, Screen.getHeight() / 2 - 200 + 250));

		Zombie zombie = zombies().get(0);
		// Neither nearest-being lookup may return the being it was asked about.
		assertNotSame(player, makeOnGameThread(() -> World.getNearestBeing(player)));
		assertNotSame(zombie, makeOnGameThread(() -> World.getNearestBeingOfType(zombie, Zombie.class)));
	}

	/**
	 * Notices are Text objects rather than text boxes, so showsText does not see them.
	 */
	static boolean showsNotice(String text) {
		return onRender(Text.class).stream().anyMatch(t -> text.equals(t.getText()));
	}

	@Test
	@Order(4)
	void firingUsesAmmoAndReloadRefillsFromTheReserve() {
		Gun pistol = (Gun) player().getItemInHand();
		moveMouse(100, 100);
		// Keeps clicking until one shot has left the magazine; the 45 spare bullets are untouched
		// until the reload.
		clickUntil("a shot", 100, 100, () -> pistol.getLoadedBullets() < 9);
		int loaded = pistol.getLoadedBullets();
		assertEquals(45, pistol.getRemainingBullets());
		press("r");
		waitFor("the reload", () -> pistol.getLoadedBullets() == 9);
		// The reload takes a full 9 from the reserve, however many shots were fired, leaving 45 -
		// 9 = 36.
		assertEquals(45 - 9, pistol.getRemainingBullets());
		assertTrue(loaded < 9);
		waitFor("the HUD", () -> showsText("Pistol: 9/36"));
	}

	@Test
	@Order(3)
	void bulletsDamageAndKillZombiesAndEachKillScores() {
		Player player = player();
		// The bullets are laid on the zombies with no speed, so that a slow frame cannot carry them past.
		Zombie zombie = makeOnGameThread(() -> (Zombie) zombies().get(0));
		// One point of damage either lowers the health or, if that empties it, kills the zombie
		// and takes it off render; either ends the wait.
		float health = zombie.getHealth();
		onGameThread(() -> layBullet(1, player, zombie));
		waitFor("the hit", () -> zombie.getHealth() < health || !zombie.isOnRender());

		// An array, since the lambda cannot assign to locals; it holds the score and the count of
		// living zombies, both read in the same frame that lays the bullets.
		int[] before = new int[2];
		onGameThread(() -> {
			before[0] = player.getScore();
			// A zombie killed earlier in this frame has scored already and leaves on the next one.
			for (Being b : zombies())
				if (b.getHealth() > 0) {
					before[1]++;
					layBullet(10, player, b);
				}
		});
		waitFor("the kills", () -> zombies().isEmpty());
		// Each kill adds exactly one point: from a score of 2 with 3 living zombies, the score
		// must end at 5.
		assertEquals(before[0] + before[1], player.getScore());
	}

	@Test
	@Order(5)
	void aPickedUpCoinAddsOnePointAndAHealthPackHealsAtMostThree() {
		Player player = player();
		Inventory inventory = player.getInventory();
		Coin coin = makeOnGameThread(Coin::new);
		// The coin is dropped on the player, who picks it up while E is held down.
		onGameThread(() -> coin.drop(player.getX(), 3, player.getZ()));
		xdotool("keydown", "e");
		try {
			waitFor("the pickup", () -> inventory.contains(coin));
		} finally {
			xdotool("keyup", "e");
		}
		int slot = inventory.getPosition(coin);
		int score = player.getScore();
		// Number keys count slots from 1, so slot 0 is key 1.
		press("" + (slot + 1));
		waitFor("the coin in hand", () -> player.getItemInHand() == coin);
		clickUntil("the coin used", 100, 100, () -> !inventory.contains(coin));
		pause(300);
		assertEquals(score + 1, player.getScore());

		// From 5 below the maximum, the first pack heals 3, leaving 2 below; the second heals only
		// the last 2, since health stops at the maximum.
		onGameThread(() -> player.setHealth(player.getMaxHealth() - 5));
		useHealthPack(player);
		assertEquals(player.getMaxHealth() - 2, player.getHealth());
		useHealthPack(player);
		assertEquals(player.getMaxHealth(), player.getHealth());
		press("1");
	}

	@Test
	@Order(6)
	void leftShiftTogglesTheInventoryAndTheRightButtonThrowsAGrenade() {
		Inventory inventory = player().getInventory();
		// Left Shift opens the inventory and a second press closes it.
		press("Shift_L");
		waitFor("the inventory", inventory::isShowing);
		press("Shift_L");
		waitFor("no inventory", () -> !inventory.isShowing());

		moveMouse(100, 100);
		// The right button is held for 300 ms; the grenade may already have burst by the time it
		// is checked, so an explosion counts too.
		xdotool("mousedown", "3");
		pause(300);
		xdotool("mouseup", "3");
		waitFor("the grenade", () -> !onRender(Grenade.class).isEmpty() || !onRender(ExplosionBlock.class).isEmpty());
	}

	@Test
	@Order(7)
	void aClearedLevelShowsTheArrowThatLeadsToTheNextLevel() {
		waitFor("the progress arrow", () -> !onRender(ProgressArrow.class).isEmpty());
		Being arrow = onRender(ProgressArrow.class).get(0);
		// A coin is dropped so that the move to the next level can be seen to clear the items.
		onGameThread(() -> new Coin().drop(100, 3, 600));
		moveMouse((int) arrow.getCenterX(), (int) arrow.getCenterZ());
		// With the mouse on the arrow, W is held until the cooldown level begins, and the finally
		// block releases W even after a time-out.
		xdotool("keydown", "w");
		try {
			waitFor("level 2", () -> Level.getCurrentLevel() == Level.COOLDOWN_LEVEL);
		} finally {
			xdotool("keyup", "w");
		}
		waitFor("the items cleared", () -> onRender(Item.class).isEmpty());
		waitForLevel(1);
		// The second level has exactly two zombies.
		assertEquals(2, zombies().size());
		waitFor("the HUD", () -> showsText("Level: 2"));
	}

	static void useHealthPack(Player player) {
		HealthPack pack = makeOnGameThread(HealthPack::new);
		onGameThread(() -> player.getInventory().add(pack));
		press("" + (player.getInventory().getPosition(pack) + 1));
		waitFor("the health pack in hand", () -> player.getItemInHand() == pack);
		clickUntil("the health pack used", 100, 100, () -> !player.getInventory().contains(pack));
		pause(300);
	}

	@Test
	@Order(8)
	void escapePausesTheBeingsAndResumeCarriesOn() {
		// A dropped item keeps growing and shrinking while the beings tick.
		Coin coin = makeOnGameThread(Coin::new);
		onGameThread(() -> coin.drop(1100, 3, 150));
		press("Escape");
		waitFor("the pause menu", () -> Game.isPaused() && showsText("Paused"));
		// While the game is paused the coin's width must stay the same for half a second; after
		// Resume it changes again.
		float size = coin.getWidth();
		pause(500);
		assertEquals(size, coin.getWidth());
		clickButton("Resume", () -> !Game.isPaused() && !showsText("Paused"));
		waitFor("the coin to tick", () -> coin.getWidth() != size);
	}

	@Test
	@Order(9)
	void deathShowsTheScoreWritesItAndReplayStartsLevelOneAtFullHealth() {
		Player player = player();
		// A score of 7 lets the death screen and the scores file be matched to this death.
		player.setScore(7);
		die(player);
		waitFor("the death screen", () -> showsText("You died!") && showsText("Score: 7"));
		assertTrue(read("scores.txt").contains("Score: 7 achieved by HERO"));
		// Each music entry is the source name and its URL, so a death tune handed over without a
		// URL would end in " null".
		assertTrue(sound.music.stream().anyMatch(m -> m.startsWith("death tune ") && !m.endsWith(" null")), sound.music.toString());

		// Replay makes a new Player, which must start at full health.
		clickButton("Replay", () -> player() != null && player() != player);
		assertEquals(player.getMaxHealth(), player().getHealth());
		waitForLevel(0);
	}

	@Test
	@Order(10)
	void mainMenuFromThePauseMenuEndsArcadeMode() {
		press("Escape");
		waitFor("the pause menu", () -> showsText("Paused"));
		clickButton("Main Menu", () -> button("Begin Game") != null);
		assertEquals(Game.NONE, Game.getGameMode());
		assertFalse(Game.isPaused());
		// Leaving for the main menu takes every being off render.
		waitFor("no beings", () -> onRender(Being.class).isEmpty());
	}

	@Test
	@Order(11)
	void mainMenuFromTheDeathScreenShowsTheStartMenu() {
		play();
		waitForLevel(0);
		die(player());
		waitFor("the death screen", () -> showsText("You died!"));
		clickButton("Main Menu", () -> button("Begin Game") != null && button("Exit") != null);
		waitFor("no beings", () -> onRender(Being.class).isEmpty());
		assertEquals(Game.NONE, Game.getGameMode());
		// Escape on the start menu must not open the pause menu.
		press("Escape");
		assertFalse(Game.isPaused());
		assertFalse(showsText("Paused"));
	}

	@Test
	@Order(12)
	void anItemDroppedWithNoBeingAroundIsDrawn() {
		// With every being gone, a dropped coin must still come on render.
		waitFor("no beings", () -> onRender(Being.class).isEmpty());
		Coin coin = makeOnGameThread(Coin::new);
		onGameThread(() -> coin.drop(100, 3, 100));
		waitFor("the coin", coin::isOnRender);
		onGameThread(coin::destroy);
	}

	@Test
	@Order(13)
	void spritesAndTextLayOutEveryPiece() {
		// A non-square image, padded to a square.
		assertEquals(32, makeOnGameThread(() -> Sprite.missing_img.scaleTo(32, 16)).height);

		// Pieces with transparent side columns, stitched left to right.
		BufferedImage narrow = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		// Only columns 2 to 5 are opaque, so each piece is 4 pixels wide once its clear sides are
		// cut, and three stitched pieces make 12.
		for (int x = 2; x < 6; x++)
			for (int y = 0; y < 8; y++)
				narrow.setRGB(x, y, 0xFFFFFFFF);
		assertEquals(12, makeOnGameThread(() -> {
			Sprite piece = new Sprite(narrow);
			return new Sprite(new Sprite[] {piece, piece, piece}, true);
		}).trueWidth);

		// A piece that reaches past the canvas's right edge is cut off there.
		assertNotNull(makeOnGameThread(() -> new Sprite(new Sprite[] {Sprite.missing_img}, new int[] {24}, new int[] {0}, new int[] {1}, 32, 32)).getByteBuffer());

		// A sheet of three by three 16-pixel sprites is 48 pixels wide.
		HashMap<Integer[], Sprite> grid = new HashMap<>();
		// Nine 16-pixel sprites placed at 0, 16 and 32 on each axis span 3 * 16 = 48 pixels.
		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 3; y++)
				grid.put(new Integer[] {x * 16, y * 16}, Sprite.missing_img);
		assertEquals(48, makeOnGameThread(() -> SpriteSheet.createNewSpriteSheet(grid)).getWidth());

		// With four letters a line, nine letters take one line more than eight.
		assertTrue(linesHeight("AAAAAAAAA") > linesHeight("AAAAAAAA"));
	}

	/**
	 * Measures the text drawn into a box of width 2 * 4 * (letter width + 2), so that only the
	 * number of lines sets the two strings apart; the text is erased once it has been measured.
	 */
	static int linesHeight(String letters) {
		return makeOnGameThread(() -> {
			TextBox box = new TextBox();
			box.setWidth(2 * 4 * (Text.valueOf('A').getSprite().trueWidth + 2));
			Text text = new Text(letters);
			text.draw(Color.WHITE, box);
			text.erase();
			return text.getSpriteRepresentation().trueHeight;
		});
	}
}
