package quicksilver.chompysdodgeball;

import android.graphics.Rect;

/**
 * A ball whose drawn size grows with its y position. It is 0 at the top edge and full size at the
 * bottom.
 */
public class Dodgeball {

	public float positionX, positionY;
	public float velocityX, velocityY;
	public Rect dstRect;
	
	// Set how much the y position of the dodgeball will change the width/height
	public final float BOUNCE_ADJ_X = 0.5f;
	public final float Y_ADJ = 0.0f;
	
	// How hard two colliding balls are pushed apart sideways, per pixel of the gap between them
	public float speedForward = 0.5f;
	
	public final float BALL_HALF_X = 0.040f;
	public final float BALL_HALF_Y = 0.062f;
	public float ball_half_width, ball_half_height;
	
	public boolean isHostileToHazard = false;
	public boolean isHostileToHuman = false;
	public boolean isHostileToAI = false;
	
	public boolean isPowerBall = false;
	
	public boolean shouldDraw = true;
	
	// The line formulas for the left/right side of the field altered to be
	// usable for drawing
	public static float leftIntercept;
	/**
	 * These are static and set by every constructor, so all balls share the values from the most
	 * recently built one.
	 */
	public static float rightIntercept;
	public static float midField;
	
	// The two variables which let us know whether we're on the ground (and which way we're rolling
	public boolean rollingForward = false;
	public boolean rollingBackward = false;
	
	// The width of the field in relation to the screen to set the quality reflection
	public final float REFLECT_WIDTH = 0.25f;
	
	public boolean onPlayerSide = false;
	public boolean onEnemySide = false;
	
	public boolean isInHazard = false;
	public boolean isLeavingHazard = false;
	public boolean isHeld = false;
	
	/**
	 * While timer is 0 or above, the ball stays still and counts down. The starting value of -10
	 * lets a new ball move at once.
	 */
	public float timer = -10.0f;
	
	public boolean draw = true;
	
	// Set this to false when we remove a dodgeball from the field to stop it from making pickups
	public boolean canMakePickups = true;
	
	private float mCanvasWidth;
	private float mCanvasHeight;
	
	/**
	 * If canvasHeight is 0, the float division yields Infinity or NaN instead of throwing. For an
	 * 800x480 canvas with y = 240, the scale is 0.5 and the half width is 800 * 0.04 * 0.5 = 16
	 * px.
	 */
	public Dodgeball(int xSpawnPos, int ySpawnPos, int canvasWidth, int canvasHeight) {
		
		// The ball is scaled by how far down the screen it is
		float scaleWidth;
		scaleWidth = (ySpawnPos + (0.0f * Y_ADJ)) / canvasHeight;
		ball_half_width = canvasWidth * BALL_HALF_X;
		ball_half_height = canvasHeight * BALL_HALF_Y;
		
		mCanvasWidth = canvasWidth; mCanvasHeight = canvasHeight;
		
		positionX = (float)xSpawnPos; positionY = (float)ySpawnPos;
		velocityX = 0.0f; velocityY = 0.0f; 
		
		dstRect = new Rect();
		dstRect.set((int)(positionX - (ball_half_width * scaleWidth)), (int)(positionY - (ball_half_height * scaleWidth)),
    			(int)(positionX + (ball_half_width * scaleWidth)), (int)(positionY + (ball_half_height * scaleWidth)));
		
		// Calculate the Y value for the left/right intercept
		// (y = mX + b)
		leftIntercept = canvasHeight * Constants.LEFT_YINTERCEPT;
		rightIntercept = canvasHeight * Constants.RIGHT_YINTERCEPT;
		midField = canvasWidth * Constants.MID_FIELD;
	}
	
	public void Update(float timeStep) {
		
		// When the countdown ends, a ball that was in a hazard is marked as leaving it and becomes
		// visible again.
		if(timer < 0.0f) {
			if(isInHazard) {
				isInHazard = false;
				isLeavingHazard = true;
				
				shouldDraw = true;
			}
			
			positionX += (velocityX * timeStep);
			positionY += (velocityY * timeStep);
			
		}
		else {
			timer -= timeStep;
		}
		
		// This should always be the scaling factor relative to the front of the game
		float scaleWidth;
		scaleWidth = (positionY + (0.0f * Y_ADJ)) / mCanvasHeight;
		// A power ball is drawn at twice the size.
		if(isPowerBall) {
			scaleWidth *= 2.0f;
		}
		dstRect.set((int)(positionX - (ball_half_width * scaleWidth)), (int)(positionY - (ball_half_height * scaleWidth)),
    			(int)(positionX + (ball_half_width * scaleWidth)), (int)(positionY + (ball_half_height * scaleWidth)));
	}
	
	// Return half the height of the dodgeball
	public float getHalfHeight(float timeStep) {
			// This leaves out the power-ball doubling and does not use timeStep.
			float scaleWidth = (positionY + (0.0f * Y_ADJ)) / mCanvasHeight;
			return (ball_half_height * scaleWidth);
	}
	
	public int getHeight() {
		return (dstRect.bottom - dstRect.top);
	}
	
	public int getHalfHeight() {
		// Integer division, so an odd height rounds down. A 33 px ball gives 16.
		return ((dstRect.bottom - dstRect.top) / 2);
	}
	
	/**
	 * Hazard state, timer, canMakePickups and shouldDraw are kept as they are. Update(0) moves
	 * nothing and only rebuilds dstRect at the reset size.
	 */
	public void reset() {
		isHostileToHuman = false;
		isHostileToAI = false;
		
		isPowerBall = false;
		
		rollingForward = false;
		rollingBackward = false;
		onPlayerSide = false;
		onEnemySide = false;
		isHeld = false;
		
		velocityX = 0; velocityY = 0;
		
		draw = true;
		
		// Update and set with a 0 timestep
		Update(0);
	}
	
}
