package game.scene;

import data.PlayerStore;
import service.AdManager;
import util.MarketLauncher;

/**
 * One-time reward of 50 coins for opening the more-games link.
 */
class MoreGamesTask implements Runnable {
        final MainMenuScreen outer;

        MoreGamesTask(MainMenuScreen outer) {
                this.outer = outer;
        }

        @Override
        public void run() {
            	
                // Guarded like the rate button, so repeated taps give no more coins.
                if (!outer.moreGamesButton.isUsed()) {
                	outer.moreGamesButton.setState(1);
                	outer.moreGamesButton.disable();
                
        		PlayerStore store = AdManager.instance.getStore();
                store.addCoins(50);
                store.setMoreGamesVisited();
                
                outer.scoreLabel.setStartValue(0);
                outer.scoreLabel.setValue(store.getCoins());
		
                // This opens the same store page as rating, with no title argument.
                MarketLauncher.openUrl(
	    			      "market://details?id=com.example.jewelsminer");
                }
        }
}
