/*
 * Checks that touch and key events reach the game thread's InputManager for exactly one frame.
 * TestView installs a TestThread whose Update copies the input state into fields, so the test can
 * read what that frame saw after calling runFrame.
 */
package silverbolt.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputManagerTest {

	static class TestView extends GamePlatform {
		TestView(Context context) {
			super(context, null);
			thread = new TestThread(getHolder(), context);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		class TestThread extends GameThread {
			boolean down, up, back;
			float x;

			TestThread(SurfaceHolder holder, Context context) {
				super(holder, context, null);
			}

			@Override
			protected void Load() {
			}

			@Override
			protected void Update() {
				down = inputManager.isActionDown();
				up = inputManager.isActionUp();
				back = inputManager.isKeyDown(KeyEvent.KEYCODE_BACK);
				x = inputManager.getMotionX();
			}

			@Override
			protected void Draw() {
			}
		}
	}

	@Test
	public void eventsLastOneFrame() {
		TestView view = new TestView(RuntimeEnvironment.getApplication());
		TestView.TestThread t = (TestView.TestThread) view.getThread();
		// A down and an up sent before the same frame are both seen in that frame.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30f, 40f, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 30f, 40f, 0));
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		t.runFrame();
		assertTrue(t.down && t.up && t.back);
		assertEquals(30f, t.x, 0f);
		// The events are already cleared by the time runFrame returns.
		assertFalse(t.inputManager.isActionUp());
		t.runFrame();
		// With no new events, the second frame sees no down, up or back.
		assertFalse(t.down || t.up || t.back);
		// The motion x position is kept after its events are cleared.
		assertEquals(30f, t.x, 0f);
	}
}
