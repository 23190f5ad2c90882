package com.valberia.appext.font;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

/**
 * A line of text in a TexFont. Its height is the glyph height and its width the sum of its glyph
 * widths; it changes with every setText. Characters the font lacks are left out. The glyphs are
 * drawn in the text's colour, alpha and blend function.
 */
public class TexText extends RectangularShape {

	private final TexFont mFont;
	/**
	 * One sprite per glyph, kept for reuse when the text gets shorter; the first mGlyphCount are
	 * shown.
	 */
	private final ArrayList<TiledSprite> mGlyphs = new ArrayList<TiledSprite>();
	private int mGlyphCount = 0;

	public TexText(TexFont pFont, String pText) {
		super(0, 0, 0, pFont.getTextureRegion().getTileHeight(), new RectangleVertexBuffer(GL11.GL_STATIC_DRAW));
		mFont = pFont;
		setText(pText);
		// As for other rectangular shapes, the centres start in the middle of the first text.
		setRotationCenter(mWidth * 0.5f, mHeight * 0.5f);
		setScaleCenter(mWidth * 0.5f, mHeight * 0.5f);
	}

	public void setText(String pText) {
		final TiledTextureRegion region = mFont.getTextureRegion();
		float x = 0;
		// Sprites past mGlyphCount are kept but not drawn, so a shorter text allocates nothing.
		mGlyphCount = 0;
		for (int i = 0; i < pText.length(); i++) {
			final int glyphIndex = mFont.getGlyphIndex(pText.charAt(i));
			if (glyphIndex < 0) {
				continue;
			}
			final TiledSprite glyph;
			if (mGlyphCount < mGlyphs.size()) {
				glyph = mGlyphs.get(mGlyphCount);
			} else {
				glyph = new TiledSprite(0, 0, region);
				mGlyphs.add(glyph);
			}
			glyph.setPosition(x, 0);
			glyph.setCurrentTileIndex(glyphIndex);
			// Every glyph advances by the same tile width. Example: three glyphs on 16-pixel tiles
			// give a width of 48.
			x += region.getTileWidth();
			mGlyphCount++;
		}
		// Only the width follows the text; the height stays the tile height.
		mWidth = x;
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		// Glyph positions are relative to the text, so its transformation is pushed before them
		// and popped after.
		pGL.glPushMatrix();
		onApplyTransformations(pGL);

		for (int i = 0; i < mGlyphCount; i++) {
			final TiledSprite glyph = mGlyphs.get(i);
			// Colour and blend are copied onto each glyph on every frame, so a change to the text
			// shows on the next draw.
			glyph.setColor(mRed, mGreen, mBlue, mAlpha);
			glyph.setBlendFunction(mSourceBlendFunction, mDestinationBlendFunction);
			glyph.onDraw(pGL, pCamera);
		}

		pGL.glPopMatrix();
	}
}
