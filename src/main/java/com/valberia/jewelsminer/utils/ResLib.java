package com.valberia.jewelsminer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.valberia.appext.font.TexFont;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.anddev.andengine.engine.Engine;

/**
 * Sound and font library: one sound per SOUND_ id of ResConst, played through a SoundPool, and
 * the three score fonts. The sound of SOUND_BLOCK_SELECT is "block_select.wav", that is the id's
 * name without "SOUND_", in lower case. The sound on/off switch is kept across starts.
 */
public class ResLib implements ResConst {
	/**
	 * The instance is created when the class loads; load must run before any sound is played or
	 * toggled.
	 */
	public static ResLib instance = new ResLib();

	private static final String PREFERENCES_NAME = "sound";
	private static final String PREFERENCE_SOUND_ON = "SoundOn";

	/**
	 * These 13 characters are in tile order and match the 13 columns of the score fonts in TexLib.
	 */
	private static final String FONT_CHARS = "0123456789x+*";

	private Context mContext;

	private SoundPool mSoundPool;
	/**
	 * Pool sound id per SOUND_ id.
	 */
	private final SparseIntArray mSoundIDs = new SparseIntArray();

	private boolean mSoundOn = true;

	private TexFont mJewelScoreFont;
	private TexFont mHotScoreFont;
	private TexFont mDarkScoreFont;

	/**
	 * Each sound asset is copied to the cache directory and the pool loads it from there by path.
	 */
	public void load(final Context pContext, final Engine pEngine, final TexLib pTexLib, final String pBasePath) {
		mContext = pContext;
		// A repeated load releases the old pool. The new ids overwrite the old ones under the same
		// keys.
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		// At most four sounds play at the same time.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

		for (final Field field : ResConst.class.getFields()) {
			if (!field.getName().startsWith("SOUND_")) {
				continue;
			}
			try {
				final String assetPath = pBasePath + field.getName().substring(6).toLowerCase() + ".wav";
				// The cached copy repeats the asset path, so any folders in pBasePath are created
				// first.
				final File file = new File(pContext.getCacheDir(), assetPath);
				file.getParentFile().mkdirs();
				final InputStream in = pContext.getAssets().open(assetPath);
				final OutputStream out = new FileOutputStream(file);
				final byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				out.close();
				// SoundPool loads in the background, so playing a sound before it finishes loading
				// gives silence.
				mSoundIDs.put(field.getInt(null), mSoundPool.load(file.getPath(), 1));
			} catch (final IOException e) {
				// A single missing asset stops the whole load.
				throw new RuntimeException(e);
			} catch (final IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}

		mJewelScoreFont = new TexFont(pTexLib.getTiledTextureRegin(TEX_FONT_JEWEL), FONT_CHARS);
		mHotScoreFont = new TexFont(pTexLib.getTiledTextureRegin(TEX_FONT_HOT), FONT_CHARS);
		mDarkScoreFont = new TexFont(pTexLib.getTiledTextureRegin(TEX_FONT_DARK), FONT_CHARS);
	}

	/**
	 * Reads the kept sound switch.
	 */
	public void loadSoundStatus(final Context pContext) {
		// When nothing has been stored, sound is on.
		mSoundOn = pContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(PREFERENCE_SOUND_ON, true);
	}

	public void playSound(final int pSoundID) {
		if (mSoundOn) {
			// An id that was never loaded maps to 0, which plays nothing.
			mSoundPool.play(mSoundIDs.get(pSoundID), 1f, 1f, 0, 0, 1f);
		}
	}

	public boolean isSoundOn() {
		return mSoundOn;
	}

	public void toggleSound() {
		mSoundOn = !mSoundOn;
		// This needs mContext from load. commit writes the value before it returns.
		final SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(PREFERENCE_SOUND_ON, mSoundOn);
		editor.commit();
	}

	public TexFont getJewelScoreFont() {
		return mJewelScoreFont;
	}

	public TexFont getHotScoreFont() {
		return mHotScoreFont;
	}

	public TexFont getDarkScoreFont() {
		return mDarkScoreFont;
	}
}
