/*
 * Parses the end-of-game reply. The first Constant.SEPERATOR_DIFF_ARRAY section gives the new
 * master id and a #-separated list of amounts, which becomes PlayerInfoL entries in heaplist. The
 * second section has one record per player. Each record fills a new Player with a fresh
 * XitoPlayerExtra: result money, money, out and bankrupt flags, and optionally heaplist indices,
 * cards and point. A failed reply returns only statusCode and messageId.
 */
package card.tuquy.response.xito;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.screen.xito.XitoPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GameEndResponse extends IGameEndResponse {
	public Array<PlayerInfoL> heaplist;
	public long lastid;
	public long lastsum;
	public long lastdef;
	public long lastatk;
	public int lastact;
	/**
	 * Set only from this client's own record, and only when that record has a sixth field;
	 * otherwise it stays 0.
	 */
	public long myMoney;
	public GameEndResponse(){
		
	}
		
    public IResponse parse(String msgId, boolean status, String content) {

        GameEndResponse r = new GameEndResponse();
        r.statusCode = status;
        r.messageId = msgId;
        if(status) {

        	r.heaplist = new Array<PlayerInfoL>();
            String []values = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            String[] Gameinfo = values[0].split(Constant.SEPERATOR_ELEMENT);
            r.newMasterId = Util.toLongNotNull(Gameinfo[0]);
            
            // Each amount goes through Long.parseLong, so an empty or non-numeric entry throws
            // NumberFormatException. Entries whose moneyatk is not above 0 are dropped, so the
            // player indices below refer to positions in this filtered list.
            String list[] = Gameinfo[1].split("#");

            for(String str:list){
                PlayerInfoL piL = new PlayerInfoL(1,Long.parseLong(str),-3);
                if(piL.moneyatk > 0)
                r.heaplist.add(piL);
            }
            
            String []playerinfoL = values[1].split(Constant.SEPERATOR_ARRAY);
            r.playerList = new Array<Player>();
            SmartLogger.getInstance().error(this,"\n\n0000000 "+values[1]+" 00000000\n\n");
            for(String s : playerinfoL) {
	        	Player player = new Player();
	        	XitoPlayerExtra extras = new XitoPlayerExtra();
        		player.setExtras(extras);

        		String[] playerdd = s.split(Constant.SEPERATOR_ELEMENT);
	        	
	        	player.id = Util.toLongNotNull(playerdd[0]);
	            player.resultMoney = Util.toLongNotNull(playerdd[1]);
	            player.money = Util.toLongNotNull(playerdd[2]);
	            player.isOut = "1".equalsIgnoreCase(playerdd[3]);
	            player.isBankrupt = "1".equalsIgnoreCase(playerdd[4]);
	            if(playerdd.length > 5) {
	            	if(player.id == Tracker.getInstance().self.id)
	            		r.myMoney = Util.toLongNotNull(playerdd[5]);	
	            }
	            // The seventh field is a #-separated list of heaplist indices. Each index in range
	            // sets that entry's idplayerL to this player's id, out-of-range indices are
	            // skipped, and an empty field is ignored. Example: "0#2" with three entries tags
	            // entries 0 and 2.
	            if(playerdd.length > 6) { 
	            	String  sT = playerdd[6];
	            	String playList[] = sT.split("#");
	            	if(playerdd[6].length()>0)
	            	for(String st : playList)
	            	{
	            		int k = Integer.parseInt(st);
	            		if(k<r.heaplist.size)
	            		{
	            			r.heaplist.get(k).idplayerL = player.id;
	            		}
	            	}
	            }
	            // Cards and point are set together only when both the eighth and ninth fields
	            // exist; with only eight fields, neither is set.
	            if(playerdd.length > 8) 
	            {
	            	extras.cardDataList = Util.parseCard(playerdd[7]);
	            	extras.point = Util.toIntegerNotNull(playerdd[8]);
	            }
	            
	            r.playerList.add(player);
        	}

        }
        return r;
    }
}
