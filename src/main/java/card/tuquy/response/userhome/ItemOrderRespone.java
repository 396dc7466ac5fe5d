/*
 * Parses an item-order reply into a text and four number strings. The raw content is stored
 * whatever the status.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;

public class ItemOrderRespone extends IResponse {

    public String text;
    public String tels;
    public String VTs;
    public String VNas;
    public String MBis;

    /**
     * Sets text and tels to "" so that a one-field reply leaves them empty; VTs, VNas and MBis
     * stay null.
     */
    public ItemOrderRespone() {
        this.tels = "";
        this.text = "";
    }

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        ItemOrderRespone r = new ItemOrderRespone();
        r.messageId = msgId;
        r.statusCode = status;
        r.content = content;
        String str[] = content.split(Constant.SEPERATOR_ELEMENT);
        // A one-field reply keeps only the raw content. Any longer reply is read as five
        // positional fields.
        if(str.length > 1) {
            r.text = str[0];
            r.tels = str[1];
            r.VTs = str[2];
            r.VNas = str[3];
            r.MBis = str[4];
        }

        return r;
    }
}
