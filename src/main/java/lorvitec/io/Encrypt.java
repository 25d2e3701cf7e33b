package lorvitec.io;

/**
 * Reversible byte encoding for the game's stored files, such as characters/characters.gef.
 * Each byte is mixed with a repeating key and its position, so decrypt(encrypt(b)) gives b back
 * and an empty array stays empty.
 */
public class Encrypt {

	private static final byte[] KEY = "Lorvitec".getBytes();

	public static byte[] encrypt(byte[] plain) {
		byte[] coded = new byte[plain.length];
		for (int i = 0; i < plain.length; i++)
			coded[i] = (byte) ((plain[i] ^ KEY[i % KEY.length]) + i);
		return coded;
	}

	public static byte[] decrypt(byte[] coded) {
		byte[] plain = new byte[coded.length];
		for (int i = 0; i < coded.length; i++)
			plain[i] = (byte) ((coded[i] - i) ^ KEY[i % KEY.length]);
		return plain;
	}
}
