/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can be run and tested on one machine. It listens on 127.0.0.1 only:
 *   TCP  <server port> of data/config/core.xml (default 6996)   the game protocol
 *   HTTP <port of image-link> of data/config/core.xml (default 8888)   config, images, upload
 *
 * Start:  mvn -q compile exec:java -Dexec.mainClass=standin.server.StandInServer
 * In-process (tests):  StandInServer s = new StandInServer(); s.start(); ... s.stop();
 * The data folder is ./data (the working directory's), or -Dstandin.data=<folder>;
 * -Dstandin.quiet=true silences the log.
 *
 * Rules it plays by (accounts, scratch cards, gift codes, invitations, ...) are written at
 * the top of Lobby.java and Tables.java. Game rounds are the zones' GameRules (Games.java).
 */
package standin.server;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;

public final class StandInServer {
    public static final int DEFAULT_TCP_PORT = 6996;
    public static final int DEFAULT_HTTP_PORT = 8888;
    private static volatile boolean quiet = Boolean.getBoolean("standin.quiet");
    private static File dataDir = new File(System.getProperty("standin.data", "data"));

    private final int tcpPort;
    private final int httpPort;
    private Hub hub;
    private HttpSide http;
    private ServerSocket listener;
    private final List<Connection> connections = new ArrayList<>();
    private volatile boolean running;

    /** Ports from data/config/core.xml (server port; port of image-link), else the defaults. */
    public StandInServer() {
        this(portFromCore("server", "port", DEFAULT_TCP_PORT), portFromCore("image-link", "value", DEFAULT_HTTP_PORT));
    }

    public StandInServer(int tcpPort, int httpPort) {
        this.tcpPort = tcpPort;
        this.httpPort = httpPort;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer();
        s.start();
        System.out.println("Stand-in game server (not the real one): tcp 127.0.0.1:" + s.tcpPort
                + ", http http://127.0.0.1:" + s.httpPort + "/  - Ctrl+C stops it.");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    /** Opens both ports and returns once they listen. */
    public synchronized void start() throws IOException {
        if (running) return;
        hub = new Hub();
        http = new HttpSide(hub, new File(dataDir, "config"), httpPort);
        http.start();
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), tcpPort));
        running = true;
        Thread accept = new Thread(this::acceptLoop, "standin-accept");
        accept.setDaemon(true);
        accept.start();
        log("listening on tcp 127.0.0.1:" + tcpPort + " and http 127.0.0.1:" + httpPort);
    }

    /** Closes the ports and every connection; the state is dropped. */
    public synchronized void stop() {
        if (!running) return;
        running = false;
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        synchronized (connections) {
            for (Connection c : connections) c.close();
            connections.clear();
        }
        http.stop();
        hub.shutdown();
        log("stopped");
    }

    /** Closes every connection as a failing server would; the state is kept. */
    public void dropConnections() {
        synchronized (connections) {
            for (Connection c : connections) c.close();
        }
    }

    public int tcpPort() {
        return tcpPort;
    }

    public int httpPort() {
        return httpPort;
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = listener.accept();
                s.setTcpNoDelay(true);
                Connection c = new Connection(s, hub);
                synchronized (connections) {
                    connections.add(c);
                }
                c.start();
            } catch (IOException e) {
                if (running) log("accept: " + e.getMessage());
            }
        }
    }

    // ---- config ----

    /** An attribute of the first element with that name in data/config/core.xml, as a port. */
    static int portFromCore(String element, String attribute, int dflt) {
        try {
            String v = attribute(new File(dataDir, "config/core.xml"), element, attribute);
            if (v == null) return dflt;
            if (v.contains("://")) {
                int p = URI.create(v.trim()).getPort();
                return p > 0 ? p : dflt;
            }
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static String attribute(File xml, String element, String attribute) {
        if (!xml.isFile()) return null;
        try {
            NodeList n = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml)
                    .getElementsByTagName(element);
            if (n.getLength() == 0) return null;
            String v = ((Element) n.item(0)).getAttribute(attribute);
            return v.isEmpty() ? null : v;
        } catch (Exception e) {
            return null;
        }
    }

    /** Product id -> xu of data/config/iap_product_id.xml (value attribute, else 20 000). */
    static Map<String, Long> iapProducts() {
        Map<String, Long> out = new LinkedHashMap<>();
        File xml = new File(dataDir, "config/iap_product_id.xml");
        if (!xml.isFile()) return out;
        try {
            NodeList n = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml)
                    .getElementsByTagName("product");
            for (int i = 0; i < n.getLength(); i++) {
                Element e = (Element) n.item(i);
                String id = e.getAttribute("id");
                if (id.isEmpty()) continue;
                long value = 20_000;
                try {
                    value = Long.parseLong(e.getAttribute("value").trim());
                } catch (NumberFormatException ignored) {
                    // no numeric value: the default
                }
                out.put(id, value);
            }
        } catch (Exception e) {
            log("iap_product_id.xml unreadable: " + e);
        }
        return out;
    }

    static void log(String line) {
        if (!quiet) System.out.println("[stand-in] " + line);
    }
}
