/*
 * Stand-in for the OpenFeint SDK's Leaderboard (the online achievements and leaderboards service).
 * The real SDK cannot be had here; a leaderboard is just its id, and its best score is kept in
 * memory by the stand-in's OfflineRecords.
 */
package com.openfeint.api.resource;

/**
 * A leaderboard named by its service id, for Score.submitTo.
 */
public class Leaderboard {
	final String id;

	public Leaderboard(String id) {
		this.id = id;
	}
}
