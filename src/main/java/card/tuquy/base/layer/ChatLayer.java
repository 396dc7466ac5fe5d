/*
 * Collects every player's chat sprite into one untouchable layer and hides each sprite as it is
 * added. The empty constructor followed by update gives the same result once the players are
 * known.
 */
package card.tuquy.base.layer;

import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

public class ChatLayer extends Group {
    public ChatLayer(Array<Player> playerList) {
        setTransform(false);
        for (Player ps : playerList) {
            addActor(ps.getChatSprite());
            ps.getChatSprite().setVisible(false);
        }
        setTouchable(Touchable.disabled);

    }

    public ChatLayer() {
        setTransform(false);
        setTouchable(Touchable.disabled);
    }

    /**
     * addActor first detaches a sprite from its current parent, so running update again with the
     * same players moves their sprites rather than duplicating them, and hides them again.
     */
    public void update(Array<Player> playerList) {
        for (Player ps : playerList) {
            addActor(ps.getChatSprite());
            ps.getChatSprite().setVisible(false);
        }
    }
}
