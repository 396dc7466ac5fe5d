/*
 * Puts every player's bet sprite into one scene2d Group, in player-list order; each player's
 * extras must be a BaCayPlayerExtra, or the cast throws.
 */
package card.tuquy.screen.bacay;

import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class BaCayBetLayer extends Group {
    private Array<Player> mPlayerList;

    public BaCayBetLayer(Array<Player> list) {
        mPlayerList = list;

        for (Player p : mPlayerList) {
            BaCayPlayerExtra extras = (BaCayPlayerExtra) p.getExtras();
            addActor(extras.betSprite);
        }
    }
}
