/*
 * Shows a signed score next to a fixed text image as one scene2d group, either side by side or
 * stacked. Callers set the orientation and scale, then call show with each number and hide to
 * remove it from view.
 */
package card.tuquy.screen.maubinh;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ResultChiLabel extends Group {
    /**
     * Multiplier used both as the actor scale and on the size computed in show. It stays 0 until
     * setSizeScale is called, and until then show sets the size to zero.
     */
    private float sizeScale;
    private Label numberLb;
    private Image chiTxtLb;
    private boolean isHorizonal;

    public ResultChiLabel() {
        numberLb = new Label("", new Label.LabelStyle(AssetHelper.getInstance().cardAss.dutyLS));
        addActor(numberLb);

        chiTxtLb = new Image(AssetHelper.getInstance().cardAss.chiTxtTR);
        addActor(chiTxtLb);
        chiTxtLb.setSize(33, 20);

        isHorizonal = true;

        chiTxtLb.setOrigin(Align.center);
        numberLb.setOrigin(Align.center);
    }

    public void show(int number) {
        this.setVisible(true);
        // Zero and positive numbers take the win style, and negative numbers the lose style. The
        // text reads "+3", "0" or "-2".
        numberLb.setStyle(number > -1 ? AssetHelper.getInstance().cardAss.chiWinLS : AssetHelper.getInstance().cardAss.chiLoseLS);
        numberLb.setText(number > 0 ? "+" + number : "" + number);
        // pack resizes the label to its new text, so the layout below reads its current width.
        numberLb.pack();

        // Horizontal layout puts the number at the left and the image 2 units to its right.
        // Vertical layout puts the image at the bottom and centres the number 2 units above it.
        if (isHorizonal) {
            this.setSize(numberLb.getWidth() + chiTxtLb.getWidth(),
                    chiTxtLb.getHeight());
            numberLb.setPosition(0, 0);
            chiTxtLb.setPosition(numberLb.getWidth() + chiTxtLb.getWidth() / 2 + 2,
                    chiTxtLb.getHeight() / 2, Align.center);
        } else {
            this.setSize(chiTxtLb.getWidth(),
                    numberLb.getStyle().font.getLineHeight() + chiTxtLb.getHeight() + 4);
            chiTxtLb.setPosition(this.getWidth() / 2, chiTxtLb.getHeight() / 2, Align.center);
            numberLb.setPosition(this.getWidth() / 2, chiTxtLb.getHeight() + numberLb.getHeight() / 2 + 2, Align.center);
        }
        // The size is scaled to match the actor scale set in setSizeScale, so the group's bounds
        // follow what is drawn.
        this.setSize(this.getWidth() * sizeScale, this.getHeight() * sizeScale);
    }

    public void hide() {
        setVisible(false);
    }

    public boolean isHorizonal() {
        return isHorizonal;
    }

    public void setHorizonal(boolean isHorizonal) {
        this.isHorizonal = isHorizonal;
    }

    public float getSizeScale() {
        return sizeScale;
    }

    public void setSizeScale(float sizeScale) {
        this.sizeScale = sizeScale;
        this.setScale(sizeScale);
    }

    public void animateWin() {
        chiTxtLb.setOrigin(Align.center);
    }

    public void animateLose() {

    }
}
