/*
 * A 36x19 status label group holding five stacked text images, each given its own size and offset,
 * with ttup and tttattay reaching past the group's bounds. It starts hidden and ignores touch;
 * show makes the group visible and selects at most one image by code.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class trangthai extends Group {
    Image darkAvata;
    Image ttup;
    Image tttheo;
    Image ttto;
    Image ttxem;
    Image tttattay;

    public trangthai() {

        setSize(36, 19);

        ttup = new Image(AssetHelper.getInstance().cardAss.chuupTR);
        addActor(ttup);
        ttup.setSize(24, 23);
        ttup.setPosition(8, -3);

        tttheo = new Image(AssetHelper.getInstance().cardAss.chutheoTR);
        addActor(tttheo);
        tttheo.setSize(34, 15);
        tttheo.setPosition(2.5f, 2);

        ttto = new Image(AssetHelper.getInstance().cardAss.chutoTR);
        addActor(ttto);
        ttto.setSize(22, 22);
        ttto.setPosition(7, -2);

        ttxem = new Image(AssetHelper.getInstance().cardAss.chuxemTR);
        addActor(ttxem);
        ttxem.setSize(34.5f, 16);
        ttxem.setPosition(2, 2);


        // tttattay uses the tohetTR region and is the widest, so it is offset left to x -2.
        tttattay = new Image(AssetHelper.getInstance().cardAss.tohetTR);
        addActor(tttattay);
        tttattay.setSize(41, 15);
        tttattay.setPosition(-2, 2);

        // Stays hidden until the first show call; disabled touch keeps it from catching input
        // meant for actors beneath.
        setVisible(false);
        setTouchable(Touchable.disabled);
    }

    /**
     * Beyond the codes noted, 3 shows tttattay and -2 hides all five images while the group stays
     * visible; any other code only makes the group visible and leaves the images as they were,
     * which before any listed code means all five overlapping.
     */
    public void show(int tt) { // -1: up; 0: theo; 1: to; 2: xem;
        setVisible(true);
        if (tt == -1) {
            ttup.setVisible(true);
            tttheo.setVisible(false);
            ttto.setVisible(false);
            tttattay.setVisible(false);
            ttxem.setVisible(false);
        } else if (tt == 0) {
            ttup.setVisible(false);
            tttheo.setVisible(true);
            ttto.setVisible(false);
            tttattay.setVisible(false);
            ttxem.setVisible(false);
        } else if (tt == 1) {
            ttup.setVisible(false);
            tttheo.setVisible(false);
            ttto.setVisible(true);
            tttattay.setVisible(false);
            ttxem.setVisible(false);
        } else if (tt == 2) {
            ttup.setVisible(false);
            tttheo.setVisible(false);
            ttto.setVisible(false);
            tttattay.setVisible(false);
            ttxem.setVisible(true);
        } else if (tt == 3) {
            ttup.setVisible(false);
            tttheo.setVisible(false);
            ttto.setVisible(false);
            tttattay.setVisible(true);
            ttxem.setVisible(false);
        } else if (tt == -2) {
            ttup.setVisible(false);
            tttheo.setVisible(false);
            ttto.setVisible(false);
            tttattay.setVisible(false);
            ttxem.setVisible(false);
        }
    }
}
