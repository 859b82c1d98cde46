package com.androidapi.client;

import android.content.Context;

import SuperSight.Phone.Common.LoginRespMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the video-platform client SDK (the vendor's SDK can't be had here; this is not it).
 * Talks TCP to the stand-in video server (stubs/videoserver) with a line protocol, UTF-8, one
 * message a line, fields split by a tab:
 *   client: LOGIN user password
 *   server: LOGIN OK | LOGIN FAIL
 * A reader thread hands each reply to the listeners; a dropped connection reports DisConnected,
 * close() does not.
 */
public class SimpleAndroidClient {
    private static final int CONNECT_TIMEOUT = 5000;

    private final List<IClientStatusListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Socket socket;

    /** The context is not needed by the stand-in. */
    public SimpleAndroidClient(Context context) {
    }

    public void addStatusListener(IClientStatusListener listener) {
        listeners.add(listener);
    }

    /** Connects; reports Connected and returns true, or returns false when it can't connect. */
    public boolean open(String host, int port) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            closeQuietly(s);
            return false;
        }
        socket = s;
        Thread reader = new Thread(() -> read(s), "SimpleAndroidClient-reader");
        reader.setDaemon(true);
        reader.start();
        fire(StatusTypez.Connected, null);
        return true;
    }

    /** Sends the login; true when it was sent. The last flag has no use in the stand-in. */
    public boolean login(String user, String pwd, boolean flag) {
        Socket s = socket;
        if (s == null) {
            return false;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(("LOGIN\t" + user + "\t" + pwd + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void close() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            closeQuietly(s);
        }
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.split("\t");
                if (parts.length == 2 && "LOGIN".equals(parts[0])) {
                    fire(StatusTypez.GotMsg, new LoginRespMsg("OK".equals(parts[1])));
                }
            }
        } catch (IOException e) {
            // the connection dropped or was closed
        }
        // only a connection that close() did not end is reported as dropped
        if (socket == s) {
            socket = null;
            closeQuietly(s);
            fire(StatusTypez.DisConnected, null);
        }
    }

    private void fire(StatusTypez type, Object msg) {
        for (IClientStatusListener l : listeners) {
            l.StateChange(type, msg);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // closing quietly
        }
    }
}
