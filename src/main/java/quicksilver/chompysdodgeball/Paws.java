package quicksilver.chompysdodgeball;

/**
 * Paws, one of the four characters unlocked from the start.
 */
public class Paws extends FiveBySevenPlayer {

	public Paws(int spriteSheetWidth, int spriteSheetHeight, int screenWidth, int screenHeight, boolean isHuman) {
		super(spriteSheetWidth, spriteSheetHeight, screenWidth, screenHeight, isHuman,
				Constants.SPEED_PAWS, Constants.STRENGTH_PAWS, Constants.RECOVER_PAWS);
	}
}
