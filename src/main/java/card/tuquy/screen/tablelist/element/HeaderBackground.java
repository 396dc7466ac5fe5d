/*
 * Horizontal bar 18 high, built from three pieces: a 5-wide start cap, a middle image shown inside
 * a ScrollPane, and a 5-wide end cap. All three images start with no drawable; updateDrawable sets
 * them later.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class HeaderBackground extends Group {
    Image startImg;
    Image midImg;
    Image endImg;

    public HeaderBackground(float width) {
        super();
        setTransform(false);

        setSize(width, 18);

        startImg = new Image();
        startImg.setSize(5, 18);
       addActor(startImg);

        midImg = new Image();
        ScrollPane sp = new ScrollPane(midImg, AssetHelper.getInstance().commonAss.defaultSPS);
        midImg.setSize(350, 18);
        // Width 300 gives a pane 300 - 10 + 2 = 292 wide at x 4, and the end cap at x 294. The
        // pane therefore overlaps each cap by one unit, and the end cap finishes at 299.
        sp.setSize((int) width - startImg.getWidth() * 2 + 2, 18);
        addActor(sp);
        sp.setX(startImg.getWidth() - 1);

        endImg = new Image();
        endImg.setSize(5, 18);
        addActor(endImg);
        endImg.setX(startImg.getWidth() + sp.getWidth() - 2);

    }

    public void updateDrawable(Drawable start, Drawable mid, Drawable end) {
        startImg.setDrawable(start);
        midImg.setDrawable(mid);
        endImg.setDrawable(end);
    }
}
