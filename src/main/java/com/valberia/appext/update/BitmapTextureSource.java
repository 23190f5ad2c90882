package com.valberia.appext.update;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.source.ITextureSource;

/**
 * A texture source for a bitmap already in memory, such as a downloaded icon.
 */
public class BitmapTextureSource implements ITextureSource {

	private final Bitmap mBitmap;

	public BitmapTextureSource(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	@Override
	public int getWidth() {
		return mBitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return mBitmap.getHeight();
	}

	@Override
	public Bitmap onLoadBitmap() {
		// Returns the same bitmap on every call; no copy is made.
		return mBitmap;
	}
}
