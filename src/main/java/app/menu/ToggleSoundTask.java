/*
 * Toggles sound, then reads the new setting to set the toggle icon: state 0 when sound is on, 1
 * when it is off.
 */
package app.menu;

import service.SoundManager;

class ToggleSoundTask implements Runnable {
	final MainMenuScreen screen;

	ToggleSoundTask(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		SoundManager.instance.toggleSound();
		screen.soundToggle.setState(SoundManager.instance.isSoundOn() ? 0 : 1);
	}
}
