/* Stand-in for the AndEngine GLES1 engine: where a texture region's pixels come from. */
package org.anddev.andengine.opengl.texture.source;

import android.graphics.Bitmap;

public interface ITextureSource {
	public int getWidth();

	public int getHeight();

	public Bitmap onLoadBitmap();
}
