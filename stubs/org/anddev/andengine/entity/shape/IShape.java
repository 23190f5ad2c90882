/* Stand-in for the AndEngine GLES1 engine: a shape, that is an entity with position, colour, scale, rotation and modifiers. */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

public interface IShape extends IEntity, ITouchArea {
	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);

	public float getAlpha();

	public void setAlpha(final float pAlpha);

	public void setColor(final float pRed, final float pGreen, final float pBlue);

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha);

	public float getScaleX();

	public void setScale(final float pScale);

	public void setScale(final float pScaleX, final float pScaleY);

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY);

	public void setRotation(final float pRotation);

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY);

	public void addShapeModifier(final IShapeModifier pShapeModifier);

	public boolean removeShapeModifier(final IShapeModifier pShapeModifier);

	public void clearShapeModifiers();
}
