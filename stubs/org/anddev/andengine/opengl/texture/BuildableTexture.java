/* Stand-in for the AndEngine GLES1 engine: a texture whose regions get their places when it is built. */
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.builder.ITextureBuilder.TextureSourcePackingException;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BuildableTexture extends Texture {
	private final ArrayList<TextureRegion> mTextureRegionsToPlace = new ArrayList<TextureRegion>();

	public BuildableTexture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pWidth, pHeight, pTextureOptions);
	}

	/** Used by TextureRegionFactory.createFromSource(BuildableTexture, ITextureSource). */
	public void addTextureRegion(final TextureRegion pTextureRegion) {
		this.mTextureRegionsToPlace.add(pTextureRegion);
	}

	/** Places every region added so far. */
	public void build(final ITextureBuilder pTextureBuilder) throws TextureSourcePackingException {
		pTextureBuilder.pack(this, this.mTextureRegionsToPlace);
		this.mTextureRegionsToPlace.clear();
	}
}
