/* Stand-in for the AndEngine GLES1 engine: a font of a typeface at a size; measures text, renders no glyphs. */
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.opengl.texture.Texture;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;

public class Font {
	private final Paint mPaint;
	private final int mLineHeight;

	/**
	 * The texture is ignored in this stub; AndEngine draws the glyphs onto it.
	 */
	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mPaint = new Paint();
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);

		final FontMetrics fontMetrics = this.mPaint.getFontMetrics();
		this.mLineHeight = (int)Math.ceil(Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent));
	}

	public int getLineHeight() {
		return this.mLineHeight;
	}

	/** The width of one line of text, from Paint.measureText. */
	public int getStringWidth(final String pText) {
		return (int)Math.ceil(this.mPaint.measureText(pText));
	}
}
