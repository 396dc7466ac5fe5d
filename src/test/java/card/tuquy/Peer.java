package card.tuquy;

import card.tuquy.util.MD5;

import com.badlogic.gdx.utils.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import standin.server.StandInServer;

/**
 * Another player on a connection of its own, speaking the client's framing: registers, logs in
 * and sends requests; closing logs it out, which frees its seat.
 */
public final class Peer implements AutoCloseable {
	private final Socket socket;
	private final DataOutputStream out;
	private final DataInputStream in;

	public Peer(String name) throws Exception {
		socket = new Socket("127.0.0.1", new StandInServer().tcpPort());
		socket.setSoTimeout(20000 * Harness.SLACK);
		out = new DataOutputStream(socket.getOutputStream());
		in = new DataInputStream(socket.getInputStream());
		String md5 = MD5.toMD5(name + "-pass");
		send("1115", name, md5, "96", "01", 4, "", 1, "peer", "");
		send("1000", name, md5, 2, 8, "96", "01", 0, 8, 4, 0);
		await("1000\u00011");
	}

	/** Enters the zone and creates a table at that stake; returns its id. */
	public long createTable(int zone, long stake) throws Exception {
		send("110701", zone, 0);
		send("1100", 0, 0, stake);
		return Long.parseLong(await("1100\u00011").split("\u0001")[0]);
	}

	public void send(String command, Object... fields) throws Exception {
		StringBuilder text = new StringBuilder(command).append('\u0004');
		for (int i = 0; i < fields.length; i++) {
			text.append(i == 0 ? "" : "\u0001").append(fields[i]);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(body);
		data.writeUTF("json");
		data.writeUTF("{\"values\":[{\"v\":\"" + text + "\"}]}");
		out.writeByte(1);
		out.writeInt(body.size());
		out.write(body.toByteArray());
		out.flush();
	}

	/** Reads messages until one starts with that head; returns its content. */
	public String await(String head) throws Exception {
		while (true) {
			byte[] frame = new byte[in.readInt()];
			in.readFully(frame);
			DataInputStream data = new DataInputStream(new ByteArrayInputStream(frame));
			data.readUTF();
			String message = new JsonReader().parse(data.readUTF()).get("values").get(0).getString("v");
			if (message.startsWith(head)) {
				int at = message.indexOf('\u0004');
				return at < 0 ? "" : message.substring(at + 1);
			}
		}
	}

	@Override
	public void close() throws Exception {
		send("1505");
		socket.close();
	}
}
