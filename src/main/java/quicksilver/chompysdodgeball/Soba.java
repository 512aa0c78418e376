package quicksilver.chompysdodgeball;

/**
 * Soba the ninja, unlocked in the shop ("character_soba").
 */
public class Soba extends FiveBySevenPlayer {

	public Soba(int spriteSheetWidth, int spriteSheetHeight, int screenWidth, int screenHeight, boolean isHuman) {
		super(spriteSheetWidth, spriteSheetHeight, screenWidth, screenHeight, isHuman,
				Constants.SPEED_SOBA, Constants.STRENGTH_SOBA, Constants.RECOVER_SOBA);
	}
}
