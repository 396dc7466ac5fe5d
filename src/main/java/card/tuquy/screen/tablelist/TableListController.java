/*
 * Drives the table-list screen: it sends lobby requests over the shared SocketController, claims
 * server replies in captureNotification, and then handles them by type in receiveNotification.
 * Join, create and reconnection replies are claimed only when their class matches the current
 * zone's registered class; on success the zone's game controller is shown with the reply as its
 * userObject. The current zone and player live in the Tracker singleton, which most methods read
 * and backBtnPressed clears. Game invites are queued in inviDataList and answered one at a time
 * through one shared YesNoDialog, newest first.
 */
package card.tuquy.screen.tablelist;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.BaseUIController;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.dialog.ICallBack;
import card.tuquy.base.dialog.YesNoDialog;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.response.IJoinTableResponse;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.transition.ScreenTransitionGear;
import card.tuquy.config.ConfigManager;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.request.common.CreateGameRequest;
import card.tuquy.request.common.NoneInvite;
import card.tuquy.request.common.SendAcceptInviteRequest;
import card.tuquy.request.tablelist.FastPlayRequest;
import card.tuquy.request.tablelist.GuestJoinRequest;
import card.tuquy.request.tablelist.TableListReconnectionRequest;
import card.tuquy.request.userhome.ChargingSMSListRequest;
import card.tuquy.request.userhome.EnterZoneRequest;
import card.tuquy.request.userhome.UpdateCashRequest;
import card.tuquy.response.common.GetInviteRequestResponse;
import card.tuquy.response.common.PlayerLeftResponse;
import card.tuquy.response.common.UpdateCashResponse;
import card.tuquy.response.tablelist.FastPlayResponse;
import card.tuquy.response.tablelist.ICreateTableResponse;
import card.tuquy.response.userhome.AdvertimentResponse;
import card.tuquy.response.userhome.ChargingCardResponse;
import card.tuquy.response.userhome.ChargingSMSListRespone;
import card.tuquy.response.userhome.FriendListResponse;
import card.tuquy.response.userhome.GetTableListResponse;
import card.tuquy.response.userhome.GiftCodeResponse;
import card.tuquy.screen.charging.ShopScreen;
import card.tuquy.screen.friendlist.FriendListDialog;
import card.tuquy.screen.leaderboard.RankDialog;
import card.tuquy.screen.lieng.base.ImageDialog;
import card.tuquy.screen.lieng.base.InviteData;
import card.tuquy.screen.settingdialog.SettingDialog;
import card.tuquy.screen.tablelist.datamodel.Room;
import card.tuquy.screen.tablelist.datamodel.TableData;
import card.tuquy.screen.tablelist.element.AboutMeDialog;
import card.tuquy.screen.tablelist.element.ChangeInfoDialog;
import card.tuquy.screen.tablelist.element.ItemShopDialog;
import card.tuquy.screen.tablelist.element.RoomButton;
import card.tuquy.screen.userhome.GuideDialog;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.screen.userhome.element.EventDialog;
import card.tuquy.screen.userhome.element.MailDialog;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

/**
 * Also serves as the listener for the friend list dialog and the carrier-choice ImageDialog, whose
 * buttons arrive in btnPressedDialog.
 */
public class TableListController extends BaseUIController<TableListScreen>
                                implements FriendListDialog.FriendScreenDialogListener{
    /**
     * Integer codes another screen can pass as userObject; update reads them. Left and kicked both
     * reload the zone, while bankrupt opens the SMS charging flow.
     */
    public static final int SELF_LEFT_GAME = 1;
    public static final int SELF_IS_KICKED_GAME = 2;
    public static final int SELF_BANKRUPT = 3;
    
    public FriendListDialog friendTab;
    /**
     * Sorting state for the table list; reset restores every flag to true and the priority to 0.
     */
    public int firstSortPriority = 0;
    public boolean statusIncrement = true; 		// tang dan/ giam dan
    public boolean moneyIncrement = true; 		// tang dan/ giam dan
    public boolean playerIncrement = true; 	    // tang dan/ giam dan
    /**
     * Carrier-choice dialog built once in onCreate; btnPressedDialog shows it and reads its
     * carrier on "done".
     */
    ImageDialog imgDL;
    /**
     * Pending invites, newest at the end: peek returns the invite on screen and a decline removes
     * it from the end.
     */
    Array<InviteData> inviDataList;
    /**
     * Accept guard for the invite dialog: 0 lets Yes send a request, 1 blocks it until a 1.5
     * second timer sets it back to 0.
     */
    int delayYNDialog = 0;
    private ConfirmDialog confirmFriendList;
    public YesNoDialog YNDialog;
	
    //Filtering
    public Array<Room> roomList;
    /**
     * Tables grouped by room type; updateTableList reads the list for the selected room's
     * roomType, so the map must be non-null whenever a room is selected. reset sets it to null.
     */
    public IntMap<Array<TableData>> tableMap;
    /**
     * Room currently shown; roomBtnPressed compares against it to ignore a second press on the
     * same room.
     */
    public RoomButton selectedRoomButton;
    public long zoneID;
    
    /**
     * SMS text chosen from the carrier inside the timer task, kept in a field so the error dialog
     * can quote it.
     */
    String smsSyntax;
    
    @Override
    public boolean receiveNotification(IResponse response) {
        // A reply the base controller already handled is not processed again; any reply that
        // reaches the chain below hides the loading indicator first.
        boolean recv = super.receiveNotification(response);
        if (!recv) {
            recv = true;
            screen.hideLoading();
            Class<?> cls = response.getClass();
            if (response instanceof IJoinTableResponse) {
                excuteJoinTableResponse((IJoinTableResponse) response);
            } else if (response instanceof ICreateTableResponse) {
                excuteCreateTableResponse((ICreateTableResponse) response);
            } else if (cls == GetTableListResponse.class) {
                // The zone id is read from a static field of GetTableListResponse. If it names a
                // known zone other than the current one, the Tracker zone is switched and this
                // screen is shown again; the same table list is only applied when the zone is
                // unchanged or unknown.
                if (AssetHelper.getInstance().getZone(GetTableListResponse.zoneID) != null) {
                    if (GetTableListResponse.zoneID != Tracker.getInstance().zone.id) {
                        Tracker.getInstance().zone = AssetHelper.getInstance().getZone(GetTableListResponse.zoneID);
                        ScreenManager.getInstance().show(TableListController.class, ScreenTransitionGear.init(0, true), userObject);
                    } else {
                        excuteGetTableListResponse((GetTableListResponse) response);
                    }
                } else {
                    excuteGetTableListResponse((GetTableListResponse) response);
                }
                
            } else if (response instanceof IReconnectionResponse) {
                excuteReconnectionResponse((IReconnectionResponse) response);
            } else if (cls == ChargingSMSListRespone.class) {
                // isNotIAP starts true and turns false only if the partner refCode equals one of
                // the strings from getoff. In that case card and SMS charging are hidden and the
                // shop opens only on platforms with in-app purchase support. Otherwise the shop
                // opens after a cash refresh, but only on success.
                screen.hideLoading();
            	ChargingSMSListRespone res = (ChargingSMSListRespone) response;
            	res.isNotIAP = true;
            	String[] str = ConfigManager.getInstance().getoff();
            	for(String s:str){
            		if(ConfigManager.getInstance().getPartnerData().refCode.equals(s)){
                    	res.isNotIAP = false;
            		}
                }
            	if(!res.isNotIAP){//for iap
            		res.isShowCard = false;
            		res.isShowSMS = false;
	                if(ConfigManager.getInstance().getIapProducts().isPlatformSupport()){
	                	res.isNotIAP = false;
		                screen.showShopTab(res);
	                }else{
	                	ToastView.text(res.error)
	            		.duration(2)
	            		.show(screen.stage);
	                }
           		
            	}else{
            		if(response.statusCode){
		                UpdateCashRequest resq = new UpdateCashRequest();
		                SocketController.getInstance().send(resq);
		                screen.showShopTab(res);
	                    
            		}else{
	            		ToastView.text(res.error)
	            		.duration(2)
	            		.show(screen.stage);
            		}
            	}

            } else if (cls == ChargingCardResponse.class) {
                screen.hideLoading();
                // The shop is made visible again whatever the result. A success also closes the
                // card form and asks the server for the updated cash; the server message is
                // toasted either way.
                ChargingCardResponse res = (ChargingCardResponse) response;
                if(ShopScreen.INSTANCE!=null){
                	ShopScreen.INSTANCE.setVisible(true);
                }
                if (response.statusCode) {
                    ((TableListScreen) screen).shopTab.hideChargingCard();
                    UpdateCashRequest resq = new UpdateCashRequest();
                    SocketController.getInstance().send(resq);
                    ToastView.text(res.contentReg)
                    .duration(1)
                    .show(screen.stage);
                } else {
                   
                  ToastView.text(res.contentReg)
                  .duration(1)
                  .show(screen.stage);
                }
            } else if (cls == GiftCodeResponse.class){
            	// The shop's own loading indicator is hidden here as well, since the gift code is
            	// entered from the shop.
            	if(ShopScreen.INSTANCE!=null){
            		ShopScreen.INSTANCE.screen.hideLoading();
            	}
            	GiftCodeResponse res = (GiftCodeResponse) response;
            	if (response.statusCode) {
            		UpdateCashRequest resq = new UpdateCashRequest();
                    SocketController.getInstance().send(resq);
                    ToastView.text("Bạn đã nhận được: "+res.content)
                    .duration(1)
                    .show(screen.stage);
                    
                } else {
                    ToastView.text(res.error)
                    .duration(1)
                    .show(screen.stage);
                }
        } else if (cls == UpdateCashResponse.class) {
        } else if (cls == FriendListResponse.class) {
        } else if (cls == PlayerLeftResponse.class) {
        	
        } else if(cls == FastPlayResponse.class){
        	FastPlayResponse res = (FastPlayResponse) response;
        	if (!res.statusCode) {
        		// A failed quick play shows the server error in the dialog that offers charging.
        		screen.showChargingSuggestDialog(res.error);
        	}
        }else if(cls == GetInviteRequestResponse.class) {
        	GetInviteRequestResponse res = (GetInviteRequestResponse) response;
        	// Each pass overwrites these locals, so only the last entry in inviteReqList reaches
        	// the invite dialog. An empty list passes zero ids and a null name.
        	long matchID = 0;
        	long cashBet = 0;
        	long zoneID = 0;
        	String playerName = null;
			long playerID = 0;
			for (int i=0;i< res.inviteReqList.size();i++) {
				matchID = res.inviteReqList.get(i).matchID;
				playerName = res.inviteReqList.get(i).playerNameInvite;
				playerID = res.inviteReqList.get(i).playerInviteId;
				cashBet = res.inviteReqList.get(i).minBetCash;
				zoneID = res.inviteReqList.get(i).zoneID;
			}
			excuteGetInviteMsgResponse(matchID, playerName, playerID, cashBet, zoneID);
        }else {
        		// Returning false leaves the reply to other handlers.
        		recv = false;
        	}
        }
    	
        

        return recv;
    }
    

 
  
   
    @Override
    public void onCreate() {
        // The carrier dialog reports its buttons back to this controller, and the invite queue
        // starts empty so the first invite can be added.
        screen = new TableListScreen(this);
        imgDL = new ImageDialog("Lựa chọn nhà mạng");
        imgDL.setListener(this);
        inviDataList = new Array<InviteData>();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userObject instanceof String) {
            // A String userObject is shown as a 3-second toast unless it equals this leave
            // message, ignoring case. It is cleared afterward so a later resume does not show it
            // again.
            if (!((String) userObject).equalsIgnoreCase("Ban da ra khoi ban")) {
                ToastView
                .text((String) userObject)
                .duration(3)
                .show(screen.stage);
            }
            userObject = null;
        }
    }

    @Override
    public void show() {
        super.show();
        // Clears the table held in the current Tracker zone before the screen is rebuilt. The
        // table holder is then refreshed from the current data.
        Tracker.getInstance().zone.resetTable();
        screen.init();
        ((TableListScreen) screen).tableHolder.whenGetListTableResponse();
    }

    @Override
    public void hide() {
        super.hide();
        // Hides any loading indicator left over from a request sent from this screen.
        screen.hideLoading();
    }

    @Override
    public void update() {
        super.update();
        // Acts on whatever the previous screen passed in userObject. Integer codes reload the zone
        // or open charging, a GetTableListResponse fills the room bar, and any String triggers a
        // zone reload.
        if (userObject != null) {
            if (userObject instanceof Integer) {
                if ((Integer) userObject == SELF_LEFT_GAME) {
                    SmartLogger.getInstance().info(this,"Player is left by back button");
                    refreshBtnPressed();
                    
                } else if ((Integer) userObject == SELF_IS_KICKED_GAME) {
                	refreshBtnPressed();

                }else if((Integer) userObject == SELF_BANKRUPT){
                		// The ChargingSMSListRespone that comes back is handled in
                		// receiveNotification and opens the shop.
                		screen.showLoading();
                		ChargingSMSListRequest req = new ChargingSMSListRequest();
                		SocketController.getInstance().send(req);
                }
            } else if (userObject instanceof GetTableListResponse) {
                GetTableListResponse r = (GetTableListResponse) userObject;
                // Fills the room bar and selects the first room, then copies that room's id, type
                // and minimum money into the Tracker zone. Storing the button in
                // selectedRoomButton makes pressing it again do nothing.
                roomList = r.levelList;
               ((TableListScreen) screen).roomHolder.update(roomList);
               ((TableListScreen) screen).roomHolder.selectRoom(0);
               Room data = ((TableListScreen) screen).roomHolder.getCurrentSelectedRoomButton().getData();
               Tracker.getInstance().zone.updateRoom(data.id,""+data.roomType,data.minMoney);
               selectedRoomButton = ((TableListScreen) screen).roomHolder.getCurrentSelectedRoomButton();
            } else if (userObject instanceof String){
                SmartLogger.getInstance().info(this,"Kicked from in game");
                refreshBtnPressed();
            }
        }
    }


	@Override
	public void btnPressedDialog(ConfirmDialog confirmDialog, String tag) {
		super.btnPressedDialog(confirmDialog, tag);
		// Only an "ok" from the charging suggestion dialog requests the SMS charging list.
		if(((TableListScreen) screen).chargingSuggestDialog!=null){
			if(confirmDialog==((TableListScreen) screen).chargingSuggestDialog){
				if(tag=="ok"){
					
					ChargingSMSListRequest req = new ChargingSMSListRequest();
                    SocketController.getInstance().send(req);
				}
			}
		}
		if(tag.equals("kichhoat")){
			 // "kichhoat" opens the carrier dialog with loai set to 2.
			 imgDL.loai = 2;
			 imgDL.show(screen.stage);
		}else if(tag.equals("done")){
			// Cleared first, so a carrier other than 0, 1 or 2 leaves the syntax empty.
			smsSyntax = "";
			 // Runs 0.1 seconds later. The "done" tag is expected to come from the ImageDialog,
			 // because the task casts the dialog to read its carrier.
			 TPTimer.schedule(new TPTimer.Task() {
	                
	                @Override
	                public void run() {
	                    ImageDialog dl = (ImageDialog) confirmDialog;
	                    try{
	                    	// Carriers 0, 1 and 2 pick the three SMS syntaxes from ItemShopDialog,
	                    	// all sent to the same number.
	                    	if(dl.getCarrier()==0){
	                    		smsSyntax = ItemShopDialog.VTs;
	                    	}
	                    	if(dl.getCarrier()==1){
	                    		smsSyntax = ItemShopDialog.VNas;
	                    	}
	                    	if(dl.getCarrier()==2){
	                    		smsSyntax = ItemShopDialog.MBis;
	                    	}
	                    GameMain.extendAction.launchSMSApp(ItemShopDialog.tels,smsSyntax);
	                    }catch(Exception e){
	                        // If launching the SMS app throws, a dialog shows the syntax and
	                        // number so the user can send the message by hand.
	                        ConfirmDialog confirmError = new ConfirmDialog(" ",
                                    ConfirmDialog.ConfirmDialogType.NOTSUPPORT);
                            confirmError.setText("Thiết bị của bạn không hỗ trợ nhắn tin. Cú pháp soạn là \""+smsSyntax+"\" gửi \""+ItemShopDialog.tels+"\"");
                            confirmError.show(screen.stage);
	                    }
	                }
	            }, 0.1f);
		}
	}
    

    @Override
    public boolean captureNotification(IResponse response) {
        // Claims the replies this screen handles. receiveNotification then dispatches those that
        // the base class leaves.
        boolean cap = super.captureNotification(response);
        if (!cap) {
            Class<?> cls = response.getClass();
            if (cls == GetTableListResponse.class) {
                cap = true;
            } else if (cls == PlayerLeftResponse.class) {
            	cap = true;
            } else if (response instanceof IJoinTableResponse) {
                // Join, create and reconnection replies come in one class per game, so only the
                // class registered for the current zone is claimed.
                if (Tracker.getInstance().zone.joinCls == cls) {
                    cap = true;
                }
            } else if (response instanceof ICreateTableResponse) {
                if (Tracker.getInstance().zone.createCls == cls) {
                    cap = true;
                }
            } else if (response instanceof IReconnectionResponse) {
                if (cls == Tracker.getInstance().zone.reconnCls) {
                    cap = true;
                }
            } else if (cls == ChargingSMSListRespone.class) {
                cap = true;
            } else if (cls == GiftCodeResponse.class) {
                cap = true;
            } else if (cls == ChargingCardResponse.class) {
                cap = true;
            } else if(cls == AdvertimentResponse.class){
                cap = true;
            } else if(cls == FastPlayResponse.class){
            	cap = true;
            } else if (cls == UpdateCashResponse.class) {
                cap = true;
            } else if (cls == GetInviteRequestResponse.class) {
            	cap = true;
            }
        }
        return cap;
    }

    @Override
    public boolean handleNetworkReconnected() {
        super.handleNetworkReconnected();
        // Logs in again with the stored id, name and MD5 password for the current zone. The
        // loading indicator stays up until the IReconnectionResponse moves to the game screen or
        // shows the error.
        TableListReconnectionRequest req = new
                TableListReconnectionRequest(
                        Tracker.getInstance().self.id, 
                        Tracker.getInstance().self.name, 
                        Tracker.getInstance().self.passInMd5,
                        Tracker.getInstance().zone.id);
        SocketController.getInstance().send(req);
        screen.showLoading();
        return true;
    }
    
    /**
     * Event for room button pressed
     * @param roomBtn
     */
    public void roomBtnPressed(RoomButton roomBtn) {
        // Re-pressing the room already selected changes nothing and does not redraw the table
        // list.
        if (roomBtn == selectedRoomButton) {
            return;
        }
        selectedRoomButton = roomBtn;
        
        ((TableListScreen) screen).roomHolder.selectRoom(roomBtn);
        Room data = (Room)roomBtn.getUserObject();
        // The room type is passed both as the room id and as its string form. The table list for
        // that type is then read from tableMap.
        Tracker.getInstance().zone.updateRoom(data.roomType,""+data.roomType, data.minMoney);
        updateTableList();
    }
    
    public void tableRowPressed(TableData data) {
        // A positive tableId means an existing table, which is joined as a guest. The reply
        // arrives as an IJoinTableResponse.
        if (data.tableId > 0) {
            screen.showLoading();
            Tracker.getInstance().zone.updateTable(data.currentNumPlayer,data.maxNumPlayer);
            GuestJoinRequest req = new GuestJoinRequest(data.tableId);
            SocketController.getInstance().send(req);
            screen.showLoading();
        } else {
            // no table yet: create a new one if the player has enough money
            int moneyCodition = (int)Math.floor(Tracker.getInstance().self.money / Tracker.getInstance().zone.minRoomMoney);
            
            // moneyCodition is the player's money as a whole number of the room's minimum. For
            // example 3500 with a minimum of 1000 gives 3, which only shows a toast; 4000 gives 4
            // and creates a table. A result of 0 suggests charging instead.
            if (moneyCodition == 0) {
                screen.showChargingSuggestDialog("Số tiền của bạn không đủ để tạo bàn");
            } else if (moneyCodition < 4) {
                ToastView
                .text("Số tiền của bạn không đủ để tạo bàn")
                .duration(2)
                .show(screen.stage);
                
            } else {
                // A random table name id is used, together with the row's minimum money and player
                // count.
                createGame(Tracker.getInstance().zone.tableNameData.nameIdList.random(),data.minMoney,data.maxNumPlayer );
            }
        }
    }
    
   
    
    @Override
    public void backBtnPressed () {
    	// reset clears the Tracker zone and the table data before the shared dialogs are freed and
    	// the user home screen is shown.
    	reset();
    	Util.freeActor(ShopScreen.INSTANCE);
    	Util.freeActor(AboutMeDialog.instance);
    	Util.freeActor(ItemShopDialog.INSTANCE);
    	Util.freeActor(SettingDialog.INSTANCE);
    	Util.freeActor(GuideDialog.INSTANCE);
    	Util.freeActor(EventDialog.INSTANCE);
    	Util.freeActor(MailDialog.INSTANCE);
    	Util.freeActor(ChangeInfoDialog.INSTANCE);
    	Util.freeActor(RankDialog.INSTANCE);
    	Util.freeActor(((TableListScreen)screen).titleImg);
    	ScreenManager.getInstance().showScreen(UserHomeController.class, ScreenTransitionGear.init(0.5f, false));
    	// Plays the screen-out sound after switching to user home.
    	SoundManager.getInstance().commonSfx.playScreenOut();
    	
    }
    
    public void leaderBoardBtnPressed() {
    }
    
    public void friendListBtnPressed() {
        showFriendListTable();
    }
    
    /**
     * Shows loading until the ChargingSMSListRespone branch hides it and opens the shop.
     */
    public void getChargingSMSList() {
        screen.showLoading();
        
        ChargingSMSListRequest req = new ChargingSMSListRequest();
        SocketController.getInstance().send(req);
        
    }

    public void ruleBtnPressed() {
        screen.showRuleDialog(Tracker.getInstance().zone);
    }
    
    /**
     * Re-entering the zone asks the server again for its rooms and tables.
     */
    public void refreshBtnPressed() {
        screen.showLoading();
        EnterZoneRequest req = new EnterZoneRequest(Tracker.getInstance().zone.id);
        SocketController.getInstance().send(req);
    }
    
    /**
     * Sends the same request as refreshBtnPressed but shows no loading indicator.
     */
    public void sendUpdateTableList() {
        EnterZoneRequest req = new EnterZoneRequest(Tracker.getInstance().zone.id);
        SocketController.getInstance().send(req);
    }
    
    public void fastPlayerBtnPressed() {
        screen.showLoading();
        FastPlayRequest req = new FastPlayRequest(Tracker.getInstance().zone.id);
        SocketController.getInstance().send(req);
    }
    
    public void createGameBtnPressed() {
        // Same money rule as an empty table row: at least four times the room minimum is needed
        // before the create dialog opens.
        int moneyCodition = (int)Math.floor(Tracker.getInstance().self.money / Tracker.getInstance().zone.minRoomMoney);
        
        if (moneyCodition == 0) {
            screen.showChargingSuggestDialog("Số tiền của bạn không đủ để tạo bàn");
        } else if (moneyCodition < 4) {
            ToastView
            .text("Số tiền của bạn không đủ để tạo bàn")
            .duration(2)
            .show(screen.stage);
            
        } else {
            screen.showCreateGameDialog();
        }
    }
    
    public void createGame(int nameId, long money,int numPlayer) {
        // Stored before the request so the current table already has its name id when the create
        // reply arrives.
        Tracker.getInstance().zone.currentTable.nameId = nameId;
        
        CreateGameRequest req = new
        CreateGameRequest(nameId, money,numPlayer,Tracker.getInstance().zone.roomId);
        SocketController.getInstance().send(req);
        screen.showLoading();
    }
    
   
    
    
    public void updateTableList() {
        // Nothing is redrawn while no room button is selected.
        RoomButton rb = ((TableListScreen) screen).roomHolder.getCurrentSelectedRoomButton();
        if (rb != null) {
            Array<TableData> tableList = tableMap.get(rb.getData().roomType);
            ((TableListScreen) screen).updateTableList(tableList);
        }
        
    }

    
    private void excuteCreateTableResponse(ICreateTableResponse response) {
        screen.hideLoading();
        if (response.statusCode) {
            // Records the new table's index, id, minimum money and capacity in the zone. The
            // zone's game controller is then shown with the reply as its userObject.
            Tracker.getInstance().zone.updateTable(
                    response.index,
                    response.tableId,
                    response.minMoney,response.capacity);
            ScreenManager.getInstance().show(
                    Tracker.getInstance().zone.controllerCls,
                    ScreenTransitionGear.init(0.5f, true),
                    response);
            SoundManager.getInstance().commonSfx.playScreenIn();
        } else {
            ToastView.text(response.error)
            .duration(3)
            .show(screen.stage);
        }
    }
    
    private void excuteJoinTableResponse(IJoinTableResponse response) {
        screen.hideLoading();
        if (response.statusCode) {
            // As for creation, but the join also records the table's name id.
            Tracker.getInstance().zone.updateTable(
                    response.index,
                    response.tableId,
                    response.minMoney,response.maxCapacity,response.nameId);
            ScreenManager.getInstance().show(
                    Tracker.getInstance().zone.controllerCls,
                    ScreenTransitionGear.init(0.5f, true),
                    response);
            SoundManager.getInstance().commonSfx.playScreenIn();
        } else {
            SmartLogger.getInstance().error(this,"Join fail: "+response.error);
            // A player with no money gets the charging suggestion; any other failure is toasted.
            if (Tracker.getInstance().self.money == 0) {
            	screen.showChargingSuggestDialog(response.error);
            } else {
	            ToastView.text(response.error)
	            .duration(3)
	            .show(screen.stage);
            }
        }
    }
    
    private void excuteGetTableListResponse(GetTableListResponse response) {
        screen.hideLoading();
        if (response.statusCode) {
            ((TableListScreen) screen).tableHolder.whenGetListTableResponse();
        } else {
        		screen.showInfoDialog(response.error);
        }
    }
    
    private void excuteReconnectionResponse(IReconnectionResponse r) {
        screen.hideLoading();
        if (r.statusCode) {
            //send reconnection response to another screen
            ScreenManager.getInstance().show(
                    Tracker.getInstance().zone.controllerCls,
                    ScreenTransitionGear.init(0.5f, true),
                    r);
            // On success the reply is passed to the zone's game controller, which restores the
            // game, and the entry sound plays.
            SoundManager.getInstance().commonSfx.playScreenIn();
        } else {
            ToastView.text(r.error)
            .duration(3)
            .show(screen.stage);
        }
    }

    private void excuteGetInviteMsgResponse() {
    	// Builds the logout confirmation the first time, with an empty callback, then shows it.
    	if (confirmFriendList == null) {
            showConfirmDialog(new ICallBack() {
                @Override
                public void call() {
                }
            });
        }
        confirmFriendList.show(screen.stage);
        
    }
    
    private void showConfirmDialog(ICallBack iCallBack) {
        // Replaces any earlier dialog; the "Có" button carries the ok tag and runs the given
        // callback.
        confirmFriendList = new ConfirmDialog("Thoát tài khoản");
        confirmFriendList.button("Có", "ok", iCallBack);
        confirmFriendList.setText("Bạn có muốn thoát khỏi tài khoản \""
                + Tracker.getInstance().self.name + "\" không?");
        confirmFriendList.show(screen.stage);
    }
    private void excuteGetInviteMsgResponse(long matchID,String playerName,long playerID,long cashBet,long zoneID) {
    	// An invite for a zone not known to AssetHelper is dropped without showing anything.
    	Zone zone = AssetHelper.getInstance().getZone((int)zoneID);
    	if (zone != null) {
	        String zoneName = zone.name;
	        InviteData inviteData = new InviteData(playerName,zoneName, cashBet,matchID,playerID);
	        
	        	// The dialog and its callbacks are built once. The No callback reads the matchID
	        	// and playerID of the invite being shown from inviDataList.
	        	if (YNDialog == null) {
		       		 YNDialog = new YesNoDialog("Thông báo");
		            YNDialog.initYesButton("Đồng ý", new ICallBack() {
		            	
		        		@Override
		        		public void call() {
		        			// The dialog is hidden first. A second tap within 1.5 seconds sends
		        			// nothing, because delayYNDialog is still 1.
		        			YNDialog.hide();
		        			if (delayYNDialog == 0) {
		        				// Switches the Tracker zone to the invited game before sending the
		        				// accept, so the join reply is claimed by that zone's classes.
		        				Tracker.getInstance().zone = AssetHelper.getInstance().getZone((int)inviDataList.peek().idgame);
		            			SendAcceptInviteRequest req = new SendAcceptInviteRequest(inviDataList.peek().matchID, inviDataList.peek().playerID, 1);
		            	        SocketController.getInstance().send(req);
		            	        
		            	        //Ngan nguoi dung ko cho nhan nhieu lan trong thoi gian ngan
		            	        delayYNDialog = 1;
			        			TPTimer.schedule(new TPTimer.Task() {
			        				
			        				@Override
			        				public void run() {
			        					delayYNDialog = 0;
			        				}
			        			}, 1.5f);
		        			}
		        			
		        		}
		        	

		        });
		            YNDialog.initNoButton("Từ chối", new ICallBack() {
		        		
		        		@Override
		        		public void call() {
		        			// With the checkbox ticked the player turns off future invites with
		        			// NoneInvite and the dialog closes. No decline is sent for the invite
		        			// on screen.
		        			if (YNDialog.checkbox1.isChecked()) {
		        				//Khong muon nhan nua
		        				NoneInvite req = new NoneInvite();
		        	            SocketController.getInstance().send(req);
		        	            //Ẩn dialog
		        	            YNDialog.hide();
		        			} else {
			        			// The invite on screen is kept before the list changes, so the
			        			// decline below names it. For example, with [A, B] showing B, B is
			        			// removed, A is shown, and the decline is sent for B.
			        			InviteData declined = inviDataList.peek();
			        			//Check lan cuoi
			        			if (inviDataList.size < 2) {
			        				YNDialog.hide();
			        				// With one invite left the dialog closes and the list is
			        				// replaced by an empty one.
			        				inviDataList = new Array<InviteData>();
			        			} else {
			        				inviDataList.removeIndex(inviDataList.size - 1);
			        				YNDialog.setText(inviDataList.peek().playerName + " mời bạn chơi game " + inviDataList.peek().zoneName + " tiền cược "
							         		+ inviDataList.peek().cashBet + ConfigManager.getInstance().getCoreData().currency);
			        				YNDialog.show(screen.stage);
			        			}
			        			
			        			
			        			SendAcceptInviteRequest req = new SendAcceptInviteRequest(declined.matchID, declined.playerID, 0);
		        		        SocketController.getInstance().send(req);
		        			}
		        			
		        		}

		            });
		        }
			    
			    // The text is set before the invite is added. Adding it to the end makes it the
			    // invite that peek, Yes and No act on.
			    YNDialog.setText(inviteData.playerName + " mời bạn chơi game " + inviteData.zoneName + " tiền cược "
		        		 + inviteData.cashBet + ConfigManager.getInstance().getCoreData().currency);
			    // The zone id is stored so Yes can switch the Tracker zone to this game.
			    inviteData.idgame = zoneID;
			    
			    inviDataList.add(inviteData);
			    
			    YNDialog.show(screen.stage);
    	}
    	
    }
    
    /**
     * Clears the sorting and table state and the pending userObject. It also sets the Tracker zone
     * to null, so code that reads the zone must not run again before a zone is set.
     */
    private void reset () {
        statusIncrement = true; 		// tang dan/ giam dan
    	moneyIncrement = true; 		// tang dan/ giam dan
    	playerIncrement = true; 	    // tang dan/ giam dan
    	
        firstSortPriority = 0;
        tableMap = null;
        roomList = null;
        userObject = null;
        Tracker.getInstance().zone = null;
    }
    
    
    private void showFriendListTable() {
        // Builds a new friend dialog on each press, with this controller as its listener.
        friendTab = new FriendListDialog(
                AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
        friendTab.setListeners(this);
        friendTab.show(screen.stage, BaseTabDialog.TabDialogTransition.FAST);
    }
    
}
