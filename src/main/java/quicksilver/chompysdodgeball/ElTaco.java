/*
 * Sets up one playable character: fixed speed, strength and recovery stats, a sprite sheet read as
 * a 5-row by 7-column grid, and named animations given as lists of frame indexes into that grid
 * with a time for each frame. The constructor starts on the idle animation. The two movement
 * overrides step X toward a requested position and switch into a walking animation when the
 * character was not already walking.
 */
package quicksilver.chompysdodgeball;

import silverbolt.platform.Animation;

public class ElTaco extends Player {

	public ElTaco(int width, int height, int canvasWidth, int canvasHeight,
			boolean human) {

		// Initialize Stats

		isHuman = human;

		Speed = 0.3f;
		Strength = 0.375f;
		Recover = 7.15f;

		screenWidth = canvasWidth;
		screenHeight = canvasHeight;

		SHEET_WIDTH = width;
		SHEET_HEIGHT = height;
		BACK_SHEET_WIDTH = width;
		BACK_SHEET_HEIGHT = height;
		ROWS = 5;

		COLUMNS = 7;

		// set up the idle animation
		this.idle = new Animation(new int[] { 0 }, new float[] { 0.1f }, SHEET_WIDTH,
				SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);

		this.idleWithBall = new Animation(new int[] { 1 }, new float[] { 0.1f },
				SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);

		this.walk = new Animation(new int[] { 2, 3, 4, 5 }, new float[] { 0.1f, 0.1f,
				0.1f, 0.1f }, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, true);

		this.walkWithBall = new Animation(new int[] { 6, 7, 8, 9, 10, 11 }, new float[] {
				0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f }, SHEET_WIDTH, SHEET_HEIGHT, ROWS,
				COLUMNS, true, false, true);

		this.pickUpBall = new Animation(new int[] { 13, 14, 15, 16, 17 }, new float[] {
				0.2f, 0.1f, 0.2f, 0.1f, 0.1f }, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS,
				false, false, false);

		// The throw reuses the last two pick-up frames in reverse order (17 then 16) before its
		// own frame 18.
		this.throwBall = new Animation(new int[] { 17, 16, 18 }, new float[] { 0.1f, 0.1f,
				0.1f }, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);

		int[] frames = new int[] { 19, 20, 21, 22, 23, 24, 25, 26 };

		// With 8 hit frames and Recover 7.15 this is 7.15 / 40 = 0.17875 per short frame.
		defaultHitFrameTime = Recover / ((frames.length) * 5);

		// The third frame holds for the rest of Recover (7.15 - 0.17875 = 6.97125), so the full
		// hit animation lasts 7 × 0.17875 + 6.97125 = 8.2225.
		float[] tpf = new float[] { defaultHitFrameTime, defaultHitFrameTime,
				Recover - defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime,
				defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime };

		this.hit = new Animation(frames, tpf, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS,
				false, false, false);

		this.win = new Animation(new int[] { 27, 28, 29 }, new float[] { 0.1f, 0.1f, 0.1f },
				SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);

		this.lose = new Animation(new int[] { 31, 32, 33, 34 }, new float[] { 0.1f, 0.1f,
				0.1f, 0.1f }, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);

		currentAnimation = idle;
	}

	@Override
	public void moveRight(float deltaTime, float positionX) {
		// Distance for this frame, e.g. Speed 0.3 × deltaTime 16 = 4.8.
		float pldist = Speed * deltaTime;

		// Snaps to positionX when it lies below the truncated next position, e.g. X 100 and step
		// 4.8 give 104, so a target of 102 lands exactly on 102; a target already behind X also
		// snaps.
		if (positionX < (int) (X + pldist)) {
			this.X = positionX;
		} else {
			this.X += pldist;
		}

		// Resets only when entering a walk from another animation, so an ongoing walk cycle keeps
		// its frame; switching between walk and walkWithBall does not happen here.
		if (currentAnimation != walk && currentAnimation != walkWithBall) {
			if (this.hasBall) {
				currentAnimation = walkWithBall;
				currentAnimation.resetAnimation();
			} else {
				currentAnimation = walk;
				currentAnimation.resetAnimation();
			}
		}
	}

	@Override
	public void moveLeft(float deltaTime, float positionX) {
		float pldist = Speed * deltaTime;

		// Mirror of moveRight: snaps when positionX is above the truncated next position to the
		// left.
		if (positionX > (int) (X - pldist)) {
			this.X = positionX;
		} else {
			this.X -= pldist;
		}

		if (currentAnimation != walk && currentAnimation != walkWithBall) {
			if (this.hasBall) {
				currentAnimation = walkWithBall;
				currentAnimation.resetAnimation();
			} else {
				currentAnimation = walk;
				currentAnimation.resetAnimation();
			}
		}
	}
}
