/* Stand-in for the AndEngine GLES1 engine: the view keeps a width to height ratio. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	/**
	 * Both ratios are ignored here. The real policy sizes the view to keep that ratio.
	 */
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
