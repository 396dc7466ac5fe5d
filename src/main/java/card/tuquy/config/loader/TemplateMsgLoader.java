/*
 * Loads lists of template messages per zone from a versioned XML file kept in step with the config
 * server. detectDataChanged checks the stored msg_ver against the server version. On a mismatch it
 * attaches a listener that writes the download under config/ and records msg_file and msg_ver.
 * load parses that file or the bundled data/config/game_message.xml; a failed parse deletes the
 * file and uses the bundled copy, whose loading clears both keys.
 */
package card.tuquy.config.loader;

import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ConfigData;
import card.tuquy.config.model.TemplateMsgData;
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


public class TemplateMsgLoader extends IConfigLoader<IntMap<TemplateMsgData>> {

    @Override
    public boolean detectDataChanged(ConfigData config) {
        boolean hasChanged = false;
        String templateMsgVersion = PreferenceManager.getInstance().get("msg_ver", String.class);
        SmartLogger.getInstance().info(this, "Check templateMsgVersion:" + templateMsgVersion
                + " with server version: " + config.getVersion());
        // A null or differing stored version, compared ignoring case, returns true and sets the
        // listener; a match returns false.
        if (templateMsgVersion == null
                || !templateMsgVersion.equalsIgnoreCase(config.getVersion())) {
            hasChanged = true;
            config.setListener(new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    String xmlStr = httpResponse.getResultAsString();
                    SmartLogger.getInstance().info(TemplateMsgLoader.this,
                            "TemplateMsgXML: " + xmlStr);

                    try {
                        if (!isSafeFileName(config.getFileName())) {
                            throw new GdxRuntimeException("Invalid config file name: " + config.getFileName());
                        }
                        // Saving comes after the write, so when the name fails isSafeFileName or
                        // writing throws, msg_ver stays old and the next check retries.
                        Gdx.files.local("config/" + config.getFileName()).writeString(xmlStr, false);
                        PreferenceManager.getInstance().save("msg_file", config.getFileName(), String.class);
                        PreferenceManager.getInstance().save("msg_ver", config.getVersion(), String.class);
                    } catch (GdxRuntimeException e) {
                        SmartLogger.getInstance().error(this, "Error in writing file table-name");
                    }
                    // done runs on every outcome, including failed and cancelled, so each one
                    // marks the config updated and runs the manager's completion check.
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
    public IntMap<TemplateMsgData> load() {
        String msgFile = PreferenceManager.getInstance().get("msg_file", String.class);

        if (msgFile != null) {
            SmartLogger.getInstance().info(this, "Template msg: " + msgFile);
        }
        // The local copy is parsed only when its name is saved and the file still exists.
        return (msgFile != null && Gdx.files.local("config/" + msgFile).exists())
                ? parse(Gdx.files.local("config/" + msgFile))
                : loadLocal();
    }

    @Override
    public IntMap<TemplateMsgData> loadLocal() {
        SmartLogger.getInstance().error(this, "Load template-msg default");
        // With both keys gone, the next detectDataChanged sees no version and downloads again.
        PreferenceManager.getInstance().remove("msg_file");
        PreferenceManager.getInstance().remove("msg_ver");
        return parse(Gdx.files.internal("data/config/game_message.xml"));
    }

    @Override
    protected IntMap<TemplateMsgData> parse(FileHandle fh) {
        IntMap<TemplateMsgData> tempMsgMap;

        try {
            tempMsgMap = new IntMap<>();
            XmlReader xmlReader = new XmlReader();
            XmlReader.Element root = xmlReader.parse(fh);
            // An empty document is raised as SerializationException so it takes the same
            // delete-and-fallback path as malformed XML.
            if (root == null) throw new SerializationException("Empty config file");
            Array<XmlReader.Element> zoneList = root.getChildrenByName("zone");
            // If zoneList is null, the code skips to the final return with the still-empty map
            // rather than falling back.
            if(zoneList != null) {
                for(XmlReader.Element zone: zoneList) {
                    int zoneId = Util.toIntegerNotNull(zone.getAttribute("id"));
                    // Zones with id 0 or below are skipped; for example zone 0 adds nothing, while
                    // zone 2 adds its items.
                    if(zoneId >= 1) {
                        Array<XmlReader.Element> msgElementList = zone.getChildrenByName("item");
                        Array<String> msgList = new Array<>();
                        for(XmlReader.Element element: msgElementList) {
                            String msg = element.getAttribute("value");
                            // Messages keep their file order; an item without a value attribute
                            // throws GdxRuntimeException and discards the whole file.
                            msgList.add(msg);
                        }
                        // A repeated zone id replaces the earlier list.
                        tempMsgMap.put(zoneId, new TemplateMsgData(zoneId, msgList));
                    }
                }
                return tempMsgMap;
            }
        }
        catch (SerializationException e) {
            SmartLogger.getInstance().error(this, "file template-msg serializationexception");
            deleteFile(fh);
            tempMsgMap = loadLocal();
        }
        catch (GdxRuntimeException e) {
            SmartLogger.getInstance().error(this, "file template-msg gdxruntimeexception");
            deleteFile(fh);
            tempMsgMap = loadLocal();
        }
        return tempMsgMap;
    }
}
