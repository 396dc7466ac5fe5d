/*
 * Shows a coin image per amount, flying from a source point to a random spot near xStage, and
 * later gathers the coins back. Each show call appends a new non-touchable 45x40 Group to listGr
 * and, for a positive amount, one 9x9 Image to listXu placed in that group; nothing here adds the
 * groups to a stage. end moves every image in listXu, and clear detaches the groups.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class tientothem {
    private Array<Image> listXu = new Array<>();
    public Array<Group> listGr = new Array<>();

    /**
     * Gives -1 while listGr is empty; clear does not shrink listGr.
     */
    public int getIndex() {
        return listGr.size - 1;
    }

    public void clear() {
        for (Group g : listGr) {
            g.clear();
            g.remove();
        }
    }


    public void end(float x, float y) {
        for (Image im : listXu) {
            // After a 0.5 s delay, each coin returns to the same start point that show uses.
            im.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(17 + x, 26 + y, 0.5f)));
        }
    }

    public void show(long money, float x, float y, float xStage) {
        show(money, x, y, xStage, 0);
    }

    public void show(long money, float x, float y, float xStage, boolean isP) {
    }

    public void show(long money, float x, float y, float xStage, int isP) {
        RandomXS128 rd = new RandomXS128();
        Image xu = null;
        Group grup = new Group();

        int soptX = listXu.size;
        int soptG = listGr.size;

        int k = 1;

        grup.setSize(45, 40);
        grup.setTouchable(Touchable.disabled);
        listGr.add(grup);

        // An amount of 250 gives xu1TR, 5000 gives xu2TR, 2000000 gives xu3TR, and 1000000000 or
        // more gives xu4TR; zero or negative keeps k at 0, so an empty group is still added.
        if (money > 0 && money < 1000) {
            xu = new Image(AssetHelper.getInstance().cardAss.xu1TR);
            xu.setTouchable(Touchable.disabled);
            xu.setSize(9, 9);
            listXu.add(xu);
            listGr.get(soptG).addActor(listXu.get(soptX));
        } else if (money >= 1000 && money < 1000000) {
            xu = new Image(AssetHelper.getInstance().cardAss.xu2TR);
            xu.setTouchable(Touchable.disabled);
            xu.setSize(9, 9);
            listXu.add(xu);
            listGr.get(soptG).addActor(listXu.get(soptX));
        } else if (money >= 1000000 && money < 1000000000) {
            xu = new Image(AssetHelper.getInstance().cardAss.xu3TR);
            xu.setTouchable(Touchable.disabled);
            xu.setSize(9, 9);
            listXu.add(xu);
            listGr.get(soptG).addActor(listXu.get(soptX));
        } else if (money >= 1000000000) {
            xu = new Image(AssetHelper.getInstance().cardAss.xu4TR);
            xu.setTouchable(Touchable.disabled);
            xu.setSize(9, 9);
            listXu.add(xu);
            listGr.get(soptG).addActor(listXu.get(soptX));
        } else {
            k = 0;
        }

        if (isP == 1) {
            for (int i = 0; i < k; i++) {
                // The coin snaps to (17 + x, 26 + y), then moves over 0.5 s to an x in [xStage -
                // 42, xStage + 27] and a y in [70, 89].
                listXu.get(soptX + i).addAction(Actions.sequence(
                        Actions.moveTo(17 + x, 26 + y),
                        Actions.moveTo(xStage - 42 + rd.nextInt(70), rd.nextInt(20) + 70, 0.5f)));
            }
        } else if (isP == 0) {
            // Same start, but y lands in [100, 124]; any other isP value leaves the coin unmoved.
            for (int i = 0; i < k; i++) {
                listXu.get(soptX + i).addAction(Actions.sequence(
                        Actions.moveTo(17 + x, 26 + y),
                        Actions.moveTo(xStage - 42 + rd.nextInt(70), rd.nextInt(25) + 100, 0.5f)));
            }
        }
    }
}
