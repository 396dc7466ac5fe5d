package card.tuquy.screen.login;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Darkens the actor while it is pressed and restores its colour when the pointer leaves.
 */
public abstract class ChangeColorClickListener extends ClickListener {
    public Actor actor;//can anh huong den actor nay
    Color initCorlor;//luu lai mau ban dau cua actor nay
    Color touchColor;//luu lai mau khi touch
    public static long time = 0;
    // khi truyen vao actor khong truyen vao mau
    public ChangeColorClickListener(Actor actor) {
        this.actor = actor;
        actor.addListener(this);
        // A copy is kept so later colour changes on the actor do not alter the restore colour.
        initCorlor = new Color(actor.getColor());
        // Half brightness with alpha kept, for example white becomes 0.5 grey.
        touchColor = new Color(initCorlor.r*0.5f,initCorlor.g*0.5f,initCorlor.b*0.5f,initCorlor.a);
    }

    // khi truyen vao actor va mau
    public ChangeColorClickListener(Actor actor, Color touchColor) {
        this.actor = actor;
        actor.addListener(this);
        initCorlor = new Color(actor.getColor());
        // The given Color is kept by reference, not copied.
        this.touchColor = touchColor;
    }



    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

        // Only the first pointer is handled, so a second finger does not start a press.
        if (pointer != 0)
            return false;

        actor.setColor(touchColor);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        click();
        super.clicked(event, x, y);
    }


    public void click(){

    }


    /**
     * The colour is restored on exit, not on touchUp.
     */
    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        actor.setColor(initCorlor);
        super.exit(event, x, y, pointer, toActor);
    }
}
