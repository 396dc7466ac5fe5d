/*
 * Shows a titled, scrollable list of per-zone win and loss counts, one row for each game
 * statistic. The rows come from the shared GetPlayerInfoResponse.instance when the scroll table
 * builds its content, so that response must already hold its data when this table is constructed.
 * Each row is a RowTable that holds a zone logo and three small tables, each with a name above a
 * number, built by getSumStyleTB.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.response.common.GetPlayerInfoResponse;
import card.tuquy.screen.charging.RowTable;
import card.tuquy.screen.playerinfo.GameStatistic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class WinLoseTable extends Table {
	/**
	 * Column width fractions for each RowTable; they add up to 1.0, so the logo column takes 40%
	 * and each count column takes 20%.
	 */
	final float cols[] = {0.4f,0.2f,0.2f,0.2f };
	public WinLoseTable(float width, float height){
		setSize(width, height);
		
		Image title = new Image(AssetHelper.getInstance().userHomeAss.ico_tilethangthua);
		
		// The scroll area is 20 shorter than the whole table, leaving room for the title image
		// above it.
		ScrollTable scrollTB = new ScrollTable(false, true, getWidth(), getHeight() - 20){

			@Override
			public void initContentTB() {
				contentTB = new Table();
				contentTB.top();
				contentTB.setSize(getWidth(), getHeight());
				// A null stat list leaves the scroll content empty rather than failing.
				if(GetPlayerInfoResponse.instance.gameStatList != null){
					for(GameStatistic item : GetPlayerInfoResponse.instance.gameStatList){
						addRowToContentTB(item);
					}
				}
			}
			
			private void addRowToContentTB(GameStatistic stat){
				Zone zone = AssetHelper.getInstance().getZone(stat.zoneId);
				
				// Inside this anonymous class getHeight is the scroll table's height, so each row
				// is one fifth of that height less 10; for a 300-high table that gives (280 - 10)
				// / 5 = 54.
				RowTable row = new RowTable(WinLoseTable.this.cols, getWidth(), (getHeight() - 10)/5f);
				
				if(zone != null){
					Image image = new Image(zone.logoTR);
					Table temp = new Table();
					temp.add(image).size(66.57143f, 18.285715f);
					System.out.println(image.getWidth()/3.5f + "  " + image.getHeight()/3.5f);
					row.addCellToRow(temp);
				}else{
					// An empty Image stands in for an unknown zone, so each row still gets four
					// cells and the counts stay in their columns.
					row.addCellToRow(new Image());
				}
				row.addCellToRow(WinLoseTable.this.getSumStyleTB("Tổng", stat.winTotal + stat.loseTotal, Color.CYAN));//tổng
				row.addCellToRow(WinLoseTable.this.getSumStyleTB("Thắng", stat.winTotal, Color.YELLOW));//thắng
				row.addCellToRow(WinLoseTable.this.getSumStyleTB("Thua", stat.loseTotal, Color.GREEN));//thua
		
				contentTB.add(row).size(row.getWidth()+ 0, row.getHeight())
				.padLeft(7);
				contentTB.row();
	
			}
		};
		
		scrollTB.setBackground(new NinePatchDrawable(
				AssetHelper.getInstance().userHomeAss.box));
		
		// The title is drawn at half its texture size.
		add(title).size(title.getWidth()/2f, title.getHeight()/2f).padBottom(5);
		row();
		add(scrollTB).size(scrollTB.getWidth(), scrollTB.getHeight()).padBottom(20);
	}
	
	/**
	 * Builds a centred two-line cell with the caption on top and the value below it in the given
	 * colour; each label is sized to its own preferred size.
	 */
	public Table getSumStyleTB(String name, int value, Color color){
		Table table = new Table();
		table.center();
		
		Label nameLB = new Label(name, AssetHelper.getInstance().commonAss.smallLS);
		
		Label valueLB = new Label(value+"", AssetHelper.getInstance().commonAss.smallLS);
		valueLB.setColor(color);
		
		table.add(nameLB).size(nameLB.getWidth(), nameLB.getHeight());
		table.row();
		table.add(valueLB).size(valueLB.getWidth(), valueLB.getHeight());
		return table;
	}
}
