package quicksilver.chompysdodgeball;

import silverbolt.platform.Animation;

/**
 * The giant Tommy of the Tommy minigame. He plays from the same front sheet as Tommy, with Tommy's
 * stats and animations, and adds the fireball throw: every few seconds the minigame launches three
 * fireballs from him, one straight at the player's row and two that start outward at X_ANGLE and
 * bend further outward by ANGLE_INCREASE.
 */
public class MinigameTommy extends Tommy {

	/**
	 * Sideways acceleration of the two side fireballs, as a fraction of the canvas width per second
	 * squared. On an 800 x 480 canvas a fireball reaches the player's row in about 0.65 s, by which
	 * time this has added about 0.04 of the width to its spread.
	 */
	public static final float ANGLE_INCREASE = 0.2f;

	/**
	 * Starting sideways speed of the side fireballs as a fraction of the canvas width per second.
	 * With ANGLE_INCREASE they reach the player's row about 0.17 of the width to each side of Tommy
	 * on an 800 x 480 canvas. That stays inside the court wherever he stands, so the side fireballs
	 * can hit a player who only steps out of the straight one's way, and a player about a quarter of
	 * the width or more to one side of him dodges all three.
	 */
	private static final float X_ANGLE_SCALE = 0.2f;

	/**
	 * Starting sideways speed of the side fireballs in pixels per second; the minigame uses it
	 * without scaling.
	 */
	public float X_ANGLE;

	/**
	 * Played each time a volley of fireballs is launched. Tommy stands still until it has finished.
	 */
	public Animation throwFireball;

	public MinigameTommy(int spriteSheetWidth, int spriteSheetHeight, int screenWidth, int screenHeight, boolean isHuman) {
		super(spriteSheetWidth, spriteSheetHeight, screenWidth, screenHeight, isHuman);
		
		X_ANGLE = X_ANGLE_SCALE * screenWidth;
		
		// The boss can take BOSS_TOMMY_LIVES hits.
		MAXLIVES = Constants.BOSS_TOMMY_LIVES;
		lives = MAXLIVES;
		
		// Winds up on frame 12, the cell the other animations leave unused, then throws like
		// throwBall. 0.6 s in all.
		int throwFireballArray[] = { 12, 17, 16, 18 };
		float throwFireballTimeArray[] = { 0.2f, 0.1f, 0.1f, 0.2f };
		throwFireball = new Animation(throwFireballArray, throwFireballTimeArray, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
	}

	/**
	 * Tommy's own AI; AIMODE is ignored. While a fireball throw plays he stands still, and once it
	 * has finished he goes back to idle. Holding a ball, or with no target ball on his side, he
	 * patrols the middle of the court and wants to throw whenever he holds a ball. Otherwise he walks
	 * to closestBallPos to pick it up.
	 */
	@Override
	public void AI(float deltaTime, float closestBallPos) {
		if(currentAnimation == throwFireball) {
			if(!currentAnimation.isComplete())
				return;
			if(hasBall)
				currentAnimation = idleWithBall;
			else
				currentAnimation = idle;
			currentAnimation.resetAnimation();
		}
		
		if(hasBall || ballsOnSide <= 0 || (closestBallPos < 0.001f && closestBallPos > -0.001f)) {
			wantsToThrow = hasBall;
			// Turns once past 40% or 60% of the width, as Player.AI does. The minigame clamps him to
			// the far court.
			if(X < screenWidth*0.4f)
				defaultMoveTo = screenWidth;
			else if(X > screenWidth*0.6f)
				defaultMoveTo = 0;
			determineMovement(defaultMoveTo, deltaTime);
		}
		else {
			wantsToThrow = false;
			determineMovement(closestBallPos, deltaTime);
		}
	}
}
