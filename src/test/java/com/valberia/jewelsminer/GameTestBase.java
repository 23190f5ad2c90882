package com.valberia.jewelsminer;

import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;

import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.jewels.GameBoard;
import com.valberia.jewelsminer.jewels.Jewel;
import com.valberia.jewelsminer.jewels.JewelsBoard;
import com.valberia.jewelsminer.utils.TexLib;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.util.DrawnShape;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts GameApp as the start does and drives it as a user would: taps on what the screen shows,
 * Back, and time passing on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<GameApp> mController;
	protected GameApp mApp;

	@Before
	public void startApp() {
		mController = Robolectric.buildActivity(GameApp.class).setup();
		mApp = mController.get();
		// The first three seconds of the game pass before each test starts.
		idle(3);
	}

	@After
	public void stopApp() {
		// A test may already have destroyed the app, for example by pressing Back on the menu.
		if (!mApp.isDestroyed()) {
			mController.pause().stop().destroy();
		}
	}

	protected static void idle(final float pSeconds) {
		Play.idle(pSeconds);
	}

	protected void tap(final float pX, final float pY) {
		Play.tap(mApp, pX, pY);
	}

	protected void back() {
		// Down and up are sent as one key press. The short idle lets work posted by the Back
		// handlers run.
		mApp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mApp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.1f);
	}

	/** What the screen shows now, in drawing order. */
	protected List<DrawnShape> screen() {
		return mApp.getEngine().drawFrame();
	}

	/** Each shape drawn now with texture pTexID (plain or tiled). */
	protected List<DrawnShape> shown(final int pTexID) {
		final List<DrawnShape> found = new ArrayList<DrawnShape>();
		for (final DrawnShape drawn : screen()) {
			if (drawn.shape instanceof BaseSprite) {
				final Object region = ((BaseSprite) drawn.shape).getTextureRegion();
				// Matching is by identity against both the plain and the tiled region of the id.
				if (region != null && (region == TexLib.instance.getTextureRegin(pTexID)
						|| region == TexLib.instance.getTiledTextureRegin(pTexID))) {
					found.add(drawn);
				}
			}
		}
		return found;
	}

	/** The characters drawn now in the score font with texture pTexID, such as a coin total. */
	protected String fontText(final int pTexID) {
		final StringBuilder text = new StringBuilder();
		for (final DrawnShape drawn : shown(pTexID)) {
			// These characters must stay in step with ResLib's FONT_CHARS, because the tile index
			// selects the character.
			text.append("0123456789x+*".charAt(((TiledSprite) drawn.shape).getCurrentTileIndex()));
		}
		return text.toString();
	}

	protected boolean isShown(final int pTexID) {
		return !shown(pTexID).isEmpty();
	}

	/** Taps the middle of the last drawn shape with texture pTexID (the topmost one). */
	protected void tapOn(final int pTexID) {
		final List<DrawnShape> found = shown(pTexID);
		// The list is passed as null when it is empty, so the assertion fails with the message.
		assertNotNull("texture " + pTexID + " is not on the screen", found.isEmpty() ? null : found);
		// Shapes come in drawing order, so the last one is drawn on top.
		final DrawnShape drawn = found.get(found.size() - 1);
		tap(drawn.x + drawn.width / 2, drawn.y + drawn.height / 2);
	}

	/** The drawn place of a shape, or null when it is not on the screen. */
	protected DrawnShape placeOf(final RectangularShape pShape) {
		for (final DrawnShape drawn : screen()) {
			if (drawn.shape == pShape) {
				return drawn;
			}
		}
		return null;
	}

	/** The jewels board of the level scene. */
	protected static JewelsBoard board() {
		return GameBoard.instance.getJewelsBoard();
	}

	/** Taps the middle of block (pRow, pCol) as drawn. */
	protected void tapBlock(final int pRow, final int pCol) {
		// placeOf gives null when the block is not drawn, and the lookup of x then throws.
		final DrawnShape drawn = placeOf(board().getBlock(pRow, pCol));
		tap(drawn.x + drawn.width / 2, drawn.y + drawn.height / 2);
	}

	/** Puts a new jewel of the digit's type in each block, one string a row; '.' empties the block. */
	protected static void setBoard(final String... pRows) {
		// The board is 9 rows of 7 columns, so each string needs 7 characters. Positions with no
		// block are skipped and their characters are not read.
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 7; col++) {
				final Block block = board().getBlock(row, col);
				if (block == null) {
					continue;
				}
				block.removeJewel();
				if (pRows[row].charAt(col) != '.') {
					// Only types 0 to 9 can be written this way, while rows() prints types 10 to
					// 15 as a to f.
					final Jewel jewel = new Jewel(pRows[row].charAt(col) - '0', block);
					// The jewel is centred in its block.
					jewel.setPosition(block.getX() + (block.getWidth() - jewel.getWidth()) / 2,
							block.getY() + (block.getHeight() - jewel.getHeight()) / 2);
					block.setJewel(jewel);
				}
			}
		}
	}

	/** The jewels' types on the board, rows joined by '/': '.' an empty block, ' ' no block. */
	protected static String rows() {
		final StringBuilder rows = new StringBuilder();
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 7; col++) {
				final Block block = board().getBlock(row, col);
				rows.append(block == null ? ' ' : block.isEmpty() ? '.' : Character.forDigit(block.getJewel().getType(), 16));
			}
			// Rows are separated by a slash; none follows the last row.
			rows.append(row < 8 ? "/" : "");
		}
		return rows.toString();
	}
}
