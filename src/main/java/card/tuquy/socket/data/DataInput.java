package card.tuquy.socket.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads what DataOutput writes, from a received frame.
 */
public class DataInput {
	private final DataInputStream in;

	public DataInput(byte[] data) {
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	/**
	 * Null when the data does not hold a whole string, so a malformed frame is skipped rather
	 * than ending the input loop.
	 */
	public String readUTF() {
		try {
			// Each call reads the next string: a two-byte length, then that many bytes. A short
			// frame or bad encoding is an IOException, so null.
			return in.readUTF();
		} catch (IOException e) {
			return null;
		}
	}
}
