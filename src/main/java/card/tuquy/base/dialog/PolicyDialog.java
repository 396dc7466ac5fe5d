/*
 * Builds a modal dialog: a translucent black strip 240 high across the virtual width, a nine-patch
 * panel 70% as wide, a scrollable wrapped text label, a header icon and a close button on the
 * panel's top-right corner. A non-empty title gives the WARNING layout, with an uppercase title, a
 * separator, a fixed-height scroll area and a button row filled through button(). A null or empty
 * title gives the INFO layout, with the scroll area, a separator and a minimum panel height. Each
 * text or button change ends in updateLayout, which packs the table and re-centres the panel,
 * icon, close button and panel background. Buttons and the close button remove the dialog before
 * running any callback.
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

public class PolicyDialog extends Group {

	/**
	 * Tags stored as user objects on buttons; the close button carries CANCEL_TAG and each added
	 * button carries the tag passed to button().
	 */
	public static final String CANCEL_TAG = "cancel";
	public static final String OK_TAG = "ok";
	public static final String OTHER_TAG = "center";
	
	private ICallBack whenCloseClick;
	//root
	private Image bgImg;
	private Image rootBgImg;
	private Group root;
	private Group dialogContainer;
	/**
	 * The INFO branch replaces this image with the info icon, so the policy icon appears only in
	 * WARNING dialogs.
	 */
	protected Image icon = new Image(AssetHelper.getInstance().dialogAss.polycyIconTR);
	private Table container;
	private Table contentTable;
	private Label contentLb;
	private ScrollPane scrollPane;
	
	//type
	private ConfirmDialogType type;
	/**
	 * Minimum INFO panel height: a table that packs to 50 is stretched to 80, while one that packs
	 * to 120 keeps 120.
	 */
	private static final float INFO_HEIGHT_PREFER = 80f;
	
	//component
	private ImageButton closeBtn;
	private Array<TextButton> confirmBtnList;
	private Label titleLb;
	private Table buttonTable;
	
	//prefer size
	private float preferButtonWidth = 60;
	private float preferContentWidth = 300;
	
	//listener
	private DialogListener listener;

	public PolicyDialog(String title) {
		setTransform(true);
		bgImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
		
		// The group's size comes from this image, and every 0.70f width below is taken from it;
		// with a virtual width of 400, the content width is 400 * 0.70 - 10 = 270.
		bgImg.setSize(ResolutionHelper.getVirtualWidth(),240);
		
		setSize(bgImg.getWidth(), bgImg.getHeight());
		
		addActor(bgImg);
		bgImg.setColor(0, 0, 0, 0.7f);
		root = new Group();
		addActor(root);
		root.setSize(ResolutionHelper.getVirtualWidth(),240);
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
		contentTable.add(contentLb).width(getWidth()*0.70f - 10);
		scrollPane = new ScrollPane(contentTable, AssetHelper.getInstance().commonAss.defaultSPS);
		scrollPane.setWidth(30);
		// Only vertical scrolling is allowed, so the wrapped label stays at its cell width and
		// long text scrolls down.
		scrollPane.setScrollingDisabled(true, false);
		
		// The title decides the type, and only the WARNING branch creates confirmBtnList and
		// buttonTable, which button() needs.
		if(title != null && title.length() != 0){
			type = ConfirmDialogType.WARNING;
			
			container.top();
			
			container.defaults().spaceBottom(10);
			
			confirmBtnList = new Array<TextButton>();
			Table titleContainer = new Table();
			titleLb = new Label(title.toUpperCase(), AssetHelper.getInstance().commonAss.mediumLS);
			titleContainer.add(titleLb);
			titleContainer.row();
			Image line = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
			titleContainer.add(line).expandX().height(2);
			container.add(titleContainer).width(getWidth()*0.70f - 10);
			container.row();
			// A fixed height of 100 keeps the WARNING panel size steady however long the text is.
			container.add(scrollPane).width(getWidth()*0.70f - 10).height(100f);
			container.row();
			buttonTable = new Table();
			buttonTable.defaults().spaceLeft(5);
			container.add(buttonTable).width(getWidth()*0.70f - 10);
			root.addActor(icon);
			icon.setSize(105, 40);
		}else {
			type = ConfirmDialogType.INFO;
			
			container.center();
			container.add(scrollPane);
			
			icon = new Image(AssetHelper.getInstance().dialogAss.infoIconTR);
			root.addActor(icon);
			icon.setSize(90, 35);
			
			Image line = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
			
			container.row();
			container.add(line).width(preferContentWidth).height(2).padBottom(14);
			
			// These positions are computed from the not yet sized container; the updateLayout call
			// at the end of the constructor sets them again from the final size.
			dialogContainer.setPosition(getWidth() / 2 - dialogContainer.getWidth() / 2, getHeight() / 2 - dialogContainer.getHeight() / 2);
			
			icon.setPosition(dialogContainer.getX() + 5, dialogContainer.getY() + dialogContainer.getHeight() -icon.getHeight() /2 );
		}
		
		closeBtn = new ImageButton(AssetHelper.getInstance().dialogAss.cancelBtnIBS);
		root.addActor(closeBtn);
		closeBtn.setSize(22, 22);
		closeBtn.setUserObject(CANCEL_TAG);
		// Tints the close button grey while it is pressed and restores full white on release.
		closeBtn.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				closeBtn.setColor(0.5f, 0.5f, 0.5f, 1);
				return super.touchDown(event, x, y, pointer, button);
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				closeBtn.setColor(1, 1, 1, 1);
			}
			
			// The dialog is removed before the callback runs, so the callback sees it already
			// hidden and may show it or another dialog again.
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
				if(whenCloseClick != null){
					whenCloseClick.call();
				}
			}
		});
		updateLayout();
	}
	
	public PolicyDialog(String title, ICallBack whenCloseClick) {
		this(title);
		this.whenCloseClick = whenCloseClick;
	}
	
	public void show(Stage stage) {
		toFront();
		stage.addActor(this);
		root.clearActions();
	}
	
	public void hide() {
		remove();
	}
	
	/**
	 * Requires a dialog built with a title. The button is as wide as its text plus 20, but never
	 * narrower than preferButtonWidth: text 30 wide gives 50, raised to 60, and text 70 wide gives
	 * 90. Its height is 33.
	 */
	public void button(String name, String tag) {
		TextButton tb = new TextButton(name, AssetHelper.getInstance().dialogAss.confirmBtnTBS);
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
				hide();
			}
		});
		buttonTable.add(tb).width(gly.width + 20 > preferButtonWidth ? gly.width + 20 : preferButtonWidth).height(33);
		
		updateLayout();
	}
	
	/**
	 * Same as the two-argument form, but runs iCallBack after hiding; the callback is invoked
	 * without a null check, so it must be non-null.
	 */
	public void button(String name, String tag, ICallBack iCallBack) {
		TextButton tb = new TextButton(name, AssetHelper.getInstance().dialogAss.confirmBtnTBS);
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
				hide();
				iCallBack.call();
			}
		});
		buttonTable.add(tb).width(gly.width + 20 > preferButtonWidth ? gly.width + 20 : preferButtonWidth).height(33);
		
		updateLayout();
	}
	/**
	 * Rebuilds the button row from confirmBtnList with a left pad of 18 and a width of exactly
	 * text width plus 20, without the 60-unit minimum that button() applies.
	 */
	private void updateButtonList() {
		buttonTable.clearChildren();
		for(TextButton tb : confirmBtnList) {
			GlyphLayout gly = new GlyphLayout();
			gly.setText(tb.getStyle().font, tb.getText());
			tb.padLeft(18);
			tb.padTop(-15);
			tb.invalidate();
			buttonTable.add(tb).width(gly.width + 20).height(33);
		}
	}
	
	public void setContent(String info) {
		// Clearing the table also drops any added components; only the content label is added
		// back, at the same width as in the constructor.
		contentTable.clear();
		contentTable.add(contentLb).width(getWidth()*0.70f - 10);
		setText(info);
	}
	
	/**
	 * Adds the actor on a new row under the label inside the scroll content; the layout is not
	 * recomputed here, only by a following setText, setContent or button call.
	 */
	public void addComponent(Actor actor) {
		contentTable.row();
		contentTable.add(actor);
	}
	
	public void setText(String text) {
		contentLb.setText(text);
		updateLayout();
	}

	

	public void setListener(DialogListener dialogListener) {
		this.listener = dialogListener;
	}

	public enum ConfirmDialogType {
		INFO, WARNING
	}

	/**
	 * Packs the table to its preferred height, keeps that height for WARNING, and raises it to the
	 * minimum for INFO. Then it sizes the panel to 70% of the group width and centres it. The icon
	 * goes 7 units in from the left and straddles the top edge, with half of it above. The close
	 * button is centred on the top-right corner, and the panel background is stretched to match.
	 */
	private void updateLayout() {
		container.pack();
		float height = container.getHeight();
		
		if(type == ConfirmDialogType.INFO) {
			if(height < INFO_HEIGHT_PREFER) {
				height = INFO_HEIGHT_PREFER;
			}
			
		}else if(type == ConfirmDialogType.WARNING) {
			
		}
		dialogContainer.setSize(0.7f * getWidth(), height);
		dialogContainer.setPosition(getWidth() / 2 - dialogContainer.getWidth() / 2, getHeight() / 2 - dialogContainer.getHeight() / 2);
		icon.setPosition(dialogContainer.getX() + 7, dialogContainer.getY() + dialogContainer.getHeight() -icon.getHeight() /2 - 1);
		closeBtn.setPosition(dialogContainer.getX() + dialogContainer.getWidth() - closeBtn.getWidth() / 2, dialogContainer.getY() + dialogContainer.getHeight() - closeBtn.getHeight() / 2);
		rootBgImg.setSize(dialogContainer.getWidth(), dialogContainer.getHeight());
	}

	public interface DialogListener {
		public void btnPressedDialog(PolicyDialog dialog, String tag);

	}

}
