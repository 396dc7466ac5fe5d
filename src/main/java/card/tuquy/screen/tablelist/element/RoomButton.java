/*
 * An image button that also carries a Room and a dim flag. Every constructor forwards unchanged to
 * TPImageBtn.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.base.actor.TPImageBtn;
import card.tuquy.screen.tablelist.datamodel.Room;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class RoomButton extends TPImageBtn {

	/**
	 * Null until setData is called; callers read it back through getData to know which room the
	 * button represents.
	 */
	private Room data;

	/**
	 * setDim only records the flag, and nothing in this class changes drawing or input based on
	 * it.
	 */
	private boolean isDim;

	public RoomButton() {
		super();
	}

	public RoomButton(Drawable drawable, Scaling scaling, int align) {
		super(drawable, scaling, align);
	}

	public RoomButton(Drawable drawable, Scaling scaling) {
		super(drawable, scaling);
	}

	public RoomButton(Drawable drawable) {
		super(drawable);
	}

	public RoomButton(NinePatch patch) {
		super(patch);
	}

	public RoomButton(Skin skin, String drawableName) {
		super(skin, drawableName);
	}

	public RoomButton(Texture texture) {
		super(texture);
	}

	public RoomButton(TextureRegion region) {
		super(region);
	}

	public boolean isDim() {
		return isDim;
	}

	public void setDim(boolean isDim) {
		this.isDim = isDim;
	}

	public Room getData() {
		return data;
	}

	public void setData(Room data) {
		this.data = data;
	}

}
