/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: the HTTP side (com.sun.net.httpserver) on 127.0.0.1:
 *   GET  /resource/xml/xml_control.xml, /tuquy/xml_control.xml  version-check document: one
 *        <file id name version path> per bundled config file (version = CRC32 of its content)
 *   GET  /resource/xml/<name>, /tuquy/<name>                   the file from data/config
 *   GET  /avatar/<id>                                          the uploaded avatar, else a
 *                                                              placeholder made from the id
 *   GET  /item/<image>, /gift/<image>, any *.png or *.jpg      a placeholder picture
 *   POST /upload_file.php                                      multipart/form-data, one file part
 *        whose field name is the player id; kept in memory and served back by /avatar/<id>
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * Answers HTTP requests on the loopback address through one handler run on a pool of four daemon
 * threads, choosing a branch by method and path; a RuntimeException in any branch becomes a 500
 * reply carrying its text. Config files are served only when their name is in CONFIG_FILES and
 * present in configDir, and the control document gives each one's CRC32 in hex as its version.
 * Uploaded avatars are kept in hub.avatars under the first multipart part whose name, or else the
 * digits of its filename, parse as a number. They are served as JPEG when they start with FF D8,
 * else as PNG, and ids with no upload get a generated placeholder.
 */
final class HttpSide {
    /** id -> file name, as ConfigManager numbers the config files. */
    static final String[] CONFIG_FILES = {null, "table_name.xml", "game_guide.xml", "game_message.xml",
            "zone_control.xml", "core.xml", "policy.xml", "social.xml", "welcome.xml", "iap_product_id.xml",
            "off.xml", "version.xml"};

    private final Hub hub;
    private final File configDir;
    private final int port;
    private HttpServer server;
    private ExecutorService pool;

    HttpSide(Hub hub, File configDir, int port) {
        this.hub = hub;
        this.configDir = configDir;
        this.port = port;
    }

    void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        StandInServer.log("http " + method + " " + path);
        try {
            if (method.equals("POST") && path.startsWith("/upload_file.php")) {
                upload(ex);
            } else if (path.endsWith("/xml_control.xml")) {
                reply(ex, 200, "text/xml; charset=utf-8", control().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/resource/xml/") || path.startsWith("/tuquy/")) {
                configFile(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.startsWith("/avatar/")) {
                avatar(ex, path.substring("/avatar/".length()));
            } else if (path.startsWith("/item/") || path.startsWith("/gift/") || path.endsWith(".png")
                    || path.endsWith(".jpg")) {
                reply(ex, 200, "image/png", Png.placeholder(path, 96));
            } else {
                reply(ex, 404, "text/plain; charset=utf-8", "not here".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            StandInServer.log("http failed: " + e);
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The version-check document naming every bundled config file that exists. */
    String control() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<files>\n");
        for (int id = 1; id < CONFIG_FILES.length; id++) {
            File f = new File(configDir, CONFIG_FILES[id]);
            if (!f.isFile()) continue;
            sb.append("  <file id=\"").append(id).append("\" name=\"").append(CONFIG_FILES[id])
                    .append("\" version=\"").append(version(f)).append("\" path=\"http://127.0.0.1:")
                    .append(port).append("/resource/xml/").append(CONFIG_FILES[id]).append("\"/>\n");
        }
        return sb.append("</files>\n").toString();
    }

    private static String version(File f) {
        try {
            CRC32 crc = new CRC32();
            crc.update(Files.readAllBytes(f.toPath()));
            return Long.toHexString(crc.getValue());
        } catch (IOException e) {
            return "0";
        }
    }

    private void configFile(HttpExchange ex, String name) throws IOException {
        for (int id = 1; id < CONFIG_FILES.length; id++) {
            File f = new File(configDir, CONFIG_FILES[id]);
            if (CONFIG_FILES[id].equals(name) && f.isFile()) {
                reply(ex, 200, "text/xml; charset=utf-8", Files.readAllBytes(f.toPath()));
                return;
            }
        }
        reply(ex, 404, "text/plain; charset=utf-8", "no such config file".getBytes(StandardCharsets.UTF_8));
    }

    private void avatar(HttpExchange ex, String idText) throws IOException {
        long id;
        try {
            id = Long.parseLong(idText.replaceAll("\\.(png|jpg)$", ""));
        } catch (NumberFormatException e) {
            reply(ex, 404, "text/plain; charset=utf-8", "no such avatar".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] up = hub.avatars.get(id);
        if (up != null) {
            boolean jpeg = up.length > 2 && (up[0] & 0xFF) == 0xFF && (up[1] & 0xFF) == 0xD8;
            reply(ex, 200, jpeg ? "image/jpeg" : "image/png", up);
        } else {
            reply(ex, 200, "image/png", Png.placeholder("avatar" + id, 96));
        }
    }

    /** Keeps the file part of a multipart/form-data POST as the avatar of the id it is named by. */
    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        Matcher bm = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (bm == null || !bm.find()) {
            reply(ex, 400, "text/plain; charset=utf-8", "expected multipart/form-data".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int headStart = at + delim.length + 2; // past the boundary line's CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) break;
            int next = indexOf(body, concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), delim), headEnd);
            if (next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String name = nm.find() ? nm.group(1) : "";
            String file = fm.find() ? fm.group(1) : "";
            Long id = number(name);
            if (id == null) id = number(file.replaceAll("\\D", ""));
            if (id != null) {
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                hub.avatars.put(id, data);
                StandInServer.log("http avatar of " + id + ": " + data.length + " bytes");
                reply(ex, 200, "text/plain; charset=utf-8", ("OK " + id).getBytes(StandardCharsets.UTF_8));
                return;
            }
            at = next + 2;
        }
        reply(ex, 400, "text/plain; charset=utf-8", "no file part named by a player id".getBytes(StandardCharsets.UTF_8));
    }

    private static Long number(String s) {
        try {
            return s.isEmpty() ? null : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
