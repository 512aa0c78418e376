/*
 * Runs a one-match dodgeball minigame on an Android SurfaceView: the human player stands on the
 * near court and a single oversized opponent on the far court. The view builds a game thread whose
 * Load, Update and Draw methods share every piece of match state through fields. Load must finish
 * before Update and Draw run, because it turns screen fractions into pixels and creates the
 * rectangles, paints, balls and fireballs they read. Each Update tick advances timers, reads touch
 * input, moves and collides the balls, runs catches, throws, the enemy AI and its fireball
 * volleys, and ends the match once either side has no lives left. At that point Update submits the
 * score, saves the distance record and opens the score screen.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.openfeint.api.Notification;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.internal.notifications.SimpleNotification;

import java.util.LinkedList;

import silverbolt.engine.CollisionCircle;
import silverbolt.platform.Animation;
import silverbolt.platform.AutoSaveParcelService;
import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

/**
 * Platform for the Tommy minigame.
 */
public class ScreenMinigameTommyPlatform extends GamePlatform {


	/** Used for log statements **/
	public static final String DEBUG_STRING = "Main Game Platform";

	/**
	 * Creates the view's game thread with a handler that copies a message's "viz" visibility and
	 * "text" string onto mStatusText. It also registers this view as its own surface callback and
	 * copies the global mute flag into the thread's sound manager before the thread is ever
	 * started.
	 */
	public ScreenMinigameTommyPlatform(Context context, AttributeSet attrs) {

		super(context, attrs);
		SurfaceHolder holder = this.getHolder();
		// Registering this view as the callback is what routes surface creation to surfaceCreated
		// below, which is where the thread actually starts.
		holder.addCallback(this);
		this.thread = new ScreenMinigameTommyThread(this.getHolder(), context,
				new Handler() {

					@Override
					public void handleMessage(Message m) {
						// A Handler built with no Looper argument binds to the looper of the
						// thread running this constructor, so these view updates run there and not
						// on the game thread that sends the messages.
						mStatusText.setVisibility(m.getData().getInt("viz"));
						mStatusText.setText(m.getData().getString("text"));
					}
				});
		// The sound flag is set once here from ScreenMainMenu.muted; a mute change made later
		// elsewhere does not reach this thread through this code.
		if(ScreenMainMenu.muted)
	    	thread.soundManager.soundOn = false;
	    else
	    	thread.soundManager.soundOn = true;

		// Focus lets the view receive key events, such as the back key that Update checks through
		// the input manager.
		setFocusable(true);

	}

	/**
	 * Returns the platform's thread
	 */
	@Override
	public GameThread getThread() {
		// Returns the current field value, which surfaceCreated can replace, so a caller holding
		// an earlier result may keep a thread that is no longer this view's.
		return this.thread;
	}

	/**
	 * Called when the device surface is created. Starts the thread if it is
	 * new, otherwise replaces it with a fresh thread.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Java Thread can be started only once, so only a thread still in state NEW is started;
		// any other state makes this method build a new thread object, with a null handler, in its
		// place.
		if (this.thread.getState() == Thread.State.NEW) {
			this.thread.setRunning(true);
			this.thread.start();
		} else
			this.thread = new ScreenMinigameTommyThread(holder, mContext, null);

	}

	/**
	 * Thread that regulates the minigame
	 */
	public class ScreenMinigameTommyThread extends GameThread {

		/** Used for log statements **/
		public static final String TAG = "ScreenMainGamePlatform";
		
	    /**
	     * These character ids match the values ScreenCharacterSelect.choice can take in Load's two
	     * switches; ids 5 to 10 appear there only as bare literals.
	     */
	    public static final int CHOMPY = 0;
	    public static final int PAWS = 1;
	    public static final int TOMMY = 2;
	    public static final int SNOWBALL = 3;
	    public static final int SOBA = 4;
	    
	    /**
	     * Leaderboard ids; checkHiScore picks the first when ScreenMainGame.MODE is 1 and the
	     * second otherwise.
	     */
	    private static final String TOURNAMENT_LEADERBOARD = "532634";
	    private static final String QUICKPLAY_LEADERBOARD = "532644";
	    
	    /**
	     * Milliseconds that must pass after the end-of-match animation starts before Update opens
	     * the score screen.
	     */
	    private static final int END_DELAY = 5000;

		/* Corresponds to the drawable indexes of all images */
		private final int background = 0;
		/**
		 * Each index is a position in the drawable list that Load hands to drawManager.loadArray,
		 * so it must follow the order of the add calls there: 0 is the background, 1 and 2 come
		 * from the player-character switch, 3 and 4 are the enemy, and the shared images follow.
		 * Inserting or removing an add in Load shifts every later index.
		 */
		private final int playerSprite = 1;
		private final int playerIcon = 2;
		private final int enemySprite = 3;
		private final int enemyIcon = 4;
		private final int ballSprite = 5;
		private final int livesIcon = 6;
		private final int hudTimerBG = 7;
		private final int countDownOne = 8;
		private final int countDownTwo = 9;
		private final int countDownThree = 10;
		private final int countDownGo = 11;
		private final int haloBlue = 12;
		private final int haloRed = 13;
		private final int gameOverWin = 14;
		private final int gameOverLose = 15;
		private final int ballShadow = 16;
		private final int hit0 = 17;
		private final int hit1 = 18;
		private final int hit2 = 19;
		private final int hit3 = 20;
		private final int tap = 21;
		private final int wins = 22;
		private final int catchSprite = 23;
		private final int roundSprite = 24;
		private final int starPickupSprite = 25;
		private final int haloGold = 26;
		private final int heartPickupSprite = 27;
		private final int getSprite = 28;
		private final int gameOverDraw = 29;
		/**
		 * Slot 30 is filled by a second add of the ball drawable, so fireballs are drawn with the
		 * same image as dodgeballs.
		 */
		private final int fireballSprite = 30;

		/* Game entities */
		private Player enemy;
		/**
		 * The player is built from the chosen character in Load and the enemy is always a
		 * MinigameTommy; Update casts enemy to that type to read its fireball angle and animation.
		 */
		private Player player;
		/**
		 * Eight balls, shared by both sides; a ball's onEnemySide, onPlayerSide and isHeld flags
		 * say who owns it at any moment.
		 */
		private Dodgeball[] dodgeballs;
		/**
		 * The enemy-side ball the AI walks toward; Update picks it only while it is null and the
		 * enemy has no ball, and enemyThrowBall clears it.
		 */
		private Dodgeball closestEnemyBall = null;
		/**
		 * The three fireballs always launch together: index 0 straight at the player, 1 to the
		 * left and 2 to the right.
		 */
		private MinigameFireball[] fireballs;
		private final int NUM_FIREBALLS = 3;
		
		/* Used for the bounds of the players and enemies moving across the screen (and for boundaries of everything else) */
		private final float[][] COURT_BOUNDARIES = { { 0.304496f, 0.200f }, { 0.685010f, 0.200f }, { 0.111240f, 0.750f }, { 0.878220f, 0.750f } };
		/**
		 * Court corners as (x, y) screen fractions: rows 0 and 1 are the far left and right
		 * corners at 20% height, rows 2 and 3 the near corners at 75% height, forming a trapezoid.
		 * The x values bound each character's walking range and the y values are the lines past
		 * which a ball rolls back in.
		 */
		private final float[] CHARACTER_COURT_BOUNDARIES_X = { 0.287500f, 0.700000f, 0.185420f, 0.818750f };
		/**
		 * Touch x is clamped to these fractions of the width: entries 0 and 1 for touches in the
		 * top half of the screen, 2 and 3 for touches in the bottom half.
		 */
		private float BACKLINE_DRAW = 0.226250f;
		private float FRONTLINE_DRAW = 0.705000f;
		/**
		 * The court lines as height fractions; Load scales them to pixels and then moves each by a
		 * ball's half height, keeping the unmoved values in OLD_BACKLINE_Y and OLD_FRONTLINE_Y.
		 */
		private float BACKLINE_Y = 0.226250f;
		private float FRONTLINE_Y = 0.705000f;
		/**
		 * Height fraction used as the y speed of a ball rolling back into the court after passing
		 * a far or near boundary; at 480 px high it is 48.
		 */
		private final float RETURN_VEL_Y = 0.100000f;
		private final float PLAYER_SCALE_X = 0.292740f;
		/**
		 * Sprite half sizes come from these as half the canvas times the scale; on an 800x480
		 * canvas the player half width is 400 x 0.29274, about 117 px, and the half height 240 x
		 * 0.45833, about 110 px.
		 */
		private final float PLAYER_SCALE_Y = 0.458330f;
		private final float ENEMY_SCALE_X = 0.140515f;
		/**
		 * Enemy sprite scales; Load doubles the resulting half sizes, so on an 800 px wide canvas
		 * the enemy half width becomes 400 x 0.140515 x 2, about 112 px.
		 */
		private final float ENEMY_SCALE_Y = 0.250000f;
		private final float PLAYER_COLLISION_SCALE_X = 0.060000f;
		private final float PLAYER_COLLISION_SCALE_Y_RESIZE = 1.300000f;
		/**
		 * Hit-box sizes as screen fractions; the Y_ADJ values push each box's center below the
		 * character's Y so it sits around the lower body.
		 */
		private final float PLAYER_COLLISION_SCALE_Y = 0.095000f;
		private final float PLAYER_COLLISION_BOX_ADJ_Y = 0.050000f;
		private final float PLAYER_CATCH_RESCALE = 3.000000f;
		private final float PLAYER_CATCH_COLLISION_SCALE_X = 0.060000f;
		/**
		 * The catch box is the hit box made taller: 0.095 x 3 gives a 0.285 height fraction for
		 * the player, against 0.07 x 1.5 = 0.105 for the enemy.
		 */
		private final float PLAYER_CATCH_COLLISION_SCALE_Y =  PLAYER_COLLISION_SCALE_Y * PLAYER_CATCH_RESCALE;
		private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = 0.04f;
		private final float ENEMY_COLLISION_SCALE_X = 0.035f;
		private final float ENEMY_COLLISION_SCALE_Y = 0.070000f;
		private final float ENEMY_COLLISION_BOX_ADJ_Y = 0.045000f;
		private final float ENEMY_CATCH_RESCALE = 1.5f;
		private final float ENEMY_CATCH_COLLISION_SCALE_X = 0.035f;
		private final float ENEMY_CATCH_COLLISION_SCALE_Y =  ENEMY_COLLISION_SCALE_Y * ENEMY_CATCH_RESCALE;
		private final float ENEMY_CATCH_COLLISION_BOX_ADJ_Y = 0.055f;
		/**
		 * The enemy catches an incoming ball only on a frame when the current time in milliseconds
		 * is divisible by 100, roughly one overlapping frame in a hundred.
		 */
		private final int AI_CATCH_CHANCE = 100;
		private final float LEFT_PROJECTION = 0.351288f;
		/**
		 * Side walls lean with depth: the left wall x is (0.351288 - 0.31615 * y / height) *
		 * width. At 20% height that is 0.288 of the width and at 75% it is 0.114; the right wall
		 * mirrors this from 0.644, giving 0.707 and 0.881, close to the court corners.
		 */
		private final float RIGHT_PROJECTION = 0.644028f;
		private final float WALL_SCALE = 0.31615f;
		
		/**
		 * At start, indexes 0 to 3 are the enemy's balls and 4 to 7 the player's, because the
		 * layout loops fill the array in that order.
		 */
		private final int NUM_BALLS = 8;
		
		/* Used for timers */
		private float time;
		/**
		 * Match length in seconds; Load replaces it with the stored "time" option, which itself
		 * defaults to 90.
		 */
		private float STARTING_TIME = 90f;
		private final float DEFAULT_TIME = 90f;
		private final int DEFAULT_LIVES = 5;
		
		/**
		 * Lets Update start the looping music on its first tick only.
		 */
		private boolean startMusic = false;
		private final float COUNTDOWN_START = 4f;
		/**
		 * The countdown lasts four seconds; Draw shows three, two, one and go as the remaining
		 * time passes 3, 2, 1 and 0.
		 */
		private float countdownTimer = COUNTDOWN_START;

		/* Used for HUD and countdown bounds */
		private float[] ICON_BOUNDS_PLAYER = { 0.05f, 0.05f, 0.2f, 0.3f };
		/**
		 * Bounds arrays are {left, top, right, bottom} as screen fractions that Load scales in
		 * place, so running Load a second time on the same thread would scale them again.
		 */
		private float[] ICON_BOUNDS_ENEMY = { 0.2f, 0.5f, 0.5f, 0.7f };
		private float[] ICON_BOUNDS_PLAYER_LIVES = { 0.05f, 0.05f, 0.06f, 0.13f };
		private float[] BOUNDS_COUNTDOWN_TIMER = { 0.45f, 0.45f, 0.55f, 0.55f };
		private float[] ICON_BOUNDS_HALO_BLUE = { 0.05f, 0.05f, 0.1f, 0.15f };
		private float[] ICON_BOUNDS_HALO_RED = { 0.05f, 0.05f, 0.075f, 0.125f };
		private float[] ICON_BOUNDS_HALO_GOLD = { 0.0475f, 0.0475f, 0.0875f, 0.1375f };
		private float[] ICON_GAME_OVER = { 0.325f, 0.35f, 0.675f, 0.55f };
		private float[] ICON_TAP = { 0.45f, 0.45f, 0.55f, 0.55f };
		/**
		 * Half sizes of the hit, catch and get burst images, scaled to pixels in Load and centered
		 * on a character when shown.
		 */
		private float ICON_HIT_HALF_HEIGHT = 0.1f;
		private float ICON_HIT_HALF_WIDTH = 0.1f;
		private float ICON_CATCH_HALF_HEIGHT = 0.1f;
		private float ICON_CATCH_HALF_WIDTH = 0.1f;
		private float ICON_GET_HALF_HEIGHT = 0.1f;
		private float ICON_GET_HALF_WIDTH = 0.1f;
		
		/**
		 * Rectangles are created once in Load and then moved with set calls, so drawing allocates
		 * no new rectangles per frame.
		 */
		private Rect iconPlayer;
		private Rect iconEnemy;
		private Rect iconLives;
		private Rect iconHudBG;
		private Rect iconHitPlayer;
		private Rect iconHitEnemy;
		private Rect iconCatchPlayer;
		private Rect iconCatchEnemy;
		private Rect iconGet;
		/**
		 * The target marker; Draw shows it only while its left edge is positive, so parking it
		 * around (-10, -10) hides it.
		 */
		private Rect iconHalo;
		private Rect iconGameOver;
		private Rect boundsCountDownTimer;
		private Rect iconTap;
		/**
		 * Hit and catch bursts stay on screen for half a second after they are triggered.
		 */
		private final float MAX_HIT_TIMER = 0.5f;
		private final float MAX_CATCH_TIMER = 0.5f;
		private float playerHitTimer = 0, enemyHitTimer = 0, playerCatchTimer = 0, enemyCatchTimer = 0, getTimer = 0;
		/**
		 * Drawable index of the burst image, chosen from the clock as one of hit0 to hit3 on each
		 * hit.
		 */
		private int hitUsed = 0;
		private boolean drawHitPlayer = false, drawHitEnemy = false, drawCatchPlayer = false, drawCatchEnemy = false, drawGet = false;
		
		/**
		 * The score is drawn twice, first with the filled white paint and then with the grey
		 * stroke paint as an outline.
		 */
		private Paint scorePaint;
		private Paint scoreStrokePaint;
		
		private float ENEMY_HEIGHT_HALF, ENEMY_WIDTH_HALF, PLAYER_WIDTH_HALF, PLAYER_HEIGHT_HALF;
		/**
		 * Tracks the finger: Update marks it active on touch down or move and stores the clamped
		 * touch point, which sets the walking target or the throw aim.
		 */
		private CollisionCircle motionCircle;

		/**
		 * Halo half sizes in whole pixels, computed in Load from the scaled halo bounds.
		 */
		private int MARKER_BLUE_HALF_HEIGHT, MARKER_BLUE_HALF_WIDTH, MARKER_RED_HALF_HEIGHT, MARKER_RED_HALF_WIDTH;
		private float MARKER_GOLD_Y = 0.40f;

		/**
		 * Court lines before the ball half-height shift, restored by newRound before it shifts
		 * them again so rounds do not drift.
		 */
		private float OLD_FRONTLINE_Y, OLD_BACKLINE_Y;
		
		/* Used for player + level management */
		private boolean isPaused = false;
		/**
		 * Integer copy of the score used for the leaderboard submission.
		 */
		private int totalScore = 0;
		private boolean isCountdown = true;
		/**
		 * Makes checkHiScore run only once per match; newRound clears it.
		 */
		private boolean checked = false;
		private Rect boundsScreen;
		
		/**
		 * Game-over state: playerWin picks the win or lose image, and Draw prefers the draw image
		 * whenever draw is set.
		 */
		private boolean playerWin = false;
		private boolean isGameOver = false;
		private boolean draw = false;
		private final int MAX_DIFFICULTY = 5;
		/**
		 * Difficulty runs up to MAX_DIFFICULTY; the enemy's pause between throws is MAX_DIFFICULTY
		 * minus difficulty seconds.
		 */
		private int difficulty = MAX_DIFFICULTY;
		private final int MAXLIVES = 5;
		/**
		 * Character id read from ScreenCharacterSelect.choice; it selects both the loaded sprites
		 * and the Player subclass.
		 */
		private int PLAYER_CHARACTER;
		
		/**
		 * Clock time in milliseconds when the end animation started; the score screen opens
		 * END_DELAY after it.
		 */
		private long endTime = 0l;
		private boolean playedCountdownSFX;
		
		/**
		 * Indexes into the sound array built in Load, so SFX_HIT plays the hit sound.
		 */
		private final int SFX_COUNTDOWN  = 0;
		private final int SFX_THROWBALL  = 1;
		private final int SFX_HIT = 2;
		private final int SFX_GAME = 3;
		/**
		 * Preferences file that holds the lifetime distance walked and the achievement flags.
		 */
		private final String RECORDS_NAME = "Records";
		/**
		 * Score grows by 80 per second of play and 2000 per hit on the enemy; 60 seconds with five
		 * hits gives 4800 + 10000 = 14800.
		 */
		private float score = 0.0f;
		private final int HIT_SCORE_MOD = 2000;
		private final float TIME_SCORE_MOD = 80.0f;
		/**
		 * Distance the player has walked, loaded from the records file and added to by each move,
		 * so it accumulates across matches.
		 */
		private float distanceTraveled;
		/**
		 * Load multiplies this by the near-court width in pixels: (0.81875 - 0.18542) x 146.67 is
		 * about 92.9 widths, about 74300 px on an 800 px canvas.
		 */
		private float MARATHON_DISTANCE = 146.666667f;
		/**
		 * Seconds left before the enemy may throw again; it counts down only while the enemy is
		 * not stunned.
		 */
		private float delayTimer = 1.0f;

		/**
		 * FIVE_STAR_SCORE is passed to the score screen as the total possible score;
		 * ACHIEVEMENT_SCORE is the score that unlocks the "DragonSlayer" achievement.
		 */
		private final int FIVE_STAR_SCORE = 20000;
		private final int ACHIEVEMENT_SCORE = 25000;
		
		
		

		/**
		 * Sent on to the score screen in its intent extras.
		 */
		public boolean returnToTournament = false;
		/**
		 * Center of the score text as width and height fractions, scaled to pixels in Load.
		 */
		private float[] SCORE_TEXT = {0.85f, 0.10f};
		/**
		 * Raises the enemy by 5% of the screen height above where the back-line formula alone
		 * would place it.
		 */
		private float GIANT_Y = 0.05f;
		private float BOSS_STUN_MOD = 2.0f;
		/**
		 * Width and height fractions that widen and lower the enemy icon bounds after they are
		 * mirrored from the player icon.
		 */
		private float ENEMY_ICON_RESIZE_X = 0.1f;
		private float ENEMY_ICON_RESIZE_Y = 0.1f;
		
		/**
		 * Standard thread constructor.
		 * 
		 * @param surfaceHolder
		 *            The surface this thread draws to
		 * @param context
		 *            Context that called the thread - its top-level container
		 * @param handler
		 *            Handler for communicating with the surface holder
		 */
		public ScreenMinigameTommyThread(SurfaceHolder surfaceHolder,
				Context context, Handler handler) {
			// Stores the surface, context and handler through GameThread; the game setup itself
			// waits for Load.
			super(surfaceHolder, context, handler);
		}
		
		/**
		 * Retrieves the game context from the platform's container.
		 * 
		 * @return Returns the context in which the object is active.
		 */
		public Context getContext() {
			// Uses the enclosing view's context, which Load and Update use for assets,
			// preferences, intents and finishing the activity.
			return ScreenMinigameTommyPlatform.this.mContext;
		}

		/**
		 * For initial load of resources.
		 * 
		 */
		@Override
		protected void Load() {

			// The motion circle starts inactive at the origin with zero radius so nothing reacts
			// to a touch before the player actually touches.
			motionCircle = new CollisionCircle();
			motionCircle.SetActive(false);
			motionCircle.setPosition(0, 0);
			motionCircle.SetRadius(0);

			// These loops spin until the canvas size fields become positive, since every layout
			// value below is a product with them.
			while (mCanvasWidth <= 0)
				;
			while (mCanvasHeight <= 0)
				;
			// Swaps the sizes when the canvas is taller than wide, so width is always the longer
			// side and all the layout fractions are treated as landscape.
			if (mCanvasWidth < mCanvasHeight) {
				int temp = mCanvasWidth;
				mCanvasWidth = mCanvasHeight;
				mCanvasHeight = temp;
			}

			// Converts the marathon distance from court crossings into pixels using the near-court
			// width, matching the pixel units of player.deltaDistance.
			MARATHON_DISTANCE *= (CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2]) * mCanvasWidth;
			
			/*
			 * Setting the bounds of both players corner UI objects - body + App
			 * Icon + Lives
			 */

			SCORE_TEXT[0] *= mCanvasWidth;
			SCORE_TEXT[1] *= mCanvasHeight;
			
			// The player icon is scaled by half the canvas; on 800x480 it becomes {20, 12, 80,
			// 72}.
			ICON_BOUNDS_PLAYER[0] *= mCanvasWidth * 0.5f;
			ICON_BOUNDS_PLAYER[1] *= mCanvasHeight * 0.5f;
			ICON_BOUNDS_PLAYER[2] *= mCanvasWidth * 0.5f;
			ICON_BOUNDS_PLAYER[3] *= mCanvasHeight * 0.5f;
			// The enemy icon bounds mirror the player icon from the right edge and are then
			// enlarged by the resize fractions; Draw uses entry 0 as the anchor for the enemy's
			// life icons.
			ICON_BOUNDS_ENEMY[0] = mCanvasWidth - ICON_BOUNDS_PLAYER[2];
			ICON_BOUNDS_ENEMY[1] = ICON_BOUNDS_PLAYER[1];
			ICON_BOUNDS_ENEMY[2] = mCanvasWidth - ICON_BOUNDS_PLAYER[0] - (ENEMY_ICON_RESIZE_X * mCanvasWidth);
			ICON_BOUNDS_ENEMY[3] = ICON_BOUNDS_PLAYER[3] + (ENEMY_ICON_RESIZE_Y * mCanvasHeight);
			// For life icons, entry 0 serves as the step between icons and entry 2 as their width;
			// on 800 px these are 40 and 48.
			ICON_BOUNDS_PLAYER_LIVES[0] *= mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[1] *= mCanvasHeight;
			ICON_BOUNDS_PLAYER_LIVES[2] *= mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[3] *= mCanvasHeight;
			// A centered box of 10% by 10%; on 800x480 it is (360, 216) to (440, 264).
			BOUNDS_COUNTDOWN_TIMER[0] *= mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[1] *= mCanvasHeight;
			BOUNDS_COUNTDOWN_TIMER[2] *= mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[3] *= mCanvasHeight;
			ICON_GAME_OVER[0] *= mCanvasWidth;
			ICON_GAME_OVER[1] *= mCanvasHeight;
			ICON_GAME_OVER[2] *= mCanvasWidth;
			ICON_GAME_OVER[3] *= mCanvasHeight;
			ICON_TAP[0] *= mCanvasWidth;
			ICON_TAP[1] *= mCanvasHeight;
			ICON_TAP[2] *= mCanvasWidth;
			ICON_TAP[3] *= mCanvasHeight;
			
			// Burst half sizes become 48 px high and 80 px wide on an 800x480 canvas.
			ICON_HIT_HALF_HEIGHT *= mCanvasHeight;
			ICON_HIT_HALF_WIDTH *= mCanvasWidth;
			ICON_CATCH_HALF_HEIGHT *= mCanvasHeight;
			ICON_CATCH_HALF_WIDTH *= mCanvasWidth;
			ICON_GET_HALF_HEIGHT *= mCanvasHeight;
			ICON_GET_HALF_WIDTH *= mCanvasWidth;
			
			// The throw height lift is declared later in the class; scaled here it is 0.05 x 480 =
			// 24 px on a 480 px tall canvas.
			PLAYER_THROW_Y_ADJ *= mCanvasHeight;
			MARKER_GOLD_Y *= mCanvasHeight;
			
			GIANT_Y *= mCanvasHeight;
			
			// Float bounds are cast to int, so fractional pixels are dropped toward zero.
			iconPlayer = new Rect((int) ICON_BOUNDS_PLAYER[0],
					(int) ICON_BOUNDS_PLAYER[1], (int) ICON_BOUNDS_PLAYER[2],
					(int) ICON_BOUNDS_PLAYER[3]);
			iconEnemy = new Rect((int) ICON_BOUNDS_ENEMY[0],
					(int) ICON_BOUNDS_ENEMY[1], (int) ICON_BOUNDS_ENEMY[2],
					(int) ICON_BOUNDS_ENEMY[3]);
			iconLives = new Rect((int) ICON_BOUNDS_PLAYER_LIVES[0],
					(int) ICON_BOUNDS_PLAYER_LIVES[1],
					(int) ICON_BOUNDS_PLAYER_LIVES[2],
					(int) ICON_BOUNDS_PLAYER_LIVES[3]);
			boundsCountDownTimer = new Rect(
					(int) BOUNDS_COUNTDOWN_TIMER[0],
					(int) BOUNDS_COUNTDOWN_TIMER[1],
					(int) BOUNDS_COUNTDOWN_TIMER[2],
					(int) BOUNDS_COUNTDOWN_TIMER[3]);
			iconTap = new Rect(
					(int) ICON_TAP[0],
					(int) ICON_TAP[1],
					(int) ICON_TAP[2],
					(int) ICON_TAP[3]);
			
			// These start empty and are set to a character's position when a hit, catch or pickup
			// happens.
			iconHitPlayer = new Rect();
			iconHitEnemy = new Rect();
			iconCatchPlayer = new Rect();
			iconCatchEnemy = new Rect();
			iconGet = new Rect();

			// The bold font is loaded from the app's assets and shared by both score paints.
			Typeface face = Typeface.createFromAsset(getContext().getAssets(), "MyriadPro-Bold.ttf");
			
			scorePaint = new Paint();
			scorePaint.setTypeface(face);
			scorePaint.setShadowLayer(4.5f, 1.5f, 1.2f, 0xff101010);
			scorePaint.setStyle(Paint.Style.FILL);
			scorePaint.setColor(Color.WHITE);
			scorePaint.setTextAlign(Paint.Align.CENTER);
			scorePaint.setFakeBoldText(true);
			// Text size is 6% of the width, 48 px on an 800 px canvas.
			scorePaint.setTextSize(mCanvasWidth * 0.06f);
			scorePaint.setAntiAlias(true);

			// The stroke paint uses the same font, size and centering as the fill paint so the
			// outline lands exactly over the filled text.
			scoreStrokePaint = new Paint();
			scoreStrokePaint.setTypeface(face);
			scoreStrokePaint.setStyle(Paint.Style.STROKE);
			scoreStrokePaint.setColor(0xff616161);
			scoreStrokePaint.setTextAlign(Paint.Align.CENTER);
			scoreStrokePaint.setFakeBoldText(true);
			scoreStrokePaint.setTextSize(mCanvasWidth * 0.06f);
			scoreStrokePaint.setAntiAlias(true);

			ICON_BOUNDS_HALO_BLUE[0] *= mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[1] *= mCanvasHeight;
			ICON_BOUNDS_HALO_BLUE[2] *= mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[3] *= mCanvasHeight;
			ICON_BOUNDS_HALO_RED[0] *= mCanvasWidth;
			ICON_BOUNDS_HALO_RED[1] *= mCanvasHeight;
			ICON_BOUNDS_HALO_RED[2] *= mCanvasWidth;
			ICON_BOUNDS_HALO_RED[3] *= mCanvasHeight;
			ICON_BOUNDS_HALO_GOLD[0] *= mCanvasWidth;
			ICON_BOUNDS_HALO_GOLD[1] *= mCanvasHeight;
			ICON_BOUNDS_HALO_GOLD[2] *= mCanvasWidth;
			ICON_BOUNDS_HALO_GOLD[3] *= mCanvasHeight;
			// On 800x480 the blue halves come out as 72 - 24 = 48 and 80 - 40 = 40, and the red
			// halves as 60 - 24 = 36 and 60 - 40 = 20.
			MARKER_BLUE_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]);
			MARKER_BLUE_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]);
			MARKER_RED_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]);
			MARKER_RED_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]);
			// The halo starts around (-10, -10) with a negative left edge, which keeps Draw from
			// showing it until a touch moves it.
			iconHalo = new Rect((int) (-10 - MARKER_BLUE_HALF_WIDTH),
					(int) (-10 - MARKER_BLUE_HALF_HEIGHT),
					(int) (-10 + MARKER_BLUE_HALF_WIDTH),
					(int) (-10 + MARKER_BLUE_HALF_HEIGHT));
			
			iconGameOver = new Rect(
								(int) ICON_GAME_OVER[0], 
								(int) ICON_GAME_OVER[1], 
								(int) ICON_GAME_OVER[2], 
								(int) ICON_GAME_OVER[3]);
			PLAYER_CHARACTER = ScreenCharacterSelect.choice;

			// Full-canvas rectangle used as the background destination.
			boundsScreen = new Rect();
			boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);

			/* Factoring in player body and enemy body size */
			PLAYER_WIDTH_HALF = (mCanvasWidth / 2) * PLAYER_SCALE_X;
			// mCanvasWidth and mCanvasHeight are ints, so dividing by 2 is integer division; an
			// 801 px width becomes 400 before scaling.
			PLAYER_HEIGHT_HALF = (mCanvasHeight / 2) * PLAYER_SCALE_Y;
			ENEMY_WIDTH_HALF = (mCanvasWidth / 2) * ENEMY_SCALE_X;
			ENEMY_HEIGHT_HALF = (mCanvasHeight / 2) * ENEMY_SCALE_Y;

			/* Resource loader */
			LinkedList<Integer> graphicsList = new LinkedList<Integer>();
			
			// The sound manager is initialised before the effect sounds and the music are loaded
			// into it.
			thread.soundManager.init();
			
			// Each raw sound sits at its SFX index, which is the number later passed to playSound.
			int[] soundList = new int[4];
			soundList[SFX_COUNTDOWN]	=  R.raw.countdown;
			soundList[SFX_THROWBALL]	=  R.raw.throwball;
			soundList[SFX_HIT]			= R.raw.hit;
			soundList[SFX_GAME]			= R.raw.game;
			
			thread.soundManager.loadArray(soundList);

			// The background goes first so it lands at drawable index 0.
			graphicsList.add(R.drawable.bg_tommy);
			
			// The music is only loaded here; Update starts it looping on its first tick.
			thread.soundManager.loadMusic(R.raw.tommy);
			
			// Adds the player's back sprite and icon
			switch(PLAYER_CHARACTER) {
				// Each case adds the character's back sprite and select icon as drawable indexes 1
				// and 2. An id outside 0 to 10 falls to default, which adds nothing, so every
				// later drawable moves two places earlier.
				case 	CHOMPY:
					graphicsList.add(R.drawable.sheet_chompy_back);
					graphicsList.add(R.drawable.character_select_chompy_0);
					break;
				case	PAWS:
					graphicsList.add(R.drawable.sheet_paws_back);
					graphicsList.add(R.drawable.character_select_paws_0);
					break;
				case	TOMMY:
					graphicsList.add(R.drawable.sheet_tommy_back);
					graphicsList.add(R.drawable.character_select_tommy_0);
					break;
				case	SNOWBALL:
					graphicsList.add(R.drawable.sheet_snowball_back);
					graphicsList.add(R.drawable.character_select_snowball_0);
					break;
				case	SOBA:
					graphicsList.add(R.drawable.sheet_soba_back);
					graphicsList.add(R.drawable.character_select_soba_0);
					break;
				case	5:
					graphicsList.add(R.drawable.sheet_udon_back);
					graphicsList.add(R.drawable.character_select_udon_0);
					break;
				case	6:
					graphicsList.add(R.drawable.sheet_sheena_back);
					graphicsList.add(R.drawable.character_select_sheena_0);
					break;
				case	7:
					graphicsList.add(R.drawable.sheet_chowfun_back);
					graphicsList.add(R.drawable.character_select_chowfun_0);
					break;
				case	8:
					graphicsList.add(R.drawable.sheet_eltaco_back);
					graphicsList.add(R.drawable.character_select_eltaco_0);
					break;
				case	9:
					graphicsList.add(R.drawable.sheet_salsarojo_back);
					graphicsList.add(R.drawable.character_select_salsarojo_0);
					break;
				case	10:
					graphicsList.add(R.drawable.sheet_salsaverde_back);
					graphicsList.add(R.drawable.character_select_salsaverde_0);
					break;
				default:
					break;					
											
			}
			
			// Adds the enemy's sprite and icon, followed by the shared graphics
			graphicsList.add(R.drawable.sheet_tommy_front);
			// The enemy's front sprite and icon fill indexes 3 and 4, and the shared images that
			// follow fill 5 to 30 in the order of the drawable constants.
			graphicsList.add(R.drawable.character_select_tommy_0);
			graphicsList.add(R.drawable.ball);
			// The heart image sits at index 6, the livesIcon index used for both sides' life
			// icons.
			graphicsList.add(R.drawable.heart);
			graphicsList.add(R.drawable.hud_timer_bg);
			graphicsList.add(R.drawable.one);
			graphicsList.add(R.drawable.two);
			graphicsList.add(R.drawable.three);
			graphicsList.add(R.drawable.go);
			graphicsList.add(R.drawable.halo_blue);
			graphicsList.add(R.drawable.halo_red);
			graphicsList.add(R.drawable.win);
			graphicsList.add(R.drawable.lose);
			graphicsList.add(R.drawable.ball_shadow);
			graphicsList.add(R.drawable.hit0);
			graphicsList.add(R.drawable.hit1);
			graphicsList.add(R.drawable.hit2);
			graphicsList.add(R.drawable.hit3);
			graphicsList.add(R.drawable.tap);
			graphicsList.add(R.drawable.win_emblem);
			graphicsList.add(R.drawable.hit_catch);
			graphicsList.add(R.drawable.round);
			graphicsList.add(R.drawable.star_pickup);
			graphicsList.add(R.drawable.halo_gold);
			graphicsList.add(R.drawable.heart_pickup);
			graphicsList.add(R.drawable.hit_get);
			graphicsList.add(R.drawable.draw);
			graphicsList.add(R.drawable.ball);// fireballs
			// The loop below polls isReady every 100 ms, so Load blocks until the draw manager
			// reports all images ready; an interrupt is logged and polling goes on.
			thread.drawManager.loadArray(graphicsList);
			
			while(!thread.drawManager.isReady)
			{
				try
				{
					Thread.sleep(100);
				}
				catch(InterruptedException e)
				{
					DebugManager.e(TAG,"Interrupted while waiting for images to load");
				}
			}
			
			
			// The player's sprite sheet size is read from drawable index 1 and passed to the
			// character constructor.
			Bitmap playerBit = thread.drawManager.getBitmap(playerSprite);
			if(playerBit == null)
				DebugManager.v(TAG, "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
			int pWidth = playerBit.getWidth();
			int pHeight = playerBit.getHeight();
			
			// Maps the same id to a Player subclass, passing true, while the enemy below receives
			// false.
			switch(PLAYER_CHARACTER) {
			case CHOMPY : 
				player = new Chompy(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
		
				
			case PAWS : 
				player = new Paws(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;

			case TOMMY : 
				player = new Tommy(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
				
			case SNOWBALL :
				player = new Snowball(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case SOBA :
				player = new Soba(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 5 :
				player = new Udon(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 6 :
				player = new Sheena(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 7 :
				player = new Chowfun(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 8 :
				player = new ElTaco(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 9 :
				player = new SalsaRojo(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 10 :
				player = new SalsaVerde(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			}
						
			Bitmap enemyBit = thread.drawManager.getBitmap(enemySprite);
			if(enemyBit == null)
				DebugManager.v(TAG, "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
			int eWidth = enemyBit.getWidth();
			int eHeight = enemyBit.getHeight();
			
			// The enemy is always a MinigameTommy built from the sheet at index 3.
			enemy = new MinigameTommy(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);
			
			// AIMODE is a static field, so the stage choice it copies applies to every Player
			// instance.
			Player.AIMODE = ScreenStageSelect.choice;

			// Scaling the court lines to the screen
			FRONTLINE_Y *= mCanvasHeight;
			BACKLINE_Y *= mCanvasHeight;
			FRONTLINE_DRAW *= mCanvasHeight;
			BACKLINE_DRAW *= mCanvasHeight;

			// Both sides begin with four balls, and the layout loops below place exactly that many
			// per side.
			player.ballsOnSide = 4;
			enemy.ballsOnSide = 4;
			
			// Setting up the player class
			player.X = mCanvasWidth / 2;
			// The player stands above the front line by 9.5% of the height: 338.4 - 45.6 = 292.8
			// on a 480 px canvas.
			player.Y = FRONTLINE_Y - (PLAYER_COLLISION_SCALE_Y * mCanvasHeight);
			player.dstRect = new Rect();
			player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF),
					(int) (player.Y - PLAYER_HEIGHT_HALF),
					(int) (player.X + PLAYER_WIDTH_HALF),
					(int) (player.Y + PLAYER_HEIGHT_HALF));

			// The enemy's half sizes are doubled after the player is placed, so only the enemy
			// sprite draws at twice its scaled size.
			ENEMY_WIDTH_HALF *= 2;
			ENEMY_HEIGHT_HALF *= 2;

			// Setting up the enemy class
			enemy.X = mCanvasWidth / 2;
			// On 480 px the enemy stands at 108.6 - 33.6 - 24 = 51 px.
			enemy.Y = BACKLINE_Y - (ENEMY_COLLISION_SCALE_Y * mCanvasHeight) - GIANT_Y;
			enemy.dstRect = new Rect();
			enemy.dstRect.set((int) (enemy.X - ENEMY_WIDTH_HALF),
					(int) (enemy.Y - ENEMY_HEIGHT_HALF),
					(int) (enemy.X + ENEMY_WIDTH_HALF),
					(int) (enemy.Y + ENEMY_HEIGHT_HALF));

			// The player's hit box is 6% of the width to each side but only a fifth of its 0.1235
			// half height above and below a center 5% below player.Y. On 480 px this is 292.8 + 24
			// = 316.8 plus or minus 11.9.
			player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X
					* mCanvasWidth;
			player.COLLISION_HEIGHT_HALF = 0.1235f
					* mCanvasHeight;
			player.collisionRect = new Rect();
			player.collisionRect.set(
					(int) (player.X - player.COLLISION_WIDTH_HALF),
					(int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)
							- player.COLLISION_HEIGHT_HALF * 0.2f),
					(int) (player.X + player.COLLISION_WIDTH_HALF),
					(int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)
							+ player.COLLISION_HEIGHT_HALF * 0.2f));

			// The catch box uses a fifth of its 0.285 half height around a center 4% below
			// player.Y; on 480 px that is 312 plus or minus 27.4, larger than the hit box.
			player.CATCH_WIDTH_HALF = PLAYER_CATCH_COLLISION_SCALE_X
					* mCanvasWidth;
			player.CATCH_HEIGHT_HALF = PLAYER_CATCH_COLLISION_SCALE_Y
					* mCanvasHeight;
			player.catchRect = new Rect();
			player.catchRect.set(
					(int) (player.X - player.CATCH_WIDTH_HALF),
					(int) (player.Y + (PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight)
							- player.CATCH_HEIGHT_HALF * 0.2f),
					(int) (player.X + player.CATCH_WIDTH_HALF),
					(int) (player.Y + (PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight)
							+ player.CATCH_HEIGHT_HALF * 0.2f));

			// Unlike the player's, the enemy's hit and catch boxes use their full half heights
			// around their centers.
			enemy.COLLISION_WIDTH_HALF = ENEMY_COLLISION_SCALE_X
					* mCanvasWidth;
			enemy.COLLISION_HEIGHT_HALF = ENEMY_COLLISION_SCALE_Y
					* mCanvasHeight;
			enemy.collisionRect = new Rect();
			enemy.collisionRect
					.set((int) (enemy.X - enemy.COLLISION_WIDTH_HALF),
							(int) (enemy.Y
									+ (ENEMY_COLLISION_BOX_ADJ_Y * mCanvasHeight) - enemy.COLLISION_HEIGHT_HALF),
							(int) (enemy.X + enemy.COLLISION_WIDTH_HALF),
							(int) (enemy.Y
									+ (ENEMY_COLLISION_BOX_ADJ_Y * mCanvasHeight) + enemy.COLLISION_HEIGHT_HALF));

			enemy.CATCH_WIDTH_HALF = ENEMY_CATCH_COLLISION_SCALE_X
					* mCanvasWidth;
			enemy.CATCH_HEIGHT_HALF = ENEMY_CATCH_COLLISION_SCALE_Y
					* mCanvasHeight;
			enemy.catchRect = new Rect();
			enemy.catchRect.set(
					(int) (enemy.X - enemy.CATCH_WIDTH_HALF),
					(int) (enemy.Y + (ENEMY_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight) - enemy.CATCH_HEIGHT_HALF),
					(int) (enemy.X + enemy.CATCH_WIDTH_HALF),
					(int) (enemy.Y
							+ (ENEMY_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight) + enemy.CATCH_HEIGHT_HALF));

			// Integer half sizes that the position stoppers and the stun shake use when rebuilding
			// sprite rectangles.
			enemy.WIDTH_HALF = (int) ENEMY_WIDTH_HALF;
			enemy.HEIGHT_HALF = (int) ENEMY_HEIGHT_HALF;

			player.WIDTH_HALF = (int) PLAYER_WIDTH_HALF;
			player.HEIGHT_HALF = (int) PLAYER_HEIGHT_HALF;

			// Speed and Strength are scaled in place by the canvas size, so from here on they are
			// in pixel units.
			enemy.Speed *= mCanvasWidth;
			player.Speed *= mCanvasWidth;
			enemy.Strength *= mCanvasHeight;
			player.Strength *= mCanvasHeight;

			dodgeballs = new Dodgeball[NUM_BALLS];
			/*
			 * Four balls per side: enemy balls are 0-3, player balls 4-7.
			 * The middle slot of each side is left empty.
			 */
			int i;
			int j;
			// The loop runs i from 0 to 4 and skips i = 2, placing four balls in slots 0, 1, 3 and
			// 4 of five equal divisions. On 800 px each enemy division is 60.9 px, so the centers
			// are about 274, 335, 457 and 518. The bound relies on ballsOnSide being 4 at this
			// point.
			for (i = 0, j = 0; i < enemy.ballsOnSide + 1; i++) {
				if (i != (enemy.ballsOnSide / 2)) {
					float enemyScreenDivisions = (((COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0]) / 5) * mCanvasWidth);
					dodgeballs[j] = new Dodgeball((int) ((i * enemyScreenDivisions) + (COURT_BOUNDARIES[0][0] * mCanvasWidth) + (enemyScreenDivisions / 2)), (int) BACKLINE_Y,
							mCanvasWidth, mCanvasHeight);
					dodgeballs[j].onEnemySide = true;
					dodgeballs[j].onPlayerSide = false;
					j++;
				}
			}
			// The player's four balls use the same pattern across the near court on the front
			// line, and j carries on from 4 so they fill indexes 4 to 7.
			for (i = 0; i < player.ballsOnSide + 1; i++) {
				if (i != (player.ballsOnSide / 2)) {
					float playerScreenDivisions = (((COURT_BOUNDARIES[3][0] - COURT_BOUNDARIES[2][0]) / 5) * mCanvasWidth);
					dodgeballs[j] = new Dodgeball((int) ((i * playerScreenDivisions) + (COURT_BOUNDARIES[2][0] * mCanvasWidth) + (playerScreenDivisions / 2)), (int) FRONTLINE_Y,
							mCanvasWidth, mCanvasHeight);
					dodgeballs[j].onPlayerSide = true;
					dodgeballs[j].onEnemySide = false;
					j++;
				}
			}
			
			// Each fireball starts at the origin; Draw shows a fireball only while its
			// isHostileToHuman flag is set.
			fireballs = new MinigameFireball[NUM_FIREBALLS];
			
			for(i = 0; i < NUM_FIREBALLS; i++) {
				fireballs[i] = new MinigameFireball(0, 0, mCanvasWidth, mCanvasHeight);
			}
			

			// The unmoved lines are kept first, then each line is moved down by a ball's half
			// height: ball 7 for the front line and ball 0 for the back line.
			OLD_FRONTLINE_Y = FRONTLINE_Y;
			OLD_BACKLINE_Y = BACKLINE_Y;
			FRONTLINE_Y += dodgeballs[NUM_BALLS - 1].getHalfHeight();
			BACKLINE_Y += dodgeballs[0].getHalfHeight();
			
			// Match length and difficulty come from the "ChompyOptions" preferences, defaulting to
			// 90 seconds and MAX_DIFFICULTY.
			SharedPreferences settingsFile = getContext().getSharedPreferences("ChompyOptions", 0);
			STARTING_TIME = settingsFile.getInt("time", 90);
			time = STARTING_TIME;
			player.MAXLIVES = MAXLIVES;
			// Both player life values start at 5, while the enemy starts with 10 lives.
			player.lives = player.MAXLIVES;
			enemy.lives = 10;
			
			
			// Tournament mode (MODE 1) takes the difficulty from the selected cup instead of the
			// options file.
			if(ScreenMainGame.MODE == 1)
				difficulty = ScreenCupSelect.choice;
			else
				difficulty = settingsFile.getInt("difficulty", MAX_DIFFICULTY);
				
			SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
			distanceTraveled = recordsFile.getFloat("distanceTraveled", 0.0f);
			
			// The pause between enemy throws shrinks as difficulty rises: difficulty 5 gives 0
			// seconds and difficulty 1 gives 4.
			delayTimer = 1.0f*(MAX_DIFFICULTY - difficulty);
			
			// When the launching intent asks for an autosave and one exists, the saved player,
			// enemy, balls, timers and score replace the objects just built.
			if(((Activity) getContext()).getIntent().getBooleanExtra("getautosave",false))
			{
				Object autoSave = AutoSaveParcelService.getAutoSave();
				if(autoSave != null)
				{
					DebugManager.v(TAG,"Loading AutoSave");
					LoadSaveParcel(autoSave);
				}
			}
		}

		/**
		 * Primary update tick of class. Updates all entities within the thread
		 */
		@Override
		protected void Update() {

			// Music starts once on the first tick and loops from then on.
			if(!startMusic) {
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}

			// Elapsed seconds since the previous tick from the wall clock; 33 ms gives 0.033, and
			// mLastTime is updated immediately after so the next tick measures from here.
			deltaTime = (System.currentTimeMillis() - mLastTime) * 0.001;
			mLastTime = System.currentTimeMillis();

			/* Runs the countdown timer before the battle */
			if (isCountdown) {
				// The countdown sound plays once; until the countdown reaches zero the method
				// returns early, so no timer, input or back-key check runs during those four
				// seconds.
				if(!playedCountdownSFX)
				{
					thread.soundManager.playSound(SFX_COUNTDOWN, 0);
					playedCountdownSFX = true;
				}
				if (countdownTimer > 0) {
					countdownTimer -= deltaTime;
					return;
				} else {
					DebugManager.v(TAG, "isCountdown = false");
					isCountdown = false;
				}
			}
			// Each burst timer counts down, and its draw flag is cleared on the first tick after
			// the timer is no longer positive.
			if(playerHitTimer > 0)
				playerHitTimer -= deltaTime;
			else
				drawHitPlayer = false;
			if(enemyHitTimer > 0)
				enemyHitTimer -= deltaTime;
			else
				drawHitEnemy = false;
			if(playerCatchTimer > 0)
				playerCatchTimer -= deltaTime;
			else
				drawCatchPlayer = false;
			if(enemyCatchTimer > 0)
				enemyCatchTimer -= deltaTime;
			else
				drawCatchEnemy = false;
			if(getTimer > 0)
				getTimer -= deltaTime;
			else
				drawGet = false;
			
			// The throw delay is frozen while the enemy is stunned. Below, the match timer stops
			// counting once the game is over and is clamped to zero when a tick would take it
			// below.
			if(delayTimer > 0 && !enemy.isStunned) {
				delayTimer -= deltaTime;
			}

			/* Updating the main timer if the level is running */
			if (time - deltaTime > 0 && !isGameOver)
				time -= deltaTime;
			else if (time - deltaTime <= 0)
				time = 0;

			// The back key opens the main menu and finishes the activity, but the rest of this
			// tick still runs.
			if (thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK)) {
				Intent i = new Intent(getContext(), ScreenMainMenu.class);
				getContext().startActivity(i);
				((Activity)((ScreenMinigameTommyThread)thread).getContext()).finish();
			}
			
			// Everything that follows, including player and enemy updates, runs only while the
			// game is not paused.
			if (!isPaused) {
				
				// Either side reaching zero lives ends the round; the player wins while a life is
				// left. The block below starts the win or lose animation and records endTime only
				// once, because currentAnimation then equals it.
				if(player.lives < 1 || enemy.lives < 1) {
					isGameOver = true;
					playerWin = player.lives >= 1;
					Animation endAnimation = playerWin ? player.win : player.lose;
					
					if(player.currentAnimation != endAnimation)
					{
						player.currentAnimation = endAnimation;
						player.currentAnimation.resetAnimation();
						thread.soundManager.playSound(SFX_GAME, 0);
						endTime = System.currentTimeMillis();
					}
					// Score submission and achievement checks happen once per match, on the first
					// game-over tick.
					if(checked == false) {
						checked = true;
						checkHiScore();
					}
					if(player.currentAnimation == endAnimation && (player.currentAnimation.isComplete() || !playerWin))
					{
						// Leaves only after the win animation has finished (the lose animation
						// loops) and at least END_DELAY ms have passed since it began. The
						// distance total is saved before the score screen opens.
						if(System.currentTimeMillis() >= endTime + END_DELAY)
						{	
							// The lifetime distance is written to the records file just before
							// leaving, so distance walked in this match is kept.
							SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
							SharedPreferences.Editor editor = settingsFile.edit();
	
							editor.putFloat("distanceTraveled", distanceTraveled);
							
							editor.commit();
	
							// The score screen receives the score truncated to an int, the
							// five-star target, game type 2 and the tournament flag.
							Intent i = new Intent(getContext(), ScreenScoreActivity.class);
							i.putExtra("Score", (int) score);
							i.putExtra("totalPossibleScore", FIVE_STAR_SCORE);
							i.putExtra("gameType", 2);
							i.putExtra("returnToTournament", returnToTournament);
							
							getContext().startActivity(i);
							((Activity)getContext()).finish();

						}
					}
				}
				// Play logic runs only after the countdown and before game over; in other states
				// only the player and enemy updates below still advance.
				if(!isGameOver && !isCountdown) {
					boolean up = thread.inputManager
							.isActionUp();
					boolean down = thread.inputManager
							.isActionDown();
					boolean move = thread.inputManager
							.isActionMove();
					boolean fling = thread.inputManager
							.isActionFling();
	
					
					// Score grows with time survived; at 80 per second, a 33 ms tick adds 2.64.
					score += deltaTime*TIME_SCORE_MOD;
		
					// A touch sets the motion circle, with x clamped to the court width at the
					// touch's half of the screen: on 800 px, bottom-half touches stay within 148
					// to 655 and top-half touches within 230 to 560.
					if (down || move) {
	
						motionCircle.isActive = true;
	
						float x = thread.inputManager.getMotionX();
						float y = thread.inputManager.getMotionY();
	
						// If the player is on the frontfield of its team...
						if (y > mCanvasHeight / 2) {
							// If the player goes outside of the court....
							if (x > (CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth)) {
								x = CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth;
							} else if (x < (CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth)) {
								x = CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth;
							}
						} else {
							if (x > (CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth)) {
								x = CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth;
							} else if (x < (CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth)) {
								x = CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth;
							}
						}
						motionCircle.setPosition(x, y);
					} else if (up) {
						// Lifting the finger marks the circle inactive but leaves its last
						// position in place for the movement test and halo below.
						motionCircle.isActive = false;
					}
					
					// Dodgeballs against Dodgeballs collission
					int i;
					int j;
					// For each ball in turn the loop resolves ball-on-ball collisions, the AI's
					// target choice, court boundaries, hits, catches and pickups, then advances
					// the ball.
					for (i = 0; i < NUM_BALLS; i++) {
						// Only free-flying balls collide: not resting on either side and not held.
						// Each pair is tested once because j starts after i.
						if (!dodgeballs[i].onEnemySide && !dodgeballs[i].onPlayerSide && !dodgeballs[i].isHeld) {
							for (j = i + 1; j < NUM_BALLS; j++) {
								// A pair bounces only when they overlap head-on, one moving up
								// while rolling backward and the other moving down while rolling
								// forward, with both strictly between the court lines.
								if (!dodgeballs[j].onEnemySide
										&& !dodgeballs[j].onPlayerSide
										&& !dodgeballs[j].isHeld
										&& Rect.intersects(
												dodgeballs[i].dstRect,
												dodgeballs[j].dstRect)
										&& ((dodgeballs[i].velocityY < 0
												&& dodgeballs[j].velocityY > 0
												&& dodgeballs[i].rollingBackward 
												&& dodgeballs[j].rollingForward
												) 
											|| 
												(dodgeballs[i].velocityY > 0 
												&& dodgeballs[j].velocityY < 0
												&& dodgeballs[i].rollingForward 
												&& dodgeballs[j].rollingBackward
												))
										&& dodgeballs[i].positionY > BACKLINE_Y 
										&& dodgeballs[i].positionY < FRONTLINE_Y
										&& dodgeballs[j].positionY > BACKLINE_Y 
										&& dodgeballs[j].positionY < FRONTLINE_Y) {
									// The balls are pushed apart sideways at half their x gap: x
									// positions 300 and 320 give x velocities of -10 and +10.
									dodgeballs[i].velocityX = (dodgeballs[i].positionX - dodgeballs[j].positionX) * 0.5f;
									dodgeballs[j].velocityX = (dodgeballs[j].positionX - dodgeballs[i].positionX) * 0.5f;
									// The y velocities reverse when ball i is left of ball j, or
									// right of it by more than half the sum of their half heights.
									if ((dodgeballs[i].positionX - dodgeballs[j].positionX < 0 
											&& dodgeballs[i].positionX - dodgeballs[j].positionX < (dodgeballs[j].getHalfHeight() + dodgeballs[i].getHalfHeight()) * 0.5f)
										|| (dodgeballs[i].positionX - dodgeballs[j].positionX > 0 
											&& dodgeballs[i].positionX - dodgeballs[j].positionX > (dodgeballs[j].getHalfHeight() + dodgeballs[i].getHalfHeight()) * 0.5f)) {
										dodgeballs[i].velocityY = - dodgeballs[i].velocityY;
										dodgeballs[i].rollingBackward = false;
										dodgeballs[i].rollingForward = false;
										// After the bounce, a ball in the top half becomes
										// dangerous to the human and one in the bottom half to the
										// AI.
										if(dodgeballs[i].positionY < mCanvasHeight / 2) {
											dodgeballs[i].isHostileToAI = false; 
											dodgeballs[i].isHostileToHuman = true;
										}
										else {
											dodgeballs[i].isHostileToAI = true;
											dodgeballs[i].isHostileToHuman = false;
										}
										dodgeballs[j].velocityY = - dodgeballs[j].velocityY;
										dodgeballs[j].rollingBackward = false;
										dodgeballs[j].rollingForward = false;
										if(dodgeballs[j].positionY < mCanvasHeight / 2) {
											dodgeballs[j].isHostileToAI = false; 
											dodgeballs[j].isHostileToHuman = true;
										}
										else {
											dodgeballs[j].isHostileToAI = true;
											dodgeballs[j].isHostileToHuman = false;
										}
										// Both balls keep stepping until their rectangles no
										// longer overlap, so the same pair does not bounce again
										// on the next tick.
										do{
											dodgeballs[i].Update((float) deltaTime);
											dodgeballs[j].Update((float) deltaTime);
										} while(Rect.intersects(dodgeballs[i].dstRect, dodgeballs[j].dstRect));
									}
								}
							}
						}
						// Picks a ball on the enemy side for the AI to go after
						if(closestEnemyBall == null && !enemy.hasBall) {
							// Picks a target once, while the AI has no ball. The comparison keeps
							// the enemy-side ball with the smaller squared x distance from the
							// enemy. The choice stays until enemyThrowBall clears it.
							if (dodgeballs[i].onEnemySide) {
								// The scan starts after i, and the comparison is strict, so among
								// equally close balls the lowest index is kept.
								closestEnemyBall = dodgeballs[i];
								for (j = i + 1; j < NUM_BALLS; j++) {
									if (dodgeballs[j].onEnemySide && ((dodgeballs[j].positionX - enemy.X) * (dodgeballs[j].positionX - enemy.X) <
									(closestEnemyBall.positionX - enemy.X) * (closestEnemyBall.positionX - enemy.X))) {
										DebugManager.v(TAG, "Has found a closest ball Position: " + dodgeballs[j].positionX + " enemy.position" + enemy.X);
										closestEnemyBall = dodgeballs[j];
									}
								}
							}
						}
						// Dodgeball Boundary control
						if ((!enemy.hasBall || i != enemy.ballNumber) && (!player.hasBall || i != player.ballNumber)) {
							// Held balls skip boundary handling. A ball whose bottom passes above
							// the far boundary, 96 px on a 480 px canvas, is set just inside, made
							// neutral and sent back toward the back line at the return speed, with
							// its x motion stopped.
							if (dodgeballs[i].dstRect.bottom < COURT_BOUNDARIES[0][1] * mCanvasHeight && !dodgeballs[i].rollingForward) {
								dodgeballs[i].velocityX = 0;
								dodgeballs[i].velocityY = (RETURN_VEL_Y * mCanvasHeight);
								dodgeballs[i].positionY = (COURT_BOUNDARIES[0][1] * mCanvasHeight) + dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[0][1]);
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].rollingForward = true;
							} else if (dodgeballs[i].dstRect.top > COURT_BOUNDARIES[2][1] * mCanvasHeight && !dodgeballs[i].rollingBackward) {
								// A ball whose top passes the near boundary, 360 px on 480, is set
								// just inside and rolls back up toward the front line.
								dodgeballs[i].velocityX = 0;
								dodgeballs[i].velocityY = -(RETURN_VEL_Y * mCanvasHeight);
								dodgeballs[i].positionY = (COURT_BOUNDARIES[2][1] * mCanvasHeight) - dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]);
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].rollingBackward = true;
							}
							// A ball rolling forward stops when its bottom passes the back line,
							// becomes the enemy's and raises the enemy's ball count.
							if (dodgeballs[i].rollingForward && dodgeballs[i].dstRect.bottom > BACKLINE_Y) {
								dodgeballs[i].velocityY = 0;
								dodgeballs[i].positionY = BACKLINE_Y - dodgeballs[i].getHalfHeight(BACKLINE_Y);
								dodgeballs[i].rollingForward = false;
								enemy.ballsOnSide++;
								dodgeballs[i].onEnemySide = true;
								dodgeballs[i].onPlayerSide = false;
							} else if (dodgeballs[i].rollingBackward && dodgeballs[i].dstRect.bottom < FRONTLINE_Y) {
								// A ball rolling backward stops at the front line and joins the
								// player's side the same way.
								dodgeballs[i].velocityY = 0;
								dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight(FRONTLINE_Y);
								dodgeballs[i].rollingBackward = false;
								player.ballsOnSide++;
								dodgeballs[i].onPlayerSide = true;
								dodgeballs[i].onEnemySide = false;
							}
							
							// Wall x at the ball's depth follows the wall formula above; a ball
							// past a wall is moved back inside it and its x velocity is turned to
							// point away from the wall.
							int left = (int) ((LEFT_PROJECTION - ((WALL_SCALE * dodgeballs[i].positionY) / mCanvasHeight)) * mCanvasWidth);
							int right = (int) ((RIGHT_PROJECTION + ((WALL_SCALE * dodgeballs[i].positionY) / mCanvasHeight)) * mCanvasWidth);
							if (dodgeballs[i].dstRect.left < left) {
								if(dodgeballs[i].velocityX < 0)
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								dodgeballs[i].positionX = left + dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0);
							} else if (dodgeballs[i].dstRect.right > right) {
								if(dodgeballs[i].velocityX > 0)
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								dodgeballs[i].positionX = right - dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0);
							}
							/* Dodgeball player detection */
							if (Rect.intersects(player.collisionRect,
									dodgeballs[i].dstRect)) {
								// A hostile ball damages the player once, since its hostility is
								// cleared on the hit. hitUsed picks one of the four hit images,
								// indexes 17 to 20, from the clock modulo 4.
								if (dodgeballs[i].isHostileToHuman) {
									player.takeDamage();
									dodgeballs[i].isHostileToHuman = false;
									thread.soundManager.playSound(SFX_HIT, 0);
									iconHitPlayer.set(
											(int) (player.X - ICON_HIT_HALF_WIDTH),
											(int) (player.Y - ICON_HIT_HALF_HEIGHT),
											(int) (player.X + ICON_HIT_HALF_WIDTH),
											(int) (player.Y + ICON_HIT_HALF_HEIGHT));
									drawHitPlayer = true;
									playerHitTimer = MAX_HIT_TIMER;
									hitUsed = (int) (System.currentTimeMillis()%4) + hit0; 
								} else {
									// A resting ball is picked up only by an idle player holding
									// nothing, when the ball is nearly still (y speed within 0.1),
									// not rolling toward the enemy, and neutral.
									if (!player.hasBall
											&& player.currentAnimation == player.idle
											&& dodgeballs[i].velocityY < 0.1f
											&& dodgeballs[i].velocityY > -0.1f 
											&& !dodgeballs[i].rollingForward
											&& !dodgeballs[i].isHostileToAI
											&& !dodgeballs[i].isHostileToHuman) {
										player.hasBall = true;
										player.currentAnimation = player.pickUpBall;
										player.currentAnimation.resetAnimation();
										player.ballNumber = i;
										dodgeballs[i].isHeld = true;
									}
								}
							} else if (Rect.intersects(
									enemy.collisionRect,
									dodgeballs[i].dstRect)) {
								/* Dodgeball enemy detection */
								if (dodgeballs[i].isHostileToAI) {
									// Each hit on the enemy adds 2000 to the score and shows a hit
									// burst on it.
									enemy.takeDamage();
									dodgeballs[i].isHostileToAI = false;
									thread.soundManager.playSound(SFX_HIT, 0);
									score += HIT_SCORE_MOD;
									iconHitEnemy.set(
											(int) (enemy.X - ICON_HIT_HALF_WIDTH),
											(int) (enemy.Y - ICON_HIT_HALF_HEIGHT),
											(int) (enemy.X + ICON_HIT_HALF_WIDTH),
											(int) (enemy.Y + ICON_HIT_HALF_HEIGHT));
									drawHitEnemy = true;
									enemyHitTimer = MAX_HIT_TIMER;
									hitUsed = (int) (System.currentTimeMillis()%4) + hit0; 
								} else {
									// The enemy picks up a neutral, nearly still ball unless it is
									// in its hit animation, and the throw delay restarts so it
									// waits before throwing that ball.
									if (!enemy.hasBall
											&& enemy.currentAnimation != enemy.hit
											&& dodgeballs[i].velocityY < 0.1f
											&& dodgeballs[i].velocityY > -0.1f 
											&& !dodgeballs[i].rollingBackward
											&& !dodgeballs[i].isHostileToAI
											&& !dodgeballs[i].isHostileToHuman) {
										delayTimer = 1.0f*(MAX_DIFFICULTY - difficulty);
										enemy.hasBall = true;
										enemy.currentAnimation = enemy.pickUpBall;
										enemy.currentAnimation.resetAnimation();
										enemy.ballNumber = i;
										dodgeballs[i].isHeld = true;
									}
								}
							} else {
								// The player catches a ball that is hostile to it when the ball
								// enters the larger catch box while a finger is down or moving and
								// the player is idle or walking; the ball stops and snaps to the
								// player.
								if (dodgeballs[i].isHostileToHuman && Rect.intersects(player.catchRect,	dodgeballs[i].dstRect) 
										&& (down || move)
										&& (player.currentAnimation == player.idle || player.currentAnimation == player.walk)) {
									player.hasBall = true;
									player.currentAnimation = player.pickUpBall;
									player.currentAnimation.resetAnimation();
									player.ballNumber = i;
									dodgeballs[i].isHeld = true;
									dodgeballs[i].isHostileToHuman = false;
									dodgeballs[i].velocityX = 0;
									dodgeballs[i].velocityY = 0;
									dodgeballs[i].positionX = player.X;
									dodgeballs[i].positionY = player.Y;
									iconCatchPlayer.set(
											(int) (player.X - ICON_CATCH_HALF_WIDTH),
											(int) (player.Y - ICON_CATCH_HALF_HEIGHT),
											(int) (player.X + ICON_CATCH_HALF_WIDTH),
											(int) (player.Y + ICON_CATCH_HALF_HEIGHT));
									drawCatchPlayer = true;
									playerCatchTimer = MAX_CATCH_TIMER;
								}
								else if (dodgeballs[i].isHostileToAI
										&& Rect.intersects(enemy.catchRect, dodgeballs[i].dstRect)) {
									// The clock test gives the enemy about a 1% chance per
									// overlapping frame, and only when it is idle or walking.
									if (System.currentTimeMillis() % AI_CATCH_CHANCE == 0 
										&& (enemy.currentAnimation == enemy.idle || enemy.currentAnimation == enemy.walk)) {
										enemy.hasBall = true;
										enemy.currentAnimation = enemy.pickUpBall;
										enemy.currentAnimation.resetAnimation();
										enemy.ballNumber = i;
										dodgeballs[i].isHeld = true;
										dodgeballs[i].isHostileToAI = false;
										dodgeballs[i].velocityX = 0;
										dodgeballs[i].velocityY = 0;
										dodgeballs[i].positionX = enemy.X;
										dodgeballs[i].positionY = enemy.Y;
										iconCatchEnemy.set(
												(int) (enemy.X - ICON_CATCH_HALF_WIDTH),
												(int) (enemy.Y - ICON_CATCH_HALF_HEIGHT),
												(int) (enemy.X + ICON_CATCH_HALF_WIDTH),
												(int) (enemy.Y + ICON_CATCH_HALF_HEIGHT));
										drawCatchEnemy = true;
										enemyCatchTimer = MAX_CATCH_TIMER;
									}
								}					
							}
	
	
						}
	
						// Every ball advances each tick, including held and resting ones.
						dodgeballs[i].Update((float) deltaTime);
					}
					
					/***** Start of fireball update section ******/
					fireballs[1].velocityX -= MinigameTommy.ANGLE_INCREASE * mCanvasWidth * deltaTime;
	
					// The side fireballs curve apart over time: fireball 1's x velocity keeps
					// falling and fireball 2's keeps rising, by ANGLE_INCREASE times the width per
					// second.
					fireballs[2].velocityX += MinigameTommy.ANGLE_INCREASE * mCanvasWidth * deltaTime;
					
					// Fireballs can only hurt the player and cannot be caught; each one hits at
					// most once per volley since its hostility is cleared on a hit.
					for (i = 0; i < NUM_FIREBALLS; i++) {
						if(Rect.intersects(player.collisionRect, fireballs[i].dstRect)) {
							if(fireballs[i].isHostileToHuman) {
								player.takeDamage();
								fireballs[i].isHostileToHuman = false;
								thread.soundManager.playSound(SFX_HIT, 0);
								iconHitPlayer.set((int) (player.X - ICON_HIT_HALF_WIDTH),
						  						(int) (player.Y - ICON_HIT_HALF_HEIGHT), 
						  						(int) (player.X + ICON_HIT_HALF_WIDTH),
						  						(int) (player.Y + ICON_HIT_HALF_HEIGHT));
						  		drawHitPlayer = true;
								playerHitTimer = MAX_HIT_TIMER;
								hitUsed = (int) (System.currentTimeMillis()%4) + hit0; 
						    }
						}
						fireballs[i].Update((float) deltaTime);
					}
					
					/**** BEGIN PLAYER CONTROL SYSTEM ****/
					
					
					if(player.isStunned) {
						// While stunned, the shake lasts 0.1 seconds and alternates player.Y
						// between originalY plus and minus 5% of (dstRect.top - Y), about 5.5 px
						// for a 110 px half height, then puts the player back at originalY.
						if(player.vibrate) {
							player.vibrateTime += deltaTime;
							if(player.vibrateTime < 0.1f) {
								if(player.vibrateMove) {
									player.Y = player.originalY +  0.05f * (player.dstRect.top - player.Y);
									player.dstRect.bottom = (int) (player.Y + player.HEIGHT_HALF);
									player.dstRect.top = (int) (player.Y - player.HEIGHT_HALF);
									DebugManager.v("ScreenMiniGameTommy", "player.vibratemve is true");
									player.vibrateMove = false;
								} else {
									player.Y = player.originalY - 0.05f * (player.dstRect.top - player.Y);
									player.dstRect.bottom = (int) (player.Y + player.HEIGHT_HALF);
									player.dstRect.top = (int) (player.Y - player.HEIGHT_HALF);
									DebugManager.v("ScreenMiniGameTommy", "player.vibratemve is false");
									player.vibrateMove = true;
								}
							} else {
								player.vibrate = false;
								player.Y = player.originalY;
								player.dstRect.bottom = (int) (player.Y + player.HEIGHT_HALF);
								player.dstRect.top = (int) (player.Y - player.HEIGHT_HALF);
								DebugManager.v("ScreenMiniGameTommy", "player is else");
							}
						}
					}
					
					// Each release while stunned takes 0.5 off the stun timer and restarts the
					// shake; the tap prompt in Draw asks for these releases.
					if (up) {
						if(player.isStunned) {
							player.stunTimer -= 0.5f;
							player.vibrate = true;
							player.vibrateTime = 0;
							player.originalY = player.Y;
						}
						// A release throws only when the player holds a ball, is not already
						// throwing or picking up, is not stunned, and the last touch was in the
						// top half. The red halo marks the aim at 60% of the way down the enemy's
						// lower half.
						if (player.hasBall
								&& player.currentAnimation != player.throwBall
								&& player.currentAnimation != player.pickUpBall
								&& motionCircle.positionY < mCanvasHeight * 0.5f 
								&& !player.isStunned) {
							iconHalo.set(
									(int) (motionCircle.positionX - MARKER_RED_HALF_WIDTH), 
									(int) (enemy.Y + ((enemy.dstRect.bottom - enemy.Y) * 0.6f) 
											- MARKER_RED_HALF_HEIGHT),
									(int) (motionCircle.positionX + MARKER_RED_HALF_WIDTH),
									(int) (enemy.Y + ((enemy.dstRect.bottom - enemy.Y) * 0.6f) 
											+ MARKER_RED_HALF_HEIGHT));
							// The ball leaves the player's side at once; it joins the enemy only
							// when it later rolls onto the back line.
							player.ballsOnSide--;
							dodgeballs[player.ballNumber].onPlayerSide = false;
							player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(SFX_THROWBALL, 0);
							// Velocity is the offset to the target times 0.01 times Strength: a
							// target 100 px right of the player and an enemy 240 px above give
							// velocities of 1.0 and -2.4 times Strength.
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.010f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y) * 0.010f * player.Strength;
							dodgeballs[player.ballNumber].isHeld = false;
							dodgeballs[player.ballNumber].isHostileToAI = true;
							dodgeballs[player.ballNumber].positionX = player.X;
							// The throw starts just above the front line, lifted further by
							// PLAYER_THROW_Y_ADJ.
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							dodgeballs[player.ballNumber].Update(0);
						} else if(!player.isStunned) {
							if (player.hasBall) {
								player.currentAnimation = player.idleWithBall;
								player.currentAnimation.resetAnimation();
							} else {
								player.currentAnimation = player.idle;
								player.currentAnimation.resetAnimation();
							}
						}
					}
					else if (fling) {
						// A fling repeats the release throw rules, so a flick also throws; stun
						// presses are counted only on a plain release.
						if (player.hasBall
								&& player.currentAnimation != player.throwBall
								&& player.currentAnimation != player.pickUpBall
								&& motionCircle.positionY < mCanvasHeight * 0.5f 
								&& !player.isStunned) {
							iconHalo.set(
									(int) (motionCircle.positionX - MARKER_RED_HALF_WIDTH), 
									(int) (enemy.Y + ((enemy.dstRect.bottom - enemy.Y) * 0.6f) 
											- MARKER_RED_HALF_HEIGHT),
									(int) (motionCircle.positionX + MARKER_RED_HALF_WIDTH),
									(int) (enemy.Y + ((enemy.dstRect.bottom - enemy.Y) * 0.6f) 
											+ MARKER_RED_HALF_HEIGHT));
							player.ballsOnSide--;
							dodgeballs[player.ballNumber].onPlayerSide = false;
							player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(SFX_THROWBALL, 0);
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.010f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y) * 0.010f * player.Strength;
							dodgeballs[player.ballNumber].isHeld = false;
							dodgeballs[player.ballNumber].isHostileToAI = true;
							dodgeballs[player.ballNumber].positionX = player.X;
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							dodgeballs[player.ballNumber].Update(0);
						} else if(!player.isStunned) {
							if (player.hasBall) {
								player.currentAnimation = player.idleWithBall;
								player.currentAnimation.resetAnimation();
							} else {
								player.currentAnimation = player.idle;
								player.currentAnimation.resetAnimation();
							}
						}
					}
					// With no target ball the AI is given 0 as the target x.
					float closestBallPos = 0;
					if(closestEnemyBall != null)
						closestBallPos = closestEnemyBall.positionX;
					/* Update AI while it is not stunned */
					if(!enemy.isStunned) {
						// The AI runs only while the enemy is neither stunned nor picking up a
						// ball.
						if(enemy.currentAnimation != enemy.pickUpBall) {
							enemy.AI((float) deltaTime, closestBallPos);
							// A held enemy ball follows the enemy's x.
							if(dodgeballs[enemy.ballNumber].isHeld)
								dodgeballs[enemy.ballNumber].positionX = enemy.X;
							// The delay restarts whenever a throw comes due; on difficulty 1 the
							// enemy holds its ball while the player has 7 balls on its side.
							if(enemy.hasBall && enemy.wantsToThrow && delayTimer <= 0) {
								delayTimer = 1.0f*(MAX_DIFFICULTY - difficulty);
								if(player.ballsOnSide != 7 || difficulty != 1) {
									enemyThrowBall();
									DebugManager.v(TAG, "time delay: " + delayTimer);
								}
							}
							// The fireball timer counts down only on ticks when the AI runs, so
							// stuns and pickups delay the next volley.
							fireballTimer -= deltaTime;
							
							// Every 3 seconds, once any throw animation has finished, all three
							// fireballs start at the enemy and fly toward the player's depth at
							// the same y speed.
							if(fireballTimer < 0 && (enemy.currentAnimation != enemy.throwBall || enemy.currentAnimation.isComplete())) {
								fireballs[0].positionX = enemy.X;
								fireballs[0].positionY = enemy.Y;
								fireballs[1].positionX = enemy.X;
								fireballs[1].positionY = enemy.Y;
								fireballs[2].positionX = enemy.X;
								fireballs[2].positionY = enemy.Y;
								enemy.currentAnimation = ((MinigameTommy) enemy).throwFireball;
								enemy.currentAnimation.resetAnimation();
								fireballs[0].Update(0);
								fireballs[1].Update(0);
								fireballs[2].Update(0);
								fireballs[0].isHostileToHuman = true;
								fireballs[1].isHostileToHuman = true;
								fireballs[2].isHostileToHuman = true;
								// The center fireball goes straight down and the side ones start
								// at minus and plus X_ANGLE before curving outward.
								fireballs[0].velocityX = 0;
								fireballs[0].velocityY = (player.Y - enemy.Y) * 0.010f * enemy.Strength;
								fireballs[1].velocityX = -((MinigameTommy) enemy).X_ANGLE;
								fireballs[1].velocityY = (player.Y - enemy.Y) * 0.010f * enemy.Strength;
								
								fireballs[2].velocityX = ((MinigameTommy) enemy).X_ANGLE;
								fireballs[2].velocityY = (player.Y - enemy.Y) * 0.010f * enemy.Strength;
								fireballTimer = MAX_FIREBALL_TIMER;
								
							}
							
							
	
						}
					}
					
					// The player does not walk while throwing, picking up, stunned, when the touch
					// point overlaps its own hit box, or when the touch is in the top half; a
					// walking animation is switched to idle on release or on reaching the point.
					if (player.currentAnimation == player.throwBall 
							|| player.currentAnimation == player.pickUpBall
							|| motionCircle.colliding(player.collisionRect)
							|| motionCircle.positionY <= mCanvasHeight * 0.5f
							|| player.isStunned) {
						if(up && !player.isStunned) {
							if (player.currentAnimation == player.walkWithBall)
								player.currentAnimation = player.idleWithBall;
							else if (player.currentAnimation == player.walk)
								player.currentAnimation = player.idle;
						} else if(motionCircle.colliding(player.collisionRect) && !player.isStunned) {
							if (player.currentAnimation == player.walkWithBall)
								player.currentAnimation = player.idleWithBall;
							else if (player.currentAnimation == player.walk)
								player.currentAnimation = player.idle;
						}
					} else {
						// The player walks toward the touch x, and each step's distance adds to
						// the running marathon total.
						player.move((float) deltaTime, motionCircle.positionX);
						distanceTraveled += player.deltaDistance;

						// The blue halo marks the walk target at half the depth of the player's
						// lower half.
						iconHalo.set(
								(int) (motionCircle.positionX - MARKER_BLUE_HALF_WIDTH), 
								(int) (player.Y + ((player.dstRect.bottom - player.Y) * 0.5f) 
										- MARKER_BLUE_HALF_HEIGHT),
								(int) (motionCircle.positionX + MARKER_BLUE_HALF_WIDTH),
								(int) (player.Y + ((player.dstRect.bottom - player.Y) * 0.5f) 
										+ MARKER_BLUE_HALF_HEIGHT));
					}
					/* Player Position Stopper */
					if (player.collisionRect.left < (COURT_BOUNDARIES[2][0] * mCanvasWidth)) {
						// The player is kept between the near court corners by resetting X and the
						// sprite's edges, and a walk animation drops to idle.
						player.X = (COURT_BOUNDARIES[2][0] * mCanvasWidth) + player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
						player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
						if (player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;
						else if (player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					} else if (player.collisionRect.right > (COURT_BOUNDARIES[3][0] * mCanvasWidth)) {
						player.X = (COURT_BOUNDARIES[3][0] * mCanvasWidth) - player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
						player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
						if (player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;
						else if (player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}
	
					/* Enemy Position Stopper */
					if (enemy.collisionRect.left < (COURT_BOUNDARIES[0][0] * mCanvasWidth)) {
						// The enemy is kept between the far court corners in the same way.
						enemy.X = (COURT_BOUNDARIES[0][0] * mCanvasWidth) + enemy.COLLISION_WIDTH_HALF;
						enemy.dstRect.left = (int) (enemy.X - enemy.WIDTH_HALF);
						enemy.dstRect.right = (int) (enemy.X + enemy.WIDTH_HALF);
						if (enemy.currentAnimation == enemy.walkWithBall)
							enemy.currentAnimation = enemy.idleWithBall;
						else if (enemy.currentAnimation == enemy.walk)
							enemy.currentAnimation = enemy.idle;
					} else if (enemy.collisionRect.right > (COURT_BOUNDARIES[1][0] * mCanvasWidth)) {
						enemy.X = (COURT_BOUNDARIES[1][0] * mCanvasWidth) - enemy.COLLISION_WIDTH_HALF;
						enemy.dstRect.left = (int) (enemy.X - enemy.WIDTH_HALF);
						enemy.dstRect.right = (int) (enemy.X + enemy.WIDTH_HALF);
						if (enemy.currentAnimation == enemy.walkWithBall)
							enemy.currentAnimation = enemy.idleWithBall;
						else if (enemy.currentAnimation == enemy.walk)
							enemy.currentAnimation = enemy.idle;
					}
				}

					// Both characters update on every unpaused tick, including after game over, so
					// the end animations keep playing.
					player.Update(deltaTime);
					enemy.Update(deltaTime);
			}
		}

		/**
		 * A fireball volley every 3 seconds; the throw lift is a height fraction until Load scales
		 * it.
		 */
		private final float MAX_FIREBALL_TIMER = 3.0f;
		private float fireballTimer = MAX_FIREBALL_TIMER;
		private float PLAYER_THROW_Y_ADJ = 0.05f;

		/**
		 * Draws the entities to the canvas.
		 */
		@Override
		protected void Draw() {
			
			// Drawing order sets the layering: background, halo, enemy, balls, fireballs, player,
			// bursts, HUD, countdown and game-over image, each later one on top.
			thread.drawManager.draw(background, null, boundsScreen, null);
					
			// The halo is blue when its bottom is in the lower half and red when its top is in the
			// upper half.
			if(iconHalo.left > 0) {
				if(iconHalo.bottom > mCanvasHeight * 0.5f)
				thread.drawManager.draw(haloBlue, null, iconHalo, null);
				else if(iconHalo.top < mCanvasHeight * 0.5f)
				thread.drawManager.draw(haloRed, null, iconHalo, null);
			}
			thread.drawManager.drawSprite(enemySprite, enemy.currentAnimation.srcBox, enemy.dstRect, null, enemy.currentAnimation.mirror);
			
			// Held balls are not drawn; a shadow is added only under balls resting on either side.
			for (int i = 0; i < NUM_BALLS; i++)
			{	if(!dodgeballs[i].isHeld) {
				if(dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
				//ball shadow
				thread.drawManager.draw(ballShadow, null, dodgeballs[i].dstRect, null);
				
					thread.drawManager.draw(ballSprite, null, dodgeballs[i].dstRect, null);
				}
			}
			
			for (int i = 0; i < NUM_FIREBALLS; i++)
			{	if(fireballs[i].isHostileToHuman)
				thread.drawManager.draw(fireballSprite, null, fireballs[i].dstRect, null);
			}
			
			
			thread.drawManager.drawSprite(playerSprite, player.currentAnimation.srcBox, player.dstRect, null, player.currentAnimation.mirror);

			if(drawCatchEnemy)
				thread.drawManager.draw(catchSprite, null, iconCatchEnemy, null);
			if(drawCatchPlayer)
				thread.drawManager.draw(catchSprite, null, iconCatchPlayer, null);
			if(drawHitEnemy)
				thread.drawManager.draw(hitUsed, null, iconHitEnemy, null);
			if(drawHitPlayer)
				thread.drawManager.draw(hitUsed, null, iconHitPlayer, null);
			if(drawGet)
				thread.drawManager.draw(getSprite, null, iconGet, null);
			
			// The tap prompt appears while the player is stunned and the match is still going.
			if(player.isStunned && !isGameOver)
				thread.drawManager.draw(tap, null, iconTap, null);
			
			/* HUD DRAWING SECTION */
			thread.drawManager.draw(hudTimerBG, null, iconHudBG, null);
			// The HUD timer background uses iconHudBG, which is drawn wherever that rectangle
			// currently lies.
			thread.drawManager.draw(playerIcon, null, iconPlayer, null);
			// The score text is drawn with the fill paint and then the stroke paint at the same
			// point to outline it.
			thread.drawManager.drawText(""+((int) score), SCORE_TEXT[0], SCORE_TEXT[1], scorePaint);
			thread.drawManager.drawText(""+((int) score), SCORE_TEXT[0], SCORE_TEXT[1], scoreStrokePaint);
			// Player lives are drawn in a row after the icon's right edge: on 800x480 the first
			// spans 120 to 168 and the second 160 to 208.
			for (int i = 0; i < player.lives; i++) {
				iconLives.set((int) (ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1))), (int) (ICON_BOUNDS_PLAYER_LIVES[1]),
						(int) (ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1)) + ICON_BOUNDS_PLAYER_LIVES[2]),
						(int) (ICON_BOUNDS_PLAYER_LIVES[3]));
				thread.drawManager.draw(livesIcon, null, iconLives, null);
			}
			// Enemy lives are drawn in rows of four, moving left from the enemy icon anchor:
			// heightAddition sets the row and widthAdj runs -2 to 1. With 10 lives the rows start
			// at 72, 96 and 120 px on a 480 px canvas.
			for (int i = 0; i < enemy.lives; i++) {
				int heightAddition = 2 + i / 4;
				int widthAdj = (i % 4) - 2;
				iconLives.set((int) (ICON_BOUNDS_ENEMY[0] - (ICON_BOUNDS_PLAYER_LIVES[0] * (widthAdj + 1)) - ICON_BOUNDS_PLAYER_LIVES[2]),
						(int) (ICON_BOUNDS_PLAYER_LIVES[1] * (heightAddition + 1)),
						(int) (ICON_BOUNDS_ENEMY[0] - (ICON_BOUNDS_PLAYER_LIVES[0] * (widthAdj + 1))),
						(int) (ICON_BOUNDS_PLAYER_LIVES[1] * (heightAddition + 1) + (ICON_BOUNDS_PLAYER_LIVES[3] - ICON_BOUNDS_PLAYER_LIVES[1])));
				thread.drawManager.draw(livesIcon, null, iconLives, null);
			}
			// The image shown follows the whole seconds left, from 3 down to go.
			if (isCountdown) {
				if (countdownTimer > 3) {
					/* Bound passed is a global variable up top */
					thread.drawManager.draw(countDownThree, null,
							boundsCountDownTimer, null);
				} else if (countdownTimer > 2) {
					thread.drawManager.draw(countDownTwo, null,
							boundsCountDownTimer, null);
				} else if (countdownTimer > 1) {
					thread.drawManager.draw(countDownOne, null,
							boundsCountDownTimer, null);
				} else if (countdownTimer > 0) {
					thread.drawManager.draw(countDownGo, null,
							boundsCountDownTimer, null);
				}
			}
			
			// The draw image wins over the win and lose images whenever draw is set.
			if(isGameOver) {
				if(draw) {
					thread.drawManager.draw(gameOverDraw, null, iconGameOver, null);
				} else if (playerWin) {
					thread.drawManager.draw(gameOverWin, null, iconGameOver, null);
				} else {
					thread.drawManager.draw(gameOverLose, null, iconGameOver, null);
				}
			}
		}

		/**
		 * Unlocks the marathon achievement once the lifetime distance reaches the marathon
		 * distance, and the score achievement once the score reaches 25000. Each stores a flag in
		 * the records file before unlocking, so a set flag prevents unlocking again.
		 */
		private void checkMidgameAchievements() {
			if(distanceTraveled >= MARATHON_DISTANCE) {
				SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
				SharedPreferences.Editor editor = settingsFile.edit();
				if(!settingsFile.getBoolean("MarathonRunner", false)) {
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					FeintUtil.unlockAcheivement("695172");
				}
			}
			if(score >= ACHIEVEMENT_SCORE) {
				SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
				SharedPreferences.Editor editor = settingsFile.edit();
				if(!settingsFile.getBoolean("DragonSlayer", false)) {
					editor.putBoolean("DragonSlayer", true);
					editor.commit();
					FeintUtil.unlockAcheivement("804212");
				}
			}
		}
		
		/**
		 * Throws the held ball at the player, scaled by Strength, and adds clock-based sideways
		 * noise below 50 x (MAX_DIFFICULTY - difficulty) + 1. At difficulty 5 the noise is always
		 * 0; at difficulty 3 it is 0 to 100, subtracted when odd and added when even. Clearing
		 * closestEnemyBall lets Update choose a new target next tick.
		 */
		public void enemyThrowBall() {
			DebugManager.v("ScreenMainGamePlatform", "enemyThrowBall");
			enemy.ballsOnSide--;
			enemy.hasBall = false;
			enemy.currentAnimation = enemy.throwBall;
			enemy.currentAnimation.resetAnimation();
			dodgeballs[enemy.ballNumber].onEnemySide = false;
			thread.soundManager.playSound(SFX_THROWBALL, 0);
			dodgeballs[enemy.ballNumber].velocityX = (player.X - enemy.X) * 0.010f * enemy.Strength;
			dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.010f * enemy.Strength;
			int fuzziness = (int) (System.currentTimeMillis()%(50*(MAX_DIFFICULTY - difficulty)+1));
			if(fuzziness % 2 == 1) 
				dodgeballs[enemy.ballNumber].velocityX -= fuzziness;
			else 
				dodgeballs[enemy.ballNumber].velocityX += fuzziness;
			dodgeballs[enemy.ballNumber].isHeld = false;
			dodgeballs[enemy.ballNumber].isHostileToHuman = true;
			dodgeballs[enemy.ballNumber].positionX = enemy.X;
			dodgeballs[enemy.ballNumber].positionY = BACKLINE_Y + dodgeballs[enemy.ballNumber].getHalfHeight(BACKLINE_Y);
			closestEnemyBall = null;
		}
		
		
		
		/**
		 * Increments the stage being played. If all stages have been completed,
		 * return to the top of the queue.
		 */
		public void nextStage() {
			// Advances the stage: past 4 it goes back to the cup choice, and reaching the stage
			// after the cup jumps to stage 5. With cup 2, stage 2 becomes 5 and stage 5 becomes 2.
			// The distance record is saved before the main game activity opens with the new stage.
			ScreenStageSelect.choice++;
			Player.AIMODE++;
			if(ScreenStageSelect.choice > 4) {
				ScreenStageSelect.choice = ScreenCupSelect.choice;
				Player.AIMODE = ScreenCupSelect.choice;
			} else if (ScreenStageSelect.choice == ScreenCupSelect.choice+1) {
				ScreenStageSelect.choice = 5;
				Player.AIMODE = 5;
			}
			
			SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
			SharedPreferences.Editor editor = settingsFile.edit();

			editor.putFloat("distanceTraveled", distanceTraveled);
			
			editor.commit();
			
			((Activity)((ScreenMinigameTommyThread) thread).getContext()).finish();
			Intent i = new Intent(((ScreenMinigameTommyThread) thread)
					.getContext(), ScreenMainGame.class);
			i.putExtra("stage", ScreenStageSelect.choice);
			
			((ScreenMinigameTommyThread) thread).getContext().startActivity(i);
		}

		/**
		 * Submits the score, truncated to an int, to the tournament or quick-play leaderboard
		 * depending on ScreenMainGame.MODE, after the achievement checks; the callback shows a
		 * notice only for a new high score.
		 */
		public void checkHiScore() {
			totalScore = (int) score;
			Score s = new Score(totalScore, totalScore + "");
			Leaderboard l;
			if(ScreenMainGame.MODE == 1)
				l = new Leaderboard(TOURNAMENT_LEADERBOARD);
			else
				l = new Leaderboard(QUICKPLAY_LEADERBOARD);
				
			checkAchievements();
			
			s.submitTo(l, new Score.SubmitToCB() 
			{
		    
		    	@Override
		    	public void onSuccess(boolean newHighScore) 
		    	{
		    		// Shown only when the submission is a new high score.
		    		if (newHighScore)
		    			SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
		    	}
		    	
			});
		}
		
		/**
		 * Repeats the distance and score achievement tests after calling the midgame check; the
		 * stored flags mean each achievement unlocks at most once per records file.
		 */
		private void checkAchievements() {
			checkMidgameAchievements();
			if(distanceTraveled >= MARATHON_DISTANCE) {
				SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
				SharedPreferences.Editor editor = settingsFile.edit();
				if(!settingsFile.getBoolean("MarathonRunner", false)) {
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					FeintUtil.unlockAcheivement("695172");
				}
			}
			if(score >= ACHIEVEMENT_SCORE) {
				SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
				SharedPreferences.Editor editor = settingsFile.edit();
				if(!settingsFile.getBoolean("DragonSlayer", false)) {
					editor.putBoolean("DragonSlayer", true);
					editor.commit();
					FeintUtil.unlockAcheivement("804212");
				}
			}
			
		}
		
		/**
		 * The parcel holds the player, enemy, balls, match time, hit timers and score; fireballs,
		 * countdown and difficulty are not in it, so a restore keeps the values Load set for them.
		 */
		@Override
		public Object MakeSaveParcel() {
			return new DodgeballMiniGameTommyParcel(
					player,
					enemy,
					dodgeballs,
					time,
					playerHitTimer,
					enemyHitTimer,
					score);
		}

		/**
		 * Replaces the live entity references with the ones from the parcel, so the parcel must be
		 * a DodgeballMiniGameTommyParcel or the cast throws.
		 */
		@Override
		public void LoadSaveParcel(Object saveGame) {
			player = ((DodgeballMiniGameTommyParcel) saveGame).mPlayer;
			enemy = ((DodgeballMiniGameTommyParcel) saveGame).mEnemy;
			dodgeballs = ((DodgeballMiniGameTommyParcel) saveGame).mDodgeballs;
			playerHitTimer = ((DodgeballMiniGameTommyParcel) saveGame).mPlayerHitTimer;
			enemyHitTimer = ((DodgeballMiniGameTommyParcel) saveGame).mEnemyHitTimer;
			time = ((DodgeballMiniGameTommyParcel) saveGame).mTime;
			score = ((DodgeballMiniGameTommyParcel) saveGame).mScore;
		}

		/**
		 * Resets the match to its starting state on the existing objects: flags and timers, court
		 * lines, character positions and boxes, all eight balls, lives, animations and the throw
		 * delay.
		 */
		public void newRound() {
			countdownTimer = COUNTDOWN_START;
			playedCountdownSFX = false;
			playerHitTimer = 0; 
			enemyHitTimer = 0;
			hitUsed = 0;
			drawHitPlayer = false; 
			drawHitEnemy = false;
			isPaused = false;
			isCountdown = true;
			checked = false;
			playerWin = false;
			isGameOver = false;
			draw = false;
			endTime = 0L;
			
			motionCircle.SetActive(false);
			motionCircle.setPosition(0, 0);
			
			player.ballsOnSide = 4;
			enemy.ballsOnSide = 4;

			// The court lines go back to their unshifted values first because the ball half-height
			// shift is applied again at the end.
			FRONTLINE_Y = OLD_FRONTLINE_Y;
			BACKLINE_Y = OLD_BACKLINE_Y;
			
			// Hides the halo again by moving its left edge off screen.
			iconHalo.set((int) (-10 - MARKER_BLUE_HALF_WIDTH),
					(int) (-10 - MARKER_BLUE_HALF_HEIGHT),
					(int) (-10 + MARKER_BLUE_HALF_WIDTH),
					(int) (-10 + MARKER_BLUE_HALF_HEIGHT));
			
			
			// Character positions and boxes are recomputed with the same formulas as Load, reusing
			// the existing rectangles.
			player.X = mCanvasWidth / 2;
			player.Y = FRONTLINE_Y - (PLAYER_COLLISION_SCALE_Y * mCanvasHeight);
			player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF),
					(int) (player.Y - PLAYER_HEIGHT_HALF),
					(int) (player.X + PLAYER_WIDTH_HALF),
					(int) (player.Y + PLAYER_HEIGHT_HALF));

			// Setting up the enemy class
			enemy.X = mCanvasWidth / 2;
			enemy.Y = BACKLINE_Y - (ENEMY_COLLISION_SCALE_Y * mCanvasHeight) - GIANT_Y;
			enemy.dstRect.set((int) (enemy.X - ENEMY_WIDTH_HALF),
					(int) (enemy.Y - ENEMY_HEIGHT_HALF),
					(int) (enemy.X + ENEMY_WIDTH_HALF),
					(int) (enemy.Y + ENEMY_HEIGHT_HALF));

			player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X
					* mCanvasWidth;
			player.COLLISION_HEIGHT_HALF = 0.1235f
					* mCanvasHeight;
			player.collisionRect.set(
					(int) (player.X - player.COLLISION_WIDTH_HALF),
					(int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)
							- player.COLLISION_HEIGHT_HALF * 0.2f),
					(int) (player.X + player.COLLISION_WIDTH_HALF),
					(int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)
							+ player.COLLISION_HEIGHT_HALF * 0.2f));

			enemy.COLLISION_WIDTH_HALF = ENEMY_COLLISION_SCALE_X
					* mCanvasWidth;
			enemy.COLLISION_HEIGHT_HALF = ENEMY_COLLISION_SCALE_Y
					* mCanvasHeight;
			enemy.collisionRect
					.set((int) (enemy.X - enemy.COLLISION_WIDTH_HALF),
							(int) (enemy.Y
									+ (ENEMY_COLLISION_BOX_ADJ_Y * mCanvasHeight) - enemy.COLLISION_HEIGHT_HALF),
							(int) (enemy.X + enemy.COLLISION_WIDTH_HALF),
							(int) (enemy.Y
									+ (ENEMY_COLLISION_BOX_ADJ_Y * mCanvasHeight) + enemy.COLLISION_HEIGHT_HALF));

			
			
			/*
			 * Four balls per side: enemy balls are 0-3, player balls 4-7.
			 * The middle slot of each side is left empty.
			 */
			int i;
			int j;
			// Each ball is reset first and then given a fixed place, with all motion and ownership
			// flags cleared.
			for (int k = 0; k < NUM_BALLS; k++) {
				dodgeballs[k].reset();
			}
			// Same layout as Load: enemy balls fill indexes 0 to 3 on the back line.
			for (i = 0, j = 0; i < enemy.ballsOnSide + 1; i++) {
				if (i != (enemy.ballsOnSide / 2)) {
					float enemyScreenDivisions = (((COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0]) / 5) * mCanvasWidth);
					dodgeballs[j].positionX = (int) ((i * enemyScreenDivisions) + (COURT_BOUNDARIES[0][0] * mCanvasWidth) + (enemyScreenDivisions / 2));
					dodgeballs[j].positionY = (int) BACKLINE_Y;
					dodgeballs[j].onEnemySide = true;
					dodgeballs[j].onPlayerSide = false;
					// Ball size scales with depth: scale is y / height, 0.225 at y 108 on a 480 px
					// canvas, so far balls draw smaller.
					float scale = (0 + dodgeballs[j].positionY) / mCanvasHeight;
					dodgeballs[j].dstRect.set((int) (dodgeballs[j].positionX - (dodgeballs[j].ball_half_width * scale)),
																(int) (dodgeballs[j].positionY - (dodgeballs[j].ball_half_height * scale)),
																(int) (dodgeballs[j].positionX + (dodgeballs[j].ball_half_width * scale)),
																(int) (dodgeballs[j].positionY + (dodgeballs[j].ball_half_height * scale)));
					dodgeballs[j].isHostileToHuman = false;
					dodgeballs[j].isHostileToAI = false;
					dodgeballs[j].rollingForward = false;
					dodgeballs[j].rollingBackward = false;
					dodgeballs[j].isHeld = false;
					j++;
				}
			}
			for (i = 0; i < player.ballsOnSide + 1; i++) {
				if (i != (player.ballsOnSide / 2)) {
					float playerScreenDivisions = (((COURT_BOUNDARIES[3][0] - COURT_BOUNDARIES[2][0]) / 5) * mCanvasWidth);
					dodgeballs[j].positionX = (int) ((i * playerScreenDivisions) + (COURT_BOUNDARIES[2][0] * mCanvasWidth) + (playerScreenDivisions / 2));
					// Player balls go on the unshifted front line, which equals FRONTLINE_Y at
					// this point since it was just restored.
					dodgeballs[j].positionY = (int) OLD_FRONTLINE_Y;
					dodgeballs[j].velocityX = 0;
					dodgeballs[j].velocityY = 0;
					dodgeballs[j].onPlayerSide = true;
					dodgeballs[j].onEnemySide = false;
					float scale = (0 + dodgeballs[j].positionY) / mCanvasHeight;
					dodgeballs[j].dstRect.set((int) (dodgeballs[j].positionX - (dodgeballs[j].ball_half_width * scale)),
																(int) (dodgeballs[j].positionY - (dodgeballs[j].ball_half_height * scale)),
																(int) (dodgeballs[j].positionX + (dodgeballs[j].ball_half_width * scale)),
																(int) (dodgeballs[j].positionY + (dodgeballs[j].ball_half_height * scale)));
					dodgeballs[j].isHostileToHuman = false;
					dodgeballs[j].isHostileToAI = false;
					dodgeballs[j].rollingForward = false;
					dodgeballs[j].rollingBackward = false;
					dodgeballs[j].isHeld = false;
					j++;
				}
			}
			
			// The half-height shift is applied again, using balls 7 and 0 as in Load.
			FRONTLINE_Y += dodgeballs[NUM_BALLS - 1].getHalfHeight();
			BACKLINE_Y += dodgeballs[0].getHalfHeight();
			
			// Both sides restart with player.MAXLIVES lives, and the throw delay starts from the
			// difficulty again.
			time = STARTING_TIME;
			player.lives = player.MAXLIVES;
			enemy.lives = player.MAXLIVES;
			player.currentAnimation = player.idle;
			enemy.currentAnimation = enemy.idle;
			player.currentAnimation.resetAnimation();
			enemy.currentAnimation.resetAnimation();
			player.hasBall = false;
			player.isStunned = false;
			enemy.hasBall = false;
			enemy.wantsToThrow = false;
			enemy.isStunned = false;
			delayTimer = 1.0f*(MAX_DIFFICULTY - difficulty);
			
		}

	}

}
