/*
 * Closes the logo screen, then advances the level; the director must be a LevelScreen.
 */
package game.scene;

import app.menu.LevelScreen;

class OpenMenuTask implements Runnable {
	final LogoTapStep outer;

	OpenMenuTask(LogoTapStep outer) {
		this.outer = outer;
	}

	@Override
	public void run() {				
		outer.outer.close();
		((LevelScreen)outer.outer.director).nextLevel();
	}
}
