/*
 * Plays a one-shot lightning strike on a board block: a bolt sprite fades in, holds and fades out
 * while an inner circle sprite, starting 0.1 s later, grows and fades at the block centre. The
 * inner sprite belongs to no scene; it is advanced and drawn only through this sprite's update and
 * draw overrides. Subclasses supply onFinished, and the target block accessors only store a block
 * that fire does not read.
 */
package com.valberia.jewelsminer.control;

import com.valberia.jewelsminer.jewels.Block;
import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.ResLib;
import com.valberia.jewelsminer.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class ThunderFlash extends Sprite {
	private Sprite inner = null;
	private Block mTargetBlock = null;
	
	public ThunderFlash() {
		// The vertex buffer is sized to the region's width and height, so the sprite draws the
		// texture at its natural size.
		super( 0, 0, TexLib.instance.getTextureRegin(ResConst.TEX_THUNDER_FLASH)
				, TexLib.instance.getVertexBuffer(TexLib.instance.
						getTextureRegin(ResConst.TEX_THUNDER_FLASH).getWidth(),
						TexLib.instance.getTextureRegin(ResConst.TEX_THUNDER_FLASH).getHeight()));
		// Standard alpha blending lets the fade modifiers' alpha changes show.
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		inner = new Sprite( 0, 0, TexLib.instance.getTextureRegin(ResConst.TEX_THUNDER_CIRCLE_EFFECT)
				, TexLib.instance.getVertexBuffer(TexLib.instance.
						getTextureRegin(ResConst.TEX_THUNDER_CIRCLE_EFFECT).getWidth(),
						TexLib.instance.getTextureRegin(ResConst.TEX_THUNDER_CIRCLE_EFFECT).getHeight()));
		inner.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public final Block getTargetBlock() {
		return mTargetBlock;
	}
	
	public final void setTargetBlock(Block block) {
		mTargetBlock = block;
	}
	
	/**
	 * Strikes the block: the bolt ends at the block centre, where the circle spreads. The flash is
	 * pooled, so each fire starts from a clean state; onFinished() is called once, when the bolt
	 * has faded out.
	 */
	public final void fire(Block block) {
		// Clearing both modifier lists drops any sequence left from an earlier fire, so two
		// timelines never overlap and onFinished cannot fire twice.
		clearShapeModifiers();
		inner.clearShapeModifiers();
		
		final float centerX = block.getX() + block.getWidth() / 2;
		final float centerY = block.getY() + block.getHeight() / 2;
		// The bolt is centred horizontally and its bottom edge lands on the block centre: block at
		// (100,200) sized 40x40 gives centre (120,220), and a 30x80 bolt goes to (105,140).
		setPosition(centerX - getWidth() / 2, centerY - getHeight());
		setAlpha(0);
		inner.setPosition(centerX - inner.getWidth() / 2, centerY - inner.getHeight() / 2);
		// Starting at alpha 0 keeps the circle hidden during its 0.1 s delay.
		inner.setAlpha(0);
		
		// The bolt lasts 0.1 + 0.2 + 0.2 = 0.5 s, and the listener fires onFinished at its end.
		addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				onFinished();
			}
		}, new FadeInModifier(0.1f), new DelayModifier(0.2f), new FadeOutModifier(0.2f)));
		// The circle waits 0.1 s, then scales 0.5 to 1.5 while fading over 0.4 s, so it also ends
		// at 0.5 s.
		inner.addShapeModifier(new SequenceShapeModifier(
				new DelayModifier(0.1f),
				new ParallelShapeModifier(new ScaleModifier(0.4f, 0.5f, 1.5f), new FadeOutModifier(0.4f))));
		
		ResLib.instance.playSound(ResConst.SOUND_THUNDER_FLASH);
	}
	
	/** Called once at the end of each fire's animation. */
	public abstract void onFinished();
	
	@Override protected void onManagedUpdate(float delta) { 
		super.onManagedUpdate(delta);
		// The inner sprite gets the same delta, so its modifiers stay in step with this one.
		inner.onUpdate(delta);
	}
	
	@Override protected void onManagedDraw(GL10 gl, Camera c) { 
		super.onManagedDraw(gl, c);
		// The circle is drawn after the bolt, so it appears on top.
		inner.onDraw(gl, c);
	}
}
