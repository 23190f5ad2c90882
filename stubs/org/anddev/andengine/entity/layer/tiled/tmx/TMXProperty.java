/* Stand-in for the AndEngine GLES1 engine: a name and value pair of a TMX file. */
package org.anddev.andengine.entity.layer.tiled.tmx;

/**
 * Holds no name or value here, unlike the real property, which has both.
 */
public class TMXProperty {
}
