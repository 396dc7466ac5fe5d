/*
 * Color whose red, green and blue are given on a 0 to 255 scale, fully opaque.
 */
package card.tuquy.screen.tablelist.element;

import com.badlogic.gdx.graphics.Color;

public class Color255 extends Color {
    public Color255 (float r, float g, float b) {
        super(r / 255, g / 255, b / 255, 1f);
    }
}
