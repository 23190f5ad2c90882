/*
 * Plays a level the way a user would, from the menu, and checks new game, continue, selecting and
 * clearing, items, frozen and locked blocks, pause, instructions and what is saved. Each test
 * calls playNewGame or taps Play first, since GameLevelScene.instance and the board exist only
 * once a level is running. plain() builds 9x7 boards as strings of jewel types for setBoard, and
 * selectAndClear taps a cell twice and waits for the fall and refill. Results are read back from
 * board(), from the shapes drawn on screen, from the sound pool's shadow, which is reached by
 * reflection, and from SharedPreferences.
 */
package com.valberia.jewelsminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;

import com.openfeint.api.resource.Achievement;
import com.valberia.jewelsminer.control.SelectionIndicator;
import com.valberia.jewelsminer.gamescene.GameLevelScene;
import com.valberia.jewelsminer.item.BaseItem;
import com.valberia.jewelsminer.item.ItemBomb;
import com.valberia.jewelsminer.item.ItemChainThunder;
import com.valberia.jewelsminer.item.ItemCoin;
import com.valberia.jewelsminer.item.ItemTwoWayBlast;
import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.jewels.GameBoard;
import com.valberia.jewelsminer.jewels.Jewel;
import com.valberia.jewelsminer.map.LevelLoader;
import com.valberia.jewelsminer.map.LevelMap;
import com.valberia.jewelsminer.utils.Preference;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.anddev.andengine.opengl.util.DrawnShape;
import org.junit.Test;

/**
 * Play on a level, driven from the menu as a user would: new game, continue,
 * select and clear, items, frozen and locked blocks, pause, instructions and persistence.
 */
public class LevelPlayTest extends GameTestBase implements ResConst {

	/** The board with no two neighbours alike (even columns 0/1, odd ones 2/3), then each (row, col, type) of pCells. */
	private static String[] plain(final int... pCells) {
		// Starts from alternating rows, "0202020" for even rows and "1313131" for odd ones, so
		// that no two neighbours match.
		final char[][] rows = new char[9][];
		for (int row = 0; row < 9; row++) {
			rows[row] = (row % 2 == 0 ? "0202020" : "1313131").toCharArray();
		}
		// Each triple overwrites one cell with a type digit. For example, plain(8, 0, 4, 8, 1, 4)
		// places a pair of type 4 at (8,0) and (8,1). The length must be a multiple of three, or
		// the last triple reads past the array.
		for (int i = 0; i < pCells.length; i += 3) {
			rows[pCells[i]][pCells[i + 1]] = (char) ('0' + pCells[i + 2]);
		}
		final String[] board = new String[9];
		for (int row = 0; row < 9; row++) {
			board[row] = new String(rows[row]);
		}
		return board;
	}

	private void playNewGame() {
		tapOn(TEX_BT_PLAY);
		// 3 s lets the board finish sliding in.
		idle(3);
	}

	/**
	 * The first tap selects the group and the second, on the same cell, clears it. 3 s covers the
	 * clear, the fall and the refill.
	 */
	private void selectAndClear(final int pRow, final int pCol) {
		tapBlock(pRow, pCol);
		tapBlock(pRow, pCol);
		idle(3);
	}

	private boolean played(final String pSound) throws Exception {
		// The pool is a private field of ResLib, so it is read by reflection. The sound is matched
		// by the path of its .wav file under the cache directory's "sounds" folder.
		final Field pool = ResLib.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(ResLib.instance))
				.wasPathPlayed(new File(mApp.getCacheDir(), "sounds/" + pSound + ".wav").getPath());
	}

	/**
	 * Collects every jewel on the board, skipping holes and empty blocks.
	 */
	private static Set<Jewel> jewels() {
		final Set<Jewel> jewels = new HashSet<Jewel>();
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 7; col++) {
				final Block block = board().getBlock(row, col);
				if (block != null && !block.isEmpty()) {
					jewels.add(block.getJewel());
				}
			}
		}
		return jewels;
	}

	/** Each jewel on the board is drawn in the middle of its block. */
	private void assertJewelsDrawnInTheirBlocks() {
		// An IdentityHashMap keyed on the drawn object finds the exact block and jewel entities,
		// not ones that merely compare equal.
		final Map<Object, DrawnShape> drawn = new IdentityHashMap<Object, DrawnShape>();
		for (final DrawnShape shape : screen()) {
			drawn.put(shape.shape, shape);
		}
		for (final Jewel jewel : jewels()) {
			final DrawnShape block = drawn.get(jewel.getTargetBlock());
			final DrawnShape shown = drawn.get(jewel);
			// Compares centres with a tolerance of 0.5, so jewels and blocks of different sizes
			// still line up.
			assertEquals(block.x + block.width / 2, shown.x + shown.width / 2, 0.5f);
			assertEquals(block.y + block.height / 2, shown.y + shown.height / 2, 0.5f);
		}
	}

	/**
	 * Counts the selection indicators drawn, one for each selected cell.
	 */
	private int shownIndicators() {
		int count = 0;
		for (final DrawnShape drawn : screen()) {
			count += drawn.shape instanceof SelectionIndicator ? 1 : 0;
		}
		return count;
	}

	/**
	 * Gives the jewel at (4,3) the item and clears its pair (4,3),(5,3): the item's sound plays, the
	 * score rises by pScore and the jewels gone are those at the cells pGone (or any seven when none are given).
	 */
	private void fire(final Function<Jewel, BaseItem> pItem, final String pSound, final int pScore, final int... pGone)
			throws Exception {
		// The item goes on the jewel at (4,3), which pairs with (5,3) on the boards built by the
		// itemsFireWhenTheirJewelIsCleared test.
		final Jewel jewel = board().getBlock(4, 3).getJewel();
		jewel.setItem(pItem.apply(jewel));
		// Snapshots the jewels before the clear. The expected ones are resolved from their cells
		// now, before anything falls.
		final Set<Jewel> gone = jewels();
		final Set<Jewel> expected = new HashSet<Jewel>();
		for (int i = 0; i < pGone.length; i += 2) {
			expected.add(board().getBlock(pGone[i], pGone[i + 1]).getJewel());
		}
		final int score = GameBoard.instance.getScore();
		selectAndClear(4, 3);
		// Jewels that are still on the board after the clear are removed from the snapshot, which
		// leaves only the ones destroyed.
		gone.removeAll(jewels());
		assertEquals(pScore, GameBoard.instance.getScore() - score);
		assertTrue(played(pSound));
		if (pGone.length > 0) {
			assertEquals(expected, gone);
		} else {
			assertEquals(7, gone.size());
		}
	}

	@Test
	public void newGameLoadsLevelOneAsItsMapSays() throws Exception {
		tapOn(TEX_BT_PLAY);
		idle(0.1f);
		// 0.1 s after Play the board is still sliding in from the right. After 3 s the block at
		// (0,0) rests at x = 16.
		final float slidingX = placeOf(board().getBlock(0, 0)).x;
		idle(3);
		assertEquals(1, GameLevelScene.instance.getLevelID());
		assertEquals(16, placeOf(board().getBlock(0, 0)).x, 0.5f);
		assertTrue(slidingX > 100);

		final LevelMap map = new LevelLoader().load(mApp, "levels/level1.tmx");
		final Set<Integer> types = new HashSet<Integer>();
		// Samples the map's jewel generator 1000 times to collect the types it can give.
		for (int i = 0; i < 1000; i++) {
			types.add(map.generateJewel());
		}
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 7; col++) {
				final Block block = board().getBlock(row, col);
				// Cells marked NONE in the map have no block. Others show the map's block value
				// plus one as their tile and its mask value plus one as their status.
				if (map.getBlock(row, col) == LevelMap.NONE) {
					assertNull(block);
					continue;
				}
				assertEquals(map.getBlock(row, col) + 1, block.getCurrentTileIndex());
				assertEquals(map.getMask(row, col) + 1, block.getStatus());
				assertTrue(types.contains(block.getJewel().getType()));
			}
		}
		// 63 distinct jewels on a 9x7 board means every cell holds one.
		assertEquals(63, jewels().size());
		assertJewelsDrawnInTheirBlocks();
	}

	@Test
	public void saveAndQuitThenPlayOffersContinueOrNewGame() {
		playNewGame();
		GameLevelScene.instance.loadLevel(2, false);
		idle(3);
		// A pair of type 4 at (8,0),(8,1) and a pair of type 5 at (0,5),(0,6). The coin on (8,0)
		// is cleared with its pair, worth 200.
		setBoard(plain(8, 0, 4, 8, 1, 4, 0, 5, 5, 0, 6, 5));
		final Jewel coinJewel = board().getBlock(8, 0).getJewel();
		coinJewel.setItem(new ItemCoin(coinJewel));
		selectAndClear(8, 0);
		final int coins = mApp.getCoinBox().getCoinCount();
		// The board's coin count runs one ahead of the coin box, because the coin won in the level
		// is counted there but not yet paid into the box.
		assertEquals(coins + 1, GameBoard.instance.getCoinCount());
		final String board = rows();

		// Back pauses, and Save & Quit returns to the menu. From then on, Play opens the continue
		// or new game dialog, and Back closes that dialog.
		back();
		tapOn(TEX_BT_SAVE_QUIT);
		tapOn(TEX_BT_PLAY);
		assertTrue(isShown(TEX_PLAY_DLG_BG));
		back();
		assertFalse(isShown(TEX_PLAY_DLG_BG));
		assertTrue(isShown(TEX_BT_PLAY));

		tapOn(TEX_BT_PLAY);
		// Continue restores level 2, the score of 200, the coin count and the exact board.
		tapOn(TEX_PLAY_BT_CONTINUE);
		idle(3);
		assertFalse(isShown(TEX_PLAY_DLG_BG));
		assertEquals(2, GameLevelScene.instance.getLevelID());
		assertEquals(200, GameBoard.instance.getScore());
		assertEquals(coins + 1, GameBoard.instance.getCoinCount());
		assertEquals(board, rows());

		back();
		tapOn(TEX_BT_SAVE_QUIT);
		tapOn(TEX_BT_PLAY);
		// New game starts at level 1 with score 0, and the board's coin count drops back to the
		// box's count.
		tapOn(TEX_PLAY_BT_NEWGAME);
		idle(3);
		assertEquals(1, GameLevelScene.instance.getLevelID());
		assertEquals(0, GameBoard.instance.getScore());
		assertEquals(coins, GameBoard.instance.getCoinCount());
		assertEquals(63, jewels().size());
	}

	@Test
	public void tapSelectsAGroupAndTapInsideClearsIt() throws Exception {
		playNewGame();
		// Column 0 is all type 4, plus (8,1): ten matching cells. A type 5 pair at (0,5),(0,6)
		// keeps a move on the board after the clear.
		setBoard(plain(0, 0, 4, 1, 0, 4, 2, 0, 4, 3, 0, 4, 4, 0, 4, 5, 0, 4, 6, 0, 4, 7, 0, 4, 8, 0, 4, 8, 1, 4,
				0, 5, 5, 0, 6, 5));
		// (4,3) has no like neighbour, so tapping it selects nothing and plays no sound.
		tapBlock(4, 3);
		assertTrue(shownIndicators() == 0 && !played("block_select") && fontText(TEX_FONT_HOT).isEmpty());

		tapBlock(4, 0);
		// One indicator for each of the ten cells. The hot font shows what clearing them would
		// score.
		assertEquals(10, shownIndicators());
		assertTrue(played("block_select"));
		assertEquals("+2800", fontText(TEX_FONT_HOT));
		// A tap outside the selection drops it. The next tap reselects the group.
		tapBlock(4, 3);
		assertTrue(shownIndicators() == 0 && fontText(TEX_FONT_HOT).isEmpty());
		tapBlock(4, 0);

		// Tapping (8,1), inside the selection, clears all ten.
		tapBlock(8, 1);
		idle(0.5f);
		assertTrue("ten cleared is excellent", isShown(TEX_TEXT_EXCELLENT) && played("chain_bonus"));
		idle(2.5f);
		assertFalse(isShown(TEX_TEXT_EXCELLENT));
		assertEquals(2800, GameBoard.instance.getScore());
		assertTrue(played("jewels_matched"));
		assertEquals(0, shownIndicators());
		assertEquals(".02055./213131./302020./213131./302020./213131./302020./213131./302020.", rows());
		assertJewelsDrawnInTheirBlocks();
	}

	@Test
	public void aSelectionWhoseJewelsFellAwayIsDropped() {
		playNewGame();
		// Pairs of type 4 at (7,0),(8,0) and type 5 at (0,0),(0,1). Clearing the first pair makes
		// column 0 fall while (0,0),(0,1) is being selected.
		setBoard(plain(7, 0, 4, 8, 0, 4, 0, 0, 5, 0, 1, 5));
		tapBlock(8, 0);
		tapBlock(8, 0);
		tapBlock(0, 1);
		assertEquals(2, shownIndicators());
		final Jewel lone = board().getBlock(0, 1).getJewel();
		// Once the fall moves (0,0), the selection is dropped. The next single tap on (0,1) finds
		// no partner, so the score stays at the first pair's 200 and that jewel stays in place.
		idle(1.5f);
		assertTrue(shownIndicators() == 0 && fontText(TEX_FONT_HOT).isEmpty());
		tapBlock(0, 1);
		idle(1);
		assertEquals(200, GameBoard.instance.getScore());
		assertTrue(lone == board().getBlock(0, 1).getJewel() && shownIndicators() == 0);
	}

	@Test
	public void itemsFireWhenTheirJewelIsCleared() throws Exception {
		playNewGame();
		// A type 4 pair at (4,3),(5,3) for fire(), and a type 5 pair at (0,0),(1,0). Each item
		// runs on a fresh copy of this board.
		final String[] pair = plain(4, 3, 4, 5, 3, 4, 0, 0, 5, 1, 0, 5);
		setBoard(pair);
		// The bomb clears the pair and the cross around (4,3): (3,3), (4,2) and (4,4).
		fire(ItemBomb::new, "bomb_explode", 550, 4, 3, 5, 3, 3, 3, 4, 2, 4, 4);
		setBoard(pair);
		// The two-way blast created with 0 clears all nine cells of column 3.
		fire(j -> new ItemTwoWayBlast(j, 0), "two_way_blast", 1350, 0, 3, 1, 3, 2, 3, 3, 3, 4, 3, 5, 3, 6, 3, 7, 3, 8, 3);
		setBoard(pair);
		final int coins = GameBoard.instance.getCoinCount();
		// The coin clears only the pair, for 200, and adds one to the board's coin count.
		fire(ItemCoin::new, "coin_added", 200, 4, 3, 5, 3);
		assertEquals(coins + 1, GameBoard.instance.getCoinCount());
		setBoard(pair);
		// Chain thunder destroys seven jewels and scores 1000.
		fire(ItemChainThunder::new, "chain_thunder", 1000);
	}

	@Test
	public void frozenAndLockedBlocksAreFreedByAMatchBesideThem() throws Exception {
		playNewGame();
		GameLevelScene.instance.loadLevel(3, false);
		idle(3);
		// Level 3 starts with nine frozen blocks and three locked ones.
		assertEquals(9, shown(TEX_BLOCK_FROZEN).size());
		assertEquals(3, shown(TEX_BLOCK_LOCKED).size());
		// Clearing the pair at (6,3),(7,3) frees only its neighbours at (5,3) and (8,3). Cells
		// further away, such as (4,3), (5,2) and (8,0), keep their status.
		setBoard(plain(6, 3, 4, 7, 3, 4));
		selectAndClear(6, 3);
		assertTrue(board().getBlock(5, 3).isStatusNormal() && board().getBlock(8, 3).isStatusNormal());
		assertTrue(board().getBlock(4, 3).isFrozen() && board().getBlock(5, 2).isFrozen() && board().getBlock(8, 0).isLocked());
		assertEquals(8, shown(TEX_BLOCK_FROZEN).size());
		assertEquals(2, shown(TEX_BLOCK_LOCKED).size());
		assertTrue(played("unlock"));
	}

	@Test
	public void pauseByButtonOrBack() {
		tapOn(TEX_BT_PLAY);
		// Back at 0.2 s pauses while the board is still sliding. The position must not change
		// during 2 s of pause, and the board must settle at 16 once play resumes.
		idle(0.2f);
		back();
		assertTrue(isShown(TEX_TEXT_LEVEL_PAUSED));
		final float pausedX = placeOf(board().getBlock(0, 0)).x;
		idle(2);
		assertEquals(pausedX, placeOf(board().getBlock(0, 0)).x, 0.01f);
		back();
		assertFalse(isShown(TEX_TEXT_LEVEL_PAUSED));
		idle(3);
		assertEquals(16, placeOf(board().getBlock(0, 0)).x, 0.5f);

		tapOn(TEX_BT_PAUSE);
		assertTrue(isShown(TEX_TEXT_LEVEL_PAUSED));
		tapOn(TEX_BT_RESUME);
		assertFalse(isShown(TEX_TEXT_LEVEL_PAUSED));

		setBoard(plain(0, 0, 4, 0, 1, 4, 8, 5, 5, 8, 6, 5));
		selectAndClear(0, 0);
		tapOn(TEX_BT_PAUSE);
		// Turning sound off from the pause dialog is written at once to the "sound" preferences.
		tapOn(TEX_BT_SOUND_ICON);
		assertFalse(ResLib.instance.isSoundOn());
		assertFalse(mApp.getSharedPreferences("sound", 0).getBoolean("SoundOn", true));
		// Restart from the pause dialog gives score 0 and a full board.
		tapOn(TEX_BT_RESTART);
		idle(3);
		assertFalse(isShown(TEX_TEXT_LEVEL_PAUSED));
		assertEquals(0, GameBoard.instance.getScore());
		assertEquals(63, jewels().size());

		tapOn(TEX_BT_PAUSE);
		// Save & Quit detaches the level scene and sets the flag that makes Play offer to
		// continue.
		tapOn(TEX_BT_SAVE_QUIT);
		assertTrue(isShown(TEX_BT_PLAY));
		assertFalse(GameLevelScene.instance.isAttached());
		assertTrue(mApp.getSharedPreferences("jewelsminer", 0).getBoolean("LastPlayNotFinish", false));
	}

	@Test
	public void instructionsShowAndBackClosesThem() {
		playNewGame();
		GameLevelScene.instance.showInstructions();
		assertTrue(isShown(TEX_INSTRUCTIONS));
		back();
		assertFalse(isShown(TEX_INSTRUCTIONS));
		assertFalse(isShown(TEX_TEXT_LEVEL_PAUSED));
		assertTrue(GameLevelScene.instance.isAttached());
	}

	@Test
	public void runningTimeJewelsEliminatedAndTheGameAreKept() {
		Achievement.getUnlockedIDs().clear();
		assertTrue(mApp.isOpenFeintInitialized());
		playNewGame();
		setBoard(plain(0, 0, 4, 0, 1, 4, 8, 5, 5, 8, 6, 5));
		selectAndClear(0, 0);
		// 600 s of engine time must appear in the saved running time.
		idle(600);
		back(); // the pause dialog is open when the app is left
		// Pausing the activity writes the counters and the serialized board. The one pair cleared
		// above accounts for the two eliminated jewels.
		mController.pause();
		final SharedPreferences kept = mApp.getSharedPreferences("jewelsminer", 0);
		assertTrue(kept.getInt("TotalRunningTime", 0) >= 600);
		assertEquals(2, kept.getInt("JewelsEliminatedNum", 0));
		assertTrue(kept.getBoolean("LastPlayNotFinish", false));
		assertEquals(board().getSerializedLevelMap(), kept.getString("LastPlayLevelMap", null));
		mController.resume();

		// Pausing unlocks nothing. The achievement is unlocked when Save & Quit is tapped.
		assertTrue(Achievement.getUnlockedIDs().isEmpty());
		tapOn(TEX_BT_SAVE_QUIT);
		assertTrue(Achievement.getUnlockedIDs().contains("1325982"));

		// Destroys the activity and starts the app anew. The saved values must then be read back,
		// and Play must offer to continue.
		mController.pause().stop().destroy();
		startApp();
		assertTrue(mApp.getAppTotalRunningTime() >= 600);
		assertEquals(2, Preference.getJewelsEliminatedNum());
		tapOn(TEX_BT_PLAY);
		assertTrue(isShown(TEX_PLAY_DLG_BG));
	}
}
