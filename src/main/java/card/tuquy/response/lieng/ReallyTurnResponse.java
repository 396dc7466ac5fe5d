/*
 * Parses one betting-turn reply into a new ReallyTurnResponse, with eight numeric fields read in
 * declaration order from playerAction to tiendetheo. messageId and statusCode are not copied, and
 * on failure every field stays 0.
 */
package card.tuquy.response.lieng;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class ReallyTurnResponse extends IResponse {

    public long playerAction;
    public long tothem;
    public long tientheo;
    public int luachon; //1: theo;2: tố ; 3: úp;4: ko thèm chơi
    public long tongtien;
    public long tongtienall;
    public long nextplayer; //nguoi tiep theo
    public long tiendetheo;

    public Array<Card> selfCardList;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {

        ReallyTurnResponse result = new ReallyTurnResponse();

        if (status) {
            // content needs at least eight SEPERATOR_ELEMENT-separated fields; with fewer, the
            // indexing throws out of parse.
            String[] values = content.split(Constant.SEPERATOR_ELEMENT);
            result.playerAction = Util.toLongNotNull(values[0]);
            result.tothem = Util.toLongNotNull(values[1]);
            result.tientheo = Util.toLongNotNull(values[2]);
            result.luachon = Util.toIntegerNotNull(values[3]);
            result.tongtien = Util.toLongNotNull(values[4]);
            result.tongtienall = Util.toLongNotNull(values[5]);
            result.nextplayer = Util.toLongNotNull(values[6]);
            result.tiendetheo = Util.toLongNotNull(values[7]);
        }

        return result;
    }
}
