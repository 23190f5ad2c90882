/*
 * Node that wraps the block in a SweepMotion, with the same i setting both the motion and the
 * layer; apply passes the tile and motion to animateBreak.
 */
package app.scene2;

import app.game.BlockSelector;
import app.game.BlockSprite;
import app.game.Tile;
import effect.SweepMotion;

public class LevelNode extends SceneNode {
	public LevelNode(BlockSprite p, int i) {
		super(new SweepMotion(p, i), p, i);
	}

	@Override
	public void apply(Tile tile) {
		SweepMotion motion = (SweepMotion) view;
		BlockSelector.instance.animateBreak(tile, motion);
	}
}
