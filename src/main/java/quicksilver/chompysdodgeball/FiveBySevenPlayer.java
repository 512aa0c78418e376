package quicksilver.chompysdodgeball;

import silverbolt.platform.Animation;

/**
 * A character whose stats are the Constants values given by its class and whose animations all
 * come from one sheet of 5 rows by 7 columns, in Chowfun's frame layout and with his moves: Paws,
 * Tommy, Snowball, Soba, Udon and Sheena.
 */
public abstract class FiveBySevenPlayer extends Chowfun {

	protected FiveBySevenPlayer(int spriteSheetWidth, int spriteSheetHeight, int screenWidth, int screenHeight, boolean isHuman,
			int speed, int strength, int recover) {
		super(spriteSheetWidth, spriteSheetHeight, screenWidth, screenHeight, isHuman);
		Speed = speed * SPEED_ADJUSTMENT;
		Strength = strength * STRENGTH_ADJUSTMENT;
		Recover = recover * RECOVER_ADJUSTMENT;
		
		// Chowfun's hit animation is timed by his Recover: this one is timed by the character's.
		// Each short frame is Recover / 40; the third frame holds the rest of Recover.
		int hitArray[] = { 19, 20, 21, 22, 23, 24, 25, 26 };
		defaultHitFrameTime = (Recover)/(hitArray.length * 5);
		float hitTimeArray[] = { defaultHitFrameTime, defaultHitFrameTime, Recover-defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime };
		hit = new Animation(hitArray, hitTimeArray, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
	}
}
