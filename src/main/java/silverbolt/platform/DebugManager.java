package silverbolt.platform;

import android.util.Log;

/**
 * Logging front for the engine and the game: every call goes to android.util.Log under the given tag.
 */
public final class DebugManager {

	private DebugManager() {
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
