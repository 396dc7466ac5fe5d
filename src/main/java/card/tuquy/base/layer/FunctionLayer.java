/*
 * Builds a 240-unit-high bar across the virtual width with image buttons hanging from its top
 * edge: back and capture laid out left to right from the left margin, and setting, chat and
 * charging laid out right to left from the right margin. Back, setting, chat and charging clicks
 * are handed to the optional listener. Capture works without the listener: it shows a timestamp
 * label, waits 0.2 s, saves a screenshot on the render thread, then hides the label, re-enables
 * the button and shows a toast with the save location.
 */
package card.tuquy.base.layer;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPImageBtn;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.element.ToastView;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.util.ScreenshotFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.sql.Timestamp;
import java.util.Date;

public class FunctionLayer extends Group {

	public interface FunctionListener {
		public void backBtnPressed(FunctionLayer layer) ;
		public void tableSettingBtnPressed(FunctionLayer layer);
		public void chargingBtnPressed(FunctionLayer layer);
		public void chatBtnPressed(FunctionLayer layer);
	}

	public static final int BUTTON_HEIGHT = 27;
	public static final int BUTTON_WIDTH = 27;

	private FunctionListener listener;
	private TPImageBtn backBtn, captureBtn, settingBtn, chatBtn, chargingBtn;

	private Label timestampLb;

	public FunctionLayer() {
		setTransform(false);
		setSize(ResolutionHelper.getVirtualWidth(), 240);

		// Y is the bar's top edge; each 27-high button is placed at Y minus its height, so its
		// bottom is at 238 - 27 = 211.
		final float MARGIN = 3, Y = 238;
		float x = MARGIN;

		backBtn = new TPImageBtn(AssetHelper.getInstance().getCurrentGameAsset().backTR);
		addActor(backBtn);
		backBtn.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
		backBtn.setPosition(x, Y - backBtn.getHeight());
		backBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float pointerX, float pointerY) {
				super.clicked(event, pointerX, pointerY);
				if(listener != null)
					listener.backBtnPressed(FunctionLayer.this);
			}
		});
		// Moves the cursor past the back button: 3 + 27 + 3 = 33, where the capture button starts.
		x += backBtn.getWidth() + MARGIN;

		captureBtn = new TPImageBtn(AssetHelper.getInstance().getCurrentGameAsset().captureScreenTR);
		addActor(captureBtn);
		captureBtn.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
		captureBtn.setPosition(x, Y - captureBtn.getHeight());
		captureBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float pointerX, float pointerY) {
				super.clicked(event, pointerX, pointerY);
				final Zone zone = Tracker.getInstance().zone;
				// With no current zone the click does nothing; the zone name is passed to
				// saveScreenshot.
				if(zone != null) {
					// The button stays untouchable until the completion handler re-enables it, so
					// a second capture cannot start while one is pending.
					captureBtn.setTouchable(Touchable.disabled);

					Date date= new Date();
					Timestamp time = new Timestamp(date.getTime());
					timestampLb.setText(time.toString());
					// pack resizes the label to the new text, so the width used for right-aligning
					// it below is current.
					timestampLb.pack();
					timestampLb.setPosition(ResolutionHelper.getVirtualWidth() - timestampLb.getWidth(),
							240 - timestampLb.getHeight());
					timestampLb.setVisible(true);
					// The label is already visible when the 0.2 s delay starts, so the render loop
					// can draw it before the screenshot is taken.
					TPTimer.schedule(new TPTimer.Task(){

						@Override
						public void run() {
							// postRunnable runs the save on the libGDX application thread at the
							// start of a following frame.
							Gdx.app.postRunnable(new Runnable(){
								@Override
								public void run() {
									ScreenshotFactory.saveScreenshot(zone.name, new ScreenshotFactory.ScreenshotHandler(){

										@Override
										public void onComplete(final String location) {
											// make toast text
											Gdx.app.postRunnable(new Runnable(){
												@Override
												public void run() {
													timestampLb.setVisible(false);
													captureBtn.setTouchable(Touchable.enabled);
													ToastView.text("Ảnh được lưu trong thư mục " + location)
															.duration(2f).show(getStage());
												}
											});
										}

									});
								}
							});
						}
					}, 0.2f);
				}
			}
		});

		settingBtn = new TPImageBtn(AssetHelper.getInstance().getCurrentGameAsset().settingTR);
		settingBtn.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
		// Resets the cursor to the right edge: virtual width minus 27 minus 3.
		x = ResolutionHelper.getVirtualWidth() - settingBtn.getWidth() - MARGIN;
		addActor(settingBtn);
		settingBtn.setPosition(x, Y - settingBtn.getHeight());
		settingBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float pointerX, float pointerY) {
				super.clicked(event, pointerX, pointerY);
				if(listener != null)
					listener.tableSettingBtnPressed(FunctionLayer.this);
			}
		});

		// Steps one slot left, so chat sits at width - 60 and charging at width - 90.
		x -= settingBtn.getWidth() + MARGIN;

		chatBtn = new TPImageBtn(AssetHelper.getInstance().getCurrentGameAsset().chatTR);
		chatBtn.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
		addActor(chatBtn);
		chatBtn.setPosition(x, Y - chatBtn.getHeight());
		chatBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float pointerX, float pointerY) {
				super.clicked(event, pointerX, pointerY);
				if(listener != null)
					listener.chatBtnPressed(FunctionLayer.this);
			}
		});

		x -= chatBtn.getWidth() + MARGIN;

		chargingBtn = new TPImageBtn(AssetHelper.getInstance().getCurrentGameAsset().chargingTR);
		chargingBtn.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
		addActor(chargingBtn);
		chargingBtn.setPosition(x, Y - chargingBtn.getHeight());
		chargingBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float pointerX, float pointerY) {
				super.clicked(event, pointerX, pointerY);
				if(listener != null)
					listener.chargingBtnPressed(FunctionLayer.this);
			}
		});

		// Copies the shared large style, so setting the black font and background below leaves the
		// shared style unchanged.
		Label.LabelStyle style = new Label.LabelStyle(AssetHelper.getInstance().commonAss.largeLS);
		style.fontColor = Color.BLACK;
		// The initial text is replaced on each capture before the label becomes visible.
		timestampLb = new Label("aa", style);
		TextureRegion tr = new TextureRegion(AssetHelper.getInstance().commonAss.onePixel);
		TextureRegionDrawable bgLb = new TextureRegionDrawable(tr);
		// The one-pixel region is stretched behind the text as a backdrop.
		timestampLb.getStyle().background = bgLb;
		// Added last, so it is drawn above every button.
		addActor(timestampLb);
		timestampLb.setVisible(false);
	}

	/**
	 * May be null; the four forwarded clicks are then ignored.
	 */
	public void setListener(FunctionListener listener) {
		this.listener = listener;
	}

	public TPImageBtn getBackBtn() {
		return backBtn;
	}

	public TPImageBtn getSettingBtn() {
		return settingBtn;
	}

	public TPImageBtn getChatBtn() { return chatBtn; }

	public TPImageBtn getChargingBtn() {
		return chargingBtn;
	}

	public TPImageBtn getcaptureBtn() {
		return captureBtn;
	}
}
