package game.scene;

import com.valberia.jewelsminer.GameApp;

/**
 * The exit button's handler. The real exit is queued on the update thread.
 */
class ExitMenuTask implements Runnable {
	final MainMenuScreen outer;

	ExitMenuTask(MainMenuScreen outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		
		GameApp.instance.runOnUpdateThread(new ExitTask(this));
	}
}
