/*
 * A board piece sprite whose status field decides both what it draws and which animation callbacks
 * may change it: normal, moving, destroying or destroyed. Swaps, left moves and drops set the
 * status to moving and attach an AndEngine shape modifier whose finish listener sets it back to
 * normal only if it is still moving. destroy switches to destroying, fades the sprite out after a
 * delay, then marks it destroyed and fires any attached item on the update thread. mMoveModifier
 * holds the current swap or drop modifier so that a new swap or drop can remove it before
 * starting.
 */
package com.valberia.jewelsminer.jewels;

import com.valberia.jewelsminer.GameApp;
import com.valberia.jewelsminer.effects.JewelDestroyEffect;
import com.valberia.jewelsminer.effects.ShiningStarEffect;
import com.valberia.jewelsminer.item.BaseItem;
import com.valberia.jewelsminer.utils.Preference;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.MoveXModifier;
import org.anddev.andengine.entity.shape.modifier.MoveYModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBounceOut;

public class Jewel extends Sprite implements ResConst {

	public static final float ANIMATION_DESTROY = 0.3f;

	private static final float ANIMATION_SWAP_JEWELS = 0.35f;
	private static final float ANIMATION_JEWEL_LEFT_MOVE = 0.1f;
	private static final float ANIMATION_JEWEL_DROP_DOWN = 0.1f;
	private static final float ANIMATION_JEWEL_DROP_DOWN_BOUNCE = 0.4f;

	protected static final int STATUS_NORMAL = 0;
	protected static final int STATUS_MOVING = 1;
	protected static final int STATUS_DESTROYING = 2;
	protected static final int STATUS_DESTROYED = 3;

	protected Block mTargetBlock = null;

	private BaseItem mItem = null;
	protected int mStatus = STATUS_NORMAL;

	private IShapeModifier mMoveModifier = null;

	private final int mType;
	private final ParticleSystem mSparks;
	private final ParticleSystem mDestroyEffect;

	public Jewel(int type, Block block) {
		// The texture is picked by offsetting the type from TYPE_BLUE into the range starting at
		// TEX_JEWEL_BLUE, so the jewel type constants and texture constants must follow the same
		// order. The vertex buffer is sized from the blue jewel texture for every type.
		super(0, 0, TexLib.instance.getTextureRegin(type - TYPE_BLUE + TEX_JEWEL_BLUE), TexLib.instance.getVertexBuffer(TexLib.instance.getTextureRegin(TEX_JEWEL_BLUE).getWidth(),TexLib.instance.getTextureRegin(TEX_JEWEL_BLUE).getHeight()));

		mType = type;
		mTargetBlock = block;
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Both particle effects are built after super() so that getWidth and getHeight already
		// reflect the texture, and their sizes scale with the sprite.
		mSparks = new ShiningStarEffect(getWidth() / 4, getHeight() / 4, getWidth() / 3, type);
		mDestroyEffect = new JewelDestroyEffect(getWidth() / 4, getHeight() / 4, getWidth() / 2, type);
	}

	public final int getType() {
		return mType;
	}

	/**
	 * Both types must be below TYPE_JEWEL_COUNT, so special pieces at or above that value never
	 * match anything, not even another piece of the same type.
	 */
	public boolean isEqual(Jewel jewel) {
		return this.mType == jewel.mType && this.mType < TYPE_JEWEL_COUNT && jewel.mType < TYPE_JEWEL_COUNT;
	}
	
	/**
	 * Unlike isEqual, this check also rejects negative types.
	 */
	public boolean isColorJewel(){
		return mType >= 0 && mType < TYPE_JEWEL_COUNT;
	}
	public final Block getTargetBlock() {
		return mTargetBlock;
	}

	public final void setTargetBlock(Block block) {
		mTargetBlock = block;
	}

	public final void setItem(BaseItem item) {
		mItem = item;
	}
	
	public BaseItem getItem(){
		return mItem;
	}
	
	public final boolean isReady() {
		return mStatus == STATUS_NORMAL;
	}

	public final boolean isOnDestroy() {
		return mStatus == STATUS_DESTROYING;
	}

	public final boolean isOnMove() {
		return mStatus == STATUS_MOVING;
	}

	public final boolean isDestroyed() {
		return mStatus == STATUS_DESTROYED;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);
		// The sprite itself is already drawn by super; pushing the matrix and applying this
		// sprite's transformations lets the effects and the item draw in the jewel's local space,
		// and the pop restores the caller's matrix.
		pGL.glPushMatrix();

		onApplyTransformations(pGL);

		// A destroyed jewel draws nothing beyond the faded sprite, and the item disappears with
		// it.
		if (mStatus == STATUS_NORMAL || mStatus == STATUS_MOVING) {
			mSparks.onDraw(pGL, pCamera);
			if(mItem != null){
				mItem.onDraw(pGL, pCamera);
			}
		} else if (mStatus == STATUS_DESTROYING) {
			mDestroyEffect.onDraw(pGL, pCamera);
			if(mItem != null){
				mItem.onDraw(pGL, pCamera);
			}
		}

		pGL.glPopMatrix();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (mStatus == STATUS_NORMAL || mStatus == STATUS_MOVING) {
			mSparks.onUpdate(pSecondsElapsed);
		} else if (mStatus == STATUS_DESTROYING) {
			mDestroyEffect.onUpdate(pSecondsElapsed);
		}

		// The item keeps animating during the destroy fade and only stops once the status is
		// destroyed.
		if (mStatus != STATUS_DESTROYED && mItem != null) {
			mItem.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Clearing the modifiers drops any pending finish listeners, so a reused jewel is not
		// moved or re-statused by an animation from its previous use.
		clearShapeModifiers();
		mSparks.reset();
	}

	protected void onDropOnNewBlock() {
		// The base reaction to arriving on a block is a board-wide line check; subclasses extend
		// it.
		GameBoardHelper.instance.checkSameLineJewels();
	}
	
	
	// ===========================================================
	// Methods
	// ===========================================================

	public final void swapWithBlock(Block targetBlock, final Runnable onCompleted) {
		mStatus = STATUS_MOVING;
		if (mMoveModifier != null) {
			removeShapeModifier(mMoveModifier);
		}

		// The block takes the jewel at the start of the animation, so board logic already sees it
		// in its new place while it is still moving.
		targetBlock.setJewel(this);
		mTargetBlock = targetBlock;

		// The target is the block's top-left corner plus half the size difference, which centres
		// the jewel in the block.
		float targetX = targetBlock.getX() + (targetBlock.getWidth() - getWidth()) / 2;
		float targetY = targetBlock.getY() + (targetBlock.getHeight() - getHeight()) / 2;
		float dist = (float) Math.sqrt((targetX - mX) * (targetX - mX) + (targetY - mY) * (targetY - mY));
		// The duration scales with distance in block heights: with blocks 80 high, a move of 80
		// takes 0.35 s and a move of 160 takes 0.7 s.
		float duration = ANIMATION_SWAP_JEWELS * dist / targetBlock.getHeight();
		mMoveModifier = new MoveModifier(duration, getX(), targetX, getY(), targetY, new IShapeModifier.IShapeModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				// The status returns to normal only if it is still moving, so a destroy started
				// during the swap is not undone.
				if (mStatus == STATUS_MOVING) {
					mStatus = STATUS_NORMAL;
				}
				mMoveModifier = null;
				if (onCompleted != null) {
					onCompleted.run();
				}
				
				// The caller's callback runs first, then the line check for the new position.
				onDropOnNewBlock();
			}
		});
		addShapeModifier(mMoveModifier);
	}

	public final void leftMove() {
		mStatus = STATUS_MOVING;
		
		float beginX = getX();
		// This reads mTargetBlock, so the caller must set the new block before calling; the
		// modifier is not kept in mMoveModifier.
		float targetX = mTargetBlock.getX() + (mTargetBlock.getWidth() - getWidth()) / 2;
		// Each block width travelled adds 0.1 s: moving 2 widths takes 0.2 s.
		float duration = ANIMATION_JEWEL_LEFT_MOVE * Math.abs(beginX - targetX) / mTargetBlock.getWidth();
		MoveXModifier moveXModifier = new MoveXModifier(duration ,beginX , targetX , new IShapeModifier.IShapeModifierListener(){

          public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
             if(mStatus == STATUS_MOVING){
            	 mStatus = STATUS_NORMAL;
             }
          }        
        });
		addShapeModifier(moveXModifier);
	}
	
	public final void drop(Block targetBlock) {
		mStatus = STATUS_MOVING;

		if (mMoveModifier != null) {
			removeShapeModifier(mMoveModifier);
		}

		float beginY = getY();
		float targetY = targetBlock.getY() + (targetBlock.getHeight() - getHeight()) / 2;
		// The fall has two stages, a linear move that stops 0.9 block heights above the target and
		// then a fixed 0.4 s bounce. With block height 80, beginY 0 and targetY 400, the linear
		// stage ends at 328 after 0.1 × 328 / 80 = 0.41 s, and the bounce covers the last 72
		// pixels.
		float linearAnimationY = targetY - targetBlock.getHeight() * 0.9f;
		float distLinear = linearAnimationY - beginY;
		float duration = ANIMATION_JEWEL_DROP_DOWN * distLinear / targetBlock.getHeight();
		
		mMoveModifier = new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				if (mStatus == STATUS_MOVING) {
					mStatus = STATUS_NORMAL;
				}
				mMoveModifier = null;
			}
		}, new MoveYModifier(duration, beginY, linearAnimationY), new MoveYModifier(ANIMATION_JEWEL_DROP_DOWN_BOUNCE,
				linearAnimationY, targetY, EaseBounceOut.getInstance()));

		// drop neither registers the jewel on targetBlock nor updates mTargetBlock, and it does
		// not call onDropOnNewBlock.
		addShapeModifier(mMoveModifier);
	}
	
	public void destroy(final Block block, float delayTime, final Runnable onFinishedHandle) {
		// The status changes at once, so the destroy effect replaces the sparks even during the
		// delay before the fade starts.
		mStatus = STATUS_DESTROYING;
		SequenceShapeModifier sequenceShapeModifier = new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				mStatus = STATUS_DESTROYED;
				
				if (mItem != null) {
					// The item fires straight away if the engine is already in its update pass;
					// otherwise the call is queued on the update thread.
					if(GameApp.instance.getEngine().isOnUpdate()){
						mItem.onFire(block);
					}else{
						GameApp.instance.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								mItem.onFire(block);
							}
						});
					}
				}

				// The completion handler is always queued on the update thread. If the item's fire
				// was queued too, it was queued first.
				GameApp.instance.runOnUpdateThread(onFinishedHandle);

			}

		},  new DelayModifier(delayTime),  new FadeOutModifier(ANIMATION_DESTROY));

		addShapeModifier(sequenceShapeModifier);
		// The eliminated-jewel counter is raised when destruction starts, not when the fade ends.
		Preference.setJewelsEliminatedNum(Preference.getJewelsEliminatedNum() + 1);
	}
}
