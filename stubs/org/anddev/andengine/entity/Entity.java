/* Stand-in for the AndEngine GLES1 engine: the common base of shapes, scenes and particle systems. */
package org.anddev.andengine.entity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

/**
 * onDraw draws only while visible; onUpdate updates only while updates are not ignored. An
 * entity works the same whether or not it is in a layer.
 */
public abstract class Entity implements IEntity {
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public boolean isIgnoreUpdate() {
		return this.mIgnoreUpdate;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	@Override
	public void onDraw(final GL10 pGL, final Camera pCamera) {
		if(this.mVisible) {
			this.onManagedDraw(pGL, pCamera);
		}
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if(!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
	}

	protected abstract void onManagedDraw(final GL10 pGL, final Camera pCamera);

	protected abstract void onManagedUpdate(final float pSecondsElapsed);
}
