/*
 * Lays out an eight-seat card table on the virtual screen and decides which holder shows which
 * player. generate must run first: it computes the seat anchors kept in fields and returns one
 * holder per seat, and placePlayer later moves holders to those anchors or parks the unused ones.
 * organizeAllPlayerInList clears every holder and reseats everyone around self and the master. The
 * join and leave handlers either touch a single holder during play or fall back to that full
 * rebuild. Throughout, a holder whose id is below 1 counts as a free seat.
 */
package card.tuquy.base.strategy;

import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class EightPlayerCardStrategy implements IStrategy {

    /**
     * Seat anchors are filled by generate and read again by placePlayer, so placePlayer must only
     * run after generate. hell has negative coordinates, below and left of the origin, and
     * placePlayer parks the seats a smaller table does not use there.
     */
    private Vector2 top, right, bottom, left, topLeft, topRight, bottomLeft, bottomRight, hell;

    @Override
    public Array<Player> generate(PolygonSpriteBatch polygonSpriteBatch) {

        // x values split the virtual width into halves and quarters, all shifted by the same 17
        // units; y puts the top row between 159 and 178 and the bottom row between 4 and 14.
        bottom = new Vector2(ResolutionHelper.getVirtualWidth() / 2f - 17f, 4);
        top = new Vector2(ResolutionHelper.getVirtualWidth() / 2f - 17f, 178);
        topLeft = new Vector2(ResolutionHelper.getVirtualWidth() / 4f - 17f, 159);
        topRight = new Vector2(3 * ResolutionHelper.getVirtualWidth() / 4f - 17f, 159);
        bottomLeft = new Vector2(ResolutionHelper.getVirtualWidth() / 4f - 17f, 14);
        bottomRight = new Vector2(3 * ResolutionHelper.getVirtualWidth() / 4f - 17f, 14);
        hell = new Vector2(-50, -50);
        // With a virtual width of 340, 340 - 70 = 270 is below 288, so the side seats hug the
        // edges: left at x = 4 and right at x = 340 - 35 - 4 = 301.
        if (ResolutionHelper.getVirtualWidth() - 35 * 2 < 288) {
            left = new Vector2(4, 94);
            right = new Vector2((ResolutionHelper.getVirtualWidth() - 35) - 4, 94);
        } else {
            // With a virtual width of 480, xTable = (480 - 288) / 2 = 96, so left sits at x = 61
            // and right at x = 384, on either side of a centred 288-unit span.
            float xTable = (ResolutionHelper.getVirtualWidth() - 288) / 2f;
            left = new Vector2(xTable - 35, 94);
            right = new Vector2(xTable + 288, 94);
        }

        // Creation order fixes the holder indices that organizeAllPlayerInList relies on: 0 is
        // BOTTOM and 1 is TOP, followed by RIGHT, LEFT, the two top corners and then the two
        // bottom corners.
        Array<Player> playerList = new Array<Player>();

        Player bottomPlayer = new Player(Player.Location.BOTTOM, bottom.x, bottom.y, polygonSpriteBatch);
        playerList.add(bottomPlayer);
        Player topPlayer = new Player(Player.Location.TOP, top.x, top.y, polygonSpriteBatch);
        playerList.add(topPlayer);
        Player rightPlayer = new Player(Player.Location.RIGHT, right.x, right.y, polygonSpriteBatch);
        playerList.add(rightPlayer);
        Player leftPlayer = new Player(Player.Location.LEFT, left.x, left.y, polygonSpriteBatch);
        playerList.add(leftPlayer);
        Player topLeftPlayer = new Player(Player.Location.TOP_LEFT, topLeft.x, topLeft.y, polygonSpriteBatch);
        playerList.add(topLeftPlayer);
        Player topRightPlayer = new Player(Player.Location.TOP_RIGHT, topRight.x, topRight.y, polygonSpriteBatch);
        playerList.add(topRightPlayer);
        Player bottomLeftPlayer = new Player(Player.Location.BOTTOM_LEFT, bottomLeft.x, bottomRight.y, polygonSpriteBatch);
        playerList.add(bottomLeftPlayer);
        Player bottomRightPlayer = new Player(Player.Location.BOTTOM_RIGHT, bottomRight.x, bottomRight.y, polygonSpriteBatch);
        playerList.add(bottomRightPlayer);

        return playerList;
    }

    /**
     * The shown seats depend on numHolder alone: 2 keeps BOTTOM and TOP, and 4 adds LEFT and
     * RIGHT. Any other value, such as 3 or 8, shows all eight. Unused seats are moved to hell
     * rather than removed, so the holder list keeps its size.
     */
    @Override
    public void placePlayer(Array<Player> holderList, int numHolder) {
        if (numHolder == 2) {
            for (Player ps : holderList) {
                switch (ps.location) {
                    case BOTTOM:
                        ps.setPositionData(bottom);
                        break;
                    case BOTTOM_LEFT:
                        ps.setPositionData(hell);
                        break;
                    case BOTTOM_RIGHT:
                        ps.setPositionData(hell);
                        break;
                    case TOP:
                        ps.setPositionData(top);
                        break;
                    case TOP_LEFT:
                        ps.setPositionData(hell);
                        break;
                    case TOP_RIGHT:
                        ps.setPositionData(hell);
                        break;
                    case LEFT:
                        ps.setPositionData(hell);
                        break;
                    case RIGHT:
                        ps.setPositionData(hell);
                        break;
                    default:
                        break;
                }
            }
        } else if (numHolder == 4) {
            for (Player ps : holderList) {
                switch (ps.location) {
                    case BOTTOM:
                        ps.setPositionData(bottom);
                        break;
                    case BOTTOM_LEFT:
                        ps.setPositionData(hell);
                        break;
                    case BOTTOM_RIGHT:
                        ps.setPositionData(hell);
                        break;
                    case TOP:
                        ps.setPositionData(top);
                        break;
                    case TOP_LEFT:
                        ps.setPositionData(hell);
                        break;
                    case TOP_RIGHT:
                        ps.setPositionData(hell);
                        break;
                    case LEFT:
                        ps.setPositionData(left);
                        break;
                    case RIGHT:
                        ps.setPositionData(right);
                        break;
                    default:
                        break;
                }
            }

        } else {
            for (Player ps : holderList) {
                switch (ps.location) {
                    case BOTTOM:
                        ps.setPositionData(bottom);
                        break;
                    case BOTTOM_LEFT:
                        ps.setPositionData(bottomLeft);
                        break;
                    case BOTTOM_RIGHT:
                        ps.setPositionData(bottomRight);
                        break;
                    case TOP:
                        ps.setPositionData(top);
                        break;
                    case TOP_LEFT:
                        ps.setPositionData(topLeft);
                        break;
                    case TOP_RIGHT:
                        ps.setPositionData(topRight);
                        break;
                    case LEFT:
                        ps.setPositionData(left);
                        break;
                    case RIGHT:
                        ps.setPositionData(right);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public int getMaxCapacity() {
        return 8;
    }

    /**
     * Rebuilds every seat from scratch. All holders are reset first, so any earlier seating is
     * lost. The fill loops then use the first holder with an id below 1.
     */
    @Override
    public void organizeAllPlayerInList(Array<Player> playerList, Array<Player> holderList) {
        Player self;

        for (Player h : holderList) {
            h.resetData();
            h.resetSprite();
        }

        // A lone player always takes holder 0, whether or not that player is self.
        if (playerList.size == 1) {
            holderList.get(0).update(playerList.get(0));
            return;
        }

        Player master;
        // case find self
        self = Tracker.findSelf(playerList);
        if (self == null) {
            // update master
            for (Player pd : playerList) {
                if (pd.isMaster) { //master
                    master = pd;
                    holderList.get(1).update(master);
                    break;
                }
            }

            // update other
            for (Player pd : playerList) {
                if (!pd.isMaster) {
                    for (Player h : holderList) {
                        if (h.id < 1) {
                            h.update(pd);
                            break;
                        }
                    }
                }

            }
            return;
        }

        // case found self
        holderList.get(0).update(self);
        // Self always sits in holder 0. Example: for players [M, A, S, B] with S as self and M as
        // master, S goes to holder 0, M to holder 1, A to holder 2 and B to holder 3.
        if (!self.isMaster) { // self is not master
            // update master
            for (Player pd : playerList) {
                if (pd.isMaster) { //master
                    master = pd;
                    holderList.get(1).update(master);
                    break;
                }
            }
            //update other
            for (Player pd : playerList) {
                if (!pd.isMaster && pd.id != Tracker.getInstance().self.id) {
                    for (Player h : holderList) {
                        if (h.id < 1) {
                            h.update(pd);
                            break;
                        }
                    }
                }
            }
            return;
        } else { // case self is master
            // update other
            for (Player pd : playerList) {
                if (pd.id != self.id) {
                    for (Player h : holderList) {
                        if (h.id < 1) {
                            h.update(pd);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public Player organizeJoinedPlayerInList(Player playerData, Array<Player> playerList, Array<Player> holderList, BaseGameController.State state) {

        Player result = null;
        // During play the other players keep their seats: the newcomer only takes the first free
        // holder, and null comes back if all eight are taken.
        if (state == BaseGameController.State.PLAY) {
            for (Player chair : holderList) {
                if (chair.id < 1) {
                    result = chair;
                    chair.update(playerData);
                    break;
                }
            }
            return result;
        }

        if (state != BaseGameController.State.WAIT) {// not playing nor waiting

            boolean isExist = false;

            // A player who is already seated keeps their holder and only has isOut and isBankrupt
            // cleared; otherwise they take the first free holder.
            for (Player p : holderList) {
                if (p.id == playerData.id) {
                    isExist = true;
                    p.isOut = false;
                    p.isBankrupt = false;
                    break;
                }
            }

            if (!isExist) {
                for (Player ps : holderList) {
                    if (ps.id < 1) {
                        ps.update(playerData);
                        break;
                    }
                }
            }

            result = findPlayer(playerData, holderList);


        } else {
            // While waiting, the whole table is rebuilt from playerList, so playerData is found
            // only if it is part of that list.
            organizeAllPlayerInList(playerList, holderList);
            result = findPlayer(playerData, holderList);
        }


        return result;
    }

    @Override
    public Player organizePlayerInListWhenLeft(Player leftPlayer, Array<Player> playerList, Array<Player> holderList, boolean isPlaying) {
        Player result = null;
        // During play only that holder is cleared and its extra sprites hidden; the other seats
        // stay where they are.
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

        // The holder is captured before the rebuild because organizeAllPlayerInList resets all
        // holders; after the rebuild the returned reference may show another player.
        for (Player ps : holderList) {
            if (ps.id == leftPlayer.id) {
                result = ps;
                break;
            }
        }
        organizeAllPlayerInList(playerList, holderList);


        return result;
    }

    /**
     * Linear search by id that returns the first matching holder, or null.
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
