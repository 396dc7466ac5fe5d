package card.tuquy.socket.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds a frame in memory with java.io big-endian semantics: writeUTF gives a two-byte length
 * then modified UTF-8.
 */
public class DataOutput {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	public void writeUTF(String s) throws IOException {
		// Throws UTFDataFormatException when the encoded string is over 65535 bytes.
		out.writeUTF(s);
	}

	public void writeByte(int b) throws IOException {
		// Only the low 8 bits are written: 300 writes 0x2C.
		out.writeByte(b);
	}

	public void writeInt(int n) throws IOException {
		// Four bytes, high byte first: 258 writes 00 00 01 02.
		out.writeInt(n);
	}

	public void write(byte[] b) throws IOException {
		out.write(b);
	}

	public byte[] getBytes() {
		return bytes.toByteArray();
	}
}
