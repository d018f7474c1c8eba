/*
 * Draws num_5, a MyButton, into bitmaps with native graphics to check its press ripple. The ripple
 * must appear at the centre, never spill into the margin, and end within a bounded number of
 * frames. It must also end sooner after a quick release and be gone at once when released after a
 * long press. Each call to frame draws the next frame, so counting frames until the centre loses
 * its blue tint measures how long a ripple lasts.
 */
package com.pririvel.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyButtonTest {

	/** Room drawn around the button, where no ripple may show. */
	static final int MARGIN = 20;
	MyButton button;
	int centreX;
	int centreY;

	@Before
	public void start() {
		// The looper is idled before the centre is read so that layout has given the button its
		// size.
		Calc calc = Robolectric.buildActivity(Calc.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		button = (MyButton) calc.num_5;
		centreX = button.getWidth() / 2;
		centreY = button.getHeight() / 2;
	}

	/** Draws the button's next frame, with a margin around it. */
	Bitmap frame() {
		Bitmap bitmap = Bitmap.createBitmap(button.getWidth() + 2 * MARGIN,
				button.getHeight() + 2 * MARGIN, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifting by MARGIN puts the button's origin at (20, 20), leaving an empty band on every
		// side.
		canvas.translate(MARGIN, MARGIN);
		button.draw(canvas);
		return bitmap;
	}

	/** Whether the pixel at the button's centre is tinted by the blue ripple colour. */
	boolean rippleShows(Bitmap bitmap) {
		int pixel = bitmap.getPixel(MARGIN + centreX, MARGIN + centreY);
		// A pixel counts as rippled when its blue channel exceeds its red by more than 40.
		return Color.blue(pixel) - Color.red(pixel) > 40;
	}

	void touch(int action) {
		long time = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(time, time, action, centreX, centreY, 0));
	}

	/** Draws frames until the ripple has gone, checking each that it stays inside the button. */
	int framesOfRipple() {
		int frames = 1;
		// The first frame is counted as frame 1 but not checked.
		frame();
		Bitmap bitmap;
		while (rippleShows(bitmap = frame())) {
			// The new bitmap starts fully transparent, so any nonzero pixel in the left or top
			// margin means the ripple was drawn outside the button.
			assertEquals(0, bitmap.getPixel(MARGIN / 2, MARGIN + centreY));
			assertEquals(0, bitmap.getPixel(MARGIN + centreX, MARGIN / 2));
			// The cap of 500 frames fails the test instead of looping forever if the ripple never
			// ends.
			assertTrue(++frames < 500);
		}
		return frames;
	}

	@Test
	public void pressDrawsRippleInsideTheButtonUntilMaxRadius() {
		assertFalse(rippleShows(frame()));
		touch(MotionEvent.ACTION_DOWN);
		// from the centre, maxRadius is the width: the last frames cover the whole button
		assertTrue(framesOfRipple() > 2);
		assertFalse(rippleShows(frame()));
	}

	@Test
	public void quickReleaseSpeedsRippleAndLongHoldClearsIt() {
		touch(MotionEvent.ACTION_DOWN);
		// The first ripple is drawn to its end so the held press below starts from a clear button.
		framesOfRipple();
		touch(MotionEvent.ACTION_DOWN);
		int held = framesOfRipple();
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		// Releasing right after the press must end the ripple in fewer frames than a press that is
		// held.
		assertTrue(framesOfRipple() < held);

		touch(MotionEvent.ACTION_DOWN);
		frame();
		assertTrue(rippleShows(frame()));
		// Moving the clock 1 ms past the long-press timeout makes the release a long hold, after
		// which the next frame must show no ripple.
		ShadowSystemClock.advanceBy(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 1));
		touch(MotionEvent.ACTION_UP);
		assertFalse(rippleShows(frame()));
	}
}
