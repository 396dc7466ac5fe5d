/*
 * Parses a reconnect reply that restores the table state from a game-info part and a player part.
 * Game info gives min money, index, playing, isAn, isTaiGui, current player and cards left, then
 * an optional own hand, turned card, table id and duty type. Each record becomes a Player with a
 * PhomPlayerExtra. Unlike join parsing, initData is not called, the observer check comes first,
 * and isHaPhom is set.
 */
package card.tuquy.response.phom;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.phom.CardListType;
import card.tuquy.screen.phom.PhomCard;
import card.tuquy.screen.phom.PhomObj;
import card.tuquy.screen.phom.PhomPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class ReconnectionResponse extends IReconnectionResponse {

	public int leftCard;
	public int dutyType;
	public PhomCard turnedCard;
	public long currentPlayerId;
	public boolean isAn;
	public boolean isTaiGui;
	public ArrayList<PhomCard> selfCardList;
	@SuppressWarnings("unchecked")
	@Override
	public IResponse parse(String messageId, boolean status, String msg) {
		ReconnectionResponse instance = new ReconnectionResponse();
		instance.statusCode = status;
		instance.messageId = messageId;
		if(status){
			String[] values = msg.split(Constant.SEPERATOR_DIFF_ARRAY);
			String[] gameInfo = values[0].split(Constant.SEPERATOR_ELEMENT);
			
			// Field order is minMoney, index, playing, isAn, isTaiGui, currentPlayerId, leftCard.
			// Index 2 is read after indexes 3 and 4 here.
			instance.minMoney = Util.toLongNotNull(gameInfo[0]);
			instance.index= Util.toIntegerNotNull(gameInfo[1]);
			instance.isAn = "1".equalsIgnoreCase(gameInfo[3]);
			instance.isTaiGui = "1".equalsIgnoreCase(gameInfo[4]);
			instance.isPlaying = "1".equalsIgnoreCase(gameInfo[2]);
			instance.currentPlayerId= Util.toLongNotNull(gameInfo[5]);
			instance.leftCard = Util.toIntegerNotNull(gameInfo[6]);
			// A literal "null" (any case) in the hand field leaves selfCardList null instead of
			// being parsed.
			if(gameInfo.length>7&&!gameInfo[7].equalsIgnoreCase("null"))
			instance.selfCardList = Util.parseCard(gameInfo[7], PhomCard.class);
			if(gameInfo.length>8){
				int value = Util.toIntegerNotNull(gameInfo[8]);
				// A turned-card code of zero or less leaves turnedCard null.
				if(value>0)
				instance.turnedCard = new PhomCard(value);
			}
			if(gameInfo.length>9)
			instance.tableId= Util.toLongNotNull(gameInfo[9]);
			if(gameInfo.length>10)
				instance.dutyType= Util.toIntegerNotNull(gameInfo[10]);
			instance.playerList =new  Array<Player>();
			String[] pStrList = values[1].split(Constant.SEPERATOR_ARRAY);
			for(int i =0;i<pStrList.length;i++){
				Player player = new Player();
				// The player is added before its fields are filled. The list holds the same
				// object, so the later assignments still show through it.
				instance.playerList.add(player);
				final PhomPlayerExtra extra = new PhomPlayerExtra();
				player.setExtras(extra);
				String[] pInfoStrList = pStrList[i].split(Constant.SEPERATOR_ELEMENT);
				player.id= Util.toLongNotNull(pInfoStrList[0]);
				player.name=pInfoStrList[1];
				player.money = Util.toLongNotNull(pInfoStrList[3]);
				// Only the first record is marked master; later ones keep whatever isMaster Player
				// starts with.
				if(i==0){
					player.isMaster=true;
				}
				boolean isReady = "1".equalsIgnoreCase(pInfoStrList[4]);
				boolean isObsever = "1".equalsIgnoreCase(pInfoStrList[5]);
				// Observers always WAIT. Otherwise a playing table gives PLAY, even for the local
				// player, and an idle table gives READY or WAIT from the ready flag.
				if(isObsever){
					player.state = Player.State.WAIT;
				}else if (instance.isPlaying) {
					player.state = Player.State.PLAY;
				}else{
					player.state = isReady ? Player.State.READY:Player.State.WAIT;
				}
				
				if(pInfoStrList.length>7&&instance.isPlaying){
					ArrayList<PhomCard> turnedList = Util.parseCard(pInfoStrList[7], PhomCard.class);
					if(turnedList!=null)
					extra.turnedCardList.addAll(turnedList);
				}
				if(pInfoStrList.length>8&&instance.isPlaying){
					ArrayList<PhomCard> takenList = Util.parseCard(pInfoStrList[8], PhomCard.class);
					if(takenList!=null)
					extra.takenCardList.addAll(takenList);
				}
				if(pInfoStrList.length>9&&instance.isPlaying){
					String phomStr = pInfoStrList[9];
					ArrayList<ArrayList<PhomCard>> list = Util.parsePhom(phomStr);
					// isHaPhom is set only when at least one group is decoded, so an empty phom
					// field leaves it unset.
					if(list!=null&&list.size()>0){
						extra.isHaPhom = true;
						for (ArrayList<PhomCard> arr : list) {
							extra.phomList.add(new PhomObj(arr, CardListType.SERIAL));
						}
					}
				}
				
			}
		}else{
			// On failure the whole message becomes the error, not just its first section.
			instance.error = msg;
		}
		return instance;
	}

}
