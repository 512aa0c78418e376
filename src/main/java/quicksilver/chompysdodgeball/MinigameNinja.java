package quicksilver.chompysdodgeball;

import android.graphics.Rect;

import silverbolt.platform.Animation;

/**
 * An enemy that walks straight toward the last target given by updatePlayerPosition, speeding up
 * over time to a cap.
 */
public class MinigameNinja {
	public final float BOUNCE_ADJ_X = .5f;
	public final float Y_ADJ = 0f;
	
	// base perspective scaling
	public float RESIZE = .0005f;
	public float SIZE_ADJ = .0572667f;
	
	public final float BALL_HALF_X = 1f; 
	public final float BALL_HALF_Y = 1f;
	
	// Positions
	public float positionX;
	public float positionY;

	// Player's positions
	public float targetX;
	public float targetY;
	
	// Velocity
	public float velocityX;
	public float velocityY;

	// Rectangle for drawing
	public Rect dstRect;
	public Rect collisionRect;

	// Sprite location on screen
	protected int BACK_SHEET_WIDTH, BACK_SHEET_HEIGHT;

	// Animations
	public Animation walk;
	
	// Current animation
	public Animation currentAnimation;
	
	// The image being drawn
	protected int SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS;
	
	// Size
	public float ball_half_width, ball_half_height;
	
	// Speed
	private float MINIGAME_SPEED_ADJ = .0075f;
	private float SPEED = .375f * MINIGAME_SPEED_ADJ;
	private float SPEED_UP = 0f;
	private float SPEED_UP_MAX = .5f;
	private float SPEED_UP_SCALE = .001f;
	
	// Whether it's been spawned
	public boolean isOnScreen = false;
	
	// Spawn Y location
	public float spawnY;
	
	// Last canvas size
	private float mCanvasWidth;
	private float mCanvasHeight;
	
	// Scaling it down (keep the collision box a little small)
	public float COLLISION_RESCALE = .35f;
	
	// How many times it can be killed
	public float life = 0;
	private final float STANDARD_LIFE = 1;
	
	// The playable canvas of the court
	private float CHARACTER_COURT_BOUNDARIES_X[] = {.2875f,.7f,.18542f,.81875f}; // TopLeftX, TopRightX, BottomLeftX, BottomRightX 
	private float COURT_DISTANCE;
	
	// Whether this has been drawn since the last update
	public boolean hasBeenDrawn = false;
	
	public MinigameNinja(int x, int y, int SheetWidth, int SheetHeight, int CanvasWidth, int CanvasHeight) {
		// Resize
		RESIZE *= CanvasHeight;
		SIZE_ADJ *= CanvasHeight;
		
		// Adjust speed to screen
		SPEED *= CanvasHeight;
		SPEED_UP_SCALE *= CanvasHeight;
		SPEED_UP_MAX *= CanvasHeight;
		
		// Scale
		float Resize = (y + Y_ADJ) * RESIZE + SIZE_ADJ;
		ball_half_width = 1f;
		ball_half_height = 1f;
		
		// Size of sprites within the sheet
		SHEET_WIDTH = SheetWidth;
		SHEET_HEIGHT = SheetHeight;
		ROWS = 5;
		COLUMNS = 7;
		
		// Animations
		int[] walking = {2,3,4,5};
		float[] walkingtimes = {.1f,.1f,.1f,.1f};
		
		walk = new Animation (walking, walkingtimes, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, true);
		
		// Current Animation
		currentAnimation = walk;
		
		// Spawn location
		spawnY = y;
		
		// Playing Court boundaries
		CHARACTER_COURT_BOUNDARIES_X[0] *= CanvasWidth;
		CHARACTER_COURT_BOUNDARIES_X[1] *= CanvasWidth;
		CHARACTER_COURT_BOUNDARIES_X[2] *= CanvasWidth;
		CHARACTER_COURT_BOUNDARIES_X[3] *= CanvasWidth;
		
		// The distance
		COURT_DISTANCE = CHARACTER_COURT_BOUNDARIES_X[1] - CHARACTER_COURT_BOUNDARIES_X[0];
		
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
		dstRect.set((int) (positionX - (ball_half_width * Resize)),
			(int) (positionY - (ball_half_height * Resize)),
			(int) (positionX + (ball_half_width * Resize)),
			(int) (positionY + (ball_half_height * Resize)));
		
		// A smaller collision box
		collisionRect = new Rect();
		collisionRect.set((int) (positionX - (ball_half_width * Resize * COLLISION_RESCALE)),
				(int) (positionY - (ball_half_height * Resize * COLLISION_RESCALE)),
				(int) (positionX + (ball_half_width * Resize * COLLISION_RESCALE)),
				(int) (positionY + (ball_half_height * Resize * COLLISION_RESCALE)));
	}

	public void Update(float dt) {		
		// Speed up
		SPEED_UP += SPEED_UP_SCALE * dt;
		
		// If it's greater than the max, reset to the max
		if (SPEED_UP > SPEED_UP_MAX) {
			SPEED_UP = SPEED_UP_MAX;
		}
		
		// Figure out the direction in which it should be walking to the player
		float dx = targetX - positionX;
		float dy = targetY - positionY;
		float dh = (float)Math.sqrt(dx*dx + dy*dy);
		
		// Find the normal
		dx = dx/dh;
		dy = dy/dh;
		
		// Determine the new velocity
		velocityX = (SPEED + SPEED_UP) * dx;
		velocityY = (SPEED + SPEED_UP) * dy;
		
		// Move it according to velocity
		positionX = positionX + velocityX * dt;
		positionY = positionY + velocityY * dt;
		
		// Size it up
		float Resize = (positionY + Y_ADJ) * RESIZE + SIZE_ADJ;
		
		// Actually move the Rect
		dstRect.set((int) (positionX - (ball_half_width * Resize)),
			(int) (positionY - (ball_half_height * Resize)),
			(int) (positionX + (ball_half_width * Resize)),
			(int) (positionY + (ball_half_height * Resize)));
		
		// A smaller collision box
		collisionRect.set((int) (positionX - (ball_half_width * Resize * COLLISION_RESCALE)),
				(int) (positionY - (ball_half_height * Resize * COLLISION_RESCALE)),
				(int) (positionX + (ball_half_width * Resize * COLLISION_RESCALE)),
				(int) (positionY + (ball_half_height * Resize * COLLISION_RESCALE)));

		// Update the sprite animation
		currentAnimation.Update(dt);
		
		// Update whether it's been drawn or not
		hasBeenDrawn = false;
	}
	
	public void updatePlayerPosition(float playerx, float playery) {
		targetX = playerx;
		targetY = playery;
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
		return ((dstRect.bottom - dstRect.top)/2);
	}
	
	public void takeDamage() {
		// With STANDARD_LIFE 1, one hit takes it off screen.
		life--;
		
		if (life <= 0) {
			// Kill it
			isOnScreen = false;
		}
	}
	
	public void spawn() {
		// Reset Life
		life = STANDARD_LIFE;
		
		// Make it appear
		isOnScreen = true;
		
		// Move the Y to the correct position
		positionY = spawnY;
		
		// Pick a place along the court to spawn
		positionX = (System.nanoTime() % COURT_DISTANCE) + CHARACTER_COURT_BOUNDARIES_X[0];
	}
}
