/*
 * Builds a modal dialog as a scene2d Group: a translucent black strip 240 units high across the
 * virtual width, with a centered panel holding an optional title and separator, a wrapping content
 * label, a row of buttons, a corner icon and a close button. The constructor builds the actor
 * tree, and the constructor, button, setText and setContent all end in updateLayout, which packs
 * the table and places the panel, icon, close button and panel background from its packed height.
 * show adds the dialog to a stage and plays a scale-and-fade-in on root, and hide detaches it.
 * Button and close clicks report their key to the listener before the dialog hides.
 */
package card.tuquy.base.dialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.screen.login.ChangeColorClickListener;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class ConfirmDialog extends Group {
	
	public Group root;
	public Group dialogContainer;
	private Image bgImg;
	private Image rootBgImg;
	/**
	 * Every constructor call appends the new dialog here, and hide does not take it out.
	 */
	public static Array<ConfirmDialog> instances = new Array<ConfirmDialog>(); 
	
	private Table container;
	private Table contentTable;
	private Label contentLb;
	private ImageButton closeBtn;
	private Array<TextButton> confirmBtnList;
	
	private Label titleLb;
	private Group buttonTable;
	private ConfirmDialogType type;
	private Image icon;
	private DialogListener listener;
	
	/**
	 * Runs after the close button has told the listener and hidden the dialog.
	 */
	public ICallBack whenCloseClick;
	private static final float INFO_HEIGHT_PREFER = 80;
	/**
	 * Used only by the untitled layout, for the content cell and the separator line.
	 */
	private float preferContentWidth = 190;
	
	public enum ConfirmDialogType {
		INFO, WARNING, NOTSUPPORT
	}
	/** to know you may not hide dialog while button pressed*/
	public int dontExit = 0;
	
	public interface DialogListener {
		void btnPressedDialog(ConfirmDialog confirmDialog, String key);
	}
	
	/**
	 * Keys passed to DialogListener; the close button always reports CANCEL_TAG.
	 */
	public final static String OK_TAG = "ok";
	public final static String CANCEL_TAG = "cancel";
	public final static String OTHER_TAG = "center";
	
	public ConfirmDialog(String title) {
		this(title, ConfirmDialogType.INFO);
		instances.add(this);
	}
	/**
	 * A non-empty title selects the titled layout, which is the only one that creates
	 * confirmBtnList and buttonTable, so button needs a titled dialog.
	 */
	public ConfirmDialog(String title, ConfirmDialogType type) {
		setTransform(false);
		this.type = type;
		instances.add(this);
		bgImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
		// The outer group takes the strip's size, so updateLayout centers the panel within this
		// 240-high band.
		bgImg.setSize(ResolutionHelper.getVirtualWidth(), 240);
		setSize(bgImg.getWidth(), bgImg.getHeight());
		addActor(bgImg);
		bgImg.setColor(0, 0, 0, 0.7f);
		
		root = new Group();
		// Transform is on for root only, so the scale animation in show affects the panel while
		// the outer group stays untransformed.
		root.setTransform(true);
		addActor(root);
		root.setSize(ResolutionHelper.getVirtualWidth(), 240);
		
		dialogContainer = new Group();
		root.addActor(dialogContainer);
		
		rootBgImg = new Image(AssetHelper.getInstance().dialogAss.confirmDialogBgNP);
		dialogContainer.addActor(rootBgImg);
		
		container = new Table();
		dialogContainer.addActor(container);
		container.pad(6);
		container.setWidth(190);
		
		contentTable = new Table();
		
		contentLb = new Label("", AssetHelper.getInstance().commonAss.mediumLS);
		contentLb.setWrap(true);
		contentLb.setAlignment(Align.center);
		
		// Fixed 190 by 50 cell; longer text wraps inside this width instead of widening the panel.
		contentTable.add(contentLb).width(190).height(50);
		
		if (title != null && title.length() != 0) {
			container.top();
			container.defaults().spaceBottom(10);
			confirmBtnList = new Array<TextButton>();
			
			Table titleContainer = new Table();
			titleLb = new Label(title.toUpperCase(), AssetHelper.getInstance().commonAss.mediumLS);
			titleContainer.add(titleLb);
			titleContainer.row();
			Image line = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
			titleContainer.add(line).expandX().height(2);
			
			container.add(titleContainer).width(190); container.row();
			/** content */
			container.add(contentTable).width(190); container.row();
			/** button */
			buttonTable = new Group();
			container.add(buttonTable).width(190).height(30);
			
			// Icon texture depends on type: WARNING and NOTSUPPORT share the info icon, INFO uses
			// the confirm icon.
			if (type == ConfirmDialogType.NOTSUPPORT || type == ConfirmDialogType.WARNING) icon = new Image(AssetHelper.getInstance().dialogAss.infoIconTR);
			if (type == ConfirmDialogType.INFO) icon = new Image(AssetHelper.getInstance().dialogAss.confirmIconTR);
			root.addActor(icon);
			icon.setSize(103, 36);
		} else {
			ConfirmDialogType infoType = ConfirmDialogType.INFO;
			container.center();
			container.add(contentTable).padTop(10).width(preferContentWidth).padBottom(15);
			
			icon = new Image(AssetHelper.getInstance().dialogAss.infoIconTR);
			root.addActor(icon);
			icon.setSize(90, 35);
			Image line = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
			container.row();
			container.add(line).width(preferContentWidth).height(2).padBottom(10);
			
			// The panel still has zero size here; updateLayout at the end of the constructor
			// recomputes this position and the icon's from the packed table.
			dialogContainer.setPosition(this.getWidth()/2 - dialogContainer.getWidth()/2, 
					this.getHeight()/2-dialogContainer.getHeight()/2);
			
			icon.setPosition(dialogContainer.getX() + 5, dialogContainer.getY() + dialogContainer.getHeight() - icon.getHeight()/2);
		}
		
		closeBtn = new ImageButton(AssetHelper.getInstance().dialogAss.cancelBtnIBS);
		root.addActor(closeBtn);
		closeBtn.setSize(22, 22);
		closeBtn.setUserObject(CANCEL_TAG);
		
		// Order on close: listener with CANCEL_TAG, then hide, then whenCloseClick.
		new ChangeColorClickListener(closeBtn) {
			@Override
			public void click() {
				super.click();
				if (listener != null) {
					listener.btnPressedDialog(ConfirmDialog.this, CANCEL_TAG);
				}
				ConfirmDialog.this.hide();
				if (whenCloseClick != null) {
					whenCloseClick.call();
				}
			}
		};
		updateLayout();
	}
	
	public void show(Stage stage) {
		this.toFront();
		stage.addActor(this);
		// Dropping unfinished actions keeps a second show from fighting an animation left over
		// from an earlier one.
		root.clearActions();
		// Centering the origin makes the scale grow out of the middle of the band rather than its
		// corner.
		root.setOrigin(root.getWidth()/2, root.getHeight()/2);
		// root fades from half-alpha black to opaque black over 0.2s while scaling from 0.4 to 1
		// over 0.15s, both running in parallel.
		ColorAction colorAction = Actions.color(new Color(0, 0, 0, 1), 0.2f);
		root.setColor(0f, 0f, 0f, 0.5f);
		ScaleToAction scaleToAction = Actions.scaleTo(1, 1, 0.15f, Interpolation.linear);
		root.setScale(0.4f);
		root.addAction(Actions.parallel(colorAction, scaleToAction));
	}
	
	public void setImage(Actor img) {
		this.dialogContainer.addActor(img);
	}
	
	/**
	 * Removal is immediate with no closing animation; the same dialog can be shown again later.
	 */
	public void hide() {
		remove();
	}
	
	public void button(String name, final String key) {
		button(name, key, null);
	}
	
	public void button (String name, final String key, final ICallBack iCallBack) {
		final TextButton tb = new TextButton(name, AssetHelper.getInstance().dialogAss.confirmBtnTBS);
		tb.setUserObject(key);
		tb.setSize(57, 30);
		confirmBtnList.add(tb);
		new ChangeColorClickListener(tb) {
			@Override
			public void click() {
				super.click();
				try {
					if (listener != null) {
						listener.btnPressedDialog(ConfirmDialog.this, (String)tb.getUserObject());
					}
					
					// A non-zero dontExit keeps the dialog open; the callback runs either way, and
					// any exception from listener or callback is printed and swallowed.
					if (dontExit == 0) ConfirmDialog.this.hide();
					if (iCallBack != null) iCallBack.call();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		};
		
		float space = 3;
		// Centers the whole row in buttonTable, which packing sizes to 190 by 30. With two 57-wide
		// buttons: (190 - 114 - 3) / 2 = 36.5, so they sit at x 36.5 and 96.5, at y 0.
		float x = (buttonTable.getWidth() - tb.getWidth() * confirmBtnList.size - (confirmBtnList.size - 1) * space) / 2;
		for (TextButton btn : confirmBtnList) {
			btn.setPosition(x, buttonTable.getHeight() / 2 - btn.getHeight() / 2);
			x += (space + btn.getWidth());
			// Every call repositions and re-adds all buttons; re-adding a child of this same group
			// leaves it there once.
			buttonTable.addActor(btn);
		}
		updateLayout();
		
	}
	
	public void setContent(String info) {
		// Clearing also drops any actors added with addComponent; only the label is put back.
		contentTable.clear();
		contentTable.add(contentLb).width(190).height(50);
		setText(info);
	}
	
	/**
	 * No layout pass here, so sizes and positions lag until the next setText or button call.
	 */
	public void addComponent(Actor actor) {
		contentTable.row();
		contentTable.add(actor);
	}
	
	public void setText(String text) {
		contentLb.setText(text);
		updateLayout();
	}
	
	public void setListener(DialogListener listener) {
		this.listener = listener;
	}
	
	private void updateLayout() {
		
		container.invalidate();
		container.pack();
		
		float heightPrefer = container.getHeight();
		
		// Width 202 is the 190-wide cells plus 6 padding on each side; height follows the packed
		// content.
		dialogContainer.setSize(202, heightPrefer);
		dialogContainer.setPosition(this.getWidth()/2 - dialogContainer.getWidth()/2, 
				this.getHeight()/2-dialogContainer.getHeight()/2);
		// The icon sits 5 units in from the left edge, centered on the top edge, nudged up 2 for
		// INFO and down 1 for the other types.
		if (type == ConfirmDialogType.INFO) {
			icon.setPosition(dialogContainer.getX() + 5, dialogContainer.getY() + dialogContainer.getHeight() - icon.getHeight()/2 + 2);
		} else if (type == ConfirmDialogType.WARNING) {
			icon.setPosition(dialogContainer.getX() + 5, dialogContainer.getY() + dialogContainer.getHeight() - icon.getHeight()/2 - 1);
		} else if (type == ConfirmDialogType.NOTSUPPORT) {
			icon.setPosition(dialogContainer.getX() + 5, dialogContainer.getY() + dialogContainer.getHeight() - icon.getHeight()/2 - 1);
		}
		
		// Centers the close button on the panel's top-right corner.
		closeBtn.setPosition(dialogContainer.getX() + dialogContainer.getWidth() - closeBtn.getWidth()/2, 
				dialogContainer.getY() + dialogContainer.getHeight() - closeBtn.getHeight() / 2);
		
		rootBgImg.setSize(dialogContainer.getWidth(), dialogContainer.getHeight());
	}
	
	public void hideClose() {
		closeBtn.setVisible(false);
	}
}
