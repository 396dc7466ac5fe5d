/*
 * Collects every player's card sprites into one scene2d Group: the constructor adds each
 * CardSprite from each player's extras, which must be LiengPlayerExtra or the cast fails.
 */
package card.tuquy.screen.lieng;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class LiengCardLayer  extends Group {

    private Array<Player> mPlayerList;

    public LiengCardLayer(Array<Player> playerList) {
        this.mPlayerList = playerList;

        for(Player p : playerList) {
            LiengPlayerExtra extras = (LiengPlayerExtra) p.getExtras();
            for(CardSprite c : extras.cardSpriteList) {
                this.addActor(c);
            }
        }
    }
}
