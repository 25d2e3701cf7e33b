/*
 * Drives the character menus and the Character store through the real game: creating, viewing and
 * deleting a character by clicks, refusing bad names, keeping the point budget, and keeping each
 * stored entry whole. Every test starts from an empty characters file, and the file is read back
 * decrypted to check exactly what was stored.
 */
package lorvitec.src;

import java.util.ArrayList;
import java.util.List;

import lorvitec.io.Encrypt;
import lorvitec.io.Reader;
import lorvitec.io.ScrollMenu;
import lorvitec.io.ScrollMenuItem;
import lorvitec.io.Slider;
import lorvitec.io.Writer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static lorvitec.src.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

class CharactersTest {

	// Game points of the editor's name box and of its three sliders at value 0.
	static final int NAME_X = 740, NAME_Y = 610, SLIDER_X = 639, SLIDER_WIDTH = 426, HEALTH_Y = 496, SPEED_Y = 428;

	@BeforeAll
	static void startGame() throws Exception {
		clean();
		startToMenu();
	}

	@BeforeEach
	void emptyCharactersFile() throws Exception {
		// Emptying the file and reloading the list before each test keeps one test's characters
		// out of the next.
		Writer.overwrite(Lorvitec.getCharactersFile(), "");
		Lorvitec.updateCharacterList();
	}

	static String charactersFile() throws Exception {
		return new String(Encrypt.decrypt(Reader.readByteArray(Lorvitec.getCharactersFile())));
	}

	static void openEditor() {
		// Goes back to the start menu first when an earlier test left another view showing.
		if (!(Render.getCurrentView() instanceof StartMenu))
			Render.changeViews(Lorvitec.getStartMenu());
		clickButton("Characters", () -> Render.getCurrentView() instanceof CharactersMenu && button("Create") != null);
		clickButton("Create", () -> Render.getCurrentView() instanceof CharacterEditorMenu && button("Save") != null);
	}

	static void type(String name) {
		click(NAME_X, NAME_Y);
		// The name box takes one key event a frame and the render loop drops the next one, so a
		// key goes down only well after the last one came up.
		for (char c : name.toCharArray()) {
			press("" + c);
			pause(500);
		}
	}

	static List<String> names() {
		List<String> names = new ArrayList<>();
		for (Character c : Lorvitec.getAllCharacters())
			names.add(c.getName());
		return names;
	}

	@Test
	void createListViewAndDeleteACharacterThroughTheMenus() throws Exception {
		openEditor();
		type("hero");
		// Clicks one pixel past 0.6 of the health slider's width, so that it reads 60.
		click(SLIDER_X + (int) (0.6f * SLIDER_WIDTH) + 1, HEALTH_Y);
		waitFor("the health factor", () -> showsText("Health Factor: 60") && showsText("Available points: 40"));
		clickButton("Save", () -> Render.getCurrentView() instanceof CharactersMenu && button("View") != null);

		assertEquals(List.of("HERO"), names());
		String stored = charactersFile();
		// A health factor of 0.6 stores health 9.6; speed and accuracy left at 0.5 are stored as
		// 0.5, and absent metadata is stored as null.
		assertTrue(stored.startsWith("CHARACTER=HERO;HEALTH:9.6"), stored);
		assertTrue(stored.endsWith(",SPEED:0.5,ACCURACY:0.5,HEALTH_FACTOR:0.6,LEVEL:0,METADATA:null"), stored);
		// The raw file must not contain the plain text, so the entry is stored encoded.
		assertFalse(new String(Reader.readByteArray(Lorvitec.getCharactersFile())).contains("CHARACTER"));

		clickButton("View", () -> Render.getCurrentView() instanceof CharacterViewer && showsText("Health Factor: 60"));
		assertTrue(showsText("Speed Factor: 50"));
		clickButton("Back", () -> Render.getCurrentView() instanceof CharactersMenu && button("Delete") != null);

		clickButton("Delete", () -> showsText("Really delete HERO?") && button("Okay") != null);
		// Deleting the only character leaves the file empty.
		clickButton("Okay", () -> Render.getCurrentView() instanceof CharactersMenu && names().isEmpty());
		assertEquals("", charactersFile());
	}

	@Test
	void saveRefusesAnEmptyOrTakenNameAndKeepsThePointBudget() throws Exception {
		Character.writeCharacter("ALPHA", new String[] {"LEVEL:0"});
		Lorvitec.updateCharacterList();
		String before = charactersFile();
		openEditor();

		// Saving with no name opens a notice, which Close dismisses.
		clickButton("Save", () -> showsText("Your character needs a name!"));
		clickButton("Close", () -> Render.getCurrentView() instanceof CharacterEditorMenu && !showsText("Your character needs a name!"));

		// Typed in lower case, the name still clashes with ALPHA, and the file is left as it was.
		type("alpha");
		clickButton("Save", () -> showsText("That name is taken!"));
		assertEquals(before, charactersFile());
		clickButton("Close", () -> Render.getCurrentView() instanceof CharacterEditorMenu && !showsText("That name is taken!"));

		// Full health spends every point, so a later click on speed finds none left: the speed
		// slider returns to 0.5 and the budget stays at 0.
		click(SLIDER_X + SLIDER_WIDTH - 1, HEALTH_Y);
		waitFor("all points spent", () -> showsText("Health Factor: 100") && showsText("Available points: 0"));
		click(SLIDER_X + SLIDER_WIDTH - 1, SPEED_Y);
		pause(500);
		assertTrue(showsText("Speed Factor: 50"));
		assertTrue(showsText("Available points: 0"));
		assertEquals(0.5f, onRender(Slider.class).get(1).getValue(), "the speed slider goes back");
	}

	@Test
	void deletingTheFirstOfSeveralCharactersKeepsTheOthers() throws Exception {
		for (String name : new String[] {"ANNA", "BORIS", "CLARA"})
			Character.writeCharacter(name, new String[] {"LEVEL:1"});
		Lorvitec.updateCharacterList();
		// The list holds the newest character first.
		assertEquals(List.of("CLARA", "BORIS", "ANNA"), names());

		// Lookup by name ignores case, so clara finds CLARA.
		Character.getCharacterByName("clara").delete();

		assertEquals(List.of("BORIS", "ANNA"), names());
		// The file joins entries with !, each written as CHARACTER=name;stats.
		assertEquals("CHARACTER=BORIS;LEVEL:1!CHARACTER=ANNA;LEVEL:1", charactersFile());
	}

	@Test
	void everyEntryIsKeptWholeWhateverItsNameOrMetadataHolds() throws Exception {
		// Deleting a name that only begins the one stored name leaves that one.
		Character.writeCharacter("HEROINE", new String[] {"LEVEL:0"});
		new Character("HERO", new String[] {"LEVEL:0"}).delete();
		assertEquals("CHARACTER=HEROINE;LEVEL:0", charactersFile());

		// A name with a sign that patterns use is deleted as written.
		Character.writeCharacter("A+B", new String[] {"LEVEL:0"});
		Lorvitec.updateCharacterList();
		Character.getCharacterByName("A+B").delete();
		assertEquals(List.of("HEROINE"), names());

		// Empty metadata loads, and so does every entry after it.
		Character.writeCharacter("MIA", new String[] {"LEVEL:0", "METADATA:"});
		Character.writeCharacter("NOAH", new String[] {"LEVEL:0"});
		Lorvitec.updateCharacterList();
		assertEquals(List.of("NOAH", "MIA", "HEROINE"), names());
		// Empty metadata reads back as an empty string.
		assertEquals("", Character.getCharacterByName("MIA").getAllMetaData());

		// Metadata beyond ASCII comes back as it was saved.
		Character zoe = new Character("ZOE", new String[] {"LEVEL:0"});
		// The accented letters are outside ASCII and must survive the encoding and the file.
		zoe.setMetaData("NOTE=\u00c9t\u00e9");
		zoe.save();
		Lorvitec.updateCharacterList();
		assertEquals("NOTE=\u00c9t\u00e9", Character.getCharacterByName("ZOE").getAllMetaData());
	}

	@Test
	void theListMovesItsRowsForAnInsertAndForgetsTheSelectionWhenEmptied() {
		ScrollMenu list = makeOnGameThread(() -> new ScrollMenu(0, 0, 400, 440));
		ScrollMenuItem first = makeOnGameThread(() -> new ScrollMenuItem("FIRST")), second = makeOnGameThread(() -> new ScrollMenuItem("SECOND"));
		list.addItem(first);
		// Inserting SECOND at index 0 moves FIRST, which was added first, to y = 440 - 40 - 32 =
		// 368.
		list.addItem(second, 0);
		assertEquals(440 - 40 - 32, first.getY());
		onGameThread(list::tick);
		// After one tick SECOND, at index 0, is the selected item; emptying the list clears the
		// selection to null.
		assertSame(second, list.getSelectedItem());
		onGameThread(list::removeAll);
		assertNull(list.getSelectedItem());
	}
}
