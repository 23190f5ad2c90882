/*
 * Resets the level screen, then shows it.
 */
package app.menu;

class ResetBoardTask implements Runnable {
	final MainMenuScreen screen;

	ResetBoardTask(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.levelScreen.reset();
		screen.levelScreen.show();
	}
}
