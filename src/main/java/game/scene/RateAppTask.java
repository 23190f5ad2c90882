package game.scene;

import data.PlayerStore;
import service.AdManager;
import util.MarketLauncher;

/**
 * One-time reward: 50 coins for opening the store page to rate.
 */
class RateAppTask implements Runnable {
        final MainMenuScreen outer;

        RateAppTask(MainMenuScreen outer) {
                this.outer = outer;
        }

        @Override
        public void run() {
                // The isUsed check and the disable make sure the reward is given only once per
                // button state.
                if (!outer.rateButton.isUsed()) {
                	outer.rateButton.setState(1);
                	outer.rateButton.disable();
                	
        		PlayerStore store = AdManager.instance.getStore();
                store.addCoins(50);
                store.setRated();

                // The label counts from 0 again up to the new total.
                outer.scoreLabel.setStartValue(0);
                outer.scoreLabel.setValue(store.getCoins());	
                
        		MarketLauncher.open("Jewels Miner",
        				"market://details?id=com.example.jewelsminer");
                }
        }
}
