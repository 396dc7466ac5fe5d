/*
 * Shows a tabbed leaderboard dialog with two fixed tabs, ranking players by asset and by
 * experience, plus extra tabs built from a server-sent top list. show() registers the dialog as a
 * socket listener and sends the first requests. Replies come back through receiveNotification,
 * which routes them to updateData, updateTopList or updateDetailTop. Each tab click swaps the
 * content group shown in the dialog container and sends a request, with a spinning image and
 * disabled tab buttons until the reply arrives. Clicking a row opens one shared PlayerInfoDialog
 * whose buttons send friend requests.
 */
package card.tuquy.screen.leaderboard;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.response.IResponse;
import card.tuquy.request.common.AddFriendRequest;
import card.tuquy.request.leaderboard.GetDetailTopRequest;
import card.tuquy.request.leaderboard.GetTopListRequest;
import card.tuquy.request.leaderboard.TopExpestRequest;
import card.tuquy.request.leaderboard.TopRichestRequest;
import card.tuquy.response.common.GetPlayerInfoResponse;
import card.tuquy.response.leaderboard.GetDetailTopResponse;
import card.tuquy.response.leaderboard.GetTopListResponse;
import card.tuquy.response.leaderboard.TopExpestResponse;
import card.tuquy.response.leaderboard.TopRichestResponse;
import card.tuquy.screen.leaderboard.datamodel.DetailTopData;
import card.tuquy.screen.leaderboard.datamodel.TopData;
import card.tuquy.screen.leaderboard.datamodel.TopPlayerData;
import card.tuquy.screen.leaderboard.element.HeaderRow;
import card.tuquy.screen.leaderboard.element.TableRow;
import card.tuquy.screen.leaderboard.element.TopHeaderRow;
import card.tuquy.screen.leaderboard.element.TopTableRow;
import card.tuquy.screen.playerinfo.PlayerInfoDialog;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

public class LeaderBoardDialog extends BaseTabDialog implements SocketController.IResponseListener {
    Group richContainer;
    private Table richTable;
    /**
     * Null until the first asset reply arrives; getRichest checks it to decide whether there are
     * old rows to clear.
     */
    private Array<TopPlayerData> richestList;

    Group expContainer;
    private Table expTable;
    private Array<TopPlayerData> expestList;

    private final String CONTENT_TABLE = "content_table";
    /**
     * Collects every TopData entry received since the last hide(); onTabClicked looks up a dynamic
     * tab's id here by matching names.
     */
    private Array<TopData> topList = new Array<TopData>();

    private Image loadingImg;
    private PlayerInfoDialog playerInfoDialog;

    /**
     * Builds no tabs or containers, so the fields that the other methods use stay null; only the
     * NinePatch constructor sets them up.
     */
    public LeaderBoardDialog() {

    }
    public LeaderBoardDialog(NinePatch dialogBgNP) {
        super(dialogBgNP);

        TabItem tabItems[] = {
                new TabItem("ĐẠI GIA", AssetHelper.getInstance().commonAss.tab1BtnStyle),
                new TabItem("CAO THỦ", AssetHelper.getInstance().commonAss.tab2BtnStyle),
        };
        // Tab items must exist before the init methods run, because those methods write into
        // getTabItems().first() and get(1). Calling initRichTab last adds the asset container on
        // top.
        setTabItems(tabItems);
        initExpTab();
        initRichTab();
    }

    @Override
    public void onTabClicked(TextButton tabBtn) {
        super.onTabClicked(tabBtn);
        // The two fixed tabs are found by their position in the button array. Any other button is
        // matched by its TabItem name against topList, ignoring case. Only the first match
        // attaches its container and requests detail by that entry's id. With no match, nothing
        // beyond the base handling happens.
        if(tabBtn == getTabBtnArray().first()) {
            showRichTab();
            getRichest();
        }else if(tabBtn == getTabBtnArray().get(1)) {
            showExpTab();
            getExpest();
        }else {
            TabItem tabItem = (TabItem) tabBtn.getUserObject();
            for(final TopData data  : topList) {
                if(tabItem.name.equalsIgnoreCase(data.name)) {
                    removeAllContentTab();
                    getDialogContainer().addActor(tabItem.contentContainer);

                    GetDetailTopRequest req = new GetDetailTopRequest(data.id);
                    SocketController.getInstance().send(req);
                    showLoading();
                    break;
                }
            }
        }
    }

    @Override
    public boolean captureNotification(String msgId) {
        // Accepts only these four message ids, so every other message never reaches
        // receiveNotification.
        return Util.toIntegerNotNull(msgId) == 1207 || Util.toIntegerNotNull(msgId) == 1208
                || Util.toIntegerNotNull(msgId) == 81 || Util.toIntegerNotNull(msgId) == 82;
    }

    @Override
    public void receiveNotification(IResponse response) {
        // Compares exact runtime classes, so a subclass of these responses would not be routed.
        if(response.getClass() == TopExpestResponse.class || response.getClass() == TopRichestResponse.class){
            updateData(response);
        }else if(response.getClass() == GetTopListResponse.class) {
            updateTopList((GetTopListResponse) response);
        }else if(response.getClass() == GetDetailTopResponse.class) {
            updateDetailTop((GetDetailTopResponse) response);
        }
    }

    @Override
    public void show(Stage stage, TabDialogTransition transition) {
        super.show(stage, transition);

        showRichTab();
        focusTab(getTabBtnArray().first());

        // Registers before sending any request so that the replies to the two requests below are
        // not missed.
        SocketController.getInstance().addResponseListener(this);
        getRichest();

        GetTopListRequest req = new GetTopListRequest();
        SocketController.getInstance().send(req);
    }

    @Override
    public void hide() {
        // Detaches content groups before the base hide. After that it unregisters the listener and
        // clears topList, so the next show() starts matching names from an empty list.
        removeAllContentTab();
        super.hide();

        SocketController.getInstance().removeResponseListener(this);
        topList.clear();
    }

    public void updateData(IResponse response) {
        // Runs first, so tab buttons are re-enabled and the spinner removed even when the reply is
        // not one of the two handled types.
        hideLoading();
        if(response.getClass() == TopRichestResponse.class) {
            richestList = ((TopRichestResponse) response).list;
            // Rows are rebuilt from scratch on each reply. Each click listener captures its own
            // row's data, so a click opens that row's player.
            richTable.clearChildren();
            for(final TopPlayerData data : richestList) {
                TableRow row = new TableRow(AssetHelper.getInstance().leaderBoardAss.xuIconTR, 10, richContainer.getWidth());
                row.update(data.rank, data.playerName, data.asset);
                row.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        showDetailPlayerInfo(data.playerId);
                    }
                });
                richTable.add(row);
                richTable.row();
            }
            // Packing sizes the table to its rows, so the enclosing ScrollPane can work out how
            // far to scroll.
            richTable.pack();
        }else if(response.getClass() == TopExpestResponse.class) {
            expestList = ((TopExpestResponse) response).list;
            expTable.clearChildren();
            for(final TopPlayerData data : expestList) {
                TableRow row = new TableRow(AssetHelper.getInstance().leaderBoardAss.expIconTR, 13, expContainer.getWidth());
                row.update(data.rank, data.playerName, data.asset);
                row.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        showDetailPlayerInfo(data.playerId);
                    }
                });
                expTable.add(row);
                expTable.row();
            }
            expTable.pack();
        }
    }

    private void updateTopList(GetTopListResponse response) {
        // A failed or empty reply adds no tabs and leaves topList unchanged.
        if(!response.statusCode || response.topList== null || response.topList.size == 0) return;

        // Each dynamic tab is created with a delay 0.2 greater than the one before. For three
        // entries, addTab gets 0, 0.2 and 0.4.
        topList.addAll(response.topList);
        float delay = 0;
        for(TopData data : response.topList) {
            // pick the style that follows the last tab's style in the cycle
            TextButton.TextButtonStyle tbs = null;
            if(getTabItems().peek().textButtonStyle == AssetHelper.getInstance().commonAss.tab1BtnStyle) {
                tbs = AssetHelper.getInstance().commonAss.tab2BtnStyle;
            }else if(getTabItems().peek().textButtonStyle == AssetHelper.getInstance().commonAss.tab2BtnStyle) {
                tbs = AssetHelper.getInstance().commonAss.tab3BtnStyle;
            }else if(getTabItems().peek().textButtonStyle == AssetHelper.getInstance().commonAss.tab3BtnStyle) {
                tbs = AssetHelper.getInstance().commonAss.tab1BtnStyle;
            }else {
                tbs = AssetHelper.getInstance().commonAss.tab1BtnStyle;
            }

            TabItem item = new TabItem(data.name,tbs, false);
            addTab(item, delay);
            // Runs after addTab. It sets the new item's contentContainer, which
            // removeAllContentTab and onTabClicked later read.
            initTopTab(item);

            delay+= 0.2f;
        }
    }

    private void updateDetailTop(GetDetailTopResponse response) {
        // Hidden on every reply, even failed or empty ones. An empty success returns early and
        // leaves the previous rows in place.
        hideLoading();
        if(response.statusCode) {
            if(response.detailTopList == null || response.detailTopList.size == 0) return;
            // The target table is the one initTopTab stored as the user object of the focused
            // tab's container, so the reply fills whichever dynamic tab has focus when it arrives.
            Group root = ((TabItem) getCurFocusTabBtn().getUserObject()).contentContainer;
            if(root != null) {
                Table table = (Table) root.getUserObject();
                table.clearChildren();
                // Ranks come from the reply's order rather than from the data, starting at 1. The
                // third entry is shown as rank 3.
                int rank = 1;
                for(final DetailTopData data : response.detailTopList) {
                    TopTableRow row = new TopTableRow(root.getWidth());
                    row.addListener(new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            showDetailPlayerInfo(data.playerId);
                        }
                    });
                    row.update(rank, data.content);
                    // The trailing row() call ends each table row, so every TopTableRow sits on
                    // its own line.
                    table.add(row).row();
                    rank++;
                }
            }
        }else {
            // On failure, the server's error text is shown as a toast with duration 2 on this
            // dialog's stage.
            ToastView.text(response.error).duration(2).show(getStage());
        }
    }

    private void showDetailPlayerInfo(long playerId) {
        // Created once, on the first row click, and reused after that. Its listener sends an
        // AddFriendRequest for the dialog's current playerId, with false from the red button and
        // true from the green one.
        if(playerInfoDialog == null) {
            playerInfoDialog = new PlayerInfoDialog(PlayerInfoDialog.Type.STRANGER);
            playerInfoDialog.setListener(new PlayerInfoDialog.PlayerInfoDialogListener(){

                @Override
                public void redBtnPressed(PlayerInfoDialog dialog) {
                    AddFriendRequest req = new AddFriendRequest(dialog.playerId, false);
                    SocketController.getInstance().send(req);
                }

                @Override
                public void greenBtnPressed(PlayerInfoDialog dialog) {
                    AddFriendRequest req = new AddFriendRequest(dialog.playerId, true);
                    SocketController.getInstance().send(req);
                }
            });
        }
        // Loads the clicked player into the shared dialog before showing it, so it never shows the
        // previous player's data.
        playerInfoDialog.update(playerId);
        playerInfoDialog.show(getStage());
    }

    public void updatePlayerInfoData(GetPlayerInfoResponse response) {
        // Player info replies are forwarded only while the shared dialog exists and is visible;
        // otherwise they are dropped.
        if (playerInfoDialog != null && playerInfoDialog.isVisible()) {
            playerInfoDialog.updateDetail(response);
        }
    }

    private void showLoading() {
        // Turning off touch on every tab button keeps another tab request from starting until
        // hideLoading runs.
        for(TextButton tb : getTabBtnArray()) {
            tb.setTouchable(Touchable.disabled);
        }

        // The spinner image and its endless action are built only once. It is a 41x41 image
        // centred in the dialog container that turns to -359 degrees over 2 with linear easing,
        // snaps back to 0, and repeats (count -1 means forever).
        if(loadingImg == null) {
            loadingImg = new Image(AssetHelper.getInstance().userHomeAss.loadingTR);
            getDialogContainer().addActor(loadingImg);
            loadingImg.setSize(41,41);
            loadingImg.setPosition(getDialogContainer().getWidth() / 2 - loadingImg.getWidth() / 2,
                    getDialogContainer().getHeight() / 2 - loadingImg.getHeight() / 2);

            loadingImg.setScaling(Scaling.stretch);
            loadingImg.setOrigin(loadingImg.getWidth() / 2, loadingImg.getHeight() / 2);
            RotateToAction roby = Actions.rotateTo(-359f, 2, Interpolation.linear);
            RunnableAction resetAct = Actions.run(new Runnable() {
                @Override
                public void run() {
                    loadingImg.setRotation(0);
                }
            });
            RepeatAction act = new RepeatAction();
            act.setAction(Actions.sequence(roby, resetAct));
            act.setCount(-1);
            loadingImg.addAction(act);
            loadingImg.toFront();
        }
        // Runs on every call. In scene2d, addActor detaches an actor from any earlier parent and
        // appends it last, so the spinner draws above a content group attached just before.
        getDialogContainer().addActor(loadingImg);

    }

    private void hideLoading() {
        for(TextButton tb : getTabBtnArray()) {
            tb.setTouchable(Touchable.enabled);
        }

        if(loadingImg != null) {
            // Only detaches the image. The image and its repeating action are kept for the next
            // showLoading.
            loadingImg.remove();
        }
    }


    private void getRichest() {
        // Old rows are cleared only once a first reply has set richestList; before that, the table
        // is still empty.
        if(richestList != null) {
            richTable.clear();
        }

        showLoading();
        TopRichestRequest req = new TopRichestRequest();
        SocketController.getInstance().send(req);
    }

    private void getExpest() {
        if(expestList != null) {
            expTable.clear();
        }

        showLoading();
        // Same pattern as getRichest, but it sends the experience request with the argument "1".
        TopExpestRequest req = new TopExpestRequest("1");
        SocketController.getInstance().send(req);
    }

    private void removeAllContentTab() {
        // Every tab item must have a contentContainer by the time this runs. The fixed tabs get
        // theirs in the constructor and dynamic tabs get theirs in initTopTab.
        for(TabItem item : getTabItems()) {
            item.contentContainer.remove();
        }
    }

    private void showRichTab() {
        removeAllContentTab();
        getDialogContainer().addActor(richContainer);
    }

    private void showExpTab() {
        removeAllContentTab();
        getDialogContainer().addActor(expContainer);
    }

    private void initRichTab() {
        richContainer= new Group();
        getDialogContainer().addActor(richContainer);
        // The group is inset 3 on each side: its width is the container width minus 6 and it
        // starts at x 3.
        richContainer.setSize(getDialogContainer().getWidth() - 6,getDialogContainer().getHeight());
        richContainer.setX(3);

        Image richLogoImg = new Image(AssetHelper.getInstance().leaderBoardAss.richLogoTR);
        richLogoImg.setSize(141,146);
        richContainer.addActor(richLogoImg);
        // The logo is centred on the dialog container itself, and the scroll pane is added after
        // it, so the rows draw over the logo.
        richLogoImg.setPosition(getDialogContainer().getWidth() / 2 - richLogoImg.getWidth() / 2,
                getDialogContainer().getHeight()/ 2 - richLogoImg.getHeight() / 2);

        HeaderRow header = new HeaderRow(AssetHelper.getInstance().leaderBoardAss.biHeaderTR, 21, richContainer.getWidth());
        richContainer.addActor(header);
        // Sits 10 below the top edge. For a group height of 400 with a 40-high header, the
        // header's y is 350.
        header.setPosition(0, richContainer.getHeight() - header.getHeight() -10);

        richTable = new Table();
        ScrollPane richSP = new ScrollPane(richTable, AssetHelper.getInstance().commonAss.defaultSPS);
        // Only vertical scrolling is allowed. The pane runs from y 3 up to the header's y, so in
        // the example above it is 347 high.
        richSP.setScrollingDisabled(true, false);
        richSP.setSize(richContainer.getWidth(), header.getY() - 3);
        richSP.setY(3);
        richContainer.addActor(richSP);

        // Binding the group to the first tab item lets removeAllContentTab detach it when another
        // tab is shown.
        getTabItems().first().contentContainer = richContainer;
    }

    /**
     * Builds the experience tab with the same layout as initRichTab but with experience assets.
     * The group is bound to the second tab item.
     */
    private void initExpTab() {
        expContainer= new Group();
        getDialogContainer().addActor(expContainer);
        expContainer.setSize(getDialogContainer().getWidth() - 6,getDialogContainer().getHeight());
        expContainer.setX(3);

        Image richLogoImg = new Image(AssetHelper.getInstance().leaderBoardAss.expLogoTR);
        richLogoImg.setSize(141,146);
        expContainer.addActor(richLogoImg);
        richLogoImg.setPosition(getDialogContainer().getWidth() / 2 - richLogoImg.getWidth() / 2,
                getDialogContainer().getHeight()/ 2 - richLogoImg.getHeight() / 2);

        HeaderRow header = new HeaderRow(AssetHelper.getInstance().leaderBoardAss.expHeaderTR, 70, expContainer.getWidth());
        expContainer.addActor(header);
        header.setPosition(0, expContainer.getHeight() - header.getHeight() -10);

        expTable = new Table();
        ScrollPane expSP = new ScrollPane(expTable, AssetHelper.getInstance().commonAss.defaultSPS);
        expSP.setScrollingDisabled(true, false);
        expSP.setSize(expContainer.getWidth(), header.getY() - 3);
        expSP.setY(3);
        expContainer.addActor(expSP);

        getTabItems().get(1).contentContainer = expContainer;
    }

    private void initTopTab(TabItem tabItem) {
        // Unlike the fixed tabs, this group is not added to the dialog container here.
        // onTabClicked attaches it only when its tab is clicked.
        Group rootContainer = new Group();
        rootContainer.setSize(getDialogContainer().getWidth() - 6,getDialogContainer().getHeight());
        rootContainer.setX(3);
        tabItem.contentContainer = rootContainer;

        Image richLogoImg = new Image(AssetHelper.getInstance().leaderBoardAss.expLogoTR);
        richLogoImg.setSize(141,146);
        rootContainer.addActor(richLogoImg);
        richLogoImg.setPosition(getDialogContainer().getWidth() / 2 - richLogoImg.getWidth() / 2,
                getDialogContainer().getHeight()/ 2 - richLogoImg.getHeight() / 2);

        TopHeaderRow header = new TopHeaderRow(rootContainer.getWidth());
        rootContainer.addActor(header);
        header.setPosition(0, rootContainer.getHeight() - header.getHeight() -10);

        Table expTable = new Table();
        expTable.setName(CONTENT_TABLE);
        ScrollPane expSP = new ScrollPane(expTable, AssetHelper.getInstance().commonAss.defaultSPS);
        expSP.setScrollingDisabled(true, false);
        expSP.setSize(rootContainer.getWidth(), header.getY() - 3);
        expSP.setY(3);
        rootContainer.addActor(expSP);

        // Storing the table as the group's user object lets updateDetailTop find it through the
        // focused tab and cast it back to a Table.
        rootContainer.setUserObject(expTable);
    }
}
