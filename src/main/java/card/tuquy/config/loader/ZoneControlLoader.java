/*
 * Keeps the zone list configuration current and turns it into ZoneControlData sorted by order.
 * detectDataChanged compares the saved zone_version with the server version and, on a mismatch,
 * attaches a listener that stores the downloaded XML and records zone_file and zone_version. load
 * reads that stored file, falling back to loadLocal and the bundled copy. parse drops a bad file
 * and uses the bundled copy when the XML is malformed, lacks a required attribute or has no zone
 * elements.
 */
package card.tuquy.config.loader;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ConfigData;
import card.tuquy.config.model.ZoneControlData;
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

import java.util.Comparator;

public class ZoneControlLoader extends IConfigLoader<Array<ZoneControlData>> {

    @Override
    public boolean detectDataChanged(final ConfigData config) {
        //check file zone_name list local, compare version server
        String zoneVersion = PreferenceManager.getInstance().get("zone_version", String.class);
        SmartLogger.getInstance().info(this, "Check zoneNameVersion: " + zoneVersion
                + " with server version: " + config.getVersion());

        // A null version means nothing was downloaded yet or loadLocal cleared it, and the
        // comparison ignores case, so 1.2a equals 1.2A. Returning true tells the caller an update
        // is pending through the listener.
        if (zoneVersion == null || !zoneVersion.equalsIgnoreCase(config.getVersion())) {
            config.setListener(new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    String xmlStr = httpResponse.getResultAsString();
                    SmartLogger.getInstance().info(ZoneControlLoader.this, "ZONE: " + xmlStr);

                    try {
                        if (!isSafeFileName(config.getFileName())) {
                            throw new GdxRuntimeException("Invalid config file name: " + config.getFileName());
                        }
                        // Overwrites rather than appends. The preferences below are saved only
                        // after the write succeeds, so a failed write or a rejected name keeps the
                        // old version, and the next check asks for the file again.
                        Gdx.files.local("config/" + config.getFileName())
                                .writeString(xmlStr, false);
                        PreferenceManager.getInstance().save("zone_file", config.getFileName(), String.class);
                        PreferenceManager.getInstance().save("zone_version", config.getVersion(), String.class);
                    } catch (GdxRuntimeException e) {
                        //nothing
                    }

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

                // Runs on success, failure and cancellation alike, so this config is always marked
                // updated and ConfigManager can finish its check even when the download fails.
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
    public Array<ZoneControlData> load() {
        Array<ZoneControlData> result;
        String zoneFile = PreferenceManager.getInstance().get("zone_file", String.class);

        SmartLogger.getInstance().info(this, "zone file local: " + zoneFile);

        // Uses the bundled file when no download was recorded or the recorded file is gone from
        // local storage.
        if (zoneFile != null && Gdx.files.local("config/" + zoneFile).exists()) {
            SmartLogger.getInstance().info(this, "zone file exist: " + zoneFile);
            result = parse(Gdx.files.local("config/" + zoneFile));
        } else {
            result = loadLocal();
        }

        return result;
    }

    @Override
    public Array<ZoneControlData> loadLocal() {
        SmartLogger.getInstance().error(this, "Load zone-name default");
        // Clearing both keys makes the next detectDataChanged see a null version and request the
        // server file again.
        PreferenceManager.getInstance().remove("zone_file");
        PreferenceManager.getInstance().remove("zone_version");
        return parse(Gdx.files.internal("data/config/zone_control.xml"));
    }

    @Override
    protected Array<ZoneControlData> parse(FileHandle fh) {
        try {
            XmlReader xmlReader = new XmlReader();

            Array<ZoneControlData> zoneList = new Array<>();

            XmlReader.Element root = xmlReader.parse(fh);
            Array<XmlReader.Element> categoryList = root != null ? root.getChildrenByName("zone") : null;

            if (categoryList != null && categoryList.size > 0) {
                for (XmlReader.Element zone : categoryList) {
                    // getAttribute throws GdxRuntimeException when an attribute is absent, so a
                    // zone missing any of these six reaches the outer catch and the whole file is
                    // replaced by the bundled one.
                    int idZone = Util.toIntegerNotNull(zone.getAttribute("id"));
                    int order = Util.toIntegerNotNull(zone.getAttribute("order"));
                    int lockValue = Util.toIntegerNotNull(zone.getAttribute("lock"));
                    int minimum = Util.toIntegerNotNull(zone.getAttribute("minimum"));

                    int minTake = Util.toIntegerNotNull(zone.getAttribute("min"));
                    int maxTake = Util.toIntegerNotNull(zone.getAttribute("max"));

                    int size = 0;
                    String msg = null;
                    // size and message are optional. If size is absent, both keep 0 and null. If
                    // only message is absent, the parsed size is kept and message stays null.
                    try {
                        size = Util.toIntegerNotNull(zone.getAttribute("size"));
                        msg = zone.getAttribute("message");
                    } catch (GdxRuntimeException e) {
                        //nothing
                    }

                    boolean isLock;
                    // Any nonzero lock value, such as 2 or -1, marks the zone locked.
                    if (lockValue == 0) {
                        isLock = false;
                    } else {
                        isLock = true;
                    }

                    ZoneControlData zoneData = new ZoneControlData(idZone, order, isLock, size);
                    // Money limits go straight to the asset Zone with this id. A zone without an
                    // asset is still listed but gets no limits.
                    Zone zoneAsset = AssetHelper.getInstance().getZone(idZone);
                    if (zoneAsset != null) {
                        zoneAsset.setTakeMoney(minimum, minTake, maxTake);
                    }

                    zoneData.message = msg;

                    zoneList.add(zoneData);
                }

                // Ascending by order, so orders 3, 1, 2 come out as 1, 2, 3.
                zoneList.sort(new Comparator<ZoneControlData>() {
                    @Override
                    public int compare(ZoneControlData o1, ZoneControlData o2) {
                        return o1.order > o2.order ? 1 : -1;
                    }
                });
            } else {
                deleteFile(fh);
                return loadLocal();
            }

            return zoneList;

        } catch (SerializationException | GdxRuntimeException e) {
            deleteFile(fh);
            return loadLocal();
        }
    }

}
