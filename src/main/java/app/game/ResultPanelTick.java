/*
 * Composite sprite used as the scene of a pooled ScreenHolder; it keeps references to its factory
 * and its holder.
 */
package app.game;

import app.scene.ScreenHolder;
import game.sprite.CompositeSprite;

class ResultPanelTick extends CompositeSprite {
	final ResultPanelFactory factory;
	private final ScreenHolder holder;

	ResultPanelTick(ResultPanelFactory f, ScreenHolder panel) {
		this.factory = f;
		this.holder = panel;
	}
}
