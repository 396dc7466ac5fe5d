/*
 * Parses a player profile reply into a new response that holds the player's fields and a list of
 * per-game statistics, then publishes that response through the static instance field. The content
 * is first split into two sections, and each section is then split by element or array separators.
 * On failure only the first element becomes the error.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.playerinfo.GameStatistic;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GetPlayerInfoResponse extends IResponse {

    public long id;
    public String name;
    public boolean isFriend;
    public long money;
    public int exp;
    public int friendReqNumber;
    public String fullName;
    public String CMT;
    public String address;
    public String phone;

    public Array<GameStatistic> gameStatList;

    /**
     * Holds the last parsed response and is replaced on every parse call, whether it succeeded or
     * failed. It is null until the first parse.
     */
    public static GetPlayerInfoResponse instance;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        GetPlayerInfoResponse r = new GetPlayerInfoResponse();
        r.messageId = messageId;
        r.statusCode = statusCode;
        if(statusCode){
            // The content has two sections. The first holds nine player fields; the second is a
            // list of game statistics.
            String[] values = content.split(Constant.SEPERATOR_DIFF_ARRAY, -1);
            String[] playerDetail = values[0].split(Constant.SEPERATOR_ELEMENT);
            r.id = Util.toLongNotNull(playerDetail[0]);
            r.name = playerDetail[1];
            r.money = Util.toLongNotNull(playerDetail[2]);
            r.exp = Util.toIntegerNotNull(playerDetail[3]);
            r.fullName = playerDetail[4];
            r.CMT = playerDetail[5];
            r.address = playerDetail[6];
            r.phone = playerDetail[7];
            // friendReqNumber is not assigned here and stays 0.
            r.isFriend = Util.toBooleanNotNull(playerDetail[8]);

            String[] gameStatList = values[1].split(Constant.SEPERATOR_ARRAY);
            r.gameStatList = new Array<>();
            // Each statistics entry must hold three integer fields. An empty statistics section
            // still goes through the loop once, and its empty entry is skipped.
            for(String str : gameStatList) {
                if(str.isEmpty()) continue;
                String[] gameStatDetail = str.split(Constant.SEPERATOR_ELEMENT);
                GameStatistic stat = new GameStatistic(
                        Util.toIntegerNotNull(gameStatDetail[0]),
                        Util.toIntegerNotNull(gameStatDetail[1]),
                        Util.toIntegerNotNull(gameStatDetail[2]));
                r.gameStatList.add(stat);
            }
        }
        else{
            r.error = content.split(Constant.SEPERATOR_ELEMENT)[0];
        }
        instance = r;
        return r;
    }
}
