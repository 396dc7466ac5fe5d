/*
 * Adds each player's card sprites to one scene2d Group, player by player in list order, so later
 * players' cards draw above earlier ones. Each player's extras must be a BaCayPlayerExtra, or the
 * cast throws.
 */
package card.tuquy.screen.bacay;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class BaCayCardLayer extends Group {

    private Array<Player> mPlayerList;

    public BaCayCardLayer(Array<Player> list) {
        mPlayerList = list;

        for (Player p : list) {
            BaCayPlayerExtra extras = (BaCayPlayerExtra) p.getExtras();

            for (CardSprite c : extras.cardSpriteList)
                addActor(c);
        }
    }
}
