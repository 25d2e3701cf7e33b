/*
 * Checks that each of the four ways to fetch bytes into a file, Download.download with and without
 * a progress bar, Download.copy from a stream and Downloader.Download, leaves the target holding
 * exactly the source's bytes.
 */
package lorvitec.io;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class DownloadTest {

	@Test
	void everyDownloadCallCopiesTheBytesExactlyOverAnExistingFile(@TempDir Path folder) throws Exception {
		byte[] bytes = new byte[5000];
		// A fixed seed gives the same 5000 bytes on every run, so a failure can be repeated.
		new Random(7).nextBytes(bytes);
		File source = folder.resolve("source.bin").toFile();
		Files.write(source.toPath(), bytes);
		URL url = source.toURI().toURL();
		File target = folder.resolve("target.bin").toFile();

		// Before each call the target holds 9000 zero bytes, more than the 5000 source bytes, so a
		// call that left the old file's tail in place would fail the comparison.
		Files.write(target.toPath(), new byte[9000]);
		Download.download(url, target);
		assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));

		Files.write(target.toPath(), new byte[9000]);
		JProgressBar bar = new JProgressBar();
		Download.download(url, target, bar);
		assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
		assertEquals(bytes.length, bar.getMaximum());
		assertEquals(bytes.length, bar.getValue());

		Files.write(target.toPath(), new byte[9000]);
		Download.copy(new ByteArrayInputStream(bytes), target);
		assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));

		Files.write(target.toPath(), new byte[9000]);
		Downloader.Download(url, target);
		assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
	}
}
