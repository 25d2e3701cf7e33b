package lorvitec.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JProgressBar;

/**
 * This class makes it possible to download a file to a
 * specified location.
 */
public class Download {

	/**
	 * Copies the contents from one URL to a given file.
	 * 
	 * @param input The {@link URL} to read from.
	 * @param output Where to place the data.
	 * 
	 * @throws IOException Thrown if an error occurs while performing
	 * IO operations, such as opening steams or writing data.
	 */
	public static void download(URL input, File output) throws IOException {
		 // Both streams are closed, also when the copy fails.
		 try (BufferedInputStream is = new BufferedInputStream(input.openStream());
				 BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(output))) {
			 int x = 0;
			 
			 // read() returns each byte as 0 to 255 and -1 only at end of stream, so the loop
			 // stops exactly there; bytes are copied one per call through both buffers.
			 while((x = is.read()) >= 0)
				 bos.write(x);
			 
			 bos.flush();
		 }
	}
	
	/**
	 * Copies the contents from one URL to a given file.
	 * Fills the progress bar as it reads data from the
	 * URL, and writes it to the output file.
	 * 
	 * If the progress bar does not respond to user events, check
	 * your threading!
	 * 
	 * @param input The {@link URL} to read from.
	 * @param output Where to place the data.
	 * @param progressBar The progress bar to advance by one per byte read.
	 * 
	 * @throws IOException Thrown if an error occurs while performing
	 * IO operations, such as opening steams or writing data.
	 */
	public static void download(URL input, File output, JProgressBar progressBar) throws IOException {
		 // getContentLength is -1 when the server sends no length; it comes from the same
		 // connection as the stream read below.
		 URLConnection connection = input.openConnection();
		 progressBar.setMaximum(connection.getContentLength());
		 
		 // Both streams are closed, also when the copy fails.
		 try (BufferedInputStream is = new BufferedInputStream(connection.getInputStream());
				 BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(output))) {
			 int x = 0;
			 
			 while((x = is.read()) >= 0) {
				 bos.write(x);
				 // Advances once per byte from the bar's current value, so a 2048-byte file adds
				 // 2048; the value is never reset here.
				 progressBar.setValue(progressBar.getValue()+1);
			 }
			 
			 // Flushing pushes the remaining buffered bytes to the file before it is closed.
			 bos.flush();
		 }
	}
	
	/**
	 * Copies the contents from one input stream to a file.
	 * 
	 * @param input The {@link InputStream} to read from.
	 * @param output Where to place the data.
	 * 
	 * @throws IOException Thrown if an error occurs while performing
	 * IO operations, such as opening steams or writing data.
	 */
	public static void copy(InputStream input, File output) throws IOException {
		// Closing the wrapper also closes the caller's stream; both are closed, also when the copy
		// fails.
		try (BufferedInputStream is = new BufferedInputStream(input);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(output))) {
			int x = 0;
			
			while((x = is.read()) >= 0)
				bos.write(x);
			
			bos.flush();
		}
	}
}
