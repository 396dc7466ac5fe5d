/*
 * Gathers each player's point sprite, anhtc, anhtt and result-money sprite into one scene2d group.
 * Group.addActor removes an actor from any earlier parent, so these sprites then draw only in this
 * layer. Each player needs a PokerPlayerExtra whose initSprite has run.
 */
package card.tuquy.screen.poker;

import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class PokerResultLayer extends Group {
    private Array<Player> mPlayerList;

    public PokerResultLayer(Array<Player> list) {
        mPlayerList = list;

        for (Player p : mPlayerList) {
            PokerPlayerExtra extras = (PokerPlayerExtra) p.getExtras();

            addActor(extras.pointSprite);
           addActor(extras.anhtc);
            addActor(extras.anhtt);
            addActor(extras.resultMoneySprite);
        }
    }
}
