/*
 * Stand-in for the game's multiplayer server, which is not part of this code: a plain console
 * server for trying lorvitec.src.multiplayer.Main on this machine. It listens on 127.0.0.1:25565,
 * prints each byte a client sends, and turns each line typed on standard input into a command
 * for the client: /ping sends 3, /disconnect sends 2, /shutdown sends 0, and any other line is
 * sent as 4, the text and a newline.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class MultiplayerServer {

    public static void main(String[] args) throws IOException {
        try (ServerSocket listener = new ServerSocket(25565, 1, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("Listening on 127.0.0.1:25565");
            BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
            while (true) {
                try (Socket client = listener.accept()) {
                    System.out.println("Client connected: " + client.getRemoteSocketAddress());
                    printIncoming(client.getInputStream());
                    OutputStream out = client.getOutputStream();
                    String line;
                    while ((line = console.readLine()) != null) {
                        switch (line.trim()) {
                            case "/ping":
                                out.write(3);
                                break;
                            case "/disconnect":
                                out.write(2);
                                break;
                            case "/shutdown":
                                out.write(0);
                                break;
                            default:
                                out.write(4);
                                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                        }
                        out.flush();
                    }
                    if (line == null) {
                        return;
                    }
                } catch (IOException ex) {
                    System.out.println("Client gone: " + ex.getMessage());
                }
            }
        }
    }

    private static void printIncoming(InputStream in) {
        Thread reader = new Thread(() -> {
            try {
                for (int b; (b = in.read()) != -1;) {
                    System.out.println("Client sent: " + b);
                }
            } catch (IOException ex) {
                // The connection was closed.
            }
            System.out.println("Client closed the connection.");
        });
        reader.setDaemon(true);
        reader.start();
    }
}
