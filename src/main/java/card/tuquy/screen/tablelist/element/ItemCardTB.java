/*
 * Builds one shop card for an ItemInfo, stacked top to bottom: type label, item icon, name on a
 * highlight strip, price and an exchange button. Tapping the button opens a confirmation. On
 * confirm, it shows loading, closes the alert and sends an ItemOrderRequest for the item's id. It
 * then registers ItemShopDialog.INSTANCE as a socket response listener so that dialog handles the
 * reply.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.dialog.ICallBack;
import card.tuquy.request.userhome.ItemOrderRequest;
import card.tuquy.response.userhome.ItemInfo;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class ItemCardTB extends Table {
    public ItemCardTB(final int width, final int height, final ItemInfo itemInfo) {
        Image iconMang = new Image(AssetHelper.getInstance().userHomeAss.ico_mang);
        ContainerTable logo_mang = new ContainerTable(getItemShopLabel3(itemInfo.type));
        // The type label sits 5 pixels below its container's top, while the name label below gets
        // no top padding.
        logo_mang.actorCell.padTop(5);
        setSize(width,height);
        top();
        Image title = new Image(AssetHelper.getInstance().userHomeAss.itemTab);
        setBackground(title.getDrawable());
        ContainerTable label = new ContainerTable(getItemShopLabel3(itemInfo.name));
        label.actorCell.padTop(0);
        Table highLight = new Table();
        highLight.setSize(61,12);
        row();
        // The 100-wide name cell sits 10 pixels higher than the 61x12 strip, so the name can spill
        // past the strip's bounds.
        highLight.add(label).size(100,label.getHeight()).padTop(-10);
        highLight.setBackground(new Image(AssetHelper.getInstance().userHomeAss.highlight_tiendoi).getDrawable());
        add(logo_mang).size(92,27).padTop(2);
        row();
        add(iconMang).size(48,38).padTop(4);
        row();
        add(highLight).size(61,12).padTop(5);
        row();
        // toLongNotNull turns the price into a long before short money formatting, so an empty
        // price still yields text.
        Label label2 = getItemShopLabel2(Util.formShortMoney(Util.toLongNotNull(itemInfo.price), false));
        Table valueTB = new Table();
        GlyphLayout gly = new GlyphLayout();
        // The price row height comes from the measured text height in the large font, inside a
        // fixed 15-pixel row.
        gly.setText(label2.getStyle().font, label2.getText());
        valueTB.add(label2).height(gly.height);
        add(valueTB).size(getWidth(),15).padTop(6);
        row();
        TextButton cornfirm = new TextButton("Đổi",AssetHelper.getInstance().commonAss.btn_ItemShopStyle );
        // getStyle() returns the style object passed in, so this sets the up drawable on
        // commonAss.btn_ItemShopStyle itself, for every button sharing that style.
        cornfirm.getStyle().up = new TextureRegionDrawable(AssetHelper.getInstance().userHomeAss.btn_doi);
        cornfirm.getLabel().setColor(new Color(0.40784314f,0.17254902f,0,1));
        add(cornfirm).size(54,23).padTop(5);
        new ChangeColorClickListener(cornfirm){
            @Override
            public void click() {
                Util.showAlertDialog("Bạn có chắc chắn muốn đổi?", new ICallBack() {
                    @Override
                    public void call() {
                        Util.showLoading();
                        Util.removeAlertDialog();
                        ItemOrderRequest req = new ItemOrderRequest(itemInfo.itemID);
                        SocketController.getInstance().send(req);
                        // The listener is registered after the request is sent, on every confirmed
                        // exchange.
                        SocketController.getInstance().addResponseListener(ItemShopDialog.INSTANCE);
                    }
                },true);
            }
        };
    }

    public Label getItemShopLabel(String text){
        Label label = new Label(text, AssetHelper.getInstance().userHomeAss.itemCardFontSTyle);
        label.setFontScale(0.5f);
        label.setSize(50, 13);
        label.setAlignment(Align.bottom);
        return label;
    }
    public Label getItemShopLabel2(String text){
        Label label = new Label(text,AssetHelper.getInstance().commonAss.largeLS);
        label.setAlignment(Align.center);
        return label;
    }
    public Label getItemShopLabel3(String text){
        Label label = new Label(text,AssetHelper.getInstance().userHomeAss.taoFontSTyle);
        label.setAlignment(Align.top);
        return label;
    }
}
