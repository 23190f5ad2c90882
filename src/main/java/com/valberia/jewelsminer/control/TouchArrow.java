package com.valberia.jewelsminer.control;

import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import com.valberia.jewelsminer.utils.ResConst;

/**
 * Icon whose rotation pivots on the screen centre, placed so the offset from that pivot sets where
 * it sits.
 */
public class TouchArrow extends Sprite {
	private final float halfWidth, halfHeight;
	private final IShapeModifier pulse;
	public TouchArrow(float screenWidth, float screenHeight) {
		super( 0, 0, TexLib.instance.getTextureRegin(ResConst.TEX_TOUCH_ARROW)
				, TexLib.instance.getVertexBuffer(TexLib.instance.getTextureRegin(ResConst.TEX_TOUCH_ARROW).getWidth(),
						TexLib.instance.getTextureRegin(ResConst.TEX_TOUCH_ARROW).getHeight()) );
		
		halfWidth = screenWidth/2;
		halfHeight = screenHeight/2;
		
		pulse = new LoopShapeModifier( new SequenceShapeModifier(
				new ScaleModifier(0.5f, 1, 0.8f), new ScaleModifier(0.5f, 0.8f, 1)));
		addShapeModifier(pulse);
		// With the pivot translation in onManagedDraw, this puts the arrow's centre halfHeight
		// above the screen centre. For example, on a 480x800 screen a 64 px arrow gets (-32, -432)
		// and is drawn at (208, -32).
		setPosition((screenWidth - getWidth())/2 - halfWidth, -getHeight()/2  - halfHeight);
		setVisible(false);

	}
	/**
	 * Shows the arrow on the side of the given neighbour direction: 0 up, 1 right, 2 down, 3 left
	 * (clockwise, a quarter turn each).
	 */
	public final void show(int direction) {
		// direction is not range-checked; 4 gives 360 degrees, the same as 0.
		setRotation(90 * direction);
		setVisible(true);
	}
	public final void hide() { setVisible(false); }
	// rotates about the screen centre instead of the sprite's own centre
	@Override protected void onManagedDraw(GL10 gl, Camera c) {
		gl.glPushMatrix();
		
			// Translate to the pivot, rotate, then offset, so the icon orbits the screen centre
			// rather than turning in place. The offset is the position, which the super call
			// applies before the scale and the vertices.
			gl.glTranslatef(halfWidth, halfHeight, 0);
			// mRotation is applied here, about the pivot, because applyRotation below is empty.
			gl.glRotatef(mRotation, 0, 0, 1);
			
			super.onManagedDraw(gl, c);
		
		gl.glPopMatrix();
	}
	// The rotation is applied about the pivot above, so the sprite's own rotation is skipped.
	@Override protected void applyRotation(GL10 gl) {}
}
