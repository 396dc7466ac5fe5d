/*
 * Keeps the policy XML in step with the server version and exposes its content element as
 * PolicyData. It follows the same pattern as the loaders built on IConfigLoader without extending
 * it: detectDataChanged attaches a download listener on a version mismatch, load picks the stored
 * file or the bundled one, and parse reads the policy element.
 */
package card.tuquy.config.loader;

import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ConfigData;
import card.tuquy.config.model.PolicyData;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.SmartLogger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;

import java.io.File;
import java.io.IOException;

public class PolicyLoader {
  public boolean detectDataChanged(final ConfigData config) {
    String defaultVersion = PreferenceManager.getInstance().get("policy_ver", String.class);
    SmartLogger.getInstance().info(this,
        "Check policy-data version: " + defaultVersion + " with server version: " + config.getVersion());
    // A null or a case-insensitive mismatch with the server version registers the download
    // listener and returns true.
    if (defaultVersion == null || !defaultVersion.equalsIgnoreCase(config.getVersion())) {
      config.setListener(new Net.HttpResponseListener() {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
          String xmlStr = httpResponse.getResultAsString();
          SmartLogger.getInstance().info(PolicyLoader.this, "policy-data: " + xmlStr);
          FileHandle target = Gdx.files.local("config/" + config.getFileName());
          if (isInConfigFolder(target)) {
            try {
              // The file is written before the keys are saved, so a failed write leaves the old
              // version recorded and the next check downloads again.
              target.writeString(xmlStr, false);
              PreferenceManager.getInstance().save("policy_file", config.getFileName(), String.class);
              PreferenceManager.getInstance().save("policy_ver", config.getVersion(), String.class);
            } catch (GdxRuntimeException e) {
              SmartLogger.getInstance().error(this, "Error in writing file policy-name");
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
          // Runs for success, failure and cancellation alike, so ConfigManager's completion check
          // sees this config finished.
          ConfigManager.getInstance().checkDoneAllTask();
        }
      });
      return true;
    }
    return false;
  }

  public PolicyData load() {
    String defaultFile = PreferenceManager.getInstance().get("policy_file", String.class);
    if(defaultFile != null){
      SmartLogger.getInstance().info(this, "policy-data: " + defaultFile);
    }
    // Uses the downloaded file only if its name is recorded and the file still exists.
    return (defaultFile == null || !Gdx.files.local("config/" + defaultFile).exists())?
        loadLocal() : parse(Gdx.files.local("config/" + defaultFile));
  }

  public PolicyData loadLocal() {
    SmartLogger.getInstance().error(this, "Load local policy-data");
    // Only the file key is cleared here; the version key keeps its value.
    PreferenceManager.getInstance().remove("policy_file");
    return parse(Gdx.files.internal("data/config/policy.xml"));
  }

  public PolicyData parse(FileHandle fh) {
    XmlReader reader = new XmlReader();
    PolicyData policyData;
    try {
      policyData = new PolicyData();
      XmlReader.Element root = reader.parse(fh);
      if (root == null) throw new SerializationException("Empty config file");
      XmlReader.Element child;
      child = root.getChildByName("policy");
      if (child != null) {
        // content holds the "content" element itself, not its text, and is null when the policy
        // element has no such child.
        policyData.content = child.getChildByName("content");
      }
    } catch (SerializationException e) {
      policyData = loadLocal();
    }
    return policyData;
  }

  /**
   * Rejects any name whose canonical path leaves the canonical config folder, and any name that
   * cannot be resolved.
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
