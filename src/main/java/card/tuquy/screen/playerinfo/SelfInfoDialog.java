/*
 * Shows the player's own profile, building on PlayerInfoDialog in SELF mode: the red button is
 * hidden and the green button becomes a dimmed, untouchable entry to the friend list. A Badge sits
 * on the green button's top-right corner. updateDetail turns that entry on only while the response
 * reports pending friend requests, and copies name, exp and money into the Tracker's self record.
 */
package card.tuquy.screen.playerinfo;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.manager.Tracker;
import card.tuquy.response.common.GetPlayerInfoResponse;
import card.tuquy.screen.friendlist.FriendListDialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class SelfInfoDialog extends PlayerInfoDialog {
    /**
     * Hidden until updateDetail sees a positive friendReqNumber, and hidden again by reset.
     */
    private Badge badge;
    /**
     * Replaced with a new FriendListDialog on each click of the green button.
     */
    public FriendListDialog friendTab;

    public SelfInfoDialog() {
        super(Type.SELF);
        redBtn.setVisible(false);
        // Widens the status area by 162 + 5 + the width of the hidden red button.
        statusHolder.setWidth(162 + 5 + redBtn.getWidth());

        // The green button takes over the red button's x slot and starts dimmed to half alpha and
        // untouchable, so it cannot be clicked until requests arrive.
        this.greenBtn.setX(redX);
        this.greenBtn.setText("");
        this.greenBtn.setColor(1, 1, 1, 0.5f);
        this.greenBtn.setTouchable(Touchable.disabled);

        badge = new Badge();
        root.addActor(badge);
        // Centres the badge on the green button's top-right corner, so half of it sticks out on
        // each side.
        badge.setPosition(
                greenBtn.getX() + greenBtn.getWidth() - badge.getWidth() / 2,
                greenBtn.getY() + greenBtn.getHeight() - badge.getHeight() / 2);
        badge.setVisible(false);
        greenBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                friendTab = new FriendListDialog(AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
                friendTab.show(getStage(), BaseTabDialog.TabDialogTransition.POPUP, 1);
                // Hides this dialog after the friend list has been shown on the same stage.
                hide();
            }
        });
    }

    @Override
    public void updateDetail(GetPlayerInfoResponse response) {
        super.updateDetail(response);
        // Only a positive count shows the badge and makes the green button clickable; zero or
        // negative counts dim and disable it again.
        if (response.friendReqNumber > 0) {
            badge.setVisible(true);
            badge.update(response.friendReqNumber);
            greenBtn.setTouchable(Touchable.enabled);
        } else {
            greenBtn.setColor(1, 1, 1, 0.5f);
            greenBtn.setTouchable(Touchable.disabled);
        }

        // Clears the label again, since the superclass update may have set text on the green
        // button.
        greenBtn.setText("");

        Tracker.getInstance().self.setName(response.name);
        Tracker.getInstance().self.setExp(response.exp);
        Tracker.getInstance().self.setMoney(response.money);
    }

    @Override
    protected void reset() {
        super.reset();
        badge.setVisible(false);
    }

    /**
     * An 11x11 group: a background image with a centred count label on top.
     */
    private class Badge extends Group {
        Image bgImg = new Image(AssetHelper.getInstance().commonAss.badgeBgTR);
        Label numberLb;

        Badge() {
            bgImg.setSize(11, 11);
            setSize(bgImg.getWidth(), bgImg.getHeight());
            addActor(bgImg);

            numberLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
            addActor(numberLb);
            numberLb.setAlignment(Align.center);
        }

        void update(int num) {
            this.numberLb.setText(num + "");
            // Re-centres the label inside the 11x11 area from its current size, because the text
            // width changes with the number of digits.
            numberLb.setPosition(
                    getWidth() / 2 - numberLb.getWidth() / 2,
                    (getHeight() / 2 - numberLb.getHeight() / 2));
        }
    }
}
