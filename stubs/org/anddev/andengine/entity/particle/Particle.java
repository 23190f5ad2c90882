/* Stand-in for the AndEngine GLES1 engine: one particle: a sprite with a velocity and a lifetime. */
package org.anddev.andengine.entity.particle;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Particle extends Sprite {
	private float mVelocityX;
	private float mVelocityY;
	private float mLifeTime;
	private float mDeathTime = -1;
	private boolean mDead;

	public Particle(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	/** @param pDeathTime the life time at which it dies; negative for never. */
	public void setDeathTime(final float pDeathTime) {
		this.mDeathTime = pDeathTime;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if(this.mDead) {
			return;
		}
		this.mLifeTime += pSecondsElapsed;
		super.onManagedUpdate(pSecondsElapsed);
		this.setPosition(this.mX + this.mVelocityX * pSecondsElapsed, this.mY + this.mVelocityY * pSecondsElapsed);
		if(this.mDeathTime >= 0 && this.mLifeTime >= this.mDeathTime) {
			this.mDead = true;
		}
	}
}
