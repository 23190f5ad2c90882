package game.sprite;

import entity.Sprite;
import render.RenderContext;
import service.Resources;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sprite drawn with a second sprite on top; the inner one is ticked and rendered by hand, not
 * through the scene graph.
 */
public abstract class CompositeSprite extends Sprite {
	private Sprite inner = null;
	
	public CompositeSprite() {
		super( 0, 0, Resources.Textures.getRegion(255)
				, Resources.Textures.createBuffer(Resources.Textures.
						getRegion(255).getWidth(),
						Resources.Textures.getRegion(255).getHeight()));
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		inner = new Sprite( 0, 0, Resources.Textures.getRegion(256)
				, Resources.Textures.createBuffer(Resources.Textures.
						getRegion(256).getWidth(),
						Resources.Textures.getRegion(256).getHeight()));
	}
	
	@Override protected void update(float delta) { 
		super.update(delta);
		// The inner sprite gets the same delta, so its actions stay in step with this one.
		inner.tick(delta);
	}
	
	@Override protected void draw(GL10 gl, RenderContext c) { 
		super.draw(gl, c);
		// Drawn after the outer sprite so it appears on top.
		inner.render(gl, c);
	}
}
