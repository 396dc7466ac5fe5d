/*
 * Contract for a seat layout: generate builds the seat Players, placePlayer positions them for a
 * player count, and the organize methods assign players to seats at start, on join and on leave;
 * getMaxCapacity gives the seat count.
 */
package card.tuquy.base.strategy;

import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;

public interface IStrategy {
    Array<Player> generate(PolygonSpriteBatch batch);
    void placePlayer(Array<Player> holderList, int numHolder);
    int getMaxCapacity();
    void organizeAllPlayerInList(Array<Player> playerList, Array<Player> holderList);
    Player organizeJoinedPlayerInList(Player player, Array<Player> list, Array<Player> holderList, BaseGameController.State state);
    Player organizePlayerInListWhenLeft(Player leftPlayer, Array<Player> list, Array<Player> holderList, boolean isPlaying);

}
