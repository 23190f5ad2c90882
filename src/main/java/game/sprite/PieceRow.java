package game.sprite;

import buffer.QuadBuffer;
import effect.DelayAction;
import effect.FadeAction;
import effect.LoopAction;
import effect.ParallelAction;
import effect.SequenceAction;
import effect.TintAction;
import effect.WaitAction;
import entity.TiledSprite;
import app.game.Tile;
import app.scene.Node;
import render.RenderContext;
import texture.Size;
import service.Resources;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Node of fading, pulsing pieces placed over the given tiles; it draws nothing itself.
 */
public class PieceRow extends Node {
		
	public PieceRow(List leftTiles, List rightTiles, int direction) {
		super(0, 0);
		for (int i=0; i<leftTiles.size();++i)
			addPiece((Tile)leftTiles.get(i), i, direction);
		for (int i=0; i<rightTiles.size();++i)
			addPiece((Tile)rightTiles.get(i), i, direction);
	}
	
	@Override protected void updateSelf(float delta) {}
	@Override protected void drawSelf(GL10 gl, RenderContext c) {}

	private final void addPiece(Tile tile, int idx, int direction) {
		Size size = Resources.Textures.getTiledRegion(264);
		QuadBuffer region = Resources.Textures.createBuffer(size.getTileWidth(), size.getTileHeight());
		TiledSprite piece = new TiledSprite(0, 0, size, region);
		
		// Centres the piece on its tile.
		piece.setPosition(
				tile.getX() + (tile.getWidth() - piece.getWidth()) / 2 ,
				tile.getY() + (tile.getHeight() - piece.getHeight()) / 2);
		piece.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		piece.setAlpha(0.0f);
		piece.addAction(
				new ParallelAction(
						new SequenceAction(
								 new DelayAction(0.1f * idx)
								,new WaitAction(0.05f)
								,new DelayAction(0.3f)
								,new FadeAction(0.05f))
						,new LoopAction(new SequenceAction(
								 new TintAction(0.1f, 1, 1.2f, 1, 1)
								,new TintAction(0.1f, 1.2f, 1, 1, 1)
								))));
		// Only direction 1 rotates the piece; any other value leaves it unrotated.
		switch (direction) {
		case 1:
			piece.setRotation(90);
			break;
		}
		piece.setTag(200L);
		attachChild(piece);
	}
}
