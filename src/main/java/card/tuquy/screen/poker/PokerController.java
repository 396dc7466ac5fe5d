/*
 * Drives a poker table screen from server responses and sends buy-in and withdraw requests from
 * its two money dialogs. receiveNotification picks a handler by the exact response class, and
 * captureNotification claims those same five classes. The handlers share per-hand state: mycard
 * holds the shared cards received so far, sttCoc counts pot entries already drawn in screen.sc so
 * each handler draws only new ones, and mySum keeps the highest bet seen. Game end sets the out
 * and withdraw flags, which prepareForNewMatch then reads. A table join or a reconnection rebuilds
 * the same state from a snapshot, and onCreate must run first because it creates the screen and
 * the card arrays.
 */
package card.tuquy.screen.poker;

import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.element.ForDialog;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.request.lieng.HDliengRequest;
import card.tuquy.request.lieng.WithdrawMoneyRequest;
import card.tuquy.request.poker.PutMoneyRequest;
import card.tuquy.response.poker.GameEndResponse;
import card.tuquy.response.poker.GetPockerResponse;
import card.tuquy.response.poker.JoinTableResponse;
import card.tuquy.response.poker.ReallyTurnResponse;
import card.tuquy.response.poker.ReconnectionResponse;
import card.tuquy.response.poker.StartGameXResponse;
import card.tuquy.response.poker.WithdrawResponse;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.screen.lieng.base.SaveCard;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

/**
 * Implements the dialog listener so that clickDongY receives the confirmed amount from the buy-in
 * dialog tm and the withdraw dialog wm.
 */
public class PokerController extends BaseGameController<PokerScreen> implements ForDialog.TakenMoneyDialogListener{
	public PokerController()
	{

	}

	/**
	 * Shared cards received so far. Its size gives the number of cards already on the board at
	 * game end, and it also sets luotb on join and on reconnection.
	 */
	public Array<Card> mycard;
	/**
	 * Incremented once per GetPocker response. On join or reconnection it is set to mycard.size -
	 * 2, so 3 cards give 1, 4 give 2 and 5 give 3.
	 */
	public int luotb;
	/**
	 * Set to 1 when a join or reconnection snapshot has no shared cards, and reset to 0 at each
	 * start.
	 */
	public int miss = 0;
	/**
	 * Count of pot entries already drawn. Every drawing loop starts here, so a list that repeats
	 * earlier entries adds only its new ones. It is reset at start, at join and at reconnection.
	 */
	public int sttCoc = 0;
	/**
	 * Set to 1 at game end when own money is below the table minMoney. prepareForNewMatch then
	 * opens the withdraw dialog and clears it.
	 */
	public int out = 0;
	/**
	 * Set to 1 at game end when own money still meets minMoney. While it is above 0,
	 * prepareForNewMatch shows ruttienBM, and exiting the table clears it.
	 */
	public int withdraw=0;
	/**
	 * Set to 1 at game end when every result player but one has isUp equal to 1, and 0 otherwise.
	 */
	public int isAU=0;
	/**
	 * At start it is 2 for a pocket pair and -1 otherwise. After each GetPocker it becomes myPoint
	 * / 100, so a myPoint of 412 gives 4.
	 */
	public int firstP;
	/**
	 * Running maximum of tongtien over the hand's ReallyTurn responses. It is copied into
	 * screen.mymoneyatk.
	 */
	public long mySum = 0;
	/**
	 * Own money as reported by GameEndResponse.myMoney. It is given to the withdraw dialog as the
	 * total.
	 */
	public long realMoney;
	public Array<Card> selfCard;  // 2 la
	public Array<Card> endCard;  // 5 la
	/**
	 * Size of playerList when the hand starts.
	 */
	public int sodua;
	/**
	 * Id of the player whose turn timer was last started by a start or deal response.
	 */
	public long nextMan;
	@Override
	public void onCreate() {
		// The base runs first, then the screen and the three card arrays are created. Every
		// handler below dereferences them.
		super.onCreate();
		screen = new PokerScreen(this);
		this.checkStartGameType = CheckStartGameType.TWO_OR_MORE_PLAYER;
		this.state = State.WAIT;
		mycard = new Array<Card>();
		endCard = new Array<Card>();
		selfCard = new Array<Card>();

	}

	/**
	 * Resets the board for a seated player at hand start. It hides the shared cards and lights,
	 * clears the bet widget and hienHU of every player, and grays their sprites. Only the own seat
	 * gets bigshow set to 1.
	 */
	private void AtGetCard(){
		mycard.clear();
		for(CardSprite c : screen.baiChung){
			c.setVisible(false);
			c.setColor(Color.WHITE);
		}
		for (Image c : screen.light){
			c.setVisible(false);
		}
		screen.cuocchung.setVisible(true);
		screen.danhdautBM.setVisible(false);
		screen.danhdauxBM.setVisible(false);
		for(Player p : playerList) {
			// Each data player is matched to its seat in holderList by id. The cast needs every
			// seat to carry a PokerPlayerExtra, which onInitExtraSpriteOfPlayer installs.
			Player px = getPlayer(p.id, holderList);
			PokerPlayerExtra ex = new PokerPlayerExtra();
			ex = (PokerPlayerExtra) px.getExtras();
			ex.anhtc.memory = 0;

				if (Tracker.getInstance().self.id == p.id) {
					ex.bigshow = 1;
				}
			ex.hienHU(0, -2);
			px.getPlayerSprite().setColor(Color.GRAY);
		}
	}
	/**
	 * Resets the per-hand counters and the bet display. It gives every seat a turn time of t - 2,
	 * so the 20 passed by excuteStartGameX becomes 18. screen.mymoneyatk starts at the table
	 * minMoney.
	 */
	private void Atstart(long t) {
		PasDeal();
		screen.tatbatnut(0);
		luotb = 0;
		miss = 0;
		screen.mymoneyatk=(Tracker.getInstance().zone.currentTable.minMoney);
		screen.minmoney=(0);
		screen.memoryTextcc=0;
		mySum=0;
		sttCoc=0;
		sodua = playerList.size;
		for(Player p : holderList) {
			p.getPlayerSprite().setupTurnTime(t - 2);
		}
		// A seated player lights only the own seat and then resets the board through AtGetCard. A
		// spectator shows the pot widget and lights every seat.
		if (selfPlayerData != null) {
			Player ps = getPlayer(selfPlayerData.id, holderList);
			PokerPlayerExtra es = (PokerPlayerExtra) ps.getExtras();
			es.LightPocker(0,27);

			AtGetCard();
		}else{
			screen.cuocchung.setVisible(true);
			for(Player pr : holderList) {			
				PokerPlayerExtra er = (PokerPlayerExtra) pr.getExtras();
				er.LightPocker(0,27);
			}
		}
	}

	/**
	 * Moves iconDeal to 34 units right of the master's seat and clears the master flag on every
	 * sprite. With no master in playerList, the icon keeps its last position. It runs after joins,
	 * leaves, table creation, a new match, and 6 seconds after game end.
	 */
	public void PasDeal(){
		for(Player p : playerList){		
			Player px = getPlayer(p.id,holderList);
			PokerPlayerExtra ex = (PokerPlayerExtra) px.getExtras();
			if(p.isMaster){
				screen.iconDeal.setVisible(true);
				screen.iconDeal.setPosition(ex.mPlayer.position.x + 34, ex.mPlayer.position.y);
			}
			px.getPlayerSprite().setMaster(false);
		}
	}

	@Override
	public void clickedPlayerSprite(Player player) {
		super.clickedPlayerSprite(player);
		if (!this.isEmptyTable()) {
			// A spectator who taps an empty seat gets the buy-in dialog. Player info is the base's.
			if (selfPlayerData == null && (player == null || player.id < 0)) {
				screen.tm.show(screen.stage);
			}
		}
	}
	
	@Override
	public void clickDongY(ForDialog dialog, long takenMoney) {
		super.clickDongY(dialog, takenMoney);
		
		if (dialog == screen.tm){
			PutMoneyRequest req = new PutMoneyRequest(Tracker.getInstance().zone.currentTable.tableId, takenMoney);
			SocketController.getInstance().send(req);
		} else if (dialog == screen.wm) {
			WithdrawMoneyRequest req = new WithdrawMoneyRequest(Tracker.getInstance().zone.currentTable.tableId, takenMoney);
			SocketController.getInstance().send(req);
		}
	}
	
	@Override
	protected void excutePlayerJoined(IResponse response) {
		super.excutePlayerJoined(response);
		PasDeal();
	}
	
	@Override
	protected void excuteJoinResponse(IResponse response) {
		// The base handles the join first, then the same joinGame rebuild runs that
		// updateWhenJoinTable uses.
		super.excuteJoinResponse(response);
		
		JoinTableResponse res = (JoinTableResponse) response;
		joinGame(res);
	}

	@Override
	public void updateWhenJoinTable(UpdateWhenJoinCallBack joinCallBack) {
		super.updateWhenJoinTable(joinCallBack);
		screen.tm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
		// The join snapshot comes from userObject, and the callback completes only after joinGame
		// has rebuilt the table.
		JoinTableResponse res = (JoinTableResponse) userObject;
		joinGame(res);
		
	joinCallBack.onComplete();
	}
	
	@Override
	public boolean captureNotification(IResponse response) {
		// Returns true for the five poker response classes whatever the base decided, and the
		// base's answer for anything else.
		boolean cap = super.captureNotification(response);
		Class<?> cl = response.getClass();

		if (cl == ReallyTurnResponse.class || cl == GetPockerResponse.class || cl == GameEndResponse.class || cl == WithdrawResponse.class || cl == StartGameXResponse.class) {
			cap = true;
		}
		return cap;
	}
	@Override
	public boolean receiveNotification(IResponse response) {
		super.receiveNotification(response);
		boolean recv = true;
		Class<?> cl = response.getClass();
		if (cl == GetPockerResponse.class) {
			excuteGetPocker(response);
		} else if (cl == StartGameXResponse.class) {
			excuteStartGameX(response);
		
		} else if (cl == ReallyTurnResponse.class) {
			excuteReallyTurn(response);
	
		} else  if (cl == WithdrawResponse.class) {
			excuteWithdraw(response);
		} else { if (cl == GameEndResponse.class ) {
			excuteGameEnd((IGameEndResponse) response, gameEndCallBack);

	} else {
		recv = false;
	   }
		}
		return recv;
	}  

	
	@Override
	protected void updateWhenCreateTable() {
		super.updateWhenCreateTable();
		PasDeal();
	}

	@Override
	protected void clearWhenExit() {
		// Resets the controls, board, pot drawing, dealer icon and withdraw dialog before the base
		// clears its own state.
		screen.tatbatnut(0);
		withdraw = 0;
		screen.thanhto.setVisible(false);
		screen.cuocchung.setVisible(false);
		mycard.clear();
		for(CardSprite c : screen.baiChung){
			c.setVisible(false);
			c.setColor(Color.WHITE);
		}
		for (Image c : screen.light){
			c.setVisible(false);
		}
		screen.sc.clean();
		screen.iconDeal.setVisible(false);
		screen.wm.hideDiaLog();
		super.clearWhenExit();
	}

	@Override
	public void prepareForNewMatch() {
		// Extra sprites are hidden before the base prepares the match. After that the board and
		// pot are cleared again, and the out and withdraw flags from the last game end decide the
		// dialog and the button.
		for(Player player : holderList){
			player.getExtras().hideAllSprite();
		}
		super.prepareForNewMatch();
		mycard.clear();
		for(CardSprite c : screen.baiChung){
			c.setVisible(false);
			c.setColor(Color.WHITE);
		}
		for (Image c : screen.light){
			c.setVisible(false);
		}
		screen.sc.clean();
		PasDeal();
		if(out==1) {
			screen.wm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
			screen.wm.setTotalMoney(realMoney);
			screen.wm.show(screen.stage);
			out = 0;
		}
		if(withdraw>0) {
			screen.ruttienBM.setVisible(true);
		}else{
			screen.ruttienBM.setVisible(false);
		}
	}
	@Override
	protected void excutePlayerLeft(IResponse response) {
		super.excutePlayerLeft(response);
		PasDeal();
		if (this.state == State.WAIT) {
			boolean isMaster = Tracker.getInstance().self.isMaster;
		}
	}

	/**
	 * Khởi tạo các phần mở rộng của sprite cho player
	 */
	@Override
	protected void onInitExtraSpriteOfPlayer() {
		// Every seat gets a fresh PokerPlayerExtra before initExtraSprite. The casts in every
		// handler rely on this.
		for(Player p : holderList){
			PokerPlayerExtra extras = new PokerPlayerExtra(); 
			p.setExtras(extras);
			p.initExtraSprite();
		}
		PokerPlayerExtra extras = (PokerPlayerExtra)holderList.get(0).getExtras();
		screen.initLayer();

	}

	/**
	 * Updates money in three places: the playerList entry, the matching holderList seat and, for
	 * the own id, the Tracker self. An id missing from playerList changes nothing.
	 */
	private void excuteWithdraw(IResponse response) {
		WithdrawResponse rep = (WithdrawResponse) response;

			Player pd = getPlayer(rep.withdrawId, playerList);
			if (pd != null) {
				pd.money = rep.money;
				if (rep.withdrawId == Tracker.getInstance().self.id) Tracker.getInstance().self.setMoney(rep.money);
				Player px = getPlayer(rep.withdrawId, holderList);
				px.money = rep.money;
				px.getPlayerSprite().update();
			}

	}
	private void excuteStartGameX(IResponse response) {
		StartGameXResponse rep = (StartGameXResponse) response;
		// Nothing happens unless statusCode is true. Atstart(20) resets the hand first, and a
		// result screen still pending is expired before state becomes PLAY.
		if(rep.statusCode) {
			int ss = 0;
			Atstart(20);

			if (state == State.RESULT) {
				Tracker.getInstance().stopDelayResultTask();
				fireDelayResultExpire();
			}
			Tracker.getInstance().stopStartGameTask();
			state = State.PLAY;
			screen.countdownStartSprite.hide();
			Player pn = getPlayer(Tracker.getInstance().self.id, playerList);
			// Every player with a positive id is marked PLAY and counted in ss. The big blind
			// idXBig shows minMoney and idXSmall shows half of it. The first to act is idXStart if
			// it is nonzero, otherwise the master. The own first turn gets control set 1 with
			// xemBM disabled, a waiting PLAY self gets set 4, and a waiting non-PLAY self gets set
			// 0.
			for (Player pm : playerList) {
				if (pm.id > 0) {
					pm.state = Player.State.PLAY;
					ss++;
				}

				if (pm.id == rep.idXBig) {
					Player xoay = getPlayer(pm.id, holderList);
					PokerPlayerExtra ex = (PokerPlayerExtra) xoay.getExtras();
					ex.hienHU(Tracker.getInstance().zone.currentTable.minMoney, -2);
				}else if (pm.id == rep.idXSmall) {
					Player xoay = getPlayer(pm.id, holderList);
					PokerPlayerExtra ex = (PokerPlayerExtra) xoay.getExtras();
					ex.hienHU(Tracker.getInstance().zone.currentTable.minMoney/2, -2);

				}
				if (rep.idXStart != 0) {
					if (pm.id == rep.idXStart) {
						nextMan = pm.id;
						Player xoay = getPlayer(pm.id, holderList);
						xoay.getPlayerSprite().startTimer();
						if (pm.id == Tracker.getInstance().self.id) {
							screen.tatbatnut(1);
							screen.xemBM.setTouchable(Touchable.disabled);
							screen.xemBM.setColor(Color.GRAY);
							
						}else if (pn != null) {							
							if (pn.state == Player.State.PLAY) {
							screen.tatbatnut(4);	
							
							}else{
							screen.tatbatnut(0);
							}
						}
					}
				} else if (pm.isMaster) {
					nextMan = pm.id;
					Player xoay = getPlayer(pm.id, holderList);
					xoay.getPlayerSprite().startTimer();
					if (pm.id == Tracker.getInstance().self.id) {
						screen.tatbatnut(1);
						screen.xemBM.setTouchable(Touchable.disabled);
						screen.xemBM.setColor(Color.GRAY);
						
					}else if (pn != null) {
						if (pn.state == Player.State.PLAY) {
						screen.tatbatnut(4);	
						
						}else{
						screen.tatbatnut(0);
						}
					}

				}
			}
			// With exactly two players the pot shows minMoney. Otherwise it shows one and a half
			// times that, so a minMoney of 1000 shows 1500.
			if (ss == 2) {
				screen.showTextcc(Tracker.getInstance().zone.currentTable.minMoney);
				
			}else{
				screen.showTextcc(Tracker.getInstance().zone.currentTable.minMoney+ Tracker.getInstance().zone.currentTable.minMoney/2);
			}
			if (selfPlayerData != null) {
				Player pd = selfPlayerData;
				PokerPlayerExtra ed = (PokerPlayerExtra)pd.getExtras();
				ed.cardDataList.clear();
				mycard.clear();
				// Copies the first two entries of selfCardList into the own cardDataList.
				if (rep.selfCardList != null) {
					for (int i = 0; i < 2; i++) {
						ed.cardDataList.add(rep.selfCardList.get(i));
					}
				}
				Util.printCardList(ed.cardDataList);
				}

			if (selfPlayerData != null) {
				Player pd = getPlayer(selfPlayerData.id, playerList);
				if (pd.state == Player.State.PLAY && rep.selfCardList != null) {
					PokerPlayerExtra extras = (PokerPlayerExtra) pd.getExtras();
					// firstP is 2 for a pocket pair and -1 otherwise. Like the loop above, this
					// reads selfCardList only when it is not null.
					if(rep.selfCardList.get(0).rank==rep.selfCardList.get(1).rank){
						firstP=2;
					}else{
						firstP=-1;
					}

				}
			}
			screen.showStartGame();
		}
	}
	

	/**
	 * Handles one shared-card deal. It appends the new cards to mycard and starts the timer of
	 * nextPlayer. If that player is self, control set 1 appears with theoBM disabled. Otherwise a
	 * PLAY self whose isUp is 1 or 3 gets set 0 and the rest get set 4.
	 */
	private void excuteGetPocker(IResponse response) {

		luotb++;
		GetPockerResponse rep = (GetPockerResponse) response;
		nextMan= rep.nextPlayer;
		mycard.addAll(rep.cardList);

		if (getPlayer(rep.nextPlayer, holderList) !=null) {
			Player xoay = getPlayer(rep.nextPlayer, holderList);
			xoay.getPlayerSprite().startTimer();
		}
		if (Tracker.getInstance().self.id == rep.nextPlayer) {
			screen.tatbatnut(1);
			screen.theoBM.setTouchable(Touchable.disabled);
			screen.theoBM.setColor(Color.GRAY);
		}else{
			if (selfPlayerData != null) {
				Player xoay = getPlayer(selfPlayerData.id, playerList);
				if (xoay.state== Player.State.PLAY) {
					PokerPlayerExtra ex =(PokerPlayerExtra) getPlayer(selfPlayerData.id, holderList).getExtras();
						if (ex.isUp==1 || ex.isUp==3){
							screen.tatbatnut(0);
						}else{screen.tatbatnut(4);
						}
					}		
				}
		}
		// The last pot entry is dropped before drawing. joinGame and reconnection drop it the same
		// way, and game end does not.
		rep.heaplist.removeIndex(rep.heaplist.size-1);

		// Draws each entry from sttCoc on, with a coin flying from every player's anhtc. Example:
		// sttCoc 1 and a trimmed size of 3 draw indices 1 and 2 and leave sttCoc at 3.
		for (int i = sttCoc; i < rep.heaplist.size; i++) 
		{
			screen.sc.show(rep.heaplist.get(i).moneyatk, Tracker.getInstance().zone.currentTable.minMoney);
			
			for(Player p : playerList){		
				Player xoay = getPlayer(p.id,holderList);
				PokerPlayerExtra ex = (PokerPlayerExtra) xoay.getExtras();
				screen.sc.CoinFly(ex.anhtc.getX() + 2.5F, ex.anhtc.getY() - 5);
			}
			sttCoc++;
		}
		if (selfPlayerData != null) {
				Player xoay = getPlayer(selfPlayerData.id, holderList);
				PokerPlayerExtra ex = (PokerPlayerExtra) xoay.getExtras();
				// A myPoint of 0 or more, with isUp not 1, gives its hundreds, so 305 gives 3.
				// Otherwise firstP is -1.
				if (rep.myPoint>=0&&ex.isUp!=1) {
				firstP= rep.myPoint / 100; 				
				}else{
				firstP=-1;
				}
		}
		screen.showGetPocker();
	}
	

	
	
	
	
	/**
	 * Handles one player's betting action. It sets the pot to tongtienall, stops the actor's timer
	 * and starts the next player's timer.
	 */
	private void excuteReallyTurn(IResponse response){
		SoundManager.getInstance().phomSfx.playTurn();
		ReallyTurnResponse rep = (ReallyTurnResponse) response;
		screen.showTextcc(rep.tongtienall);
		
		if (getPlayer(rep.nextplayer, holderList) !=null) {
			Player xoay = getPlayer(rep.nextplayer, holderList);
			xoay.getPlayerSprite().startTimer();
		}

		if (getPlayer(rep.playerAction, holderList) !=null) {
			Player xoay = getPlayer(rep.playerAction, holderList);
			xoay.getPlayerSprite().stopTimer();
			PokerPlayerExtra ex = new PokerPlayerExtra();
			ex = (PokerPlayerExtra) xoay.getExtras();
			// When tongtien equals minMoney and luachon is 1, the actor's marker is shown with
			// choice 0 instead of 1.
			if(rep.tongtien==Tracker.getInstance().zone.currentTable.minMoney && rep.luachon==1){
				ex.hienHU(rep.tongtien,0);
			}
			else{
				ex.hienHU(rep.tongtien,rep.luachon);
			}int l=rep.luachon;
			
		}
		if (mySum<rep.tongtien) {
		mySum=rep.tongtien;
		}
		screen.mymoneyatk=(mySum);

		// tiendetheo is the amount still needed to follow. tothem is shown only when luachon is 0
		// or more.
		screen.minmoney=(rep.tiendetheo);
		if (rep.luachon>-1) {
			screen.showtextht(rep.tothem);	
		}

		
		if (Tracker.getInstance().self.id == rep.nextplayer) {
			
			// When dko is set, the own turn answers at once without showing controls. dko 1 sends
			// -1 if there is anything to follow and 0 if not. dko 2 always sends 0.
			if (screen.dko==1) {
				
				if (rep.tiendetheo>0) {
					HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id,
							Tracker.getInstance().zone.currentTable.tableId, -1);
					SocketController.getInstance().send(req);
					screen.tatbatnut(0);
				}else {
				HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id,
						Tracker.getInstance().zone.currentTable.tableId, 0);
				SocketController.getInstance().send(req);
			    }
			
			}
			else if (screen.dko==2) {
				HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id,
						Tracker.getInstance().zone.currentTable.tableId, 0);
				SocketController.getInstance().send(req);				
			
			}else
			{
			screen.tatbatnut(1);
			
			// With an amount to follow, xemBM is disabled, and with none, theoBM is disabled.
			// thanhto is hidden when own money does not exceed mymoneyatk.
			if (rep.tiendetheo>0) {
			screen.xemBM.setTouchable(Touchable.disabled);
			screen.xemBM.setColor(Color.GRAY);
			}else{
				screen.theoBM.setTouchable(Touchable.disabled);
				screen.theoBM.setColor(Color.GRAY);
			}
			if (selfPlayerData.money <= screen.mymoneyatk) {
				screen.thanhto.setVisible(false);
			}
			}
			screen.tatbatovuong(0);
		} else
			if (getPlayer(Tracker.getInstance().self.id, playerList) !=null) {
				Player xoay = getPlayer(Tracker.getInstance().self.id, playerList);
				if (xoay.state== Player.State.PLAY) {
					PokerPlayerExtra ex =(PokerPlayerExtra) getPlayer(Tracker.getInstance().self.id, holderList).getExtras();
					if (ex.isUp==1 || ex.isUp==3){
						screen.tatbatnut(0); 		 
					}else{screen.tatbatnut(4);
					}
				}
			}

	} 

	@Override
	protected void excuteGameEnd(IGameEndResponse r,
			GameEndCallBack callBack) {
		// The base handles the end first. sdp counts result players with isUp 1, so 4 result
		// players with 3 of them at isUp 1 give isAU 1.
		super.excuteGameEnd(r,callBack);
		out = 0;
		GameEndResponse rep = (GameEndResponse) r;
		int sdp=0;
		for (Player pk : rep.playerList) {
			Player pd = getPlayer(pk.id, holderList);
			if (pd!=null) {
				PokerPlayerExtra ed = (PokerPlayerExtra) pd.getExtras();
				if (ed.isUp==1) {
					sdp++;
				}
			}		
		}
		 if (sdp==rep.playerList.size-1) {
		   	isAU=1;		   
		   }else{
		   	isAU=0;
		   }
		// Copies the results into the playerList entries. Cards are copied only when sdp is below
		// size - 1. Only the own entry sets realMoney and then either out or withdraw.
		for (Player rd : rep.playerList) {
			Player pd = getPlayer(rd.id, playerList);
			if (pd != null) {
			PokerPlayerExtra re = (PokerPlayerExtra)rd.getExtras();
			PokerPlayerExtra ed = (PokerPlayerExtra)pd.getExtras();
			ed.cardDataList.clear();
			pd.resultMoney = rd.resultMoney;			
			pd.isOut = rd.isOut;			
			pd.isBankrupt = rd.isBankrupt;
				if (re.cardDataList!=null && sdp<rep.playerList.size-1) {
				ed.cardDataList.addAll(re.cardDataList);
				}
			ed.point = re.point;
			pd.money = rd.money;
				if (pd.id == Tracker.getInstance().self.id) {
					realMoney = rep.myMoney;
					if (pd.money < Tracker.getInstance().zone.currentTable.minMoney) {
						out = 1;										
					}else{
						withdraw = 1;
					}
				}
			
		  }
		}
		// endCard takes the saved card list whose idPlayer is self.
		for (SaveCard save : rep.saveC) {
			if (save.idPlayer == Tracker.getInstance().self.id) {
				endCard.clear();
				endCard.addAll(save.listC);
			}
		}
		printPlayerList(playerList, "------------DATA-------------");
		printPlayerList(holderList, "------------SPRITE-------------");
		screen.showGameEnd();
		// Draws the pot entries not yet drawn, with no trimming here. Then End runs at the seat of
		// each heap owner that has a seat.
		for (int i = sttCoc; i < rep.heaplist.size; i++) 
		{
			screen.sc.show(rep.heaplist.get(i).moneyatk, Tracker.getInstance().zone.currentTable.minMoney);
			
			for (Player player : playerList) {
				PokerPlayerExtra ex = (PokerPlayerExtra)getPlayer(player.id, holderList).getExtras();
				screen.sc.CoinFly(ex.anhtc.getX()+2.5F, ex.anhtc.getY()-5);
			}

			sttCoc++;	
		}
		for (PlayerInfoL l : rep.heaplist) {
			Player xoay = getPlayer(l.idplayerL, holderList);
			if (xoay!=null) {
				PokerPlayerExtra ex =(PokerPlayerExtra) xoay.getExtras();
				screen.sc.End(ex.mPlayer.position.x, ex.mPlayer.position.y,1.5F);
			}		
		}
		// The dealer icon is refreshed 6 seconds later through an action on commonLayer.
		screen.commonLayer.addAction(Actions.delay(6, Actions.run(new Runnable() {
			@Override
			public void run() {
				PasDeal();
			}
		})));

		// shownCount is how many shared cards were already shown. Example: after the flop it is 3, so
		// ChiaBaiChung(2, 3) deals the last two cards starting at slot 3. Nothing is dealt if all
		// 5 are already out or the server sent no cards.
		int shownCount = mycard.size;
		if(rep.myCard!=null&&shownCount<5&&rep.myCard.size>0) {
			mycard.clear();
			mycard.addAll(rep.myCard);
			PokerController.this.screen.ChiaBaiChung(5-shownCount,shownCount);
		}

		// selfCard is refilled only when self is still PLAY and holds at least two cards.
		selfCard.clear();
		
		Player pd = getPlayer(Tracker.getInstance().self.id, playerList);
		if (pd != null && pd.state == Player.State.PLAY) {
			PokerPlayerExtra ed = (PokerPlayerExtra)pd.getExtras();
			if (ed.cardDataList.size >= 2) {
				selfCard.addAll(ed.cardDataList);
			}
		}
		
		
		
		
		// The callback runs last, after all data and board updates.
		callBack.updateDataComplete(rep);

	}

	/**
	 * Rebuilds a running hand from a join snapshot. The shared cards go into mycard, and luotb =
	 * size - 2 picks the cards to show. With 4 cards luotb is 2, which shows 3 cards from slot 0
	 * and 1 card at slot 3.
	 */
	private void joinGame(JoinTableResponse res) {

		screen.tatbatnut(0);
		sttCoc=0;
		out=0;
		screen.tm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
		PasDeal();

		if(res.isPlaying) {
			mycard.clear();
			if(res.baichung!=null) {
				mycard.addAll(res.baichung);
			}
			if (mycard.size==0) {
				luotb = 0;
				miss=1;
			}else {
				luotb = mycard.size - 2;
			if(luotb >= 1) {
				screen.ShowBaiChung(3, 0);
			}
			if(luotb >= 2) {
				screen.ShowBaiChung(1, 3);
			}
			if(luotb >= 3) {
				screen.ShowBaiChung(1, 4);
			}
			}
			long s=0;
			// PLAY seats show their johnlist bet and add it to the pot total s. Seats present in
			// res.playerList show two card backs. Every seat is lit, whatever its state.
			for (Player p:holderList) {
				PokerPlayerExtra ex = new PokerPlayerExtra();
				ex = (PokerPlayerExtra) p.getExtras();
				if (p.state ==Player.State.PLAY){
					for (PlayerInfoL pi : res.johnlist) {
						if (pi.idplayerL == p.id) {
							ex.hienHU(pi.moneyatk, pi.typeL);
							s = s + pi.moneyatk;

						}
					}
					for (Player ps : res.playerList) {

						if (ps.id == p.id) {
							PokerPlayerExtra extras = (PokerPlayerExtra) ps.getExtras();

							ex.showBackCardList(0);
							ex.showBackCardList(1);
						}
					}
				}


				ex.LightPocker(0,27);

			}

			screen.cuocchung.setVisible(true);
			
			screen.showTextcc(s);
			// Trims the last pot entry and draws the rest without coin flights.
			res.heaplist.removeIndex(res.heaplist.size-1);
			for (int i = sttCoc; i < res.heaplist.size; i++)
			{
				screen.sc.show(res.heaplist.get(i).moneyatk, Tracker.getInstance().zone.currentTable.minMoney);			
				sttCoc++;
			}

		}
		// The start countdown task is stopped whether or not a hand is running.
		Tracker.getInstance().stopStartGameTask();
	}
	
	@Override
	protected boolean excuteReconectionResponse(IReconnectionResponse r,
			RenderCallBack renderingFromScratchCallBack) {
		// Rebuilds the table the same way joinGame does. In addition it restores turn timers and
		// shows the own hole cards from mylist.
		super.excuteReconectionResponse(r, renderingFromScratchCallBack);

		ReconnectionResponse rep = (ReconnectionResponse) r;

		screen.tm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
		
		if (rep.isPlaying) {
			
			screen.cuocchung.setVisible(true);
			screen.textht.setVisible(false);
			long s=0;
			sttCoc=0;
			mycard.clear();
			if (rep.biglist!=null) {
			mycard.addAll(rep.biglist);
			}
			if (mycard.size==0) {
				luotb = 0;
				miss=1;
			}else {
				luotb = mycard.size - 2;
			if(luotb >= 1) {
				screen.ShowBaiChung(3, 0);
			}
			if(luotb >= 2) {
				screen.ShowBaiChung(1, 3);
			}
			if(luotb >= 3) {
				screen.ShowBaiChung(1, 4);
			}
			}
			for (Player p:holderList) {
				if (p.state ==Player.State.PLAY){
				PokerPlayerExtra ex = new PokerPlayerExtra();
				ex = (PokerPlayerExtra) p.getExtras();
				for (PlayerInfoL pi : rep.johnlist) {
					if (pi.idplayerL == p.id) {
						ex.hienHU(pi.moneyatk, pi.typeL);
						s = s + pi.moneyatk;
						// PLAY seats with a johnlist entry get an 18 second turn time. Only
						// currPlayerId's timer runs.
						p.getPlayerSprite().setupTurnTime(18f);

					}
				}
				if (rep.currPlayerId == p.id) {
					p.getPlayerSprite().startTimer();
				}else{
					p.getPlayerSprite().stopTimer();
				}
				for (Player ps : rep.playerList) {

					if (ps.id == p.id) {
						PokerPlayerExtra extras = (PokerPlayerExtra) ps.getExtras();
						
						ex.showBackCardList(0);
						ex.showBackCardList(1);
						if (ps.id == Tracker.getInstance().self.id) {
							ex.showCardList(rep.mylist);
							ex.bigshow=1;
							ex.updatePosition();
						}
					}
				}
				}

			}
			
			// After 0.6 seconds, if self is seated, every seat's turn time becomes 19.
			TPTimer.schedule(new TPTimer.Task() {
				
				@Override
				public void run() {
	            if (PokerController.this.selfPlayerData != null) {
	          	  for (Player ps : holderList) {
	          		ps.getPlayerSprite().setupTurnTime(19f);
						}
	            }
					
				}
			}, 0.6f);

			screen.showTextcc(s);
			// mymoneyatk is own bet plus tiendetheo. Example: 2000 bet and 500 to follow give
			// 2500.
			for (PlayerInfoL p:rep.johnlist){
				if (p.idplayerL == Tracker.getInstance().self.id) {
					screen.mymoneyatk = p.moneyatk+rep.tiendetheo; 
				}
			}

			if (rep.currPlayerId == Tracker.getInstance().self.id) {
				screen.tatbatnut(1);
				if (selfPlayerData.money <= screen.mymoneyatk) {
				screen.thanhto.setVisible(false);
				}
			}else{
			screen.tatbatnut(0);
			}
			// healList is trimmed and drawn like heaplist in joinGame.
			rep.healList.removeIndex(rep.healList.size-1);
			for (int i = sttCoc; i < rep.healList.size; i++)
			{
				screen.sc.show(rep.healList.get(i).moneyatk, Tracker.getInstance().zone.currentTable.minMoney);			
				sttCoc++;
			}  
		}
		// Rendering is requested last, and the reconnection is always reported as handled.
		renderingFromScratchCallBack.render();
		return true;
	}

}
