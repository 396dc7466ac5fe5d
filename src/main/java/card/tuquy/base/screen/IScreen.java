/*
 * Screen contract that adds access to the stage's input processor, the filtering input multiplexer
 * and the screen's controller.
 */
package card.tuquy.base.screen;

import card.tuquy.base.controller.IController;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

public interface IScreen extends Screen {

    InputProcessor getInputProcessor();

    InputMultiplexer getInputMultiplexer();

    IController getController();

}
