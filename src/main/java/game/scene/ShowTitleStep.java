/*
 * Middle link of the reveal chain: writes the score into the secondary label, then gives the
 * bottom panel and tertiary label matching 0.3 + 0.2 second sequences, with only the panel's
 * sequence carrying ShowMenuStep as the final link.
 */
package game.scene;

import action.ActionCallback;
import action.DelayAction;
import action.SequenceAction;
import action.WaitAction;
import entity.Entity;
import modifier.Modifier;

class ShowTitleStep implements ActionCallback<Entity> {
	final ShowLogoStep outer;

	ShowTitleStep(ShowLogoStep outer) {
		this.outer = outer;
	}

	@Override
	public void onFinished(Modifier<Entity> from, Entity to) {	
		outer.outer.secondaryLabel.setValue(outer.outer.score);
		
		outer.outer.bottomPanel.addAction(new SequenceAction(
				new ShowMenuStep(this),
				new DelayAction(.3f),
				new WaitAction(0.2f)));
		
		outer.outer.tertiaryLabel.addAction(new SequenceAction(
				new DelayAction(.3f),
				new WaitAction(0.2f)));
	}

}
