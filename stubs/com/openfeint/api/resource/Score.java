/*
 * Stand-in for the OpenFeint SDK's Score (the online achievements and leaderboards service). The
 * real SDK and its servers cannot be had here, so a submitted score is compared with the best score
 * held in memory for that leaderboard and the answer is given at once.
 */
package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.internal.OfflineRecords;

/**
 * A score to post to a leaderboard.
 */
public class Score {
	private static final String TAG = "OpenFeint";

	private final long score;
	private final String displayText;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	/**
	 * Answers synchronously on the caller's thread. onSuccess gets true when the score beats the best
	 * held for the leaderboard (or is its first); a leaderboard without an id fails instead.
	 */
	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		if (leaderboard == null || leaderboard.id == null || leaderboard.id.length() == 0) {
			Log.w(TAG, "Score " + displayText + " not submitted: no leaderboard id");
			if (cb != null)
				cb.onFailure("No leaderboard id");
			return;
		}
		boolean newHighScore = OfflineRecords.submitScore(leaderboard.id, score);
		Log.i(TAG, "Score " + displayText + " submitted to leaderboard " + leaderboard.id
				+ (newHighScore ? " (new high score)" : ""));
		if (cb != null)
			cb.onSuccess(newHighScore);
	}

	/**
	 * Answer to submitTo. The game overrides only onSuccess.
	 */
	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public void onFailure(String exceptionMessage) {
		}
	}
}
