/*
 * Turns touch input on the jewels board into selections, matches and jewel swaps, and forwards
 * scoring and effect requests to the jewels board and score board. A tap shows the set that a
 * block belongs to, along with its score; a second tap on a block in that set clears it once every
 * jewel in it is ready. A tap elsewhere replaces the set. The selected blocks and a snapshot of
 * their jewels are kept index-aligned, so checkSelections can drop the set when the jewels
 * underneath change. Each pointer ID below ten has its own record for the swap gesture. GameBoard
 * creates the shared static instance.
 */
package com.valberia.jewelsminer.jewels;

import com.valberia.jewelsminer.control.TimerClock;
import com.valberia.jewelsminer.effects.ClockEffect;
import com.valberia.jewelsminer.effects.CoinEffect;
import com.valberia.jewelsminer.effects.TwoWayBlastEffect;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.MathUtils;

public class GameBoardHelper implements ResConst {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int MULTI_TOUCH_MAX_COUNT = 10;

	/**
	 * Assigned by the GameBoard constructor, and replaced each time a new board is built.
	 */
	public static GameBoardHelper instance = null;

	// ===========================================================
	// Fields
	// ===========================================================

	private final TouchBlockDef[] mTouchedBlocks = new TouchBlockDef[MULTI_TOUCH_MAX_COUNT];
	/**
	 * The single block highlighted by the swap gesture, which is separate from the multi-block set
	 * below.
	 */
	private Block mLastSelectedBlock = null;
	/**
	 * Null means no set is selected; getSelectionSet fills it from the tapped block.
	 */
	private List<Block> mLastSelectedBlocks = null;
	/**
	 * Jewels that were in mLastSelectedBlocks at the moment of selection, in the same order.
	 */
	private final List<Jewel> mLastSelectedJewels = new ArrayList<Jewel>();

	private final GameBoard mGameBoard;
	private final JewelsBoard mJewelsBoard;
	private final ScoreBoard mScoreBoard;
	private final TimerClock mTimerClock;

	// ===========================================================
	// Constructors
	// ===========================================================

	public GameBoardHelper(GameBoard gameBoard, JewelsBoard jewelsBoard,
			ScoreBoard scoreBoard, TimerClock timerClock) {
		mGameBoard = gameBoard;
		mJewelsBoard = jewelsBoard;
		mScoreBoard = scoreBoard;
		mTimerClock = timerClock;

		// Fills the per-pointer records, so onTouchEvent can index the array without a null check.
		this.reset();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public final GameBoard getGameBoard() {
		return mGameBoard;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public final void reset() {
		// Fresh records drop any half-finished gesture from a previous level.
		for (int i = 0; i < mTouchedBlocks.length; i++) {
			mTouchedBlocks[i] = new TouchBlockDef();
		}

		if (mLastSelectedBlock != null) {
			mLastSelectedBlock.hideSelection();
			mLastSelectedBlock = null;
		}
		// A set selected on the previous board is dropped, so the next tap starts afresh.
		mLastSelectedBlocks = null;
	}

	public final void onTouchEvent(final TouchEvent touchEvent, float x, float y) {
		// Pointer IDs 10 and above have no record and are ignored.
		if (touchEvent.getPointerID() >= MULTI_TOUCH_MAX_COUNT) {
			return;
		}

		TouchBlockDef touchBlockDef = mTouchedBlocks[touchEvent.getPointerID()];

		switch (touchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN: {
			// The touch position is converted to a cell index and clamped to the grid. contains
			// then still rejects points that fall outside the chosen block.
			int row = MathUtils.bringToBounds(0, JEWELS_BOARD_ROW_MAX - 1,
					(int) (y / mJewelsBoard.getBlockHeight()));
			int col = MathUtils.bringToBounds(0, JEWELS_BOARD_COL_MAX - 1,
					(int) (x / mJewelsBoard.getBlockHeight()));
			Block block = mJewelsBoard.getBlock(row, col);

			if (block != null && block.contains(x, y) && block.isStatusNormal()
					&& !block.isEmpty() && block.getJewel().isReady()) {
				// With no current set, the tap selects the set this block belongs to.
				if (mLastSelectedBlocks == null) {
					getSelectionSet(block);
				} else {
					if (mLastSelectedBlocks.contains(block)) {
						boolean isJewelsDestroyed = false;

						if (!mLastSelectedBlocks.isEmpty()) {
							boolean isAllJewelsReady = true;
							for (int i = 0; i < mLastSelectedBlocks.size(); i++) {
								if (!mLastSelectedBlocks.get(i).getJewel()
										.isReady()) {
									isAllJewelsReady = false;
									break;
								}
							}

							// The set is cleared only if all its jewels are ready. Otherwise
							// nothing happens and the selection stays for another tap.
							if (isAllJewelsReady) {
								mGameBoard.hideScoreAdded();
								mJewelsBoard
										.onSameJewelsMatched(mLastSelectedBlocks);
								// The set is dropped after matching, so the next tap starts a new
								// selection.
								mLastSelectedBlocks = null;
								isJewelsDestroyed = true;
							}
						}

						if (isJewelsDestroyed) {
							ResLib.instance.playSound(SOUND_JEWELS_MATCHED);
							mJewelsBoard.setGenerateNewJewelsFlag();
						}
					} else {
						// Hide previous selection.
						for (int i = 0; i < mLastSelectedBlocks.size(); i++) {
							mLastSelectedBlocks.get(i).hideSelection();
						}
						mGameBoard.hideScoreAdded();

						// Show current selection.
						getSelectionSet(block);
					}
				}
			}
			break;
		}

		case TouchEvent.ACTION_UP:
			// Only runs when this pointer has a recorded first block. The lift point is then
			// tested against that block's neighbours to find a swap partner.
			if (touchBlockDef.firstBlock != null) {
				touchBlockDef.firstBlock.hideSelection();

				List<Block> neightbors = touchBlockDef.firstBlock.getNeighbors();
				for (int i = 0; i < neightbors.size(); i++) {
					Block block = neightbors.get(i);
					if (block != touchBlockDef.lastBlock
							&& block.contains(x, y)
							&& block.isStatusNormal()
							&& block.getJewel() != null
							&& block.getJewel().isReady()) {
						touchBlockDef.lastBlock = block;

						Debug.d("Swap Block Defined ("
								+ touchBlockDef.firstBlock.getRow() + "'"
								+ touchBlockDef.firstBlock.getCol() + " <===> "
								+ block.getRow() + "," + block.getCol() + ")");
						break;
					}
				}

				// With no partner found, the lift point is tried against the neighbours of the
				// block highlighted earlier. If that fails too, the highlight moves to this
				// gesture's first block.
				if (touchBlockDef.lastBlock == null) {
					if (mLastSelectedBlock != null) {
						boolean isFound = false;
						List<Block> neighbors = mLastSelectedBlock.getNeighbors();

						for (int i = 0; i < neighbors.size(); i++) {
							Block block = neighbors.get(i);
							if (block != touchBlockDef.lastBlock
									&& block.contains(x, y)
									&& block.isStatusNormal()
									&& block.getJewel() != null
									&& block.getJewel().isReady()) {
								touchBlockDef.firstBlock = mLastSelectedBlock;
								touchBlockDef.lastBlock = block;

								mLastSelectedBlock.hideSelection();
								mLastSelectedBlock = null;

								isFound = true;
								break;
							}
						}

						if (!isFound) {
							mLastSelectedBlock.hideSelection();
							mLastSelectedBlock = touchBlockDef.firstBlock;
							mLastSelectedBlock.showSelection();
						}
					} else {
						mLastSelectedBlock = touchBlockDef.firstBlock;

						Debug.d("mLastSelectedBlock.showSelection()");
						mLastSelectedBlock.showSelection();
					}
				}

				// Once a partner is known the two jewels are swapped, and any single-block
				// highlight is removed.
				if (touchBlockDef.lastBlock != null) {
					swapJewels(touchBlockDef.firstBlock, touchBlockDef.lastBlock);

					if (mLastSelectedBlock != null) {
						mLastSelectedBlock.hideSelection();
						mLastSelectedBlock = null;
					}
				}
			}

			// The record is emptied on every lift, so the next press on this pointer starts clean.
			touchBlockDef.firstBlock = null;
			touchBlockDef.lastBlock = null;

			break;

		case TouchEvent.ACTION_MOVE:
			// While dragging, the most recent neighbour under the finger becomes the swap partner.
			// The lastBlock test skips the one already chosen.
			if (touchBlockDef.firstBlock != null) {
				List<Block> neightbors = touchBlockDef.firstBlock.getNeighbors();
				for (int i = 0; i < neightbors.size(); i++) {
					Block block = neightbors.get(i);
					if (block != touchBlockDef.lastBlock
							&& block.contains(x, y)
							&& block.isStatusNormal()
							&& block.getJewel() != null
							&& block.getJewel().isReady()) {
						Debug.d("Swap Block Defined ("
								+ touchBlockDef.firstBlock.getRow() + "'"
								+ touchBlockDef.firstBlock.getCol() + " <===> "
								+ block.getRow() + "," + block.getCol() + ")");
						touchBlockDef.lastBlock = block;
						break;
					}
				}
			}
			break;

		case TouchEvent.ACTION_CANCEL:
			// A cancelled gesture removes the first block's highlight and forgets both blocks
			// without swapping.
			if (touchBlockDef.firstBlock != null) {
				touchBlockDef.firstBlock.hideSelection();
			}

			touchBlockDef.firstBlock = null;
			touchBlockDef.lastBlock = null;
			break;

		default:
			break;
		}
	}

	private void swapJewels(final Block block1, final Block block2) {
		final Jewel jewel1 = block1.getJewel();
		final Jewel jewel2 = block2.getJewel();

		// Both jewels must exist and be ready; otherwise no swap starts.
		if (jewel1 != null && jewel1.isReady() && jewel2 != null
				&& jewel2.isReady()) {
			jewel1.swapWithBlock(block2, null);
			// Only the second jewel's move carries the callback. When it finishes, an invalid swap
			// sends each jewel back to its own block.
			jewel2.swapWithBlock(block1, new Runnable() {
				@Override
				public void run() {
					if (!isSwapValid(block1, block2)) {
						jewel1.swapWithBlock(block1, null);
						jewel2.swapWithBlock(block2, null);
					}
				}
			});
		}
	}

	public final boolean isSwapValid(Block block1, Block block2) {
		return mJewelsBoard.isSwapValid(block1, block2);
	}

	public final void checkSameLineJewels() {
		mJewelsBoard.checkSameLineJewels();
	}

	public final void checkSelections() {
		// A selection whose cells no longer hold the jewels that were selected (they fell, or
		// others fell in) is dropped, so the next tap starts afresh.
		if (mLastSelectedBlocks != null) {
			for (int i = 0; i < mLastSelectedBlocks.size(); i++) {
				// Position i in the snapshot holds the jewel that block i held when selected.
				if (mLastSelectedBlocks.get(i).getJewel() != mLastSelectedJewels.get(i)) {
					for (int j = 0; j < mLastSelectedBlocks.size(); j++) {
						mLastSelectedBlocks.get(j).hideSelection();
					}
					mGameBoard.hideScoreAdded();
					mLastSelectedBlocks = null;
					break;
				}
			}
		}
	}

	public final void addScore(int score) {
		mScoreBoard.addScore(score);
	}

	public final void setTargetScore(int targetScore) {
		mScoreBoard.setTargetScore(targetScore);
	}

	public final void resetScore() {
		mScoreBoard.resetScore();
	}

	public final void fireTwoWayBlast(Block block, TwoWayBlastEffect effect) {
		mJewelsBoard.fireTwoWayBlast(block, effect);
	}

	public final void fireChainThunder(Block block) {
		mJewelsBoard.fireChainThunder(block);
	}

	public final void fireBomb(Block block) {
		mJewelsBoard.fireBomb(block);
	}

	public final void fireClock(final Block block, final ClockEffect clockEffect) {
		// Does nothing when the helper was built without a timer clock.
		if (mTimerClock != null) {
			mJewelsBoard.fireClock(block, clockEffect, mTimerClock);
		}
	}

	public final void fireCoin(final Block block, final CoinEffect coinEffect) {
		mJewelsBoard.fireCoin(block, coinEffect, mScoreBoard);
	}

	public final void setGenerateNewJewelsFlag() {
		mJewelsBoard.setGenerateNewJewelsFlag();
	}

	public final void AddTimerSeconds() {
	}

	// ===========================================================
	// Private Methods
	// ===========================================================

	private final void getSelectionSet(Block block) {
		// getSelSet may return null, in which case nothing is highlighted and no set is kept.
		mLastSelectedBlocks = block.getSelSet();
		if (mLastSelectedBlocks != null) {
			ResLib.instance.playSound(SOUND_BLOCK_SELECT);

			for (int i = 0; i < mLastSelectedBlocks.size(); i++)
				mLastSelectedBlocks.get(i).showSelection();
			// checkSelections compares the cells with these jewels.
			mLastSelectedJewels.clear();
			for (int i = 0; i < mLastSelectedBlocks.size(); i++)
				mLastSelectedJewels.add(mLastSelectedBlocks.get(i).getJewel());
			// Shows the bonus that clearing this set would give, based on its block count.
			mGameBoard.showScoreAdded(mLastSelectedBlocks.size());
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	class TouchBlockDef {
		public Block firstBlock;
		public Block lastBlock;

		public TouchBlockDef() {
			firstBlock = null;
			lastBlock = null;
		}
	}
}
