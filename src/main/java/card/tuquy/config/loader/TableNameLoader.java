/*
 * Loads per-zone table names from a versioned XML file and also hands each zone's result to the
 * matching Zone held by AssetHelper. detectDataChanged compares the stored table_name_ver with the
 * server version. On a mismatch it attaches a listener that saves the download under config/ and
 * records its file name and version. load parses the saved file or falls back to the bundled
 * data/config/table_name.xml, which also clears those keys so the next check fetches again.
 */
package card.tuquy.config.loader;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ConfigData;
import card.tuquy.config.model.TableNameData;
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


public class TableNameLoader extends IConfigLoader<IntMap<TableNameData>> {

    /**
     * No stored version, or one differing from the server's ignoring case, returns true and sets
     * the listener; equal versions return false and change nothing.
     */
    @Override
    public boolean detectDataChanged(ConfigData config) {
        boolean hasChanged = false;
        String tableNameVersion = PreferenceManager.getInstance().get("table_name_ver", String.class);

        SmartLogger.getInstance().info(this, "Check table-name version: " + tableNameVersion
                + " with server version: " + config.getVersion());

        if (tableNameVersion == null
                || !tableNameVersion.equalsIgnoreCase(config.getVersion())) {
            hasChanged = true;
            config.setListener(new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    String xmlStr = httpResponse.getResultAsString();
                    SmartLogger.getInstance().info(TableNameLoader.this, "Table_Name: " + xmlStr);
                    try {
                        if (!isSafeFileName(config.getFileName())) {
                            throw new GdxRuntimeException("Invalid table-name file: " + config.getFileName());
                        }
                        // Preferences are saved only after this write succeeds, so a rejected name
                        // or failed write leaves the old version and the next check retries.
                        Gdx.files.local("config/" + config.getFileName()).writeString(xmlStr, false);
                        PreferenceManager.getInstance().save("table_name_file", config.getFileName(), String.class);
                        PreferenceManager.getInstance().save("table_name_ver", config.getVersion(), String.class);
                    } catch (GdxRuntimeException e) {
                        SmartLogger.getInstance().error(this, "Error in writing file table-name");
                    }
                    // Runs after success or failure alike; failed and cancelled call done too, so
                    // the config is marked updated on every outcome.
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
    public IntMap<TableNameData> load() {

        IntMap<TableNameData> result;
        String tableNameFile = PreferenceManager.getInstance().get("table_name_file", String.class);
        SmartLogger.getInstance().info(this, "Table-name: " + tableNameFile);

        // Both a saved name and an existing local file are needed; a name whose file was removed
        // falls through to the default.
        if (tableNameFile != null && Gdx.files.local("config/" + tableNameFile).exists()) {
            SmartLogger.getInstance().info(this, "File table-name local exist " + tableNameFile);
            result = parse(Gdx.files.local("config/" + tableNameFile));
        } else {
            result = loadLocal();
        }
        return result;
    }

    @Override
    public IntMap<TableNameData> loadLocal() {
        SmartLogger.getInstance().info(this, "Load table-name default");
        // Removing the keys means detectDataChanged will treat the next server version as new.
        PreferenceManager.getInstance().remove("table_name_file");
        PreferenceManager.getInstance().remove("table_name_ver");
        return parse(Gdx.files.internal("data/config/table_name.xml"));
    }

    @Override
    public IntMap<TableNameData> parse(FileHandle fh) {
        XmlReader xmlReader = new XmlReader();
        try {
            IntMap<TableNameData> tableNameMap = new IntMap<>();
            XmlReader.Element root = xmlReader.parse(fh);
            if (root == null) throw new SerializationException("Empty config file");

            Array<XmlReader.Element> zoneList = root.getChildrenByName("zone");

            for (XmlReader.Element zone : zoneList) {
                // Each zone needs id and default attributes; getAttribute throws
                // GdxRuntimeException when one is missing, which discards the file.
                int zoneId = Util.toIntegerNotNull(zone.getAttribute("id"));
                int defaultId = Util.toIntegerNotNull(zone.getAttribute("default"));
                Array<XmlReader.Element> nameList = zone.getChildrenByName("item");

                IntMap<String> nameMap = new IntMap<>();

                // A zone with no item children still gets a TableNameData, with an empty name map.
                if (nameList != null) {
                    for (XmlReader.Element item : nameList) {
                        int nameId = Util.toIntegerNotNull(item.getAttribute("id"));
                        // A repeated item id inside one zone keeps the later name.
                        nameMap.put(nameId, item.getAttribute("name"));
                    }
                }
                tableNameMap.put(zoneId, new TableNameData(defaultId, nameMap));

                // The Zone is updated while parsing runs, so zones assigned before a later failure
                // keep that data unless the default file lists them again.
                Zone azone = AssetHelper.getInstance().getZone(zoneId);
                if (azone != null) {
                    azone.tableNameData = tableNameMap.get(zoneId);
                }
            }
            return tableNameMap;
        } catch (SerializationException e) {
            // Both catches do the same work: delete the file so load cannot reuse it, then parse
            // the bundled default.
            deleteFile(fh);
            return loadLocal();
        } catch (GdxRuntimeException e) {
            deleteFile(fh);
            return loadLocal();
        }
    }
}
