/*
 * Builds and wires the table-list screen's top bar and bottom strip. The top holds logout and rank
 * buttons on the left and shop and refresh on the right. The bottom holds the avatar, name, money,
 * a gift label and a quick-play button whose image blinks. Each button listener drops touches from
 * pointer 1 and then either calls the screen's controller, cast to TableListController, or opens a
 * dialog. Layout sizes come from the stage dimensions, so the stage must be assigned before the
 * inherited build runs.
 */
package card.tuquy.screen.tablelist;

import card.tuquy.asset.AssetHelper;
import card.tuquy.asset.TableListAsset;
import card.tuquy.config.ConfigManager;
import card.tuquy.screen.leaderboard.RankDialog;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.screen.tablelist.element.TopAndBottomView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * TABLE LIST TOP AND BOTTOM VIEW
 */
public class TableListTopAndBottomView extends TopAndBottomView {

    /**
     * Advanced by act() for the blinking image. The quick-play guard below does not read it:
     * inside the listener, time is the inherited static ChangeColorClickListener.time.
     */
    float time = 0;
    private TableListScreen tableListScreen;

    /**
     * The stage is copied from the screen before initTopAndBottomUI runs, because initView reads
     * stage width and height to size its cells.
     */
    public TableListTopAndBottomView(TableListScreen screen) {
        this.tableListScreen = screen;
        this.stage = screen.stage;
        initTopAndBottomUI();
    }

    @Override
    public void initListener() {
        // Quick play ignores touches from pointer 1 and any touch within 10000 ms of the timestamp
        // stored in ChangeColorClickListener.time on the last click.
        new ChangeColorClickListener(quickplayBT) {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 1 || System.currentTimeMillis() - time < 10000) {
                    return false;
                }
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Stores the click moment in ChangeColorClickListener.time, so touchDown rejects
                // further presses for 10 seconds.
                time = System.currentTimeMillis();
                ((TableListController) tableListScreen.controller).fastPlayerBtnPressed();
            }
        };

        // Logout, rank and shop each reject only a second simultaneous finger (pointer 1), with no
        // time guard like the one on quick play.
        new ChangeColorClickListener(btn_logout) {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 1) {
                    return false;
                }
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ((TableListController) tableListScreen.controller).backBtnPressed();
            }
        };

        new ChangeColorClickListener(btn_rank) {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 1) {
                    return false;
                }
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The loading indicator goes up before a fresh RankDialog sends its request, so
                // the user sees activity while the reply is pending.
                tableListScreen.showLoading();
                new RankDialog().sendGetTopReq("1");
            }
        };

        new ChangeColorClickListener(btn_shop) {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 1) {
                    return false;
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ((TableListController) tableListScreen.controller).getChargingSMSList();
            }
        };

        // Refresh overrides click() rather than clicked(), and calls the controller before the
        // parent's click handling runs.
        new ChangeColorClickListener(btn_refresh) {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 1) {
                    return false;
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void click() {
                ((TableListController) tableListScreen.controller).refreshBtnPressed();
                super.click();
            }
        };
    }

    @Override
    public void initView() {
        giftLB = new Label("Đổi thưởng", AssetHelper.getInstance().commonAss.smallLS);
        giftLB.setAlignment(Align.center);
        // The gift label is hidden when the partner refCode matches any entry of the configured
        // list; it still keeps its cell in the layout.
        String[] offs = ConfigManager.getInstance().getoff();
        for (String off : offs) {
            if (ConfigManager.getInstance().getPartnerData().refCode.equals(off)) {
                giftLB.setVisible(false);
            }
        }
        moneyLB = new Label("", AssetHelper.getInstance().commonAss.smallLS);
        moneyLB.setAlignment(Align.left);
        nameLabel = new Label("", AssetHelper.getInstance().commonAss.smallLS);
        nameLabel.setAlignment(Align.left);
        nameLabel.setEllipsis(true);

        // This always evaluates to 6 for a nonzero stage height, so pad is 3.
        padDefault = 6 * stage.getHeight() / stage.getHeight();
        pad = padDefault / 2;

        topRightButtonTB.add(btn_shop).size(27, 27).pad(pad);
        topRightButtonTB.add(btn_refresh).size(27, 27).pad(pad).padRight(padDefault);

        topLeftButtonTB.add(btn_logout).size(27, 27).pad(pad).padLeft(padDefault);
        topLeftButtonTB.add(btn_rank).size(27, 27).pad(pad);

        // The width left after the 65 avatar cell, a further 55 and six pads is split into three
        // equal parts. Example: width 480 and pad 3 give (480-65-55-18)/3 = 114, so moneyW 83,
        // giftW 85 and nameW 114.
        float sizePart = (stage.getWidth() - 65 - 55 - 6 * pad) / 3;
        float moneyW = sizePart - 36 + 5;
        float giftW = sizePart - 36 + 7;
        float nameW = sizePart;
        // On stages 320 wide or narrower, 15 units move from the name column to the gift column.
        // Example: width 320 gives a part of about 60.7, so giftW is about 46.7 and nameW about
        // 45.7.
        if (stage.getWidth() <= 320) {
            giftW += 15;
            nameW -= 15;
        }

        bottomButtonTB.left();

        // This empty cell reserves room for the avatar, which is placed by absolute bounds further
        // down rather than by a cell.
        bottomButtonTB.add().size(65, 60);
        bottomButtonTB.add(nameLabel).size(nameW);
        bottomButtonTB.add(getHLine()).size(1, 27);
        bottomButtonTB.add(money).size(36, 27);
        // The height is measured from the label's text at build time, which is still empty here.
        // The cell height stays fixed when money text is set later.
        GlyphLayout layout = new GlyphLayout();
        layout.setText(moneyLB.getStyle().font, moneyLB.getText());
        bottomButtonTB.add(moneyLB).size(moneyW, layout.height).padRight(pad).padLeft(-5);
        bottomButtonTB.add(getHLine()).size(1, 27);

        bottomButtonTB.add(gift).size(36, 27);
        layout = new GlyphLayout();
        layout.setText(giftLB.getStyle().font, giftLB.getText());
        // The negative left pad pulls the text 10 units back toward the gift icon.
        bottomButtonTB.add(giftLB).size(giftW, layout.height).padLeft(-10);

        // Tapping the gift text opens the item shop dialog before the parent click handling runs.
        new ChangeColorClickListener(giftLB) {
            @Override
            public void click() {
                showItemShopDialog();
                super.click();
            }
        };
        bottomButtonTB.add(getHLine()).size(1, 27);
        // The width keeps the image's aspect ratio at a height of 27; an 80 by 40 image would get
        // a width of 54.
        bottomButtonTB.add(quickplayBT).size(27 * quickplayBT.getWidth() / quickplayBT.getHeight(), 27).pad(pad / 2);

        avatarBorder.setBounds(5, 5, 54, 54);
        avatarBorder2.setBounds(5, 5, 54, 54);
        // The avatar sits 3 units inside the border on every side, giving bounds 8, 8, 48, 48.
        avatar.setBounds(avatarBorder2.getX() + 3, avatarBorder2.getY() + 3, avatarBorder2.getWidth() - 6, avatarBorder2.getHeight() - 6);


        // Children draw in the order they are added, so avatarBorder2 is drawn over the avatar
        // picture.
        bottomButtonTB.addActor(avatarBorder);
        bottomButtonTB.addActor(avatar);
        bottomButtonTB.addActor(avatarBorder2);
    }

    @Override
    public void act(float delta) {
        // The delta is doubled, so the integer part of time changes every half second. Its parity
        // swaps the on and off images: at 0.3 s, time is 0.6 and shows on; at 0.6 s, time is 1.2
        // and shows off.
        time += 2 * Gdx.graphics.getDeltaTime();
        if ((int) time % 2 == 0) {
            quickplayBT.setDrawable(TableListAsset.getTextureRegionDrawable("btn_choingay_on"));
        } else {
            quickplayBT.setDrawable(TableListAsset.getTextureRegionDrawable("btn_choingay_off"));
        }
        super.act(delta);
    }

    @Override
    public float calculateWidthNameLB() {
        GlyphLayout layout = new GlyphLayout();
        layout.setText(moneyLB.getStyle().font, moneyLB.getText());

        GlyphLayout layout2 = new GlyphLayout();
        layout2.setText(giftLB.getStyle().font, giftLB.getText());
        // The name width is the stage width minus 11 pads, 50 units, two 36-wide icons, the
        // measured money and gift text widths and the quick-play button width.
        float width = stage.getWidth() - (11 * pad + 50 + 36 + layout.width + 36 + layout2.width + quickplayBT.getWidth());
        return width;
    }
}
