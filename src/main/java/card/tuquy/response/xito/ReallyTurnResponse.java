package card.tuquy.response.xito;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

/**
 * Parses a xito betting turn; messageId and statusCode are not set on the result.
 */
public class ReallyTurnResponse extends IResponse {
	
	public long playerAction; // player check, to theo
	public long tothem;//  so tien player tố thêm
	public long tientheo; // thông tin luk to 
	public long nextplayer;
	public long tiendetheo; // thông tin tien theo
	public int luachon; // thong tin lua chon cua player
	public long tongtien; // thông tin tong tien sau check
	public long tongtienall; // thông tin tổng tiền
	public Array <Card> selfCardList; //cards of player
	
	public ReallyTurnResponse(){
		
	}
	public IResponse parse(String msgId, boolean status, String content) {
	   ReallyTurnResponse r = new ReallyTurnResponse();
	   if(status)
	   {
            // playeraction|tothem|tientheo|luachon|tongtien|tongtienall|nextplayer|tiendetheo
            String[] values = content.split(Constant.SEPERATOR_ELEMENT);
            r.playerAction = Util.toLongNotNull(values[0]);
            r.tothem = Util.toLongNotNull(values[1]);
            r.tientheo = Util.toLongNotNull(values[2]);

            r.luachon = Util.toIntegerNotNull(values[3]);

            r.tongtien = Util.toLongNotNull(values[4]);
            r.tongtienall = Util.toLongNotNull(values[5]);
            // nextplayer needs seven fields and tiendetheo eight; if they are missing, both stay 0.
            if(values.length >= 7) {
                r.nextplayer = Util.toLongNotNull(values[6]);
                if(values.length > 7)
                r.tiendetheo = Util.toLongNotNull(values[7]);
            }

       }
	return r;
 }
}
