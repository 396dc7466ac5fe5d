/*
 * Shows the current table's number and stake in a small 54 by 30 panel whose three labels can be
 * moved into a shared text layer. update() reads the table from Tracker's current zone. It shows
 * the stake, or a different title without a value for a one-player table. reset() restores
 * placeholder text and makes every label visible.
 */
package card.tuquy.base.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.Tracker;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class CardStyleTableInfo extends ITableInfo {
	// =================================================================================================================================
	// BASE
	private Image	bgImg;
	private Label	tableLb;
	private Label	moneyTitleLb;
	private Label	moneyValueLb;
		
	public CardStyleTableInfo() {
		super();
		setTransform(false);
		// ==============================================================================================================================
		// BASE
		bgImg = new Image(AssetHelper.getInstance().commonAss.tableInfoBgTR);
		bgImg.setSize(54, 30);
		addActor(bgImg);
		
		setSize(bgImg.getWidth(), bgImg.getHeight());

		tableLb = new Label("Ban so 1", AssetHelper.getInstance().commonAss.smallLS);
		tableLb.setEllipsis(true);
		tableLb.setWidth(getWidth() - 4);
		tableLb.setX(3);
		tableLb.setY(getHeight() / 2 - 4 + tableLb.getHeight() / 2);
		
		moneyTitleLb = new Label("Cược:", AssetHelper.getInstance().commonAss.smallLS);
		moneyTitleLb.setX(3);
		moneyTitleLb.setY(getHeight() / 2 - 4 - moneyTitleLb.getHeight() / 2);
		
		moneyValueLb = new Label("...", AssetHelper.getInstance().commonAss.smallLS);
		moneyValueLb.setColor(Color.YELLOW);
		// Starts 2 after the title's width, which was measured from its initial text.
		moneyValueLb.setX(moneyTitleLb.getX() + moneyTitleLb.getWidth() + 2);
		moneyValueLb.setY(moneyTitleLb.getY());
		
		addActor(tableLb);
		addActor(moneyTitleLb);
		addActor(moneyValueLb);
	}
	
	// ===========================================================================================================================================
	// HELPER
	public void addLabelToTextLayer(Group textLayer) {
		// Converts to stage coordinates while this group's transform still applies, then reparents
		// the labels into the text layer.
		updateLabelPosition();
		textLayer.addActor(tableLb);
		textLayer.addActor(moneyTitleLb);
		textLayer.addActor(moneyValueLb);
	}
	
	public void updateLabelPosition() {
		Vector2 v = localToStageCoordinates(new Vector2(tableLb.getX(), tableLb.getY()));
		tableLb.setPosition(v.x, v.y);
		
		v = localToStageCoordinates(new Vector2(moneyTitleLb.getX(), moneyTitleLb.getY()));
		moneyTitleLb.setPosition(v.x, v.y);
		
		v = localToStageCoordinates(new Vector2(moneyValueLb.getX(), moneyValueLb.getY()));
		moneyValueLb.setPosition(v.x, v.y);
	}
	
	// ===========================================================================================================================================
	// API
	@Override
	public void update() {
		
		// Needs Tracker's zone and its currentTable to be set; they are read directly.
		tableLb.setText("Bàn số: " + Tracker.getInstance().zone.currentTable.index);
		// A one-player table hides the stake value and puts other text in the title.
		if (Tracker.getInstance().zone.currentTable.maxNumPlayer == 1) {
			moneyValueLb.setVisible(false);
			moneyTitleLb.setText("Luyện tập");
		} else {
			moneyTitleLb.setText("Cược:");
			moneyValueLb.setVisible(true);
			// minMoney is formatted with a budget of 20 and the value label's font.
			moneyValueLb.setText(Util.formMoney(Tracker.getInstance().zone.currentTable.minMoney, false, 20, moneyValueLb.getStyle().font));
		}
	}
	
	@Override
	public void reset() {
		tableLb.setText("Bàn số: ---");
		moneyTitleLb.setText("Cược:");
		moneyValueLb.setText("---");
		moneyValueLb.setVisible(true);
		moneyTitleLb.setVisible(true);
		tableLb.setVisible(true);
	}
}
