/*
 * Checks how an Animation maps frame numbers to source cells in a grid sheet, advances by elapsed
 * seconds, stops or loops, pauses and resets.
 */
package silverbolt.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

	@Test
	public void stepsCompletesAndLoopsFromLoopFrame() {
		Animation once = new Animation(new int[] { 1, 2 }, new float[] { 0.25f, 0.25f }, 64, 64, 2, 2, false, false, false);
		// A 64x64 sheet in a 2x2 grid has 32-pixel cells. Frame 1 is column 1, row 0.
		assertEquals(new Rect(32, 0, 64, 32), once.srcBox);
		once.Update(0.25);
		// After one 0.25 s step, frame 2 is shown, at column 0, row 1.
		assertEquals(new Rect(0, 32, 32, 64), once.srcBox);
		assertFalse(once.isComplete());
		once.Update(0.25);
		assertTrue(once.isComplete());
		// A non-looping animation stays on its last index, 1, once complete.
		assertEquals(1, once.currentIndex);

		Animation loop = new Animation(new int[] { 0, 1, 2, 3 }, new float[] { 0.25f, 0.25f, 0.25f, 0.25f }, 64, 64, 2, 2, true, false, false);
		loop.loopFrame = 2;
		// One second spans all four 0.25 s frames, so the animation completes and restarts at
		// loopFrame.
		loop.Update(1.0);
		assertTrue(loop.isComplete());
		assertEquals(2, loop.currentIndex);
		loop.Update(0.5);
		// A further 0.5 s passes through frames 2 and 3 and wraps back to 2.
		assertEquals(2, loop.currentIndex);
		loop.pauseAnimation();
		loop.Update(0.25);
		assertEquals(2, loop.currentIndex);
		loop.resetAnimation();
		assertFalse(loop.isComplete());
		// The reset goes back to frame 0, which is not loopFrame.
		assertEquals(new Rect(0, 0, 32, 32), loop.srcBox);

		Animation still = new Animation(new int[] { 0 }, new float[] { 0f }, 32, 32, 1, 1, true, false, false);
		// A single frame lasting 0 s must stay on index 0 and not step endlessly.
		still.Update(0.016);
		assertEquals(0, still.currentIndex);
	}
}
