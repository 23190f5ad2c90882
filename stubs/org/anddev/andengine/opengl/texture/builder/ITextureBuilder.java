/* Stand-in for the AndEngine GLES1 engine: places texture regions on a BuildableTexture. */
package org.anddev.andengine.opengl.texture.builder;

import java.util.List;

import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public interface ITextureBuilder {
	public void pack(final BuildableTexture pBuildableTexture, final List<TextureRegion> pTextureRegions) throws TextureSourcePackingException;

	public static class TextureSourcePackingException extends Exception {
		public TextureSourcePackingException(final String pMessage) {
			super(pMessage);
		}
	}
}
