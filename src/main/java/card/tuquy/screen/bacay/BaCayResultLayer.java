/*
 * Adds each listed player's point and result-money sprites into one scene2d group, so these labels
 * draw as a single layer; each player's extras must already hold initialized sprites.
 */
package card.tuquy.screen.bacay;

import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class BaCayResultLayer extends Group {
    private Array<Player> mPlayerList;

    public BaCayResultLayer(Array<Player> list) {
        this.mPlayerList = list;
        for (Player p : mPlayerList) {
            BaCayPlayerExtra extras = (BaCayPlayerExtra) p.getExtras();
            addActor(extras.pointSprite);
            addActor(extras.resultMoneySprite);
        }
    }
}
