/*
 * Stand-in for the OpenFeint SDK's Dashboard (the online achievements and leaderboards service).
 * The real SDK and its screens cannot be had here, so opening the dashboard logs what the stand-in
 * holds in memory instead of showing it.
 */
package com.openfeint.api.ui;

import android.util.Log;

import com.openfeint.internal.OfflineRecords;

import java.util.Map;

/**
 * The player's OpenFeint overview.
 */
public class Dashboard {
	private static final String TAG = "OpenFeint";

	/**
	 * Logs every unlocked achievement id and the best score of each leaderboard.
	 */
	public static void open() {
		Log.i(TAG, "Dashboard: " + OfflineRecords.unlockedAchievements().size() + " achievement(s) unlocked");
		for (String id : OfflineRecords.unlockedAchievements())
			Log.i(TAG, "  achievement \"" + id + "\"");
		Map<String, Long> scores = OfflineRecords.bestScores();
		Log.i(TAG, "Dashboard: " + scores.size() + " leaderboard(s) with a score");
		for (Map.Entry<String, Long> entry : scores.entrySet())
			Log.i(TAG, "  leaderboard " + entry.getKey() + ": best " + entry.getValue());
	}
}
