/*
 * Parses the deal reply. The first section gives the first player's id and a #-separated list of
 * amounts, stored as PlayerInfoL entries in healList. The optional second section gives each
 * player's id and cards, held in a fresh XitoPlayerExtra, plus this client's point. A failed reply
 * sets only messageId and statusCode.
 */
package card.tuquy.response.xito;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.screen.xito.XitoPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GetPockerResponse extends IResponse {
	public Array<PlayerInfoL> healList;
	public Array<Player> PlayerList;
	/**
	 * Stays 0 when the reply has no second section at all.
	 */
	public int myPoint;
	public long player_first;
    public GetPockerResponse(){
    }

    public IResponse parse(String msgId, boolean status, String content) {
        GetPockerResponse r = new GetPockerResponse();
        r.messageId = msgId;
        r.statusCode = status;
    	if(status){
    		r.healList = new Array<PlayerInfoL>();
            r.PlayerList = new Array<Player>();
    		String[] values = content.split(Constant.SEPERATOR_DIFF_ARRAY);
    		String gameinfo[] = values[0].split(Constant.SEPERATOR_ELEMENT);
    		r.player_first = Util.toLongNotNull(gameinfo[0]); // gán first player
    		// Unlike GameEndResponse, no entry is filtered out here. Each amount goes through
    		// Long.parseLong, so a non-numeric entry throws NumberFormatException.
    		String listT[] = gameinfo[1].split("#");
    		for(String sT : listT)
            {
                PlayerInfoL piL = new PlayerInfoL(1,Long.parseLong(sT),-3);
                r.healList.add(piL);
            }
    		if(values.length > 1) {
				String pack[] = values[1].split(Constant.SEPERATOR_ARRAY);
				r.myPoint = -1;
				for(String s : pack) {
					String Playerdd[] = s.split(Constant.SEPERATOR_ELEMENT);
					Player px = new Player();
					XitoPlayerExtra ex = new XitoPlayerExtra();
					px.setExtras(ex);
					px.id = Util.toLongNotNull(Playerdd[0]);

					ex.cardDataList = Util.parseCard(Playerdd[1]);
					// myPoint is this client's own point, or -1 if its record has none.
					if(Playerdd.length > 2 && px.id == Tracker.getInstance().self.id)
						r.myPoint = Util.toIntegerNotNull(Playerdd[2]);
	        		
					r.PlayerList.add(px);
	        		
				}
	    	}	
    	}	
        return r;
    }
}
