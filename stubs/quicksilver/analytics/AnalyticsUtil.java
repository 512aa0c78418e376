/*
 * Stand-in for the game's page-view analytics service. The real service cannot be had here, so a
 * page view is only logged; nothing is sent.
 */
package quicksilver.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records which screens are opened.
 */
public class AnalyticsUtil {
	private static final String TAG = "AnalyticsUtil";

	public static void generatePageViewEvent(String page, Context context) {
		Log.i(TAG, "Page view: " + page);
	}
}
