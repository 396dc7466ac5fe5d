/*
 * Builds a manual test screen on top of BaseScreen. The background hook puts a cropped image on
 * commonLayer, and onCreate adds two small buttons and a bet layer. Each public test method builds
 * one widget, dialog or screen change when something calls it. The methods share the screen's
 * layers and a few fields, so some must run in pairs in a fixed order: testLayoutPlayer before
 * interactPlayer, testStartGameBtn before interactStartGameBtn, and prepareDutyEffect before
 * testDutyEffect. Calling the second method first reads a null field and throws
 * NullPointerException, while showChatdialog checks for null and then does nothing.
 */
package card.tuquy.unittest;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.ContrastImage;
import card.tuquy.base.actor.TPTextButton;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.dialog.ChatDialog;
import card.tuquy.base.dialog.LoadingDialog;
import card.tuquy.base.dialog.ReachDutyDialog;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.element.CountDownStartSprite;
import card.tuquy.base.element.TimerText;
import card.tuquy.base.layer.DutyLayer;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.ScreenManager;
import card.tuquy.screen.bacay.ChooseBetLayer;
import card.tuquy.screen.creategame.CreateGameDialog;
import card.tuquy.screen.demla.element.FoldImage;
import card.tuquy.screen.demla.element.SpecialCaseCardListGroup;
import card.tuquy.screen.sam.SamConfirmLayer;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class TestScreen extends BaseScreen<TestController> {

    private CardSprite cs2;
    float startB = 1F;
    float endB = 0F;
    ContrastImage img;
    Label moneyLb;
    private Player player;
    private CountDownStartSprite startGameSprite;
    private ChatDialog chatDialog;
    private DutyLayer layer;
    private ReachDutyDialog reachdutydialog;
    private SamConfirmLayer layer2;
    public CreateGameDialog createGameDialog;
    private TimerText timerText;

    public TestScreen(IController controller) {
        super(controller);
    }

    @Override
    protected void onCreateBackground(OnBackgroundCallBack bgCallBack) {
        // scene2d draws a group's children in the order they were added, so actors added to
        // commonLayer after this one draw over it.
        backgroundActor = new Image(AssetHelper.getInstance().cardAss.bgTR);
        commonLayer.addActor(backgroundActor);
        bgCallBack.setFillMode(OnBackgroundCallBack.FillMode.CROP);
    }

    @Override
    protected void onCreate() {
        TextButton tb = new TPTextButton("Test1111", AssetHelper.getInstance().commonAss.sendBtnStyle);
        tb.setSize(30, 20);
        tb.setPosition(0, 0);
        commonLayer.addActor(tb);
        // The handler only runs ClickListener's own clicked, so pressing either button does
        // nothing beyond the listener's default behaviour.
        tb.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });

        TextButton tb1 = new TextButton("Test", AssetHelper.getInstance().commonAss.sendBtnStyle);
        tb1.setSize(30, 20);
        // Puts the 30-wide button flush with the right edge, mirroring tb at the left: with a
        // virtual width of 800 it sits at x = 770.
        tb1.setPosition(ResolutionHelper.getVirtualWidth() - 30, 0);
        commonLayer.addActor(tb1);
        tb1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });

        // The layer is built with a null argument, so it has no controller and zone to take a bet
        // range from: it is added as built, without show().
        ChooseBetLayer chooseBetLayer = new ChooseBetLayer(null);
        commonLayer.addActor(chooseBetLayer);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    public void testCreateGameDialog() {
        // The dialog is created once and reused, so later calls show the same instance on stage
        // again.
        if (createGameDialog == null) {
            createGameDialog = new CreateGameDialog();
        }
        createGameDialog.show(stage);
    }


    public void testLayoutPlayer() {
        // Each call builds a new Player with its own PolygonSpriteBatch and adds another sprite,
        // while earlier sprites stay on commonLayer. The sprite is then moved to 30,100, the same
        // point passed to the constructor.
        player = new Player(Player.Location.BOTTOM, 30, 100, new PolygonSpriteBatch());
        commonLayer.addActor(player.getPlayerSprite());
        player.getPlayerSprite().setPosition(30, 100);

    }

    public void updateLayoutPlayer() {
    }

    public void interactPlayer() {
        // Needs testLayoutPlayer to have run first, since player is only assigned there.
        player.getPlayerSprite().startTimer();

    }


    public void testStartGameBtn() {
        startGameSprite = new CountDownStartSprite();
        commonLayer.addActor(startGameSprite);
        startGameSprite.setPosition(50, 50);
        startGameSprite.setType(true);
    }

    public void interactStartGameBtn() {
        // Needs testStartGameBtn to have run first, since startGameSprite is only assigned there.
        startGameSprite.showAndStart();
    }


    public void testTableListScreen() {
        ScreenManager.getInstance().showScreen(TableListController.class, null);
    }

    public void testFormatMoney() {
        if (moneyLb == null) {
            moneyLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
            commonLayer.addActor(moneyLb);
            moneyLb.setPosition(30, 200);
        }

        // The width is fixed before formatting because the width handed to Util.formMoney is read
        // back from the label, together with its style font.
        moneyLb.setWidth(20);
        moneyLb.setText(Util.formMoney(1911L, false, moneyLb.getWidth(), moneyLb.getStyle().font));
    }

    public void testBlurShader() {
        FoldImage img = new FoldImage(AssetHelper.getInstance().cardAss.giveUpIconTR);
        commonLayer.addActor(img);
        img.setSize(51, 19);
        img.setPosition(30, 150);
        // Sets the origin at the centre, (25.5, 9.5) for 51x19, so the rotations pivot about the
        // middle.
        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);

        SequenceAction rotSeq = Actions.sequence(
                Actions.rotateTo(5, 0.05f),
                Actions.rotateTo(-5, 0.05f),
                Actions.rotateTo(0, 0.05f)
        );
        SequenceAction posSeq = Actions.sequence(
                Actions.moveBy(2, 0.05f),
                Actions.moveBy(-1, 0.05f),
                Actions.moveBy(-1, 0.05f)
        );
        // Each cycle waits 2 s, then runs the rotations and moves side by side for 0.15 s. The
        // moves sum to +2 - 1 - 1 = 0 and the angle ends at 0, so the image is back at (30,150)
        // before the next cycle.
        img.addAction(Actions.forever(Actions.delay(2,
                Actions.parallel(
                        rotSeq,
                        posSeq
                )
        )));
    }

    public void testSpecicalCaseCardList(){
        SpecialCaseCardListGroup specialCaseCardListGroup = new SpecialCaseCardListGroup();

        commonLayer.addActor(specialCaseCardListGroup);

        // Centres the group on half the virtual width and on y = 120, using the size the group has
        // before show(62) runs.
        specialCaseCardListGroup.setPosition(ResolutionHelper.getVirtualWidth() / 2.0F - specialCaseCardListGroup.getWidth()/2.0F,120 - specialCaseCardListGroup.getHeight()/2.0F);

        specialCaseCardListGroup.show(62);
    }

    public void testLoading() {
        LoadingDialog dia = new LoadingDialog();
        dia.show(loadingLayer, "Đang tải ảnh...", false);
    }

    public void testOnScreenkeyboard() {
        // Each call replaces the field with a new dialog, and showChatdialog re-shows whichever
        // one was made last.
        chatDialog = new ChatDialog(AssetHelper.getInstance().commonAss.dialogBgNP);
        chatDialog.show(stage);
    }

    public void showChatdialog() {
        if (chatDialog != null)
            chatDialog.show(stage);
    }

    public void prepareDutyEffect() {
        layer = new DutyLayer();
        commonLayer.addActor(layer);

    }

    public void testDutyEffect() {
        // Must follow prepareDutyEffect, which creates layer; each call resets that same layer
        // before showing the text again.
        layer.reset();
        layer.show("GỬI ABC", 2, DutyLayer.Transition.SLIDE);
    }


}
