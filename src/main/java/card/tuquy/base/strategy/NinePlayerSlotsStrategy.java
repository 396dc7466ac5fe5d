/*
 * Lays out up to nine player seats on a card table and maps the current players onto them.
 * generate builds the nine seat positions and one Player holder per seat, in a fixed order that
 * the other methods rely on by index. placePlayer moves those holders to their positions.
 * organizeAllPlayerInList refills every holder from the player list, putting the local player,
 * when found, in the bottom seat. The join and leave methods either patch one chair in place or
 * reseat everyone, depending on the game state. generate must run before placePlayer, because the
 * position fields stay null until it does.
 */
package card.tuquy.base.strategy;

import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Keeps the seat coordinates between generate and placePlayer, so placePlayer only passes on
 * vectors that generate has already built.
 */
public class NinePlayerSlotsStrategy implements IStrategy {
    private Vector2 bottom;
    private Vector2 top;
    private Vector2 left;
    private Vector2 right;
    private Vector2 topLeft;
    private Vector2 topRight;
    private Vector2 bottomLeft;
    private Vector2 bottomRight;
    private Vector2 hell;
    /**
     * Seat holding the ninth player, on the bottom row to the left of the bottom seat.
     */
    private Vector2 nineslot;

    @Override
    public Array<Player> generate(PolygonSpriteBatch batch) {
        // Every x is an offset from the screen centre minus 17; with a virtual width of 800 that
        // base is 383, so this seat sits at 318 and bottomRight at 448. The y values form rows at
        // 2, 50, 120 and 157.
        nineslot = new Vector2(ResolutionHelper.getVirtualWidth() / 2.0F - 17 - 65, 2);
        top = new Vector2(ResolutionHelper.getVirtualWidth() / 2.0F - 17 + 65, 157);
        right = new Vector2(ResolutionHelper.getVirtualWidth() / 2.0F - 17 + 141, 50);
        bottomLeft = new Vector2(ResolutionHelper.getVirtualWidth() / 2.0F - 17 - 142, 120);
        topLeft = new Vector2(ResolutionHelper.getVirtualWidth() / 2.0F - 17 - 65, 157);
        topRight = new Vector2(ResolutionHelper.getVirtualWidth() / 2.0F - 17 + 141, 120);
        left = new Vector2(ResolutionHelper.getVirtualWidth() / 2.0F - 17 - 142, 50);
        bottomRight = new Vector2(ResolutionHelper.getVirtualWidth() / 2.0F - 17 + 65, 2);
        bottom = new Vector2(ResolutionHelper.getVirtualWidth() / 2.0F - 17, 2);
        // off-screen position for slots that are not used
        hell = new Vector2(-50, -50);

        // The add order fixes the holder indices used below: 0 BOTTOM, 1 TOP, 2 RIGHT, 3 LEFT, 4
        // TOP_LEFT, 5 TOP_RIGHT, 6 BOTTOM_LEFT, 7 BOTTOM_RIGHT, 8 NINE_SLOT.
        Array<Player> playerList = new Array<Player>();
        Player p = new Player(Player.Location.BOTTOM, bottom.x, bottom.y, batch);
        playerList.add(p);

        p = new Player(Player.Location.TOP, top.x, top.y, batch);
        playerList.add(p);

        p = new Player(Player.Location.RIGHT, right.x, right.y, batch);
        playerList.add(p);

        p = new Player(Player.Location.LEFT, left.x, left.y, batch);
        playerList.add(p);

        p = new Player(Player.Location.TOP_LEFT, topLeft.x, topLeft.y, batch);
        playerList.add(p);

        p = new Player(Player.Location.TOP_RIGHT, topRight.x, topRight.y, batch);
        playerList.add(p);

        p = new Player(Player.Location.BOTTOM_LEFT, bottomLeft.x, bottomLeft.y, batch);
        playerList.add(p);

        p = new Player(Player.Location.BOTTOM_RIGHT, bottomRight.x, bottomRight.y, batch);
        playerList.add(p);

        p = new Player(Player.Location.NINE_SLOT, nineslot.x, nineslot.y, batch);
        playerList.add(p);

        return playerList;
    }

    @Override
    public void placePlayer(Array<Player> holderList, int numHolder) {
        // A five-seat table parks TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT and NINE_SLOT at the
        // off-screen point, so only the five seats that organizeAllPlayerInList fills for up to
        // five players stay visible.
        if (numHolder == 5) {
            for (Player ps: holderList) {
                switch (ps.location) {
                    case BOTTOM:
                        ps.setPositionData(bottom);
                        break;
                    case TOP:
                        ps.setPositionData(top);
                        break;
                    case LEFT:
                        ps.setPositionData(left);
                        break;
                    case TOP_LEFT:
                        ps.setPositionData(topLeft);
                        break;
                    case RIGHT:
                        ps.setPositionData(right);
                        break;
                    case TOP_RIGHT:
                        ps.setPositionData(hell);
                        break;
                    case BOTTOM_LEFT:
                        ps.setPositionData(hell);
                        break;
                    case BOTTOM_RIGHT:
                        ps.setPositionData(hell);
                        break;
                    case NINE_SLOT:
                        ps.setPositionData(hell);
                        break;
                }
            }
        }else {
            // Any count other than 5 shows all nine seats at their own positions, whether or not
            // they are occupied.
            for (Player ps: holderList) {
                switch (ps.location) {
                    case BOTTOM:
                        ps.setPositionData(bottom);
                        break;
                    case TOP:
                        ps.setPositionData(top);
                        break;
                    case LEFT:
                        ps.setPositionData(left);
                        break;
                    case TOP_LEFT:
                        ps.setPositionData(topLeft);
                        break;
                    case RIGHT:
                        ps.setPositionData(right);
                        break;
                    case TOP_RIGHT:
                        ps.setPositionData(topRight);
                        break;
                    case BOTTOM_LEFT:
                        ps.setPositionData(bottomLeft);
                        break;
                    case BOTTOM_RIGHT:
                        ps.setPositionData(bottomRight);
                        break;
                    case NINE_SLOT:
                        ps.setPositionData(nineslot);
                        break;
                }
            }
        }
    }

    @Override
    public void organizeAllPlayerInList(Array<Player> playerList, Array<Player> holderList) {
        // Clears every chair first, so chairs not refilled below stay empty rather than keeping a
        // player who has left.
        for (Player p: holderList) {
            p.resetData();
            p.resetSprite();
        }
        // When the local player is in the list, the seats are rotated so that player sits in
        // holder 0 (bottom) and the rest follow in list order, wrapping around.
        if (Tracker.findSelf(playerList) != null) {
            if (playerList.size >= 1) {
                // A single player must be the local player here, since findSelf found someone; no
                // order is set in this case.
                if (playerList.size == 1) {
                    Player self = playerList.first();
                    holderList.get(0).update(self);
                }else if (playerList.size <= 3) {
                    Player self = Tracker.findSelf(playerList);
                    int index = playerList.indexOf(self, true);
                    holderList.first().update(self);
                    holderList.first().order = 0;

                    // Builds the seating order from the players after the local one, followed by
                    // those before it. For example, [A, B, S, C] with S as self gives [C, A, B].
                    Array<Player> temp = new Array<Player>();
                    for (int i = index + 1; i < playerList.size; i++) {
                        temp.add(playerList.get(i));
                    }
                    for (int i = 0; i < index; i++) {
                        temp.add(playerList.get(i));
                    }
                    // Holder 4 is TOP_LEFT, so the next player in turn sits at the upper left of
                    // the bottom seat.
                    holderList.get(4).update(temp.get(0));
                    holderList.get(4).order = 1;
                    if (playerList.size == 3) {
                        holderList.get(1).update(temp.get(1));
                        holderList.get(1).order = 2;
                    }
                }else if (playerList.size <= 5) {
                    Player self = Tracker.findSelf(playerList);
                    int index = playerList.indexOf(self, true);
                    holderList.first().update(self);
                    holderList.first().order = 0;

                    Array<Player> temp = new Array<Player>();
                    for (int i = index + 1; i < playerList.size; i++) {
                        temp.add(playerList.get(i));
                    }
                    for (int i = 0; i < index; i++) {
                        temp.add(playerList.get(i));
                    }

                    // Seats go around the table in turn order: LEFT (3), TOP_LEFT (4), TOP (1),
                    // then RIGHT (2).
                    holderList.get(3).update(temp.get(0));
                    holderList.get(3).order = 1;
                    holderList.get(4).update(temp.get(1));
                    holderList.get(4).order = 2;
                    holderList.get(1).update(temp.get(2));
                    holderList.get(1).order = 3;
                    if (playerList.size == 5) {
                        holderList.get(2).update(temp.get(3));
                        holderList.get(2).order = 4;
                    }
                }else if (playerList.size <= 7) {
                    Player self = Tracker.findSelf(playerList);
                    int index = playerList.indexOf(self, true);
                    holderList.first().update(self);
                    holderList.first().order = 0;

                    Array<Player> temp = new Array<Player>();
                    for (int i = index + 1; i < playerList.size; i++) {
                        temp.add(playerList.get(i));
                    }
                    for (int i = 0; i < index; i++) {
                        temp.add(playerList.get(i));
                    }
                    holderList.get(3).update(temp.get(0));
                    holderList.get(3).order = 1;
                    holderList.get(6).update(temp.get(1));
                    holderList.get(6).order = 2;
                    holderList.get(4).update(temp.get(2));
                    holderList.get(4).order = 3;
                    holderList.get(1).update(temp.get(3));
                    holderList.get(1).order = 4;
                    holderList.get(2).update(temp.get(4));
                    holderList.get(2).order = 5;
                    // With seven players, the fifth one after self moves to TOP_RIGHT (5), and
                    // RIGHT is filled again with the sixth, replacing the earlier assignment on
                    // holder 2.
                    if (playerList.size >= 7) {
                        holderList.get(5).update(temp.get(4));
                        holderList.get(5).order = 5;
                        holderList.get(2).update(temp.get(5));
                        holderList.get(2).order = 6;
                    }
                }else {
                    Player self = Tracker.findSelf(playerList);
                    int index = playerList.indexOf(self, true);
                    holderList.first().update(self);
                    holderList.first().order = 0;

                    Array<Player> temp = new Array<Player>();
                    for (int i = index + 1; i < playerList.size; i++) {
                        temp.add(playerList.get(i));
                    }
                    for (int i = 0; i < index; i++) {
                        temp.add(playerList.get(i));
                    }

                    // Turn order here runs NINE_SLOT, LEFT, BOTTOM_LEFT, TOP_LEFT, TOP, TOP_RIGHT,
                    // RIGHT, then BOTTOM_RIGHT for a ninth player.
                    holderList.get(8).update(temp.get(0));
                    holderList.get(8).order = 1;
                    holderList.get(3).update(temp.get(1));
                    holderList.get(3).order = 2;
                    holderList.get(6).update(temp.get(2));
                    holderList.get(6).order = 3;
                    holderList.get(4).update(temp.get(3));
                    holderList.get(4).order = 4;
                    holderList.get(1).update(temp.get(4));
                    holderList.get(1).order = 5;
                    // This branch only runs for eight or more players, so both this check and the
                    // next one hold every time it runs.
                    if (playerList.size >= 7) {
                        holderList.get(5).update(temp.get(5));
                        holderList.get(5).order = 6;
                    }
                    if (playerList.size >= 8) {
                        holderList.get(2).update(temp.get(6));
                        holderList.get(2).order = 7;
                    }
                    if (playerList.size == 9) {
                        holderList.get(7).update(temp.get(7));
                        holderList.get(7).order = 8;
                    }
                }
            }
        }else {
            if (playerList.size >= 1) {
                if (playerList.size == 1) {
                    Player self = playerList.first();
                    holderList.get(0).update(self);
                } else if (playerList.size <= 3) { // 2 and 3
                    holderList.first().update(playerList.first());
                    holderList.first().order = 0;
                    holderList.get(4).update(playerList.get(1));
                    holderList.get(4).order = 1;
                    if (playerList.size == 3) {
                        holderList.get(1).update(playerList.get(2));
                        holderList.get(1).order = 2;
                    }
                } else if (playerList.size <= 5) {
                    holderList.first().update(playerList.first());
                    holderList.first().order = 0;

                    holderList.get(3).update(playerList.get(1));
                    holderList.get(3).order = 1;
                    holderList.get(4).update(playerList.get(2));
                    holderList.get(4).order = 2;
                    holderList.get(1).update(playerList.get(3));
                    holderList.get(1).order = 3;
                    if (playerList.size == 5) {
                        holderList.get(2).update(playerList.get(4));
                        holderList.get(2).order = 4;
                    }
                } else if (playerList.size <= 7) {
                    holderList.first().update(playerList.first());
                    holderList.first().order = 0;

                    holderList.get(3).update(playerList.get(1));
                    holderList.get(3).order = 1;
                    holderList.get(6).update(playerList.get(2));
                    holderList.get(6).order = 2;
                    holderList.get(4).update(playerList.get(3));
                    holderList.get(4).order = 3;
                    holderList.get(1).update(playerList.get(4));
                    holderList.get(1).order = 4;
                    holderList.get(2).update(playerList.get(5));
                    holderList.get(2).order = 5;
                    // With seven, the sixth player in the list moves to TOP_RIGHT, and RIGHT takes
                    // the seventh.
                    if (playerList.size >= 7) {
                        holderList.get(5).update(playerList.get(5));
                        holderList.get(5).order = 5;
                        holderList.get(2).update(playerList.get(6));
                        holderList.get(2).order = 6;
                    }
                } else {
                    holderList.first().update(playerList.first());
                    holderList.first().order = 0;

                    holderList.get(8).update(playerList.get(1));
                    holderList.get(8).order = 1;
                    holderList.get(3).update(playerList.get(2));
                    holderList.get(3).order = 2;
                    holderList.get(6).update(playerList.get(3));
                    holderList.get(6).order = 3;
                    holderList.get(4).update(playerList.get(4));
                    holderList.get(4).order = 4;
                    holderList.get(1).update(playerList.get(5));
                    holderList.get(1).order = 5;
                    if (playerList.size >= 7) {
                        holderList.get(5).update(playerList.get(6));
                        holderList.get(5).order = 6;
                    }
                    if (playerList.size >= 8) {
                        holderList.get(2).update(playerList.get(7));
                        holderList.get(2).order = 7;
                    }
                    if (playerList.size == 9) {
                        holderList.get(7).update(playerList.get(8));
                        holderList.get(7).order = 8;
                    }
                }
            }
        }

        // Runs after seating, so each chair's ready marker reflects the state of the player now in
        // it, or of a cleared chair.
        for (Player p: holderList) {
            if (p.state == Player.State.READY) {
                p.getPlayerSprite().setReady(true);
            }else {
                p.getPlayerSprite().setReady(false);
            }
        }
    }

    @Override
    public Player organizeJoinedPlayerInList(Player player, Array<Player> list,
                                             Array<Player> holderList, BaseGameController.State state) {
        // Stays null when no chair could be found or filled for the joining player.
        Player result = null;
        if (state == BaseGameController.State.PLAY) {
            // take the first empty chair
            for (Player chair: holderList) {
                if (chair.id < 1) {
                    result = chair;
                    result.update(player);
                    break;
                }
            }
        }else {
            // While waiting, everyone is reseated from the list, so the joining player is expected
            // to be in list already; the chair holding that player's id is then looked up.
            if (state == BaseGameController.State.WAIT) {
                organizeAllPlayerInList(list, holderList);
                result = findPlayer(player, holderList);
            }else {
                // In any other state, a player who is already seated, matched by id, is marked
                // back in the game (not out, not bankrupt) instead of getting a second chair.
                boolean isExist = false;
                for (Player p: holderList) {
                    if (p.id == player.id) {
                        isExist = true;
                        p.isOut = false;
                        p.isBankrupt = false;
                        break;
                    }
                }
                // A new player takes the first free chair, and no one else moves.
                if (!isExist) {
                    for (Player ps: holderList) {
                        if (ps.id < 1) {
                            ps.update(player);
                            break;
                        }
                    }
                }
                // Looked up by id again, so the result is the chair that now holds the player, or
                // null if every chair was taken.
                result = findPlayer(player, holderList);
            }
        }
        return result;
    }

    @Override
    public Player organizePlayerInListWhenLeft(Player leftPlayer, Array<Player> list, Array<Player> holderList, boolean isPlaying) {
        Player result = null;
        // During play the leaver's chair is cleared and its extra sprites hidden, while everyone
        // else keeps their seat. The cleared chair is returned.
        if (isPlaying) {
            for (Player ps: holderList) {
                if (ps.id == leftPlayer.id) {
                    result = ps;
                    ps.resetData();
                    ps.getExtras().hideAllSprite();
                    break;
                }
            }
        }else {
            // The chair is picked before reseating. After organizeAllPlayerInList it may hold a
            // different player or be empty, depending on list.
            for (Player ps: holderList) {
                if (ps.id == leftPlayer.id) {
                    result = ps;
                    break;
                }
            }
            // Reseats from list, so list should no longer contain the leaving player by the time
            // this runs.
            organizeAllPlayerInList(list, holderList);
        }
        return result;
    }

    @Override
    public int getMaxCapacity() {
        // Matches the nine holders built by generate.
        return 9;
    }

    /**
     * Linear search by id that returns the first chair with a matching id, or null when none
     * matches.
     */
    private Player findPlayer(Player player, Array<Player> list) {
        Player result = null;
        for (Player p: list) {
            if (player.id == p.id) {
                result = p;
                break;
            }
        }
        return result;
    }
}
