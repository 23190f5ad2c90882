/* Stand-in for the AndEngine GLES1 engine: a layer of a TMX map (a type only; levels are read by the game's own parser). */
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXLayer {
}
