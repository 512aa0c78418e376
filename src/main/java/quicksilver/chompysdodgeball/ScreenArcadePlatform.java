/*
 * Runs one arcade dodgeball match on an Android SurfaceView. The outer view builds a
 * ScreenArcadeThread, and that thread loads assets, advances the game on each Update call, paints
 * it in Draw, and opens a score screen once one side has won two rounds. Load converts the
 * fractional layout fields to pixels in place and reads options and records from
 * SharedPreferences. It also fills a sound list and a bitmap list whose order fixes the numeric
 * indices that Update and Draw pass as literals, and it builds the two characters, six pickups and
 * eight dodgeballs, possibly replacing them from an autosave. Update ticks timers, turns touches
 * into walking, throwing and catching, moves balls between the two sides, applies pickups, lets
 * the enemy throw through enemyThrowBall, and decides rounds, with newRound restoring positions
 * and flags between them. Because Load scales fields in place, the code assumes a single Load per
 * thread instance.
 */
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
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import java.util.LinkedList;
import silverbolt.platform.AutoSaveParcelService;
import android.view.KeyEvent;
import com.openfeint.api.Notification;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.internal.notifications.SimpleNotification;

/**
 * Game view for the arcade mode. It owns the inherited thread field, creates a ScreenArcadeThread
 * in its constructor, and replaces that thread in surfaceCreated when the current one has already
 * left the NEW state.
 */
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
		    	  // The Handler is built inside the view constructor, so it runs on that thread's
		    	  // looper. The game thread passes a Bundle whose "viz" int is a View visibility
		    	  // value and whose "text" string fills mStatusText.
		    	  mStatusText.setVisibility(m.getData().getInt("viz"));
		    	  mStatusText.setText(m.getData().getString("text"));
		      }
		});
		
		// The static mute flag from ScreenMainMenu is copied into the thread's sound manager once,
		// when the view is built. Toggling the flag afterwards does not reach this sound manager
		// through any code in this class.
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
		// requestFocus and requestFocusFromTouch can only succeed after the three setFocusable and
		// setEnabled calls above; their boolean results are logged rather than checked.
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
		// Returns whatever the thread field holds now. surfaceCreated can swap in a new
		// ScreenArcadeThread, so a reference taken earlier may point at a thread that has already
		// run.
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

			// Inside a NEW thread, start() is reached only when getRunning() already reports true.
			// Otherwise the method just logs and leaves the thread unstarted.
			if (thread.getRunning()) {
				DebugManager.d(TAG, "Starting Thread");

				// The running flag is set before start() so that the loop in the started thread
				// sees it as soon as it begins.
				thread.setRunning(true);
				thread.start();
			} else {
				// When the thread is no longer NEW, the else branch below builds a fresh
				// ScreenArcadeThread with a null handler, because a Java thread cannot be started
				// twice.
				DebugManager.d(TAG, "Thread Started. Passing Through.");
			}
		} else {
			// Create a new thread if the old one has already been started
			thread = new ScreenArcadeThread(holder, mContext, null);
		}

	}

	/**
	 * Holds the whole match state. As a non-static inner class it reads the outer view's mContext
	 * and thread fields, and Load, Update, Draw, MakeSaveParcel and LoadSaveParcel all work on the
	 * same fields.
	 */
	public class ScreenArcadeThread extends GamePlatform.GameThread {

		/**
		 * Milliseconds to wait after endTime before leaving the match or starting a round; 5000 ms
		 * is five seconds of win or lose animation.
		 */
		private static final int END_DELAY = 5000;

		// Constant Logging Tags
		public static final String TAG = "ScreenMainGamePlatform";
		public static final String TAG_THREAD = "ScreenMainGameThread";

		// Leaderboard IDs
		private static final String QUICKPLAY_LEADERBOARD = "532644";

		/**
		 * checkHiScore submits to this board when ScreenMainGame.MODE is 1 and to
		 * QUICKPLAY_LEADERBOARD for any other mode.
		 */
		private static final String TOURNAMENT_LEADERBOARD = "532634";

		// Bitmap indices
		// Backgrounds
		private static final int background = 0;

		// Characters
		private static final int playerSprite = 1;
		/**
		 * These indices follow the order in which Load appends to graphicsList: the background at
		 * 0, two player drawables, two enemy drawables, then the fixed list starting at 5. Draw
		 * passes the same numbers as literals, so inserting or removing a drawable in Load shifts
		 * every later index.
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
		/**
		 * Draw uses 8, 9 and 10 twice: once for the countdown digits and once for the round number
		 * beside the "round" sprite.
		 */
		private static final int countDownTwo = 9;
		private static final int countDownThree = 10;
		private static final int countDownGo = 11;

		// Power ups
		private static final int haloBlue = 12;
		/**
		 * Draw chooses 12 when the aim halo's bottom lies in the lower half of the canvas and 13
		 * when its top lies in the upper half.
		 */
		private static final int haloRed = 13;

		// Game Over
		private static final int gameOverWin = 14;
		private static final int gameOverLose = 15;

		// Other
		private static final int ballShadow = 16;

		// Punches
		private static final int hit0 = 17;
		/**
		 * hitUsed picks one of the four hit words 17 to 20 on each hit as currentTimeMillis % 4 +
		 * 17.
		 */
		private static final int hit1 = 18;
		private static final int hit2 = 19;
		private static final int hit3 = 20;

		// Other sprites
		private static final int tap = 21;
		private static final int wins = 22;
		private static final int catchSprite = 23;
		private static final int roundSprite = 24;
		private static final int haloGold = 25;
		/**
		 * Sheet 26 feeds both the sparkle animation and every pickup. Load reads its width and
		 * height to size each of them.
		 */
		private static final int powerups = 26;
		private static final int getSprite = 27;

		// Ingame boards
		private static final int gameOverDraw = 28;
		private static final int infinity = 29;
		/**
		 * Drawn through drawSprite with each hazard's animation source box, but only when
		 * areArenaHazard is true.
		 */
		private static final int hazard = 30;

		// Array of arena hazards
		private ArenaHazard[] arenaHazard;

		// Other fields
		private float distanceTraveled;

		// Bounds for drawing
		// hud background bounds
		private Rect boundsRounds;
		private Rect iconRounds;
		/**
		 * Covers the whole landscape canvas and is the destination for the background bitmap at
		 * index 0.
		 */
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
		/**
		 * Cached between Update calls. Null means the next Update searches the enemy side again,
		 * and enemyThrowBall sets it back to null after every throw.
		 */
		private Dodgeball closestEnemyBall = null;

		// Half sizes of the players and their sparkles
		private float PLAYER_HEIGHT_HALF;
		/**
		 * These half sizes are set in Load from half the canvas times the same factors as the
		 * SCALE constants below, and newRound reuses them to rebuild the sprite rectangles.
		 */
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
		 * These are fractions of canvas width. Entries 0 and 1 clamp a touch in the upper half of
		 * the screen and entries 2 and 3 clamp one in the lower half. Load also multiplies entry 3
		 * minus entry 2 into MARATHON_DISTANCE. COURT_BOUNDARIES above holds {x, y} fractions for
		 * the top-left, top-right, bottom-left and bottom-right court corners.
		 */
		private final float[] CHARACTER_COURT_BOUNDARIES_X = { 0.2875F, 0.7F,
				0.18542F, 0.81875F };
		/**
		 * Load scales these to pixels and passes them to every Pickup as its horizontal range.
		 */
		private final float[] MINIGAME_COURT_BOUNDARIES_X = { 0.22146F,
				0.759375F };
		/**
		 * After Load these hold pixels. Draw compares each ball's positionY with BACKLINE_DRAW to
		 * decide whether it is painted before or after the enemy sprite.
		 */
		private float BACKLINE_DRAW = 0.22625F;
		private float FRONTLINE_DRAW = 0.705F;
		/**
		 * BACKLINE_Y and FRONTLINE_Y start as fractions of canvas height. Load multiplies them by
		 * the height and then adds one ball half height. newRound first restores them from the
		 * OLD_ copies, so the half-height offset is never added twice.
		 */
		private float BACKLINE_Y = 0.22625F;
		/**
		 * Zero here, so it stays zero after Load multiplies it by the canvas height. It is
		 * subtracted from the enemy's starting Y in Load and in newRound.
		 */
		private float ENEMY_PUSH_BACK_Y = 0.0F;
		private float FRONTLINE_Y = 0.705F;

		// Previous positions of the court lines
		private float OLD_BACKLINE_Y;
		/**
		 * Copies of the court lines in pixels, taken before the ball half height is added.
		 * newRound places balls on these values and restores the lines from them.
		 */
		private float OLD_FRONTLINE_Y;
		/**
		 * Multiplied by the canvas height to give the speed at which a ball that crossed a court
		 * edge rolls back. At a height of 480 that is 48.
		 */
		private final float RETURN_VEL_Y = 0.1F;

		// Scalers for player and enemy
		private final float PLAYER_SCALE_X = 0.29274F;
		private final float PLAYER_SCALE_Y = 0.45833F;
		private final float ENEMY_SCALE_X = 0.140515F;
		private final float ENEMY_SCALE_Y = 0.25F;

		// Collision box scalers

		private final float PLAYER_COLLISION_SCALE_X = 0.06F;
		private final float PLAYER_COLLISION_SCALE_Y_RESIZE = 1.3F;
		private final float PLAYER_COLLISION_SCALE_Y = 0.095F;
		private final float PLAYER_COLLISION_BOX_ADJ_Y = 0.05F;

		private final float PLAYER_CATCH_RESCALE = 3.0F;
		private final float PLAYER_CATCH_COLLISION_SCALE_X = 0.06F;
		private final float PLAYER_CATCH_COLLISION_SCALE_Y = 0.285F;
		private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = 0.04F;

		private final float ENEMY_COLLISION_SCALE_X = 0.035F;
		private final float ENEMY_COLLISION_SCALE_Y = 0.05F;
		private final float ENEMY_COLLISION_BOX_ADJ_Y = 0.045F;

		private final float ENEMY_CATCH_RESCALE = 1.5F;
		private final float ENEMY_CATCH_COLLISION_SCALE_X = 0.035F;
		private final float ENEMY_CATCH_COLLISION_SCALE_Y = 0.075F;
		private final float ENEMY_CATCH_COLLISION_BOX_ADJ_Y = 0.055F;

		// Enemy catch chance of success in %
		private final int AI_CATCH_CHANCE = 100;

		// Where the projection lines for shadows start
		private final float LEFT_PROJECTION = 0.351288F;
		/**
		 * Update derives per-ball side walls from these. The left wall is (LEFT_PROJECTION -
		 * WALL_SCALE*y/height)*width and the right wall is (RIGHT_PROJECTION +
		 * WALL_SCALE*y/height)*width, so the court widens lower on screen. At 800x480 and y = 240
		 * the walls fall at about 154 and 641.
		 */
		private final float RIGHT_PROJECTION = 0.644028F;

		// Scaling of the four walls
		private final float WALL_SCALE = 0.31615F;

		/**
		 * The two rows in Load and newRound fill indices 0 to 3 on the enemy side and 4 to 7 on
		 * the player side. With ballRule on, one side holding all eight ends the round.
		 */
		private final int NUM_BALLS = 8;

		/**
		 * Load overwrites this with the "time" option. A stored 0 switches on infinite mode and
		 * sets this value to DEFAULT_TIME instead.
		 */
		private float STARTING_TIME = 90.0F;
		private final float DEFAULT_TIME = 90.0F;
		private final int DEFAULT_LIVES = 5;

		// Boolean for looping music at game start
		private boolean startMusic = false;

		// Game timer
		private final float COUNTDOWN_START = 4.0F;
		/**
		 * Seconds of the pre-round countdown. Update returns early while it is above zero, and
		 * newRound sets it back to 4.
		 */
		private float countdownTimer = COUNTDOWN_START;
		/**
		 * When true, Update keeps subtracting from time without a lower bound, so the clock cannot
		 * end a round, and Draw shows the infinity icon instead of digits.
		 */
		private boolean isTimeInfinite = false;
		/**
		 * Makes the countdown sound play once per countdown. newRound clears it.
		 */
		private boolean playedCountdownSFX;

		// Percent coordinates of where the time should be drawn
		private float[] TIME_TEXT = { 0.5F, .09F };

		// bounds and icons for HUD
		// round info
		private float[] ROUNDS_BOUNDS = { .35F, .25F, .55F, .35F };
		private float[] ROUNDS_NUMBER_BOUNDS = { .55F, .25F, .65F, .35F };
		/**
		 * Load multiplies these by half the canvas, not the full canvas. At 800x480 this gives the
		 * rectangle (20, 12) to (80, 72).
		 */
		private float[] ICON_BOUNDS_PLAYER = { .05F, .05F, .2F, .3F };
		/**
		 * The starting values are discarded; Load rebuilds this box as a horizontal mirror of the
		 * player icon.
		 */
		private float[] ICON_BOUNDS_ENEMY = { .2F, .5F, .5F, .7F };
		/**
		 * After scaling, entry 0 is used in Draw as the step between hearts and entry 2 as a
		 * heart's width, while entries 1 and 3 are its top and bottom.
		 */
		private float[] ICON_BOUNDS_PLAYER_LIVES = { .05F, .05F, .06F, .13F };
		/**
		 * These are offsets around TIME_TEXT rather than corners. Load subtracts entries 0 and 1
		 * from the text point and adds entries 2 and 3 to it.
		 */
		private float[] ICON_BOUNDS_HUD_BG = { .05F, .11F, .05F, .06F };
		private float[] BOUNDS_COUNTDOWN_TIMER = { .45F, .45F, .55F, .55F };
		private float[] ICON_BOUNDS_HALO_BLUE = {.05F, .05F, .10F, .15F};
		private float[] ICON_BOUNDS_HALO_RED = { .05F, .05F, .075F, .125F };
		private float[] ICON_BOUNDS_HALO_GOLD = {.0475F, .0475F, .0875F, .1375F};
		private float[] ICON_GAME_OVER = { .325F, .35F, .675F, .55F };
		private float[] ICON_TAP = { .45F, .45F, .55F, .55F };
		private float[] ICON_ROUNDS_WON = { .05F, .025F, .12625F, .1385F };
		/**
		 * Scaled by width in Load and added between round-won emblems in Draw.
		 */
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
		 * Seconds of invincibility granted by the pickup. The power-ball and shrink timers are set
		 * with a literal 5.0 in Update.
		 */
		private final float MAX_INVINCIBLE_TIMER = 5.0F;
		private final float MAX_POWER_BALL_TIMER = 5.0F;
		private final float MAX_SHRINK_TIMER = 5.0F;
		/**
		 * These count down in seconds in Update. When a hit, catch or get timer reaches zero or
		 * below, the matching draw flag is cleared on the next call.
		 */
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
		/**
		 * Bitmap index of the hit word shown by Draw, chosen in the range 17 to 20.
		 */
		private int hitUsed = 0;
		private boolean drawHitPlayer = false;
		private boolean drawHitEnemy = false;
		private boolean drawCatchPlayer = false;
		private boolean drawCatchEnemy = false;
		private boolean drawGet = false;

		// Half sizes of the halo markers
		private int MARKER_BLUE_HALF_WIDTH;
		/**
		 * Load fills these marker half sizes from the scaled halo bounds. They centre the aim halo
		 * and the gold pickup halo on a point.
		 */
		private int MARKER_BLUE_HALF_HEIGHT;
		private int MARKER_RED_HALF_WIDTH;
		private int MARKER_RED_HALF_HEIGHT;
		private int MARKER_GOLD_HALF_WIDTH;
		private int MARKER_GOLD_HALF_HEIGHT;
		/**
		 * Canvas-height fraction turned into pixels in Load. It is the fixed vertical centre of
		 * the gold halo drawn under active pickups.
		 */
		private float MARKER_GOLD_Y = 0.4F;

		// Boolean flags
		private boolean isPaused = false;

		// Scoring
		private int totalScore = 0;

		/**
		 * True while the pre-round countdown runs. Update skips input and physics while it is set,
		 * and Draw shows the round number and digits.
		 */
		private boolean isCountdown = true;
		/**
		 * Makes checkHiScore and checkAchievements run once when the player wins the match.
		 * newRound clears it.
		 */
		private boolean checked = false;
		private boolean playerWin = false;
		private boolean isGameOver = false;
		private boolean draw = false;

		/**
		 * Read from the "ballRule" option. When on, one side holding all NUM_BALLS balls ends the
		 * round, and calculateScore adds 5000 when it is the enemy side.
		 */
		private boolean ballRule = true;

		// Difficulty
		private int difficulty = 2;
		/**
		 * Load takes difficulty from the cup choice in mode 1 and from options otherwise. These
		 * bounds are not applied to it in this class.
		 */
		private final int MAX_DIFFICULTY = 5;
		private final int MIN_DIFFICULTY = 1;

		/**
		 * Wall-clock milliseconds stamped when a round result is first applied. Leaving the match
		 * and starting the next round both wait until END_DELAY after it.
		 */
		private long endTime = 0;

		/**
		 * The sound ids follow the order of soundList in Load: 0 countdown, 1 throw, 2 hit, 3 game
		 * end, 4 to 9 the pickup effects. Update passes these numbers as literals.
		 */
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
		/**
		 * Both character choices are read once in Load from static fields of the selection
		 * screens.
		 */
		private int ENEMY_CHARACTER;
		
		// Rounds
		private final int MAX_ROUNDS = 3;

		/**
		 * Counts decided rounds. A draw does not advance it, so it equals playerRoundsWon +
		 * enemyRoundsWon, which is also how LoadSaveParcel rebuilds it.
		 */
		private int round = 0;

		/**
		 * Rounds won by each side in this match. Reaching 2 ends the match, and Draw shows one
		 * emblem per round won.
		 */
		private int playerRoundsWon = 0;
		private int enemyRoundsWon = 0;

		// Score floats
		int score = 0;
		/**
		 * calculateScore fills these and they go to the score screen. timeScore is the clock share
		 * out of 750, and totalPossibleScore is the maximum for this number of lives.
		 */
		int timeScore = 0;
		int totalPossibleScore = 0;

		/**
		 * Load multiplies this by the bottom court width in pixels. At a width of 800 that is
		 * 146.66667 * 0.63333 * 800, about 74311 pixels of walking before the marathon unlock.
		 */
		private float MARATHON_DISTANCE = 146.66667F;

		private final float RAND_PICKUP_COUNT = 4.0F;
		/**
		 * Seconds the enemy waits between picking up or throwing and its next throw. It is reset
		 * to 5 - difficulty, so difficulty 2 waits 3 seconds and difficulty 5 does not wait.
		 */
		private float delayTimer = 1.0F;
		private final int ROUND_SPAWN = 1;

		/**
		 * Load sets this to three quarters of STARTING_TIME, for example 67.5 for a 90-second
		 * clock. The minigame pickup can spawn once the clock falls below it.
		 */
		private float MINIGAME_TIME_SPAWN;

		private boolean areArenaHazard = false;
		/**
		 * Read from the "pickups" option. When false, Update spawns neither the minigame pickup
		 * nor the low-lives pickups.
		 */
		private boolean hasPickups = true;

		// Count of hazards
		private int numHazards = 1;

		/**
		 * Scaled by height in Load. A thrown player ball starts this many pixels above the front
		 * line.
		 */
		private float PLAYER_THROW_Y_ADJ = 0.05F;

		/**
		 * Set by the power-ball pickup and cleared in Update when the matching timer runs out.
		 * Throws made while it is set mark the ball with isPowerBall.
		 */
		private boolean isPlayerPowerBall = false;
		private boolean isEnemyPowerBall = false;

		/** Indicates whether the pickups should spawn again. */
		private boolean canSpawn;

		/** Tracks when a player pickup has been spawned. */
		private boolean playerPickupSpawned = false;
		/**
		 * Each side gets at most one random pickup roll per round once its lives drop to 2 or
		 * fewer. newRound clears both flags.
		 */
		private boolean enemyPickupSpawned = false;

		// Pickups
		private Pickup shrinkPickup;
		/**
		 * The six pickups share sheet 26 and the minigame x range. Only the heart, invincible,
		 * fast-ball, power-ball and shrink pickups go into save parcels.
		 */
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
			super(surfaceHolder, context, handler);
			DebugManager.d(TAG_THREAD, "Constructor");

		}

		/**
		 * Gets the context of this thread.
		 * 
		 * @return the context of the thread.
		 */
		public Context getContext() {
			// Returns the outer view's context. Load, Update and nextStage cast it to Activity, so
			// this view has to live inside an Activity.
			return ScreenArcadePlatform.this.mContext;
		}

    	
        /**
         * Prepares the match before the first Update. The order matters here: the canvas size must
         * be known, fractional fields are scaled in place, bitmaps must finish loading before
         * their sizes are read, and the characters must exist before the court lines, balls and
         * autosave are set up.
         */
        protected void Load()
        {
        	DebugManager.d("ScreenMainGamePlatform", "Loading...");

			// The touch circle starts inactive at the origin with zero radius. Update moves it to
			// each touch.
			motionCircle = new CollisionCircle();
			motionCircle.SetActive(false);
			motionCircle.setPosition(0.0f, 0.0f);
			motionCircle.SetRadius(0.0f);
        	
            while (mCanvasWidth <= 0);
            while (mCanvasHeight <= 0);
            
        	// Forces landscape sizes. A 480x800 portrait surface is swapped to width 800 and
        	// height 480, and every fraction below assumes that orientation.
        	if(mCanvasWidth < mCanvasHeight)
        	{
        		int temp = mCanvasWidth;
        		mCanvasWidth = mCanvasHeight;
        		mCanvasHeight = temp;
        	}
        	
        	// Multiply the normalized values by the screen size to get exact pixel mapping
        	// From this point forward, these positions and dimensions are represented in pixels

			MARATHON_DISTANCE *= ((CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2]) * mCanvasWidth);
        	
    		// TIME_TEXT becomes the pixel point where the clock text is centred; at 800x480 that
    		// is (400, 43.2).
    		TIME_TEXT[0] *= mCanvasWidth;
    		TIME_TEXT[1] *= mCanvasHeight;
        	// At 800x480 the HUD box spans x from 400-40 = 360 to 400+40 = 440 and y from
        	// 43.2-52.8 = -9.6 to 43.2+28.8 = 72.
        	ICON_BOUNDS_HUD_BG[0] = TIME_TEXT[0] - ICON_BOUNDS_HUD_BG[0] * mCanvasWidth;
        	ICON_BOUNDS_HUD_BG[1] = TIME_TEXT[1] - ICON_BOUNDS_HUD_BG[1] * mCanvasHeight;
        	ICON_BOUNDS_HUD_BG[2] = TIME_TEXT[0] + ICON_BOUNDS_HUD_BG[2] * mCanvasWidth;
        	ICON_BOUNDS_HUD_BG[3] = TIME_TEXT[1] + ICON_BOUNDS_HUD_BG[3] * mCanvasHeight;
    		
        	// Player icon bounds use half the canvas, so 0.05, 0.05, 0.2, 0.3 become (20, 12) to
        	// (80, 72) at 800x480.
        	ICON_BOUNDS_PLAYER[0] *= (mCanvasWidth * 0.5f);
        	ICON_BOUNDS_PLAYER[1] *= (mCanvasHeight * 0.5f);
        	ICON_BOUNDS_PLAYER[2] *= (mCanvasWidth * 0.5f);
        	ICON_BOUNDS_PLAYER[3] *= (mCanvasHeight * 0.5f);

        	// The enemy icon mirrors the player icon across the right edge. At a width of 800 its
        	// left is 800-80 = 720 and its right is 800-20 = 780.
        	ICON_BOUNDS_ENEMY[0] = mCanvasWidth - ICON_BOUNDS_PLAYER[2];
        	ICON_BOUNDS_ENEMY[1] = ICON_BOUNDS_PLAYER[1];
        	ICON_BOUNDS_ENEMY[2] = mCanvasWidth - ICON_BOUNDS_PLAYER[0];
        	ICON_BOUNDS_ENEMY[3] = ICON_BOUNDS_PLAYER[3];
        	
        	// At 800x480 the heart step is 40, the top 24, the width 48 and the bottom 62.4
        	// pixels.
        	ICON_BOUNDS_PLAYER_LIVES[0] *= mCanvasWidth;
        	ICON_BOUNDS_PLAYER_LIVES[1] *= mCanvasHeight;
        	ICON_BOUNDS_PLAYER_LIVES[2] *= mCanvasWidth;
        	ICON_BOUNDS_PLAYER_LIVES[3] *= mCanvasHeight;
        	
        	// Becomes about 24.4 pixels at a width of 800.
        	ICON_SPACING *= mCanvasWidth;
        	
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

    		ICON_ROUNDS_WON[0] *= mCanvasWidth;
    		ICON_ROUNDS_WON[1] *= mCanvasHeight;
    		ICON_ROUNDS_WON[2] *= mCanvasWidth;
    		ICON_ROUNDS_WON[3] *= mCanvasHeight;

    		ROUNDS_BOUNDS[0] *= mCanvasWidth;
    		ROUNDS_BOUNDS[1] *= mCanvasHeight;
    		ROUNDS_BOUNDS[2] *= mCanvasWidth;
    		ROUNDS_BOUNDS[3] *= mCanvasHeight;

    		ROUNDS_NUMBER_BOUNDS[0] *= mCanvasWidth;
    		ROUNDS_NUMBER_BOUNDS[1] *= mCanvasHeight;
    		ROUNDS_NUMBER_BOUNDS[2] *= mCanvasWidth;
    		ROUNDS_NUMBER_BOUNDS[3] *= mCanvasHeight;
    		
        	// The popup half sizes become pixels, for example 0.1*480 = 48 high and 0.1*800 = 80
        	// wide for the hit, catch and get icons.
        	ICON_HIT_HALF_HEIGHT *= mCanvasHeight;
        	ICON_HIT_HALF_WIDTH *= mCanvasWidth;

        	ICON_CATCH_HALF_HEIGHT *= mCanvasHeight;
        	ICON_CATCH_HALF_WIDTH *= mCanvasWidth;

        	ICON_GET_HALF_HEIGHT *= mCanvasHeight;
        	ICON_GET_HALF_WIDTH *= mCanvasWidth;

        	// 0.4 * 480 places the gold halo's centre at y = 192 on a 480-pixel canvas.
        	MARKER_GOLD_Y *= mCanvasHeight;
        	
        	// Becomes 24 pixels at a height of 480.
        	PLAYER_THROW_Y_ADJ *= mCanvasHeight;
        	
        	// The casts truncate toward zero, so a fractional edge such as -9.6 becomes -9.
        	iconPlayer = new Rect((int)ICON_BOUNDS_PLAYER[0], (int)ICON_BOUNDS_PLAYER[1], (int)ICON_BOUNDS_PLAYER[2], (int)ICON_BOUNDS_PLAYER[3]);
        	iconEnemy = new Rect((int)ICON_BOUNDS_ENEMY[0], (int)ICON_BOUNDS_ENEMY[1], (int)ICON_BOUNDS_ENEMY[2], (int)ICON_BOUNDS_ENEMY[3]);
        	iconLives = new Rect((int)ICON_BOUNDS_PLAYER_LIVES[0], (int)ICON_BOUNDS_PLAYER_LIVES[1], (int)ICON_BOUNDS_PLAYER_LIVES[2], (int)ICON_BOUNDS_PLAYER_LIVES[3]);
        	iconHudBG = new Rect((int)ICON_BOUNDS_HUD_BG[0], (int)ICON_BOUNDS_HUD_BG[1], (int)ICON_BOUNDS_HUD_BG[2], (int)ICON_BOUNDS_HUD_BG[3]);
        	// The infinity icon is the HUD box inset by 15% of its width and 30% of its height. At
        	// 800x480 the box Rect(360, -9, 440, 72) gives about (372, 14) to (428, 47).
        	iconInfinity = new Rect((int)(ICON_BOUNDS_HUD_BG[0] + iconHudBG.width() * 0.15), 
        			(int)(ICON_BOUNDS_HUD_BG[1] + iconHudBG.height() * 0.3), 
        			(int)(ICON_BOUNDS_HUD_BG[2] - iconHudBG.width() * 0.15), 
        			(int)(ICON_BOUNDS_HUD_BG[3] - iconHudBG.height() * 0.3)); 
        	boundsCountDownTimer = new Rect((int)BOUNDS_COUNTDOWN_TIMER[0], (int)BOUNDS_COUNTDOWN_TIMER[1], (int)BOUNDS_COUNTDOWN_TIMER[2], (int)BOUNDS_COUNTDOWN_TIMER[3]);
        	iconTap = new Rect((int)ICON_TAP[0], (int)ICON_TAP[1], (int)ICON_TAP[2], (int)ICON_TAP[3]);
        	iconRounds = new Rect((int)ICON_ROUNDS_WON[0], (int)ICON_ROUNDS_WON[1], (int)ICON_ROUNDS_WON[2], (int)ICON_ROUNDS_WON[3]);
        	
        	// Empty rectangles. Update sets their bounds around a character or pickup when a hit,
        	// catch or get happens, so Draw needs no new allocation.
        	iconHitPlayer = new Rect();
        	iconHitEnemy = new Rect();
        	iconCatchPlayer = new Rect();
        	iconCatchEnemy = new Rect();
        	iconGet = new Rect(); 
        	
    		// A single typeface from the app assets is shared by the fill paint and the stroke
    		// paint.
    		Typeface face = Typeface.createFromAsset(getContext().getAssets(), "MyriadPro-Bold.ttf");

        	hudPaint = new Paint();
        	hudPaint.setTypeface(face);
        	// The fill paint draws white centred bold text with a dark drop shadow; Draw paints it
        	// first and the stroke outline over it.
        	hudPaint.setShadowLayer(4.5f, 1.5f, 1.2f, 0xff101010);
        	hudPaint.setStyle(Paint.Style.FILL);
        	hudPaint.setColor(0xffffffff);
        	hudPaint.setTextAlign(Paint.Align.CENTER);
        	hudPaint.setFakeBoldText(true);
        	// The text size is 5% of the canvas width, 40 pixels at a width of 800.
        	hudPaint.setTextSize(0.05f * mCanvasWidth);
        	hudPaint.setAntiAlias(true);
        	
        	// Same typeface, size and alignment as hudPaint but stroked in grey, so the clock
        	// digits get an outline when drawn at the same point.
        	hudStrokePaint = new Paint();
        	hudStrokePaint.setTypeface(face);
        	hudStrokePaint.setStyle(Paint.Style.STROKE);
        	hudStrokePaint.setColor(0xff616161);
        	hudStrokePaint.setTextAlign(Paint.Align.CENTER);
        	hudStrokePaint.setFakeBoldText(true);
        	hudStrokePaint.setTextSize(0.05f * mCanvasWidth);
        	hudStrokePaint.setAntiAlias(true);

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
        	
    		// The width field takes the vertical extent ([3]-[1]) and the height field the
    		// horizontal extent ([2]-[0]). At 800x480 blue gives 0.1*480 = 48 and 0.05*800 = 40,
    		// red gives 36 and 20, and gold about 43 and 32.
    		MARKER_BLUE_HALF_WIDTH = (int) ((ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]));
    		MARKER_BLUE_HALF_HEIGHT = (int) ((ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]));

    		MARKER_RED_HALF_WIDTH = (int) ((ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]));
    		MARKER_RED_HALF_HEIGHT = (int) ((ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]));

    		MARKER_GOLD_HALF_WIDTH = (int) ((ICON_BOUNDS_HALO_GOLD[3] - ICON_BOUNDS_HALO_GOLD[1]));
    		MARKER_GOLD_HALF_HEIGHT = (int) ((ICON_BOUNDS_HALO_GOLD[2] - ICON_BOUNDS_HALO_GOLD[0]));

    		// The aim halo starts near x = -10 with a negative left edge. Draw's left > 0 test
    		// skips it until a touch moves it on screen.
    		iconHalo = new Rect((int) (-10.0f - MARKER_BLUE_HALF_WIDTH), (int) (-10.0f - MARKER_BLUE_HALF_HEIGHT), (int) (-10.0f + MARKER_BLUE_HALF_WIDTH), (int) (-10.0f + MARKER_BLUE_HALF_HEIGHT));
    		// Only the gold halo's top and bottom are fixed here, about 192 ± 32 at 800x480. Draw
    		// writes left and right for each active pickup before drawing.
    		iconGoldHalo = new Rect(0, (int) (MARKER_GOLD_Y - MARKER_GOLD_HALF_HEIGHT), 0, (int) (MARKER_GOLD_Y + MARKER_GOLD_HALF_HEIGHT));
    		
    		iconGameOver = new Rect((int)ICON_GAME_OVER[0], (int)ICON_GAME_OVER[1], (int)ICON_GAME_OVER[2], (int)ICON_GAME_OVER[3]);

    		boundsRounds = new Rect((int)ROUNDS_BOUNDS[0], (int)ROUNDS_BOUNDS[1], (int)ROUNDS_BOUNDS[2], (int)ROUNDS_BOUNDS[3]);
    		boundsRoundsNumber = new Rect((int)ROUNDS_NUMBER_BOUNDS[0], (int)ROUNDS_NUMBER_BOUNDS[1], (int)ROUNDS_NUMBER_BOUNDS[2], (int)ROUNDS_NUMBER_BOUNDS[3]);
    		
        	// Set the game's starting time here; a stored time of 0 means infinite time
	    	SharedPreferences OptionsFile = getContext().getSharedPreferences("ChompyOptions", 0);
	    	// "ChompyOptions" holds the player's settings. The "time" int defaults to 90.
	    	STARTING_TIME = OptionsFile.getInt("time", 90);
	    	// A stored 0 selects infinite mode but still seeds time and STARTING_TIME with 90.
	    	// That keeps the divisor in calculateScore and the base of MINIGAME_TIME_SPAWN
	    	// nonzero.
	    	if(STARTING_TIME != 0.0f)
                time = STARTING_TIME;
	    	else
	    	{
	    		time = DEFAULT_TIME;
	    		STARTING_TIME = time;
                isTimeInfinite = true;
	    	}
	    	
	    	// Read with default true. It controls both the all-balls win rule in Update and the
	    	// 5000 bonus in calculateScore.
	    	ballRule = OptionsFile.getBoolean("ballRule", true);
	    	
	    	// For example, 3 * 90 / 4 = 67.5 seconds remaining.
	    	MINIGAME_TIME_SPAWN = 3.0f * STARTING_TIME / 4.0f;
	    	
	    	// Mode 1 takes difficulty from the cup chosen on ScreenCupSelect; other modes read the
	    	// "difficulty" option, default 2.
	    	if(ScreenMainGame.MODE == 1)
	    	{
	    		difficulty = ScreenCupSelect.choice;
	    		DebugManager.v("ScreenMainGamePlatform", "Difficulty = " + difficulty);
	    	}
	    	else
	    	{
	    		difficulty = OptionsFile.getInt("difficulty", 2);	    		
	    		DebugManager.v("ScreenMainGamePlatform", "Difficulty = " + difficulty);
	    	}  	
	    	
	    	// The player comes from the character select screen and the enemy from the arcade
	    	// screen's choice. Both pick sprites, classes and AI mode below.
	    	PLAYER_CHARACTER = ScreenCharacterSelect.choice;
	    	ENEMY_CHARACTER = ScreenArcade.choice;	    	
	    	
	    	boundsScreen = new Rect();
	    	boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);
	    	
	    	// mCanvasWidth / 2 is integer division, so an odd size loses half a pixel before
	    	// scaling. At 800x480 the player's half size is about 117.1 by 110.0.
	    	PLAYER_WIDTH_HALF = (mCanvasWidth / 2) * 0.29274f;
	    	PLAYER_HEIGHT_HALF = (mCanvasHeight / 2) * 0.45833f;
	    	
	    	// At 800x480 the enemy's half size is about 56.2 by 60.0, smaller than the player's to
	    	// suggest distance.
	    	ENEMY_WIDTH_HALF = (mCanvasWidth / 2) * 0.1405150f;
	    	ENEMY_HEIGHT_HALF = (mCanvasHeight / 2) * 0.25f;
	
        	// Collects drawable ids in draw-index order. The position of each entry becomes the
        	// index that Draw uses.
        	LinkedList<Integer> graphicsList = new LinkedList<Integer>();
	    	// The sound manager is initialised before the sound array and music are loaded into
	    	// it.
	    	ScreenArcadePlatform.this.thread.soundManager.init();
	    	
    		// The array position of each raw sound becomes its id for playSound: 0 countdown, 1
    		// throw, 2 hit, 3 game end, 4 fast ball, 5 shrink, 6 power ball, 7 shield, 8 star, 9
    		// heart.
    		int[] soundList = new int[10];
	    	soundList[0] = R.raw.countdown;
	    	soundList[1] = R.raw.throwball;
	    	soundList[2] = R.raw.hit;
	    	soundList[3] = R.raw.game;
	    	soundList[4] = R.raw.sfx_fastball;
	    	soundList[5] = R.raw.sfx_mini;
	    	soundList[6] = R.raw.sfx_powerball;
	    	soundList[7] = R.raw.sfx_shield;
	    	soundList[8] = R.raw.sfx_star;
	    	soundList[9] = R.raw.sfx_heart;
	    	ScreenArcadePlatform.this.thread.soundManager.loadArray(soundList);
	    	
	    	// Load the background texture and music for the chosen opponent
	    	switch(ScreenArcade.choice)
	    	{
		    	// The opponent choice fills index 0 with a stage background and loads the looping
		    	// music. Some choices share art, and any value not listed falls back to the
		    	// default case.
		    	case 0:
		    		graphicsList.add(R.drawable.bg_chompy);
		    		ScreenArcadePlatform.this.thread.soundManager.loadMusic(R.raw.chompy);
	    			break;
		    	case 1:
		    		graphicsList.add(R.drawable.bg_paws);
		    		ScreenArcadePlatform.this.thread.soundManager.loadMusic(R.raw.paws);
	    			break;  	
		    	case 2:
		    		graphicsList.add(R.drawable.bg_tommy);
		    		ScreenArcadePlatform.this.thread.soundManager.loadMusic(R.raw.tommy);
	    			break;
		    	case 3:
		    		graphicsList.add(R.drawable.bg_snowball);
		    		ScreenArcadePlatform.this.thread.soundManager.loadMusic(R.raw.snowball);
	    			break;    			
		    	case 4:
		    		graphicsList.add(R.drawable.bg_soba);		 	
		    		ScreenArcadePlatform.this.thread.soundManager.loadMusic(R.raw.soba);
	    			break;  
		    	case 5:
		    		graphicsList.add(R.drawable.bg_soba);
		    		ScreenArcadePlatform.this.thread.soundManager.loadMusic(R.raw.soba);
	    			break;   	
		    	case 6:
		    		graphicsList.add(R.drawable.bg_paws);
		    		ScreenArcadePlatform.this.thread.soundManager.loadMusic(R.raw.paws);
	    			break;  
		    	case 7:
		    		graphicsList.add(R.drawable.bg_chowfun);
		    		ScreenArcadePlatform.this.thread.soundManager.loadMusic(R.raw.chowfun);
	    			break;   	
		    	case 8:
		    		graphicsList.add(R.drawable.bg_luchador);
		    		ScreenArcadePlatform.this.thread.soundManager.loadMusic(R.raw.luchador);
	    			break;  
		    	case 9:
		    		graphicsList.add(R.drawable.bg_luchador);
		    		ScreenArcadePlatform.this.thread.soundManager.loadMusic(R.raw.luchador);
	    			break;   	
		    	case 10:
		    		graphicsList.add(R.drawable.bg_luchador);
		    		ScreenArcadePlatform.this.thread.soundManager.loadMusic(R.raw.luchador);
	    			break;  
	    		default:
	    			graphicsList.add(R.drawable.bg_chompy);
	    			ScreenArcadePlatform.this.thread.soundManager.loadMusic(R.raw.chompy);
	    			break;    			
	    	} 	
	    	
	    	// Adds the player's back-view sheet at index 1 and portrait at index 2. There is no
	    	// default case, so the later indices only line up for choices 0 to 10.
	    	switch(PLAYER_CHARACTER)
	    	{
		    	case 0:
		    		graphicsList.add(R.drawable.sheet_chompy_back);
		    		graphicsList.add(R.drawable.character_select_chompy_0);
	    			break;
		    	case 1:
		    		graphicsList.add(R.drawable.sheet_paws_back);
		    		graphicsList.add(R.drawable.character_select_paws_0);
	    			break;  	
		    	case 2:
		    		DebugManager.v("ScreenMainGamePlatform", "USING TOMMY ART");
		    		graphicsList.add(R.drawable.sheet_tommy_back);
		    		graphicsList.add(R.drawable.character_select_tommy_0);
	    			break;
		    	case 3:
		    		graphicsList.add(R.drawable.sheet_snowball_back);
		    		graphicsList.add(R.drawable.character_select_snowball_0);
	    			break;    			
		    	case 4:
		    		graphicsList.add(R.drawable.sheet_soba_back);		 	
		    		graphicsList.add(R.drawable.character_select_soba_0);
	    			break;  
		    	case 5:
		    		graphicsList.add(R.drawable.sheet_udon_back);
		    		graphicsList.add(R.drawable.character_select_udon_0);
	    			break;  
		    	case 6:
		    		graphicsList.add(R.drawable.sheet_sheena_back);
		    		graphicsList.add(R.drawable.character_select_sheena_0);
	    			break; 
		    	case 7:
		    		graphicsList.add(R.drawable.sheet_chowfun_back);
		    		graphicsList.add(R.drawable.character_select_chowfun_0);
	    			break;  
		    	case 8:
		    		graphicsList.add(R.drawable.sheet_eltaco_back);
		    		graphicsList.add(R.drawable.character_select_eltaco_0);
	    			break; 
		    	case 9:
		    		graphicsList.add(R.drawable.sheet_salsarojo_back);
		    		graphicsList.add(R.drawable.character_select_salsarojo_0);
	    			break; 
		    	case 10:
		    		graphicsList.add(R.drawable.sheet_salsaverde_back);
		    		graphicsList.add(R.drawable.character_select_salsaverde_0);
	    			break; 
	    	}    	
	    	
	    	// Adds the enemy's front-view sheet at index 3 and portrait at index 4, with the same
	    	// 0 to 10 range as the player switch.
	    	switch(ENEMY_CHARACTER)
	    	{
		    	case 0:
		    		graphicsList.add(R.drawable.sheet_chompy_front);
		    		graphicsList.add(R.drawable.character_select_chompy_0);
	    			break;
		    	case 1:
		    		graphicsList.add(R.drawable.sheet_paws_front);
		    		graphicsList.add(R.drawable.character_select_paws_0);
	    			break;  	
		    	case 2:
		    		graphicsList.add(R.drawable.sheet_tommy_front);
		    		graphicsList.add(R.drawable.character_select_tommy_0);
	    			break;
		    	case 3:
		    		graphicsList.add(R.drawable.sheet_snowball_front);
		    		graphicsList.add(R.drawable.character_select_snowball_0);
	    			break;    			
		    	case 4:
		    		graphicsList.add(R.drawable.sheet_soba_front);		    		
		    		graphicsList.add(R.drawable.character_select_soba_0);
	    			break;  
		    	case 5:
		    		graphicsList.add(R.drawable.sheet_udon_front);		    		
		    		graphicsList.add(R.drawable.character_select_udon_0);
	    			break;  
		    	case 6:
		    		graphicsList.add(R.drawable.sheet_sheena_front);		    		
		    		graphicsList.add(R.drawable.character_select_sheena_0);
	    			break; 
		    	case 7:
		    		graphicsList.add(R.drawable.sheet_chowfun_front);		    		
		    		graphicsList.add(R.drawable.character_select_chowfun_0);
	    			break; 
		    	case 8:
		    		graphicsList.add(R.drawable.sheet_eltaco_front);		    		
		    		graphicsList.add(R.drawable.character_select_eltaco_0);
	    			break; 
		    	case 9:
		    		graphicsList.add(R.drawable.sheet_salsarojo_front);		    		
		    		graphicsList.add(R.drawable.character_select_salsarojo_0);
	    			break;
		    	case 10:
		    		graphicsList.add(R.drawable.sheet_salsaverde_front);		    		
		    		graphicsList.add(R.drawable.character_select_salsaverde_0);
	    			break;
	    	}
	    	
	        // The fixed list fills indices 5 to 29 in this order, matching the constants from
	        // ballSprite through infinity.
	        graphicsList.add(R.drawable.ball);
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
	    	graphicsList.add(R.drawable.halo_gold); 
	    	graphicsList.add(R.drawable.sheet_powerup);
	    	graphicsList.add(R.drawable.hit_get);
	    	graphicsList.add(R.drawable.draw);
	    	graphicsList.add(R.drawable.infinity);
	    	
	    	// The draw manager loads the whole list and raises isReady when it is done.
	    	ScreenArcadePlatform.this.thread.drawManager.loadArray(graphicsList);
	    	
	    	// Polls every 100 ms until the bitmaps are ready. An interrupt is only logged and the
	    	// polling continues.
	    	while(!ScreenArcadePlatform.this.thread.drawManager.isReady)
	    	{
	    		try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					DebugManager.e("ScreenMainGamePlatform", "Interrupted while waiting for images to load");
				}
	    	}

			Bitmap playerBit, enemyBit;
			
			// Index 1 is the player's sprite sheet; its pixel size goes to the character
			// constructor below.
			playerBit = ScreenArcadePlatform.this.thread.drawManager.getBitmap(1);
			if(playerBit == null)
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
		
			int pWidth = playerBit.getWidth();
			int pHeight = playerBit.getHeight();
			
        	// Each case builds the character class for the choice, with true as the last argument
        	// here and false for the enemy. Choices 4 and 5 both build Soba, and 1 and 6 both
        	// build Paws.
        	switch(PLAYER_CHARACTER)
        	{
            	case 0:
                	 player = new Chompy(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);                	
                	break;
            	case 1:
                	 player = new Paws(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);     
                	break; 
            	case 2:
                	 player = new Tommy(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);    
                	break; 
            	case 3:
                	 player = new Snowball(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);    
                	break; 
            	case 4:
                	 player = new Soba(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);    
                	break; 
            	case 5:
                	 player = new Soba(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);    
                	break;
            	case 6:
                	 player = new Paws(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);    
                	break;    
            	case 7:
                	 player = new Chowfun(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);    
                	break;    
            	case 8:
                	 player = new ElTaco(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);    
                	break;  
            	case 9:
                	 player = new SalsaRojo(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);    
                	break;
            	case 10:
                	 player = new SalsaVerde(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);    
                	break;                	
        	}
			
			// Index 3 is the enemy's sprite sheet.
			enemyBit = ScreenArcadePlatform.this.thread.drawManager.getBitmap(3);
			if(enemyBit == null)
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
		
			int eWidth = enemyBit.getWidth();
			int eHeight = enemyBit.getHeight();
			
        	// Besides the enemy class, each case sets the static Player.AIMODE, and enemyThrowBall
        	// aims according to it.
        	switch(ENEMY_CHARACTER)
        	{
            	case 0:
                	 enemy = new Chompy(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);
                	 Player.AIMODE = 0;
                	 break;
            	case 1:
                	 enemy = new Paws(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);
                	 Player.AIMODE = 1;
                	 break;
            	case 2:
                	 enemy = new Tommy(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);
                	 Player.AIMODE = 2;
                	 break;  
            	case 3:
                	 enemy = new Snowball(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);
                	 Player.AIMODE = 3;
                	 break; 
            	case 4:
                	 enemy = new Soba(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);    
                	 Player.AIMODE = 4;
                	 break;   
            	case 5:
                	 enemy = new Udon(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);    
                	 Player.AIMODE = 4;
                	 break;  
            	case 6:
                	 enemy = new Sheena(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);    
                	 Player.AIMODE = 1;
                	 break;   
            	case 7:
                	 enemy = new Chowfun(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);    
                	 Player.AIMODE = 4;
                	 break;    
            	case 8:
                	 enemy = new ElTaco(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);    
                	 Player.AIMODE = 3;
                	 break;   
            	case 9:
                	 enemy = new SalsaRojo(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);    
                	 Player.AIMODE = 2;
                	 break;    
            	case 10:
                	 enemy = new SalsaVerde(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);    
                	 Player.AIMODE = 1;
                	 break; 
            	default:
            		DebugManager.v("ScreenMainGamePlatform", "HOW DID YOU GET HERE?" + ENEMY_CHARACTER);
            		break;
        	}
        			
			// Convert the normalized points into pixel coordinates
	    	FRONTLINE_Y *= mCanvasHeight;
	    	BACKLINE_Y *= mCanvasHeight;
	    	FRONTLINE_DRAW *= mCanvasHeight;
	    	BACKLINE_DRAW *= mCanvasHeight;
	    	ENEMY_PUSH_BACK_Y *= mCanvasHeight;
	    	
			// Four balls start on each side, matching the rows built below, where the middle slot
			// of five is left empty.
			player.ballsOnSide = 4;
			enemy.ballsOnSide = 4;
			
			player.X = (mCanvasWidth / 2);
			// The player stands 9.5% of the height above the front line, for example 338.4 - 45.6
			// = 292.8 at a height of 480.
			player.Y = FRONTLINE_Y - 0.095f * mCanvasHeight;
	        player.dstRect = new Rect();
	    	player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF), (int) (player.Y - PLAYER_HEIGHT_HALF),
	    		(int) (player.X + PLAYER_WIDTH_HALF), (int) (player.Y + PLAYER_HEIGHT_HALF));
	    	
			enemy.X = (mCanvasWidth / 2);
			// The enemy stands 5% of the height above the back line, for example 108.6 - 24 =
			// 84.6.
			enemy.Y = BACKLINE_Y - 0.05f * mCanvasHeight - ENEMY_PUSH_BACK_Y;
	        enemy.dstRect = new Rect();
	    	enemy.dstRect.set((int) (enemy.X - ENEMY_WIDTH_HALF), (int) (enemy.Y - ENEMY_HEIGHT_HALF),
	    		(int) (enemy.X + ENEMY_WIDTH_HALF), (int) (enemy.Y + ENEMY_HEIGHT_HALF));
	    	
	    	// The hit box uses only 20% of COLLISION_HEIGHT_HALF, centred 5% of the height below
	    	// player.Y. At 800x480 that is x 352 to 448 and y 304.9 to 328.7, a thin strip at the
	    	// feet.
	    	player.COLLISION_WIDTH_HALF = 0.06f * mCanvasWidth;
	    	player.COLLISION_HEIGHT_HALF = 0.1235f * mCanvasHeight;
	        player.collisionRect = new Rect();
	    	player.collisionRect.set((int) (player.X - player.COLLISION_WIDTH_HALF), (int) (player.Y + 0.05f * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2f),
	    		(int) (player.X + player.COLLISION_WIDTH_HALF), (int) (player.Y + 0.05f * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2f));

	    	// The catch box is taller: 20% of 136.8 around a point 4% of the height below
	    	// player.Y, about y 284.6 to 339.4 at a height of 480, and as wide as the hit box.
	    	player.CATCH_WIDTH_HALF = 0.06f * mCanvasWidth;
	    	player.CATCH_HEIGHT_HALF = 0.285f * mCanvasHeight;
	        player.catchRect = new Rect();
	    	player.catchRect.set((int) (player.X - player.CATCH_WIDTH_HALF), (int) (player.Y + 0.04f * mCanvasHeight - player.CATCH_HEIGHT_HALF * 0.2f),
	    		(int) (player.X + player.CATCH_WIDTH_HALF), (int) (player.Y + 0.04f * mCanvasHeight + player.CATCH_HEIGHT_HALF * 0.2f));
	    	
	    	// The enemy hit box uses its full half height around a point 4.5% of the height below
	    	// enemy.Y, about y 82 to 130 and ±28 in x at 800x480.
	    	enemy.COLLISION_WIDTH_HALF = 0.035f * mCanvasWidth;
	    	enemy.COLLISION_HEIGHT_HALF = 0.05f * mCanvasHeight;
	        enemy.collisionRect = new Rect();
	    	enemy.collisionRect.set((int) (enemy.X - enemy.COLLISION_WIDTH_HALF), (int) (enemy.Y + 0.045f * mCanvasHeight - enemy.COLLISION_HEIGHT_HALF),
	    		(int) (enemy.X + enemy.COLLISION_WIDTH_HALF), (int) (enemy.Y + 0.045f * mCanvasHeight + enemy.COLLISION_HEIGHT_HALF));
	    	
	    	// The enemy catch box spans about y 75 to 147 around enemy.Y plus 5.5% of the height.
	    	enemy.CATCH_WIDTH_HALF = 0.035f * mCanvasWidth;
	    	enemy.CATCH_HEIGHT_HALF = 0.075f * mCanvasHeight;
	        enemy.catchRect = new Rect();
	    	enemy.catchRect.set((int) (enemy.X - enemy.CATCH_WIDTH_HALF), (int) (enemy.Y + 0.055f * mCanvasHeight - enemy.CATCH_HEIGHT_HALF),
	    		(int) (enemy.X + enemy.CATCH_WIDTH_HALF), (int) (enemy.Y + 0.055f * mCanvasHeight + enemy.CATCH_HEIGHT_HALF));
	    	
    		// Integer copies used by Update when it rebuilds dstRect after clamping or shaking a
    		// character.
    		enemy.WIDTH_HALF = (int) (ENEMY_WIDTH_HALF);
    		enemy.HEIGHT_HALF = (int) (ENEMY_HEIGHT_HALF);
    		player.WIDTH_HALF = (int) (PLAYER_WIDTH_HALF);
    		player.HEIGHT_HALF = (int) (PLAYER_HEIGHT_HALF);
    			
    		// Sparkle rectangles are half the size of the sprite on each axis and centred on the
    		// character.
    		PLAYER_SPARKLE_WIDTH_HALF = ((mCanvasWidth / 2) * 0.29274f) / 2.0f;
    		PLAYER_SPARKLE_HEIGHT_HALF = ((mCanvasHeight / 2) * 0.45833f) / 2.0f;
    	
    		ENEMY_SPARKLE_WIDTH_HALF = ((mCanvasWidth / 2) * 0.1405150f) / 2.0f;
    		ENEMY_SPARKLE_HEIGHT_HALF = ((mCanvasHeight / 2) * 0.25f) / 2.0f;
    		
			// Speed and Strength from the character constructors become pixel-based here. Throw
			// velocities in Update and enemyThrowBall multiply by Strength.
			enemy.Speed *= mCanvasWidth;
			player.Speed *= mCanvasWidth;
	    	enemy.Strength *= mCanvasHeight;
	    	player.Strength *= mCanvasHeight;
	    	
        	// Scale the minigame court boundaries to pixels
	    	MINIGAME_COURT_BOUNDARIES_X[0] *= mCanvasWidth;
	    	MINIGAME_COURT_BOUNDARIES_X[1] *= mCanvasWidth;
	    	
	    	// The minigame spawn test in Update requires canSpawn, which stays false after this
	    	// assignment within the code of this class.
	    	canSpawn = false;
	    	
			Bitmap starBit;
			
			// Sheet 26 is the powerup sheet. Its size sets the sparkle animation and the first
			// three pickups.
			starBit = ScreenArcadePlatform.this.thread.drawManager.getBitmap(26);
			if(starBit == null)
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: STAR BITMAP IS NULL");
		
			int bWidth = starBit.getWidth();
			int bHeight = starBit.getHeight();
			
        	int frames[] = {24};
        	float timer[] = {0.1f};
        	sparkleAnimation = new Animation(frames, timer, bWidth, bHeight, 5, 5, true, false, true);			
			
        	// Only the seventh argument differs between the six pickups; it is 2 for this one.
        	minigamePickup = new Pickup(mCanvasWidth, mCanvasHeight, (int) MINIGAME_COURT_BOUNDARIES_X[0], (int) MINIGAME_COURT_BOUNDARIES_X[1], bWidth, bHeight, 2, 1.0f * mCanvasWidth);
			
        	powerBallPickup = new Pickup(mCanvasWidth, mCanvasHeight, (int) MINIGAME_COURT_BOUNDARIES_X[0], (int) MINIGAME_COURT_BOUNDARIES_X[1], bWidth, bHeight, 4, 1.0f * mCanvasWidth);
			
        	shrinkPickup = new Pickup(mCanvasWidth, mCanvasHeight, (int) MINIGAME_COURT_BOUNDARIES_X[0], (int) MINIGAME_COURT_BOUNDARIES_X[1], bWidth, bHeight, 6, 1.0f * mCanvasWidth);
        	
			Bitmap invinceBit;
			
			// The same sheet is read again for each of the remaining pickups, so all six get
			// identical frame sizes.
			invinceBit = ScreenArcadePlatform.this.thread.drawManager.getBitmap(26);
			bWidth = invinceBit.getWidth();
			bHeight = invinceBit.getHeight();
			
        	invinciblePickup = new Pickup(mCanvasWidth, mCanvasHeight, (int) MINIGAME_COURT_BOUNDARIES_X[0], (int) MINIGAME_COURT_BOUNDARIES_X[1], bWidth, bHeight, 3, 1.0f * mCanvasWidth);

			Bitmap fastBallBit;
			
			fastBallBit = ScreenArcadePlatform.this.thread.drawManager.getBitmap(26);
			bWidth = fastBallBit.getWidth();
			bHeight = fastBallBit.getHeight();
			
        	fastBallPickup = new Pickup(mCanvasWidth, mCanvasHeight, (int) MINIGAME_COURT_BOUNDARIES_X[0], (int) MINIGAME_COURT_BOUNDARIES_X[1], bWidth, bHeight, 5, 1.0f * mCanvasWidth);

			Bitmap heartBit;
			
			heartBit = ScreenArcadePlatform.this.thread.drawManager.getBitmap(26);
			bWidth = heartBit.getWidth();
			bHeight = heartBit.getHeight();
			
        	heartPickup = new Pickup(mCanvasWidth, mCanvasHeight, (int) MINIGAME_COURT_BOUNDARIES_X[0], (int) MINIGAME_COURT_BOUNDARIES_X[1], bWidth, bHeight, 0, 1.0f * mCanvasWidth);
    		
			// Filled below: enemy-side balls at indices 0 to 3, then player-side balls at 4 to 7.
			dodgeballs = new Dodgeball[NUM_BALLS];
    		
        	int i = 0, j = 0;
        	// Each row's court width is split into five slots. At a width of 800 the enemy slot is
        	// 0.380514 * 800 / 5 ≈ 60.9 pixels and the player slot 0.76698 * 800 / 5 ≈ 122.7.
        	final float enemyScreenDivisions = (((COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0])) / 5.0f * mCanvasWidth);
        	final float playerScreenDivisions = (((COURT_BOUNDARIES[3][0] - COURT_BOUNDARIES[2][0])) / 5.0f * mCanvasWidth);	    

        	// Half a slot centres each ball within its slot.
        	final float enemyScreenDivCenter = enemyScreenDivisions / 2.0f;
        	final float playerScreenDivCenter = playerScreenDivisions / 2.0f;
        	
        	// Leave out the center ball
        	// generate enemy dodgeballs
        	for(i = 0; i < (enemy.ballsOnSide + 1); i++)
        	{
        		// With four balls, i runs from 0 to 4 and skips i == 2. At 800 wide, slot 0 sits
        		// at about 243.6 + 30.4 = 274 and slot 4 at about 517.6.
        		if(i != (enemy.ballsOnSide / 2))
        		{
        			dodgeballs[j] = new Dodgeball(
        					(int)(i * enemyScreenDivisions + 
	        				(COURT_BOUNDARIES[0][0] * mCanvasWidth) + 
	        				enemyScreenDivCenter), 
	        				(int)BACKLINE_Y, mCanvasWidth, mCanvasHeight);
        			// Balls start on the enemy back line with side flags set, so they count toward
        			// enemy.ballsOnSide.
        			dodgeballs[j].onEnemySide = true;
        			dodgeballs[j].onPlayerSide = false;
        			j++;
        		}      	
        	}
        	
        	// generate player dodgeballs
        	for(i = 0; i < (player.ballsOnSide + 1); i++)
        	{
        		// Same pattern on the player's front line, giving indices 4 to 7.
        		if(i != (player.ballsOnSide / 2))
        		{
            		dodgeballs[j] = new Dodgeball(
            				(int)(i * playerScreenDivisions + 
            				(COURT_BOUNDARIES[2][0] * mCanvasWidth) +  
            				playerScreenDivCenter), 
            				(int)FRONTLINE_Y, mCanvasWidth, mCanvasHeight);    			
					dodgeballs[j].onPlayerSide = true;
					dodgeballs[j].onEnemySide = false;
        			j++;
        		}
        	}    	
        	
        	// The lines are saved before the half-height offset, for newRound to restore.
        	OLD_FRONTLINE_Y = FRONTLINE_Y;        	
        	OLD_BACKLINE_Y = BACKLINE_Y;
        	
        	// Ball 7 is a player-side ball and ball 0 an enemy-side ball. Each line moves down by
        	// one ball half height, and Update stops rolling balls and places throws relative to
        	// these shifted lines.
        	FRONTLINE_Y += dodgeballs[7].getHalfHeight();
        	BACKLINE_Y += dodgeballs[0].getHalfHeight();
        	
        	// "lives" defaults to 5, and the enemy gets the same number as the player.
        	player.MAXLIVES = OptionsFile.getInt("lives", DEFAULT_LIVES);
        	player.lives = player.MAXLIVES;
        	enemy.lives = player.MAXLIVES;
        	
        	// Win and loss counters exist for the first five characters only; Update writes them
        	// back at the end of a match.
        	SharedPreferences stats = getContext().getSharedPreferences("Records", 0);
        	chompyWins = stats.getInt("chompyWins", 0);
        	pawsWins = stats.getInt("pawsWins", 0);
        	snowballWins = stats.getInt("snowballWins", 0);
        	sobaWins = stats.getInt("sobaWins", 0);
        	tommyWins = stats.getInt("tommyWins", 0);
        	chompyLoses = stats.getInt("chompyLoses", 0);
        	pawsLoses = stats.getInt("pawsLoses", 0);
        	snowballLoses = stats.getInt("snowballLoses", 0);
        	sobaLoses = stats.getInt("sobaLoses", 0);
        	tommyLoses = stats.getInt("tommyLoses", 0);
        	// Accumulates across matches. Update and nextStage write it back, and
        	// checkMidgameAchievements compares it with MARATHON_DISTANCE.
        	distanceTraveled = stats.getFloat("distanceTraveled", 0.0f);
            
            hasPickups = OptionsFile.getBoolean("pickups", true);
            
        	// For example, difficulty 2 gives 3 seconds before the enemy's first throw.
        	delayTimer = 1.0f * (5 - difficulty);
        	
        	// Sparkle bounds around each character
        	player.sparkleRect = new Rect();
	    	// The sparkle rectangles are centred on the characters; Draw refreshes them while a
	    	// character is invincible.
	    	player.sparkleRect.set((int) (player.X - PLAYER_SPARKLE_WIDTH_HALF), (int) (player.Y - PLAYER_SPARKLE_HEIGHT_HALF),
	    		(int) (player.X + PLAYER_SPARKLE_WIDTH_HALF), (int) (player.Y + PLAYER_SPARKLE_HEIGHT_HALF));
	    	
        	enemy.sparkleRect = new Rect();
	    	enemy.sparkleRect.set((int) (enemy.X - ENEMY_SPARKLE_WIDTH_HALF), (int) (enemy.Y - ENEMY_SPARKLE_HEIGHT_HALF),
	    		(int) (enemy.X + ENEMY_SPARKLE_WIDTH_HALF), (int) (enemy.Y + ENEMY_SPARKLE_HEIGHT_HALF));
        	
            // The cast requires the context to be an Activity and throws ClassCastException
            // otherwise.
            Intent launcher = ((Activity) getContext()).getIntent();
            
            // Set by whichever screen launched this one; false when the extra is absent.
            boolean loadAutoSave = launcher.getBooleanExtra("getautosave", false);
            if(loadAutoSave)
            {
            	// A null result means no autosave is held, and the freshly built state is kept.
            	Object autoSave = AutoSaveParcelService.getAutoSave();
            	if(autoSave != null)
            	{
            		DebugManager.v("ScreenMainGamePlatform", "Loading AutoSave");
            		// LoadSaveParcel replaces the player, enemy, balls and five pickups built
            		// above with the saved objects, plus timers, clock and round wins.
            		LoadSaveParcel(autoSave);
            	}
            }
        }

		/**
		 * Advances the match on each call in a fixed order: music start, delta time, the countdown
		 * gate, effect timers, the clock and the back key, then, when not paused, the round-end
		 * check, input, ball physics, collisions, pickups, enemy AI, court clamping and finally
		 * the character and hazard updates.
		 */
		@Override
		protected void Update() 
		{
			// Music starts on the first call and loops; the flag keeps later calls from restarting
			// it.
			if (startMusic == false)
			{
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}

			//calculate deltatime (seconds)
			deltaTime = (System.currentTimeMillis() - mLastTime) * 0.001;
			// deltaTime above is the seconds since the previous stamp, for example 33 ms gives
			// 0.033. Restamping right afterwards makes the next call measure from here.
			mLastTime = System.currentTimeMillis();


			// While the countdown runs the method returns early, so effect timers, the clock,
			// input and both character updates all wait. The first call after it reaches zero
			// clears isCountdown and falls through.
			if(isCountdown)
			{
				// Plays sound 0 once per countdown. newRound clears the flag so the next round
				// plays it again.
				if (playedCountdownSFX == false)
				{
					thread.soundManager.playSound(0, 0); //count down SFX
					playedCountdownSFX = true;
				}

				// Starting from 4.0 the countdown lasts about four seconds of summed frame times.
				if(countdownTimer>0)
				{
					countdownTimer -= deltaTime;
					return;
				}
				DebugManager.v("ScreenMainGamePlatform", "isCountdown = false");
				isCountdown = false;
			}

			// Each hit, catch and get timer decreases while positive and may end slightly below
			// zero. The call after that clears its draw flag, so a popup lasts about MAX_HIT_TIMER
			// seconds.
			if (playerHitTimer > 0) playerHitTimer -= deltaTime;
			else drawHitPlayer = false;
			if (enemyHitTimer > 0) enemyHitTimer -= deltaTime;
			else drawHitEnemy = false;
			if (playerCatchTimer > 0) playerCatchTimer -= deltaTime;
			else drawCatchPlayer = false;
			if (enemyCatchTimer > 0) enemyCatchTimer -= deltaTime;
			else drawCatchEnemy = false;	
			// While an invincibility timer is expired, the flag and sparkle angle are cleared on
			// every call, not just once.
			if(enemyInvinTimer > 0)
			{
				enemyInvinTimer -= deltaTime;
			}
			else
			{
				enemy.sparkleAngle = 0.0f;
				enemy.isInvincible = false;
			}
			if(playerInvinTimer > 0)
			{
				playerInvinTimer -= deltaTime;
			}
			else
			{
				player.sparkleAngle = 0.0f;
				player.isInvincible = false;
			}
			// The power-ball flag is cleared once its timer is used up. Balls already thrown keep
			// their own isPowerBall mark.
			if(playerPowerTimer > 0)
			{
				playerPowerTimer -= deltaTime;
			}
			else
			{
				isPlayerPowerBall = false;
			}
			if(enemyPowerTimer > 0)
			{
				enemyPowerTimer -= deltaTime;
			}
			else
			{
				isEnemyPowerBall = false;
			}
			// unShrink is called once, when the timer is used up and the character is still
			// shrunk.
			if(playerShrinkTimer > 0)
			{
				playerShrinkTimer -= deltaTime;
			}
			else if(player.isShrunk)
			{
				player.unShrink();
			}
			if(enemyShrinkTimer > 0)
			{
				enemyShrinkTimer -= deltaTime;
			}
			else if(enemy.isShrunk)
			{
				enemy.unShrink();
			}
			// Hides the pickup "get" popup once its half-second timer runs out.
			if (getTimer > 0) getTimer -= deltaTime;
			else drawGet = false;

			// The throw delay does not run down while the enemy is stunned. Below, && binds
			// tighter than ||, so infinite mode subtracts from time with no floor. A timed clock
			// falls only while not game over, and lands on exactly 0 on its last step, which the
			// round-end test checks.
			if (delayTimer > 0 && enemy.isStunned == false)
			{
				delayTimer -= deltaTime;
			}

			//manages time limit
			if(isTimeInfinite || (time - deltaTime) > 0.0f && !isGameOver) time -= deltaTime;
			else if ((time - deltaTime) <= 0.0f) time = 0.0f;

			// The back key opens the main menu and finishes this activity. The method does not
			// return here, so the rest of this call still runs.
			if (thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK))
			{
				Intent i = new Intent(getContext(), ScreenMainMenu.class);
				getContext().startActivity(i);
				((Activity)((ScreenArcadeThread)thread).getContext()).finish();
			}

			// isPaused gates all gameplay and character updates; newRound sets it to false.
			if(!isPaused)
			{
				//check for the game over state
				//you can set specific win or loss animations to play for each character
				if(enemy.lives < 1 || player.lives < 1 || time == 0.f && !isTimeInfinite || (player.ballsOnSide == NUM_BALLS || enemy.ballsOnSide == NUM_BALLS) && ballRule)
				{
					// The test above ends a round when either side has no lives, when a timed
					// clock shows exactly 0, or, with ballRule on, when one side holds all eight
					// balls. isGameOver is set again on every call while the condition holds.
					isGameOver = true;

					// On timeout the side with more lives wins. For example, player 3 and enemy 2
					// gives a player win, while equal lives is a draw with playerWin false.
					if (time <= 0 && !isTimeInfinite)
					{ // check who has highest lives
						if (player.lives < enemy.lives)
						{
							playerWin = false;
						}
						else if (enemy.lives < player.lives)
						{
							playerWin = true;
						}
						else if (player.lives == enemy.lives)
						{
							// A draw is recorded only here, on timeout with equal lives.
							playerWin = false;
							draw = true;
						}
					}
					else
					{ // normal case
						// Outside a timeout the side at zero lives loses.
						if (player.lives < 1)
						{
							playerWin = false;
						}
						else if (enemy.lives < 1)
						{
							playerWin = true;
						}
					}

					// The ball rule overrides the lives result: holding all eight balls loses the
					// round.
					if (player.ballsOnSide == NUM_BALLS && ballRule)
					{
						playerWin = false;
					}
					// Checked after the player's rule, so if both somehow held, this one would
					// leave playerWin true.
					if (enemy.ballsOnSide == NUM_BALLS && ballRule)
					{
						playerWin = true;
					}

					// The animation test makes this bookkeeping run once per round. After the
					// first pass the player's animation is already win, so the round count and
					// endTime are not touched again.
					if(playerWin)
					{
						//here is where you can trigger your character animations
						if(player.currentAnimation != player.win )
						{
						// Win counts and round are bumped before the match-end check below reads
						// them on this same call.
						playerRoundsWon++;
						round++;
						player.currentAnimation = player.win;
						enemy.currentAnimation = enemy.lose;
						thread.soundManager.playSound(3,0); //Win/Lose Sound
						endTime = System.currentTimeMillis();
						}
					}
					else
					{
						// The lose branch also serves draws. It uses the same run-once guard
						// through the player's lose animation.
						if(player.currentAnimation != player.lose)
						{
							// A draw changes neither win count nor round, so the same round number
							// is replayed.
							if (!draw) 
							{
								enemyRoundsWon++;
								round++;
							}
						endTime = System.currentTimeMillis();
						player.currentAnimation = player.lose;
						if (!draw) enemy.currentAnimation = enemy.win;
						else enemy.currentAnimation = enemy.lose;
						thread.soundManager.playSound(3,0); //Win/Lose Sound
						}
					}
					
					//the match ends once a side has won two rounds
					if (playerRoundsWon > 1.5f || enemyRoundsWon > 1.5f)
					{
						// Draws never add a win, so the match ends only when one side reaches 2
						// round wins.
						if (playerRoundsWon > enemyRoundsWon)
						{
							// checkHiScore and checkAchievements run on the first call of a won
							// match. Later calls skip them while waiting for the animation and
							// delay.
							if (!checked)
							{
								checked = true;
								checkHiScore();
								checkAchievements();
							}
							
							// The match is left only after the player's win animation has finished
							// and END_DELAY has passed since endTime.
							if(player.currentAnimation == player.win && player.currentAnimation.isComplete()
								&& System.currentTimeMillis() >= endTime + END_DELAY )
							{
								// The incremented count is computed from the value read in Load,
								// so it assumes no other write to "Records" in the meantime.
								SharedPreferences mPrefs = getContext().getSharedPreferences("Records", 0);
								SharedPreferences.Editor editor = mPrefs.edit();
								
								
								// Only characters 0 to 4 have a stored counter. Other choices
								// write nothing here except the distance.
								switch (PLAYER_CHARACTER)
								{
									case 0:
										editor.putInt("chompyWins", chompyWins + 1);
										break;
									case 1:
										editor.putInt("pawsWins", pawsWins + 1);
										break;
									case 2:
										editor.putInt("tommyWins", tommyWins + 1);
										break;
									case 3:
										editor.putInt("snowballWins", snowballWins + 1);
										break;
									case 4:
										editor.putInt("sobaWins", sobaWins + 1);
										break;
									default:
										break;
								}
								// The walked distance is saved with the match result and committed
								// synchronously.
								editor.putFloat("distanceTraveled", distanceTraveled);
								editor.commit();
								
								// The score fields are recomputed right before they go into the
								// intent, from the state at the end of the match.
								calculateScore();
								
								// The score screen receives the result, this match's score fields,
								// and gameType 6.
								Intent i = new Intent(getContext(), ScreenArcadeScoreActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								i.putExtra("Victory", true);
								// "ArcadeScore" is copied from the intent that launched this
								// screen, default 0, so a running arcade total passes through to
								// the score screen.
								i.putExtra("ArcadeScore", ((Activity)getContext()).getIntent().getIntExtra("ArcadeScore", 0));
								i.putExtra("Score", score);
								i.putExtra("timeScore", timeScore);
								i.putExtra("totalPossibleScore", totalPossibleScore);
								i.putExtra("gameType",6);
								getContext().startActivity(i);
								((Activity)getContext()).finish();
							}
						}
						else
						{
							// The loss path waits for the enemy's animation rather than the
							// player's before leaving.
							if(player.currentAnimation == player.lose && enemy.currentAnimation.isComplete()
									&& System.currentTimeMillis() >= endTime + END_DELAY )
							{
								SharedPreferences mPrefs = getContext().getSharedPreferences("Records", 0);
								SharedPreferences.Editor editor = mPrefs.edit();
								switch (PLAYER_CHARACTER)
								{
									case 0:
										editor.putInt("chompyLoses", chompyLoses + 1);
										break;
									case 1:
										editor.putInt("pawsLoses", pawsLoses + 1);
										break;
									case 2:
										editor.putInt("tommyLoses", tommyLoses + 1);
										break;
									case 3:
										editor.putInt("snowballLoses", snowballLoses + 1);
										break;
									case 4:
										editor.putInt("sobaLoses", sobaLoses + 1);
										break;
									default:
										break;
								}
								editor.putFloat("distanceTraveled", distanceTraveled);
								editor.commit();
								
								Intent i = new Intent(getContext(), ScreenArcadeScoreActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								i.putExtra("Victory", false);
								i.putExtra("Score", score);
								i.putExtra("ArcadeScore", ((Activity)getContext()).getIntent().getIntExtra("ArcadeScore", 0));
								i.putExtra("timeScore", timeScore);
								i.putExtra("totalPossibleScore", totalPossibleScore);
								i.putExtra("gameType",6);
								getContext().startActivity(i);
								((Activity)getContext()).finish();
							}
						}
					}
					
					// A new round starts once the result animation has finished and END_DELAY has
					// passed, provided fewer than 3 rounds are decided and both win counts are at
					// most 1 (wins*2 < 3).
					if(((player.currentAnimation == player.win && player.currentAnimation.isComplete()) 
							|| ((player.currentAnimation == player.lose) && (enemy.currentAnimation.isComplete())))
							&& System.currentTimeMillis() >= endTime + END_DELAY && round < 3 && playerRoundsWon*2 < 3 && enemyRoundsWon*2 < 3)
					{
						newRound();
					}
				}


				//only do this if the game is still running, not if it is game over
				if (!isGameOver && !isCountdown)
				{
					//get user input
					boolean isReleased = thread.inputManager.isActionUp();
					// These three flags come from the input manager for the current call. A press
					// or a move activates the motion circle at the clamped touch point.
					boolean isPressed = thread.inputManager.isActionDown();
					boolean isTouching = thread.inputManager.isActionMove();
					
					// The circle follows the finger while it is down. Its position is the aim
					// point for throws and the walk target.
					if(isPressed || isTouching)
					{
						// The isActive field is set directly here, while newRound uses SetActive.
						motionCircle.isActive = true;
						
						float specialMotionX = thread.inputManager.getMotionX();
						float specialMotionY = thread.inputManager.getMotionY();
						
						// Below the middle, the x coordinate is clamped to the player's floor,
						// about 148 to 655 at a width of 800. Above it, x is clamped to the
						// enemy's floor, about 230 to 560.
						if(specialMotionY > mCanvasHeight/2)
						{
							if(specialMotionX > CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth)
							{
								specialMotionX = CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth;
							}
							else if(specialMotionX < CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth)
							{
								specialMotionX = CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth;
							}
						}
						else
						{
							// For example, a touch at x = 700 in the upper half becomes 0.7 * 800
							// = 560.
							if(specialMotionX > CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth)
							{
								specialMotionX = CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth;
							}
							else if(specialMotionX < CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth)
							{
								specialMotionX = CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth;
							}
						}

						// Stores the clamped point. Draw later centres the aim or walk halo on its
						// x.
						motionCircle.setPosition(specialMotionX, specialMotionY);
					}
					else if(isReleased)
					{
						// Release deactivates the circle but keeps its position, so the release
						// handling below still reads the last aim point.
						motionCircle.isActive = false;
					}

					// These check each ball's position once per frame and flags them when appropriate
					for(int j = 0; j < NUM_BALLS; ++j)
					{
						
						// The flag is raised on the ball when it leaves a hazard. The hit sound
						// plays once and the flag is cleared.
						if(dodgeballs[j].isLeavingHazard)
						{
							dodgeballs[j].isLeavingHazard = false;
							thread.soundManager.playSound(2, 0);
						}
						
						// Only free balls, in flight and not held, are tested against each other,
						// and k starts after j so each pair is checked once per call.
						if(dodgeballs[j].onEnemySide == false && dodgeballs[j].onPlayerSide == false && dodgeballs[j].isHeld == false)
						{
							// The inner test repeats the free-ball condition for the second ball
							// of the pair.
							for (int k = j + 1; k < NUM_BALLS; k++)
							{
								if(dodgeballs[k].onEnemySide == false && dodgeballs[k].onPlayerSide == false && dodgeballs[k].isHeld == false)
								{
									if(Rect.intersects(dodgeballs[j].dstRect, dodgeballs[k].dstRect)) //if balls are colliding this is true
									{
										// The pair must be moving in opposite vertical directions
										// with opposite rolling flags, one rolling forward and the
										// other backward, before any bounce applies.
										if( 		(dodgeballs[j].velocityY < 0	&& dodgeballs[k].velocityY > 0 &&
													dodgeballs[j].rollingBackward && dodgeballs[k].rollingForward   ) ||
													
												(   dodgeballs[j].velocityY > 0  && dodgeballs[k].velocityY < 0 &&
														dodgeballs[j].rollingForward  && dodgeballs[k].rollingBackward ))
										{
												// Both balls must lie strictly between the shifted
												// back and front lines.
												if(dodgeballs[j].positionY > BACKLINE_Y &&
												dodgeballs[j].positionY < FRONTLINE_Y &&
												dodgeballs[k].positionY > BACKLINE_Y &&
												dodgeballs[k].positionY < FRONTLINE_Y)
												{
													// bounce them apart
													dodgeballs[j].velocityX = (dodgeballs[j].positionX - dodgeballs[k].positionX) * 0.5f;
													// Each ball's new sideways speed is half the x gap,
													// pointing away from the other. For example, balls
													// at 300 and 320 get -10 and +10.
													dodgeballs[k].velocityX = (dodgeballs[k].positionX - dodgeballs[j].positionX) * 0.5f;
													
													// reverse both balls when they meet far enough apart sideways
													if((dodgeballs[j].positionX - dodgeballs[k].positionX < 0 &&
															(dodgeballs[j].positionX - dodgeballs[k].positionX) < 0.50f * (dodgeballs[k].getHalfHeight() + dodgeballs[j].getHalfHeight()))
														|| (dodgeballs[j].positionX - dodgeballs[k].positionX > 0 &&
															(dodgeballs[j].positionX - dodgeballs[k].positionX) > 0.50f * (dodgeballs[k].getHalfHeight() + dodgeballs[j].getHalfHeight())))
													{
														// The reversed ball stops rolling and becomes a live
														// throw again.
														dodgeballs[j].velocityY = -dodgeballs[j].velocityY;
														dodgeballs[j].rollingBackward = false;
														dodgeballs[j].rollingForward = false;
														
														// A reversed ball in the upper half becomes hostile
														// to the human, and one in the lower half hostile to
														// the enemy, whoever threw it.
														if(dodgeballs[j].positionY < mCanvasHeight/2)
														{
															dodgeballs[j].isHostileToAI = false;
															dodgeballs[j].isHostileToHuman = true;
														}
														else
														{
															dodgeballs[j].isHostileToAI = true;
															dodgeballs[j].isHostileToHuman = false;
														}
				
														dodgeballs[k].velocityY = -dodgeballs[k].velocityY;
														dodgeballs[k].rollingBackward = false;
														dodgeballs[k].rollingForward = false;
														
														if(dodgeballs[k].positionY < mCanvasHeight/2)
														{
															dodgeballs[k].isHostileToAI = false;
															dodgeballs[k].isHostileToHuman = true;
														}
														else
														{
															dodgeballs[k].isHostileToAI = true;
															dodgeballs[k].isHostileToHuman = false;
														}

														//Prevents constant intersecting by updating both balls positions
														do
														{
															// Both balls are advanced by this call's deltaTime
															// until their rectangles stop overlapping, so the
															// same pair does not collide again on the next call.
															dodgeballs[j].Update((float)deltaTime);
															dodgeballs[k].Update((float)deltaTime);
															
														} while(Rect.intersects(dodgeballs[j].dstRect, dodgeballs[k].dstRect));
													}
												}
										}
									}
								}
							}
						}

						// remember the enemy-side ball nearest to the enemy
						if(enemy.hasBall == false && dodgeballs[j].onEnemySide == true && closestEnemyBall == null)
						{
							// The search starts only while the enemy has no ball and nothing is
							// cached, beginning with the first enemy-side ball.
							closestEnemyBall = dodgeballs[j];

							// Only later indices are compared. Squared x distance picks the
							// nearest: with enemy.X at 400, balls at 274 and 457 give 15876 and
							// 3249, so 457 wins.
							for (int i = j + 1; i < NUM_BALLS; i++)
							{
								if(dodgeballs[i].onEnemySide == true)
								{
									// Only the horizontal distance counts; y is ignored.
									if(		(dodgeballs[i].positionX - enemy.X) * (dodgeballs[i].positionX - enemy.X) <
									(closestEnemyBall.positionX - enemy.X) * (closestEnemyBall.positionX - enemy.X))
									{
										DebugManager.v("ScreenMainGamePlatform", "Has found a closest ball Position: "+ dodgeballs[i].positionX + " enemy.position" + enemy.X);
										closestEnemyBall = dodgeballs[i];
									}
								}
							}
						}
						
	
						// If the ball is held, we should ignore it in regards to checking any collisions
						if((enemy.hasBall && j == enemy.ballNumber) || (player.hasBall && j == player.ballNumber))
						{
							// A held ball still gets Update so it follows its holder, but it skips
							// walls, hazards, hits, pickups and catches.
							dodgeballs[j].Update((float)deltaTime);
							continue;
						}

						//bound physics for top and bottom of court
						if((dodgeballs[j].dstRect.bottom < (( COURT_BOUNDARIES[0][1] * mCanvasHeight))) && dodgeballs[j].rollingForward == false)
						{
							// Past the top court edge, 0.2 of the height or 96 pixels at 480, the
							// ball stops sideways motion, turns neutral and rolls down toward the
							// enemy back line.
							dodgeballs[j].velocityX = 0;
							// Positive velocityY moves down the canvas.
							dodgeballs[j].velocityY = RETURN_VEL_Y * mCanvasHeight;
							dodgeballs[j].positionY = COURT_BOUNDARIES[0][1] * mCanvasHeight + dodgeballs[j].getHalfHeight(COURT_BOUNDARIES[0][1]);

							dodgeballs[j].isHostileToAI = false;
							dodgeballs[j].isHostileToHuman = false;
							
							// rollingForward stays set until the ball reaches the back line, which
							// also keeps this branch from firing again.
							dodgeballs[j].rollingForward = true;
							

						}

						else if((dodgeballs[j].dstRect.top > COURT_BOUNDARIES[2][1] * mCanvasHeight) && dodgeballs[j].rollingBackward == false)
						{
							// Past the bottom edge, 0.75 of the height or 360 pixels at 480, the
							// ball turns neutral and rolls up toward the player's front line.
							dodgeballs[j].velocityX = 0;
							dodgeballs[j].velocityY = -RETURN_VEL_Y * mCanvasHeight;
							dodgeballs[j].positionY = COURT_BOUNDARIES[2][1] * mCanvasHeight - dodgeballs[j].getHalfHeight(COURT_BOUNDARIES[2][1]);

							dodgeballs[j].isHostileToAI = false;
							dodgeballs[j].isHostileToHuman = false;
							
							dodgeballs[j].rollingBackward = true;
						}

						// A ball rolling forward stops at the shifted back line and joins the
						// enemy's side.
						if(dodgeballs[j].rollingForward == true && dodgeballs[j].dstRect.bottom > BACKLINE_Y)
						{
							dodgeballs[j].velocityY = 0.0f;
							dodgeballs[j].positionY = BACKLINE_Y - dodgeballs[j].getHalfHeight(BACKLINE_Y);
							dodgeballs[j].rollingForward = false;
							 // Arrival is the only place in Update where a side's ball count
							 // increases; throws decrease it.
							 enemy.ballsOnSide++;
							dodgeballs[j].onEnemySide = true;
							dodgeballs[j].onPlayerSide = false;
						}
						else if(dodgeballs[j].rollingBackward == true && dodgeballs[j].dstRect.bottom < FRONTLINE_Y)
						{
							dodgeballs[j].velocityY = 0.0f;
							dodgeballs[j].positionY = FRONTLINE_Y - dodgeballs[j].getHalfHeight(FRONTLINE_Y);
							dodgeballs[j].rollingBackward = false;
							player.ballsOnSide++;
							dodgeballs[j].onPlayerSide = true;
							dodgeballs[j].onEnemySide = false;
						}


						//bound physics for perspective of court
						int leftBound    = (int) ((LEFT_PROJECTION - WALL_SCALE * dodgeballs[j].positionY/mCanvasHeight) * mCanvasWidth);
						// Worked example at 800x480 for a ball at y = 240: left = (0.351288 -
						// 0.158075) * 800 ≈ 154 and right = (0.644028 + 0.158075) * 800 ≈ 641.
						int rightBound   = (int) ((RIGHT_PROJECTION + WALL_SCALE * dodgeballs[j].positionY/mCanvasHeight) * mCanvasWidth);

						// A ball crossing a side wall gets its sideways speed turned inward and is
						// moved just inside, with its half height used as its half width.
						if (dodgeballs[j].dstRect.left < leftBound)
						{
							if (dodgeballs[j].velocityX < 0)
								dodgeballs[j].velocityX = -dodgeballs[j].velocityX;
							// Only a velocity pointing outward is flipped, so a ball already
							// moving inward keeps its direction.
							dodgeballs[j].positionX = dodgeballs[j].getHalfHeight() + leftBound ;
							// Update(0) recomputes the ball's rectangle at the new position
							// without moving it.
							dodgeballs[j].Update(0.0f);
						}
						else if (dodgeballs[j].dstRect.right > rightBound)
						{
							if (dodgeballs[j].velocityX > 0)
								dodgeballs[j].velocityX = -dodgeballs[j].velocityX;
							dodgeballs[j].positionX = rightBound - dodgeballs[j].getHalfHeight();
							dodgeballs[j].Update(0.0f);
						}
						
						//hazard collision for stages
						if(areArenaHazard)
						{
							//specify each stage's effect on the balls
							for (int i = 0; i < numHazards; ++i)
							{
								// Each throw sets isHostileToHazard; clearing it here means one
								// throw triggers a hazard once.
								if (Rect.intersects(arenaHazard[i].collisionRect, dodgeballs[j].dstRect) 
										 && dodgeballs[j].isHostileToHazard == true)
								{

									// ScreenMainGame.stageSelected picks the effect for this
									// stage.
									dodgeballs[j].isHostileToHazard = false;
									
									switch (ScreenMainGame.stageSelected)
									{
									case 0:
										thread.soundManager.playSound(2, 0);
										// Stage 0 marks the ball as in a hazard with a half-second
										// ball timer, blocks pickups, and moves it to a hazard
										// entry chosen by the current millisecond.
										dodgeballs[j].timer = 0.50f;
										dodgeballs[j].isInHazard = true;
										dodgeballs[j].canMakePickups = false;
										// A modulo of the millisecond clock serves as the random
										// pick; with one hazard it is always 0.
										int rand = (int)(System.currentTimeMillis() % numHazards);
										dodgeballs[j].positionX = arenaHazard[rand].positionX;
										dodgeballs[j].positionY = arenaHazard[rand].positionY +  arenaHazard[rand].chompy_ani_dist_moved;
										DebugManager.v("ScreenMainGamePlatform", "bally"+ dodgeballs[j].positionY  + " halfheight" + arenaHazard[rand].HALF_HEIGHT);
									break;

									case 1:
										// On stage 1 a ball hostile to the enemy is caught by the
										// bottom hole and one hostile to the human by the top
										// hole. It is held at the hazard's x with pickups blocked;
										// any other contact reverses its sideways motion.
										if (dodgeballs[j].isHostileToAI && Rect.intersects(arenaHazard[i].pawsBottomHoleColRect, dodgeballs[j].dstRect) )
										{
											thread.soundManager.playSound(2, 0);
											dodgeballs[j].canMakePickups = false;
											dodgeballs[j].velocityX = 0;
											dodgeballs[j].positionX = arenaHazard[i].positionX;
										}
										else if (dodgeballs[j].isHostileToHuman && Rect.intersects(arenaHazard[i].pawsTopHoleColRect, dodgeballs[j].dstRect))
										{
											thread.soundManager.playSound(2, 0);
											dodgeballs[j].canMakePickups = false;
											dodgeballs[j].velocityX = 0;
											dodgeballs[j].positionX = arenaHazard[i].positionX;
										}
										else
										{
											thread.soundManager.playSound(2, 0);
											dodgeballs[j].velocityX = -dodgeballs[j].velocityX;
										}
									break;

									case 2:
										// On stage 2 a ball aimed at the side the hazard favours,
										// per increasePlayerBallSpeed, doubles its speed, and any
										// other ball halves.
										if (( dodgeballs[j].isHostileToAI && arenaHazard[i].increasePlayerBallSpeed) 
												|| ( dodgeballs[j].isHostileToHuman && !arenaHazard[i].increasePlayerBallSpeed ))
										{
											thread.soundManager.playSound(2, 0);
											dodgeballs[j].velocityX *= 2.0f;
											dodgeballs[j].velocityY *= 2.0f;
										}
										else
										{
											thread.soundManager.playSound(2, 0);
											dodgeballs[j].velocityX /= 2.0f;
											dodgeballs[j].velocityY /= 2.0f;
										}
									break;

									// Stage 3 reverses the ball's vertical direction.
									case 3:
										thread.soundManager.playSound(2, 0);
										dodgeballs[j].velocityY = -dodgeballs[j].velocityY;
									break;

									case 4:
											thread.soundManager.playSound(2, 0);
											// Stage 4 sets a sideways speed from the millisecond
											// clock modulo the integer of width * 0.01 *
											// player.Strength.
											float randValue = System.currentTimeMillis() % (int)(mCanvasWidth*0.01f*player.Strength);
											// A remainder of 1 when divided by 3 turns the
											// sideways speed negative.
											if(randValue%3 == 1)
											{
												randValue = -randValue;
											}
											dodgeballs[j].velocityX =randValue;
										break;

									default:
										break;
									}
								}
							}
						}

						// The checks form one else-if chain, so a ball triggers at most one of the
						// player, enemy, pickup or catch effects per call, in that order.
						if (Rect.intersects(player.collisionRect, dodgeballs[j].dstRect) )
						{

							// A ball that reaches the player's thin hit box while still hostile
							// does damage. A catch therefore needs the ball inside catchRect but
							// not yet inside collisionRect.
							if (dodgeballs[j].isHostileToHuman == true)
							{						
								// Hostility is cleared right away, so one ball damages once per
								// throw.
								player.takeDamage();
								dodgeballs[j].isHostileToHuman = false;
								thread.soundManager.playSound(2, 0);

								//Show the hit icon
								iconHitPlayer.set((int)(player.X-ICON_HIT_HALF_WIDTH),
																			(int)(player.Y-ICON_HIT_HALF_HEIGHT),
																			(int)(player.X+ICON_HIT_HALF_WIDTH),
																			(int)(player.Y+ICON_HIT_HALF_HEIGHT));
								// The hit popup shows for MAX_HIT_TIMER seconds, centred on the
								// player.
								drawHitPlayer = true;
								playerHitTimer = MAX_HIT_TIMER; // show for half a second

								//Set the word used
								hitUsed = (int)(System.currentTimeMillis() % 4) + 17;
							}

							//bend down and pick up
							else if (player.hasBall == false && player.currentAnimation == player.idle
									&& dodgeballs[j].velocityY < 0.10f && dodgeballs[j].velocityY > -0.10f  && dodgeballs[j].rollingForward == false && dodgeballs[j].isHostileToAI == false && dodgeballs[j].isHostileToHuman == false) 
							{
								// Picking up needs an idle player with free hands, a nearly still
								// ball (|velocityY| < 0.1) that is not rolling toward the enemy,
								// and a neutral ball.
								player.hasBall = true;
								player.currentAnimation = player.pickUpBall;
								player.currentAnimation.resetAnimation();
								player.ballNumber = j;
								dodgeballs[j].isHeld = true;
							}

						}
						else if (Rect.intersects(enemy.collisionRect, dodgeballs[j].dstRect) )
						{

							// The enemy branch mirrors the player's, except that the pickup test
							// excludes the enemy's hit animation rather than requiring idle.
							if (dodgeballs[j].isHostileToAI == true)
							{
								enemy.takeDamage();
								dodgeballs[j].isHostileToAI = false;		
								thread.soundManager.playSound(2, 0);

								//Show the hit icon
								iconHitEnemy.set((int)(enemy.X-ICON_HIT_HALF_WIDTH),
																			(int)(enemy.Y-ICON_HIT_HALF_HEIGHT),
																			(int)(enemy.X+ICON_HIT_HALF_WIDTH),
																			(int)(enemy.Y+ICON_HIT_HALF_HEIGHT));
								drawHitEnemy = true;
								enemyHitTimer = MAX_HIT_TIMER; // show for half a second
								
								//Set the word used
								hitUsed = (int)(System.currentTimeMillis() % 4) + 17;
							}
							else if (enemy.hasBall == false && enemy.currentAnimation != enemy.hit && dodgeballs[j].velocityY < 0.10f && dodgeballs[j].velocityY > -0.10f  && dodgeballs[j].rollingBackward == false && dodgeballs[j].isHostileToAI == false && dodgeballs[j].isHostileToHuman == false)
							{
								//enemy delay timer based on difficulty
								delayTimer = 1 * (5 - difficulty);
								// Picking up restarts the throw delay at 5 - difficulty seconds,
								// for example 3 at difficulty 2.
								enemy.hasBall = true;
								enemy.currentAnimation = enemy.pickUpBall;
								enemy.currentAnimation.resetAnimation();
								enemy.ballNumber= j;
								dodgeballs[j].isHeld = true;
							}

						}
						else if (Rect.intersects(heartPickup.dstRect, dodgeballs[j].dstRect) 
								&& heartPickup.isActive && heartPickup.hit == false && heartPickup.blinking == false && dodgeballs[j].canMakePickups)
						{
							// The heart sound plays for any qualifying ball, whichever side it
							// favours.
							thread.soundManager.playSound(9,0);
							// A ball hostile to the enemy credits the player; any other ball,
							// including a neutral one that can make pickups, credits the enemy.
							if (dodgeballs[j].isHostileToAI == true)
							{
								heartPickup.getPickUp();
								player.lives += 1;
							}
							else
							{
								heartPickup.getPickUp();
								enemy.lives += 1;
							}
							iconGet.set((int)(heartPickup.positionX - ICON_GET_HALF_WIDTH),
									(int)(heartPickup.positionY - ICON_GET_HALF_HEIGHT),
									(int)(heartPickup.positionX + ICON_GET_HALF_WIDTH),
									(int)(heartPickup.positionY+ ICON_GET_HALF_HEIGHT));
							drawGet = true;
							heartPickup.hit = true;
							getTimer = MAX_GET_TIMER;
						}
						else if (Rect.intersects(minigamePickup.dstRect, dodgeballs[j].dstRect) 
								&& minigamePickup.isActive && minigamePickup.hit == false && minigamePickup.blinking == false && dodgeballs[j].canMakePickups)
						{
							// only the player can collect the minigame pickup
							if (dodgeballs[j].isHostileToAI == true)
							{
								// Only a ball hostile to the enemy collects the minigame pickup;
								// other balls pass through with no effect or sound.
								minigamePickup.getPickUp();
								iconGet.set((int)(minigamePickup.positionX - ICON_GET_HALF_WIDTH),
										(int)(minigamePickup.positionY - ICON_GET_HALF_HEIGHT),
										(int)(minigamePickup.positionX + ICON_GET_HALF_WIDTH),
										(int)(minigamePickup.positionY+ ICON_GET_HALF_HEIGHT));
								drawGet = true;
								minigamePickup.hit = true;
								getTimer = MAX_GET_TIMER;
							}
						}
						else if (Rect.intersects(invinciblePickup.dstRect, dodgeballs[j].dstRect) 
								&& invinciblePickup.isActive && invinciblePickup.hit == false && invinciblePickup.blinking == false && dodgeballs[j].canMakePickups)
						{
							// The invincible pickup grants MAX_INVINCIBLE_TIMER seconds; Update's
							// timer block clears the flag and sparkle afterwards.
							thread.soundManager.playSound(7,0);
							if (dodgeballs[j].isHostileToAI == true)
							{
								invinciblePickup.getPickUp();
								player.isInvincible = true;
								playerInvinTimer = MAX_INVINCIBLE_TIMER;
							}
							else
							{
								invinciblePickup.getPickUp();
								enemy.isInvincible = true;
								enemyInvinTimer = MAX_INVINCIBLE_TIMER;
							}
							iconGet.set((int)(invinciblePickup.positionX - ICON_GET_HALF_WIDTH),
									(int)(invinciblePickup.positionY - ICON_GET_HALF_HEIGHT),
									(int)(invinciblePickup.positionX + ICON_GET_HALF_WIDTH),
									(int)(invinciblePickup.positionY+ ICON_GET_HALF_HEIGHT));
							drawGet = true;
							invinciblePickup.hit = true;
							getTimer = MAX_GET_TIMER;
						}
						else if (Rect.intersects(fastBallPickup.dstRect, dodgeballs[j].dstRect) 
								&& fastBallPickup.isActive && fastBallPickup.hit == false && fastBallPickup.blinking == false && dodgeballs[j].canMakePickups)
						{
							thread.soundManager.playSound(4,0);
							if (dodgeballs[j].isHostileToAI == true)
							{
								fastBallPickup.getPickUp();
								// The next three throws by the credited side go at triple speed.
								player.numfastBallsLeft = 3;
								
								
							}
							else
							{
								fastBallPickup.getPickUp();
								enemy.numfastBallsLeft = 3;

							}
							iconGet.set((int)(fastBallPickup.positionX - ICON_GET_HALF_WIDTH),
									(int)(fastBallPickup.positionY - ICON_GET_HALF_HEIGHT),
									(int)(fastBallPickup.positionX + ICON_GET_HALF_WIDTH),
									(int)(fastBallPickup.positionY+ ICON_GET_HALF_HEIGHT));
							drawGet = true;
							fastBallPickup.hit = true;
							getTimer = MAX_GET_TIMER;
						}
						else if (Rect.intersects(powerBallPickup.dstRect, dodgeballs[j].dstRect) 
								&& powerBallPickup.isActive && powerBallPickup.hit == false && powerBallPickup.blinking == false && dodgeballs[j].canMakePickups)
						{
							thread.soundManager.playSound(6,0);
							if (dodgeballs[j].isHostileToAI == true)
							{
								powerBallPickup.getPickUp();
								// The power state lasts 5 seconds, during which throws are marked
								// isPowerBall.
								isPlayerPowerBall = true;
								playerPowerTimer=5.0f;
							}
							else
							{
								powerBallPickup.getPickUp();
								isEnemyPowerBall = true;
								enemyPowerTimer= 5.0f;
							}
							iconGet.set((int)(powerBallPickup.positionX - ICON_GET_HALF_WIDTH),
									(int)(powerBallPickup.positionY - ICON_GET_HALF_HEIGHT),
									(int)(powerBallPickup.positionX + ICON_GET_HALF_WIDTH),
									(int)(powerBallPickup.positionY+ ICON_GET_HALF_HEIGHT));
							drawGet = true;
							powerBallPickup.hit = true;
							getTimer = MAX_GET_TIMER;


						}
						else if (Rect.intersects(shrinkPickup.dstRect, dodgeballs[j].dstRect) 
								&& shrinkPickup.isActive && shrinkPickup.hit == false && shrinkPickup.blinking == false && dodgeballs[j].canMakePickups)
						{
							thread.soundManager.playSound(5,0);
							if (dodgeballs[j].isHostileToAI == true)
							{
								shrinkPickup.getPickUp();
								// A ball hostile to the enemy shrinks the player; any other
								// qualifying ball shrinks the enemy, each for 5 seconds.
								player.shrink();
								playerShrinkTimer= 5.0f;
							}
							else
							{
								shrinkPickup.getPickUp();
								enemy.shrink();
								enemyShrinkTimer= 5.0f;
							}
							iconGet.set((int)(shrinkPickup.positionX - ICON_GET_HALF_WIDTH),
									(int)(shrinkPickup.positionY - ICON_GET_HALF_HEIGHT),
									(int)(shrinkPickup.positionX + ICON_GET_HALF_WIDTH),
									(int)(shrinkPickup.positionY+ ICON_GET_HALF_HEIGHT));
							drawGet = true;
							shrinkPickup.hit = true;
							getTimer = MAX_GET_TIMER;
						}

						// Catching
						else if(dodgeballs[j].isHostileToHuman == true
								&& Rect.intersects(player.catchRect, dodgeballs[j].dstRect)
								&& ((isPressed || isTouching ) && (player.currentAnimation == player.idle || player.currentAnimation == player.walk)) )
						{
							// A catch needs a hostile ball in the catch box while the finger is
							// down and the player is idle or walking. The ball is stopped, moved
							// to the player and becomes neutral.
							player.hasBall = true;

							player.currentAnimation = player.pickUpBall;
							player.currentAnimation.resetAnimation();
							player.ballNumber = j;
							dodgeballs[j].isHeld = true;
							// Clearing hostility stops the caught ball from damaging the player on
							// the following call.
							dodgeballs[j].isHostileToHuman = false;
							dodgeballs[j].velocityX = 0;
							dodgeballs[j].velocityY = 0;
							dodgeballs[j].positionX = player.X;
							dodgeballs[j].positionY = player.Y;
							
							// Show the catch icon
							iconCatchPlayer.set((int)(player.X-ICON_CATCH_HALF_WIDTH),
																		(int)(player.Y-ICON_CATCH_HALF_HEIGHT),
																		(int)(player.X+ICON_CATCH_HALF_WIDTH),
																		(int)(player.Y+ICON_CATCH_HALF_HEIGHT));
							drawCatchPlayer = true;
							playerCatchTimer = MAX_CATCH_TIMER;
						}
						else if(dodgeballs[j].isHostileToAI == true
								&& Rect.intersects(enemy.catchRect, dodgeballs[j].dstRect)
								&& System.currentTimeMillis() % AI_CATCH_CHANCE == 0
								&& (enemy.currentAnimation == enemy.idle || enemy.currentAnimation == enemy.walk) )
						{
							// The enemy catches only when the current millisecond count is a
							// multiple of AI_CATCH_CHANCE (100) and it is idle or walking.
							enemy.hasBall = true;

							enemy.currentAnimation = enemy.pickUpBall;
							enemy.currentAnimation.resetAnimation();
							enemy.ballNumber = j;
							dodgeballs[j].isHeld = true;
							dodgeballs[j].isHostileToAI = false;
							dodgeballs[j].velocityX = 0;
							dodgeballs[j].velocityY = 0;
							dodgeballs[j].positionX = enemy.X;
							dodgeballs[j].positionY = enemy.Y;
							
							// Show the catch icon
							iconCatchEnemy.set((int)(enemy.X-ICON_CATCH_HALF_WIDTH),
																		(int)(enemy.Y-ICON_CATCH_HALF_HEIGHT),
																		(int)(enemy.X+ICON_CATCH_HALF_WIDTH),
																		(int)(enemy.Y+ICON_CATCH_HALF_HEIGHT));
							drawCatchEnemy = true;
							enemyCatchTimer = MAX_CATCH_TIMER;
						}

						// Each non-held ball advances once here, after all checks for this call.
						dodgeballs[j].Update((float)deltaTime);
					}
					// All six pickups advance once per call, whether or not they are active.
					minigamePickup.Update(deltaTime);
					heartPickup.Update(deltaTime);
					invinciblePickup.Update(deltaTime);
					fastBallPickup.Update(deltaTime);
					powerBallPickup.Update(deltaTime);
					shrinkPickup.Update(deltaTime);
					
					//the minigame pickup only appears in the first round, once the clock is below MINIGAME_TIME_SPAWN
					if (hasPickups && round == 1 && time < MINIGAME_TIME_SPAWN && !minigamePickup.isActive && 
								minigamePickup.hasNotSpawned && ScreenMainGame.MODE == 1 && canSpawn) 
					{
						// round counts decided rounds, so round == 1 means the round after the
						// first result. The spawn also needs tournament mode, a clock below
						// MINIGAME_TIME_SPAWN, and canSpawn.
						minigamePickup.spawn();
					}
					
					if (hasPickups && !(playerPickupSpawned && enemyPickupSpawned) && 
								(player.lives <= 2 || enemy.lives <= 2))
					{
						// The player's roll happens once per round. A number in [0, 1) picks heart
						// up to 0.25, invincible up to 0.5, power ball up to 0.75, fast ball up to
						// 1.0. Because of the else-if chain, an already spawned choice falls
						// through to the next unspawned one: 0.6 with the power ball spawned gives
						// the fast ball.
						if (!playerPickupSpawned && player.lives <= 2)
						{
							// Math.random gives a double in [0, 1).
							double randNum = Math.random();
							double checkerNum = 0.25;
							
							if (randNum <= checkerNum && heartPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn HeartPickup");
								heartPickup.spawn();
							}
							else if (randNum <= 2.0 * checkerNum && invinciblePickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn InvinciblePickup");
								invinciblePickup.spawn();
							}
							else if (randNum <= 3.0 * checkerNum && powerBallPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn PowerBallPickup");
								powerBallPickup.spawn();
							}
							else if (randNum <= 4.0 * checkerNum && fastBallPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn fastBallPickup");
								fastBallPickup.spawn();
							}
							else if (randNum <= 5.0 * checkerNum && shrinkPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn shrinkPickup");
								shrinkPickup.spawn();
							}
							
							// The flag is set even when every candidate has already spawned and
							// nothing appears, so the roll is not retried this round.
							playerPickupSpawned = true;
							
						}
						else if (!enemyPickupSpawned && enemy.lives <= 2)
						{
							double randNum = Math.random();
							double checkerNum = 0.25;
							
							if (randNum <= checkerNum && heartPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn HeartPickup");
								heartPickup.spawn();
							}
							else if (randNum <= 2.0 * checkerNum && invinciblePickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn InvinciblePickup");
								invinciblePickup.spawn();
							}
							else if (randNum <= 3.0 * checkerNum && powerBallPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn PowerBallPickup");
								powerBallPickup.spawn();
							}
							else if (randNum <= 4.0 * checkerNum && fastBallPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn fastBallPickup");
								fastBallPickup.spawn();
							}
							else if (randNum <= 5.0 * checkerNum && shrinkPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn shrinkPickup");
								shrinkPickup.spawn();
							}
							
							enemyPickupSpawned = true;
							
						}
					}

					// While stunned, the player shakes for 0.1 seconds after each tap, alternating
					// Y around originalY by 5% of (top - Y). With a half height of 110 that is
					// about ±5.5 pixels.
					if(player.isStunned && player.vibrate)
					{
						// vibrateTime accumulates seconds since the tap that started this shake.
						player.vibrateTime += (float)deltaTime;
						if(player.vibrateTime < 0.1f)
						{
							if(player.vibrateMove)
							{
								// dstRect.top - Y is the negative half height, so this step moves
								// up and the other branch moves down.
								player.Y = player.originalY + ((player.dstRect.top - player.Y) * 0.05f);
								player.dstRect.bottom = (int)(player.Y + player.HEIGHT_HALF);
								player.dstRect.top = (int)(player.Y - player.HEIGHT_HALF);
								player.vibrateMove = false;
							}
							else
							{
								player.Y = player.originalY - ((player.dstRect.top - player.Y) * 0.05f);
								player.dstRect.bottom = (int)(player.Y + player.HEIGHT_HALF);
								player.dstRect.top = (int)(player.Y - player.HEIGHT_HALF);
								player.vibrateMove = true;
							}
						}
						else
						{
							// After 0.1 seconds the shake stops and the sprite returns exactly to
							// originalY.
							player.vibrate = false;
							player.Y = player.originalY;
							player.dstRect.bottom = (int)(player.Y + player.HEIGHT_HALF);
							player.dstRect.top = (int)(player.Y - player.HEIGHT_HALF);
						}
					}
					// Releasing the finger either shortens a stun or completes a throw.
					if(isReleased)
					{
						if(player.isStunned)
						{
							// Each release cuts stunTimer by half a second and restarts the shake
							// from the current Y.
							player.stunTimer -= 0.5f;
							player.vibrate = true;
							player.vibrateTime = 0;
							player.originalY = player.Y;
						}
						//throw if possesing a ball
						if( player.hasBall && player.currentAnimation != player.throwBall
								&& player.currentAnimation != player.pickUpBall && motionCircle.positionY < mCanvasHeight * 0.5f
								 && !player.isStunned )
						{	
							// A release throws only when the player holds a ball, is not already
							// throwing or picking up, is not stunned, and the aim point is in the
							// upper half. The red halo marks the aim at 60% of the way from the
							// enemy's centre to its sprite bottom.
							iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH),
									(int)(enemy.Y + (enemy.dstRect.bottom - enemy.Y) * 0.6f- MARKER_RED_HALF_HEIGHT),
									(int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH),
									(int)(enemy.Y + (enemy.dstRect.bottom - enemy.Y) * 0.6f + MARKER_RED_HALF_HEIGHT));
							// The ball leaves the player's count at the moment of the throw.
							player.ballsOnSide--;
							dodgeballs[ player.ballNumber] .onPlayerSide = false; //make it to false
							dodgeballs[ player.ballNumber].canMakePickups = true; //now can make pickups
							player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(1, 0);

							//adjust velocities
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
							// Velocity is the offset to the target times 0.01 * Strength. For
							// example, an aim 100 pixels right of the player with Strength 2 gives
							// velocityX = 2; velocityY uses the gap to enemy.Y.
							dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y) * 0.01f * player.Strength;
							
							if (isPlayerPowerBall)
							{
								dodgeballs[player.ballNumber].isPowerBall = true;
							}
							
							// With fast balls left, one is used up and both velocity parts triple.
							if (player.numfastBallsLeft > 0)
							{
								player.numfastBallsLeft--;
								//change multipler on ball
								dodgeballs[player.ballNumber].velocityX *= 3;
								dodgeballs[player.ballNumber].velocityY *= 3;
							}

							//set ball to normal state, its now attackable
							dodgeballs[ player.ballNumber].isHostileToHazard = true;
							dodgeballs[ player.ballNumber].isHeld = false;
							dodgeballs[ player.ballNumber].isHostileToAI = true;

							//reset positions
							dodgeballs[player.ballNumber].positionX = player.X;
							// The ball starts just above the shifted front line,
							// PLAYER_THROW_Y_ADJ higher, at the player's x.
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ ;
							// Refreshes the ball's rectangle at the start point before the next
							// call's collision tests.
							dodgeballs[player.ballNumber].Update(0.0f);
						}
						else
						{
							// Any release that does not throw, including one during the pickUpBall
							// or throwBall animation, resets the animation to idle or
							// idleWithBall, whichever matches hasBall.
							if(!player.isStunned)
							{
								if ( player.hasBall)
								{
									player.currentAnimation = player.idleWithBall;
									player.currentAnimation.resetAnimation();
								}
								else
								{
									player.currentAnimation = player.idle;
									player.currentAnimation.resetAnimation();
								}
							}
						}
					}
					else if(isTouching)
					{
						// A drag takes the same throw path, so moving the finger into the upper
						// half throws without lifting it.
						if( player.hasBall && player.currentAnimation != player.throwBall
								&& player.currentAnimation != player.pickUpBall && motionCircle.positionY < mCanvasHeight * 0.5f
								 && !player.isStunned)
						{
							iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH),
									(int)(enemy.Y + (enemy.dstRect.bottom - enemy.Y) * 0.6f - MARKER_RED_HALF_HEIGHT),
									(int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH),
									(int)(enemy.Y + (enemy.dstRect.bottom - enemy.Y) * 0.6f + MARKER_RED_HALF_HEIGHT));
							player.ballsOnSide--;
							dodgeballs[player.ballNumber].onPlayerSide = false; //make it to false
							dodgeballs[player.ballNumber].canMakePickups = true;
							player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(1, 0);

							//adjust velocities
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y) * 0.01f * player.Strength;
							
							if (isPlayerPowerBall)
							{
								dodgeballs[player.ballNumber].isPowerBall = true;
							}
							
							if (player.numfastBallsLeft > 0)
							{
								player.numfastBallsLeft--;
								dodgeballs[player.ballNumber].velocityX *= 3;
								dodgeballs[player.ballNumber].velocityY *= 3;
							}

							//set ball to normal state, its now attackable
							dodgeballs[ player.ballNumber].isHostileToHazard = true;
							dodgeballs[ player.ballNumber].isHeld = false;
							dodgeballs[ player.ballNumber].isHostileToAI = true;

							//reset positions
							dodgeballs[player.ballNumber].positionX = player.X;
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							dodgeballs[player.ballNumber].Update(0.0f);
						}
						else
						{
							if(!player.isStunned)
							{
								if ( player.hasBall)
								{
									player.currentAnimation = player.idleWithBall;
									player.currentAnimation.resetAnimation();
								}
								else
								{
									player.currentAnimation = player.idle;
									player.currentAnimation.resetAnimation();
								}
							}
						}
					}

					//move the enemy
					if(enemy.isStunned == false && enemy.currentAnimation != enemy.pickUpBall)
					{		
						float closestBallPos = 0.0f;
						if(closestEnemyBall != null) closestBallPos = closestEnemyBall.positionX;
						// The AI receives the x of the cached closest enemy-side ball, or 0 when
						// there is none.
						enemy.AI((float)deltaTime, closestBallPos);

						// Keeps the enemy's held ball at the enemy's x as it moves.
						if (dodgeballs[enemy.ballNumber].isHeld) dodgeballs[enemy.ballNumber].positionX = enemy.X;

						// The enemy throws when it holds a ball, wants to throw, and its delay has
						// run out.
						if (enemy.hasBall && enemy.wantsToThrow && delayTimer <= 0 )
						{
							// The delay restarts even when the throw below is suppressed, so the
							// enemy waits another full delay before trying again.
							delayTimer = 1 * (5 - difficulty);
							DebugManager.v("ScreenMainGamePlatform", "Delay Timer : " + delayTimer);
							// At difficulty 1 the enemy keeps its ball while the player holds
							// seven.
							if (!(player.ballsOnSide == 7 && difficulty == 1))
							{
								enemyThrowBall();
							}
						}
					}

					//walk or idle while not throwing or stunned, keep meter visible
					if( player.currentAnimation != player.throwBall && 
							player.currentAnimation != player.pickUpBall && !motionCircle.colliding(player.collisionRect) 
							&& motionCircle.positionY > mCanvasHeight * 0.5f && !player.isStunned)
					{
						// The player walks toward the touch x when the touch is in the lower half,
						// not on the player's own hit box, and the player is neither stunned nor
						// busy throwing or picking up.
						player.move((float)deltaTime, motionCircle.positionX);
						
						// deltaDistance from move() is added to the running total that the
						// marathon unlock checks.
						distanceTraveled += player.deltaDistance;
						
						// The blue walk halo sits at the touch x, halfway from the player's centre
						// to the sprite bottom.
						iconHalo.set((int)(motionCircle.positionX - MARKER_BLUE_HALF_WIDTH),
								(int)(player.Y + (player.dstRect.bottom - player.Y) * 0.5f - MARKER_BLUE_HALF_HEIGHT),
								(int)(motionCircle.positionX + MARKER_BLUE_HALF_WIDTH),
								(int)(player.Y + (player.dstRect.bottom - player.Y) * 0.5f + MARKER_BLUE_HALF_HEIGHT));
					}
					//go to idle when the touch is released
					else if(isReleased && !player.isStunned)
					{
						// On release, walking animations switch to the matching idle one.
						if(player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;

						else if(player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}				
					else if(motionCircle.colliding(player.collisionRect) && !player.isStunned)
					{
						// Touching the player's own hit box also stops the walking animation.
						if(player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;
						else if(player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}

					// Do not let player move past the side bounds of the court
					if(player.collisionRect.left < COURT_BOUNDARIES[2][0] * mCanvasWidth)
					{	
						// The bottom court corners bound the player. On overshoot the centre is
						// placed one collision half width inside and the sprite rectangle follows.
						player.X = COURT_BOUNDARIES[2][0] * mCanvasWidth + player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int)(player.X - player.WIDTH_HALF);
						player.dstRect.right = (int)(player.X + player.WIDTH_HALF);
						if(player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;
						else if(player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}
					else if(player.collisionRect.right > COURT_BOUNDARIES[3][0] * mCanvasWidth)
					{
						player.X = COURT_BOUNDARIES[3][0] * mCanvasWidth - player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int)(player.X - player.WIDTH_HALF);
						player.dstRect.right = (int)(player.X + player.WIDTH_HALF);
						if(player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;
						else if(player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}

					// The top court corners bound the enemy in the same way.
					if(enemy.collisionRect.left < COURT_BOUNDARIES[0][0] * mCanvasWidth)
					{
						enemy.X = COURT_BOUNDARIES[0][0] * mCanvasWidth + enemy.COLLISION_WIDTH_HALF;
						enemy.dstRect.left = (int)(enemy.X - enemy.WIDTH_HALF);
						enemy.dstRect.right = (int)(enemy.X + enemy.WIDTH_HALF);
						if(enemy.currentAnimation == enemy.walkWithBall)
							enemy.currentAnimation = enemy.idleWithBall;
						else if(enemy.currentAnimation == enemy.walk)
							enemy.currentAnimation = enemy.idle;
					}
					else if(enemy.collisionRect.right > COURT_BOUNDARIES[1][0] * mCanvasWidth)
					{
						enemy.X = COURT_BOUNDARIES[1][0] * mCanvasWidth - enemy.COLLISION_WIDTH_HALF;
						enemy.dstRect.left = (int)(enemy.X - enemy.WIDTH_HALF);
						enemy.dstRect.right = (int)(enemy.X + enemy.WIDTH_HALF);
						if(enemy.currentAnimation == enemy.walkWithBall)
							enemy.currentAnimation = enemy.idleWithBall;
						else if(enemy.currentAnimation == enemy.walk)
							enemy.currentAnimation = enemy.idle;
					}
				}

				//call the update method for our characters based on their state
				player.Update(deltaTime);
				// Both characters advance on every unpaused call past the countdown, including
				// after game over, which lets the win and lose animations finish for the
				// isComplete checks above.
				enemy.Update(deltaTime);
				
				// Hazards advance only when the stage has them, with numHazards entries.
				if(areArenaHazard)
				{
					for (int i = 0; i < numHazards; ++i)
					{
						arenaHazard[i].Update((float)deltaTime);
					}
				}
			}
		}

		/**
		 * Unlocks the marathon record once the stored distance reaches MARATHON_DISTANCE. The
		 * stored "MarathonRunner" flag keeps the write and unlock call to one time.
		 */
		private void checkMidgameAchievements() {
			// Check tracking achievements
			if (distanceTraveled >= MARATHON_DISTANCE) {
				SharedPreferences recordsFile = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);
				final SharedPreferences.Editor recordsEditor = recordsFile.edit();
				
				// Reads from "Records", the same file that Load and Update use for stats.
				boolean marathonUnlocked = recordsFile.getBoolean("MarathonRunner", 
						false);
				if (!marathonUnlocked) {
					recordsEditor.putBoolean("MarathonRunner", true);
					recordsEditor.commit();
					// The id passed to FeintUtil.unlockAcheivement identifies this unlock;
					// checkAchievements passes the same id.
					FeintUtil.unlockAcheivement("695172");
				}
			}
		}

		
		/**
		 * Paints one frame back to front: background, halos, hazards, balls behind the back line,
		 * enemy, nearer balls, pickups, player, then the HUD, countdown and result banner. Every
		 * index is a position in Load's graphicsList.
		 */
		@Override
		protected void Draw() {

			// A null source rectangle draws the whole background bitmap into the canvas-sized
			// bounds.
			thread.drawManager.draw(0, null, boundsScreen, null);

			// The halo is skipped while its left edge is at or below 0, as at the start of each
			// round.
			if (iconHalo.left > 0) {
				// Lower-half halos use the blue bitmap (walk target) and upper-half ones the red
				// bitmap (throw aim).
				if (iconHalo.bottom > mCanvasHeight * 0.5f) {
					thread.drawManager.draw(12, null, iconHalo, null);
				} else if (iconHalo.top < mCanvasHeight * 0.5f) {
					thread.drawManager.draw(13, null, iconHalo, null);
				}
			}

			// One gold halo rectangle is reused for every active pickup: only left and right
			// change, and top and bottom stay at the values set in Load.
			if (minigamePickup.isActive && !minigamePickup.hit) {
				
				iconGoldHalo.left = (int) (minigamePickup.positionX -
						MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (minigamePickup.positionX +
						MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}

			if (heartPickup.isActive && !heartPickup.hit) {
				iconGoldHalo.left = (int) (heartPickup.positionX -
						MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (heartPickup.positionX +
						MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}

			if (invinciblePickup.isActive && !invinciblePickup.hit) {
				iconGoldHalo.left = (int) (invinciblePickup.positionX -
						MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (invinciblePickup.positionX +
						MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}


			if (powerBallPickup.isActive && !powerBallPickup.hit) {
				iconGoldHalo.left = (int) (powerBallPickup.positionX -
						MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (powerBallPickup.positionX +
						MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}

			if (
					fastBallPickup.isActive && !fastBallPickup.hit) {
				iconGoldHalo.left = (int) (
						fastBallPickup.positionX -
						MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (
						fastBallPickup.positionX +
						MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}



			if (shrinkPickup.isActive && !shrinkPickup.hit) {
				iconGoldHalo.left = (int) (shrinkPickup.positionX -
						MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (shrinkPickup.positionX +
						MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}

			
			// Draw arena hazards (type 1 is drawn later, above the balls)
			if (areArenaHazard && arenaHazard[0].hazardType != 1) {
				// The first hazard's type decides the layer for all of them. Type 1 is drawn after
				// the balls, any other type before.
				for (int i = 0; i < numHazards; i++) {
					thread.drawManager.drawSprite(30, arenaHazard[i].currentAnimation.srcBox, arenaHazard[i].dstRect, null, arenaHazard[i].currentAnimation.mirror);
				}
			}

			for (int i = 0; i < NUM_BALLS; i++) {
				// Balls above BACKLINE_DRAW are painted before the enemy so it overlaps them. A
				// shadow is drawn only under balls resting on a side.
				if (!dodgeballs[i].isHeld && dodgeballs[i].positionY < BACKLINE_DRAW) { // behind enemy back line
					if (dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide) {
						thread.drawManager.draw(16, null, dodgeballs[i].dstRect, null);
					}
					thread.drawManager.draw(5, null, dodgeballs[i].dstRect, null);
				}
			}

			// The enemy sprite comes from its current animation frame, mirrored when that frame
			// says so.
			thread.drawManager.drawSprite(3, enemy.currentAnimation.srcBox, enemy.dstRect, null, enemy.currentAnimation.mirror);
			if (enemy.isInvincible) {
				enemy.sparkleRect.set((int) (enemy.X - ENEMY_SPARKLE_WIDTH_HALF),
						(int) (enemy.Y - ENEMY_SPARKLE_HEIGHT_HALF),
						(int) (enemy.X + ENEMY_SPARKLE_WIDTH_HALF),
						(int) (enemy.Y + ENEMY_SPARKLE_HEIGHT_HALF));
				// The sparkle is drawn over the enemy, rotated by sparkleAngle, while invincible.
				thread.drawManager.draw(26, sparkleAnimation.srcBox, enemy.sparkleRect, null, enemy.sparkleAngle,  0, 0);
			} 

			for (int i = 0; i < NUM_BALLS; i++) {
				// Balls at or below BACKLINE_DRAW are painted after the enemy, so they appear in
				// front of it.
				if (!dodgeballs[i].isHeld && dodgeballs[i].positionY >= BACKLINE_DRAW) { // in front enemy back line
					if (dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide) {
						thread.drawManager.draw(16, null, dodgeballs[i].dstRect, null);
					}
					thread.drawManager.draw(5, null, dodgeballs[i].dstRect, null);
				}
			}

			// Type-1 hazards are drawn above all balls.
			if (areArenaHazard && arenaHazard[0].hazardType == 1) {
				for (int i = 0; i < numHazards; i++) {
					thread.drawManager.drawSprite(30, arenaHazard[i].currentAnimation.srcBox, arenaHazard[i].dstRect, null, arenaHazard[i].currentAnimation.mirror);
				}
			}

			if (minigamePickup.isActive && !minigamePickup.hit) {
				// isOnScreen is set as each active pickup is drawn.
				minigamePickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, minigamePickup.curAnimation.srcBox,
						minigamePickup.dstRect, minigamePickup.paint,
						minigamePickup.curAnimation.mirror);
			}

			if (heartPickup.isActive && !heartPickup.hit) {
				heartPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, heartPickup.curAnimation.srcBox,
						heartPickup.dstRect, heartPickup.paint,
						heartPickup.curAnimation.mirror);
			}

			if (invinciblePickup.isActive && !invinciblePickup.hit) {
				invinciblePickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, invinciblePickup.curAnimation.srcBox,
						invinciblePickup.dstRect, invinciblePickup.paint,
						invinciblePickup.curAnimation.mirror);
			}

			if (fastBallPickup.isActive && !fastBallPickup.hit) {
				fastBallPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, fastBallPickup.curAnimation.srcBox,
						fastBallPickup.dstRect, fastBallPickup.paint,
						fastBallPickup.curAnimation.mirror);
			}

			if (powerBallPickup.isActive && !powerBallPickup.hit) {
				powerBallPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, powerBallPickup.curAnimation.srcBox,
						powerBallPickup.dstRect, powerBallPickup.paint,
						powerBallPickup.curAnimation.mirror);

			}

			if (shrinkPickup.isActive && !shrinkPickup.hit) {
				shrinkPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, shrinkPickup.curAnimation.srcBox,
						shrinkPickup.dstRect, shrinkPickup.paint,
						shrinkPickup.curAnimation.mirror);

			}

			// The player is the last sprite drawn, so it overlaps balls and pickups.
			thread.drawManager.drawSprite(1, player.currentAnimation.srcBox, player.dstRect, null, player.currentAnimation.mirror);

			if (player.isInvincible)  {
				player.sparkleRect.set((int) (player.X - PLAYER_SPARKLE_WIDTH_HALF),
						(int) (player.Y - PLAYER_SPARKLE_HEIGHT_HALF),
						(int) (player.X + PLAYER_SPARKLE_WIDTH_HALF),
						(int) (player.Y + PLAYER_SPARKLE_HEIGHT_HALF));

				thread.drawManager.draw(26, sparkleAnimation.srcBox, player.sparkleRect, null, player.sparkleAngle, 0, 0);
			}

			// draw HUD
			if (drawCatchEnemy)
				thread.drawManager.draw(23, null, iconCatchEnemy, null);
			// Each popup is drawn while its flag is set; Update clears the flags when the timers
			// run out.
			if (drawCatchPlayer)
				thread.drawManager.draw(23, null, iconCatchPlayer, null);
			if (drawHitEnemy)
				thread.drawManager.draw(hitUsed, null, iconHitEnemy, null);
			if (drawHitPlayer)
				thread.drawManager.draw(hitUsed, null, iconHitPlayer, null);
			if (drawGet)
				thread.drawManager.draw(27, null, iconGet, null);
			// The tap prompt shows while the player is stunned and the round is still running.
			if (player.isStunned && !isGameOver)
				thread.drawManager.draw(21, null, iconTap, null);

			// The timer background is drawn under either the digits or the infinity icon.
			thread.drawManager.draw(7, null, iconHudBG, null);

			// Infinite mode hides the clock, whose value keeps falling below zero.
			if (isTimeInfinite)
				thread.drawManager.draw(29, null, iconInfinity, null);
			else {
				// The cast truncates, so 89.9 seconds shows as 89. The fill pass comes first and
				// the stroke pass outlines it at the same point.
				thread.drawManager.drawText(("" + (int) time), TIME_TEXT[0], TIME_TEXT[1], hudPaint);
				thread.drawManager.drawText(("" + (int) time), TIME_TEXT[0], TIME_TEXT[1], hudStrokePaint);
			}

			thread.drawManager.draw(2, null, iconPlayer, null);
			thread.drawManager.draw(4, null, iconEnemy, null);

			// Hearts run right from the player icon. At 800x480 the first spans x 120 to 168 and
			// the second 160 to 208, since the 40-pixel step is smaller than the 48-pixel width.
			for (int i = 0; i < player.lives; i++) {
				iconLives.set((int) (ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0]  * (i+1))),
						(int) ICON_BOUNDS_PLAYER_LIVES[1],
						(int) (ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0]  * (i+1)) + ICON_BOUNDS_PLAYER_LIVES[2]),
						(int) ICON_BOUNDS_PLAYER_LIVES[3]);
				thread.drawManager.draw(6, null, iconLives, null);
			}

			// Enemy hearts run left from the enemy icon: at 800 wide the first spans 632 to 680.
			for (int i = 0; i < enemy.lives; i++) {
				iconLives.set((int) (ICON_BOUNDS_ENEMY[0] - (ICON_BOUNDS_PLAYER_LIVES[0]  * (i+1)) - ICON_BOUNDS_PLAYER_LIVES[2]),
						(int) ICON_BOUNDS_PLAYER_LIVES[1],
						(int) (ICON_BOUNDS_ENEMY[0] - (ICON_BOUNDS_PLAYER_LIVES[0]  * (i+1))),
						(int) ICON_BOUNDS_PLAYER_LIVES[3]);
				thread.drawManager.draw(6, null, iconLives, null);
			}

			// Emblem i starts at icon left + i * (40 + 24.4) at 800x480, with entry 0 as the step
			// and entry 2 as the width. Emblem 0 spans x 20 to 81 and y 84 to 138, and emblem 1 x
			// 84 to 145.
			for (int i = 0; i < playerRoundsWon; i++) {
				iconRounds.set((int) (ICON_BOUNDS_PLAYER[0] + ((ICON_ROUNDS_WON[0] * i) + i * ICON_SPACING)),
						(int) (ICON_BOUNDS_PLAYER[3] + (ICON_ROUNDS_WON[1])),
						(int) (ICON_BOUNDS_PLAYER[0] + ((ICON_ROUNDS_WON[0] * (i - 1)) + i *ICON_SPACING) + ICON_ROUNDS_WON[2]),
						(int) (ICON_BOUNDS_PLAYER[3] + (ICON_ROUNDS_WON[3])));
				thread.drawManager.draw(22, null, iconRounds, null);
			}
			// The enemy's emblems mirror the player's, starting from the enemy icon's right edge
			// (780) and moving left.
			for (int i = 0; i < enemyRoundsWon; i++) {
				iconRounds.set((int) (ICON_BOUNDS_ENEMY[2] - ((ICON_ROUNDS_WON[0] *(i - 1)) + i * ICON_SPACING) - ICON_ROUNDS_WON[2]),
						(int) (ICON_BOUNDS_ENEMY[3] + ICON_ROUNDS_WON[1]),
						(int) (ICON_BOUNDS_ENEMY[2] - ((ICON_ROUNDS_WON[0] * i) + i * ICON_SPACING)),
						(int) (ICON_BOUNDS_ENEMY[3] + (ICON_ROUNDS_WON[3])));
				thread.drawManager.draw(22, null, iconRounds, null);
			}

			// Draw countdown
			if (isCountdown) {
				// During the countdown the "round" sprite is drawn with a digit for round + 1.
				// From round 3 up no digit is drawn.
				thread.drawManager.draw(24, null, boundsRounds, null);

				// Round 0 shows image 8 (one), round 1 shows 9 and round 2 shows 10.
				switch (round) {
				case 0:
					thread.drawManager.draw(8, null, boundsRoundsNumber, null);
					break;

				case 1:
					thread.drawManager.draw(9, null, boundsRoundsNumber, null);
					break;

				case 2:
					thread.drawManager.draw(10, null, boundsRoundsNumber, null);
					break;
				}

				// From 4.0 down: above 3 shows three (10), above 2 two (9), above 1 one (8), and
				// the last second shows go (11).
				if (countdownTimer > 3)
					thread.drawManager.draw(10, null, boundsCountDownTimer, null);
				else if (countdownTimer > 2)
					thread.drawManager.draw(9, null, boundsCountDownTimer, null);
				else if (countdownTimer > 1)
					thread.drawManager.draw(8, null, boundsCountDownTimer, null);
				else if (countdownTimer > 0)
					thread.drawManager.draw(11, null, boundsCountDownTimer, null);
			}

			// Draw game over
			if (isGameOver) {
				// The result banner shows draw (28), win (14) or lose (15) while isGameOver holds.
				if (draw) {
					thread.drawManager.draw(28, null, iconGameOver, null);
				}
				else if (playerWin)
					thread.drawManager.draw(14, null, iconGameOver, null);

				else
					thread.drawManager.draw(15, null, iconGameOver, null);
			}
		}

		
		
		/**
		 * Releases the enemy's ball and sets its velocity according to the static Player.AIMODE,
		 * then marks the ball hostile to the human and starts it just below the back line. Update
		 * calls this once the throw delay has run out.
		 */
		public void enemyThrowBall()
		{
			DebugManager.v("ScreenMainGamePlatform", "enemyThrowBall");
			// The ball leaves the enemy's count and side at the moment of the throw.
			enemy.ballsOnSide--;
			enemy.hasBall = false;

			enemy.currentAnimation = enemy.throwBall;
			enemy.currentAnimation.resetAnimation();



			// Leaving the enemy side and allowing pickups happens before aiming, which only sets
			// velocity.
			dodgeballs[enemy.ballNumber].onEnemySide = false;
			dodgeballs[enemy.ballNumber].canMakePickups = true;
			
			ScreenArcadePlatform.this.thread.soundManager.playSound(1,0);
			
			// Each mode only chooses the velocity. Every mode shares the position, hostility and
			// fast-ball steps after the switch.
			switch(Player.AIMODE)
			{
				case 0:
				{
					// Mode 0 tries up to four indices from the current millisecond, then ms/10,
					// ms/100 and ms/1000, each modulo 8. It aims at the first one that is on the
					// player's side and is not the player's held ball.
					boolean ballFound = false;
					//check to see which ball, if any, is loose. 
					if(player.ballsOnSide > 0)
					{
						// first attempt for an ai that has a hard time getting loose balls. 
						int randomNumber = (int)(System.currentTimeMillis() % NUM_BALLS);
						
						
						//is this ball loose on the player's side?
						if(dodgeballs[randomNumber].onPlayerSide && randomNumber != player.ballNumber)
						{
							DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
							
							//target this ball
							dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[randomNumber].positionX - enemy.X) * 0.01f * enemy.Strength;
							dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[randomNumber].positionY - enemy.Y) * 0.01f * enemy.Strength;
							
							ballFound = true;
						}
						else //failed our first attempt, lets see if we have another go.
						{
							// Dividing the clock by 10, 100 and 1000 gives different indices
							// within the same millisecond.
							randomNumber = (int)((System.currentTimeMillis()/10) % NUM_BALLS);
							
							//is this ball loose on the player's side?
							if(dodgeballs[randomNumber].onPlayerSide && randomNumber != player.ballNumber)
							{
								DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
								
								//target this ball
								dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[randomNumber].positionX - enemy.X) * 0.01f * enemy.Strength;
								dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[randomNumber].positionY - enemy.Y) * 0.01f * enemy.Strength;
								
								ballFound = true;
							}
							else //failed our second attempt, lets see if we have another go.
							{
								
								randomNumber = (int)((System.currentTimeMillis()/100) % NUM_BALLS);
								
								
								//is this ball loose on the player's side?
								if(dodgeballs[randomNumber].onPlayerSide && randomNumber != player.ballNumber)
								{
									DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
									
									//target this ball
									dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[randomNumber].positionX - enemy.X) * 0.01f * enemy.Strength;
									dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[randomNumber].positionY - enemy.Y) * 0.01f * enemy.Strength;
									
									ballFound = true;
								}
								else //failed our third attempt, lets see if we have another go.
								{
									
									randomNumber = (int)((System.currentTimeMillis()/1000) % NUM_BALLS);
									
									
									//is this ball loose on the player's side?
									if(dodgeballs[randomNumber].onPlayerSide && randomNumber != player.ballNumber)
									{
										DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
										
										//target this ball
										dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[randomNumber].positionX - enemy.X) * 0.01f * enemy.Strength;
										dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[randomNumber].positionY - enemy.Y) * 0.01f * enemy.Strength;
										
										ballFound = true;
									}
									//no loose ball found; throw at the player instead.
								}
							}
						}
					}
					
					// With no target ball found, the throw goes straight down the canvas toward
					// the player's Y with no sideways speed.
					if(!ballFound)
					{
						//throw straight,
						DebugManager.v("ScreenMainGamePlatform", "AINUTTER didn't find a ball to throw at; chucking ball");
						
						//velocity is direct on; no curve.
						dodgeballs[enemy.ballNumber].velocityX = 0;
						dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
					}
				}
					break;
				// Mode 1 counts the throw in enemy.barrage, then throws straight at the player's
				// row.
				case 1:
					//throw straight at the playa.
					++enemy.barrage;
					
					dodgeballs[enemy.ballNumber].velocityX = 0;
					
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
					
					break;
				// Mode 2 throws straight without touching barrage.
				case 2:
					//throw straight ahead.
					
					dodgeballs[enemy.ballNumber].velocityX = 0;
					
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
					
					break;
				// Mode 3 aims sideways at ball 1's current x, wherever that ball is.
				case 3:
					//aim sideways at ball 1.
					dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[1].positionX - enemy.X) * 0.01f * enemy.Strength;
					
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
					
					break;
				// Mode 4 aims at the player and adds a sideways jitter from the clock modulo (5 -
				// difficulty) * 50 + 1. At difficulty 2 that is 0 to 150 pixels, odd values
				// subtracted and even ones added; at difficulty 5 the jitter is always 0.
				case 4:
				{
					//go for the player.
					dodgeballs[enemy.ballNumber].velocityX = (player.X - enemy.X) * 0.01f * enemy.Strength;
					
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
					
					//sideways jitter that shrinks as difficulty rises.
					int randomNumber = (int)(System.currentTimeMillis() % ((5-difficulty)* 50 + 1));
					
					if(randomNumber % 2 == 1){
						dodgeballs[enemy.ballNumber].velocityX -= (float)randomNumber;
					}
					else{
						dodgeballs[enemy.ballNumber].velocityX += (float)randomNumber;
					}
				}
					break;
				default:
					break;
	
			}
			
			// A throw during the enemy's power-ball period is marked as a power ball.
			if(isEnemyPowerBall) dodgeballs[enemy.ballNumber].isPowerBall = true;
			
			// The ball becomes hostile to hazards and the human and is no longer held, so Update's
			// collision checks apply to it again.
			dodgeballs[enemy.ballNumber].isHostileToHazard = true;
			dodgeballs[enemy.ballNumber].isHeld = false;
			dodgeballs[enemy.ballNumber].isHostileToHuman = true;
			
			dodgeballs[enemy.ballNumber].positionX = enemy.X;
			// The enemy's throw starts one ball half height below the shifted back line, at the
			// enemy's x.
			dodgeballs[enemy.ballNumber].positionY = BACKLINE_Y
			+ dodgeballs[enemy.ballNumber].getHalfHeight(BACKLINE_Y);
			
			// Fast balls triple both velocity parts, after any aiming.
			if(enemy.numfastBallsLeft > 0){
				enemy.numfastBallsLeft--;
				
				dodgeballs[enemy.ballNumber].velocityX *= 3;
				dodgeballs[enemy.ballNumber].velocityY *= 3;
			}
			
			// Clearing the cache makes Update search for the closest enemy-side ball again.
			closestEnemyBall = null;
			
		}

		
		/**
		 * Moves the static stage choice and AI mode forward, saves the distance, finishes this
		 * activity and opens ScreenMainGame with the new stage.
		 */
		public void nextStage()
		{
			// Both statics go up by one before the wrap checks below.
			++ScreenStageSelect.choice;
			
			++Player.AIMODE;

			// Past stage 4, both wrap back to the cup choice. For example, cup 1 at stage 4
			// becomes 5 and wraps to 1.
			if(ScreenStageSelect.choice > 4){
				ScreenStageSelect.choice = ScreenCupSelect.choice;
				Player.AIMODE = ScreenCupSelect.choice;
			}
			else if(ScreenStageSelect.choice == ScreenCupSelect.choice + 1){
				ScreenStageSelect.choice = 5;
				Player.AIMODE = 5;
			}
			
			// The distance is committed synchronously before the activity finishes.
			SharedPreferences preferences = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			
			editor.putFloat("distanceTraveled", distanceTraveled);
			editor.commit();
			
			((Activity)((ScreenArcadeThread)ScreenArcadePlatform.this.thread).getContext()).finish();
			
			// The new screen receives the stage through the "stage" extra.
			Intent intent = new Intent(((ScreenArcadeThread)ScreenArcadePlatform.this.thread).getContext(), ScreenMainGame.class);
			intent.putExtra("stage", ScreenStageSelect.choice);
			
			((ScreenArcadeThread)ScreenArcadePlatform.this.thread).getContext().startActivity(intent);			
		}

		/**
		 * Computes the score, submits score plus time score to the mode's leaderboard, and checks
		 * achievements. Update calls it once when the player wins the match.
		 */
		public void checkHiScore()
		{
			calculateScore();
	        
	        // For example, 17500 + 375 gives a total of 17875.
	        totalScore = score + timeScore;
	        
	        // The second argument is the display text of the submitted score, the same number as a
	        // string.
	        Score s = new Score(totalScore, "" + totalScore);
	        
	        Leaderboard l;
	        
	        // Mode 1 uses the tournament board and any other mode the quickplay board.
	        if(ScreenMainGame.MODE == 1){
	        	l = new Leaderboard(TOURNAMENT_LEADERBOARD);
	        }
	        else{
	        	l = new Leaderboard(QUICKPLAY_LEADERBOARD);
	        }
	        
	        // Achievements are checked before the submit.
	        checkAchievements();
	        
	        // The callback runs when the submit succeeds; only onSuccess is overridden here.
	        s.submitTo(l, new Score.SubmitToCB() 
	        {
	        	@Override
	        	public void onSuccess(boolean highScore) 
	        	{
	        	        // A notification appears only when the result reports a new high score.
	        	        if (highScore) 
	        	        {
	        	        	SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
	        	        }
	        	}
	        });
	        
		}

		
		/**
		 * Sets each earned flag in "Records" and calls the unlock for it, committing once at the
		 * end. Apart from the distance check in checkMidgameAchievements, nothing guards against
		 * repeating a flag or unlock on later calls.
		 */
		private void checkAchievements()
		{
			checkMidgameAchievements();
			
			// A single editor collects every flag written below.
			SharedPreferences preferences = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = preferences.edit();
	        
	        // Bully: the enemy has no lives left.
	        if(enemy.lives < 1)
	        {
	        	editor.putBoolean("Bully", true);        	
	        	FeintUtil.unlockAcheivement("669792");
	        }
	        // Speedster: fewer than 30 seconds used. For example, a 90-second clock with 70 left
	        // means 20 used.
	        if(STARTING_TIME - time < 30 )
	        {
	        	editor.putBoolean("Speedster", true);
	        	FeintUtil.unlockAcheivement("669762");
	        	
	        }
	        // The Beat flags depend on ScreenStageSelect.choice and mode 0, not on the opponent
	        // choice used in Load.
	        if(ScreenStageSelect.choice == 0 && ScreenMainGame.MODE == 0)
	        {
	        	editor.putBoolean("BeatChompy", true);    
	        	FeintUtil.unlockAcheivement("669712");
	        	
	        }
	        if(ScreenStageSelect.choice == 1 && ScreenMainGame.MODE == 0)
	        {
	        	editor.putBoolean("BeatPaws", true);    
	        	FeintUtil.unlockAcheivement("669722");
	        	
	        }
	        if(ScreenStageSelect.choice == 3 && ScreenMainGame.MODE == 0)
	        {
	        	editor.putBoolean("BeatSnowball", true);    
	        	FeintUtil.unlockAcheivement("669732");
	        	
	        }
	        if(ScreenStageSelect.choice == 2 && ScreenMainGame.MODE == 0)
	        {
	        	editor.putBoolean("BeatTommy", true);    
	        	FeintUtil.unlockAcheivement("669742");
	        	
	        }
	        if(ScreenStageSelect.choice == 4 && ScreenMainGame.MODE == 0)
	        {
	        	editor.putBoolean("BeatSoba", true);   
	        	FeintUtil.unlockAcheivement("669752");
	        	
	        }
	        // Astronomer reads the static star count kept by ScreenMainGame.
	        if(ScreenMainGame.NUMSTARS >= 25)
	        {
	        	editor.putBoolean("Astronomer", true);
	        	FeintUtil.unlockAcheivement("669782");
	        	
	        }
	        // HaveAnother: the enemy side holds all eight balls.
	        if(enemy.ballsOnSide == NUM_BALLS)
	        {
	        	editor.putBoolean("HaveAnother", true);
	        	FeintUtil.unlockAcheivement("669702");
	        	
	        }
	        
	        if(distanceTraveled >= MARATHON_DISTANCE)
	        {
	        	editor.putBoolean("MarathonRunner", true);
	        	FeintUtil.unlockAcheivement("695172");
	        	
	        }
	        
	        // commit writes synchronously on the calling thread.
	        editor.commit();
		}

	    
		//Packs the current game state into a save parcel.
	    @Override
	    public Object MakeSaveParcel(){
	
	    	// Array order is the contract with LoadSaveParcel: heart, invincible, fast ball, power
	    	// ball, shrink. The minigame pickup is not packed.
	    	Pickup pickups[] = {heartPickup, invinciblePickup, fastBallPickup, powerBallPickup, shrinkPickup};
	    	// Timers in the order LoadSaveParcel reads them: hit, invincibility, power and shrink,
	    	// each as player then enemy.
	    	float gameTimers[] = {playerHitTimer, enemyHitTimer, playerInvinTimer, enemyInvinTimer, playerPowerTimer, enemyPowerTimer, playerShrinkTimer, enemyShrinkTimer};
	    	// Flag order: player power, enemy power, player pickup rolled, enemy pickup rolled.
	    	boolean gameStateBooleans[] = {isPlayerPowerBall, isEnemyPowerBall, playerPickupSpawned, enemyPickupSpawned};
	    	
	    	
	    	// The parcel holds the live objects together with the clock and round wins; the -1
	    	// argument is passed as is.
	    	return new DodgeballParcel(player, enemy, dodgeballs, pickups, gameTimers,
	    			time, playerRoundsWon, enemyRoundsWon, -1, gameStateBooleans);
	    }

	    
	    //Restores the game state from a save parcel.
	    @Override
	    public void LoadSaveParcel(Object saveObject){
	    	// Each field is read back by the same index used in MakeSaveParcel. The object must be
	    	// a DodgeballParcel, or the cast throws ClassCastException.
	    	player = ((DodgeballParcel)saveObject).mPlayer;
	    	enemy = ((DodgeballParcel)saveObject).mEnemy;
	    	
	    	dodgeballs = ((DodgeballParcel)saveObject).mDodgeballs;
	    	
	    	heartPickup = ((DodgeballParcel)saveObject).mPickups[0];
	    	invinciblePickup = ((DodgeballParcel)saveObject).mPickups[1];
	    	
	    	fastBallPickup = ((DodgeballParcel)saveObject).mPickups[2];
	    	powerBallPickup = ((DodgeballParcel)saveObject).mPickups[3];
	    	shrinkPickup = ((DodgeballParcel)saveObject).mPickups[4];
	    	
	    	playerHitTimer = ((DodgeballParcel)saveObject).mGameTimers[0];
	    	enemyHitTimer = ((DodgeballParcel)saveObject).mGameTimers[1];
	    	
	    	playerInvinTimer = ((DodgeballParcel)saveObject).mGameTimers[2];
	    	enemyInvinTimer = ((DodgeballParcel)saveObject).mGameTimers[3];
	    	
	    	playerPowerTimer = ((DodgeballParcel)saveObject).mGameTimers[4];
	    	enemyPowerTimer = ((DodgeballParcel)saveObject).mGameTimers[5];
	    	
	    	playerShrinkTimer = ((DodgeballParcel)saveObject).mGameTimers[6];
	    	enemyShrinkTimer = ((DodgeballParcel)saveObject).mGameTimers[7];
	    	
	    	
	    	// The clock resumes from the saved value, while STARTING_TIME and isTimeInfinite come
	    	// from the options read in Load.
	    	time = ((DodgeballParcel)saveObject).mTime;
	    	
	    	playerRoundsWon = ((DodgeballParcel)saveObject).mPlayerWins;
	    	enemyRoundsWon = ((DodgeballParcel)saveObject).mEnemyWins;
	    	
	    	// Draws are not counted, so the decided rounds equal the sum of the wins, matching how
	    	// Update counts them.
	    	round = playerRoundsWon + enemyRoundsWon;
	    	
	    	
	    	// The power flags resume from the parcel. Countdown and game-over flags keep their
	    	// values from Load.
	    	isPlayerPowerBall = ((DodgeballParcel)saveObject).mGameStateBooleans[0];
	    	isEnemyPowerBall = ((DodgeballParcel)saveObject).mGameStateBooleans[1];
	    	
	    	playerPickupSpawned = ((DodgeballParcel)saveObject).mGameStateBooleans[2];
	    	enemyPickupSpawned = ((DodgeballParcel)saveObject).mGameStateBooleans[3];
	    }

        /**
         * Prepares the next round after a result: clears timers and flags, puts both characters
         * and all balls back on their starting spots, and restores clock, lives, animations and
         * the enemy's throw delay. Update calls it after END_DELAY while neither side has two
         * wins.
         */
        public void newRound()
        {

            // Restarts the 4-second countdown and lets its sound play again.
            countdownTimer = COUNTDOWN_START;
            playedCountdownSFX = false;

            motionCircle.SetActive(false);

            playerPickupSpawned = false;
            enemyPickupSpawned = false;

            playerHitTimer = 0;
            enemyHitTimer = 0;

            playerPowerTimer = 0;
            enemyPowerTimer = 0;

            playerShrinkTimer = 0;
            enemyShrinkTimer = 0;

            hitUsed = 0;

            drawHitPlayer = false;
            drawHitEnemy = false;

            isPaused = false;
            isCountdown = true;

            isPlayerPowerBall = false;
            isEnemyPowerBall = false;

            checked = false;

            // A minigame pickup the player collected stays marked as hit after a won round, so it
            // cannot be collected again.
            if( playerWin && minigamePickup.hit )
            {
                // reset() comes first, so hit is forced back to true afterwards.
                minigamePickup.reset();
                minigamePickup.hit = true;
            }
            else
            {
                minigamePickup.reset();
            }
            heartPickup.reset();
            invinciblePickup.reset();
            fastBallPickup.reset();
            powerBallPickup.reset();
            shrinkPickup.reset();

            playerPickupSpawned = false;
            enemyPickupSpawned = false;

            playerWin = false;
            isGameOver = false;
            draw = false;

            endTime = 0;

            motionCircle.SetActive(false);
            motionCircle.setPosition(0,0);

            // Both counts return to four, matching the rows placed below.
            player.ballsOnSide = 4;
            enemy.ballsOnSide = 4;

            // The lines go back to their values without the ball half-height offset, which is
            // added again at the end of the placement.
            FRONTLINE_Y = OLD_FRONTLINE_Y;
            BACKLINE_Y = OLD_BACKLINE_Y;

            // Reset the halos off the screen
            iconHalo.set((int) (-10 - MARKER_BLUE_HALF_WIDTH), (int) (-10 - MARKER_BLUE_HALF_HEIGHT),
                    (int) (-10 + MARKER_BLUE_HALF_WIDTH), (int) (-10 + MARKER_BLUE_HALF_HEIGHT) );

            // Same placement as in Load: 9.5% of the height above the front line.
            player.X = mCanvasWidth/2;
            player.Y = FRONTLINE_Y - mCanvasHeight*0.095f;

            player.dstRect.set((int)(player.X - PLAYER_WIDTH_HALF), (int) (player.Y - PLAYER_HEIGHT_HALF),
                    (int) (player.X + PLAYER_WIDTH_HALF), (int) (player.Y + PLAYER_HEIGHT_HALF) );

            player.sparkleRect.set((int)(player.X - PLAYER_SPARKLE_WIDTH_HALF), (int) (player.Y - PLAYER_SPARKLE_HEIGHT_HALF),
                    (int) (player.X + PLAYER_SPARKLE_WIDTH_HALF), (int) (player.Y + PLAYER_SPARKLE_HEIGHT_HALF) );

            enemy.X = mCanvasWidth/2;
            // Same enemy placement as in Load, relative to the restored back line.
            enemy.Y = BACKLINE_Y - mCanvasHeight*0.05f- ENEMY_PUSH_BACK_Y;

            enemy.dstRect.set((int)(enemy.X - ENEMY_WIDTH_HALF), (int) (enemy.Y - ENEMY_HEIGHT_HALF),
                    (int) (enemy.X + ENEMY_WIDTH_HALF), (int) (enemy.Y + ENEMY_HEIGHT_HALF) );

            enemy.sparkleRect.set((int)(enemy.X - ENEMY_SPARKLE_WIDTH_HALF), (int) (enemy.Y - ENEMY_SPARKLE_HEIGHT_HALF),
                    (int) (enemy.X + ENEMY_SPARKLE_WIDTH_HALF), (int) (enemy.Y + ENEMY_SPARKLE_HEIGHT_HALF) );

            // The hit box sizes and rectangles are rebuilt with the same fractions as in Load.
            player.COLLISION_WIDTH_HALF = mCanvasWidth*0.06f;
            player.COLLISION_HEIGHT_HALF = mCanvasHeight*0.1235f;

            // The catch rectangles are left as they were.
            player.collisionRect.set((int) (player.X - player.COLLISION_WIDTH_HALF), (int) (player.Y + mCanvasHeight*0.05f - player.COLLISION_HEIGHT_HALF*0.20f),
                    (int) (player.X + player.COLLISION_WIDTH_HALF), (int) (player.Y + mCanvasHeight*0.05f + player.COLLISION_HEIGHT_HALF*0.20f) );

            enemy.COLLISION_WIDTH_HALF = mCanvasWidth*0.035f;
            enemy.COLLISION_HEIGHT_HALF = mCanvasHeight*0.05f;

            enemy.collisionRect.set((int) (enemy.X - enemy.COLLISION_WIDTH_HALF), (int) (enemy.Y + mCanvasHeight*0.045f - enemy.COLLISION_HEIGHT_HALF),
                    (int) (enemy.X + enemy.COLLISION_WIDTH_HALF), (int) (enemy.Y + mCanvasHeight*0.045f + enemy.COLLISION_HEIGHT_HALF) );

            //------------------------------------------------------
            // setup the position for the balls
            //------------------------------------------------------
            int i = 0;
            // j runs over ball indices 0 to 7 across both loops, while i runs over the five slots
            // of each row.
            int j = 0; // index of the next ball to place
            int size;
            // The same slot widths as in Load, about 60.9 and 122.7 pixels at a width of 800.
            float enemyScreenDivisions = ((COURT_BOUNDARIES[1][0]-COURT_BOUNDARIES[0][0])/5) * mCanvasWidth;
            float playerScreenDivisions = ((COURT_BOUNDARIES[3][0]-COURT_BOUNDARIES[2][0])/5) * mCanvasWidth;

            float enemyScreenDivCenter = enemyScreenDivisions/2;
            float playerScreenDivCenter = playerScreenDivisions/2;

            // reset all the balls
            for( int k = 0; k < NUM_BALLS; k ++ )
            {
                // Each ball is reset before being repositioned, and the loops below then fix its
                // side flags and rectangle.
                dodgeballs[k].reset();
            }

            //------------
            // enemy side
            //------------
            size = enemy.ballsOnSide;

            for( ; i < size+1; i ++ )
            {
                // size 4 skips slot 2, leaving four balls in slots 0, 1, 3 and 4.
                if( i == size/2 )
                {
                    continue;
                }

                dodgeballs[j].positionX = (int) ((i * enemyScreenDivisions) + (COURT_BOUNDARIES[0][0] * mCanvasWidth) + enemyScreenDivCenter );
                // Balls sit on the line saved before the half-height offset, the same value Load
                // used.
                dodgeballs[j].positionY = (int) OLD_BACKLINE_Y;

                dodgeballs[j].onEnemySide = true;
                dodgeballs[j].onPlayerSide = false;

                // scale the ball by its height on screen
                float scale = dodgeballs[j].positionY / mCanvasHeight;

                // The rectangle shrinks with height on screen. At a height of 480 the back-line
                // balls use scale 108.6 / 480 ≈ 0.23 and the front-line balls 338.4 / 480 ≈ 0.71.
                dodgeballs[j].dstRect.set((int) (dodgeballs[j].positionX - dodgeballs[j].ball_half_width*scale),
                        (int) (dodgeballs[j].positionY - dodgeballs[j].ball_half_height*scale),
                        (int) (dodgeballs[j].positionX + dodgeballs[j].ball_half_width*scale),
                        (int) (dodgeballs[j].positionY + dodgeballs[j].ball_half_height*scale));

                dodgeballs[j].isHostileToHuman = false;
                dodgeballs[j].isHostileToAI = false;
                dodgeballs[j].rollingForward = false;
                dodgeballs[j].rollingBackward = false;
                dodgeballs[j].isHeld = false;

                j ++;
            }

            //------------
            // player side
            //------------
            size = player.ballsOnSide;

            for( i = 0; i < size+1; i ++ ) // populate array for balls on player side
            {
                if( i == size/2)
                {
                    continue;
                }

                dodgeballs[j].positionX = (int) (i * playerScreenDivisions + COURT_BOUNDARIES[2][0] * mCanvasWidth + playerScreenDivCenter );
                dodgeballs[j].positionY = (int) OLD_FRONTLINE_Y;

                // Player-side balls also get their velocity zeroed here.
                dodgeballs[j].velocityX = 0;
                dodgeballs[j].velocityY = 0;

                dodgeballs[j].onPlayerSide = true;
                dodgeballs[j].onEnemySide = false;

                // scale the ball by its height on screen
                float scale = dodgeballs[j].positionY / mCanvasHeight;

                // The same y-based scaling applies to the front row.
                dodgeballs[j].dstRect.set((int) (dodgeballs[j].positionX - dodgeballs[j].ball_half_width*scale),
                        (int) (dodgeballs[j].positionY - dodgeballs[j].ball_half_height*scale),
                        (int) (dodgeballs[j].positionX + dodgeballs[j].ball_half_width*scale),
                        (int) (dodgeballs[j].positionY + dodgeballs[j].ball_half_height*scale));

                dodgeballs[j].isHostileToHuman = false;
                dodgeballs[j].isHostileToAI = false;
                dodgeballs[j].rollingForward = false;
                dodgeballs[j].rollingBackward = false;
                dodgeballs[j].isHeld = false;

                j ++;
            }

            // The half-height offset is added again from ball 7 and ball 0, as in Load.
            FRONTLINE_Y += dodgeballs[7].getHalfHeight();
            BACKLINE_Y += dodgeballs[0].getHalfHeight();

            //------------------------------------------------------

            time = STARTING_TIME;

            // Both sides return to the player's maximum lives, as in Load.
            player.lives = player.MAXLIVES;

            enemy.lives = player.MAXLIVES;

            player.isInvincible = false;
            enemy.isInvincible = false;

            player.numfastBallsLeft = 0;
            enemy.numfastBallsLeft = 0;

            // A character still shrunk from the last round is restored to normal size.
            if( player.isShrunk )
            {
                player.unShrink();
            }
            if( enemy.isShrunk )
            {
                enemy.unShrink();
            }

            // Both characters restart from the first frame of their idle animation.
            player.currentAnimation = player.idle;
            enemy.currentAnimation = enemy.idle;

            player.currentAnimation.resetAnimation();
            enemy.currentAnimation.resetAnimation();

            // Nobody holds a ball or is stunned, and the enemy starts without the wish to throw.
            player.hasBall = false;
            player.isStunned = false;
            enemy.hasBall = false;
            enemy.wantsToThrow = false;
            enemy.isStunned = false;

            // The throw delay restarts at 5 - difficulty seconds.
            delayTimer = 1.0f*(5-difficulty);

        }

        /**
         * Fills score, timeScore and totalPossibleScore from the lives settings, damage taken,
         * clock and ball rule. With 5 lives, 2 damage taken and 6 dealt, score is (15 - 2) * 1000
         * + 6 * 750 = 17500.
         */
        private void calculateScore()
        {
            int playerLives = 1000;
            int enemyLives = 750;
            int timePoints = 750;

            // Three times MAXLIVES serves as the damage allowance; each point of damage the player
            // avoided is worth 1000 and each point dealt 750.
            score = (((player.MAXLIVES*3) - player.damageTaken)*playerLives)+(enemy.damageTaken*enemyLives);
            // The clock share of 750; for example 45 of 90 seconds gives 375.
            timeScore = (int) ((time/STARTING_TIME)*timePoints);
            // An infinite clock runs below zero, so the time score is clamped at 0.
            if(timeScore < 0)
                timeScore = 0;
            // With 5 lives this is 15 * 1000 + 15 * 750 + 750 = 27000.
            totalPossibleScore = ((player.MAXLIVES*3)*playerLives)+((player.MAXLIVES*3)*enemyLives)+timePoints;

            // With 5 lives a damage-free match adds 27000 * 0.2 = 5400.
            if( player.damageTaken == 0 )
            {
                // A 20% share of totalPossibleScore is the bonus. For example, 16500 gives 3300,
                // which is added to the score.
                score += (int) (totalPossibleScore * 0.2f);
            }

            // Only with ballRule on does the enemy holding all eight balls add a 5000 bonus.
            if( ballRule )
            {
                if( enemy.ballsOnSide == NUM_BALLS )
                    score += 5000;
            }

            // Logs the three computed values under the class tag.
            DebugManager.v("ScreenMainGamePlatform", "score "+score+" timeScore "+timeScore+" totalPossibleScore "+totalPossibleScore);
        }
	}

}
