package quicksilver.chompysdodgeball;

import android.graphics.Rect;

import silverbolt.platform.Animation;

/**
 * A pop-up target that never moves. It sits at its spawn position and cycles through the down,
 * spawn, up and despawn animations while isOnScreen.
 */
public class MinigamePenguin {
	public final float BOUNCE_ADJ_X = .5f;
	public final float Y_ADJ = 0f;
	
	// base perspective scaling
	public float RESIZE = .0002f;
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
	public Animation spawn, despawn, down, up;
	
	// Current animation
	public Animation currentAnimation;
	
	// The image being drawn
	protected int SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS;
	
	// Size
	public float ball_half_width, ball_half_height;
	
	// Speed
	private float MINIGAME_SPEED_ADJ = .0075f;
	private float SPEED = .375f * MINIGAME_SPEED_ADJ;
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
	public float COLLISION_RESCALE = .5f;
	
	// How many times it can be killed
	public float life = 0;
	public float timeUp = 2f;
	private final float STANDARD_LIFE = 1;
	
	// The playable canvas of the court
	private float CHARACTER_COURT_BOUNDARIES_X[] = {.2875f,.7f,.18542f,.81875f}; // TopLeftX, TopRightX, BottomLeftX, BottomRightX 
	
	// Whether this has been drawn since the last update
	public boolean hasBeenDrawn = false;
	public MinigamePenguin(int x, int y, int SheetWidth, int SheetHeight, int CanvasWidth, int CanvasHeight) {
		// Resize
		RESIZE *= CanvasHeight;
		SIZE_ADJ *= CanvasHeight;
		
		// Adjust speed to screen
		SPEED *= CanvasHeight;
		SPEED_UP_SCALE *= CanvasHeight;
		SPEED_UP_MAX *= CanvasHeight;
		
		// Scale
		float Resize = (y + Y_ADJ) * RESIZE + SIZE_ADJ;
		ball_half_width = 1.1f;
		ball_half_height = 1f;
		
		// Size of sprites within the sheet
		SHEET_WIDTH = SheetWidth;
		SHEET_HEIGHT = SheetHeight;
		ROWS = 4;
		COLUMNS = 3;
		
		// Animations
		int[] appear = {0,1,2,3,4,5,6};
		float[] appearTime = {.05f,.05f,.05f,.05f,.05f,.05f,.05f,.05f};
		spawn = new Animation (appear, appearTime, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, true);
		
		int[] disappear = {6,5,4,3,2,1};
		float[] disappearTime = {.05f,.05f,.05f,.05f,.05f,.05f,.05f};
		despawn = new Animation (disappear, disappearTime, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, true);
		
		int[] staydown = {0};
		float[] staydownTime = {0f};
		down = new Animation (staydown, staydownTime, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, true);
		
		int[] stayup = {6,7,8,9,8,7,6};
		float[] stayupTime = {.05f,.05f,.05f,.05f,.05f,.05f,.05f};
		up = new Animation (stayup, stayupTime, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, true);
		
		// Current Animation
		currentAnimation = down;
		
		// Spawn location
		spawnY = y;
		
		// Playing Court boundaries
		CHARACTER_COURT_BOUNDARIES_X[0] *= CanvasWidth;
		CHARACTER_COURT_BOUNDARIES_X[1] *= CanvasWidth;
		CHARACTER_COURT_BOUNDARIES_X[2] *= CanvasWidth;
		CHARACTER_COURT_BOUNDARIES_X[3] *= CanvasWidth;
				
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

	/**
	 * The rects are rebuilt from the current position, so a new spawn position only shows after
	 * the next Update.
	 */
	public void Update(float dt) {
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
		
		// Update the timer
		if (isOnScreen) {
			timeUp = timeUp - dt;
			// Despawn needs a strictly negative timer, so the exact zero set by takeDamage only
			// triggers it after a later update subtracts a positive dt.
			if (timeUp < 0 && currentAnimation == up) {
				currentAnimation = despawn;
				currentAnimation.resetAnimation();
			}
			else if (timeUp < 0 && currentAnimation == despawn && currentAnimation.isComplete()) {
				// Kill it
				isOnScreen = false;
				currentAnimation = down;
				currentAnimation.resetAnimation();
			}
			else if (currentAnimation == spawn && currentAnimation.isComplete()) {
				currentAnimation = up;
				currentAnimation.resetAnimation();
			}
		}
		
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
		life--;
		
		// Immediately say that time is up, so that it can stop managing time
		timeUp = 0f;

		if (life <= 0) {
			// Kill it
			isOnScreen = false;
			
			// Make sure the current animation is down
			currentAnimation = down;
			currentAnimation.resetAnimation();
		}
	}
	
	/**
	 * This restarts the appear animation and a 2-unit timer, so calling it while already on screen
	 * restarts the whole cycle.
	 */
	public void spawn(float x, float y) {
		// Reset spawn
		currentAnimation = spawn;
		currentAnimation.resetAnimation();
		
		// Reset Life
		life = STANDARD_LIFE;
		
		// Make it appear
		isOnScreen = true;
		
		// Set timer
		timeUp = 2f;
		
		// Move the Y to the given position
		positionY = y;
		
		// Move the X to the given position
		positionX = x;
	}
}
