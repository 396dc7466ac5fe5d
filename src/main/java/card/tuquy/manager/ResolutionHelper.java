/*
 * Keeps static screen-size state shared across the game: the virtual world size, the real pixel
 * size, a scale, and a left offset for centring a background. resize(int, int) derives the virtual
 * width from the current virtual height and the window's aspect ratio. resize(Viewport) copies the
 * sizes from a viewport instead and leaves scale and left as they were.
 */
package card.tuquy.manager;

import com.badlogic.gdx.utils.viewport.Viewport;

public class ResolutionHelper {

    public static int MIN_WIDTH = 320;
    public static int MIN_HEIGHT = 240;
    public static int MAX_WIDTH = 1920;
    public static int MAX_HEIGHT = 1080;


    /**
     * Background art is wider than MIN_WIDTH; getLeft gives the x offset that centres it in the
     * virtual width.
     */
    public static int BACKGROUND_WIDTH = 432;
    public static int BACKGROUND_HEIGHT = MIN_HEIGHT;

    private static float virtualWidth = MIN_WIDTH;
    private static float virtualHeight = MIN_HEIGHT;


    private static int viewportWidth;
    private static int viewportHeight;

    private static float scale, left;


    public static void resize(int width, int height) {
        float ratio = (float) width / (float) height;
        // Virtual height stays fixed and the width follows the aspect ratio, rounded up. Example:
        // 1920x1080 with a height of 240 gives 240 * 1.777… = 426.67, which ceils to 427.
        virtualWidth = (int) Math.ceil(virtualHeight * ratio);
        viewportWidth = width;
        viewportHeight = height;
        // Scale is measured against MIN_HEIGHT, not the current virtualHeight, so it can differ if
        // a viewport changed the height. For 1080 pixels tall, scale = 1080 / 240 = 4.5.
        scale = (float)viewportHeight / (float)MIN_HEIGHT;
        // Negative when the virtual width is narrower than the background, and truncated toward
        // zero. Example: (427 - 432) / 2 = -2.5 becomes -2.
        left = (int) ((virtualWidth - BACKGROUND_WIDTH) / 2.0f);
    }

    public static void resize(Viewport viewport) {
        viewportWidth = viewport.getScreenWidth();
        viewportHeight = viewport.getScreenHeight();
        virtualWidth = viewport.getWorldWidth();
        virtualHeight = viewport.getWorldHeight();
    }

    public static float getVirtualWidth() {
        return virtualWidth;
    }

    public static float getVirtualHeight() {
        return virtualHeight;
    }

    public static int getRealWidth() {
        return viewportWidth;
    }

    public static int getRealHeight() {
        return viewportHeight;
    }

    public static float getScale() {
        return scale;
    }

    public static int getLeft() {
        return (int) left;
    }
}
