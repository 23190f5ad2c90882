/* Stand-in for the AndEngine GLES1 engine: the view fills the screen. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
