/*
 * Runs the game activity under Robolectric and drives it from text commands on standard input
 * until input ends or the activity finishes. Each tap or key command becomes motion or key events
 * dispatched to the activity, followed by advancing the main looper's clock so the engine reacts.
 * The screen command has the engine draw a frame, names each visible sprite by the ResConst
 * texture constant whose region it uses, and prints one line per shape, merging runs of font glyph
 * sprites into one text.
 */
package com.valberia.jewelsminer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valberia.jewelsminer.utils.ResConst;
import com.valberia.jewelsminer.utils.TexLib;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.IdentityHashMap;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.util.DrawnShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the device's part. Launches GameApp under Robolectric, lets the engine run on
 * Robolectric's clock and reads commands from standard input, one a line:
 * tap X Y (screen pixels), key back, wait SECONDS, screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	/**
	 * The character printed for each tile index of a font glyph sprite: tile 0 prints '0', tile 10
	 * prints 'x', tile 12 prints '*'.
	 */
	private static final String FONT_CHARS = "0123456789x+*";

	@Test
	public void play() throws Exception {
		final ActivityController<GameApp> controller = Robolectric.buildActivity(GameApp.class).setup();
		final GameApp app = controller.get();
		System.out.println("started; commands: tap X Y, key back, wait SECONDS, screen");
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			// A blank line splits to a single empty word, so it matches no command and prints
			// nothing.
			final String[] words = line.trim().split("\\s+");
			// A tap with the wrong number of words falls through to the unknown-command branch; a
			// coordinate that is not a number throws and ends the run.
			if (words[0].equals("tap") && words.length == 3) {
				tap(app, Float.parseFloat(words[1]), Float.parseFloat(words[2]));
			} else if (words[0].equals("key") && words.length == 2 && words[1].equals("back")) {
				app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				idle(0.1f);
			} else if (words[0].equals("wait") && words.length == 2) {
				idle(Float.parseFloat(words[1]));
			} else if (words[0].equals("screen")) {
				screen(app);
			} else if (words[0].length() > 0) {
				System.out.println("unknown command: " + line);
				// Skips the finishing check, which only follows commands that were carried out.
				continue;
			}
			if (app.isFinishing()) {
				System.out.println("activity finished");
				break;
			}
		}
		// Takes the activity through the rest of its lifecycle in order before the test returns.
		controller.pause().stop().destroy();
	}

	static void idle(final float pSeconds) {
		// Fractions of a millisecond are truncated, so 0.0015 seconds advances the clock by 1 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	static void tap(final GameApp pApp, final float pX, final float pY) {
		final long now = SystemClock.uptimeMillis();
		// Both events share the down time; the up event is stamped 50 ms later, matching the 0.05
		// s idle between the two dispatches.
		final MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pX, pY, 0);
		final MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pX, pY, 0);
		pApp.dispatchTouchEvent(down);
		idle(0.05f);
		pApp.dispatchTouchEvent(up);
		idle(0.1f);
	}

	static void screen(final GameApp pApp) throws IllegalAccessException {
		final IdentityHashMap<Object, String> names = new IdentityHashMap<Object, String>();
		for (final Field field : ResConst.class.getFields()) {
			if (field.getName().startsWith("TEX_")) {
				// getInt(null) reads the static value of each public TEX_ constant.
				final int id = field.getInt(null);
				final String name = id + " " + field.getName();
				// Keyed by identity, so a sprite's region object maps back to its constant; the
				// plain and tiled regions of one id get the same name.
				names.put(TexLib.instance.getTextureRegin(id), name);
				names.put(TexLib.instance.getTiledTextureRegin(id), name);
			}
		}
		final StringBuilder text = new StringBuilder();
		// The glyph run being gathered: its first shape, its texture name and the right edge of
		// its last glyph.
		DrawnShape first = null;
		String textName = null;
		float textRight = 0;
		for (final DrawnShape drawn : pApp.getEngine().drawFrame()) {
			if (drawn.shape.getAlpha() == 0) {
				continue; // drawn, but fully transparent
			}
			final String name = drawn.shape instanceof BaseSprite ? names.get(((BaseSprite) drawn.shape).getTextureRegion()) : null;
			final boolean glyph = name != null && name.contains("TEX_FONT_") && drawn.shape instanceof TiledSprite;
			// The glyphs of one text are drawn one after another on one line; they print as one text.
			if (first != null && (!glyph || drawn.y != first.y || Math.abs(drawn.x - textRight) > 1)) {
				// A run ends at a non-glyph, a change of y, or a gap of more than 1 pixel: a glyph
				// at x 10 and width 8 continues into one at x 18, but not into one at x 20.
				printText(text, textName, first, textRight);
				first = null;
			}
			if (glyph) {
				if (first == null) {
					first = drawn;
					textName = name;
					text.setLength(0);
				}
				textRight = drawn.x + drawn.width;
				text.append(FONT_CHARS.charAt(((TiledSprite) drawn.shape).getCurrentTileIndex()));
				// A glyph is printed only as part of its run, never on its own line.
				continue;
			}
			final String label = drawn.shape instanceof Text ? " text '" + ((Text) drawn.shape).getText() + "'" : "";
			Class<?> type = drawn.shape.getClass();
			// Anonymous subclasses have an empty simple name, so the nearest named superclass is
			// printed.
			while (type.isAnonymousClass()) {
				type = type.getSuperclass();
			}
			System.out.println(type.getSimpleName() + (name != null ? " tex " + name : "") + label
					+ place(drawn.x, drawn.y, drawn.width, drawn.height));
		}
		// The last run is still open when the frame ends.
		if (first != null) {
			printText(text, textName, first, textRight);
		}
	}

	private static void printText(final CharSequence pText, final String pName, final DrawnShape pFirst, final float pRight) {
		// The width spans from the first glyph's left edge to the last glyph's right edge; the
		// height is the first glyph's.
		System.out.println("text '" + pText + "' tex " + pName + place(pFirst.x, pFirst.y, pRight - pFirst.x, pFirst.height));
	}

	private static String place(final float pX, final float pY, final float pWidth, final float pHeight) {
		return String.format(" at %.0f,%.0f size %.0fx%.0f", pX, pY, pWidth, pHeight);
	}
}
