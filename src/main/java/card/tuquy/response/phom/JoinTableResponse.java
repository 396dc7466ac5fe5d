/*
 * Parses a table-join reply for the phom game. The message splits on the diff-array separator into
 * table info and player records. Table fields after the fourth are read only when present, so
 * shorter replies leave the defaults in place. Each record becomes a Player with a fresh
 * PhomPlayerExtra, on which initData is called before any cards are added. Its state depends on
 * whether the table is playing, whether it is the local player from Tracker or an observer, and
 * its ready flag.
 */
package card.tuquy.response.phom;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IJoinTableResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.phom.CardListType;
import card.tuquy.screen.phom.PhomCard;
import card.tuquy.screen.phom.PhomObj;
import card.tuquy.screen.phom.PhomPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class JoinTableResponse extends IJoinTableResponse {
	public int dutyType;
	public long currentPlayerId;
	public int leftCard;
	public boolean isAn;
	public boolean isTaiGui;
	
	@SuppressWarnings("unchecked")
	@Override
	public IResponse parse(String messageId, boolean status, String msg) {
		JoinTableResponse instance = new JoinTableResponse();
		instance.messageId = messageId;
		instance.statusCode = status;

		if (status) {
			String[] value = msg.split(Constant.SEPERATOR_DIFF_ARRAY);
			String[] gameInfo = value[0].split(Constant.SEPERATOR_ELEMENT);
			// Table order is tableId, minMoney, playing flag, capacity, then the optional nameId,
			// index, isAn, isTaiGui, dutyType, currentPlayerId and leftCard.
			instance.tableId= Util.toLongNotNull(gameInfo[0]);
			instance.minMoney = Util.toLongNotNull(gameInfo[1]);
			instance.isPlaying = "1".equalsIgnoreCase(gameInfo[2]);
			instance.maxCapacity = Util.toIntegerNotNull(gameInfo[3]);
			if(gameInfo.length>4)
			instance.nameId= Util.toIntegerNotNull(gameInfo[4]);
			if(gameInfo.length>5)
			instance.index= Util.toIntegerNotNull(gameInfo[5]);
			if(gameInfo.length>6)
			instance.isAn= "1".equalsIgnoreCase(gameInfo[6]);
			if(gameInfo.length>7)
			instance.isTaiGui= "1".equalsIgnoreCase(gameInfo[7]);
			if(gameInfo.length>8)
			instance.dutyType= Util.toIntegerNotNull(gameInfo[8]);
			if(gameInfo.length>9)
			instance.currentPlayerId= Util.toLongNotNull(gameInfo[9]);
			if(gameInfo.length>10)
			instance.leftCard = Util.toIntegerNotNull(gameInfo[10]);
			
			String[] playerStr = value[1].split(Constant.SEPERATOR_ARRAY);
			instance.playerList = new Array<Player>();
			for (int i = 0; i < playerStr.length; i++) {
				String[] p = playerStr[i].split(Constant.SEPERATOR_ELEMENT);
				Player player = new Player();
				final PhomPlayerExtra extra = new PhomPlayerExtra();
				player.setExtras(extra);
				extra.initData();
				player.id = Util.toLongNotNull(p[0]);
				// Fields 2 and 6 of a player record are not read by this parser.
				player.name = p[1];
				player.money = Util.toLongNotNull(p[3]);
				boolean isReady = "1".equalsIgnoreCase(p[4]);
				boolean isObsever = "1".equalsIgnoreCase(p[5]);
				// The first record is taken as table master and every later one is cleared.
				if (i==0) {
					player.isMaster = true;
				}else{
					player.isMaster=false;
				}
				// During play, the local player and observers get WAIT and everyone else gets
				// PLAY, so someone joining mid-game sits out. Between games, READY or WAIT follows
				// the ready flag.
				if (instance.isPlaying) {
					if (player.id == Tracker.getInstance().self.id||isObsever) {
						player.state = Player.State.WAIT;
					} else {
						player.state = Player.State.PLAY;
					}
				} else {
					if (isReady) {
						player.state = Player.State.READY;
					} else {
						player.state = Player.State.WAIT;
					}
				}
				// Turned cards, taken cards and phom groups (fields 7 to 9) are read only while
				// playing and only when the record is long enough.
				if(p.length>7&&instance.isPlaying){
					ArrayList<PhomCard> turnedList = Util.parseCard(p[7], PhomCard.class);
					if(turnedList!=null)
					extra.turnedCardList.addAll(turnedList);
					
				}
				if(p.length>8&&instance.isPlaying){
					ArrayList<PhomCard> takenList = Util.parseCard(p[8], PhomCard.class);
					if(takenList!=null)
					extra.takenCardList.addAll(takenList);
				}
				if(p.length>9&&instance.isPlaying){
					ArrayList<ArrayList<PhomCard>> list = Util.parsePhom(p[9]);
					if(list!=null)
					for (ArrayList<PhomCard> arr : list) {
						extra.phomList.add(new PhomObj(arr, CardListType.SERIAL));
					}
					
				}
				instance.playerList.add(player);
			}
		} else {
			// On failure only the text before the first diff-array separator becomes the error.
			instance.error = msg.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
		}
		return instance;
	}

}
