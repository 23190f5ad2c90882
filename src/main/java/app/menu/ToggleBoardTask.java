/*
 * With a saved game, this opens the bottom-right panel; otherwise it resets and shows the level
 * screen directly, as ResetBoardTask does.
 */
package app.menu;

import service.GameStorage;

class ToggleBoardTask implements Runnable {
	final MainMenuScreen screen;

	ToggleBoardTask(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if (GameStorage.hasSavedGame())
			screen.bottomRight.open();
		else {
			screen.levelScreen.reset();
			screen.levelScreen.show();
		}
	}
}
