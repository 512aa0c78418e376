/*
 * Models one falling minigame obstacle, which is a small log, a large log or a boulder, each with
 * its own hit points, size factors and animation. The type is rolled from System.nanoTime() modulo
 * 3. Size grows linearly with Y, so objects lower on the screen draw larger. The constructor
 * converts canvas-relative tuning values to pixels once; Update then moves the object each frame
 * and rebuilds its draw and collision rectangles. spawn re-rolls the type and relaunches from the
 * stored spawn height with a horizontal velocity, and takeDamage counts hits down until isOnScreen
 * is cleared.
 */
package quicksilver.chompysdodgeball;

import android.graphics.Rect;

import silverbolt.platform.Animation;

public class MinigameBoulder {

	//TODO - make collisionRect a factor of Y
	
	public int type;
	
	/**
	 * NUM_TYPES is the modulus used when rolling a type, so adding a type means raising it and
	 * adding switch cases.
	 */
	public final int TYPE_SMALL = 0,TYPE_LARGE = 1, TYPE_INVINCIBLE = 2, NUM_TYPES = 3;

	public float ball_half_width, ball_half_height;
	public float positionX, positionY;
	public float velocityX, velocityY;
	public float targetX, targetY;
	public Animation currentAnimation;
	
	public final float BOUNCE_ADJ_X = 0.5f;
	
	public final float Y_ADJ = 0.0f;
	
	/**
	 * Both start as fractions of canvas height and are multiplied by it in the constructor; scale
	 * = SIZE_ADJ + y × RESIZE. With height 480, SIZE_ADJ becomes 27.488 and RESIZE 0.084, so at y
	 * 100 scale is 35.888.
	 */
	public float RESIZE = 0.000175F,SIZE_ADJ = 0.0572667F;
	/**
	 * Half-extents are multiplied by scale, e.g. a small log at scale 35.888 is about 26.9 px half
	 * wide and 8.97 px half tall.
	 */
	public final float SMALL_HALF_X = 0.75f, SMALL_HALF_Y = 0.25f;
	public final float LARGE_HALF_X = 0.75f, LARGE_HALF_Y = 0.5f;
	public final float INVINCIBLE_HALF_X = 0.8f, INVINCIBLE_HALF_Y = 0.5f;

	public Rect dstRect;

	public Rect collisionRect;
	public float spawnY;

	public boolean isOnScreen = false;

	private float mCanvasWidth, mCanvasHeight;

	public boolean hasBeenDrawn;

	public boolean onHold = false;

	private final float MINIGAME_SPEED_ADJ = 145F;

	/**
	 * Initial vertical velocity, applied as pixels per unit of deltaTime and not scaled by canvas
	 * size.
	 */
	private float SPEED = 47.125004F;

	// these control how much the small log's collision box shrinks
	public float COLLISION_RESCALE_Y_S = 0.9f, COLLISION_RESCALE_X_S = 0.9f;
	/**
	 * Fraction of canvas height, turned into pixels in the constructor, e.g. 0.01 × 480 = 4.8 px
	 * downward.
	 */
	private float COLLISION_MOVE_Y_S = 0.01f;/*
											 * positive = moved down
											 * negative = moved up
											 */
	// these control how much the large log's collision box shrinks
	public float COLLISION_RESCALE_Y_L = 0.9f, COLLISION_RESCALE_X_L = 0.9f;
	private float COLLISION_MOVE_Y_L = 0.03f;/*
											 * positive = moved down
											 * negative = moved up
											 */
	// these control how much the boulder's collision box shrinks
	public float COLLISION_RESCALE_X_B = 0.25f, COLLISION_RESCALE_Y_B = 0.9f;
	private float COLLISION_MOVE_Y_B = 0.05f;

	/**
	 * Number of takeDamage calls each type survives: small 1, large 3, boulder 50.
	 */
	private final float SMALL_LIFE = 1, LARGE_LIFE = 3, INVINCIBLE_LIFE = 50;
	
	public float life = 0;

	/**
	 * Pairs of fractions of canvas width, scaled to pixels in the constructor; the array is
	 * created per instance, so scaling in place never compounds across objects.
	 */
	private float[] CHARACTER_COURT_BOUNDARIES_X = new float[] {
		0.2875f, 0.7f,
		0.18542f, 0.81875f };

	protected final int ROWS = 2;
	protected final int COLUMNS = 5;

	protected int SHEET_WIDTH, SHEET_HEIGHT;

	public Animation logSmall, logLarge, boulder;

	protected int BACK_SHEET_WIDTH, BACK_SHEET_HEIGHT;

	public MinigameBoulder(int startX, int startY, int pWidth, int pHeight,
			int canvasWidth, int canvasHeight) {

		//work out how large the boulder needs to be
		RESIZE *= canvasHeight;
		SIZE_ADJ *= canvasHeight;
		// Must follow the two multiplications above, since it reads the pixel-scaled values.
		float scale = SIZE_ADJ + (startY + 0.0F) * RESIZE;
		
		// Each field is scaled exactly once here; calling this logic again on the same object
		// would multiply them a second time.
		COLLISION_MOVE_Y_S *= canvasHeight;
		COLLISION_MOVE_Y_L *= canvasHeight;
		COLLISION_MOVE_Y_B *= canvasHeight;

		SHEET_WIDTH = pWidth;
		SHEET_HEIGHT = pHeight;
		
		//work out which type of boulder, and load its animation/collision
        this.logSmall = new Animation(
				new int[] { 0, 1,2,3,4 },
				new float[] { 0.1f,0.1f,0.1f,0.1f,0.1f}, SHEET_WIDTH, SHEET_HEIGHT, ROWS,
				COLUMNS,true,false,true);
        // Same frames as logSmall; the two logs differ only in half-extents and life.
        this.logLarge = new Animation(
				new int[] { 0, 1,2,3,4 },
				new float[] { 0.1f,0.1f,0.1f,0.1f,0.1f}, SHEET_WIDTH, SHEET_HEIGHT, ROWS,
				COLUMNS,true,false,true);
        this.boulder = new Animation(
				new int[] { 5, 6,7,8,9 },
				new float[] { 0.1f,0.1f,0.1f,0.1f,0.1f}, SHEET_WIDTH, SHEET_HEIGHT, ROWS,
				COLUMNS,true,false,true);
        // System.nanoTime() may be negative, which makes the remainder negative; the default
        // branch then falls back to a small log.
        this.type = (int) (System.nanoTime() % NUM_TYPES);
        switch (this.type) {
		case TYPE_SMALL:
			this.life = SMALL_LIFE;
			this.ball_half_width = SMALL_HALF_X;
			this.ball_half_height = SMALL_HALF_Y;
			this.currentAnimation = logSmall;
			break;
		case TYPE_LARGE:
			this.life = LARGE_LIFE;
			this.ball_half_width = LARGE_HALF_X;
			this.ball_half_height = LARGE_HALF_Y;
			this.currentAnimation = logLarge;
			break;
		case TYPE_INVINCIBLE:
			this.life = INVINCIBLE_LIFE;
			this.ball_half_width = INVINCIBLE_HALF_X;
			this.ball_half_height = INVINCIBLE_HALF_Y;
			this.currentAnimation = boulder;
			break;
		default:
			this.life = SMALL_LIFE;
			this.ball_half_width = SMALL_HALF_X;
			this.ball_half_height = SMALL_HALF_Y;
			this.currentAnimation = logSmall;
			break;
		}

		// Kept so spawn can restart the object at the height it was built for.
		this.spawnY = startY;
		
		//take into account the player court boundaries
		CHARACTER_COURT_BOUNDARIES_X[0] *= canvasWidth;
		CHARACTER_COURT_BOUNDARIES_X[1] *= canvasWidth;
		CHARACTER_COURT_BOUNDARIES_X[2] *= canvasWidth;
		CHARACTER_COURT_BOUNDARIES_X[3] *= canvasWidth;

		mCanvasWidth = canvasWidth;
		mCanvasHeight = canvasHeight;

		this.positionX = startX;
		this.positionY = startY;
		this.velocityX = 0;
		// No horizontal motion until spawn sets one, so a freshly built object falls straight
		// down.
		this.velocityY = SPEED;

		this.dstRect = new Rect();
		// Sprite rectangle centred on the position, with each edge truncated to whole pixels.
		this.dstRect.set((int) (positionX - (ball_half_width*scale)),
				(int) (positionY - (ball_half_height*scale)),
				(int) (positionX + (ball_half_width*scale)),
				(int) (positionY + (ball_half_height*scale)));

		this.collisionRect = new Rect();
		
		//set the collision rect depending on the type of boulder
		switch (this.type) {
		case TYPE_SMALL:
			// Drawn half-extents shrunk by the rescale factors and shifted down; e.g. 26.9 × 0.9 ≈
			// 24.2 px half wide, 8.97 × 0.9 ≈ 8.07 px half tall, moved down 4.8 px.
			this.collisionRect
					.set((int) (positionX - ((ball_half_width*scale) * COLLISION_RESCALE_X_S)),
							(int) (positionY - ((ball_half_height*scale) * COLLISION_RESCALE_Y_S)
									+ COLLISION_MOVE_Y_S), (int) (positionX + ((ball_half_width*scale) * COLLISION_RESCALE_X_S)), (int) (positionY + ((ball_half_height*scale) * COLLISION_RESCALE_Y_S)
									+ COLLISION_MOVE_Y_S));
			break;
		case TYPE_LARGE:
			this.collisionRect
					.set((int) (positionX - ((ball_half_width*scale) * COLLISION_RESCALE_X_L)),
							(int) (positionY - ((ball_half_height*scale) * COLLISION_RESCALE_Y_L)
									+ COLLISION_MOVE_Y_L), (int) (positionX + ((ball_half_width*scale) * COLLISION_RESCALE_X_L)), (int) (positionY + ((ball_half_height*scale) * COLLISION_RESCALE_Y_L)
									+ COLLISION_MOVE_Y_L));
			break;
		case TYPE_INVINCIBLE:
			this.collisionRect
					.set((int) (positionX - ((ball_half_width*scale) * COLLISION_RESCALE_X_B)),
							(int) (positionY - ((ball_half_height*scale) * COLLISION_RESCALE_Y_B)
									+ COLLISION_MOVE_Y_B), (int) (positionX + ((ball_half_width*scale) * COLLISION_RESCALE_X_B)), (int) (positionY + ((ball_half_height*scale) * COLLISION_RESCALE_Y_B)
									+ COLLISION_MOVE_Y_B));
			break;
		default:
			this.collisionRect
					.set((int) (positionX - ((ball_half_width*scale) * COLLISION_RESCALE_X_S)),
							(int) (positionY - ((ball_half_height*scale) * COLLISION_RESCALE_Y_S)
									+ COLLISION_MOVE_Y_S), (int) (positionX + ((ball_half_width*scale) * COLLISION_RESCALE_X_S)), (int) (positionY + ((ball_half_height*scale) * COLLISION_RESCALE_Y_S)
									+ COLLISION_MOVE_Y_S));
			break;
		}

	}

	/**
	 * Integrates position first, then recomputes scale from the new positionY, so both rectangles
	 * track the size for where the object is now.
	 */
	public void Update(float deltaTime) {

		this.positionX += this.velocityX * deltaTime;
		this.positionY += this.velocityY * deltaTime;
		//work out how large the boulder needs to be
		float scale = SIZE_ADJ + (positionY + 0.0F) * RESIZE;

		this.dstRect.set((int) (positionX - (ball_half_width*scale)),
				(int) (positionY - (ball_half_height*scale)),
				(int) (positionX + (ball_half_width*scale)),
				(int) (positionY + (ball_half_height*scale)));
		
		//set the collision rect depending on the type of boulder
		switch (this.type) {
		case TYPE_SMALL:
			this.collisionRect
					.set((int) (positionX - ((ball_half_width*scale) * COLLISION_RESCALE_X_S)),
							(int) (positionY - ((ball_half_height*scale) * COLLISION_RESCALE_Y_S)
									+ COLLISION_MOVE_Y_S), (int) (positionX + ((ball_half_width*scale) * COLLISION_RESCALE_X_S)), (int) (positionY + ((ball_half_height*scale) * COLLISION_RESCALE_Y_S)
									+ COLLISION_MOVE_Y_S));
			break;
		case TYPE_LARGE:
			this.collisionRect
					.set((int) (positionX - ((ball_half_width*scale) * COLLISION_RESCALE_X_L)),
							(int) (positionY - ((ball_half_height*scale) * COLLISION_RESCALE_Y_L)
									+ COLLISION_MOVE_Y_L), (int) (positionX + ((ball_half_width*scale) * COLLISION_RESCALE_X_L)), (int) (positionY + ((ball_half_height*scale) * COLLISION_RESCALE_Y_L)
									+ COLLISION_MOVE_Y_L));
			break;
		case TYPE_INVINCIBLE:
			this.collisionRect
					.set((int) (positionX - ((ball_half_width*scale) * COLLISION_RESCALE_X_B)),
							(int) (positionY - ((ball_half_height*scale) * COLLISION_RESCALE_Y_B)
									+ COLLISION_MOVE_Y_B), (int) (positionX + ((ball_half_width*scale) * COLLISION_RESCALE_X_B)), (int) (positionY + ((ball_half_height*scale) * COLLISION_RESCALE_Y_B)
									+ COLLISION_MOVE_Y_B));
			break;
		default:
			this.collisionRect
					.set((int) (positionX - ((ball_half_width*scale) * COLLISION_RESCALE_X_S)),
							(int) (positionY - ((ball_half_height*scale) * COLLISION_RESCALE_Y_S)
									+ COLLISION_MOVE_Y_S), (int) (positionX + ((ball_half_width*scale) * COLLISION_RESCALE_X_S)), (int) (positionY + ((ball_half_height*scale) * COLLISION_RESCALE_Y_S)
									+ COLLISION_MOVE_Y_S));
			break;
		}
		
		// The animation advances by the same deltaTime as the movement.
		this.currentAnimation.Update(deltaTime);
		// Both flags are cleared on every update, so other code must set them again each frame
		// they apply.
		this.hasBeenDrawn = false;
		this.onHold = false;
	}
	
	/**
	 * Predicts the half-height at any Y using the current type's factor without changing the
	 * object, e.g. a large log at y 100 with height 480 gives 0.5 × 35.888 ≈ 17.9.
	 */
	public float getHalfHeight(float low){
		//work out how large the boulder needs to be
		float scale = SIZE_ADJ + (low + 0.0F) * RESIZE;
		return ball_half_height*scale;
	}
	
	/**
	 * Read from dstRect, so it reflects the last constructor or Update call rather than the live
	 * position.
	 */
	public int getHeight(){
		return dstRect.bottom - dstRect.top;
	}
	
	/**
	 * Integer division truncates, e.g. a height of 17 gives 8.
	 */
	public int getHalfHeight(){
		return (dstRect.bottom - dstRect.top)/2;
	}

	/**
	 * A large log reaches 0 on its third call; further calls drive life negative while isOnScreen
	 * stays false.
	 */
	public void takeDamage(){
		this.life -= 1.0f;
		if (this.life <= 0){
			//this boulder should be destroyed
			this.isOnScreen = false;
		}
	}
	
	/**
	 * speed is a fraction of canvas width per unit of deltaTime, e.g. width 800 and speed 0.1 give
	 * velocityX 80. velocityY is left as it was, and the rectangles are rebuilt only on the next
	 * Update.
	 */
	public void spawn(int startX, float speed){
    	//pick the type
		this.type = (int) (System.nanoTime() % NUM_TYPES);
        switch (this.type) {
		case TYPE_SMALL:
			this.life = SMALL_LIFE;
			this.ball_half_width = SMALL_HALF_X;
			this.ball_half_height = SMALL_HALF_Y;
			this.currentAnimation = logSmall;
			break;
		case TYPE_LARGE:
			this.life = LARGE_LIFE;
			this.ball_half_width = LARGE_HALF_X;
			this.ball_half_height = LARGE_HALF_Y;
			this.currentAnimation = logLarge;
			break;
		case TYPE_INVINCIBLE:
			this.life = INVINCIBLE_LIFE;
			this.ball_half_width = INVINCIBLE_HALF_X;
			this.ball_half_height = INVINCIBLE_HALF_Y;
			this.currentAnimation = boulder;
			break;
		}
        // Marks the object live again, undoing the false set by takeDamage.
        this.isOnScreen = true;
        this.positionY = this.spawnY;
        this.positionX = startX;
        this.velocityX = mCanvasWidth * speed;
	}
}
