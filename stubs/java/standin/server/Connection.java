/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: one client connection, its reader and writer threads and its state.
 */
package standin.server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

final class Connection {
    private static final String CLOSE = "\u0000close";
    private static int counter;

    final int number;
    private final Socket socket;
    private final Hub hub;
    private final LinkedBlockingQueue<String> outbox = new LinkedBlockingQueue<>();
    private volatile boolean open = true;

    /** The logged-in account (null before login, after logout). */
    Account account;
    /** The zone whose table list the player is in (0: home). */
    int zoneId;

    Connection(Socket socket, Hub hub) {
        synchronized (Connection.class) {
            this.number = ++counter;
        }
        this.socket = socket;
        this.hub = hub;
    }

    void start() {
        Thread reader = new Thread(this::readLoop, "standin-conn-" + number);
        reader.setDaemon(true);
        reader.start();
        Thread writer = new Thread(this::writeLoop, "standin-send-" + number);
        writer.setDaemon(true);
        writer.start();
    }

    /** Queues one message (one frame). */
    void send(String message) {
        if (!open) return;
        if (!message.equals("1")) StandInServer.log("#" + number + " <- " + Wire.show(message));
        outbox.add(message);
    }

    void close() {
        open = false;
        outbox.add(CLOSE);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void readLoop() {
        StandInServer.log("#" + number + " connected from " + socket.getRemoteSocketAddress());
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (open) {
                List<String> requests = Wire.readFrame(in);
                if (requests == null) break;
                for (String r : requests) {
                    if (r.equals("1")) {
                        send("1"); // ping
                        continue;
                    }
                    StandInServer.log("#" + number + " -> " + Wire.show(r));
                    synchronized (hub) {
                        try {
                            hub.lobby.handle(this, Wire.command(r), Wire.fields(r));
                        } catch (RuntimeException e) {
                            StandInServer.log("#" + number + " request failed: " + e);
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            if (open) StandInServer.log("#" + number + " read: " + e.getMessage());
        } finally {
            synchronized (hub) {
                hub.lobby.disconnected(this);
            }
            close();
            StandInServer.log("#" + number + " closed");
        }
    }

    private void writeLoop() {
        try {
            OutputStream out = socket.getOutputStream();
            while (true) {
                String m = outbox.take();
                if (m == CLOSE) break;
                out.write(Wire.frame(m));
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            open = false;
        }
    }
}
