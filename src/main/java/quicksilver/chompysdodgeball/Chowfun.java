/*
 * Defines one playable character by filling the inherited Player fields with its stats, the screen
 * and sprite-sheet sizes, and Animation objects cut from a 5-row, 7-column sheet. Both move
 * methods read Speed and switch currentAnimation between walking animations that only the
 * constructor creates, so it must run first. Movement is clamped to a bound the caller supplies.
 * The walking animation chosen depends on whether the ball is held.
 */
package quicksilver.chompysdodgeball;

import silverbolt.platform.Animation;

public class Chowfun extends Player {

	public Chowfun(int spriteSheetWidth, int spriteSheetHeight, int screenWidth, int screenHeight, boolean isHuman) {
		this.isHuman = isHuman;
		// Speed scales the distance covered per timeStep in both move methods, and Recover sets
		// how long the hit animation lasts.
		Speed = 0.35f;
		Strength = 0.275f;
		Recover = 7.7000003f;
		
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
		SHEET_WIDTH = spriteSheetWidth;
		SHEET_HEIGHT = spriteSheetHeight;
		BACK_SHEET_WIDTH = spriteSheetWidth;
		BACK_SHEET_HEIGHT = spriteSheetHeight;
		
		// The frame numbers used below run up to 34, one less than ROWS * COLUMNS.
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
		
		// Throwing plays frames 17 and 16, the reverse of how the pick-up animation ends, then
		// finishes on frame 18.
		int throwBallArray[] = { 17, 16, 18 };
		float throwBallTimeArray[] = { 0.1f, 0.1f, 0.1f};
		throwBall = new Animation(throwBallArray, throwBallTimeArray, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
		
		int hitArray[] = { 19, 20, 21, 22, 23, 24, 25, 26 };
		// Seven of the eight hit frames last Recover / 40 and the third holds for the rest of
		// Recover. With 7.7, each short frame is 0.1925 and the long one is 7.5075, so the whole
		// animation runs Recover plus six short frames, about 8.855.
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
		// The new position is truncated to an int before the comparison, so X is set to maxX only
		// once the whole-number part of X + pldist is past it.
		float pldist = Speed * timeStep;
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
		// Same truncation as moveRight, here compared against the lower bound minX.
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
