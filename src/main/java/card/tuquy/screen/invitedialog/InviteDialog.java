/*
 * Shows a dimmed popup that lists invitable players, one InviteRow per entry, in a vertically
 * scrolling table over a dialog background with a close button. The constructor keeps the given
 * list and publishes itself in the static instance, so row clicks can remove an entry and rebuild
 * the rows through initListInvite. show adds the group to a stage either instantly or with a
 * delayed fade-and-grow, and hide removes it either at once or after a shrink-and-fade. The socket
 * listener methods ignore every notification and claim no message.
 */
package card.tuquy.screen.invitedialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPImageButton;
import card.tuquy.base.actor.TPScrollPane;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class InviteDialog extends Group implements SocketController.IResponseListener{
    private TPImageButton closeBtn;
    private Table rootTable;
    public ArrayList<InvitePlayerData> inviteList;
    private Image bgImg, titleImg, dimImg;
    public Stage mStage;
    /**
     * Set to the most recently constructed dialog. InviteRow click handlers reach the open dialog
     * only through this field.
     */
    public static  InviteDialog instance;
    public BaseGameController<BaseGameScreen<?>> controller;
    public InviteDialog(ArrayList<InvitePlayerData> inviteList1){
        instance = this;
        SmartLogger.getInstance().error(this,"checking friend invite player");
        inviteList = new ArrayList<>();
        // The dialog holds the caller's list object itself, so removals made by rows also show up
        // in the caller's list.
        inviteList = inviteList1;
        dimImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
        // The dim strip spans the full virtual width at a fixed 240 height, and the group takes
        // the same size.
        dimImg.setSize(ResolutionHelper.getVirtualWidth(), 240);
        addActor(dimImg);
        dimImg.setColor(0, 0, 0, 0.6f);
        this.setSize(dimImg.getWidth(), 240);
        // A centred origin makes the scale actions in show and hide grow and shrink around the
        // middle of the strip.
        this.setOrigin(this.getWidth()/2,this.getHeight()/2);
        bgImg = new Image(AssetHelper.getInstance().dialogAss.confirmDialogBgNP);
        bgImg.setSize(265, 160);
        // The background is centred horizontally: with a virtual width of 480, x = 240 - 132.5 =
        // 107.5.
        bgImg.setPosition(this.getWidth()/2-bgImg.getWidth()/2, 23);
        addActor(bgImg);
        titleImg =  new Image(AssetHelper.getInstance().commonAss.iconInviteRg);
        addActor(titleImg);
        titleImg.setSize(titleImg.getWidth()/2,titleImg.getHeight()/2);
        // The title is halved, then raised so its vertical middle sits about 2 px above the
        // background's top edge: y = 23 + 160 - h/2 + 2.
        titleImg.setPosition(bgImg.getX()+5, bgImg.getY()+bgImg.getHeight()-titleImg.getHeight()/2+2);
        closeBtn = new TPImageButton(AssetHelper.getInstance().dialogAss.cancelBtnIBS);
        closeBtn.setSize(22, 22);
        // Centres the close button on the background's top-right corner.
        closeBtn.setPosition(bgImg.getX()+bgImg.getWidth()-closeBtn.getWidth()/2, bgImg.getY()+bgImg.getHeight()-closeBtn.getHeight()/2 );
        addActor(closeBtn);
        closeBtn.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
               super.clicked(event, x, y);
               // false selects the immediate removal with no animation.
               hide(false);
            }
        });
        rootTable = new Table();
        rootTable.align(Align.top | Align.center);
        ScrollPane rootScroll = new TPScrollPane(rootTable, AssetHelper.getInstance().commonAss.defaultSPS);
        this.addActor(rootScroll);
        rootScroll.setScrollingDisabled(true, false);
        // The pane is inset 3 px on each side and leaves 35 px free at the top for the title: 259
        // x 125 at (bg.x + 3, 28).
        rootScroll.setSize(bgImg.getWidth()-6, bgImg.getHeight()-35);
        rootScroll.setPosition(bgImg.getX()+3, bgImg.getY()+5);
        initListInvite();
        // Packs after the rows are added so the table reports its full preferred size to the
        // scroll pane.
        rootTable.pack();
    }
    /**
     * cancel false removes the dialog at once. true hides the dim layer, shrinks to scale 0 over
     * 0.5 s while fading out over 0.4 s, and removes the actor only after both finish.
     */
    protected void hide(final boolean cancel) {
        if(cancel == false){
            remove();
        }
        else{
            dimImg.setVisible(false);
            RemoveActorAction remove = Actions.removeActor();
            AlphaAction alpha = Actions.alpha(0, 0.4f);
            ScaleToAction scaleto = Actions.scaleTo(0, 0, 0.5f, Interpolation.exp5In);
            addAction(Actions.sequence(Actions.parallel(scaleto, alpha), remove));
        }

    }
    /**
     * Rebuilds every row from inviteList and numbers them index + 1; rows later use that number
     * minus one to remove their own entry.
     */
    public void initListInvite(){
        rootTable.clearChildren();
        for(int i = 0; i<inviteList.size(); i++) {
            InviteRow row = new InviteRow(i + 1, 265, inviteList.get(i).playerName, inviteList.get(i).playerMoney, inviteList.get(i).playerId);
            rootTable.add(row);
            rootTable.row();
        }
        // For an empty list, the message label goes on the group rather than into the table,
        // centred horizontally at half the background's preferred height.
        if(inviteList.size() == 0){
            Label lable = new Label("Hiện tại không có người chơi rảnh", AssetHelper.getInstance().commonAss.mediumLS);
            addActor(lable);
            lable.setPosition(getWidth()/2-lable.getPrefWidth()/2, bgImg.getPrefHeight()/2);
        }
    }
    public void show(Stage stage) {
        show(stage, Transition.SHOW);
    }

    /**
     * Each call adds the dialog to the given stage. SHOW appears at full alpha and scale at once.
     * RESHOW starts invisible at scale 0 and, after 0.2 s, fades in over 0.3 s while growing to
     * scale 1 over 0.4 s.
     */
    public void show(Stage stage, Transition transition) {
        stage.addActor(this);
        switch (transition) {
            case SHOW:
                dimImg.setVisible(true);
                getColor().a = 1;
                setScale(1);
                break;
            case RESHOW:

                getColor().a = 0;
                setScale(0);
                AlphaAction alpha = Actions.alpha(1, 0.3f);
                ScaleToAction scaleTo = Actions.scaleTo(1, 1, 0.4f, Interpolation.exp5Out);
                addAction(Actions.delay(0.2f,Actions.sequence(Actions.parallel( alpha, scaleTo))));
                break;
        }
    }



    /**
     * Responses are ignored, and captureNotification returning false claims no message id.
     */
    @Override
    public void receiveNotification(IResponse response) {

    }

    @Override
    public boolean captureNotification(String msgId) {
        return false;
    }

    public enum Transition {
        SHOW, RESHOW
    }
}
