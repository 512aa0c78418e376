/*
 * Serializable snapshot of the Chompy minigame holding both players, the ball array and each
 * side's round count. The constructor stores the given references without copying, so later
 * changes to those objects show through.
 */
package quicksilver.chompysdodgeball;

import java.io.Serializable;

public class DodgeballMiniGameChompyParcel implements Serializable {
	
	private static final long serialVersionUID = -407395594568393065L;

	public Player mPlayer;
	public Player mEnemy;
	public Dodgeball[] mDodgeballs;
	
	public int mPlayerRoundsWon;
	public int mEnemyRoundsWon;
	
	public DodgeballMiniGameChompyParcel(Player player, Player enemy, Dodgeball[] dodgeball, int playerRoundsWon, int enemyRoundsWon) {
		
		mPlayer = player;
		mEnemy = enemy;
		mDodgeballs = dodgeball;
		
		mPlayerRoundsWon = playerRoundsWon;
		mEnemyRoundsWon = enemyRoundsWon;
	}
	
}
