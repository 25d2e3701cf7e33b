/*
 * Represents a character's stats, which come from "KEY:value" identifier strings, and keeps every
 * character in one characters file. On each change that file is read, decrypted, edited as text,
 * re-encrypted and written back whole. The constructor parses identifiers through
 * updateIdentifiers. save turns the current fields back into identifiers and hands them to
 * writeCharacter, while getCharactersFromFile parses the file into new Character objects. delete
 * and writeCharacter find an entry by the name between "=" and the first ";", while the static
 * lookups walk Lorvitec.getAllCharacters(), skip null slots and compare names ignoring case.
 */
package lorvitec.src;

import lorvitec.io.Encrypt;
import lorvitec.io.Reader;
import lorvitec.io.Writer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Character {
	
	/**
	 * Upper bound scaled by healthFactor: with the default factor 0.75, maxHealth is 16 * 0.75 =
	 * 12.
	 */
	public static final float CHARACTER_MAXIMUM_HEALTH = 16;
	
	private String name, metadata;
	private String[] identifiers;
	
	/**
	 * Defaults for keys absent from the identifiers; maxHealth has none and is only set at the end
	 * of updateIdentifiers.
	 */
	private float health = 8,
				  speed = 0.75f,
				  accuracy = 0.75f,
				  healthFactor = 0.75f,
				  maxHealth;
	
	private int level = 0;
	
	/**
	 * The array is kept by reference and parsed at once, so a malformed identifier, such as one
	 * with no colon or "LEVEL:x", makes the constructor throw.
	 */
	public Character(String name, String[] identifiers) {
		this.name = name;
		this.identifiers = identifiers;
		updateIdentifiers();
	}
	
	public float getMaxHealth() {
		return maxHealth;
	}
	
	public Player createPlayer() {
		return new Player(World.generateID(), this);
	}
	
	/**
	 * Every identifier must contain a colon, or indexing [1] throws; an empty value stays "".
	 * Unknown keys are ignored, and a later duplicate key overrides an earlier one.
	 * setHealthFactor alone does not change maxHealth until this runs again.
	 */
	public final void updateIdentifiers() {
		for (String s : identifiers) {
			// Only the text between the first and second colon is the value, so "METADATA:a:b"
			// gives "a".
			String identifier = s.split(":", -1)[0],
				   value = s.split(":", -1)[1];
			
			if (identifier.equals("HEALTH")) this.health = Float.parseFloat(value);
			if (identifier.equals("SPEED")) this.speed = Float.parseFloat(value);
			if (identifier.equals("ACCURACY")) this.accuracy = Float.parseFloat(value);
			if (identifier.equals("HEALTH_FACTOR")) this.healthFactor = Float.parseFloat(value);
			if (identifier.equals("LEVEL")) this.level = Integer.parseInt(value);
			if (identifier.equals("METADATA")) this.metadata = value;
		}
		
		// Recomputed from the current factor on each call, e.g. HEALTH_FACTOR:1.5 gives 16 * 1.5 =
		// 24.
		this.maxHealth = CHARACTER_MAXIMUM_HEALTH * healthFactor;
	}
	
	public void save() {
		// Replaces the stored identifiers with the live field values in a fixed key order, so a
		// later updateIdentifiers reads back what was saved; floats print via Float.toString, e.g.
		// "HEALTH:8.0".
		this.identifiers = new String[] {
			"HEALTH:" + this.getHealth(),
			"SPEED:" + this.getSpeedFactor(),
			"ACCURACY:" + this.getAccuracyFactor(),
			"HEALTH_FACTOR:" + this.getHealthFactor(),
			"LEVEL:" + this.getLevel(),
			"METADATA:" + this.getAllMetaData()
		};
		
		writeCharacter(this.getName(), identifiers);
	}
	
	public void delete() throws FileNotFoundException, IOException {
		// Read failures are declared and reach the caller, unlike writeCharacter, which catches
		// its own.
		byte[] characterFileBytes = Encrypt.decrypt(Reader.readByteArray(Lorvitec.getCharactersFile()));
		String wholeCharacterFile = new String(characterFileBytes, StandardCharsets.UTF_8);
		
		// A plain substring test on the whole text; the exact name comparison happens per entry
		// below.
		if (wholeCharacterFile.contains(this.getName())) {
			String[] separatedCharacters = wholeCharacterFile.split("!");
			// Entry count: 0 for an empty file, 1 when there is no "!", otherwise the split
			// length, e.g. 2 for "CHARACTER=a;X:1!CHARACTER=b;X:2".
			int numberOfCharacters = (wholeCharacterFile.equals("")) ? 0 : (!wholeCharacterFile.contains("!")) ? 1 : wholeCharacterFile.split("!").length;
			
			// When this is the only entry, and it is this character's, the whole file is emptied
			// instead.
			if (numberOfCharacters > 1) {			
				for (int i = 0; i < numberOfCharacters; i++) {
					// The entry's name is the text between "=" and the first ";", matched
					// case-sensitively, unlike getCharacterByName.
					if (separatedCharacters[i].split("=")[1].split(";")[0].equals(name)) {
						// The entry is cut out together with one adjoining separator, its trailing
						// "!" when it is first and its leading "!" otherwise, so "a!b!c" without b
						// becomes "a!c".
						wholeCharacterFile = wholeCharacterFile.replace((i != 0 ? "!" : "") + separatedCharacters[i] + (i == 0 ? "!" : ""), "");
						wholeCharacterFile = wholeCharacterFile.replaceAll("\n", "");
						Writer.writeByteArray(Lorvitec.getCharactersFile(), Encrypt.encrypt(wholeCharacterFile.getBytes(StandardCharsets.UTF_8)));
						break;
					}
				}
			} else if (wholeCharacterFile.split("=")[1].split(";")[0].equals(name)) Writer.overwrite(Lorvitec.getCharactersFile(), "");
		}
		
		// Refreshes the in-memory character list even when nothing was removed.
		Lorvitec.updateCharacterList();
	}
	
	/**
	 * Returns the first case-insensitive match in list order, or null when there is none.
	 */
	public static Character getCharacterByName(String name) {
		for (Character c : Lorvitec.getAllCharacters())
			if (c != null)
				if (c.getName().equalsIgnoreCase(name))
					return c;
		
		return null;
	}
	
	public static boolean isNameInUse(String name) {
		for (Character c : Lorvitec.getAllCharacters())
			if (c != null)
				if (c.getName().equalsIgnoreCase(name))
					return true;
		
		return false;
	}
	
	/**
	 * Each save rereads and rewrites the whole file, so this costs one full file rewrite per
	 * character.
	 */
	public static void saveAllCharacters() {
		for (Character c : Lorvitec.getAllCharacters())
			if (c != null)
				c.save();
	}
	
	// The characters file holds entries of the form "CHARACTER=name;KEY:value,..." separated by "!".
	public static void writeCharacter(String name, String[] identifiers) {
		try {
			// E.g. name "Ann" with {"HEALTH:8.0","LEVEL:1"} builds
			// "CHARACTER=Ann;HEALTH:8.0,LEVEL:1", with no comma after the last identifier.
			String newCharacterFile = "CHARACTER=" + name + ";";
			
			for (int i = 0; i < identifiers.length; i++)
				newCharacterFile += identifiers[i] + ((i != identifiers.length - 1) ? "," : "");
			
			byte[] characterFileBytes = Encrypt.decrypt(Reader.readByteArray(Lorvitec.getCharactersFile()));
			String wholeCharacterFile = new String(characterFileBytes, StandardCharsets.UTF_8);
			
			boolean characterExists = false;
			
			// Entries without "=" are skipped, such as the lone "" that an empty file splits into.
			for (String entry : wholeCharacterFile.split("!"))
				if (entry.contains("=") && entry.split("=")[1].split(";")[0].equals(name))
					characterExists = true;
			
			if (characterExists) {			
				String[] separatedCharacters = wholeCharacterFile.split("!");
				int numberOfCharacters = (wholeCharacterFile.equals("")) ? 0 : (!wholeCharacterFile.contains("!")) ? 1 : wholeCharacterFile.split("!").length;
				
				// With a single existing entry, which must be this one, the new entry alone
				// replaces the file content.
				if (numberOfCharacters > 1) {			
					for (int i = 0; i < numberOfCharacters; i++) {
						if (separatedCharacters[i].split("=")[1].split(";")[0].equals(name)) {
							wholeCharacterFile = wholeCharacterFile.replace((i != 0 ? "!" : "") + separatedCharacters[i] + (i == 0 ? "!" : ""), "");
							wholeCharacterFile = wholeCharacterFile.replaceAll("\n", "");
							// The updated entry goes first and the remaining entries follow, so
							// saving moves a character to the front of the file.
							newCharacterFile += "!" + wholeCharacterFile;
							break;
						}
					}
				}
			} else {
				int numberOfCharacters = (wholeCharacterFile.equals("")) ? 0 : (!wholeCharacterFile.contains("!")) ? 1 : wholeCharacterFile.split("!").length;
				
				// No separator is added for an empty file, so the result is just the new entry.
				if (numberOfCharacters > 0)
					newCharacterFile += "!" + wholeCharacterFile;
			}
			
			// Any failure in this method lands in the catch below and is only printed, so save
			// gives its caller no sign of it.
			Writer.writeByteArray(Lorvitec.getCharactersFile(), Encrypt.encrypt(newCharacterFile.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds each Character by splitting entries on "!" and handing name and identifiers to the
	 * constructor; an exception stops parsing but keeps the characters already added.
	 */
	public static ArrayList<Character> getCharactersFromFile() {
		ArrayList<Character> all = new ArrayList<>();
		
		try {
			byte[] characterFileBytes = Encrypt.decrypt(Reader.readByteArray(Lorvitec.getCharactersFile()));
			String wholeCharacterFile = new String(characterFileBytes, StandardCharsets.UTF_8);

			String[] separatedCharacters = wholeCharacterFile.split("!");
		
			int numberOfCharacters = (wholeCharacterFile.equals("")) ? 0 : (!wholeCharacterFile.contains("!")) ? 1 : wholeCharacterFile.split("!").length;
			
			for (int i = 0; i < numberOfCharacters; i++) {
				// The part after the first "=", e.g. "Ann;HEALTH:8.0,LEVEL:1", is split next into
				// the name and the comma-separated identifiers.
				String allIdentifiers = (separatedCharacters != null) ? separatedCharacters[i].substring(separatedCharacters[i].indexOf("=") + 1) : wholeCharacterFile.substring(wholeCharacterFile.indexOf("=") + 1);
				String name = allIdentifiers.split(";")[0];
				// An entry with no ";" throws here and ends the loop through the catch.
				String[] identifiers = allIdentifiers.split(";")[1].split(",");
				all.add(new Character(name, identifiers));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return all;
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = health;
	}

	public float getHealthFactor() {
		return healthFactor;
	}

	public void setHealthFactor(float healthFactor) {
		this.healthFactor = healthFactor;
	}

	public float getSpeedFactor() {
		return speed;
	}

	public void setSpeedFactor(float speed) {
		this.speed = speed;
	}

	public float getAccuracyFactor() {
		return accuracy;
	}

	public void setAccuracyFactor(float accuracy) {
		this.accuracy = accuracy;
	}

	public int getLevel() {
		return level;
	}

	public String getAllMetaData() {
		return metadata;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setMetaData(String metadata) { this.metadata = metadata; }
}
