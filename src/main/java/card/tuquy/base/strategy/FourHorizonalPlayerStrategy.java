/*
 * Lays out up to four player slots in a single row along the bottom edge and maps the game's
 * player list onto them. generate builds the slot Players and stores the five anchor positions in
 * fields, so it must run before placePlayer, which moves slots to those anchors by index according
 * to how many are in use. The organize methods fill the slots from a player list, keeping the
 * local player (Tracker self) in slot 0 and treating a slot whose id is below 1 as free.
 */
package card.tuquy.base.strategy;

import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class FourHorizonalPlayerStrategy implements IStrategy {
    private Vector2 bottomLeftInside;
    private Vector2 bottomLeftOutMost;
    private Vector2 bottomRightInside;
    private Vector2 bottomRightOuterMost;
    private Vector2 hell;
    private Vector2 center;

    @Override
    public Array<Player> generate(PolygonSpriteBatch batch) {
        float PLAYER_WIDTH = 35f;
        // Seven equal gaps share the width left after four 35-wide slots: two before the first
        // slot, one between each pair and two after the last. With a virtual width of 480, SPACING
        // is 340/7 ≈ 48.6, giving x ≈ 97.1, 180.7, 264.3 and 347.9.
        float SPACING = (ResolutionHelper.getVirtualWidth() - (PLAYER_WIDTH * 4)) / 7;
        float xOffset = SPACING * 2;
        // off-screen position for unused slots
        hell = new Vector2(-50,-50);
        // Offsetting by 17, about half the 35 slot width, puts a lone slot near the horizontal
        // middle.
        center = new Vector2(ResolutionHelper.getVirtualWidth()/2 - 17, 0);
        bottomLeftOutMost = new Vector2(xOffset, 0);
        xOffset += PLAYER_WIDTH + SPACING;
        bottomLeftInside = new Vector2(xOffset, 0);
        xOffset += PLAYER_WIDTH + SPACING;
        bottomRightInside = new Vector2(xOffset, 0);
        xOffset += PLAYER_WIDTH + SPACING;
        bottomRightOuterMost = new Vector2(xOffset, 0);

        Array<Player> playerList = new Array<>();

        // All four slots are BOTTOM and are created left to right; placePlayer and the organize
        // methods rely on this index order.
        Player bi = new Player(Player.Location.BOTTOM, bottomLeftOutMost.x, bottomLeftOutMost.y, batch);
        playerList.add(bi);
        bi = new Player(Player.Location.BOTTOM, bottomLeftInside.x, bottomLeftInside.y, batch);
        playerList.add(bi);
        bi = new Player(Player.Location.BOTTOM, bottomRightInside.x, bottomRightInside.y, batch);
        playerList.add(bi);
        bi = new Player(Player.Location.BOTTOM, bottomRightOuterMost.x, bottomRightOuterMost.y, batch);
        playerList.add(bi);

        return playerList;
    }

    @Override
    public void placePlayer(Array<Player> holderList, int numHolder) {
        // Placement follows slot index only. One holder goes to the centre, two take the inner
        // pair, and any other count, including 0 or 3, uses all four positions.
        if(numHolder == 1) {
            for (int i = 0; i < holderList.size; i++) {
                Player ps = holderList.get(i);
                switch (i) {
                    case 0:
                        ps.setPositionData(center);
                        break;
                    case 1:
                        ps.setPositionData(hell);
                        break;
                    case 2:
                        ps.setPositionData(hell);
                        break;
                    case 3:
                        ps.setPositionData(hell);
                        break;

                }
            }
        }else if(numHolder == 2) {
            for (int i = 0; i < holderList.size; i++) {
                Player ps = holderList.get(i);
                switch (i) {
                    case 0:
                        ps.setPositionData(bottomLeftInside);
                        break;
                    case 1:
                        ps.setPositionData(bottomRightInside);
                        break;
                    case 2:
                        ps.setPositionData(hell);
                        break;
                    case 3:
                        ps.setPositionData(hell);
                        break;

                }
            }
        }else {
            for (int i = 0; i < holderList.size; i++) {
                Player ps = holderList.get(i);
                switch (i) {
                    case 0:
                        ps.setPositionData(bottomLeftOutMost);
                        break;
                    case 1:
                        ps.setPositionData(bottomLeftInside);
                        break;
                    case 2:
                        ps.setPositionData(bottomRightInside);
                        break;
                    case 3:
                        ps.setPositionData(bottomRightOuterMost);
                        break;

                }
            }
        }

    }

    @Override
    public int getMaxCapacity() {
        return 4;
    }

    @Override
    public void organizeAllPlayerInList(Array<Player> playerList, Array<Player> holderList) {
        // Clearing every slot first lets the loop below rebuild the seating from scratch.
        for(Player p : holderList){
            p.resetData();
            p.resetSprite();
        }

        for (Player pd: playerList) {
            // The local player goes to slot 0 wherever it sits in playerList; others fill slots 1
            // to 3 in list order, and any beyond the third find no free slot.
            if(pd.id == Tracker.getInstance().self.id){
                holderList.first().update(pd);
            }else{
                for (int j = 1; j < holderList.size; j++) {
                    Player ps = holderList.get(j);
                    if(ps.id < 1){
                        ps.update(pd);
                        break;
                    }
                }

            }
        }
    }

    @Override
    public Player organizeJoinedPlayerInList(Player player, Array<Player> list, Array<Player> holderList, BaseGameController.State state) {
        // During PLAY or RESULT the newcomer takes the first free slot, which may be slot 0,
        // without moving anyone; otherwise all slots are rebuilt. Both paths return null.
        if(state == BaseGameController.State.PLAY || state == BaseGameController.State.RESULT){
            for (Player ps : holderList) {
                if(ps.id < 1){
                    ps.update(player);
                    break;
                }
            }
        }else{
            organizeAllPlayerInList(list, holderList);
        }
        return null;
    }

    @Override
    public Player organizePlayerInListWhenLeft(Player leftPlayer, Array<Player> list, Array<Player> holderList, boolean isPlaying) {
        Player ps = null;
        if(isPlaying){
            for (Player p : holderList) {
                ps = p;
                if(ps.id == leftPlayer.id){
                    ps.resetData();
                    break;
                }
            }
        }else{
            for (Player p : holderList) {
                ps = p;
                if(ps.id == leftPlayer.id){
                    break;
                }
            }
            // ps is captured before the rebuild, so it is the holder object that held the leaver,
            // which may now show another player.
            organizeAllPlayerInList(list, holderList);
        }
        return ps;
    }
}
