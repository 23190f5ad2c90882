package com.valberia.appext.font;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A font drawn as pictures: the tiles of the region, side by side, are the glyphs of the given
 * characters, in order.
 */
public class TexFont {

	private final TiledTextureRegion mTextureRegion;
	private final String mChars;

	public TexFont(TiledTextureRegion pRegion, String pChars) {
		mTextureRegion = pRegion;
		mChars = pChars;
	}

	public TiledTextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	/**
	 * The tile of a character, or -1 when the font has no glyph for it.
	 */
	public int getGlyphIndex(char pChar) {
		// indexOf gives the first position, so a character listed twice always uses its first
		// tile.
		return mChars.indexOf(pChar);
	}
}
