package quicksilver.chompysdodgeball;

/**
 * Snowball, one of the four characters unlocked from the start.
 */
public class Snowball extends FiveBySevenPlayer {

	public Snowball(int spriteSheetWidth, int spriteSheetHeight, int screenWidth, int screenHeight, boolean isHuman) {
		super(spriteSheetWidth, spriteSheetHeight, screenWidth, screenHeight, isHuman,
				Constants.SPEED_SNOWBALL, Constants.STRENGTH_SNOWBALL, Constants.RECOVER_SNOWBALL);
	}
}
