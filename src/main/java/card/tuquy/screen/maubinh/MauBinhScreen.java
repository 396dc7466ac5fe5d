/*
 * Draws and animates the card table for the thirteen-card game and routes its buttons to the
 * controller. onCreate builds the card and effect layers, the buttons, the timer and the status
 * images. The controller then calls one method per game phase: the deal (showGetPocker), sorting
 * (moveSelfCardToSortingPosition, sortSelfCard, showSortDone), one duel per chi (showDuelCard,
 * which calls flipCard and then showResultChi), the sap sequence (showSapHam) and the end
 * (showGameEnd). renderingFromScratch, renderWhenJoin and renderWhenResume rebuild the same views
 * from controller state after a join or a resume. Every method reads shared controller state:
 * holderList (seat sprites), playerList (card data and results, matched by id through getPlayer),
 * chiCount, isStartDuel and state.
 */
package card.tuquy.screen.maubinh;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPImageButton;
import card.tuquy.base.actor.TPTextButton;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.response.maubinh.BaoMauBinhResponse;
import card.tuquy.response.maubinh.JoinTableResponse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class MauBinhScreen extends BaseGameScreen<MauBinhController>{
	/**
	 * Holds the card sprites and in-game buttons; onCreate inserts it under the chat layer.
	 */
	public Group cardLayer;
	/**
	 * Top overlay for the status images, the chi label and the result label.
	 */
	public Group effectLayer;
	
	public DescriptionChiSprite descriptionChiSprite;
	public TimerSprite timerSprite;
	public GuideDialog guideDialog;
	public ConfirmDialog baobinhDialog;
	
	public TPTextButton baobinhBtn;
	public TPTextButton testSochiBtn;
	public TPImageButton guideBtn;
	public TPTextButton doneBtn;
	public TPTextButton sortBtn;
	
	
	/**
	 * Set to true once the self cards have been laid out in the small done rows; showDuelCard
	 * reads it on the first chi so the cards are not moved twice.
	 */
	public boolean isSelfCardAtDone = false;
	public Image bigStandImg;
	public Image binhLungImg;
	
	public Image waitPlayerSortingImg;
	public Image waitNextGameImg;
	/**
	 * Thirteen target positions for the self cards while sorting; index i is where card i of the
	 * current order goes, and the first entry also anchors the big stand image and the binh lung
	 * label.
	 */
	public Array<Vector2> sortingCardPositionList;
	
	public Image resultImg;
	public Image chiImg;
	
	/**
	 * Scratch field that several methods reuse for the extras of whichever seat they are
	 * processing, so its value is only meaningful inside the current call.
	 */
	MBPlayerExtra es;
	
	public static final String HUY_BAO_BINH = "Huỷ báo";
	public static final String RE_SORT = "Xếp lại";
	public static final String SORT_DONE = "Xếp xong";
	
	Random rand = new Random();
	/**
	 * The three sap delay actions are kept so that clearSoAction can remove any that have not
	 * fired yet.
	 */
	public DelayAction soSapHamAction;
	public DelayAction soThangSapLangAction;
	public DelayAction soThuaSapLangAction;
	
	ResultChiLabel resultChiLb;
	
	public MauBinhScreen(IController controller) {
		super(controller);
	}
	@Override
	protected void onCreate() {
		super.onCreate();
		cardLayer = new Group();
		// With transform off, the group skips its own matrix and its children draw straight in
		// stage coordinates.
		cardLayer.setTransform(false);
		// Inserted before chatLayer so the chat draws over the cards.
		commonLayer.addActorBefore(chatLayer, cardLayer);
		
		effectLayer = new Group();
		effectLayer.setTransform(false);
		commonLayer.addActor(effectLayer);
		
		bigStandImg = new Image(AssetHelper.getInstance().cardAss.standBigTR);
		bigStandImg.setSize(178,117);
		bigStandImg.setVisible(false);
		
		binhLungImg = new Image(AssetHelper.getInstance().cardAss.binhLungTR);
		binhLungImg.setSize(65,15);
		cardLayer.addActor(binhLungImg);
		binhLungImg.setVisible(false);

		// The button is built with the done label and then relabelled; it stays hidden until
		// showBigStandImg reveals it during sorting.
		baobinhBtn = new TPTextButton("Xếp xong", AssetHelper.getInstance().commonAss.inGameBtnTBS);
		baobinhBtn.setSize(50, 26);
		baobinhBtn.setText("Báo binh");
		cardLayer.addActor(baobinhBtn);
		baobinhBtn.setVisible(false);
		baobinhBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				controller.baobinhBtnPressed();
			}
		});
		
		descriptionChiSprite = new DescriptionChiSprite();
		playerLayer.addActor(descriptionChiSprite);
		descriptionChiSprite.setPosition(2,2);
		descriptionChiSprite.clearText();
		
		guideBtn = new TPImageButton(AssetHelper.getInstance().cardAss.maubinhGuideTR);
		guideBtn.setSize(29,29);
		// Placed just above the chi description sprite, 6 units lower than its top edge.
		guideBtn.setPosition(0,descriptionChiSprite.getTop() - 6);
		cardLayer.addActor(guideBtn);
		guideBtn.setPressEffect(TPImageButton.PressEffect.FADE);
		guideBtn.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				showGuideDialog();
			}
			
		});
		
		doneBtn = new TPTextButton("Xếp xong", AssetHelper.getInstance().commonAss.inGameBtnTBS);
		doneBtn.setSize(50, 26);
		// Right-aligned with a 3-unit margin at the bottom edge; sortBtn and baobinhBtn take their
		// x from this button.
		doneBtn.setPosition( ResolutionHelper.getVirtualWidth() - doneBtn.getWidth() - 3 , 0);
		playerLayer.addActor(doneBtn);
		doneBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				controller.doneBtnPressed();
			}
		});
		doneBtn.setVisible(false);
		
		sortBtn = new TPTextButton("Xếp xong", AssetHelper.getInstance().commonAss.inGameBtnTBS);
		sortBtn.setSize(50, 26);
		// Stacked directly on top of the done button.
		sortBtn.setPosition(doneBtn.getX(), doneBtn.getTop());
		playerLayer.addActor(sortBtn);
		sortBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				controller.sortBtnPressed();
			}
		});
		sortBtn.setVisible(false);
		
		timerSprite = new TimerSprite();
		timerSprite.setPosition( ResolutionHelper.getVirtualWidth()/2 , 150, Align.center);
		cardLayer.addActor(timerSprite);
		timerSprite.setVisible(false);
		// The controller listens for timer events such as expiry.
		timerSprite.setListener(controller);
		
		waitPlayerSortingImg = new Image(AssetHelper.getInstance().cardAss.waitPlayerSortingBinhTR);
		waitPlayerSortingImg.setSize(185, 15);
		waitPlayerSortingImg.setPosition( ResolutionHelper.getVirtualWidth()/2 , 120, Align.center);
		effectLayer.addActor(waitPlayerSortingImg);
		
		waitNextGameImg = new Image(AssetHelper.getInstance().cardAss.waitNextGameTR);
		waitNextGameImg.setSize(105, 15);
		waitNextGameImg.setPosition( ResolutionHelper.getVirtualWidth()/2 - waitNextGameImg.getWidth()/2, 60);
		effectLayer.addActor(waitNextGameImg);
		waitNextGameImg.setVisible(false);
		
		waitPlayerSortingImg.setVisible(false);
		// Endless pulse: fade to transparent over 0.8s, then back to opaque over 0.6s, a 1.4s
		// cycle that runs even while the image is hidden.
		waitPlayerSortingImg.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 0.8f,Interpolation.sineIn),
				Actions.alpha(1, 0.6f,Interpolation.sineOut))));
		waitNextGameImg.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 0.8f,Interpolation.sineIn),
				Actions.alpha(1, 0.6f,Interpolation.sineOut))));
		
		
		resultImg = new Image(AssetHelper.getInstance().cardAss.resultTextTR);
		resultImg.setSize(63, 18);
		resultImg.setPosition( ResolutionHelper.getVirtualWidth()/2 , 130, Align.center);
		resultImg.setVisible(false);
		resultImg.setOrigin(Align.center);
		
		chiImg = new Image();
		chiImg.setSize(40, 14);
		effectLayer.addActor(chiImg);
		chiImg.setVisible(false);
		// Centred 8 units below the bottom edge of the result image: 130 - 18/2 - 8 = 113.
		chiImg.setPosition( ResolutionHelper.getVirtualWidth()/2 , 130- resultImg.getHeight()/2 - 8, Align.center);
		chiImg.setOrigin(Align.center);

		// Added after chiImg so the result label draws on top of the chi label.
		effectLayer.addActor(resultImg);
	}
	
	@Override
	public void hide() {
		super.hide();
		// The guide dialog is created lazily, so it may not exist yet.
		if(guideDialog != null){
			guideDialog.remove();
		}
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		
	}
	
	/**
	 * Places the four seats at fixed coordinates and sizes each stand image by seat side; it
	 * indexes holderList 0 to 3, so it needs at least four holders.
	 */
	private void testElementDisplayer(){
		controller.holderList.get(0).getPlayerSprite().setPosition(ResolutionHelper.getVirtualWidth() /2 - 52 - 10, 3);
		controller.holderList.get(1).getPlayerSprite().setPosition(ResolutionHelper.getVirtualWidth()  - 35 - 5, 58);
		controller.holderList.get(2).getPlayerSprite().setPosition(ResolutionHelper.getVirtualWidth() /2 + 17 + 10, 184);
		controller.holderList.get(3).getPlayerSprite().setPosition(5, 130);
		for(Player ps : controller.holderList){
			ps.getExtras().updatePosition();
			es = (MBPlayerExtra) ps.getExtras();
			switch(ps.location){
			case BOTTOM:
				es.standImg.setSize(140,90);
				break;
			case RIGHT:
				es.standImg.setSize(80,130);
				break;
			case TOP:
				es.standImg.setSize(130,80);
				break;
			case LEFT:
				es.standImg.setSize(80,130);
				break;
				
			}
		}
	}
	
	@Override
	public boolean renderingFromScratch(){
		// Rebuilds the whole table from controller state only when the base class reports a full
		// redraw, and always returns true. The duel branch runs when isStartDuel is set; otherwise
		// the sorting branch restarts the timer and re-lays the cards.
		if(super.renderingFromScratch()){
			if(controller.isStartDuel){
				hideElementInSortingState();
				//duel state
				if(controller.selfPlayerData != null){
					if(controller.selfPlayerData.state == Player.State.PLAY){
						showChiTxt();
						showResultTxt(1);
						
						//show result for all player
						Player ps = controller.holderList.first();
						MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
						es.updatePosition();
						int i =0;
						Gdx.app.log("Minh", "\n");
						// Restores all 13 self cards face up and dims every card outside the chi
						// being compared. For example, chiCount 2 dims indices 0 to 4 and 10 to
						// 12, leaving 5 to 9 bright.
						for(i=0; i<13;i++){
							es.cardSpriteList.get(i).setData(controller.selfExtraData.cardDataList.get(i));
							es.cardSpriteList.get(i).show();
							es.cardSpriteList.get(i).setVisible(true);
							es.cardSpriteList.get(i).setScale(1);
							
							switch(controller.chiCount){
							case 1: {
								if(i > 4){
									es.cardSpriteList.get(i).dim();
								}
								break;
							}
							case 2:{
								if(i < 5 || i > 9){
									es.cardSpriteList.get(i).dim();
								}
								break;
							}
							case 3: {
								if(i < 10){
									es.cardSpriteList.get(i).dim();
								}
								break;
							}
								
							}
							
						}
						
						for( i =0; i<controller.playerList.size; i++){
							Player pd = controller.playerList.get(i);
							if(pd.state == Player.State.PLAY && pd.id != controller.selfPlayerData.id){
								Player ps1 = controller.getPlayer(pd.id, controller.holderList);
								if(ps1 != null){
									MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
									MBPlayerExtra es1 = (MBPlayerExtra) ps1.getExtras();
									// caseType 0 means a normal hand; -1 shows BINH_LUNG; any
									// positive value is resolved through controller.getCase and
									// also lights the special mark on the player sprite.
									if(ed.caseType != 0 ){
										//has special
										es1.showSpecialCase(ed.caseType == -1 ? SpecialCase.BINH_LUNG :  controller.getCase(ed.caseType), ed.cardDataList);
										if( ed.caseType > 0) ps1.getPlayerSprite().showSpecial(true);
									}else if( ed.cardDataList.size > 0){
										int j=0;
										for(j=0; j< ed.cardDataList.size; j++){
											es1.cardSpriteList.get(j).setVisible(true);
										}
										for(j=0; j< ed.cardDataList.size; j++){
											es1.cardSpriteList.get(j).setData(ed.cardDataList.get(j));
											es1.cardSpriteList.get(j).show();
											es1.cardSpriteList.get(j).setVisible(true);
											es1.cardSpriteList.get(j).setScale(1);
										}
									}
								}
							}
						}
						
						// Once the hands are restored, each normal hand gets its summed chi
						// result.
						showFinalResultChiForAllPlayer();
					}else{
						// When the self player sat out the round, only a finished game is
						// rendered.
						if(controller.state == BaseGameController.State.RESULT){
							showGameEnd();
						}
					}
				}else{
					//self player is not at the table
					showChiTxt();
					showResultTxt(1);
					if( controller.state == BaseGameController.State.PLAY){
						int i;
						for(i =0; i<controller.playerList.size; i++){
							Player pd = controller.playerList.get(i);
							if(pd.state == Player.State.PLAY ){
								Player ps = controller.getPlayer(pd.id, controller.holderList);
								if(ps != null){
									MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
									MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
									if(ed.caseType != 0 ){
										//has special
										es.showSpecialCase(ed.caseType == -1 ? SpecialCase.BINH_LUNG :  controller.getCase(ed.caseType), ed.cardDataList);
										if( ed.caseType > 0) ps.getPlayerSprite().showSpecial(true);
									}else if( ed.cardDataList.size > 0){
										int j=0;
										for(j=0; j< ed.cardDataList.size; j++){
											es.cardSpriteList.get(j).setData(ed.cardDataList.get(j));
											es.cardSpriteList.get(j).show();
										}
									}
								}
							}
						}
						
						//render chi rank
						for(i =0; i<controller.playerList.size; i++){
							Player pd = controller.playerList.get(i);
							if(pd.state == Player.State.PLAY ){
								Player ps = controller.getPlayer(pd.id, controller.holderList);
								if(ps != null){
									MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
									MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
									// Same summing as showFinalResultChiForAllPlayer: the
									// resultChi values are added and divided by the table's
									// minMoney to get a chi count.
									if(ed.caseType == 0){
										long finalResult = 0;
										for(long id: ed.resultChi.keys()){
											finalResult += ed.resultChi.get(id);
										}
										es.hideMoney(0);
										if( ed.caseType == 0){
											es.showChiResultFinal((int) ( finalResult/Tracker.getInstance().zone.currentTable.minMoney), 0);
										}
									}
								}
							}
						}
					}else{
						if(controller.state == BaseGameController.State.RESULT){
							showGameEnd();
						}
					}
				}
				
			}else{
				//sort state
				timerSprite.setVisible(true);
				// Negative remaining time is clamped to 0 before the timer starts.
				timerSprite.start(controller.remainTime  > 0 ? controller.remainTime : 0);
				doneBtn.setTouchable(Touchable.enabled);
				doneBtn.setText("Xếp xong");
				if(controller.selfPlayerData != null && controller.selfExtraData != null
						&& controller.selfExtraData.cardDataList != null){
					Gdx.app.log("Minh", "startdule");
					// Recomputes the strong card list and the binh lung flag before
					// showSelfBinhLung reads that flag.
					controller.computeStrongCardList(true);
					showSelfBinhLung(controller.isSelfBinhLung);
					// The map from serverValue to sprite is rebuilt so sortSelfCard can find the
					// sprite for each card value in a new order.
					controller.selfCardMap.clear();
					MBPlayerExtra ses = (MBPlayerExtra) controller.holderList.first().getExtras();
					
					for(int i=0; i < 13; i++){
						controller.selfCardMap.put(controller.selfExtraData.cardDataList.get(i).serverValue, ses.cardSpriteList.get(i));
						ses.cardSpriteList.get(i).setData(controller.selfExtraData.cardDataList.get(i));
						ses.cardSpriteList.get(i).setVisible(true);
						ses.cardSpriteList.get(i).show();
					}
					// No animation and not a first show: the done button becomes visible again but
					// the timer keeps its own setup.
					moveSelfCardToSortingPosition(ses.cardSpriteList, false, false);
				}
				
				for(Player pd : controller.playerList){
					// Seats with an id below 1 are skipped, as in the other seat loops.
					if(pd.id < 1) continue;
					if(pd.state == Player.State.PLAY
							&& (controller.selfPlayerData == null || controller.selfPlayerData.id != pd.id)){
						Player ps = controller.getPlayer(pd.id, controller.holderList);
						if(ps != null){
							MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
							MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
							es.showStateSorting(ed.isSortDone);
							es.updatePosition();
							for(CardSprite sprite : es.cardSpriteList){
								sprite.setVisible(true);
							}
						}
					}
				}
			}
			
			// The report button has no use once the duel has started.
			if(controller.isStartDuel){
				baobinhBtn.setVisible(false);
			}
			
		}
		return true;
	}
	
	/**
	 * For each playing seat with a normal hand (caseType 0), sums every resultChi value and shows
	 * that sum divided by minMoney with no delay. For example, entries 300 and -100 with minMoney
	 * 100 show 2. Money indicators are hidden first.
	 */
	private void showFinalResultChiForAllPlayer(){
		int i;
		for(i =0; i<controller.playerList.size; i++){
			Player pd = controller.playerList.get(i);
			if(pd.state == Player.State.PLAY){
				Player ps = controller.getPlayer(pd.id, controller.holderList);
				if(ps != null){
					MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
					MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
					if(ed.caseType == 0){
						long finalResult = 0;
						for(long id: ed.resultChi.keys()){
							finalResult += ed.resultChi.get(id);
						}
						es.hideMoney(0);
						if( ed.caseType == 0){
							es.showChiResultFinal((int) ( finalResult/Tracker.getInstance().zone.currentTable.minMoney), 0);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds the view for a freshly joined table. The first branch runs when the self player has
	 * data, the second when it does not. In each, PLAY shows either sorting backs with the timer
	 * or duel cards, and RESULT goes to showGameEnd.
	 */
	public void renderWhenJoin(JoinTableResponse r){
		if(controller.selfPlayerData != null){
			if(controller.state == BaseGameController.State.PLAY ){
				// A joined player who is still waiting for a round sees the pulsing
				// wait-for-next-game image.
				waitNextGameImg.setVisible(true);
				if(!controller.isStartDuel){
					// sort state
					timerSprite.setVisible(true);
					timerSprite.start(controller.remainTime);
				}
				int i;
				// The self hand is restored face up only if the self player is dealt into this
				// round.
				if(controller.selfPlayerData.state == Player.State.PLAY ){
					//show cards in final result state 
					Player ps = controller.holderList.first();
					MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
					for(i =0; i<13;i++){
						es.cardSpriteList.get(i).setData(controller.selfExtraData.cardDataList.get(i));
						es.cardSpriteList.get(i).show();
						es.cardSpriteList.get(i).setVisible(true);
						es.cardSpriteList.get(i).setScale(1);
					}
				}
				for(i =0; i<controller.playerList.size; i++){
					Player pd = controller.playerList.get(i);
					if(pd.state == Player.State.PLAY && pd.id != controller.selfPlayerData.id){
						Player ps = controller.getPlayer(pd.id, controller.holderList);
						if(ps != null){
							MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
							MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
							if(controller.isStartDuel){
								//show cards in final result state
								if(ed.isBinhLung){
									//show binh lung state
									es.showSpecialCase(SpecialCase.BINH_LUNG, ed.cardDataList);
								}else if(ed.cardDataList.size > 0){
									for(CardSprite cs : es.cardSpriteList){
										cs.setVisible(true);
										cs.showBackCard();
										cs.setScale(1);
									}
									for(int j=0; j< ed.cardDataList.size; j++){
										es.cardSpriteList.get(j).setData(ed.cardDataList.get(j));
										es.cardSpriteList.get(j).show();
									}
								}
							}else{
								//show cards in sorting state
								es.showStateSorting(ed.isSortDone);
								int j= 0;
								for(CardSprite cs : es.cardSpriteList){
									cs.showBackCard();
									cs.setVisible(true);
									cs.setScale(1);
									// Opponent cards use the small 24 x 31.2 size at their
									// sort-done slots while the sort state text shows whether they
									// have finished.
									cs.setSize(24, 31.2f);
									cs.setPosition(es.sortDoneCardPositionList.get(j).x , es.sortDoneCardPositionList.get(j).y);
									j++;
								}
							}
						}
					}
				}
			}else{
				if(controller.state == BaseGameController.State.RESULT){
					showGameEnd();
				}
			}
		}else{
			if(controller.state == BaseGameController.State.PLAY ){
				if(!controller.isStartDuel){
					// sort state
					SmartLogger.getInstance().info(this, "Remain time is " + controller.remainTime);
					timerSprite.setVisible(true);
					timerSprite.start(controller.remainTime);
				}
				// This check repeats the outer null test, and that test has already sent every
				// non-null case to the first branch.
				if(controller.selfPlayerData != null
						&& controller.selfPlayerData.state != Player.State.PLAY ){
					hideBigStandImg();
					doneBtn.setVisible(false);
					waitPlayerSortingImg.setVisible(false);
				}
				
				for(int i =0; i<controller.playerList.size; i++){
					Player pd = controller.playerList.get(i);
					if(pd.state == Player.State.PLAY){
						Player ps = controller.getPlayer(pd.id, controller.holderList);
						if(ps != null){
							MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
							MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
							if(controller.isStartDuel){
								if(ed.isBinhLung){
									//show binh lung state
									es.showSpecialCase(SpecialCase.BINH_LUNG, ed.cardDataList);
								}else if(ed.cardDataList.size > 0){
									for(CardSprite cs : es.cardSpriteList){
										cs.setVisible(true);
										cs.showBackCard();
										cs.setScale(1);
									}
									for(int j=0; j< ed.cardDataList.size; j++){
										es.cardSpriteList.get(j).setData(ed.cardDataList.get(j));
										es.cardSpriteList.get(j).show();
									}
								}
							}else{
								//show cards in sorting state
								es.showStateSorting(ed.isSortDone);
								int j= 0;
								for(CardSprite cs : es.cardSpriteList){
									cs.showBackCard();
									cs.setVisible(true);
									cs.setScale(1);
									cs.setSize(24, 31.2f);
									cs.setPosition(es.sortDoneCardPositionList.get(j).x , es.sortDoneCardPositionList.get(j).y);
									j++;
								}
							}
						}
					}
				}
			}else{
				if(controller.state == BaseGameController.State.RESULT){
					showGameEnd();
				}
			}
		}
		
	}
	
	/**
	 * Restores the part of the round that follows a pause. During a duel it re-shows the current
	 * chi with dimming, special cases and summed results. During sorting it re-lays the self cards
	 * and advances the timer by the time that passed while paused.
	 */
	public void renderRemainPartOfGame(){
		if(controller.isStartDuel){
			// in duel
			hideElementInSortingState();
			showChiTxt();
			showResultTxt(1);
			if(controller.selfPlayerData != null){
				if(controller.state == BaseGameController.State.PLAY ){
					// show cards remain part
					int i;
					// The self hand is restored only when all 13 cards are known.
					if(controller.selfPlayerData.state == Player.State.PLAY && controller.selfExtraData.cardDataList.size == 13 ){
						Player ps = controller.holderList.first();
						MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
						for(i =0; i<13;i++){
							es.cardSpriteList.get(i).setData(controller.selfExtraData.cardDataList.get(i));
							es.cardSpriteList.get(i).show();
							
							switch(controller.chiCount){
							case 1: {
								if(i > 4){
									es.cardSpriteList.get(i).dim();
								}
								break;
							}
							case 2:{
								if(i < 5 || i > 9){
									es.cardSpriteList.get(i).dim();
								}
								break;
							}
							case 3: {
								if(i < 10){
									es.cardSpriteList.get(i).dim();
								}
								break;
							}
							}
						}
					}
					
					for(i =0; i<controller.playerList.size; i++){
						Player pd = controller.playerList.get(i);
						if(pd.state == Player.State.PLAY && pd.id != controller.selfPlayerData.id){
							Player ps = controller.getPlayer(pd.id, controller.holderList);
							if(ps != null){
								MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
								MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
								if(ed.caseType != 0 ){
									//has special
									es.showSpecialCase(ed.caseType == -1 ? SpecialCase.BINH_LUNG :  controller.getCase(ed.caseType), ed.cardDataList);
									if( ed.caseType > 0) ps.getPlayerSprite().showSpecial(true);
								}else if( ed.cardDataList.size > 0){
									for(CardSprite cs : es.cardSpriteList){
										cs.setVisible(true);
										cs.showBackCard();
									}
									
									for(int j=0; j< ed.cardDataList.size; j++){
										es.cardSpriteList.get(j).setData(ed.cardDataList.get(j));
										es.cardSpriteList.get(j).show();
									}
								}
							}
						}
					}
					
					showFinalResultChiForAllPlayer();
				}else{
					if(controller.state == BaseGameController.State.RESULT){
						showGameEnd();
					}
				}
			}else{
				//self player is not at the table
				showChiTxt();
				showResultTxt(1);
				if( controller.state == BaseGameController.State.PLAY){
					int i;
					for(i =0; i<controller.playerList.size; i++){
						Player pd = controller.playerList.get(i);
						if(pd.state == Player.State.PLAY ){
							Player ps = controller.getPlayer(pd.id, controller.holderList);
							if(ps != null){
								MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
								MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
								if(ed.caseType != 0 ){
									//has special
									es.showSpecialCase(ed.caseType == -1 ? SpecialCase.BINH_LUNG :  controller.getCase(ed.caseType), ed.cardDataList);
									if( ed.caseType > 0) ps.getPlayerSprite().showSpecial(true);
								}else if( ed.cardDataList.size > 0){
									for(CardSprite cs : es.cardSpriteList){
										cs.setVisible(true);
										cs.showBackCard();
									}
									for(int j=0; j< ed.cardDataList.size; j++){
										es.cardSpriteList.get(j).setData(ed.cardDataList.get(j));
										es.cardSpriteList.get(j).show();
									}
								}
							}
						}
					}
					
					//show final chi results for all player
					showFinalResultChiForAllPlayer();
				}else{
					if(controller.state == BaseGameController.State.RESULT){
						showGameEnd();
					}
				}
			}
		}else{
			// in sort state
			int timeInterupt = (int) ((System.currentTimeMillis() - controller.timeFromPause) / 1000);
			SmartLogger.getInstance().info(this,"timeFromPause: " + controller.timeFromPause + " timeInterupt: " + timeInterupt);
			timeInterupt = timerSprite.getCurrentTime() - timeInterupt;
			timerSprite.setVisible(true);
			
			if(controller.selfPlayerData != null){
				//show self card in sorting state 
				MBPlayerExtra ses = (MBPlayerExtra) controller.holderList.first().getExtras();
				int i = 0;
				for(Card cd : controller.selfExtraData.cardDataList){
					ses.cardSpriteList.get(i).setData(cd);
					ses.cardSpriteList.get(i).show();
					i++;
				}
				// Treated as a first show, so the timer gets set up again and started before the
				// seek below.
				moveSelfCardToSortingPosition(ses.cardSpriteList, false, true);
			}
			
			//start timer
			timerSprite.seek(timeInterupt <= 0 ? 0 : timeInterupt);
			
			for(Player pd : controller.playerList){
				if(pd.id < 1) continue;
				if(pd.state == Player.State.PLAY
						&& (controller.selfPlayerData == null || controller.selfPlayerData.id != pd.id)){
					Player ps = controller.getPlayer(pd.id, controller.holderList);
					if(ps != null){
						MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
						MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
						es.showStateSorting(ed.isSortDone);
					}
				}
			}
		}
	}
	
	/**
	 * Hides everything that only belongs to sorting: both wait images, the timer (stopped), the
	 * big stand image and the report button.
	 */
	private void hideElementInSortingState(){
		waitNextGameImg.setVisible(false);
		waitPlayerSortingImg.setVisible(false);
		timerSprite.stop();
		timerSprite.setVisible(false);
		hideBigStandImg();
	}
	
	/**
	 *  reset position, stopping all action on actor.
	 *  then will call suitable render when resume event happen 
	 * */
	public void renderWhenResume(){
		// Pending delayed runnables on the common layer are dropped first, so a sequence cut off
		// by the pause cannot fire on top of the rebuilt view.
		commonLayer.clearActions();
		if(controller.state == BaseGameController.State.PLAY){
			// Each seat that has matching player data is reset to a neutral state (no chi labels,
			// money, sort text, win marks, dim, crack or highlight) with backs showing at its
			// sort-done slots. The view is then rebuilt by renderRemainPartOfGame.
			for(Player ps : controller.holderList){
				ps.getExtras().updatePosition();
				Player pd = controller.getPlayer(ps.id, controller.playerList);
				if(pd != null){
					MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
					es.hideChiTypeImg();
					
					//hide money
					es.hideMoney(0);
					es.hideMoneyChi(0);
					
					es.hideStateSorting();
					es.resetWinDuel();
					
					int i =0 ;
					for(CardSprite cs : es.cardSpriteList){
						cs.clearActions();
						cs.resetDim();
						cs.setData(null);
						cs.showBackCard();
						cs.setCrack(false);
						// The self seat uses the larger 28 x 36.4 card size; all other seats use
						// 24 x 31.2.
						if(ps.id == Tracker.getInstance().self.id)
							cs.setSize(28, 36.4f);
						else
							cs.setSize(24, 31.2f);
						
						cs.setPosition(es.sortDoneCardPositionList.get(i).x , es.sortDoneCardPositionList.get(i).y);
						cs.setHightLight(false);
						i++;
						
						if(pd.state == Player.State.PLAY){
							cs.setVisible(true);
						}
					}
					// Passes the seat's card sprites to the controller's addCardListToLayer.
					controller.addCardListToLayer(es.cardSpriteList);
				}
			}
			renderRemainPartOfGame();
		}
	}
	
	
	
	// render from get poker  state
	public void showGetPocker(){
		SmartLogger.getInstance().info(this, "rendering get pocker state");
		SoundManager.getInstance().mauBinhSfx.playDealCardSfx();
		
		countdownStartSprite.setVisible(false);
		descriptionChiSprite.setVisible(true);
		
		
		if(controller.selfPlayerData != null){
			final MBPlayerExtra sed = (MBPlayerExtra) controller.selfPlayerData.getExtras();
			
			// add the remain get pocker animation
			for( Player ps : controller.holderList){
				// The same seat filter is used in many methods here: empty seats (id below 1) and
				// seats not in PLAY are skipped.
				if(ps.id < 1 || ps.state != Player.State.PLAY) continue;
				final MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
				es.updatePosition();
				CardSprite cs;
				float delay=0;
				int i;
				for(i=0;i<13;i++){
					cs = es.cardSpriteList.get(i);
					cs.showBackCard();
					
					//use to capture card sprite and index to local runable class
					final CardSprite fcs = cs;
					final int fi = i;
					if(ps.id == controller.selfPlayerData.id){
						
						// The moveTo target is read now, at the card's seat slot; the setPosition
						// below then moves the card to the centre, so the action animates from
						// centre to seat. The self cards also get their face data when they land.
						cs.addAction(Actions.delay(delay, Actions.sequence(Actions.visible(true),
								Actions.moveTo(cs.getX(), cs.getY(), 0.5f),
								Actions.run(new Runnable(){
									public void run(){
										fcs.setData(sed.cardDataList.get(fi));
										fcs.show();
									}
								}))));
					}else{
						cs.addAction(Actions.delay(delay, 
								Actions.sequence(
										Actions.visible(true),
										Actions.moveTo(cs.getX(), cs.getY(), 0.5f))));
					}
					
					cs.setPosition(ResolutionHelper.getVirtualWidth()/2, 120, Align.center);
					// With a 0.03 s step, the 13th card of a seat starts at 0.36 s and lands at
					// 0.86 s, before the 1.5 s sorting step below.
					delay += 0.03f;
				}
			}
		}else{
			// add the remain get pocker animation
			for( Player ps : controller.holderList){
				if(ps.id < 1 || ps.state != Player.State.PLAY) continue;
				MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
				float delay=0;
				int i;
				for(i=0;i<13;i++){
					CardSprite cs = es.cardSpriteList.get(i);
					cs.showBackCard();
					
					cs.addAction(Actions.delay(delay, Actions.sequence(
							Actions.visible(true),
							Actions.moveTo(cs.getX(), cs.getY(), 0.5f))));
					cs.setPosition(ResolutionHelper.getVirtualWidth() /2, 120, Align.center);
					delay += 0.03f;
				}
			}
		}
		
		//self sorting animation
		commonLayer.addAction(Actions.delay(1.5f, Actions.run(new Runnable(){
			public void run(){
				if(controller.selfPlayerData != null
						&& controller.selfPlayerData.state == Player.State.PLAY){
					Player sps = controller.getPlayer(controller.selfPlayerData.id, controller.holderList);
					// Assumes the self player has a holder seat, since the result of getPlayer is
					// used without a null check.
					MBPlayerExtra ses = (MBPlayerExtra) sps.getExtras();
					controller.enableSelfCardListInteraction(true); //enable/ disable interaction of card list
					moveSelfCardToSortingPosition(ses.cardSpriteList, true, true);
					controller.computeStrongCardList(true);
					// check self if binh lung, show immediately
					showSelfBinhLung(controller.isSelfBinhLung);
					SoundManager.getInstance().mauBinhSfx.playNoticeSfx();
				}
				
				for(Player ps : controller.holderList){
					if(ps.id < 1 || ps.state != Player.State.PLAY) continue;
					if(ps.id != Tracker.getInstance().self.id){
						MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
						es.showStateSorting(false);
					}
					
				}
			}
		})));
	}
	
	
	
	/**
	 * Sizes the 13 self cards to 32 x 41.6 at sortingCardPositionList, then shows the big stand
	 * image and, when allowed, the report button. When animating, each card is set to its target,
	 * the action captures that target, and the card is put back at its old size and place, so the
	 * action tweens from old to new over 0.1 s. isFirstShow also (re)starts the turn timer with
	 * controller.turnTime; in the animated case each card's completion runnable does this.
	 */
	public void moveSelfCardToSortingPosition(Array<CardSprite> list, boolean animate,
			boolean isFirstShow){
		waitPlayerSortingImg.setVisible(false);
		// sort card for self player
		final float originWidth = list.first().getWidth();
		final float originHeight = list.first().getHeight();
		
		final float dw = 32;
		final float dh = 41.6f;
		
		for(int i=0;i<13;i++){
			Vector2 v = sortingCardPositionList.get(i);
			CardSprite cs = list.get(i);
			cs.clearActions();
			float ox = cs.getX();
			float oy = cs.getY();
			cs.setSize(dw, dh);
			cs.setPosition(v.x, v.y);
			if(animate){
				if(isFirstShow){
					cs.addAction(Actions.sequence(
							Actions.parallel(
									Actions.sizeTo(cs.getWidth(), cs.getHeight(), 0.1f),
									Actions.moveTo(cs.getX(), cs.getY(), 0.1f)),
									Actions.run(new Runnable(){
										public void run(){
											doneBtn.setVisible(true);
											doneBtn.setTouchable(Touchable.enabled);
											doneBtn.setText("Xếp xong");
											
											timerSprite.setVisible(true);
											timerSprite.setup(controller.turnTime);
											timerSprite.start();
										}
									})));
				}else{
					cs.addAction(Actions.parallel(
							Actions.sizeTo(cs.getWidth(), cs.getHeight(), 0.1f),
							Actions.moveTo(cs.getX(), cs.getY(), 0.1f)));
				}
				cs.setSize(originWidth, originHeight);
				cs.setPosition(ox, oy);
			}else{
				// Looks up the self player on every iteration; its state decides whether the done
				// button is shown, while the label and touchability are reset in any case.
				Player ps = controller.getPlayer(Tracker.getInstance().self.id, controller.playerList);
				if(isFirstShow){
					if(ps.state == Player.State.PLAY){
						doneBtn.setVisible(true);
					}
					doneBtn.setTouchable(Touchable.enabled);
					doneBtn.setText("Xếp xong");
					
					timerSprite.setVisible(true);
					timerSprite.setup(controller.turnTime);
					timerSprite.start();
				}else{
					if(ps.state == Player.State.PLAY){
						doneBtn.setVisible(true);
						}
					doneBtn.setTouchable(Touchable.enabled);
					doneBtn.setText("Xếp xong");
					
					timerSprite.setVisible(true);
				}
			}
		}
		showBigStandImg(true);
	}
	
	/**
	 * Puts the big stand image under the first sorting slot and the report button above the done
	 * button. The button is only shown to a self player in PLAY who has not yet pressed it. With
	 * animate, both appear after 0.2 s.
	 */
	public void showBigStandImg(boolean animate){
		boolean fallback;
		
		Player ps = controller.getPlayer(Tracker.getInstance().self.id, controller.playerList);
		
		bigStandImg.clearActions();
		// Placed 16 units left of the first sorting slot, at the bottom edge.
		bigStandImg.setPosition( sortingCardPositionList.first().x - 16, 0);
		baobinhBtn.setPosition(ResolutionHelper.getVirtualWidth() - doneBtn.getWidth() - 3 , 26);
		
		if(animate){
			bigStandImg.setVisible(false);
			bigStandImg.addAction(Actions.delay(0.2f,Actions.visible(true)));
			if(ps.state == Player.State.PLAY){
				baobinhBtn.addAction(Actions.delay(0.2f,Actions.visible(!controller.isBaoBinhPressed)));	
			}
		}else{
			bigStandImg.setVisible(true);
			if(ps.state == Player.State.PLAY){
				fallback = controller.isBaoBinhPressed ? false : true;
				baobinhBtn.setVisible(fallback);
			}
		}
	}
	
	public void hideBigStandImg(){
		baobinhBtn.setVisible(false);
		bigStandImg.setVisible(false);
		bigStandImg.clearActions();
	}
	
	/**
	 * Lays the 13 self cards at 28 x 36.4 in three rows next to the self player sprite, with no
	 * animation: indices 0 to 4 at y = yp+3, 5 to 9 at yp+23.13, 10 to 12 at yp+43.27. Each row
	 * starts at x = xp+39 and steps 13.33, so index 7 lands at xp+65.67.
	 */
	public void moveSelfCardListToDone(Array<CardSprite> list){
		isSelfCardAtDone = true;
		Player sps = controller.holderList.first();
		float xp = sps.getPlayerSprite().getX();
		float yp = sps.getPlayerSprite().getY();
		float xc = 0;
		float yc = 0;
		float stepY = 20.133331f;
		float stepX = 13.333333f;
		for(int i =0;i<13;i++){
			CardSprite cs = list.get(i);
			cs.setSize(28, 36.4f);
			
			if(i == 0){
				yc = yp +3;
				xc = xp + 35 + 4;
			}
			if(i == 5){
				xc = xp + 35 + 4;
				yc = yp + stepY + 3;
			}
			if(i == 10){
				xc = xp + 35 + 4;
				yc = yp + 2*stepY +3;
			}
			cs.setPosition(xc, yc);
			xc += stepX;
		}
	}
	
	/**
	 * Same three-row layout as moveSelfCardListToDone, but it also hides the stand image, the
	 * report button and the binh lung label, and can animate. When animating, each card tweens
	 * from its old size and place over 0.1 s and then shows the waiting-for-others image.
	 */
	public void moveSelfCardToDonePosition(Array<CardSprite> list, boolean aniamte){
		isSelfCardAtDone = true;
		hideBigStandImg();
		
		binhLungImg.setVisible(false);
		
		Player sps = controller.holderList.first();
		float xp = sps.getPlayerSprite().getX();
		float yp = sps.getPlayerSprite().getY();
		float xc = 0;
		float yc = 0;
		float stepY = 20.133331f;
		float stepX = 13.333333f;
		
		for(int i =0;i<13;i++){
			CardSprite cs = list.get(i);
			float ow = cs.getWidth();
			float oh = cs.getHeight();
			float ox = cs.getX();
			float oy = cs.getY();
			cs.setSize(28, 36.4f);
			
			if(i == 0){
				yc = yp +3;
				xc = 35+xp + 4;
			}
			if(i == 5){
				xc = 35+xp + 4;
				yc = yp + stepY + 3;
			}
			if(i == 10){
				xc = 35+xp + 4;
				yc = yp + 2*stepY +3;
			}
			cs.setPosition(xc, yc);
			xc += stepX;
			if(aniamte){
				cs.addAction(Actions.sequence(
						Actions.parallel(
								Actions.sizeTo(cs.getWidth(), cs.getHeight(), 0.1f),
								Actions.moveTo(cs.getX(), cs.getY(), 0.1f)
								),
								Actions.run(new Runnable(){
									public void run(){
										waitPlayerSortingImg.setVisible(true);
									}
								})));
				cs.setSize(ow, oh);
				cs.setPosition(ox, oy);
			}	
		}
	}
	
	/**
	 * Re-orders the self sprites to match cardDataList, looking each card up by serverValue in
	 * selfCardMap and moving it to the sorting slot with the same index. Cards missing from the
	 * map are skipped, so selfCardList can end up shorter than 13.
	 */
	public void sortSelfCard(Array<Card> cardDataList, boolean animate){
		controller.selfCardList.clear();
		int i;
		for(i=0;i<13;i++){
			Card data = cardDataList.get(i);
			CardSprite sprite = controller.selfCardMap.get(data.serverValue);
			if(sprite != null){
				controller.selfCardList.add(sprite);
				Vector2 v = sortingCardPositionList.get(i);
				if(animate){
					sprite.addAction(Actions.moveTo(v.x, v.y, 0.1f));
				}else{
					sprite.setPosition(v.x, v.y);
				}
			}
		}
		
		// Re-adding an actor puts it at the end of the group's draw order, so chi 3 is drawn
		// first, then chi 2, and chi 1 ends up on top.
		if(controller.selfCardList.size >= 13){
			for(i=10;i<13;i++){
				CardSprite sprite = controller.selfCardList.get(i);
				cardLayer.addActor(sprite);
			}
			for(i=5;i<10;i++){
				CardSprite sprite = controller.selfCardList.get(i);
				cardLayer.addActor(sprite);
			}
			for(i=0;i<5;i++){
				CardSprite sprite = controller.selfCardList.get(i);
				cardLayer.addActor(sprite);
			}
		}
	}
	
	
	
	// represent the duel 1,2,3
	public void showDuelCard(){
		SmartLogger.getInstance().info(this, "Rendering duel at chi index: " + controller.chiCount);
		
		ClearAllAct();
		showChiTxt();
		
		// rendering display cards in sorting state if any
		for( Player ps : controller.holderList){
			if(ps.id < 1 || ps.state != Player.State.PLAY) continue;
			MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
			es.hideMoney(0);
			es.hideMoneyChi(0);
			es.hideChiResultTotal();
			float sw = 24;
			float sh = 31.2f;
			
			int i =0;
			for(CardSprite cs : es.cardSpriteList){
				cs.clearActions();
				cs.setPosition( es.sortDoneCardPositionList.get(i).x ,  es.sortDoneCardPositionList.get(i).y);
				cs.setSize(sw, sh);
				i++;
			}
		}
		
		waitPlayerSortingImg.setVisible(false);
		baobinhBtn.setVisible(false);
		bigStandImg.setVisible(false);
		
		if(controller.chiCount == 1){
			waitPlayerSortingImg.setVisible(false);
			timerSprite.stop();
			timerSprite.setVisible(false);
			hideBigStandImg();
			
			
			for(Player ps : controller.holderList){
				if(ps.id < 1 || ps.state != Player.State.PLAY) continue;
				MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
				// hide all text state sorting
				es.hideStateSorting();
				//hide all card
				for(CardSprite cs : es.cardSpriteList){
					cs.setVisible(false);
				}
			}
			
			
			// On the first chi the self cards, if still in the sorting layout, are locked and
			// moved to the done rows, and a binh lung hand plays its sound.
			if(controller.selfPlayerData != null && controller.selfPlayerData.state == Player.State.PLAY
					){
				
				if(!isSelfCardAtDone){
					controller.enableSelfCardListInteraction(false);
					moveSelfCardListToDone(controller.selfCardList);
				}
				//play binh lung sound for self
				if(controller.selfExtraData.isBinhLung){
					SoundManager.getInstance().mauBinhSfx.playBinhLungSfx();
				}
			}
			
		}
		//play duel
		flipCard();
		
		//show chi standing
		showResultChi();
		
		binhLungImg.setVisible(false);
	}
	
	
	// flip card render 
	public void flipCard(){
		//if self player play
		if(controller.selfPlayerData != null && controller.selfPlayerData.state == Player.State.PLAY){
			// flip self card
			MBPlayerExtra ses = (MBPlayerExtra) controller.holderList.first().getExtras();
			final Array<CardSprite> selfChiList = getChiList(ses.cardSpriteList);
			if(controller.selfExtraData.caseType == 0){
				for(CardSprite cs : ses.cardSpriteList){
					// Self cards outside the current chi are hidden during the duel.
					if(!selfChiList.contains(cs, true)) cs.setVisible(false);
				}
				
				moveSelfCardToDuelPosition(selfChiList);
				
				
			}else if(controller.selfExtraData.caseType == -1){
					ses.showSpecialCase(SpecialCase.BINH_LUNG, controller.selfExtraData.cardDataList);
			}else{
				ses.showSpecialCase(controller.getCase(controller.selfExtraData.caseType), controller.selfExtraData.cardDataList);
			}
			
			float delay=0.3f;
			final Array<Player> playingList = new Array<Player>();
			
			for(int i=1;i< controller.holderList.size; i++){
				final Player curPs = controller.holderList.get(i);
				if(curPs.id < 1 || curPs.state != Player.State.PLAY) continue;
				playingList.add(curPs);
			}
			
			for(int i=0;i< playingList.size; i++){
				final Player curPs = playingList.get(i);
				
				Player pd = controller.getPlayer(curPs.id, controller.playerList);
				if(pd != null){
					es = (MBPlayerExtra) curPs.getExtras();
					MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
					if(ed.caseType == 0){
						final Array<CardSprite> curChiList = getChiList(es.cardSpriteList);
						int from = 0;
						// from is the index of the chi's first card in the full hand; for chiCount
						// 3 the three sprites receive cards 10, 11 and 12.
						switch(controller.chiCount){
						case 1:
							from = 0; break;
						case 2:
							from = 5; break;
						case 3:
							from = 10; break;
						}
						for(int j=0; j< curChiList.size; j++){
							curChiList.get(j).setData(ed.cardDataList.get(j + from));
						}
						duelCardComponent(curPs, pd, curChiList, true, delay);
						delay += 0.8f;
					}else{
						if(ed.caseType == -1){
							es.showSpecialCase(SpecialCase.BINH_LUNG, ed.cardDataList);
						}else{
							curPs.getPlayerSprite().showSpecial(true);
							es.showSpecialCase(controller.getCase(ed.caseType), ed.cardDataList);
						}
					}
				}
			}
			
		}else{
			float delay = 0f;
			final Array<Player> playingList = new Array<Player>();
			for(int i=0;i< controller.holderList.size; i++){
				final Player curPs = controller.holderList.get(i);
				if(curPs.id < 1 || curPs.state != Player.State.PLAY) continue;
				playingList.add(curPs);
			}
			
			for(int i=0;i< playingList.size; i++){
				final Player curPs = playingList.get(i);
				
				Player pd = controller.getPlayer(curPs.id, controller.playerList);
				if(pd != null){
					es = (MBPlayerExtra) curPs.getExtras();
					
					MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
					if(ed.caseType == 0){
						Array<CardSprite> curChiList = getChiList(es.cardSpriteList);
						int from = 0;
						switch(controller.chiCount){
						case 1:
							from = 0; break;
						case 2:
							from = 5; break;
						case 3:
							from = 10; break;
						}
						for(int j=0; j< curChiList.size; j++){
							curChiList.get(j).setData(ed.cardDataList.get(j + from));
						}
						duelCardComponent(curPs, pd, curChiList, true, delay);
						delay += 0.6f;
					}else{
						es.showSpecialCase((ed.caseType == -1 ? SpecialCase.BINH_LUNG :  controller.getCase(ed.caseType)), ed.cardDataList);
					}
				}
			}
			
			
		}
		
		
		
	}
	
	/**
	 * Schedules the end of one chi comparison 3 s later. A self player's chi returns to its done
	 * slots, each seat's summed result is shown, and the other seats' chi cards go back to their
	 * sort-done slots. A spectator gets the result label and the card return.
	 */
	public void showResultChi(){
		// get list of playing player
		final Array<Player> playingList = new Array<Player>();
		for(int i =0; i< controller.holderList.size; i++){
			Player curPs = controller.holderList.get(i);
			if(curPs.id < 1 || curPs.state != Player.State.PLAY) continue;
			playingList.add(curPs);
		}
		
		if(controller.selfPlayerData != null && controller.selfPlayerData.state == Player.State.PLAY){
			final MBPlayerExtra ses = (MBPlayerExtra) controller.holderList.first().getExtras();
			final Array<CardSprite> selfChiList = getChiList(ses.cardSpriteList);
			
			commonLayer.addAction(Actions.delay(3, Actions.run(new Runnable(){
				public void run(){
					if(controller.selfExtraData.caseType == 0){
						moveSelfCardToDuelDonePosition(selfChiList, 0);
					}
					
					// show total result chi
					for( Player pd : controller.playerList){
						if(pd.state != Player.State.PLAY) continue;
						Player ps = controller.getPlayer(pd.id, controller.holderList);
						if(ps != null){
							MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
							MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
							
							long finalResult = 0;
							for(long id: ed.resultChi.keys()){
								finalResult += ed.resultChi.get(id);
							}
							es.hideMoney(0);
							
							if( ed.caseType == 0){
								es.showChiResultFinal((int) ( finalResult/Tracker.getInstance().zone.currentTable.minMoney), 0.3f);
							}
						}
					}
					
					for(Player ps : playingList){
						es = (MBPlayerExtra) ps.getExtras();
						// The self seat is skipped here, since its chi was already moved back
						// above.
						if(ps .id != controller.selfPlayerData.id){
							Player pd = controller.getPlayer(ps.id, controller.playerList);
							if(pd != null){
								MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
								if(ed.caseType == 0 ){
									final Array<CardSprite> curChiList = getChiList(es.cardSpriteList);
									duelCardDone(ps, curChiList,true);
								}
							}else{
								final Array<CardSprite> curChiList = getChiList(es.cardSpriteList);
								duelCardDone(ps, curChiList,true);
							}
						}
					}
				}
			})));
		}else{
			// show animation for player
			commonLayer.addAction(Actions.delay(3, Actions.run(new Runnable(){
				public void run(){
					showResultTxt(1);
					for(Player ps : playingList){
						MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
						if(controller.selfPlayerData != null && ps.id == controller.selfPlayerData.id) continue;
						// play animation
						Player pd = controller.getPlayer(ps.id, controller.playerList);
						if(pd != null){
							MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
							if(ed.caseType == 0 ){
								final Array<CardSprite> curChiList = getChiList(es.cardSpriteList);
								duelCardDone(ps, curChiList, true);
							}
						}else{
							final Array<CardSprite> curChiList = getChiList(es.cardSpriteList);
							duelCardDone(ps, curChiList, true);
						}
					}
				}
			})));
		} // end else
		
		
		// reset card positions after the chi result
		TPTimer.schedule(new TPTimer.Task(){
			public void run(){
				resetPosition(true);
			}
		}, 3.35f);
		
	}
	
	/**
	 * Returns the sprites of the current chi from a 13-card list: indices 0 to 4 for chi 1, 5 to 9
	 * for chi 2, 10 to 12 for chi 3. Any other chiCount gives an empty array.
	 */
	public Array<CardSprite> getChiList(Array<CardSprite> fullList){
		Array<CardSprite> result = new Array<CardSprite>();
		switch(controller.chiCount){
		case 1: 
			for(int i=0; i<5; i++){
				result.add(fullList.get(i));
			}
			break;
		case 2:
			for(int i=5; i<10; i++){
				result.add(fullList.get(i));
			}
			break;
		case 3 :
			for(int i=10; i<13; i++){
				result.add(fullList.get(i));
			}
			break;
		}
		return result;
	}
	
	/**
	 * Tweens the self chi to 32 x 41.6 cards at y = 20, each card overlapping the previous one by
	 * half a width. Five cards start at x = W/2 - 48 and end at W/2 + 16; three start at W/2 - 32.
	 * When each card's tween ends, the chi type label is centred on the middle card (index 2 of
	 * five, index 1 of three).
	 */
	public void moveSelfCardToDuelPosition(final Array<CardSprite> chiList){
		float wc = 32;
		float hc = 41.6f;
		float xc;
		if(chiList.size == 5){
			xc = ResolutionHelper.getVirtualWidth()/2 -  (16 * 3);
		}else{
			xc = ResolutionHelper.getVirtualWidth()/2 -  (16 * 2);
		}
		final float yc = 20;
		// The card data is copied before the actions start, so the chi type is worked out from the
		// hand as laid out at this moment.
		final Array<Card> chiDataList = new Array<Card>();
		for(CardSprite cs : chiList){
			chiDataList.add(cs.getData());
		}
		for(final CardSprite cs : chiList){
			cs.setVisible(true);
			cs.resetDim();
			
			final SequenceAction seqAct = Actions.sequence(
					Actions.parallel(
							Actions.sizeTo(wc, hc, 0.1f),
							Actions.moveTo(xc, yc, 0.1f)),
							Actions.run(new Runnable(){
								public void run(){
									MBPlayerExtra ses = (MBPlayerExtra) controller.holderList.first().getExtras();
									ses.showChiTypeImg(MauBinhLogic.getChiType(chiDataList).type);
									if(chiList.size == 5){
										ses.chiTypeImg.setX( chiList.get(2).getX(Align.center) - ses.chiTypeImg.getWidth()/2);
									}else{
										ses.chiTypeImg.setX( chiList.get(1).getX(Align.center) - ses.chiTypeImg.getWidth()/2);
									}
								}
							}));
			cs.addAction(seqAct);
			xc += wc/2;
		}
	}
	
	/**
	 * Returns the self chi to its done slots at 28 x 36.4 after delay. The first card's sequence
	 * hides the chi type label and shows the result label before moving. When it arrives, every
	 * self card outside the chi is shown again, dimmed.
	 */
	public void moveSelfCardToDuelDonePosition(final Array<CardSprite> chiList, float delay){
		final float wc = 28;
		final float hc = 36.4f;
		
		int from=0;
		switch (controller.chiCount){
		case 1: {
			from = 0;  break;
		}
		case 2:{
			from = 5; break;
		}
		case 3: {
			from = 10; break;
		}
		}
		
		final MBPlayerExtra ses = (MBPlayerExtra) controller.holderList.first().getExtras();
		
		// Keeps the slot index inside the list: for example, a five-card list at chiCount 3 with
		// 13 slots gives 5 > 3, so the cards fill slots 5 to 9 instead.
		if(chiList.size > ses.sortDoneCardPositionList.size - from){
			from = 5;
		}
		
		for(int i=0; i< chiList.size; i++){
			final CardSprite cs = chiList.get(i);
			final Vector2 v = ses.sortDoneCardPositionList.get(i + from);
			final ParallelAction transformAct = 
					Actions.parallel(
							Actions.sizeTo(wc, hc, 0.1f),
							Actions.moveTo(v.x, v.y, 0.1f));
			
			if(i==0){
				cs.addAction(Actions.delay(delay, Actions.sequence(
						Actions.run(new Runnable(){
							public void run(){
								ses.hideChiTypeImg();
								showResultTxt(1);
							}
						}), transformAct,
							Actions.run(
								new Runnable(){
									public void run(){
										for(CardSprite cs : controller.selfCardList){
											if(!chiList.contains(cs, true))
											{ cs.setVisible(true); cs.dim(); cs.setSize(28, 36.4f); }
										}	
									}
								}))));
			}else{
				cs.addAction(Actions.delay(delay, transformAct));
			}
		}
	}
	
		
	/**
	 * Flips one seat's chi into a fan next to its stand image and, when animate is true, adds the
	 * chi type label, the win or lose marks against the self player and the solo chi result.
	 * Starting x and y depend on the seat side. Cards are placed half a width apart: leftward for
	 * BOTTOM, RIGHT and TOP, which walk the chi in reverse, and rightward from the first card's
	 * current x for LEFT.
	 */
	public void duelCardComponent(final Player ps, final Player pd, final Array<CardSprite> chiList, boolean animate, float delay){
		 float wc = 32;
		 float hc = 41.6f;
		 
		 float xc = 0;
		 float yc = 0;
		 
		 final MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
		 switch(ps.location){
		 case BOTTOM:{
			 if(chiList.size == 5){
					// With five cards, starting at W/2 + 16 and stepping left by 16 puts the first
					// card of the chi at W/2 - 48, the same span the self chi uses.
					xc = ResolutionHelper.getVirtualWidth()/2 + 16 ;
				}else{
					xc = ResolutionHelper.getVirtualWidth()/2 ;
				}
			 yc = 20;
			 break;
		 }
		 case RIGHT:{
			 xc = ResolutionHelper.getVirtualWidth() - wc;
			 yc = es.standImg.getY(Align.center) - hc/2;
			 break;
		 }
		 case TOP:{
			 if(chiList.size == 5){
					xc = ResolutionHelper.getVirtualWidth()/2 + 16;
				}else{
					xc = ResolutionHelper.getVirtualWidth()/2;
				}
			 yc = es.standImg.getY(Align.center) - 10  -  hc/2;
			 break;
		 }
		 case LEFT:{
			 xc = chiList.first().getX();
			 yc =es.standImg.getY(Align.center) - hc/2;
			 break;
		 }
			 
		 }
		 
		 Array<CardSprite> tempList = null;
		 switch(ps.location){
		 case BOTTOM:
		 case RIGHT:
		 case TOP : {
			 tempList = new Array<CardSprite>(chiList);
			 tempList.reverse();
			 break;
		 }
		 case LEFT :{
			 tempList = new Array<CardSprite>(chiList);
			 break;
		 }
		 }
		 
		// Side seats also get an extra offset of 22 up for RIGHT or 22 down for LEFT from the
		// stand image centre. toFront keeps the chi above the seat's other cards.
		for(CardSprite cs : chiList){
			cs.toFront();
			switch(ps.location){
			 case RIGHT:{
				cs.setY(es.standImg.getY(Align.center) - cs.getHeight()/2   + 22);
				break;
			 }
			 case TOP:{
				cs.setY(es.standImg.getY(Align.center) - cs.getHeight()/2 );
				break;
			 }
			 case LEFT:{
				cs.setY(es.standImg.getY(Align.center) - cs.getHeight()/2 - 22);
				break;
			 }
			 }
		}
		
		for(CardSprite cs : es.cardSpriteList){
			if(!chiList.contains(cs, true)) cs.setVisible(false);
		}
		
		float delayFlip = 0;
		for(int i=0; i<tempList.size; i++){
			final CardSprite cs = tempList.get(i);
			
			cs.resetDim();
			cs.setVisible(true);
			cs.setOrigin(Align.center);
			
			if(!animate){
				cs.setPosition(xc, yc);
			}else{
				final CardSprite fcs = cs;
				// The flip shows the back, squeezes x to 0 (with y at 1.3) over 0.1 s, swaps to
				// the face, then scales back over 0.1 s, while the size and position tweens run in
				// parallel.
				ParallelAction tranformAct = 
						Actions.parallel(
							Actions.sizeTo(wc, hc, 0.2f),
							Actions.sequence(
									Actions.run(new Runnable(){
										public void run(){
											fcs.showBackCard();
										}
									}),
									Actions.scaleTo(0, 1.3f, 0.1f),
									Actions.run(new Runnable(){
										public void run(){
											fcs.show();	
										}
									}),
									Actions.scaleTo(1, 1, 0.1f),
									Actions.run(new Runnable(){
										public void run(){
											final Array<Card> chiDataList = new Array<Card>();
											for(CardSprite cs : chiList){
												chiDataList.add(cs.getData());
											}
											es.showChiTypeImg(MauBinhLogic.getChiType(chiDataList).type);
											if(chiList.size == 5){
												es.chiTypeImg.setX( chiList.get(2).getX(Align.center) - es.chiTypeImg.getWidth()/2);
											}else{
												es.chiTypeImg.setX( chiList.get(1).getX(Align.center) - es.chiTypeImg.getWidth()/2);
											}
											
											//rendering money if self player win and lose
											if(controller.selfPlayerData != null 
													&& controller.selfPlayerData.state == Player.State.PLAY){
												MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
												// resultChi is keyed by opponent id. A positive
												// entry against the self player calls
												// showWinDuel(false) and highlights this chi; a
												// negative one calls showWinDuel(true); zero or a
												// missing entry calls neither.
												Long money = ed.resultChi.get(controller.selfPlayerData.id);
												if(money != null){
													if(money > 0){
														es.showWinDuel(false, 0.2f);
													}else{
														if(money < 0){
															es.showWinDuel(true, 0.2f);
														}
													}
													for(CardSprite cs : chiList){
														if(money > 0){
															cs.setHightLight(true);
														}
													}
												}
											}
										 
										}
									})
							),
							Actions.moveTo(xc, yc, 0.1f)
						);
				SequenceAction seqAct = Actions.sequence(tranformAct, Actions.run(new Runnable(){
							public void run(){
								if(controller.selfPlayerData != null
										&& controller.selfPlayerData.state == Player.State.PLAY)
								showChiResultSolo(ps, pd);
							}
				}),Actions.delay(1, Actions.run(new Runnable(){
						public void run(){
							if(controller.selfPlayerData != null 
									&& controller.selfPlayerData.state == Player.State.PLAY){
								MBPlayerExtra ses = (MBPlayerExtra) ( (Player) controller.holderList.first() ).getExtras(); 
								ses.hideMoney(0);
							}
							
							
						}
					})));
				// Only the first card in the fan hides the rest of the seat's hand and plays the
				// flip sound. Each later card starts 0.02 s after the one before it, on top of the
				// seat's base delay.
				if(i == 0){
					cs.addAction(Actions.delay(delay + delayFlip,Actions.sequence(Actions.run(
							new Runnable(){ public void run(){
								MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
								for(CardSprite s : es.cardSpriteList){
									if(!chiList.contains(s, true)) s.setVisible(false);
								}
								SoundManager.getInstance().mauBinhSfx.playFlipCardSfx();
							} }), seqAct
						)));
				}else{
					cs.addAction(Actions.delay(delay + delayFlip, seqAct));
				}
				delayFlip += 0.020f;
			}
			xc += ps.location == Player.Location.LEFT ? wc/2 : - wc/2;
		}
	}
	
	/**
	 * Moves a seat's chi back to its sort-done slots at 24 x 31.2 over 0.1 s. When the last card
	 * arrives, the rest of the hand is shown dimmed, the chi cards lose highlight and crack, and
	 * the whole list goes to the controller's addCardListToLayer.
	 */
	public void duelCardDone(final Player ps, final Array<CardSprite> chiList, boolean animate){
		MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
		final MBPlayerExtra fes = es;
		es.hideMoney(0);
		es.hideChiTypeImg();
		// get specific sort done card place
		int from = 0;
		switch(controller.chiCount){
		case 1: {
			from = 0; break;
		}
		case 2: {
			from = 5; break;
		}
		case 3: {
			from = 10; break;
		}}
		
		for(int i=0; i< chiList.size; i++){
			CardSprite cs = chiList.get(i);
			Vector2 v = es.sortDoneCardPositionList.get(i + from);
			
			ParallelAction tranformAct = 
					Actions.parallel(
							Actions.sizeTo(24, 31.2f, 0.1f),
							Actions.moveTo(v.x, v.y, 0.1f));
			
			if(i==chiList.size-1){
				cs.addAction(Actions.sequence(tranformAct, Actions.run(new Runnable(){
					public void run(){
						for(CardSprite s : fes.cardSpriteList){
							if(!chiList.contains(s, true)) {s.setVisible(true);s.dim();}
							else{
								s.setHightLight(false);
								s.setCrack(false);
							}
						}
						controller.addCardListToLayer(fes.cardSpriteList);
					}
				})));
			}else{
				cs.addAction(tranformAct);
			}
		}
	}
	
	/**
	 * Shows this seat's result against the self player as a chi count, money / minMoney (for
	 * example -200 / 100 gives -2), and plays the pass sound when it is negative. It does nothing
	 * for a binh lung hand or when there is no entry for the self id.
	 */
	public void showChiResultSolo(final Player ps, final Player pd){
		MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
		MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
		
		if(ed.resultChi != null && !ed.isBinhLung){
			Long money = ed.resultChi.get(controller.selfPlayerData.id);
			if(money != null){
				SmartLogger.getInstance().info(this, "Show money solo with player: " + pd.name);
				es.showResultChiSolo((int) (money/Tracker.getInstance().zone.currentTable.minMoney), 0);
				
				if(money < 0 ) SoundManager.getInstance().mauBinhSfx.playPassSfx();
			}
		}
	}
	
	/**
	 * Mirror of showChiResultSolo for the self seat: reads the self player's resultChi entry for
	 * the given opponent and shows it on the first holder.
	 */
	public void showSelfChiResultSolo(long oponentPlayerId){
		MBPlayerExtra sed = (MBPlayerExtra) controller.selfPlayerData.getExtras();
		if(!sed.isBinhLung){
			SmartLogger.getInstance().info(this, "Show money solo of self with oponent player: " + oponentPlayerId);
			Long money = sed.resultChi.get(oponentPlayerId);
			if(money != null){
				((MBPlayerExtra) controller.holderList.first().getExtras()).showResultChiSolo((int) ( money/Tracker.getInstance().zone.currentTable.minMoney), 0);
			}
		}
	}
	
	public void showGuideDialog(){
		if(guideDialog == null){
			guideDialog = new GuideDialog();
		}
		guideDialog.show(stage);
	}
	
	/**
	 * The confirm dialog is built once and reused, and the controller receives its button result.
	 * Hiding when it was never built does nothing.
	 */
	public void showBaoBinhDialog(boolean show){
		if(show){
			if(baobinhDialog == null){
				baobinhDialog = new ConfirmDialog("Báo mậu binh", ConfirmDialog.ConfirmDialogType.INFO);
				baobinhDialog.button("Báo binh", "ok");
				baobinhDialog.setText("Bạn chỉ có một lần báo binh duy nhất trong một ván chơi. Hãy cân nhắc kỹ trước khi báo");
				baobinhDialog.setListener(controller);
			}
			baobinhDialog.show(stage);
		}else{
			if(baobinhDialog != null){
				baobinhDialog.hide();
			}
		}
	}
	
	/**
	 * Handles a finished-sorting notice. For the self player with a finished sort, the face data
	 * is refreshed and the cards move to the done rows, but only if the big stand image is still
	 * visible, which means the cards are still in the sorting layout. Other seats only update
	 * their sort state text.
	 */
	public void showSortDone(Player pd){
		SmartLogger.getInstance().info(this, "Rendering sort done");
		Player ps = controller.getPlayer(pd.id, controller.holderList);
		if(ps != null){
			MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
			MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
			if(pd.id == Tracker.getInstance().self.id){
				if(ed.isSortDone){
					int i = 0;
					for(Card cd : ed.cardDataList){
						es.cardSpriteList.get(i).setData(cd);
						es.cardSpriteList.get(i).show();
						i++;
					}
					if(bigStandImg.isVisible())
						moveSelfCardToDonePosition(es.cardSpriteList, false);
					
				}
			}else{
				es.showStateSorting(((MBPlayerExtra) pd.getExtras()).isSortDone);
			}
		}
	}
	
	/**
	 * Runs the sap phase. It stops the timer and pending actions, clears the chi totals, then
	 * schedules sap ham at 0 s, followed by thua and/or thang sap lang 3 s apart depending on
	 * which sapType values exist. With both present the order is sap ham, thua, thang at 0, 3 and
	 * 6 s.
	 */
	public void showSapHam(){
		SmartLogger.getInstance().info(this, "Show sap ham state");
		ClearAllAct();
		resultImg.setVisible(false);
		chiImg.setVisible(false);
		timerSprite.stop();
		timerSprite.setVisible(false);
		for(Player ps : controller.holderList){
			MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
			es.hideChiResultTotal();
		}
		boolean haveThuaSapLang = false;
		boolean haveThangSapLang = false;
		
		for( final Player pd : controller.playerList){
			if(pd.state != Player.State.PLAY) continue;
			final MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
			if(ed.sapType == 1){
				haveThangSapLang = true;
				SmartLogger.getInstance().info(this, "Have a player is THANG sap lang");
			}else
				if(ed.sapType == -1){
					haveThuaSapLang = true;
					SmartLogger.getInstance().info(this, "Have a player is THUA sap lang");
				}
		}
		
		if(haveThangSapLang && haveThuaSapLang){
			renderSapHam(0);
			renderThuaSapLang(3);
			renderThangSapLang(6);
		}else
			if(haveThangSapLang && !haveThuaSapLang ){
				renderSapHam(0);
				renderThangSapLang(3);
			}else
				if(!haveThangSapLang && haveThuaSapLang ){
					renderSapHam(0);
					renderThuaSapLang(3);
				}else{
					renderSapHam(0);
				}
		
		resetPosition(false);
	}
	
	
	/**
	 * After delay, shows the sap ham label, undims all cards and, for each playing player, sums
	 * chiSapHamCount over its sapResultMap. A positive sum is a win mark, a negative sum a loss
	 * mark, and normal hands also show the sum as their chi result.
	 */
	private void renderSapHam(float delay){
		RunnableAction runAct = new RunnableAction();
		runAct.setRunnable(new Runnable(){
			public void run(){
				showResultTxt(2);
				SmartLogger.getInstance().info(MauBinhScreen.this, "Render sap ham");
				for(Player pss : controller.holderList){
					if(pss.id < 1 || pss.state != Player.State.PLAY) continue;
					MBPlayerExtra es = (MBPlayerExtra) pss.getExtras();
					for(CardSprite cs : es.cardSpriteList){
						cs.resetDim();
					}
				}
				
				for( Player pd : controller.playerList){
					if(pd.state != Player.State.PLAY) continue;
					Player ps = controller.getPlayer(pd.id, controller.holderList);
					if(ps != null){
						MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
						MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
						int sapHamTotalCount = 0;
						for(long oponId : ed.sapResultMap.keys()){
							MBPlayerExtra os = ed.sapResultMap.get(oponId);
							sapHamTotalCount += os.chiSapHamCount;
						}
						SmartLogger.getInstance().info(MauBinhScreen.this, "Travel player : " + pd.name + " with totalChi: " + sapHamTotalCount);
						if(sapHamTotalCount > 0){
							//win sap ham
							SmartLogger.getInstance().info(MauBinhScreen.this, "Player bat sap ham: " + pd.name + " win " + sapHamTotalCount  + " chi");
							es.showSapHam(true, true, 0);
						}else if(sapHamTotalCount < 0){
							SmartLogger.getInstance().info(MauBinhScreen.this, "Player bi bat sap ham: " + pd.name + " lose " + sapHamTotalCount  + " chi");
							es.showSapHam(false, true, 0);
						}
						
						if( ed.caseType == 0 ){
							es.showChiResultFinal(sapHamTotalCount, 0.2f);
						}
					}
				}
			}
		});
		
		// Stored in a field so that clearSoAction can cancel it before it fires.
		soSapHamAction = new DelayAction(delay);
		soSapHamAction.setAction(runAct);
		
		commonLayer.addAction(soSapHamAction);
	}
	
	
	/**
	 * After delay, clears the sap ham marks. For each player with sapType 1 it sums
	 * chiSapLangCount over its opponents, showing each opponent the negated count and the winner
	 * the total, for normal hands only.
	 */
	private void renderThangSapLang(float delay){
		RunnableAction runAct = new RunnableAction();
		runAct.setRunnable(new Runnable(){
			public void run(){
				showResultTxt(3);
				SmartLogger.getInstance().info(MauBinhScreen.this, "Render thang sap lang");
				for(Player pss : controller.holderList){
					if(pss.id < 1 || pss.state != Player.State.PLAY) continue;
					MBPlayerExtra es = (MBPlayerExtra) pss.getExtras();
					es.hideSapHam();
				}
				// render sap lang for pd
				for( Player pd : controller.playerList){
					if(pd.state != Player.State.PLAY) continue;
					MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
					int sapLangTotalCount = 0;
					if(ed.sapType == 1){
						Player ps = controller.getPlayer(pd.id, controller.holderList);
						if(ps != null){
							MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
							for(long oponId : ed.sapResultMap.keys()){
								MBPlayerExtra os = ed.sapResultMap.get(oponId);
								sapLangTotalCount += os.chiSapLangCount;
								SmartLogger.getInstance().info(MauBinhScreen.this, "Travel player id: " + oponId + " with sapLangTotal: " + sapLangTotalCount);
								Player oponentPs = controller.getPlayer(oponId, controller.holderList);
								if(oponentPs != null){
									MBPlayerExtra oponentEs = (MBPlayerExtra) oponentPs.getExtras();
									if( ed.caseType == 0 ){
										oponentEs.showChiResultFinal(-os.chiSapLangCount , 0.2f);
									}
								}
							}
							SmartLogger.getInstance().info(MauBinhScreen.this, "Player thang sap lang: " + pd.name + " win " + sapLangTotalCount  + " chi");
							
							if( ed.caseType == 0 ){
								es.showSapHam(true, false , 0);
								es.showChiResultFinal(sapLangTotalCount, 0.2f);
							}
						}
					}
				}
			}
		});
		
		soThangSapLangAction = new DelayAction(delay);
		soThangSapLangAction.setAction(runAct);
		
		commonLayer.addAction(soThangSapLangAction);
	}
	
	/**
	 * After delay, for each player with sapType -1, shows each opponent its chiSapLangCount and
	 * the player the negated sum of their absolute values, for normal hands only.
	 */
	private void renderThuaSapLang(float delay){
		RunnableAction runAct = new RunnableAction();
		runAct.setRunnable(new Runnable(){
			public void run(){
				showResultTxt(3);
				SmartLogger.getInstance().info(MauBinhScreen.this, "Render thua sap lang");
				int sapLangTotalCount = 0;
				for( Player pd : controller.playerList){
					if(pd.state != Player.State.PLAY) continue;
					MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
					if(ed.sapType == -1){
						Player ps = controller.getPlayer(pd.id, controller.holderList);
						if(ps != null){
							MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
							for(long oponId : ed.sapResultMap.keys()){
								MBPlayerExtra os = ed.sapResultMap.get(oponId);
								sapLangTotalCount += Math.abs(os.chiSapLangCount);
								Player oponentPs = controller.getPlayer(oponId, controller.holderList);
								if(oponentPs != null){
									MBPlayerExtra oponentEs = (MBPlayerExtra) oponentPs.getExtras();
									if(ed.caseType == 0){
										oponentEs.showChiResultFinal(os.chiSapLangCount, 0.2f);
									}
								}
							}
							SmartLogger.getInstance().info(MauBinhScreen.this, "Player thua sap lang: " + pd.name + " lose " + (-sapLangTotalCount)  + " chi");
							
							if(  ed.caseType == 0 ){
								es.showSapHam(false, false,0);
								es.showChiResultFinal(-sapLangTotalCount, 0.2f);
							}
						}
					}
				}
			}
		});
		
		soThuaSapLangAction = new DelayAction(delay);
		soThuaSapLangAction.setAction(runAct);
		
		commonLayer.addAction(soThuaSapLangAction);
	}
	
	/**
	 * Cancels any sap step not yet fired and forgets the references, so a later call does nothing
	 * until new steps are scheduled.
	 */
	public void clearSoAction(){
		if(soSapHamAction != null) commonLayer.removeAction(soSapHamAction);
		if(soThangSapLangAction != null) commonLayer.removeAction(soThangSapLangAction);
		if(soThuaSapLangAction != null) commonLayer.removeAction(soThuaSapLangAction);
		
		soSapHamAction = null;
		soThangSapLangAction = null;
		soThuaSapLangAction = null;
	}
	
	@Override
	public void showGameEnd(){
		clearSoAction();
		ClearAllAct();
		
		if(bigStandImg.isVisible()){
			hideBigStandImg();
			if(controller.selfPlayerData != null){
				moveSelfCardToDonePosition(controller.selfCardList, false);
			}
		}
		binhLungImg.setVisible(false);
		timerSprite.stop();
		timerSprite.setVisible(false);
		waitNextGameImg.setVisible(false);
		waitPlayerSortingImg.setVisible(false);
		chiImg.setVisible(false);
		showResultTxt((controller.isAllPeace ? 4:1));
		
		
		for(Player pd : controller.playerList){
			if(pd.state != Player.State.PLAY) continue;
			Player ps = controller.getPlayer(pd.id, controller.holderList);
			if(ps != null){
				MBPlayerExtra ed = (MBPlayerExtra) pd.getExtras();
				MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
				
				es.hideSapHam();
				es.hideMoney(0);
				es.hideChiTypeImg();
				es.hideStateSorting();
				
				if(!controller.isAllPeace){
					if(ed.chiTotalCount == 0){
						es.showPeaceFlag();
					}else{
						// A non-zero chi total is shown together with the money won or lost; a
						// total of 0 gets the peace flag instead.
						es.showChiTotal(ed.chiTotalCount,0, true); 
						es.showMoneyChi(pd.resultMoney, 2);
					}
				}else{
					es.hideChiResultTotal();
					es.hideChiTotal();
				}
				
				if(ed.caseType != 0){
					es.showSpecialCase((ed.caseType == -1 ? SpecialCase.BINH_LUNG : controller.getCase(ed.caseType)), ed.cardDataList);
				}else{
					if(ed.cardDataList.size == 13){
						SpecialCase acase = controller.getCase(ed.caseType);
						// getCase is called with caseType 0 here; a null result shows the hand as
						// a plain sorted list, with the sap ham win mark when sapHamCount is 1.
						if(acase == null){
							// show card list in sort state
							es.showSpecialCase(null, ed.cardDataList);
							if(ed.sapHamCount == 1){
								es.showSapHam(true, false, 0);
							}
						}else{
							es.showSpecialCase(acase, ed.cardDataList);
						}
					}
				}
				
				if(pd.resultMoney > 0){
					ps.getPlayerSprite().showWinEffect(true);
				}
				
				if(pd.id == Tracker.getInstance().self.id){
					// The win sound plays only for a positive result; zero falls to the lose
					// sound.
					if(pd.resultMoney > 0){
						SoundManager.getInstance().mauBinhSfx.playWinSfx();
					}else{
						SoundManager.getInstance().mauBinhSfx.playLoseSfx();
					}
				}
			}
		}
		
		resetPosition(false);
		
	}
	
	
	
	
	/**
	 * On success, shows the special case: the self seat reveals its own cards with the report
	 * sound, other seats show the case without cards, and the player sprite is marked special. On
	 * failure, a self player gets the error toast for 1 and, after 0.5 s, the cards return to
	 * sorting with interaction back on.
	 */
	public void showBaoBinh(Player ps, Player pd, BaoMauBinhResponse r){
		if(r.statusCode){
			SmartLogger.getInstance().info(this, "Show bao binh of player : " + pd.name);
			
			// show bao binh animation
			if(controller.selfPlayerData != null && ps.id == controller.selfPlayerData.id){
				MBPlayerExtra es = (MBPlayerExtra) controller.holderList.first().getExtras();
				es.showSpecialCase(controller.getCase(r.caseType), controller.selfExtraData.cardDataList);
				SoundManager.getInstance().mauBinhSfx.playMauBinhSfx();
			}else{
				MBPlayerExtra es = (MBPlayerExtra) ps.getExtras();
				es.showSpecialCase(controller.getCase(r.caseType), null);
			}
			
			ps.getPlayerSprite().showSpecial(true);
		}else{
			if(controller.selfPlayerData != null){
				commonLayer.addAction(Actions.delay(0.5f, Actions.run(new Runnable(){
					public void run(){
						moveSelfCardToSortingPosition(controller.selfCardList, false, false);
						controller.enableSelfCardListInteraction(true);
					}
				})));
				ToastView.text(r.error).duration(1).show(stage);
			}
		}
	}
	
	
	
	/**
	 * Shows or hides the binh lung label above the big stand image, tinting the stand image with
	 * almost no blue when shown and restoring white otherwise.
	 */
	public void showSelfBinhLung(boolean isShow){
		binhLungImg.setVisible(isShow);
		binhLungImg.setPosition( sortingCardPositionList.first().x - 16, bigStandImg.getHeight() );
		if(isShow){
			bigStandImg.setColor(1, 1, 0.039215688f, 1);
		}else{
			bigStandImg.setColor(1, 1, 1, 1);
		}
	}
	
	/**
	 * Hides the result label and fades in the chi 1, 2 or 3 label over 0.4 s; any other chiCount
	 * keeps the previous drawable.
	 */
	public void showChiTxt(){
		resultImg.setVisible(false);
		chiImg.setVisible(true);
		chiImg.clearActions();
		chiImg.getColor().a = 0;
		chiImg.addAction(Actions.fadeIn(0.4f));
		switch(controller.chiCount){
		case 1: chiImg.setDrawable(AssetHelper.getInstance().cardAss.chi1TxtTR);	break;
		case 2: chiImg.setDrawable(AssetHelper.getInstance().cardAss.chi2TxtTR); 	break;
		case 3: chiImg.setDrawable(AssetHelper.getInstance().cardAss.chi3TxtTR); 	break;
		}
	}
	
	/**
	 * Shows the result label, bouncing from 1.5x scale to 1x over 0.4 s. Type 1 is the result text
	 * at 63 x 18, 2 is sap ham at 90 x 19, 3 is sap lang at 97 x 17 and 4 is the all-peace text at
	 * 102 x 15; other values keep the current drawable and size. The chi label is left at 0.8
	 * alpha behind it.
	 */
	public void showResultTxt(int type){
		chiImg.getColor().a = 0.8f;
		
		resultImg.setVisible(true);
		resultImg.clearActions();
		
		resultImg.setScale(1.5f);
		resultImg.addAction(Actions.scaleTo(1, 1, 0.4f, Interpolation.bounceOut));
		
		switch(type){
		case 1:	resultImg.setDrawable(AssetHelper.getInstance().cardAss.resultTextTR); resultImg.setSize(63, 18);	break;
		case 2: resultImg.setDrawable(AssetHelper.getInstance().cardAss.soSapHamTR);	resultImg.setSize(90, 19);	break;
		case 3: resultImg.setDrawable(AssetHelper.getInstance().cardAss.soSapLangTR);	resultImg.setSize(97, 17);	break;
		case 4: resultImg.setDrawable(AssetHelper.getInstance().cardAss.hoaCaLangTR);	resultImg.setSize(102, 15);	break;
		}
		
		resultImg.setOrigin(Align.center);
		// After the resize, the label is centred horizontally again and keeps its old vertical
		// centre.
		resultImg.setPosition(ResolutionHelper.getVirtualWidth()/ 2, resultImg.getY(Align.center), Align.center);
	}
	
	/**
	 * Returns every playing seat's cards to their seat positions through updatePosition and stops
	 * their actions. Other seats are turned face up at scale 1; the self seat is sized to 28 x
	 * 36.4. The isTurnTime argument is not read.
	 */
	public void resetPosition(boolean isTurnTime){
		for(Player ps : controller.holderList){
			if(ps.state == Player.State.PLAY){
				MBPlayerExtra ex = (MBPlayerExtra) ps.getExtras();
				
				controller.addCardListToLayer(ex.cardSpriteList);
				
				if(ps.id != Tracker.getInstance().self.id){
					ps.getExtras().updatePosition();
					for(CardSprite cs : ex.cardSpriteList){
						cs.show();
						cs.clearActions();
						cs.setScale(1);
					}
				}else{
					ex.updatePosition();
					for(CardSprite cs : ex.cardSpriteList){
						cs.clearActions();
						cs.setSize(28, 36.4f);
					}
				}
			}
		}
	}
	
	/**
	 * Stops every pending action on the common layer and on each playing seat's cards, so delayed
	 * runnables from an earlier phase cannot fire into the next one.
	 */
	public void ClearAllAct(){
		commonLayer.clearActions();
		for(Player ps : controller.holderList){
			if(ps.id < 1 || ps.state != Player.State.PLAY) continue;
			es = (MBPlayerExtra) ps.getExtras();
			for(CardSprite cs : es.cardSpriteList){
				cs.clearActions();
			}
		}
	}
	
	/**
	 * @return true if getPocker show
	 */
	public boolean IsGetPokerAgain(){
		boolean k = false;
		for(Player p : controller.holderList){
			if(p.state != Player.State.PLAY) continue;
			if( p.id == Tracker.getInstance().self.id){
				//check self card list
				MBPlayerExtra ed = (MBPlayerExtra) controller.getPlayer(p.id,  controller.playerList).getExtras();
				if(ed.cardDataList.size < 13){
					k = true;
				}
			}
			MBPlayerExtra em = (MBPlayerExtra) p.getExtras();
			for(CardSprite cs : em.cardSpriteList){
				if(!cs.isVisible()) k = true;
			}
		}
		return k;
	}
	
	@Override
	public void resume() {
		super.resume();
	}
}
