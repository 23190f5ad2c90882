/*
 * Logo animation callback whose onFinished hands the screen change to the update thread as an
 * OpenMenuTask, keeping that switch off the calling thread.
 */
package game.scene;

import action.ActionCallback;
import entity.Entity;
import modifier.Modifier;

import com.valberia.jewelsminer.GameApp;

class LogoTapStep implements ActionCallback<Entity> {
	final LogoScreen outer;

	LogoTapStep(LogoScreen outer) {
		this.outer = outer;
	}

	@Override
	public void onFinished(Modifier<Entity> from, Entity to) {
		GameApp.instance.runOnUpdateThread(new OpenMenuTask(this));
	}

}
