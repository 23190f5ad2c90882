/* Stand-in for the AndEngine GLES1 engine: a rectangle of a texture page. */
package org.anddev.andengine.opengl.texture.region;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.Texture;

public abstract class BaseTextureRegion {
	protected int mWidth;
	protected int mHeight;

	public BaseTextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/**
	 * Ignored in this stub; AndEngine stores the position and updates the region's texture
	 * coordinates.
	 */
	public void setTexturePosition(final int pX, final int pY) {
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	/** Binds the texture for drawing; there is no GL here, so only the texturing is switched on. */
	public void onApply(final GL10 pGL) {
		pGL.glEnable(GL10.GL_TEXTURE_2D);
	}

	/** Frees the region's buffer; there is none here. */
	public void release() {
	}
}
