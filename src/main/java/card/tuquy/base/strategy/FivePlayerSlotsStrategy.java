/*
 * Lays out a five-seat table around a shared centre point and maps players onto the five holders
 * that generate returns. placePlayer always shows all five seats. organizeAllPlayerInList seats
 * players by fixed holder index, rotating the list so that self sits at the bottom and the others
 * follow in list order. Join and leave handlers patch one holder while a game is being played and
 * otherwise rebuild the whole table. generate must run before placePlayer because the anchors live
 * in fields.
 */
package card.tuquy.base.strategy;

import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class FivePlayerSlotsStrategy implements IStrategy {

    /**
     * Anchors are set by generate and read by placePlayer; every x is an offset from the same
     * centre point, which is half the virtual width minus 17.
     */
    private Vector2 bottom, right, left, topLeft, topRight;

    @Override
    public Array<Player> generate(PolygonSpriteBatch polygonSpriteBatch) {

        // With a virtual width of 480 the centre point is 223, giving x = 338 for TOP_RIGHT, 364
        // for RIGHT, 108 for TOP_LEFT, 81 for LEFT and 190.5 for BOTTOM.
        topRight = new Vector2(ResolutionHelper.getVirtualWidth() / 2f - 17f + 115, 157);
        right = new Vector2(ResolutionHelper.getVirtualWidth() / 2f - 17f + 141, 50);
        topLeft = new Vector2(ResolutionHelper.getVirtualWidth() / 2f - 17f - 115, 157);
        left = new Vector2(ResolutionHelper.getVirtualWidth() / 2f - 17f - 142, 50);
        bottom = new Vector2(ResolutionHelper.getVirtualWidth() / 2f - 17f - 32.5f, 12);

        // Creation order gives the indices that organizeAllPlayerInList writes to: 0 BOTTOM, 1
        // TOP_RIGHT, 2 RIGHT, 3 LEFT and 4 TOP_LEFT.
        Array<Player> playerList = new Array<Player>();

        Player bottomPlayer = new Player(Player.Location.BOTTOM, bottom.x, bottom.y, polygonSpriteBatch);
        playerList.add(bottomPlayer);
        Player topRightPlayer = new Player(Player.Location.TOP_RIGHT, topRight.x, topRight.y, polygonSpriteBatch);
        playerList.add(topRightPlayer);
        Player rightPlayer = new Player(Player.Location.RIGHT, right.x, right.y, polygonSpriteBatch);
        playerList.add(rightPlayer);
        Player leftPlayer = new Player(Player.Location.LEFT, left.x, left.y, polygonSpriteBatch);
        playerList.add(leftPlayer);
        Player topLeftPlayer = new Player(Player.Location.TOP_LEFT, topLeft.x, topLeft.y, polygonSpriteBatch);
        playerList.add(topLeftPlayer);

        return playerList;
    }

    @Override
    public void placePlayer(Array<Player> holderList, int numHolder) {

        for (Player ps : holderList) {
            switch (ps.location) {
                case BOTTOM:
                    ps.setPositionData(bottom);
                    break;
                case RIGHT:
                    ps.setPositionData(right);
                    break;
                case TOP_RIGHT:
                    ps.setPositionData(topRight);
                    break;
                case TOP_LEFT:
                    ps.setPositionData(topLeft);
                    break;
                case LEFT:
                    ps.setPositionData(left);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public int getMaxCapacity() {
        return 5;
    }

    /**
     * Every holder is reset first. Players are then written to fixed holder indices chosen by
     * table size, and order records each player's turn position, counting from 0 at the bottom
     * seat. The single-player cases leave order unset.
     */
    @Override
    public void organizeAllPlayerInList(Array<Player> playerList, Array<Player> holderList) {
        for (Player p : holderList) {
            p.resetData();
            p.resetSprite();
        }

        Player self;

        // Without self, playerList order is kept. Two or three players use BOTTOM, TOP_RIGHT and
        // TOP_LEFT; four or five go BOTTOM, RIGHT, TOP_RIGHT, TOP_LEFT and LEFT. An empty list, or
        // more than five players, matches no branch and leaves every holder as reset.
        if (Tracker.findSelf(playerList) == null) {
            if (playerList.size >= 1) {
                // case single player
                if (playerList.size == 1) {
                    holderList.get(0).update(playerList.first());
                } else if (playerList.size <= 3) {

                    holderList.first().update(playerList.first());
                    holderList.first().order = 0;

                    holderList.get(1).update(playerList.get(1));
                    holderList.get(1).order = 1;

                    // case 3 players
                    if (playerList.size == 3) {
                        holderList.get(4).update(playerList.get(2));
                        holderList.get(4).order = 2;
                    }


                } else if (playerList.size <= 5) {

                    holderList.first().update(playerList.first());
                    holderList.first().order = 0;

                    holderList.get(2).update(playerList.get(1));
                    holderList.get(2).order = 1;


                    holderList.get(1).update(playerList.get(2));
                    holderList.get(1).order = 2;

                    holderList.get(4).update(playerList.get(3));
                    holderList.get(4).order = 3;

                    if (playerList.size == 5) {
                        holderList.get(3).update(playerList.get(4));
                        holderList.get(3).order = 4;
                    }
                }

            }
        } else { // case have self
            if (playerList.size >= 1) {
                if (playerList.size == 1) {
                    // With self found and only one player, that player is self, placed at the
                    // bottom.
                    holderList.get(0).update(playerList.first());

                } else if (playerList.size <= 3) {
                    self = Tracker.findSelf(playerList);
                    int index = playerList.indexOf(self, true);
                    holderList.first().update(self);
                    holderList.first().order = 0;

                    // other players in seating order, starting after self
                    Array<Player> temp = new Array<Player>();
                    // For playerList [A, B, S, D] with S as self, index is 2, so temp becomes [D,
                    // A, B]. D, A and B then take the seats after the bottom one.
                    for (int i = index + 1; i < playerList.size; i++) {
                        temp.add(playerList.get(i));
                    }

                    for (int i = 0; i < index; i++) {
                        temp.add(playerList.get(i));
                    }

                    holderList.get(1).update(temp.get(0));
                    holderList.get(1).order = 1;

                    if (playerList.size == 3) {
                        holderList.get(4).update(temp.get(1));
                        holderList.get(4).order = 2;
                    }

                } else {
                    self = Tracker.findSelf(playerList);
                    // This branch also takes lists of more than five players; only the first four
                    // entries of temp are seated.
                    int index = playerList.indexOf(self, true);
                    holderList.first().update(self);
                    holderList.first().order = 0;

                    // other players in seating order, starting after self
                    Array<Player> temp = new Array<Player>();
                    for (int i = index + 1; i < playerList.size; i++) {
                        temp.add(playerList.get(i));
                    }

                    for (int i = 0; i < index; i++) {
                        temp.add(playerList.get(i));
                    }

                    // For four or more players the others go around the table as RIGHT, TOP_RIGHT,
                    // TOP_LEFT, then LEFT for a fifth player.
                    holderList.get(2).update(temp.get(0));
                    holderList.get(2).order = 1;

                    holderList.get(1).update(temp.get(1));
                    holderList.get(1).order = 2;

                    holderList.get(4).update(temp.get(2));
                    holderList.get(4).order = 3;

                    if (playerList.size == 5) {
                        holderList.get(3).update(temp.get(3));
                        holderList.get(3).order = 4;
                    }
                }
            }
        }

        //update ready icon
        for (Player p : holderList) {
            // Runs over every holder, including empty ones, so the ready mark is shown only where
            // the state is READY and cleared everywhere else.
            if (p.state == Player.State.READY) {
                p.getPlayerSprite().setReady(true);
            } else {
                p.getPlayerSprite().setReady(false);
            }
        }
    }

    @Override
    public Player organizeJoinedPlayerInList(Player player, Array<Player> list, Array<Player> holderList, BaseGameController.State state) {
        Player result = null;
        if (state == BaseGameController.State.PLAY) {
            for (Player chair : holderList) {
                if (chair.id < 1) {
                    result = chair;
                    chair.update(player);
                    break;
                }
            }
            return result;
        }
        if (state != BaseGameController.State.WAIT) {// not playing nor waiting

            boolean isExist = false;

            for (Player p : holderList) {
                if (p.id == player.id) {
                    isExist = true;
                    p.isOut = false;
                    p.isBankrupt = false;
                    break;
                }
            }

            if (!isExist) {
                for (Player ps : holderList) {
                    if (ps.id < 1) {
                        ps.update(player);
                        break;
                    }
                }
            }

            result = findPlayer(player, holderList);


        } else {
            // During WAIT the whole table is rebuilt from list before the player's holder is
            // looked up, so the result is null unless the player is in list.
            organizeAllPlayerInList(list, holderList);
            result = findPlayer(player, holderList);
        }


        return result;
    }

    @Override
    public Player organizePlayerInListWhenLeft(Player leftPlayer, Array<Player> list, Array<Player> holderList, boolean isPlaying) {
        Player result = null;
        if (isPlaying) {
            for (Player ps : holderList) {
                if (ps.id == leftPlayer.id) {
                    result = ps;
                    ps.resetData();
                    ps.getExtras().hideAllSprite();
                    break;
                }
            }
            return result;
        }

        for (Player ps : holderList) {
            if (ps.id == leftPlayer.id) {
                result = ps;
                break;
            }
        }
        organizeAllPlayerInList(list, holderList);


        return result;
    }

    /**
     * Returns the first holder whose id matches the player's, or null.
     */
    private Player findPlayer(Player player, Array<Player> list) {
        Player result = null;
        for (Player p : list) {
            if (player.id == p.id) {
                result = p;
                break;
            }
        }
        return result;
    }
}
