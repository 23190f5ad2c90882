/*
 * Removes the restart and home buttons and shows the dialog, but only when a dialog exists and
 * isn't already showing, so repeat callbacks do nothing.
 */
package game.scene;

import action.ActionCallback;
import entity.Entity;
import modifier.Modifier;

class UpdateMenuButtons implements ActionCallback<Entity> {
	final GameScene outer;

	UpdateMenuButtons(GameScene outer) {
		this.outer = outer;
	}

	@Override
	public void onFinished(Modifier<Entity> from, Entity to) {		
		if (outer.dialog != null && !outer.dialog.isShowing()) {
			outer.stage.removeButton(outer.restartButton);
			outer.stage.removeButton(outer.homeButton);
			outer.dialog.show();
		}
	}

}
