/*
 * Collects every player's card sprites into one scene2d group so they draw together. Each player's
 * extras must be a PokerPlayerExtra whose initSprite has run, or the cast or the sprite loop
 * fails.
 */
package card.tuquy.screen.poker;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class PokerCardLayer extends Group {
    private Array<Player> mPlayerList;

    public PokerCardLayer(Array<Player> list) {
        mPlayerList = list;

        for (Player p : list) {
            PokerPlayerExtra extras = (PokerPlayerExtra) p.getExtras();

            for (CardSprite s : extras.cardSpriteList) {
                addActor(s);
            }
        }

    }
}
