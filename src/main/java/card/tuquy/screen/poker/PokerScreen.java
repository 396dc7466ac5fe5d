/*
 * Runs the poker table screen on scene2d. onCreate builds the action buttons (upBM, theoBM, xemBM,
 * toBM), the vertical raise slider (thanhto), the pot display (cuocchung), two toggle groups and
 * the withdraw button. initLayer then stacks the card, coin and result layers and the five
 * community cards. A button release sends an HDliengRequest through SocketController and calls
 * tatbatnut to gray the buttons out. Deal and end-of-hand methods read controller fields (mycard,
 * luotb, firstP, endCard, selfCard) to animate cards. SettingThanhTo, the slider and toBM share
 * limitMoney, mymoneyatk and moneyThanhto, and the kb flag lets only one action button be held at
 * a time.
 */
package card.tuquy.screen.poker;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.Tracker;
import card.tuquy.request.lieng.HDliengRequest;
import card.tuquy.screen.lieng.base.StackCoin;
import card.tuquy.screen.lieng.base.TakeMoney;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Typed on PokerController, so controller fields such as mycard, holderList, luotb and sodua are
 * read directly without casts.
 */
public class PokerScreen extends BaseGameScreen<PokerController> {

    /**
     * theocuocG holds theocuocBM with its box and mark, toggled through tatbatovuong(2); xemupG
     * does the same with tatbatovuong(1). tatbatnut(4) shows both in place of the four action
     * buttons.
     */
    public Group theocuocG,xemupG;
    /**
     * thanhto is the raise slider, shown by tatbatnut(1) only when SettingThanhTo allows a raise;
     * nhancuoc is the amount tag that rides along the track; cuocchung holds the pot text textcc
     * and the win text textht.
     */
    public Group nhancuoc,cuocchung,thanhto;
    /**
     * Five community card sprites built in TaoBaiChung; index i shows controller.mycard entry i.
     */
    public Array<CardSprite> baiChung;
    /**
     * Raw backbuffer size in pixels, used only for the aspect-ratio check that picks button sizes
     * in onCreate.
     */
    private float xC, yC;
    /**
     * X position of each community card slot; every slot shares the y of 106.
     */
    private float[] XYBaichung;
    /**
     * Community cards are drawn at two thirds scale, and the flip in ChiaBaiChung scales back to
     * this value.
     */
    private float baichungScale = 0.6666667f;
    private DelayAction delayShowFlipoutState;
    public PokerCardLayer cardLayer;
    /**
     * Coin stack centered horizontally at y 110; initLayer places it between cardLayer and
     * resultLayer.
     */
    StackCoin sc;
    /**
     * wm is opened by ruttienBM with the table minimum and controller.realMoney; both dialogs
     * report to the controller as listener.
     */
    TakeMoney tm,wm;
    Image theocuocBM,xemupBM,upBM,theoBM,xemBM,toBM,thanhcuocBM,daitrangBM,nutgat,tiencuocchung,tiencuoctoBM,ovuongtBM,danhdautBM,ovuongxBM,danhdauxBM,ruttienBM,dongYBM,huyBM,icon_loadBM,load_fullBM,chuupBM,chutoBM,chutheoBM;
    Image barDuoiBM,barTrenBM,nutkeoBM,showcardBM,tiencuocBM;
    Label textTo,textcc,textht,sendchatText;
    Image[] xuleBM;
    Image sendchatBM;
    Image iconDeal;
    public RepeatAction waitMasterStartAct,waitBetAct,waitMasterDealCardAct;
    /**
     * moneyThanhto is the amount the slider currently shows, mymoneyatk is the amount last sent
     * with toBM, and memoryTextcc is the pot value last shown, from which showTextcc counts up.
     */
    long mymoneyatk,moneyThanhto,memoryTextcc=0;
    /**
     * Which toggle is marked: 0 none, 1 the xemupG mark, 2 the theocuocG mark.
     */
    int dko=0;
    /**
     * Raise cap set by SettingThanhTo; the slider maps its range onto limitMoney minus mymoneyatk.
     */
    long limitMoney=0;
    ConfirmDialog mangTienDialog;
    public Label stateLabel;
    public Group sendchatGR;
    Label mangtienDauL,mangtienCuoiL,mangtienL;
    Image tohetBM;
    long minmoney;
    long mangS;
    public Array<Image> light;
    public PokerResultLayer resultLayer;
    /**
     * Set in each action button's touchDown and cleared in its touchUp, so while one button is
     * held every other button's touchDown returns false and ignores the touch.
     */
    private boolean kb=false;

    public PokerScreen(IController controller) {
        super(controller);
    }

    /**
     * Bật/tắt và hiện/ẩn các nút thao tác theo chế độ ct
     */
    public void tatbatnut(int ct) {
        // Mode 1 opens the turn: all four buttons are made visible, and upBM, theoBM and xemBM are
        // enabled; toBM keeps its touch state until the slider's touchUp calls mode 5 or 9.
        if (ct == 1) {
                if(SettingThanhTo()!=-1){
                    // The group is first squashed to zero height and then bounces to full height
                    // over 0.5 s.
                    thanhto.addAction(Actions.scaleTo(1, 0));
                    thanhto.setOriginY(thanhto.getWidth()/2);
                    thanhto.setVisible(true);
                    thanhto.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.bounceOut));
                    // The knob, fill and tag go back to the bottom of the track, and the amount is
                    // reset to 0, so a raise has to be dragged out again each turn.
                    nutgat.setY(51);
                    daitrangBM.setHeight(0);
                    nhancuoc.setY(43);
                    moneyThanhto = 0;
                    showNhanTo(0);
                }
            theoBM.setVisible(true);
            theoBM.setTouchable(Touchable.enabled);
                theoBM.setColor(Color.WHITE);
            xemBM.setVisible(true);
            xemBM.setTouchable(Touchable.enabled);
            xemBM.setColor(Color.WHITE);
            upBM.setVisible(true);
            upBM.setTouchable(Touchable.enabled);
            upBM.setColor(Color.WHITE);
            toBM.setVisible(true);
            xemupG.setVisible(false);
            theocuocG.setVisible(false);
        } else if (ct == 2) {
            toBM.setTouchable(Touchable.disabled);
            toBM.setColor(Color.GRAY);
            theoBM.setTouchable(Touchable.disabled);
            theoBM.setColor(Color.GRAY);
            xemBM.setTouchable(Touchable.disabled);
            xemBM.setColor(Color.GRAY);
            upBM.setTouchable(Touchable.disabled);
            upBM.setColor(Color.GRAY);
        }else if(ct==5){
            toBM.setTouchable(Touchable.enabled);
            toBM.setColor(Color.WHITE);
        }else if(ct==9){
            toBM.setTouchable(Touchable.disabled);
            toBM.setColor(Color.GRAY);
        }else if (ct == 3) {
            theoBM.setTouchable(Touchable.disabled);
            theoBM.setColor(Color.GRAY);
            upBM.setTouchable(Touchable.disabled);
            upBM.setColor(Color.GRAY);
            xemBM.setTouchable(Touchable.disabled);
            xemBM.setColor(Color.GRAY);
            toBM.setTouchable(Touchable.disabled);
            toBM.setColor(Color.GRAY);
            thanhto.setVisible(false);
        } else if (ct == 4) {
            toBM.setVisible(false);
            xemBM.setVisible(false);
            theoBM.setVisible(false);
            upBM.setVisible(false);
            theocuocG.setVisible(true);
            xemupG.setVisible(true);
            thanhto.setVisible(false);
        } else {
            toBM.setVisible(true);
            toBM.setTouchable(Touchable.disabled);
            toBM.setColor(Color.GRAY);
            xemBM.setVisible(true);
            xemBM.setTouchable(Touchable.disabled);
            xemBM.setColor(Color.GRAY);
            theoBM.setVisible(true);
            theoBM.setTouchable(Touchable.disabled);
            theoBM.setColor(Color.GRAY);
            upBM.setVisible(true);
            upBM.setTouchable(Touchable.disabled);
            upBM.setColor(Color.GRAY);
            xemupG.setVisible(false);
            theocuocG.setVisible(false);
            thanhto.setVisible(false);
        }
    }

    /**
     * The two marks are exclusive. A repeated tap on the marked box clears it, and a tap on the
     * other box moves the mark there. For example, with dko 1 a call with dk 2 sets dko to 2,
     * shows danhdautBM and hides danhdauxBM. Any dk other than 1 or 2 clears both.
     */
    public void tatbatovuong(int dk) {
        if (dk == 1) {
            if(dko==1) {
                dko = 0;
                danhdauxBM.setVisible(false);
            }else{
                dko = 1;
                danhdauxBM.setVisible(true);
                danhdautBM.setVisible(false);
            }
        } else if (dk == 2) {
            if(dko==2) {
                dko = 0;
                danhdautBM.setVisible(false);
            }else{
                dko = 2;
                danhdautBM.setVisible(true);
                danhdauxBM.setVisible(false);
            }
        } else {
            dko = 0;
            danhdautBM.setVisible(false);
            danhdauxBM.setVisible(false);
        }
    }

    /**
     * Shortens an amount to one truncated decimal. For 2,350,000: 2,350,000 / 100,000 = 23, the
     * digit is 3, the whole part is 2, giving "2.3M". For 1,550: 1,550 / 100 = 15, giving "1.5K".
     * An amount of exactly 1000 fails the "> 1000" test and prints as "1000".
     */
    public void showNhanTo(long xien) {
        // The K and M forms are wider, so the tag background widens to 48 and shifts 8 left; the
        // plain form uses 38 at x 0.
        if (xien >= 1000000) {
            tiencuoctoBM.setWidth(48);
            tiencuoctoBM.setX(-8);
            int a = (int) (xien / 100000);
            int b = a % 10;
            a = a / 10;
            textTo.setText(a + "." + b + "M");
        } else if (xien > 1000) {
            tiencuoctoBM.setWidth(48);
            tiencuoctoBM.setX(-8);
            int a = (int) (xien / 100);
            int b = a % 10;
            a = a / 10;
            textTo.setText(a + "." + b + "K");
        } else {
            tiencuoctoBM.setWidth(38);
            tiencuoctoBM.setX(0);
            textTo.setText("" + xien);
        }
    }

    /**
     * Each call adds its own sequence to textcc; the fade takes i * 0.05 s, so the Runnable that
     * writes the value fires later for larger i. Parallel calls therefore write their values in
     * order of i.
     */
    public void actionTien(final long xien,int i){
        textcc.addAction(Actions.sequence(Actions.fadeIn(i*0.05f),Actions.run(new Runnable() {
            @Override
            public void run() {
                settingTextcc(xien);
            }
        })));
    }


    /**
     * Counts the pot text from memoryTextcc to xien in eleven steps over 0.5 s. From 1000 to 3000
     * the step is 200, so 1000, 1200 up to 2800 are written, followed by exactly 3000 at i = 10.
     * The integer step drops any remainder, so only the last call is exact. A smaller xien gives a
     * negative step and counts down.
     */
    public void showTextcc(long xien) {
        for(int i=0;i<10;i++) {
            actionTien(((xien - memoryTextcc) / 10) * i + memoryTextcc, i);
        }
        actionTien(xien,10);
        // Stored at once, not when the animation ends, so a call made during the count starts from
        // the new target.
        memoryTextcc=xien;
    }

    /**
     * Same shortening as showNhanTo, but for the pot background, which widens from 49 to 63 and
     * shifts 7 left for K and M.
     */
    public void settingTextcc(long xien){
        if (xien >= 1000000) {
            tiencuocchung.setWidth(63);
            tiencuocchung.setX(-7);
            int a = (int) (xien / 100000);
            int b = a % 10;
            a = a / 10;
            textcc.setText(a + "." + b + "M");
        } else if (xien > 1000) {
            tiencuocchung.setWidth(63);
            tiencuocchung.setX(-7);
            int a = (int) (xien / 100);
            int b = a % 10;
            a = a / 10;
            textcc.setText(a + "." + b + "K");
        } else {
            tiencuocchung.setWidth(49);
            tiencuocchung.setX(0);
            textcc.setText("" + xien);
        }
    }

    /**
     * Amounts above zero show as "+amount" centered under the pot text. The hide after 2 s is
     * scheduled for every call, including one with zero or less.
     */
    public void showtextht(long xien){
        if(xien>0) {
            String xienchuan = Util.formMoney(xien, false);
            textht.setVisible(true);
            textht.setText("+"+xienchuan);
            textht.setX(cuocchung.getWidth() / 2 - textht.getWidth() / 2 + 4);
        }
        commonLayer.addAction(Actions.delay(2,Actions.run(new Runnable() {
            @Override
            public void run() {
                textht.setVisible(false);
            }
        })));
    }

    /**
     * Slot x is the stage center minus 80.4 plus 28 per card (0.70 * 40). On a 320-wide stage that
     * gives 79.6, 107.6, 135.6, 163.6 and 191.6.
     */
    public void TaoBaiChung(){
        baiChung=new Array<>();
        XYBaichung=new float[5];
        for(int i=0;i<5;i++){
            CardSprite a=new CardSprite();
            a.setScale(baichungScale);
            a.setOriginX(a.getWidth() /2);
                XYBaichung[i] = stage.getWidth() / 2 - 80.4f + i * 0.70f * 40;
            a.setVisible(false);
            baiChung.add(a);
            // Inserted just below cardLayer, so cardLayer must already exist; initLayer creates it
            // before calling here.
            commonLayer.addActorBefore(cardLayer, baiChung.get(i));
        }
        // One highlight image per community slot, kept hidden until showGameEnd moves each onto a
        // winning card.
        light=new Array<>();
        for(int i=0;i<5;i++){
            Image img=new Image(AssetHelper.getInstance().cardAss.lightCardTR);
            img.setVisible(false);
            img.setSize(31,39);
            light.add(img);
            commonLayer.addActorBefore(cardLayer,light.get(i));
        }
    }

    /**
     * Deals cards sttf to sttf + sl - 1 face down. Each card jumps offscreen, waits i * 0.3 s,
     * jumps to a deck point near the table center and slides to its slot in 0.3 s.
     */
    public void ChiaBaiChung(final int sl,final int sttf) {
        float startX = stage.getWidth() / 2, startY = 172;
        for (int i = 0; i < sl; i++) {
            baiChung.get(i + sttf).showBackCard();
            baiChung.get(i + sttf).setVisible(true);
            // The deck point x is the stage center minus 40 * scale / 2 * scale, about 8.9 units
            // left of center at two thirds scale.
            baiChung.get(i + sttf).addAction(Actions.sequence(Actions.moveTo(-100, -100), Actions.delay((float) i * 0.3f), Actions.moveTo(startX - 40 * baichungScale / 2 * baichungScale,startY - baiChung.get(0).getScaleX() *( baiChung.get(0).getHeight()/2)), Actions.moveTo(XYBaichung[i + sttf], 106, 0.3f)));
        }
        // The last card lands at sl * 0.3 s; 0.05 s later all dealt cards squash to zero width
        // over 0.1 s, which gives the first half of a flip.
        commonLayer.addAction(Actions.delay(sl * 0.3f + 0.35f, Actions.run(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sl; i++) {
                    baiChung.get(sttf + i).addAction(Actions.scaleTo(0.0f, baichungScale, 0.1f));
                }
            }
        })));
        // At sl * 0.3 + 0.45 s, when the squash ends, each card takes its face from
        // controller.mycard and widens back. controller.mycard must then hold at least sttf + sl
        // entries. For ChiaBaiChung(1, 3) the squash starts at 0.65 s and the face appears at 0.75
        // s.
        commonLayer.addAction(Actions.delay(sl * 0.3f + 0.45f, Actions.run(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sl; i++) {
                    baiChung.get(sttf + i).setData(controller.mycard.get(sttf + i));
                    baiChung.get(sttf + i).show();
                    baiChung.get(sttf + i).addAction(Actions.scaleTo(baichungScale, baichungScale, 0.1f));
                }
            }
        })));
    }

    /**
     * Places the same range of cards face up at their slots at once, with no dealing or flip.
     */
    public void ShowBaiChung(final int sl, final int sttf){
        for (int i = 0; i < sl; i++) {
            baiChung.get(i + sttf).setVisible(true);
            baiChung.get(i + sttf).setPosition(XYBaichung[i + sttf], 106);
            baiChung.get(i + sttf).setData(controller.mycard.get(i + sttf));
            baiChung.get(i + sttf).show();
        }
    }

    public RepeatAction waitFlipoutAct, waitNextMatchAct;

    @Override
    protected void onCreate() {
        tableImg.setPosition(stage.getWidth() / 2, 127, Align.center);
        super.onCreate();
        // Pixel size rather than stage units; only the ratio of the two is used.
        xC = Gdx.graphics.getWidth();
        yC = Gdx.graphics.getHeight();
        thanhto=new Group();
        nhancuoc=new Group();
        cuocchung=new Group();
        sendchatGR=new Group();
        theocuocG=new Group();
        xemupG=new Group();
        sc=new StackCoin(stage.getWidth()/2,110,5);
        tm=new TakeMoney(Tracker.getInstance().zone.currentTable.minMoney,1105);
        tm.SetListener(controller);
        wm=new TakeMoney(Tracker.getInstance().zone.currentTable.minMoney,1210);
        wm.SetListener(controller);
            theocuocBM=new Image(AssetHelper.getInstance().cardAss.theocuocTR);
        theocuocG.addActor(theocuocBM);
            theocuocBM.setSize(77, 26.5f);
        // The toggle button grays on press and acts only if the release is still inside its
        // bounds, so a touch dragged off it is canceled.
        theocuocBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                theocuocBM.setColor(Color.GRAY);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                theocuocBM.setColor(Color.WHITE);
                if ((x >= 0) && (x <= theocuocBM.getWidth()) && (y >= 0) && (y < theocuocBM.getHeight())) {
                    tatbatovuong(2);
                }
            }
        });
            xemupBM=new Image(AssetHelper.getInstance().cardAss.xemupTR);
        xemupG.addActor(xemupBM);
            xemupBM.setSize(77, 29);
        xemupBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                xemupBM.setColor(Color.GRAY);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                xemupBM.setColor(Color.WHITE);
                if ((x >= 0) && (x <= xemupBM.getWidth()) && (y >= 0) && (y < xemupBM.getHeight())) {
                    tatbatovuong(1);
                }
            }
        });
            upBM = new Image(AssetHelper.getInstance().cardAss.btnUpTR);
        commonLayer.addActor(upBM);
        // upBM sends an amount of -1 and then grays every button through tatbatnut(0).
        upBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (kb) return false;
                upBM.setColor(Color.GRAY);
                SoundManager.getInstance().LiengSfx.select();
                kb = true;

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                upBM.setColor(Color.WHITE);
                if ((x >= 0) && (x <= upBM.getWidth()) && (y >= 0) && (y < upBM.getHeight())) {
                    HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.currentTable.tableId, -1L);
                    SocketController.getInstance().send(req);
                    tatbatnut(0);
                }
                // Cleared even when the release is outside the button, so the other buttons unlock
                // either way.
                kb = false;
            }
        });
            theoBM=new Image(AssetHelper.getInstance().cardAss.btnTheoTR);
        commonLayer.addActor(theoBM);
        // theoBM sends an amount of 0 and then disables every button and hides the slider through
        // tatbatnut(3).
        theoBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (kb) return false;
                theoBM.setColor(Color.GRAY);
                SoundManager.getInstance().LiengSfx.select();
                kb = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                theoBM.setColor(Color.WHITE);
                if ((x >= 0) && (x <= theoBM.getWidth()) && (y >= 0) && (y < theoBM.getHeight())) {
                    HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.currentTable.tableId, 0L);
                    SocketController.getInstance().send(req);
                    tatbatnut(3);
                }
                kb = false;
            }
        });
            xemBM = new Image(AssetHelper.getInstance().cardAss.btnXemTR);
        commonLayer.addActor(xemBM);
        // xemBM sends the same 0 amount as theoBM and ends in the same tatbatnut(3) state.
        xemBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (kb) return false;
                xemBM.setColor(Color.GRAY);
                SoundManager.getInstance().LiengSfx.select();
                kb = true;

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                xemBM.setColor(Color.WHITE);
                if ((x >= 0) && (x <= xemBM.getWidth()) && (y >= 0) && (y < xemBM.getHeight())) {
                    HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.currentTable.tableId, 0L);
                    SocketController.getInstance().send(req);
                    tatbatnut(3);
                }
                kb = false;
            }
        });
        toBM = new Image(AssetHelper.getInstance().cardAss.btnToTR);
        commonLayer.addActor(toBM);
        // toBM sends the amount chosen on the slider.
        toBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (kb) return false;
                toBM.setColor(Color.GRAY);
                SoundManager.getInstance().LiengSfx.select();
                kb = true;

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                toBM.setColor(Color.WHITE);
                if ((x >= 0) && (x <= toBM.getWidth()) && (y >= 0) && (y < toBM.getHeight())) {
                    SmartLogger.getInstance().error(this,"\n\n00000 "+minmoney+" "+moneyThanhto+" 00000000\n\n");
                    // The chosen raise is kept in mymoneyatk, and the slider subtracts it from
                    // limitMoney on later drags; SettingThanhTo also compares against it.
                    mymoneyatk = moneyThanhto;
                    HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.currentTable.tableId, mymoneyatk);
                    SocketController.getInstance().send(req);
                    tatbatnut(3);
                }
                kb = false;
            }
        });
            thanhcuocBM = new Image(AssetHelper.getInstance().cardAss.thanhcuocTR);
        thanhto.addActor(thanhcuocBM);
            thanhcuocBM.setSize(60,191);
        thanhcuocBM.setPosition(commonLayer.getWidth() - thanhcuocBM.getWidth() + 10, 24);
        // y is local to the 191-high track. The usable band is y 33 to 158, and the fill height is
        // y - 33; at y 153 or more the knob snaps to the top with a full fill of 120. R below is
        // limitMoney - mymoneyatk, and min is the table minimum.
        thanhcuocBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                long min=Tracker.getInstance().zone.currentTable.minMoney;
                if(y<=158 && y>=33){
                    if(y>=153){
                        nutgat.setY(171);
                        daitrangBM.setHeight(120);
                        nhancuoc.setY(163);
                    }else {
                        nutgat.setY(y+18);
                        daitrangBM.setHeight(y-33);
                        nhancuoc.setY(y+10);
                    }
                    // With R at or below 120 * min, the amount rounds up to the next multiple of
                    // min. For min 100, R 6000 and y 63 (fill 30): 6000 / 120 = 50, times 30 =
                    // 1500, divided by 100 = 15, plus 1 = 16, times 100 = 1600. A fill of 119 or
                    // more takes all of R.
                    if(limitMoney-mymoneyatk<=0){
                        moneyThanhto=0;
                    }else if(limitMoney-mymoneyatk<=120*min){
                            if(y-33>=119){
                                moneyThanhto=limitMoney-mymoneyatk;
                            }else{
                                if(limitMoney<=min){
                                    moneyThanhto=(limitMoney-mymoneyatk);
                                }else {
                                    moneyThanhto = (int)(((limitMoney - mymoneyatk) / 120 * (int) (y - 33)) / min + 1) * min;
                                }
                            }
                        } else if (limitMoney-mymoneyatk>120*min){
                        if(y-33<=60){
                            moneyThanhto=(int) (y - 33) *min;
                            }else{
                            moneyThanhto=((limitMoney - mymoneyatk) / 120) * (int) (y - 33);
                            }
                        }
                }else if(y<33){
                        moneyThanhto=0;
                    nutgat.setY(44+7);
                    daitrangBM.setHeight(0);
                    nhancuoc.setY(44);
                }
                // Caps any nonzero amount at R, which the top band can exceed when R / 120 times a
                // fill above 120 is larger than R.
                if(moneyThanhto>limitMoney-mymoneyatk && moneyThanhto!=0){
                    moneyThanhto=limitMoney-mymoneyatk;
                }
                showNhanTo(moneyThanhto);
                return true;
            }

            // Uses the same mapping as touchDown, but only inside the band: a drag below y 33
            // keeps the last amount instead of resetting to zero.
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if(y<=158 && y>=33){
                    if(y>=153){
                        nutgat.setY(171);
                        daitrangBM.setHeight(120);
                        nhancuoc.setY(163);
                    }else {
                        nutgat.setY(y+18);
                        daitrangBM.setHeight(y-33);
                        nhancuoc.setY(y+10);
                    }
                        long min=Tracker.getInstance().zone.currentTable.minMoney;
                        if(limitMoney-mymoneyatk<=0){
                            moneyThanhto=0;
                        }else if(limitMoney-mymoneyatk<=120*min){
                            if(y-33>=119){
                                moneyThanhto=limitMoney-mymoneyatk;
                            }else{
                                if(limitMoney<=min){
                                    moneyThanhto=(limitMoney-mymoneyatk);
                                }else {
                                    moneyThanhto = (int)(((limitMoney - mymoneyatk) / 120 * (int) (y - 33)) / min + 1) * min;
                                }
                            }
                        } else if (limitMoney-mymoneyatk>120*min){
                            if(y-33<=60){
                                moneyThanhto=(int) (y - 33) * min;
                            }else{
                                moneyThanhto=((limitMoney - mymoneyatk) / 120) * (int) (y - 33);
                            }
                        }
                        if(moneyThanhto>limitMoney-mymoneyatk && moneyThanhto!=0){
                            moneyThanhto=limitMoney-mymoneyatk;
                        }
                    showNhanTo(moneyThanhto);
                }
            }

            // On release, toBM is enabled only for a positive amount.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(moneyThanhto>0) {
                    tatbatnut(5);
                }else{
                    tatbatnut(9);
                }
            }
        });
        // The white fill rises with the knob: touchDown and touchDragged set its height to the
        // fill value, 0 to 120.
        daitrangBM=new Image(AssetHelper.getInstance().cardAss.daitrangNP);
        thanhto.addActor(daitrangBM);
        daitrangBM.setSize(9,0);
        daitrangBM.setPosition(thanhcuocBM.getX()+17.5f,58,Align.center);
        daitrangBM.setTouchable(Touchable.disabled);
        // Knob and tag are not touchable, so every touch on the slider lands on thanhcuocBM.
        nutgat=new Image(AssetHelper.getInstance().cardAss.nutgatTR);
        thanhto.addActor(nutgat);
        nutgat.setSize(18,18.5f);
        nutgat.setPosition(thanhcuocBM.getX()+17.5f-nutgat.getWidth()/2,thanhcuocBM.getY(Align.center)-67);
        nutgat.setTouchable(Touchable.disabled);
        tiencuoctoBM=new Image(AssetHelper.getInstance().cardAss.tiencuoctoTR);
        nhancuoc.addActor(tiencuoctoBM);
        tiencuoctoBM.setSize(38,19);
        tiencuoctoBM.setPosition(0,5);
        nhancuoc.setSize(38,29);
        nhancuoc.setPosition(thanhcuocBM.getX()+17.5f-51,thanhcuocBM.getY(Align.center)-79);
        nhancuoc.setTouchable(Touchable.disabled);
        textTo=new Label("0", AssetHelper.getInstance().commonAss.mediumLS);
        textTo.setColor(Color.BLUE);
        textTo.setAlignment(Align.center);
        nhancuoc.addActor(textTo);
        textTo.setX(nhancuoc.getWidth()/2-textTo.getWidth()/2-2);
        textTo.setY(10);
        thanhto.addActor(nhancuoc);
        commonLayer.addActor(thanhto);
        thanhto.setVisible(false);
        // The pot group sits centered at y 142, just above the community card row at 106, and
        // stays hidden until something shows it.
        tiencuocchung=new Image(AssetHelper.getInstance().cardAss.tiencuocchungNP);
        cuocchung.addActor(tiencuocchung);
            tiencuocchung.setSize(49, 15);
        tiencuocchung.setPosition(0, 6);
            cuocchung.setSize(49, 15);
        cuocchung.setPosition(stage.getWidth() / 2, 142, Align.center);
        cuocchung.setTouchable(Touchable.disabled);
        textcc=new Label("0", AssetHelper.getInstance().commonAss.mediumLS);
        textcc.setColor(Color.YELLOW);
        textcc.setAlignment(Align.center);
        cuocchung.addActor(textcc);
        textcc.setX(cuocchung.getWidth()/2-textcc.getWidth()/2 + 4);
        textcc.setY(8);
        // The win text sits 12 below the pot text and is shown only by showtextht.
        textht=new Label("0", AssetHelper.getInstance().cardAss.winLabelStyle);
        textht.setAlignment(Align.center);
        cuocchung.addActor(textht);
        textht.setX(cuocchung.getWidth()/2-textht.getWidth()/2 +4);
        textht.setY(-12);
        textht.setVisible(false);
        cuocchung.setVisible(false);
        commonLayer.addActor(cuocchung);
        // theocuocG sits at the bottom-right corner, where toBM and theoBM sit; xemupG sits at the
        // bottom-left, where upBM and xemBM sit.
        theocuocG.setSize(77,26.5f);
        theocuocG.setPosition(stage.getWidth() - theocuocG.getWidth(), 0);
        theocuocBM.setPosition(0,2.5f);
        ovuongtBM=new Image(AssetHelper.getInstance().cardAss.ovuongTR);
        theocuocG.addActor(ovuongtBM);
        ovuongtBM.setSize(12,12);
        ovuongtBM.setPosition(8,11);
        ovuongtBM.setTouchable(Touchable.disabled);
        danhdautBM=new Image(AssetHelper.getInstance().cardAss.danhdauTR);
        danhdautBM.setSize(22.5f,19.5f);
        danhdautBM.setPosition(ovuongtBM.getX(Align.center),ovuongtBM.getY(Align.center),Align.center);
        danhdautBM.setTouchable(Touchable.disabled);
        theocuocG.addActor(danhdautBM);
        commonLayer.addActor(theocuocG);
        xemupG.setSize(77,29);
        xemupG.setPosition(0, 0);
        xemupBM.setPosition(0,0);
        ovuongxBM=new Image(AssetHelper.getInstance().cardAss.ovuongTR);
        xemupG.addActor(ovuongxBM);
        ovuongxBM.setSize(12,12);
        ovuongxBM.setPosition(8,11);
        ovuongxBM.setTouchable(Touchable.disabled);
        danhdauxBM=new Image(AssetHelper.getInstance().cardAss.danhdauTR);
        danhdauxBM.setSize(22.5f, 19.5f);
        danhdauxBM.setPosition(ovuongxBM.getX(Align.center),ovuongxBM.getY(Align.center),Align.center);
        danhdauxBM.setTouchable(Touchable.disabled);
        xemupG.addActor(danhdauxBM);
        commonLayer.addActor(xemupG);
        // Both toggles start unmarked with dko 0.
        tatbatovuong(0);
        // The withdraw button is centered 28 left of the stage center at y 14. It starts hidden
        // and is hidden again by showStartGame.
        ruttienBM = new Image(AssetHelper.getInstance().cardAss.rutTienTR);
        commonLayer.addActor(ruttienBM);
        ruttienBM.setSize(21.5f, 21.5f);
        ruttienBM.setPosition((stage.getWidth()/2)-28, 14,Align.center);
        ruttienBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (kb) return false;
                ruttienBM.setColor(Color.GRAY);
                SoundManager.getInstance().LiengSfx.select();
                kb = true;

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ruttienBM.setColor(Color.WHITE);
                if ((x >= 0) && (x <= ruttienBM.getWidth()) && (y >= 0) && (y < ruttienBM.getHeight())) {
                    wm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
                    SmartLogger.getInstance().error(this,"\n\n00000r "+controller.realMoney+" 00000000\n\n");
                    wm.setTotalMoney(controller.realMoney);
                    wm.show(stage);
                }
                kb = false;
            }
        });
        ruttienBM.setVisible(false);
        // The test is width / height >= 19 / 12, about 1.58. At 1920x1080 it gives 101.05 >= 90,
        // so the wide set of 53-wide buttons is used. At 1024x768 it gives 53.9 < 64, so the
        // narrow set of 40-wide buttons is used.
        if(xC/19f>=yC/12f){
            upBM.setSize(53,26);
            xemBM.setSize(54.5f, 29);
            toBM.setSize(53,26);
            theoBM.setSize(53,26);
            upBM.setPosition(0,0);
            xemBM.setPosition(50,-1);
            theoBM.setPosition(stage.getWidth() - 103, 0);
            toBM.setPosition(stage.getWidth() - 53, 0);
        }else{
            upBM.setSize(40,26);
            xemBM.setSize(41, 29);
            theoBM.setSize(40,26);
            toBM.setSize(40,26);
            upBM.setPosition(0, 0);
            xemBM.setPosition(37,-1);
            theoBM.setPosition(stage.getWidth() - 77, 0);
            toBM.setPosition(stage.getWidth() - 40, 0);
        }
        // All action buttons start grayed and disabled.
        tatbatnut(0);
        tableImg.setTouchable(Touchable.enabled);
        // touchDown returns true, so the table takes the touch and receives its touchUp, which
        // does nothing.
        tableImg.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });
        sendchatBM = new Image(AssetHelper.getInstance().cardAss.sendchatTR);
        sendchatGR.addActor(sendchatBM);
        sendchatBM.setSize(85,60);
        sendchatBM.setTouchable(Touchable.disabled);
        xuleBM=new Image[8];
        for(int i=0;i<8;i++){
            sendchatBM.setSize(12,12);
        }
        // The chat bubble group starts hidden, near the bottom center.
        sendchatGR.setVisible(false);
        sendchatGR.setPosition(stage.getWidth()/2-12,5);
        commonLayer.addActor(sendchatGR);
        // The deal icon starts offscreen and hidden; initLayer places it at the bottom of
        // resultLayer.
        iconDeal=new Image(AssetHelper.getInstance().cardAss.dealTR);
            iconDeal.setSize(13, 13);
        iconDeal.setPosition(-100, -100);
        iconDeal.setVisible(false);
        // Centers the start countdown, 19 units below the stage center.
        countdownStartSprite.setPosition(stage.getWidth() / 2 - countdownStartSprite.getWidth() / 2, stage.getHeight() / 2 - countdownStartSprite.getHeight() / 2 - 19);
    }

    @Override
    protected void onCreateBackground(BaseScreen.OnBackgroundCallBack bgCallBack) {
        // Transform is turned off on the background group, so scene2d draws its children without
        // applying a group transform matrix.
        Group bgLayer = new Group();
        bgLayer.setTransform(false);
        commonLayer.addActor(bgLayer);
            backgroundActor = new Image(AssetHelper.getInstance().cardAss.bg9slotTR);
        bgLayer.addActor(backgroundActor);
        bgCallBack.setFillMode(BaseScreen.OnBackgroundCallBack.FillMode.CROP);
            tableImg = new Image(AssetHelper.getInstance().cardAss.table9slotTR);
            tableImg.setSize(320, 196.5f);
        bgLayer.addActor(tableImg);
        Zone.LogoInGameData data = Tracker.getInstance().zone.logoInGame;
        // The game logo is added only when the zone provides logo data, centered on the table at y
        // 106.
        if (data != null) {
                logoGameImg = new Image(data.logoTR);
                logoGameImg.setSize(76.5f, 20);
            bgLayer.addActor(logoGameImg);
            logoGameImg.setPosition(stage.getWidth() / 2, 106, Align.center);
        }
        tableImg.setY(tableImg.getY() - 5);
    }

    /**
     * Resulting draw order, from bottom to top: the community cards, the highlight images,
     * cardLayer, sc, resultLayer, then chatLayer. Community cards therefore draw under player
     * cards, and results draw over coins.
     */
    public void initLayer() {
        cardLayer = new PokerCardLayer(controller.holderList);
        commonLayer.addActorBefore(chatLayer, cardLayer);
        resultLayer = new PokerResultLayer(controller.holderList);
        commonLayer.addActorAfter(cardLayer, resultLayer);
        commonLayer.addActorBefore(resultLayer,sc);
        resultLayer.addActorAt(0, iconDeal);
        TaoBaiChung();
        stateLabel = new Label("", AssetHelper.getInstance().cardAss.stateBaCayLabelStyle);
        // The state label lives inside cardLayer and starts hidden.
        cardLayer.addActor(stateLabel);
        stateLabel.setVisible(false);
    }

    @Override
    public void updateScreenWhenJoin() {
        super.updateScreenWhenJoin();
        if (controller.state == BaseGameController.State.WAIT) {
            boolean isMaster = Tracker.getInstance().self.isMaster;
        } else if (controller.state == BaseGameController.State.PLAY) {
        }
    }

    /**
     * Sets limitMoney to the smaller of the player's own money and the largest money among the
     * other holders whose isUp is not 1. It returns 0 when that leaves room above mymoneyatk and
     * -1 otherwise. For own money 5000, an active opponent with 3000 and one with isUp 1 holding
     * 8000, limitMoney is 3000, and with mymoneyatk 1000 the result is 0.
     */
    public int SettingThanhTo(){
        if(controller.selfPlayerData.money>Tracker.getInstance().zone.currentTable.minMoney){
            long sm=0;
            for(Player p:controller.holderList){
                PokerPlayerExtra ex=p.getExtras();
                if(p.id!=controller.selfPlayerData.id && ex.isUp!=1 && sm<p.money){
                    sm=p.money;
                }
            }
            if(sm>controller.selfPlayerData.money){
                limitMoney=controller.selfPlayerData.money;
            }else{
                limitMoney=sm;
            }
            if(limitMoney<=mymoneyatk) {
                return -1;
            }else{
                return 0;
            }
        }else{
            // With own money at or below the table minimum the result is -1 and limitMoney keeps
            // its old value.
            return -1;
        }
    }

    /**
     * pd entries from playerList carry the received data, and the matching holderList entry ps
     * owns the sprites. k counts dealt players so each takes the next deal slot.
     */
    public void showStartGame() {
        ruttienBM.setVisible(false);
        float startX = stage.getWidth() / 2, startY = 172;
        int k = 0;
        for (Player pd : controller.playerList) {
            if (pd.id > 0 && pd.state == Player.State.PLAY) {
                Player ps = controller.getPlayer(pd.id, controller.holderList);
                if (ps != null) {
                    PokerPlayerExtra es = ps.getExtras();
                    PokerPlayerExtra ed = pd.getExtras();
                    // Only the player's own hand gets face data, and only when cards were
                    // received.
                    if (pd.id == Tracker.getInstance().self.id && ed.cardDataList.size > 0) {
                        for (int i = 0; i < 2; i++) {
                            es.cardSpriteList.get(i).setData(ed.cardDataList.get(i));
                        }
                    }
                    es.chia(startX, startY, 0, k, controller.sodua, 0.2f, 0);
                    es.chia(startX, startY, 1, k, controller.sodua, 0.2f, 1);
                    k++;
                    if (pd.id == Tracker.getInstance().self.id) {
                        // The player's own two cards are turned face up after sodua * 2 * 0.2 s;
                        // with sodua 4 that is 1.6 s.
                        commonLayer.addAction(Actions.delay((float) controller.sodua * 2 * 0.2f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Player pt = controller.getPlayer(controller.selfPlayerData.id, controller.holderList);
                                PokerPlayerExtra et = pt.getExtras();
                                for (int i = 0; i < 2; i++) {
                                    et.cardSpriteList.get(i).show();
                                }
                            }
                        })));
                    }
                    if (controller.selfPlayerData != null) {
                        commonLayer.addAction(Actions.delay((float) controller.sodua * 2 * 0.3f + 1f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                            }
                        })));
                    }
                }
            }
        }
        // A positive firstP shows the player's own point, which is hidden 3.9 s later.
        if (controller.firstP > 0 && controller.selfPlayerData != null) {
            Player p = controller.getPlayer(controller.selfPlayerData.id, controller.holderList);
            PokerPlayerExtra ex = p.getExtras();
            ex.showPoint(controller.firstP);
            ex.pointSprite.addAction(Actions.delay(3.90f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    Player p = controller.getPlayer(controller.selfPlayerData.id, controller.holderList);
                    PokerPlayerExtra ex = p.getExtras();
                    ex.pointSprite.setVisible(false);
                }
            })));
        }
    }

    /**
     * luotb 1 deals the first three community cards, 2 the fourth and 3 the fifth; any other value
     * deals none but still runs the point display below.
     */
    public void showGetPocker() {
        if (controller.luotb == 1) {
            ChiaBaiChung(3,0);
        }if (controller.luotb == 2) {
            ChiaBaiChung(1,3);
        }if (controller.luotb == 3) {
            ChiaBaiChung(1,4);
        }
        if (controller.firstP > 0 && controller.selfPlayerData != null) {
            Player p = controller.getPlayer(controller.selfPlayerData.id, controller.holderList);
            PokerPlayerExtra ex = p.getExtras();
            ex.showPoint(controller.firstP);
            ex.pointSprite.addAction(Actions.delay(3.90f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    Player p = controller.getPlayer(controller.selfPlayerData.id, controller.holderList);
                    PokerPlayerExtra ex = p.getExtras();
                    ex.pointSprite.setVisible(false);
                }
            })));
        }
    }

    @Override
    public void showGameEnd() {
        // Grays the buttons, hides the pot and drops the pending action from commonLayer before
        // revealing hands.
        tatbatnut(0);
        cuocchung.setVisible(false);
        SoundManager.getInstance().phomSfx.playHaBai();
        commonLayer.removeAction(delayShowFlipoutState);
        for (Player pd : controller.playerList) {
            if (pd.id > 0 && pd.state == Player.State.PLAY) {
                Player ps = controller.getPlayer(pd.id, controller.holderList);
                if (ps != null) {
                    ps.getPlayerSprite().stopTimer();
                    PokerPlayerExtra ed = pd.getExtras();
                    PokerPlayerExtra es = ps.getExtras();
                    // Other hands and points are revealed only when card data came with the result
                    // and isAU is 0; win effects and result amounts show either way.
                    if (ed.cardDataList != null && controller.isAU == 0) {
                        es.showCardList(ed.cardDataList);
                        es.showPoint(ed.point);
                    }
                    if (pd.resultMoney > 0) {
                        ps.getPlayerSprite().showWinEffect(true);
                    }
                    es.showResult(pd.resultMoney);
                }
            }
        }
        // After 1.7 s every card is grayed, then each of the five endCard entries whitens the hand
        // or community card with the same serverValue and fades the highlight of that index onto
        // it. This needs five endCard entries, two selfCard entries and all five community cards.
        commonLayer.addAction(Actions.delay(1.7f,Actions.run(new Runnable() {
            @Override
            public void run() {
                if(controller.selfPlayerData!=null){
                    SoundManager.getInstance().bacaySfx.playCoinDrop();
                    Player pm = controller.getPlayer(Tracker.getInstance().self.id, controller.holderList);
                    PokerPlayerExtra em = pm.getExtras();
                    if(controller.selfCard.size>0 && controller.mycard.size==5) {
                        for (CardSprite cs : baiChung) {
                            cs.setColor(Color.GRAY);
                        }
                        for (CardSprite cs : em.cardSpriteList) {
                            cs.setColor(Color.GRAY);
                        }
                        for(int i=0;i<5;i++){
                            light.get(i).setVisible(true);
                            for (int j = 0; j < 2; j++) {//tô trắng bài trên tay
                                if(controller.endCard.get(i).serverValue==controller.selfCard.get(j).serverValue){
                                    em.cardSpriteList.get(j).setColor(Color.WHITE);
                                    // Highlights on hand cards are sized 32 by 39.5 and offset 3
                                    // right, while those on community cards are 31 by 39 and
                                    // offset 4.5 right; both sit 2 below the card.
                                    light.get(i).setSize(32,39.5f);
                                    light.get(i).setPosition(3+em.cardSpriteList.get(j).getX(),em.cardSpriteList.get(j).getY()-2);
                                    light.get(i).addAction(Actions.fadeIn(1));
                                }
                            }

                            for (int j = 0; j < 5; j++) {//tô trắng bài chung
                                if(controller.endCard.get(i).serverValue==controller.mycard.get(j).serverValue){
                                    baiChung.get(j).setColor(Color.WHITE);
                                    light.get(i).setSize(31,39);
                                    light.get(i).setPosition(4.5f+baiChung.get(j).getX(),baiChung.get(j).getY()-2);
                                    light.get(i).addAction(Actions.fadeIn(1));
                                }
                            }
                        }
                    }
                }
            }
        })));
        // After 2 s every holder's extra gets hienHU(-1, -2).
        commonLayer.addAction(Actions.delay(2f,Actions.run(new Runnable() {
            @Override
            public void run() {
                for(Player p:controller.holderList){
                    PokerPlayerExtra ex=p.getExtras();
                    ex.hienHU(-1,-2);
                }
            }
        })));
    }
}
