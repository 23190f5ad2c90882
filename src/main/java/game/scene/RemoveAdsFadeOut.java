package game.scene;

import action.ActionCallback;
import action.FadeAction;
import entity.Entity;
import modifier.Modifier;

/**
 * Fades the left badge once its delay-and-wait sequence ends.
 */
class RemoveAdsFadeOut implements ActionCallback<Entity> {
	final RemoveAdsTask outer;

	RemoveAdsFadeOut(RemoveAdsTask outer) {
		this.outer = outer;
	}

	@Override
	public void onFinished(Modifier<Entity> from, Entity to) {
		// The sequence takes about 10.5 s before this fade starts.
		outer.outer.leftBadge.addAction(new FadeAction(0.5f));
	}
	
}
