/*
 * Parses a list of players who can be invited into a new response, with one entry per
 * array-separated record holding id, name and money. inviteList is never null: it stays empty on
 * failure or when the content is null.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.screen.invitedialog.InvitePlayerData;
import card.tuquy.util.Constant;

import java.util.ArrayList;

public class InvitePlayerResponse extends IResponse {
    public ArrayList<InvitePlayerData> inviteList;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        InvitePlayerResponse r = new InvitePlayerResponse();
        r.messageId = messageId;
        r.statusCode = statusCode;
        r.inviteList = new ArrayList<>();
        if (statusCode && content != null) {
            String[] inviteRawList = content.split(Constant.SEPERATOR_ARRAY);
            for (String inviteRawStr : inviteRawList) {
                InvitePlayerData playerdata = new InvitePlayerData();
                String[] params = inviteRawStr.split(Constant.SEPERATOR_ELEMENT);
                // Long.parseLong throws NumberFormatException on a non-numeric id or money. Empty
                // content splits into one empty record, so it fails here.
                playerdata.playerId = Long.parseLong(params[0]);
                playerdata.playerName = params[1];
                playerdata.playerMoney = Long.parseLong(params[2]);
                SmartLogger.getInstance().error(this, "playerName: " + params[1]);
                r.inviteList.add(playerdata);
            }
            return r;
        }
        return r;
    }
}
