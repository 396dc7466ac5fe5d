/*
 * Loads welcome entries, keyed by integer id, from a versioned XML file kept in step with the
 * config server. detectDataChanged compares the stored welcome_ver with the server version. On a
 * mismatch it attaches a listener that writes the download under config/ and records welcome_file
 * and welcome_ver. load parses that file or the bundled data/config/welcome.xml, and any parse
 * error falls back to the bundled copy.
 */
package card.tuquy.config.loader;

import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ConfigData;
import card.tuquy.config.model.WelcomeData;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.SmartLogger;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;


public class WelcomeControlLoader extends IConfigLoader<IntMap<WelcomeData>> {

    @Override
    public boolean detectDataChanged(ConfigData config) {
        boolean hasChanged = false;
        String defaultVersion = PreferenceManager.getInstance().get("welcome_ver", String.class);

        SmartLogger.getInstance().info(this, "Check welcome-data version: " + defaultVersion
                + " with server version: " + config.getVersion());

        // Equal versions, compared ignoring case, return false with no listener; otherwise the
        // listener is set and true is returned.
        if (defaultVersion == null
                || !defaultVersion.equalsIgnoreCase(config.getVersion())) {
            hasChanged = true;
            config.setListener(new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    String xmlStr = httpResponse.getResultAsString();
                    SmartLogger.getInstance().info(WelcomeControlLoader.this, "welcome-data: " + xmlStr);
                    try {
                        if (!isSafeFileName(config.getFileName())) {
                            throw new GdxRuntimeException("Invalid config file name: " + config.getFileName());
                        }
                        // The saves follow the write, so a rejected name or failed write records
                        // no new version and the next check retries.
                        Gdx.files.local("config/" + config.getFileName()).writeString(xmlStr, false);
                        PreferenceManager.getInstance().save("welcome_file", config.getFileName(), String.class);
                        PreferenceManager.getInstance().save("welcome_ver", config.getVersion(), String.class);
                    } catch (GdxRuntimeException e) {
                        SmartLogger.getInstance().error(this, "Error in writing file welcome-name");
                    }
                    // done also runs from failed and cancelled, so each outcome marks the config
                    // updated and notifies ConfigManager.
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
        }
        return hasChanged;
    }

    @Override
    public IntMap<WelcomeData> load() {
        String defaultFile = PreferenceManager.getInstance().get("welcome_file", String.class);

        if (defaultFile != null) {
            SmartLogger.getInstance().info(this, "welcome-data: " + defaultFile);
        }
        // The downloaded copy is used only when its name is saved and the file still exists;
        // otherwise the bundled default is parsed.
        return (defaultFile != null && Gdx.files.local("config/" + defaultFile).exists())
                ? parse(Gdx.files.local("config/" + defaultFile))
                : loadLocal();
    }

    @Override
    public IntMap<WelcomeData> loadLocal() {
        SmartLogger.getInstance().error(this, "Load local welcome-data");
        // Only welcome_file is removed here; welcome_ver keeps its value, so after a fallback the
        // next check still compares against that stored version.
        PreferenceManager.getInstance().remove("welcome_file");
        return parse(Gdx.files.internal("data/config/welcome.xml"));
    }

    @Override
    public IntMap<WelcomeData> parse(FileHandle fh) {
        IntMap<WelcomeData> welcomeData;

        try {
            XmlReader reader = new XmlReader();
            welcomeData = new IntMap<>();
            XmlReader.Element root = reader.parse(fh);
            if (root == null) throw new SerializationException("Empty config file");
            Array<XmlReader.Element> categoryList = root.getChildrenByName("item");
            // welcomeData was just created, so this branch is always taken.
            if (welcomeData != null) {
                for (XmlReader.Element category : categoryList) {
                    // Each item needs id and name; a missing one throws GdxRuntimeException, and
                    // the whole file is replaced by the bundled default with no partial map
                    // returned.
                    int id = Util.toIntegerNotNull(category.getAttribute("id"));
                    String value = category.getAttribute("name");
                    // A repeated id keeps the later item's name.
                    welcomeData.put(id, new WelcomeData(value));
                }
                return welcomeData;
            }
        } catch (SerializationException | GdxRuntimeException e) {
            welcomeData = loadLocal();
        }
        return welcomeData;

    }
}
