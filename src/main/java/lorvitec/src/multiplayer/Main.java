package lorvitec.src.multiplayer;

import java.io.IOException;
import java.net.Socket;

public class Main {
	private Socket server;
	private static String ip, clientIP;
	private static int port, clientPort;
	private int tryNumber = 0;

	public static void main(String[] args) {
		// Without arguments the client connects to this machine's default server.
		if (args.length == 0)
			args = new String[]{"127.0.0.1:25565"};
		Main m = new Main();
		System.out.println("Starting up...");
		if (args.length == 1) {
			// Expects host:port; no colon throws ArrayIndexOutOfBoundsException, a non-numeric
			// port NumberFormatException.
			ip = args[0].split(":")[0];
			port = Integer.parseInt(args[0].split(":")[1]);
			if (m.setupConnections()) {
				System.out.println("Connected to: " + ip + ":" + port);
				System.out.println("Local IP: " + clientIP + ":" + clientPort);
				m.tick();
				m.initializeGUI();
			} else {
				System.out.println("Failure to setup connections.");
				System.exit(-1);
			}
		} else {
			System.err.println("Incorrect arguments passed.");
			System.exit(-1);
		}

	}
	public boolean setupConnections() {
		try {
			tryNumber++;
			System.out.println("Attempting to connect. Try " + tryNumber + ".");
			server = new Socket(getServerIP(), getServerPort());
			clientIP = server.getLocalAddress().getHostAddress();
			clientPort = server.getLocalPort();
			return true;
		} catch (IOException e) {
			// Recursive retry: tryNumber counts every attempt on this instance, so ten failures in
			// total return false.
			if (tryNumber < 10) // After 10 tries, stop trying.
				return setupConnections();
			else
				return false;
		}
	}
	public void tick() {
		try {
			server.getOutputStream().write(1);
		} catch (IOException e) {}

		// Handle incoming messages from server.
		new BackgroundThread(new Event() {
			public void run() {
				try {
					// available() keeps the poll from blocking; each tick handles at most one
					// command byte.
					if (server.getInputStream().available() > 0) {
						int serverMessage = server.getInputStream().read();
						// Commands: 0 shut down, 3 reply with 1, 2 disconnect, 4 a text line.
						if (serverMessage == 0)
							shutdown();
						else if (serverMessage == 3)
							server.getOutputStream().write(1);
						else if (serverMessage == 2) {
							disconnect("Server has client connected using your IP (" + Main.ip + ")");
							// The socket is gone, so this polling loop ends here.
							closeRequested = true;
						} else if (serverMessage == 4) {
							int i;
							String message = "";
							// Text ends at newline, a zero byte or end of stream; these reads can
							// block.
							while ((i = server.getInputStream().read()) > 0) {
								char messageChar = (char)i;
								if (messageChar == '\n')
									break;
								message = message.concat(String.valueOf(messageChar));
							}
							System.out.println("Server> " + message);
						} else
							System.out.println("Unknown message from server: " + (char)serverMessage);
					}
				} catch (IOException e) {
					// The connection is broken, so polling ends.
					closeRequested = true;
				}
			}
		}, 10).start(); // Run every 10ms.
	}
	public void disconnect(String reason) {
		// The socket is closed also when the farewell byte can't be written.
		try (Socket closing = server) {
			System.out.println("Disconnecting from server. Reason: " + reason);
			server.getOutputStream().write(0);
			server = null;
			clientIP = null;
			clientPort = -1;
		} catch (IOException e) {}
	}
	public void shutdown() {
		disconnect("Shutting down.");
		System.exit(0);
	}
	/* Getters */
	public static String getServerIP() { // Returns the IP of the connected server.
		return ip;
	}
	public static int getServerPort() { // Returns the port of the connected server.
		return port;
	}
	public static String getClientIP() {
		return clientIP;
	}
	public static int getClientPort() {
		return clientPort;
	}
	/* GUI Initializing */
	public void initializeGUI() {
	}
}
