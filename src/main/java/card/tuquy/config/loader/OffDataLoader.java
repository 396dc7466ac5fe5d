/*
 * Keeps the "off" XML in step with the server version and extracts one string from it.
 * detectDataChanged attaches a download listener when the stored "off_ver" is missing or differs;
 * the listener saves the body under "config/" and records its name and version. load parses the
 * saved file when it exists, otherwise loadLocal clears both preferences and parses the bundled
 * one. parse returns the values attribute of the refIds element whose id is "ios".
 */
package card.tuquy.config.loader;

import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ConfigData;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.SmartLogger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;

import java.io.File;
import java.io.IOException;

public class OffDataLoader extends IConfigLoader<String> {

	@Override
	public boolean detectDataChanged(final ConfigData config) {
		String offVersion = PreferenceManager.getInstance().get("off_ver", String.class);
		SmartLogger.getInstance().info(this, "Check iap version: " + offVersion + " with server version: "
				+ config.getVersion());
		// As in the other loaders, a null or a case-insensitive mismatch registers the download
		// listener.
		if (offVersion == null || !offVersion.equalsIgnoreCase(config.getVersion())) {
			config.setListener(new Net.HttpResponseListener() {
				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					String xmlStr = httpResponse.getResultAsString();
					SmartLogger.getInstance().info(OffDataLoader.this, "off: " + xmlStr);
					FileHandle target = Gdx.files.local("config/" + config.getFileName());
					if (isInConfigFolder(target)) {
						try {
							// If the write throws, the keys stay unsaved and the next check
							// downloads again.
							target.writeString(xmlStr, false);
							PreferenceManager.getInstance().save("off_file", config.getFileName(), String.class);
							PreferenceManager.getInstance().save("off_ver", config.getVersion(), String.class);
						} catch (GdxRuntimeException e) {
							SmartLogger.getInstance().error(this, "Error in writing file off");
						}
					} else {
						SmartLogger.getInstance().error(this, "Invalid file name: " + config.getFileName());
					}
					// Called from every callback so the config is marked updated even when no file
					// was stored.
					done();
				}

				@Override
				public void failed(Throwable t) {
					done();
				}

				@Override
				public void cancelled() {
					done();
				}

				private void done() {
					config.setUpdate(true);
					ConfigManager.getInstance().checkDoneAllTask();
				}
			});

			return true;
		}
		return false;
	}

	@Override
	public String load() {
		String offFile = PreferenceManager.getInstance().get("off_file", String.class);
		SmartLogger.getInstance().info(this, "off: " + offFile);
		if (offFile != null && Gdx.files.local("config/" + offFile).exists()) {
			SmartLogger.getInstance().info(this, "File off local exist " + offFile);
			return parse(Gdx.files.local("config/" + offFile));
		}
		return loadLocal();
	}

	@Override
	public String loadLocal() {
		SmartLogger.getInstance().info(this, "Load off default");
		PreferenceManager.getInstance().remove("off_file");
		PreferenceManager.getInstance().remove("off_ver");
		return parse(Gdx.files.internal("data/config/off.xml"));
	}

	@Override
	protected String parse(FileHandle fh) {
		// Starts empty, so a file with no refIds element whose id is "ios" yields an empty string.
		String result = "";
		XmlReader xmlReader = new XmlReader();
		try {
			XmlReader.Element root = xmlReader.parse(fh);
			if (root == null) throw new SerializationException("Empty config file");
			Array<XmlReader.Element> productList = root.getChildrenByName("refIds");
			if (productList != null) {
				for (XmlReader.Element product : productList) {
					String id = product.getAttribute("id");
					// Matching is case-sensitive here; with several "ios" entries the last one's
					// values attribute wins.
					if (id.equals("ios")) {
						result = product.getAttribute("values");
					}
				}
			} else {
				result = loadLocal();
			}
		} catch (SerializationException | GdxRuntimeException e) {
			// Malformed XML, a refIds element without an id, or an "ios" entry without values
			// deletes the file and returns the bundled result.
			deleteFile(fh);
			result = loadLocal();
		}
		return result;
	}

	private static boolean isInConfigFolder(FileHandle fh) {
		try {
			String base = Gdx.files.local("config").file().getCanonicalPath() + File.separator;
			return fh.file().getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
