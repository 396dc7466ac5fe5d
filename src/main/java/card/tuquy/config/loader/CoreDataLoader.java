/*
 * Keeps a local copy of the core settings XML matched to the version the server announces, and
 * turns it into a CoreData. detectDataChanged compares the stored "default_ver" preference with
 * the config's version; on a mismatch it attaches a listener that writes the downloaded body under
 * local "config/" and records the file name and version. load parses that recorded local file when
 * it exists, else loadLocal clears both preferences and parses the bundled copy. parse deletes a
 * local file it cannot read and falls back the same way.
 */
package card.tuquy.config.loader;

import card.tuquy.GameMain;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ConfigData;
import card.tuquy.config.model.CoreData;
import card.tuquy.extend.IDeviceInfo;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.SmartLogger;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;

import java.io.File;
import java.io.IOException;

public class CoreDataLoader extends IConfigLoader<CoreData> {

  @Override
  public boolean detectDataChanged(final ConfigData config) {
    // The comparison ignores case, so "V3" and "v3" count as equal; a null means no downloaded
    // copy is recorded, and either a null or a mismatch registers the download listener.
    String defaultVersion = PreferenceManager.getInstance().get("default_ver", String.class);
    SmartLogger.getInstance().info(this,
        "Check default-data version: " + defaultVersion + " with server version: " + config.getVersion());
    if (defaultVersion == null || !defaultVersion.equalsIgnoreCase(config.getVersion())) {
      // The listener runs once a response arrives for this config; returning true reports that an
      // update is pending.
      config.setListener(new Net.HttpResponseListener() {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
          String xmlStr = httpResponse.getResultAsString();
          SmartLogger.getInstance().info(CoreDataLoader.this, "Default-data: " + xmlStr);
          FileHandle target = Gdx.files.local("config/" + config.getFileName());
          // The name is resolved canonically, so a file name such as "../prefs.xml" lands outside
          // "config/" and nothing is written.
          if (isInConfigFolder(target)) {
            try {
              // The file is written before the preferences, so if writing throws, neither key is
              // saved and the old version stays, making the next check ask for the download again.
              target.writeString(xmlStr, false);
              PreferenceManager.getInstance().save("default_file", config.getFileName(), String.class);
              PreferenceManager.getInstance().save("default_ver", config.getVersion(), String.class);
            } catch (GdxRuntimeException e) {
              SmartLogger.getInstance().error(this, "Error in writing file table-name");
            }
          } else {
            SmartLogger.getInstance().error(this, "Invalid file name: " + config.getFileName());
          }
          // Success, failure and cancellation each end in done(), so this config is marked updated
          // and ConfigManager's completion check runs in every outcome.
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
  public CoreData load() {
    String defaultFile = PreferenceManager.getInstance().get("default_file", String.class);
    if(defaultFile != null){
      SmartLogger.getInstance().info(this, "Default-data: " + defaultFile);
    }
    // A recorded name whose file no longer exists also falls back to the bundled copy.
    if (defaultFile == null || !Gdx.files.local("config/" + defaultFile).exists()) {
      return loadLocal();
    }
    SmartLogger.getInstance().info(this, "file core exist");
    return parse(Gdx.files.local("config/" + defaultFile));
  }

  @Override
  public CoreData loadLocal() {
    SmartLogger.getInstance().error(this, "Load local default-data");
    // Clearing both keys makes the next detectDataChanged see a null version and fetch the server
    // copy again.
    PreferenceManager.getInstance().remove("default_file");
    PreferenceManager.getInstance().remove("default_ver");
    return parse(Gdx.files.internal("data/config/core.xml"));
  }

  @Override
  public CoreData parse(FileHandle fh) {
    XmlReader reader = new XmlReader();
    CoreData coreData;
    try {
      coreData = new CoreData();
      XmlReader.Element root = reader.parse(fh);
      // An empty document goes through the same catch as malformed XML.
      if (root == null) throw new SerializationException("Empty config file");
      XmlReader.Element child;
      child = root.getChildByName("server");
      if (child == null) {
        throw new GdxRuntimeException("Missing server element");
      }
      // A missing "server" element or a missing attribute throws
      // GdxRuntimeException, which is caught below and causes the file to be deleted and the
      // bundled copy loaded.
      coreData.serverIp = child.getAttribute("ip");
      coreData.serverPort = Util.toIntegerNotNull(child.getAttribute("port"));
      try {
        // ip2 is optional: a missing attribute leaves serverIp2 unset instead of rejecting the
        // file.
        coreData.serverIp2 = child.getAttribute("ip2");
      } catch (GdxRuntimeException ignored) {
      }
      child = root.getChildByName("currency");
      // The remaining elements are optional; an absent element leaves its field unset, but a
      // present element without a value attribute throws and triggers the fallback.
      if (child != null) {
        coreData.currency = child.getAttribute("value");
      }
      child = root.getChildByName("email");
      if (child != null) {
        coreData.email = child.getAttribute("value");
      }
      child = root.getChildByName("phone");
      if (child != null) {
        coreData.phone = child.getAttribute("value");
      }
      child = root.getChildByName("wapsite");
      if (child != null) {
        coreData.wapsite = child.getAttribute("value");
      }
      child = root.getChildByName("facebook");
      if (child != null) {
        coreData.facebook = child.getAttribute("value");
      }
      child = root.getChildByName("image-link");
      if (child != null) {
        coreData.giftlink = child.getAttribute("value");
        // The avatar path is derived from the image link, e.g. "img/" gives "img/avatar/", so it
        // is set only when image-link exists.
        coreData.avatarsLink = coreData.giftlink + "avatar/";
      }
      child = root.getChildByName("version-code");
      if (child != null) {
        coreData.versionCode = child.getAttribute("value");
      }
      child = root.getChildByName("smspass-tel");
      if (child != null) {
        coreData.smsNumber = child.getAttribute("value");
      }
      child = root.getChildByName("smspass-vt");
      if (child != null) {
        coreData.smsVTi = child.getAttribute("value");
      }
      child = root.getChildByName("smspass-vina");
      if (child != null) {
        coreData.smsVNa = child.getAttribute("value");
      }
      child = root.getChildByName("smspass-mobi");
      if (child != null) {
        coreData.smsMBi = child.getAttribute("value");
      }
      child = root.getChildByName("image-upload");
      if (child != null) {
        coreData.uploadLink = child.getAttribute("value");
      }
      child = root.getChildByName("timeout-ping");
      if (child != null) {
        coreData.pingDelay = child.getAttribute("value");
      }
      child = root.getChildByName("timeout-ready");
      if (child != null) {
        coreData.readyTime = child.getAttribute("value");
      }
      child = root.getChildByName("timeout-start");
      if (child != null) {
        coreData.startTime = child.getAttribute("value");
      }
      child = root.getChildByName("timeout-countdown");
      if (child != null) {
        coreData.countDown = child.getAttribute("value");
      }
      child = root.getChildByName("smspass-price");
      if (child != null) {
        coreData.smsPrice = child.getAttribute("value");
      }
    } catch (SerializationException e) {
      SmartLogger.getInstance().error(this, "file default-data serializationexception");
      // The unreadable local file is deleted before the bundled copy is parsed, so load won't find
      // it again; deleteFile only logs if deletion fails.
      deleteFile(fh);
      coreData = loadLocal();
    } catch (GdxRuntimeException e) {
      SmartLogger.getInstance().error(this, "file default-data gdxruntimeexception");
      deleteFile(fh);
      coreData = loadLocal();
    }

    // Device type is filled in after the try, so both the parsed and the fallback result carry it;
    // without device info it is set to 4.
    IDeviceInfo deviceInfo = GameMain.getInstance().getDeviceInfo();
    if (deviceInfo != null) {
      coreData.deviceInfo = GameMain.getInstance().getDeviceInfo().getDeviceType();
    } else {
      coreData.deviceInfo = 4;
    }
    return coreData;
  }

  /**
   * Canonical paths resolve ".." segments; appending the separator keeps a sibling folder such as
   * "config2" from passing the prefix test.
   */
  private static boolean isInConfigFolder(FileHandle fh) {
    try {
      String base = Gdx.files.local("config").file().getCanonicalPath() + File.separator;
      return fh.file().getCanonicalPath().startsWith(base);
    } catch (IOException e) {
      return false;
    }
  }

}
