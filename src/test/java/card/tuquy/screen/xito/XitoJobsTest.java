package card.tuquy.screen.xito;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;

import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.base.ChipTableJobs;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

/**
 * Xì tố's jobs (ChipTableJobs): the player picks the card to show in "Lật Bài", raises with the
 * bar, then calls or checks ("Theo").
 */
public class XitoJobsTest extends ChipTableJobs {
	/**
	 * Every read goes through the current screen, so a screen change between steps gives a
	 * ClassCastException here.
	 */
	private static XitoScreen screen() {
		return (XitoScreen) game().getScreen();
	}

	public XitoJobsTest() {
		super(13, XitoController.class);
	}

	@Override
	protected boolean myTurn() {
		// The bet button's touchability is taken as the sign that it is this player's turn.
		return screen().upBM.getTouchable() == Touchable.enabled;
	}

	@Override
	protected void act(int n) throws Exception {
		XitoScreen s = screen();
		// The bar is used only for the turn's first action and only while it is visible. Every
		// other action clicks "Theo", so each turn ends with a call or check.
		if (n == 0 && onRender(() -> s.thanhto.isVisible())) {
			raiseWithTheBar(s.thanhto, s.thanhcuocBM, s.toBM);
		} else {
			click(s.theoBM);
		}
	}

	/** The card to show, once the dialog has grown its cards. */
	@Override
	protected void meanwhile() throws Exception {
		XitoScreen s = screen();
		// A width of 45 means the dialog's cards have finished growing, so the click lands on a
		// full-size card.
		if (onRender(() -> s.latbaiDialog.getStage() != null && s.latbaiDialog.isVisible()
				&& s.controller.dilogAoe == 1 && s.khoebai.get(1).getWidth() == 45)) {
			click(s.khoebai.get(1));
			// Waits up to 5 s for the dialog to close.
			await("the dialog to close", 5, () -> !s.latbaiDialog.isVisible());
		}
	}

	@Override
	protected Array<CardSprite> ownCardSprites() {
		return ((XitoPlayerExtra) Tracker.findSelf(game().holderList).getExtras()).cardSpriteList;
	}

	/** The player's five cards are all face up at the end. */
	@Override
	protected void checkResult() throws Exception {
		// The count is read on the render thread, like every other read of the scene.
		assertEquals(5, (int) onRender(() -> ownCards().size()));
	}
}
