/*
 * Keeps the game-guide XML in step with the server version and turns it into a map from zone id to
 * GameGuideData. detectDataChanged registers a download listener when the stored "rule_version" is
 * missing or differs, and the listener stores the body under "config/" with its name and version.
 * load parses that stored file or falls back to the bundled one, and parse also hands each entry
 * to the matching Zone held by AssetHelper.
 */
package card.tuquy.config.loader;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ConfigData;
import card.tuquy.config.model.GameGuideData;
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

import java.io.File;
import java.io.IOException;

public class GameGuideLoader extends IConfigLoader<IntMap<GameGuideData>> {

  @Override
  public boolean detectDataChanged(final ConfigData config) {
    // A null means no downloaded copy is recorded; the comparison with the server version ignores
    // case.
    String ruleNameVersion = PreferenceManager.getInstance().get("rule_version", String.class);
    SmartLogger.getInstance().info(this,
        "Check ruleNameVersion: " + ruleNameVersion + " with server version: " + config.getVersion());
    if (ruleNameVersion == null || !ruleNameVersion.equalsIgnoreCase(config.getVersion())) {
      config.setListener(new Net.HttpResponseListener() {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
          String xmlStr = httpResponse.getResultAsString();
          SmartLogger.getInstance().info(GameGuideLoader.this, "RULE: " + xmlStr);
          // Only names that stay inside "config/" after canonical resolution are written.
          FileHandle target = Gdx.files.local("config/" + config.getFileName());
          if (isInConfigFolder(target)) {
            try {
              target.writeString(xmlStr, false);
              PreferenceManager.getInstance().save("rule_game", config.getFileName(), String.class);
              PreferenceManager.getInstance().save("rule_version", config.getVersion(), String.class);
            } catch (GdxRuntimeException ignored) {
            }
          } else {
            SmartLogger.getInstance().error(this, "Invalid file name: " + config.getFileName());
          }
          // All three callbacks call done(), so ConfigManager's completion check hears from this
          // loader on failure and cancellation too.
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
  public IntMap<GameGuideData> load() {
    String ruleNameFile = PreferenceManager.getInstance().get("rule_game", String.class);
    SmartLogger.getInstance().info(this, "Rule file local: " + ruleNameFile);
    if (ruleNameFile == null || !Gdx.files.local("config/" + ruleNameFile).exists()) {
      return loadLocal();
    }
    SmartLogger.getInstance().info(this, "Rule file local exist: " + ruleNameFile);
    return parse(Gdx.files.local("config/" + ruleNameFile));
  }

  @Override
  public IntMap<GameGuideData> loadLocal() {
    SmartLogger.getInstance().error(this, "Load rule-name default");
    // Removing both keys forces a fresh download on the next version check.
    PreferenceManager.getInstance().remove("rule_game");
    PreferenceManager.getInstance().remove("rule_version");
    return parse(Gdx.files.internal("data/config/game_guide.xml"));
  }

  @Override
  public IntMap<GameGuideData> parse(FileHandle fh) {
    IntMap<GameGuideData> ruleNameMap;
    try {
      XmlReader xmlReader = new XmlReader();
      ruleNameMap = new IntMap<>();
      XmlReader.Element root = xmlReader.parse(fh);
      if (root == null) throw new SerializationException("Empty config file");
      Array<XmlReader.Element> zoneList = root.getChildrenByName("zone");
      // No zone elements yield an empty map; a repeated id replaces the earlier entry and its zone
      // gets the later data.
      for (XmlReader.Element zone : zoneList) {
        int zoneId = Util.toIntegerNotNull(zone.getAttribute("id"));
        int defaultId = Util.toIntegerNotNull(zone.getAttribute("name"));
        Array<XmlReader.Element> guideList = zone.getChildrenByName("guide");
        Array<XmlReader.Element> moneyList = zone.getChildrenByName("money");
        ruleNameMap.put(zoneId, new GameGuideData(defaultId, guideList, moneyList));

        // Each parsed entry is also attached to the matching Zone from AssetHelper; ids with no
        // such zone stay only in the map.
        Zone azone = AssetHelper.getInstance().getZone(zoneId);
        if (azone != null) {
          azone.ruleGameData = ruleNameMap.get(zoneId);
        }
      }
    } catch (SerializationException | GdxRuntimeException e) {
      // Malformed XML or a missing or non-numeric attribute deletes the file and falls back to the
      // bundled copy.
      deleteFile(fh);
      ruleNameMap = loadLocal();
    }
    return ruleNameMap;
  }

  /**
   * The canonical path must start with the canonical config folder plus a separator, which rejects
   * names that climb out with "..".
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
