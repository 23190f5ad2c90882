/* Stand-in for the AndEngine GLES1 engine: a text in a font; drawn as its bounding rectangle. */
package org.anddev.andengine.entity.text;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

/**
 * Lines are split at '\n'. The width is that of the widest line, the height the line height
 * times the lines.
 */
public class Text extends RectangularShape {
	private final String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, Text.measureWidth(pFont, pText), Text.measureHeight(pFont, pText), new RectangleVertexBuffer(GL11.GL_STATIC_DRAW));
		this.mText = pText;
	}

	public String getText() {
		return this.mText;
	}

	private static float measureWidth(final Font pFont, final String pText) {
		final String[] lines = pText.split("\n", -1);
		int width = 0;
		for(int i = 0; i < lines.length; i++) {
			width = Math.max(width, pFont.getStringWidth(lines[i]));
		}
		return width;
	}

	private static float measureHeight(final Font pFont, final String pText) {
		return pText.split("\n", -1).length * pFont.getLineHeight();
	}
}
