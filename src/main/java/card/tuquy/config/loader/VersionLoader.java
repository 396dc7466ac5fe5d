/*
 * Reads a list of version records from a versioned XML file fetched from the config server.
 * detectDataChanged compares the stored version key with the server version. On a mismatch it
 * attaches a listener that writes the download under config/ and records version_file and version.
 * load parses that file or the bundled data/config/version.xml; a file that fails to parse or has
 * no version elements is deleted and the bundled copy is used instead.
 */
package card.tuquy.config.loader;

import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ConfigData;
import card.tuquy.config.model.VersionData;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.SmartLogger;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;


public class VersionLoader extends IConfigLoader<Array<VersionData>> {

    @Override
    public boolean detectDataChanged(ConfigData config) {
        boolean hasChanged = false;
        String ruleNameVersion = PreferenceManager.getInstance().get("version", String.class);
        // No stored value, or one differing from config's version ignoring case, returns true and
        // sets the listener.
        if (ruleNameVersion == null
                || !ruleNameVersion.equalsIgnoreCase(config.getVersion())) {
            hasChanged = true;
            config.setListener(new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    String xmlStr = httpResponse.getResultAsString();
                    try {
                        if (!isSafeFileName(config.getFileName())) {
                            throw new GdxRuntimeException("Invalid config file name: " + config.getFileName());
                        }
                        // Both saves follow the write, so a rejected name or failed write leaves
                        // the stored version unchanged and the next check fetches again.
                        Gdx.files.local("config/" + config.getFileName()).writeString(xmlStr, false);
                        PreferenceManager.getInstance().save("version_file", config.getFileName(), String.class);
                        PreferenceManager.getInstance().save("version", config.getVersion(), String.class);
                    } catch (GdxRuntimeException ex) {
                    }
                    // failed and cancelled also reach done, so every outcome flags the config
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
    public Array<VersionData> load() {
        String versionFileName = PreferenceManager.getInstance().get("version_file", String.class);
        SmartLogger.getInstance().error(this, "version file local: " + versionFileName);
        // Only a saved name whose file still exists in local storage is parsed; anything else uses
        // the bundled default.
        if (versionFileName != null && Gdx.files.local("config/" + versionFileName).exists()) {
            SmartLogger.getInstance().error(this, "version file exist: " + versionFileName);
            return parse(Gdx.files.local("config/" + versionFileName));
        }
        else {
            SmartLogger.getInstance().error(this, "version file exist1: " + versionFileName);
            return loadLocal();
        }
    }

    @Override
    public Array<VersionData> loadLocal() {
        // Clearing both keys forces the next detectDataChanged to fetch the server file.
        PreferenceManager.getInstance().remove("version_file");
        PreferenceManager.getInstance().remove("version");
        return parse(Gdx.files.internal("data/config/version.xml"));
    }

    @Override
    protected Array<VersionData> parse(FileHandle fh) {
        try {
            XmlReader xmlReader = new XmlReader();
            Array<VersionData>  verNameMap = new Array<>();
            XmlReader.Element root = xmlReader.parse(fh);
            if (root == null) throw new SerializationException("Empty config file");
            Array<XmlReader.Element> categoryList = root.getChildrenByName("version");
            // A document with no version elements is handled like a broken one: the file is
            // deleted and the default parsed.
            if(categoryList != null && categoryList.size > 0) {
                for(XmlReader.Element version: categoryList) {
                    // values and isupdate are required; a missing one throws GdxRuntimeException,
                    // which is caught below and rejects the whole file.
                    int value = Util.toIntegerNotNull(version.getAttribute("values"));
                    int isUpdate = Util.toIntegerNotNull(version.getAttribute("isupdate"));
                    String msg = null;
                    String id = null;
                    String link = null;

                    // message, id and link are optional, but getAttribute throws on the first one
                    // missing, so if message is absent all three stay null even when id and link
                    // are present.
                    try {
                        //exam: <version values="123456" isupdate="1" message="" id="" link=""  />
                        msg = version.getAttribute("message");
                        id = version.getAttribute("id");
                        link = version.getAttribute("link");
                    } catch (GdxRuntimeException e) {
                    }

                    VersionData zd = new VersionData(value,isUpdate, msg, id, link);
                    // Records keep document order, so index 0 is the first version element.
                    verNameMap.add(zd);
                    SmartLogger.getInstance().error(this, "value: " + value);
                }
                return verNameMap;
            }
            else {
                deleteFile(fh);
                return loadLocal();
            }
        } catch (SerializationException | GdxRuntimeException ex) {
            deleteFile(fh);
            return loadLocal();
        }
    }
}
