/*
 * Drives a circular countdown display: each update adds the frame time to elapsed and turns it
 * into a fraction of totalTime, a count of 120 arc segments and a rotation for the fill sprite.
 * Drawing stamps arcSprite once per segment, each turned 3 degrees further, so 120 segments close
 * a circle, then draws frame and fill on top. Under 30 remaining seconds the clock pulses in
 * scale, and when time runs out onFinish runs and is cleared.
 */
package com.valberia.jewelsminer.control;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;

public class TimerClock extends Sprite {
	private Sprite arcSprite;
	private float totalTime;
	private float elapsed;
	
	private LoopShapeModifier warning;
	private float fraction;
	private int segments;
	private Runnable onFinish;
	
	private Sprite frame, fill;
	private float baseScale;
	
	/**
	 * Truncates toward zero: totalTime 60 and elapsed 30.6 give 29.
	 */
	public final int remainingSeconds() { return (int)(totalTime - elapsed); }
	
	@Override protected void onManagedUpdate(float delta) {
		super.onManagedUpdate(delta);
		frame.onUpdate(delta);
		fill.onUpdate(delta);
		arcSprite.onUpdate(delta);

		elapsed += delta;
		
		if (elapsed <= totalTime) {
			fraction = elapsed/totalTime;
			// Fraction 0.5 gives 60 segments and a fill turned 180 degrees.
			segments = (int)(120 * fraction);
			
			fill.setRotation(360 * fraction);
			
			if (remainingSeconds() < 30) {
				if (warning == null) {
					// The pulse is kept in a field, so it is added once and can be removed.
					warning = new LoopShapeModifier( new SequenceShapeModifier( 
							new ScaleModifier(0.3f, baseScale, baseScale * 1.05f), new ScaleModifier(0.3f, baseScale * 1.05f, baseScale)));
					addShapeModifier(warning);
				}
			} else if (warning != null) {
				removeShapeModifier(warning);
				warning = null;
				setScale(1);
			}
			
		} else  {
			fraction = 1;
			segments = 120;
			
			fill.setRotation(0);
			
			if (onFinish != null) {
				onFinish.run();
				onFinish = null;
			}
		}
	}
	
	@Override protected void onManagedDraw(GL10 gl, Camera c) {
		super.onManagedDraw(gl, c);
		
		// The segments' accumulated 3-degree turns are confined to this matrix push, so they do
		// not carry over to the frame and fill.
		gl.glPushMatrix();
		onApplyTransformations(gl);
		
		// one segment per step, shading from green to red, each turned 3 degrees further
		for (int i = 0; i < segments; ++i) {
			float arcF = i/120f;
			// Segment 60 gets colour (0.5, 0.5, 0).
			arcSprite.setColor(arcF, 1-arcF, 0);
			arcSprite.onDraw(gl, c);
			float pivotX = arcSprite.getRotationCenterX(), pivotY = arcSprite.getRotationCenterY();
			
			gl.glTranslatef(pivotX, pivotY, 0);
			gl.glRotatef(3, 0, 0, 1);
			gl.glTranslatef(-pivotX, -pivotY, 0);
		}
		
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		onApplyTransformations(gl);
		
		frame.onDraw(gl, c);
		fill.onDraw(gl, c);
	
		gl.glPopMatrix();
	}
	
	public final void addSecondPercent(float reduced) {
		// Fraction 0.5 minus 0.2 gives 0.3, and elapsed becomes 0.3 of the total; larger
		// reductions clamp at 0.
		fraction -= reduced;
		fraction = fraction >= 0 ? fraction : 0;
		elapsed = totalTime * fraction;
	}
	
	protected TimerClock() {
		super(0, 0, null);
	}
}
