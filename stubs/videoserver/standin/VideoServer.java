package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the video platform's server (the real one can't be had here; this is not it).
 * It only checks logins against its settings, over the line protocol of the stand-in client
 * (stubs/sdk/com/androidapi/client/SimpleAndroidClient.java): UTF-8, one message a line, fields
 * split by a tab; "LOGIN user password" is answered "LOGIN OK" or "LOGIN FAIL".
 * Run: java stubs/videoserver/standin/VideoServer.java [port] [settings-file]
 * (defaults 8881 and stubs/videoserver/video-server.properties, keys user and password).
 */
public class VideoServer {
    private final ServerSocket serverSocket;
    private final String user, password;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private Thread acceptor;

    private VideoServer(int port, String user, String password) throws IOException {
        this.serverSocket = new ServerSocket(port);
        this.user = user;
        this.password = password;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8881;
        String file = args.length > 1 ? args[1] : "stubs/videoserver/video-server.properties";
        Properties settings = new Properties();
        try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            settings.load(r);
        }
        start(port, settings.getProperty("user"), settings.getProperty("password"));
        System.out.println("video server on port " + port);
    }

    /** Listens on the port and serves logins on background threads until stop(). */
    public static VideoServer start(int port, String user, String password) {
        try {
            VideoServer server = new VideoServer(port, user, password);
            server.acceptor = new Thread(server::accept, "VideoServer-" + port);
            server.acceptor.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("video server can't listen on " + port, e);
        }
    }

    /** Stops listening (the port is free again when it returns) and drops every open connection. */
    public void stop() {
        try {
            serverSocket.close();
            acceptor.join();
        } catch (IOException | InterruptedException e) {
            // already closed
        }
        for (Socket s : clients) {
            close(s);
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "VideoServer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // the server socket was closed by stop()
            }
        }
    }

    private void serve(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.split("\t", -1);
                if (parts.length == 3 && "LOGIN".equals(parts[0])) {
                    boolean ok = parts[1].equals(user) && parts[2].equals(password);
                    System.out.println("video server: login of " + parts[1] + (ok ? " accepted" : " refused"));
                    out.write(("LOGIN\t" + (ok ? "OK" : "FAIL") + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            clients.remove(s);
            close(s);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // closing quietly
        }
    }
}
