/*
 * Last link of the reveal chain: it walks three outer references back to GameScene and calls its
 * maybeShowInterstitial.
 */
package game.scene;

import action.ActionCallback;
import entity.Entity;
import modifier.Modifier;

class ShowMenuStep implements ActionCallback<Entity> {
	final ShowTitleStep outer;

	ShowMenuStep(ShowTitleStep outer) {
		this.outer = outer;
	}

	@Override
	public void onFinished(Modifier<Entity> from, Entity to) {			
		outer.outer.outer.maybeShowInterstitial();
	}

}
