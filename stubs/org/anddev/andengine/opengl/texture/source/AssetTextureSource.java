/* Stand-in for the AndEngine GLES1 engine: an image in the assets, with its real pixel size. */
package org.anddev.andengine.opengl.texture.source;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.StreamUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The size is read from the image's header when the source is made; the pixels only on
 * onLoadBitmap(). An asset that cannot be read or decoded has size 0 x 0.
 */
public class AssetTextureSource implements ITextureSource {
	private final Context mContext;
	private final String mAssetPath;
	private final int mWidth;
	private final int mHeight;

	public AssetTextureSource(final Context pContext, final String pAssetPath) {
		this.mContext = pContext;
		this.mAssetPath = pAssetPath;

		final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inJustDecodeBounds = true;
		InputStream in = null;
		try {
			in = pContext.getAssets().open(pAssetPath);
			BitmapFactory.decodeStream(in, null, decodeOptions);
		} catch (final IOException e) {
			Debug.e("Failed loading Bitmap in AssetTextureSource. AssetPath: " + pAssetPath, e);
		} finally {
			StreamUtils.closeStream(in);
		}
		this.mWidth = Math.max(0, decodeOptions.outWidth);
		this.mHeight = Math.max(0, decodeOptions.outHeight);
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public Bitmap onLoadBitmap() {
		InputStream in = null;
		try {
			in = this.mContext.getAssets().open(this.mAssetPath);
			return BitmapFactory.decodeStream(in);
		} catch (final IOException e) {
			Debug.e("Failed loading Bitmap in AssetTextureSource. AssetPath: " + this.mAssetPath, e);
			return null;
		} finally {
			StreamUtils.closeStream(in);
		}
	}
}
