package quicksilver.chompysdodgeball;

/**
 * Tommy, one of the four characters unlocked from the start.
 */
public class Tommy extends FiveBySevenPlayer {

	public Tommy(int spriteSheetWidth, int spriteSheetHeight, int screenWidth, int screenHeight, boolean isHuman) {
		super(spriteSheetWidth, spriteSheetHeight, screenWidth, screenHeight, isHuman,
				Constants.SPEED_TOMMY, Constants.STRENGTH_TOMMY, Constants.RECOVER_TOMMY);
	}
}
