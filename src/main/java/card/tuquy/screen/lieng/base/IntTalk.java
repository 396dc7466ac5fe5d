/*
 * Shows a small speech bubble with one line of text chosen from a fixed list by the caller's
 * active code, then moves it off screen after two seconds. The bubble width is derived from the
 * chosen line's character count, and the text label is centred inside it.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class IntTalk extends Group {

	/**
	 * Index 0 serves active 10, index 1 serves active 0, and indices 2–5, 6–9 and 10–13 are the
	 * random pools for active 1, 2 and 3.
	 */
	String[] talkLines = { "Cưng có thể ấn thẳng vào lá muốn lật",// 0
			"Xin đừng chạm vào em",// 1
			"Tố mạnh tay lên cưng", // 2
			"Liều ăn nhiều, sợ chít ăn ít",// 3
			"Cố lên, em sẽ luôn ủng hộ cưng",// 4
			"Dân chơi là phải bơi đến cùng", // 5
			"Chúc mừng cưng", // 6
			"Tiền về kìa cưng",// 7
			"Đúng là dân chơi đích thực",// 8
			"Thừa thắng chiến thêm thôi cưng", // 9
			"Dân chơi phục thù 10' chưa muộn",// 10
			"Gỡ lại thôi cưng",// 11
			"Cờ bạc ăn nhau về đêm mà cưng",// 12
			"Tiếc gì con lợn con, chiến tiếp"// 13
	};

	Image chatBox = new Image(AssetHelper.getInstance().commonAss.chatBoxLeftBgNPD);
	Label chatText;

	public IntTalk() {

		chatBox.setSize(36, 20f);
		addActor(chatBox);
		chatText = new Label("0", AssetHelper.getInstance().commonAss.smallLS);
		addActor(chatText);
		chatText.setAlignment(Align.center);
		setVisible(false);
		setTouchable(Touchable.disabled);

	}

	/**
	 * WidthC sets the bubble's x (WidthC/2 − 5) at a fixed y of 202; active picks the line, and
	 * any code other than 0, 1, 2, 3 or 10 sends the bubble off screen at once.
	 */
	public void talk(float WidthC, int active) {
		RandomXS128 rd = new RandomXS128();
		String s = "";
		this.setPosition(WidthC / 2.0f - 5, 202f);
		
		this.setVisible(true);

		if (active == 0) {
			s = talkLines[1];
		} else if (rd.nextBoolean() == true && active == 1) {
			s = talkLines[rd.nextInt(4) + 2];
		} else if (rd.nextBoolean() == true && active == 2) {
			s = talkLines[rd.nextInt(4) + 6];
		} else if (rd.nextBoolean() == true && active == 3) {
			s = talkLines[rd.nextInt(4) + 10];
		} else if (active == 10) {
			s = talkLines[0];
		} else {
			// Overrides the position set above, so the bubble is parked at (−100, −100) instead of
			// shown.
			setPosition(-100, -100);
		}
		chatText.setText(s);
		// Width is about 5 units per character plus 6, so a 20-character line gives a bubble 106
		// wide.
		chatBox.setWidth(s.length() * 5 + 6);
		chatText.setPosition(chatBox.getWidth() / 2.0f, chatBox.getHeight() / 2.0f, 1);
		// The bubble is hidden by moving it off screen, not by clearing its visibility.
		this.addAction(Actions.sequence(Actions.delay(2.0f), Actions.moveTo(-100f, -100f)));

	}

}
