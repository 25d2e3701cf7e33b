package lorvitec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/** Reads from a set file. */
public class Reader {

	/**
	 * Reads text from a file.
	 * 
	 * @param input
	 *            The File to read information from
	 * @return The text inside of the file
	 * @throws FileNotFoundException
	 *             If the file is not found
	 * @throws IOException
	 *             If there is trouble reading the file
	 */
	public static String readText(File input) throws FileNotFoundException, IOException {
		// Every line gets the platform line separator, so the result always ends with one. Windows
		// line endings read on another platform are converted. An empty file gives "".
		BufferedReader br = new BufferedReader(new FileReader(input));
		String str = "";
		String ret = "";
		while ((str = br.readLine()) != null) {
			ret = ret.concat(str + System.getProperty("line.separator"));
		}
		br.close();
		return ret;
	}

	/**
	 * Reads a byte array from a file
	 * 
	 * @param input
	 *            The File to read information from
	 * @throws java.io.FileNotFoundException
	 *             If the file is not found
	 * @throws java.io.IOException
	 *             If there is trouble reading the file
	 */
	public static byte[] readByteArray(File input) throws FileNotFoundException, IOException {
		// The array length comes from available() and is filled by a single read call. An empty
		// file gives an empty array.
		FileInputStream fr = new FileInputStream(input);
		byte[] b = new byte[fr.available()];
		fr.read(b);
		fr.close();
		return b;
	}

}
