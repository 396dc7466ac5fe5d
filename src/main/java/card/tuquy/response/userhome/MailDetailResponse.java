/*
 * Parses a mail detail reply and caches the second field of its first record in the static
 * mailMap, keyed by the mail id.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;

import com.badlogic.gdx.utils.IntMap;

public class MailDetailResponse extends IResponse {
    /**
     * Static, so the cache is shared by every instance and lasts across replies; a repeated id
     * replaces the earlier entry.
     */
    public  static IntMap<String> mailMap = new IntMap<String>();
    public static IntMap<String>   eventMap = new IntMap<String>();
    public String[] mailInfo;
    public int mailID;

    public MailDetailResponse() {

    }

    public IResponse parse(String msgId, boolean status, String content) {

        MailDetailResponse r = new MailDetailResponse();
        r.statusCode = status;
        if(status) {
            String[] values = content.split(Constant.SEPERATOR_ARRAY);
            r.mailInfo = values[0].split(Constant.SEPERATOR_ELEMENT);
            // Only the first Constant.SEPERATOR_ARRAY section is read. Its first field must be an
            // integer, or Integer.valueOf throws NumberFormatException.
            r.mailID = Integer.valueOf(r.mailInfo[0]);
            mailMap.put(r.mailID,r.mailInfo[1]);

        }
        else {
            r.error = content;
        }

        return r;
    }
}
