/*
 * Part of the stand-in for the OpenFeint SDK (the online achievements and leaderboards service).
 * The real servers cannot be had here, so the achievements unlocked and the best score of each
 * leaderboard are kept in this process's memory instead. Nothing is saved or sent.
 */
package com.openfeint.internal;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Memory shared by Achievement, Score and Dashboard. Every method locks the class, because
 * FeintUtil unlocks from new threads and the game threads submit scores while the UI thread may
 * open the dashboard.
 */
public final class OfflineRecords {
	private static final Set<String> unlockedAchievements = new LinkedHashSet<String>();
	private static final Map<String, Long> bestScores = new LinkedHashMap<String, Long>();

	private OfflineRecords() {
	}

	/**
	 * Returns true only the first time an id is unlocked. Ids are kept exactly as given.
	 */
	public static synchronized boolean unlockAchievement(String achievementId) {
		return unlockedAchievements.add(achievementId);
	}

	/**
	 * Keeps the score if it beats the best held for the leaderboard, or if it is the first one;
	 * returns whether it did. An equal score is not a new high.
	 */
	public static synchronized boolean submitScore(String leaderboardId, long score) {
		Long best = bestScores.get(leaderboardId);
		if (best != null && score <= best.longValue())
			return false;
		bestScores.put(leaderboardId, Long.valueOf(score));
		return true;
	}

	/**
	 * A copy, in unlock order.
	 */
	public static synchronized Set<String> unlockedAchievements() {
		return new LinkedHashSet<String>(unlockedAchievements);
	}

	/**
	 * A copy of leaderboard id to best score, in order of first submission.
	 */
	public static synchronized Map<String, Long> bestScores() {
		return new LinkedHashMap<String, Long>(bestScores);
	}
}
