/*
 * Shows a bet amount as a small badge made of a background image, a short-form money label and one
 * of nine chip images. show counts the label up from the last shown value to the new one in eleven
 * timed steps. setting formats each step and makes the group visible.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class tiencuocBM extends Group {
	/**
	 * Nine chip images stacked at one spot; the four-argument setPosition shows just one of them.
	 */
	private Image[] chipImages = new Image[9];
	/**
	 * Last value passed to show, used as the start of the next count-up.
	 */
	public long memory = 0;
	private Image tiencuoc; 
	private Label sotien;
	
	public tiencuocBM() {
		setTransform(true);
		// add TienCuoc
		tiencuoc = new Image(AssetHelper.getInstance().cardAss.tiencuocNP);
		this.addActor(tiencuoc);
		tiencuoc.setSize(41, 11);
		this.setSize(39, 11);
		
		sotien = new Label("0",AssetHelper.getInstance().commonAss.smallLS);
		this.addActor(sotien);
		sotien.setAlignment(Align.center);
		
		
		chipImages[0] = new Image(AssetHelper.getInstance().cardAss.fymh1TR);
		chipImages[1] = new Image(AssetHelper.getInstance().cardAss.fymh2TR);
		chipImages[2] = new Image(AssetHelper.getInstance().cardAss.fymh3TR);
		chipImages[3] = new Image(AssetHelper.getInstance().cardAss.fymh4TR);
		chipImages[4] = new Image(AssetHelper.getInstance().cardAss.fymh5TR);
		chipImages[5] = new Image(AssetHelper.getInstance().cardAss.fymh6TR);
		chipImages[6] = new Image(AssetHelper.getInstance().cardAss.fymh7TR);
		chipImages[7] = new Image(AssetHelper.getInstance().cardAss.fymh8TR);
		chipImages[8] = new Image(AssetHelper.getInstance().cardAss.fymh9TR);
		
		for(int i = 0; i<9 ; i++ ){
			chipImages[i].setSize(8, 8);
			chipImages[i].setPosition(7, this.getY(Align.center)-0.5F,Align.center);
			addActor(chipImages[i]);
		}
		
		this.setVisible(false);
	}

	public void actionTien( final long xien, int i){
		// The fadeIn of length i*0.05s acts as a delay: each call adds its own sequence, so step i
		// writes its value about i*0.05s after show.
		sotien.addAction(Actions.sequence(
				Actions.fadeIn(i*0.05f),
				Actions.run( new Runnable() {
					@Override
					public void run() {setting(xien);}
				})));
	}
	public void show(final long xien) {
		// Negative amounts are ignored and leave memory unchanged.
		if(xien < 0) return;
		// Steps from memory toward xien by a tenth at a time. With memory 0 and xien 1000 the
		// label shows 0, 100, ... 900, and the final call then shows exactly 1000, which covers
		// any remainder lost to the integer division.
		for(int i =0; i<10;i++)
			actionTien((xien-memory)/10*i+memory,i);
		actionTien(xien,10);
		memory = xien;
	}
	public void setting(long xien){
		this.setVisible(true);
		// Values are truncated to one decimal place: 2350000 gives 23, shown as 2.3M; 1500 gives
		// 15, shown as 1.5K. 1000 itself is not above 1000, so it is shown in full.
		if (xien >= 1000000L) {
			int tmp = (int) (xien / 100000L);
			int tmp1 = tmp % 10;
			tmp = tmp / 10;
			sotien.setText(tmp+"."+tmp1+"M");
		} else if (xien > 1000L) {
			int tmp = (int) (xien / 100L);
			int tmp1 = tmp % 10;
			tmp = tmp / 10;
			sotien.setText(tmp+"."+tmp1+"K");
		}else{
			sotien.setText(""+xien);
			// Only the plain-number case shifts the background.
			tiencuoc.setPosition(2,0);
		}
		// The label is centred in the group, then shifted 5 units to the right.
		sotien.setX(this.getWidth()/2- sotien.getWidth()/2+5);
		sotien.setY(this.getHeight()/2-sotien.getHeight()/2-0.5f);
		tiencuoc.setY(-1f);
	}
	
	public void setPosition (final float x, final float y, int align, int i){
		this.setPosition(x, y,align);
		// i must be 0..8; any other index throws after all chips have already been hidden.
		for(int j =0;j<9;j++)
			chipImages[j].setVisible(false);
		chipImages[i].setVisible(true);
	}
	@Override
	public void setPosition (float x, float y, int align){
		// Every placement, including the chip-selecting overload, shifts the group 2 units to the
		// left.
		super.setPosition(x-2, y,align);

	}
	
}
