/*
 * Fills the GameScene primary label with the best score, then gives the middle panel and secondary
 * label matching 0.3 + 0.2 second sequences; only the panel's sequence carries ShowTitleStep, the
 * next link of the reveal chain.
 */
package game.scene;

import action.ActionCallback;
import action.DelayAction;
import action.SequenceAction;
import action.WaitAction;
import entity.Entity;
import modifier.Modifier;

class ShowLogoStep implements ActionCallback<Entity> {
	final GameScene outer;

	ShowLogoStep(GameScene outer) {
		this.outer = outer;
	}

	@Override
	public void onFinished(Modifier<Entity> from, Entity to) {		
		outer.primaryLabel.setValue(outer.bestScore);
		
		outer.middlePanel.addAction(new SequenceAction(
				new ShowTitleStep(this),
				new DelayAction(.3f),
				new WaitAction(0.2f)));
		
		outer.secondaryLabel.addAction(new SequenceAction(
				new DelayAction(.3f),
				new WaitAction(0.2f)));
	}

}
