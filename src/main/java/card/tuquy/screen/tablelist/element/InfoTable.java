/*
 * Builds a player profile panel in two parts: an upper table with an avatar and info rows, and a
 * lower table with one action button. All values come from GetPlayerInfoResponse.instance. The
 * panel compares that id with Tracker's own player id to pick a mode. On the player's own profile,
 * the avatar can be tapped to change the picture, an edit icon is shown and an edit-info button is
 * added. On another player's profile, phone, ID number and address are masked with stars, and a
 * kick button may be added. initTableU reads AboutMeDialog.instance.playerID and initTableD reads
 * AboutMeDialog.instance.player, so that dialog's instance must exist before either runs.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.CustomDialog;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.manager.Tracker;
import card.tuquy.request.common.KickPlayerRequest;
import card.tuquy.response.common.GetPlayerInfoResponse;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

public class InfoTable extends TableUD implements Player.AutoUpdateListener {
    Label fullNameLB;
    Label cmtLB;
    private Label phoneLB;
    private Image avatar,edit_avt;
    Label addressLB;
    private Image kickIM;
    /**
     * The two fractions sum to 1 and are returned by the ratio getters; the upper one also places
     * the avatar near the top edge in initTableU.
     */
    private static final float tableD_RatioHeight = 0.18f;
    private static final float tableU_RatioHeight = 0.82f;
    private Group loading;
    public InfoTable(float width, float height) {
        super(width, height);
        // The static reference always points to the most recently constructed panel.
        instance = this;

    }

    @Override
    public Table initTableU() {
        tableU.left();
        tableU.align(Align.center | Align.left);
        tableU.setBackground(new NinePatchDrawable(AssetHelper.getInstance().userHomeAss.box));
        Table avatarTB = new Table();
        Table infoTB = new Table();
        // The info area gets the upper table's height minus the 55-pixel strip reserved for the
        // avatar row.
        infoTB.setSize(tableU.getWidth(),tableU.getHeight() - 55);
        tableU.add(avatarTB).size(getWidth(),55);
        tableU.row();
        tableU.add(infoTB).size(tableU.getWidth()).padLeft(-20);

        avatar = AssetHelper.getInstance().userHomeAss.getImage("avatar" + AssetHelper.AVATAR);

        Util.getAvartarForPlayer(AboutMeDialog.instance.playerID, avatar);

        Image avatarBorder = new Image(AssetHelper.getInstance().userHomeAss.nameHolderTR);
        Image avatarBorder2 = AssetHelper.getInstance().userHomeAss.getImage("avt");
        Image bgAvatar = AssetHelper.getInstance().userHomeAss.getImage("bg_avt");
        avatarBorder2.setTouchable(Touchable.disabled);
        edit_avt = AssetHelper.getInstance().userHomeAss.getImage("edit_avt");
        // Centres a 40x40 frame horizontally (half width minus 20), with its bottom 47 pixels
        // under the upper area's top; e.g. panel height 300 gives 0.82*300 - 47 = 199.
        avatarBorder.setBounds(tableU.getWidth()/2 - 20,getTableU_RatioHeight()*getHeight() - 40 - 7,40,40);
        avatarBorder2.setBounds(avatarBorder.getX(),avatarBorder.getY(),avatarBorder.getWidth(),avatarBorder.getHeight());
        // The background is drawn at half its texture size, so subtracting a quarter of the
        // texture width centres it.
        bgAvatar.setBounds(tableU.getWidth()/2 - bgAvatar.getWidth()/4,getTableU_RatioHeight()*getHeight() - 40 - 15,bgAvatar.getWidth()/2,bgAvatar.getHeight()/2);
        // The picture is inset 2 pixels on every side of the 40x40 frame, giving 36x36.
        avatar.setBounds(avatarBorder2.getX() + 2,avatarBorder2.getY() + 2,avatarBorder2.getWidth() - 4, avatarBorder2.getHeight() - 4);
        // Puts a 15x15 icon in the frame's bottom-right corner: the frame's right edge minus 15,
        // at the frame's bottom.
        edit_avt.setBounds(avatarBorder.getX() + avatarBorder.getWidth() - 15,avatarBorder.getY(), 15,15);
        // The loading overlay covers exactly the picture's rectangle and stays hidden until an
        // upload shows it.
        loading = Util.getLoadingImageGroup(avatar.getX(), avatar.getY(), avatar.getWidth(), avatar.getHeight());
        loading.setVisible(false);
        // Tapping the overlay cancels the upload: it hides the overlay, interrupts Util.uploadFile
        // if set, and clears the reference even when interrupt throws.
        loading.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                loading.setVisible(false);
                try {
                    if(Util.uploadFile != null) Util.uploadFile.interrupt();
                }catch (Exception e){
                    e.printStackTrace();
                }
                Util.uploadFile = null;
            }
        });
        // While an upload is running, the edit icon turns into a cancel icon
        loading.addAction(Actions.forever(Actions.run(new Runnable() {
            @Override
            public void run() {
                if(loading != null && loading.isVisible() && edit_avt != null){
                    edit_avt.setDrawable(AssetHelper.getInstance().userHomeAss.getImage("close_upload_avt").getDrawable());
                }else if(loading != null && !loading.isVisible() && edit_avt != null){
                    edit_avt.setDrawable(AssetHelper.getInstance().userHomeAss.getImage("edit_avt").getDrawable());
                }
            }
        })));
        // Only the player's own profile makes the picture clickable.
        if(Tracker.getInstance().self.id == GetPlayerInfoResponse.instance.id){

            new ChangeColorClickListener(avatar) {
                @Override
                public void click() {
                    super.click();
                    // Names whose first two characters are "fb" in any case never get the
                    // change-avatar dialog; shorter names always get it.
                    if(!Tracker.getInstance().self.name.toLowerCase().startsWith("fb")) InfoTable.this.showAlertDialog();
                }
            };
        }
        // The add order is the draw order: background, border, picture, loading overlay, then the
        // frame and edit icon on top.
        tableU.addActor(bgAvatar);
        tableU.addActor(avatarBorder);
        tableU.addActor(avatar);
        tableU.addActor(loading);
        tableU.addActor(avatarBorder2);
        tableU.addActor(edit_avt);
        // The icon and both frames ignore touches, so taps reach the picture or the overlay
        // beneath them.
        edit_avt.setTouchable(Touchable.disabled);
        avatarBorder.setTouchable(Touchable.disabled);
        avatarBorder2.setTouchable(Touchable.disabled);

        // Each row returns its label; nick and money labels are not kept, because no method
        // rewrites them.
        addActorOnRow(infoTB,AssetHelper.getInstance().userHomeAss.icon_person, "Nick: " + GetPlayerInfoResponse.instance.name);
        fullNameLB = addActorOnRow(infoTB,AssetHelper.getInstance().userHomeAss.icon_person, "Tên: "+ GetPlayerInfoResponse.instance.fullName);
        addActorOnRow(infoTB,AssetHelper.getInstance().userHomeAss.icon_tien, "Tiền: " + Util.formShortMoney(GetPlayerInfoResponse.instance.money, false));
        phoneLB = addActorOnRow(infoTB,AssetHelper.getInstance().userHomeAss.icon_phone, "SĐT: " + GetPlayerInfoResponse.instance.phone);
        cmtLB = addActorOnRow(infoTB,AssetHelper.getInstance().userHomeAss.icon_cmt,"Số CMT: " + GetPlayerInfoResponse.instance.CMT);
        addressLB = addActorOnRow(infoTB,AssetHelper.getInstance().userHomeAss.icon_diachi,"Địa chỉ: " + GetPlayerInfoResponse.instance.address);

        // On another player's profile, update-free fields are masked right after being filled with
        // real values.
        if(Tracker.getInstance().self.id != GetPlayerInfoResponse.instance.id){
            edit_avt.setVisible(false);
            updateWithStar();
        }
        // The test is a substring match anywhere in the name, so it hides the icon for more names
        // than the "starts with fb" click check does.
        if(Tracker.getInstance().self.name.contains("gp_") || Tracker.getInstance().self.name.contains("fb")){
            edit_avt.setVisible(false);
        }
        infoTB.left();
        return tableU;
    }
    /**
     * Adds one icon-and-label row and returns the label so callers can rewrite it; the parameter
     * shadows the tableU field.
     */
    private Label addActorOnRow(Table tableU, TextureRegion region, String labelText){
        Image icon = new Image(region);
        Label label = getSmallCenterLabel(labelText);
        // The icon is shown at half its texture size.
        tableU.add(icon).size(icon.getWidth()/2, icon.getHeight()/2).pad(0,0,0,0);
        tableU.left();
        GlyphLayout gly = new GlyphLayout();
        // GlyphLayout measures the text in the label's font to get a one-line height for the cell;
        // longer text is cut with an ellipsis, 30 pixels short of the table width.
        gly.setText(label.getStyle().font, label.getText());
        tableU.add(label).size(tableU.getWidth() - 30, gly.height).pad(4,3,4,0);
        tableU.row();
        return label;
    }
    public Label getSmallCenterLabel(String text){
        Label label = new Label(text,AssetHelper.getInstance().commonAss.smallLS);
        label.setEllipsis(true);
        return label;
    }

    @Override
    public Table initTableD() {
        // A fresh table replaces any previous lower table.
        tableD = new Table();
        if(Tracker.getInstance().self.id != GetPlayerInfoResponse.instance.id){
            // A kick button appears only when the viewer is table master, the current screen is a
            // game screen and the viewed player is not in the PLAY state.
            if (Tracker.getInstance().self.isMaster && GameMain.getInstance().getCurScreen() instanceof BaseGameScreen
                    && AboutMeDialog.instance.player.state != Player.State.PLAY) {
                kickIM = AssetHelper.getInstance().userHomeAss.getImage("btn_kick");
                new ChangeColorClickListener(kickIM){
                    @Override
                    public void click() {
                        // Closes the alert, the about dialog and this panel and hides loading
                        // before sending the kick for the current table id and the viewed player's
                        // id.
                        Util.removeAlertDialog();
                        AboutMeDialog.instance.setVisible(false);
                        InfoTable.this.remove();
                        GameMain.getInstance().getCurScreen().hideLoading();
                        KickPlayerRequest req = new KickPlayerRequest(Tracker.getInstance().zone.currentTable.tableId, GetPlayerInfoResponse.instance.id);
                        SocketController.getInstance().send(req);
                    }
                };
                tableD.add(kickIM).size(54, 30);
            }else{
                System.out.println("##########################" + (AboutMeDialog.instance.player.state == Player.State.PLAY));
            }
        }else{
            Image btn_sua = new Image(AssetHelper.getInstance().userHomeAss.btn_sua);
            new ChangeColorClickListener(btn_sua){
                @Override
                public void click() {
                    InfoTable.this.showChangeInfoDialog();
                }
            };

            tableD.add(btn_sua).size(54, 30);
        }
        return tableD;
    }

    @Override
    public float getTableU_RatioHeight() {
        return tableU_RatioHeight;
    }

    @Override
    public float getTableD_RatioHeight() {
        return tableD_RatioHeight;
    }
    public static InfoTable instance;
    private void showChangeInfoDialog(){
        new ChangeInfoDialog().show(getStage());
    }

    @Override
    public void updateName(String name) {

    }

    @Override
    public void updateMoney(long money) {
    }

    @Override
    public void updateExp(long exp) {

    }

    @Override
    public void updateAvatar(Drawable drawable){
        // Picture changes are applied only when the panel shows the player's own profile.
        if(Tracker.getInstance().self.id == GetPlayerInfoResponse.instance.id) this.avatar.setDrawable(drawable);
    }

    /**
     * Rewrites three rows with the same prefixes used when they were built; phone is not touched.
     */
    public void update(String fullName, String cmt, String address){
        fullNameLB.setText("Tên: "+ fullName);
        cmtLB.setText("Số CMT: " + cmt);
        addressLB.setText("Địa chỉ: " + address);
    }
    /**
     * The star padding after each prefix differs so the masks line up visually.
     */
    public void updateWithStar(){
        phoneLB.setText("SĐT:         ***********");
        cmtLB.setText("Số CMT:   ***********");
        addressLB.setText("Địa chỉ:    ***********");

    }
    public void showAlertDialog(){
        Label titleLB = Util.getMediumLabel("Thay ảnh đại diện".toUpperCase());
        float dialogH = 117;
        // The dialog is stored in Util.dialog so shared helpers can reach it.
        Util.dialog = new CustomDialog(201,dialogH,201,20, 201,57) {
            @Override
            public void initTitle() {
                enableCloseBT();
                titleIM = new Image(AssetHelper.getInstance().dialogAss.confirmIconTR);
                titleIM.setPosition(7, closeIM.getY() - 6);
                titleIM.setSize(titleIM.getWidth()/2, titleIM.getHeight()/2);
                showTable.addActor(titleIM);
                titleTB.add(titleLB).width(191).padTop(5);
                showTable.center();
            }

            @Override
            public void initContent() {
                contentTB.setSize(170,57);
                contentTB.bottom();
                contentTB.row();
                final Image pickImage = AssetHelper.getInstance().userHomeAss.getImage("btn_chontumay");
                final Image takeImage = AssetHelper.getInstance().userHomeAss.getImage("btn_chupanh");
                new ChangeColorClickListener(pickImage){
                    @Override
                    public void click() {
                        // Picking and taking a photo both go through GameMain.extendAction;
                        // without it, a "not supported" message is shown.
                        if(GameMain.extendAction != null)GameMain.extendAction.pickImage();
                        else GameMain.getInstance().notSupportMessage();
                    }
                };
                new ChangeColorClickListener(takeImage){
                    @Override
                    public void click() {
                        if(GameMain.extendAction != null) GameMain.extendAction.takeImage();
                        else GameMain.getInstance().notSupportMessage();
                    }
                };
                contentTB.add(pickImage).size(pickImage.getWidth()/2,pickImage.getHeight()/2).pad(5);
                contentTB.row();
                // The take-photo button reuses the pick button's half-size dimensions, so both
                // buttons are the same size.
                contentTB.add(takeImage).size(pickImage.getWidth()/2,pickImage.getHeight()/2);
            }
        };
        Util.dialog.show(GameMain.getInstance().getCurScreen().stage);
    }
}
