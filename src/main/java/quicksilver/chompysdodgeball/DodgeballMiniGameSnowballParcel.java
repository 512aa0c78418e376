/*
 * Serializable snapshot of the Snowball minigame holding the player, the penguins, the balls, a
 * time value, the player and enemy hit timers, the score and the penguin spawn count. The
 * constructor stores references as passed.
 */
package quicksilver.chompysdodgeball;

import java.io.Serializable;

public class DodgeballMiniGameSnowballParcel implements Serializable {
	
	private static final long serialVersionUID = -407395594568393065L;

	public Player mPlayer;
	public MinigamePenguin[] mPenguins;
	public Dodgeball[] mDodgeballs;
	
	public float mTime;
	public float mPlayerHitTimer;
	public float[] mEnemyHitTimer;
	public int mPenguinsSpawned;
	public int mScore;
	
	/**
	 * Callers must pass score before penguinsSpawned, which is the reverse of the field order.
	 */
	public DodgeballMiniGameSnowballParcel(Player player, MinigamePenguin[] penguins, Dodgeball[] dodgeball,
								float time, float playerHitTimer, float[] enemyHitTimer, int score, int penguinsSpawned) {
		
		mPlayer = player;
		mPenguins = penguins;
		mDodgeballs = dodgeball;
		
		mTime = time;
		mPlayerHitTimer = playerHitTimer;
		mEnemyHitTimer = enemyHitTimer;
		mPenguinsSpawned = penguinsSpawned;
		mScore = score;
	}
	
}
