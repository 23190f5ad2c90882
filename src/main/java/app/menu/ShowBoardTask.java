/*
 * Shows the menu's page sprite, passing in the menu screen.
 */
package app.menu;

class ShowBoardTask implements Runnable {
	final MainMenuScreen screen;

	ShowBoardTask(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.pageSprite.show(screen);
	}
}
