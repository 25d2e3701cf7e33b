package lorvitec.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class Writer {
	
	/**
	 * 
	 * Will append text to the bottom
	 * 
	 * @param input The file.
	 * @param text the text.
	 */
	public static void write(File input, String text) throws IOException {
		
		if(!input.exists()) input.createNewFile();
		
		// The whole file is read and rewritten with text added, because FileWriter without the
		// append flag truncates.
		String fileText = Reader.readText(input);
		
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(input))) {
			bw.write(fileText + text);
			bw.flush();
		}
		
	}	
	
	/**
	 * 
	 * Will overwrite the original text with the new text.
	 * 
	 * @param input The file.
	 * @param text the text.
	 */
	public static void overwrite(File input, String text) throws IOException {
		
		if(!input.exists()) input.createNewFile();
		
		// FileWriter truncates the file, so earlier contents are lost.
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(input))) {
			bw.write(text);
			bw.flush();
		}
		
	}
	
	public static void writeByteArray(File input, byte[] bytes) throws IOException {
		
		if(!input.exists()) input.createNewFile();
			
		// Replaces the file's contents with exactly these bytes.
		FileOutputStream fos = new FileOutputStream(input);
		
		fos.write(bytes);
		fos.flush();
		
		fos.close();
		
	}

}
