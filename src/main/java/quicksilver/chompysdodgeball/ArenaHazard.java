/*
 * Holds one arena obstacle whose kind is picked by an integer type code and drives its per-frame
 * motion and rectangles. The constructor turns screen-relative size fractions into pixel
 * half-sizes, builds the type's Animation and places the draw and collision rectangles around (x,
 * y). Update then advances the type's motion and refreshes those rectangles each frame, so the
 * constructor must have run for the same type code first. Paws (type 1) also gets two fixed
 * sub-rectangles at the top and bottom of its collision box.
 */
package quicksilver.chompysdodgeball;

import android.graphics.Rect;

import silverbolt.platform.Animation;
import silverbolt.platform.DebugManager;

public class ArenaHazard {
	// data for  hazards!

	// Luchador - just a rectangle in the way
	public static final float LUCHADOR_ANGLE = 10.0f;
	public static final float LUCHADOR_ANI_TIME = 1.0f;

	// const data about the make of the arena
	private final float WALL_SCALE = 0.31615f; // this is how fast the side walls narrow going up
	/**
	 * Left and right wall positions at the top of the screen, as fractions of screen width; the
	 * constructor widens them downward by WALL_SCALE times the fraction of screen height.
	 */
	private final float LEFT_PROJECTION = 0.351288f;
	private final float RIGHT_PROJECTION = 0.644028f;
	// chompy
	private float CHOMPY_MAX_ANI_DIST = 0.005f; // that is .8f at 160 screen height
	private static final float CHOMPY_WIDTH_ADJ = 0.04f;
	private static final float CHOMPY_HEIGHT_ADJ = 0.04f;
	private static final float CHOMPY_COL_WIDTH_ADJ = 0.02f;
	private static final float CHOMPY_COL_HEIGHT_ADJ = 0.02f;
	/**
	 * Signed, so it also holds the bob direction; Update flips its sign at each end of the bob.
	 */
	public float chompy_ani_speed = 0.005f; // .8f at 160 screen height
	public float chompy_ani_dist_moved = 0.0f;
	// paws
	private static final float PAWS_WIDTH_ADJ = 0.04f;
	private static final float PAWS_HEIGHT_ADJ = 0.12f;
	private static final float PAWS_COL_WIDTH_ADJ = 0.04f;
	private static final float PAWS_COL_HEIGHT_ADJ = 0.09f;
	//snowball 
	private static final float SNOWBALL_WIDTH_ADJ = 0.04f;
	private static final float SNOWBALL_HEIGHT_ADJ = 0.08f;
	private static final float SNOWBALL_COL_WIDTH_ADJ = 0.02f;
	private static final float SNOWBALL_COL_HEIGHT_ADJ = 0.04f;
	//tommy - just a rectangle in the way
	private static final float TOMMY_WIDTH_ADJ = 0.05f;
	private static final float TOMMY_HEIGHT_ADJ = 0.05f;
	private static final float TOMMY_COL_WIDTH_ADJ = 0.025f;
	private static final float TOMMY_COL_HEIGHT_ADJ = 0.025f;
	// chow fun 
	private static final float CHOWFUN_WIDTH_ADJ = 0.075f;
	private static final float CHOWFUN_HEIGHT_ADJ =0.1f;
	private static final float CHOWFUN_COL_WIDTH_ADJ = 0.05f;
	private static final float CHOWFUN_COL_HEIGHT_ADJ = 0.05f;
	// soba
	private static final float SOBA_WIDTH_ADJ = 0.1f;
	private static final float SOBA_HEIGHT_ADJ =0.1f;
	private static final float SOBA_COL_WIDTH_ADJ = 0.05f;
	private static final float SOBA_COL_HEIGHT_ADJ = 0.05f;

	// Luchador - just a rectangle in the way
	private static final float LUCHADOR_WIDTH_ADJ = 0.05f;
	private static final float LUCHADOR_HEIGHT_ADJ = 0.065f;
	private static final float LUCHADOR_COL_WIDTH_ADJ = 0.045f;
	private static final float LUCHADOR_COL_HEIGHT_ADJ = 0.06f;

	/**
	 * Seconds the soba waits before the next turn; the constructor and each turn reroll it in the
	 * range 0 to 5.
	 */
	public float TotalTimeDirectionChange= 5.0f;
	/**
	 * Soba counts up toward TotalTimeDirectionChange in this, while the luchador types count down
	 * in it during a hit.
	 */
	public float time=0;
	public int hazardType;

	protected int SHEET_WIDTH, SHEET_HEIGHT;

	public float positionX, positionY;
	public float HALF_WIDTH, HALF_HEIGHT;
	public int  screenHeight, screenWidth;
	/**
	 * Horizontal pixel bounds fixed at construction from the starting Y; the snowball bounces off
	 * them.
	 */
	private int left, right;
	private float COL_HALF_WIDTH, COL_HALF_HEIGHT, PAWS_BOTTOM_HOLE_COL_HEIGHT, PAWS_TOP_HOLE_COL_HEIGHT;
	/**
	 * The draw and collision rectangles are reused and updated in place by Update; the two paws
	 * hole rectangles exist only for type 1 and stay null otherwise.
	 */
	public Rect collisionRect, dstRect, pawsTopHoleColRect, pawsBottomHoleColRect;

	private static final float PAWS_TOP_HOLE_COL_HEIGHT_ADJ = .025f;
	private static final float PAWS_BOTTOM_HOLE_COL_HEIGHT_ADJ = .025f;
	private static final float PAWS_BOTTOM_HOLE_COL_WIDTH_ADJ = .75f;

	// animations
	public Animation currentAnimation;
	
	// luchador stuff
	public float angle = 0f, velocityX, velocityY;
	/**
	 * The luchador wobble in Update runs only while hit is true and time is above zero, so a
	 * caller must set both to start one.
	 */
	public boolean hit = false, increasePlayerBallSpeed = false;
	
	
	/**
	 * Each type code has its own branch, and paws (1) and unknown codes do nothing, so their
	 * rectangles stay where the constructor put them.
	 */
	public void Update(float deltaTime) {
		switch (hazardType)  {
		case 0: // chompy
			chompy_ani_dist_moved += (chompy_ani_speed*deltaTime);
			// Past the limit the speed is reversed and a second step is taken at once, pulling the
			// offset back inside the range instead of letting it drift further out.
			if(Math.abs(chompy_ani_dist_moved) > CHOMPY_MAX_ANI_DIST) {
				chompy_ani_speed = -chompy_ani_speed;
				// Example: limit 4 and speed 4 at a screen height of 800, with deltaTime 0.5: an
				// offset of 3.9 goes to 5.9, the speed flips to -4 and the offset returns to 3.9.
				chompy_ani_dist_moved += (chompy_ani_speed*deltaTime);	
			}

			dstRect.set((int) (positionX-HALF_WIDTH), (int)(positionY+chompy_ani_dist_moved-HALF_HEIGHT), (int)(positionX+HALF_WIDTH), (int)(positionY+chompy_ani_dist_moved+HALF_HEIGHT));
			collisionRect.set((int) (positionX-COL_HALF_WIDTH), (int)(positionY+chompy_ani_dist_moved-COL_HALF_HEIGHT), (int)(positionX+COL_HALF_WIDTH), (int)(positionY+chompy_ani_dist_moved+COL_HALF_HEIGHT));
			break;
		case 2: // tommy
			dstRect.set((int) (positionX-HALF_WIDTH), (int) (positionY-HALF_HEIGHT), (int) (positionX+HALF_WIDTH), (int) (positionY+HALF_HEIGHT));
			collisionRect.set((int) (positionX-COL_HALF_WIDTH), (int) (positionY-COL_HALF_HEIGHT), (int) (positionX+COL_HALF_WIDTH), (int) (positionY+COL_HALF_HEIGHT));
			break;
		case 3: // snowball
			// Velocity is added once per call and not scaled by deltaTime, so snowball speed
			// depends on the frame rate.
			positionX += velocityX;
			
			// The velocity flips only when the sprite's edge crosses a wall, and the sprite is
			// mirrored at the same time so it faces its new direction.
			if (positionX + HALF_WIDTH > right) { // bounce back to left
				currentAnimation.mirror = !currentAnimation.mirror;
				velocityX = -velocityX;
			} else if (positionX - HALF_WIDTH < left) {
				currentAnimation.mirror = !currentAnimation.mirror;
				velocityX = -velocityX;
			}
			
			dstRect.set((int) (positionX-HALF_WIDTH), (int) (positionY-HALF_HEIGHT), (int) (positionX+HALF_WIDTH), (int) (positionY+HALF_HEIGHT));
			collisionRect.set((int) (positionX-COL_HALF_WIDTH), (int) (positionY-COL_HALF_HEIGHT), (int) (positionX+COL_HALF_WIDTH), (int) (positionY+COL_HALF_HEIGHT));
			currentAnimation.Update(deltaTime);
			break;
		case 4: // chow fun
			dstRect.set((int) (positionX-HALF_WIDTH), (int) (positionY-HALF_HEIGHT), (int) (positionX+HALF_WIDTH), (int) (positionY+HALF_HEIGHT));
			collisionRect.set((int) (positionX-COL_HALF_WIDTH), (int) (positionY-COL_HALF_HEIGHT), (int) (positionX+COL_HALF_WIDTH), (int) (positionY+COL_HALF_HEIGHT));
			currentAnimation.Update(deltaTime);
			break;
		case 7: // soba
			time+=deltaTime;
			// Each turn flips the sprite, resets the timer, draws a new random wait and nudges the
			// soba 2.1% of screen width in its new facing, for example about 10 px on a 480 px
			// wide screen.
			if(time>TotalTimeDirectionChange)
			{
				DebugManager.v("ArenaHazard", "direction change");
				
				currentAnimation.mirror = !currentAnimation.mirror;
				time=0; TotalTimeDirectionChange =((float) Math.random()*5.0f);
				
				if(currentAnimation.mirror)
				{
					positionX -= screenWidth*0.021f;
				}
				else
				{
					positionX += screenWidth*0.021f;
				}	
			}
			dstRect.set((int) (positionX-HALF_WIDTH), (int) (positionY-HALF_HEIGHT), (int) (positionX+HALF_WIDTH), (int) (positionY+HALF_HEIGHT));
			collisionRect.set((int) (positionX-COL_HALF_WIDTH), (int) (positionY-COL_HALF_HEIGHT), (int) (positionX+COL_HALF_WIDTH), (int) (positionY+COL_HALF_HEIGHT));
			currentAnimation.Update(deltaTime);
			break;
		case 8: // luchador left
			// Negating the angle every frame rocks the sprite from side to side; when the hit time
			// runs out it stops upright at angle zero. The rectangles are not refreshed here, so a
			// luchador keeps its construction-time boxes.
			if (hit) {
				angle = -angle;
				time -= deltaTime;
				
				if(time < 0.0f) {
					time = 0.0f;
					hit = false;
					angle = 0.0f;
				}
			}
			currentAnimation.Update(deltaTime);
			break;
		case 9: // luchador centre
			if (hit) {
				angle = -angle;
				time -= deltaTime;
				
				if(time < 0.0f) {
					time = 0.0f;
					hit = false;
					angle = 0.0f;
				}
			}
			currentAnimation.Update(deltaTime);
			break;
		case 10: // luchador right
			if (hit) {
				angle = -angle;
				time -= deltaTime;
				
				if(time < 0.0f) {
					time = 0.0f;
					hit = false;
					angle = 0.0f;
				}
			}
			currentAnimation.Update(deltaTime);
			break;
		default:
			// something went wrong
			break;
		}
	}


	/**
	 * The sizes set here are half-extents, so a rectangle spans twice each value around the centre
	 * (x, y).
	 */
	public ArenaHazard(int stageSelected,int x,int y, int pWidth, int pHeight, int screenwidth, int screenheight) {
		hazardType = stageSelected;
		positionX = x;
		positionY = y;
		// Example at 480x800 with y = 400: left = (0.351288 - 0.158075) * 480 ≈ 92 and right =
		// (0.644028 + 0.158075) * 480 ≈ 385, so the bounds widen as y grows.
		left = (int) ((LEFT_PROJECTION - (WALL_SCALE * positionY / screenheight)) * screenwidth);
		right = (int) ((RIGHT_PROJECTION + (WALL_SCALE * positionY / screenheight)) * screenwidth);
		screenHeight = screenheight;
		screenWidth = screenwidth;
		SHEET_WIDTH = pWidth;
		SHEET_HEIGHT = pHeight;

		switch (hazardType)  {
		case 0: // chompy
			// readjust chompy dims for given screen size
			CHOMPY_MAX_ANI_DIST *= screenheight;
			chompy_ani_speed *= screenheight;
			//create chompy
			
			currentAnimation = new Animation(new int[]{0}, new float[]{0.05f}, SHEET_WIDTH, SHEET_HEIGHT, 1, 1, true, false, true);
			HALF_WIDTH = CHOMPY_WIDTH_ADJ*screenwidth;
			HALF_HEIGHT = CHOMPY_HEIGHT_ADJ*screenheight;
			COL_HALF_WIDTH  = CHOMPY_COL_WIDTH_ADJ*screenwidth;
			COL_HALF_HEIGHT   = CHOMPY_COL_HEIGHT_ADJ *screenheight;
			break;
		case 1: // paws
			currentAnimation = new Animation(new int[]{0}, new float[]{0.1f}, SHEET_WIDTH, SHEET_HEIGHT, 1, 2, false, false, true);
			HALF_WIDTH = PAWS_WIDTH_ADJ*screenwidth;
			HALF_HEIGHT = PAWS_HEIGHT_ADJ*screenheight;
			COL_HALF_WIDTH  = PAWS_COL_WIDTH_ADJ*screenwidth;
			COL_HALF_HEIGHT   = PAWS_COL_HEIGHT_ADJ *screenheight;

			// The bottom hole spans 75% of the collision half-width and the bottom 2.5% of screen
			// height of the collision box; the top hole spans the full width and its top 2.5%.
			PAWS_BOTTOM_HOLE_COL_HEIGHT = PAWS_BOTTOM_HOLE_COL_HEIGHT_ADJ *screenheight;
			PAWS_TOP_HOLE_COL_HEIGHT = PAWS_TOP_HOLE_COL_HEIGHT_ADJ *screenheight;
			pawsBottomHoleColRect = new Rect(
					(int) (x - COL_HALF_WIDTH * PAWS_BOTTOM_HOLE_COL_WIDTH_ADJ),
					(int) (y + COL_HALF_HEIGHT - PAWS_BOTTOM_HOLE_COL_HEIGHT),
					(int) (x + COL_HALF_WIDTH * PAWS_BOTTOM_HOLE_COL_WIDTH_ADJ),
					(int) (y + COL_HALF_HEIGHT));
			pawsTopHoleColRect = new Rect(
					(int) (x - COL_HALF_WIDTH),
					(int) (y - COL_HALF_HEIGHT),
					(int) (x + COL_HALF_WIDTH),
					(int) (y - COL_HALF_HEIGHT + PAWS_TOP_HOLE_COL_HEIGHT));
			break;
		case 2: // tommy
			currentAnimation = new Animation(new int[]{0}, new float[]{0.0f}, SHEET_WIDTH, SHEET_HEIGHT, 1, 2, true, false, true);
			HALF_WIDTH = TOMMY_WIDTH_ADJ*screenwidth;
			HALF_HEIGHT = TOMMY_HEIGHT_ADJ*screenheight;
			COL_HALF_WIDTH  = TOMMY_COL_WIDTH_ADJ*screenwidth;
			COL_HALF_HEIGHT   = TOMMY_COL_HEIGHT_ADJ *screenheight;
			break;
		case 3: // snowball
			currentAnimation = new Animation(new int[]{0, 1, 2, 3, 4, 5, 6, 7}, new float[] { 0.075f, 0.075f, 0.075f, 0.075f, 0.075f, 0.075f, 0.075f, 0.075f }, SHEET_WIDTH, SHEET_HEIGHT, 3, 3, true, false, true);
			HALF_WIDTH = SNOWBALL_WIDTH_ADJ *screenwidth;
			HALF_HEIGHT = SNOWBALL_HEIGHT_ADJ*screenheight;
			COL_HALF_WIDTH  = SNOWBALL_COL_WIDTH_ADJ *screenwidth;
			COL_HALF_HEIGHT   = SNOWBALL_COL_HEIGHT_ADJ*screenheight;
			velocityX = 2.0f;
			velocityY = 0.0f;
			break;
		case 4: // chow fun
			currentAnimation = new Animation(new int[]{0, 1, 2, 3, 4 }, new float[] { 0.05f, 0.05f, 0.05f, 0.05f, 0.05f }, SHEET_WIDTH, SHEET_HEIGHT, 3, 2, true, false, true);
			HALF_WIDTH = CHOWFUN_WIDTH_ADJ*screenwidth;
			HALF_HEIGHT = CHOWFUN_HEIGHT_ADJ*screenheight;
			COL_HALF_WIDTH  = CHOWFUN_COL_WIDTH_ADJ*screenwidth;
			COL_HALF_HEIGHT   = CHOWFUN_COL_HEIGHT_ADJ*screenheight;
			break;
		case 7: // soba
			currentAnimation = new Animation(new int[]{0, 1, 2, 3, 4, 5}, new float[] { 0.075f, 0.075f, 0.075f, 0.075f, 0.075f, 0.075f }, SHEET_WIDTH, SHEET_HEIGHT, 2, 3, true, false, true);
			HALF_WIDTH = SOBA_WIDTH_ADJ*screenwidth;
			HALF_HEIGHT = SOBA_HEIGHT_ADJ*screenheight;
			COL_HALF_WIDTH  = SOBA_COL_WIDTH_ADJ*screenwidth;
			COL_HALF_HEIGHT   = SOBA_COL_HEIGHT_ADJ*screenheight;
			time=0;
			// Math.random gives a value in [0, 1), so the first turn comes within 5 seconds and
			// can come on the very next frame.
			TotalTimeDirectionChange =((float) Math.random()*5.0f);
			break;
		case 8: // luchador left
			currentAnimation = new Animation(new int[]{0}, new float[] { 0.05f }, SHEET_WIDTH, SHEET_HEIGHT, 1, 1, true, false, true);
			HALF_WIDTH  = LUCHADOR_WIDTH_ADJ * screenwidth;
			HALF_HEIGHT = LUCHADOR_HEIGHT_ADJ * screenheight;
			COL_HALF_WIDTH  = LUCHADOR_COL_WIDTH_ADJ*screenwidth;
			COL_HALF_HEIGHT   = LUCHADOR_COL_HEIGHT_ADJ*screenheight;
			break;
		case 9: // luchador centre
			currentAnimation = new Animation(new int[]{0}, new float[] { 0.05f }, SHEET_WIDTH, SHEET_HEIGHT, 1, 1, true, false, true);
			HALF_WIDTH  = LUCHADOR_WIDTH_ADJ * screenwidth;
			HALF_HEIGHT = LUCHADOR_HEIGHT_ADJ * screenheight;
			COL_HALF_WIDTH  = LUCHADOR_COL_WIDTH_ADJ*screenwidth;
			COL_HALF_HEIGHT   = LUCHADOR_COL_HEIGHT_ADJ*screenheight;
			break;
		case 10: // luchador right
			currentAnimation = new Animation(new int[]{0}, new float[] { 0.05f }, SHEET_WIDTH, SHEET_HEIGHT, 1, 1, true, false, true);
			HALF_WIDTH  = LUCHADOR_WIDTH_ADJ * screenwidth;
			HALF_HEIGHT = LUCHADOR_HEIGHT_ADJ * screenheight;
			COL_HALF_WIDTH  = LUCHADOR_COL_WIDTH_ADJ*screenwidth;
			COL_HALF_HEIGHT   = LUCHADOR_COL_HEIGHT_ADJ*screenheight;
			break;

		}
		// Built after the switch so the half-sizes from the chosen branch are in place; a type
		// code with no branch leaves them at zero and gets zero-size rectangles.
		dstRect = new Rect((int) (x-HALF_WIDTH), (int) (y-HALF_HEIGHT), (int) (x+HALF_WIDTH), (int) (y+HALF_HEIGHT));
		collisionRect = new Rect((int) (x-COL_HALF_WIDTH), (int) (y-COL_HALF_HEIGHT), (int) (x+COL_HALF_WIDTH), (int) (y+COL_HALF_HEIGHT));
	}
}
