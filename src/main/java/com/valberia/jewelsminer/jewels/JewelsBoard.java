/*
 * Runs the board of a match-three level: a grid of Block cells, each of which may hold a Jewel
 * that may carry an item. The grid is built from a LevelMap by load, or from a saved
 * comma-separated string by continueGame, and onAttached drops the staged jewels into place. Each
 * frame runs three deferred steps that other code requests through flags: refill, then column
 * compaction, then the search for a possible move. Item effects clear blocks, show pooled score
 * labels and request a refill. Once every block is open a final star appears, and mIsLevelUp is
 * set when the star reaches its column's last block or when no move remains.
 */
package com.valberia.jewelsminer.jewels;

import com.valberia.appext.font.TexFont;
import com.valberia.appext.font.TexText;
import com.valberia.appext.ui.EntityContainer;
import com.valberia.appext.ui.PoolEntity;
import com.valberia.jewelsminer.control.BombFlame;
import com.valberia.jewelsminer.control.ChainThunderFlame;
import com.valberia.jewelsminer.control.ThunderFlash;
import com.valberia.jewelsminer.control.TimerClock;
import com.valberia.jewelsminer.control.TwoWayBlastFlame;
import com.valberia.jewelsminer.effects.ClockEffect;
import com.valberia.jewelsminer.effects.CoinEffect;
import com.valberia.jewelsminer.effects.PraiseText;
import com.valberia.jewelsminer.effects.TwoWayBlastEffect;
import com.valberia.jewelsminer.item.BaseItem;
import com.valberia.jewelsminer.item.ItemBomb;
import com.valberia.jewelsminer.item.ItemChainThunder;
import com.valberia.jewelsminer.item.ItemClock;
import com.valberia.jewelsminer.item.ItemCoin;
import com.valberia.jewelsminer.item.ItemTwoWayBlast;
import com.valberia.jewelsminer.map.LevelMap;
import com.valberia.jewelsminer.utils.Preference;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.MoveYModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.pool.Pool;

/**
 * Implementing ResConst brings the grid size, texture ids and sound ids into scope unqualified.
 */
public class JewelsBoard extends EntityContainer implements ResConst
{
	/**
	 * Seconds of flight per block height of distance; fireClock multiplies the distance, measured
	 * in block heights, by this value.
	 */
	private static final float ANIMATION_CLOCK_MOVE_PACE = 0.1f;
	/**
	 * Seconds of flight per block height of distance for the coin effect, used the same way in
	 * fireCoin.
	 */
	private static final float ANIMATION_COIN_MOVE_PACE = 0.1f;
	private static final float ANIMATION_SCORE_SHOW_DELAY = 0.1f;
	private static final float ANIMATION_SCORE_SHOW_TIME = 1.0f;
	/**
	 * Length of each of the eight legs of the board shake in fireVibration, so one shake lasts
	 * 0.24 s.
	 */
	private static final float ANIMATION_VIBRATION_PACE = 0.03f;
	
	/**
	 * Marks that no level is loaded, that the level map has no block at a cell, and that a column
	 * has no block in mFirstRowIDs and mLastRowIDs.
	 */
	private static final int NONE = -1;
	/**
	 * Base points per cleared jewel; addScore scales it by the jewel's position in its group.
	 */
	private static final int SCORE_BASE = 100;
	private static final int RESERVED_CLOSED_BLOCKS = 50;
	/**
	 * Once this many seconds pass without a match, onUpdateContents resets the chain counter.
	 */
	private static final float CHAIN_MATCH_SECONDS_LIMITATION = 2.5f;
	/**
	 * Resting scale of a score label; addScore animates it from half of this value to one and a
	 * half times this value and back.
	 */
	private static final float SCORE_FONT_SCALE_FACTOR = 0.5f;
	
	/**
	 * Upper bound on the random extra targets that fireChainThunder adds after the source block.
	 */
	private static final int CHAIN_THUNDER_COUNT = 5;
	
	private int mLevelID = NONE;
	private int mLevelTarget = 0;
	/**
	 * Index of the top row that has a block in each column, or NONE; generateFinalStar places the
	 * star there.
	 */
	private final int [] mFirstRowIDs = new int[JEWELS_BOARD_COL_MAX];
	/**
	 * Index of the bottom row that has a block in each column, or NONE; checkLevelUp compares the
	 * star's row against it.
	 */
	private final int [] mLastRowIDs = new int[JEWELS_BOARD_COL_MAX];
	/**
	 * Indexed [row][col], with row 0 at the top, because refill moves jewels toward higher row
	 * numbers. An entry is null wherever the level map has no block.
	 */
	private final Block[][] mBlocks = new Block[JEWELS_BOARD_ROW_MAX][JEWELS_BOARD_COL_MAX];
	/**
	 * Scratch list shared by getRandomTargetBlock and fireChainThunder; each call clears it first,
	 * so its contents are only meaningful inside one call.
	 */
	private final List<Block> mClosedBlocks = new ArrayList<Block>(RESERVED_CLOSED_BLOCKS);
	
	private JewelFinalStar mFinalStar = null;
	private final PraiseText[] mTextChainBonus = new PraiseText[4];
	private boolean mIsLevelUp = false;
	private boolean mIsAllBlocksOpened = false;
	/**
	 * Refill request; onUpdateContents handles it once every jewel is ready.
	 */
	private boolean mNeedGenerateNewJewels = false;
	/**
	 * Compaction request; generateNewJewels sets it after each refill.
	 */
	private boolean mNeedCheckColumnEmpty = false;
	/**
	 * Possible-move check request; it stays set until checkSwapJewelPares can finish a full scan.
	 */
	private boolean mNeedCheckJewelsPares = false;
	/**
	 * Reset to zero by checkSameLineJewels whenever a group is cleared.
	 */
	private float mSecondsElapsedSinceLastMatch = 0.0f;
	private int mChainMatchTimesCount = 0;
		
	private LevelMap mLevelMap = null;
	/**
	 * Cleared at the end of each compaction.
	 */
	private List<Jewel> mJewelsToMoveX = new ArrayList<Jewel>(JEWELS_BOARD_ROW_MAX * JEWELS_BOARD_COL_MAX);
	/**
	 * Height of one block tile; it serves as the unit for flight durations and the shake offset.
	 */
	private final float mBlockHeight;
	private final TexFont mScoreFont;
	private final Sprite mTextNoMoves;
	
	/**
	 * Score labels are taken from this pool in addScore and returned to it when their animation
	 * ends.
	 */
	private final Pool<PoolEntity> mScoreTextPool;
	/**
	 * Thunder flashes return themselves to this pool from onFinished.
	 */
	private final Pool<PoolEntity> mThunderPool;
	
	private final PraiseText mTextNice;
	private final PraiseText mTextPerfect;
	private final PraiseText mTextExcellent;
	private final PraiseText mTextMagnificent;
	
	/**
	 * The indices must lie inside the grid; the result is null where the level has no block.
	 */
	public final Block getBlock(int row, int col)
	{
		return mBlocks[row][col];
	}
	
	public final float getBlockHeight()
	{
		return mBlockHeight;
	}
	
	public final boolean isFinalStarShown()
	{
		return mFinalStar != null;
	}
	
	public final JewelFinalStar getFinalStar()
	{
		return mFinalStar;
	}
	
	public final boolean isLevelUp()
	{
		return mIsLevelUp;
	}
	
	public final boolean isAllBlocksOpened()
	{
		return mIsAllBlocksOpened;
	}
	
	public final void setGenerateNewJewelsFlag()
	{
		mNeedGenerateNewJewels = true;
	}
	
	public final void setCheckColumnEmpty()
	{
		mNeedCheckColumnEmpty = true;
	}
	
	public final void setCheckJewelsPares()
	{
		mNeedCheckJewelsPares = true;
	}
	
	public final int getLevelTarget()
	{
		return mLevelTarget;
	}
	
	/**
	 * The target is also passed to GameBoardHelper, so its copy stays equal to this one.
	 */
	public final void setLevelTarget(int levelTarget)
	{
		mLevelTarget = levelTarget;
		
		GameBoardHelper.instance.setTargetScore(mLevelTarget);
	}

	/**
	 * The board's size is the block tile size times the grid dimensions. mWidth and mHeight must
	 * be set before the "no moves" sprite is centred, because its position is computed from them.
	 */
	public JewelsBoard()
	{
		super(0.0f, 0.0f);
		
		TiledTextureRegion texBlock = TexLib.instance.getTiledTextureRegin(TEX_BLOCK);
		float width = texBlock.getTileWidth();
		float height = texBlock.getTileHeight();
		mWidth = JEWELS_BOARD_COL_MAX * width;
		mHeight = JEWELS_BOARD_ROW_MAX * height;
		
		mBlockHeight = TexLib.instance.getTiledTextureRegin(TEX_BLOCK).getTileHeight();
		
		mScoreFont = ResLib.instance.getDarkScoreFont();
		
		mTextNoMoves = new Sprite(0.0f, 0.0f, TexLib.instance.getTextureRegin(TEX_TEXT_NO_MOVES));
		mTextNoMoves.setPosition((mWidth - mTextNoMoves.getWidth()) / 2,
				(mHeight - mTextNoMoves.getHeight()) / 2);
		
		// Labels are created with placeholder text that addScore replaces through setText before
		// each use.
		mScoreTextPool = new Pool<PoolEntity>(10){
			@Override
			protected PoolEntity onAllocatePoolItem()
			{
				return new PoolEntity(new TexText(mScoreFont, "100"));
			}
			
			@Override
			protected void onHandleObtainItem(PoolEntity pPoolItem)
			{
				// Each reused label is reset, because its previous animation leaves alpha, scale
				// and shape modifiers behind. Without clearShapeModifiers, old modifiers would
				// keep running on the reused label.
				final TexText entity = (TexText)pPoolItem.getEntity();
				entity.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				entity.clearShapeModifiers();
				entity.setAlpha(1.0f);
				entity.setScale(SCORE_FONT_SCALE_FACTOR);
				super.onHandleObtainItem(pPoolItem);
			}
		};
		
		mThunderPool = new Pool<PoolEntity>(10){
			@Override
			protected PoolEntity onAllocatePoolItem()
			{
				final PoolEntity poolEntity = new PoolEntity();
				poolEntity.setEntity(new ThunderFlash(){
					@Override
					public void onFinished()
					{
						// A flash that hits an ordinary block clears its jewel, requests a refill
						// and turns the block; a final star block is only released. The flag is
						// then cleared so getRandomTargetBlock can pick this block again, and the
						// flash is detached and recycled.
						final Block targetBlock = this.getTargetBlock();
						if(targetBlock != null && !targetBlock.isFinalStarBlock())
						{
							targetBlock.onSameJewelMated(0.0f, null);
							JewelsBoard.this.setGenerateNewJewelsFlag();
							targetBlock.onTrunBlock(0.0f);
						}
						targetBlock.setOnThunderFlash(false);
						JewelsBoard.this.removeEntity(this);
						poolEntity.recycle();
					}
				});
				return poolEntity;
			}
			@Override
			protected void onHandleObtainItem(PoolEntity pPoolItem)
			{
				super.onHandleObtainItem(pPoolItem);
			}
		};
		
		mTextNice = new PraiseText(0, 0, TexLib.instance.getTextureRegin(TEX_TEXT_NICE));
		mTextPerfect = new PraiseText(0, 0, TexLib.instance.getTextureRegin(TEX_TEXT_PERFECT));
		mTextExcellent = new PraiseText(0, 0, TexLib.instance.getTextureRegin(TEX_TEXT_EXCELLENT));
		mTextMagnificent = new PraiseText(0, 0, TexLib.instance.getTextureRegin(TEX_TEXT_MAGNIFICENT));
		// The four chain bonus textures are taken from consecutive ids starting at
		// TEX_TEXT_CHAIN_BONUS_2X.
		for(int i = 0; i < mTextChainBonus.length; ++i)
		{
			mTextChainBonus[i] = new PraiseText(0, 0, TexLib.instance.getTextureRegin(i + TEX_TEXT_CHAIN_BONUS_2X));
		}
	}	
	
	@Override
	protected void onDrawContents(GL10 pGL, Camera pCamera)
	{
		// Three separate passes draw every block background before any jewel, and every jewel
		// before any effect. Because of this order, a jewel falling across a neighbouring cell is
		// never covered by that cell's background.
		for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
		{
			for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
			{
				if(mBlocks[row][col] != null)
				{
					mBlocks[row][col].onDraw(pGL, pCamera);
				}
			}
		}
		
		for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
		{
			for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
			{
				if(mBlocks[row][col] != null)
				{
					mBlocks[row][col].onDrawJewels(pGL, pCamera);
				}
			}
		}
		
		for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
		{
			for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
			{
				if(mBlocks[row][col] != null)
				{
					mBlocks[row][col].onDrawEffects(pGL, pCamera);
				}
			}
		}
	}
	
	@Override
	protected void onUpdateContents(float pSecondsElapsed)
	{
		for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
		{
			for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
			{
				if(mBlocks[row][col] != null)
				{
					// Marks are cleared at the start of every frame, so scans made in the previous
					// frame leave no marks behind.
					mBlocks[row][col].clearMark();
					mBlocks[row][col].onUpdate(pSecondsElapsed);
				}
			}
		}
		
		// Refill runs first, then compaction, then the move check. Refill sets the compaction flag
		// and compaction sets the move-check flag, so once all jewels are ready the chain can go
		// through in a single frame.
		checkGenerateNewJewels();
		
		checkEmptyColumns();
		checkSwapJewelPares();
		GameBoardHelper.instance.checkSelections();
		
		mSecondsElapsedSinceLastMatch += pSecondsElapsed;
		if(mSecondsElapsedSinceLastMatch >= CHAIN_MATCH_SECONDS_LIMITATION
				&& mChainMatchTimesCount > 0)
		{
			mChainMatchTimesCount = 0;
		}
	}
	
	/**
	 * Touch handling is delegated to GameBoardHelper, which also drives the selection check in
	 * onUpdateContents.
	 */
	public final void onTouchEvent(TouchEvent touchEvent, float touchX, float touchY)
	{
		GameBoardHelper.instance.onTouchEvent(touchEvent, touchX, touchY);
	}
	
	public final void load(int levelID, LevelMap levelMap)
	{
		// clear does not reset mLevelTarget, so the target carries over from one load to the next.
		// Only level 1 sets it back to zero.
		clear();
		
		mLevelID = levelID;
		
		if(mLevelID == 1)
		{
			mLevelTarget = 0;
			GameBoardHelper.instance.resetScore();
		}
		
		// 3x + 1, 3x + 2, 3x + 3
		mLevelTarget += mLevelID % 3 == 1 ? 5000 : 7000;
		GameBoardHelper.instance.setTargetScore(mLevelTarget);
		
		mLevelMap = levelMap;
		
		for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
		{
			// Columns are filled from the top down. After a locked block has received its jewel,
			// the blocks below it in that column are created with no jewel.
			boolean isLocked = false;
			
			for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
			{				
				int blockID = this.mLevelMap.getBlock(row, col);
				int maskID = this.mLevelMap.getMask(row, col);
				
				if(blockID != NONE)
				{
					final Block block = new Block(row, col, blockID + 1, maskID + 1);
					
					mBlocks[row][col] = block;
					
					if(!isLocked)
					{
						final Jewel jewel = generateJewel(block);
						block.setJewel(jewel);
						
						// generate items for jewels.
						if(jewel.isColorJewel())
						{
							generateItem(jewel);
						}
						
						if(block.isLocked())
						{
							isLocked = true;
						}
					}
				}
			}
			
			// Jewels are staged above the board in column order. With block height h, the lowest
			// jewel waits at y = -3h, the next at -4h, and so on, so onAttached can drop them in
			// from above. x is centred on the block.
			int rowID = 1;
			for(int row = JEWELS_BOARD_ROW_MAX - 1; row >= 0; --row)
			{
				Block block = mBlocks[row][col];
				if(block != null && !block.isEmpty())
				{
					Jewel jewel = block.getJewel();
					jewel.setPosition(
							block.getX() + (block.getWidth() - jewel.getWidth()) / 2, 
							-block.getHeight() * (rowID + 2));
					++rowID;
				}
			}
		}
		
		// Both helpers read the complete grid, so they must run after every block of every column
		// exists.
		setFirstRowidForEachColumn();
		
		setRelationshipBetweenBlocks();
	}
	
	/**
	 * The same block layout is rebuilt, but the jewels come from the saved string rather than
	 * random generation. The target and the score are left untouched. If nothing was saved, the
	 * method returns with every block empty and without setting the row bounds or neighbour links.
	 */
	public final void continueGame(int levelID, LevelMap levelMap)
	{
		clear();
		
		mLevelID = levelID;
		
		mLevelMap = levelMap;
		
		// 1. initialise block by level map
		for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
		{
			for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
			{				
				int blockID = this.mLevelMap.getBlock(row, col);
				int maskID = this.mLevelMap.getMask(row, col);
				
				if(blockID != NONE)
				{
					mBlocks[row][col] = new Block(row, col, blockID + 1, maskID + 1);
				}
			}
		}
		
		// 2. load last play game map
		String serializedBoard = Preference.getLastPlayLevelMap();
		if(serializedBoard == null || serializedBoard.length() == 0)
		{
			return;
		}
				
		String [] blocks = serializedBoard.split(",");
		// Example: col 2, row 5, jewel 3, item 7 pack to 33554432 + 327680 + 768 + 7 = 33882887,
		// which the masks unpack back to 7, 3, 5 and 2. A non-numeric entry makes Integer.parseInt
		// throw, and that is not caught here.
		for(int i = 0; i < blocks.length; ++i)
		{
			int magicNum = Integer.parseInt(blocks[i]);
			
			// magic number: 
			// 0 - 7: item type
			// 8 - 15: jewel type
			// 16 - 23: row
			// 24 - 31: col
			
			int itemID = (magicNum & (0xff)); 		// 0 - 7 bit, item id
			int jewelID = ((magicNum >> 8) & 0xff); 	// 8 - 15, jewel id
			int row = ((magicNum >> 16) & 0xff); 	// 16 - 23 bit
			int col = ((magicNum >> 24) & 0xff); 	// 24 - 31 bit
			
			// Entries whose row, column or jewel type falls outside the grid or the type range, or
			// that point at a cell without a block, are skipped.
			if(row < JEWELS_BOARD_ROW_MAX &&
					col < JEWELS_BOARD_COL_MAX &&
					jewelID < TYPE_JEWEL_COUNT)
			{
				Block block = mBlocks[row][col];
				if(block != null)
				{
					Jewel jewel = generateJewel(block, jewelID);
					block.setJewel(jewel);
					
					// An item id at or above LevelMap.ITEM_TYPE_COUNT, such as the 7 written for
					// "no item", leaves the jewel without an item.
					if(jewel.isColorJewel() && itemID < LevelMap.ITEM_TYPE_COUNT)
					{
						generateItem(jewel, itemID);
					}
				}
			}
		}
		
		// Jewels are staged above the board exactly as in load, ready for onAttached to drop them.
		for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
		{
			int rowID = 1;
			for(int row = JEWELS_BOARD_ROW_MAX - 1; row >= 0; --row)
			{
				Block block = mBlocks[row][col];
				if(block != null && !block.isEmpty())
				{
					Jewel jewel = block.getJewel();
					jewel.setPosition(
							block.getX() + (block.getWidth() - jewel.getWidth()) / 2, 
							-block.getHeight() * (rowID + 2));
					++rowID;
				}
			}
		}
		
		setFirstRowidForEachColumn();
		
		setRelationshipBetweenBlocks();
	}
	
	/**
	 * The board moves between its current position and a point one sixth of a block height left
	 * and down, four times there and back. With a 60 px block that offset is 10 px. The last leg
	 * returns the board to where it was when the call was made.
	 */
	public final void fireVibration()
	{
		final float curX = mX;
		final float curY = mY;
		final float nextX = curX - mBlockHeight / 6;
		final float nextY = curY + mBlockHeight / 6;
		addShapeModifier(new SequenceShapeModifier(
				new MoveModifier(ANIMATION_VIBRATION_PACE, curX, nextX, curY, nextY),
				new MoveModifier(ANIMATION_VIBRATION_PACE, nextX, curX, nextY, curY),
				new MoveModifier(ANIMATION_VIBRATION_PACE, curX, nextX, curY, nextY),
				new MoveModifier(ANIMATION_VIBRATION_PACE, nextX, curX, nextY, curY),
				new MoveModifier(ANIMATION_VIBRATION_PACE, curX, nextX, curY, nextY),
				new MoveModifier(ANIMATION_VIBRATION_PACE, nextX, curX, nextY, curY),
				new MoveModifier(ANIMATION_VIBRATION_PACE, curX, nextX, curY, nextY),
				new MoveModifier(ANIMATION_VIBRATION_PACE, nextX, curX, nextY, curY)));
	}
	
	private final Random mRandom = new Random();
	/**
	 * Chooses a thunder target in priority order. While the final star is ready or moving, the
	 * candidates are blocks below it in its column that hold a ready jewel. Otherwise the
	 * candidates are blocks not yet open, and if every block is open, any block. Blocks with a
	 * flash already on the way are always excluded. The result is null when no candidate exists.
	 */
	private Block getRandomTargetBlock()
	{
		Block targetBlock = null;
		
		// 1, at first to get block(s) below final star
		if(mFinalStar != null &&
				(mFinalStar.isReady() || mFinalStar.isOnMove()))
		{
			mClosedBlocks.clear();
			
			// get block(s) in one column below FinalStar
			final Block finalStarBlock = mFinalStar.getTargetBlock();
			for(int row = finalStarBlock.getRow() + 1; row < JEWELS_BOARD_ROW_MAX; ++row)
			{
				Block block = mBlocks[row][finalStarBlock.getCol()];
				if(block != null && !block.isOnThunderFlash() && !block.isFinalStarBlock() && 
						!block.isEmpty() && block.getJewel().isReady())
				{
					mClosedBlocks.add(block);
				}
			}
			
			if(!mClosedBlocks.isEmpty())
			{
				targetBlock = mClosedBlocks.get(mRandom.nextInt(mClosedBlocks.size()));
			}
		}
		
		if(targetBlock == null)
		{
			// 2, to get closed block(s)
			mClosedBlocks.clear();
			for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
			{
				for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
				{
					Block block = mBlocks[row][col];
					if(block != null && !block.isOnThunderFlash() && !block.isOpen())
					{
						mClosedBlocks.add(block);
					}
				}
			}
			
			if(mClosedBlocks.isEmpty())
			{
				for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
				{
					for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
					{
						Block block =  mBlocks[row][col];
						if(block != null && !block.isOnThunderFlash())
						{
							mClosedBlocks.add(block);
						}
					}
				}
			}
			
			if(!mClosedBlocks.isEmpty())
			{
				targetBlock = mClosedBlocks.get(mRandom.nextInt(mClosedBlocks.size()));
			}
		}
		
		return targetBlock;
	}
	
	/**
	 * The block is flagged before the flash is fired, so flashes selected while this one is in
	 * flight pick other blocks.
	 */
	private final void fireThunderFlash()
	{
		Block block = getRandomTargetBlock();
		if(block != null)
		{
			PoolEntity poolEntity = mThunderPool.obtainPoolItem();
			final ThunderFlash thunderFlash = (ThunderFlash)poolEntity.getEntity();
			block.setOnThunderFlash(true);
			thunderFlash.setTargetBlock(block);
			addEntity(thunderFlash);
			thunderFlash.fire(block);
		}
	}
	
	/**
	 * Only the delays are scheduled here; each target is picked when its delay ends. For example,
	 * a count of 3 fires at 0.35, 0.70 and 1.05 s, and a count of zero or less schedules nothing.
	 */
	public final void fireThunderFlash(Block block, final int thunderCount)
	{
		for(int i = 0; i < thunderCount; ++i)
		{
			final float delaySec = 0.35f * (i + 1);
			block.addShapeModifier(new DelayModifier(delaySec, new IShapeModifier.IShapeModifierListener(){
				@Override
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem)
				{
					fireThunderFlash();
				}
			}));
		}
	}
	
	/**
	 * The star has arrived once its row reaches the last block row of its column. mFinalStar stays
	 * non-null after the entity is removed, so isFinalStarShown keeps returning true.
	 */
	public final void checkLevelUp(Block finalStarBlock)
	{
		if(finalStarBlock.getRow() >= mLastRowIDs[finalStarBlock.getCol()])
		{
			mIsLevelUp = true;
			removeEntity(mFinalStar);
		}
	}
	
	/**
	 * Shifts columns left over columns that contain no jewel. The first loop finds the rightmost
	 * column holding any jewel; emptyColID then serves as the right bound of the shift. Each empty
	 * column to its left pulls every movable jewel in the columns to its right one column left,
	 * and the bound drops by one. col is not advanced, so the same column is checked again after
	 * each shift.
	 */
	private final void checkEmptyColumns()
	{
		if(mNeedCheckColumnEmpty)
		{
			// Stays NONE when no column holds a jewel, and then the shifting loop does not run.
			int emptyColID = NONE;
			boolean isEmptyColumn = true;
			
			int lastColID = JEWELS_BOARD_COL_MAX - 1;
			int lastRowID = JEWELS_BOARD_ROW_MAX - 1;
			
			for(int lastCol = lastColID; lastCol >= 0; --lastCol)
			{
				isEmptyColumn = true;
				for(int lastRow = lastRowID; lastRow >= 0; --lastRow)
				{
					Block block = mBlocks[lastRow][lastCol];
					if(block != null && !block.isEmpty())
					{
						isEmptyColumn = false;
						break;
					}
				}
				
				if(!isEmptyColumn)
				{
					emptyColID = lastCol;
					break;
				}
			}
				
			// Example: only columns 0, 2 and 3 hold jewels. The bound is 3, so column 1 is found
			// empty and columns 2 and 3 move into 1 and 2. The bound becomes 2, and column 1 is
			// checked again, now full.
			for(int col = 0; col < emptyColID;)
			{
				boolean isCurrentEmptyColumn = true;
			
				for(int row = lastRowID; row >= 0; --row)
				{
					Block block = mBlocks[row][col];
					if(block != null && !block.isEmpty())
					{
						isCurrentEmptyColumn = false;
						break;
					}
				}
				
				if(isCurrentEmptyColumn)
				{
					for(int moveCol = col + 1; moveCol <= emptyColID; ++moveCol)
					{
						for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
						{
							if(mBlocks[row][moveCol] != null)
							{						
								Block currentBlock = mBlocks[row][moveCol];
								Block leftBlock = mBlocks[row][moveCol - 1];
								
								if(currentBlock != null && !currentBlock.isEmpty() &&
										currentBlock.isJewelMovable())
								{
									// A jewel moves only into an existing, empty block on its
									// left. When it cannot move, a refill is requested instead.
									if(leftBlock != null && leftBlock.isEmpty())
									{
										Jewel jewel = currentBlock.getJewel();
										currentBlock.removeJewel();
										
										leftBlock.setJewel(jewel);
										jewel.setTargetBlock(leftBlock);
										
										if(!mJewelsToMoveX.contains(jewel))
										{
											mJewelsToMoveX.add(jewel);
										}
									}
									else
									{
										setGenerateNewJewelsFlag();
									}
								}
							}
						}
					}
					
					--emptyColID;
				}
				else
				{
					++col;
				}
			}
			
			// The jewels are first reassigned to their new blocks, and only then started moving.
			// Each jewel is moved once, even if it shifted across several columns.
			// A shifted jewel may stand above empty blocks of its new column, so a fall is requested.
			if(!mJewelsToMoveX.isEmpty())
			{
				for(int i = 0; i < mJewelsToMoveX.size(); ++i)
				{
					Jewel jewel = mJewelsToMoveX.get(i);
					jewel.leftMove();
				}
				
				mJewelsToMoveX.clear();
				setGenerateNewJewelsFlag();
			}
			
			mNeedCheckColumnEmpty = false;
			
			// Each compaction is followed by a check for possible moves. The three flags run as a
			// chain: refill requests compaction, and compaction requests the move check (and a
			// refill when it shifted jewels).
			setCheckJewelsPares();
		}
	}
	
	/**
	 * Runs its scan only until the first success. It returns at the first block that is still
	 * closed, and when none is closed it sets the flag and spawns the final star.
	 */
	public final void checkAllBlocksOpened()
	{
		if(!mIsAllBlocksOpened)
		{
			for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
			{
				for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
				{
					Block block = mBlocks[row][col];
					if(block != null && !block.isOpen())
					{
						return;
					}
				}
			}
			
			mIsAllBlocksOpened = true;
			generateFinalStar();
		}
	}
	
	/**
	 * The refill waits until every jewel on the board reports ready, so jewels that are falling,
	 * shifting or being destroyed are never moved in the middle of an animation.
	 */
	private final void checkGenerateNewJewels()
	{	
		if(mNeedGenerateNewJewels)
		{			
			for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
			{
				for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
				{
					Block block = mBlocks[row][col];
					if(block != null
							&& !block.isEmpty()
							&& !block.getJewel().isReady())
					{
						return;
					}
				}
			}
			
			generateNewJewels();
		}
	}
	
	private void clearMarks()
	{
		for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
		{
			for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
			{
				Block block = mBlocks[row][col];
				if(block != null && block.isMarked())
				{
					block.unmark();
				}
			}
		}
	}
	
	/**
	 * Returns true when the link list of either block is non-empty. Marks are reset first, as in
	 * the other scans that call getLink or getSelSet.
	 */
	public final boolean isSwapValid(Block block1, Block block2)
	{
		clearMarks();
		
		List<Block> links1 = block1.getLink();
		List<Block> links2 = block2.getLink();
		
		return !links1.isEmpty() || !links2.isEmpty();
	}
	
	/**
	 * A group is cleared only when every jewel in it is ready; a group that includes a moving
	 * jewel is left for a later call. Any number of groups cleared in one call results in one
	 * refill request, one reset of the chain timer and one sound.
	 */
	public final void checkSameLineJewels()
	{
		boolean isRemoved = false;
		clearMarks();
		
		for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
		{
			for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
			{
				Block block = mBlocks[row][col];
				if(block != null && !block.isEmpty() && !block.isMarked())
				{
					List<Block> links = block.getLink();
					
					if(!links.isEmpty())
					{
						boolean bReady = true;
						for(int i = 0; i < links.size(); ++i)
						{
							if(!links.get(i).getJewel().isReady())
							{
								bReady = false;
								break;
							}
						}
						
						if(bReady)
						{
							onSameJewelsMatched(links);
							isRemoved = true;
						}
					}
				}
			}
		}
		
		if(isRemoved)
		{
			setGenerateNewJewelsFlag();
						
			mSecondsElapsedSinceLastMatch = 0.0f;
			
			ResLib.instance.playSound(SOUND_JEWELS_MATCHED);
		}
	}
	
	/**
	 * Each block loses its jewel and is scored by its index in the list, so later jewels earn
	 * more. Groups of more than four also show praise text.
	 */
	public void onSameJewelsMatched(List<Block> matched)
	{
		int count = matched.size();
		for(int i = 0; i < count; ++i)
		{
			Block block = matched.get(i);
			block.hideSelection();
			block.onSameJewelMated(0.0f, null);
			
			addScore(i, matched.get(i));
		}
		
		if(count > 4)
		{
			showScoreAppraiseText(count);
		}		
	}
	
	/**
	 * Returns with the flag still set while any jewel is not ready, so the check repeats on later
	 * frames. After that it searches for the first block whose getSelSet is non-null. If no block
	 * has one, mIsLevelUp is set. The flag is cleared only after a completed scan.
	 */
	public final void checkSwapJewelPares()
	{
		if(!mNeedCheckJewelsPares)
		{
			return;
		}
		
		for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
		{
			for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
			{
				Block block = mBlocks[row][col];
				if(block != null && !block.isEmpty() && !block.getJewel().isReady())
				{
					return;
				}
			}
		}
		
		clearMarks();
		
		List<Block> set = null;
		boolean bNoMove = true;
		
		for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
		{
			for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
			{
				Block block = mBlocks[row][col];
				if(block != null && !block.isEmpty() && !block.isMarked())
				{
					set = block.getSelSet();
					if(set != null)
					{
						bNoMove = false;
						break;
					}
				}
			}
			
			// The inner break only leaves the column loop, so the row loop stops here once a set
			// has been found.
			if(set != null)
			{
				break;
			}
		}
		
		if(bNoMove)
		{
			mIsLevelUp = true;
		}
		
		mNeedCheckJewelsPares = false;
	}
	
	/**
	 * Starts every staged jewel falling into its own block, then requests the possible-move check,
	 * which waits until all jewels have landed.
	 */
	public final void onAttached()
	{
		for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
		{
			for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
			{
				final Block block = mBlocks[row][col];
				if(block != null && !block.isEmpty())
				{
					block.getJewel().drop(block);
				}
			}
		}
		
		setCheckJewelsPares();
	}
	
	public final void onDetached()
	{
	}
	
	/**
	 * Positions 0 and 1 earn 100 points; position n from 2 on earns 100 * (n + 1) / 2 in integer
	 * arithmetic, so 150, 200, 250 and so on. A group of five therefore scores 800. The label is
	 * centred on the block. It fades in over 0.1 s, then rises half a block height over 1 s,
	 * popping from scale 0.25 to 0.75 and back to 0.5 in its first quarter second and fading out
	 * in its last eighth. When the whole sequence ends, the label is detached and recycled.
	 */
	public final void addScore(int order, Block block)
	{
		int score = order < 2 ? SCORE_BASE : (SCORE_BASE *(order + 1)) / 2;
		
		final PoolEntity poolEntity = mScoreTextPool.obtainPoolItem();
		final TexText entity = (TexText)poolEntity.getEntity();
		entity.setText(String.format("%d", score));
		
		entity.setPosition(
				block.getX() + (block.getWidth() - entity.getWidth()) / 2, 
				block.getY() + (block.getHeight() - entity.getHeight()) / 2);
		entity.setAlpha(0.0f);
		entity.setScale(SCORE_FONT_SCALE_FACTOR / 2);
		entity.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier,	IShape pItem)
					{
						JewelsBoard.this.removeEntity(entity);
						poolEntity.recycle();
					}},
				new FadeInModifier(ANIMATION_SCORE_SHOW_DELAY),
				new ParallelShapeModifier(
					new MoveYModifier(ANIMATION_SCORE_SHOW_TIME, entity.getY(), entity.getY() - block.getHeight() / 2),
					new SequenceShapeModifier(
						new ScaleAtModifier(ANIMATION_SCORE_SHOW_TIME / 8, SCORE_FONT_SCALE_FACTOR / 2, 3 * SCORE_FONT_SCALE_FACTOR / 2, entity.getWidth() / 2, entity.getHeight() / 2),
						new ScaleAtModifier(ANIMATION_SCORE_SHOW_TIME / 8, 3 * SCORE_FONT_SCALE_FACTOR / 2, SCORE_FONT_SCALE_FACTOR, entity.getWidth() / 2, entity.getHeight() / 2)),
					new SequenceShapeModifier(
						new DelayModifier(ANIMATION_SCORE_SHOW_TIME * 7 / 8),
					new FadeOutModifier(ANIMATION_SCORE_SHOW_TIME / 8)))));
		
		addEntity(entity);
		
		GameBoardHelper.instance.addScore(score);
	}
	
	/**
	 * Type 0 clears the block's column and type 1 clears its row; any other type returns without
	 * doing anything. Each arm numbers its own hits for delay and score. array1 already contains
	 * the source block, so the first hit on the forward arm gets a 0.1 s delay and position 1,
	 * while the backward arm starts at 0. Blocks that are empty, hold the star or are already
	 * being destroyed are only turned, but they still count.
	 */
	public final void fireTwoWayBlast(Block block, TwoWayBlastEffect effect)
	{
		final int row = block.getRow();
		final int col = block.getCol();
		
		final List<Block> array1 = new ArrayList<Block>();
		final List<Block> array2 = new ArrayList<Block>();
		
		final int type = effect.getType();
		switch(type)
		{
		case 0:
			{
				array1.add(block);
				// along the column, increasing row
				for(int r = row; r < JEWELS_BOARD_ROW_MAX; ++r)
				{
					Block target = mBlocks[r][col];
					if(target == null || target == block)
					{
						continue;
					}
					
					if(!target.isEmpty() && 
							!target.isFinalStarBlock() &&
							!target.getJewel().isOnDestroy())
					{
						target.onSameJewelMated(
								0.1f * array1.size(),
								null);
						addScore(array1.size(), target);
					}
					else
					{
						target.onTrunBlock(
								0.1f * array1.size());
					}
					
					array1.add(target);
				}
				
				// along the column, decreasing row
				for(int r = row - 1; r >= 0; --r)
				{
					Block target = mBlocks[r][col];
					if(target == null || target == block)
					{
						continue;
					}
					
					if(!target.isEmpty() && 
							!target.isFinalStarBlock() && 
							!target.getJewel().isOnDestroy())
					{
						target.onSameJewelMated(
								0.1f * array2.size(),
								null);
						addScore(array2.size(), target);
					}
					else
					{
						target.onTrunBlock(
								0.1f * array2.size());
					}
					
					array2.add(target);
				}
			}
			break;
			
		case 1:
			{
				array1.add(block);
				// along the row, increasing column
				for(int c = col; c < JEWELS_BOARD_COL_MAX; ++c)
				{
					Block target = mBlocks[row][c];
					if(target == null || target == block)
					{
						continue;
					}
					
					if(!target.isEmpty() && 
							!target.isFinalStarBlock() && 
							!target.getJewel().isOnDestroy())
					{
						target.onSameJewelMated(
								0.1f * array1.size(),
								null);
						addScore(array1.size(), target);
					}
					else
					{
						target.onTrunBlock(
								0.1f * array1.size());
					}
					
					array1.add(target);
				}
				
				// along the row, decreasing column
				for(int c = col - 1; c >= 0; --c)
				{
					Block target = mBlocks[row][c];
					if(target == null || target == block)
					{
						continue;
					}
					
					if(!target.isEmpty() && 
							!target.isFinalStarBlock() && 
							!target.getJewel().isOnDestroy())
					{
						target.onSameJewelMated(
								0.1f * array2.size(),
								null);
						addScore(array2.size(), target);
					}
					else
					{
						target.onTrunBlock(
								0.1f * array2.size());
					}
					
					array2.add(target);
				}
			}
			break;
			
		default:
			return;
		}

		final TwoWayBlastFlame flame = new TwoWayBlastFlame(array1, array2, type);
		// The flame stays for 0.2 s per block of the longer arm plus 0.3 s; arms of 5 and 3 give
		// 1.3 s.
		final float delaySec = 
			0.2f * Math.max(array1.size(), array2.size()) + 0.3f;
		flame.addShapeModifier(new DelayModifier(
				delaySec, 
				new IShapeModifier.IShapeModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier,	IShape pItem)
					{
						JewelsBoard.this.removeEntity(flame);
					}}));
		addEntity(flame);
		
		setGenerateNewJewelsFlag();
		
		ResLib.instance.playSound(SOUND_TWO_WAY_BLAST);
	}
	
	/**
	 * The candidates are blocks holding a ready jewel that is not the star. The source block
	 * always leads the target list. Each pass draws a random candidate, and a draw that is no
	 * longer ready or is already in the list is retried by stepping the counter back. With no
	 * candidates nothing is fired.
	 */
	public final void fireChainThunder(Block block)
	{
		mClosedBlocks.clear();
		
		for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
		{
			for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
			{
				final Block target = mBlocks[row][col];
				if(target != null && 
						!target.isEmpty() && 
						!target.isFinalStarBlock() && 
						target.getJewel().isReady())
				{
					mClosedBlocks.add(target);
				}
			}
		}
		
		if(mClosedBlocks.isEmpty())
		{
			return;
		}
		
		List<Block> targets = new ArrayList<Block>();
		targets.add(block);
		
		int chainCount = Math.min(CHAIN_THUNDER_COUNT, mClosedBlocks.size());
		for(int i = 0; i < chainCount; ++i)
		{
			final Block nextTarget = mClosedBlocks.get(mRandom.nextInt(mClosedBlocks.size()));
			if(nextTarget.getJewel().isReady() && !targets.contains(nextTarget))
			{
				targets.add(nextTarget);
			}
			else
			{
				--i;
			}
		}
		
		final ChainThunderFlame flame = new ChainThunderFlame(targets, this);
		flame.setOnFinished(new Runnable(){
			@Override
			public void run()
			{
				JewelsBoard.this.removeEntity(flame);
			}});
		addEntity(flame);
	}
	
	/**
	 * Only neighbours holding a ready jewel that is not the star are hit, and skipped neighbours
	 * do not advance the counter. Three hits are destroyed at 0, 0.1 and 0.2 s and score 100, 100
	 * and 150.
	 */
	public final void fireBomb(Block block)
	{
		int boomCount = 0;
		
		List<Block> neighbors = block.getNeighbors();
		
		for(int i = 0; i < neighbors.size(); ++i)
		{
			Block target = neighbors.get(i);
			
			if(target.isEmpty() ||
					target.isFinalStarBlock() ||
					!target.getJewel().isReady())
			{
				continue;
			}
			
			target.onSameJewelMated(
					0.1f * boomCount,
					null);			
			addScore(boomCount, target);
			
			++boomCount;
		}
		
		setGenerateNewJewelsFlag();
		
		final BombFlame flame = new BombFlame(block);
		flame.setOnFinished(new Runnable(){
			@Override
			public void run()
			{
				JewelsBoard.this.removeEntity(flame);
			}});
		addEntity(flame);
		
		ResLib.instance.playSound(SOUND_BOMB_EXPLODE);
	}
	
	/**
	 * The clock flies from the block's centre to the centre of the timer, which is converted into
	 * board coordinates by subtracting the board's position. The flight lasts the distance in
	 * block heights times 0.1 s: 300 px with 60 px blocks gives 0.5 s. Time is added only when the
	 * sequence, including its 0.2 s fade, has finished.
	 */
	public final void fireClock(Block block, final ClockEffect clockEffect, final TimerClock timerClock)
	{
		float originX = block.getX() + (block.getWidth() - clockEffect.getWidthScaled()) / 2;
		float originY = block.getY() + (block.getHeight() - clockEffect.getHeightScaled()) / 2;
		float destX = (timerClock.getX() +  timerClock.getWidthScaled() / 2) - clockEffect.getWidth() / 2 - this.mX;
		float destY = (timerClock.getY() +  timerClock.getHeightScaled() / 2) - clockEffect.getHeight() / 2 - this.mY;
		float dist = (float)Math.sqrt((originX - destX) * (originX - destX) + (originY - destY) * (originY - destY));
		final float duration = dist / block.getHeight() * ANIMATION_CLOCK_MOVE_PACE;
		
		clockEffect.setPosition(originX, originY);
		clockEffect.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier,	IShape pItem)
					{
						JewelsBoard.this.removeEntity(clockEffect);
						timerClock.addSecondPercent(0.1f);
						
						ResLib.instance.playSound(SOUND_TIME_ADDED);
					}},
					new MoveModifier(duration, originX, destX, originY, destY),
				new FadeOutModifier(0.2f)));
		addEntity(clockEffect);
	}
	
	/**
	 * The target is the coin slot of the score board, converted into board coordinates. The
	 * parallel modifier reports completion only when its longest child ends, that is after the
	 * flight plus the 0.2 s fade, so the effect is removed and the sound plays at that point.
	 */
	public final void fireCoin(Block block, final CoinEffect coinEffect, final ScoreBoard scoreBoard)
	{
		float originX = block.getX() + (block.getWidth() - coinEffect.getWidth()) / 2;
		float originY = block.getY() + (block.getHeight() - coinEffect.getHeight()) / 2;
		float destX = scoreBoard.getCoinPosX() - this.mX;
		float destY = scoreBoard.getCoinPosY() - this.mY;
		float dist = (float)Math.sqrt((originX - destX) * (originX - destX) + (originY - destY) * (originY - destY));
		// A coin shrinks to a scale of 0.8 while it flies. The coin is counted when it fires, so a
		// level that ends (and freezes or clears the board) while it flies still pays it.
		final float duration = ANIMATION_COIN_MOVE_PACE * (dist / block.getHeight());
		
		coinEffect.setPosition(originX, originY);
		coinEffect.addShapeModifier(new ParallelShapeModifier(
				new IShapeModifier.IShapeModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier,	IShape pItem)
					{
						JewelsBoard.this.removeEntity(coinEffect);
						
						ResLib.instance.playSound(SOUND_COIN_ADDED);
					}},
				new SequenceShapeModifier(
						new MoveModifier(duration, originX, destX, originY, destY),
						new FadeOutModifier(0.2f)),
				new ScaleModifier(duration, coinEffect.getScaleX(), 0.8f)));
		
		addEntity(coinEffect);
		scoreBoard.addCoin();
	}
	
	/**
	 * Jewels are written column by column, and empty blocks are skipped. A jewel without an item
	 * is written with item id 7; continueGame's range check and generateItem's switch both pass
	 * over that id, so the jewel is restored without an item. A board with no jewels yields an
	 * empty string, which continueGame treats as nothing saved.
	 */
	public String getSerializedLevelMap()
	{
		String levelMap = new String();
		
		boolean bFirst = true;
		for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
		{
			for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
			{
				Block block = mBlocks[row][col];
				if(block != null && !block.isEmpty())
				{
					Jewel jewel = block.getJewel();
					BaseItem item = jewel.getItem();
					int itemID = item == null ? 7 : item.getItemType();
					
					// magic number: 
					// 0 - 7: item type
					// 8 - 15: jewel type
					// 16 - 23: row
					// 24 - 31: col
					int magicNumber = itemID + (jewel.getType() << 8);
					magicNumber += row << 16;
					magicNumber += col << 24;
					
					if(bFirst)
					{
						levelMap += magicNumber;
						bFirst = false;
					}
					else
					{
						levelMap += ",";
						levelMap += magicNumber;
					}
				}
			}
		}
		
		return levelMap;
	}
	
	/**
	 * Detaches every managed entity and stops this board's own modifiers, which ends any shake. It
	 * then resets the level state and empties the grid. mLevelTarget is not changed here.
	 */
	private void clear()
	{
		clearManagedEntities();
		clearShapeModifiers();
		
		mFinalStar = null;
		mIsLevelUp = false;
		mIsAllBlocksOpened = false;
		mNeedGenerateNewJewels = false;
		mNeedCheckJewelsPares = false;
		mSecondsElapsedSinceLastMatch = 0.0f;
		mChainMatchTimesCount = 0;
		
		for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
		{
			for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
			{
				mBlocks[row][col] = null;
			}
		}
	}
	
	// need be called after mBlocks being initialized
	private void setFirstRowidForEachColumn()
	{
		for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
		{
			mFirstRowIDs[col] = NONE;
			mLastRowIDs[col] = NONE;
			
			for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
			{
				if(mBlocks[row][col] != null)
				{
					if(mFirstRowIDs[col] == NONE)
					{
						mFirstRowIDs[col] = row;
					}
					
					mLastRowIDs[col] = row;
				}
			}
		}
	}
	
	// need be called after mBlocks being initialized
	private void setRelationshipBetweenBlocks()
	{
		// A link is set only toward an adjacent cell that holds a block. Next to a hole or at the
		// grid's edge, that neighbour is left unset.
		for(int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row)
		{
			for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
			{
				Block block = mBlocks[row][col];
				if(block == null)
				{
					continue;
				}
				
				int neighborRow = row - 1;
				int neighborCol = col;
				if(neighborRow >= 0 && neighborRow < JEWELS_BOARD_ROW_MAX &&
						neighborCol >= 0 && neighborCol < JEWELS_BOARD_COL_MAX &&
						mBlocks[neighborRow][neighborCol] != null)
				{
					block.setNeighborUp(mBlocks[neighborRow][neighborCol]);
				}
				
				neighborRow = row + 1;
				neighborCol = col;
				if(neighborRow >= 0 && neighborRow < JEWELS_BOARD_ROW_MAX &&
						neighborCol >= 0 && neighborCol < JEWELS_BOARD_COL_MAX &&
						mBlocks[neighborRow][neighborCol] != null)
				{
					block.setNeighborDown(mBlocks[neighborRow][neighborCol]);
				}
				
				neighborRow = row;
				neighborCol = col - 1;
				if(neighborRow >= 0 && neighborRow < JEWELS_BOARD_ROW_MAX &&
						neighborCol >= 0 && neighborCol < JEWELS_BOARD_COL_MAX &&
						mBlocks[neighborRow][neighborCol] != null)
				{
					block.setNeighborLeft(mBlocks[neighborRow][neighborCol]);
				}
				
				neighborRow = row;
				neighborCol = col + 1;
				if(neighborRow >= 0 && neighborRow < JEWELS_BOARD_ROW_MAX &&
						neighborCol >= 0 && neighborCol < JEWELS_BOARD_COL_MAX &&
						mBlocks[neighborRow][neighborCol] != null)
				{
					block.setNeighborRight(mBlocks[neighborRow][neighborCol]);
				}
			}
		}
	}
	
	/**
	 * The jewel type comes from the level map's generator.
	 */
	private Jewel generateJewel(Block block)
	{
		int type = mLevelMap.generateJewel();
		return generateJewel(block, type);
	}
	
	/**
	 * Types 0 to 14 produce a Jewel; any other type returns null.
	 */
	private Jewel generateJewel(Block block, int type)
	{
		Jewel jewel = null;
		
		switch(type)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			jewel = new Jewel(type, block);
			break;
			
		default:
			break;
		}
		
		return jewel;
	}
	
	/**
	 * Only moves jewels that are already on the board down into empty blocks; no Jewel is created
	 * here. Afterwards it clears its own flag and requests compaction.
	 */
	private void generateNewJewels()
	{
		for(int col = 0; col < JEWELS_BOARD_COL_MAX; ++col)
		{			
			generateColNewJewels(JEWELS_BOARD_ROW_MAX - 1, col);
		}
		
		mNeedGenerateNewJewels = false;
		
		setCheckColumnEmpty();
	}
	
	/**
	 * Walks the column from the bottom up. For each empty block it takes the nearest jewel above,
	 * skipping holes and immovable jewels, so a jewel can fall past both. Reaching a jewel that is
	 * being destroyed stops the whole column until the next refill. Example: row 5 empty, row 4
	 * locked, row 3 holding a jewel: that jewel falls into row 5, and row 3 is filled later in the
	 * same walk.
	 */
	private final void generateColNewJewels(int row, int col)
	{
		for(int currRow = row; currRow >= 0; --currRow)
		{
			if(mBlocks[currRow][col] == null)
			{
				continue;
			}
			
			if(mBlocks[currRow][col].isEmpty())
			{
				Block block = mBlocks[currRow][col];
				
				for(int upperRow = currRow - 1; upperRow >= 0; --upperRow)
				{
					if(mBlocks[upperRow][col] == null)
					{
						continue;
					}
					
					Block upperBlock = mBlocks[upperRow][col];
					if(!upperBlock.isEmpty())
					{
						if(upperBlock.getJewel().isOnDestroy())
						{
							return;
						}
						
						if(upperBlock.isJewelMovable())
						{
							Jewel jewel = upperBlock.getJewel();
							upperBlock.removeJewel();
							
							block.setJewel(jewel);
							jewel.setTargetBlock(block);
							
							jewel.drop(block);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing until a level map has been loaded.
	 */
	private void generateItem(Jewel jewel)
	{
		if(mLevelMap != null)
		{
			final int type = mLevelMap.generateItem();
			generateItem(jewel, type);
		}
	}
	
	/**
	 * Types 0 to 2 become a two-way blast that keeps the type, 3 a bomb, 4 a clock, 5 a coin and 6
	 * a chain thunder; any other type leaves the jewel without an item.
	 */
	private void generateItem(Jewel jewel, final int type)
	{
		BaseItem item = null;
		
		switch(type)
		{
		case 0:
		case 1:
		case 2:
			item = new ItemTwoWayBlast(jewel, type);
			break;
			
		case 3:
			item = new ItemBomb(jewel);
			break;
			
		case 4:
			item = new ItemClock(jewel);
			break;
			
		case 5:
			item = new ItemCoin(jewel);
			break;
			
		case 6:
			item = new ItemChainThunder(jewel);
			break;
		
			default:
				break;
		}
		
		if(item != null)
		{
			jewel.setItem(item);
		}
	}
	
	/**
	 * Places the star at the centre of the top block of a randomly chosen column that has blocks.
	 * The direct call to checkSwapJewelPares does anything only if a move check is already
	 * pending.
	 */
	private void generateFinalStar()
	{
		if(!isFinalStarShown())
		{
			List<Block> blocks = new ArrayList<Block>();
			for(int i = 0; i < mFirstRowIDs.length; ++i)
			{
				// column is empty
				if(mFirstRowIDs[i] == NONE)
				{
					continue;
				}
				
				blocks.add(mBlocks[mFirstRowIDs[i]][i]);
			}
			
			Block target = blocks.get(mRandom.nextInt(blocks.size()));
			mFinalStar = new JewelFinalStar(
					target.getX() + target.getWidth() / 2,
					target.getY() + target.getHeight() / 2,
					this, target);
			addEntity(mFinalStar);
			
			checkSwapJewelPares();
		}
	}

	/**
	 * Groups of 5 to 6 show "nice", 7 to 8 "perfect", 9 to 10 "excellent", and anything larger
	 * "magnificent". The text is centred horizontally at 0.66 of the free vertical space and is
	 * detached after 2 s.
	 */
	private final void showScoreAppraiseText(int matchCount)
	{
		PraiseText textRef;
		switch(matchCount)
		{
		case 5:
		case 6:
			textRef = mTextNice;
			break;
			
		case 7:
		case 8:
			textRef = mTextPerfect;
			break;
			
		case 9:
		case 10:
			textRef = mTextExcellent;
			break;
			
		default:
			textRef = mTextMagnificent;
			break;
		}
		
		final float x = (this.getWidth() - textRef.getWidthScaled()) / 2;
		final float y = (this.getHeight() - textRef.getHeightScaled()) * 0.66f;
		textRef.init(x, y, 1.0f);
		final PraiseText praiseText = textRef;
		
		textRef.addShapeModifier(new DelayModifier(2.0f, new IShapeModifier.IShapeModifierListener(){
			@Override
			public void onModifierFinished(
				IModifier<IShape> pModifier, IShape pItem)
			{
				JewelsBoard.this.removeEntity(praiseText);
			}}));
		addEntity(textRef);
		
		ResLib.instance.playSound(SOUND_CHAIN_BONUS);
	}
}
