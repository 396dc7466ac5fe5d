/*
 * Parses the join-table reply into table settings, healList amounts and seated players. The first
 * Constant.SEPERATOR_DIFF_ARRAY section holds the table id, minimum money and playing flag, then
 * optional capacity, name id, index and a #-separated amount list. The second section has one
 * record per player. Players in a running hand also get a PlayerInfoL in johnlist with their type
 * and money. A fourth section, when present, names the master; otherwise the first player becomes
 * master.
 */
package card.tuquy.response.xito;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IJoinTableResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.screen.xito.XitoPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class JoinTableResponse extends IJoinTableResponse {
	public Array<PlayerInfoL> healList;
	public Array<PlayerInfoL>   johnlist;
    public JoinTableResponse() {
    	
    }

    public IResponse parse(String msgId, boolean status, String content) {
    	// Nine fixed slots; k counts the filled ones, and one slot is filled for each playing
    	// player added to johnlist.
    	PlayerInfoL[] players = new PlayerInfoL[9];
    	int k = 0;
        JoinTableResponse r = new JoinTableResponse();
    	// johnlist is created before the status check, so a failed reply still has an empty list;
    	// healList is created only on success.
    	r.johnlist = new Array<PlayerInfoL>();
        r.messageId = msgId;
        r.statusCode = status;
        if(status) {
        	r.healList = new Array<PlayerInfoL>();
            String[] values = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            String[] gameInfo = values[0].split(Constant.SEPERATOR_ELEMENT);
            r.tableId = Util.toLongNotNull(gameInfo[0]);
            r.minMoney = Util.toLongNotNull(gameInfo[1]);
            r.isPlaying = "1".equalsIgnoreCase(gameInfo[2]);
            if(gameInfo.length > 3) {
                r.maxCapacity = Util.toIntegerNotNull(gameInfo[3]);
			}

            if(gameInfo.length > 4) {
                r.nameId = Util.toIntegerNotNull(gameInfo[4]);
            }
            if(gameInfo.length > 5) {
                 r.index = Util.toIntegerNotNull(gameInfo[5]);
            }
            // The amount list is the eighth field; the seventh field is not read.
            if(gameInfo.length > 7)
            {

                String listT[] = gameInfo[7].split("#");
                for(String sT:listT)
				{
					PlayerInfoL piL = new PlayerInfoL(1,Long.parseLong(sT),-3);
					r.healList.add(piL);
				}



            }

            String[] list = values[1].split(Constant.SEPERATOR_ARRAY);
            r.playerList = new Array<Player>();
            for(int i=0; i<list.length; i++) {
                String[] playerParam = list[i].split(Constant.SEPERATOR_ELEMENT);
                Player player = new Player();
                player.id = Util.toLongNotNull(playerParam[0]);
                player.name = playerParam[1];
                player.money = Util.toLongNotNull(playerParam[3]);
				// Per player, the code reads field 1 as id, 2 as name, 4 as money and 6 as the
				// observer flag; the third and fifth fields are not read.
				boolean isObsever = "1".equalsIgnoreCase(playerParam[5]);

				// Observers and this client start in WAIT. Other players are set to PLAY only
				// while the table is playing; otherwise their state keeps the Player default.
				if (isObsever || player.id == Tracker.getInstance().self.id) {
					player.state = Player.State.WAIT;
				}
				else if(r.isPlaying){
                    player.state = Player.State.PLAY;
                }
                XitoPlayerExtra extra = new XitoPlayerExtra();
                player.setExtras(extra);
                // Only PLAY players whose records have at least ten fields get a type (field 8),
                // money (field 9) and cards (field 10). Example: at a playing table, another
                // player's ten-field record becomes a johnlist entry with its id.
                if(r.isPlaying && playerParam.length >= 10 && player.state == Player.State.PLAY ) {
                    int type = Util.toIntegerNotNull(playerParam[7]);
                    long money = Util.toLongNotNull(playerParam[8]);
					players[k] = new PlayerInfoL(player.id,money,type);
					r.johnlist.add(players[k]);
					k++;

                    if(playerParam[9] != null)
                       extra.cardDataList = Util.parseCard(playerParam[9]);
                }

                player.isMaster = false;
                r.playerList.add(player);
            }

            // Both branches return early, so the first-player default below applies only when the
            // fourth section is absent. If the named id matches no player, no one is master.
            if(values.length > 3) {
				String[] idM = values[3].split(Constant.SEPERATOR_ELEMENT);
				long masterId = Util.toLongNotNull(idM[0]);
				SmartLogger.getInstance().info(this,"Master id: " + masterId);
				for (Player rd: r.playerList) {
					if (rd.id == masterId) {
						rd.isMaster = true;
						return r;
					}
				}
				return r;
			}
			r.playerList.first().isMaster = true;

        }
        else {
            r.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }
        return r;
    }
}
