/*
 * Base for per-block visual nodes. Each pairs an Effect view with its BlockSprite and a layer
 * number, forwards update and draw to the view when one is set, and leaves apply to subclasses,
 * which call the shared BlockSelector. Subclasses cast view back to the type they passed to this
 * constructor.
 */
package app.scene2;

import javax.microedition.khronos.opengles.GL10;

import app.game.BlockSprite;
import app.game.Tile;
import effect.Effect;
import render.RenderContext;

public abstract class SceneNode {
	protected Effect view = null;
	protected BlockSprite scene = null;
	/**
	 * Fixed per subclass: 3 for release, 4 for clear, 5 for bonus and 6 for swap; LevelNode
	 * supplies its own value.
	 */
	protected final int layer;

	public SceneNode(Effect effect, BlockSprite coreScene, int i) {
		this.view = effect;
		this.scene = coreScene;
		this.layer = i;
	}

	public int getLayer() {
		return layer;
	}

	public void update(float f) {
		if (view != null)
			view.update(f);
	}

	public void draw(GL10 gl, RenderContext context) {
		if (view != null)
			view.draw(gl, context);
	}

	public abstract void apply(Tile node);
}
