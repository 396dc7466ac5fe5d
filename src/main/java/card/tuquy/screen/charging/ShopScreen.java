/*
 * Builds a tabbed top-up dialog whose tabs and content come from a ChargingSMSListRespone. The
 * constructor builds one layer per enabled tab (card, SMS, IAP, rate) inside the dialog container,
 * and onTabClicked maps the clicked tab's text to a show method that makes one layer visible and
 * hides the rest. SMS tiles open a carrier picker (dl) whose "done" callback looks up a service
 * code and launches an SMS. Card tiles open a small form that hands the code and serial to the
 * static listener, and IAP tiles start a store purchase. The static INSTANCE, listener and stage
 * are shared by every instance, and building a new screen removes the previous one.
 */
package card.tuquy.screen.charging;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.CustomDialog;
import card.tuquy.base.actor.TPScalableNinePatch;
import card.tuquy.base.actor.TPTextField;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.IAPProduct;
import card.tuquy.extend.IIAPAction;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.response.userhome.ChargingInfo;
import card.tuquy.response.userhome.ChargingSMSListRespone;
import card.tuquy.screen.lieng.base.ImageDialog;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.screen.tablelist.element.ContainerTable;
import card.tuquy.util.TextContent;
import card.tuquy.util.Util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Acts as listener for three sources: ShopItemSprite taps (charging), store product-info loading
 * (onGetProductInfoComplete) and the carrier ImageDialog (btnPressedDialog).
 */
public class ShopScreen extends BaseTabDialog implements ShopItemSprite.ShopItemSpriteListener,  IIAPAction.GetProductInfoCallback, ConfirmDialog.DialogListener {
    /**
     * Static, so a listener set on one instance is also used by later instances, for example by
     * the OK button of the card form.
     */
    public static ShopScreenDialogListener listener;
    /**
     * Holds the most recently built screen; the constructor removes the previous one from its
     * parent before replacing it.
     */
    public static ShopScreen INSTANCE;
    public ImageButton btn_close;
    public Image chargingCard;
    public Table tableScreen;
    public Image iconRecharg;
    public Image giftCodeImageBox;
    public Image giftCodeImage;
    /**
     * Filled by code outside this class; updateShopTab writes to indices 0 to 2.
     */
    public Array<Label> txtChargingContentList = new Array<Label>();
    public Label adsTxt;
    public Image eventInfo;
    public float eventWidth;
    public ArrayList<SMSPayMent> smsPaymentList = new ArrayList<SMSPayMent>();
    /**
     * Keyed by the exact tab button text, so the keys must match the labels passed to TabItem in
     * the constructor.
     */
    HashMap<String, Effect> effectMap = new HashMap<String, ShopScreen.Effect>();
    HashMap<String, ButtonImage> buttonMap = new HashMap<String, ButtonImage>();
    public BaseScreen<?> screen;
    ImageDialog dl;
    public static Stage stage;
    private ChargingSMSListRespone res;
    private Table table;
    private Group iapLayer;
    private ScrollPane iapScrollPane;
    private Group smsLayer;
    /**
     * Promo level from the response; getImageKhuyenMai turns values 2 to 6 into a badge and any
     * other value into none. cardKM below works the same way for card tiles.
     */
    public int smsKM;
    private SrcollObject rateLayer;
    private Group cardLayer;
    public int cardKM;

    /**
     * Tabs are added in a fixed order: card, SMS, IAP, rate. isFirstShow makes only the first tab
     * added show its layer. The layers must be built before any show method runs, because those
     * methods skip layers that are still null.
     */
    public ShopScreen(long id, Stage stage, ChargingSMSListRespone res,NinePatch dialogBgNP) {
        super(dialogBgNP);
        if (INSTANCE != null) {
            INSTANCE.remove();
        }
        INSTANCE = this;

        screen = GameMain.getInstance().getCurScreen();
        screen.hideLoading();

        // One carrier dialog per screen. Setting this as its listener routes its buttons to
        // btnPressedDialog.
        dl = new ImageDialog("L\u1ef0A CH\u1eccN NH\u00c0 M\u1ea0NG");
        dl.setListener(this);
        this.res = res;
        smsKM = res.smsKM;
        cardKM = res.cardKM;
        ShopScreen.stage = stage;
        playerID = id;
        updateAdV();
        Array<TabItem> tabList = new Array<BaseTabDialog.TabItem>();
        // Created here so that showIAPLayer and charging can read its size without a null check.
        if (GameMain.MProduction == null) {
            GameMain.MProduction = new Array<>();
        }
        boolean isFirstShow = false;
        if(res.isShowCard){
	        tabList.add(new TabItem("NẠP THẺ", AssetHelper.getInstance().commonAss.tab2BtnStyle));
			initCardLayer();
			isFirstShow=true;
			showCardLayer();
        }
        if (res.isShowSMS) {
            tabList.add(new TabItem("NẠP SMS", AssetHelper.getInstance().commonAss.tab1BtnStyle));
            initSMSLayer();
            if (!isFirstShow) {
				showSmsLayer();
				isFirstShow = true;
			}
        }
        // The IAP tab needs both the response not setting isNotIAP and the configured product list
        // reporting platform support.
        if (!res.isNotIAP && ConfigManager.getInstance().getIapProducts().isPlatformSupport()) {
            tabList.add(new TabItem("NẠP IAP", AssetHelper.getInstance().commonAss.tab3BtnStyle));
            initIAPLayer();
            if (!isFirstShow) {showIAPLayer();}
        } 
        
        // The rate tab is built from res.chargingInfos, so it only appears next to an SMS or card
        // tab.
        if (res.isShowSMS || res.isShowCard) {
			tabList.add(new TabItem("TỶ GIÁ", AssetHelper.getInstance().commonAss.tab1BtnStyle));
			initRateLayer();
			if (!isFirstShow) {
				showRateLayer();
			}
		}
       
        
        setTabItems(tabList);
        // Must run after setTabItems, because it walks the tab buttons that call creates.
        initEffectForTabItems();

    }

    @Override
    public void onTabClicked(TextButton tabBtn) {
        super.onTabClicked(tabBtn);
        for(String key: effectMap.keySet()){
            if(key.equals(tabBtn.getText().toString())){
                effectMap.get(key).setVisible(false);
            }else{
                effectMap.get(key).setVisible(true);
            }
        }
        Gdx.app.log("USER CLICK:", tabBtn.getText().toString());
        switch (tabBtn.getText().toString()) {
            case "TỶ GIÁ":
                showRateLayer();
                break;
            case "NẠP IAP":
                showIAPLayer();
                break;
            case "NẠP SMS":
                showSmsLayer();
                break;
            case "NẠP THẺ":
                showCardLayer();
                break;
        }
    }

    @Override
    public void show(Stage stage) {
        super.show(stage);
        GameMain.getInstance().getCurScreen().loadingLayer.toFront();
        focusTab((TextButton) getTabBtnArray().first());
        showSmsLayer();

    }

    
    /**
     * Each layer is checked for null because only the tabs enabled by the response have layers.
     * The rate tab is the only one that hides the ad banner.
     */
    private void showRateLayer() {
        
        if (smsLayer != null) {
        	smsLayer.setVisible(false);}
        if (cardLayer != null) {
        	cardLayer.setVisible(false);
			 }
        if (iapLayer != null) {
        	iapLayer.setVisible(false);
			 }
        if (rateLayer != null) {
        	rateLayer.setVisible(true);
		}
        setAdVisible(false);
    }

	private void showSmsLayer() {
        if (smsLayer != null) { smsLayer.setVisible(true);}
        if (rateLayer != null) { rateLayer.setVisible(false);}
        if (cardLayer != null) {cardLayer.setVisible(false);}
        if (iapLayer != null) {iapLayer.setVisible(false);}
        setAdVisible(true);
    }

    private void showCardLayer() {
        if (smsLayer != null) {smsLayer.setVisible(false);}
        if (cardLayer != null) {cardLayer.setVisible(true);}
        if (rateLayer != null) {rateLayer.setVisible(false);}
        if (iapLayer != null) {iapLayer.setVisible(false);}
        setAdVisible(true);
	}
	
	/**
	 * If the store details are not loaded and an IAP action exists, the store is queried only
	 * while MProduction is empty, and a loading label replaces the list until
	 * onGetProductInfoComplete. If no IAP action exists, the label and list keep their current
	 * visibility.
	 */
	private void showIAPLayer() {
        if (smsLayer != null) {smsLayer.setVisible(false);}
        if (rateLayer != null) {rateLayer.setVisible(false);}
        if (cardLayer != null) {cardLayer.setVisible(false);}

        if (iapLayer != null) {
            if (!ConfigManager.getInstance().getIapProducts().isProductDetailLoaded()) {
                if (GameMain.getInstance().getIiapAction() != null) {
                    if (GameMain.MProduction.size == 0) {
                        GameMain.getInstance().getIiapAction().getInfo(ConfigManager.getInstance().getIapProducts().getList(), this);
                    }
                    getProductFromStoreLb.setVisible(true);
                    iapScrollPane.setVisible(false);
                }
            } else {
                getProductFromStoreLb.setVisible(false);
                iapScrollPane.setVisible(true);
            }
            iapLayer.setVisible(true);
        }
        setAdVisible(true);
    }

    /**
     * count includes every tab, so the only effect hidden at start is one on the first tab, which
     * is the one focused on show. The bounds keep the 18/62 to 62/62 band of the button height: a
     * 62-high tab gets an effect at y 18 that is 44 high.
     */
    private void initEffectForTabItems() {
        int count = 0;
        for (TextButton tabBtn : getTabBtnArray()) {
            if((tabBtn.getText().toString().contains("NẠP THẺ") && res.cardKM>0) || (tabBtn.getText().toString().contains("NẠP SMS") && res.smsKM>0)){
                Effect effect = new Effect();
                effectMap.put(tabBtn.getText().toString(), effect);
                effect.setBounds(0, tabBtn.getHeight() * 18 / 62, tabBtn.getWidth(), tabBtn.getHeight() * 44 / 62);
                tabBtn.addActor(effect);
                if (count == 0) {
                    effect.setVisible(false);
                }
            }
            count++;
        }

    }

    private Label getProductFromStoreLb;

    /**
     * Lays out one ShopItemSprite per configured product in a horizontally scrolling row, with a
     * status label over it for the time before store details arrive.
     */
    private void initIAPLayer() {
        iapLayer = new Group();
        iapLayer.setVisible(false);
        iapLayer.setTransform(false);
        iapLayer.setSize(getDialogContainer().getWidth(), getDialogContainer().getHeight());
        getDialogContainer().addActor(iapLayer);
        Table iapTable = new Table();
        // setScrollingDisabled(false, true) turns off vertical scrolling only, so the row scrolls
        // sideways.
        iapScrollPane = new ScrollPane(iapTable, AssetHelper.getInstance().commonAss.defaultSPS);
        iapScrollPane.setWidth(iapLayer.getWidth()-20);
        iapScrollPane.setScrollingDisabled(false, true);
        iapScrollPane.setHeight(154);
        iapScrollPane.setPosition(10, 8);
        iapLayer.addActor(iapScrollPane);
        iapTable.defaults().spaceLeft(20);

        Array<TextureRegion> iconList = new Array<TextureRegion>();
        iconList.add(AssetHelper.getInstance().loginAss.iconCardRg);
        iconList.add(AssetHelper.getInstance().loginAss.iconCardRg);
        iconList.add(AssetHelper.getInstance().loginAss.iconCardRg);
        int indexIcon = 0;
        int k = 0;
        for (IAPProduct product : ConfigManager.getInstance().getIapProducts().getList()) {
            ShopItemSprite shopItemSprite = new ShopItemSprite();
            // stt is the product's position in the configured list (0, 1, 2, and so on). charging
            // later passes it as the store purchase identifier, so the order of the list matters.
            shopItemSprite.stt = k;
            k++;
            iapTable.add(shopItemSprite);
            shopItemSprite.update(product, iconList.get(indexIcon));
            // The index stops at 2 so it never goes past the three entries of iconList, even with
            // more than three products.
            if (indexIcon < 2)
                indexIcon++;
            shopItemSprite.setListener(this);
        }
        iapTable.pack();

        // Added after the scroll pane, so it is drawn on top of it.
        getProductFromStoreLb = new Label("Đang lấy thông tin...", AssetHelper.getInstance().commonAss.mediumLS);
        getProductFromStoreLb.setPosition(iapLayer.getWidth() / 2, iapLayer.getHeight() / 2, Align.center);
        iapLayer.addActor(getProductFromStoreLb);
    }
    /**
     * Builds one tile for each charging entry whose TYPE is "1". Each tile is a 90x150 group in a
     * 96x145 table cell with a label, icon, cash value, button and optional promo badge.
     */
    private void initSMSLayer() {
        smsLayer = new Group();
        smsLayer.setVisible(false);
        smsLayer.setSize(getDialogContainer().getWidth(), getDialogContainer().getHeight());
        getDialogContainer().addActor(smsLayer);

        table = new Table();
        ScrollPane scrollPane = new ScrollPane(table, AssetHelper.getInstance().commonAss.defaultSPS);
        scrollPane.setWidth(getDialogContainer().getWidth() - 20);
        scrollPane.setScrollingDisabled(false, true);
        // Centres the pane in the container using the pane's current height, which is its default
        // because no height is set before this line.
        scrollPane.setPosition(getDialogContainer().getWidth() / 2 - scrollPane.getWidth() / 2, getDialogContainer().getHeight() / 2 - scrollPane.getHeight() / 2);
        smsLayer.addActor(scrollPane);
        table.padTop(5f);
        
        for (final ChargingInfo chargingInfo : res.chargingInfos) {
    		// The value goes first in equals, so a null TYPE does not throw and the entry is
    		// skipped.
    		if("1".equals(chargingInfo.TYPE)) {
                Group tab = new Group();
                Image background = new Image(AssetHelper.getInstance().userHomeAss.itemTab);
                tab.addActor(background);
                background.setBounds(0, 0, 90, 150);
                background.addListener(new ClickListener() {
    				
    				public void clicked(InputEvent event, float x, float y) {
    					SmartLogger.getInstance().error(this, "checking player ID: "+playerID);
    	                SmartLogger.getInstance().error(this, "checking msss: "+smsPaymentList.size());
    					// A click on the tile background opens the carrier dialog and records the
    					// chosen entry in saveIC, which btnPressedDialog reads. It also sets
    					// timeToUpdateCash to 30 seconds after now.
    					dl.show(stage);
    	            	GameMain.timeToUpdateCash = System.currentTimeMillis() + 30 * 1000; 
    	            	GameMain.saveIC = chargingInfo;
    					super.clicked(event, x, y);
    				}
    				
                });
                table.add(tab).padLeft(10).padRight(20).width(96f).height(145);
                
                Label lab = getItemShopLabel3("SMS "+Util.formShortMoney(Util.toLongNotNull(chargingInfo.VND), false));
                tab.addActor(lab);
                lab.setPosition((90 - lab.getWidth()) / 2, 122);
                // The label, icon and value table are not touchable, so taps on them reach the
                // background listener below.
                lab.setTouchable(Touchable.disabled);
                
                Image iconCoin = new Image(AssetHelper.getInstance().loginAss.iconCardRg);
    			tab.addActor(iconCoin);
    			iconCoin.setBounds(8, 66, 73, 53);
    			iconCoin.setTouchable(Touchable.disabled);
    			
                Table valueTB = new Table();
    			valueTB.setBounds(0, 43, 90, 16);
    			valueTB.setTouchable(Touchable.disabled);
    			tab.addActor(valueTB);
    			
    			// Formats the cash amount and swaps each comma for a dot.
    			String realCash = Util.formShortMoney(Util.toLongNotNull(chargingInfo.CASH), false).replace(",", ".");
    			ContainerTable valueOffer = new ContainerTable(getItemShopLabel3("" + realCash+" "+ ConfigManager.getInstance().getCoreData().currency));
    			valueOffer.actorCell.padTop(-4);
    			valueTB.add(valueOffer).size(90, 50);
    			
        		final Image btn_nap = AssetHelper.getInstance().userHomeAss.getImage("btn_nap");
    			tab.addActor(btn_nap);
    			btn_nap.setBounds(18, 15, btn_nap.getWidth() /2, btn_nap.getHeight() / 2);
    			btn_nap.addListener(new ClickListener() {
    				// Dims the button to half alpha while it is pressed. touchUp restores full
    				// alpha.
    				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    					btn_nap.setColor(1,1,1,0.5f);
    					return super.touchDown(event, x, y, pointer, button);
    				}
    				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    					btn_nap.setColor(1,1,1,1f);
    					super.touchUp(event, x, y, pointer, button);
    				}
    				public void clicked(InputEvent event, float x, float y) {
    					SmartLogger.getInstance().error(this, "checking player ID: "+playerID);
    	                SmartLogger.getInstance().error(this, "checking msss: "+smsPaymentList.size());
    	                // Unlike the background click, this one also stores the VND amount in
    	                // Tracker, which btnPressedDialog later reports.
    	                Tracker.getInstance().self.moneyRecharge = Util.toLongNotNull(chargingInfo.VND);
    					dl.show(stage);
    	            	GameMain.timeToUpdateCash = System.currentTimeMillis() + 30 * 1000; 
    	            	GameMain.saveIC = chargingInfo;
    					super.clicked(event, x, y);
    				}
    			});
    			Image khuyenMaiImage = getImageKhuyenMai(smsKM);
    			if(khuyenMaiImage!=null) {
    				tab.addActor(khuyenMaiImage);
    				khuyenMaiImage.setSize(47, 35);
    				khuyenMaiImage.setPosition(45-khuyenMaiImage.getWidth()/2, 63);
    			}
    		}
		}
      
        // Moves the whole layer down 10 units. initCardLayer does the same to its layer.
        smsLayer.moveBy(0, -10);
    }
   
    private void initRateLayer() {
    	
    	// The rate table fills the container less 20 in width and 25 in height, with a 10-unit
    	// margin, and starts hidden until showRateLayer.
    	rateLayer = new RateTable(getDialogContainer().getWidth() - 20,getDialogContainer().getHeight() - 25, res.chargingInfos);
        rateLayer.setPosition(10, 10);
        getDialogContainer().addActor(rateLayer);
        rateLayer.setVisible(false);
       
    }
    /**
     * Builds one tile for each distinct service code among entries whose TYPE is "0". A tap on the
     * tile or its button opens the card form for that code.
     */
    private void initCardLayer() {
        cardLayer = new Group();
        cardLayer.setVisible(false);
        cardLayer.setSize(getDialogContainer().getWidth(), getDialogContainer().getHeight());
        getDialogContainer().addActor(cardLayer);

        // The shared table field is reassigned here and in initSMSLayer, so afterwards it refers
        // to the table of whichever layer was built last.
        table = new Table();
        ScrollPane scrollPane = new ScrollPane(table, AssetHelper.getInstance().commonAss.defaultSPS);
        scrollPane.setWidth(getDialogContainer().getWidth() - 20);
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setPosition(getDialogContainer().getWidth() / 2 - scrollPane.getWidth() / 2, getDialogContainer().getHeight() / 2 - scrollPane.getHeight() / 2);
        cardLayer.moveBy(0, -10);
        cardLayer.addActor(scrollPane);
        table.padTop(5);
        
        // The set removes duplicate service codes, so several TYPE "0" entries for one code give a
        // single tile. HashSet order is not insertion order, so the tile order is not the response
        // order.
        HashSet<String> phoneHouses = new HashSet<String>();
        for (ChargingInfo chargingInfo : res.chargingInfos) {
			if("0".equals(chargingInfo.TYPE)) {
				phoneHouses.add(chargingInfo.SEVICE_CODE);
			}
		}
        
        for (final String phoneHouse : phoneHouses) {
            Group tab = new Group();
            Image background = new Image(AssetHelper.getInstance().userHomeAss.getTextureRegion("card"));
            tab.addActor(background);
            background.setBounds(0, 0, 90, 150);
            background.addListener(new ClickListener() {
				
				public void clicked(InputEvent event, float x, float y) {
					showCardDialog(phoneHouse);
					super.clicked(event, x, y);
				}
            });
			tab.setBounds(0, 0, 90, 150);
            table.add(tab).padLeft(10).padRight(20).width(96f).height(145);
            Label lab = getItemShopLabel3(""+phoneHouse.toUpperCase());
            tab.addActor(lab);
            lab.setPosition((90 - lab.getWidth()) / 2, 122);
            lab.setTouchable(Touchable.disabled);
            
            final Image iconCoin = AssetHelper.getInstance().userHomeAss.getImage("cardmobile");
			tab.addActor(iconCoin);
			iconCoin.setBounds(3, 63, iconCoin.getWidth() / 2, iconCoin.getHeight() / 2);
			iconCoin.setTouchable(Touchable.disabled);
			
    		final Image btn_nap = AssetHelper.getInstance().userHomeAss.getImage("btn_nap");
			tab.addActor(btn_nap);
			btn_nap.setBounds(18, 15, btn_nap.getWidth() /2, btn_nap.getHeight() / 2);
			btn_nap.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					btn_nap.setColor(1,1,1,0.5f);
					return super.touchDown(event, x, y, pointer, button);
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					btn_nap.setColor(1,1,1,1f);
					super.touchUp(event, x, y, pointer, button);
				}
				
				public void clicked(InputEvent event, float x, float y) {
					showCardDialog(phoneHouse);
					super.clicked(event, x, y);
				}
			});
			Image khuyenMaiImage = getImageKhuyenMai(cardKM);
			if(khuyenMaiImage!=null) {
				tab.addActor(khuyenMaiImage);
				khuyenMaiImage.setSize(47, 35);
				khuyenMaiImage.setPosition(45-khuyenMaiImage.getWidth()/2, 63);
			}
		}
     
    }
    
    /**
     * Callbacks from the shop to its host: show the shop tab, submit a card code, serial and
     * service code, and submit a gift code.
     */
    public static interface ShopScreenDialogListener {
        public void showShopScreenTab();

        void setChargingCard(String mathe, String seri, String phoneHouse);
        
        public void setGiftCode(String code);
    }

    public long playerID;

    public void setListener(ShopScreenDialogListener dialogListener) {
        listener = dialogListener;
    }

    /**
     * Checks each for null so it can run before updateAdV or when an ad part was never made.
     */
    private void setAdVisible(boolean visible) {
        if(adTable!=null) adTable.setVisible(visible);
        if(eventInfo!=null) eventInfo.setVisible(visible);
    }

    /**
     * Sets the origin to half the actor's position plus half its size, then scales it by 1.5. For
     * x 18, y 15, width 40 and height 30 the origin is (29, 22).
     */
    protected void setOriginCenter(Actor btn_nap) {
        btn_nap.setOrigin(btn_nap.getX()/2+btn_nap.getWidth()/2, btn_nap.getY()/2+btn_nap.getHeight()/2);
        btn_nap.setScale(1.5f);
    }
    /**
     * Maps promo levels 2, 3, 4, 5 and 6 to their badge regions. Any other value, such as 0 or 1,
     * returns null, and callers then add no badge.
     */
    protected Image getImageKhuyenMai(int km) {
    	Image image;
		switch (km) {
		case 2:
			image = new Image(AssetHelper.getInstance().loginAss.km100RG);
			break;
		case 3:
			image = new Image(AssetHelper.getInstance().loginAss.km150RG);
			break;
		case 4:
			image = new Image(AssetHelper.getInstance().loginAss.km200RG);
			break;
		case 5:
			image = new Image(AssetHelper.getInstance().loginAss.km250RG);
			break;
		case 6:
			image = new Image(AssetHelper.getInstance().loginAss.km300RG);
			break;
		default:
			image=null;
			break;
		}
		return image;
	}

	/**
	 * A text button labelled with the given nine-patch as both its up drawable and its background.
	 * The overrides copy each position and size change into its own fields before passing it to
	 * the superclass.
	 */
	class ButtonImage extends TextButton{
        Image bgImage;
        float time;
        float x;
        float y;
        public boolean showEffect = false;
        float width;
        float height;

        public ButtonImage(TPScalableNinePatch btn_NapRg) {
            super("NẠP", AssetHelper.getInstance().commonAss.btn_ShopStyle);
            getStyle().up = new NinePatchDrawable(btn_NapRg);
            getLabel().setColor(new Color(0.40784314f, 0.17254902f, 0, 1));
            super.setBackground(new NinePatchDrawable(btn_NapRg));
            width = getWidth();
            height = getHeight();

        }

        @Override
        public void setPosition(float x, float y) {
            this.x = x;
            this.y = y;
            super.setPosition(x, y);
        }

        @Override
        public void setSize(float width, float height) {
            this.width = width;
            this.height = height;
            super.setSize(width, height);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            super.setBounds(x, y, width, height);
        }
    }

    /**
     * A three-frame animation drawn over a tab button. draw advances the clock and picks the frame
     * each time it is called.
     */
    public class Effect extends Actor{
        private Sprite sprite1 = new Sprite(AssetHelper.getInstance().userHomeAss.btn_unselect1);
        private Sprite sprite2 = new Sprite(AssetHelper.getInstance().userHomeAss.btn_unselect2);
        private Sprite sprite3 = new Sprite(AssetHelper.getInstance().userHomeAss.btn_unselect3);

        private float time;
        private Sprite drawSprite;
        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The clock advances 6 units per second and the frame is the whole part modulo 3, so
            // each sprite shows for about 1/6 s and a full cycle takes 0.5 s. At time 7.4, (int)
            // 7.4 is 7 and 7 % 3 is 1, so sprite2 is drawn.
            time+= 6*Gdx.graphics.getDeltaTime();
            int temp = (int)time%3;
            if(temp == 0){drawSprite = sprite1;}
            if(temp == 1){drawSprite = sprite2;}
            if(temp == 2){drawSprite = sprite3;}
            drawSprite.setBounds(getX(), getY(), getWidth(), getHeight());
            drawSprite.draw(batch);
            super.draw(batch, parentAlpha);
        }
    }

    private Table adTable;

    /**
     * eventWidth is the container width less 120. The label is padded left by that width so it
     * starts outside the clipped table, and the default text is replaced by Tracker's ad text when
     * one exists. Both actors are raised 170 units and then detached from their parents at the
     * end.
     */
    public void updateAdV() {
        eventWidth = getDialogContainer().getWidth()-120;
        adsTxt = new Label(TextContent.AD_DEFAULT, AssetHelper.getInstance().commonAss.smallLS);
        eventInfo = new Image(AssetHelper.getInstance().userHomeAss.eventInfoRg);
        getDialogContainer().addActor(eventInfo);
        eventInfo.setSize(eventWidth, 15);
        eventInfo.setPosition(getDialogContainer().getWidth() / 2 - eventInfo.getWidth() / 2, -4.5f);
        adTable = new Table();

        adTable.add(adsTxt).fill().expand().width(eventWidth - 20).height(14).padLeft(eventWidth).padTop(-4);
        adTable.setBounds(ResolutionHelper.getVirtualWidth() / 2 - adTable.getWidth() / 2, 10, eventWidth - 10, 14);
        adTable.setPosition(ResolutionHelper.getVirtualWidth() / 2 - adTable.getWidth() / 2, 10);
        adTable.setClip(true);
        addActor(adTable);
        adTable.moveBy(0, 170);
		eventInfo.moveBy(0, 170);
        if (Tracker.getInstance().adv != null) {
            adsTxt.setText(Tracker.getInstance().adv);
        }
        adTable.remove();
        eventInfo.remove();
    }
    
    /**
     * Each loop moves the label by its starting x minus D over max(width/30, 8) seconds, then
     * moves it back by D, where D = max(2.15 * textWidth, eventWidth + textWidth). With text 300
     * wide, eventWidth 280 and x 0, D is 645 and each pass lasts 10 s. clearActions stops any
     * earlier loop first.
     */
    public void showAdsUpdateAtions() {
		adsTxt.clearActions();
		final GlyphLayout gly = new GlyphLayout();
		gly.setText(adsTxt.getStyle().font, adsTxt.getText());

		// scroll the text to the left, then jump it back by the same distance, forever
		adsTxt.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(adsTxt.getX() - Math.max(2.15f * gly.width, eventWidth + gly.width), 0,
						Math.max((gly.width) / 30, 8)),
				Actions.run(new Runnable() {
					public void run() {
						adsTxt.setX(adsTxt.getX() + Math.max(2.15f * gly.width, eventWidth + gly.width));						
					}
				}))));
	}
    
    /**
     * Builds a form with a code field, a serial field and an OK image for the given service code,
     * stores it in Util.dialog and shows it on this dialog's stage. OK needs ShopScreen.listener
     * to have been set through setListener.
     */
    private void showCardDialog(final String phoneHouse){
    	Util.dialog = new CustomDialog(201, 107, 180, 20, 150, 57) {
            private TPTextField matheTF;
            private TPTextField serialTF;
            @Override
            public void initTitle() {
                // The title image is placed 3 units below the close button's y, so enableCloseBT
                // has to run first to create closeIM.
                enableCloseBT();
                titleIM = new Image(AssetHelper.getInstance().dialogAss.napTheRG);
                titleIM.setPosition(10, closeIM.getY()-3);
                titleIM.setSize(100, 33);
                showTable.addActor(titleIM);
                Label phoneHouseLB = getItemShopLabel3(""+phoneHouse.toUpperCase());
                phoneHouseLB.setAlignment(Align.center);
                titleTB.add(phoneHouseLB).padTop(2);
            }
            public void initContent() {
                Image okIM = new Image(AssetHelper.getInstance().dialogAss.okRG);
                new ChangeColorClickListener(okIM) {
					
					@Override
					public void click() {
						// Passes the raw field text as typed. Nothing in this form checks it
						// before the listener receives it.
						ShopScreen.listener.setChargingCard(matheTF.getText(), serialTF.getText(), phoneHouse);
					}
				};
                
                matheTF = new TPTextField("", AssetHelper.getInstance().loginAss.dialogTextFieldStyle);
                serialTF = new TPTextField("", AssetHelper.getInstance().loginAss.dialogTextFieldStyle);		
                matheTF.setTextFieldListener(new TextField.TextFieldListener() {
                    @Override
                    public void keyTyped(TextField textField, char key) {
                        // Enter hides the on-screen keyboard instead of adding a line.
                        if(key == '\n') textField.getOnscreenKeyboard().show(false);
                    }
                });
                matheTF.setMessageText("Mã thẻ");
                serialTF.setTextFieldListener(new TextField.TextFieldListener() {
                    @Override
                    public void keyTyped(TextField textField, char key) {
                        if(key == '\n') textField.getOnscreenKeyboard().show(false);
                    }
                });
                serialTF.setMessageText("Số seri");
                contentTB.add(matheTF).size(150, 25);
                contentTB.row();
                contentTB.add(serialTF).size(150, 25);
                contentTB.row();
                contentTB.add(okIM).size(okIM.getWidth()/2, okIM.getHeight()/2).padTop(-2);
                // Both fields get half-grey, half-alpha tint and -15 horizontal padding.
                serialTF.setColor(0.5f, 0.5f, 0.5f, 0.5f);
                matheTF.setColor(0.5f, 0.5f, 0.5f, 0.5f);
                serialTF.setPaddingHorizonal(-15);
                matheTF.setPaddingHorizonal(-15);
            }
            
        };
        Util.dialog.show(getStage());
    }
    
    /**
     * Removes each card-entry actor that exists, then asks the listener, if set, to show the shop
     * tab.
     */
    public void hideChargingCard(){
        if(btn_close!=null)btn_close.remove();
        if(chargingCard!=null) chargingCard.remove();
        if(tableScreen!=null) tableScreen.remove();
        if(iconRecharg!=null) iconRecharg.remove();
        if(listener!=null) listener.showShopScreenTab();
    }

    /**
     * Needs at least three entries. If the third entry's MISDN contains "vinaphone", the whole SMS
     * layer is removed. Otherwise the labels get partner/MISDN pairs: label 0 from entry 0, label
     * 2 from entry 2's partner and entry 1's MISDN, and label 1 from entry 1's partner and entry
     * 2's MISDN.
     */
    public void updateShopTab(ArrayList<SMSPayMent> smsPaymentList) {
        this.smsPaymentList = smsPaymentList;

        if(smsPaymentList.get(2).MISDN.contains("vinaphone")){
        	smsLayer.remove();
        }else{
            // Only indices 0 to 2 have a case, so labels beyond the third are left untouched.
            for (int i = 0; i < txtChargingContentList.size; i++) {
                switch (i) {
                    case 0:
                        txtChargingContentList.get(0).setText(smsPaymentList.get(0).partner+" "+smsPaymentList.get(0).MISDN);
                        break;
                    case 1:
                        txtChargingContentList.get(2).setText(smsPaymentList.get(2).partner+" "+smsPaymentList.get(1).MISDN);
                        break;
                    case 2:
                        txtChargingContentList.get(1).setText(smsPaymentList.get(1).partner+" "+smsPaymentList.get(2).MISDN);
                        break;
                }
            }
        }

    }

    @Override
    public void charging(ShopItemSprite sprite) {
        if(sprite.getProduct()!=null){
            SmartLogger.getInstance().info(getClass(), "prod:"+GameMain.MProduction.size);
            if(GameMain.MProduction.size>0){
                GameMain.showLoading(true);
                GameMain.getInstance().getIiapAction().purchaseProduct(""+sprite.stt);
            }else{
                ToastView.text("Không thể thực hiện thanh toán này. Vui lòng thoát game và vào lại").duration(2).show(stage);
            }
        }
    }
    public Label getItemShopLabel3(String strValue) {
        Label labelItem = new Label(strValue, AssetHelper.getInstance().userHomeAss.taoFontSTyle);
        labelItem.setAlignment(Align.top);
        return labelItem;
    }
	@Override
	public void onGetProductInfoComplete() {
		if(iapLayer.isVisible()){
		    getProductFromStoreLb.setVisible(false);
            iapScrollPane.setVisible(true);
        }
	}
	/**
	 * Shows msg in a NOTSUPPORT ConfirmDialog on the shared static stage.
	 */
	private void showWarningDialog(String msg) {
		ConfirmDialog confirmError = new ConfirmDialog(" ", ConfirmDialog.ConfirmDialogType.NOTSUPPORT);
		confirmError.setText(msg);
		confirmError.show(stage);
	}

	@Override
	public void btnPressedDialog(ConfirmDialog confirmDialog, String tag) {
		if(tag.equals("done")) {
			TPTimer.schedule(new TPTimer.Task() {
				
				@Override
				public void run() {
					String struck = "";
					try {
						for (ChargingInfo ci : GameMain.saveSMSstruck) {
							
   						// Compares ci.CASH to saveIC.CASH by value, so a null ci.CASH or an unset
   						// saveIC throws, and the catch block below shows the warning dialog
   						// instead.
   						if(ci.CASH.equals(GameMain.saveIC.CASH)) {
   							if(dl.getCarrier()==0 && ci.TITLE.equals("VIETTEL SMS")) {
   								struck = ci.SEVICE_CODE;
   							}else if(dl.getCarrier()==1 && ci.TITLE.equals("VINA SMS")) {
   								struck = ci.SEVICE_CODE;
   							}
   							else if(dl.getCarrier()==2 && ci.TITLE.equals("MOBI SMS")) {
   								struck = ci.SEVICE_CODE;
   							}
   						}
   					}
						GameMain.extendAction.launchSMSApp(GameMain.saveIC.TELNUMBER, struck);
   					} catch (Exception e) {
   						showWarningDialog("Thiết bị của bạn không hỗ trợ nhắn tin. Để nạp tiền vui lòng soạn tin \"" + struck + "\" gửi \"" + GameMain.saveIC.TELNUMBER +"\"");
   					}		
				}
			}, 0.1f);
		}
		// Runs for every tag, not only "done": on Android with extendAction present, it reports
		// Tracker's last moneyRecharge through AppsFlyerPurchase.
		if (GameMain.extendAction != null) {
			if (Gdx.app.getType() == Application.ApplicationType.Android){
				GameMain.extendAction.AppsFlyerPurchase(Tracker.getInstance().self.moneyRecharge, "sms", Tracker.getInstance().self.id + "");
			} 
		}
	}
	
}
