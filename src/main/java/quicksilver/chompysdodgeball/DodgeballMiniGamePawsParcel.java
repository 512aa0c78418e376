/*
 * Serializable snapshot of the Paws minigame holding the player, the boulders, the balls, a time
 * value, the player's hit timer and the score. The constructor keeps the given array references
 * rather than copying them.
 */
package quicksilver.chompysdodgeball;

import java.io.Serializable;

public class DodgeballMiniGamePawsParcel implements Serializable {
	
	private static final long serialVersionUID = -1038086824992223900L;

	public Player mPlayer;
	public MinigameBoulder[] mBoulder;
	public Dodgeball[] mDodgeballs;
	
	public float mTime;
	public float mPlayerHitTimer;
	public float mScore;
	
	public DodgeballMiniGamePawsParcel(Player player, MinigameBoulder[] boulder, Dodgeball[] dodgeball,
								float time, float playerHitTimer, float score) {
		
		mPlayer = player;
		mBoulder = boulder;
		mDodgeballs = dodgeball;
		
		mTime = time;
		mPlayerHitTimer = playerHitTimer;
		mScore = score;
	}
	
}
