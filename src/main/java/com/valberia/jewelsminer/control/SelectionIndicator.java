/*
 * Shows a red-tinted indicator sprite, centred in the given area and hidden at first, that pulses
 * while visible: it fades in while shrinking from 1.2 to 1, grows back, then fades out.
 */
package com.valberia.jewelsminer.control;

import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import com.valberia.jewelsminer.utils.ResConst;

public class SelectionIndicator extends Sprite {
	private final LoopShapeModifier action_;
	public SelectionIndicator(float screenWidth, float screenHeight) {
		super( 0, 0, TexLib.instance.getTextureRegin(ResConst.TEX_BLOCK_THUNDER_INDICATOR)
				, TexLib.instance.getVertexBuffer(TexLib.instance.getTextureRegin(ResConst.TEX_BLOCK_THUNDER_INDICATOR).getWidth()
						, TexLib.instance.getTextureRegin(ResConst.TEX_BLOCK_THUNDER_INDICATOR).getHeight()) );
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Each pass lasts 0.9 s, the longer of the two parallel branches, so the fade-out starts
		// at 0.6 s, well after the 0.3 s fade-in.
		action_ = new LoopShapeModifier( new ParallelShapeModifier(
				 new FadeInModifier(0.3f),
				 new SequenceShapeModifier( 
						 new ScaleModifier(0.3f, 1.2f, 1)
						 , new ScaleModifier(0.3f, 1, 1.2f)
						 , new FadeOutModifier(0.3f))));
		addShapeModifier(action_);
		setColor(1, 0, 0);
		// Centred by its size; for example, a width of 480 and a 100 wide sprite give x = 190.
		setPosition((screenWidth - getWidth())/2, (screenHeight - getHeight())/2);
		setVisible(false);
	}
	public final void show() {
		setVisible(true);
		// Each show restarts the pulse from its fade-in.
		action_.reset();
	}
	/**
	 * While hidden the loop is not advanced, so it waits where hide left it until show resets it.
	 */
	@Override protected void onManagedUpdate(float delta) { if (isVisible()) super.onManagedUpdate(delta); }
	@Override protected void onManagedDraw(GL10 gl, Camera c) { super.onManagedDraw(gl, c); }
	public final void hide() { setVisible(false); }
}
