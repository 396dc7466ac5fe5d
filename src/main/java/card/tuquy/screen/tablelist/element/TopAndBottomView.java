/*
 * Builds the shared top and bottom bars of the lobby screens: three 32-pixel button tables, the
 * avatar, name and money widgets, and the gift and top-up icons. Subclasses call
 * initTopAndBottomUI, which creates the tables and images first and then hands off to their own
 * initView and initListener to place and wire them. The stage field must be set before that call,
 * because the table bounds are taken from the stage size. As a Player.AutoUpdateListener, the view
 * receives name, money and avatar changes and writes them into its labels and image.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.asset.TableListAsset;
import card.tuquy.base.datamodel.Player;
import card.tuquy.config.ConfigManager;
import card.tuquy.manager.Tracker;
import card.tuquy.request.userhome.ChargingSMSListRequest;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.screen.playerinfo.SelfInfoDialog;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public abstract class TopAndBottomView extends Group implements Player.AutoUpdateListener {
	protected Image avatar;
	protected Image avatarBorder;
	protected Image avatarBorder2;
	protected Label nameLabel;
	protected Label moneyLB;
	protected Label giftLB;
	protected Image quickplayBT;
	protected Image btn_refresh;
	protected Table bottomButtonTB;
	protected Table topRightButtonTB;
	protected Table topLeftButtonTB;
	protected float pad;
	protected float padDefault;
	public Image line;
	public Image money;
	protected Image btn_setting;
	protected Image btn_friends;
	protected Image btn_guide;
	protected Image btn_rank;
	protected Image btn_event;
	protected Image btn_logout;
	protected Image btn_shop;
	protected Image btn_mail;
	public Image gift;
	protected Stage stage;
	protected AboutMeDialog aboutMeDialog;
	protected SelfInfoDialog selfInfoDialog;

	/**
	 * Both top tables cover the full top strip and differ only in alignment, so one stacks its
	 * buttons from the right and the other from the left.
	 */
	protected void initSomeTables() {
		topRightButtonTB = new Table();
		topLeftButtonTB = new Table();
		bottomButtonTB = new Table();

		// alignment flags: 17 = center | right, 9 = center | left
		topRightButtonTB.align(17);
		topLeftButtonTB.align(9);
		bottomButtonTB.align(17);

		// The top strip sits at stage height minus 32, so on a 480-high stage it spans y 448 to
		// 480; the bottom strip spans 0 to 32.
		topRightButtonTB.setBounds(0, stage.getHeight() - 32, stage.getWidth(), 32);
		topLeftButtonTB.setBounds(0, stage.getHeight() - 32, stage.getWidth(), 32);
		bottomButtonTB.setBounds(0, 0, stage.getWidth(), 32);
		
		Image background = new Image(AssetHelper.getInstance().userHomeAss.infoBar);
		// The info bar image fills the bottom table and is added before any buttons, so it is
		// drawn behind them.
		background.setSize(bottomButtonTB.getWidth(), bottomButtonTB.getHeight());
		bottomButtonTB.addActor(background);

		addActor(topRightButtonTB);
		addActor(topLeftButtonTB);
		addActor(bottomButtonTB);

	}

	/**
	 * Only creates the actors; positioning them in tables is left to the subclass's initView.
	 */
	protected void initSomeImages() {
		btn_setting = new Image(AssetHelper.getInstance().userHomeAss.settingBtnStyle.imageUp);
		btn_friends = new Image(AssetHelper.getInstance().userHomeAss.settingBtnStyle.imageUp);
		btn_guide = new Image(AssetHelper.getInstance().userHomeAss.guideButtonStyle.imageUp);
		btn_mail = new Image(AssetHelper.getInstance().userHomeAss.shareBtnStyle.imageUp);
		btn_rank = new Image(AssetHelper.getInstance().userHomeAss.leaderBoardTR);

		btn_shop = new Image(AssetHelper.getInstance().userHomeAss.chargingBtnStyle.imageUp);
		
		btn_logout = new Image(AssetHelper.getInstance().userHomeAss.backBtnStyle.imageUp);
		btn_event = new Image(AssetHelper.getInstance().userHomeAss.eventBtnStyle.imageUp);
		
		btn_refresh = new Image(AssetHelper.getInstance().userHomeAss.btnF5);
		
		quickplayBT = TableListAsset.getImage("btn_choingay_on");
		line = new Image(AssetHelper.getInstance().userHomeAss.vLine);
		money = new Image(AssetHelper.getInstance().userHomeAss.money);
		// Pressing tints the money icon gray and releasing restores white, so the user sees
		// feedback; a completed click shows the loading indicator and then asks the server for the
		// SMS top-up list.
		money.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				money.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				money.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {

				GameMain.getInstance().getCurScreen().showLoading();
				ChargingSMSListRequest req =new ChargingSMSListRequest();
				SocketController.getInstance().send(req);
				super.clicked(event, x, y);
			}
		});
		gift = new Image(AssetHelper.getInstance().userHomeAss.gift);
		// hide the gift for partners listed as "off"
		String str[] = ConfigManager.getInstance().getoff();
		// Hides the gift icon when the partner's refCode matches any entry of the off list; if
		// nothing matches, it stays visible.
		for (String s : str){
			if (ConfigManager.getInstance().getPartnerData().refCode.equals(s)){
				gift.setVisible(false);
			}
		}
		// avatar
		avatar = new Image(AssetHelper.getInstance().userHomeAss.defaultAvatarTR);
		avatarBorder = new Image(AssetHelper.getInstance().userHomeAss.nameHolderTR);
		avatarBorder2 = AssetHelper.getInstance().userHomeAss.getImage("avt");
		avatarBorder.setSize(56f, 56f);
		// The second setSize overrides this one, so the group ends up 60 by 60, the size of the
		// outer avatar frame.
		setSize(avatarBorder.getWidth(), avatarBorder.getHeight());
		avatarBorder2.setSize(60f, 60f);
		// The outer frame is not touchable, so touches pass through it to the avatar image
		// beneath, where the info-dialog listener is.
		avatarBorder2.setTouchable(Touchable.disabled);
		setSize(avatarBorder2.getWidth(), avatarBorder2.getHeight());
		new ChangeColorClickListener(avatar) {
			@Override
			public void click() {
				showInfoDialog();
			}
		};
		new ChangeColorClickListener(gift) {
			@Override
			public void click() {
				showItemShopDialog();
			}
		};
	}
	
	/**
	 * The order matters: initView and initListener run last so that every table and image they lay
	 * out or listen to already exists.
	 */
	protected void initTopAndBottomUI(){
		initSomeTables();
		initSomeImages();
		initView();
		initListener();
	}
	
	public abstract void initView();
	public abstract float calculateWidthNameLB();
	public abstract void initListener();
	
	/**
	 * Builds a new dialog on each tap and requests the player's own info, passing the id as a
	 * string.
	 */
	protected void showInfoDialog() {
		new AboutMeDialog().sendGetInfoReq(Tracker.getInstance().self.id + ""); 
	}

	protected void showItemShopDialog() {
		ItemShopDialog itemShopDialog = new ItemShopDialog();
		itemShopDialog.sendGetItemReq("0");
	}
	
	/**
	 * Upper-cases only the first character, so "minh" becomes "Minh"; a null or empty name leaves
	 * the label unchanged, as does a label that is not yet created.
	 */
	@Override
	public void updateName(String name) {
		try {
			if(name != null && name.length() >= 1) {
				name = name.substring(0, 1).toUpperCase() + name.substring(1);
				if(nameLabel != null){
					nameLabel.setText(name);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skipped until a subclass has created moneyLB; the text comes from Util.formMoney, which is
	 * given the label's own font.
	 */
	@Override
	public void updateMoney(long money) {
		if(moneyLB != null)
			moneyLB.setText(Util.formMoney(money, false, 20f , moneyLB.getStyle().font));
	}
	
	/**
	 * Returns a fresh Image on each call because an actor can belong to only one parent, so every
	 * separator needs its own instance.
	 */
	public Image getHLine(){
		return new Image(AssetHelper.getInstance().userHomeAss.vLine);
	}

	@Override
	public void updateExp(long exp) {
		
	}

	@Override
	public void updateAvatar(Drawable drawable) {
		avatar.setDrawable(drawable);
	}
}
