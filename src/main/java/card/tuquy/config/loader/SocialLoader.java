/*
 * Keeps social entries, keyed by integer id, in step with a versioned XML file from the config
 * server. detectDataChanged compares the version saved in preferences with the server's. On a
 * mismatch it attaches a listener that writes the downloaded XML under config/ in local storage
 * and records its name and version. load parses that stored file or the bundled
 * data/config/social.xml, and a parse failure deletes the file and falls back to the bundled copy.
 */
package card.tuquy.config.loader;

import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ConfigData;
import card.tuquy.config.model.SocialControlData;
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


public class SocialLoader extends IConfigLoader<IntMap<SocialControlData>> {

    /**
     * Stored "3" against server "3" returns false and sets no listener; "3" against "4", or
     * nothing stored, returns true and sets one.
     */
    @Override
    public boolean detectDataChanged(ConfigData config) {
        boolean hasChanged = false;
        String socialNameVersion = PreferenceManager.getInstance().get("social_version", String.class);
        SmartLogger.getInstance().info(this, "Check socialNameVersion: " + socialNameVersion
                + " with server version: " + config.getVersion());
        if (socialNameVersion == null
                || !socialNameVersion.equalsIgnoreCase(config.getVersion())) {
            hasChanged = true;
            config.setListener(new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    String xmlStr = httpResponse.getResultAsString();
                    SmartLogger.getInstance().info(SocialLoader.this, "SOCIAL: " + xmlStr);
                    try {
                        if (!isSafeFileName(config.getFileName())) {
                            throw new GdxRuntimeException("Invalid config file name: " + config.getFileName());
                        }
                        // The write comes before both saves, so if it throws, or the name fails
                        // isSafeFileName, no version is recorded and the next check downloads
                        // again.
                        Gdx.files.local("config/" + config.getFileName()).writeString(xmlStr, false);
                        PreferenceManager.getInstance().save("social_file", config.getFileName(), String.class);
                        PreferenceManager.getInstance().save("social_version", config.getVersion(), String.class);
                    } catch (GdxRuntimeException ex) {
                    }
                    // failed and cancelled also call done, so every outcome marks the config
                    // updated and runs the manager's completion check.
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
    public IntMap<SocialControlData> load() {

        String socialNameFile = PreferenceManager.getInstance().get("social_file", String.class);
        SmartLogger.getInstance().info(this, "social file local: " + socialNameFile);
        // The downloaded copy is used only when its name is saved and the file still exists;
        // otherwise the bundled default is parsed.
        if (socialNameFile != null && Gdx.files.local("config/" + socialNameFile).exists()) {
            SmartLogger.getInstance().info(this, "social file local exist: " + socialNameFile);
            return parse(Gdx.files.local("config/" + socialNameFile));
        } else {
            return loadLocal();
        }
    }

    @Override
    public IntMap<SocialControlData> loadLocal() {
        SmartLogger.getInstance().error(this, "Load social-name default");
        // Clearing both keys makes the next detectDataChanged find no stored version and fetch the
        // file again.
        PreferenceManager.getInstance().remove("social_file");
        PreferenceManager.getInstance().remove("social_version");
        return parse(Gdx.files.internal("data/config/social.xml"));
    }

    @Override
    protected IntMap<SocialControlData> parse(FileHandle fh) {
        try {
            XmlReader xmlReader = new XmlReader();
            IntMap<SocialControlData> socialNameMap = new IntMap<>();
            XmlReader.Element root = xmlReader.parse(fh);
            if (root == null) throw new SerializationException("Empty config file");
            Array<XmlReader.Element> categoryList = root.getChildrenByName("item");

            for (XmlReader.Element category : categoryList) {
                // getAttribute throws GdxRuntimeException for a missing attribute, so an item
                // lacking id or name rejects the whole file rather than yielding a partial map.
                int id = Util.toIntegerNotNull(category.getAttribute("id"));
                String name = category.getAttribute("name");
                XmlReader.Element nameApp = category.getChildByName("nameapp");
                // An absent nameapp, description or link child leaves its field as the empty
                // string.
                String nameappsStr = "";
                if (nameApp != null) {
                    nameappsStr = nameApp.getAttribute("value");
                }
                XmlReader.Element description = category.getChildByName("description");
                String descriptionStr = "";
                if (description != null) {
                    descriptionStr = description.getAttribute("value");
                }
                XmlReader.Element linkApp = category.getChildByName("link");
                String linkappsStr = "";
                if (linkApp != null) {
                    linkappsStr = linkApp.getAttribute("value");
                }
                // IntMap.put replaces on a repeated id, so of two items with id 5 only the later
                // one is kept.
                socialNameMap.put(id, new SocialControlData(name, nameappsStr, descriptionStr, linkappsStr));
            }
            return socialNameMap;
        } catch (SerializationException | GdxRuntimeException ex) {
            // Deleting the rejected file first keeps load from finding it again.
            deleteFile(fh);
            return loadLocal();
        }
    }
}
