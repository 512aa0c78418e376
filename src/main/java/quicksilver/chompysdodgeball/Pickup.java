/*
 * Models a collectible power-up that fades in with three blinks, slides horizontally at a fixed
 * height, bounces once off each side bound, then stops at the horizontal midpoint and blinks three
 * times out before going inactive. The constructor turns screen fractions into pixel sizes and
 * picks four cells of a 5 by 5 sprite sheet by type. Callers drive it through spawn(), repeated
 * Update(deltaTime) calls, and then getPickUp() when collected or reset() to return it to the
 * unspawned state. Each Update call runs only one phase, checked in this order: fade-in blinking,
 * blink-out, then movement, so the pickup never moves while blinking. The blink phases set paint's
 * alpha and the movement phase keeps dstRect centered on positionX and positionY.
 */
package quicksilver.chompysdodgeball;

import android.graphics.Paint;
import android.graphics.Rect;

import silverbolt.platform.Animation;

public class Pickup {

    // Power Up image type of Pick Up
    public static final int HEART = 0;
    public static final int STAR = 1;
    public static final int MINIGAME = 2;
    public static final int INVINCIBLE = 3;
    public static final int POWER_BALL = 4;
    public static final int FAST_BALL = 5;
    public static final int SHRINK = 6;
    /**
     * Each half size starts as a fraction of the screen and becomes pixels in the constructor. On
     * a 1000 by 2000 screen the heart gets a half width of 25 and a half height of 50, so its box
     * is 50 by 100 pixels.
     */
    private float HEART_IMAGE_HALF_WIDTH = 0.025f;
    private float HEART_IMAGE_HALF_HEIGHT = 0.025f;
    private float STAR_IMAGE_HALF_WIDTH = 0.025f;
    private float STAR_IMAGE_HALF_HEIGHT = 0.025f;
    private float INVINCIBLE_IMAGE_HALF_WIDTH = 0.025f;
    private float INVINCIBLE_IMAGE_HALF_HEIGHT = 0.04f;
    private float POWER_BALL_IMAGE_HALF_WIDTH = 0.025f;
    private float POWER_BALL_IMAGE_HALF_HEIGHT = 0.04f;
    private float FAST_BALL_IMAGE_HALF_WIDTH = 0.025f;
    private float FAST_BALL_IMAGE_HALF_HEIGHT = 0.05f;
    private float MINIGAME_IMAGE_HALF_WIDTH = 0.025f;
    private float MINIGAME_IMAGE_HALF_HEIGHT = 0.025f;
    private float SHRINK_IMAGE_HALF_WIDTH = 0.025f;
    private float SHRINK_IMAGE_HALF_HEIGHT = 0.04f;

    /**
     * Fraction of screen height used for the row the pickup travels on; on a 2000 pixel tall
     * screen positionY is 650.
     */
    private final float PICKUP_Y = 0.325f;
    /**
     * Horizontal speed added to positionX per second of deltaTime. The constructor scales it by
     * speedMultiplier and may negate it, and reset may flip its sign again.
     */
    public float SPEED = 0.15f;

    public float velocityX = 0;
    public float positionX = 0;
    public float positionY = 0;
    public float velocityY = 0;

    public boolean bouncedLeft = false;
    public boolean bouncedRight = false; //Did we touch a wall yet from?
    /**
     * Starts at 0, and both scaling by the width and negating leave it 0, so every start position
     * is the screen midpoint.
     */
    private float OFF_SCREEN = 0.0f;
    public int leftScreenBoundX, rightScreenBoundX;

    public final float MAX_TIMER = 0.5f;

    public boolean hit = false; // Have we been picked up?
    public boolean isActive = false;
    public boolean isOnScreen = false;
    private int type; // what kind of powerup do we contain?

    // Variables related to fading
    private int MIN_ALPHA = 0, alpha = MIN_ALPHA, MAX_ALPHA = 255;
    /**
     * Alpha units per second. At deltaTime 0.0167 each frame adds (int)16.7 = 16, so 0 to 255
     * takes 16 frames. Any deltaTime under 0.001 truncates to 0 and leaves alpha unchanged.
     */
    private float ALPHA_MOD = 1000.0f;
    private int canvasWidth, canvasHeight;
    /**
     * Integer half of the screen width; a 1081 pixel screen gives 540. This is the x where the
     * pickup stops after bouncing off both sides.
     */
    private int MID_POINT;

    private boolean blinkIn = true; // Are we fading in or out
    public boolean blinking = false; // Are we fading in after spawning
    private int numOfBlinks = 0; //how many times have we flickered
    /**
     * Number of full fades counted in each blink phase before that phase ends.
     */
    private int MAX_BLINKS = 3;
    public boolean blinkingOut = false; // are we fading due to reaching the center

    public Paint paint; // Paint used for fading
    public Rect dstRect;

    public Animation curAnimation;

    //has the pickup yet to be spawned
    public boolean hasNotSpawned = true;

    // Constructors
    public Pickup(int screenWidth, int screenHeight, int leftBoundX, int rightBoundX, int playerImageWidth, int playerImageHeight, int type,
                  float speedMultiplier){
        canvasWidth = screenWidth;
        canvasHeight = screenHeight;

        // Fractions become pixels here, once per instance, because these are instance fields and
        // not shared constants.
        HEART_IMAGE_HALF_WIDTH *= canvasWidth;
        HEART_IMAGE_HALF_HEIGHT *= canvasHeight;
        STAR_IMAGE_HALF_WIDTH *= canvasWidth;
        STAR_IMAGE_HALF_HEIGHT *= canvasHeight;
        INVINCIBLE_IMAGE_HALF_WIDTH *= canvasWidth;
        INVINCIBLE_IMAGE_HALF_HEIGHT *= canvasHeight;
        POWER_BALL_IMAGE_HALF_WIDTH *= canvasWidth;
        POWER_BALL_IMAGE_HALF_HEIGHT *= canvasHeight;
        FAST_BALL_IMAGE_HALF_WIDTH *= canvasWidth;
        FAST_BALL_IMAGE_HALF_HEIGHT *= canvasHeight;
        MINIGAME_IMAGE_HALF_WIDTH *= canvasWidth;
        MINIGAME_IMAGE_HALF_HEIGHT *= canvasHeight;
        SHRINK_IMAGE_HALF_WIDTH *= canvasWidth;
        SHRINK_IMAGE_HALF_HEIGHT *= canvasHeight;

        this.leftScreenBoundX = leftBoundX;
        this.rightScreenBoundX = rightBoundX;

        paint = new Paint();
        paint.setAlpha(alpha);
        // Only the sign is randomized below, so the magnitude stays 0.15 times speedMultiplier.
        SPEED *= speedMultiplier;

        this.type = type;

        MID_POINT = screenWidth / 2;
        OFF_SCREEN *= canvasWidth;

        // Randomize the starting direction
        if (System.currentTimeMillis() % 2 == 0)
            OFF_SCREEN *= -1;
        else
            SPEED *= -1;

        // screenWidth / 2 is integer division before it is added to the float, so a 1081 pixel
        // screen starts at x = 540.0.
        positionX = OFF_SCREEN + screenWidth / 2;
        positionY = screenHeight * PICKUP_Y;

        // Every type builds its Animation from four frame indices with 0.1 each in spf, on a 5 by
        // 5 grid sized by the given image dimensions. Only the frame indices and the half sizes
        // differ between types.
        int frames[], sheetWidth, sheetHeight, rows, cols;
        float spf[];
        sheetWidth = playerImageWidth;
        sheetHeight = playerImageHeight;
        // type must be one of the seven constants. There is no default case, so any other value
        // leaves curAnimation null and the Update call below throws NullPointerException. STAR and
        // MINIGAME use the same frames, 16 to 19.
        switch (this.type) {
            case HEART:
                frames = new int[]{20, 21, 22, 23};
                spf = new float[]{0.1f, 0.1f, 0.1f, 0.1f};
                rows = 5;
                cols = 5;
                curAnimation = new Animation(frames, spf, sheetWidth, sheetHeight, rows, cols, true, false, true);
                dstRect = new Rect((int) (positionX - HEART_IMAGE_HALF_WIDTH), (int) (positionY - HEART_IMAGE_HALF_HEIGHT),
                        (int) (positionX + HEART_IMAGE_HALF_WIDTH), (int) (positionY + HEART_IMAGE_HALF_HEIGHT));
                break;
            case POWER_BALL:
                frames = new int[]{0, 1, 2, 3};
                spf = new float[]{0.1f, 0.1f, 0.1f, 0.1f};
                rows = 5;
                cols = 5;
                curAnimation = new Animation(frames, spf, sheetWidth, sheetHeight, rows, cols, true, false, true);
                dstRect = new Rect((int) (positionX - POWER_BALL_IMAGE_HALF_WIDTH), (int) (positionY - POWER_BALL_IMAGE_HALF_HEIGHT),
                        (int) (positionX + POWER_BALL_IMAGE_HALF_WIDTH), (int) (positionY + POWER_BALL_IMAGE_HALF_HEIGHT));
                break;
            case INVINCIBLE:
                frames = new int[]{4, 5, 6, 7};
                spf = new float[]{0.1f, 0.1f, 0.1f, 0.1f};
                rows = 5;
                cols = 5;
                curAnimation = new Animation(frames, spf, sheetWidth, sheetHeight, rows, cols, true, false, true);
                dstRect = new Rect((int) (positionX - INVINCIBLE_IMAGE_HALF_WIDTH), (int) (positionY - INVINCIBLE_IMAGE_HALF_HEIGHT),
                        (int) (positionX + INVINCIBLE_IMAGE_HALF_WIDTH), (int) (positionY + INVINCIBLE_IMAGE_HALF_HEIGHT));
                break;
            case FAST_BALL:
                frames = new int[]{8, 9, 10, 11};
                spf = new float[]{0.1f, 0.1f, 0.1f, 0.1f};
                rows = 5;
                cols = 5;
                curAnimation = new Animation(frames, spf, sheetWidth, sheetHeight, rows, cols, true, false, true);
                dstRect = new Rect((int) (positionX - FAST_BALL_IMAGE_HALF_WIDTH), (int) (positionY - FAST_BALL_IMAGE_HALF_HEIGHT),
                        (int) (positionX + FAST_BALL_IMAGE_HALF_WIDTH), (int) (positionY + FAST_BALL_IMAGE_HALF_HEIGHT));
                break;
            case SHRINK:
                frames = new int[]{12, 13, 14, 15};
                spf = new float[]{0.1f, 0.1f, 0.1f, 0.1f};
                rows = 5;
                cols = 5;
                curAnimation = new Animation(frames, spf, sheetWidth, sheetHeight, rows, cols, true, false, true);
                dstRect = new Rect((int) (positionX - SHRINK_IMAGE_HALF_WIDTH), (int) (positionY - SHRINK_IMAGE_HALF_HEIGHT),
                        (int) (positionX + SHRINK_IMAGE_HALF_WIDTH), (int) (positionY + SHRINK_IMAGE_HALF_HEIGHT));
                break;
            case STAR:
                frames = new int[]{16, 17, 18, 19};
                spf = new float[]{0.1f, 0.1f, 0.1f, 0.1f};
                rows = 5;
                cols = 5;
                curAnimation = new Animation(frames, spf, sheetWidth, sheetHeight, rows, cols, true, false, true);
                dstRect = new Rect((int) (positionX - STAR_IMAGE_HALF_WIDTH), (int) (positionY - STAR_IMAGE_HALF_HEIGHT),
                        (int) (positionX + STAR_IMAGE_HALF_WIDTH), (int) (positionY + STAR_IMAGE_HALF_HEIGHT));
                break;
            case MINIGAME:
                frames = new int[]{16, 17, 18, 19};
                spf = new float[]{0.1f, 0.1f, 0.1f, 0.1f};
                rows = 5;
                cols = 5;
                curAnimation = new Animation(frames, spf, sheetWidth, sheetHeight, rows, cols, true, false, true);
                dstRect = new Rect((int) (positionX - MINIGAME_IMAGE_HALF_WIDTH), (int) (positionY - MINIGAME_IMAGE_HALF_HEIGHT),
                        (int) (positionX + MINIGAME_IMAGE_HALF_WIDTH), (int) (positionY + MINIGAME_IMAGE_HALF_HEIGHT));
                break;
        }
        this.curAnimation.Update(0.0f);
    }

    // Update
    public void Update(double deltaTime){

        //we are blinking in after spawning
        if(blinking) {
            // if we're blinking in
            if (blinkIn) {
                // The fade-in blink raises alpha until it clamps at 255, then switches direction.
                alpha += (int) (ALPHA_MOD * deltaTime);
                if (alpha >= MAX_ALPHA) {
                    // A blink is counted each time alpha reaches 255. The sequence is in, out, in,
                    // out, in, so the phase ends on the third arrival at full opacity with the
                    // pickup visible.
                    numOfBlinks++;
                    alpha = MAX_ALPHA;
                    blinkIn = false;
                }
            }
            // if we're blinking out
            else {
                alpha -= (int) (ALPHA_MOD * deltaTime);
                if (alpha <= MIN_ALPHA) {
                    alpha = MIN_ALPHA;
                    blinkIn = true;
                }
            }
            // Stop updating the blinking once we reach max blinks
            if (numOfBlinks == MAX_BLINKS) {
                // Clearing blinking lets later Update calls fall through to the movement branch.
                // Until then velocityX has no effect and the animation does not advance.
                blinking = false;
                alpha = MAX_ALPHA;
            }
            paint.setAlpha(alpha);
        }
        // are we blinking due to reaching the center?
        else if (blinkingOut) {
            // Movement starts this phase with blinkIn false, so the first step fades down from the
            // current alpha.
            if (blinkIn) {
                alpha += (int) (ALPHA_MOD * deltaTime);
                if (alpha >= MAX_ALPHA) {
                    alpha = MAX_ALPHA;
                    blinkIn = false;
                }
            }
            // if we're blinking out
            else {
                alpha -= (int) (ALPHA_MOD * deltaTime);
                if (alpha <= MIN_ALPHA) {
                    // Here blinks are counted on reaching 0, so the third fade-out ends the phase
                    // with the pickup invisible.
                    numOfBlinks++;
                    alpha = MIN_ALPHA;
                    blinkIn = true;
                }
            }
            if (numOfBlinks == MAX_BLINKS) {
                blinkingOut = false;
                // Despawn it!
                alpha = MIN_ALPHA;
                // With blinking, blinkingOut and isActive all false, Update does nothing until
                // spawn is called again.
                isActive = false;
            }
            paint.setAlpha(alpha);
        }
        //are we moving and active?
        else if(isActive){
            // update the position
            positionX += velocityX * deltaTime;
            // Position changes by velocity times elapsed seconds; velocityY stays 0 unless a
            // caller sets it.
            positionY += velocityY * deltaTime;

            // Start border collision checks, check to see if we have touched the border
            if(positionX > rightScreenBoundX && !bouncedRight && isOnScreen)
            {
                // Each side reflects the pickup at most once, and only while isOnScreen is true.
                // This class never sets isOnScreen true, it only clears it in reset.
                if(!bouncedRight){
                    // Bounce us away from the right side of the screen and
                    // make it so that we will attempt to collide with the ball
                    bouncedRight = true;
                    velocityX *= -1;
                    // Clamping to the bound keeps positionX inside the bound on the frame of the
                    // bounce.
                    positionX = rightScreenBoundX;
                }
            }
            else if(positionX < leftScreenBoundX && !bouncedLeft && isOnScreen)
            {
                // Bounce us away from the left side of the screen and
                // make it so that we will then attempt to collide with the ball
                if(!bouncedLeft){
                    bouncedLeft = true;
                    velocityX *= -1;
                    // The left bound is handled the same way as the right: the velocity is
                    // mirrored and the position is clamped to leftScreenBoundX.
                    positionX = leftScreenBoundX;
                }
            }
            // Since we both bounced we need to check if we are in the center of the screen
            if((bouncedLeft && bouncedRight)){
               // The midpoint check runs only after both walls have been hit. It compares
               // velocityX with 1, not 0. Example: MID_POINT 500 and velocityX 150 carry positionX
               // from 497 to past 500, the first branch snaps it to 500, and blink-out starts. A
               // pickup moving left that reaches 500 or less takes the second branch instead.
               if(velocityX > 1 && positionX >= MID_POINT){
                   // Place us in the center of the screen
                   positionX = MID_POINT;
                   // Bring us to a dead stop and begin blinking out
                   velocityX = 0;
                   blinkingOut = true;
                   blinkIn = false;
                   numOfBlinks = 0;
               }
                else if(velocityX < 1 && positionX <= MID_POINT) {
                   positionX = MID_POINT;
                   // Bring us to a dead stop and begin blinking out
                   velocityX = 0;
                   blinkingOut = true;
                   blinkIn = false;
                   numOfBlinks = 0;
               }
            }
            // dstRect is rebuilt around the new position with the half size for this type.
            switch (this.type) {
                case HEART:
                    dstRect.set((int) (positionX - HEART_IMAGE_HALF_WIDTH), (int) (positionY - HEART_IMAGE_HALF_HEIGHT),
                            (int) (positionX + HEART_IMAGE_HALF_WIDTH), (int) (positionY + HEART_IMAGE_HALF_HEIGHT));
                    break;
                case POWER_BALL:
                    dstRect.set((int) (positionX - POWER_BALL_IMAGE_HALF_WIDTH), (int) (positionY - POWER_BALL_IMAGE_HALF_HEIGHT),
                            (int) (positionX + POWER_BALL_IMAGE_HALF_WIDTH), (int) (positionY + POWER_BALL_IMAGE_HALF_HEIGHT));
                    break;
                case INVINCIBLE:
                    dstRect.set((int) (positionX - INVINCIBLE_IMAGE_HALF_WIDTH), (int) (positionY - INVINCIBLE_IMAGE_HALF_HEIGHT),
                            (int) (positionX + INVINCIBLE_IMAGE_HALF_WIDTH), (int) (positionY + INVINCIBLE_IMAGE_HALF_HEIGHT));
                    break;
                case FAST_BALL:
                    dstRect.set((int) (positionX - FAST_BALL_IMAGE_HALF_WIDTH), (int) (positionY - FAST_BALL_IMAGE_HALF_HEIGHT),
                            (int) (positionX + FAST_BALL_IMAGE_HALF_WIDTH), (int) (positionY + FAST_BALL_IMAGE_HALF_HEIGHT));
                    break;
                case SHRINK:
                    dstRect.set((int) (positionX - SHRINK_IMAGE_HALF_WIDTH), (int) (positionY - SHRINK_IMAGE_HALF_HEIGHT),
                            (int) (positionX + SHRINK_IMAGE_HALF_WIDTH), (int) (positionY + SHRINK_IMAGE_HALF_HEIGHT));
                    break;
                case STAR:
                    dstRect.set((int) (positionX - STAR_IMAGE_HALF_WIDTH), (int) (positionY - STAR_IMAGE_HALF_HEIGHT),
                            (int) (positionX + STAR_IMAGE_HALF_WIDTH), (int) (positionY + STAR_IMAGE_HALF_HEIGHT));
                    break;
                case MINIGAME:
                    dstRect.set((int) (positionX - MINIGAME_IMAGE_HALF_WIDTH), (int) (positionY - MINIGAME_IMAGE_HALF_HEIGHT),
                            (int) (positionX + MINIGAME_IMAGE_HALF_WIDTH), (int) (positionY + MINIGAME_IMAGE_HALF_HEIGHT));
                    break;
            }
            // The animation advances only in the movement phase. It stays on its current frame
            // while the pickup blinks in or out.
            this.curAnimation.Update(deltaTime);
        }
    }

    public void getPickUp()
    {
        // Make sure we can still be picked up
        if(!hit) {
            // The hit guard makes repeat calls do nothing until reset. Setting isActive false
            // stops movement, but a fade-in already in progress keeps running in Update because
            // blinking is checked first.
            hit = true;
            isActive = false;
            timer = MAX_TIMER;
            velocityX = 0;
            velocityY = 0;
            // This switch has only a default case, so picking up has the same effect for every
            // type.
            switch (this.type) {
                default:
                    break;
            }
        }
    }

    /**
     * Set to MAX_TIMER (0.5) on pickup and to 0 by reset and spawn; nothing else in this class
     * changes it.
     */
    public float timer = 0;


    // Reset the PickUp to its starting phase
    public void reset(){
        // reset clears motion and state flags but not alpha, the blink flags, positionY or the
        // animation. spawn sets up the blink state again, so reset is meant to be followed by
        // spawn.
        velocityX = velocityY = 0;

        bouncedLeft = bouncedRight = isOnScreen = false;
        hasNotSpawned = true;
        hit = isActive = false;

        timer = 0;

        // On an even millisecond both OFF_SCREEN and SPEED flip, so the new direction depends on
        // the previous one. OFF_SCREEN is 0, so the start x is still the midpoint.
        if (System.currentTimeMillis() % 2 == 0) {
            OFF_SCREEN *= -1;
            SPEED *= -1;
        }
        positionX = OFF_SCREEN + this.canvasWidth / 2;

        // dstRect moves back to the start position, so the pickup sits at the midpoint until spawn
        // runs.
        switch (this.type) {
            case HEART:
                dstRect.set((int) (positionX - HEART_IMAGE_HALF_WIDTH), (int) (positionY - HEART_IMAGE_HALF_HEIGHT),
                        (int) (positionX + HEART_IMAGE_HALF_WIDTH), (int) (positionY + HEART_IMAGE_HALF_HEIGHT));
                break;
            case POWER_BALL:
                dstRect.set((int) (positionX - POWER_BALL_IMAGE_HALF_WIDTH), (int) (positionY - POWER_BALL_IMAGE_HALF_HEIGHT),
                        (int) (positionX + POWER_BALL_IMAGE_HALF_WIDTH), (int) (positionY + POWER_BALL_IMAGE_HALF_HEIGHT));
                break;
            case INVINCIBLE:
                dstRect.set((int) (positionX - INVINCIBLE_IMAGE_HALF_WIDTH), (int) (positionY - INVINCIBLE_IMAGE_HALF_HEIGHT),
                        (int) (positionX + INVINCIBLE_IMAGE_HALF_WIDTH), (int) (positionY + INVINCIBLE_IMAGE_HALF_HEIGHT));
                break;
            case FAST_BALL:
                dstRect.set((int) (positionX - FAST_BALL_IMAGE_HALF_WIDTH), (int) (positionY - FAST_BALL_IMAGE_HALF_HEIGHT),
                        (int) (positionX + FAST_BALL_IMAGE_HALF_WIDTH), (int) (positionY + FAST_BALL_IMAGE_HALF_HEIGHT));
                break;
            case SHRINK:
                dstRect.set((int) (positionX - SHRINK_IMAGE_HALF_WIDTH), (int) (positionY - SHRINK_IMAGE_HALF_HEIGHT),
                        (int) (positionX + SHRINK_IMAGE_HALF_WIDTH), (int) (positionY + SHRINK_IMAGE_HALF_HEIGHT));
                break;
            case STAR:
                dstRect.set((int) (positionX - STAR_IMAGE_HALF_WIDTH), (int) (positionY - STAR_IMAGE_HALF_HEIGHT),
                        (int) (positionX + STAR_IMAGE_HALF_WIDTH), (int) (positionY + STAR_IMAGE_HALF_HEIGHT));
                break;
            case MINIGAME:
                dstRect.set((int) (positionX - MINIGAME_IMAGE_HALF_WIDTH), (int) (positionY - MINIGAME_IMAGE_HALF_HEIGHT),
                        (int) (positionX + MINIGAME_IMAGE_HALF_WIDTH), (int) (positionY + MINIGAME_IMAGE_HALF_HEIGHT));
                break;
        }
    }

    // Begin pick up movement
    public void spawn(){
        // Set the velocity
        velocityX = SPEED;
        isActive = true;
        // Begin fading in the pick ups
        alpha = MIN_ALPHA;
        paint.setAlpha(alpha);
        blinking = true;
        blinkingOut = false;
        blinkIn = true;
        numOfBlinks = 0;
        // Clearing hasNotSpawned and timer marks a fresh spawn, whether this follows reset or a
        // new object.
        hasNotSpawned = false;
        timer = 0;
    }

}
