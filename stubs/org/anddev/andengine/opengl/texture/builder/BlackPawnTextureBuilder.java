/* Stand-in for the AndEngine GLES1 engine: places texture regions row by row. */
package org.anddev.andengine.opengl.texture.builder;

import java.util.List;

import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Puts the regions left to right, starting a new row below the tallest one when a region does
 * not fit; fails when one does not fit at all.
 */
public class BlackPawnTextureBuilder implements ITextureBuilder {
	private final int mTextureSourceSpacing;

	public BlackPawnTextureBuilder(final int pTextureSourceSpacing) {
		this.mTextureSourceSpacing = pTextureSourceSpacing;
	}

	/**
	 * This stub packs in rows; AndEngine's builder splits free space as a Black Pawn tree, so
	 * positions differ.
	 */
	@Override
	public void pack(final BuildableTexture pBuildableTexture, final List<TextureRegion> pTextureRegions) throws TextureSourcePackingException {
		final int spacing = this.mTextureSourceSpacing;
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for(int i = 0; i < pTextureRegions.size(); i++) {
			final TextureRegion textureRegion = pTextureRegions.get(i);
			final int width = textureRegion.getWidth();
			final int height = textureRegion.getHeight();
			if(x > 0 && x + width > pBuildableTexture.getWidth()) {
				x = 0;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			if(x + width > pBuildableTexture.getWidth() || y + height > pBuildableTexture.getHeight()) {
				throw new TextureSourcePackingException("Could not pack a " + width + "x" + height + " source.");
			}
			textureRegion.setTexturePosition(x, y);
			x += width + spacing;
			rowHeight = Math.max(rowHeight, height);
		}
	}
}
