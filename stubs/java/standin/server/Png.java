/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: plain placeholder PNG images made in code (no AWT).
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {
    private Png() {
    }

    /** A size x size picture: a colour picked from the seed and a lighter disc in the middle. */
    static byte[] placeholder(String seed, int size) {
        int h = seed.hashCode();
        int r = 60 + (h & 0x7F), g = 60 + ((h >> 8) & 0x7F), b = 60 + ((h >> 16) & 0x7F);
        byte[] raw = new byte[size * (size * 3 + 1)];
        int p = 0;
        double c = (size - 1) / 2.0, rad = size * 0.32;
        for (int y = 0; y < size; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                boolean disc = (x - c) * (x - c) + (y - c) * (y - c) <= rad * rad;
                raw[p++] = (byte) (disc ? Math.min(255, r + 90) : r);
                raw[p++] = (byte) (disc ? Math.min(255, g + 90) : g);
                raw[p++] = (byte) (disc ? Math.min(255, b + 90) : b);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(size);
            hd.writeInt(size);
            hd.write(new byte[]{8, 2, 0, 0, 0}); // 8 bit, RGB
            chunk(d, "IHDR", ihdr.toByteArray());
            Deflater z = new Deflater();
            z.setInput(raw);
            z.finish();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!z.finished()) idat.write(buf, 0, z.deflate(buf));
            z.end();
            chunk(d, "IDAT", idat.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
