package quicksilver.chompysdodgeball;

/**
 * Sheena the panther, unlocked in the shop ("character_sheena").
 */
public class Sheena extends FiveBySevenPlayer {

	public Sheena(int spriteSheetWidth, int spriteSheetHeight, int screenWidth, int screenHeight, boolean isHuman) {
		super(spriteSheetWidth, spriteSheetHeight, screenWidth, screenHeight, isHuman,
				Constants.SPEED_SHEENA, Constants.STRENGTH_SHEENA, Constants.RECOVER_SHEENA);
	}
}
