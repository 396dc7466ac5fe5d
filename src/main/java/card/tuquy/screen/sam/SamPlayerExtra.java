/*
 * Extends the DemLa per-player extras with a BaoSam badge sprite, a samNumHand count and an
 * isBaoSam flag. initSprite places the badge by seat location and starts it hidden; reset clears
 * the two values, while hideAllSprite, showBaoSam and updateBaoSamSprite only act on the badge, so
 * initSprite must run first.
 */
package card.tuquy.screen.sam;

import card.tuquy.base.datamodel.Player;
import card.tuquy.screen.demla.DemLaPlayerExtra;

public class SamPlayerExtra extends DemLaPlayerExtra {

    public BaoSamSprite baoSamSprite;
    public int samNumHand;
    public boolean isBaoSam;

    public SamPlayerExtra(){
        super();
    }

    @Override
    public void initSprite(Player player) {
        super.initSprite(player);

        // Player center; for BOTTOM with position.x 100 and width 80 this is 140, so the badge x
        // is 40 + 140 - halfBadge (centered on the right edge), RIGHT gives 100 - halfBadge (left
        // edge), and y is the player's bottom in each case.
        float xCenterPlayer = player.position.x + player.width / 2f;
        float yCenterPlayer = player.position.y + player.height / 2f;

        baoSamSprite = new BaoSamSprite();
        switch (player.location) {
            case BOTTOM:
                baoSamSprite.setPosition(player.width / 2f + xCenterPlayer - baoSamSprite.getWidth() / 2, yCenterPlayer - player.height / 2f);
                break;
            case RIGHT:
                baoSamSprite.setPosition(xCenterPlayer - player.width / 2f - baoSamSprite.getWidth() / 2, yCenterPlayer - player.height / 2f);
                break;
            case TOP:
                baoSamSprite.setPosition(player.width / 2f + xCenterPlayer - baoSamSprite.getWidth() / 2, yCenterPlayer - player.height / 2f);
                break;
            case LEFT:
                baoSamSprite.setPosition(player.width / 2f + xCenterPlayer - baoSamSprite.getWidth() / 2, yCenterPlayer - player.height / 2f);
                break;

        }
        baoSamSprite.hide();
    }

    @Override
    public void reset() {
        super.reset();
        isBaoSam = false;
        samNumHand = 0;
    }

    @Override
    public void hideAllSprite() {
        super.hideAllSprite();
        baoSamSprite.hide();
    }

    public void showBaoSam(boolean isShow) {
        if (isShow) {
            baoSamSprite.show();
        } else {
            baoSamSprite.hide();
        }
    }


    /**
     * Only x changes: the badge is centered on x + 35.
     */
    public void updateBaoSamSprite(float x) {
        baoSamSprite.setX(35 + x - baoSamSprite.getWidth() / 2);
    }
}
