package game.scene;

import action.ActionCallback;
import action.FadeAction;
import entity.Entity;
import modifier.Modifier;

/**
 * Fades in the right badge, shown when the removal could not go through.
 */
class RemoveAdsFadeIn implements ActionCallback<Entity> {
	final RemoveAdsTask outer;

	RemoveAdsFadeIn(RemoveAdsTask outer) {
		this.outer = outer;
	}

	@Override
	public void onFinished(Modifier<Entity> from, Entity to) {
		// It starts after the 1 s delay and 0.5 s wait.
		outer.outer.rightBadge.addAction(new FadeAction(0.5f));
	}
	
}
