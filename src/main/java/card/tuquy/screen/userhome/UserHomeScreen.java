/*
 * Builds the home screen shown after login and opens its dialogs. The screen has a horizontally
 * scrolling row of game zone icons taken from the zone config, an ad ticker that scrolls inside a
 * clipped banner, a logo and a background. The controller is set as listener on most dialogs, the
 * zone sprites and the shop, so user choices flow back through it. State shared across calls
 * includes the isGetGift flag, which blocks repeat gift requests, and the confirmError field,
 * which every confirm or notice method overwrites. Pausing or disposing hides the controller's
 * YNDialog and empties its invite list.
 */
package card.tuquy.screen.userhome;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.CustomDialog;
import card.tuquy.base.actor.TPTextField;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.dialog.GiftDialog;
import card.tuquy.base.dialog.ICallBack;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ZoneControlData;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;
import card.tuquy.request.userhome.GiftBoxRequest;
import card.tuquy.response.userhome.ChargingSMSListRespone;
import card.tuquy.response.userhome.GiftBoxResponse;
import card.tuquy.screen.charging.ShopIAP;
import card.tuquy.screen.charging.ShopScreen;
import card.tuquy.screen.friendlist.FriendListDialog;
import card.tuquy.screen.leaderboard.LeaderBoardDialog;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.screen.login.LoginAndRegisterTB;
import card.tuquy.screen.settingdialog.SettingDialog;
import card.tuquy.screen.userhome.element.BaonetDialog;
import card.tuquy.screen.userhome.element.EventDialog;
import card.tuquy.screen.userhome.element.GameItemSprite;
import card.tuquy.screen.userhome.element.MailDialog;
import card.tuquy.socket.SocketController;
import card.tuquy.util.TextContent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class UserHomeScreen extends BaseScreen<UserHomeController> 
{
	/**
	 * Read inside its own click listener, so the type 2 gift branch can hide the dialog that is
	 * currently showing.
	 */
	public GiftDialog dialog;
	/**
	 * Set false once a GiftBoxRequest is sent and set true again only when showGiftBoxImage
	 * receives a non-null image, so further gift box clicks send nothing in between.
	 */
	public boolean isGetGift = true;
	SpriteBatch batch;
	BitmapFont font;
	public  static int iconeNum;
	public Label adsTxt;
	public float eventWidth;
	protected MailDialog mailDialog;
	public BaonetDialog dialogbao;
	public ConfirmDialog confirmError;

	public EventDialog eventTab;

	public ShopIAP shopiap;
	
	//zone control
	private Table zoneTableHolder; 
	private ScrollPane zoneScroll;
	

	public Image iconGameCard;
	public Image iconGameIQ;
	public Image iconGameChess;
	
	public Image btn_mail;
	public Image btn_shop;
	public Image btn_event;
	public Image btn_guide;//huong dan
	public Image btn_setting;
	public Image btn_rank;
	public Image btn_logout;

	public HomeTopAndBottomView avatarHolder;
	
	public LoginAndRegisterTB loginTab;
	public SettingDialog settingDialog;
	public LoginAndRegisterTB showLoginDialog;

	public LeaderBoardDialog leaderBoardDialog;
	
	
	public Image eventInfo;
	public Image vLine;
	public Label eventLabel; 
	public Table paneContent;
	public  Table levels;
	TextureRegion image;
	public ScrollPane pane;
	public CustomDialog phoneDialog;
	public TPTextField phoneTF;
	public TPTextField nameTF;
	public TextButton enterGameBtn;
	Label notice;
	
	public TextureRegion templeGameRg;
	
	public ConfirmDialog exitDialog;
	public ConfirmDialog exitDialogGame;
	
	public FriendListDialog friendTab;
	public ConfirmDialog confirmFriendList;
	public ShopScreen shopTab;
	public Image gift;
	/**
	 * Chua cac anh avatar cua nh theo id
	 */
	public ObjectMap<String, Drawable> userpics = new ObjectMap<String, Drawable>();
	public Image money;

	public UserHomeScreen(IController controller)
	{
		super(controller);
	}
	

	@Override
	protected void onCreate() 
	{
		// avatarHolder is registered on the tracked self object before it is added to commonLayer.
		avatarHolder = new HomeTopAndBottomView(this);
		Tracker.getInstance().self.addListener(avatarHolder);
		
		initTopHeader();
		initZoneControl();
		// Added after initZoneControl has put the zone scroll on commonLayer, so scene2d draws the
		// header and footer view above the zone row.
		commonLayer.addActor(avatarHolder);
		// Static, so ShopScreen instances created later report to this screen's controller.
		ShopScreen.listener = this.controller;
	}
	private void initPhoneDialog()
	{
		phoneDialog = new CustomDialog(201, 157, 180, 20, 150, 57)
		{
			Image titleIM;
			Label lbtit;
			@Override
			public void initTitle()
			{
				// The close button is turned off, yet its Y position still anchors the title icon
				// and label below.
				enableCloseBT(false);
				titleIM = new Image(AssetHelper.getInstance().dialogAss.confirmIconTR);
				titleIM.setPosition(7, closeIM.getY()-6);
				titleIM.setSize(titleIM.getWidth()/2, titleIM.getHeight()/2);
				showTable.addActor(titleIM);
				
				lbtit = new Label("Nhập số điện thoại".toUpperCase(),AssetHelper.getInstance().commonAss.mediumLS);
				lbtit.setAlignment(Align.center);
				lbtit.setPosition(45, closeIM.getY()-13);
				showTable.addActor(lbtit);
			}
			@Override
			public void initContent() 
			{
				Image okIM = new Image(AssetHelper.getInstance().dialogAss.okRG);
				new ChangeColorClickListener(okIM)
				{
					@Override
					public void click()
					{
						// The account-name field exists only when isTkFB was 1 while initContent
						// ran. In that mode both the phone and the name must be non-empty, and the
						// name is also kept in GameMain.nameTam.
						if (GameMain.isTkFB==1) {
							
							if (phoneTF.getText().length()>0) {
								if (nameTF!=null) {
									if (nameTF.getText().length()>0) {
										controller.sendUpdatePhoneRequest(phoneTF.getText(),nameTF.getText());
										GameMain.nameTam=nameTF.getText();
									}
									else
									{
										ToastView.text("Xin bạn vui lòng nhập tên tài khoản").duration(3.0f).show(GameMain.getInstance().getCurScreen().stage);
									}
								}
							}
							else
							{
								ToastView.text("Xin bạn vui lòng nhập số điện thoại").duration(3.0f).show(GameMain.getInstance().getCurScreen().stage);
							}
						}
						else
						{
							
							if (phoneTF.getText().length()>0) {
								
								// In the other mode only the phone number is checked, and an empty
								// string goes as the name.
								controller.sendUpdatePhoneRequest(phoneTF.getText(),"");
								
							}else {
								
								ToastView.text("Xin bạn vui lòng nhập số điện thoại").duration(3.0f).show(GameMain.getInstance().getCurScreen().stage);
							}
						}
					}
				};
				
				notice = new Label("(*) Số điện thoại liên quan đến kích hoạt đổi thưởng, lấy lại mật khẩu bạn nên cân nhắc nhập đúng",AssetHelper.getInstance().commonAss.smallLS);
			
				notice.setWrap(true);
				notice.setWidth(80);
				contentTB.add(notice).size(150, 50);
				contentTB.row();
				
				phoneTF = new TPTextField("", AssetHelper.getInstance().loginAss.dialogTextFieldStyle);
				phoneTF.setTextFieldListener(new TextField.TextFieldListener()
				{
					@Override
					public void keyTyped(TextField textField, char key)
					{
						// Enter hides the on-screen keyboard; the newline itself is non-digit and
						// is then removed by the filter below.
						if(key=='\n') textField.getOnscreenKeyboard().show(false);
						// strip any non-digit character that was just typed
						if((key!='9')&(key!='8')&(key!='0')&(key!='1')&(key!='2')&(key!='3')&(key!='4')&(key!='5')&(key!='6')&(key!='7'))
						{
							// replace removes every occurrence of the typed character from the
							// whole text, not only the last one. Typing 'a' after "12" gives
							// "12a", which becomes "12".
							textField.setText(textField.getText().replace(String.valueOf(key), ""));
						}
					}
				});
				phoneTF.setMessageText("Số điện thoại");
				contentTB.row();
				contentTB.add(phoneTF).size(150, 25);
				phoneTF.setColor(0.5f, 0.5f, 0.5f, 0.5f);
				phoneTF.setPaddingHorizonal(-15);
				// Caps the number at 11 characters; the name field below is capped at 30.
				phoneTF.setMaxLength(11);
				if (GameMain.isTkFB==1) {
					contentTB.row();
					nameTF = new TPTextField("", AssetHelper.getInstance().loginAss.dialogTextFieldStyle);
					nameTF.setTextFieldListener(new TextField.TextFieldListener()
					{
						@Override
						public void keyTyped(TextField textField, char key)
						{
							if(key=='\n') textField.getOnscreenKeyboard().show(false);
						}
					});
					nameTF.setMessageText("Tên tài khoản");
					contentTB.row();
					contentTB.add(nameTF).size(150, 25);
					nameTF.setColor(0.5f, 0.5f, 0.5f, 0.5f);
					nameTF.setPaddingHorizonal(-15);
					nameTF.setMaxLength(30);
				}
				contentTB.row();
				contentTB.add(okIM).size(50, 25);
			}
		};
	}

	@Override
	protected void onCreateBackground(
			OnBackgroundCallBack bgCallBack)
	{
		backgroundActor = new Image(AssetHelper.getInstance().userHomeAss.backgroundHome);
		backgroundActor.setSize(800, 480);
		Image image = new Image(AssetHelper.getInstance().splashAss.nv);
		// Centres the character image horizontally: its x is half the layer width minus half of
		// its own width.
		image.setBounds(commonLayer.getWidth()/2-149.71428f, 0, 299.42856f, 240);
		
		commonLayer.addActor(backgroundActor);
		commonLayer.addActor(image);
		
		// CROP fill mode is handed to the base screen through its background callback.
		bgCallBack.setFillMode(OnBackgroundCallBack.FillMode.CROP);
		initLogo();
	}

	@Override
	public void render(float delta) 
	{
		super.render(delta);
		
		// While the flag is set, AssetHelper.update() is polled once per frame, and the flag is
		// cleared the first frame it returns true. Short-circuit evaluation means update is not
		// called once the flag is false.
		if(controller.isCheckAssetLoaded && AssetHelper.getInstance().update())
		{
			controller.isCheckAssetLoaded = false;
		}
	}

	private void initZoneControl()
	{
		zoneTableHolder = new Table(); 
		// A negative left pad makes each zone cell overlap its neighbour by 5 units.
		zoneTableHolder.defaults().padLeft(-5);
		zoneScroll = new ScrollPane(zoneTableHolder, AssetHelper.getInstance().commonAss.defaultSPS);
		zoneScroll.setSize(ResolutionHelper.getVirtualWidth(), 121);
		// Allows only horizontal scrolling of the zone row.
		zoneScroll.setScrollingDisabled(false, true);
		zoneScroll.setPosition(ResolutionHelper.getVirtualWidth()/2, ResolutionHelper.getVirtualHeight()/2, Align.center);
		
		commonLayer.addActor(zoneScroll);
		// Replaces the centred Y and the height of 121 set just above with y 25 and a height of
		// 150.
		zoneScroll.setY(25);
		zoneScroll.setHeight(150);
		zoneTableHolder.clearChildren();
		int c = 0;
		// A config entry is skipped when no Zone asset or no icon exists for its id. Because c
		// counts only the sprites actually added, the 17-wide spacer goes before the first visible
		// sprite even if earlier entries were skipped.
		for(ZoneControlData zoneData : ConfigManager.getInstance().getZoneControlData())
		{
			Zone zone  = AssetHelper.getInstance().getZone(zoneData.id);
			if(zone == null) continue;
			TextureRegion gameTR = zone.zoneIconTR;
			if(gameTR == null) continue;
			GameItemSprite gameSprite = new GameItemSprite(gameTR,zoneData);

			if(c==0)
			{
				zoneTableHolder.add().width(17);
			}
			zoneTableHolder.add(gameSprite);
			gameSprite.update(zoneData);
			gameSprite.setListener(this.controller);
			c++;
		}
	}
	
	/**
	 * A gift box pinned to the right edge that falls from y 230 to 28, speeding up as it goes, and
	 * shakes during the last second of every three-second cycle. A click sends one GiftBoxRequest,
	 * gated by isGetGift.
	 */
	class GiftBoxSprite extends Actor
	{
		Sprite giftBox;
		float width, height;
		float time;
		float yBegin, yEnd;
		public GiftBoxSprite()
		{
			giftBox = new Sprite(AssetHelper.getInstance().userHomeAss.giftBox);
			width = 41;
			height = 33;
			time=0;
			
			yBegin = 230;
			yEnd = 28;
			
			updatePosition();
			addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) 
				{
					super.clicked(event, x, y);
					if(isGetGift){
					GiftBoxRequest request = new GiftBoxRequest();
					SocketController.getInstance().send(request);
					isGetGift = false;}
				}
			});
		}
		
		private void updatePosition()
		{
			giftBox.setBounds(0, 0, width, height);
			giftBox.setPosition(ResolutionHelper.getVirtualWidth()-width, yBegin);
			giftBox.setOrigin(giftBox.getWidth()/2, giftBox.getHeight()/2);
		}
		
		/**
		 * Fall speed in units per second, raised by 10 on every frame while the box is still
		 * falling.
		 */
		float v = 50;
		@Override
		public void draw(Batch batch, float parentAlpha) 
		{
			// time wraps in [0,3). The rotation is reset each frame, so a fresh random tilt from
			// -10 to 10 degrees is applied only while time is between 2 and 3.
			time = (time + Gdx.graphics.getDeltaTime())%3;
			// Copies the sprite's bounds into the actor so the click area follows the drawn box.
			this.setBounds(giftBox.getX(), giftBox.getY(), giftBox.getWidth(), giftBox.getHeight());
			giftBox.setRotation(0);
			if(time>=2)
			{
			giftBox.rotate(MathUtils.random(-10, 10));
			}
			giftBox.draw(batch);
			// This compares the actor Y, copied from the sprite before the move. At v=50 and 60
			// fps the box drops about 0.83 per frame, and when the next step would reach yEnd it
			// is snapped to 28 instead.
			if(this.getY()-v*Gdx.graphics.getDeltaTime()>yEnd)
			{
				giftBox.setY(giftBox.getY()-v*Gdx.graphics.getDeltaTime());
				v += 10;
			}
			else
			{
				giftBox.setY(yEnd);
			}
			
			super.draw(batch, parentAlpha);
			
		}
	}
	
	private void initTopHeader()
	{

		Table table = new Table();
		// Width shared by the banner image and the ticker start point, 115 less than the virtual
		// width.
		eventWidth = ResolutionHelper.getVirtualWidth()-115;
		
		adsTxt = new Label(TextContent.AD_DEFAULT, AssetHelper.getInstance().commonAss.smallLS);
		
		
		// chạy events
       	eventInfo = new Image(AssetHelper.getInstance().userHomeAss.eventInfoRg);
        commonLayer.addActor(eventInfo);
        eventInfo.setSize(eventWidth, 15);
        adsTxt.setHeight(15);
        // The ad label starts at the banner's right end and scrolls left from there.
        adsTxt.setX(eventWidth);
        
        table.addActor(adsTxt);
        showAdsUpdateAtions();
        // eventNote
        Image iconNote = new Image(AssetHelper.getInstance().userHomeAss.event);
        iconNote.setBounds(0, eventInfo.getY(), ResolutionHelper.getVirtualWidth(), eventInfo.getHeight());
        table.setSize(eventWidth-10, 14);
        
        // The holder table is 10 narrower than the banner and clips, so ticker text outside it is
        // not drawn. Both are centred at y 35.
        table.setClip(true);
        commonLayer.addActor(table);
        eventInfo.setPosition(ResolutionHelper.getVirtualWidth()/2 - eventInfo.getWidth()/2, 35);
        table.setPosition(ResolutionHelper.getVirtualWidth() / 2 - table.getWidth()/2, 35);
       

	}
	

	
	public void showExitDialog()
	{
		// Created once and reused; it is shown only when it is not already attached, so repeated
		// calls do not stack copies.
		if(exitDialog == null)
		{
			exitDialog = new ConfirmDialog("Thoát game");
			exitDialog.whenCloseClick = new ICallBack() {
				
				@Override
				public void call() {
					if(Tracker.getInstance().self.name!=null)
					{
						Tracker.getInstance().self.name.length();
					}
				}
			};
			exitDialog.setText("Bạn có muốn thoát khỏi game không?");
		
			exitDialog.button("OK", "ok");
			exitDialog.setListener(controller);
		}
		if(exitDialog.getParent() ==null)	exitDialog.show(stage);
		
	}

	public void showAdsUpdateAtions()
	{
		// Clearing first keeps repeated calls from stacking several scroll actions on the label.
		adsTxt.clearActions();
		adsTxt.addAction(Actions.forever(Actions.run(new Runnable()
		{
			@Override
			public void run() 
			{
				// The text is measured on every run, so new ad text is handled. The label moves
				// left at 50 units per second and jumps back to eventWidth once it has gone fully
				// past the left edge: with text 300 wide, that happens when x drops below -300.
				GlyphLayout gly = new GlyphLayout();
				gly.setText(adsTxt.getStyle().font,adsTxt.getText());

				if(adsTxt.getX()<0 && -adsTxt.getX()>gly.width)
				{
					adsTxt.setX(eventWidth);
				}
				adsTxt.moveBy(-1*Gdx.graphics.getDeltaTime()*50, 0);
		
			}
		})));
	}
	
	protected void shareFaceBook() 
	{

		// Desktop only shows a message. Elsewhere the share needs GameMain.extendAction and reads
		// entry index 1 of the social control data, after calling facebookLogin with "fbShare".
		if(Gdx.app.getType() == Application.ApplicationType.Desktop) 
		{
			GameMain.getInstance().showMessage("Tính năng đang phát triển");
		} 
		else
		{
			if(GameMain.extendAction != null)
			{
				GameMain.extendAction.facebookLogin("fbShare");
				String nameApp = ConfigManager.getInstance().getSocialControlData().get(1).nameappsStr;
				String descript = ConfigManager.getInstance().getSocialControlData().get(1).descriptionStr;
				String link = ConfigManager.getInstance().getSocialControlData().get(1).linkappsStr;
				GameMain.extendAction.facebookShare(nameApp,descript,link);

			}
			else
			{
				GameMain.getInstance().notSupportMessage();
			}
		}
	}
	

	public void showShopTab(ChargingSMSListRespone res){
		hideLoading();
		// A new ShopScreen is built on every call, replacing whatever shopTab held; showShopIAP
		// below does the same steps.
		shopTab = new ShopScreen(Tracker.getInstance().self.id, stage, res, AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
		shopTab.setListener(controller);
		shopTab.show(stage, BaseTabDialog.TabDialogTransition.FAST);
	}

	public void showShopIAP(ChargingSMSListRespone res) {
		hideLoading();
		shopTab = new ShopScreen(Tracker.getInstance().self.id, stage, res, AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
		shopTab.setListener(controller);
		shopTab.show(stage, BaseTabDialog.TabDialogTransition.FAST);
	}
	
	public void showExitGameDialog() {
		if(exitDialogGame == null)
		{
			// Created once and reused, but unlike the exit dialog above it is shown again on every
			// call without checking whether it is already on stage.
			exitDialogGame = new ConfirmDialog("thoát game");
			exitDialogGame.button("OK", "ok");
			exitDialogGame.setText("Bạn có muốn thoát khỏi game không?");
			exitDialogGame.setListener(controller);
		}
		exitDialogGame.show(stage);		
	}
	
	public void showConfirmDialog(String msg) {
		
		// Each call builds a new dialog into confirmError, so the field holds whichever of the
		// three notice methods ran last.
		confirmError = new ConfirmDialog("Thông Báo");
		confirmError.button("OK", "ok");
		confirmError.setText(msg);
		confirmError.setListener(controller);
		confirmError.show(stage);
	}
	
	public void showDialog(String msg) {
		// This variant has no button and no listener.
		confirmError = new ConfirmDialog("Thông Báo");
		confirmError.setText(msg);
		confirmError.show(stage);
	}
	
	public void showConfirmDialog(String msg,ICallBack whenOkClick) {
		
		confirmError = new ConfirmDialog("Thông Báo");
		// The OK button runs the given callback, and no controller listener is set.
		confirmError.button("OK", "ok", whenOkClick);
		confirmError.setText(msg);
		confirmError.show(stage);
	}
	public void showFriendListTable()
	{
	
		friendTab = new FriendListDialog(AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
		friendTab.setListener(controller);
		friendTab.show(stage, BaseTabDialog.TabDialogTransition.FAST);
	}
	public void friendListBtnPressed(Stage stage) 
	{		
		// Opens a new SettingDialog on the given stage, with the controller.
		settingDialog = new SettingDialog();
		settingDialog.show(stage, this.controller);
	}
	
	public void showFriendConfirm(){
		
		// Built once with a fixed message, then shown again on each call.
		if(confirmFriendList == null)
		{
			confirmFriendList = new ConfirmDialog("Thông Báo");
			confirmFriendList.button("OK", "ok");
			confirmFriendList.setText("Bạn không có bạn chung nào!");
			confirmFriendList.setListener(controller);
		}
		confirmFriendList.show(stage);	
	}

	private void initLogo()
	{
		mLogo = new Image(AssetHelper.getInstance().userHomeAss.logoRg);
		commonLayer.addActor(mLogo);
		mLogo.setSize(116*2, 81);
		// Centres the logo at three quarters of the virtual width, with its top 25 below the top
		// edge.
		mLogo.setPosition(ResolutionHelper.getVirtualWidth()*0.75f - mLogo.getWidth()/2, ResolutionHelper.getVirtualHeight()-mLogo.getHeight()- 25);
	}
	
	public void showGiftBoxImage(TextureRegionDrawable image, final GiftBoxResponse res )
	{
		// A null image is ignored and isGetGift stays false, so the gift box cannot be clicked
		// again.
		if (image != null) {
			isGetGift = true;
			dialog = new GiftDialog(image,new ClickListener(){
				
				@Override
				public void clicked(InputEvent event, float x, float y) {

					// The response type picks the action: 1 shares to Facebook, 2 hides this
					// dialog and adds a BaonetDialog, 3 opens the response's action link. Any
					// other type does nothing.
					if (res.type == 1) {
						shareFaceBook();
					}
					else if(res.type == 2)
					{
					
						dialog.hide();
						dialogbao = new BaonetDialog();
						commonLayer.addActor(dialogbao);
						
					}
					else if(res.type == 3)
					{	
						shareLinkAndGetMoney(res.action);
					}
					
				}
			});
			// Added straight to commonLayer rather than shown on the stage.
			commonLayer.addActor(dialog);
		}
	}
	


	protected void shareLinkAndGetMoney(String action)
	{
		
		// Any exception thrown while opening the link is turned into the not-supported message.
		try
		{
			if(GameMain.extendAction != null)
			{
				GameMain.extendAction.openLinkExtend(action);
			}
			else
			{
				GameMain.getInstance().notSupportMessage();
			}
			
		}
		catch (Exception e)
		{
			GameMain.getInstance().notSupportMessage();
		}
		
		
	}
	

	
	public void showPhoneDialog()
	{
		// Builds the dialog afresh on each call, so phoneTF and nameTF are replaced with new empty
		// fields.
		initPhoneDialog();
		phoneDialog.show(stage);
	}
	
	@Override
	public void pause() {
		super.pause();
		
		// The same cleanup runs in dispose: the invite dialog is hidden and the pending invites
		// are replaced with an empty list.
		if(controller.YNDialog!=null)
		{
			controller.YNDialog.hide();
			controller.inviDataList = new Array<>();
		}
	}

	@Override
	public void dispose() {

		super.dispose();
		
		if(controller.YNDialog!=null)
		{
			controller.YNDialog.hide();
			controller.inviDataList = new Array<>();
		}
	}
}
