/*
 * Serializable snapshot of a full dodgeball match holding both players, the balls and pickups, a
 * timer array, a boolean flag array, a time value, the win counts and a character number. The
 * constructor keeps every reference as given. The index constants declared after it name the slots
 * in the flat timer and flag arrays, and the *_TOTAL constants give how many slots each set has.
 */
package quicksilver.chompysdodgeball;

import java.io.Serializable;

public class DodgeballParcel implements Serializable {
	
	private static final long serialVersionUID = 7144851544725675584L;
	
	public Player mPlayer;
	public Player mEnemy;
	public Dodgeball[] mDodgeballs;
	public Pickup[] mPickups;
	public float[] mGameTimers;
	
	public float mTime;
	public int mPlayerWins;
	public int mEnemyWins;
	
	public int mRandomCharacter;
	
	public boolean[] mGameStateBooleans;
	
	public DodgeballParcel(Player player, Player enemy, Dodgeball[] dodgeball, Pickup[] pickups,
		float[] timeArray, float time, int playerWins, int enemyWins, int randomCharacter, boolean[] gameState) {
		
		mPlayer = player;
		mEnemy = enemy;
		mDodgeballs = dodgeball;
		mPickups = pickups;
		mGameTimers = timeArray;
		
		mTime = time;
		mPlayerWins = playerWins;
		mEnemyWins = enemyWins;
		
		mRandomCharacter = randomCharacter;
		
		mGameStateBooleans = gameState;
	}
	
	// Define the indexes into the game state booleans array
	public static final int STATE_BOOLEAN_IS_PLAYER_POWER_BALL = 0;
	/**
	 * Each player entry takes an even index and its enemy entry the next odd one, so the pairs
	 * line up: 0 and 1 for power balls, 2 and 3 for pickup spawns.
	 */
	public static final int STATE_BOOLEAN_IS_ENEMY_POWER_BALL = 1;
	public static final int STATE_BOOLEAN_PLAYER_PICKUP_SPAWN = 2;
	public static final int STATE_BOOLEAN_ENEMY_PICKUP_SPAWN = 3;
	/**
	 * Four flags, so an array of this length holds indices 0 to 3.
	 */
	public static final int STATE_BOOLEAN_TOTAL = 4;
	
	// Define the different indexes we'll use to hold our different timers in the timer array
	public static final int TIMER_PLAYER_HIT = 0;
	/**
	 * Timers follow the same player-even, enemy-odd pairing, so TIMER_ENEMY_SHRINK, 7, is
	 * TIMER_PLAYER_SHRINK + 1.
	 */
	public static final int TIMER_ENEMY_HIT = 1;
	public static final int TIMER_PLAYER_INVIN = 2;
	public static final int TIMER_ENEMY_INVIN = 3;
	public static final int TIMER_PLAYER_POWER = 4;
	public static final int TIMER_ENEMY_POWER = 5;
	public static final int TIMER_PLAYER_SHRINK = 6;
	public static final int TIMER_ENEMY_SHRINK = 7;
	/**
	 * Eight timers in all, so the highest valid index is TIMER_ENEMY_SHRINK, 7.
	 */
	public static final int TIMER_TOTAL = 8;
	
	// Index values array indices of pickups
	public static final int PICKUP_HEART = 0;
	public static final int PICKUP_INVINCIBLE = 1;
	public static final int PICKUP_FASTBALL = 2;
	public static final int PICKUP_POWERBALL = 3;
	public static final int PICKUP_SHRINK = 4;
	/**
	 * Five pickup kinds, numbered 0 to 4.
	 */
	public static final int PICKUP_TOTAL = 5;
	
}
