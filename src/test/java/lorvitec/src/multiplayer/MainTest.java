/*
 * Runs lorvitec.src.multiplayer.Main as a separate JVM and plays the server side on a loopback
 * socket. Going by these tests, the client sends 1 on connecting and prints a line for a 4
 * followed by newline-ended text. It answers 3 with 1 and reports any unknown byte. It answers 2
 * (disconnect) and 0 (shutdown) with 0 and then exits with status 0. With no server it tries ten
 * times and exits with 255. All tests except the one with a named port rely on port 25565 being
 * free on this machine.
 */
package lorvitec.src.multiplayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class MainTest {

	@TempDir
	Path folder;

	/**
	 * Set by startClient, and read by printed and waitForOutput, so startClient must run before
	 * either.
	 */
	File output;

	Process startClient(String... args) throws IOException {
		output = folder.resolve("client.txt").toFile();
		// Uses the java binary of the running JDK, with only target/classes on the class path.
		List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", new File("target/classes").getPath(), "lorvitec.src.multiplayer.Main"));
		command.addAll(List.of(args));
		// Standard error is merged into the same file, so stack traces land where the last check
		// of the first test looks for "Exception".
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
	}

	String printed() throws IOException {
		return Files.readString(output.toPath());
	}

	void waitForOutput(String text) throws Exception {
		// Polls the whole file every 20 ms for up to 30 seconds, and fails with everything printed
		// so far.
		long deadline = System.currentTimeMillis() + 30_000;
		while (!printed().contains(text)) {
			assertTrue(System.currentTimeMillis() < deadline, "Timed out waiting for " + text + " in:\n" + printed());
			Thread.sleep(20);
		}
	}

	static ServerSocket listen() throws IOException {
		// A backlog of 1 on the loopback address; the client started with no arguments is expected
		// to connect to this port.
		return new ServerSocket(25565, 1, InetAddress.getLoopbackAddress());
	}

	@Test
	void theClientFollowsTheServersCommandsAndEndsOnDisconnect() throws Exception {
		try (ServerSocket listener = listen()) {
			Process client = startClient();
			try (Socket socket = listener.accept()) {
				InputStream in = socket.getInputStream();
				OutputStream out = socket.getOutputStream();
				assertEquals(1, in.read());
				waitForOutput("Connected to: 127.0.0.1:25565");
				// On the server side getPort() is the client's own port, which the client prints
				// as its local address.
				assertTrue(printed().contains("Local IP: 127.0.0.1:" + socket.getPort()));

				out.write(4);
				out.write("hello there\n".getBytes());
				waitForOutput("Server> hello there");
				out.write(3);
				assertEquals(1, in.read());
				out.write('?');
				// '?' is byte 63, which is not one of the commands above, so the client reports it
				// as text.
				waitForOutput("Unknown message from server: ?");

				out.write(2);
				// After a disconnect the client answers 0 and must exit within 30 seconds,
				// printing the reason with its own IP.
				assertEquals(0, in.read());
				assertTrue(client.waitFor(30, TimeUnit.SECONDS));
			}
			assertEquals(0, client.exitValue());
			assertTrue(printed().contains("Disconnecting from server. Reason: Server has client connected using your IP (127.0.0.1)"));
			assertFalse(printed().contains("Exception"), printed());
		}
	}

	@Test
	void shutDownDisconnectsAndExits() throws Exception {
		try (ServerSocket listener = listen()) {
			Process client = startClient();
			try (Socket socket = listener.accept()) {
				assertEquals(1, socket.getInputStream().read());
				socket.getOutputStream().write(0);
				assertEquals(0, socket.getInputStream().read());
				assertTrue(client.waitFor(30, TimeUnit.SECONDS));
			}
			assertEquals(0, client.exitValue());
			assertTrue(printed().contains("Disconnecting from server. Reason: Shutting down."));
		}
	}

	@Test
	void aServerNamedOnTheCommandLineIsTheOneConnectedTo() throws Exception {
		// Port 0 lets the system choose a free port, and the 30-second accept timeout makes the
		// test fail if the client does not connect, instead of hanging.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			listener.setSoTimeout(30_000);
			Process client = startClient("127.0.0.1:" + listener.getLocalPort());
			try (Socket socket = listener.accept()) {
				assertEquals(1, socket.getInputStream().read());
				waitForOutput("Connected to: 127.0.0.1:" + listener.getLocalPort());
				socket.getOutputStream().write(0);
				assertTrue(client.waitFor(30, TimeUnit.SECONDS));
			}
		}
	}

	@Test
	void withNoServerTheClientTriesTenTimesAndFails() throws Exception {
		Process client = startClient();
		assertTrue(client.waitFor(60, TimeUnit.SECONDS));
		assertEquals(255, client.exitValue());
		// Try 10 present and Try 11 absent shows exactly ten attempts.
		assertTrue(printed().contains("Attempting to connect. Try 10."));
		assertFalse(printed().contains("Try 11."));
		assertTrue(printed().contains("Failure to setup connections."));
	}
}
