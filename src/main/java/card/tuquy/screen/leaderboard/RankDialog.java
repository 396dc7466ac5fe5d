/*
 * Shows a four-tab leaderboard dialog that asks the server for a top list and rebuilds its content
 * from each reply. The constructor registers the new instance as a socket response listener, first
 * unregistering any earlier instance, and shows the current screen's loading indicator. A
 * recognised tab click sends a request with a type code from "1" to "4" and registers the listener
 * again. When a command 1208 reply arrives as a TopExpestResponse, loading is hidden and
 * showTab1Layer drops the listener and replaces the old content with a header row, a scrolling
 * list of users and a footer row for the current user. The dialog is put on the stage only for
 * replies of type "1".
 */
package card.tuquy.screen.leaderboard;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.request.leaderboard.TopExpestRequest;
import card.tuquy.response.leaderboard.TopExpestResponse;
import card.tuquy.response.leaderboard.TopUserData;
import card.tuquy.response.userhome.ItemInfo;
import card.tuquy.screen.charging.RowTable;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.screen.tablelist.element.AboutMeDialog;
import card.tuquy.screen.tablelist.element.ContainerTable;
import card.tuquy.screen.tablelist.element.ScrollTable;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;

public class RankDialog extends BaseTabDialog implements SocketController.IResponseListener {
    /**
     * Most recently constructed dialog, kept so that the next constructor can unregister its
     * listener.
     */
    public static RankDialog INSTANCE;

    /**
     * Current content table, detached and rebuilt on every reply.
     */
    private Table tabContent1;

    ArrayList<ItemInfo> itemCards = new ArrayList<>();
    ArrayList<ItemInfo> itemVatPhams = new ArrayList<>();
    ArrayList<ItemInfo> itemHistoris = new ArrayList<>();
    /**
     * Screen that was current at construction; tab clicks show loading on it, while replies hide
     * loading on whichever screen is current when they arrive.
     */
    BaseScreen<?> baseScreen;

    public RankDialog() {
        super(AssetHelper.getInstance().commonAss.dialogBgWhiteNP);

        // Unregisters the previous dialog so that it does not also rebuild itself when replies
        // arrive.
        if(INSTANCE != null) {
            SocketController.getInstance().removeResponseListener(INSTANCE);
        }

        INSTANCE = this;
        SocketController.getInstance().addResponseListener(this);
        TabItem[] items = {
                new TabItem("ĐẠI GIA", AssetHelper.getInstance().commonAss.tab1BtnStyle),
                new TabItem("VÁN THẮNG", AssetHelper.getInstance().commonAss.tab1BtnStyle),
                new TabItem("XUẤT SẮC", AssetHelper.getInstance().commonAss.tab1BtnStyle),
                new TabItem("CHƠI NHIỀU", AssetHelper.getInstance().commonAss.tab1BtnStyle)
        };
        setTabItems(items);

        baseScreen = GameMain.getInstance().getCurScreen();
        GameMain.getInstance().getCurScreen().showLoading();

    }

    /**
     * Sends the request for one type code, then registers again, because showTab1Layer removes the
     * listener after each reply.
     */
    public void sendGetTopReq(String itemType) {

        TopExpestRequest req = new TopExpestRequest(itemType);
        SocketController.getInstance().send(req);
        SocketController.getInstance().addResponseListener(this);
    }

    @Override
    public boolean captureNotification(String cmdId) {
        // Only command id 1208 is passed on to receiveNotification.
        boolean capture = Util.toIntegerNotNull(cmdId) == 1208 ? true : false;
        return capture;
    }

    @Override
    public void receiveNotification(IResponse res) {
        // Exact class comparison, so subclasses of TopExpestResponse are not handled here.
        if(res.getClass() == TopExpestResponse.class) {
            final TopExpestResponse response = (TopExpestResponse) res;
            GameMain.getInstance().getCurScreen().hideLoading();
            showTab1Layer(response);
        }
    }

    private void showTab1Layer(final TopExpestResponse res) {
        removeAll();
        // Later replies are ignored until the next sendGetTopReq registers the dialog again.
        SocketController.getInstance().removeResponseListener(this);

        tabContent1 = new Table();
        // Insets 10 on each side and leaves 13 vertically with a bottom offset of 3; a 500x300
        // container gives a 480x287 table at (10,3).
        tabContent1.setBounds(10, 3, getDialogContainer().getWidth() - 20, getDialogContainer().getHeight() - 13);
        getDialogContainer().addActor(tabContent1);

        // Column fractions sum to 1: rank 15%, name 50%, value 35%; the header takes one seventh
        // of the height and the list five sevenths.
        final float[] cols = {0.15f, 0.5f, 0.35f};
        RowTable headerRow = new RowTable(cols, tabContent1.getWidth(), tabContent1.getHeight() / 7);
        headerRow.addCellToRow(getImage("ico_top"));
        headerRow.addCellToRow(getImage("icon_nguoichoi"));
        // The "daigia" banner is kept for type "1" and for unknown types; the other cases replace
        // it.
        Image image = AssetHelper.getInstance().userHomeAss.getImage("daigia");
        switch (res.type){
            case "1":
                headerRow.addCellToRow(getImage("icon_tien_txt"));
                break;
            case "2":
                headerRow.addCellToRow(getImage("icon_tranthang"));
                image = AssetHelper.getInstance().userHomeAss.getImage("thangnhieu");
                break;
            case "3":
                headerRow.addCellToRow(getImage("icon_kinhnghiem"));
                image = AssetHelper.getInstance().userHomeAss.getImage("xuatsac");
                break;
            case "4":
                headerRow.addCellToRow(getImage("icon_sotran"));
                image = AssetHelper.getInstance().userHomeAss.getImage("choinhieu");
                break;
            default:
                headerRow.addCellToRow(getImage("ico_top"));
                break;
        }
        tabContent1.addActor(image);
        // Only the halved size matters here, since the next line overwrites the position.
        image.setBounds(getDialogContainer().getX(1),getDialogContainer().getY(1) , image.getWidth()/2, image.getHeight()/2);
        // Centres the banner horizontally about half the virtual width minus 10, with its vertical
        // centre at y = 90.
        image.setPosition(ResolutionHelper.getVirtualWidth()/2 - 10 - image.getWidth()/2, 90 - image.getHeight()/2);


        ScrollTable scrollTB = new ScrollTable( false, true,
                tabContent1.getWidth(),  5 * tabContent1.getHeight() / 7) {
            @Override
            public void initContentTB() {
                // Builds one row per user, in the order the reply lists them.
                contentTB = new Table();
                for (TopUserData topUserData : res.topUsers) {
                    addRowToContentTB(topUserData);
                }
            }
            private void addRowToContentTB(final TopUserData topUserData){
                RowTable row = new RowTable(cols, tabContent1.getWidth(), tabContent1.getHeight() / 7);
                // Ranks above 5 are shown as text; any rank that converts to 5 or less uses the
                // image named "no" plus the rank, e.g. "no3".
                if(Util.toIntegerNotNull(topUserData.ranking) > 5) {
                    row.addCellToRow(getAleartLabel(topUserData.ranking));
                }else {
                    Image image = AssetHelper.getInstance().userHomeAss.getImage("no"+topUserData.ranking);
                    ContainerTable table = new ContainerTable(image);
                    table.actorCell.size(44f, 15).padTop(9);
                    row.addCellToRow(table);
                }
                row.addCellToRow(getAleartLabel(topUserData.userName));
                row.addCellToRow(getAleartLabel(topUserData.rankData));

                // The row is added to the list before its background, which is then added as its
                // last child.
                contentTB.add(row).size(row.getWidth(),row.getHeight());
                Image imgBG = new Image(AssetHelper.getInstance().userHomeAss.t1);
                imgBG.setBounds(0, 0,row.getWidth(), row.getHeight() );
                // Added after the cells, so the background draws over them; its translucent tint
                // keeps them visible.
                row.addActor(imgBG);
                // Alternating tint: even ranks get red at alpha 0.3, odd ranks white at alpha 0.5.
                if(Util.toIntegerNotNull(topUserData.ranking) % 2 == 0) {
                    imgBG.setColor(1, 0, 0, 0.3f); }
                else {
                    imgBG.setColor(1, 1, 1, 0.5f );
                }
                new ChangeColorClickListener(imgBG){
                    @Override
                    public void click() {
                        // Clicking a row requests that user's info through a new AboutMeDialog,
                        // then runs the base click behaviour.
                        new AboutMeDialog().sendGetInfoReq(topUserData.userID);

                        super.click();
                    }
                };

                contentTB.row();
            }
        };
        // Footer height is based on the container height, not on tabContent1's height as the other
        // rows are.
        RowTable footerRow = new RowTable(cols, tabContent1.getWidth(), getDialogContainer().getHeight() / 7, true, false);

        String temp;
        // Rank "0" is replaced by a fixed phrase instead of being shown as a number.
        if ("0".equals(res.ranking)){
            temp = "Xa lắc!";
        }else {
            temp = res.ranking;
        }
        footerRow.addCellToRow(getAleartLabel(temp));
        footerRow.addCellToRow(getAleartLabel(res.userName));
        footerRow.addCellToRow(getAleartLabel(res.rankData));

        footerRow.setBackground(AssetHelper.getInstance().userHomeAss.getTextureRegionDrawable("top_user"));
        // Stacks header, list and footer vertically, each at its computed size.
        tabContent1.add(headerRow).size(headerRow.getWidth(),headerRow.getHeight());
        tabContent1.row();
        tabContent1.add(scrollTB).size(scrollTB.getWidth(),scrollTB.getHeight());
        tabContent1.row();
        tabContent1.add(footerRow).size(footerRow.getWidth(),footerRow.getHeight());
        // Other types only rebuild the content inside the dialog that is already shown.
        if (res.type.equals("1")){
            show(GameMain.getInstance().getCurScreen().stage);
        }

    }

    /**
     * Wraps a named image at half its native size.
     */
    private Actor getImage(String imageName){
        Image image = AssetHelper.getInstance().userHomeAss.getImage(imageName);
        return new ContainerTable(image, image.getWidth()/2, image.getHeight()/2);
    }
    @Override
    public void onTabClicked(TextButton tabBtn) {
        super.onTabClicked(tabBtn);
        System.out.println(tabBtn.getText().toString());
        // Tab text must match the constructor's labels exactly; any other text does nothing beyond
        // the superclass handling.
        switch (tabBtn.getText().toString()){
         case "XUẤT SẮC":
             baseScreen.showLoading();
             sendGetTopReq("3");
             break;
         case "CHƠI NHIỀU":
             baseScreen.showLoading();
             sendGetTopReq("4");
             break;
         case "VÁN THẮNG":
             baseScreen.showLoading();
             sendGetTopReq("2");
             break;
         case "ĐẠI GIA":
             baseScreen.showLoading();
             sendGetTopReq("1");
             break;
        }

    }

    /**
     * tabContent1 is still null before the first reply arrives.
     */
    private void removeAll() {
        if(tabContent1 != null) {
            tabContent1.remove();
        }

    }

    /**
     * Builds a centred, non-wrapping label in the small style.
     */
    public Label getAleartLabel(String text) {
        Label label = new Label(text, AssetHelper.getInstance().commonAss.smallLS);
        label.setAlignment(1);
        label.setWrap(false);
        return label;
    }

}
