package game.sprite;

import effect.LoopAction;
import effect.RotateAction;
import effect.SequenceAction;
import effect.TintAction;
import entity.Sprite;
import render.RenderContext;
import service.Resources;

import javax.microedition.khronos.opengles.GL10;

/**
 * Ring that spins and carries a tinted overlay at half scale; both are centred on the screen.
 */
public class SpinningRing extends Sprite {
	private final float halfWidth, halfHeight;
	private final Sprite ringOverlay;
	
	public SpinningRing(float screenWidth, float screenHeight) {
		super( 0, 0, Resources.Textures.getRegion(257)
				, Resources.Textures.createBuffer(Resources.Textures.getRegion(257).getWidth(),
						Resources.Textures.getRegion(257).getHeight()) );
		halfWidth = screenWidth/2;
		halfHeight = screenHeight/2;
		
		// One full turn per second, looping, pivoting on half the screen size.
		addAction(new LoopAction( new RotateAction(1, 0, 360, halfWidth, halfHeight)));
		setPosition((screenWidth - getWidth())/2, (screenHeight - getHeight())/2);
		setVisible(false);
		
		ringOverlay = new Sprite( 0, 0, Resources.Textures.getRegion(254)
				, Resources.Textures.createBuffer(Resources.Textures.getRegion(254).getWidth(),
						Resources.Textures.getRegion(254).getHeight()) );
		ringOverlay.setScale(0.5f);
		// Centred using the overlay's unscaled size; this assumes setScale leaves getWidth and
		// getHeight unchanged.
		ringOverlay.setPosition((screenWidth - ringOverlay.getWidth())/2, (screenHeight - ringOverlay.getHeight())/2);
		ringOverlay.addAction(new LoopAction( new SequenceAction(
				new TintAction(0.5f, 0.5f, 0.3f), new TintAction(0.5f, 0.3f, 0.5f))));
	}
	
	public final void hide() { setVisible(false); }
	/**
	 * The overlay is only ticked while visible, so both effects pause together when hidden.
	 */
	@Override protected void update(float delta) {
		if (isVisible()) {
			super.update(delta);
			ringOverlay.tick(delta);
		}
	}

	@Override protected void draw(GL10 gl, RenderContext c) { 
		super.draw(gl, c);
		ringOverlay.render(gl, c);
	}
}
