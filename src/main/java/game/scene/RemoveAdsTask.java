package game.scene;

import action.DelayAction;
import action.SequenceAction;
import action.WaitAction;

import com.valberia.jewelsminer.GameApp;
import com.mobclick.android.MobclickAgent;

import data.PlayerStore;
import service.AdManager;

/**
 * Spends 2000 coins to turn ads off. Otherwise it flashes the other badge.
 */
class RemoveAdsTask implements Runnable {
        final MainMenuScreen outer;

        RemoveAdsTask(MainMenuScreen outer) {
                this.outer = outer;
        }

        @Override
        public void run() {
                PlayerStore store = AdManager.instance.getStore();
                
                // removing ads costs 2000 coins
                if (!outer.adsButton.isUsed() && store.getCoins() >= 2000) {
                	// The button is disabled before coins are deducted, so a repeat tap cannot
                	// charge again.
                	outer.adsButton.setState(1);
                	outer.adsButton.disable();
                
	        		store.addCoins(-2000);
	                store.disableAds();
	                
	                outer.scoreLabel.setStartValue(0);
	                outer.scoreLabel.setValue(store.getCoins());
	        		outer.rightBadge.setAlpha(0f);
	        		outer.leftBadge.setAlpha(0f);
	        		// Clears an earlier fade so the new sequence starts from alpha 0.
	        		outer.leftBadge.clearActions();
	        		outer.leftBadge.addAction(new SequenceAction(
	        			new RemoveAdsFadeOut(this),
	        			new WaitAction(0.5f),
	        			new DelayAction(10f)));
	        		
	                MobclickAgent.onEvent(GameApp.instance, "ad_remove");
                } else {
	        		// The failure path hides both badges, then fades in the right one.
	        		outer.leftBadge.setAlpha(0f);
	        		outer.rightBadge.setAlpha(0f);
	        		outer.rightBadge.clearActions();
	        		outer.rightBadge.addAction(new SequenceAction(
	        			new RemoveAdsFadeIn(this),
	        			new WaitAction(0.5f),
	        			new DelayAction(1f)));
                }
        }
}
