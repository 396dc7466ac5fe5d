/*
 * Shows a rank or result icon at a player's seat. It pops in from triple scale over a rotating
 * glow, and an optional caption can appear under it. setAnchorPosition stores the seat's anchor
 * point and location. show then sizes, centers and places the group from those values and starts
 * the icon and glow actions. showDescription adds the delayed caption, and hide just hides the
 * group.
 */
package card.tuquy.base.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class RankSprite extends Group {
    private Image mRankImg, mEffectImg;
    private Image backgroundDescriptionImg;
    private Label descriptionLb;
    /**
     * show switches on loc, so setAnchorPosition must run before the first show.
     */
    Player.Location loc;
    private Vector2 anchorPos = new Vector2();

    public RankSprite() {
        setTransform(false);

        mEffectImg = new Image(AssetHelper.getInstance().cardAss.frameworkEffectTR);
        mEffectImg.setSize(52f, 49f);
        mEffectImg.setOrigin(mEffectImg.getWidth() / 2f, mEffectImg.getHeight() / 2f);
        setSize(mEffectImg.getWidth(), mEffectImg.getHeight());
        addActor(mEffectImg);

        mRankImg = new Image(AssetHelper.getInstance().cardAss.winTR);
        mRankImg.setSize(60, 29);
        mRankImg.setPosition((getWidth() - mRankImg.getWidth()) / 2f, (getHeight() - mRankImg.getHeight()) / 2f);
        addActor(mRankImg);

        backgroundDescriptionImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
        backgroundDescriptionImg.setOrigin(Align.center);
        addActor(backgroundDescriptionImg);
        backgroundDescriptionImg.setVisible(false);
        backgroundDescriptionImg.setColor(0, 0, 0, 0.8f);

        descriptionLb = new Label("1", AssetHelper.getInstance().commonAss.mediumLS);
        descriptionLb.setOrigin(Align.center);
        descriptionLb.setAlignment(Align.center);
        descriptionLb.setPosition(getWidth() / 2f, 0f);
        descriptionLb.setVisible(false);
        addActor(descriptionLb);
    }

    /**
     * Every location currently stores the same point. Any per-seat offset is applied later, in
     * show.
     */
    public void setAnchorPosition(float xx, float yy, Player.Location loc) {
        this.loc = loc;
        switch (loc) {
            case BOTTOM:
                anchorPos.x = xx;
                anchorPos.y = yy;
                break;
            case TOP:
                anchorPos.x = xx;
                anchorPos.y = yy;
                break;
            case LEFT:
                anchorPos.x = xx;
                anchorPos.y = yy;
                break;
            case RIGHT:
                anchorPos.x = xx;
                anchorPos.y = yy;
                break;
            default:
                break;
        }
    }

    public void show(TextureRegionDrawable rankIcon, float width, float height) {
        show(rankIcon, width, height, true);
    }

    /**
     * The group takes the larger of the icon and glow sizes on each axis, and both are centered in
     * it. Example: a 60x29 icon with the 52x49 glow gives a 60x49 group. The icon shrinks from
     * scale 3 to 1 over 1 s with a bounce. The glow starts transparent; after 1 s it fades in over
     * 0.5 s and keeps turning once every 6 s. With alphaAnimation, the glow then dims to 0.3 alpha
     * between 2 s and 3 s, and the icon dims to 0.6 between 2.5 s and 3.5 s.
     */
    public void show(TextureRegionDrawable rankIcon, float width, float height, boolean alphaAnimation) {
        setVisible(true);

        mRankImg.setSize(width, height);
        // The icon's origin must sit at its center so that the scale-down animation shrinks toward
        // the middle rather than a corner.
        mRankImg.setOrigin(width / 2f, height / 2f);

        if (mRankImg.getWidth() > mEffectImg.getWidth()) {
            setWidth(mRankImg.getWidth());
        } else {
            setWidth(mEffectImg.getWidth());
        }
        if (mRankImg.getHeight() > mEffectImg.getHeight()) {
            setHeight(mRankImg.getHeight());
        } else {
            setHeight(mEffectImg.getHeight());
        }

        mRankImg.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        mEffectImg.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

        mRankImg.setDrawable(rankIcon);
        switch (loc) {
            case BOTTOM:
                setPosition(anchorPos.x, anchorPos.y, Align.center);
                break;
            case TOP:
                // The top seat is drawn 10 px below its anchor. All other locations center exactly
                // on it.
                setPosition(anchorPos.x, anchorPos.y - 10f, Align.center);
                break;
            case LEFT:
                setPosition(anchorPos.x, anchorPos.y, Align.center);
                break;
            case RIGHT:
                setPosition(anchorPos.x, anchorPos.y, Align.center);
                break;
            default:
                break;
        }

        mRankImg.setScale(3.0f);
        // Old actions are cleared so that a repeated show restarts the timing instead of stacking
        // a second spin or fade.
        mRankImg.clearActions();
        mEffectImg.clearActions();
        float timeScale = 6f;
        // Alpha is reset here because earlier fades may have left the icon or glow dimmed.
        mEffectImg.getColor().a = 0.0f;
        mRankImg.getColor().a = 1.0f;
        if (alphaAnimation) {
            AlphaAction alphaAct = Actions.alpha(0.3f, 1.0f);
            mEffectImg.addAction(Actions.delay(2.0f, alphaAct));
            mRankImg.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 1.0f, Interpolation.bounceOut), Actions.delay(1.5f, Actions.alpha(0.6f, 1.0f))));
        } else {
            mRankImg.addAction(Actions.scaleTo(1.0f, 1.0f, 1.0f, Interpolation.bounceOut));
        }
        mEffectImg.addAction(Actions.delay(1f, Actions.parallel(Actions.fadeIn(0.5f), Actions.forever(Actions.rotateBy(-360f, 1.0f * timeScale)))));
    }

    /**
     * GlyphLayout measures the text width for the backing box, and the box height is the label's
     * current height. The box is a one-pixel image stretched to that size and tinted black at 80%
     * alpha. Box and caption are both centered 5 px above the group's bottom.
     */
    public void showDescription(String title) {
        descriptionLb.setText(title);
        GlyphLayout gly = new GlyphLayout();
        gly.setText(descriptionLb.getStyle().font, descriptionLb.getText());
        backgroundDescriptionImg.setSize(gly.width, descriptionLb.getHeight());
        backgroundDescriptionImg.setPosition(getWidth()/2f, 5.0f, Align.center);
        descriptionLb.setPosition(getWidth()/2f, 5.0f, Align.center);
        backgroundDescriptionImg.setVisible(false);
        descriptionLb.setVisible(false);
        // Both are hidden and any earlier pending reveal is cleared, so each call shows its
        // caption exactly 1 s after it was made.
        descriptionLb.clearActions();
        backgroundDescriptionImg.clearActions();
        descriptionLb.addAction(Actions.delay(1.0f, Actions.visible(true)));
        backgroundDescriptionImg.addAction(Actions.delay(1.0f, Actions.visible(true)));
    }

    /**
     * Only the group is hidden. Child actions keep running until the next show clears them.
     */
    public void hide() {
        setVisible(false);
    }
}
