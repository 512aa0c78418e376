package quicksilver.chompysdodgeball;

/**
 * Udon the ninja, unlocked in the shop ("character_udon").
 */
public class Udon extends FiveBySevenPlayer {

	public Udon(int spriteSheetWidth, int spriteSheetHeight, int screenWidth, int screenHeight, boolean isHuman) {
		super(spriteSheetWidth, spriteSheetHeight, screenWidth, screenHeight, isHuman,
				Constants.SPEED_UDON, Constants.STRENGTH_UDON, Constants.RECOVER_UDON);
	}
}
