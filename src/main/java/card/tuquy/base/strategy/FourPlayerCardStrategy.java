/*
 * Seats up to four players around a table, with the local player at the bottom, the others at
 * right, top and left, and unused seats parked off screen. generate creates the four seat Players
 * in the fixed order bottom, right, top, left and stores the anchor vectors that placePlayer later
 * reads by seat location. The organize methods rebuild or patch the seat assignments from the
 * game's player list, treating a seat whose id is below 1 as free; the public setters swap the
 * anchors that later placePlayer calls use.
 */
package card.tuquy.base.strategy;

import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class FourPlayerCardStrategy implements IStrategy {
    private Vector2 hell;
    private Vector2 bottom;
    private Vector2 right;
    private Vector2 top;
    private Vector2 left;

    @Override
    public Array<Player> generate(PolygonSpriteBatch batch) {
        // off-screen position for unused slots
        hell = new Vector2(-50,-50);
        bottom = new Vector2(ResolutionHelper.getVirtualWidth()/2 - 17, 4);
        top = new Vector2(ResolutionHelper.getVirtualWidth()/2 - 17, 184);

        // space is the width left after two 35-wide side seats. If it cannot hold 288 units, the
        // side seats sit 4 units from the edges; otherwise a 288 span is centred and the side
        // seats sit just outside it. Width 480 gives space 410, startTablePosX 96, left x 61 and
        // right x 384; width 320 gives left x 4 and right x 281.
        float space = ResolutionHelper.getVirtualWidth() - 70f;
        float gpPlay = 288;
        if(space < gpPlay){
            left = new Vector2(4,94);
            right = new Vector2(ResolutionHelper.getVirtualWidth() - 35f - 4 , 94);
        }else{
            float startTablePosX = (ResolutionHelper.getVirtualWidth()-gpPlay)/2;
            left = new Vector2(startTablePosX-35,94);
            right = new Vector2(startTablePosX+gpPlay, 94);
        }

        Array<Player> holderList = new Array<>();

        // Index order matters: 0 is bottom and 2 is top, which the two-player branch of
        // organizeAllPlayerInList uses to seat the pair face to face.
        Player bi = new Player(Player.Location.BOTTOM, bottom.x, bottom.y, batch);
        holderList.add(bi);
        bi = new Player(Player.Location.RIGHT, right.x, right.y, batch);
        holderList.add(bi);
        bi = new Player(Player.Location.TOP, top.x, top.y, batch);
        holderList.add(bi);
        bi = new Player(Player.Location.LEFT, left.x, left.y, batch);
        holderList.add(bi);

        return holderList;
    }

    @Override
    public void placePlayer(Array<Player> holderList, int numHolder) {
        // Two players face each other at bottom and top with the side seats hidden; any other
        // count shows all four seats, matched by location rather than by index.
        if(numHolder == 2) {
            for (Player ps : holderList) {
                switch (ps.location) {
                    case BOTTOM:
                        ps.setPositionData(bottom);
                        break;
                    case RIGHT:
                        ps.setPositionData(hell);
                        break;
                    case TOP:
                        ps.setPositionData(top);
                        break;
                    case LEFT:
                        ps.setPositionData(hell);
                        break;
                }
            }
        }else{
            for (Player ps : holderList) {
                switch (ps.location) {
                    case BOTTOM:
                        ps.setPositionData(bottom);
                        break;
                    case RIGHT:
                        ps.setPositionData(right);
                        break;
                    case TOP:
                        ps.setPositionData(top);
                        break;
                    case LEFT:
                        ps.setPositionData(left);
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
        for(Player p : holderList){
            p.resetData();
            p.resetSprite();
        }

        if(playerList.size == 1){
            holderList.get(0).update(playerList.first());
        }else if(playerList.size == 2){
            // With two players the local one takes the bottom with order 0 and the other the top
            // with order 1; otherwise the second entry takes the bottom and the first the top.
            if(playerList.first().id == Tracker.getInstance().self.id){
                holderList.first().update(playerList.first());
                holderList.first().order = 0;
                holderList.get(2).update(playerList.get(1));
                holderList.get(2).order = 1;
            }else{

                holderList.first().update(playerList.get(1));
                holderList.first().order = 0;
                holderList.get(2).update(playerList.get(0));
                holderList.get(2).order = 1;

            }
        }else{
            Player self = Tracker.findSelf(playerList);
            if(self != null){
                // rotate the list so that it starts with self
                int index = playerList.indexOf(self, true);
                Array<Player> temp = new Array<>();
                int i = 0;
                for(i = index; i < playerList.size; i++) {
                    temp.add(playerList.get(i));
                }
                for(i = 0; i < index; i++) {
                    temp.add(playerList.get(i));
                }

                // For list [A, B, self, C], index is 2 and temp becomes [self, C, A, B]; once self
                // fills seat 0, C, A and B take the first free seats, right, top and left, and the
                // id check skips self so it gets no second seat.
                holderList.first().update(self);
                for (i=0; i < temp.size; i++) {
                    if(temp.get(i).id != self.id){
                        for (Player ps : holderList) {
                            if(ps.id < 1){
                                ps.update(temp.get(i));
                                break;
                            }
                        }
                    }
                }
            }else{
                // Without a local player, entries fill seats by index and order mirrors that
                // index.
                for (int i=0; i < playerList.size; i++) {
                    holderList.get(i).update(playerList.get(i));
                    holderList.get(i).order = i;
                }
            }
        }

        // The ready marker is refreshed on every seat, including ones just cleared, from each
        // Player's state.
        for (Player p : holderList) {
            if(p.state == Player.State.READY){
                p.getPlayerSprite().setReady(true);
            }else{
                p.getPlayerSprite().setReady(false);
            }
        }
    }

    @Override
    public Player organizeJoinedPlayerInList(Player player, Array<Player> list, Array<Player> holderList, BaseGameController.State state) {
        Player r = null;
        // Outside WAIT the newcomer takes the first free seat and that seat is returned, or null
        // when none is free; in WAIT all seats are rebuilt and null is returned.
        if(state != BaseGameController.State.WAIT){
            for (Player p : holderList) {
                if(p.id < 1){
                    p.update(player);
                    r = p;
                    break;
                }
            }
        }else{
            organizeAllPlayerInList(list, holderList);
        }
        return r;
    }

    @Override
    public Player organizePlayerInListWhenLeft(Player leftPlayer, Array<Player> list, Array<Player> holderList, boolean isPlaying) {
        Player result = null;
        // While playing, only the leaver's seat is cleared and its extra sprites hidden so other
        // seats stay put; null comes back if no seat holds that id.
        if(isPlaying){
            for (Player ps : holderList) {
                if(ps.id == leftPlayer.id){
                    result = ps;
                    result.resetData();
                    result.getExtras().hideAllSprite();
                    break;
                }
            }
        }else{
            for (Player ps : holderList) {
                if(ps.id == leftPlayer.id){
                    result = ps;
                    break;
                }
            }
            // The matching seat is found before the rebuild, so the returned object may now show
            // another player.
            organizeAllPlayerInList(list, holderList);
        }
        return result;
    }

    public Vector2 getBottom() {
        return bottom;
    }

    /**
     * An anchor set here is used by placePlayer until generate replaces it.
     */
    public void setBottom(Vector2 bottom) {
        this.bottom = bottom;
    }

    public Vector2 getRight() {
        return right;
    }

    public void setRight(Vector2 right) {
        this.right = right;
    }

    public Vector2 getTop() {
        return top;
    }

    public void setTop(Vector2 top) {
        this.top = top;
    }

    public Vector2 getLeft() {
        return left;
    }

    public void setLeft(Vector2 left) {
        this.left = left;
    }
}
