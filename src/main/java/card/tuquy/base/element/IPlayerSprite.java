/*
 * Abstract scene2d Group that sets the contract for a player widget: subclasses supply listener
 * wiring, master, ready and win or special-effect display, and turn-timer control. Owners get taps
 * back through one of the two nested callback interfaces. Only addProgressCircle has a body, and
 * it does nothing unless a subclass overrides it.
 */
package card.tuquy.base.element;

import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class IPlayerSprite extends Group {
    /**
     * The three flags are separate bits (1, 2 and 4), so they can be OR-ed together; for example
     * SHOW_PLAYER | SHOW_INVITE is 5.
     */
    public static final int SHOW_PLAYER = 1 << 0;
    public static final int SHOW_HOLDER = 1 << 1;
    public static final int SHOW_INVITE = 1 << 2;

    public interface PlayerSpriteListener {
        void clickedPlayerSprite(Player player);

        void clickedInviteBtn();
    }

    public abstract void setListener(PlayerSpriteListener listener);

    public abstract PlayerSpriteListener getListener();

    public abstract void reset(boolean animation);

    public abstract void update();

    public abstract void setForceShowMaster(boolean isForce);

    public abstract void setMaster(boolean isMaster);

    public abstract void setReady(boolean isReady);

    public abstract void showWinEffect(boolean isShow);

    public abstract void showSpecial(boolean isShow);

    public abstract void updatePlayTime(int remainSecond);

    public abstract void  startTimer();

    public abstract void  stopTimer();

    public abstract void setupTurnTime(float turnTime);

    public abstract void testDisplay(int value);

    /**
     * A hook for attaching a progress ring to an outside layer. Subclasses that draw no ring can
     * leave it empty.
     */
    public void addProgressCircle(Group polygonLayer) {

    }

    public interface PlayerListener {
        void didTapPlayer(Player player);
    }
}
