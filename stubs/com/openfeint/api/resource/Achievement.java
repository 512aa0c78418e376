/*
 * Stand-in for the OpenFeint SDK's Achievement (the online achievements and leaderboards service).
 * The real SDK and its servers cannot be had here, so unlocked ids are kept in memory and the answer
 * is given at once.
 */
package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.internal.OfflineRecords;

/**
 * An achievement named by its service id.
 */
public class Achievement {
	private static final String TAG = "OpenFeint";

	private final String id;

	public Achievement(String id) {
		this.id = id;
	}

	/**
	 * Answers synchronously on the caller's thread: onSuccess(true) the first time this id is
	 * unlocked, onSuccess(false) after that. An achievement without an id fails instead.
	 */
	public void unlock(UnlockCB cb) {
		if (id == null || id.length() == 0) {
			Log.w(TAG, "Achievement not unlocked: no id");
			if (cb != null)
				cb.onFailure("No achievement id");
			return;
		}
		boolean newUnlock = OfflineRecords.unlockAchievement(id);
		Log.i(TAG, "Achievement \"" + id + "\" " + (newUnlock ? "unlocked" : "was already unlocked"));
		if (cb != null)
			cb.onSuccess(newUnlock);
	}

	/**
	 * Answer to unlock. The game overrides only onSuccess.
	 */
	public static abstract class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);

		public void onFailure(String exceptionMessage) {
		}
	}
}
