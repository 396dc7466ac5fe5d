/*
 * A chat popup built on BaseTabDialog, with a CHAT tab (a text field, a send button and a grid of
 * template phrases) and an EMOTION tab (a grid of emotion buttons). Both tabs are layers inside
 * the dialog container, and a tab click switches which one is visible. Sending text, picking a
 * template or picking an emotion reports through ChatDialogListener and closes the dialog.
 * Templates appear only after updateTemplateData is given a phrase list.
 */
package card.tuquy.base.dialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPScrollPane;
import card.tuquy.base.actor.TPTextButton;
import card.tuquy.base.actor.TPTextField;
import card.tuquy.base.element.ToastView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import java.util.Collection;
import java.util.Comparator;

public class ChatDialog extends BaseTabDialog {
    private Group emotionLayer;
    private Group chatLayer;
    private TPTextField textField;
    private Table table;
    private ChatDialogListener listener;
    /**
     * Kept so that passing the same Array object again skips the rebuild; the check compares
     * references, so changes made inside that same array are not shown.
     */
    private Array<String> templateItemDatas;

    public ChatDialog(NinePatch dialogBgNP) {
        super(dialogBgNP);
        BaseTabDialog.TabItem[] items = new BaseTabDialog.TabItem[]{
                new BaseTabDialog.TabItem("CHAT", AssetHelper.getInstance().commonAss.tab1BtnStyle),
                new BaseTabDialog.TabItem("EMOTION", AssetHelper.getInstance().commonAss.tab2BtnStyle)
        };
        setTabItems(items);

        // Both layers size themselves from the dialog container, which the super constructor has
        // already built.
        initChatLayer();
        initEmotionLayer();

    }

    @Override
    public void onTabClicked(TextButton tabBtn) {
        super.onTabClicked(tabBtn);
        // The first tab shows the chat layer, and any other tab shows the emotion layer.
        if (tabBtn == getTabBtnArray().first()) {
            showChatLayer();
        } else {
            showEmotionLayer();
        }
    }

    @Override
    public void show(Stage stage) {
        super.show(stage);
        focusTab(getTabBtnArray().first());
        showChatLayer();
    }

    public void showChatLayer() {
        chatLayer.setVisible(true);
        emotionLayer.setVisible(false);

//        Clear old text field text
        textField.setText("");
    }

    public void showEmotionLayer() {
        chatLayer.setVisible(false);
        emotionLayer.setVisible(true);
    }

    public void setListener(ChatDialogListener dialogListener) {
        listener = dialogListener;
    }

    /**
     * Lays out buttons three per row, each (container width - 30) / 3 wide; a 380-wide container
     * gives about 116.7. The test i % 3 == 0 starts a new row at indexes 0, 3, 6 and so on.
     */
    public void updateTemplateData(Array<String> datas) {
        if (datas == null || datas == templateItemDatas) return;
        templateItemDatas = datas;
        table.clearChildren();
        table.defaults().spaceTop(0);
        table.defaults().spaceLeft(4);

        final float wt = (getDialogContainer().getWidth() - 30) / 3;
        for (int i = 0; i < templateItemDatas.size; i++) {
            if (i % 3 == 0) {
                table.row();
            }

            final String content = templateItemDatas.get(i);
            TPTextButton templateBtn = new TPTextButton(content, AssetHelper.getInstance().commonAss.templateBtnStyle);
            templateBtn.setPressEffect(TPTextButton.PressEffect.FADE);
            templateBtn.getLabel().setEllipsis(true);
            templateBtn.setSize(wt, 30);
            // The label cell is 4 units narrower than the button so that long phrases end in an
            // ellipsis instead of overflowing.
            templateBtn.getLabelCell().size(wt - 4, 30);
            table.add(templateBtn).height(30).width(wt);
            templateBtn.pack();
            // A template is sent as it is, and the dialog closes even when no listener is set.
            templateBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (listener != null) {
                        listener.chat(content);
                    }
                    hide();
                }
            });
        }

        table.pack();
    }

    private void initChatLayer() {
        float maxWidth = 221;
        chatLayer = new Group();
        chatLayer.setSize(getDialogContainer().getWidth(), getDialogContainer().getHeight());
        getDialogContainer().addActor(chatLayer);

        textField = new TPTextField("", AssetHelper.getInstance().commonAss.dialogTextFieldStyle);
        textField.setMessageText("Nhập nội dung chat");
        // The field leaves 30-unit margins, a 66-wide send button and a 5-unit gap; a 380-wide
        // container gives 249, the button spans x 284 to 350, and the field's y is 190 - 33 - 15 =
        // 142.
        float wtf = getDialogContainer().getWidth() - 30 * 2 - 66 - 5;
        textField.setSize(wtf, 33);
        chatLayer.addActor(textField);

        textField.setPosition(30, getDialogContainer().getHeight() - textField.getHeight() - 15);
        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // Enter only hides the on-screen keyboard; it does not send.
                if (key == '\n') {
                    textField.getOnscreenKeyboard().show(false);
                }

                // Caps the text at 50 characters by cutting off the rest and putting the cursor at
                // the end.
                if (textField.getText().length() > 50) {
                    textField.setText(textField.getText().toString().substring(0, 50));
                    textField.setCursorPosition(50);
                }
            }
        });

        TextButton sendBtn = new TextButton("GỬI", AssetHelper.getInstance().commonAss.sendBtnStyle);
        sendBtn.setSize(66, 33);
        sendBtn.setPosition(textField.getX() + wtf + 5, textField.getY());
        sendBtn.getLabelCell().padTop(5);
        chatLayer.addActor(sendBtn);

        sendBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Empty text shows a one-second toast and keeps the dialog open; otherwise the
                // keyboard is hidden before the dialog closes.
                if (textField.getText().length() > 0) {
                    if (listener != null) {
                        listener.chat(textField.getText().toString());
                    }
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    hide();
                } else {
                    ToastView.text("Nhập nội dung chat trước khi gửi").duration(1).show(getStage());
                }
            }
        });

//        Line image
        Image bottomLine = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
        // The separator lines are at most 221 wide and centred; the bottom one is at y 25 and the
        // top one is 10 below the text field (142 - 10 = 132).
        bottomLine.setWidth(getDialogContainer().getWidth() > maxWidth ? maxWidth : getDialogContainer().getWidth());
        bottomLine.setHeight(1);
        bottomLine.setPosition(getDialogContainer().getWidth() / 2 - bottomLine.getWidth() / 2, 25);
        chatLayer.addActor(bottomLine);
//        Top line
        Image topLine = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
        topLine.setWidth(getDialogContainer().getWidth() > maxWidth ? maxWidth : getDialogContainer().getWidth());
        topLine.setHeight(1);
        topLine.setPosition(getDialogContainer().getWidth() / 2 - topLine.getWidth() / 2, textField.getY() - 10);
        chatLayer.addActor(topLine);

//        Table of predefined template
        table = new Table();


        ScrollPane scrollPane = new TPScrollPane(table, AssetHelper.getInstance().commonAss.defaultSPS);
        scrollPane.setWidth(getDialogContainer().getWidth() - 20);
        // Fills the band between the two lines, leaving 2 units at each: 132 - 25 - 2 = 105 high,
        // starting at y 27.
        scrollPane.setHeight(topLine.getY() - bottomLine.getY() - 2);
        chatLayer.addActor(scrollPane);
        scrollPane.setPosition(getDialogContainer().getWidth() / 2 - scrollPane.getWidth() / 2, bottomLine.getY() + 2);
    }

    private void initEmotionLayer() {
        emotionLayer = new Group();
        getDialogContainer().addActor(emotionLayer);
        emotionLayer.setSize(getDialogContainer().getWidth(), getDialogContainer().getHeight());

        Table table = new Table();
        table.defaults().space(5);

        ScrollPane sp = new TPScrollPane(table, AssetHelper.getInstance().commonAss.defaultSPS);
        sp.setSize(getDialogContainer().getWidth() - 10, getDialogContainer().getHeight() - 10);
        emotionLayer.addActor(sp);
        sp.setPosition(getDialogContainer().getWidth() / 2 - sp.getWidth() / 2, getDialogContainer().getHeight() / 2 - sp.getHeight() / 2);

//        Make 3 row
        int i = 0;
        // The map values are copied into an Array so that they can be sorted in ascending order of
        // effect.
        Collection<AssetHelper.EmotionDescription> edmap = AssetHelper.getInstance().getCurrentGameAsset().emotionDataMap.values();
        final Array<AssetHelper.EmotionDescription> edList = new Array<AssetHelper.EmotionDescription>();
        for (AssetHelper.EmotionDescription ed : edmap) {
            edList.add(ed);
        }

//        Sort by effect
        edList.sort(new Comparator<AssetHelper.EmotionDescription>() {
            @Override
            public int compare(AssetHelper.EmotionDescription o1, AssetHelper.EmotionDescription o2) {
                return o1.effect < o2.effect ? -1 : 1;
            }
        });

        // Every row holds col buttons, and the first excess rows get one extra. With 8 emotions,
        // col is 2 and excess is 2, so the rows hold 3, 3 and 2. With fewer than 3, col is 0 and
        // each emotion gets its own row.
        int col = edmap.size() / 3;
        int excess = edmap.size() % 3;
        for (final AssetHelper.EmotionDescription ed : edList) {
            // A row is full here and some remainder is left, so this emotion goes at the end of
            // the row before the row break, and the counter restarts.
            if (i >= col && excess > 0) {
                i = 0;
                if (excess > 0) {
                    ImageButton emotionImg = new ImageButton(ed.style);
                    emotionImg.setUserObject(ed);

                    table.add(emotionImg).width(46).height(46);
                    emotionImg.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            // The dialog closes only when a listener is set.
                            if (listener != null) {
                                listener.exposeEmotion(ed);
                                hide();
                            }

                        }
                    });
                    excess--;
                }
                table.row();
            } else {
                if (i >= col) {
                    table.row();
                    i = 0;
                }
                ImageButton emotionImg = new ImageButton(ed.style);
                emotionImg.setUserObject(ed);

                table.add(emotionImg).width(46).height(46);
                emotionImg.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (listener != null) {
                            listener.exposeEmotion(ed);
                            hide();
                        }
                    }
                });
                i++;
            }
        }

        table.pack();
    }

    /**
     * Gets either the chosen emotion or the chat text, which is a typed message or a template
     * phrase.
     */
    public static interface ChatDialogListener {
        public void exposeEmotion(AssetHelper.EmotionDescription emotion);

        public void chat(String chatStr);
    }
}
