/* Stand-in for the AndEngine GLES1 engine: a property of a TMX tile. */
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXTileProperty extends TMXProperty {
}
