/*
 * Opens the menu's bottom-left panel when run.
 */
package app.menu;

class ShowPanelTask implements Runnable {

	final MainMenuScreen screen;

	ShowPanelTask(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.bottomLeft.open();
	}
}
