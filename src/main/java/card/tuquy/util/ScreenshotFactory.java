/*
 * Saves the current frame as a PNG. saveScreenshot picks an unused file name and reads the whole
 * back buffer through getScreenshot on the calling thread, which must hold the GL context. A new
 * thread then writes the file and passes its absolute path to the handler.
 */
package card.tuquy.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ScreenshotFactory {
    private static final String folder = "tuquy-screenshot/";
    private static int counter = 1;

    public static void saveScreenshot(String suffix, final ScreenshotHandler handler) {
        FileHandle fh;
        // Tries numbered names until one does not exist. The counter is static and keeps rising
        // across calls, so a run does not reuse a number.
        do {
            if (Gdx.files.isExternalStorageAvailable())
                fh = Gdx.files.external(folder + suffix + " - " + (counter++) + ".png");
            else
                fh = Gdx.files.local(folder + suffix + " - " + (counter++) + ".png");
        } while (fh.exists());
        final FileHandle ffh = fh;
        final Pixmap pixmap = getScreenshot(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        new Thread() {
            @Override
            public void run() {
                try {
                    PixmapIO.writePNG(ffh, pixmap);
                    pixmap.dispose();
                    handler.onComplete(ffh.file().getAbsolutePath());
                } catch (Exception e) {
                }
            }
        }.start();
    }

    private static Pixmap getScreenshot(int x, int y, int w, int h, boolean yDown) {
        final Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);

        if (yDown) {
            // Flip the pixmap upside down
            ByteBuffer pixels = pixmap.getPixels();
            // Uses four bytes per pixel. For w = 2 and h = 3, a line is 8 bytes, and row 0 of the
            // copy is read from offset 16, which is the last row.
            int numBytes = w * h * 4;
            byte[] lines = new byte[numBytes];
            int numBytesPerLine = w * 4;
            for (int i = 0; i < h; i++) {
                ((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
                pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
            }
            ((Buffer) pixels).clear();
            pixels.put(lines);
        }

        return pixmap;
    }

    public interface ScreenshotHandler {
        public void onComplete(String path);
    }

}
