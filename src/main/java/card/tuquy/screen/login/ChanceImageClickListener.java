/*
 * A click listener for image toggles: it attaches itself to the actor on construction, tints the
 * actor grey while pressed and white on release, and on a click runs the subclass's click() before
 * showing regions[state]. The image is picked from state right after click(), so state must be set
 * by then and stay within the regions array.
 */
package card.tuquy.screen.login;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public abstract class ChanceImageClickListener extends ClickListener {
    Actor actor;
    private TextureRegion[] regions;
    public int state = 0;

    public ChanceImageClickListener(Actor actor, TextureRegion[] regions) {
        this.actor = actor;
        actor.addListener(this);
        this.regions = regions;
    }

    //khi truyen them state de set trang thai ban dau cho listener
    public ChanceImageClickListener(Actor actor, TextureRegion[] regions, int state) {
        this.actor = actor;
        actor.addListener(this);
        this.regions = regions;
        this.state = state;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        actor.setColor(0.5f,0.5f,0.5f,1f);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Order matters: click() runs first, so the image reflects any state it set.
        click();
        chanceImage();
        super.clicked(event, x, y);
    }

    /**
     * Reverse order: the image is taken from the current state before click() runs.
     */
    public void changeState() {
        chanceImage();
        click();
    }

    public void chanceImage() {
        // Only Image actors can swap drawables; any other actor type makes this throw.
        if (!(actor instanceof Image))
            throw new RuntimeException("Actor nay ko phai la image");
        Image image = (Image) actor;

        image.setDrawable(new TextureRegionDrawable(regions[state]));
    }

    public abstract void click();

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        actor.setColor(1f,1f,1f,1f);
        super.touchUp(event, x, y, pointer, button);
    }
}
