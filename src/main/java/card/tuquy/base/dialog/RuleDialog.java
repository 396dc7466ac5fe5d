/*
 * Builds a modal rules panel as a scene2d Group: a translucent black strip across the virtual
 * width, with a centred framed box inside it. The box holds a title, a vertically scrolling
 * wrapped text area and a row of buttons, with an icon and a close button pinned to its top
 * corners. A non-empty title selects the WARNING layout with title, scroll area and button row,
 * while a null or empty title selects the INFO layout with only the scroll area and a separator.
 * Text and buttons change the table's packed size, so setText and button call updateLayout, which
 * re-packs the table and re-centres the box, icon, close button and background. show adds the
 * group to a stage, and a click on the close button or any text button removes it.
 */
package card.tuquy.base.dialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.ResolutionHelper;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * The group's own size is the virtual width by 240, fixed in the constructor, and every content
 * width below is derived from that width.
 */
public class RuleDialog extends Group {

    public interface DialogListener{
		void btnPressedDialog(PolicyDialog policyDialog, String tag);
    }

	public enum ConfirmDialogType {
		INFO, WARNING
	}

    public static final String CANCEL_TAG = "cancel";
    /**
     * Minimum box height for the INFO layout; updateLayout raises a smaller packed height to this
     * value.
     */
    private static final float INFO_HEIGHT_PREFER = 80;
    public static final String OK_TAG = "ok";
    public static final String OTHER_TAG = "center";
    private DialogListener listener;
    /**
     * Starts as the rule icon used by the WARNING layout; the INFO branch replaces it with the
     * info icon before adding it to root.
     */
    Image icon = new Image(AssetHelper.getInstance().dialogAss.ruleIconRg);
    /**
     * Lower bound on a text button's width: button() uses the larger of this and the measured
     * label width plus 20.
     */
    private float preferButtonWidth = 60;
    /**
     * Width of the separator line in the INFO layout.
     */
    private float preferContentWidth = 300;
    private Image bgImg;
    private Group dialogContainer;
    private Group root;
    private Table container;
    private Image rootBgImg;
    private Table contentTable;
    private Label contentLb;
    private ConfirmDialogType type;
    private ImageButton closeBtn;
    /**
     * Created only in the WARNING branch; both button methods append to it.
     */
    private Array<TextButton> confirmBtnList;
    private Label titleLb;
    private Table buttonTable;
    /**
     * Run after hide() when the close button is clicked; null means no callback.
     */
    private ICallBack whenCloseClick;
    private ScrollPane scrollPane;
    
    public RuleDialog(String title) {
    	setTransform(true);
        // Create component
        bgImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
        // Height 240 is fixed and the width follows the virtual screen width; the content width
        // 0.7 × width − 10 is computed from it, so a width of 400 would give 270.
        bgImg.setSize(ResolutionHelper.getVirtualWidth(),  240);
        setSize(bgImg.getWidth(), bgImg.getHeight());
        addActor(bgImg);
        // Black at 70% alpha dims whatever lies behind the strip.
        bgImg.setColor(0,0,0, .7f);

        root = new Group();
        addActor(root);
        root.setSize(ResolutionHelper.getVirtualWidth(), 240);

        dialogContainer = new Group();
        root.addActor(dialogContainer);

        rootBgImg = new Image(AssetHelper.getInstance().commonAss.dialogBgNP);
        dialogContainer.addActor(rootBgImg);
        container = new Table();
        dialogContainer.addActor(container);
        container.pad(6);

        contentTable = new Table();

        contentLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
        contentLb.setWrap(true);
        contentLb.setAlignment(Align.left);

        contentTable.add(contentLb).width(getWidth()*0.7f-10);
	    
        scrollPane = new ScrollPane(contentTable, AssetHelper.getInstance().commonAss.defaultSPS);
        scrollPane.setWidth(30);
        // Horizontal scrolling is off, so the wrapped label scrolls only vertically.
        scrollPane.setScrollingDisabled(true, false);

        // Build look
        if(title!=null && title.length()!=0){
        	type = ConfirmDialogType.WARNING;
        	// Icon
            container.top();
            container.defaults().spaceBottom(10);
            
            confirmBtnList = new Array<TextButton>();
            
            Table titleContainer = new Table();
            titleLb = new Label(title.toUpperCase(), AssetHelper.getInstance().commonAss.mediumLS);
            titleContainer.add(titleLb);
            
            titleContainer.row();
            Image line = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
            titleContainer.add(line).expandX().height(2);
            
            container.add(titleContainer).width(getWidth()*0.7f-10);
            
            container.row();
            // A fixed height of 100 keeps long rule text inside the scroll pane instead of growing
            // the box.
            container.add(scrollPane).width(getWidth()*0.7f-10).height(100);
            
            container.row();
            buttonTable = new Table();
            buttonTable.defaults().spaceLeft(5);
            container.add(buttonTable).width(getWidth()*0.7f-10);
            root.addActor(icon);
            icon.setSize(105,40);
        } else {
        	type = ConfirmDialogType.INFO;
			// Icon
			container.center();
			container.add(scrollPane);
			// Replaces the field's initial rule icon, so the INFO layout shows the info icon.
			icon = new Image(AssetHelper.getInstance().dialogAss.infoIconTR);
			root.addActor(icon);
			icon.setSize(90, 35);
			Image line = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
			container.row();
			container.add(line).width(preferContentWidth).height(2).padBottom(14);

			dialogContainer.setPosition(this.getWidth() / 2 - dialogContainer.getWidth() / 2, getHeight() / 2 - dialogContainer.getHeight() / 2);
			icon.setPosition(dialogContainer.getX() + 5, (dialogContainer.getY() + dialogContainer.getHeight()) - icon.getHeight() / 2);
		}

        // Close btn
        closeBtn = new ImageButton(AssetHelper.getInstance().dialogAss.cancelBtnIBS);
        root.addActor(closeBtn);
        closeBtn.setSize(22, 22);
        closeBtn.setUserObject(CANCEL_TAG);
        closeBtn.addListener(new ClickListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Darkens the button to half grey while pressed; touchUp restores white.
                closeBtn.setColor(.5f,.5f,.5f,1);
                return super.touchDown(event, x, y, pointer, button);
            }
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                closeBtn.setColor(1,1,1,1);
            }
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Removes the dialog first, then runs the optional close callback.
                hide();
                if (whenCloseClick != null) {
                    whenCloseClick.call();
                }
            }
        });
        // Update
        updateLayout();
    }

    /**
     * This constructor builds the same components as the title-only one and also keeps the
     * close callback.
     */
    public RuleDialog(String title, final ICallBack whenCloseClick){
    	// The close listener reads whenCloseClick at click time, so assigning it after this(title)
    	// still takes effect.
    	this(title);
        this.whenCloseClick = whenCloseClick;
    }

    public void show(Stage stage){
    	toFront(); 
        stage.addActor(this);
        // Layout is not re-run here, so the size from the last updateLayout is shown; clearActions
        // drops any action still queued on root.
        root.clearActions();
    }

    public void hide() {
        remove();
    }

    /**
     * Requires the WARNING layout, where buttonTable and confirmBtnList exist. Each click hides
     * the dialog. The cell width is the measured text width plus 20 but never below
     * preferButtonWidth: text 30 wide gives 60, and text 70 wide gives 90.
     */
    public void button(String name, final String tag) {
    	TextButton tb ;
    	tb = new TextButton(name, AssetHelper.getInstance().dialogAss.confirmBtnTBS);

        tb.setUserObject(tag);
        GlyphLayout gly = new GlyphLayout();
        gly.setText(tb.getStyle().font, tb.getText());
        tb.padLeft(15);
        tb.padTop(-15);
        tb.invalidate();
        confirmBtnList.add(tb);
        tb.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Hide container
                hide();
            }
        });
        buttonTable.add(tb).width(gly.width + 20 > preferButtonWidth ? gly.width + 20 : preferButtonWidth).height(33);
        updateLayout();
    }
    /**
     * Same as the two-argument form, except that a click runs iCallBack after hide(). iCallBack is
     * called without a null check.
     */
    public void button(String name, final String tag, final ICallBack iCallBack) {
        TextButton tb ;
        tb = new TextButton(name, AssetHelper.getInstance().dialogAss.confirmBtnTBS);

        tb.setUserObject(tag);
        GlyphLayout gly = new GlyphLayout();
        gly.setText(tb.getStyle().font, tb.getText());
        tb.padLeft(15);
        tb.padTop(-15);
        tb.invalidate();
        confirmBtnList.add(tb);
        tb.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Hide container
                hide();
                iCallBack.call();
            }
        });
        buttonTable.add(tb).width(gly.width + 20 > preferButtonWidth ? gly.width + 20 : preferButtonWidth).height(33);
        updateLayout();
    }

    /**
     * Rebuilds the button row from confirmBtnList, measuring each label wrapped to the row width
     * minus 6 and sizing its cell to that width plus 20, with no minimum.
     */
    private void updateButtonList(){
        buttonTable.clearChildren();
        for(TextButton tb : confirmBtnList){
            GlyphLayout gly = new GlyphLayout();
            gly.setText(tb.getStyle().font, tb.getText(), tb.getColor(), buttonTable.getWidth()-6, Align.center, true);
            tb.padLeft(18);
            tb.padTop(-15);
            tb.invalidate();
            buttonTable.add(tb).width(gly.width + 20 ).height(33);
        }
    }

    /**
     * Any actor added through addComponent is dropped along with the old text.
     */
    public void setContent(String info) {
        // Clearing the table also removes contentLb, so it is added back before the text is set.
        contentTable.clear();
        contentTable.add(contentLb).width(getWidth()*0.7f-10);
        setText(info);
    }

    /**
     * Appends the actor below the text. This does not call updateLayout, so the box size follows
     * only on the next setText, setContent or button call.
     */
    public void addComponent(Actor actor){
        contentTable.row();
        contentTable.add(actor);
    }

    public void setText(String text){
        contentLb.setText(text);
        updateLayout();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Packs the table to its preferred size and takes its height, raising an INFO height below 80
     * to 80. It then gives the box 70% of the group width and centres it, puts the icon 7 right of
     * the box's left edge with its middle 2 above the top edge, centres the close button on the
     * top-right corner and stretches the background over the box.
     */
    private void updateLayout(){
        container.pack();
        float height = container.getHeight();
        if(type == ConfirmDialogType.INFO){
            if(height<INFO_HEIGHT_PREFER)
                height = INFO_HEIGHT_PREFER;
        } else {
        	
        }

        dialogContainer.setSize(getWidth() * 0.7f, height);
        dialogContainer.setPosition(this.getWidth() / 2 - dialogContainer.getWidth() / 2, getHeight() / 2 - dialogContainer.getHeight() / 2);
        icon.setPosition(dialogContainer.getX() + 7, (dialogContainer.getY() + dialogContainer.getHeight()) - icon.getHeight() / 2 + 2);
        closeBtn.setPosition(dialogContainer.getX() + dialogContainer.getWidth() - closeBtn.getWidth() / 2, dialogContainer.getY() + dialogContainer.getHeight() - closeBtn.getHeight() / 2);
        rootBgImg.setSize(dialogContainer.getWidth(), dialogContainer.getHeight());
    }

}
