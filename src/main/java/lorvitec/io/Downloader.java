package lorvitec.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/** Downloads files from a server. */
public class Downloader {

	/** Downloads a file from the web */
	public static void Download(URL url, File f) throws IOException {
		// Copies byte by byte until end of stream. An existing file at f is overwritten. Both
		// streams are closed, also when the copy fails.
		try (BufferedInputStream bis = new BufferedInputStream(url.openStream());
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f))) {
			int x;
			while ((x = bis.read()) >= 0) {
				bos.write(x);
			}
			bos.flush();
		}
	}
}
