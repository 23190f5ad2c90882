/*
 * Opens the store page for the game and, the first time only, marks the player record as rated and
 * grants a 50 reward.
 */
package app.menu;

import platform.ExternalLinks;
import profile.PlayerRecord;
import service.AdManager;

class RateGameTask implements Runnable {
	final MainMenuScreen screen;

	RateGameTask(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		PlayerRecord store = AdManager.instance.getStore();
		if (!store.isRated()) {
			// Marking before rewarding, behind the isRated check, grants the 50 only once, while
			// the link still opens on every run.
			store.markRated();
			store.addReward(50);
		}
		ExternalLinks.open("market://details?id=com.example.jewelsminer");
	}
}
