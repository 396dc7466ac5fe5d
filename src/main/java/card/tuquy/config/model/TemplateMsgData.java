/*
 * Pairs a zone id with its list of template message strings. The stored list is the one passed in.
 */
package card.tuquy.config.model;

import com.badlogic.gdx.utils.Array;

public class TemplateMsgData {
    public int zoneId;
    public Array<String> tempMsgList;

    public TemplateMsgData(int zoneId, Array<String> tempMsgList) {
        this.tempMsgList = new Array<>();
        this.zoneId = zoneId;
        this.tempMsgList = tempMsgList;
    }
}
