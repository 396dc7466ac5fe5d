/*
 * Collects each player's point, bet, state and result-money sprites from their LiengPlayerExtra
 * into one scene2d Group, leaving the card sprites out; every player's extras must already have
 * run initSprite.
 */
package card.tuquy.screen.lieng;

import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class LiengResultLayer extends Group{
    private Array<Player> mPlayerList;

    public LiengResultLayer(Array<Player> ar) {
        mPlayerList = ar;
        for (Player p : mPlayerList) {
            LiengPlayerExtra extras = (LiengPlayerExtra) p.getExtras();

            this.addActor(extras.pointSprite);
            this.addActor(extras.anhtc);
            this.addActor(extras.anhtt);
            this.addActor(extras.resultMoneySprite);
        }
    }
}
