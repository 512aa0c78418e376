/*
 * Runs a minigame in which boulders roll down a perspective court toward the player, who walks
 * along the near court and throws dodgeballs up at them while the score grows with time survived.
 * The outer view registers itself as the surface callback and owns a game thread. The thread's
 * Load scales every screen-fraction constant to pixels, loads sounds and bitmaps, and builds the
 * player, the boulder pool and the balls. It must run before Update and Draw, which read all of
 * that state. Update moves the countdown, spawning, ball physics, collisions and touch input, and
 * Draw paints back to front. When lives run out, the score is submitted, and after the end
 * animation and a delay the lifetime distance is saved and the score screen opens.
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
import java.util.Random;

import silverbolt.engine.CollisionCircle;
import silverbolt.platform.AutoSaveParcelService;
import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

/**
 * Surface view for the minigame; it creates the game thread and starts it when the surface first
 * appears.
 */
public class ScreenMinigamePawsPlatform extends GamePlatform
{

	public static final String DEBUG_STRING = "Main Game Platform";
	
	/**
	 * Builds the thread and hands it this view's holder. It also registers this object as the
	 * holder callback, so surfaceCreated below decides when the thread starts.
	 */
	public ScreenMinigamePawsPlatform(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        
        // The anonymous Handler binds to the looper of the constructing thread, so status messages
        // from the game thread change mStatusText there; the bundle keys "viz" and "text" carry
        // the visibility and the string.
        thread = new ScreenMinigamePawsThread(getHolder(), context,
                new Handler() {
                    @Override
                    public void handleMessage(Message m) {
                        mStatusText.setVisibility(m.getData().getInt("viz"));
                        mStatusText.setText(m.getData().getString("text"));
                    }
                });
        // Sound state copies the main menu's static mute flag once, at construction; a later
        // change to that flag is not seen by this thread.
        if(ScreenMainMenu.muted)
        {
        	thread.soundManager.soundOn = false;
        }
        else
        {
        	thread.soundManager.soundOn = true;
        }
        // Lets the view take focus so it can receive key events.
        setFocusable(true);
	}
	
	/**
	 * Returns whatever thread the field holds now, which surfaceCreated may have replaced.
	 */
	@Override
	public GameThread getThread()
	{
		return thread;
	}
	
	/**
	 * Game loop for this minigame: Load prepares state once, and Update and Draw then run against
	 * it.
	 */
	public class ScreenMinigamePawsThread extends GameThread
	{
		public static final String TAG = "ScreenMinigameSobaPlatform";
		
		/**
		 * Character indices matching ScreenCharacterSelect.choice; the switches in Load use bare
		 * literals 5 to 10 for the remaining characters.
		 */
		public static final int CHOMPY = 0;
		public static final int PAWS = 1;
		public static final int TOMMY = 2;
		public static final int SNOWBALL = 3;
		public static final int SOBA = 4;
		
		/**
		 * Milliseconds counted from the moment the end sequence starts; the score screen opens
		 * only after this delay and after the end animation completes.
		 */
		private static final int END_DELAY = 5000;
		/**
		 * Leaderboard identifiers; checkHiScore picks one by ScreenMainGame.MODE.
		 */
		private static final String QUICKPLAY_LEADERBOARD = "532644";
		private static final String TOURNAMENT_LEADERBOARD = "532634";
		
		/**
		 * Bitmap indices into drawManager. They are only valid while graphicsList in Load is
		 * filled in exactly this order, for example background first and the character's
		 * back-facing sheet second. hit0 to hit3 are consecutive (15 to 18), which lets a value in
		 * 0..3 plus hit0 select a burst image.
		 */
		private final int background = 0;
		private final int playerSprite = 1;
		private final int playerIcon = 2;
		private final int boulderSprite = 3;
		private final int ballSprite = 4;
		private final int livesIcon = 5;
		private final int countDownOne = 6;
		private final int countDownTwo = 7;
		private final int countDownThree = 8;
		private final int countDownGo = 9;
		private final int haloBlue = 10;
		private final int haloRed = 11;
		private final int gameOverWin = 12;
		private final int gameOverLose = 13;
		private final int ballShadow = 14;
		private final int hit0 = 15;
		private final int hit1 = 16;
		private final int hit2 = 17;
		private final int hit3 = 18;
		private final int tap = 19;
		private final int square = 20;
		
		//  Boundaries of the court, in screen % units
		private final float[][] COURT_BOUNDARIES =
			{{0.304496f, 0.2f},  // TOP LEFT
			 {0.68501f,  0.2f},  //TOP RIGHT
			 {0.11124f,  0.75f}, //BOTTOM LEFT
			 {0.87822f,  0.75f}};//BOTTOM RIGHT
		
		/**
		 * X fractions for clamping touches. Entries 0 and 1 bound the far (upper) court, and
		 * entries 2 and 3 bound the near court and also set the width used for the marathon
		 * distance.
		 */
		private final float[] CHARACTER_COURT_BOUNDARIES_X = {0.2875f, 0.70000f, 0.18542f, 0.81875f};
		
		/**
		 * Fractions of screen height, turned into pixels in Load; FRONTLINE_Y is also raised there
		 * by a ball's half height.
		 */
		private float FRONTLINE_DRAW = 0.705f;
		private float FRONTLINE_Y = 0.705f;
		private float BOULDER_SPAWN_LINE = .1f;
		
		/**
		 * Boulders enter through five lanes. BOULDER_SPAWN_LOCATIONS and BOULDER_X_VEL hold one
		 * entry per lane, so their lengths must match this count.
		 */
		private final int SPAWN_LINE_DIVISIONS = 5;
		/**
		 * Seconds a lane stays blocked after a boulder spawns in it.
		 */
		private final float LOCATION_SPAWN_TIMER = 1.25f;
		/**
		 * Random lane picks allowed for one free boulder before the spawn pass gives up.
		 */
		private final int SPAWN_TRIES = 3;
		/**
		 * Seconds between spawn passes.
		 */
		private final float SPAWN_TIMER = .45f;
		private float spawnTimer = 0.0f;	
		/**
		 * Lane x positions as fractions of width, symmetric about 0.5 and scaled to pixels in
		 * Load. The paired velocities are negative on the left lanes, zero in the middle and
		 * positive on the right, so outer boulders drift outward as the court widens.
		 */
		private float BOULDER_SPAWN_LOCATIONS[] = {0.36056206f, 0.42028102f, 0.5f, 0.56971896f, 0.6394379f};
		private float BOULDER_X_VEL[] = {-.02f, -.0075f, 0, .0075f, .02f};
		
		/**
		 * Scaled by canvas height and negated in Update, so a ball that overshoots the near court
		 * rolls back up toward the front line.
		 */
		private final float RETURN_VEL_Y = 0.1f;
		
		// Scales everything so the player doesn't look huge
		private final float PLAYER_SCALE_X = 0.29274f;
		/**
		 * Fraction of the canvas size used for the drawn sprite; Load halves the canvas dimension
		 * first, so this gives half-extents.
		 */
		private final float PLAYER_SCALE_Y = 0.45833f;
		/**
		 * Collision half-extents as fractions of the canvas. The box sits
		 * PLAYER_COLLISION_BOX_ADJ_Y of the height below the player's centre, and only 20% of the
		 * half height is used in Load.
		 */
		private final float PLAYER_COLLISION_SCALE_X = 0.035f;
		private final float PLAYER_COLLISION_SCALE_Y_RESIZE = 1.3f; // Stretches the collision box half height
		private final float PLAYER_COLLISION_SCALE_Y = 0.095f;
		private final float PLAYER_COLLISION_BOX_ADJ_Y = 0.14f;
		private final float PLAYER_CATCH_RESCALE = 3.0f;
		private final float PLAYER_CATCH_COLLISION_SCALE_X = 0.035f;
		/**
		 * Catch box height is three times the body box height: 0.095 × 3 = 0.285 of the screen
		 * height.
		 */
		private final float PLAYER_CATCH_COLLISION_SCALE_Y = PLAYER_COLLISION_SCALE_Y * PLAYER_CATCH_RESCALE;
		private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = 0.13f;
		
		// These points are used to project the screen into 3D space, for fake convergence
		// These are the screen percentages of where the left/right edges meet
		private final float LEFT_PROJECTION = 0.351288f;
		/**
		 * The left wall at height y lies at (LEFT_PROJECTION − (y/h) × WALL_SCALE) × w. At y =
		 * 0.75h this is 0.351288 − 0.237113 = 0.114 of the width, close to the court's bottom-left
		 * corner, and at y = 0.2h it is about 0.288.
		 */
		private final float RIGHT_PROJECTION = 0.644028f;
		
		// How much the side walls spread out towards the bottom of the screen
		private final float WALL_SCALE = 0.31615f;
		
		/**
		 * Size of the boulder pool. It also sizes the per-boulder hit arrays, and hitUsed has one
		 * extra slot for the player.
		 */
		private final int MAX_BOULDERS = 30;
		private final int NUM_BALLS = 5;
		
		/**
		 * Round length in seconds. It is only the fallback, since Load reads "time" from the
		 * options preferences.
		 */
		private final float DEFAULT_TIME = 90.f;
		private float STARTING_TIME = DEFAULT_TIME;
		/**
		 * Seconds left. Update lowers it only while it would stay above zero and the game is not
		 * over, and it is stored in the save parcel.
		 */
		private float time;
		private boolean startMusic = false;
		/**
		 * The countdown lasts four seconds. Draw shows three, two, one and go for the ranges above
		 * 3, above 2, above 1 and above 0.
		 */
		private final float COUNTDOWN_START = 4.f;
		private float countdownTimer = COUNTDOWN_START;
		
		// HUD bounds, in screen % units
		private float[] SCORE_TEXT = {0.85f, 0.1f};
		/**
		 * Player icon bounds. Load multiplies these by half the canvas size: on 800×480 they
		 * become left 20, top 12, right 80, bottom 72.
		 */
		private float[] ICON_BOUNDS_PLAYER = {0.05f, 0.05f, 0.2f, 0.3f};
		
		/**
		 * For the lives hearts, entry 0 is the step between hearts, entry 2 the heart width, and
		 * entries 1 and 3 the top and bottom.
		 */
		private float[] ICON_BOUNDS_PLAYER_LIVES = {0.05f, 0.05f, 0.06f, 0.13f};
		private float[] BOUNDS_COUNTDOWN_TIMER = {0.45f, 0.45f, 0.55f, 0.55f};
        private float[] ICON_BOUNDS_HALO_BLUE = {0.05f, 0.05f, 0.1f, 0.15f};
		private float[] ICON_BOUNDS_HALO_RED = {0.05f, 0.05f, 0.075f, 0.125f};
		private float[] ICON_GAME_OVER = {0.325f, 0.350f, 0.675f, 0.550f};
		private float[] ICON_TAP = {0.45f, 0.45f, 0.55f, 0.55f};
		private float[] ICON_ROUNDS_WON = {0.05f, 0.025f, 0.1125f, 0.12f};
	
		/**
		 * Half size of the hit burst, as fractions of height and width; Load converts them to
		 * pixels.
		 */
		private float ICON_HIT_HALF_HEIGHT = 0.10f;
		private float ICON_HIT_HALF_WIDTH = 0.10f;
		private float ICON_CATCH_HALF_HEIGHT = 0.10f;
		private float ICON_CATCH_HALF_WIDTH = 0.10f;
		
		/**
		 * Seconds a hit burst stays on screen.
		 */
		private final float MAX_HIT_TIMER = 0.5f;
		/**
		 * Number of burst images, hit0 to hit3.
		 */
		private final int MAX_HIT_GRAPHICS = 4;
		private float playerHitTimer = 0;
		private boolean drawHitPlayer = false;
		/**
		 * Per-boulder hit state, indexed like boulders: a countdown, a show flag and the burst
		 * rectangle.
		 */
		private float enemyHitTimer[];
		private boolean drawHitEnemy[];
		private Rect iconHitPlayer;
		private Rect iconHitEnemy[];
		/**
		 * Bitmap index of the burst image for each boulder, with the last slot used for the
		 * player.
		 */
		private int hitUsed[];
		private Rect iconPlayer;
		private Rect iconLives;
		private Rect boundsCountDownTimer;
		private Rect iconTap;
		private Rect iconHalo;
		private Rect iconGameOver;
		/**
		 * Last touch point, clamped into the court being touched; it is both the walk target and
		 * the throw target.
		 */
		private CollisionCircle motionCircle;
		private Random random;
	
		// halo icon half width/height
		private int MARKER_BLUE_HALF_HEIGHT;
		private int MARKER_BLUE_HALF_WIDTH;
		private int MARKER_RED_HALF_HEIGHT;
		private int MARKER_RED_HALF_WIDTH;
		

		/**
		 * The score is drawn twice at the same spot, first filled with a shadow and then with this
		 * gray outline.
		 */
		private Paint scorePaint;
		private Paint scoreStrokePaint;
		
		private float PLAYER_HEIGHT_HALF;
		private float PLAYER_WIDTH_HALF;
		/**
		 * Fraction of height, converted in Load, at which throws aim and the red halo is centred.
		 */
		private float RED_ICON_Y = .25f;
		
		
		
		
		public ScreenMinigamePawsThread(SurfaceHolder surfaceHolder, Context context, Handler handler)
		{
			super(surfaceHolder, context, handler);
		}
		
		/**
		 * Gives the outer view's context, which Load and Update cast to Activity for intents and
		 * finish.
		 */
		public Context getContext()
		{
			return ScreenMinigamePawsPlatform.this.mContext;
		}
		
		//Boolean checks for pausing the game
		private boolean isPaused = false;
		
		// Score
		private int totalScore = 0;
		
		// Game
		private boolean isCountdown = true;
		/**
		 * Both flags are set together when the player runs out of lives; Draw picks the win or
		 * lose image from playerWin.
		 */
		private boolean playerWin = false;
		private boolean isGameOver = false;
		/**
		 * Read from the options preferences in Load.
		 */
		private int difficulty = 5;
		private final int DEFAULT_DIFFICULTY = 5;
		/**
		 * Wall-clock time in milliseconds when the end sequence started; it is compared against
		 * END_DELAY.
		 */
		private long endTime = 0;
		
		/**
		 * Sound indices, in the same order as the array passed to soundManager.loadArray in Load.
		 */
		private final int SFX_COUNTDOWN = 0;
		private final int SFX_THROWBALL = 1;
		private final int SFX_HIT = 2;
		private final int SFX_GAME = 3;
		
		private int PLAYER_CHARACTER;
		
		
		// objects
		private Player player;
		/**
		 * Boulder pool. A boulder is active while isOnScreen is set, and spawning reuses inactive
		 * ones.
		 */
		private MinigameBoulder[] boulders;
		/**
		 * Balls in play. A ball marked isHeld is in reserve, and player.ballNumber names the one
		 * in hand.
		 */
		private Dodgeball[] dodgeballs;
		/**
		 * Per-lane cooldowns in seconds. They start at Java's default zero, so every lane is open
		 * at the start.
		 */
		private float[] spawnTimers;
		private boolean playedCountdownSFX;
		private final String RECORDS_NAME = "Records";
		/**
		 * Lifetime walking distance in pixels, read from and written back to the Records
		 * preferences.
		 */
		private float distanceTraveled;
		/**
		 * Survival score, growing by SCORE_MOD per second of play.
		 */
		private float score = 0;
		private final float SCORE_MOD = 100;
		/**
		 * 220 × 100 / 150 ≈ 146.67 here; Load multiplies it by the near court's width in pixels.
		 * On an 800-wide screen that width is 0.63333 × 800 ≈ 506.7, giving about 74,300 pixels,
		 * roughly 147 crossings of the court.
		 */
		private float MARATHON_DISTANCE = 220.f * SCORE_MOD / 150.f;
		/**
		 * Passed to the score screen as the full-rating score; at 100 points per second it takes
		 * 200 seconds to reach.
		 */
		private final int FIVE_STAR_SCORE = 20000;
		/**
		 * Score that unlocks the score achievement, 250 seconds of play at 100 points per second.
		 */
		private final int ACHIEVEMENT_SCORE = 25000;
		
		
		
		/**
		 * Public so the owner can set it; it is forwarded unchanged to the score screen.
		 */
		public boolean returnToTournament = false;
		
		/**
		 * Boulders Draw deferred until after the player; the second boulder pass lowers it as each
		 * one is drawn.
		 */
		private int onHolders = 0;

		private Rect boundsScreen;
		
		/**
		 * Boulders whose centre is at or below this line are drawn over the player. Boulders whose
		 * top passes DISAPPEAR_LINE go back to the pool.
		 */
		private float PLAYER_FOOT_LINE = .705f;
		private float DISAPPEAR_LINE = 0.805f;
		
		private final int MAXLIVES = 5;
		/**
		 * Throw start offset above the front line, as a fraction of height converted to pixels.
		 */
		private float PLAYER_THROW_Y_ADJ = 0.05f;
		
		@Override
		protected void Load()
		{
			// The touch circle starts inactive, at the origin with zero radius, until the first
			// touch moves it.
			motionCircle = new CollisionCircle();
			motionCircle.SetActive(false);
			motionCircle.setPosition(0, 0);
			motionCircle.SetRadius(0);
			
			random = new Random();
			
			// Spins until the canvas width is positive, because every fraction below is scaled by
			// it; the same wait follows for the height.
			while(mCanvasWidth <= 0)
			{
				//wait for the canvas width to be hooked up
			}
			
			while(mCanvasHeight <=0)
			{
				//wait for the canvas height to be hooked up
			}
			// Makes width the larger side, so the geometry is always landscape; a 480×800 report
			// becomes 800×480.
			if(mCanvasWidth < mCanvasHeight)
			{
				int temp = mCanvasWidth;
				mCanvasWidth = mCanvasHeight;
				mCanvasHeight = temp;
			}
			// These fields are scaled in place, so Load must run only once per thread object; a
			// second run would scale them again.
			PLAYER_FOOT_LINE *= mCanvasHeight;
			DISAPPEAR_LINE *= mCanvasHeight;
			// Scales the distance threshold by the near court's width in pixels, as traced at the
			// field.
			MARATHON_DISTANCE *= (CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2]) * mCanvasWidth;
			
			// Score text anchor; the paints use centre alignment, so x is the middle of the text.
			SCORE_TEXT[0] *= mCanvasWidth;
			SCORE_TEXT[1] *= mCanvasHeight;
			// Only the player icon is scaled by half the canvas, so its fractions cover half the
			// usual span.
			ICON_BOUNDS_PLAYER[0] *= 0.5f * mCanvasWidth;
			ICON_BOUNDS_PLAYER[1] *= 0.5f * mCanvasHeight;
			ICON_BOUNDS_PLAYER[2] *= 0.5f * mCanvasWidth;
			ICON_BOUNDS_PLAYER[3] *= 0.5f * mCanvasHeight;
			ICON_BOUNDS_PLAYER_LIVES[0] *= mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[1] *= mCanvasHeight;
			ICON_BOUNDS_PLAYER_LIVES[2] *= mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[3] *= mCanvasHeight;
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
			RED_ICON_Y *= mCanvasHeight;
			PLAYER_THROW_Y_ADJ *= mCanvasHeight;
			
			// Hit burst half-extents in pixels; on 800×480 they are 48 high and 80 wide.
			ICON_HIT_HALF_HEIGHT *= mCanvasHeight;
			ICON_HIT_HALF_WIDTH *= mCanvasWidth;
			ICON_CATCH_HALF_HEIGHT *= mCanvasHeight;
			ICON_CATCH_HALF_WIDTH *= mCanvasWidth;
			
			// Fixed HUD rectangles built from the scaled arrays; the float values are truncated to
			// ints.
			iconPlayer = new Rect((int)ICON_BOUNDS_PLAYER[0], (int)ICON_BOUNDS_PLAYER[1], (int)ICON_BOUNDS_PLAYER[2], (int)ICON_BOUNDS_PLAYER[3]);
			iconLives = new Rect((int)ICON_BOUNDS_PLAYER_LIVES[0], (int)ICON_BOUNDS_PLAYER_LIVES[1], (int)ICON_BOUNDS_PLAYER_LIVES[2], (int)ICON_BOUNDS_PLAYER_LIVES[3]);
			boundsCountDownTimer = new Rect((int)BOUNDS_COUNTDOWN_TIMER[0], (int)BOUNDS_COUNTDOWN_TIMER[1], (int)BOUNDS_COUNTDOWN_TIMER[2], (int)BOUNDS_COUNTDOWN_TIMER[3]);
			iconTap = new Rect((int)ICON_TAP[0], (int)ICON_TAP[1], (int)ICON_TAP[2], (int)ICON_TAP[3]);
			// One burst rectangle per boulder plus one for the player, set when a hit happens.
			iconHitPlayer = new Rect();
			iconHitEnemy = new Rect[MAX_BOULDERS];
			for(int i = 0; i < MAX_BOULDERS; i++)
			{
				iconHitEnemy[i] = new Rect();
			}
			enemyHitTimer = new float[MAX_BOULDERS];
			for(int i = 0; i < MAX_BOULDERS; i++)
			{
				enemyHitTimer[i] = 0.0f;
			}
			drawHitEnemy = new boolean[MAX_BOULDERS];
			for(int i = 0; i < MAX_BOULDERS; i++)
			{
				drawHitEnemy[i] = false;
			}
			// One burst slot per boulder plus a final slot for the player. The starting values 0
			// to 3 are never drawn, because every show flag starts false and each hit writes hit0
			// + n first.
			hitUsed = new int[MAX_BOULDERS + 1];
			for(int i = 0; i < MAX_BOULDERS + 1; i++)
			{
				hitUsed[i] = i % 4;
			}
			
            // Text (score)
            Typeface face = Typeface.createFromAsset(getContext().getAssets(), "MyriadPro-Bold.ttf");
            // Filled white score text with a dark shadow; the size is 6% of width, so 48 px on an
            // 800-wide screen.
            scorePaint = new Paint();
            scorePaint.setTypeface(face);
            scorePaint.setShadowLayer(4.5f, 1.5f, 1.2f, 0xff101010);
            scorePaint.setStyle(Paint.Style.FILL);
            scorePaint.setColor(Color.WHITE);
            scorePaint.setTextAlign(Paint.Align.CENTER);
            scorePaint.setFakeBoldText(true);
            scorePaint.setTextSize(mCanvasWidth * 0.06f);
            scorePaint.setAntiAlias(true);
        
            // Text (score stroke)
            scoreStrokePaint = new Paint();
            // Outline paint with the same face, size and alignment, so it traces the filled glyphs
            // exactly.
            scoreStrokePaint.setTypeface(face);
            scoreStrokePaint.setStyle(Paint.Style.STROKE);
            scoreStrokePaint.setColor(0xff616161);
            scoreStrokePaint.setTextAlign(Paint.Align.CENTER);
            scoreStrokePaint.setFakeBoldText(true);
            scoreStrokePaint.setTextSize(mCanvasWidth * 0.06f);
            scoreStrokePaint.setAntiAlias(true);
			
			// Halo bounds in pixels, used only for the half sizes below.
			ICON_BOUNDS_HALO_BLUE[0] *= mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[1] *= mCanvasHeight;
			ICON_BOUNDS_HALO_BLUE[2] *= mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[3] *= mCanvasHeight;
			ICON_BOUNDS_HALO_RED[0] *= mCanvasWidth;
			ICON_BOUNDS_HALO_RED[1] *= mCanvasHeight;
			ICON_BOUNDS_HALO_RED[2] *= mCanvasWidth;
			ICON_BOUNDS_HALO_RED[3] *= mCanvasHeight;
			
			// On 800×480 the blue values are 72 − 24 = 48 and 80 − 40 = 40.
			MARKER_BLUE_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]);
			MARKER_BLUE_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]);
			MARKER_RED_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]);
			MARKER_RED_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]);
			
			// The halo starts around (−10, −10), so its left edge is negative and Draw skips it
			// until a touch repositions it.
			iconHalo = new Rect((int)(-10 - MARKER_BLUE_HALF_WIDTH), (int)(-10 - MARKER_BLUE_HALF_HEIGHT), (int)(-10 + MARKER_BLUE_HALF_WIDTH), (int)(-10 + MARKER_BLUE_HALF_HEIGHT));
			iconGameOver = new Rect((int)ICON_GAME_OVER[0], (int)ICON_GAME_OVER[1], (int)ICON_GAME_OVER[2], (int)ICON_GAME_OVER[3]);
			
			// The character is read from a static field set on the character select screen.
			PLAYER_CHARACTER = ScreenCharacterSelect.choice;
			
			boundsScreen = new Rect();
			boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);
			
			// Half-extents of the drawn sprite. The integer halving comes first, so 800 wide gives
			// 400 × 0.29274 ≈ 117.1.
			PLAYER_WIDTH_HALF = mCanvasWidth/2 * PLAYER_SCALE_X;
			PLAYER_HEIGHT_HALF = mCanvasHeight/2 * PLAYER_SCALE_Y;

			// The order of additions here defines the bitmap indices declared at the top of the
			// class.
			LinkedList<Integer> graphicsList = new LinkedList<Integer>();

			// Load order gives countdown 0, throw 1, hit 2, game 3, matching the SFX constants.
			thread.soundManager.init();
			thread.soundManager.loadArray(new int[]{R.raw.countdown, R.raw.throwball, R.raw.hit, R.raw.game});
			//start setting up the graphics
			graphicsList.add(R.drawable.bg_paws);
			
			// The music is loaded here and started on the first Update.
			thread.soundManager.loadMusic(R.raw.paws);
			
			// Adds the chosen character's back-facing sheet (index 1) and icon (index 2). A choice
			// outside 0..10 adds nothing, which moves every later bitmap two slots down.
			switch(PLAYER_CHARACTER)
			{
			case CHOMPY:
				graphicsList.add(R.drawable.sheet_chompy_back);
				graphicsList.add(R.drawable.character_select_chompy_0);
				break;
			case PAWS:
				graphicsList.add(R.drawable.sheet_paws_back);
				graphicsList.add(R.drawable.character_select_paws_0);
				break;
			case TOMMY:
				graphicsList.add(R.drawable.sheet_tommy_back);
				graphicsList.add(R.drawable.character_select_tommy_0);
				break;
			case SNOWBALL:
				graphicsList.add(R.drawable.sheet_snowball_back);
				graphicsList.add(R.drawable.character_select_snowball_0);
				break;
			case SOBA:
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
			// Shared sprites in the fixed order the index constants expect, from boulder frames
			// through the square.
			graphicsList.add(R.drawable.boulderlogframes);
			graphicsList.add(R.drawable.ball);
			graphicsList.add(R.drawable.heart);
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
			
			graphicsList.add(R.drawable.square);
			
			// Hands the list to drawManager, then polls isReady every 100 ms; an interrupt is only
			// logged and the wait goes on.
			thread.drawManager.loadArray(graphicsList);
			
			while(!thread.drawManager.isReady)
			{
				try {
					Thread.sleep(100);
				} catch 
					(InterruptedException e) {
						DebugManager.e(TAG, "Interrupted while waiting for images to load");
				}
			}
			
			//Create the player
			Bitmap playerBit = thread.drawManager.getBitmap(playerSprite);
			if(playerBit == null)
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
			// The player sprite sheet's pixel size is passed to the character constructor.
			int playerWidth = playerBit.getWidth();
			int playerHeight = playerBit.getHeight();

			
			// Mirrors the first switch; a choice outside 0..10 leaves player unset.
			switch(PLAYER_CHARACTER)
			{
			case 0:
				player = new Chompy(playerWidth, playerHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 1:
				player = new Paws(playerWidth, playerHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 2:
				player = new Tommy(playerWidth, playerHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 3:
				player = new Snowball(playerWidth, playerHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 4:
				player = new Soba(playerWidth, playerHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 5:
				player = new Udon(playerWidth, playerHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 6:
				player = new Sheena(playerWidth, playerHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 7:
				player = new Chowfun(playerWidth, playerHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 8:
				player = new ElTaco(playerWidth, playerHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 9:
				player = new SalsaRojo(playerWidth, playerHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case 10:
				player = new SalsaVerde(playerWidth, playerHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			}
			
		 	// The boulder sheet's size is shared by every pooled boulder.
		 	Bitmap enemyBit = thread.drawManager.getBitmap(boulderSprite);
			if(enemyBit == null)
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
			int eWidth = enemyBit.getWidth();
			int eHeight = enemyBit.getHeight();
			
			// Spawn line in pixels; new boulders start at this y.
			BOULDER_SPAWN_LINE *= mCanvasHeight;
			spawnTimers = new float[SPAWN_LINE_DIVISIONS];
			for(int i = 0; i < 0; i++)
	    	{
	    		spawnTimers[i] = 0;
	    	}
			// Lane positions to pixels; on 800 wide, the middle lane sits at x = 400.
			for(int i = 0; i < SPAWN_LINE_DIVISIONS; i++)
	    	{
	    		BOULDER_SPAWN_LOCATIONS[i] *= mCanvasWidth;
	    	}
			// The whole pool is allocated up front at the top centre; spawn later places each
			// boulder in a lane.
			boulders = new MinigameBoulder[MAX_BOULDERS];
	    	for(int i = 0; i < MAX_BOULDERS; i++)
	    	{
				boulders[i] = new MinigameBoulder(mCanvasWidth/2, (int)BOULDER_SPAWN_LINE, eWidth, eHeight, mCanvasWidth, mCanvasHeight);
	    	}
			
			// Static AI setting taken from the stage select choice.
			Player.AIMODE = ScreenStageSelect.choice;
			
			// Front line to pixels, so on 480 high it is about 338.4.
			FRONTLINE_Y *= mCanvasHeight;
			FRONTLINE_DRAW *= mCanvasHeight;
			// The player starts centred, with the body above the front line by the collision
			// scale; on 800×480, Y ≈ 338.4 − 45.6 = 292.8.
			player.X = mCanvasWidth/2;
			player.Y = (FRONTLINE_Y - (PLAYER_COLLISION_SCALE_Y * mCanvasHeight));
			player.dstRect = new Rect();
			player.dstRect.set((int)(player.X - PLAYER_WIDTH_HALF),
						       (int)(player.Y - PLAYER_HEIGHT_HALF),
						       (int)(player.X + PLAYER_WIDTH_HALF),
						       (int)(player.Y + PLAYER_HEIGHT_HALF));
			player.WIDTH_HALF = (int)PLAYER_WIDTH_HALF;
			player.HEIGHT_HALF = (int)PLAYER_HEIGHT_HALF;
					
			player.COLLISION_WIDTH_HALF = (PLAYER_COLLISION_SCALE_X * mCanvasWidth);
			// On 480 high the half height is 0.095 × 1.3 × 480 ≈ 59.3. The box uses 20% of that,
			// about ±11.9 pixels, around Y + 67.2, near the feet.
			player.COLLISION_HEIGHT_HALF = (PLAYER_COLLISION_SCALE_Y * PLAYER_COLLISION_SCALE_Y_RESIZE * mCanvasHeight);
			player.collisionRect = new Rect();
			player.collisionRect.set((int)(player.X - player.COLLISION_WIDTH_HALF),
								     (int)(player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight) - (player.COLLISION_HEIGHT_HALF * 0.20f)),
								     (int)(player.X + player.COLLISION_WIDTH_HALF),
								     (int)(player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight) + (player.COLLISION_HEIGHT_HALF * 0.20f)));
			
			// The catch box has the same width as the body box and three times its height scale;
			// it also uses 20% of its half height, centred 0.13 of the height below Y.
			player.CATCH_WIDTH_HALF = (PLAYER_CATCH_COLLISION_SCALE_X * mCanvasWidth);
			player.CATCH_HEIGHT_HALF = (PLAYER_CATCH_COLLISION_SCALE_Y * mCanvasHeight);
			player.catchRect = new Rect();
			player.catchRect.set((int)(player.X - player.CATCH_WIDTH_HALF),
								 (int)(player.Y + (PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight) - (player.CATCH_HEIGHT_HALF * 0.20f)),
								 (int)(player.X + player.CATCH_WIDTH_HALF),
								 (int)(player.Y + (PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight) + (player.CATCH_HEIGHT_HALF * 0.20f)));
			
			player.WIDTH_HALF = (int)(PLAYER_WIDTH_HALF);
			player.HEIGHT_HALF = (int)(PLAYER_HEIGHT_HALF);
			// Speed and Strength are held as screen fractions until scaled here; Strength later
			// multiplies the throw velocity.
			player.Speed *= mCanvasWidth;
			player.Strength *= mCanvasHeight;
			
			//Create the balls
			dodgeballs = new Dodgeball[NUM_BALLS];
			for(int i=0; i < NUM_BALLS; i++)
			{
				dodgeballs[i] = new Dodgeball(0, 0, mCanvasWidth, mCanvasHeight);
				dodgeballs[i].isHeld = true;
			}
			
			// Pushes the front line down by a ball's half height; balls rolling back stop against
			// this line.
			FRONTLINE_Y += dodgeballs[NUM_BALLS-1].getHalfHeight();
			
			// The round time and difficulty come from the options file, with 90 and 5 as
			// fallbacks.
			SharedPreferences settingsFile = getContext().getSharedPreferences("ChompyOptions", Context.MODE_PRIVATE);
			STARTING_TIME = settingsFile.getInt("time", 90);
			time = STARTING_TIME;
			player.MAXLIVES = MAXLIVES;
			player.lives = player.MAXLIVES;
			difficulty = settingsFile.getInt("difficulty", DEFAULT_DIFFICULTY);
			
			SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
			// Lifetime distance, so the marathon achievement accumulates across games.
			distanceTraveled = recordsFile.getFloat("distanceTraveled", 0);
			
			// The player starts holding ball 0, in the idle-with-ball animation.
			player.hasBall = true;
			player.ballNumber = 0;
			player.currentAnimation = player.idleWithBall;
			
			// Restores only when the launching intent asks for it and a save exists. It replaces
			// the player, boulders and balls built above, while countdownTimer and the spawn
			// timers keep the values set here.
			if(((Activity)getContext()).getIntent().getBooleanExtra("getautosave", false))
			{
				Object autoSave = AutoSaveParcelService.getAutoSave();
				if(autoSave != null)
				{
					DebugManager.v(TAG, "Loading AutoSave");
					LoadSaveParcel(autoSave);
				}
			}
		}
		
		@Override
		protected void Update()
		{
			// The music starts on the first Update, not in Load, and loops from then on.
			if(!startMusic)
			{
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}
			//Calculate a delta time
			deltaTime = (System.currentTimeMillis() - mLastTime) * 0.001;
			mLastTime = System.currentTimeMillis();
	
			// Countdown timer
			if(isCountdown)
			{
				// The countdown sound plays once.
				if(!playedCountdownSFX)
				{
					thread.soundManager.playSound(SFX_COUNTDOWN, 0);
					playedCountdownSFX = true;
				}
				// Returns early, so during the countdown nothing else updates, including the back
				// key check. Four seconds at 16 ms frames is about 250 frames.
				if(countdownTimer > 0)
				{
					countdownTimer -= deltaTime;
					return;
				}
				else 
				{
					DebugManager.v("ScreenMainGamePlatform", "isCountdown = false");
					isCountdown = false;
				}
			}
			
			// Hit bursts stay visible while their timers are positive and are hidden once a timer
			// reaches zero.
			if(playerHitTimer > 0)
			{
				playerHitTimer -= deltaTime;
			}
			else
			{
				drawHitPlayer = false;
			}
			
			for(int i = 0; i < MAX_BOULDERS; i++)
			{
				if(enemyHitTimer[i] > 0)
				{
					enemyHitTimer[i] -= deltaTime;
				}
				else
				{
					drawHitEnemy[i] = false;
				}
			}
			
			// Time stops just above zero rather than going negative, and it freezes once the game
			// is over.
			if(time - deltaTime > 0 && !isGameOver)
			{
				time -= deltaTime;
			}
			
			// The back key opens the main menu and finishes the activity; the rest of this frame
			// still runs.
			if(thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK))
			{
				Intent i = new Intent(getContext(), ScreenMainMenu.class);
				getContext().startActivity(i);
				Activity a = (Activity)((ScreenMinigamePawsThread)thread).getContext();
				a.finish();
			}
			
			//Don't update if game is Paused
			if(!isPaused)
			{	
				// End sequence, entered once lives drop below one. The first frame switches to the
				// win animation, plays the end sound, stamps endTime and submits the score. Later
				// frames only advance the animation.
				if(player.lives < 1)
				{
					isGameOver = true;
					playerWin = true;
					if(player.currentAnimation != player.win)
					{
						player.currentAnimation = player.win;
						player.currentAnimation.resetAnimation();
						thread.soundManager.playSound(SFX_GAME, 0);
						endTime = System.currentTimeMillis();
						checkHiScore();
					}
					else
					{
						player.Update(deltaTime);
					}
					if(player.currentAnimation == player.win)
					{
						if(player.currentAnimation.isComplete())
						{
							// The score screen opens only after the animation completes and
							// END_DELAY has passed since endTime; the lifetime distance is
							// committed first.
							if(System.currentTimeMillis() >= endTime + END_DELAY)
							{
								SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settingsFile.edit();
									
								editor.putFloat("distanceTraveled", distanceTraveled);
								
								editor.commit();
								
								// The score is truncated to an int. The five-star score, game type
								// 2 and the tournament flag go to the score screen.
								Intent i = new Intent(getContext(), ScreenScoreActivity.class);
								i.putExtra("Score", (int)score);
								i.putExtra("totalPossibleScore", FIVE_STAR_SCORE);
								i.putExtra("gameType", 2);
								i.putExtra("returnToTournament", returnToTournament);
								getContext().startActivity(i);
								((Activity)getContext()).finish();
							}
						}
					}
				}
				
				// Input, scoring, spawning and physics run only during play.
				if(!isGameOver && !isCountdown)
				{
					boolean aUp = thread.inputManager.isActionUp();
	        		boolean aDown = thread.inputManager.isActionDown();
	        		boolean aMove = thread.inputManager.isActionMove();
	        		boolean aFling = thread.inputManager.isActionFling();
	        		// Touches on the near half are clamped to the near court's x-range, and
	        		// touches on the far half to the far court's range. On 800 wide these are
	        		// 148.3 to 655 and 230 to 560.
	        		if(aDown||aMove)
	        		{
	        			motionCircle.isActive = true;
	        			float x = thread.inputManager.getMotionX();
	        			float y = thread.inputManager.getMotionY();  
	        			// if tapping in player's court
	        			if(y > mCanvasHeight/2)
	        			{
		        			if(x > CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth)
		        			{
		        				x = CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth;
		        			}
		        			else if(x < CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth)
		        			{
		        				x = CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth;
		        			}
	        			}
	        			// if tapping in enemy's court
	        			else
	        			{
	        				if(x > CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth)
		        			{
		        				x = CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth;
		        			}
		        			else if(x < CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth)
		        			{
		        				x = CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth;
		        			}
	        			}
	        			motionCircle.setPosition(x, y);
	        		}
	        		else
	        		{
	        			// Lifting the finger deactivates the circle but keeps its last position,
	        			// which the throw code reads this frame.
	        			if(aUp)
	        			{
	        				motionCircle.isActive = false;
	        			}
	        		}
					
					// 100 points per second, so a 0.016 s frame adds 1.6.
					score += deltaTime * SCORE_MOD;
					
					spawnTimer -= deltaTime;
					
					// Each lane's cooldown drops by the frame time.
					for(int i = 0; i < NUM_BALLS; i++)
					{
						spawnTimers[i] -= deltaTime;
					}
					
					// For each free boulder in pool order, up to three random lanes are tried, and
					// the boulder spawns in the first lane whose cooldown has ended. The pass goes
					// on to the next free boulder, so several may spawn at once. It stops when one
					// boulder's three picks all hit cooling lanes or the pool is used up, and then
					// the pass timer resets. Example: lanes 1 and 3 cooling, picks 1, 3, 3 means
					// no spawn and a 0.45 s wait.
					while(spawnTimer < 0)
					{
						int i = 0;
						int j = 0;
						for(i = 0; i < MAX_BOULDERS; i++)
						{
							if(!boulders[i].isOnScreen)
							{
								for(j = 0; j < SPAWN_TRIES; j++)
								{
									int rand = random.nextInt(SPAWN_LINE_DIVISIONS);
									if(spawnTimers[rand] <= 0)
									{
										boulders[i].spawn((int)BOULDER_SPAWN_LOCATIONS[rand], BOULDER_X_VEL[rand]);
										spawnTimers[rand] = LOCATION_SPAWN_TIMER;
										spawnTimer = SPAWN_TIMER;
										break;
									}
								}
							}
							if(j == SPAWN_TRIES)
							{
								break;
							}
						}
						if(i == MAX_BOULDERS || j == SPAWN_TRIES)
						{
							spawnTimer = SPAWN_TIMER;
						}
					}
					
					// Every ball except the one in the player's hand: returns, wall bounces and
					// boulder hits.
					for(int i=0; i < NUM_BALLS; i++)
					{
						if(!player.hasBall || i != player.ballNumber)
						{
							// A ball above the far court's top edge, unless rolling forward, comes
							// back to the player's reserve. If the player had no ball, it becomes
							// the one in hand.
							if(dodgeballs[i].dstRect.top < COURT_BOUNDARIES[0][1] * mCanvasHeight && !dodgeballs[i].rollingForward)
							{
								dodgeballs[i].velocityX = 0;
								dodgeballs[i].velocityY = 0;
								
								if(!player.hasBall)
								{
									player.ballNumber = i;
								}
								player.hasBall = true;
								if(player.currentAnimation == player.idle)
								{
									player.currentAnimation = player.idleWithBall;
								}
								else if(player.currentAnimation == player.walk)
								{
									player.currentAnimation = player.walkWithBall;
								}
								dodgeballs[i].isHeld = true;
								dodgeballs[i].draw = true;
							}
							else if(dodgeballs[i].dstRect.bottom > COURT_BOUNDARIES[2][1] * mCanvasHeight && !dodgeballs[i].rollingBackward)
							{
								dodgeballs[i].velocityX = 0;
								dodgeballs[i].velocityY = -RETURN_VEL_Y * mCanvasHeight;
								dodgeballs[i].positionY = COURT_BOUNDARIES[2][1] * mCanvasHeight - dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]);
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].rollingBackward = true;
							}
							// A returning ball stops once its bottom rises above the front line
							// and is counted on the player's side.
							if(dodgeballs[i].rollingBackward)
							{
								if(dodgeballs[i].dstRect.bottom < FRONTLINE_Y)
								{
									dodgeballs[i].velocityY = 0;
									dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight(FRONTLINE_Y);
									dodgeballs[i].rollingBackward = false;
									player.ballsOnSide++;
									dodgeballs[i].onPlayerSide = true;
									dodgeballs[i].onEnemySide = false;
								}
							}
							// Wall positions at the ball's height, from the projection formula. At
							// y = 0.5h on 800 wide, left ≈ 154.6 and right ≈ 641.7.
							int left = (int) ((LEFT_PROJECTION - (dodgeballs[i].positionY * WALL_SCALE / mCanvasHeight)) * mCanvasWidth);
							int right = (int) ((RIGHT_PROJECTION + (dodgeballs[i].positionY * WALL_SCALE / mCanvasHeight)) * mCanvasWidth);
							// A ball past a wall is placed just inside it with its x velocity
							// pointed inward; Update is called with a zero time step after the
							// position change.
							if(dodgeballs[i].dstRect.left < left)
							{
								if(dodgeballs[i].velocityX < 0)
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								dodgeballs[i].positionX = left + dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0);
							}
							else if(dodgeballs[i].dstRect.right > right)
							{
								if(dodgeballs[i].velocityX > 0)
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								dodgeballs[i].positionX = right - dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0);
							}
							// A free, visible ball that overlaps an active boulder damages it and
							// is hidden, and the boulder's burst appears over it.
							for(int j = 0; j < MAX_BOULDERS; j++)
							{
								if(boulders[j].isOnScreen && !dodgeballs[i].isHeld)
								{
									if(dodgeballs[i].draw)
									{
										if(Rect.intersects(boulders[j].collisionRect, dodgeballs[i].dstRect))
										{
											boulders[j].takeDamage();
										   	dodgeballs[i].draw = false;
											thread.soundManager.playSound(SFX_HIT, 0);
											iconHitEnemy[j].set((int)(boulders[j].positionX - ICON_HIT_HALF_WIDTH), (int)(boulders[j].positionY - ICON_HIT_HALF_HEIGHT), 
													           (int)(boulders[j].positionX + ICON_HIT_HALF_WIDTH), (int)(boulders[j].positionY + ICON_HIT_HALF_HEIGHT));
											drawHitEnemy[j] = true;
											enemyHitTimer[j] = MAX_HIT_TIMER;
											// Picks a burst image from the clock: a millisecond
											// count ending in 7 gives 7 % 4 = 3, so hit0 + 3 =
											// hit3.
											hitUsed[j] = (int)(System.currentTimeMillis() % MAX_HIT_GRAPHICS) + hit0;
										}
									}
								}
							}
						}
						// Every ball, including the one in hand, advances by the frame time.
						dodgeballs[i].Update((float)deltaTime);
					}
	
					
					
					// Keeps the walk and idle animations in their ball-holding form while a ball
					// is in hand.
					if(player.hasBall)
					{
						if(player.currentAnimation == player.idle)
						{
							player.currentAnimation = player.idleWithBall;
						}
						else if(player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.walkWithBall;
						}
					}
					// For 0.1 s after each tap while stunned, the sprite alternates just above and
					// below originalY; afterwards it snaps back.
					if(player.isStunned && player.vibrate)
					{
						player.vibrateTime += deltaTime;
						
						if(player.vibrateTime < .1f)
						{
							if(player.vibrateMove)
							{
								player.Y = player.originalY + ((player.dstRect.top - player.Y) * .05f);
								player.dstRect.bottom = (int)(player.Y + player.HEIGHT_HALF);
								player.dstRect.top = (int)(player.Y - player.HEIGHT_HALF);
								player.vibrateMove = false;
							}
							else
							{
								player.Y = player.originalY - ((player.dstRect.top - player.Y) * .05f);
								player.dstRect.bottom = (int)(player.Y + player.HEIGHT_HALF);
								player.dstRect.top = (int)(player.Y - player.HEIGHT_HALF);
								player.vibrateMove = true;
							}
						}
						else
						{
							player.vibrate = false;
							player.Y = player.originalY;
							player.dstRect.bottom = (int)(player.Y + player.HEIGHT_HALF);
							player.dstRect.top = (int)(player.Y - player.HEIGHT_HALF);
						}
					}
					// Releasing the finger while stunned cuts 0.5 s from the stun and starts the
					// shake. Releasing on the far half with a ball, not mid-throw or pickup and
					// not stunned, throws at the touch point.
					if(aUp)
					{
						if(player.isStunned)
						{
							player.stunTimer -= 0.5f;
							player.vibrate = true;
							player.vibrateTime = 0.0f;
							player.originalY = player.Y; 
						}
						if(player.hasBall && player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall && motionCircle.positionY < mCanvasHeight * 0.5f && !player.isStunned)
						{
							iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH), (int)(RED_ICON_Y - MARKER_RED_HALF_HEIGHT), 
	         					         (int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH), (int)(RED_ICON_Y + MARKER_RED_HALF_HEIGHT));
							
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(SFX_THROWBALL, 0);
							// Velocity is proportional to the offset from the player to the
							// target, times 0.01 × Strength; a target 100 px to the right gives vx
							// = Strength.
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (RED_ICON_Y - player.Y) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].isHeld = false;
							dodgeballs[player.ballNumber].isHostileToAI = true;
							dodgeballs[player.ballNumber].positionX = player.X;
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							dodgeballs[player.ballNumber].Update(0);
							// The next ball in hand is the first other ball not marked hostile to
							// the AI. If none qualifies, the player has no ball.
							int oldNumber = player.ballNumber;
							int j;
							for(j = 0; j < NUM_BALLS; j++)
							{
								if(j != oldNumber && !dodgeballs[j].isHostileToAI)
								{
									player.ballNumber = j;
									break;
								}
							}
							if(j == NUM_BALLS)
							{
								player.hasBall = false;
							}
						}
						else if(!player.isStunned)
						{
							// reset player to idle
							if(player.hasBall)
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
					else if(aFling)
					{
						if(player.hasBall && player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall && motionCircle.positionY < mCanvasHeight * 0.5f && !player.isStunned)
						{
							iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH), (int)(RED_ICON_Y - MARKER_RED_HALF_HEIGHT), 
	        					         (int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH), (int)(RED_ICON_Y + MARKER_RED_HALF_HEIGHT));
							
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(SFX_THROWBALL, 0);
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (RED_ICON_Y - player.Y) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].isHeld = false;
							dodgeballs[player.ballNumber].isHostileToAI = true;
							dodgeballs[player.ballNumber].positionX = player.X;
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							dodgeballs[player.ballNumber].Update(0);
							int oldNumber = player.ballNumber;
							int j;
							for(j = 0; j < NUM_BALLS; j++)
							{
								if(j != oldNumber && !dodgeballs[j].isHostileToAI)
								{
									player.ballNumber = j;
									break;
								}
							}
							if(j == NUM_BALLS)
							{
								player.hasBall = false;
							}
						}
						else if(!player.isStunned)
						{
							// reset player to idle
							if(player.hasBall)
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
	
					
					
					// update boulders
					for(int i = 0; i < MAX_BOULDERS; i++)
					{
						if(boulders[i].isOnScreen)
						{
							boulders[i].Update((float)deltaTime);
						}
						if(boulders[i].isOnScreen)
						{
							if(Rect.intersects(boulders[i].collisionRect, player.collisionRect))
							{
								boulders[i].isOnScreen = false;
								player.takeDamage();
								// SFX
								thread.soundManager.playSound(SFX_HIT, 0);
								iconHitPlayer.set((int)(player.X - ICON_HIT_HALF_WIDTH), (int)(player.Y - ICON_HIT_HALF_HEIGHT), 
										          (int)(player.X + ICON_HIT_HALF_WIDTH), (int)(player.Y + ICON_HIT_HALF_HEIGHT));
								drawHitPlayer = true;
								playerHitTimer = MAX_HIT_TIMER;
							    hitUsed[MAX_BOULDERS] = (int)(System.currentTimeMillis() % MAX_HIT_GRAPHICS) + hit0;
							}
						}
						// Boulders whose top passes the disappear line go back to the pool.
						if(boulders[i].dstRect.top > DISAPPEAR_LINE)
						{
							boulders[i].isOnScreen = false;
						}
					}
					
					// The player walks toward the touch only when not throwing or picking up, not
					// stunned, the touch is on the near half and not on the player. Otherwise a
					// release or a touch on the player turns a walk animation into idle.
					if(player.currentAnimation == player.throwBall || player.currentAnimation == player.pickUpBall || motionCircle.colliding(player.collisionRect) || motionCircle.positionY <= mCanvasHeight * 0.5f || player.isStunned)
					{
						if(aUp && !player.isStunned)
						{
							if(player.currentAnimation == player.walkWithBall)
							{
								player.currentAnimation = player.idleWithBall;
							}
							else if(player.currentAnimation == player.walk)
							{
								player.currentAnimation = player.idle;
							}
						}
						else if(motionCircle.colliding(player.collisionRect) && !player.isStunned)
						{
							if(player.currentAnimation == player.walkWithBall)
							{
								player.currentAnimation = player.idleWithBall;
							}
							else if(player.currentAnimation == player.walk)
							{
								player.currentAnimation = player.idle;
							}
						}
					}
					else
					{
						// Moves toward the touch x, adds the step to the lifetime distance and
						// centres the blue halo halfway between the player's centre and the bottom
						// of the sprite.
						player.move((float)deltaTime, motionCircle.positionX);
						distanceTraveled += player.deltaDistance;
						iconHalo.set((int)(motionCircle.positionX - MARKER_BLUE_HALF_WIDTH), (int)(player.Y + ((player.dstRect.bottom - player.Y) * 0.5f) - MARKER_BLUE_HALF_HEIGHT), 
								          (int)(motionCircle.positionX + MARKER_BLUE_HALF_WIDTH), (int)(player.Y + ((player.dstRect.bottom - player.Y) * 0.5f) + MARKER_BLUE_HALF_HEIGHT));
					}
					// Keeps the body box inside the bottom corners of the court, 89 to about 702.6
					// on 800 wide, and stops any walk animation at an edge.
					if(player.collisionRect.left < COURT_BOUNDARIES[2][0] * mCanvasWidth)
			    	{
			    		player.X = (COURT_BOUNDARIES[2][0] * mCanvasWidth) + player.COLLISION_WIDTH_HALF;
			    		player.dstRect.left = (int)(player.X - player.WIDTH_HALF);
			    		player.dstRect.right = (int)(player.X + player.WIDTH_HALF);
			    		if(player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						else if(player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
			    	}
			    	else if(player.collisionRect.right > COURT_BOUNDARIES[3][0] * mCanvasWidth)
			    	{
			    		player.X = (COURT_BOUNDARIES[3][0] * mCanvasWidth) - player.COLLISION_WIDTH_HALF;
			    		player.dstRect.left = (int)(player.X - player.WIDTH_HALF);
			    		player.dstRect.right = (int)(player.X + player.WIDTH_HALF);
			    		if(player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						else if(player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
			    	}
					// The player's own update runs every play frame, after the position clamps.
					player.Update(deltaTime);
				}
			}
		}
		
		@Override
		protected void Draw()
	    {
			// The background fills the whole screen first, and everything else is painted over it.
			thread.drawManager.draw(background, null, boundsScreen, null);
			// The halo is skipped until it has a positive left edge. It is blue when its bottom is
			// on the near half and red when its top is on the far half.
			if(iconHalo.left > 0)
			{
				if(iconHalo.bottom > mCanvasHeight * 0.5f)
				{
					thread.drawManager.draw(haloBlue, null, iconHalo, null);
				}
				else if(iconHalo.top < mCanvasHeight * 0.5f)
				{
					thread.drawManager.draw(haloRed, null, iconHalo, null);
				}
			}

			// Painter's order: each pass picks the topmost active boulder not yet drawn or held.
			// If its centre is above the player's feet it is drawn now, otherwise it is held for
			// after the player, so nearer boulders overlap him.
			int ii;
			int boulderToDrawFirst;
			float topY = mCanvasHeight;
			// draw boulders above the player's feet from top to bottom, hold back the rest
			for(int i = 0; i < MAX_BOULDERS; i++)
			{
				boulderToDrawFirst = -1;
				topY = mCanvasHeight;
				for(ii = 0; ii < MAX_BOULDERS; ii++)
				{
					if(boulders[ii].isOnScreen && !boulders[ii].hasBeenDrawn && !boulders[ii].onHold)
					{
						if(boulders[ii].positionY < topY)
						{	
							topY = boulders[ii].positionY;
							boulderToDrawFirst = ii;
						}
					}
				}
				if(boulderToDrawFirst == -1)
					break;
				else if(boulders[boulderToDrawFirst].positionY < PLAYER_FOOT_LINE)
				{
					thread.drawManager.drawSprite(boulderSprite, boulders[boulderToDrawFirst].currentAnimation.srcBox,
												  boulders[boulderToDrawFirst].dstRect, null, false);
					boulders[boulderToDrawFirst].hasBeenDrawn = true;
				}
				else
				{
					boulders[boulderToDrawFirst].onHold = true;
					onHolders++;
				}
			}
			
			// Balls in flight are drawn over the far boulders, with a shadow when they are on
			// either side.
			for(int i = 0; i < NUM_BALLS; i++)
			{
				if(!dodgeballs[i].isHeld && dodgeballs[i].draw)
				{
					if(dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
					{
						thread.drawManager.draw(ballShadow, null, dodgeballs[i].dstRect, null);
					}
					thread.drawManager.draw(ballSprite, null, dodgeballs[i].dstRect, null);
				}
			}
			
			//Draw the player
			thread.drawManager.drawSprite(playerSprite, player.currentAnimation.srcBox,
					  player.dstRect, null, player.currentAnimation.mirror);
			
			// draw the held back boulders in front of the player
			topY = mCanvasHeight;
			// Draws the held boulders top to bottom after the player. The loop stops at the first
			// undrawn boulder that is not held, or when none remain.
			for(int i = 0; i < MAX_BOULDERS && onHolders > 0; i++)
			{
				boulderToDrawFirst = -1;
				topY = mCanvasHeight;
				for(ii = 0; ii < MAX_BOULDERS; ii++)
				{
					if(boulders[ii].isOnScreen && !boulders[ii].hasBeenDrawn)
					{
						if(boulders[ii].positionY < topY)
						{	
							topY = boulders[ii].positionY;
							boulderToDrawFirst = ii;
						}
					}
				}
				if(boulderToDrawFirst == -1)
					break;
				else if(boulders[boulderToDrawFirst].onHold)
				{
					thread.drawManager.drawSprite(boulderSprite, boulders[boulderToDrawFirst].currentAnimation.srcBox,
												  boulders[boulderToDrawFirst].dstRect, null, false);
					boulders[boulderToDrawFirst].hasBeenDrawn = true;
					boulders[boulderToDrawFirst].onHold = false;
					onHolders--;
				}
				else
					break;
			}
			
			// Bursts are drawn last among the sprites, so they sit on top of boulders and the
			// player.
			for(int i=0; i < MAX_BOULDERS; i++)
		    {
				if(drawHitEnemy[i])
			    {	
					thread.drawManager.draw(hitUsed[i], null, iconHitEnemy[i], null);
			    }
		    }
			
			if(drawHitPlayer)
			{
		    	thread.drawManager.draw(hitUsed[MAX_BOULDERS], null, iconHitPlayer, null);
			}
		
			
			// The tap prompt shows while the player is stunned during play.
			if(player.isStunned && !isGameOver)
			{
				DebugManager.v("ScreenMainGamePlatform", "Drawing Tap");
				thread.drawManager.draw(tap, null, iconTap, null);
			}
			
	                        
	        //Draw text
	        thread.drawManager.drawText(""+(int)score, SCORE_TEXT[0], SCORE_TEXT[1], scorePaint);
	        // The outline is drawn after the fill so it sits on top of the filled text.
	        thread.drawManager.drawText(""+(int)score, SCORE_TEXT[0], SCORE_TEXT[1], scoreStrokePaint);
	        
	        //Draw Player Icon
			thread.drawManager.draw(playerIcon, null, iconPlayer, null);
	        
			// One heart per life, to the right of the player icon. On 800 wide the first heart
			// spans 120 to 168, and each further heart moves 40 right.
			for(int i = 0; i < player.lives; i++)
	    	{
	    		iconLives.set((int)(ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1))), (int)(ICON_BOUNDS_PLAYER_LIVES[1]),
	                          (int)(ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1)) + ICON_BOUNDS_PLAYER_LIVES[2]), (int)(ICON_BOUNDS_PLAYER_LIVES[3]));
	    		thread.drawManager.draw(livesIcon, null, iconLives, null);
			}
	    	
	        // Picks the countdown image from the remaining seconds; nothing shows once the timer
	        // reaches zero.
	        if(isCountdown)
	        {
	        	if(countdownTimer > 3)
	        	{
	        		thread.drawManager.draw(countDownThree, null, boundsCountDownTimer, null);
	        	}
	        	else if(countdownTimer > 2)
	        	{
	        		thread.drawManager.draw(countDownTwo, null, boundsCountDownTimer, null);
	    		}
	        	else if(countdownTimer > 1)
	        	{
	        		thread.drawManager.draw(countDownOne, null, boundsCountDownTimer, null);
	        	}
	        	else if(countdownTimer > 0)
	    		{
	        		thread.drawManager.draw(countDownGo, null, boundsCountDownTimer, null);
	    		}
	        }
	        
	        // The end image shows for the whole delay before the score screen.
	        if(isGameOver)
	        {
	        	if(playerWin)
	        	{
	        		thread.drawManager.draw(gameOverWin, null, iconGameOver, null);
	        	}
	        	else
	        	{
	        		thread.drawManager.draw(gameOverLose, null, iconGameOver, null);
	        	}
	        }
	    }
		
		/**
		 * Each achievement has a flag in the Records preferences; the unlock call is made only
		 * when that flag is still false, and the flag is committed first.
		 */
		public void checkMidgameAchievements()
		{
			if(distanceTraveled >= MARATHON_DISTANCE)
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsFile.edit();
				if(!settingsFile.getBoolean("MarathonRunner", false))
				{
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					FeintUtil.unlockAcheivement("695172");
				}
			}
			
			if(score >= ACHIEVEMENT_SCORE)
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsFile.edit();
				if(!settingsFile.getBoolean("LikeARollinStone", false))
				{
					editor.putBoolean("LikeARollinStone", true);
					editor.commit();
					FeintUtil.unlockAcheivement("804182");
				}
			}
		}
		
		/**
		 * The tournament board is used when ScreenMainGame.MODE is 1, otherwise the quick-play
		 * board. The notification is shown only when the submit reports a new high score.
		 */
		public void checkHiScore()
		{
			// The score is truncated to an int and used both as the value and as its display text.
			// Achievements are checked before submitting, and the callback acts only on success.
			totalScore = (int) score;
			Score s = new Score(totalScore, ""+totalScore);
			Leaderboard l;
			if(ScreenMainGame.MODE == 1)
			{
				l = new Leaderboard(TOURNAMENT_LEADERBOARD);
			}
			else
			{
				l = new Leaderboard(QUICKPLAY_LEADERBOARD);
			}
			checkAchievements();
			s.submitTo(l, new Score.SubmitToCB()
            {
					@Override
            	public void onSuccess(boolean newHighScore)
                {
						if(newHighScore)
							SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
                }
            });
		}

		/**
		 * Called from checkHiScore at the end of a game; it runs the midgame checks and then tests
		 * the same two thresholds against the stored flags.
		 */
		private void checkAchievements() 
		{
			checkMidgameAchievements();
			
			if(distanceTraveled >= MARATHON_DISTANCE)
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsFile.edit();
				if(!settingsFile.getBoolean("MarathonRunner", false))
				{
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					FeintUtil.unlockAcheivement("695172");
				}
			}
			
			if(score >= ACHIEVEMENT_SCORE)
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsFile.edit();
				if(!settingsFile.getBoolean("LikeARollinStone", false))
				{
					editor.putBoolean("LikeARollinStone", true);
					editor.commit();
					FeintUtil.unlockAcheivement("804182");
				}
			}
		}

		/**
		 * Captures the player, boulders, balls, remaining time, player hit timer and score.
		 * Countdown, spawn timers and boulder hit state are not included.
		 */
		@Override
		public Object MakeSaveParcel()
		{
			return new DodgeballMiniGamePawsParcel(player, boulders, dodgeballs, time, playerHitTimer, score);
		}

		/**
		 * Swaps in the saved objects by reference. Anything other than this parcel type fails the
		 * cast.
		 */
		@Override
		public void LoadSaveParcel(Object saveGame)
		{
			player = ((DodgeballMiniGamePawsParcel)saveGame).mPlayer;
			boulders = ((DodgeballMiniGamePawsParcel)saveGame).mBoulder;
			dodgeballs = ((DodgeballMiniGamePawsParcel)saveGame).mDodgeballs;
			time = ((DodgeballMiniGamePawsParcel)saveGame).mTime;
			playerHitTimer = ((DodgeballMiniGamePawsParcel)saveGame).mPlayerHitTimer;
			score = ((DodgeballMiniGamePawsParcel)saveGame).mScore;
		}
	}

	/**
	 * On the first surface the thread starts. On a later one, the field gets a new thread built
	 * with a null handler, which this method does not start.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if(thread.getState() == Thread.State.NEW)
		{
			//First surface start
	        thread.setRunning(true);
	        thread.start();
		}
		else
		{
			//Second surface start, create a new thread
			thread = new ScreenMinigamePawsThread(holder, mContext, null);
		}
	}

}
