/*
 * Parses one incoming game invitation into a single-entry list on a new response. On success the
 * element-separated content gives the inviter id, match, table, inviter name, minimum bet and
 * zone. On failure the whole content becomes the error.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.invitedialog.GetInviteRequestData;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import java.util.ArrayList;

public class GetInviteRequestResponse extends IResponse {

    public long playerInviteId;
    public long matchID;
    public long tableID;
    public String playerNameInvite;
    public long minBetCash;
    public ArrayList<GetInviteRequestData> inviteReqList;
    public long zoneID;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        GetInviteRequestResponse result = new GetInviteRequestResponse();
        result.messageId = messageId;
        result.statusCode = statusCode;

        if (statusCode) {
            String[] values = content.split(Constant.SEPERATOR_ELEMENT);
            GetInviteRequestData playerdata = new GetInviteRequestData();
            // The list is created only on success, so a failed response leaves inviteReqList null.
            result.inviteReqList = new ArrayList<>();
            playerdata.playerInviteId = Util.toLongNotNull(values[0]);
            playerdata.matchID = Util.toLongNotNull(values[1]);
            playerdata.tableID = Util.toLongNotNull(values[2]);
            playerdata.playerNameInvite = values[3];
            playerdata.minBetCash = Util.toLongNotNull(values[4]);
            // The zone comes from element 6 and element 5 is never read. The content therefore
            // needs at least seven elements, or indexing throws ArrayIndexOutOfBoundsException.
            playerdata.zoneID = Util.toLongNotNull(values[6]);
            result.inviteReqList.add(playerdata);

            playerInviteId = Util.toLongNotNull(values[0]);
            matchID = Util.toLongNotNull(values[1]);
            tableID = Util.toLongNotNull(values[2]);
            playerNameInvite = values[3];
            minBetCash = Util.toLongNotNull(values[4]);
            zoneID = Util.toLongNotNull(values[6]);
        } else {
            result.error = content;
        }
        return result;
    }

}
