/* Stand-in for the AndEngine GLES1 engine: how the game view is sized on the screen. */
package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * Declares no method here. The real interface sizes the render surface view in onMeasure.
 */
public interface IResolutionPolicy {
}
