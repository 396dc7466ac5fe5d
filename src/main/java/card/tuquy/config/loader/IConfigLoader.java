/*
 * Common base for the config loaders: subclasses supply version checking, loading and parsing,
 * while deleteFile logs a failed deletion instead of throwing.
 */
package card.tuquy.config.loader;

import card.tuquy.config.model.ConfigData;
import card.tuquy.manager.SmartLogger;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public abstract class IConfigLoader<T> {

  protected void deleteFile(FileHandle fh) {
    try {
      fh.delete();
    } catch (GdxRuntimeException e) {
      SmartLogger.getInstance().error(this, "Delete file exception");
    }
  }

  /**
   * False for a missing name or one with a ".." segment, which would resolve outside "config/".
   */
  protected static boolean isSafeFileName(String fileName) {
    if (fileName == null) {
      return false;
    }
    // Splits on either slash or backslash, so "a\..\b.xml" yields a ".." part and is rejected,
    // while "..b.xml" passes.
    for (String part : fileName.split("[/\\\\]")) {
      if (part.equals("..")) {
        return false;
      }
    }
    return true;
  }

  public abstract T load();

  public abstract boolean detectDataChanged(ConfigData config);

  protected abstract T loadLocal();

  protected abstract T parse(FileHandle fh);

}
