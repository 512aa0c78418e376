/*
 * Serializable snapshot of the Tommy minigame holding the player, one enemy, the balls, a time
 * value, one hit timer for each side and a float score. The constructor stores each argument
 * directly into its field without copying.
 */
package quicksilver.chompysdodgeball;

import java.io.Serializable;

public class DodgeballMiniGameTommyParcel implements Serializable {
	
	private static final long serialVersionUID = -407395594568393065L;

	public Player mPlayer;
	public Player mEnemy;
	public Dodgeball[] mDodgeballs;
	
	public float mTime;
	public float mPlayerHitTimer;
	public float mEnemyHitTimer;
	public float mScore;
	
	public DodgeballMiniGameTommyParcel(Player player, Player enemy, Dodgeball[] dodgeball,
								float time, float playerHitTimer, float enemyHitTimer, float score) {
		
		mPlayer = player;
		mEnemy = enemy;
		mDodgeballs = dodgeball;
		
		mTime = time;
		mPlayerHitTimer = playerHitTimer;
		mEnemyHitTimer = enemyHitTimer;
		mScore = score;
	}
	
}
