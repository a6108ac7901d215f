/*
 * Checks what a user would see and hear, through Launch's helpers. Each test starts a fresh app,
 * ends the intro, taps at pixel positions, and then reads screen pixels, the playing clip and
 * whether the view keeps redrawing. Tile i sits in column i % 3 and row i / 3 of the grid given in
 * the class comment. The spring test builds a gkSpring without launching.
 */
package processing.test.Nursery_Rhymes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static processing.test.Nursery_Rhymes.Launch.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The jobs on a 720 x 1280 display, where tiles are 213 x 400 at x 20, 253, 486 and y 20, 440, 860. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NurseryRhymesTest {
	/**
	 * Expected one pixel inside each tile's left and top border.
	 */
	static final int WHITE = Color.rgb(250, 250, 250);

	@Test
	public void introScrollsOffThenNineTilesShowInThreeRows() throws Exception {
		Nursery_Rhymes sketch = start();
		// Before any frame has run, the intro starts at the screen height.
		assertEquals(1280, sketch.introI);
		run(1000);
		Bitmap shot = screen(sketch);
		int left = 720, right = 0;
		// Finds the leftmost and rightmost non-black columns, which come from the credits after 1
		// s.
		for (int x = 0; x < 720; x++) {
			for (int y = 0; y < 1280; y++) {
				if (shot.getPixel(x, y) != Color.BLACK) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
			}
		}
		assertTrue("credits show", left < right);
		// Centred text gives left + right close to 720, within 4 px.
		assertEquals("credits centred", 720, left + right, 4);
		endIntro(sketch);
		// Text size 64: the intro ends on the first step below -64 * 14.
		assertEquals(-898, sketch.introI);
		shot = screen(sketch);
		for (int i = 0; i < 9; i++) {
			// For example, i = 4 gives x = 20 + 233 = 253 and y = 20 + 420 = 440.
			int x = 20 + 233 * (i % 3), y = 20 + 420 * (i / 3);
			assertEquals("tile " + i, sketch.bColor[i], shot.getPixel(x + 12, y + 12));
			// The picture point must be neither the tile colour nor black, which shows the image
			// was drawn.
			int picture = shot.getPixel(x + 106, y + 140);
			assertNotEquals("picture " + i, sketch.bColor[i], picture);
			assertNotEquals("picture " + i, Color.BLACK, picture);
			// Black just outside and white just inside put the border exactly on x and y.
			assertEquals("left edge of tile " + i, Color.BLACK, shot.getPixel(x - 1, y + 100));
			assertEquals("left edge of tile " + i, WHITE, shot.getPixel(x + 1, y + 100));
			assertEquals("top edge of tile " + i, Color.BLACK, shot.getPixel(x + 100, y - 1));
			assertEquals("top edge of tile " + i, WHITE, shot.getPixel(x + 100, y + 1));
		}
	}

	@Test
	public void tapOnTilePlaysItsClipAndDrawsItPressedFor2Seconds() throws Exception {
		Nursery_Rhymes sketch = start();
		endIntro(sketch);
		// (359, 640) lies in tile 4, which spans x 253 to 466 and y 440 to 840.
		tap(sketch, 359, 640);
		assertEquals("itsy spider.mp3", playing());
		run(10);
		// Pressed, the tile springs out from 25 px up and left, over the gap beside it.
		assertEquals(sketch.bColor[4], screen(sketch).getPixel(243, 540));
		run(2100);
		// After 2.1 s the tile is released, and that point in the gap is black again.
		assertEquals(Color.BLACK, screen(sketch).getPixel(243, 540));
		// Destroying the activity must release the player, leaving it in END.
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void tapInGapOrOnTileEdgePlaysNothingAndClearsPressedTile() throws Exception {
		Nursery_Rhymes sketch = start();
		endIntro(sketch);
		// (20, 220) is on tile 0's left edge and (243, 220) is in the gap between tiles 0 and 1.
		tap(sketch, 20, 220);
		tap(sketch, 243, 220);
		assertNull(playing());
		tap(sketch, 126, 220);
		run(10);
		assertEquals(sketch.bColor[0], screen(sketch).getPixel(10, 320));
		// y = 20 is tile 0's top edge; tapping there releases the pressed tile at once.
		tap(sketch, 126, 20);
		run(10);
		assertEquals(Color.BLACK, screen(sketch).getPixel(10, 320));
		assertFalse(redraws(sketch));
	}

	@Test
	public void redrawingStopsOnceNoTileIsPressedAndTapStartsItAgain() throws Exception {
		Nursery_Rhymes sketch = start();
		endIntro(sketch);
		assertFalse(redraws(sketch));
		tap(sketch, 126, 220);
		// At 1.9 s into the press the sketch still redraws, and 200 ms later it has stopped.
		run(1900);
		assertTrue(redraws(sketch));
		run(200);
		assertFalse(redraws(sketch));
	}

	@Test
	public void springFirstStepTakesOverAtOnce() {
		// gkSpring is an inner class, so it needs an enclosing Nursery_Rhymes, which is built here
		// without launching.
		Nursery_Rhymes.gkSpring spring = new Nursery_Rhymes().new gkSpring();
		spring.setAcceleration(1.5f);
		spring.setDamping(0.9f);
		assertEquals(-23.5f, spring.updateSpring(-25), 0);
		// The damped spring pulls toward 0: velocity 0.9 * (1.5 + 0.2 * 23.5 / 0.8).
		assertEquals(-16.8625f, spring.updateSpring(-23.5f), 1e-4);
	}
}
