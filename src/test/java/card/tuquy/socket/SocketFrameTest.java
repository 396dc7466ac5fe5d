package card.tuquy.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import card.tuquy.request.common.PingRequest;
import card.tuquy.socket.data.DataInput;
import card.tuquy.socket.data.DataOutput;
import card.tuquy.socket.data.JsonObject;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The frame bytes that SocketImpl builds with DataOutput and reads back with DataInput.
 */
public class SocketFrameTest {

	@Test
	public void pingFrameIsOneLengthTagAndJson() throws Exception {
		JsonObject batch = new JsonObject();
		batch.addValue(new PingRequest().pack());
		Json json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);
		String text = json.toJson(batch);

		// as SocketImpl.writeToServer builds it
		DataOutput payload = new DataOutput();
		payload.writeUTF("json");
		payload.writeUTF(text);
		byte[] body = payload.getBytes();
		DataOutput frame = new DataOutput();
		frame.writeByte(1);
		frame.writeInt(body.length);
		frame.write(body);

		byte[] expectedJson = "{\"values\":[{\"v\":\"1\"}]}".getBytes(StandardCharsets.UTF_8);
		byte[] bytes = frame.getBytes();
		assertEquals(1 + 4 + 2 + 4 + 2 + expectedJson.length, bytes.length);
		assertArrayEquals(new byte[] { 1, 0, 0, 0, (byte) (bytes.length - 5), 0, 4, 'j', 's', 'o', 'n', 0,
				(byte) expectedJson.length }, java.util.Arrays.copyOf(bytes, 13));
	}

	@Test
	public void readBackTakesControlBytesAndVietnameseAsWritten() throws Exception {
		String message = "1000\u00011\u00047\u00011000\u0001Đăng nhập";
		DataOutput out = new DataOutput();
		out.writeUTF("json");
		out.writeUTF(message);
		DataInput in = new DataInput(out.getBytes());
		assertEquals("json", in.readUTF());
		assertEquals(message, in.readUTF());
		// a frame that ends inside a string gives null, which SocketImpl skips
		assertNull(in.readUTF());
		assertNull(new DataInput(new byte[] { 0, 9, 'j' }).readUTF());
	}
}
