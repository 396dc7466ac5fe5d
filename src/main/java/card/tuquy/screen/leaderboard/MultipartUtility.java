/*
 * Sends one multipart/form-data POST. The constructor opens the connection and its request body,
 * addFilePart writes a part's headers and copies the stream into the body, and finish() writes the
 * closing delimiter, checks the status and returns the response text. Calls must come in that
 * order, because the body stream is opened at construction and closed by finish().
 */
package card.tuquy.screen.leaderboard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * A blocking multipart/form-data POST of one file. The part's field name is the player id, and so
 * is the file name, because the server stores the avatar under that id.
 */
public class MultipartUtility {
	private static final String LINE = "\r\n";
	/**
	 * Fixed for the instance, so the Content-Type header and every delimiter carry the same
	 * boundary.
	 */
	private final String boundary = "----TPBoundary" + System.currentTimeMillis();
	private final HttpURLConnection connection;
	private final OutputStream output;
	private final Charset charset;

	public MultipartUtility(String requestURL, String charset) throws IOException {
		// An unknown charset name throws here, before any connection is opened.
		this.charset = Charset.forName(charset);
		connection = (HttpURLConnection) new URL(requestURL).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Request properties must be set before this line, because getting the output stream
		// connects.
		output = connection.getOutputStream();
	}

	public void addFilePart(String fieldName, InputStream in) throws IOException {
		write("--" + boundary + LINE);
		write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fieldName + "\"" + LINE);
		// The empty line from the second CRLF ends the part's headers, and the raw bytes follow
		// it.
		write("Content-Type: application/octet-stream" + LINE + LINE);
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			output.write(buffer, 0, read);
		}
		in.close();
		// The CRLF after the data comes before the next delimiter, whether that is another part or
		// the closing one.
		write(LINE);
	}

	/**
	 * Ends the request and returns the server's answer; any status but 200 is an IOException.
	 */
	public String finish() throws IOException {
		try {
			// The trailing "--" marks this as the last delimiter of the body.
			write("--" + boundary + "--" + LINE);
			output.close();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Server returned status " + status);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					body.write(buffer, 0, read);
				}
			}
			// Decoded with the charset given to the constructor, not one taken from the response
			// headers.
			return new String(body.toByteArray(), charset);
		} finally {
			// Runs on every path, including the status exception thrown above.
			connection.disconnect();
		}
	}

	private void write(String text) throws IOException {
		output.write(text.getBytes(charset));
	}
}
