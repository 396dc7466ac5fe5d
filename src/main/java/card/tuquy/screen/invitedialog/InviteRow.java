/*
 * Builds one 28-px row of the invite list: a tinted background, a player cell with order number,
 * status icon and truncated name, a money cell with a coin icon, and an accept-style button.
 * Widths split 70/15/15 of maxWidth. A click sends a SendInviteRequest with the row's player id
 * and the tracker's current table id. It then uses InviteDialog.instance to remove this row's
 * entry and rebuild the list, or to remove the dialog when one or no entries remain. The inner
 * tables write into the outer fields orderLB and btnDongY.
 */
package card.tuquy.screen.invitedialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.request.common.SendInviteRequest;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class InviteRow extends Table {
    private Label orderLB;
    private Image  bgTable,btnDongY;
    /**
     * 1-based position in the list; the click handler removes index order - 1.
     */
    private int order;
    PlayerTable playerTable;
    ButtonTable btnTable;
    MoneyTable moneyTable;
    public InviteRow(int order,float maxWidth,String playerName,long playerMoney,long playerId){
        this.order = order;
        // Tints alternate: odd orders get white at 50% alpha and even orders red at 30%, so order
        // 1 is white and order 2 is red.
        if((order+1)%2 == 0){
            bgTable = new Image(AssetHelper.getInstance().userHomeAss.t1);
            bgTable.setColor(1,1,1,0.5f);
        }else {
            bgTable = new Image(AssetHelper.getInstance().userHomeAss.t1);
            bgTable.setColor(1,0,0,0.3f);
        }
        bgTable.setSize(maxWidth, 28);
        // Added as a plain actor rather than a cell, so it sits behind the cells at the row
        // origin, sized maxWidth x 28.
        addActor(bgTable);

        /*TABLE THÔNG TIN PLAYER*/
        playerTable = new PlayerTable(order,maxWidth * 0.7f,playerName,playerId);

        /*TABLE ACTION*/
        btnTable = new ButtonTable(maxWidth * 0.15f,playerId);

        /*TABLE HIỆN THỊ TIỀN*/
        moneyTable = new MoneyTable(maxWidth * 0.15f,playerMoney);

        /*XẾP TABLE*/
        add(playerTable).width(maxWidth * 0.70f).height(28);
        add(moneyTable).width(maxWidth * 0.15f).height(28);
        add(btnTable).width(maxWidth * 0.15f).height(28);

    }

    /*TABLE THÔNG TIN NGƯỜI CHƠI*/
    private class PlayerTable extends Table{
        private Label  nameLb;
        private Image  iconStatus;
        private Image verticalLine1,verticalLine3;
        PlayerTable(int order, float width, String playerName,long playerId){
            // Writes the outer row's orderLB field, not a field of PlayerTable.
            orderLB = new Label(order+"",AssetHelper.getInstance().commonAss.mediumLS);
            orderLB.setAlignment(Align.center);
            verticalLine1 = new Image(AssetHelper.getInstance().tableListAss.verticalSeperatorTR);
            verticalLine3 = new Image(AssetHelper.getInstance().tableListAss.verticalSeperatorTR);
            iconStatus = new Image(AssetHelper.getInstance().tableListAss.waitIconTR);
            add(orderLB).padLeft(5).align(Align.left).spaceLeft(5);
            add(verticalLine1).size(1.8f,22).padLeft(5);

            /*CELL TÊN NGƯỜI CHƠI*/
            setWidth(width);
            align(Align.center | Align.left);
            add(iconStatus).size( 10, 10).padLeft(7).padTop(3).padRight(5);

            // Logs the name length at error level; a null playerName throws a NullPointerException
            // here.
            SmartLogger.getInstance().error(this,"AAAAAAAAAAAAAAAAA: "+playerName.length());
            nameLb = new Label(playerName+"",AssetHelper.getInstance().commonAss.mediumLS);
            // With ellipsis on and the fixed 80-px cell, longer names are cut off.
            nameLb.setEllipsis(true);
            add(nameLb).width(80);
            add(verticalLine3).size(1.8f,22).padLeft(18);
        }
    }

    /*TABLE HIỆN THỊ TIỀN*/
    private class MoneyTable extends Table {
        private Label lb;
        MoneyTable(float width, long playerMoney) {
            setWidth(width);
            align(Align.center | Align.right);
            // The space passed to formMoney is width / 2 * 0.7; for maxWidth 265 the cell width is
            // 39.75, giving about 13.9.
            lb = new Label(Util.formMoney(playerMoney, false, width / 2 * 0.7f, AssetHelper.getInstance().commonAss.mediumFont), AssetHelper.getInstance().commonAss.mediumLS);
            add(lb).spaceRight(5).align(Align.right);
            Image typeImg = new Image(AssetHelper.getInstance().userHomeAss.coinIconTR);
            typeImg.setSize(10, 10);
            // Right padding is 70% of the cell width, about 27.8 px for a 39.75-px cell.
            add(typeImg).size(10).padRight(width * 0.7f).align(Align.right).padTop(3);
        }
    }

    /*TABLE ACTION, HIỆN TẠI CHỈ CÓ ACTION MỜI CHƠI*/
    private class ButtonTable extends Table{
        private Label lb;
        private Image verticalLine1;
        public ButtonTable(float width, long playerId) {
            verticalLine1 = new Image(AssetHelper.getInstance().tableListAss.verticalSeperatorTR);
            add(verticalLine1).size(2.2f, 22).padLeft(5);

            setWidth(width);
            align(Align.center | Align.right);
            lb = new Label("", AssetHelper.getInstance().commonAss.mediumLS);
            add(lb).spaceRight(5).align(Align.right);

            /*ACTION MỜI CHƠI*/
            btnDongY = AssetHelper.getInstance().userHomeAss.getImage("btn_dongy");
            // Stores the player id as the image's name; the click handler reads it back as the
            // target for the request.
            btnDongY.setName(playerId + "");
            // Halves the image, and the cell below uses those halved dimensions.
            btnDongY.setSize(btnDongY.getWidth() / 2, btnDongY.getHeight() / 2);
            add(btnDongY).size(btnDongY.getWidth(), btnDongY.getHeight()).padRight(5);
            new ChangeColorClickListener(btnDongY) {
                @Override
                public void click() {
                    super.click();
                    // The table id comes from the tracker's current zone table at click time, not
                    // when the row is built.
                    SendInviteRequest inviteReq = new SendInviteRequest(btnDongY.getName(), Tracker.getInstance().zone.currentTable.tableId);
                    SocketController.getInstance().send(inviteReq);
                    // With three entries, clicking order 2 removes index 1 and the rebuild
                    // renumbers the remaining rows 1 and 2. When one or no entries remain, the
                    // dialog is removed without animation.
                    if(InviteDialog.instance.inviteList!=null&&InviteDialog.instance.inviteList.size()>1){
                        InviteDialog.instance.inviteList.remove(order-1);
                        InviteDialog.instance.initListInvite();
                    }else {
                        InviteDialog.instance.remove();
                    }

                }
            };
        }
    }

}
