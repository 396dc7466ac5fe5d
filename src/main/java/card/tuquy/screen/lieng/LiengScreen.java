/*
 * Builds and drives the table screen for a three-card betting game, with a background and table,
 * betting buttons, a vertical slider for choosing an amount, a pot readout and a dialog for
 * revealing chosen cards. Button listeners send an HDliengRequest through SocketController and
 * then call tatbatnut, which is the single switch that shows, hides, enables or greys the buttons
 * for each phase. The buttons that send requests or open dialogs share one touchLock flag, so only
 * one of them can be pressed at a time. onCreate reads tableImg, which onCreateBackground creates,
 * and initLayer inserts the card and result layers relative to cuocchung, so it must run after
 * onCreate. The dealing, reveal and game-end methods read the controller's playerList and
 * holderList and copy data from the listed player's extras onto the seated player's extras.
 */
package card.tuquy.screen.lieng;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.Tracker;
import card.tuquy.request.lieng.HDliengRequest;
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sizeTo;

/**
 * Screen bound to LiengController; every use of controller casts it to that type to reach the game
 * fields it needs (luotC, selfPlayerData, mycard, sttL, holderList and others).
 */
public class LiengScreen extends BaseGameScreen<LiengController> {
    /**
     * Created in initLayer from the controller's holderList, not in onCreate.
     */
    public LiengCardLayer cardLayer;
    public LiengResultLayer resultLayer;

    public Label stateLabel;
    /**
     * thanhto holds the bet slider (track, fill, knob and the nhancuoc amount badge); cuocchung
     * holds the pot text, the gain text and tohetBM; theocuocG and xemupG are the two tick-box
     * groups that tatbatnut type 4 shows in place of the three action buttons.
     */
    public Group thanhto,nhancuoc, cuocchung, mangtienG, putMoneyG, theocuocG, xemupG;
    public  RepeatAction waitMasterStartAct,waitFlipoutAct,waitNextMatchAct,waitMasterDealCardAct, waitBetAct;
    private DelayAction delayShowFlipoutState;
    private float betWidth, flipoutWidth, masterDealCardWidth, masterStartWidth, nextMatchWidth;
    Image nutgat,daitrangBM,tiencuoctoBM,tiencuocchung,tiencuocchungBM,tiencuocBM;
    Image showcardBM,upBM,toBM,theoBM,theocuocBM,xemupBM,icon_loadBM;
    Image load_fullBM,ovuongxBM,ovuongtBM,danhdautBM,danhdauxBM,thanhcuocBM,tohetBM,ruttienBM;
    Image dongYBM,huyBM,nutkeoBM;
    Image barDuoiBM,barTrenBM,chutheoBM,chutoBM,chuupBM;
    ConfirmDialog latbaiDialog,mangTienDialog;
    Array<CardSprite> khoebai;
    Label textcc, textTo,textht,mangtienDauL,mangtienL,mangtienCuoiL;
    TakeMoney tm,wm;

    /**
     * moneyThanhto is the amount currently picked on the slider and sent by toBM; mymoneyatk is
     * the last amount sent that way and is subtracted from the player's money when the slider
     * computes what is still available; memoryTextcc is the last pot value given to showTextcc,
     * used as the start of the next count-up.
     */
    long moneyThanhto,mymoneyatk, memoryTextcc=0, mangS,minmoney;
    private float screenWidth,screenHeight;
    // blocks a second button press until the current one is released
    private boolean touchLock = false;

    public LiengScreen(IController controller) {
        super(controller); }

    /**
     * Which tick box is marked: 0 none, 1 the xemup box, 2 the theocuoc box; kept by tatbatovuong.
     */
    int dko = 0;

    /**
     * Sets button state for a phase chosen by type: 1, 2, 3, 4, 5, 7 and 8 each have a branch, and
     * any other value (the listeners pass 0) falls to the last branch, which greys the three
     * action buttons and hides the tick boxes and slider but leaves showcardBM as it is.
     */
    public void tatbatnut(int type) {
        // type=1 mở cược
        if (type==1){
            // Collapses the slider instantly to zero height, then lets it grow back to full height
            // over 0.5 s with a bounce; the origin is set before the animation starts so the scale
            // is taken about that point.
            thanhto.addAction(Actions.scaleTo(1f, 0f));
            thanhto.setOriginY(thanhto.getWidth()/2);
            thanhto.setVisible(true);
            thanhto.addAction(Actions.scaleTo(1f, 1f, 0.5f, Interpolation.bounceOut));
            // Puts the knob, fill and badge at the slider bottom, matching what touchDown sets at
            // the lowest track point y = 33 (knob 18 + 33 = 51, fill 33 - 33 = 0, badge 11 + 33 =
            // 44).
            nutgat.setY(51);
            daitrangBM.setHeight(0);
            nhancuoc.setY(44);
            // Resets the picked amount and its badge to 0; toBM becomes visible here but its
            // touchable state is left unchanged, and type 5 enables it once the slider is released
            // on an amount above zero.
            moneyThanhto = 0;
            showNhanTo(0);
            toBM.setVisible(true);
            theoBM.setVisible(true);
            theoBM.setTouchable(Touchable.enabled);
            theoBM.setColor(Color.WHITE);
            upBM.setVisible(true);
            upBM.setTouchable(Touchable.enabled);
            upBM.setColor(Color.WHITE);
            xemupG.setVisible(false);
            theocuocG.setVisible(false);
            // showcardBM is offered only while the controller's luotC is not 1.
            if(((LiengController)controller).luotC!=1){
                showcardBM.setVisible(true);
                showcardBM.setTouchable(Touchable.enabled);
                showcardBM.setColor(Color.WHITE);
            }

        }else
        //type =2 mở lật bài
        if (type == 2) {
            // Reveal stays disabled when the controller has no data for the local player.
            if(((LiengController)controller).selfPlayerData!=null){
                showcardBM.setTouchable(Touchable.enabled);
                showcardBM.setColor(Color.WHITE);
            }
            toBM.setTouchable(Touchable.disabled);
            toBM.setColor(Color.GRAY);
            theoBM.setTouchable(Touchable.disabled);
            theoBM.setColor(Color.GRAY);
            upBM.setTouchable(Touchable.disabled);
            upBM.setColor(Color.GRAY);
        }
        else if (type == 5) {
            // Sent from the slider's touchUp when the picked amount is positive; only toBM is
            // enabled, the others keep their state.
            toBM.setTouchable(Touchable.enabled);
            toBM.setColor(Color.WHITE);
        } else if (type==7){
            //lat bai
            showcardBM.setVisible(false);
            // Used right after showcardBM is created in onCreate; this branch touches only
            // showcardBM, while the other branches read toBM, theoBM and upBM, which are still
            // null at that point.
            showcardBM.setTouchable(Touchable.disabled);
            showcardBM.setColor(Color.GRAY);
        }
        else
        // type =3 Hide tat ca
        if (type == 3) {
            // Used after toBM sends an amount: the three buttons stay visible but greyed and the
            // slider closes.
            theoBM.setTouchable(Touchable.disabled);
            theoBM.setColor(Color.GRAY);
            upBM.setTouchable(Touchable.disabled);
            upBM.setColor(Color.GRAY);
            toBM.setTouchable(Touchable.disabled);
            toBM.setColor(Color.GRAY);
            thanhto.setVisible(false);
        } else
        //type = 4 show nút cược
        if (type == 4) {

            // Swaps the three action buttons for the two tick boxes; the slider is closed in the
            // same step.
            if(((LiengController)controller).luotC!=1){
                showcardBM.setVisible(true);
                showcardBM.setTouchable(Touchable.enabled);
                showcardBM.setColor(Color.WHITE);
            }

            toBM.setVisible(false);

            theoBM.setVisible(false);


            upBM.setVisible(false);
            theocuocG.setVisible(true);
            xemupG.setVisible(true);
            thanhto.setVisible(false);
        } else
        // type =8 (up or room khac room) an xem up , theo cuoc,up
        if (type == 8) {
            // Used after upBM sends its request and at game end: all three action buttons stay
            // visible but greyed, and the reveal button, tick boxes and slider are hidden.
            toBM.setVisible(true);
            toBM.setTouchable(Touchable.disabled);
            toBM.setColor(Color.GRAY);
            theoBM.setVisible(true);
            theoBM.setTouchable(Touchable.disabled);
            theoBM.setColor(Color.GRAY);
            upBM.setVisible(true);
            upBM.setTouchable(Touchable.disabled);
            upBM.setColor(Color.GRAY);

            showcardBM.setVisible(false);
            showcardBM.setTouchable(Touchable.disabled);
            showcardBM.setColor(Color.GRAY);

            xemupG.setVisible(false);
            theocuocG.setVisible(false);
            thanhto.setVisible(false);
        } else{
            // Default case for 0 and any other unlisted type.
            toBM.setTouchable(Touchable.disabled);
            toBM.setColor(Color.GRAY);
            theoBM.setTouchable(Touchable.disabled);
            theoBM.setColor(Color.GRAY);
            upBM.setTouchable(Touchable.disabled);
            upBM.setColor(Color.GRAY);

            xemupG.setVisible(false);
            theocuocG.setVisible(false);
            thanhto.setVisible(false);

        }

    }

    public void tatbatovuong(int type) {
        // Each box toggles on a second press and clears the other box, so at most one mark shows;
        // for example dko = 1 with type 2 gives dko = 2, shows danhdautBM and hides danhdauxBM,
        // and any other type clears both.
        if (type == 1) {
            if (dko == 1) {
                dko = 0;
                danhdauxBM.setVisible(false);
            } else {
                dko = 1;
                danhdauxBM.setVisible(true);
                danhdautBM.setVisible(false);
            }
        } else if (type == 2) {
            if (dko == 2) {
                dko = 0;
                danhdautBM.setVisible(false);
            } else {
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
     * Formats an amount on the slider badge with one truncated decimal and widens the badge from
     * 38 to 48 for the longer text; for example 1,250,000 gives 12 tenths of a million and prints
     * "1.2M", 1,500 gives 15 tenths of a thousand and prints "1.5K", and exactly 1,000 is not
     * above 1,000, so it prints "1000".
     */
    public void showNhanTo(long xien) {
        int a, b;
        if (xien >= 1000000) {
            tiencuoctoBM.setWidth(48);
            tiencuoctoBM.setX(-8);
            a = (int) (xien / 100000);
            b = a % 10;
            a /= 10;
            textTo.setText(a + "." + b + "M");

        } else if (xien > 1000) {
            tiencuoctoBM.setWidth(48);
            tiencuoctoBM.setX(-8);
            a = (int) (xien / 100);
            b = a % 10;
            a /= 10;
            textTo.setText(a + "." + b + "K");
        } else {
            tiencuoctoBM.setWidth(38);
            tiencuoctoBM.setX(0);
            textTo.setText(xien + "");
        }
    }

    /**
     * Adds a separate action to textcc that sets the pot text after i * 0.05 s; the fadeIn only
     * serves as a timed wait before the run step, and because each call adds its own action, the
     * steps run side by side rather than one after another.
     */
    public void actionTien(final long xien, int i) {

        textcc.addAction(sequence(
                fadeIn(i * 0.05f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        settingTextcc(xien);
                    }
                })

        ));

    }

    public void showTextcc(long xien) {
        // Counts the pot text up (or down) from the previous value in ten equal integer steps,
        // then sets the exact target at step 10; from 0 to 1005, steps 0 to 9 show 0, 100, …, 900
        // over 0 to 0.45 s and step 10 shows 1005 at 0.5 s, since (1005 - 0) / 10 truncates to
        // 100.
        for (int i = 0; i < 10; i++) {
            actionTien((xien - memoryTextcc) / 10 * i + memoryTextcc, i);
        }
        actionTien(xien, 10);
        // Stored at once, before the queued steps run, so the next call counts from this target.
        memoryTextcc = xien;
    }

    public void settingTextcc(long xien) {
        // Same truncated one-decimal formatting as showNhanTo, applied to the pot text, with the
        // pot badge widened from 49 to 63 for values above 1,000.
        int a, b;
        if (xien >= 1000000) {
            tiencuocchung.setWidth(63);
            tiencuocchung.setX(-7);
            a = (int) (xien / 100000);
            b = a % 10;
            a /= 10;
            textcc.setText(a + "." + b + "M");
        } else if (xien > 1000) {
            tiencuocchung.setWidth(63);
            tiencuocchung.setX(-7);
            a = (int) (xien / 100);
            b = a % 10;
            a /= 10;
            textcc.setText(a + "." + b + "K");
        } else {
            tiencuocchung.setWidth(49);
            tiencuocchung.setX(0);
            textcc.setText(xien + "");
        }
    }
    

    /**
     * Shows "+" and the amount from Util.formMoney below the pot only when it is positive, but
     * always schedules the label to hide after 2 s on commonLayer.
     */
    public void showtextht(long xien) {
        if (xien > 0) {
            String xienchuan = Util.formMoney(xien, false);
            textht.setVisible(true);
            textht.setText("+" + xienchuan);
            textht.setX(cuocchung.getWidth()/2-textht.getWidth()/2+4);
        }
        commonLayer.addAction(delay(2, Actions.run(new Runnable() {
            @Override
            public void run() {
                textht.setVisible(false);
            }
        })));
    }

    /**
     * Creates the three CardSprite objects that the reveal button reuses on every press, and the
     * confirm dialog that shows them.
     */
    private void MyDialog() {
        khoebai = new Array<CardSprite>();
        for (int i = 0; i < 3; i++) {
            CardSprite bai = new CardSprite();
            khoebai.add(bai);
        }

        // The trailing newlines pad the message height, leaving room in the dialog for the card
        // sprites added to it later.
        latbaiDialog = new ConfirmDialog("Lật Bài");
        latbaiDialog.setText("Chọn quân muốn người khác xem\n\n\n\n\n\n");
    }
    /**
     * tableImg is centred before super.onCreate runs; everything after builds the betting controls
     * on commonLayer.
     */
    @Override
    protected void onCreate() {
        tableImg.setPosition(commonLayer.getWidth()/2, 127, Align.center);
        super.onCreate();

        //ui
        screenWidth = Gdx.graphics.getWidth();
        // Screen size in pixels, used at the end to choose button sizes by aspect ratio.
        screenHeight = Gdx.graphics.getHeight();

        thanhto = new Group();
        nhancuoc = new Group();
        cuocchung = new Group();
        mangtienG = new Group();
        putMoneyG = new Group();
        theocuocG = new Group();
        xemupG = new Group();

        // Both panels take the table's minimum stake and a distinct numeric argument and report to
        // the controller; wm is refreshed and shown by ruttienBM.
        tm = new TakeMoney(Tracker.getInstance().zone.currentTable.minMoney , 1105);
        tm.SetListener(controller);

        wm = new TakeMoney(Tracker.getInstance().zone.currentTable.minMoney, 1210);
        wm.SetListener(controller);

        MyDialog();

        //bai
        showcardBM = new Image(AssetHelper.getInstance().cardAss.btnlatTR);
        commonLayer.addActor(showcardBM);
        tatbatnut(7);
        showcardBM.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean result = true;
                if(touchLock) result = false;
                else {
                    showcardBM.setColor(Color.GRAY);
                    SoundManager.getInstance().LiengSfx.select();
                    touchLock = true;
                }
                return result;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                showcardBM.setColor(Color.WHITE);
                // A release outside the image cancels the press; only a release inside opens the
                // reveal dialog.
                if (x < 0 || x > showcardBM.getWidth() || y < 0 || y >= showcardBM.getHeight()) {

                }
                else{
                    // Fills the three reused sprites from the controller's mycard each time, adds
                    // them to the dialog and routes their input to the controller.
                    for (int i = 0; i < 3; i++){
                        khoebai.get(i).setVisible(true);
                        khoebai.get(i).setData(((LiengController)controller).mycard.get(i));
                        khoebai.get(i).show();
                        latbaiDialog.addActor(khoebai.get(i));
                        khoebai.get(i).setListener(controller);
                        // The card whose index equals the controller's sttL is greyed and not
                        // touchable and gets no animation, so it keeps its previous size and
                        // place.
                        if(((LiengController)controller).sttL==i){
                            khoebai.get(i).setTouchable(Touchable.disabled);
                            khoebai.get(i).setColor(Color.GRAY);
                        }else{
                            khoebai.get(i).setTouchable(Touchable.enabled);
                            khoebai.get(i).setColor(Color.WHITE);
                            // Each selectable card starts as a 3x4 speck at y 95 and grows to
                            // 45x60 while sliding to y 65 over 0.3 s, in columns 60 apart; with a
                            // layer width of 320 the final x values are 78, 138 and 198.
                            khoebai.get(i).addAction(sequence(sizeTo(3,4),
                                    moveTo(commonLayer.getWidth()/2-60+i*60,95),
                                    parallel(sizeTo(45,60,0.3f),moveTo(commonLayer.getWidth()/2-60+i*60-22,65,0.3f))
                            ));
                        }
                    }
                    latbaiDialog.show(stage);
                    latbaiDialog.setVisible(true);
                    ((LiengController)controller).dilogAoe=1;
                }
                // Released on every touchUp, including a cancelled one, so the lock cannot stay
                // set.
                touchLock = false;
            }
        });
        theocuocBM = new Image(AssetHelper.getInstance().cardAss.theocuocTR);
        theocuocG.addActor(theocuocBM);
        theocuocBM.setSize(77, 26.5f);
        // The tick-box buttons do not use touchLock; a release inside toggles the mark through
        // tatbatovuong.
        theocuocBM.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                theocuocBM.setColor(Color.GRAY);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                theocuocBM.setColor(Color.WHITE);
                if (x < 0 || x > theocuocBM.getWidth() || y < 0 || y >= theocuocBM.getHeight()) {
                }else{
                    tatbatovuong(2);
                }
            }
        });

        xemupBM = new Image(AssetHelper.getInstance().cardAss.xemupTR);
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
                if (x < 0 || x > xemupBM.getWidth() || y < 0 || y >= xemupBM.getHeight()) {
                } else {
                    tatbatovuong(1);
                }
            }
        });


        upBM = new Image(AssetHelper.getInstance().cardAss.btnUpTR);
        commonLayer.addActor(upBM);

        upBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean result = true;
                        if(touchLock) result = false;
                        else {
                            upBM.setColor(Color.GRAY);
                            SoundManager.getInstance().LiengSfx.select();
                            touchLock = true;
                        }
                        return result;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                upBM.setColor(Color.WHITE);
                if (x < 0 || x > upBM.getWidth() || y < 0 || y >= upBM.getHeight()) {
                } else {
                    // Sends the table's request with value -1, then greys all actions with type 8
                    // until the next phase changes them.
                    HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.currentTable.tableId, -1);
                    SocketController.getInstance().send(req);
                    tatbatnut(8);
                }
                touchLock=false;
            }
        });

        //cuoc
        theoBM = new Image(AssetHelper.getInstance().cardAss.btnTheoTR);
        commonLayer.addActor(theoBM);

        theoBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean result = true;
                        if(touchLock) result = false;
                        else {
                            theoBM.setColor(Color.GRAY);
                            SoundManager.getInstance().LiengSfx.select();
                            touchLock = true;
                        }
                        return result;
            }



            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                theoBM.setColor(Color.WHITE);
                if (x < 0 || x > theoBM.getWidth() || y < 0 || y >= theoBM.getHeight()) {
                } else {
                    // Sends the request with value 0; tatbatnut(0) then greys the three buttons
                    // and hides the slider and tick boxes.
                    HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.currentTable.tableId, 0);
                    SocketController.getInstance().send(req);
                    tatbatnut(0);
                }
                touchLock=false;
            }
        });

        toBM = new Image(AssetHelper.getInstance().cardAss.btnToTR);
        commonLayer.addActor(toBM);
        toBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean result = true;
                        if(touchLock) result = false;
                        else {
                            toBM.setColor(Color.GRAY);
                            SoundManager.getInstance().LiengSfx.select();
                            touchLock = true;
                        }
                        return result;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                toBM.setColor(Color.WHITE);
                if (x < 0 || x > toBM.getWidth() || y < 0 || y >= toBM.getHeight()) {
                } else {
                    // Remembered so later slider positions measure the available money as the
                    // player's money minus this amount.
                    mymoneyatk = moneyThanhto;
                    HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id, Tracker.getInstance().zone.currentTable.tableId, mymoneyatk);
                    SocketController.getInstance().send(req);
                    // Greys the buttons and closes the slider so the same amount cannot be sent
                    // twice.
                    tatbatnut(3);
                }

                touchLock=false;
            }
        });
        thanhcuocBM = new Image(AssetHelper.getInstance().cardAss.thanhcuocTR);
        thanhto.addActor(thanhcuocBM);
        thanhcuocBM.setSize(60, 191);
        thanhcuocBM.setPosition(commonLayer.getWidth() - thanhcuocBM.getWidth() + 10, 24);
        // The slider track maps touch height to an amount; the usable range is y 33 to 158 in the
        // track image's own coordinates, and the offset y - 33 runs from 0 to 125.
        thanhcuocBM.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                float yStart = 33;

                // Knob, fill and badge follow the finger up to y 153 and stay at the top (knob
                // 171, fill 120, badge 164) from 153 to 158; the amount is still computed from the
                // raw y, so offsets 120 to 125 change the amount while the knob stays still.
                if (y <= 158 && y >= yStart) {
                    if (y >= 153) {
                        nutgat.setY(171);
                        daitrangBM.setHeight(120);
                        nhancuoc.setY(164);
                    } else {
                        nutgat.setY(18 + y);
                        daitrangBM.setHeight(y - 33);
                        nhancuoc.setY(11 + y);
                    }
                    // The amount is computed from the money left after mymoneyatk, called
                    // available below; with nothing available the amount is 0.
                    long min = Tracker.getInstance().zone.currentTable.minMoney;

                    if (((LiengController) controller).selfPlayerData.money - mymoneyatk <= 0) {
                        moneyThanhto = 0;
                    } else if (((LiengController) controller).selfPlayerData.money - mymoneyatk <= 120 * min) {
                        // With available at most 120 minimum stakes, offsets from 119 pick
                        // everything available, a player whose money is at most one stake always
                        // gets everything available, and otherwise the amount rounds to whole
                        // stakes plus one.
                        if (y - yStart >= 119) {
                            moneyThanhto = ((LiengController) controller).selfPlayerData.money - mymoneyatk;
                        } else {
                            if (((LiengController) controller).selfPlayerData.money <= min) {
                                moneyThanhto = ((LiengController) controller).selfPlayerData.money - mymoneyatk;
                            } else {
                                // For min 100 and available 6000 at offset 60: 6000 / 120 = 50,
                                // times 60 = 3000, divided by 100 = 30, plus 1 = 31, giving 3100;
                                // at offset 0 the result is one stake, 100.
                                moneyThanhto = (int) ((((LiengController) controller).selfPlayerData.money
                                        - mymoneyatk) / 120 * (int) (y - yStart) / min + 1) * min;
                            }
                        }
                    } else if (((LiengController) controller).selfPlayerData.money - mymoneyatk > 120 * min) {
                        // With more than 120 stakes available, the first 60 offsets step one stake
                        // each (offset 60 with min 100 gives 6000), and from offset 61 the amount
                        // jumps to an even share of the money available: for 100,000 available,
                        // 100000 / 120 = 833 per offset, so offset 61 gives 50,813.
                        if (y - yStart <= 60) {
                            moneyThanhto = min * (int) (y - yStart);
                        } else {
                            moneyThanhto = ((((LiengController) controller).selfPlayerData.money) - mymoneyatk)
                                    / 120 * (int) (y - yStart);
                        }
                    }
                    // Caps the amount at the money available; in the example above offset 125
                    // gives 104,125, which is capped to 100,000.
                    if (moneyThanhto > ((LiengController) controller).selfPlayerData.money - mymoneyatk && moneyThanhto != 0) {
                        moneyThanhto = ((LiengController) controller).selfPlayerData.money - mymoneyatk;
                    }
                    showNhanTo(moneyThanhto);

                } else if (y < yStart) {
                    // A touch below the track sets the amount to 0 without moving the knob or
                    // badge; only touchDown has this branch, so dragging below the track keeps the
                    // last amount.
                    moneyThanhto = 0;
                }

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Same position mapping and amount rules as touchDown, run on every drag event.
                float yStart = 33;

                if (y <= 158 && y >= yStart) {
                    if (y >= 153) {
                        nutgat.setY(171);
                        daitrangBM.setHeight(120);
                        nhancuoc.setY(164);
                    } else {
                        nutgat.setY(18 + y);
                        daitrangBM.setHeight(y - 33);
                        nhancuoc.setY(11 + y);
                    }
                    long min = Tracker.getInstance().zone.currentTable.minMoney;

                    if (((LiengController) controller).selfPlayerData.money - mymoneyatk <= 0) {
                        moneyThanhto = 0;
                    } else if (((LiengController) controller).selfPlayerData.money - mymoneyatk <= 120 * min) {
                        if (y - yStart >= 119) {
                            moneyThanhto = ((LiengController) controller).selfPlayerData.money - mymoneyatk;
                        } else {
                            if (((LiengController) controller).selfPlayerData.money <= min) {
                                moneyThanhto = ((LiengController) controller).selfPlayerData.money - mymoneyatk;
                            } else {
                                moneyThanhto = (int) ((((LiengController) controller).selfPlayerData.money
                                        - mymoneyatk) / 120 * (int) (y - yStart) / min + 1) * min;
                            }
                        }
                    } else if (((LiengController) controller).selfPlayerData.money - mymoneyatk > 120 * min) {
                        if (y - yStart <= 60) {
                            moneyThanhto = min * (int) (y - yStart);
                        } else {
                            moneyThanhto = ((((LiengController) controller).selfPlayerData.money) - mymoneyatk)
                                    / 120 * (int) (y - yStart);
                        }
                    }
                    if (moneyThanhto > ((LiengController) controller).selfPlayerData.money - mymoneyatk && moneyThanhto != 0) {
                        moneyThanhto = ((LiengController) controller).selfPlayerData.money - mymoneyatk;
                    }
                    showNhanTo(moneyThanhto);
                    // Logs the money available and the picked amount through SmartLogger's error
                    // channel on each drag inside the range.
                    SmartLogger.getInstance().error(this, "\n\n" +"00000 " + (((LiengController) controller).selfPlayerData.money - mymoneyatk) + " " + moneyThanhto + " 00000000" + "\n\n");
                }

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing on a positive amount enables toBM (type 5); releasing on 0 leaves toBM
                // as it was.
                if (moneyThanhto > 0) {
                    tatbatnut(5);
                }

            }
        });

        // The fill bar starts at height 0 and grows with the knob to at most 120.
        daitrangBM = new Image(AssetHelper.getInstance().cardAss.daitrangNP);
        thanhto.addActor(daitrangBM);
        daitrangBM.setSize(9, 0);
        daitrangBM.setPosition(thanhcuocBM.getX() + 17.5f, 58, Align.center);
        daitrangBM.setTouchable(Touchable.disabled);

        // Knob is placed on the track's centre line, 67 below the track's vertical centre; touch
        // handling later sets its y directly.
        nutgat = new Image(AssetHelper.getInstance().cardAss.nutgatTR);
        thanhto.addActor(nutgat);
        nutgat.setSize(18, 18.5f);
        nutgat.setPosition(thanhcuocBM.getX() + 17.5f - nutgat.getWidth() / 2, thanhcuocBM.getY(Align.center) - 67);
        nutgat.setTouchable(Touchable.disabled);

        tiencuoctoBM = new Image(AssetHelper.getInstance().cardAss.tiencuoctoTR);
        nhancuoc.addActor(tiencuoctoBM);
        tiencuoctoBM.setSize(38, 19);
        tiencuoctoBM.setPosition(0, 5);
        // nhancuoc
        nhancuoc.setSize(38, 29);
        // The amount badge sits 32 to the left of the track line and moves up and down with the
        // knob.
        nhancuoc.setPosition(thanhcuocBM.getX() + 17.5f - nhancuoc.getWidth() / 2 - 32, thanhcuocBM.getY(Align.center) - 79);
        nhancuoc.setTouchable(Touchable.disabled);

        // nhan
        textTo = new Label("0", AssetHelper.getInstance().commonAss.mediumLS);
        textTo.setColor(Color.BLUE);
        textTo.setAlignment(Align.center);
        nhancuoc.addActor(textTo);
        textTo.setX(nhancuoc.getWidth() / 2 - textTo.getWidth() / 2 - 2);
        textTo.setY(10);

        // The badge is a child of thanhto, so showing, hiding and scaling the slider group carries
        // it along.
        thanhto.addActor(nhancuoc);
        commonLayer.addActor(thanhto);
        thanhto.setVisible(false);
        // All buttons exist at this point, so the default branch can grey them and hide the slider
        // and tick boxes.
        tatbatnut(0);

        //tiencuocchung
        tiencuocchung = new Image(AssetHelper.getInstance().cardAss.tiencuocchungNP);
        cuocchung.addActor(tiencuocchung);
        tiencuocchung.setSize(49, 15);
        tiencuocchung.setPosition(0, 6);

        cuocchung.setSize(49, 15);
        cuocchung.setPosition(commonLayer.getWidth() / 2, 142, Align.center);
        cuocchung.setTouchable(Touchable.disabled);

        textcc = new Label("0", AssetHelper.getInstance().commonAss.mediumLS);
        textcc.setColor(Color.YELLOW);
        textcc.setAlignment(Align.center);
        cuocchung.addActor(textcc);
        textcc.setX(cuocchung.getWidth() / 2 - textcc.getWidth() / 2 + 4);
        textcc.setY(8);
        //tienthang
        textht = new Label("0", AssetHelper.getInstance().cardAss.winLabelStyle);
        textht.setAlignment(Align.center);
        cuocchung.addActor(textht);
        textht.setX(cuocchung.getWidth() / 2 - textht.getWidth() / 2 + 4);
        textht.setY(-12);
        textht.setVisible(false);
        tohetBM = new Image(AssetHelper.getInstance().cardAss.tohetTR);
        cuocchung.addActor(tohetBM);
        tohetBM.setX(cuocchung.getWidth() / 2 - textht.getWidth() / 2 + 4);
        tohetBM.setY(-42);
        tohetBM.setSize(62, 17);
        tohetBM.setVisible(false);
        // The whole pot group starts hidden; showGameEnd hides it again at the end of a hand.
        cuocchung.setVisible(false);
        //Group theocuoc
        theocuocG.setSize(77,26.5f);
        // The theocuoc tick box sits at the bottom-right corner of the stage and the xemup box at
        // the bottom-left.
        theocuocG.setPosition(stage.getWidth()-theocuocG.getWidth(),0);
        theocuocBM.setPosition(0,2.5f);
        //o vuong tich
        ovuongtBM = new Image(AssetHelper.getInstance().cardAss.ovuongTR);
        theocuocG.addActor(ovuongtBM);
        ovuongtBM.setSize(12,12);
        ovuongtBM.setPosition(8,11);
        ovuongtBM.setTouchable(Touchable.disabled);
        //Dau tich
        danhdautBM = new Image(AssetHelper.getInstance().cardAss.danhdauTR);
        danhdautBM.setSize(22.5f,19.5f);
        danhdautBM.setPosition(ovuongtBM.getX(Align.center),ovuongtBM.getY(Align.center),Align.center);
        danhdautBM.setTouchable(Touchable.disabled);
        danhdautBM.setVisible(false);
        theocuocG.addActor(danhdautBM);
        commonLayer.addActor(theocuocG);

        //Group xemup
                xemupG.setSize(77,29);
        xemupG.setPosition(0,0);
        xemupBM.setPosition(0,0);
        ovuongxBM = new Image(AssetHelper.getInstance().cardAss.ovuongTR);
        xemupG.addActor(ovuongxBM);
        ovuongxBM.setSize(12,12);
        ovuongxBM.setPosition(8,11);
        ovuongxBM.setTouchable(Touchable.disabled);
        //Dau tich
        danhdauxBM = new Image(AssetHelper.getInstance().cardAss.danhdauTR);
        danhdauxBM.setSize(22.5f,19.5f);
        danhdauxBM.setPosition(ovuongxBM.getX(Align.center),ovuongxBM.getY(Align.center),Align.center);
        danhdauxBM.setTouchable(Touchable.disabled);
        danhdauxBM.setVisible(false);
        xemupG.addActor(danhdauxBM);
        commonLayer.addActor(xemupG);

        // Rut tien
        ruttienBM = new Image(AssetHelper.getInstance().cardAss.rutTienTR);
        commonLayer.addActor(ruttienBM);
        ruttienBM.setSize(21.5f, 21.5f);
        ruttienBM.setPosition(stage.getWidth()/2 -28, 14,Align.center);

        ruttienBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean result = true;
                if(touchLock) result = false;
                else {
                    ruttienBM.setColor(Color.GRAY);
                    SoundManager.getInstance().LiengSfx.select();
                    touchLock = true;
                }
                return result;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ruttienBM.setColor(Color.WHITE);
                if (x < 0 || x > ruttienBM.getWidth() || y < 0 || y >= ruttienBM.getHeight()) {
                } else {
                    // Refreshes the minimum stake and the total from the controller's realMoney on
                    // every open, so the panel shows current values.
                    wm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
                    wm.setTotalMoney(((LiengController)controller).realMoney);
                    wm.show(stage);
                }
                touchLock=false;
            }
        });
        ruttienBM.setVisible(false);


        // Makes the table image a touch target whose listener accepts touches and does nothing
        // with them.
        tableImg.setTouchable(Touchable.enabled);
        tableImg.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });
        // Screens at least 19:12 wide get 53-wide action buttons and narrower ones 40-wide; for
        // example 1920x1080 gives 101 ≥ 90 (wide), while 1024x768 gives 53.9 < 64 (narrow); in
        // both cases upBM sits at the bottom-left and theoBM and toBM sit side by side at the
        // right edge.
        if(screenWidth/19>=screenHeight/12){
            showcardBM.setSize(21,21);
            upBM.setSize(53,26);
            toBM.setSize(53,26);
            theoBM.setSize(53,26);

            showcardBM.setPosition(stage.getWidth()/2 +21,5);
            upBM.setPosition(0,0);
            theoBM.setPosition(commonLayer.getWidth() - 103, 0);
            toBM.setPosition(commonLayer.getWidth() - 53, 0);
        }else{
            showcardBM.setSize(21,21);
            upBM.setSize(40,26);
            theoBM.setSize(40,26);
            toBM.setSize(40,26);

            showcardBM.setPosition(stage.getWidth()/2 +21,5);
            upBM.setPosition(0,0);
            theoBM.setPosition(commonLayer.getWidth() - 77, 0);
            toBM.setPosition(commonLayer.getWidth() -40, 0);

        }

        // Centres the start countdown on the stage, lowered by 19.
        countdownStartSprite.setPosition(stage.getWidth() / 2 - countdownStartSprite.getWidth() / 2,
                stage.getHeight() / 2 - countdownStartSprite.getHeight() / 2 - 19);
    }

    /**
     * Builds the background, table and optional zone logo in their own layer added to commonLayer;
     * onCreate relies on tableImg existing from here.
     */
    @Override
    protected void onCreateBackground(BaseScreen.OnBackgroundCallBack bgCallBack) {
        Group bgLayer = new Group();
        // Turning off the group's transform lets its children draw with a plain offset rather than
        // a transform matrix.
        bgLayer.setTransform(false);
        commonLayer.addActor(bgLayer);
        backgroundActor = new Image(AssetHelper.getInstance().cardAss.bg9slotTR);
        bgLayer.addActor(backgroundActor);
        bgCallBack.setFillMode(BaseScreen.OnBackgroundCallBack.FillMode.CROP);

        tableImg = new Image(AssetHelper.getInstance().cardAss.table9slotTR);
        tableImg.setSize(320,196.5f);
        bgLayer.addActor(tableImg);

        // The logo is added only when the zone provides logo data.
        Zone.LogoInGameData data = Tracker.getInstance().zone.logoInGame;
        if (data != null) {
            logoGameImg = new Image(data.logoTR);
            logoGameImg.setSize(88, 17.5f);
            bgLayer.addActor(logoGameImg);
            logoGameImg.setPosition(commonLayer.getWidth()/2, 106, Align.center);
        }
        // Table and logo are both shifted down by 5 after placement.
        tableImg.setY(tableImg.getY()-5);
        logoGameImg.setY(logoGameImg.getY()-5);
    }

    /**
     * Puts cardLayer just before chatLayer so chat draws above the cards, then moves cuocchung
     * (already on commonLayer, so it is taken out and reinserted) just before cardLayer so the pot
     * draws under the cards; resultLayer goes right after cardLayer.
     */
    public void initLayer() {
        cardLayer = new LiengCardLayer(((LiengController) controller).holderList);
        commonLayer.addActorBefore(chatLayer,cardLayer);
        commonLayer.addActorBefore(cardLayer,cuocchung);

        resultLayer = new LiengResultLayer(((LiengController) controller).holderList);
        commonLayer.addActorAfter(cardLayer,resultLayer);

        // State label lives inside cardLayer and starts hidden.
        stateLabel = new Label("", AssetHelper.getInstance().cardAss.stateBaCayLabelStyle);
        cardLayer.addActor(stateLabel);
        stateLabel.setVisible(false);
    }

    @Override
    public void updateScreenWhenJoin() {
        super.updateScreenWhenJoin();

        if (((LiengController) controller).state == BaseGameController.State.WAIT) {
            if (!Tracker.getInstance().self.isMaster) {
                Player selfPlayerData = ((LiengController) controller).selfPlayerData;
            } else {

            }
        } else if (((LiengController) controller).state == BaseGameController.State.PLAY) {
        }
    }

    /**
     * Deals three cards to each listed player with a positive id in the PLAY state who has a seat
     * in holderList, passing a running deal order, the controller's sodua and a 0.2 s step to each
     * seat's chia call.
     */
    public void showGetPocker() {

        int dealt = 0;
        final float startX = commonLayer.getWidth()/2;
        final float startY = 172;
        float GOC_MAX_X = ResolutionHelper.getVirtualWidth() / 2;
        float speed = 0.2f;

        for (Player player : ((LiengController) controller).playerList) {
            if (player.id > 0 && player.state == Player.State.PLAY) {
                Player seatPlayer = ((LiengController) controller).getPlayer(player.id, ((LiengController) controller).holderList);
                if (seatPlayer != null) {
                    LiengPlayerExtra seatExtra = (LiengPlayerExtra) seatPlayer.getExtras();
                    LiengPlayerExtra dataExtra = (LiengPlayerExtra) player.getExtras();

                    // Only the local player's seat gets card data before dealing, so only those
                    // sprites have faces to show later.
                    if (player.id == Tracker.getInstance().self.id) {
                        for (int i = 0; i < 3; i++) {
                            seatExtra.cardSpriteList.get(i).setData(dataExtra.cardDataList.get(i));
                        }
                    }
                    SoundManager.getInstance().phomSfx.playBocBai();
                    seatExtra.chia(startX, startY, 0, dealt, ((LiengController) controller).sodua, speed, 0);
                    seatExtra.chia(startX, startY, 1, dealt, ((LiengController) controller).sodua, speed, 1);
                    seatExtra.chia(startX, startY, 2, dealt, ((LiengController) controller).sodua, speed, 2);
                    // Counts only players actually dealt, so skipped entries do not leave gaps in
                    // the deal order.
                    ++dealt;
                    if(player.id==Tracker.getInstance().self.id){
                        // After sodua * 3 * 0.2 s the local player's three cards are shown; with
                        // sodua 4 that is 2.4 s.
                        commonLayer.addAction(delay(((LiengController) controller).sodua * 3*speed,run(new Runnable() {
                            @Override
                            public void run() {
                                Player selfPlayer = ((LiengController) controller).getPlayer(Tracker.getInstance().self.id, ((LiengController) controller).holderList);
                                LiengPlayerExtra selfExtra = (LiengPlayerExtra) selfPlayer.getExtras();
                                for (int i=0;i<3;i++){
                                    selfExtra.cardSpriteList.get(i).show();
                                }
                            }
                        })));
                    }
                    if (((LiengController) controller).selfPlayerData!=null)
                    {
                        // Shows the controller's firstP on the local seat 0.3 s after the cards
                        // turn and removes it 2 s later; with sodua 4 that is at 2.7 s and 4.7 s.
                        commonLayer.addAction(delay(((LiengController) controller).sodua * 3*speed + 0.3f, run(new Runnable() {
                            @Override
                            public void run() {
                                Player selfSeat =((LiengController) controller).getPlayer(Tracker.getInstance().self.id, ((LiengController) controller).holderList);
                                LiengPlayerExtra selfSeatExtra = (LiengPlayerExtra) selfSeat.getExtras();
                                selfSeatExtra.showPoint(((LiengController)controller).firstP);
                            }
                        })));

                        commonLayer.addAction(delay(((LiengController) controller).sodua * 3*speed + 2.3f, run(new Runnable() {
                            @Override
                            public void run() {
                                Player selfSeat =((LiengController) controller).getPlayer(Tracker.getInstance().self.id, ((LiengController) controller).holderList);
                                LiengPlayerExtra selfSeatExtra = (LiengPlayerExtra) selfSeat.getExtras();
                                selfSeatExtra.endshowP();
                            }
                        })));
                    }
                }
            }
        }
    }

    /**
     * Copies a player's card list onto that player's seat sprites; a player with no seat in
     * holderList is ignored.
     */
    public void showPlayerFlipOut(Player player) {
        Player seatPlayer = ((LiengController) controller).getPlayer(player.id, ((LiengController) controller).holderList);
        if (seatPlayer != null) {
            LiengPlayerExtra extras = (LiengPlayerExtra) seatPlayer.getExtras();
            LiengPlayerExtra dataExtra = (LiengPlayerExtra) player.getExtras();
            extras.showCardList(dataExtra.cardDataList);
        }

    }

    /**
     * Ends the hand: greys every action (type 8), hides the pot and the reveal dialog, then
     * settles each playing seat.
     */
    @Override
    public void showGameEnd() {
        tatbatnut(8);
        cuocchung.setVisible(false);
        latbaiDialog.setVisible(false);
        SoundManager.getInstance().phomSfx.playHaBai();
        for (Player player : ((LiengController) controller).playerList) {
            if (player.id > 0 && player.state == Player.State.PLAY) {
                Player seatPlayer = ((LiengController) controller).getPlayer(player.id, ((LiengController) controller).holderList);
                if (seatPlayer != null) {
                    LiengPlayerExtra dataExtra = (LiengPlayerExtra) player.getExtras();
                    LiengPlayerExtra seatExtra = (LiengPlayerExtra) seatPlayer.getExtras();

                    // Cards and points are revealed only when the player's data has cards and the
                    // controller's isAU is 0; result money is shown in every case.
                    if (dataExtra.cardDataList.size > 0&&((LiengController) controller).isAU==0) {
                        seatExtra.showCardList(dataExtra.cardDataList);
                        seatExtra.showPoint(dataExtra.point);
                    }
                    // Each seat's isUp is reset to 0 for the next hand.
                    seatExtra.isUp=0;
                    // A positive result sends the controller's anhxu animation to that seat's
                    // position and plays the seat's win effect.
                    if (player.resultMoney > 0) {
                        ((LiengController) controller).anhxu.end(seatExtra.mPlayer.position.x, seatExtra.mPlayer.position.y);
                        seatPlayer.getPlayerSprite().showWinEffect(true);
                    }

                    seatExtra.showResult(player.resultMoney);
                }
            }
        }

        // Both delayed actions start together, so after 1 s the coin sound plays, anhxu is cleared
        // and hienHU(-2L, -2) is called on every seat in holderList.
        commonLayer.addAction(delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().bacaySfx.playCoinDrop();
                ((LiengController) controller).anhxu.clear();
            }
        })));

        commonLayer.addAction(delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                for (Player p : ((LiengController) controller).holderList) {
                    ((LiengPlayerExtra) p.getExtras()).hienHU(-2L, -2);
                }
            }
        })));

    }
}
