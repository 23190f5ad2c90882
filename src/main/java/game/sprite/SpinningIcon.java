package game.sprite;

import core.Action;
import effect.LoopAction;
import effect.SequenceAction;
import effect.TintAction;
import entity.Sprite;
import render.RenderContext;
import service.Resources;

import javax.microedition.khronos.opengles.GL10;

/**
 * Icon whose rotation pivots on the screen centre, placed so the offset from that pivot sets where
 * it sits.
 */
public class SpinningIcon extends Sprite {
	private final float halfWidth, halfHeight;
	private final Action icon;
	public SpinningIcon(float screenWidth, float screenHeight) {
		super( 0, 0, Resources.Textures.getRegion(253)
				, Resources.Textures.createBuffer(Resources.Textures.getRegion(253).getWidth(),
						Resources.Textures.getRegion(253).getHeight()) );
		
		halfWidth = screenWidth/2;
		halfHeight = screenHeight/2;
		
		icon = new LoopAction( new SequenceAction(
				new TintAction(0.5f, 1, 0.8f), new TintAction(0.5f, 0.8f, 1)));
		setPosition((screenWidth - getWidth())/2 - halfWidth, -getHeight()/2  - halfHeight);
		setVisible(false);

	}
	// rotates about the screen centre instead of the sprite's own centre
	@Override protected void draw(GL10 gl, RenderContext c) {
		initDraw(gl);
		
		gl.glPushMatrix();
			applyTranslation(gl);
		
			// Translate to the pivot, rotate, then offset, so the icon orbits the screen centre
			// rather than turning in place.
			gl.glTranslatef(halfWidth, halfHeight, 0);
			gl.glRotatef(rotation, 0, 0, 1);
			gl.glTranslatef(offsetX, offsetY, 0);
			
			applyScale(gl);
			textureRegion.bind(gl);
			drawVertices(gl, c);
		
		gl.glPopMatrix();
	}
}
