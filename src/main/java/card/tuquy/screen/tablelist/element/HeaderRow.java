/*
 * Builds the header of the table list: three clickable columns for table number, bet and players,
 * sized by CustomTable's fractions and separated by one-unit vertical lines, over a
 * HeaderBackground. A click on a column flips that column's direction flag on the shared
 * TableListController, sets firstSortPriority to 0, 1 or 2, rotates that column's sort arrow, and
 * asks the controller to rebuild the list. The arrows are placed by hand over the columns rather
 * than inside rootTable, and all start hidden.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.screen.tablelist.TableListController;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class HeaderRow extends CustomTable {

    private TableListController controller;

    private HeaderBackground bgImg;

    /* Vi tri cua nhung cot*/
    private Table rootTable;

    /* id cua ban choi */
    private Table orderTable;
    private Image tableIconImg;
    private Label tableLb;
    private Image orderLineImg;

    /* tien cuoc */
    private Table moneyTable;
    private Image coinIconImg;
    private Label moneyLb;
    private Image playerLineImg;

    /* so nguoi choi */
    private Table playerTable;
    private Image playerIconImg;
    private Label playerLb;

    private Image orderSortIconImg;
    private Image moneySortIconImg;
    private Image playerSortIconImg;

    public HeaderRow(float maxWidth, TableListController controller) {
        super(maxWidth);
        this.controller = controller;
        bgImg = new HeaderBackground(maxWidth);
        addActor(bgImg);
        // The header takes its size from the background: maxWidth wide and 18 high.
        setSize(bgImg.getWidth(), bgImg.getHeight());
        rootTable = new Table();
        // rootTable fills the header, so the columns are laid out across its full width and
        // height.
        rootTable.setFillParent(true);
        rootTable.setPosition(0, 0);

        {
            addActor(rootTable);

            orderTable = new ClickableTable();
            orderTable.defaults().spaceLeft(1);
            {
                // Example with maxWidth 400: the columns get 120, 80 and 200, and with the two
                // separator lines the row is 402 wide.
                rootTable.add(orderTable).size(TABLE_NUM * maxWidth, getHeight());
                tableIconImg = new Image(AssetHelper.getInstance().tableListAss.tableIconTR);
                tableIconImg.setSize(13, 13);
                {
                    orderTable.add(tableIconImg).size(13);
                }
                tableLb = new Label("BÀN", AssetHelper.getInstance().commonAss.smallLS);
                {
                    orderTable.add(tableLb);
                }

                // The flag flips before the arrow is rotated, so the arrow sits at 0 degrees when
                // statusIncrement becomes true and at 180 when it becomes false. The centre origin
                // set below makes the arrow turn in place.
                orderTable.addListener(new ClickListener(){
                    public void clicked (InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        /*doi lai trang thai*/
                        controller.statusIncrement = !controller.statusIncrement;
                        // Priority 0 marks the table number column; the bet and player columns use
                        // 1 and 2.
                        controller.firstSortPriority =  0;
                        orderSortIconImg.setRotation(!controller.statusIncrement ? 180 : 0);
                        controller.updateTableList();
                    }
                });
            }

            orderLineImg = new Image(AssetHelper.getInstance().commonAss.verticalLineTR);
            orderLineImg.setSize(1, 14);
            {
                rootTable.add(orderLineImg).size(1, 14);
            }

            moneyTable = new ClickableTable();
            moneyTable.defaults().spaceLeft(0);
            {
                rootTable.add(moneyTable).size(MONEY * maxWidth, getHeight());
                // Made without a drawable, this image only reserves a 13-unit slot next to the
                // label.
                coinIconImg = new Image();
                coinIconImg.setSize(13, 13);
                {
                    moneyTable.add(coinIconImg).size(13);
                }
                moneyLb = new Label("TIỀN CƯỢC", AssetHelper.getInstance().commonAss.smallLS);
                {
                    moneyTable.add(moneyLb);
                }

                moneyTable.addListener(new ClickListener(){
                    public void clicked (InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        /* doi lai trang thai */
                        controller.moneyIncrement = !controller.moneyIncrement;
                        controller.firstSortPriority = 1;
                        moneySortIconImg.setRotation(!controller.moneyIncrement ? 180 : 0);
                        controller.updateTableList();
                    }
                });

                /* Do dai loi cua Tiền cược*/
                float totalWidth = 43 + moneyLb.getWidth();

                // The label's width is its preferred text width here. Example: maxWidth 300 gives
                // a 60-wide column, and a 50-wide label needs 93, so the label switches to the
                // shorter text.
                if(MONEY * maxWidth < totalWidth) {
                    moneyLb.setText("CƯỢC");
                }
            }

            playerLineImg = new Image(AssetHelper.getInstance().commonAss.verticalLineTR);
            playerLineImg.setSize(1, 14);
            {
                rootTable.add(playerLineImg).size(1, 14);
            }

            playerTable = new ClickableTable();
            playerTable.defaults().spaceLeft(1);
            {
                rootTable.add(playerTable).size(NUM_PLAYER * maxWidth, getHeight());
                playerIconImg = new Image(AssetHelper.getInstance().tableListAss.playerIconTR);
                playerIconImg.setSize(13, 13);
                {
                    playerTable.add(playerIconImg).size(14);
                }
                playerLb = new Label("NGƯỜI CHƠI", AssetHelper.getInstance().commonAss.smallLS);
                {
                    playerTable.add(playerLb);
                }

                playerTable.addListener(new ClickListener(){
                    public void clicked (InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        /* doi lai trang thai */
                        controller.playerIncrement = !controller.playerIncrement;
                        controller.firstSortPriority = 2;
                        playerSortIconImg.setRotation(!controller.playerIncrement ? 180 : 0);
                        controller.updateTableList();
                    }
                });

            }
        }

        orderSortIconImg = new Image(AssetHelper.getInstance().tableListAss.sortIconTR);
        // With touch disabled, clicks on the arrow pass through to the column table underneath.
        // The arrows are added after rootTable, so they draw on top of it.
        orderSortIconImg.setTouchable(Touchable.disabled);
        orderSortIconImg.setSize(15, 15);
        orderSortIconImg.setOrigin( orderSortIconImg.getWidth() / 2 ,  orderSortIconImg.getHeight() / 2);
        {
            addActor(orderSortIconImg);
            // Each arrow sits 16 units left of its column's right edge, centred vertically: (18 -
            // 15) / 2 = 1.5. With maxWidth 400 the x positions are 104, 184 and 384.
            orderSortIconImg.setPosition(TABLE_NUM * maxWidth - 16,  getHeight() / 2 - orderSortIconImg.getHeight() / 2);
        }

        moneySortIconImg = new Image(AssetHelper.getInstance().tableListAss.sortIconTR);
        moneySortIconImg.setTouchable(Touchable.disabled);
        moneySortIconImg.setSize(15, 15);
        moneySortIconImg.setOrigin( moneySortIconImg.getWidth() / 2 ,  moneySortIconImg.getHeight() / 2);
        {
            addActor(moneySortIconImg);
            moneySortIconImg.setPosition(MONEY * maxWidth + TABLE_NUM * maxWidth - 16,  getHeight() / 2 - moneySortIconImg.getHeight() / 2);
        }

        playerSortIconImg = new Image(AssetHelper.getInstance().tableListAss.sortIconTR);
        playerSortIconImg.setTouchable(Touchable.disabled);
        playerSortIconImg.setSize(15, 15);
        playerSortIconImg.setOrigin( playerSortIconImg.getWidth() / 2 ,  playerSortIconImg.getHeight() / 2);
        {
            addActor(playerSortIconImg);
            playerSortIconImg.setPosition(maxWidth - 16,  getHeight() / 2 - playerSortIconImg.getHeight() / 2);
        }

        // Nothing in this class makes the arrows visible again; clicks only rotate them.
        orderSortIconImg.setVisible(false);
        moneySortIconImg.setVisible(false);
        playerSortIconImg.setVisible(false);
    }
    /**
     * Only visibility changes, so the cells keep their space and the column tables still take
     * clicks.
     */
    public void dettachLabel() {
        tableLb.setVisible(false);
        moneyLb.setVisible(false);
        playerLb.setVisible(false);
        orderLineImg.setVisible(false);
        playerLineImg.setVisible(false);
    }

    /**
     * Hides every icon and the background but leaves the labels and separator lines alone.
     */
    public void dettachImage() {
        playerSortIconImg.setVisible(false);
        orderSortIconImg.setVisible(false);
        moneySortIconImg.setVisible(false);
        tableIconImg.setVisible(false);
        coinIconImg.setVisible(false);
        playerIconImg.setVisible(false);

        bgImg.setVisible(false);
    }

    public void updateHeaderDrawable(Drawable start, Drawable mid, Drawable end) {
        bgImg.updateDrawable(start, mid, end);
    }

    /**
     * Only the arrows are reset; the controller's direction flags and priority keep their values.
     */
    public void resetSortIcon () {
        orderSortIconImg.setRotation(0);
        moneySortIconImg.setRotation(0);
        playerSortIconImg.setRotation(0);
    }

    public void draw (Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    private class ClickableTable extends Table {
        /**
         * A Table normally passes touches only to its children. Enabling touch lets the whole
         * column area receive clicks, including the empty space around the icon and label.
         */
        private ClickableTable() {
            setTransform(false);
            setTouchable(Touchable.enabled);
        }
    }
}
