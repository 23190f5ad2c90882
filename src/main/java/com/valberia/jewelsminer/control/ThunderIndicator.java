/*
 * Builds a spinning indicator sprite centred on the screen, with a pulsing overlay, hidden until
 * show() is called. The indicator turns a full 360 degrees each second through a looping modifier,
 * and the overlay loops from scale 0.5 to 0.3 and back each second. The overlay is driven only
 * through this sprite's update and draw overrides, and while hidden neither is updated, so both
 * animations pause and resume where they stopped.
 */
package com.valberia.jewelsminer.control;

import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationAtModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import com.valberia.jewelsminer.utils.ResConst;

public class ThunderIndicator extends Sprite {
	private final float halfWidth, halfHeight;
	private final Sprite ringOverlay;
	
	public ThunderIndicator(float screenWidth, float screenHeight) {
		super( 0, 0, TexLib.instance.getTextureRegin(ResConst.TEX_BLOCK_THUNDER_INDICATOR)
				, TexLib.instance.getVertexBuffer(TexLib.instance.getTextureRegin(ResConst.TEX_BLOCK_THUNDER_INDICATOR).getWidth(),
						TexLib.instance.getTextureRegin(ResConst.TEX_BLOCK_THUNDER_INDICATOR).getHeight()) );
		halfWidth = screenWidth/2;
		halfHeight = screenHeight/2;
		
		// The rotation pivot is half the screen size, passed as the point to rotate about.
		addShapeModifier(new LoopShapeModifier( new RotationAtModifier(1, 0, 360, halfWidth, halfHeight)));
		// Centring example: on a 480x800 screen a 100x100 sprite goes to (190,350).
		setPosition((screenWidth - getWidth())/2, (screenHeight - getHeight())/2);
		setVisible(false);
		
		ringOverlay = new Sprite( 0, 0, TexLib.instance.getTextureRegin(ResConst.TEX_THUNDER)
				, TexLib.instance.getVertexBuffer(TexLib.instance.getTextureRegin(ResConst.TEX_THUNDER).getWidth(),
						TexLib.instance.getTextureRegin(ResConst.TEX_THUNDER).getHeight()) );
		ringOverlay.setScale(0.5f);
		// The overlay's centring uses its unscaled size.
		ringOverlay.setPosition((screenWidth - ringOverlay.getWidth())/2, (screenHeight - ringOverlay.getHeight())/2);
		ringOverlay.addShapeModifier(new LoopShapeModifier( new SequenceShapeModifier(
				new ScaleModifier(0.5f, 0.5f, 0.3f), new ScaleModifier(0.5f, 0.3f, 0.5f))));
	}
	
	public final void show() { setVisible(true); }
	public final void hide() { setVisible(false); }
	@Override protected void onManagedUpdate(float delta) {
		// Updates are skipped entirely while hidden, which freezes both loops.
		if (isVisible()) {
			super.onManagedUpdate(delta);
			ringOverlay.onUpdate(delta);
		}
	}

	@Override protected void onManagedDraw(GL10 gl, Camera c) { 
		super.onManagedDraw(gl, c);
		// The overlay is drawn after the indicator, so it sits on top.
		ringOverlay.onDraw(gl, c);
	}
}
