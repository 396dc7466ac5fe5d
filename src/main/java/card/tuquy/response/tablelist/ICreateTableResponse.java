/*
 * Parses the create-table reply and, on success, builds a one-player list holding a copy of the
 * local player marked as table master. Table id and minimum money are required, while money,
 * capacity and index are optional trailing fields. Sam and other game subclasses call this parse
 * and then decorate that single player.
 */
package card.tuquy.response.tablelist;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class ICreateTableResponse extends IResponse {
    public long tableId;
    public long minMoney;
    public Array<Player> playerList;
    public long selfMoney;
    public int capacity;
    public int index;
    public int nameId;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        ICreateTableResponse response = new ICreateTableResponse();
        response.messageId = msgId;
        response.statusCode = status;

        if (status) {
            String[] info = content.split(Constant.SEPERATOR_ELEMENT);
            response.tableId = Util.toLongNotNull(info[0]);
            response.minMoney = Util.toLongNotNull(info[1]);
            // Each optional field is read only if present, so a two-field reply leaves selfMoney,
            // capacity and index at 0, and the creator's money set below then becomes 0.
            if (info.length > 2) {
                response.selfMoney = Util.toLongNotNull(info[2]);
            }
            if (info.length > 3) {
                response.capacity = Util.toIntegerNotNull(info[3]);
            }
            if (info.length > 4) {
                response.index = Util.toIntegerNotNull(info[4]);
            }
            response.playerList = new Array<Player>();
            // Copies the tracked self player, then overrides the master flag and money with this
            // reply's values; callers use it as the first and only list entry.
            Player p = new Player(Tracker.getInstance().self);
            p.isMaster = true;
            p.money = response.selfMoney;
            response.playerList.add(p);
        } else {
            response.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }


        return response;
    }
}
