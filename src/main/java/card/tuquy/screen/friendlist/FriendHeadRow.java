/*
 * Builds the header row of a friend table: fixed STT, AVATAR and player-name columns, then a
 * fourth column chosen by nameTable. "addFriendList" adds a CHỨC NĂNG label; "friendList" adds the
 * online-count label kept in functionLb for later updates; other names give only three columns.
 * update rewrites that label, so it relies on the header having been built as "friendList".
 */
package card.tuquy.screen.friendlist;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class FriendHeadRow extends Table {
    public Label functionLb;
    public FriendHeadRow(Drawable background, float w, float maxWidth, String nameTable) {
        Table stt = new Table();
        Label sttLb = new Label("STT", AssetHelper.getInstance().commonAss.smallLS);
        GlyphLayout gly = new GlyphLayout();
        gly.setText(sttLb.getStyle().font, sttLb.getText());
        // The label is sized to its measured text and padded so its centre falls 17.5 from the
        // left; a text 21 wide gets padding 7.
        stt.add(sttLb).size(gly.width, gly.height).padLeft(17.5f - gly.width/2);
        this.add(stt);

        Table avatar = new Table();
        Label ava = new Label("AVATAR", AssetHelper.getInstance().commonAss.smallLS);
        GlyphLayout gly1 = new GlyphLayout();
        gly1.setText(ava.getStyle().font, ava.getText());
        avatar.add(ava).size(gly1.width, gly1.height).padLeft(12);
        this.add(avatar);

        Table player = new Table();
        Label namePlayer = new Label("NGƯỜI CHƠI", AssetHelper.getInstance().commonAss.smallLS);
        namePlayer.setSize(w, 12);

        player.add(namePlayer).size(w, 12);
        // Player column takes 34% of maxWidth; the optional fourth column below takes 38%.
        this.add(player).size(0.34f * maxWidth, 12);

        if(nameTable.equalsIgnoreCase("addFriendList")){
            Table friend = new Table();
            Label addFriendLb = new Label("CHỨC NĂNG", AssetHelper.getInstance().commonAss.smallLS);
            addFriendLb.setSize(w, 12);
            friend.add(addFriendLb).size(w, 12);
            this.add(friend).size(0.38f * maxWidth, 12);
        }else if(nameTable.equalsIgnoreCase("friendList")) {
            Table friend = new Table();
            functionLb = new Label("SỐ NGƯỜI ONLINE", AssetHelper.getInstance().commonAss.smallLS);
            functionLb.setSize(w, 12);
            friend.add(functionLb).size(w, 12);
            this.add(friend).size(0.38f * maxWidth, 12);
        }

        // Packing sizes the row to its cells so callers can read its final width and height.
        this.pack();
    }

    /**
     * Example: update(3, 10) shows "SỐ NGƯỜI ONLINE: 3/10".
     */
    public void update(int numberPlayeronline, int size){
        functionLb.setText("SỐ NGƯỜI ONLINE: " + numberPlayeronline + "/" + size);
    }
}
