package quicksilver.chompysdodgeball;

import android.graphics.Rect;

/**
 * A ball in the minigame, drawn into dstRect with a size that grows with its Y position.
 * Construction also writes the shared Dodgeball intercepts and midfield from the canvas size.
 */
public class MinigameFireball {
	// Court intercepts and midfield
	public static float leftIntercept;
	public static float midField;
	public static float rightIntercept;
	
	public final float BOUNCE_ADJ_X = .5f;
	public final float Y_ADJ = 0f;
	
	// base perspective scaling
	public float RESIZE = .00010413f;
	public float SIZE_ADJ = .00572667f;
	
	public final float BALL_HALF_X = .004166f; 
	public final float BALL_HALF_Y = .00625f;
	
	// Positions
	public float positionX;
	public float positionY;

	// Velocity
	public float velocityX;
	public float velocityY;
	
	// boolean hostile to side of original marker. When dodgeball is hit on ally side, set to true
	public boolean isHostileToHuman = false;
	public boolean isHostileToAI = false;
	
	// boolean rolling forward (colliding with trigger on opposite side of original marker)
	public boolean rollingForward = false;
	public boolean rollingBackward = false;
	
	// boolean for being on player's side and which trigger side being checked 
	public boolean onPlayerSide = false;
	public boolean onEnemySide = false;
	
	// true when it's being held by Chompy
	public boolean isHeld = false;
	
	// Rectangle for drawing
	public Rect dstRect;
	
	// Last canvas size
	private float mCanvasWidth;
	private float mCanvasHeight;
	
	public final float REFLECT_WIDTH = .25f;
	public float ball_half_width, ball_half_height;
	
	// draw (whether or not to draw the ball)
	public boolean draw = true;

	public MinigameFireball(int x, int y, int CanvasWidth, int CanvasHeight) {
		// Resize
		RESIZE *= CanvasHeight;
		SIZE_ADJ *= CanvasHeight;
		
		// Scale
		float Resize = (y + Y_ADJ) * RESIZE + SIZE_ADJ;
		ball_half_width = 1f;
		ball_half_height = 1f;

		// Canvas width and height
		mCanvasWidth = CanvasWidth;
		mCanvasHeight = CanvasHeight;

		// Initialize the position
		positionX = x;
		positionY = y;

		// initialize the velocity
		velocityX = 0f;
		velocityY = 0f;

		// Initialize the Rect
		dstRect = new Rect();
		// The casts truncate toward zero, so an edge can be up to a pixel off the float bounds.
		dstRect.set((int) (positionX - (ball_half_width * Resize)),
			(int) (positionY - (ball_half_height * Resize)),
			(int) (positionX + (ball_half_width * Resize)),
			(int) (positionY + (ball_half_height * Resize)));
		
		// Initialize intercept and midfield variables
		Dodgeball.leftIntercept = (CanvasHeight * 1.28872f);
		Dodgeball.rightIntercept = (CanvasHeight * -2.39202f);
		
		Dodgeball.midField = CanvasWidth * .4918f;
	}
	
	/**
	 * Position moves first so the rect is sized from the new Y.
	 */
	public void Update(float dt) {
		positionX = positionX + velocityX * dt;
		positionY = positionY + velocityY * dt;
		
		// Size it up
		float Resize = (positionY + Y_ADJ) * RESIZE + SIZE_ADJ;
		
		// Actually move the Rect
		dstRect.set((int) (positionX - (ball_half_width * Resize)),
			(int) (positionY - (ball_half_height * Resize)),
			(int) (positionX + (ball_half_width * Resize)),
			(int) (positionY + (ball_half_height * Resize)));
	}
	
	// Used to grab ball size at a given location
	public float getHalfHeight(float PositionY) {
		float Resize = (PositionY + Y_ADJ) * RESIZE + SIZE_ADJ;
		return (ball_half_height * Resize);
	}

	public int getHeight() {
		return (dstRect.bottom - dstRect.top);
	}
	
	public int getHalfHeight() {
		// Integer division rounds down, so this can be smaller than getHalfHeight(positionY).
		return ((dstRect.bottom - dstRect.top)/2);
	}
	
	public void reset() {
		// reset boolean hostility
		isHostileToHuman = false;
		isHostileToAI = false;
		
		// Reset rolling triggers
		rollingForward = false;
		rollingBackward = false;
		
		// reset player side booleans
		onPlayerSide = false;
		onEnemySide = false;
		
		// Reset held
		isHeld = false;
		
		// reset velocity
		velocityX = 0;
		velocityY = 0;
		
		// Reset draw
		draw = true;
		
		// Update
		Update(0f);
	}
}
