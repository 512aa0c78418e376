/*
 * Sets up the Chompy character as a Player: it fixes its speed, strength and recovery stats and
 * builds every animation from one sprite sheet laid out as a 7 by 5 grid of frames. The two move
 * methods step X toward a touch point without overshooting it and switch to the walking animation
 * matching whether the ball is held. The animation fields and X, Speed and hasBall come from
 * Player.
 */
package quicksilver.chompysdodgeball;

import silverbolt.platform.Animation;

public class Chompy extends Player {
	public Chompy(int spriteWidth, int spriteHeight, int pScreenWidth, int pScreenHeight,boolean isHuman) {
		this.isHuman = isHuman;
		Speed = 0.32500002f;
		Strength = 0.32500002f;
		Recover = 7.15f;
		screenWidth = pScreenWidth;
		screenHeight = pScreenHeight;

		SHEET_WIDTH = spriteWidth;
		SHEET_HEIGHT = spriteHeight;
		BACK_SHEET_WIDTH = spriteWidth;
		BACK_SHEET_HEIGHT = spriteHeight;

		ROWS = 7;
		COLUMNS = 5;

		idle = new Animation(new int[] { 0 }, new float[] { 0.1f },
				SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
		idleWithBall = new Animation(new int[] { 4 }, new float[] { 0.1f },
				SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
		walk = new Animation(new int[] { 1, 2, 3, 2 }, new float[] { 0.1f,
				0.1f, 0.1f, 0.1f }, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS,
				true, false, true);
		walkWithBall = new Animation(new int[] { 5, 6, 7, 6 }, new float[] {
				0.1f, 0.1f, 0.1f, 0.1f }, SHEET_WIDTH, SHEET_HEIGHT, ROWS,
				COLUMNS, true, false, true);
		pickUpBall = new Animation(new int[] { 8, 9, 10 }, new float[] { 0.1f,
				0.1f, 0.1f }, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false,
				false, false);
		throwBall = new Animation(new int[] { 7, 16, 17, 18, 19, 1, 20 },
				new float[] { 0.1f, 0.1f, 0.1f, 0.1f, 0.2f, 0.1f, 0.1f },
				SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
		final int[] hitFrames = { 11, 12, 13, 14, 1, 15 };
		// The hit animation splits Recover into short frames and one long hold: with Recover 7.15
		// and six frames each short frame is 7.15 / 30 ≈ 0.238 and the third frame holds for about
		// 6.912.
		defaultHitFrameTime = Recover / (hitFrames.length * 5);
		hit = new Animation(hitFrames, new float[] { defaultHitFrameTime,
				defaultHitFrameTime, Recover - defaultHitFrameTime,
				defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime },
				SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
		win = new Animation(new int[] { 21, 22, 23, 24, 25 }, new float[] {
				0.1f, 0.2f, 0.1f, 0.2f, 0.1f }, SHEET_WIDTH, SHEET_HEIGHT, ROWS,
				COLUMNS, true, false, false);
		win.loopFrame = 3;
		lose = new Animation(new int[] { 26, 27, 28, 29, 26, 30, 31 },
				new float[] { 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f },
				SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
		currentAnimation = idle;
	}

	/**
	 * Moves right by Speed * deltaTime but stops at touchX when the step would reach or pass it,
	 * so the character never overshoots the touch point.
	 */
	@Override
	public void moveRight(float deltaTime, float touchX) {
		float pldist = Speed * deltaTime;
		// already moving therefore this condition
		if (touchX < (int) (X + pldist))
			X = touchX;
		else
			X += pldist;

		// interrupt last incompatible animation with walking
		if (currentAnimation != walk && currentAnimation != walkWithBall) {
			// The walk animation is reset only when switching into it from another animation, so a
			// walk already in progress keeps playing without restarting every frame.
			if (hasBall) {
				currentAnimation = walkWithBall;
				currentAnimation.resetAnimation();
			} else {
				currentAnimation = walk;
				currentAnimation.resetAnimation();
			}
		}
	}

	/**
	 * Mirrors moveRight: steps left by Speed * deltaTime and clamps to touchX once the step would
	 * reach or pass it.
	 */
	@Override
	public void moveLeft(float deltaTime, float touchX) {
		float pldist = Speed * deltaTime;
		// already moving therefore this condition
		if (touchX > (int) (X - pldist))
			X = touchX;
		else
			X -= pldist;

		// interrupt last incompatible animation with walking
		if (currentAnimation != walk && currentAnimation != walkWithBall) {
			if (hasBall) {
				currentAnimation = walkWithBall;
				currentAnimation.resetAnimation();
			} else {
				currentAnimation = walk;
				currentAnimation.resetAnimation();
			}
		}

	}


}
