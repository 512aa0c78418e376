/*
 * Serializable snapshot of the Soba minigame holding the player, the ninjas, the balls, a time
 * value, the player's hit timer, an array of enemy hit timers and an int score. The constructor
 * stores every reference as given.
 */
package quicksilver.chompysdodgeball;

import java.io.Serializable;

public class DodgeballMiniGameSobaParcel implements Serializable {
	
	private static final long serialVersionUID = -407395594568393065L;

	public Player mPlayer;
	public MinigameNinja[] mNinjas;
	public Dodgeball[] mDodgeballs;
	
	public float mTime;
	public float mPlayerHitTimer;
	public float[] mEnemyHitTimer;
	public int mScore;
	
	public DodgeballMiniGameSobaParcel(Player player, MinigameNinja[] ninjas, Dodgeball[] dodgeball,
								float time, float playerHitTimer, float[] enemyHitTimer, int score) {
		
		mPlayer = player;
		mNinjas = ninjas;
		mDodgeballs = dodgeball;
		
		mTime = time;
		mPlayerHitTimer = playerHitTimer;
		mEnemyHitTimer = enemyHitTimer;
		mScore = score;
	}
	
}
