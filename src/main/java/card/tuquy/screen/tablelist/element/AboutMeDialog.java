/*
 * Shows a player's profile in a single-tab dialog fed by socket responses. The constructor makes
 * this dialog the single registered instance and shows the loading indicator. sendGetInfoReq then
 * sends the request and makes the dialog visible. The socket controller accepts the reply through
 * captureNotification, and receiveNotification rebuilds the content table and shows the dialog.
 * While it is shown, any open RankDialog is hidden, and closing the dialog shows it again.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.request.common.GetPlayerInfoRequest;
import card.tuquy.response.common.GetPlayerInfoResponse;
import card.tuquy.screen.leaderboard.RankDialog;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class AboutMeDialog extends BaseTabDialog implements SocketController.IResponseListener {
    public static AboutMeDialog instance;
    public Player player = new Player();
    public String playerID;
    BaseScreen<?> baseScreen;
    public GetPlayerInfoResponse response;
    private AboutMeTable aboutMeTB;

    public AboutMeDialog() {
        super(AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
        // Any earlier instance is unregistered first, so only the newest dialog receives
        // player-info replies.
        if (instance != null) {
            SocketController.getInstance().removeResponseListener(instance);
        }
        instance = this;
        SocketController.getInstance().addResponseListener(this);

        TabItem[] tabs = {
                new TabItem("THÔNG TIN ", AssetHelper.getInstance().commonAss.tab1BtnStyle),
        };

        this.setTabItems(tabs);
        GameMain.getInstance().getCurScreen().showLoading();
    }

    public void sendGetInfoReq(String pn) {
        playerID = pn;
        GetPlayerInfoRequest req = new GetPlayerInfoRequest(pn);
        SocketController.getInstance().send(req);
        SocketController.getInstance().addResponseListener(this);
        setVisible(true);
    }

    @Override
    public boolean captureNotification(String s) {
        // player info response id
        if (Util.toIntegerNotNull(s) == 121001){
            return true;
        }
        return false;
    }

    @Override
    public void receiveNotification(IResponse response) {
        // The exact class is compared, so a subclass of GetPlayerInfoResponse would not match.
        if (response.getClass() == GetPlayerInfoResponse.class) {
            this.response = (GetPlayerInfoResponse) response;
            // The previous content table is removed so that repeated replies replace the content
            // instead of stacking tables.
            if (aboutMeTB != null){
                aboutMeTB.remove();
            }
            // The table is placed at (10, 3) and is 20 smaller than the container in each
            // dimension.
            aboutMeTB = new AboutMeTable(10, 3, getDialogContainer().getWidth() -20, getDialogContainer().getHeight() -20);
            getDialogContainer().addActor(aboutMeTB);
            show(GameMain.getInstance().getCurScreen().stage);
            // Hiding the loading indicator must come after show(), because show() itself turns
            // loading on again.
            GameMain.getInstance().getCurScreen().hideLoading();
        }
    }


    @Override
    public void show(Stage stage) {
        GameMain.getInstance().getCurScreen().showLoading();
        // The rank dialog is hidden while this dialog is open, and hide() makes it visible again.
        if(RankDialog.INSTANCE != null){
            RankDialog.INSTANCE.setVisible(false);
        }

        super.show(stage);
    }

    @Override
    public void hide() {
        GameMain.getInstance().getCurScreen().hideLoading();
        if(RankDialog.INSTANCE != null){
            RankDialog.INSTANCE.setVisible(true);
        }
        super.hide();
    }

}
