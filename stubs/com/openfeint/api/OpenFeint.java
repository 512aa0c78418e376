/*
 * Stand-in for the OpenFeint SDK's OpenFeint entry point (the online achievements and leaderboards
 * service). The real SDK and its servers cannot be had here, so initialising only logs; the other
 * stand-in classes keep achievements and scores in memory.
 */
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

/**
 * Entry point of the service. Nothing here contacts a server and no user is ever logged in.
 */
public class OpenFeint {
	private static final String TAG = "OpenFeint";

	/**
	 * Logs the application name. The context and delegate are not kept, since this stand-in has no
	 * session to report on.
	 */
	public static void initializeWithoutLoggingIn(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		Log.i(TAG, "Initialized offline for \"" + (settings == null ? null : settings.name) + "\"; nothing is sent anywhere");
	}
}
