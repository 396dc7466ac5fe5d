/*
 * Wraps a particle effect as a stage actor. start() resets and launches it, act() advances it each
 * frame and restarts or ends it on completion, and draw() renders it at the actor's position only
 * while it runs.
 */
package card.tuquy.base.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays a particle effect at the actor's position between start() and stop(). It restarts when
 * complete unless setLoopForever(false), so that allowCompletion() lets it end.
 */
public class ParticleEffectActor extends Actor {
	private final ParticleEffect effect;
	private boolean running;
	private boolean loopForever = true;

	public ParticleEffectActor(ParticleEffect effect) {
		this.effect = effect;
	}

	public ParticleEffect getEffect() {
		return effect;
	}

	public void setLoopForever(boolean loopForever) {
		this.loopForever = loopForever;
	}

	public void start() {
		running = true;
		effect.reset();
		effect.start();
	}

	public void stop() {
		running = false;
		effect.reset();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!running) {
			return;
		}
		effect.update(delta);
		// With looping off, a complete effect stops the actor, and nothing is drawn until start()
		// is called again.
		if (effect.isComplete()) {
			if (loopForever) {
				effect.start();
			} else {
				running = false;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!running) {
			return;
		}
		// The blend functions are saved and put back, and the colour is reset to opaque white,
		// because the emitters' drawing can leave either changed for the actors drawn next.
		int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
		effect.setPosition(getX(), getY());
		effect.draw(batch);
		batch.setBlendFunction(src, dst);
		batch.setColor(1, 1, 1, 1);
	}
}
