/*
 * Lays out the table-list screen's top bar: a zone logo in the middle, three buttons on each side
 * and a background strip behind the centre. Each button's click listener hands off to
 * TableListController, except for the leaderboard button, which also opens a LeaderBoardDialog
 * that this class creates on the first click and reuses after that. The constructor builds every
 * actor and then calls updateLayout once, which works out all the positions from the group width.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPImageBtn;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.leaderboard.LeaderBoardDialog;
import card.tuquy.screen.tablelist.TableListController;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class TopFunctionHolder extends Group{
	
	private TableListController controller;
	
	private Image bgImg;
	
	private TPImageBtn backBtn;
	private TPImageBtn leaderBoardBtn;
	private TPImageBtn friendListBtn;
	private TPImageBtn chargingBtn;
	private TPImageBtn ruleBtn;
	private TPImageBtn refreshBtn;
	
	
	private Image titleImg;
	
	public LeaderBoardDialog leaderBoardDialog;
	
	public TopFunctionHolder(TableListController controller){
		this.controller = controller;
		
		// With transform off, this group ignores its own rotation and scale; libGDX can then draw
		// its children without flushing the batch.
		this.setTransform(false);
		this.setSize(ResolutionHelper.getVirtualWidth(), 35);
		
		bgImg = new Image(AssetHelper.getInstance().tableListAss.topFunctionBgNP);
		addActor(bgImg);
		
		backBtn = new TPImageBtn(AssetHelper.getInstance().tableListAss.backTR);
		backBtn.setSize(27, 27);
		addActor(backBtn);
		
		backBtn.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first touch pointer may begin a click, so a second finger on the button
				// is ignored; the charging, rule and refresh buttons do not apply this filter.
				if(pointer != 0){
					return false;
				}
				return super.touchDown(event, x, y, pointer, button);
				
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				TopFunctionHolder.this.controller.backBtnPressed();
			}
		});
		
		leaderBoardBtn = new TPImageBtn(AssetHelper.getInstance().tableListAss.leaderBoardTR);
		leaderBoardBtn.setSize(27, 27);
		addActor(leaderBoardBtn);
		
		leaderBoardBtn.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(pointer != 0){
					return false;
				}
				return super.touchDown(event, x, y, pointer, button);
				
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				TopFunctionHolder.this.controller.leaderBoardBtnPressed();
				// The dialog is created on the first click and then reused, so it keeps its state
				// between opens.
				if(leaderBoardDialog == null){
					leaderBoardDialog = new LeaderBoardDialog(AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
				}
				leaderBoardDialog.show(getStage(), BaseTabDialog.TabDialogTransition.FAST);
			}
		});
		
		friendListBtn = new TPImageBtn(AssetHelper.getInstance().tableListAss.friendListTR);
		friendListBtn.setSize(27, 27);
		addActor(friendListBtn);
		
		friendListBtn.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(pointer != 0){
					return false;
				}
				return super.touchDown(event, x, y, pointer, button);
				
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				TopFunctionHolder.this.controller.friendListBtnPressed();
			}
		});
		
		chargingBtn = new TPImageBtn(AssetHelper.getInstance().tableListAss.chargingTR);
		chargingBtn.setSize(27, 27);
		addActor(chargingBtn);
		
		chargingBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				TopFunctionHolder.this.controller.getChargingSMSList();
			}
		});
		
		ruleBtn = new TPImageBtn(AssetHelper.getInstance().tableListAss.ruleTR);
		ruleBtn.setSize(27, 27);
		addActor(ruleBtn);
		
		ruleBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				TopFunctionHolder.this.controller.ruleBtnPressed();
			}
		});
		
		refreshBtn = new TPImageBtn(AssetHelper.getInstance().tableListAss.refreshTR);
		refreshBtn.setSize(27, 27);
		addActor(refreshBtn);
		
		refreshBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				TopFunctionHolder.this.controller.refreshBtnPressed();
			}
		});
		
		titleImg = new Image(AssetHelper.getInstance().getZone(Tracker.getInstance().zone.id).logoTR);
		titleImg.setSize(95, 42);
		addActor(titleImg);
		// The logo is centred horizontally; it is 42 high in a 35-high bar, so y = 35 - 42 - 2 =
		// -9 and it overhangs the bottom edge.
		titleImg.setPosition(ResolutionHelper.getVirtualWidth()/2f - titleImg.getWidth()/2, getHeight() - titleImg.getHeight() - 2);
		
		updateLayout();
	}
	
	/**
	 * Splits the leftover width into 26 equal units after six 27-wide buttons, 6 pixels and the
	 * 95-wide logo. With a virtual width of 800, spaceBtn = (800 - 162 - 6 - 95) / 26 ≈ 20.65 and
	 * spaceTitle ≈ 165.2. The buttons land at x ≈ 20.7, 89.0, 161.3, 611.7, 684.0 and 752.3, all
	 * at y = 17.5 - 13.5 + 1 = 5.
	 */
	private void updateLayout(){
		float padBg = 4;
		float spaceBtn = (getWidth() - 6*backBtn.getWidth() - 6 - titleImg.getWidth())/26;
		float spaceTitle = 8*spaceBtn;
		
		float y = getHeight()/2 - backBtn.getHeight()/2 + 1;
		float wbtn = backBtn.getWidth();
		backBtn.setPosition(spaceBtn, y);
		leaderBoardBtn.setPosition(3*spaceBtn + wbtn, y);
		friendListBtn.setPosition(5*spaceBtn + 2*wbtn + padBg, y);
		// Sets the charging button one button width plus two title gaps plus the logo width, less
		// 2, past the friend button, mirroring the friend button around the logo.
		chargingBtn.setPosition(friendListBtn.getX() + wbtn + 2*spaceTitle + titleImg.getWidth() - 2, y);
		ruleBtn.setPosition(chargingBtn.getX() + wbtn + padBg + 2*spaceBtn, y);
		refreshBtn.setPosition(ResolutionHelper.getVirtualWidth() - wbtn - spaceBtn, y);
		
		// With the numbers above, the background is about 487.5 wide and starts near x 156.3, so
		// it frames the friend button, the logo and the charging button.
		bgImg.setSize(2*spaceTitle + 2*padBg + titleImg.getWidth() + 2*wbtn, 34);
		bgImg.setPosition(ResolutionHelper.getVirtualWidth()/2f - bgImg.getWidth()/2, 1.5f);
	}
	
	/**
	 * Replaces only the logo drawable; the layout keeps the 95 by 42 size.
	 */
	public void setTitle(Drawable drawable){
		titleImg.setDrawable(drawable);
	}
}
