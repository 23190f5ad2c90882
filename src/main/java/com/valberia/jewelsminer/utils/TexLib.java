package com.valberia.jewelsminer.utils;

import android.content.Context;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

/**
 * Texture library: loads one picture per TEX_ id of ResConst and hands out its region. The
 * picture of TEX_BT_PLAY is "bt_play.png", that is the id's name without "TEX_", in lower case.
 * Tiled pictures hold their tiles side by side in one row.
 */
public class TexLib implements ResConst {
	/**
	 * The instance is created when the class loads; load must run before any region is asked for.
	 */
	public static TexLib instance = new TexLib();

	/**
	 * Tile counts of the tiled textures, as id and column pairs; every other texture is a plain
	 * region.
	 */
	private static final int[][] TILED = {
		{ TEX_BLOCK, 4 },
		{ TEX_FONT_JEWEL, 13 }, { TEX_FONT_DARK, 13 }, { TEX_FONT_HOT, 13 },
		{ TEX_EFFECT_TWO_WAY_BLAST, 1 }, { TEX_THUNDER_FLAME, 2 },
		{ TEX_EFFECT_CLOCK, 3 }, { TEX_EFFECT_BOMB, 2 },
		{ TEX_COIN, 4 }, { TEX_BT_SOUND_ICON, 2 }, { TEX_EFFECT_CHAIN_THUNDER, 2 },
		{ TEX_BT_AD_FREE, 2 }, { TEX_BT_SHARE_FOR_COIN, 2 }, { TEX_BT_RATE_FOR_COIN, 2 },
		{ TEX_BT_GAME_STATUS, 3 }, { TEX_BT_MUSIC_ICON, 2 },
	};

	private final SparseArray<TextureRegion> mTextureRegions = new SparseArray<TextureRegion>();
	private final SparseArray<TiledTextureRegion> mTiledTextureRegions = new SparseArray<TiledTextureRegion>();
	private final HashMap<String, RectangleVertexBuffer> mVertexBuffers = new HashMap<String, RectangleVertexBuffer>();

	/**
	 * Loads every texture. The source takes the full asset path, so the global asset base path of
	 * TextureRegionFactory is not added a second time.
	 */
	public void load(final Context pContext, final TextureManager pTextureManager, final String pBasePath) {
		final SparseArray<Integer> tileCounts = new SparseArray<Integer>();
		for (int i = 0; i < TILED.length; i++) {
			tileCounts.put(TILED[i][0], TILED[i][1]);
		}

		for (final Field field : ResConst.class.getFields()) {
			if (!field.getName().startsWith("TEX_")) {
				continue;
			}
			final int id;
			try {
				id = field.getInt(null);
			} catch (final IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			// substring(4) drops "TEX_".
			final String fileName = field.getName().substring(4).toLowerCase() + ".png";
			final AssetTextureSource source = new AssetTextureSource(pContext, pBasePath + fileName);
			// Texture sides are rounded up to powers of two. For example, a 300x120 picture goes
			// into a 512x128 texture, and its region covers only the 300x120 part at the top left.
			final Texture texture = new Texture(powerOfTwo(source.getWidth()), powerOfTwo(source.getHeight()),
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			final Integer cols = tileCounts.get(id);
			if (cols != null) {
				// The picture is cut into cols columns in a single row.
				mTiledTextureRegions.put(id, TextureRegionFactory.createTiledFromSource(texture, source, 0, 0, cols, 1));
			} else {
				mTextureRegions.put(id, TextureRegionFactory.createFromSource(texture, source, 0, 0));
			}
			// Each picture gets its own texture; nothing is packed together.
			pTextureManager.loadTexture(texture);
		}
	}

	/**
	 * This returns null for a tiled id or an unknown id. Tiled textures are only reached through
	 * getTiledTextureRegin.
	 */
	public TextureRegion getTextureRegin(final int pID) {
		return mTextureRegions.get(pID);
	}

	public TiledTextureRegion getTiledTextureRegin(final int pID) {
		return mTiledTextureRegions.get(pID);
	}

	/**
	 * One vertex buffer is shared by all shapes of the same size.
	 */
	public RectangleVertexBuffer getVertexBuffer(final float pWidth, final float pHeight) {
		// The key comes from the float values, for example "64.0x64.0". Shapes that share a buffer
		// must not update it to a different size.
		final String key = pWidth + "x" + pHeight;
		RectangleVertexBuffer vertexBuffer = mVertexBuffers.get(key);
		if (vertexBuffer == null) {
			vertexBuffer = new RectangleVertexBuffer(GL11.GL_STATIC_DRAW);
			vertexBuffer.update(pWidth, pHeight);
			mVertexBuffers.put(key, vertexBuffer);
		}
		return vertexBuffer;
	}

	private static int powerOfTwo(final int pSize) {
		// For example, 100 gives 128, 128 gives 128, and 0 or a negative size gives 1.
		int size = 1;
		while (size < pSize) {
			size <<= 1;
		}
		return size;
	}
}
