package com.valberia.jewelsminer.control;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.jewelsminer.effects.JewelSymbolEffect;
import com.valberia.jewelsminer.utils.ResConst;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The menu's title picture, with white sparks drawn in from a circle round its centre.
 */
public class MenuTitle extends ScaledSprite {
	private final BaseParticleEffect mSymbolSparks;

	public MenuTitle(float x, float y, TextureRegion textureRegion) {
		// super runs first, so getWidth and getHeight are the title's when the effect is built.
		super(x, y, textureRegion);

		// The circle spans the title's height.
		mSymbolSparks = new JewelSymbolEffect(getWidth() / 2, getHeight() / 2, getHeight() / 2, ResConst.TYPE_WHITE);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// The sparks run as long as the title is updated; nothing stops them.
		mSymbolSparks.onUpdate(pSecondsElapsed);
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);

		// Drawn in this sprite's transformed space, so the sparks follow its position and scale.
		pGL.glPushMatrix();
		onApplyTransformations(pGL);

		mSymbolSparks.onDraw(pGL, pCamera);

		// Restores the matrix so siblings drawn later are not offset.
		pGL.glPopMatrix();
	}
}
