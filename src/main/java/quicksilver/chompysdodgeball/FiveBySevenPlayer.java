package quicksilver.chompysdodgeball;

import silverbolt.platform.Animation;

/**
 * A character whose stats are the Constants values given by its class and whose animations all
 * come from one sheet of 5 rows by 7 columns, in Chowfun's frame layout: Paws, Tommy, Snowball,
 * Soba, Udon and Sheena.
 */
public abstract class FiveBySevenPlayer extends Player {

	protected FiveBySevenPlayer(int spriteSheetWidth, int spriteSheetHeight, int screenWidth, int screenHeight, boolean isHuman,
			int speed, int strength, int recover) {
		this.isHuman = isHuman;
		Speed = speed * SPEED_ADJUSTMENT;
		Strength = strength * STRENGTH_ADJUSTMENT;
		Recover = recover * RECOVER_ADJUSTMENT;
		
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
		SHEET_WIDTH = spriteSheetWidth;
		SHEET_HEIGHT = spriteSheetHeight;
		BACK_SHEET_WIDTH = spriteSheetWidth;
		BACK_SHEET_HEIGHT = spriteSheetHeight;
		
		// Same frame layout as Chowfun: every index stays in 0..34 and frame 12 is unused.
		ROWS = 5; COLUMNS = 7;
		
		// Now we create each of the character's animations from the sprite sheet
		int idleArray[] = { 0 };
		float idleTimeArray[] = { 0.1f };
		idle = new Animation(idleArray, idleTimeArray, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
		
		int idleHasBallArray[] = { 1 };
		float idleHasBallTimeArray[] = { 0.1f };
		idleWithBall = new Animation(idleHasBallArray, idleHasBallTimeArray, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
		
		int walkArray[] = { 2, 3, 4, 5 };
		float walkTimeArray[] = { 0.1f, 0.1f, 0.1f, 0.1f};
		walk = new Animation(walkArray, walkTimeArray, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, true);
		
		int walkHasBallArray[] = { 6, 7, 8, 9, 10, 11 };
		float walkHasBallTimeArray[] = { 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f};
		walkWithBall = new Animation(walkHasBallArray, walkHasBallTimeArray, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, true);
		
		int pickUpBallArray[] = { 13, 14, 15, 16, 17};
		float pickUpBallTimeArray[] = { 0.2f, 0.1f, 0.2f, 0.1f, 0.1f};
		pickUpBall = new Animation(pickUpBallArray, pickUpBallTimeArray, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
		
		int throwBallArray[] = { 17, 16, 18 };
		float throwBallTimeArray[] = { 0.1f, 0.1f, 0.1f};
		throwBall = new Animation(throwBallArray, throwBallTimeArray, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
		
		int hitArray[] = { 19, 20, 21, 22, 23, 24, 25, 26 };
		// Each short frame is Recover / 40; the third frame holds the rest of Recover.
		defaultHitFrameTime = (Recover)/(hitArray.length * 5);
		float hitTimeArray[] = { defaultHitFrameTime, defaultHitFrameTime, Recover-defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime };
		hit = new Animation(hitArray, hitTimeArray, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
		
		int winArray[] = { 27, 28, 29, 30 };
		float winTimeArray[] = { 0.1f, 0.1f, 0.1f, 0.1f};
		win = new Animation(winArray, winTimeArray, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
		
		int loseArray[] = { 31, 32, 33, 34};
		float loseTimeArray[] = { 0.1f, 0.1f, 0.1f, 0.1f};
		lose = new Animation(loseArray, loseTimeArray, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
		
		// Setup the character to show the idle animation to begin
		currentAnimation = idle;
	}
	
	@Override
	public void moveRight(float timeStep, float maxX) {
		float pldist = Speed * timeStep;
		// Stops at maxX instead of passing it; the target is truncated before the comparison.
		if(maxX < (int)(X + pldist))
			X = maxX;
		else
			X += pldist;
		
		// Change their animation to match
		if(currentAnimation != walk && currentAnimation != walkWithBall) {
			if(hasBall) {
				currentAnimation = walkWithBall;
				currentAnimation.resetAnimation();
			}
			else {
				currentAnimation = walk;
				currentAnimation.resetAnimation();
			}
		}
	}
	
	@Override
	public void moveLeft(float timeStep, float minX) {
		float pldist = Speed * timeStep;
		// Mirror of moveRight: stops at minX when the truncated step would end left of it.
		if(minX > (int)(X - pldist))
			X = minX;
		else
			X -= pldist;
		
		// Change their animation to match
		if(currentAnimation != walk && currentAnimation != walkWithBall) {
			if(hasBall) {
				currentAnimation = walkWithBall;
				currentAnimation.resetAnimation();
			}
			else {
				currentAnimation = walk;
				currentAnimation.resetAnimation();
			}
		}
	}

}
