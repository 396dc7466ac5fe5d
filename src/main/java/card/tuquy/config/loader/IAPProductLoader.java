/*
 * Keeps the in-app product list XML in step with the server version and turns it into an
 * IAPProductCollection. detectDataChanged compares the stored "iap_ver" with the config's version
 * and, on a mismatch, attaches a listener that saves the downloaded body under "config/" and
 * records its name and version. load prefers that saved file and otherwise uses loadLocal, which
 * clears both preferences and parses the bundled list. A file parse cannot read is deleted before
 * falling back.
 */
package card.tuquy.config.loader;

import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ConfigData;
import card.tuquy.config.model.IAPProduct;
import card.tuquy.config.model.IAPProductCollection;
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

import java.io.File;
import java.io.IOException;

public class IAPProductLoader extends IConfigLoader<IAPProductCollection> {

  @Override
  public boolean detectDataChanged(final ConfigData config) {
    String iapVersion = PreferenceManager.getInstance().get("iap_ver", String.class);
    SmartLogger.getInstance().info(this,
        "Check iap version: " + iapVersion + " with server version: " + config.getVersion());
    // A null or differently versioned record, compared ignoring case, triggers a download;
    // otherwise nothing is attached and false is returned.
    if (iapVersion == null || !iapVersion.equalsIgnoreCase(config.getVersion())) {
      config.setListener(new Net.HttpResponseListener() {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
          String xmlStr = httpResponse.getResultAsString();
          SmartLogger.getInstance().info(IAPProductLoader.this, "iap: " + xmlStr);
          FileHandle target = Gdx.files.local("config/" + config.getFileName());
          if (isInConfigFolder(target)) {
            try {
              // Writing comes first; if it throws, the failure is logged and neither key is saved,
              // so the version check repeats next time.
              target.writeString(xmlStr, false);
              PreferenceManager.getInstance().save("iap_file", config.getFileName(), String.class);
              PreferenceManager.getInstance().save("iap_ver", config.getVersion(), String.class);
            } catch (GdxRuntimeException e) {
              SmartLogger.getInstance().error(this, "Error in writing file iap");
            }
          } else {
            SmartLogger.getInstance().error(this, "Invalid file name: " + config.getFileName());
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
  public IAPProductCollection load() {
    String iapFile = PreferenceManager.getInstance().get("iap_file", String.class);
    SmartLogger.getInstance().info(this, "iap: " + iapFile);
    // Both a recorded name and an existing file are needed to use the downloaded copy; otherwise
    // the bundled one is parsed.
    if (iapFile != null && Gdx.files.local("config/" + iapFile).exists()) {
      SmartLogger.getInstance().info(this, "File iap local exist " + iapFile);
      return parse(Gdx.files.local("config/" + iapFile));
    }
    return loadLocal();
  }

  @Override
  public IAPProductCollection loadLocal() {
    SmartLogger.getInstance().info(this, "Load iap default");
    // Clearing the keys makes the next version check request the file again.
    PreferenceManager.getInstance().remove("iap_file");
    PreferenceManager.getInstance().remove("iap_ver");
    return parse(Gdx.files.internal("data/config/iap_product_id.xml"));
  }

  @Override
  protected IAPProductCollection parse(FileHandle fh) {
    IAPProductCollection result;
    XmlReader xmlReader = new XmlReader();
    try {
      XmlReader.Element root = xmlReader.parse(fh);
      if (root == null) throw new SerializationException("Empty config file");
      Array<XmlReader.Element> productList = root.getChildrenByName("product");
      if (productList != null) {
        result = new IAPProductCollection();
        // Every product element is added with its id and type; a missing attribute throws and
        // sends the whole file to the fallback, discarding products already added.
        for (XmlReader.Element product : productList) {
          String id = product.getAttribute("id");
          String type = product.getAttribute("type");
          IAPProduct aProduct = new IAPProduct(id, type);
          result.add(aProduct);
          // Load more information if this is iOS
          if (type.equalsIgnoreCase("ios")) {
            // Only products whose type equals "ios" ignoring case get value and price; other
            // products carry just id and type.
            long value = Util.toLongNotNull(product.getAttribute("value"));
            String price = product.getAttribute("price");
            aProduct.value = value;
            aProduct.price = price;
          }
        }
      } else {
        result = loadLocal();
      }
    } catch (SerializationException e) {
      // The unreadable local file is removed before falling back, so load won't pick it up again.
      deleteFile(fh);
      result = loadLocal();
    } catch (GdxRuntimeException e) {
      deleteFile(fh);
      result = loadLocal();
    }
    return result;
  }

  /**
   * Returns false when canonical resolution fails, so an unresolvable name is never written.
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
