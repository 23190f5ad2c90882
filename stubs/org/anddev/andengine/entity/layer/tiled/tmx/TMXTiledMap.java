/* Stand-in for the AndEngine GLES1 engine: a TMX map (a type only). */
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXTiledMap {
}
