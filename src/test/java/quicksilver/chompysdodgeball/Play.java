package quicksilver.chompysdodgeball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import silverbolt.platform.GamePlatform;

/**
 * Test driver: opens screens from the intents the app itself sends, and plays game screens on
 * the host's clock (one 16 ms frame at a time) with touches like a player's.
 */
final class Play {

	static final int WIDTH = 800;
	static final int HEIGHT = 480;
	static final long FRAME = 16;

	private Play() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Short matches: 1 life, 30 s rounds. */
	static void shortOptions() {
		prefs("ChompyOptions").edit().putInt("lives", 1).putInt("time", 30).commit();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent);
		return c.setup().get();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app(), screen));
	}

	/** The next activity the app started, or null. */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next started activity, which must be the given screen. */
	static Intent expect(Class<? extends Activity> screen) {
		Intent i = started();
		assertNotNull("nothing started, expected " + screen.getSimpleName(), i);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Opens the screen that the app started next, which must be the given one. */
	static <T extends Activity> T follow(Class<T> screen) {
		return open(screen, expect(screen));
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	/** Moves the host's clock (and runs what falls due on the main looper). */
	static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** Waits in real time until the app starts an activity, moving the host's clock meanwhile. */
	static Intent waitStarted(long clockMillis) {
		for (long t = 0; t < clockMillis; t += FRAME) {
			Intent i = started();
			if (i != null) {
				return i;
			}
			advance(FRAME);
			pause(1);
		}
		return started();
	}

	static GamePlatform gameView(Activity game) {
		ViewGroup root = (ViewGroup) game.getWindow().getDecorView();
		return find(root);
	}

	private static GamePlatform find(View v) {
		if (v instanceof GamePlatform) {
			return (GamePlatform) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				GamePlatform p = find(g.getChildAt(k));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	/** Gives the game view its surface, as Android does once the window is shown. */
	static GamePlatform surface(Activity game) {
		GamePlatform view = gameView(game);
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		// Load runs on the game thread; the first frame comes after it.
		for (int k = 0; k < 20000 && !(Boolean) field(view.getThread(), "mLoaded"); k++) {
			pause(1);
		}
		return view;
	}

	/** Takes the surface away, as Android does when the screen is left. */
	static void noSurface(Activity game) {
		GamePlatform view = gameView(game);
		view.surfaceDestroyed(view.getHolder());
	}

	/**
	 * The game screen has finished itself: its surface goes, as on a device, which stops its
	 * thread; intents the thread sent again before it stopped are dropped.
	 */
	static void leave(Activity game) {
		noSurface(game);
		while (started() != null) {
			// dropped
		}
	}

	/**
	 * One frame of the host's clock, waiting (in real time, at most 5 s) for the game thread to
	 * play all of it. System.currentTimeMillis in the app is the host's clock.
	 */
	static void frame(GamePlatform view) {
		advance(FRAME);
		long now = SystemClock.uptimeMillis();
		GamePlatform.GameThread t = view.getThread();
		for (int k = 0; k < 5000 && t.isAlive() && lastTime(t) < now; k++) {
			pause(1);
		}
		// The frame's Update has begun; the engine holds its frame lock until the frame is over.
		ReentrantLock frameLock = field(t, "mFrameLock");
		frameLock.lock();
		frameLock.unlock();
	}

	static void frames(GamePlatform view, long clockMillis) {
		for (long t = 0; t < clockMillis; t += FRAME) {
			frame(view);
		}
	}

	/** A tap (down and up) at a point of the court, in canvas pixels. */
	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Plays a game screen with a player's touches until it starts the next screen or the clock
	 * runs out: the player walks across their half and throws toward the CPU every second.
	 */
	static Intent playUntilStarted(Activity game, long clockMillis) {
		GamePlatform view = gameView(game);
		for (long t = 0; t < clockMillis; t += FRAME) {
			Intent i = started();
			if (i != null) {
				leave(game);
				return i;
			}
			long beat = t % 2000;
			if (beat == 0) {
				touch(view, MotionEvent.ACTION_DOWN, WIDTH * 0.3f, HEIGHT * 0.8f);
			} else if (beat == 496) {
				touch(view, MotionEvent.ACTION_MOVE, WIDTH * 0.7f, HEIGHT * 0.8f);
			} else if (beat == 992) {
				touch(view, MotionEvent.ACTION_UP, WIDTH * 0.7f, HEIGHT * 0.8f);
			} else if (beat == 1504) {
				tap(view, WIDTH * 0.5f, HEIGHT * 0.2f);
			}
			frame(view);
		}
		return started();
	}

	/** A private field of an object (the game threads keep their state in private fields). */
	@SuppressWarnings("unchecked")
	static <V> V field(Object o, String name) {
		try {
			Class<?> c = o.getClass();
			while (c != null) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return (V) f.get(o);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
				}
			}
			throw new AssertionError("no field " + name);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Sets a private field of an object or of one of its superclasses. */
	static void setField(Object o, String name, Object value) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				f.set(o, value);
				return;
			} catch (NoSuchFieldException e) {
				// declared further up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** The text of a TextView of a screen. */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static long lastTime(GamePlatform.GameThread t) {
		Long v = field(t, "mLastTime");
		return v;
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
