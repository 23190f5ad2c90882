package game.sprite;

import effect.FadeAction;
import effect.LoopAction;
import effect.ParallelAction;
import effect.SequenceAction;
import effect.TintAction;
import effect.WaitAction;
import entity.Sprite;
import render.RenderContext;
import service.Resources;

import javax.microedition.khronos.opengles.GL10;

/**
 * Full-screen glow centred on the screen, hidden until show() starts its looping tint-and-fade
 * effect.
 */
public class GlowSprite extends Sprite {
	private final LoopAction action_;
	public GlowSprite(float screenWidth, float screenHeight) {
		super( 0, 0, Resources.Textures.getRegion(257)
				, Resources.Textures.createBuffer(Resources.Textures.getRegion(257).getWidth()
						, Resources.Textures.getRegion(257).getHeight()) );
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		action_ = new LoopAction( new ParallelAction(
				 new WaitAction(0.3f),
				 new SequenceAction( 
						 new TintAction(0.3f, 1.2f, 1)
						 , new TintAction(0.3f, 1, 1.2f)
						 , new FadeAction(0.3f))));
		addAction(action_);
		setColor(1, 0, 0);
		setPosition((screenWidth - getWidth())/2, (screenHeight - getHeight())/2);
		setVisible(false);
	}
	public final void show() {
		setVisible(true);
		// Restarting the loop makes each show() begin the pulse from the first tint instead of
		// mid-cycle.
		action_.reset();
	}
	/**
	 * While hidden the actions are not advanced, so the effect stays frozen until shown again.
	 */
	@Override protected void update(float delta) { if (isVisible()) super.update(delta); }
	@Override protected void draw(GL10 gl, RenderContext c) { super.draw(gl, c); }
	public final void hide() { setVisible(false); }
}
