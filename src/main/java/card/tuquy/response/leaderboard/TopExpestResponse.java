/*
 * Parses a ranking reply that carries the caller's own standing plus a ranked user list. Unlike
 * the sibling parsers, it fills and returns the receiver itself, and it resets topUsers on each
 * call so repeated parses do not pile up entries. The first record gives type, ranking, user name
 * and rank value; the second is a flat run of fields read in triples of id, name and value.
 */
package card.tuquy.response.leaderboard;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.leaderboard.datamodel.TopPlayerData;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class TopExpestResponse extends IResponse {
    public String type, ranking, userName, rankData;
    public Array<TopUserData> topUsers=new Array<TopUserData>();
    public Array<TopPlayerData> list;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        this.topUsers=new Array<TopUserData>();
        messageId = msgId;
        statusCode = status;

        if (statusCode) {

            String[] values = content.split(Constant.SEPERATOR_ARRAY);
            String[] temp = values[0].split(Constant.SEPERATOR_ELEMENT);
            type = temp[0];
            ranking = temp[1];
            userName = temp[2];
            rankData = temp[3];

            try {

                temp = values[1].split(Constant.SEPERATOR_ELEMENT);
                // Fields come in groups of three, so the rank is i/3+1: i=0 gives rank 1, i=3
                // gives rank 2 and i=6 gives rank 3.
                for (int i = 0; i < temp.length; i += 3) {
                    // Only when type is "1" is the value column treated as a number and shortened
                    // with Util.formShortMoney; any other type keeps the raw text.
                    if (!type.equalsIgnoreCase("1")) {
                        topUsers.add(new TopUserData((i / 3 + 1) + "", temp[i + 0], temp[i + 1], temp[i + 2]));
                    } else {
                        topUsers.add(new TopUserData((i / 3 + 1) + "", temp[i + 0], temp[i + 1], Util.formShortMoney(Long.valueOf(temp[i + 2]), false)));
                        // rankData is reformatted on every triple; a failed conversion is
                        // swallowed and leaves rankData as it was.
                        try {
                            rankData = Util.formShortMoney(Long.valueOf(rankData), false);
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            error = content;
        }
        return this;
    }
}
