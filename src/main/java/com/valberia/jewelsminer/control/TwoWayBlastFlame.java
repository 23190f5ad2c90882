/*
 * Spawns flame sprites, one per block in each of two lists, and holds them as children of an
 * entity container. Each flame is centred on its block, fades in after 0.1 s times its index
 * within its own list, stays 0.3 s and fades out, while a looping horizontal pulse runs alongside.
 * Both lists count indices from 0, so the two sides light up in step.
 */
package com.valberia.jewelsminer.control;

import com.valberia.appext.ui.EntityContainer;
import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class TwoWayBlastFlame extends EntityContainer {
		
	public TwoWayBlastFlame(List<Block> leftTiles, List<Block> rightTiles, int direction) {
		super(0, 0);
		for (int i=0; i<leftTiles.size();++i)
			addPiece(leftTiles.get(i), i, direction);
		for (int i=0; i<rightTiles.size();++i)
			addPiece(rightTiles.get(i), i, direction);
	}
	
	/**
	 * Nothing extra is updated or drawn here; the pieces are only handed to addEntity.
	 */
	@Override protected void onUpdateContents(float delta) {}
	@Override protected void onDrawContents(GL10 gl, Camera c) {}

	private final void addPiece(Block tile, int idx, int direction) {
		TiledTextureRegion region = TexLib.instance.getTiledTextureRegin(ResConst.TEX_THUNDER_FLAME);
		// The vertex buffer is sized to one tile, not the whole tiled texture.
		RectangleVertexBuffer vertexBuffer = TexLib.instance.getVertexBuffer(region.getTileWidth(), region.getTileHeight());
		AnimatedSprite piece = new AnimatedSprite(0, 0, region, vertexBuffer);
		
		// Tile at (40,80) sized 50x50 with a 60x40 piece gives (35,85).
		piece.setPosition(
				tile.getX() + (tile.getWidth() - piece.getWidth()) / 2 ,
				tile.getY() + (tile.getHeight() - piece.getHeight()) / 2);
		piece.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Alpha 0 hides the piece during its start delay.
		piece.setAlpha(0.0f);
		// For index 2 the piece stays hidden 0.2 s, is fully in by 0.25 s, holds until 0.55 s and
		// is gone at 0.6 s; the pulse scales only x, from 1 to 1.2 and back every 0.2 s.
		piece.addShapeModifier(
				new ParallelShapeModifier(
						new SequenceShapeModifier(
								 new DelayModifier(0.1f * idx)
								,new FadeInModifier(0.05f)
								,new DelayModifier(0.3f)
								,new FadeOutModifier(0.05f))
						,new LoopShapeModifier(new SequenceShapeModifier(
								 new ScaleModifier(0.1f, 1, 1.2f, 1, 1)
								,new ScaleModifier(0.1f, 1.2f, 1, 1, 1)
								))));
		// Direction 1 turns the piece 90 degrees; any other value leaves it unrotated.
		switch (direction) {
		case 1:
			piece.setRotation(90);
			break;
		}
		// Each tile frame is shown for 200 ms.
		piece.animate(200);
		addEntity(piece);
	}
}
