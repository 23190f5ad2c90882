/*
 * Grants a once-only 50 reward, tracked by the shared flag separately from the rated one, then
 * sends a share request with the title and store link.
 */
package app.menu;

import platform.ExternalLinks;
import profile.PlayerRecord;
import service.AdManager;

class RateGameWithTitleTask implements Runnable {
	final MainMenuScreen screen;

	RateGameWithTitleTask(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		PlayerRecord store = AdManager.instance.getStore();
		if (!store.isShared()) {
			store.markShared();
			store.addReward(50);
		}
		ExternalLinks.share("Jewels Miner", "market://details?id=com.example.jewelsminer");
	}
}
