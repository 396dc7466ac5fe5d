/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: the client's socket framing and message text.
 *
 * Client -> server frame: byte 0x01 | int32 length | UTF "json" | UTF {"values":[{"v":"..."},...]}
 * Server -> client frame: int32 length | UTF "json" | UTF {"values":[{"v":"..."}]}  (one message)
 * Request text:  CMD \4 f1 \1 f2 ...      Message text: ID \1 STATUS \4 CONTENT
 */
package standin.server;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Wire {
    /** \1 between fields, \2 between records, \3 between sections, \4 after the header. */
    static final String E = "\u0001", A = "\u0002", D = "\u0003", N4 = "\u0004";

    private static final int MAX_FRAME = 100000;

    private Wire() {
    }

    /** Joins fields with \1; every value goes through String.valueOf. */
    static String f(Object... fields) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) sb.append(E);
            sb.append(fields[i]);
        }
        return sb.toString();
    }

    /** Joins parts with a separator. */
    static String join(String sep, List<String> parts) {
        return String.join(sep, parts);
    }

    /** A message with content: ID\1S\4CONTENT; null or empty content gives ID\1S. */
    static String msg(int id, boolean ok, String content) {
        String head = id + E + (ok ? "1" : "0");
        if (content == null || content.isEmpty()) return head;
        if (content.contains(N4)) throw new IllegalArgumentException("\\4 inside content of " + id);
        return head + N4 + content;
    }

    /** The fields of a request after its \4 (empty array when none); trailing empties are kept. */
    static String[] fields(String request) {
        int at = request.indexOf(N4);
        if (at < 0 || at == request.length() - 1) return new String[0];
        return request.substring(at + 1).split(E, -1);
    }

    /** The command id of a request: the text before \4. */
    static String command(String request) {
        int at = request.indexOf(N4);
        return at < 0 ? request : request.substring(0, at);
    }

    /**
     * Reads one client frame and returns its request strings; null at end of stream.
     * The length's marker byte 0x01 is required; the two UTF strings are read leniently
     * (UTF-8 text, a string longer than the frame takes the rest of it).
     */
    static List<String> readFrame(DataInputStream in) throws IOException {
        int marker = in.read();
        if (marker < 0) return null;
        if (marker != 1) throw new IOException("frame marker " + marker + ", expected 1");
        int length;
        try {
            length = in.readInt();
        } catch (EOFException e) {
            return null;
        }
        if (length <= 0 || length > MAX_FRAME) throw new IOException("frame length " + length);
        byte[] payload = new byte[length];
        in.readFully(payload);
        int[] pos = {0};
        readUtf(payload, pos); // the "json" tag
        String json = readUtf(payload, pos);
        return parseValues(json);
    }

    private static String readUtf(byte[] b, int[] pos) {
        if (pos[0] + 2 > b.length) return "";
        int n = ((b[pos[0]] & 0xFF) << 8) | (b[pos[0] + 1] & 0xFF);
        pos[0] += 2;
        if (pos[0] + n > b.length) n = b.length - pos[0];
        String s = new String(b, pos[0], n, StandardCharsets.UTF_8);
        pos[0] += n;
        return s;
    }

    /** The text of each {"v":...} of the "values" array (the first child of each object). */
    static List<String> parseValues(String json) {
        List<String> out = new ArrayList<>();
        JsonValue root = new JsonReader().parse(json);
        JsonValue values = root == null ? null : root.get("values");
        if (values == null) return out;
        for (JsonValue v = values.child; v != null; v = v.next) {
            JsonValue first = v.isObject() ? v.child : v;
            if (first != null) out.add(first.asString());
        }
        return out;
    }

    /** One server frame holding one message. */
    static byte[] frame(String message) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            out.writeUTF("json");
            out.writeUTF("{\"values\":[{\"v\":\"" + escape(message) + "\"}]}");
            out.flush();
            byte[] payload = body.toByteArray();
            ByteArrayOutputStream framed = new ByteArrayOutputStream();
            DataOutputStream f = new DataOutputStream(framed);
            f.writeInt(payload.length);
            f.write(payload);
            f.flush();
            return framed.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** JSON string escape; control bytes and every non-ASCII char become \\uXXXX. */
    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7E) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Readable form of a message for the log: \1..\5 shown as ‹1›..‹5›. */
    static String show(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 1 && c <= 5) sb.append('‹').append((int) c).append('›');
            else sb.append(c);
        }
        return sb.toString();
    }
}
