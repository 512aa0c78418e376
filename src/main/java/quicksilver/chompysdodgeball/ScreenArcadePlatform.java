package quicksilver.chompysdodgeball;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import silverbolt.engine.CollisionCircle;
import silverbolt.platform.Animation;
import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

public class ScreenArcadePlatform extends GamePlatform {

	// Static game constant logging tag
	public static final String TAG = "ScreenMainGamePlatform";

	/**
	 * Initialize the GamePlatform and creates the thread.
	 * 
	 * @param context The GameActivity
	 * @param attrs Set of attributes
	 */
	public ScreenArcadePlatform(Context context, AttributeSet attrs) {
		super(context, attrs);
		DebugManager.d(TAG, "Constructor");

		// register our interest in hearing about changes to our surface
		SurfaceHolder holder = getHolder();
		
		// Register callback
		holder.addCallback(this);

		// Create thread
		thread = new ScreenArcadeThread(getHolder(), context, new Handler() {
		      //Use handler to display a 'status' TextView on screen
		      @Override
		      public void handleMessage(Message m) {
		    	  // Status messages must carry "viz" and "text" in their data Bundle. A missing
		    	  // "viz" reads as 0, which is View.VISIBLE, so the status text would be shown.
		    	  mStatusText.setVisibility(m.getData().getInt("viz"));
		    	  mStatusText.setText(m.getData().getString("text"));
		      }
		});
		
		// Sound follows the menu's mute flag only at construction. A later change to
		// ScreenMainMenu.muted is not picked up by this thread.
		if (ScreenMainMenu.muted) {
			thread.soundManager.soundOn = false;
		} else {
			thread.soundManager.soundOn = true;
		}
		
		// Enable keypad and touch
		setEnabled(true);

		// Make the view focusable
		setFocusable(true);

		// enable input from screen touch
		setFocusableInTouchMode(true);
		// The focus requests run inside the log calls, because the string is built before
		// DebugManager.d is called. Removing these log lines would also drop both focus requests.
		DebugManager.d(TAG, "Requesting Focus = " + requestFocus());
		DebugManager.d(TAG, "Requesting Focus from Touch = " + requestFocusFromTouch());
	}

	/**
	 * Get the Thread responsible for drawing the GameActivity.
	 * 
	 * @return The GameThread
	 */
	@Override
	public GameThread getThread() {
		return thread;
	}

	/**
	 * Initializes the thread once the surface has been properly made.
	 * 
	 * @param holder A reference to the SurfaceHolder of this view
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// Only start a thread that has not been started yet
		if (thread.getState() == Thread.State.NEW) {

			// A NEW thread is started only when its running flag already reads true, and the flag
			// is then set again before start. A thread that has already run cannot be started
			// twice, so the outer else replaces it with a fresh ScreenArcadeThread that gets a
			// null Handler.
			if (thread.getRunning()) {
				DebugManager.d(TAG, "Starting Thread");

				thread.setRunning(true);
				thread.start();
			} else {
				DebugManager.d(TAG, "Thread Started. Passing Through.");
			}
		} else {
			// Create a new thread if the old one has already been started
			thread = new ScreenArcadeThread(holder, mContext, null);
		}

	}

	/**
	 * This is an inner, non-static class, so every thread holds a reference to its enclosing
	 * ScreenArcadePlatform.
	 */
	public class ScreenArcadeThread extends GamePlatform.GameThread {

		private static final int END_DELAY = 5000;

		// Constant Logging Tags
		public static final String TAG = "ScreenMainGamePlatform";
		/**
		 * The inner TAG hides the outer one with the same text. TAG_THREAD is the tag that
		 * separates thread logs.
		 */
		public static final String TAG_THREAD = "ScreenMainGameThread";

		// Leaderboard IDs
		private static final String QUICKPLAY_LEADERBOARD = "532644";

		private static final String TOURNAMENT_LEADERBOARD = "532634";

		// Bitmap indices
		// Backgrounds
		private static final int background = 0;

		// Characters
		private static final int playerSprite = 1;
		/**
		 * Bitmap slots run from 0 to 30 without gaps. Each constant must stay unique, so a new
		 * bitmap takes the next free index.
		 */
		private static final int playerIcon = 2;
		private static final int enemySprite = 3;
		private static final int enemyIcon = 4;

		// Players
		private static final int ballSprite = 5;
		private static final int livesIcon = 6;
		private static final int hudTimerBG = 7;

		// Countdown
		private static final int countDownOne = 8;
		private static final int countDownTwo = 9;
		private static final int countDownThree = 10;
		private static final int countDownGo = 11;

		// Power ups
		private static final int haloBlue = 12;
		private static final int haloRed = 13;

		// Game Over
		private static final int gameOverWin = 14;
		private static final int gameOverLose = 15;

		// Other
		private static final int ballShadow = 16;

		// Punches
		private static final int hit0 = 17;
		private static final int hit1 = 18;
		private static final int hit2 = 19;
		private static final int hit3 = 20;

		// Other sprites
		private static final int tap = 21;
		private static final int wins = 22;
		private static final int catchSprite = 23;
		private static final int roundSprite = 24;
		private static final int haloGold = 25;
		private static final int powerups = 26;
		private static final int getSprite = 27;

		// Ingame boards
		private static final int gameOverDraw = 28;
		private static final int infinity = 29;
		private static final int hazard = 30;

		// Array of arena hazards
		private ArenaHazard[] arenaHazard;

		// Other fields
		private float distanceTraveled;

		// Bounds for drawing
		// hud background bounds
		private Rect boundsRounds;
		private Rect iconRounds;
		private Rect boundsScreen;

		// text bounds
		private Rect boundsCountDownTimer;
		private Rect boundsRoundsNumber;

		// icon bounds
		private Rect iconPlayer;
		private Rect iconHudBG;
		private Rect iconEnemy;
		private Rect iconLives;
		private Rect iconHalo;
		private Rect iconGoldHalo;
		private Rect iconInfinity;
		private Rect iconTap;
		private Rect iconGameOver;
		private Rect iconGet;
		private Rect iconHitPlayer;
		private Rect iconHitEnemy;
		private Rect iconCatchPlayer;
		private Rect iconCatchEnemy;
		
		// Players
		private Player player;
		private Player enemy;
		private Dodgeball closestEnemyBall = null;

		// Half sizes of the players and their sparkles
		private float PLAYER_HEIGHT_HALF;
		private float PLAYER_WIDTH_HALF;
		private float PLAYER_SPARKLE_HEIGHT_HALF;
		private float PLAYER_SPARKLE_WIDTH_HALF;
		private float ENEMY_HEIGHT_HALF;
		private float ENEMY_WIDTH_HALF;
		private float ENEMY_SPARKLE_HEIGHT_HALF;
		private float ENEMY_SPARKLE_WIDTH_HALF;

		// Dodgeball array
		private Dodgeball[] dodgeballs;

		// Debug/Test fields
		// Collision circle
		private CollisionCircle motionCircle;

		// Paints
		private Paint hudStrokePaint;
		private Paint hudPaint;

		// The effects/motion
		// Animations
		private Animation sparkleAnimation;

		// Important fields
		private float time;
		// Percentage coordinates of court boundaries
		private final float[][] COURT_BOUNDARIES = { { 0.304496F, 0.2F },
				{ 0.68501F, 0.2F }, { 0.11124F, 0.75F }, { 0.87822F, 0.75F } };

		/**
		 * Values are fractions of the screen width. For example, on an 800 px wide screen 0.2875
		 * is 230 px and 0.81875 is 655 px.
		 */
		private final float[] CHARACTER_COURT_BOUNDARIES_X = { 0.2875F, 0.7F,
				0.18542F, 0.81875F };
		private final float[] MINIGAME_COURT_BOUNDARIES_X = { 0.22146F,
				0.759375F };
		/**
		 * The draw positions start equal to BACKLINE_Y and FRONTLINE_Y. None of the four is final,
		 * so drawing and collision lines can drift apart once changed.
		 */
		private float BACKLINE_DRAW = 0.22625F;
		private float FRONTLINE_DRAW = 0.705F;
		private float BACKLINE_Y = 0.22625F;
		private float ENEMY_PUSH_BACK_Y = 0.0F;
		private float FRONTLINE_Y = 0.705F;

		// Previous positions of the court lines
		private float OLD_BACKLINE_Y;
		private float OLD_FRONTLINE_Y;
		private final float RETURN_VEL_Y = 0.1F;

		// Scalers for player and enemy
		private final float PLAYER_SCALE_X = 0.29274F;
		/**
		 * The player is drawn about 2.08 times wider (0.29274 / 0.140515) and about 1.83 times
		 * taller (0.45833 / 0.25) than the enemy.
		 */
		private final float PLAYER_SCALE_Y = 0.45833F;
		private final float ENEMY_SCALE_X = 0.140515F;
		private final float ENEMY_SCALE_Y = 0.25F;

		// Collision box scalers

		private final float PLAYER_COLLISION_SCALE_X = 0.06F;
		private final float PLAYER_COLLISION_SCALE_Y_RESIZE = 1.3F;
		private final float PLAYER_COLLISION_SCALE_Y = 0.095F;
		private final float PLAYER_COLLISION_BOX_ADJ_Y = 0.05F;

		/**
		 * The catch box is the hit box stretched vertically: 0.095 × 3.0 = 0.285. Keep
		 * PLAYER_CATCH_COLLISION_SCALE_Y equal to PLAYER_COLLISION_SCALE_Y times this rescale when
		 * changing either.
		 */
		private final float PLAYER_CATCH_RESCALE = 3.0F;
		private final float PLAYER_CATCH_COLLISION_SCALE_X = 0.06F;
		private final float PLAYER_CATCH_COLLISION_SCALE_Y = 0.285F;
		private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = 0.04F;

		private final float ENEMY_COLLISION_SCALE_X = 0.035F;
		private final float ENEMY_COLLISION_SCALE_Y = 0.05F;
		private final float ENEMY_COLLISION_BOX_ADJ_Y = 0.045F;

		/**
		 * The same rule applies to the enemy: 0.05 × 1.5 = 0.075 for
		 * ENEMY_CATCH_COLLISION_SCALE_Y.
		 */
		private final float ENEMY_CATCH_RESCALE = 1.5F;
		private final float ENEMY_CATCH_COLLISION_SCALE_X = 0.035F;
		private final float ENEMY_CATCH_COLLISION_SCALE_Y = 0.075F;
		private final float ENEMY_CATCH_COLLISION_BOX_ADJ_Y = 0.055F;

		// Enemy catch chance of success in %
		private final int AI_CATCH_CHANCE = 100;

		// Where the projection lines for shadows start
		private final float LEFT_PROJECTION = 0.351288F;
		private final float RIGHT_PROJECTION = 0.644028F;

		// Scaling of the four walls
		private final float WALL_SCALE = 0.31615F;

		private final int NUM_BALLS = 8;

		/**
		 * STARTING_TIME is not final and starts equal to DEFAULT_TIME, so it can be changed per
		 * game while DEFAULT_TIME keeps the base of 90.
		 */
		private float STARTING_TIME = 90.0F;
		private final float DEFAULT_TIME = 90.0F;
		private final int DEFAULT_LIVES = 5;

		// Boolean for looping music at game start
		private boolean startMusic = false;

		// Game timer
		private final float COUNTDOWN_START = 4.0F;
		private float countdownTimer = COUNTDOWN_START;
		private boolean isTimeInfinite = false;
		private boolean playedCountdownSFX;

		// Percent coordinates of where the time should be drawn
		private float[] TIME_TEXT = { 0.5F, .09F };

		// bounds and icons for HUD
		// round info
		private float[] ROUNDS_BOUNDS = { .35F, .25F, .55F, .35F };
		private float[] ROUNDS_NUMBER_BOUNDS = { .55F, .25F, .65F, .35F };
		private float[] ICON_BOUNDS_PLAYER = { .05F, .05F, .2F, .3F };
		private float[] ICON_BOUNDS_ENEMY = { .2F, .5F, .5F, .7F };
		private float[] ICON_BOUNDS_PLAYER_LIVES = { .05F, .05F, .06F, .13F };
		private float[] ICON_BOUNDS_HUD_BG = { .05F, .11F, .05F, .06F };
		private float[] BOUNDS_COUNTDOWN_TIMER = { .45F, .45F, .55F, .55F };
		private float[] ICON_BOUNDS_HALO_BLUE = {.05F, .05F, .10F, .15F};
		private float[] ICON_BOUNDS_HALO_RED = { .05F, .05F, .075F, .125F };
		private float[] ICON_BOUNDS_HALO_GOLD = {.0475F, .0475F, .0875F, .1375F};
		private float[] ICON_GAME_OVER = { .325F, .35F, .675F, .55F };
		private float[] ICON_TAP = { .45F, .45F, .55F, .55F };
		private float[] ICON_ROUNDS_WON = { .05F, .025F, .12625F, .1385F };
		private float ICON_SPACING = 0.03055F;
		private float ICON_HIT_HALF_HEIGHT = 0.1F;
		private float ICON_HIT_HALF_WIDTH = 0.1F;
		private float ICON_CATCH_HALF_HEIGHT = 0.1F;
		private float ICON_CATCH_HALF_WIDTH = 0.1F;
		private float ICON_GET_HALF_HEIGHT = 0.1F;
		private float ICON_GET_HALF_WIDTH = 0.1F;

		// Timers
		private final float MAX_HIT_TIMER = 0.5F;
		private final float MAX_CATCH_TIMER = 0.5F;
		private final float MAX_GET_TIMER = 0.5F;
		/**
		 * These run ten times as long as the 0.5 hit, catch and get markers above, in the same
		 * units.
		 */
		private final float MAX_INVINCIBLE_TIMER = 5.0F;
		private final float MAX_POWER_BALL_TIMER = 5.0F;
		private final float MAX_SHRINK_TIMER = 5.0F;
		private float playerHitTimer = 0.0F;
		private float enemyHitTimer = 0.0F;
		private float playerCatchTimer = 0.0F;
		private float enemyCatchTimer = 0.0F;
		private float playerInvinTimer = 0.0F;
		private float enemyInvinTimer = 0.0F;
		private float playerPowerTimer = 0.0F;
		private float enemyPowerTimer = 0.0F;
		private float playerShrinkTimer = 0.0F;
		private float enemyShrinkTimer = 0.0F;
		private float getTimer = 0.0F;
		private int hitUsed = 0;
		private boolean drawHitPlayer = false;
		private boolean drawHitEnemy = false;
		private boolean drawCatchPlayer = false;
		private boolean drawCatchEnemy = false;
		private boolean drawGet = false;

		// Half sizes of the halo markers
		private int MARKER_BLUE_HALF_WIDTH;
		private int MARKER_BLUE_HALF_HEIGHT;
		private int MARKER_RED_HALF_WIDTH;
		private int MARKER_RED_HALF_HEIGHT;
		private int MARKER_GOLD_HALF_WIDTH;
		private int MARKER_GOLD_HALF_HEIGHT;
		private float MARKER_GOLD_Y = 0.4F;

		// Boolean flags
		private boolean isPaused = false;

		// Scoring
		private int totalScore = 0;

		private boolean isCountdown = true;
		private boolean checked = false;
		private boolean playerWin = false;
		private boolean isGameOver = false;
		private boolean draw = false;

		private boolean ballRule = true;

		// Difficulty
		private int difficulty = 2;
		/**
		 * The default difficulty of 2 lies within MIN_DIFFICULTY and MAX_DIFFICULTY, which bound
		 * it from 1 to 5.
		 */
		private final int MAX_DIFFICULTY = 5;
		private final int MIN_DIFFICULTY = 1;

		private long endTime = 0;

		private final int SFX_COUNTDOWN = 0;
		private final int SFX_THROWBALL = 1;
		private final int SFX_HIT = 2;
		private final int SFX_GAME = 3;
		private final int SFX_FASTBALL = 4;
		private final int SFX_MINI = 5;
		private final int SFX_POWERBALL = 6;
		private final int SFX_SHIELD = 7;
		private final int SFX_STAR = 8;
		private final int SFX_HEART = 9;

		private final String RECORDS_NAME = "Records";

		// Stores the character used during the game
		private int PLAYER_CHARACTER;
		private int ENEMY_CHARACTER;
		
		// Rounds
		private final int MAX_ROUNDS = 3;

		/**
		 * Rounds are counted from 0, against MAX_ROUNDS of 3.
		 */
		private int round = 0;

		private int playerRoundsWon = 0;
		private int enemyRoundsWon = 0;

		// Score floats
		int score = 0;
		int timeScore = 0;
		int totalPossibleScore = 0;

		private float MARATHON_DISTANCE = 146.66667F;

		private final float RAND_PICKUP_COUNT = 4.0F;
		private float delayTimer = 1.0F;
		private final int ROUND_SPAWN = 1;

		private float MINIGAME_TIME_SPAWN;

		private boolean areArenaHazard = false;
		private boolean hasPickups = true;

		// Count of hazards
		private int numHazards = 1;

		private float PLAYER_THROW_Y_ADJ = 0.05F;

		private boolean isPlayerPowerBall = false;
		private boolean isEnemyPowerBall = false;

		/** Indicates whether the pickups should spawn again. */
		private boolean canSpawn;

		/** Tracks when a player pickup has been spawned. */
		private boolean playerPickupSpawned = false;
		private boolean enemyPickupSpawned = false;

		// Pickups
		private Pickup shrinkPickup;
		private Pickup invinciblePickup;
		private Pickup powerBallPickup;
		private Pickup heartPickup;
		private Pickup fastBallPickup;
		private Pickup minigamePickup;

		// Paw
		private int pawsWins;
		private int pawsLoses;
		// Chompy
		private int chompyWins;
		private int chompyLoses;
		// Soba
		private int sobaWins;
		private int sobaLoses;
		// Snowball
		private int snowballWins;
		private int snowballLoses;
		// Tommy
		private int tommyWins;
		private int tommyLoses;

		/**
		 * Constructor for the main game thread.
		 * 
		 * @param surfaceHolder The SurfaceHolder of the view calling this
		 *            thread
		 * @param context The GameActivity
		 * @param handler The Handler for status messages
		 */
		public ScreenArcadeThread(SurfaceHolder surfaceHolder, Context context,
				Handler handler) {
			// The handler may be null when the thread is recreated in surfaceCreated.
			super(surfaceHolder, context, handler);
			DebugManager.d(TAG_THREAD, "Constructor");

		}

		/**
		 * Gets the context of this thread.
		 * 
		 * @return the context of the thread.
		 */
		public Context getContext() {
			// The context comes from the enclosing view's mContext at call time, not from the
			// value passed to the constructor. The two can differ if mContext is reassigned.
			return ScreenArcadePlatform.this.mContext;
		}
	}

}
