/*
 * Drives the client side of a phỏm card table: it turns server notifications into updates of each
 * player's PhomPlayerExtra data and calls on the screen, and turns button and card presses into
 * socket requests. receiveNotification sends each response class to an excute method. These
 * methods keep currentTurnPlayerId, prevTurnPlayerId, leftCard and each player's hand, turned,
 * taken and phom lists in step, then call checkSelfState to choose the local player's
 * selfStatePlay. selfStatePlay decides how card presses raise sprites and which checks
 * funcBtnPressed applies before it sends anything. maxPhomList, uData, maxBaiGuiMap and maxGuiList
 * are rebuilt from the local hand by findPhomList and findBaiGui, and prepareForNewMatch clears
 * them with the rest of the match state.
 */
package card.tuquy.screen.phom;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.ICardSprite;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.request.phom.AnBaiRequest;
import card.tuquy.request.phom.BocBaiRequest;
import card.tuquy.request.phom.GuiBaiRequest;
import card.tuquy.request.phom.HaPhomRequest;
import card.tuquy.request.phom.PhomSettingRequest;
import card.tuquy.request.phom.TurnCardRequest;
import card.tuquy.response.common.GameSettingResponse;
import card.tuquy.response.phom.AnBaiResponse;
import card.tuquy.response.phom.BocBaiResponse;
import card.tuquy.response.phom.GameEndResponse;
import card.tuquy.response.phom.GetPockerResponse;
import card.tuquy.response.phom.GuiBaiResponse;
import card.tuquy.response.phom.HaBaiResponse;
import card.tuquy.response.phom.JoinTableResponse;
import card.tuquy.response.phom.ReconnectionResponse;
import card.tuquy.response.phom.TurnCardResponse;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the card sprite listener, so presses on hand sprites arrive through
 * cardSpritePressed.
 */
public class PhomController extends BaseGameController<PhomScreen > implements ICardSprite.CardSpriteListener
{
	/**
	 * Values for selfStatePlay. SELF_TURN lets only one hand card be raised at a time, while
	 * SELF_HA_PHOM and SELF_GUI_BAI allow several. excuteTurnCard moves a local player who
	 * discards while in SELF_HA_PHOM or SELF_GUI_BAI to SELF_END, and prepareForNewMatch resets
	 * the state to SELF_NOTHING (0).
	 */
	public static final int SELF_NOTHING = 0;
	public static final int SELF_TURN = 1;
	public static final int SELF_HA_PHOM = 2;
	public static final int SELF_GUI_BAI = 3;
	public static final int SELF_MOM = 4;
	public static final int SELF_END = 5;

	/**
	 * isAn and isTaiGui mirror table settings taken from join, setting and reconnection responses.
	 * dealCardComplete gates the ranked end screen in excuteGameEnd.
	 */
	public boolean isAn, isTaiGui, isDutyComplete, dealCardComplete, isSuddenEndGame;
	/**
	 * leftCard counts undrawn cards: it is set from join and reconnection data, recomputed in
	 * excuteGetPocker and lowered by one for each BocBaiResponse. dutyType and multiDuty come from
	 * setDutyType and are -1 between matches.
	 */
	public int leftCard = 34, dutyType, multiDuty, myUType, selfStatePlay, uType;
	/**
	 * prevTurnPlayerId is the seat before currentTurnPlayerId; excuteAnBai takes the eaten card
	 * from that player's turned list.
	 */
	public long currentTurnPlayerId, prevTurnPlayerId, winPlayerId;
	/**
	 * The max lists and map hold what PhomLogic found for the local hand, and the user lists hold
	 * what the player selected. Each map value is a LongArray whose element 0 is the target player
	 * id and element 1 the index in that player's phomList, as sendBaiGui reads them.
	 */
	public ArrayList<PhomObj> maxPhomList, userPhomList;
	public Map<PhomCard, LongArray> maxBaiGuiMap;
	public ArrayList<PhomCard> maxGuiList, userGuiList;
	/**
	 * Non-null only when findPhomList found at least one phom and PhomLogic.checkU returned data;
	 * checkSelfState then shows the U option.
	 */
	public UData uData;
	public String dutyName;

	/**
	 * Orders players for the end-of-match rank. Lower point comes first. On equal points the isWin
	 * player comes first, and then the one with the larger resultMoney. Example: points 12 and 30
	 * give ranks 0 and 1. Any case these checks leave open returns 1.
	 */
	private Comparator<Player> rankingPlayer = new Comparator<Player>()
	{
		@Override
		public int compare(Player player1, Player player2)
		{
			int result = 1;
			PhomPlayerExtra e1 = (PhomPlayerExtra) player1.getExtras();
			PhomPlayerExtra e2 = (PhomPlayerExtra) player2.getExtras();

			if (e1.point > e2.point)
				result = 1;
			else if (e1.point < e2.point)
				result = -1;

			else if (e1.isWin)
				result = -1;
			else if (e2.isWin)
				result = 1;

			else if(player1.resultMoney > player2.resultMoney)
				result = -1;

			return result;
		}
	};

	@Override
	public void onCreate ()
	{
		super.onCreate();
		screen = new PhomScreen(this);

		checkStartGameType = BaseGameController.CheckStartGameType.TWO_OR_MORE_PLAYER;

		// The lists are allocated once here, so the handlers and prepareForNewMatch only clear and
		// refill them.
		maxGuiList = new ArrayList<>();
		userGuiList = new ArrayList<>();

		maxPhomList = new ArrayList<>();
		userPhomList = new ArrayList<>();

		maxBaiGuiMap = new HashMap<>();
	}

	@Override
	protected void onInitExtraSpriteOfPlayer ()
	{
		// Each seat gets a fresh extra. Its sprites are attached to the screen layers once and
		// kept hidden until a match shows them: the back card goes to the card layer, and the
		// money, rank and indicator sprites go to the result layer.
		for ( Player h : holderList )
		{
			PhomPlayerExtra extra = new PhomPlayerExtra();

			h.setExtras(extra);
			extra.initSprite(h);
			extra.hideAllSprite();

			((PhomScreen)screen).cardLayer.addActor(extra.backCard);
			((PhomScreen)screen).resultLayer.addActor(extra.resultMoneyLb);
			((PhomScreen)screen).resultLayer.addActor(extra.getRankSprite());
			((PhomScreen)screen).resultLayer.addActor(extra.taiMomIndicatorSprite);

			extra.getRankSprite().hide();
		}
	}

	@Override
	protected void updateWhenCreateTable ()
	{
		super.updateWhenCreateTable();

		// A newly created table starts with both options on until a setting response says
		// otherwise.
		isAn = true;
		isTaiGui = true;
	}

	/**
	 * Fills every seat with sample display and rank data; it changes only sprites, not game data.
	 */
	public void testPlayer ()
	{
		for(Player ps : holderList)
		{
			ps.getPlayerSprite().testDisplay(1);

			PhomPlayerExtra es = (PhomPlayerExtra) ps.getExtras();
			es.getRankSprite().show(AssetHelper.getInstance().cardAss.nhatTR, 45, 24);
			es.getRankSprite().showDescription("20 Diem");
		}
	}

	@Override
	public void updateWhenJoinTable (final UpdateWhenJoinCallBack updateWhenJoinCallBack)
	{
		super.updateWhenJoinTable(updateWhenJoinCallBack);

		// The join data arrives here through userObject, while excuteJoinResponse reads the same
		// fields from the response it is given.
		JoinTableResponse j = (JoinTableResponse) userObject;

		isAn = j.isAn;
		isTaiGui = j.isTaiGui;
		leftCard = j.leftCard;

		setDutyType(j.dutyType);

		currentTurnPlayerId = j.currentPlayerId;

		// For a table already in play, the previous turn seat is rebuilt and dealing counts as
		// done, so the end screen can still be shown.
		if (state == State.PLAY)
		{
			findingPrevTurnPlayerId();
			dealCardComplete = true;
		}

		// The callback runs before the redraw, and the full redraw happens only once the local
		// player has a seat.
		updateWhenJoinCallBack.onComplete();

		if(selfPlayerData != null)
			screen.renderingFromScratch();
	}


	@Override
	protected void excuteJoinResponse (IResponse response)
	{
		super.excuteJoinResponse(response);

		JoinTableResponse j = (JoinTableResponse) response;

		isAn = j.isAn;
		isTaiGui = j.isTaiGui;
		leftCard = j.leftCard;

		setDutyType(j.dutyType);

		currentTurnPlayerId = j.currentPlayerId;

		if (state == State.PLAY)
		{
			findingPrevTurnPlayerId();
			dealCardComplete = true;
		}
	}

	@Override
	public void onSettingNeedChange (Map<String, Object> bundle)
	{
		// Every key must be present with the matching type, or the cast and unboxing throw.
		long money = (long)bundle.get("cur_money");
		int num = (int)bundle.get("player");

		boolean isAn = (boolean) bundle.get("antien");
		boolean isTai = (boolean)bundle.get("taigui");

		// Only sends the request; the table fields change later, when excuteGameSetting handles
		// the server's reply.
		PhomSettingRequest req = new PhomSettingRequest(Tracker.getInstance().zone.currentTable.tableId, money, num, isAn, isTai);
		SocketController.getInstance().send(req);
	}

	@Override
	protected void excuteGameSetting (IResponse response, BaseGameController.SettingCallBack settingCallBack)
	{
		if (response.statusCode)
		{
			GameSettingResponse r = (GameSettingResponse) response;

			// rawSetting holds positional strings: 0 is the minimum money and 1 the seat count.
			// The optional 2 and 3 turn isAn and isTaiGui on only when they equal "1", ignoring
			// case. Example: {"1000","4","1","0"} gives isAn true and isTaiGui false.
			Tracker.getInstance().zone.currentTable.minMoney = Util.toLongNotNull(r.rawSetting[0]);
			Tracker.getInstance().zone.currentTable.maxNumPlayer = Util.toIntegerNotNull(r.rawSetting[1]);

			if (r.rawSetting.length > 2)
				isAn = "1".equalsIgnoreCase(r.rawSetting[2]);

			if (r.rawSetting.length > 3)
				isTaiGui = "1".equalsIgnoreCase(r.rawSetting[3]);

			int length = r.rawSetting.length;
			StringBuilder info = new StringBuilder();

			// The wording depends on whether the local player is the master. The message lists the
			// seat count and the isTaiGui rule but not isAn.
			if (selfPlayerData != null && selfPlayerData.isMaster)
				info.append("Đã thay đổi cấu hình bàn chơi");
			else
				info.append("Chủ bàn đã thay đổi cấu hình bàn chơi");

			info.append(", Số người chơi: " + Tracker.getInstance().zone.currentTable.maxNumPlayer + " người");

			if (isTaiGui)
				info.append(", Luật tái gửi ù đền");
			else
				info.append(", Bỏ luật tái gửi ù đền");

			settingCallBack.onComplete(info.toString());

			// Players who are not the master get the start sprite set for their role and shown
			// again.
			if (selfPlayerData != null && selfPlayerData.isMaster == false)
			{
				((PhomScreen)screen).startGameSprite.setType(selfPlayerData.isMaster);
				((PhomScreen)screen).startGameSprite.show();
			}
		}
		else
			ToastView.text(response.error).duration(2).show(((PhomScreen)screen).stage);
	}

	@Override
	public boolean captureNotification (IResponse response)
	{
		boolean cap = super.captureNotification(response);

		// Claims the phom response classes only when the base controller did not. Matching uses
		// the exact runtime class, so subclasses are not claimed.
		if (cap == false)
		{
			Class<?> cls = response.getClass();

			if (cls == GetPockerResponse.class)
				cap = true;
			else if (cls == TurnCardResponse.class)
				cap = true;
			else if (cls == BocBaiResponse.class)
				cap = true;
			else if (cls == AnBaiResponse.class)
				cap = true;
			else if (cls == HaBaiResponse.class)
				cap = true;
			else if (cls == GuiBaiResponse.class)
				cap = true;
			else if (cls == GameEndResponse.class)
				cap = true;
		}

		return cap;
	}

	@Override
	public boolean receiveNotification (IResponse response)
	{
		super.receiveNotification(response);

		boolean recv = true;
		Class<?> cls = response.getClass();

		// For the deal response, the base start-game handling runs before the hand is loaded.
		if (cls == GetPockerResponse.class)
		{
			if (response.statusCode) {
				excuteStartGame(response);
				excuteGetPocker((GetPockerResponse) response);
			} else
				ToastView.text(response.error).duration(2).show(((PhomScreen) screen).stage);
		}
		else if (cls == TurnCardResponse.class)
		{
			// A rejected discard re-enables the fight button so the player can choose again.
			if (response.statusCode)
				excuteTurnCard((TurnCardResponse) response);
			else
			{
				ToastView.text(response.error).duration(2).show(((PhomScreen) screen).stage);
				((PhomScreen) screen).fightBtn.setTouchable(Touchable.enabled);
				((PhomScreen) screen).fightBtn.setDisabled(false);
			}
		}
		else if (cls == BocBaiResponse.class)
		{
			// For the draw, eat, lay, send and end responses, a failed status is dropped without a
			// message.
			if (response.statusCode)
				excuteBocBai((BocBaiResponse) response);
		}
		else if (cls == AnBaiResponse.class)
		{
			if (response.statusCode)
				excuteAnBai((AnBaiResponse) response);
		}
		else if (cls == HaBaiResponse.class)
		{
			if (response.statusCode)
				excuteHaBai((HaBaiResponse) response);
		}
		else if (cls == GuiBaiResponse.class)
		{
			if (response.statusCode)
				excuteGuiBai((GuiBaiResponse) response);
		}
		else if (cls == GameEndResponse.class)
		{
			if (response.statusCode)
				excuteGameEnd((GameEndResponse) response, gameEndCallBack);
		}
		else
			recv = false;

		// False tells the caller that the response was not one of the classes handled here.
		return recv;
	}

	@Override
	public void hide ()
	{
		// Leaving the screen also wipes the match state.
		super.hide();
		clearWhenExit();
	}

	@Override
	protected void clearWhenExit ()
	{
		// Match state is reset before the base clear runs.
		prepareForNewMatch();
		super.clearWhenExit();
	}

	@Override
	public void prepareForNewMatch ()
	{
		// Each player's extra is reset and each seat's sprites are hidden before the controller's
		// own lists, flags and U data are cleared.
		isSuddenEndGame = false;
		dealCardComplete = false;

		for (Player p : playerList)
		{
			PhomPlayerExtra e = (PhomPlayerExtra) p.getExtras();
			e.reset();
		}

		for (Player p : holderList)
			p.getExtras().hideAllSprite();

		if (maxPhomList != null)
			maxPhomList.clear();

		if (userPhomList != null)
			userPhomList.clear();

		if (maxGuiList != null)
			maxGuiList.clear();

		if (userGuiList != null)
			userGuiList.clear();

		uData = null;

		uType = 0;
		selfStatePlay = 0;

		// -1 marks no duty; setDutyType fills these fields again on the next join.
		dutyType = -1;
		dutyName = null;
		multiDuty = -1;

		((PhomScreen)screen).anCayChotSprite.hide();

		screen.hideReachDutyDialog();
		screen.hideDeck();

		((PhomScreen)screen).eatableCardSprite = null;

		// Moves the first seat back to its stored x position.
		holderList.first().setX(holderList.get(0).position.x);

		screen.hideFuncInGame();

		// The base reset runs last, after the screen parts have been hidden.
		super.prepareForNewMatch();
	}

	/**
	 * Only asks the server; the hand and turned lists change when the AnBaiResponse comes back to
	 * excuteAnBai.
	 */
	public void anBai ()
	{
		AnBaiRequest req = new AnBaiRequest(Tracker.getInstance().zone.currentTable.tableId);
		SocketController.getInstance().send(req);
	}

	/**
	 * Needs uData to be set, which findPhomList does only when at least one phom was found. It
	 * sends the whole maxPhomList together with the U card and type.
	 */
	public void sendU ()
	{
		HaPhomRequest req = new HaPhomRequest(Tracker.getInstance().zone.currentTable.tableId, maxPhomList, uData.getCard(), uData.getUType());
		SocketController.getInstance().send(req);
	}

	/**
	 * Recomputes phom and U data for the local player and picks selfStatePlay; a call for another
	 * player changes nothing. U comes first. Before laying, a forced turn with no phom sends an
	 * empty lay request at once. After laying, any remaining phom, isMom or cards that can be sent
	 * decide the state.
	 */
	public void checkSelfState (PhomPlayerExtra curEd, Player curPd)
	{
		if (selfPlayerData != null && curPd.id == selfPlayerData.id) //Nếu đó là lượt của mình
		{
			findPhomList();

			if (uData != null) //Có U
				screen.showU();
			else if (curEd.isHaPhom == false) //Mình chưa hạ phỏm
			{
				if (curEd.needHaPhom) //Lượt bắt buộc phải hạ
				{
					// With no phom to lay on a forced turn, an empty KHONG_U request is sent right
					// away and the player goes back to discarding.
					if (maxPhomList == null || maxPhomList.size() <= 0) //Không có phỏm nào hạ được
					{
						HaPhomRequest req = new HaPhomRequest(Tracker.getInstance().zone.currentTable.tableId, null, null, UData.U_TYPE.KHONG_U);
						SocketController.getInstance().send(req);

						screen.showGameFuncInWaitTurn();
						selfStatePlay = SELF_TURN;
					}
					else
						selfStatePlay = SELF_HA_PHOM;
				}
				else
					selfStatePlay = SELF_TURN;
			}
			else //Mình đã hạ phỏm
			{
				// This branch means the player had already laid before, so the extra is marked
				// isTai.
				curEd.isTai = true;

				if(maxPhomList != null && maxPhomList.size() > 0)
					selfStatePlay = SELF_HA_PHOM;
				else if (curEd.isMom)
				{
					// An isMom player laid no phom, so the empty request is sent automatically.
					HaPhomRequest req = new HaPhomRequest(Tracker.getInstance().zone.currentTable.tableId, null, null, UData.U_TYPE.KHONG_U);
					SocketController.getInstance().send(req);

					screen.showGameFuncInWaitTurn();
				}
				else
				{
					// findBaiGui refreshes maxBaiGuiMap. Here only a null map, not an empty one,
					// leads to SELF_TURN.
					findBaiGui();

					if (maxBaiGuiMap != null)
						selfStatePlay = SELF_GUI_BAI;
					else
						selfStatePlay = SELF_TURN;

					screen.showGuiBaiOrFinalTurn();
				}
			}
		}
	}

	@Override
	protected boolean excuteReconectionResponse (IReconnectionResponse r, BaseGameController.RenderCallBack renderCallBack)
	{
		// The method returns true in every case. The restore and render steps below run only when
		// the base step succeeded.
		boolean result = super.excuteReconectionResponse(r, renderCallBack);

		if (result)
		{
			ReconnectionResponse r1 = (ReconnectionResponse) r;

			if (r1.isPlaying)
			{
				// A game in progress counts as fully dealt, so the end screen can be shown later.
				dealCardComplete = true;

				// A zero or negative id leaves the turn fields as they were.
				if (r1.currentPlayerId > 0)
				{
					currentTurnPlayerId = r1.currentPlayerId;
					findingPrevTurnPlayerId();
				}

				leftCard = r1.leftCard;
				isAn = r1.isAn;
				isTaiGui = r1.isTaiGui;

				if (selfPlayerData != null)
				{
					PhomPlayerExtra sed = (PhomPlayerExtra) selfPlayerData.getExtras();

					if (r1.selfCardList != null && r1.selfCardList.size() > 0)
					{
						// The server hand replaces the local one and is sorted around the found
						// phom, with the card list disabled while the sprites are rebuilt.
						sed.cardOnHandList.clear();
						sed.cardOnHandList.addAll(r1.selfCardList);

						screen.disableSelfCardList();

						findPhomList();
						sed.cardOnHandList = PhomLogic.sort(sed.cardOnHandList, maxPhomList);

						screen.showSortCardList();
						screen.enableSelfCardList();
					}

					// Each taken card is replaced by the hand card with the same serverValue, so
					// isTakenCard is set on the objects the hand sprites show. A taken card with
					// no match in the hand is dropped.
					if (sed.takenCardList != null && sed.takenCardList.size() > 0)
					{
						ArrayList<PhomCard> takenList = new ArrayList<>();

						for (PhomCard cd : sed.takenCardList)
						{
							for (PhomCard cardOnHand : sed.cardOnHandList)
							{
								if (cd.serverValue == cardOnHand.serverValue)
								{
									cardOnHand.isTakenCard = true;
									takenList.add(cardOnHand);
								}
							}
						}

						sed.takenCardList.clear();
						sed.takenCardList.addAll(takenList);
					}
				}

				if (selfPlayerData != null && holderList != null)
				{
					for(Player ps : holderList)
					{
						// Every timer is first set to 0. Only the local timer is started, and only
						// when the server says it is the local player's turn. After 0.3 seconds
						// every seat gets a turn time of 20.
						ps.getPlayerSprite().setupTurnTime(0);

						if (ps.id == selfPlayerData.id && r1.currPlayerId == selfPlayerData.id)
							ps.getPlayerSprite().startTimer();
					}

					TPTimer.schedule(new TPTimer.Task()
					{
						@Override
						public void run()
						{
							if(selfPlayerData != null && holderList != null)
							{
								for(Player ps : holderList)
									ps.getPlayerSprite().setupTurnTime(20);
							}
						}
					}, 0.3f);
				}

				if (selfPlayerData != null && playerList != null)
				{
					for(Player pd : playerList)
					{
						PhomPlayerExtra ed = (PhomPlayerExtra) pd.getExtras();

						Player ps = getPlayer(pd.id, holderList);
						PhomPlayerExtra es = (PhomPlayerExtra) ps.getExtras();

						// Only other players still in play get a back card and a column of their
						// taken cards.
						if(pd.state == Player.State.PLAY && pd.id != Tracker.getInstance().self.id)
						{
							es.backCard.setVisible(true);

							if (ed.takenCardList != null && ed.takenCardList.size() > 0)
							{
								for (PhomCard cd : ed.takenCardList)
								{
									PhomCardSprite cs = new PhomCardSprite();

									cs.setScale(0.6f);
									cs.setData(cd);
									cs.show();

									es.takenCardSpriteList.add(cs);
									cs.showTakenSignal();

									((PhomScreen)screen).cardLayer.addActor(cs);
								}

								// Taken sprites stack downward from the back card. Example with
								// two cards: totalHeight = 31.2 + 2 × 10.400001 ≈ 52.0, so the
								// back card sits at y + 26 and the sprites at y + 15.6 and y +
								// 5.2.
								float step = 10.400001f;
								float totalHeight = 31.2f + es.takenCardSpriteList.size * step;
								float fy = ps.position.y + totalHeight / 2;

								es.backCard.setY(fy);

								for (int i = 0; i < es.takenCardSpriteList.size; i++)
								{
									PhomCardSprite takenSprite = es.takenCardSpriteList.get(i);
									takenSprite.setPosition(es.backCard.getX(), fy - (i + 1) * step);
								}
							}
						}
					}
				}
			}

			renderCallBack.render();
		}

		return true;
	}

	@Override
	protected void excuteGameEnd (IGameEndResponse r, final BaseGameController.GameEndCallBack callBack)
	{
		// The base end handling runs first. Each server player is then merged into the local
		// player with the same id, and ids not at the table are skipped.
		super.excuteGameEnd(r, callBack);

		GameEndResponse response = (GameEndResponse) r;
		uType = response.uType;
		isDutyComplete = response.isDutyComplete;
		winPlayerId = response.winPlayerId;
		isSuddenEndGame = true;

		for (Player rp : response.playerList)
		{
			SmartLogger.getInstance().info(this, "Iterator response player list loop");
			Player pd = getPlayer(rp.id, playerList);

			if (pd == null)
				continue;

			pd.isBankrupt = rp.isBankrupt;
			pd.isOut = rp.isOut;

			PhomPlayerExtra re = (PhomPlayerExtra) rp.getExtras();
			PhomPlayerExtra ed = (PhomPlayerExtra) pd.getExtras();

			if(pd.id == Tracker.getInstance().self.id)
			{
				if(ed.cardOnHandList != null && ed.cardOnHandList.size() > 0)
				{
					boolean isCap;

					// Server cards, when it sends any, are added to self's hand only when their
					// serverValue is not already present, so no card appears twice.
					if (re.cardOnHandList != null)
					for (PhomCard cd : re.cardOnHandList)
					{
						isCap = false;

						for (Card c : ed.cardOnHandList)
						{
							if (c.serverValue == cd.serverValue)
							{
								isCap = true;
								break;
							}
						}

						if (isCap == false)
							ed.cardOnHandList.add(cd);
					}
				}
				else
				{
					// An empty or missing local hand takes the server cards whole, and the list is
					// created when needed.
					if (ed.cardOnHandList == null)
						ed.cardOnHandList = new ArrayList<>();

					if (re.cardOnHandList != null)
						ed.cardOnHandList.addAll(re.cardOnHandList);
				}
			}
			else
			{
				// Other players' cards are only known from this response, so they are appended.
				if (re.cardOnHandList != null)
					ed.cardOnHandList.addAll(re.cardOnHandList);
			}

			ed.point = re.point;
			pd.resultMoney = rp.resultMoney;
			// resultMoney is this match's change and is added to the money balance.
			pd.money += rp.resultMoney;

			SmartLogger.getInstance().info(this, "Card on hand of Player: " + pd.name + " with size: " + ed.cardOnHandList.size());

			if (pd.id == response.winPlayerId)
				ed.isWin = true;
			else
				ed.isWin = false;
		}

		// The U types go straight to the end screen. U_KHAN first puts every player back in PLAY
		// and clears the ready marks. Any other uType ranks the players still in play with
		// rankingPlayer, where rank 0 is first in sort order.
		if (uType == UData.U_TYPE.U_DEN.getValue())
			screen.showGameEnd();
		else if (uType == UData.U_TYPE.U_TRON.getValue() || uType == UData.U_TYPE.U_THUONG.getValue() || uType == UData.U_TYPE.U_TAI.getValue() || uType == UData.U_TYPE.U_GUI.getValue())
			screen.showGameEnd();
		else if (uType == UData.U_TYPE.U_KHAN.getValue())
		{
			((PhomScreen)screen).startGameSprite.hide();

			for (Player pd : playerList)
				pd.state = Player.State.PLAY;

			for (Player ps : holderList)
				ps.getPlayerSprite().setReady(false);

			screen.showGameEnd();
		}
		else
		{
			Array<Player> tempList = new Array<>();

			for (Player pd : playerList)
			{
				if (pd.state == Player.State.PLAY)
					tempList.add(pd);
			}

			tempList.sort(rankingPlayer);

			PhomPlayerExtra ed;

			for (int i = 0; i < tempList.size; i++)
			{
				ed = (PhomPlayerExtra) tempList.get(i).getExtras();
				ed.rank = i;
			}

			// The ranked end screen is shown only after dealing has finished.
			if (dealCardComplete)
				screen.showGameEnd();
		}

		// The callback runs only after every player's data and rank are updated.
		callBack.updateDataComplete(response);
	}

	/**
	 * Takes the seat just before currentTurnPlayerId in playerList, wrapping round to the last
	 * entry. Example: with seats A, B, C and C to move, the index is 2 and the previous seat is B;
	 * with A to move, it is C. An id that is not found also gives the last entry, because
	 * currentIndex stays 0.
	 */
	private void findingPrevTurnPlayerId ()
	{
		int currentIndex = 0;

		for (int i = 0; i < playerList.size; i++)
		{
			if (currentTurnPlayerId == playerList.get(i).id)
			{
				currentIndex = i;
				break;
			}
		}

		if (currentIndex > 0)
			prevTurnPlayerId = playerList.get(currentIndex - 1).id;
		else
			prevTurnPlayerId = playerList.get(playerList.size - 1).id;
	}

	/**
	 * Gathers the laid phom of every player in PLAY state and asks PhomLogic.guiBai which local
	 * hand cards fit them. The result replaces maxBaiGuiMap, and when it is not null its keys
	 * become maxGuiList.
	 */
	private void findBaiGui ()
	{
		if(selfPlayerData == null)
			return;

		List<PhomObj> phomList = new ArrayList<>();

		for(Player p : playerList)
		{
			if(p.state == Player.State.PLAY)
			{
				PhomPlayerExtra e = (PhomPlayerExtra) p.getExtras();

				if(e.phomList != null && e.phomList.size() > 0)
				{
					SmartLogger.getInstance().info(this, "Phom of player: " + p.name + " number of phom: " + e.phomList.size());
					phomList.addAll(e.phomList);

					for(PhomObj obj : e.phomList)
					{
						Util.printCardList(obj.getCardList());
					}
				}
			}
		}

		maxBaiGuiMap = PhomLogic.guiBai(phomList, ((PhomPlayerExtra) selfPlayerData.getExtras()).cardOnHandList);

		if(maxBaiGuiMap != null)
		{
			maxGuiList.clear();
			maxGuiList.addAll(maxBaiGuiMap.keySet());
		}
	}

	/**
	 * Rebuilds maxPhomList from the local hand and clears uData first, so a hand with no phom
	 * always leaves uData null. checkU also takes into account the phomList already laid and
	 * takenCardCount.
	 */
	public void findPhomList ()
	{
		if(selfPlayerData != null)
		{
			PhomPlayerExtra extra = (PhomPlayerExtra) selfPlayerData.getExtras();
			ArrayList<PhomObj> list = PhomLogic.findPhom(extra.cardOnHandList);

			maxPhomList.clear();
			uData = null;

			if(list != null && list.size() > 0)
			{
				maxPhomList.addAll(list);
				uData = PhomLogic.checkU(maxPhomList, extra.cardOnHandList, extra.phomList, extra.takenCardCount);
			}
		}
	}

	/**
	 * Walks backward through the seats from the previous player, keeping only PLAY players, with
	 * the previous player at the head. It appears twice when in play, and comparing it with itself
	 * moves nothing. Along that chain, when the next player holds more turned cards than the
	 * current receiver, its last turned card moves to the receiver and it becomes the receiver.
	 * Example: a receiver with 1 card and a next player with 2 end with 2 and 1.
	 */
	private void rebalanceTurnedCardListIfNeeded ()
	{
		Player prevPd = getPlayer(prevTurnPlayerId, playerList);

		if (prevPd != null)
		{
			int index = playerList.indexOf(prevPd, true);
			Array<Player> temp = new Array<>();

			temp.add(prevPd);

			for (int i = index; i > -1; i--)
			{
				Player pd = playerList.get(i);

				if (pd.state == Player.State.PLAY)
					temp.add(pd);
			}

			for (int i = playerList.size - 1; i > index; i--)
			{
				Player pd = playerList.get(i);

				if (pd.state == Player.State.PLAY)
					temp.add(pd);
			}

			PhomCard last;

			Player addedPlayer = temp.get(0);

			PhomPlayerExtra addedExtra = (PhomPlayerExtra) addedPlayer.getExtras();
			PhomPlayerExtra removedExtra;

			Player removedPlayer;

			for (int i = 1; i < temp.size; i++)
			{
				removedPlayer = temp.get(i);
				removedExtra = (PhomPlayerExtra) removedPlayer.getExtras();

				if (removedExtra.turnedCardList.size() > addedExtra.turnedCardList.size())
				{
					last = removedExtra.turnedCardList.get(removedExtra.turnedCardList.size() - 1);

					removedExtra.turnedCardList.remove(last);
					addedExtra.turnedCardList.add(last);

					screen.rebalanceTurnedCardList(addedPlayer.id, removedPlayer.id);

					addedExtra = removedExtra;
					addedPlayer = removedPlayer;
				}
			}
		}
	}

	/**
	 * Adds the sent card to the target phom by index and sorts that phom. On the local player's
	 * turn, the matching hand card and map key are also removed by serverValue.
	 */
	private void excuteGuiBai (final GuiBaiResponse response)
	{
		Player pd = getPlayer(response.receivePlayerId, playerList);

		if (pd == null)
			return;

		PhomPlayerExtra ed = (PhomPlayerExtra) pd.getExtras();

		if(selfPlayerData != null && currentTurnPlayerId == selfPlayerData.id)
        {
        	PhomPlayerExtra selfextra = (PhomPlayerExtra) selfPlayerData.getExtras();

        	PhomCard cd, selfCard = null;

			for(int i = 0; i < selfextra.cardOnHandList.size(); i++)
			{
				cd = selfextra.cardOnHandList.get(i);

				if(response.card.serverValue == cd.serverValue)
				{
					selfCard = cd;
					break;
				}
			}

			if(selfCard != null)
				selfextra.cardOnHandList.remove(selfCard);

			if(maxBaiGuiMap != null && maxBaiGuiMap.size() > 0)
			{
				Iterator<PhomCard> iterator = maxBaiGuiMap.keySet().iterator();

				PhomCard key = null;

				while(iterator.hasNext())
				{
					cd = iterator.next();

					if(cd.serverValue == response.card.serverValue)
					{
						key = cd;
						break;
					}
				}

				if(key != null)
					maxBaiGuiMap.remove(key);

				// The send button stays visible while cards remain to send.
				if(maxBaiGuiMap.size() > 0)
					((PhomScreen)screen).guiBaiBtn.setVisible(true);
			}
        }

		// response.phomId is an index into the receiver's phomList; excuteHaBai keeps each phom's
		// id equal to its index.
		ed.phomList.get(response.phomId).getCardList().add(response.card);
		PhomLogic.sortPhom(ed.phomList.get(response.phomId).getCardList());

		screen.showGuiBai(response.receivePlayerId, response.phomId, response.card);

		// A null or empty map leaves the local player only the discard; otherwise sending goes on.
		if(selfPlayerData != null && currentTurnPlayerId == selfPlayerData.id)
		{
			if(maxBaiGuiMap == null || maxBaiGuiMap.size() == 0)
				selfStatePlay = SELF_TURN;
			else
				selfStatePlay = SELF_GUI_BAI;

			screen.changeGameFuncBtn();
		}
	}

	/**
	 * Applies a lay by any player: it appends the phom and sets isMom and isTai. For the local
	 * player it updates the hand and moves on to sending or to the next round.
	 */
	private void excuteHaBai (HaBaiResponse response)
	{
		uType = response.uType;

		Player pd = getPlayer(response.haPlayerId, playerList);

		if (pd == null)
			return;

		PhomPlayerExtra ed = (PhomPlayerExtra) pd.getExtras();

		// New phom are appended and every phom is renumbered 0, 1, 2, and so on, so ids stay equal
		// to list indexes for later GuiBaiResponse lookups.
		ed.phomList.addAll(response.cardList);

		int i = 0;

		for (PhomObj obj : ed.phomList)
		{
			obj.setPlayerId(pd.id);
			obj.setId(i);
			i++;
		}

		// A player whose phomList is still empty after this response is isMom.
		if(ed.phomList.size() == 0)
			ed.isMom = true;
		else
			ed.isMom = false;

		// A second lay by the same player marks isTai.
		if(ed.isHaPhom)
			ed.isTai = true;

		ed.isHaPhom = true;

		// For the local player, each laid card removes one hand card with the same serverValue,
		// and those cards also leave takenCardList. For other players, laid cards that match a
		// taken card are flagged isTakenCard for display.
		if(pd.id == Tracker.getInstance().self.id)
        {
        	PhomCard cd;
			PhomCard sc;

        	ArrayList<PhomCard> removed = new ArrayList<>();

        	for(PhomObj obj1 : response.cardList)
			{
				for (PhomCard ca : obj1.getCardList())
				{
					for (Iterator<PhomCard> iter = ed.cardOnHandList.iterator(); iter.hasNext(); )
					{
						sc = iter.next();

						if (ca.serverValue == sc.serverValue)
						{
							SmartLogger.getInstance().info(this, "Ha phom card : " + ca.serverValue + " compare to card on hand: " + sc.serverValue);
							removed.add(sc);
							break;
						}
					}
				}
			}

			ed.cardOnHandList.removeAll(removed);
			Util.printCardList(ed.cardOnHandList);

			for(Iterator<PhomCard> iter = removed.iterator(); iter.hasNext(); )
			{
				cd = iter.next();

				for(Iterator<PhomCard> iterator = ed.takenCardList.iterator(); iterator.hasNext(); )
				{
					PhomCard taken = iterator.next();

					if(cd.serverValue == taken.serverValue)
						iterator.remove();
				}
			}
        }
        else
        {
        	for(PhomCard taken : ed.takenCardList)
			{
				for(PhomObj obj : ed.phomList)
				{
					for (PhomCard cd : obj.getCardList())
					{
						if (taken.serverValue == cd.serverValue)
						{
							cd.isTakenCard = true;
							break;
						}
					}
				}
			}
        }

		((PhomScreen)screen).showHaBai(pd, response.cardList, true);

		// uType 0 with phom laid moves on to sending cards; a U or an isMom lay returns the player
		// to the new round controls.
		if(pd.id == Tracker.getInstance().self.id)
		{
			if(response.uType == 0 && ed.isMom == false)
			{
				findBaiGui();

				if(maxBaiGuiMap != null)
					selfStatePlay = SELF_GUI_BAI;
				else
					selfStatePlay = SELF_TURN;

				screen.showGuiBaiOrFinalTurn();
			}
			else
			{
				selfStatePlay = SELF_TURN;
				screen.showGameFuncInNewRound();
			}
		}

		if(response.haPlayerId == Tracker.getInstance().self.id)
		{
			PhomPlayerExtra edm = (PhomPlayerExtra) pd.getExtras();

			// When the local player is isMom and the count of players with four turned cards
			// equals the seat count minus one, the last hand card is discarded automatically.
			// Example: four seats with three players at four turned cards make lastHit 3, which
			// equals 4 − 1.
			if (edm.isMom)
			{
				int lastHit = 0;

				for (Player player : playerList)
				{
					if (((PhomPlayerExtra) player.getExtras()).turnedCardList.size() == 4)
						lastHit++;
				}

				if (lastHit == playerList.size - 1)
				{
					TurnCardRequest req = new TurnCardRequest(Tracker.getInstance().zone.currentTable.tableId, edm.cardOnHandList.get(edm.cardOnHandList.size() - 1));
					SocketController.getInstance().send(req);
				}
			}
		}
	}

	/**
	 * Moves the previous player's last turned card into the current player's taken list, and into
	 * the hand when the current player is local. Nothing happens when either player is missing or
	 * the previous player has no turned card.
	 */
	private void excuteAnBai (AnBaiResponse response)
	{
		Player prevPd = getPlayer(prevTurnPlayerId, playerList);
		Player curPd = getPlayer(currentTurnPlayerId, playerList);

		if (prevPd == null || curPd == null)
			return;

		PhomPlayerExtra prevEd = (PhomPlayerExtra) prevPd.getExtras();
		PhomPlayerExtra curEd = (PhomPlayerExtra) curPd.getExtras();

		// A player without an extra gets a freshly initialized one before its lists are touched.
		if (prevEd == null)
		{
			prevEd = new PhomPlayerExtra();
			prevEd.initData();
			prevPd.setExtras(prevEd);
		}

		if (curEd == null)
		{
			curEd = new PhomPlayerExtra();
			curEd.initData();
			curPd.setExtras(curEd);
		}

		if (prevEd.turnedCardList.size() < 1)
			return;

		PhomCard eatenCard = prevEd.turnedCardList.get(prevEd.turnedCardList.size() - 1);
		prevEd.turnedCardList.remove(eatenCard);

		curEd.takenCardList.add(eatenCard);
		// takenCardCount feeds checkU in findPhomList.
		curEd.takenCardCount++;

		if(currentTurnPlayerId == Tracker.getInstance().self.id)
        {
            curEd.cardOnHandList.add(eatenCard);
        }

		eatenCard.isTakenCard = true;

		// Money from the eat is shown only when it isChot or the table isAn; otherwise both
		// amounts stay 0.
		long win = 0, lose = 0;

		if (response.isChot == false && isAn == false)
		{
			//Nothing
		}
		else
		{
			win = response.winMoney;
			lose = response.lostMoney;
		}

		screen.showAnBai(response.isChot, win, lose);
		// The rebalance runs after the card has left the previous player's turned list.
		rebalanceTurnedCardListIfNeeded();

		// More than two turned cards makes this a forced lay. Example: 3 turned cards give true.
		// checkSelfState reads this flag.
		curEd.needHaPhom = curEd.turnedCardList.size() > 2;

		checkSelfState(curEd, curPd);

		if(uData == null)  //Sau khi lượt ù được tắt, đổi lại chức năng của nút btn
			screen.changeGameFuncBtn();
	}

	/**
	 * Applies a draw to the current player. needHaPhom comes from the response, a non-null card
	 * joins the hand, and leftCard drops by one either way.
	 */
	private void excuteBocBai (BocBaiResponse response)
	{
		Player pd = getPlayer(currentTurnPlayerId, playerList);

		if (pd == null)
			return;

		PhomPlayerExtra ed = (PhomPlayerExtra) pd.getExtras();

		if (ed == null)
		{
			ed = new PhomPlayerExtra();
			ed.initData();
			pd.setExtras(ed);
		}

		ed.needHaPhom = response.isHaBai;

		if (response.card != null)
			ed.cardOnHandList.add(response.card);

		leftCard--;

		// For the local player, more than two turned cards forces a lay whatever the response
		// says.
		if (selfPlayerData != null && pd.id == selfPlayerData.id && ed.turnedCardList.size() > 2)
			ed.needHaPhom = true;

		screen.showBocBai();

		if (selfPlayerData != null && pd.id == selfPlayerData.id)
			checkSelfState(ed, pd);

		if(uData == null)  //Sau khi lượt ù được tắt, đổi lại chức năng của nút btn
			screen.changeGameFuncBtn();
	}

	private void excuteTurnCard (TurnCardResponse response)
	{
		// The player who held the turn becomes the previous player, and the card joins its turned
		// list before the turn passes to nextPlayerId.
		prevTurnPlayerId = currentTurnPlayerId;

		Player pd = getPlayer(prevTurnPlayerId, playerList);

		if (pd == null)
			return;

		PhomPlayerExtra extras = (PhomPlayerExtra) pd.getExtras();
		extras.turnedCardList.add(response.card);

		if(prevTurnPlayerId == Tracker.getInstance().self.id)
		{
			// A local discard removes the first hand card with the same serverValue.
			PhomCard removecard = null;

			for (PhomCard cd : extras.cardOnHandList)
			{
				if (response.card.serverValue == cd.serverValue)
				{
					removecard = cd;
					break;
				}
			}

			extras.cardOnHandList.remove(removecard);
			screen.showGameFuncInWaitTurn();
		}

		currentTurnPlayerId = response.nextPlayerId;

		// This local isAn hides the table field of the same name. It is true only when the local
		// player is next and PhomLogic.anBai says the card can be taken.
		boolean isAn = false;

		if (currentTurnPlayerId == Tracker.getInstance().self.id)
		{
			PhomPlayerExtra extra = (PhomPlayerExtra) selfPlayerData.getExtras();
			isAn = PhomLogic.anBai(response.card, extra.cardOnHandList);
		}

		// A local player who discards while laying or sending moves to SELF_END.
		if(selfPlayerData != null && prevTurnPlayerId == selfPlayerData.id && (selfStatePlay == SELF_HA_PHOM || selfStatePlay == SELF_GUI_BAI))
			selfStatePlay = SELF_END;

		screen.showTurn(isAn);
	}

	/**
	 * Sets the first player, loads the dealt hand and resets leftCard. Example: 4 players give 52
	 * − 4 × 9 − 1 = 15 cards left.
	 */
	private void excuteGetPocker (GetPockerResponse r)
	{
		if (r.statusCode)
		{
			currentTurnPlayerId = r.beginPlayerId;
			// SELF_TURN is set even when another player begins, so card presses then raise one
			// card at a time.
			selfStatePlay = SELF_TURN;

			prepareForPlaying();

			if (selfPlayerData != null && r.selfCardList != null && r.selfCardList.size() > 0)
			{
				PhomPlayerExtra sed = (PhomPlayerExtra) selfPlayerData.getExtras();

				sed.cardOnHandList.clear();
				sed.cardOnHandList.addAll(r.selfCardList);
			}

			leftCard = 52 - playerList.size * 9 - 1;

			screen.showGetPocker();
		}
		else
			ToastView.text(r.error).duration(2).show(((PhomScreen)screen).stage);
	}

	/**
	 * Maps the server duty code to a display name and multiDuty: codes 1 to 6 give 2, 7 gives 3,
	 * and 8 and 9 give 4. Any other code keeps the previous name and multiplier.
	 */
	private void setDutyType (int dutyType)
	{
		this.dutyType = dutyType;

		switch (this.dutyType)
		{
			case 1:
				dutyName = "WIN";
				multiDuty = 2;
				break;
			case 2:
				dutyName = "GỬI 1 CÂY";
				multiDuty = 2;
				break;
			case 3:
				dutyName = "GỬI 2 CÂY";
				multiDuty = 2;
				break;
			case 4:
				dutyName = "GỬI 3 CÂY";
				multiDuty = 2;
				break;
			case 5:
				dutyName = "PHỎM AAA";
				multiDuty = 2;
				break;
			case 6:
				dutyName = "PHỎM ABC";
				multiDuty = 2;
				break;
			case 7:
				dutyName = "PHỎM ABCD";
				multiDuty = 3;
				break;
			case 8:
				dutyName = "PHỎM AAAA";
				multiDuty = 4;
				break;
			case 9:
				dutyName = "PHỎM ABCDE";
				multiDuty = 4;
				break;
		}
	}

	@Override
	public void cardSpritePressed (ICardSprite cardSprite)
	{
		// Runs later on the render thread. The sprite's click flag is only read here: a clicked
		// sprite is lifted 10 units above its origin, and an unclicked one goes back to it.
		Gdx.app.postRunnable(new Runnable()
		{
            @Override
            public void run ()
            {
            	Player self = Tracker.findSelf(holderList);

                if(self != null)
                {
                	PhomPlayerExtra extra = (PhomPlayerExtra) self.getExtras();

					// In SELF_TURN every other hand sprite is unclicked, so at most one card is
					// raised for the discard.
					if (selfStatePlay == SELF_TURN)
                	{
                		PhomCardSprite cs;

                		Iterator<PhomCardSprite> iterator = extra.cardSpriteOnHandList.iterator();

                		while (iterator.hasNext())
						{
							cs = iterator.next();

							if (cs != cardSprite)
							{
								cs.setClick(false);
								cs.setyOrigin(cs.getyOrigin());
							}
						}

						cs = (PhomCardSprite) cardSprite;

						if (cs.isClick())
							cs.setY(cs.getyOrigin() + 10);
						else
							cs.setY(cs.getyOrigin());
					}
					else if(selfStatePlay == SELF_HA_PHOM)
					{
	                	// While laying or sending, several cards can stay raised together; other
	                	// states ignore presses.
	                	PhomCardSprite cs = (PhomCardSprite) cardSprite;

						if (cs.isClick())
							cs.setY(cs.getyOrigin() + 10);
						else
							cs.setY(cs.getyOrigin());
					}
					else if(selfStatePlay == SELF_GUI_BAI)
					{
						PhomCardSprite cs = (PhomCardSprite) cardSprite;

						if (cs.isClick())
							cs.setY(cs.getyOrigin() + 10);
						else
							cs.setY(cs.getyOrigin());
					}
                }
            }
        });
	}

	public void funcBtnPressed (Actor btn)
	{
		// Chooses the action by the identity of the pressed button; nothing happens without a
		// local player in playerList.
		Player selfData = Tracker.findSelf(playerList);

		if(selfData == null)
			return;

		PhomPlayerExtra sed = (PhomPlayerExtra) selfData.getExtras();

		if (btn == ((PhomScreen)screen).sortBtn)
		{
			SoundManager.getInstance().phomSfx.playSortCard();

            // The hand is re-sorted around the freshly found phom, with input disabled during the
            // rebuild; in SELF_HA_PHOM the phom cards are shown again.
            screen.disableSelfCardList();

			findPhomList();

			sed.cardOnHandList = PhomLogic.sort(sed.cardOnHandList, maxPhomList);
			screen.showSortCardList();

            if(selfStatePlay == SELF_HA_PHOM)
                screen.showHaPhomCardIfNeed();
		}
		else if(btn == ((PhomScreen)screen).fightBtn)
		{
			PhomCardSprite cs = null, c;

			Player selfSprite = Tracker.findSelf(holderList);

			if (selfSprite != null)
			{
				PhomPlayerExtra ses = (PhomPlayerExtra) selfSprite.getExtras();

				// Exactly one raised card is allowed; more than one, or none, shows a message and
				// sends nothing.
				int count = 0;

				for (Iterator<PhomCardSprite> iterator = ses.cardSpriteOnHandList.iterator(); iterator.hasNext(); )
				{
					c = iterator.next();

					if (c.isClick())
					{
						cs = c;
						count++;
					}
				}

				if (count > 1)
				{
					ToastView.text("Bài đánh không hợp lệ").duration(2).show(((PhomScreen)screen).stage);
					return;
				}

				if (cs == null)
				{
					ToastView.text("Chưa chọn bài đánh").duration(2).show(((PhomScreen) screen).stage);
					return;
				}

				// The card is sent only if PhomLogic.delete accepts it against the hand.
				if(PhomLogic.delete(cs.getData(), sed.cardOnHandList))
				{
					TurnCardRequest req = new TurnCardRequest(Tracker.getInstance().zone.currentTable.tableId, cs.getData());
					SocketController.getInstance().send(req);

					screen.showGameFuncInWaitTurn();
				}
				else
					ToastView.text("Bài đánh không hợp lệ").duration(2).show(((PhomScreen) screen).stage);
			}
		}
		else if(btn == ((PhomScreen)screen).haPhomBtn)
		{
			// The raised cards must include every taken card, and all of them must be used by the
			// phom that PhomLogic.findPhom builds from them.
			ArrayList<PhomCard> fighted = new ArrayList<>();

			PhomCard cd;

			Player selfSprite = Tracker.findSelf(holderList);

			if (selfSprite != null)
			{
				PhomPlayerExtra ses = (PhomPlayerExtra) selfSprite.getExtras();

				for (PhomCardSprite c : ses.cardSpriteOnHandList)
				{
					if (c.isClick())
						fighted.add(c.getData());
				}

				if (fighted == null || fighted.size() == 0)
				{
					ToastView.text("Chưa chọn phỏm để hạ").duration(2).show(((PhomScreen) screen).stage);
					return;
				}

				for (Iterator<PhomCard> iterator = sed.takenCardList.iterator(); iterator.hasNext(); )
				{
					cd = iterator.next();

					if (fighted.contains(cd) == false)
					{
						ToastView.text("Phỏm hạ phải chứa quân bài đã ăn").duration(2).show(((PhomScreen) screen).stage);
						return;
					}
				}

				userPhomList = PhomLogic.findPhom(fighted);

				if (userPhomList == null)
				{
					ToastView.text("Phỏm không hợp lệ").duration(2).show(((PhomScreen) screen).stage);
					return;
				}

				// Example: with five raised cards and phom covering only four, count is 4 < 5 and
				// the lay is refused.
				int count = 0;

				for(PhomObj obj : userPhomList)
					count += obj.getCardList().size();

				if(count < fighted.size())
				{
					ToastView.text("Phỏm không hợp lệ").duration(2).show(((PhomScreen) screen).stage);
					return;
				}

				((PhomScreen)screen).haPhomBtn.setVisible(false);

				HaPhomRequest req = new HaPhomRequest(Tracker.getInstance().zone.currentTable.tableId, userPhomList, null, UData.U_TYPE.KHONG_U);
				SocketController.getInstance().send(req);
			}
		}
		else if(btn == ((PhomScreen)screen).UuuBtn)
		{
			// checkU runs again on the current hand instead of reusing uData, and the request
			// carries the whole maxPhomList.
			PhomPlayerExtra extra = (PhomPlayerExtra) selfPlayerData.getExtras();
			UData udt = PhomLogic.checkU(maxPhomList, extra.cardOnHandList, extra.phomList, extra.takenCardCount);

			HaPhomRequest req = new HaPhomRequest(Tracker.getInstance().zone.currentTable.tableId, maxPhomList, udt.getCard(), udt.getUType());
			SocketController.getInstance().send(req);
		}
		else if(btn == ((PhomScreen)screen).guiBaiBtn)
		{
			// Works only in SELF_GUI_BAI. Each raised card must be a key found by findBaiGui, and
			// the whole set must pass isValidGui before sendBaiGui sends it.
			if(selfStatePlay != SELF_GUI_BAI)
				return;

			ArrayList<PhomCard> fighted = new ArrayList<>();

			PhomCard cd;

			Player selfSprite = Tracker.findSelf(holderList);

			if (selfSprite != null)
			{
				PhomPlayerExtra extras = (PhomPlayerExtra) selfSprite.getExtras();

				for (PhomCardSprite c : extras.cardSpriteOnHandList)
				{
					if (c.isClick())
						fighted.add(c.getData());
				}

				if (fighted.size() == 0)
				{
					ToastView.text("Chưa chọn bài gửi").duration(2).show(((PhomScreen) screen).stage);
					return;
				}

				for (Iterator<PhomCard> iterator = fighted.iterator(); iterator.hasNext(); )
				{
					cd = iterator.next();

					if (maxGuiList.contains(cd) == false)
					{
						ToastView.text("Bài gửi không hợp lệ").duration(2).show(((PhomScreen) screen).stage);
						return;
					}
				}

				userGuiList.clear();
				userGuiList.addAll(fighted);

				if(isValidGui())
				{
					sendBaiGui();

					screen.showGameFuncInWaitTurn();
					((PhomScreen)screen).guiBaiBtn.setVisible(true);
				}
				else
				{
					// A rejected set clears userGuiList so it is not reused.
					userGuiList.clear();
					ToastView.text("Bài gửi không hợp lệ").duration(2).show(((PhomScreen) screen).stage);
				}
			}
		}
	}

	/**
	 * Runs PhomLogic.guiBai on just the selected cards against every laid phom of the players in
	 * play. The set is valid only when the returned map is non-empty and all its keys are in
	 * userGuiList.
	 */
	private boolean isValidGui () //Kiểm tra bài gửi có hợp lệ không
	{
		List<PhomObj> phomList = new ArrayList<>();

		for(Player p : playerList)
		{
			if(p.state == Player.State.PLAY)
			{
				PhomPlayerExtra e = (PhomPlayerExtra) p.getExtras();

				if(e.phomList != null && e.phomList.size() > 0)
				{
					SmartLogger.getInstance().info(this, "Phom of player: " + p.name + " number of phom: " + e.phomList.size());
					phomList.addAll(e.phomList);

					for(PhomObj obj : e.phomList)
					{
						Util.printCardList(obj.getCardList());
					}
				}
			}
		}

		Map<PhomCard, LongArray> verifyMap = PhomLogic.guiBai(phomList, userGuiList);

		if(verifyMap == null || verifyMap.size() == 0)
			return false;

		boolean isValid = true;

		for (PhomCard key : verifyMap.keySet())
		{
			if (userGuiList.contains(key) == false)
			{
				isValid = false;
				break;
			}
		}

		if (isValid)
			return true;

		return false;
	}

	private void sendBaiGui ()
	{
		// Targets come from maxBaiGuiMap, so every selected card must be one of its keys.
		Map<PhomCard, LongArray> userGuiBaiMap = new HashMap<>();

        for (PhomCard p : userGuiList)
            userGuiBaiMap.put(p, maxBaiGuiMap.get(p));

		Array<PhomCard> orderBaiGuiList = new Array<>();
		Map<PhomCard, PhomCard> cardPairMap = new LinkedHashMap<>();
		Array<PhomCard> cardInPairList = new Array<>();

		PhomCard first, second, cardInPair;
		LongArray firstVale, secondValue;

        int t = userGuiList.size();

        for (int i = 0; i < t; i++)
        {
            first = userGuiList.get(i);
            firstVale = userGuiBaiMap.get(first);

            // A card already used as the second card of an earlier pair gets no entry of its own.
            // Every other card starts with a PhomCard(-1) placeholder that marks it as unpaired.
            if (cardInPairList.size > 0)
            {
                boolean isAdded = true;

                for (Iterator<PhomCard> iterator = cardInPairList.iterator(); iterator.hasNext(); )
                {
                    cardInPair = iterator.next();

                    if (cardInPair == first)
                    {
                        isAdded = false;
                        break;
                    }
                }

                if (isAdded)
                    cardPairMap.put(first, new PhomCard(-1));
            }
            else
                cardPairMap.put(first, new PhomCard(-1));

            for (int j = i + 1; j < t; j++)
            {
                second = userGuiList.get(j);
                secondValue = userGuiBaiMap.get(second);

                // Two cards pair when they share the target player and phom index, differ by one
                // rank, and neither is paired yet. Putting a value under an existing key keeps
                // that key's place in the LinkedHashMap.
                if (firstVale.get(0) == secondValue.get(0) && (firstVale.get(1) == secondValue.get(1)) && ((first.rank + 1 == second.rank) || (first.rank - 1 == second.rank))
                        && cardInPairList.contains(first, true) == false && cardInPairList.contains(second, true) == false)
                {
                    cardPairMap.put(first, second);

                    cardInPairList.add(first);
                    cardInPairList.add(second);

                    break;
                }
            }
        }

        PhomCard c;

        for(Iterator<PhomCard> iterator = cardPairMap.keySet().iterator(); iterator.hasNext();)
        {
        	c = iterator.next();

        	// Unpaired cards are sent on their own.
        	if(cardPairMap.get(c).serverValue == -1)
        	{
        		orderBaiGuiList.add(c);
        		continue;
			}

			second = cardPairMap.get(c);
        	LongArray valueCard = userGuiBaiMap.get(second);

			Player p = getPlayer(valueCard.get(0), playerList);
        	PhomPlayerExtra e = (PhomPlayerExtra) p.getExtras();

        	PhomObj phom = e.phomList.get((int)valueCard.get(1));

        	// If the first card sits right next to the phom's low or high end it goes first;
        	// otherwise the second card does. Example: for phom 5-6-7 with 9 picked before 8, 9 +
        	// 1 is not 5 and 9 − 1 is not 7, so 8 is sent before 9.
        	if(c.rank + 1 == phom.getMinCard().rank || c.rank - 1 == phom.getMaxCard().rank)
			{
				orderBaiGuiList.add(c);
				orderBaiGuiList.add(second);
			}
        	else
			{
				orderBaiGuiList.add(second);
				orderBaiGuiList.add(c);
			}
		}

		LongArray value;

		// Requests go out in orderBaiGuiList order. The selection order decides the order between
		// different pairs, and the order within a pair is fixed.
		for (PhomCard cd : orderBaiGuiList)
		{
			value = userGuiBaiMap.get(cd);

			GuiBaiRequest req = new GuiBaiRequest(Tracker.getInstance().zone.currentTable.tableId, value.get(0), (int)value.get(1), cd);
			SocketController.getInstance().send(req);
		}
	}

	public void doBocBai ()
	{
		// Only sends the draw request; excuteBocBai applies the drawn card when the reply arrives.
		BocBaiRequest req = new BocBaiRequest(Tracker.getInstance().zone.currentTable.tableId);
		SocketController.getInstance().send(req);
	}
}
