/*
 * Parses a betting action from one field list: seven fixed fields, then an optional nextplayer and
 * an optional tiendetheo.
 */
package card.tuquy.response.poker;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class ReallyTurnResponse extends IResponse {
    public long playerAction;
    public long tothem,  tientheo, nextplayer, tiendetheo;
    public int luachon;
    public long tongtien, TonginVong, tongtienall;
    public Array<Card> selfCardList;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        // On failure, every field of the result keeps its default.
        ReallyTurnResponse result = new ReallyTurnResponse();
        if (status) {
            String[] value = content.split(Constant.SEPERATOR_ELEMENT);
            // Fields 0 to 6 are required; fewer than seven fields makes the array access throw.
            result.playerAction = Util.toLongNotNull(value[0]);
            result.tothem = Util.toLongNotNull(value[1]);
            result.tientheo = Util.toLongNotNull(value[2]);
            result.luachon = Util.toIntegerNotNull(value[3]);
            result.tongtien = Util.toLongNotNull(value[4]);
            result.TonginVong = Util.toLongNotNull(value[5]);
            result.tongtienall = Util.toLongNotNull(value[6]);
            // Field 8 is read only when field 7 exists, so an eight-field message sets nextplayer
            // and leaves tiendetheo at 0.
            if (value.length >= 8) {
                result.nextplayer = Util.toLongNotNull(value[7]);
                if (value.length > 8) {
                    result.tiendetheo = Util.toLongNotNull(value[8]);
                }
            }
        }
        return result;

    }
}
