/*
 * Builds a modal confirmation box as a scene2d Group: a translucent black strip across the virtual
 * width with a centred 202-wide framed box, an icon on its top-left edge and a close button on its
 * top-right corner. A non-empty title gives the WARNING layout with title, message and a row of no
 * and yes image buttons, plus a checkbox row for one specific title. A null or empty title gives
 * the INFO layout with the message and a separator only. Callers set the message with setText or
 * setContent and attach actions with initYesButton and initNoButton, then show animates the root
 * in. The close button reports CANCEL_TAG to the listener, removes the dialog and runs
 * whenCloseClick.
 */
package card.tuquy.base.dialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SoundManager;
import card.tuquy.screen.login.ChangeColorClickListener;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class YesNoDialog extends Group {
	public interface DialogListener {
		void btnPressedDialog(YesNoDialog yesNoDialog, String tag);
	}

	public enum ConfirmDialogType {
		INFO, WARNING
	}
	public static final String CANCEL_TAG = "cancel";
	public static final String OTHER_TAG = "center";
	public static final String OK_TAG = "ok";
	private static final float INFO_HEIGHT_PREFER = 80;
	private DialogListener listener;
	/**
	 * Public so callers can set it directly; run after hide() when the close button is clicked,
	 * and null means no callback.
	 */
	public ICallBack whenCloseClick;
	private float preferButtonWidth = 60;
	/**
	 * Width of the message and separator in the INFO layout, equal to the 190 used in the WARNING
	 * layout.
	 */
	private float preferContentWidth = 190;
	private Image bgImg;
	private Group root;
	private Group dialogContainer;
	private Table container;
	private Image rootBgImg;
	private Table contentTable;
	private Label contentLb;
	private ConfirmDialogType type;
	private Image icon;
	private ImageButton closeBtn;
	private Array<TextButton> confirmBtnList;
	private Label titleLb;
	/**
	 * Created only for the one title checked in the constructor and null otherwise.
	 */
	public CheckBox checkbox1;
	private Table buttonTable;
	/**
	 * Set only in the WARNING layout; the checkbox listener greys and disables it.
	 */
	private Image btnYes;
	private Image btnNo;

	public YesNoDialog(String title) {
		/** Default Size: (ResolutionHelper.getVirtualWidth(), 240) */
		setTransform(true);
		// Create component
		bgImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
		bgImg.setSize(ResolutionHelper.getVirtualWidth(), 240);
		setSize(bgImg.getWidth(), bgImg.getHeight());
		addActor(bgImg);
		bgImg.setColor(0, 0, 0, .7f);

		root = new Group();
		addActor(root);
		root.setSize(ResolutionHelper.getVirtualWidth(), 240);

		dialogContainer = new Group();
		root.addActor(dialogContainer);

		rootBgImg = new Image(AssetHelper.getInstance().dialogAss.confirmDialogBgNP);
		dialogContainer.addActor(rootBgImg);
		container = new Table();
		dialogContainer.addActor(container);
		container.pad(6);

		contentTable = new Table();

		contentLb = new Label("", AssetHelper.getInstance().commonAss.mediumLS);
			contentLb.setWrap(true);
			contentLb.setAlignment(Align.center);
			// 190 plus the container's padding of 6 on each side gives the box width of 202 used
			// in updateLayout.
			contentTable.add(contentLb).width(190);

		// Build look
		if (title != null && title.length() != 0) {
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

			container.add(titleContainer).width(190);
			container.row();
			container.add(contentTable).width(190);
			// Only this exact title adds the checkbox row. The comparison is case-sensitive and
			// uses the title as passed, not the upper-cased label text.
			if(title.equals("Thông báo")){
				container.row();
				checkbox1 = new CheckBox("Từ chối mọi lời mời", AssetHelper.getInstance().commonAss.checkCbStyle);
				checkbox1.getLabelCell().spaceLeft(5);
				checkbox1.getImageCell().width(16).height(16);
				container.add(checkbox1).height(8).align(Align.left).padLeft(12);
				checkbox1.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// Passes the checked state to the sound manager, then disables and greys
						// the yes button while checked and restores it when cleared. btnYes is
						// assigned later in this constructor, but this code runs only on a click,
						// after construction.
						SoundManager.getInstance().setTempVibrateEnable(checkbox1.isChecked());
						if(checkbox1.isChecked()){
							btnYes.setTouchable(Touchable.disabled);
							btnYes.setColor(Color.GRAY);
						} else {
							btnYes.setTouchable(Touchable.enabled);
							btnYes.setColor(Color.WHITE);
						}
					}
				});
			}
			container.row();
			buttonTable = new Table();
			container.add(buttonTable).align(Align.center).fill();

			icon = new Image(AssetHelper.getInstance().commonAss.iconInviteRg);
			root.addActor(icon);
			// The icon is shown at half the size it was created with.
			icon.setSize(icon.getWidth() / 2, icon.getHeight() / 2);

			btnYes = AssetHelper.getInstance().userHomeAss.getImage("btn_yes");
			btnNo = AssetHelper.getInstance().userHomeAss.getImage("btn_no");
			// Both image buttons are laid out at half their natural size, with the no button first
			// and 15 units between them.
			buttonTable.add(btnNo).size(btnNo.getWidth() / 2, btnNo.getHeight() / 2).align(Align.center).padRight(15);
			buttonTable.add(btnYes).size(btnYes.getWidth() / 2, btnYes.getHeight() / 2).align(Align.center);

			buttonTable.padBottom(5);
		} else {
			type = ConfirmDialogType.INFO;
			// Icon
			container.center();
			container.add(contentTable).padTop(10).width(preferContentWidth).padBottom(15);
			icon = new Image(AssetHelper.getInstance().dialogAss.infoIconTR);
			root.addActor(icon);
			icon.setSize(90, 35);
			Image line = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
			container.row();
			container.add(line).width(preferContentWidth).height(2).padBottom(10);

			dialogContainer.setPosition(this.getWidth() / 2 - dialogContainer.getWidth() / 2,
					getHeight() / 2 - dialogContainer.getHeight() / 2);
			icon.setPosition(dialogContainer.getX() + 5,
					(dialogContainer.getY() + dialogContainer.getHeight()) - icon.getHeight() / 2);
		}

		// Close btn
		closeBtn = new ImageButton(AssetHelper.getInstance().dialogAss.cancelBtnIBS);
		root.addActor(closeBtn);
		closeBtn.setSize(22, 22);
		closeBtn.setUserObject(CANCEL_TAG);
		// Reports CANCEL_TAG to the listener before hide(), then runs whenCloseClick. Unlike the
		// yes and no handlers, this path removes the dialog itself.
		new ChangeColorClickListener(closeBtn) {
			@Override
			public void click() {
				super.click();
				if (listener != null)
					listener.btnPressedDialog(YesNoDialog.this, (String) CANCEL_TAG);
				hide();
				if (whenCloseClick != null) {
					whenCloseClick.call();
				}
			}
		};
		// Update
		updateLayout();
	}

	public void show(final Stage stage) {
		toFront();
		stage.addActor(this);
		root.clearActions();
		// An origin at root's centre makes the scale-in grow from the middle.
		root.setOrigin(root.getWidth() / 2, root.getHeight() / 2);

		/*********** Animation ******************/
		ColorAction colorAction = Actions.color(new Color(0, 0, 0, 1), 0.2f);
		root.setColor(0, 0, 0, 0.5f);
		ScaleToAction scaleToAction = Actions.scaleTo(1f, 1f, .15f, Interpolation.linear);
		root.setScale(.4f);

		// Root's colour moves from black at alpha 0.5 to opaque black over 0.2 s, while its scale
		// moves from 0.4 to 1 over 0.15 s, both at once. The clearActions call above stops an
		// earlier animation, so a repeated show restarts from these values.
		ParallelAction parallelAction = Actions.parallel(colorAction, scaleToAction);
		root.addAction(parallelAction);
	}

	public void hide() {
		remove();

	}

	public void haveCheckBox() {
	}

	/**
	 * Runs iCallBack on each click of the yes image. This method does not call hide(), so closing
	 * is left to the callback. It needs the WARNING layout, where btnYes exists.
	 */
	public void initYesButton(String titleButton, final ICallBack iCallBack) {
		new ChangeColorClickListener(btnYes) {
			@Override
			public void click() {
				super.click();
				iCallBack.call();
			}
		};
	}

	/**
	 * Runs iCallBack on each click of the no image. It does not hide the dialog and needs the
	 * WARNING layout, where btnNo exists.
	 */
	public void initNoButton(String titleButton, final ICallBack iCallBack) {
		new ChangeColorClickListener(btnNo) {
			@Override
			public void click() {
				super.click();
				iCallBack.call();
			}
		};
	}

	/**
	 * Rebuilds the button row from confirmBtnList, measuring each label wrapped to the row width
	 * minus 10 and sizing its cell to that width plus 20.
	 */
	private void updateButtonList() {
		buttonTable.clearChildren();
		for (TextButton tb : confirmBtnList) {
			GlyphLayout gly = new GlyphLayout();
			gly.setText(tb.getStyle().font, tb.getText(), tb.getColor(), buttonTable.getWidth() - 10, Align.center, true);
			tb.padLeft(18);
			tb.padTop(-15);
			tb.invalidate();
			buttonTable.add(tb).width(gly.width + 20).height(33);
		}
	}

	/**
	 * Any actor added through addComponent is dropped too.
	 */
	public void setContent(String info) {
		// This clears the table, so contentLb is added back before the text is set.
		contentTable.clear();
		contentTable.add(contentLb).width(190);
		setText(info);
	}

	/**
	 * Does not call updateLayout, so the box grows only on the next setText or setContent.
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

	/**
	 * Packs the table and raises an INFO height below 80 to 80, so a packed 50 becomes 80. The box
	 * keeps a fixed width of 202 and is centred in the group. The icon goes 5 right of the box's
	 * left edge with its middle 2 above the top edge, the close button is centred on the top-right
	 * corner, and the background stretches over the box.
	 */
	private void updateLayout() {
		container.pack();
		float height = container.getHeight();
		if (type == ConfirmDialogType.INFO) {
			if (height < INFO_HEIGHT_PREFER) // 80
				height = INFO_HEIGHT_PREFER;
		} else {

		}

		dialogContainer.setSize(202, height);
		dialogContainer.setPosition(this.getWidth() / 2 - dialogContainer.getWidth() / 2,
				getHeight() / 2 - dialogContainer.getHeight() / 2);
		icon.setPosition(dialogContainer.getX() + 5,
				(dialogContainer.getY() + dialogContainer.getHeight()) - icon.getHeight() / 2 + 2);
		closeBtn.setPosition(dialogContainer.getX() + dialogContainer.getWidth() - closeBtn.getWidth() / 2,
				dialogContainer.getY() + dialogContainer.getHeight() - closeBtn.getHeight() / 2);
		rootBgImg.setSize(dialogContainer.getWidth(), dialogContainer.getHeight());
	}
}
