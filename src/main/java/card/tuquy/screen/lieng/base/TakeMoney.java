/*
 * Builds a dialog for choosing how much money to bring to a table. It uses a slider made of a
 * bottom bar, a fill bar and a knob, plus labels for the lower bound, the upper bound and the
 * current pick. show uses the available balance to decide between three outcomes: open the slider,
 * open an all-in confirmation, or pass the whole balance straight to the listener. Touching or
 * dragging over the mangtienG hit area moves the knob and recomputes mangS from min, keoMin and
 * keoMax. Pressing dongYBM passes mangS to the listener and hides the dialog. setMinMoney and
 * setTotalMoney feed the bounds that show computes, so they belong before it.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.element.ForDialog;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class TakeMoney extends ForDialog {
	
	Image cancelImage;
	  
	TakenMoneyDialogListener listener;

	/**
	 * Amount currently picked; written by show and the slider listeners, and read when dongYBM is
	 * released.
	 */
	public long mangS = 0;
	/**
	 * Balance supplied through setTotalMoney; every calculation uses the larger of this and the
	 * tracked self money.
	 */
	private long myMoney = 0;
	int gameType;
	
	Group putMoneyG, mangtienG, TakeMoneyG;
	/**
	 * keoMin and keoMax are multipliers of min taken from the current zone: the slider spans
	 * keoMin*min to keoMax*min, capped by the balance.
	 */
	float keoMax, keoMin, zoMin;
	ConfirmDialog mangTienDialog;
	Image dongYBM, barDuoiBM, barTrenBM, dragKnob;
	Label mangtienL, mangtienDauL, mangtienCuoiL;
	private long min;
	
	
	public TakeMoney(long minMoney, int gameType) {
		this.gameType = gameType;
		putMoneyG = new Group();
		mangtienG = new Group();
		TakeMoneyG = new Group();
		
		keoMax = Tracker.getInstance().zone.maxTake;
		keoMin = Tracker.getInstance().zone.minTake;
		zoMin = Tracker.getInstance().zone.minximum;
		mangTienDialog = new ConfirmDialog("Chọn số tiền mang vào bàn");
		mangTienDialog.setText("\n\n\n");
		
		
		dongYBM = new Image(AssetHelper.getInstance().cardAss.btnDongYTR);
		dongYBM.setSize(63.5f, 27f);
		putMoneyG.addActor(dongYBM);
		dongYBM.setPosition(mangTienDialog.getX(Align.center), 90, Align.center);
		
		
		barDuoiBM = new Image(AssetHelper.getInstance().cardAss.barDuoiTR);
		barDuoiBM.setSize(166.5f, 6f);
		putMoneyG.addActor(barDuoiBM);
		barDuoiBM.setPosition(mangTienDialog.getX(Align.center)-85, 125);
		
		barTrenBM = new Image(AssetHelper.getInstance().cardAss.barTrenNP);
		barTrenBM.setSize(166.5f, 8f);
		putMoneyG.addActor(barTrenBM);
		barTrenBM.setPosition(barDuoiBM.getX(), barDuoiBM.getY(Align.center)-barTrenBM.getHeight()/2);
		
		dragKnob = new Image(AssetHelper.getInstance().cardAss.circleTR);
		dragKnob.setSize(17, 17);
		putMoneyG.addActor(dragKnob);
		// The knob starts at the right end of the bar; show moves it to the middle when it opens
		// the slider.
		dragKnob.setPosition(barDuoiBM.getX()-dragKnob.getWidth()/2 + barDuoiBM.getWidth(), barDuoiBM.getY(Align.center)-dragKnob.getHeight()/2);
		
		mangtienL = new Label("0", AssetHelper.getInstance().cardAss.winLabelStyle);
		mangtienL.setAlignment(Align.center);
		mangtienL.setFontScale(0.25f);
		putMoneyG.addActor(mangtienL);
		mangtienL.setPosition(dragKnob.getX(Align.center), 146, Align.center);
		
		mangtienDauL = new Label("0", AssetHelper.getInstance().cardAss.winLabelStyle);
		mangtienDauL.setAlignment(Align.center);
		mangtienDauL.setFontScale(0.25f);
		putMoneyG.addActor(mangtienDauL);
		mangtienDauL.setPosition(barDuoiBM.getX(), 121, Align.center);
		
		mangtienCuoiL = new Label("0", AssetHelper.getInstance().cardAss.winLabelStyle);
		mangtienCuoiL.setAlignment(Align.center);
		mangtienCuoiL.setFontScale(0.25f);
		putMoneyG.addActor(mangtienCuoiL);
		mangtienCuoiL.setPosition(barDuoiBM.getX()+barDuoiBM.getWidth(), 121, Align.center);
		
		mangTienDialog.addActor(putMoneyG);
		// The fill bar runs from the bar's left edge to the knob centre, so its width tracks the
		// knob.
		barTrenBM.setWidth(dragKnob.getX(Align.center) - barDuoiBM.getX());
		
		
		// Invisible 190x48 hit area laid over the bar; the slider listener reads touch x in its
		// local coordinates, so x=0 is the bar's left edge.
		mangtienG.setSize(190, 48);
		mangTienDialog.addActor(mangtienG);
		mangtienG.setPosition(barDuoiBM.getX(), barDuoiBM.getY(Align.center)-mangtienG.getHeight()/2);
		
		
		mangTienDialog.setVisible(false);
		dongYBM.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
            	dongYBM.setColor(Color.GRAY);
                return true;
            }
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
        		dongYBM.setColor(Color.WHITE);
				// Without a listener the press only restores the colour, and the dialog stays
				// open.
				if (listener != null) {
					listener.clickDongY(TakeMoney.this, mangS);
					mangTienDialog.setVisible(false);
				}
			}
		});
		
		this.min = minMoney;
		mangtienG.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
            	long totalmoney = 0 ;
            	if(Tracker.getInstance().self.money < myMoney ) totalmoney = myMoney;
            		else totalmoney = Tracker.getInstance().self.money;
            	
            	// Touches outside 0..190 return false, so the event is not claimed; beyond 168 the
            	// knob is clamped to the bar's end.
            	if(x<= 190 && x >= 0){
            		if(x<=168){
            			dragKnob.setPosition(mangTienDialog.getX(Align.center)-85+x -dragKnob.getWidth()/2, barDuoiBM.getY(Align.center)-dragKnob.getHeight()/2);	
            			barTrenBM.setWidth(x+5);
            			mangtienL.setPosition(dragKnob.getX(Align.center), 146, Align.center);
            		}else{
            			dragKnob.setPosition(mangTienDialog.getX(Align.center)-85+168 -dragKnob.getWidth()/2, barDuoiBM.getY(Align.center)-dragKnob.getHeight()/2);	
            			barTrenBM.setWidth(173);
            			mangtienL.setPosition(dragKnob.getX(Align.center), 146, Align.center);
            		}
            		mangS = 0;
            		// Example with min=100, keoMin=10, keoMax=50 and balance 10000: x=83 gives
            		// 0.5*40+10=30, times 100 is 3000, and x>=165 snaps to 5000. With balance 3000
            		// the top becomes the balance, so x=83 gives 0.5*(30-10)+10=20, i.e. 2000. A
            		// press needs a balance of at least 10*min, while a drag needs only min; below
            		// that, mangS stays 0 and the label keeps its text.
            		if(totalmoney-10*min >=0){
             			if(totalmoney-min*keoMax >=0){
             				if(x>=165) mangS = (int) (min*keoMax);
             				else {
             					// The int cast truncates the whole multiplier before it is
             					// multiplied by min, so every pick is a whole multiple of min.
             					mangS = (int) (x/166*(keoMax-keoMin)+keoMin)*min;
                             	SmartLogger.getInstance().error(this,"\n\n0000tien "+((x/166*(keoMax-keoMin))/(min/2)) + " " +x+" 00000000\n\n");
             				}
             				
             			}else if(totalmoney-min*keoMax <0) {
             				if(x>=165) mangS = totalmoney ;
             				else mangS = (int) (x/166*((totalmoney/min)-keoMin)+keoMin)*min;
             			}
            		}
            		if(mangS != 0) mangtienL.setText(""+ Util.formMoney(mangS, false));
            		
            		return true;
            	}else return false;
            		
                
            }
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer){
				
				long totalmoney = 0 ;
            	if(Tracker.getInstance().self.money < myMoney ) totalmoney = myMoney;
            	else totalmoney = Tracker.getInstance().self.money;

				if(x<= 190 && x >= 0){
            		if(x<=168){
            			dragKnob.setPosition(mangTienDialog.getX(Align.center)-85+x -dragKnob.getWidth()/2, barDuoiBM.getY(Align.center)-dragKnob.getHeight()/2);	
            			barTrenBM.setWidth(x+5);
            			mangtienL.setPosition(dragKnob.getX(Align.center), 146, Align.center);
            		}else{
            			dragKnob.setPosition(mangTienDialog.getX(Align.center)-85+168 -dragKnob.getWidth()/2, barDuoiBM.getY(Align.center)-dragKnob.getHeight()/2);	
            			barTrenBM.setWidth(173);
            			mangtienL.setPosition(dragKnob.getX(Align.center), 146, Align.center);
            		}
            			
            		
            		mangS = 0;
            		if(totalmoney-1*min >=0){
            			if(totalmoney-min*keoMax >=0){
            				if(x>=165) mangS = (int) (min*keoMax);	
            				else mangS = (int) (x/166*(keoMax-keoMin)+keoMin)*min;
            			}else if(totalmoney-min*keoMax <0) {
            				if(x>=165) mangS = totalmoney ;
            				else mangS = (int) (x/166*((totalmoney/min)-keoMin)+keoMin)*min;
            			}
            		}
            		if(mangS != 0) mangtienL.setText(""+ Util.formMoney(mangS, false));
				}
			}
		});
	}
	
	
	public void setMinMoney(long min){
		this.min = min;
	}

	public void setTotalMoney(long total){
		myMoney = total;
	}
	
	public void show(Stage stage) {
		long totalmoney = 0 ;
		long mank = 0;
    	// totalmoney is the larger of the tracked self money and myMoney.
    	if(Tracker.getInstance().self.money < myMoney ) totalmoney = myMoney;
    	else totalmoney = Tracker.getInstance().self.money;

    	// The slider is offered only when the balance exceeds keoMin*min; otherwise one of the two
    	// branches below applies.
    	if(totalmoney > keoMin*min){
			mangTienDialog.setText("\n\n\n");
			mangTienDialog.show(stage);
			mangTienDialog.setVisible(true);
			mangtienG.setTouchable(Touchable.enabled);
			stage.addActor(TakeMoneyG);
			
			// The slider parts are hidden, then shown again after 0.15s; the delay runs on
			// TakeMoneyG, which is added to the stage just above so that its actions get updated.
			for (Actor t : putMoneyG.getChildren()) 	t.setVisible(false);
			TakeMoneyG.addAction(Actions.delay(0.15f, Actions.run(new Runnable() {
				@Override
				public void run() { for (Actor t : putMoneyG.getChildren()) 	t.setVisible(true);}
			})));
	    		// mank is the top of the range: keoMax*min, or the whole balance when that is
	    		// less.
	    		if(totalmoney-min*keoMax >=0)	mank = (int) (min*keoMax);
	    		else if(totalmoney-min*keoMax <0)  mank = totalmoney ;
	
	    		mangtienDauL.setText(""+ Util.formShortMoney(min*(int)keoMin, false));
	        	mangtienCuoiL.setText(""+ Util.formShortMoney(mank, false));
	
	        	// The pick starts at the midpoint of the range in whole multiples of min: with
	        	// min=100, keoMin=10 and mank=5000, (50+10)/2=30 gives 3000. The knob is centred
	        	// on the bar and the fill is set to half the 166.5 bar width to match.
	        	mangS = ((int) ((mank/min+keoMin)/2))*min;
	        	mangtienL.setText(""+ Util.formShortMoney((int) mangS, false));
	        	dragKnob.setPosition(barDuoiBM.getX() - dragKnob.getWidth()/2 + barDuoiBM.getWidth()/2, barDuoiBM.getY(Align.center)-dragKnob.getHeight()/2);	
	        	barTrenBM.setSize(83.25f, 8.0f);
	        	mangtienL.setPosition(dragKnob.getX(Align.center), 146, Align.center);
    	}else{
    		// For gameType 1210 with at least min, the slider is disabled and only dongYBM
    		// reappears, to confirm the whole balance. Any other case calls the listener at once
    		// with the whole balance, so a listener must be set before show reaches this branch.
    		if(gameType == 1210 && totalmoney>= min){
    			mangTienDialog.setText("Số tiền của bạn là: "+Util.formMoney(totalmoney, false)+", bạn có muốn mang hết tiền vào?");
				mangTienDialog.show(stage);
				mangtienG.setTouchable(Touchable.disabled);
				stage.addActor(TakeMoneyG);
				mangTienDialog.setVisible(true);
				
				for (Actor t : putMoneyG.getChildren()) 	t.setVisible(false);
				TakeMoneyG.addAction(Actions.delay(0.15f, Actions.run(new Runnable() {
					@Override
					public void run() { dongYBM.setVisible(true);}
				})));
    			mangS= totalmoney;
    		}else listener.clickDongY(this, totalmoney);
    	}
	}

	public void hideDiaLog(){
		mangTienDialog.setVisible(false);
	}
	
	@Override
	public TakenMoneyDialogListener GetListener()
	{
		return listener;
	}
	
	@Override
	public void SetListener(TakenMoneyDialogListener listener)
	{
		this.listener = listener;;
	}
}
