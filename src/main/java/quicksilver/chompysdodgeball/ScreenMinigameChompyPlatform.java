package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import silverbolt.platform.AutoSaveParcelService;
import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

/**
 * Surface view that hosts the Chompy dodgeball minigame. It owns the game thread and starts it
 * when the surface is first created.
 */
public class ScreenMinigameChompyPlatform extends GamePlatform {
	public static final String DEBUG_STRING = "Main Game Platform";

	/**
	 * Creates the game thread with a handler for the status text. Handler() binds to the looper of
	 * the thread running this constructor, so status messages update mStatusText there rather than
	 * on the game thread.
	 */
	public ScreenMinigameChompyPlatform(Context context, AttributeSet attrs) {
		super(context, attrs);

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// The ScreenGameThread gets an extra message handler for managing the
		// overlayed status text
		thread = new ScreenMinigameChompyThread(getHolder(), context,
				new Handler() {
					@Override
					public void handleMessage(Message m) {
						// Each message carries the visibility under "viz" and the text under
						// "text".
						mStatusText.setVisibility(m.getData().getInt("viz"));
						mStatusText.setText(m.getData().getString("text"));
					}
				});
		// The sound state is copied once from the menu's mute flag, when the view is built.
		if (ScreenMainMenu.muted)
			thread.soundManager.soundOn = false;
		else
			thread.soundManager.soundOn = true;

		setFocusable(true);
	}

	@Override
	public GameThread getThread() {
		return thread;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread object can be started only once. For the first surface the thread is started.
		// For any later surface a fresh thread object is created without a status handler and is
		// not started here.
		if (thread.getState() == Thread.State.NEW) {
			thread.setRunning(true);
			thread.start();
		} else {
			thread = new ScreenMinigameChompyThread(holder, mContext, null);
		}
	}

	/**
	 * The game loop for the Chompy minigame. As an inner class it reads the outer view's mContext.
	 * It overrides Load, Update and Draw of GameThread.
	 */
	public class ScreenMinigameChompyThread extends GameThread {
		public ScreenMinigameChompyThread(SurfaceHolder surfaceHolder,
				Context context, Handler handler) {
			super(surfaceHolder, context, handler);
		}

		public static final String TAG = "ScreenMainGamePlatform";

		public Context getContext() {
			return ScreenMinigameChompyPlatform.this.mContext;
		}

		/** Our character Type Ints **/
		public static final int CHOMPY = 0;
		public static final int PAWS = 1;
		public static final int TOMMY = 2;
		public static final int SNOWBALL = 3;
		public static final int SOBA = 4;

		/** String Ids for Leader Boards**/
		private static final String QUICKPLAY_LEADERBOARD = "532644";
		private static final String TOURNAMENT_LEADERBOARD = "532634";

		/** Delay in milliseconds after the end of a round **/
		private static final int END_DELAY = 5000;

		/** Player and Enemy Character Ints **/
		private int PLAYER_CHARACTER;
		private int ENEMY_CHARACTER;

		/** The two characters **/
		private Player player;
		private Player enemy;
		
		/** The bitmap IDs for our images **/
		private final int background = 0;
		/**
		 * These IDs are indexes into the list passed to drawManager.loadArray in Load, so the
		 * order of the graphicsList.add calls there must match them. The order is background,
		 * player sheet and icon, enemy sheet and icon, then the shared images from ball to paddle.
		 */
		private final int playerSprite = 1;
		private final int playerIcon = 2;
		private final int enemySprite = 3;
		private final int enemyIcon = 4;
		private final int ballSprite = 5;
		private final int countDownOne = 6;
		private final int countDownTwo = 7;
		private final int countDownThree = 8;
		private final int countDownGo = 9;
		private final int haloBlue = 10;
		private final int gameOverWin = 11;
		private final int gameOverLose = 12;
		private final int ballShadow = 13;
		private final int paddleSprite = 14;

		/** Character Collision Boxes **/
		private CollisionCircle motionCircle;
		private Rect boundsPlayerPaddle;
		private Rect boundsEnemyPaddle;

		private Dodgeball[] dodgeballs;
		private Dodgeball closestEnemyBall = null;

		/** Rect Boxes for onscreen graphics **/
		private Rect boundsScreen; // full screen, not counting the HUD
		private Rect iconPlayer; // does double duty as the drawing of the HUD
		private Rect iconEnemy;
		private Rect iconHalo;
		private Rect iconGameOver;
		private Rect iconHitPlayer;
		private Rect iconHitEnemy;
		private Rect boundsCountDownTimer;

		/** Paints realted to drawing text **/
		private Paint scorePaint;
		private Paint scoreStrokePaint;

		/** Bounds for specific locations on the screen **/
		private final float[][] COURT_BOUNDARIES = { { .304496f, 0.20f },
				{ .68501f, 0.20f }, { .11124f, 0.75f }, { .87822f, 0.75f } };
		/**
		 * COURT_BOUNDARIES holds {x, y} fractions of the canvas. [0] and [1] are the left and
		 * right edges of the enemy's court at 0.20 of the height; [2] and [3] are the player's at
		 * 0.75. CHARACTER_COURT_BOUNDARIES_X gives the tap X limits: [0] and [1] for the upper
		 * half, [2] and [3] for the lower half.
		 */
		private final float[] CHARACTER_COURT_BOUNDARIES_X = { 0.28750f,
				0.70000f, 0.18542f, 0.81875f };

		/** The current lines for the depths of both courts **/
		private float BACKLINE_DRAW = 0.176250f;
		private float FRONTLINE_DRAW = 0.705f;
		/**
		 * BACKLINE_Y and FRONTLINE_Y are fractions until Load scales them to pixels; after that
		 * they also include the ball's half height.
		 */
		private float BACKLINE_Y = 0.176250f;
		private float FRONTLINE_Y = 0.705f;

		/** The court lines without the ball offset **/
		private float OLD_FRONTLINE_Y;
		private float OLD_BACKLINE_Y;

		/** Constants related to dodgeball velocity **/
		private final float RETURN_VEL_Y = 0.1f; // the Y velocity of ball
		// returns

		/** Constants related to sizing and positioning of the character icons **/
		private final float PLAYER_SCALE_X = 0.292740f;
		private final float PLAYER_SCALE_Y = 0.458330f;
		private final float ENEMY_SCALE_X = 0.140515f; 
		private final float ENEMY_SCALE_Y = 0.25f;

		/** Half sizes of the character sprites in pixels **/
		private float PLAYER_WIDTH_HALF;
		private float PLAYER_HEIGHT_HALF;
		private float ENEMY_WIDTH_HALF;
		private float ENEMY_HEIGHT_HALF;

		/** Constants related to sizing and positioning of character collision areas **/
		private final float PLAYER_COLLISION_SCALE_X = 0.06f;
		private float PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ = 0.005f;
		private float PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ = 0.025f;
		private final float PLAYER_COLLISION_SCALE_Y_RESIZE = 1.30f; 
		private final float PLAYER_COLLISION_SCALE_Y = 0.095f;
		private final float PLAYER_COLLISION_BOX_ADJ_Y = 0.05f;
		private final float PLAYER_PADDLE_COLLISION_BOX_ADJ_Y = 0.03f;
		private final float ENEMY_PADDLE_COLLISION_BOX_ADJ_Y = 0.00f;
		private final float PLAYER_CATCH_RESCALE = 3.00f;
		private final float PLAYER_CATCH_COLLISION_SCALE_X = 0.060f; 
		private final float PLAYER_CATCH_COLLISION_SCALE_Y = 0.285f;
		private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = 0.040f;
		private final float ENEMY_COLLISION_SCALE_X = 0.035f; 
		private final float ENEMY_COLLISION_SCALE_Y = 0.050f; 
		private final float ENEMY_COLLISION_BOX_ADJ_Y = 0.045f; 
		private final float ENEMY_CATCH_RESCALE = 1.50f; 
		private final float ENEMY_CATCH_COLLISION_SCALE_X = 0.035f; 
		private final float ENEMY_CATCH_COLLISION_SCALE_Y = 0.075f;
		private final float ENEMY_CATCH_COLLISION_BOX_ADJ_Y = 0.055f; 

		/** Constants related to background perspective **/
		private final float LEFT_PROJECTION = 0.351288f; 
		private final float RIGHT_PROJECTION = 0.644028f; 

		/** Constants related to wall collisions **/
		private final float WALL_SCALE = 0.31615f; 

		/** Constants related to number balls **/
		private final int NUM_BALLS = 1; // how many balls we have on the screen

		private float PADDLE_HALF_WIDTH_PLAYER, PADDLE_HALF_WIDTH_ENEMY,
		PADDLE_HALF_HEIGHT_PLAYER, PADDLE_HALF_HEIGHT_ENEMY;

		/** Half sizes of the blue halo marker **/
		private int MARKER_BLUE_HALF_WIDTH;
		private int MARKER_BLUE_HALF_HEIGHT;

		/** bools which play the background music and checks if the countdown SFX is being played**/
		private boolean startMusic = false; // starts music after initialization
		private boolean playedCountdownSFX; // plays the countdown SFX once

		/** Our float for our countdown timer. **/
		private final float COUNTDOWN_START = 4.0f;
		/**
		 * In seconds. 4.0 gives one second each for 3, 2, 1 and Go.
		 */
		private float countdownTimer = COUNTDOWN_START; // countdown timer (3,
		// 2, 1, Go!)

		/** Arrays for all of our bounds boxes. **/
		private float[] TIME_TEXT = { 0.5f, 0.09f };
		private float[] ROUNDS_BOUNDS = { 0.35f, 0.25f, 0.55f, 0.35f };
		private float[] ROUNDS_NUMBER_BOUNDS = { 0.55f, 0.25f, 0.65f, 0.35f };
		private float[] ICON_BOUNDS_PLAYER = { 0.05f, 0.05f, 0.2f, 0.3f };
		private float[] ICON_BOUNDS_ENEMY = { 0.2f, 0.5f, 0.5f, 0.7f };
		private float[] ICON_BOUNDS_PLAYER_LIVES = { 0.05f, 0.05f, 0.06f,
				0.13f };
		private float[] ICON_BOUNDS_HUD_BG = { 0.05f, 0.11f, 0.05f, 0.06f };
		private float[] BOUNDS_COUNTDOWN_TIMER = { 0.45f, 0.45f, 0.55f, 0.55f };
		private float[] ICON_BOUNDS_HALO_BLUE = { 0.05f, 0.05f, 0.1f, 0.15f };
		private float[] ICON_BOUNDS_HALO_RED = { 0.05f, 0.05f, 0.075f, 0.125f };
		private float[] ICON_GAME_OVER = { 0.325f, 0.350f, 0.675f, 0.550f };
		private float[] ICON_TAP = { 0.45f, 0.45f, 0.55f, 0.55f };
		private float[] ICON_ROUNDS_WON = { .05f, .025f, .08125f, .0725f };
		private float[] ICON_PLAYER_SCORE = { 0.15F, 0.125F };
		private float[] ICON_ENEMY_SCORE = { 0.85F, 0.125F };

		/** HUD/icon size related constants **/
		private float ICON_SPACING = 0.00125f; 
		private float ICON_HIT_HALF_HEIGHT = 0.1f;
		private float ICON_HIT_HALF_WIDTH = 0.1f;
		private float ICON_CATCH_HALF_HEIGHT = 0.1f;
		private float ICON_CATCH_HALF_WIDTH = 0.1f;
		private final float MAX_HIT_TIMER = 0.5f; 
		private float playerHitTimer = 0.0f; 
		private float enemyHitTimer = 0.0f;
		private float playerCatchTimer = 0.0f;
		private float enemyCatchTimer = 0.0f;
		private boolean drawCatchPlayer = false; 
		private boolean drawCatchEnemy = false;

		/**
		 * bools and Ints which control whether the game is paused, the total score,
		 * if the game is in the countdown and if the high score has been checked.
		 **/
		private boolean isPaused = false; 
		private int totalScore = 0; 
		private boolean isCountdown = true; 
		private boolean checked = false; 

		/**Bools which check if the player won the game, if the current game is over, and if the current round is over**/
		private boolean playerWin = false; 
		private boolean isGameOver = false; 
		private boolean isRoundOver = false; 

		/**
		 * ballRule must be true for a resting ball to end the round.
		 */
		private boolean ballRule = true; // 1 ball on the court per side rule

		/** Ints related to the difficulty and its defaults. **/
		private int difficulty = 5; // difficulty from 1 (easy) - 5 (hard)
		/**
		 * Difficulty sets the AI throw delay to 5 - difficulty seconds: 5 gives no delay, 1 gives
		 * 4 s. In tournament mode the cup number is used instead of the stored setting.
		 */
		private final int DEFAULT_DIFFICULTY = 5;
		private long endTime = 0;

		/** Const sound effects integers**/
		private final int SFX_COUNTDOWN = 0; 
		/**
		 * These SFX IDs are positions in the sound list loaded in Load.
		 */
		private final int SFX_THROWBALL = 1; 
		private final int SFX_HIT = 2; 
		private final int SFX_GAME = 3; 

		/** Name used for our records. **/
		private final String RECORDS_NAME = "Records"; 

		/** Round and Enemy Round Wins Vars **/
		private int round = 0;
		/**
		 * Five rounds for either side ends the match.
		 */
		private int playerRoundsWon = 0; // how many rounds player has won so far
		private int enemyRoundsWon = 0; // how many rounds enemy has won so far

		/** Score Modifiers**/ 
		int score = 0; 
		int timeScore = 0; 
		int totalPossibleScore = 0; 

		/**
		 * Held in court widths until Load multiplies it by the court's pixel width. 88000/600 ≈
		 * 146.67, and on an 800-wide canvas the court spans (0.81875 - 0.18542) × 800 ≈ 506.7 px.
		 * That gives about 74,300 px of walking for the MarathonRunner achievement.
		 */
		private float MARATHON_DISTANCE = 88000.0f / 600.0f; 
		private float distanceTraveled;
		private float delayTimer = 1.00f; // This is the time delay between when
		// the AI enemy gets the ball and when
		// it throws
		private final float BALL_HEIGHT = 0.4F; 

		/** Ints refering to character attributes, achievement goals, and score adjustments **/
		private final int MAXLIVES = 5; 
		/**
		 * ACHIEVEMENT_SCORE is five rounds of SCORE_ADJUSTMENT, the most a match can give.
		 */
		private final int ACHIEVEMENT_SCORE = 25000;
		private final int SCORE_ADJUSTMENT = 5000;
		/** Returns to the tournament select screen if true. */
		public boolean returnToTournament = false; 
		
		/**Float which adjusts the distance of the thrown ball based on canvas height**/
		private float PLAYER_THROW_Y_ADJ = 0.05f;

		/**
		 * Builds every screen-sized value. Many fields and arrays are scaled in place (x *=
		 * width), so this must run exactly once per thread instance. A second call would scale
		 * them again: TIME_TEXT[0] would go 0.5 → 400 → 320000 on an 800-wide canvas.
		 */
		@Override
		protected void Load() {

			// The dimensions and positions below depend on the screen size.
			// They are computed from the scales in the class variables and
			// the canvas height and width.

			/**
			 * motionCircle which gets positioned based on input in the Update
			 * Function
			 **/
			motionCircle = new CollisionCircle();
			motionCircle.SetActive(false); 
			motionCircle.setPosition(0, 0);
			motionCircle.SetRadius(0);

			// waits until the canvas size is known
			while (mCanvasWidth <= 0) {
			}
			// This loop and the one above spin without sleeping until another thread sets a
			// positive canvas size. Load does not return before both dimensions are known.
			while (mCanvasHeight <= 0) {
			}

			// The layout is based on a widescreen mapping, so if the Canvas
			// height is larger than its width we flip these.
			if (mCanvasWidth < mCanvasHeight) {
				// After this swap the layout always treats the longer side as width, so a 480×800
				// portrait canvas is laid out as 800×480.
				int temp = mCanvasWidth;
				mCanvasWidth = mCanvasHeight;
				mCanvasHeight = temp;
			}

			// multiplier the float value of MARATHON_DISTANCE by the court
			// width
			MARATHON_DISTANCE *= (CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2])
					* (float) mCanvasWidth;

			// we multiply the X of the time text by the canvas width
			TIME_TEXT[0] *= (float) mCanvasWidth;
			// we multiply the Y of the time text by the canvas height
			TIME_TEXT[1] *= (float) mCanvasHeight;

			// These four scale the ICON_BOUNDS_HUD_BG by width and height and
			// position based on the float[] TIME_TEXT
			ICON_BOUNDS_HUD_BG[0] = TIME_TEXT[0] - ICON_BOUNDS_HUD_BG[0]
					* (float) mCanvasWidth;
			// The HUD background reads TIME_TEXT after it was scaled, so the two scalings above
			// must come first. On 800×480, TIME_TEXT is (400, 43.2) and this rectangle becomes
			// left 360, top -9.6, right 440, bottom 72.
			ICON_BOUNDS_HUD_BG[1] = TIME_TEXT[1] - ICON_BOUNDS_HUD_BG[1]
					* (float) mCanvasHeight;
			ICON_BOUNDS_HUD_BG[2] = TIME_TEXT[0] + ICON_BOUNDS_HUD_BG[2]
					* (float) mCanvasWidth;
			ICON_BOUNDS_HUD_BG[3] = TIME_TEXT[1] + ICON_BOUNDS_HUD_BG[3]
					* (float) mCanvasHeight;

			// These four scale the ICON_BOUNDS_PLAYER by width and height
			ICON_BOUNDS_PLAYER[0] *= (float) mCanvasWidth * 0.5F;
			ICON_BOUNDS_PLAYER[1] *= (float) mCanvasHeight * 0.5F;
			ICON_BOUNDS_PLAYER[2] *= (float) mCanvasWidth * 0.5F;
			ICON_BOUNDS_PLAYER[3] *= (float) mCanvasHeight * 0.5F;

			// These four mirror the player icon bounds for the enemy icon
			ICON_BOUNDS_ENEMY[0] = (float) mCanvasWidth
					- ICON_BOUNDS_PLAYER[2];
			// ICON_BOUNDS_PLAYER was scaled by half the canvas, so on 800×480 it is (20, 12, 80,
			// 72). The enemy icon mirrors it horizontally to (720, 12, 780, 72).
			ICON_BOUNDS_ENEMY[1] = ICON_BOUNDS_PLAYER[1];
			ICON_BOUNDS_ENEMY[2] = (float) mCanvasWidth
					- ICON_BOUNDS_PLAYER[0];
			ICON_BOUNDS_ENEMY[3] = ICON_BOUNDS_PLAYER[3];

			// These four scale the ICON_BOUNDS_PLAYER_LIVES by width and height
			ICON_BOUNDS_PLAYER_LIVES[0] *= (float) mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[1] *= (float) mCanvasHeight;
			ICON_BOUNDS_PLAYER_LIVES[2] *= (float) mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[3] *= (float) mCanvasHeight;

			ICON_SPACING *= (float) mCanvasWidth;

			// 0.05 of the height: 24 px on a 480-high canvas.
			PLAYER_THROW_Y_ADJ *= mCanvasHeight;

			// These four multiply the BOUNDS_COUNTDOWN_TIMER
			// by the size of the canvas
			BOUNDS_COUNTDOWN_TIMER[0] *= (float) mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[1] *= (float) mCanvasHeight;
			BOUNDS_COUNTDOWN_TIMER[2] *= (float) mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[3] *= (float) mCanvasHeight;

			// These four multiply the ICON_GAME_OVER
			// by the size of the canvas
			ICON_GAME_OVER[0] *= (float) mCanvasWidth;
			ICON_GAME_OVER[1] *= (float) mCanvasHeight;
			ICON_GAME_OVER[2] *= (float) mCanvasWidth;
			ICON_GAME_OVER[3] *= (float) mCanvasHeight;

			// These four multiply the ICON_TAP
			// by the size of the canvas
			ICON_TAP[0] *= (float) mCanvasWidth;
			ICON_TAP[1] *= (float) mCanvasHeight;
			ICON_TAP[2] *= (float) mCanvasWidth;
			ICON_TAP[3] *= (float) mCanvasHeight;

			// These four multiply the ICON_ROUNDS_WON
			// by the size of the canvas
			ICON_ROUNDS_WON[0] *= (float) mCanvasWidth;
			ICON_ROUNDS_WON[1] *= (float) mCanvasHeight;
			ICON_ROUNDS_WON[2] *= (float) mCanvasWidth;
			ICON_ROUNDS_WON[3] *= (float) mCanvasHeight;

			// These four multiply the ROUNDS_BOUNDS
			// by the size of the canvas
			ROUNDS_BOUNDS[0]  *= mCanvasWidth;
			ROUNDS_BOUNDS[1]  *= mCanvasHeight;
			ROUNDS_BOUNDS[2]  *= mCanvasWidth;
			ROUNDS_BOUNDS[3]  *= mCanvasHeight;

			// These four multiply the ROUNDS_NUMBER_BOUNDS
			// by the size of the canvas
			ROUNDS_NUMBER_BOUNDS[0]  *= mCanvasWidth;
			ROUNDS_NUMBER_BOUNDS[1]  *= mCanvasHeight;
			ROUNDS_NUMBER_BOUNDS[2]  *= mCanvasWidth;
			ROUNDS_NUMBER_BOUNDS[3]  *= mCanvasHeight;

			// and finally these scale the hit/catch icons and score positions
			ICON_HIT_HALF_HEIGHT *= (float) mCanvasHeight;
			ICON_HIT_HALF_WIDTH *= (float) mCanvasWidth;
			ICON_PLAYER_SCORE[0] *= (float) mCanvasWidth;
			ICON_PLAYER_SCORE[1] *= (float) mCanvasHeight;
			ICON_ENEMY_SCORE[0] = (float) mCanvasWidth
					- ICON_PLAYER_SCORE[0];
			ICON_ENEMY_SCORE[1] = ICON_PLAYER_SCORE[1];
			ICON_CATCH_HALF_HEIGHT *= (float) mCanvasHeight;
			ICON_CATCH_HALF_WIDTH *= (float) mCanvasWidth;

			// iconPlayer and iconEnemy are the Rect boxes that control where on
			// the HUD the Player and Enemy character icons are drawn
			iconPlayer = new Rect((int) ICON_BOUNDS_PLAYER[0],
					(int) ICON_BOUNDS_PLAYER[1], (int) ICON_BOUNDS_PLAYER[2],
					(int) ICON_BOUNDS_PLAYER[3]);
			iconEnemy = new Rect((int) ICON_BOUNDS_ENEMY[0],
					(int) ICON_BOUNDS_ENEMY[1], (int) ICON_BOUNDS_ENEMY[2],
					(int) ICON_BOUNDS_ENEMY[3]);

			// sets the Rect used for position and scalling of the countdown
			// timer
			boundsCountDownTimer = new Rect((int) BOUNDS_COUNTDOWN_TIMER[0],
					(int) BOUNDS_COUNTDOWN_TIMER[1],
					(int) BOUNDS_COUNTDOWN_TIMER[2],
					(int) BOUNDS_COUNTDOWN_TIMER[3]);

			// Initializes the hit icons; they are positioned when a hit happens
			iconHitPlayer = new Rect();
			iconHitEnemy = new Rect();


			// Lines related to the paints which are used to draw our two types
			// of score.
			Typeface face = Typeface.createFromAsset(getContext().getAssets(),
					"MyriadPro-Bold.ttf");
			scorePaint = new Paint();
			scorePaint.setTypeface(face);
			scorePaint.setShadowLayer(4.5f, 1.5f, 1.2f, 0xff101010);
			scorePaint.setStyle(Paint.Style.FILL);
			scorePaint.setColor(0xffffffff);
			scorePaint.setTextAlign(Paint.Align.CENTER);
			scorePaint.setFakeBoldText(true);
			scorePaint.setTextSize(0.06f * mCanvasWidth);
			scorePaint.setAntiAlias(true);

			// two separate paints are used, one for the fill and one for the
			// stroke of the text.
			scoreStrokePaint = new Paint();
			scoreStrokePaint.setTypeface(face);
			scoreStrokePaint.setStyle(Paint.Style.STROKE);
			scoreStrokePaint.setColor(0xff616161);
			scoreStrokePaint.setTextAlign(Paint.Align.CENTER);
			scoreStrokePaint.setFakeBoldText(true);
			scoreStrokePaint.setTextSize(0.06f * mCanvasWidth);
			scoreStrokePaint.setAntiAlias(true);

			// changes the ICON_BOUNDS_HALO_BLUE's values to be based on screen
			// size (as opposed to percentages).
			ICON_BOUNDS_HALO_BLUE[0] *= (float) mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[1] *= (float) mCanvasHeight;
			ICON_BOUNDS_HALO_BLUE[2] *= (float) mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[3] *= (float) mCanvasHeight;

			// changes the ICON_BOUNDS_HALO_RED's values to be based on screen
			// size (as opposed to percentages).
			ICON_BOUNDS_HALO_RED[0] *= (float) mCanvasWidth;
			ICON_BOUNDS_HALO_RED[1] *= (float) mCanvasHeight;
			ICON_BOUNDS_HALO_RED[2] *= (float) mCanvasWidth;
			ICON_BOUNDS_HALO_RED[3] *= (float) mCanvasHeight;

			// the marker_blue sizes are used to place the halo
			MARKER_BLUE_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]);
			MARKER_BLUE_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]);

			// initializes the halo and sets its position off screen
			iconHalo = new Rect(
					(int) (-10.0f - MARKER_BLUE_HALF_WIDTH),
					(int) (-10.0f - MARKER_BLUE_HALF_HEIGHT),
					(int) (-10.0f + MARKER_BLUE_HALF_WIDTH),
					(int) (-10.0f + MARKER_BLUE_HALF_HEIGHT));

			// sets the game over icon
			iconGameOver = new Rect(
					(int) ICON_GAME_OVER[0],
					(int) ICON_GAME_OVER[1],
					(int) ICON_GAME_OVER[2],
					(int) ICON_GAME_OVER[3]);

			// gets the player and enemy character choices from the previous
			// screen
			PLAYER_CHARACTER = ScreenCharacterSelect.choice;
			ENEMY_CHARACTER = ScreenStageSelect.choice;

			// boundsScreen is used to describe the screen size
			boundsScreen = new Rect();
			boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);

			// These are the numbers related to the half characters height and
			// width, multiplied by the scale
			// Integer(s): Canvas width and Canvas height
			// Floats(s): PLAYER_SCALE_X and PLAYER_SCALE_Y
			PLAYER_WIDTH_HALF = (mCanvasWidth / 2) * PLAYER_SCALE_X;
			PLAYER_HEIGHT_HALF = (mCanvasHeight / 2) * PLAYER_SCALE_Y;

			// These are the numbers related to the half enemy height and width,
			// multiplied by the scale
			// Integer(s): Canvas width and Canvas height
			// Floats(s): ENEMY_SCALE_X and ENEMY_SCALE_Y
			ENEMY_WIDTH_HALF = (mCanvasWidth / 2) * ENEMY_SCALE_X;
			// 60 px on a 480-high canvas.
			ENEMY_HEIGHT_HALF = (mCanvasHeight / 2) * ENEMY_SCALE_Y;

			// list of the ints representing our resources
			LinkedList<Integer> graphicsList = new LinkedList<Integer>();

			// The order of the sound list defines the SFX IDs: countdown 0, throwball 1, hit 2,
			// game 3.
			thread.soundManager.init();

			// list of rawRescources.
			int[] soundList = { R.raw.countdown, R.raw.throwball, R.raw.hit, R.raw.game };
			// loads our SFX into it.
			thread.soundManager.loadArray(soundList);
			// Puts the background in our first slot.
			graphicsList.add(R.drawable.bg_chompy);
			// loads the background music
			thread.soundManager.loadMusic(R.raw.chompy);

			// Below, we get images from our resources. We check here what the
			// player has chosen in
			// Character Select to be loaded.
			switch (PLAYER_CHARACTER) {
			// Each branch adds exactly two entries, the back-facing sheet and the icon. A
			// PLAYER_CHARACTER outside 0–10 adds nothing, and every later image then lands two IDs
			// lower than the constants above expect.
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

			// Below we do the same thing for the Enemy, though we load a
			// different sprite sheet
			switch (ENEMY_CHARACTER) {
			case CHOMPY:
				graphicsList.add(R.drawable.sheet_chompy_front);
				graphicsList.add(R.drawable.character_select_chompy_0);
				break;
			case PAWS:
				graphicsList.add(R.drawable.sheet_paws_front);
				graphicsList.add(R.drawable.character_select_paws_0);
				break;
			case TOMMY:
				graphicsList.add(R.drawable.sheet_tommy_front);
				graphicsList.add(R.drawable.character_select_tommy_0);
				break;
			case SNOWBALL:
				graphicsList.add(R.drawable.sheet_snowball_front);
				graphicsList.add(R.drawable.character_select_snowball_0);
				break;
			case SOBA:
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

			// We add everything left: the ball, countdown, halos, win and lose
			// icons.
			// Basically, everything that isn't a character.
			graphicsList.add(R.drawable.ball);
			graphicsList.add(R.drawable.one);
			graphicsList.add(R.drawable.two);
			graphicsList.add(R.drawable.three);
			graphicsList.add(R.drawable.go);
			graphicsList.add(R.drawable.halo_blue);
			graphicsList.add(R.drawable.win);
			graphicsList.add(R.drawable.lose);
			graphicsList.add(R.drawable.ball_shadow);
			graphicsList.add(R.drawable.paddle01);

			// we now load the images via the drawManager
			thread.drawManager.loadArray(graphicsList);

			// waits until all images are loaded
			while (!thread.drawManager.isReady) {
				// Polls every 100 ms until drawManager reports ready. An interrupt is only logged
				// and the wait continues.
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					DebugManager
					.e(TAG, "Interrupted while waiting for images to load");
				}
			}

			// Player 1's setup

			// bitmap is player 1's bitmap
			Bitmap playerBit = thread.drawManager.getBitmap(playerSprite);
			// A null bitmap is only logged; loading carries on.
			if (playerBit == null) // logs should a bitmap fail to load
			{
				DebugManager
				.v(TAG,
						"WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
			}

			final int pWidth = playerBit.getWidth();
			final int pHeight = playerBit.getHeight();

			// depending on player choice, generated the player as a different
			// subclass
			switch (PLAYER_CHARACTER) {
			case CHOMPY:
				player = new Chompy(pWidth, pHeight, mCanvasWidth,
						mCanvasHeight, true);
				break;
			case PAWS:
				player = new Paws(pWidth, pHeight, mCanvasWidth, mCanvasHeight,
						true);
				break;
			case TOMMY:
				player = new Tommy(pWidth, pHeight, mCanvasWidth, mCanvasHeight,
						true);
				break;
			case SOBA:
				player = new Soba(pWidth, pHeight, mCanvasWidth, mCanvasHeight,
						true);
				break;
			case SNOWBALL:
				player = new Snowball(pWidth, pHeight, mCanvasWidth,
						mCanvasHeight, true);
				break;
			case 5:
				player = new Udon(pWidth, pHeight, mCanvasWidth,
						mCanvasHeight, true);
				break;
			case 6:
				player = new Sheena(pWidth, pHeight, mCanvasWidth,
						mCanvasHeight, true);
				break;
			case 7:
				player = new Chowfun(pWidth, pHeight, mCanvasWidth,
						mCanvasHeight, true);
				break;
			case 8:
				player = new ElTaco(pWidth, pHeight, mCanvasWidth,
						mCanvasHeight, true);
				break;
			case 9:
				player = new SalsaRojo(pWidth, pHeight, mCanvasWidth,
						mCanvasHeight, true);
				break;
			case 10:
				player = new SalsaVerde(pWidth, pHeight, mCanvasWidth,
						mCanvasHeight, true);
				break;
			}

			// Player 2's setup, minus using a different sprite sheet, works in
			// the same way player one is generated
			// bitmap is enemy's bitmap

			Bitmap enemyBit = thread.drawManager.getBitmap(enemySprite);
			if (enemyBit == null) // logs should a bitmap fail to load
			{
				DebugManager
				.v(TAG,
						"WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
			}

			final int eWidth = enemyBit.getWidth();
			final int eHeight = enemyBit.getHeight();

			// depending on enemy choice, generated the enemy as a different
			// subclass
			switch (ENEMY_CHARACTER) {
			// Only the five named characters are built as the enemy here, so ENEMY_CHARACTER is
			// expected to be 0–4 at this point, even though the sprite switch above accepts up to
			// 10.
			case CHOMPY:
				enemy = new Chompy(eWidth, eHeight, mCanvasWidth,
						mCanvasHeight, false);
				break;
			case PAWS:
				enemy = new Paws(eWidth, eHeight, mCanvasWidth, mCanvasHeight,
						false);
				break;
			case TOMMY:
				enemy = new Tommy(eWidth, eHeight, mCanvasWidth, mCanvasHeight,
						false);
				break;
			case SOBA:
				enemy = new Soba(eWidth, eHeight, mCanvasWidth, mCanvasHeight,
						false);
				break;
			case SNOWBALL:
				enemy = new Snowball(eWidth, eHeight, mCanvasWidth,
						mCanvasHeight, false);
				break;
			}

			// sets the AI mode used in this minigame
			Player.AIMODE = 5;

			// We now scale the court lines to the screen
			FRONTLINE_Y *= (float) mCanvasHeight;
			BACKLINE_Y *= (float) mCanvasHeight;
			FRONTLINE_DRAW *= (float) mCanvasHeight;
			BACKLINE_DRAW *= (float) mCanvasHeight;

			player.ballsOnSide = 0; // instantiates that there are no balls on
			// either side
			enemy.ballsOnSide = 0;

			// we place the player at the center of the screen in front of the
			// front line and build its bounding box around that point
			player.X = mCanvasWidth / 2;
			// On 800×480 the front line is at 338.4 px and the player stands at 338.4 - 45.6 =
			// 292.8.
			player.Y = FRONTLINE_Y - PLAYER_COLLISION_SCALE_Y * mCanvasHeight;
			player.dstRect = new Rect();
			player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF),
					(int) (player.Y - PLAYER_HEIGHT_HALF),
					(int) (player.X + PLAYER_WIDTH_HALF),
					(int) (player.Y + PLAYER_HEIGHT_HALF));

			// does the same for the enemy
			enemy.X = mCanvasWidth / 2;
			// The back line is at 84.6 px, so the enemy stands at 84.6 - 24 = 60.6.
			enemy.Y = BACKLINE_Y - 0.05f * mCanvasHeight;
			enemy.dstRect = new Rect();
			enemy.dstRect.set((int) (enemy.X - ENEMY_WIDTH_HALF),
					(int) (enemy.Y - ENEMY_HEIGHT_HALF),
					(int) (enemy.X + ENEMY_WIDTH_HALF),
					(int) (enemy.Y + ENEMY_HEIGHT_HALF));

			// the collision boxes are the parts of the character which when
			// they collide with a balls bounding box,
			// then they are hit.
			player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X
					* mCanvasWidth;
			// Only 0.2 of this half height is used for the box. On 480 high the player's box spans
			// about 304 to 328 px, centred 24 px below player.Y.
			player.COLLISION_HEIGHT_HALF = 0.1235f
					* mCanvasHeight; 
			player.collisionRect = new Rect();

			// Chompy and Snowball have their boxes shifted horizontally.
			switch (PLAYER_CHARACTER) {
			case CHOMPY:
				// Scaled in place only for the character that uses it; Update reuses the pixel
				// value every frame.
				PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ *= mCanvasWidth;

				player.collisionRect
				.set((int) (player.X - player.COLLISION_WIDTH_HALF - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ),
						(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
								* mCanvasHeight - player.COLLISION_HEIGHT_HALF
										* 0.20f),
										(int) (player.X + player.COLLISION_WIDTH_HALF - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ),
										(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
												* mCanvasHeight + player.COLLISION_HEIGHT_HALF
												* 0.20f));
				break;
			case PAWS:
			case TOMMY:
			case SOBA:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				player.collisionRect.set((int) (player.X - player.COLLISION_WIDTH_HALF),
						(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
								* mCanvasHeight - player.COLLISION_HEIGHT_HALF
								* 0.20f),
								(int) (player.X + player.COLLISION_WIDTH_HALF),
								(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
										* mCanvasHeight + player.COLLISION_HEIGHT_HALF
										* 0.20f));
				break;
			case SNOWBALL:
				PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ *= mCanvasWidth;

				player.collisionRect
				.set((int) (player.X - player.COLLISION_WIDTH_HALF - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ),
						(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
								* mCanvasHeight - player.COLLISION_HEIGHT_HALF
								* 0.20f),
								(int) (player.X + player.COLLISION_WIDTH_HALF - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ),
								(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
										* mCanvasHeight + player.COLLISION_HEIGHT_HALF
										* 0.20f));
				break;
			}

			// the playercatch collision is only used to determine if the player
			// has successfully grabbed the ball
			player.CATCH_WIDTH_HALF = PLAYER_CATCH_COLLISION_SCALE_X
					* mCanvasWidth;
			// The catch box uses 0.2 of CATCH_HEIGHT_HALF, the same way the collision box uses its
			// half height.
			player.CATCH_HEIGHT_HALF = PLAYER_CATCH_COLLISION_SCALE_Y
					* mCanvasHeight; 
			player.catchRect = new Rect();
			player.catchRect
			.set((int) (player.X - player.CATCH_WIDTH_HALF),
					(int) (player.Y + PLAYER_CATCH_COLLISION_BOX_ADJ_Y
							* mCanvasHeight - player.CATCH_HEIGHT_HALF
							* 0.20f),
							(int) (player.X + player.CATCH_WIDTH_HALF),
							(int) (player.Y + PLAYER_CATCH_COLLISION_BOX_ADJ_Y
									* mCanvasHeight + player.CATCH_HEIGHT_HALF
									* 0.20f));

			// enemycollision is where the ball can collide with the enemy to hit him
			enemy.COLLISION_WIDTH_HALF = ENEMY_COLLISION_SCALE_X
					* mCanvasWidth;
			enemy.COLLISION_HEIGHT_HALF = ENEMY_COLLISION_SCALE_Y
					* mCanvasHeight; 
			enemy.collisionRect = new Rect();
			enemy.collisionRect
			.set((int) (enemy.X - enemy.COLLISION_WIDTH_HALF),
					(int) (enemy.Y + ENEMY_COLLISION_BOX_ADJ_Y
							* mCanvasHeight - enemy.COLLISION_HEIGHT_HALF),
							(int) (enemy.X + enemy.COLLISION_WIDTH_HALF),
							(int) (enemy.Y + ENEMY_COLLISION_BOX_ADJ_Y
									* mCanvasHeight + enemy.COLLISION_HEIGHT_HALF));

			// similarly, enemy catch is used to determine if the enemy has
			// successfully grabbed the ball
			enemy.CATCH_WIDTH_HALF = ENEMY_CATCH_COLLISION_SCALE_X
					* mCanvasWidth;
			enemy.CATCH_HEIGHT_HALF = ENEMY_CATCH_COLLISION_SCALE_Y
					* mCanvasHeight; 
			enemy.catchRect = new Rect();
			enemy.catchRect
			.set((int) (enemy.X - enemy.CATCH_WIDTH_HALF),
					(int) (enemy.Y + ENEMY_CATCH_COLLISION_BOX_ADJ_Y
							* mCanvasHeight - enemy.CATCH_HEIGHT_HALF),
							(int) (enemy.X + enemy.CATCH_WIDTH_HALF),
							(int) (enemy.Y + ENEMY_CATCH_COLLISION_BOX_ADJ_Y
									* mCanvasHeight + enemy.CATCH_HEIGHT_HALF));

			// we now set our characters width and height
			enemy.WIDTH_HALF = (int) ENEMY_WIDTH_HALF;
			enemy.HEIGHT_HALF = (int) ENEMY_HEIGHT_HALF;
			player.WIDTH_HALF = (int) PLAYER_WIDTH_HALF;
			player.HEIGHT_HALF = (int) PLAYER_HEIGHT_HALF;

			// enemy and player's speed and strength are now scaled up by the
			// screen size
			enemy.Speed *= mCanvasWidth;
			player.Speed *= mCanvasWidth;
			enemy.Strength *= (float) mCanvasHeight;
			player.Strength *= (float) mCanvasHeight;

			// the paddles are wider and taller than the collision boxes
			PADDLE_HALF_WIDTH_PLAYER = player.COLLISION_WIDTH_HALF * 1.30f; 
			PADDLE_HALF_HEIGHT_PLAYER = player.COLLISION_HEIGHT_HALF * 1.50f; 

			// the player's paddle follows the same horizontal shift as its
			// collision box
			switch (PLAYER_CHARACTER) {
			case CHOMPY:
				boundsPlayerPaddle = new Rect(
						(int) (player.X - PADDLE_HALF_WIDTH_PLAYER - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ),
						(int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y - PLAYER_PADDLE_COLLISION_BOX_ADJ_Y)
								* mCanvasHeight - PADDLE_HALF_HEIGHT_PLAYER
								* 0.20f),
								(int) (player.X + PADDLE_HALF_WIDTH_PLAYER - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ),
								(int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y - PLAYER_PADDLE_COLLISION_BOX_ADJ_Y)
										* mCanvasHeight + PADDLE_HALF_HEIGHT_PLAYER
										* 0.20f));
				break;
			case PAWS:
			case TOMMY:
			case SOBA:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				boundsPlayerPaddle = new Rect(
						(int) (player.X - PADDLE_HALF_WIDTH_PLAYER),
						(int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y - PLAYER_PADDLE_COLLISION_BOX_ADJ_Y)
								* mCanvasHeight - PADDLE_HALF_HEIGHT_PLAYER
								* 0.20f),
								(int) (player.X + PADDLE_HALF_WIDTH_PLAYER),
								(int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y - PLAYER_PADDLE_COLLISION_BOX_ADJ_Y)
										* mCanvasHeight + PADDLE_HALF_HEIGHT_PLAYER
										* 0.20f));
				break;
			case SNOWBALL:
				boundsPlayerPaddle = new Rect(
						(int) (player.X - PADDLE_HALF_WIDTH_PLAYER - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ),
						(int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y - PLAYER_PADDLE_COLLISION_BOX_ADJ_Y)
								* mCanvasHeight - PADDLE_HALF_HEIGHT_PLAYER
								* 0.20f),
								(int) (player.X + PADDLE_HALF_WIDTH_PLAYER - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ),
								(int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y - PLAYER_PADDLE_COLLISION_BOX_ADJ_Y)
										* mCanvasHeight + PADDLE_HALF_HEIGHT_PLAYER
										* 0.20f));
				break;
			}

			// the enemy paddle is sized the same way
			PADDLE_HALF_WIDTH_ENEMY = enemy.COLLISION_WIDTH_HALF * 1.30f; 
			PADDLE_HALF_HEIGHT_ENEMY = enemy.COLLISION_HEIGHT_HALF * 1.50f;

			boundsEnemyPaddle = new Rect(
					(int) (enemy.X - PADDLE_HALF_WIDTH_ENEMY),
					(int) (enemy.Y + (ENEMY_COLLISION_BOX_ADJ_Y - ENEMY_PADDLE_COLLISION_BOX_ADJ_Y)
							* mCanvasHeight - PADDLE_HALF_HEIGHT_ENEMY
							* 0.20f),
							(int) (enemy.X + PADDLE_HALF_WIDTH_ENEMY),
							(int) (enemy.Y + (ENEMY_COLLISION_BOX_ADJ_Y - ENEMY_PADDLE_COLLISION_BOX_ADJ_Y)
									* mCanvasHeight + PADDLE_HALF_HEIGHT_ENEMY
									* 0.20f));

			// the enemy moves 20 percent faster, and the player moves at the
			// same speed as the enemy
			enemy.Speed *= 1.2f;
			// The player takes the enemy's boosted speed, so both move at the same rate whichever
			// characters were picked.
			player.Speed = enemy.Speed;


			// and now we create NUM_BALLS dodgeballs and spread them evenly
			// across the enemy's court, each one centered in its section
			dodgeballs = new Dodgeball[NUM_BALLS];
			// With NUM_BALLS = 1 on 800 wide, the enemy court is 304.4 px wide, so the ball starts
			// at 243.6 + 152.2 ≈ 395 px, at 0.4 of the height.
			float spacesBetweenBalls = (COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0])
					/ (NUM_BALLS) * mCanvasWidth;
			float newLocation = spacesBetweenBalls / 2;
			for (int i = 0; i < NUM_BALLS; i++) {
				dodgeballs[i] = new Dodgeball(
						(int) ((i) * spacesBetweenBalls + COURT_BOUNDARIES[0][0]
								* mCanvasWidth + newLocation),
								(int) (BALL_HEIGHT * mCanvasHeight), mCanvasWidth, mCanvasHeight);
				dodgeballs[i].isHostileToHuman = true;
				dodgeballs[i].velocityX = 0.0f;
				// The Y velocity is positive, from the enemy's row toward the player's, at half
				// the strength of a straight throw.
				dodgeballs[i].velocityY = (player.Y - enemy.Y) * 0.01f
						* enemy.Strength * 0.5f;
			}

			// keeps the court lines without the ball offset so newRound can
			// restore them
			OLD_FRONTLINE_Y = FRONTLINE_Y;
			// The unshifted court lines are kept so newRound can restore them and then add the
			// ball's half height once. Without this, every round would push both lines down by
			// another half height.
			OLD_BACKLINE_Y = BACKLINE_Y;

			// we add the the ball dimensions for the ball's y position so they appear right on
			// the court.
			FRONTLINE_Y += dodgeballs[0].getHalfHeight();
			// From here on FRONTLINE_Y and BACKLINE_Y include the ball's half height, so a ball
			// centred on them sits on the drawn line. This reads dodgeballs[0], so NUM_BALLS must
			// be at least 1.
			BACKLINE_Y += dodgeballs[0].getHalfHeight();

			// We load out of preferences. The most used value is Difficulty
			SharedPreferences settingsFile = getContext()
					.getSharedPreferences("ChompyOptions", Context.MODE_PRIVATE);

			// We preset our flags to be what they should be when a game tries to
			// start
			player.MAXLIVES = MAXLIVES;
			// Both sides get the player's MAXLIVES; newRound resets them the same way.
			player.lives = player.MAXLIVES;
			enemy.lives = player.MAXLIVES;
			ballRule = true; // by default the special ballRule is TRUE

			if (ScreenMainGame.MODE == 1) {
				difficulty = ScreenCupSelect.choice; // difficulty = which cup is
				// being run
			} else {
				difficulty = settingsFile.getInt("difficulty",
						DEFAULT_DIFFICULTY);
			}

			SharedPreferences recordsFile = getContext().getSharedPreferences(
					"Records", Context.MODE_PRIVATE);
			distanceTraveled = recordsFile.getFloat("distanceTraveled", 0.0f);

			// the AI's throw delay is shorter on higher difficulties
			delayTimer = 1.0f * (5 - difficulty);

			// An autosave is applied last and overwrites the objects just built.
			if (((Activity) getContext()).getIntent().getBooleanExtra(
					"getautosave", false)) {
				Object autoSave = AutoSaveParcelService.getAutoSave();
				if (autoSave != null) {
					DebugManager.v(TAG, "Loading AutoSave");
					// call a function to assign save stuff
					LoadSaveParcel(autoSave);
				}
			}
		}

		/**
		 * Runs once per frame. While the countdown runs it returns early, so nothing below
		 * executes: no input, no back key, no hit or catch timers. After the countdown, the
		 * round-end block runs before the play block, so a finished round freezes play in the same
		 * frame.
		 */
		@Override
		protected void Update() {
			// we check if the music has been started, if it hasn't, we start
			// it
			if (!startMusic) {
				// Music starts on the first Update rather than in Load, and loops from then on.
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}
			// Frame time in seconds: a 33 ms gap gives a deltaTime of 0.033. All timers and motion
			// below scale by it.
			deltaTime = (System.currentTimeMillis() - mLastTime) * .001;
			mLastTime = System.currentTimeMillis();

			
			// when the game first starts, the countdown is on. No inputs are
			// accepted
			if (isCountdown) {
				// newRound clears this flag, so the countdown sound plays once per round.
				if ( !playedCountdownSFX )
				{
					thread.soundManager.playSound(SFX_COUNTDOWN,0);
					playedCountdownSFX = true;
				}
				if (countdownTimer > 0.0f) {
					// countdownTimer starts at 4.0 s. Draw shows 3, 2, 1 and Go for one second
					// each as it passes 3, 2, 1 and 0.
					countdownTimer -= deltaTime;
					return;
				} else {
					DebugManager.v(TAG, "isCountdown = false");
					isCountdown = false;
				}
			}

			// counts down the timers for the hit icons
			if (playerHitTimer > 0.0f) {
				playerHitTimer -= deltaTime;
			}
			if (enemyHitTimer > 0.0f) {
				enemyHitTimer -= deltaTime;
			}
			// catch mechanic
			if (playerCatchTimer > 0.0f) {
				playerCatchTimer -= deltaTime;
			} else {
				drawCatchPlayer = false;
			}
			if (enemyCatchTimer > 0.0f) {
				enemyCatchTimer -= deltaTime;
			} else {
				drawCatchEnemy = false;
			}
			// The AI's throw delay only runs down while the enemy is not stunned.
			if (delayTimer > 0.0f && !enemy.isStunned) {
				delayTimer -= deltaTime;
			}

			// the back button quits the match and takes the player
			// back to the regular menu
			if ( thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK) )
			{
				// Key code 4 is the Android back key. The match is left without committing
				// distance or score, and the rest of this frame still runs.
				Intent i = new Intent(getContext(), ScreenMainMenu.class);
				getContext().startActivity(i);
				((Activity) ((ScreenMinigameChompyThread) thread).getContext())
						.finish();
			}

			// Nothing below runs while paused, including character updates.
			if (!isPaused) {
				// a ball that ended up on one side ends the round
				if ((player.ballsOnSide == 1 || enemy.ballsOnSide == 1)
						&& ballRule == true) {
					// When a side holds exactly one resting ball, the else branch is taken and
					// isGameOver is set. That stops the play block until newRound clears it.
					if (player.ballsOnSide <= 0 && enemy.ballsOnSide <= 0) {
						isRoundOver = true;
					} else {
						isGameOver = true;
					}

					if (enemy.lives < 1) { // we won
						playerWin = true;
					}
					if (player.ballsOnSide == 1) // we lost
					{
						playerWin = false;
					}
					// These checks run in order, so a ball resting on the enemy's side gives the
					// round to the player even if the player's count is also 1.
					if (enemy.ballsOnSide == 1) // we won
					{
						playerWin = true;
					}

					// sets the current animation depending on who won or lost
					if (playerWin && player.currentAnimation != player.win) {
						// Setting currentAnimation to win or lose here also latches the round as
						// scored. On later frames the != test fails, so the round is counted and
						// the end sound played only once. Anything that changes
						// player.currentAnimation during the end delay would let this block run
						// again.
						if (isGameOver) {
							playerRoundsWon = playerRoundsWon + 1;
							round++;
						}
						player.currentAnimation = player.win;
						enemy.currentAnimation = enemy.lose;
						thread.soundManager.playSound(SFX_GAME,0);
						endTime = System.currentTimeMillis();
						checkAchievements();
					} else if (!playerWin
							&& player.currentAnimation != player.lose) {
						if (isGameOver) {
							enemyRoundsWon = enemyRoundsWon + 1;
							round++;
						}
						endTime = System.currentTimeMillis();
						player.currentAnimation = player.lose;
						enemy.currentAnimation = enemy.win;
						thread.soundManager.playSound(SFX_GAME,0);
					}

					// the match ends once someone has won 5 rounds
					if (playerRoundsWon >= 5 || enemyRoundsWon >= 5) {
						// The match ends when either side reaches five rounds. Until then, the
						// block at the end of this if starts a new round.
						DebugManager.v("ScreenMiniGameChompy", "WON");
						if (playerRoundsWon > enemyRoundsWon) {
							DebugManager.v("ScreenMiniGameChompy",
							"player won");
							// checked keeps the leaderboard submit from repeating on every frame
							// of the end delay.
							if (checked == false) {
								checked = true;
								checkHiScore();
							}
							// The score screen opens only after the win animation finishes and
							// 5000 ms, the END_DELAY value, have passed since the round ended.
							// Distance is committed first so it is saved before the activity
							// finishes.
							if (player.currentAnimation == player.win
									&& player.currentAnimation.isComplete()
									&& System.currentTimeMillis() >= endTime + END_DELAY)

							{
								DebugManager.v("ScreenMiniGameChompy",
								"leaving");
								SharedPreferences settingsFile = getContext()
										.getSharedPreferences(RECORDS_NAME,
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settingsFile
										.edit();
								editor.putFloat("distanceTraveled",
										distanceTraveled);
								editor.commit();
								calculateScore();
								Intent i = new Intent(getContext(),
										ScreenScoreActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								i.putExtra("Victory", true);
								i.putExtra("Score", score);
								i.putExtra("totalPossibleScore",
										totalPossibleScore);

								i.putExtra("gameType", 2);
								i.putExtra("returnToTournament", returnToTournament);
								DebugManager.v(TAG, "Mode: "
										+ ScreenMainGame.MODE);
								getContext().startActivity(i);
								((Activity) getContext()).finish();
							}
						}
						// if the enemy won, we go to the score screen once the
						// animation is done and the end delay has passed
						else {
							// On a loss the wait is on the enemy's win animation finishing.
							if (player.currentAnimation == player.lose
									&& enemy.currentAnimation.isComplete()
									&& System.currentTimeMillis() >= endTime + END_DELAY)
							{
								SharedPreferences settingsFile = getContext()
										.getSharedPreferences(RECORDS_NAME,
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settingsFile
										.edit();
								editor.putFloat("distanceTraveled",
										distanceTraveled);
								editor.commit();
								calculateScore();
								Intent i = new Intent(getContext(),
										ScreenScoreActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								i.putExtra("Victory", false);
								i.putExtra("Score", score);
								i.putExtra("totalPossibleScore",
										totalPossibleScore);
								i.putExtra("gameType", 2);
								i.putExtra("returnToTournament", returnToTournament);
								getContext().startActivity(i);
								((Activity) getContext()).finish();
							}
						}
					}
					// goes to a new round unless someone has won the match
					if ((player.currentAnimation == player.win
							&& player.currentAnimation.isComplete() || player.currentAnimation == player.lose
							&& enemy.currentAnimation.isComplete())
							&& System.currentTimeMillis() >= endTime + END_DELAY
							&& playerRoundsWon < 5 && enemyRoundsWon < 5) {
						// Same completion and 5 s wait as the match-end path, but only while
						// neither side has five rounds, so the two paths never both fire.
						newRound();
					}
				}

				// if the game is still running, we continue the update
				if (!isGameOver && !isRoundOver && !isCountdown) {

					// gets the user interaction status

					boolean actionUp = thread.inputManager.isActionUp();
					boolean actionDown = thread.inputManager.isActionDown();
					boolean actionMove = thread.inputManager.isActionMove();

					// if the player is simply tapping or they're tapping and
					// moving
					if (actionDown || actionMove) {
						// change the motion circle's position, and set that
						// there is a collision
						motionCircle.isActive = true;
						float x = thread.inputManager.getMotionX();
						// The tap X is clamped to the court of the half that was touched. On 800
						// wide, the lower half is held to 148.3–655 px and the upper half to
						// 230–560 px. Y is left as tapped.
						float y = thread.inputManager.getMotionY();

						// this logic is checking where the player has pressed the
						// screen
						// in order to move the Character left or right
						// if the input is in the bottom half of the screen
						if (y > mCanvasHeight / 2) {
							// if the x is greater than that of the court x limit
							// on player's side
							if (x > CHARACTER_COURT_BOUNDARIES_X[3]
									* mCanvasWidth) {
								// set x to be the right side x limit
								x = CHARACTER_COURT_BOUNDARIES_X[3]
										* mCanvasWidth;
							}
							// if the x is less than that of the court x limit on
							// player's side
							else if (x < CHARACTER_COURT_BOUNDARIES_X[2]
									* mCanvasWidth) {
								// set x to be the left side x limit
								x = CHARACTER_COURT_BOUNDARIES_X[2]
										* mCanvasWidth;
							}
						}
						// if the input is in the top half of the screen
						else {
							// if the x is greater than that of the court x limit
							// on enemy's side
							if (x > CHARACTER_COURT_BOUNDARIES_X[1]
									* mCanvasWidth) {
								// set x to be the right side x limit
								x = CHARACTER_COURT_BOUNDARIES_X[1]
										* mCanvasWidth;
							}
							// if the x is less than that of the court x limit on
							// enemy's side
							else if (x < CHARACTER_COURT_BOUNDARIES_X[0]
									* mCanvasWidth) {
								// set x to be the left side x limit
								x = CHARACTER_COURT_BOUNDARIES_X[0]
										* mCanvasWidth;
							}
						}
						// sets the motion circle's position based on the player
						// interaction
						motionCircle.setPosition(x, y);
					} else // if the player is not tapping or moving, then they are not pressing
					if (actionUp) {
						motionCircle.isActive = false;
					}

					// this is the collision between balls
					for (int i = 0; i < NUM_BALLS; i++) {
						// two free balls rolling toward each other bounce off
						// each other
						if (!dodgeballs[i].onEnemySide
								&& !dodgeballs[i].onPlayerSide
								&& !dodgeballs[i].isHeld) { // A collision check
							// With NUM_BALLS at 1 this loop has no second ball to test. Only free
							// balls moving in opposite Y directions between the court lines are
							// tested against each other.
							for (int j = i + 1; j < NUM_BALLS; j++) {
								/* current ball vs all other balls */
								if ( !dodgeballs[j].onEnemySide
											&& !dodgeballs[j].onPlayerSide
											&& !dodgeballs[j].isHeld 
											&& Rect.intersects(
												dodgeballs[i].dstRect,
												dodgeballs[j].dstRect)
												&& (((dodgeballs[i].velocityY < 0.0f
														&& dodgeballs[j].velocityY > 0.0f
														&& dodgeballs[i].rollingBackward
														&& dodgeballs[j].rollingForward
													) || 
													( dodgeballs[i].velocityY > 0.f
														&& dodgeballs[j].velocityY < 0.0f
														&& dodgeballs[i].rollingForward
														&& dodgeballs[j].rollingBackward))
												) && dodgeballs[i].positionY > BACKLINE_Y
												&& dodgeballs[i].positionY < FRONTLINE_Y
												&& dodgeballs[j].positionY > BACKLINE_Y
												&& dodgeballs[j].positionY < FRONTLINE_Y) { 
									/* collision check */

									// Balls that collide with each other get
									// turned in opposite directions.
									// change in Velocity is +/- differences in
									// position * 0.5f
									dodgeballs[i].velocityX = (dodgeballs[i].positionX - dodgeballs[j].positionX) * 0.5f;
									// Each ball is pushed sideways away from the other by half the
									// gap between their centres; balls 20 px apart get X
									// velocities of +10 and -10.
									dodgeballs[j].velocityX = (dodgeballs[j].positionX - dodgeballs[i].positionX) * 0.5f;

									/**
									 * Depending on the horizontal offset of the
									 * two balls, they also reverse their
									 * vertical direction and are moved apart
									 **/
									if (((dodgeballs[i].positionX
											- dodgeballs[j].positionX) < 0) && ((dodgeballs[i].positionX
													- dodgeballs[j].positionX) < ((dodgeballs[j]
															.getHalfHeight() + dodgeballs[i]
																	.getHalfHeight()) * .5f)) 
															|| ((dodgeballs[i].positionX
																	- dodgeballs[j].positionX) > 0)
															&& (dodgeballs[i].positionX
																	- dodgeballs[j].positionX) > ((dodgeballs[j]
																			.getHalfHeight() + dodgeballs[i]
																					.getHalfHeight()) * .5f)) {
										// reverse i's velocity halt rolling of i
										// and set its hostility by its side
										dodgeballs[i].velocityY = -dodgeballs[i].velocityY;
										// Y velocity is reversed and rolling stops. The ball then
										// threatens by position: in the upper half it can hit the
										// player, in the lower half the AI.
										dodgeballs[i].rollingBackward = false;
										dodgeballs[i].rollingForward = false;
										if (dodgeballs[i].positionY < mCanvasHeight / 2) {
											dodgeballs[i].isHostileToAI = false;
											dodgeballs[i].isHostileToHuman = true;
										} else {
											dodgeballs[i].isHostileToAI = true;
											dodgeballs[i].isHostileToHuman = false;
										}
										// reverse j's velocity halt rolling of j
										// and set its hostility by its side
										dodgeballs[j].velocityY = -dodgeballs[j].velocityY;
										dodgeballs[j].rollingBackward = false;
										dodgeballs[j].rollingForward = false;
										if (dodgeballs[j].positionY < mCanvasHeight / 2) {
											dodgeballs[j].isHostileToAI = false;
											dodgeballs[j].isHostileToHuman = true;
										} else {
											dodgeballs[j].isHostileToAI = true;
											dodgeballs[j].isHostileToHuman = false;
										}

										// Update balls until they are no longer
										// intersecting
										do {
											// Both balls are stepped by whole frames until their
											// rectangles stop overlapping. This ends only if the
											// reversed velocities carry them apart and deltaTime
											// is positive.
											dodgeballs[i].Update((float) deltaTime);
											dodgeballs[j].Update((float) deltaTime);
										} while (Rect.intersects(
												dodgeballs[i].dstRect,
												dodgeballs[j].dstRect)); 
									}
								}
							}
						}

						// If the enemy (AI) doesn't have a ball, it picks the
						// ball it targets
						if (closestEnemyBall == null && !enemy.hasBall && dodgeballs[i].isHostileToAI) {
							// The first ball hostile to the AI becomes its target. A later ball
							// replaces it when that ball's squared horizontal distance to the
							// enemy is smaller. The target stays until enemyThrowBall clears it.
							closestEnemyBall = dodgeballs[i];

							for (int j = i + 1; j < NUM_BALLS; j++) { /* current
																		 ball
										  vs all other balls */
								
								// picks the other ball if its horizontal distance to the enemy is smaller
								if ((dodgeballs[j].isHostileToAI) && ((dodgeballs[j].positionX - enemy.X)
										* (dodgeballs[j].positionX - enemy.X) < (closestEnemyBall.positionX - enemy.X) * (closestEnemyBall.positionX - enemy.X)) ) {
									DebugManager.v(TAG, "Has found a closest ball Position: " + dodgeballs[j].positionX + " enemy.position" + enemy.X);
									closestEnemyBall = dodgeballs[j];
								}
							}
						}

						// This next if statement handles the ball moving
						// off the court and rolls it back onto it.

						// checks if the ball is not already in the
						// enemies hands or in the player's hands.
						if (!((enemy.hasBall && i == enemy.ballNumber) || (player.hasBall && i == player.ballNumber))){

							// A ball whose rect has passed above the top court line (0.20 of the
							// height, 96 px at 480) and is not already returning rolls back down
							// at 0.1 × height, 48 at 480 high. It is harmless to both sides while
							// it returns.
							if (dodgeballs[i].dstRect.bottom < COURT_BOUNDARIES[0][1] * mCanvasHeight && !dodgeballs[i].rollingForward) {
								/* if the ball has passed the top of the court and is not rolling forward */ 
								dodgeballs[i].velocityX = 0.0f;
								dodgeballs[i].velocityY = RETURN_VEL_Y
										* mCanvasHeight;

								// the ball is put back at the court boundary
								dodgeballs[i].positionY = ( (COURT_BOUNDARIES[0][1] * mCanvasHeight)
										+ dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[0][1]));

								// the balls hostility is turned off so it
								// doesn't collide with AI or Player
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].rollingForward = true; // sets it back to moving forward
							} else if (dodgeballs[i].dstRect.top > COURT_BOUNDARIES[2][1] * mCanvasHeight &&
									!dodgeballs[i].rollingBackward) {
								// same as above but From the bottom
								dodgeballs[i].velocityX = 0.0f;
								dodgeballs[i].velocityY = -RETURN_VEL_Y
										* mCanvasHeight;

								dodgeballs[i].positionY = ( (COURT_BOUNDARIES[2][1] * mCanvasHeight)
										- dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]));
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;

								dodgeballs[i].rollingBackward = true;
							}

							// this half of code handles the ball rolling back
							// to the back line or the front line.
							if (dodgeballs[i].rollingForward && dodgeballs[i].dstRect.bottom > BACKLINE_Y) {
								// If the ball rolled back to the enemy's back line
								// then we stop the Y direction
								dodgeballs[i].velocityY = 0.0f;

								// A returning ball that reaches the enemy back line stops there
								// and counts as resting on the enemy's side. That count is what
								// ends the round in the player's favour on the next frame.
								dodgeballs[i].positionY = BACKLINE_Y -
										dodgeballs[i].getHalfHeight(BACKLINE_Y);
								// stop rolling

								dodgeballs[i].rollingForward = false;
								// the ball now lies on the enemy's side
								enemy.ballsOnSide = enemy.ballsOnSide + 1;
								dodgeballs[i].onEnemySide = true;
								dodgeballs[i].onPlayerSide = false;

								enemy.takeDamage();
							}

							else if (dodgeballs[i].rollingBackward && dodgeballs[i].dstRect.bottom < FRONTLINE_Y) {
								// Identical as above, except for use on the player side
								dodgeballs[i].velocityY = 0.0f;
								// Mirror case: a ball rolled back off the bottom court line rests
								// on the player's side, and the round goes to the enemy.
								dodgeballs[i].positionY = FRONTLINE_Y -
										dodgeballs[i].getHalfHeight(FRONTLINE_Y);

								dodgeballs[i].rollingBackward = false;
								player.ballsOnSide = player.ballsOnSide + 1;
								dodgeballs[i].onPlayerSide = true;
								dodgeballs[i].onEnemySide = false;

								player.takeDamage();
							}

							// The side walls follow the court's perspective and narrow toward the
							// top. On 800×480, at y = 240 the walls are at 154 and 641 px; at y =
							// 96 they are at 230 and 565 px.
							int left = (int) ((LEFT_PROJECTION - (WALL_SCALE
									* dodgeballs[i].positionY / mCanvasHeight))
									* mCanvasWidth);
							int right = (int) ((RIGHT_PROJECTION + (WALL_SCALE
									* dodgeballs[i].positionY / mCanvasHeight))
									* mCanvasWidth);

							// this corrects the balls position, once they touch
							// the wall, by changing directions/velocities
							if (dodgeballs[i].dstRect.left < left) {
								// Only a ball moving into the wall has its X velocity reversed, so
								// a ball already heading back in is not flipped again while it
								// still overlaps the wall.
								if (dodgeballs[i].velocityX < 0.0f) {
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								}
								dodgeballs[i].positionX = left
										+ dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0.0f);
							} else if (dodgeballs[i].dstRect.right > right) {
								if (dodgeballs[i].velocityX > 0.0f) {
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								}
								dodgeballs[i].positionX = right
										- dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0.0f);
							}

							// if the ball collides with the player or the
							// player's paddle
							if (Rect.intersects(player.collisionRect,
									dodgeballs[i].dstRect)
									|| (Rect.intersects(boundsPlayerPaddle,
											dodgeballs[i].dstRect)
											// the ball must also overlap the
											// player's collision box vertically
											&& dodgeballs[i].dstRect.top < player.collisionRect.bottom
											&& dodgeballs[i].dstRect.bottom > player.collisionRect.top )) {

								// if the ball is a enemy ball
								if (dodgeballs[i].isHostileToHuman) {
									// English is the ball's offset from the player's centre in
									// paddle half widths, about -1 to 1 across the paddle.
									// Example: a ball 31 px left of centre with a half width of
									// 62.4 gives 0.5. An incoming Y velocity of 200 becomes -210
									// and X becomes -105, so off-centre hits send the ball toward
									// the side it struck.
									float tempPlayerEnglish = (player.X - dodgeballs[i].positionX) / PADDLE_HALF_WIDTH_PLAYER; 

									// the Y velocity is reversed and multiplied by 1.05F to speed up the ball
									dodgeballs[i].velocityY = -dodgeballs[i].velocityY * 1.05f;
									// adjust ball X velocity based on where ball hits paddle
									dodgeballs[i].velocityX = dodgeballs[i].velocityY * tempPlayerEnglish * 1.0f;

									// hit ball turn into player ball
									dodgeballs[i].isHostileToHuman = false;
									// After a hit the ball can hurt the enemy but not the player,
									// so it cannot strike the player again on its way out.
									dodgeballs[i].isHostileToAI = true;
									// Plays the sound of the player hitting the ball
									thread.soundManager.playSound(SFX_HIT,0);
									// places the hit icon at the ball
									iconHitPlayer.set(
											(int) (dodgeballs[i].positionX - ICON_HIT_HALF_WIDTH),
											(int) (dodgeballs[i].positionY - ICON_HIT_HALF_HEIGHT),
											(int) (dodgeballs[i].positionX + ICON_HIT_HALF_WIDTH),
											(int) (dodgeballs[i].positionY + ICON_HIT_HALF_HEIGHT));
									// draw the hit
									playerHitTimer = MAX_HIT_TIMER;
								}
								// if the player is idle without a ball and the ball is resting and harmless, he picks it up
								else if (!player.hasBall && player.currentAnimation == player.idle
										&& dodgeballs[i].velocityY < 0.1f // also
										// checks
										// that
										// the
										// ball
										// is
										// below
										// a
										// velocity
										&& dodgeballs[i].velocityY > -0.1f
										&& !dodgeballs[i].rollingForward  // and that the ball
										&& !dodgeballs[i].isHostileToAI  // is not either type of hostile
										&& !dodgeballs[i].isHostileToHuman 
								) {
									// Pickup needs the player idle and the ball nearly stopped (Y
									// speed under 0.1). The ball must also not be rolling toward
									// the enemy and must be hostile to neither side.
									player.hasBall = true;
									player.currentAnimation = player.pickUpBall;
									player.currentAnimation.resetAnimation();
									player.ballNumber = i;
									dodgeballs[i].isHeld = true;
								}
							} else if (Rect.intersects(enemy.collisionRect,
									dodgeballs[i].dstRect)
									|| Rect.intersects(boundsEnemyPaddle,
											dodgeballs[i].dstRect)) {

								// same stuff as above except this is for the
								// enemy, if it hits an enemy
								if (dodgeballs[i].isHostileToAI) {
									// the same math as above, based on where
									// the ball hits the enemy
									float tempEnemyEnglish = ((enemy.X - dodgeballs[i].positionX) / PADDLE_HALF_WIDTH_ENEMY); 

									// adjust enemy english - same multiple here
									dodgeballs[i].velocityY = -dodgeballs[i].velocityY * 1.05F;
									// adjust ball X velocity based on where ball hits paddle - same multiples here
									dodgeballs[i].velocityX = dodgeballs[i].velocityY * tempEnemyEnglish * 1.00F;

									// hit ball turn into enemy ball
									dodgeballs[i].isHostileToHuman = true;
									// A returned ball can now hurt the player and passes through
									// the enemy.
									dodgeballs[i].isHostileToAI = false;
									thread.soundManager.playSound(SFX_HIT,0);

									// places the enemy hit icon at the ball
									iconHitEnemy.set(
											(int) (dodgeballs[i].positionX - ICON_HIT_HALF_WIDTH),
											(int) (dodgeballs[i].positionY - ICON_HIT_HALF_HEIGHT),
											(int) (dodgeballs[i].positionX + ICON_HIT_HALF_WIDTH),
											(int) (dodgeballs[i].positionY + ICON_HIT_HALF_HEIGHT));
									// draw the hit
									enemyHitTimer = MAX_HIT_TIMER;
								} else if (!enemy.hasBall
										&& enemy.currentAnimation != enemy.hit
										&& dodgeballs[i].velocityY < 0.1f // also
										// checks
										// that
										// the
										// ball
										// is
										// below
										// a
										// velocity
										&& dodgeballs[i].velocityY > -0.1f
										&& !dodgeballs[i].rollingBackward  // and that the ball
										&& !dodgeballs[i].isHostileToAI  // is not either type of hostile
										&& !dodgeballs[i].isHostileToHuman

								) {
									// Each pickup restarts the throw delay at 5 - difficulty
									// seconds.
									delayTimer = 1.0f * (5 - difficulty);
									enemy.hasBall = true;
									enemy.currentAnimation = enemy.pickUpBall;
									enemy.currentAnimation.resetAnimation();
									enemy.ballNumber = i;
									dodgeballs[i].isHeld = true;
								}
							}
						}
						// Every ball, held or free, is advanced once per frame after its checks.
						dodgeballs[i].Update((float) deltaTime);
					}

					// This shakes the player while he is stunned
					if (player.isStunned) {
						if (player.vibrate) {
							player.vibrateTime += deltaTime;
							// For 0.1 s after a tap, the player jumps between just above and just
							// below originalY each frame, by 5% of the gap between Y and the rect
							// top. After that it snaps back to originalY.
							if (player.vibrateTime < 0.1f) {
								if (player.vibrateMove) {
									player.Y = player.originalY
											+ (player.dstRect.top - player.Y)
											* 0.05f;
									player.dstRect.bottom = (int) (player.Y + player.HEIGHT_HALF);
									player.dstRect.top = (int) (player.Y - player.HEIGHT_HALF);
									player.vibrateMove = false;
								} else {
									player.Y = player.originalY
											- (player.dstRect.top - player.Y)
											* 0.05f;
									player.dstRect.bottom = (int) (player.Y + player.HEIGHT_HALF);
									player.dstRect.top = (int) (player.Y - player.HEIGHT_HALF);
									player.vibrateMove = true;
								}
							} else {
								player.vibrate = false;
								player.Y = player.originalY;
								player.dstRect.bottom = (int) (player.Y + player.HEIGHT_HALF);
								player.dstRect.top = (int) (player.Y - player.HEIGHT_HALF);
							}
						}
					}

					// if the player lifts the finger off the screen
					if (actionUp) {
						// if the player is stunned
						if (player.isStunned) {
							// each tap takes away some of the stun time
							player.stunTimer -= 0.5f;
							// the player starts vibrating
							player.vibrate = true;
							// restarts the vibration from the current position
							player.vibrateTime = 0.0f;
							// Each tap during a stun takes 0.5 s off the stun and restarts the 0.1
							// s shake from the current height.
							player.originalY = player.Y;
						}

						// unless the player is holding a ball over the enemy's
						// half of the screen, he goes back to idle
						if (!(player.hasBall
								&& player.currentAnimation != player.throwBall
								&& player.currentAnimation != player.pickUpBall
								&& motionCircle.positionY < mCanvasHeight * 0.5f)
								&& !player.isStunned) {
							// Releasing while holding a ball over the upper half keeps the current
							// animation. Any other release, when not stunned, returns to idle,
							// with or without the ball.
							if (player.hasBall) {
								player.currentAnimation = player.idleWithBall;
								player.currentAnimation.resetAnimation();
							} else {
								player.currentAnimation = player.idle;
								player.currentAnimation.resetAnimation();
							}
						}
					}

					float closestBallPos = 0.0f;

					// if the closest ball is not null, we set the closest ball a
					// position
					if (closestEnemyBall != null) {
						// With no target, the AI is steered toward X = 0.
						closestBallPos = closestEnemyBall.positionX;
					}

					// if the enemy is not stunned and is not picking up the
					// ball, the AI moves
					if (!enemy.isStunned
							&& (enemy.currentAnimation != enemy.pickUpBall)) {
						enemy.AI((float) deltaTime, closestBallPos);

						// every frame, the ball is updated in the enemy's hands
						if (dodgeballs[enemy.ballNumber].isHeld) {
							// The held ball tracks the enemy's X every frame. enemy.ballNumber is
							// read even when the enemy holds nothing, so it must stay a valid
							// index.
							dodgeballs[enemy.ballNumber].positionX = enemy.X;
						}

						// if the enemy has the ball and the enemy wants to throw
						// and the delaytimer is over
						if (enemy.hasBall && enemy.wantsToThrow
								&& delayTimer <= 0.0f) {
							enemyThrowBall();
							// resets the throw delay
							delayTimer = 1.0f * (5 - difficulty);
						}
					}

					// if the player is not throwing or picking up the ball,
					// the motionCircle is on the player's half
					// and the player isn't stunned, he walks toward it
					if (player.currentAnimation != player.throwBall
							&& player.currentAnimation != player.pickUpBall
							&& !motionCircle.colliding(player.collisionRect)
							&& motionCircle.positionY > mCanvasHeight * 0.5f
							&& !player.isStunned)  {
						// moves the player to an updated position
						player.move((float) deltaTime, motionCircle.positionX);
						// using that the length of distance traveled, we update
						// the distance traveled
						distanceTraveled += player.deltaDistance;
						// puts the halo at the target position below the player
						iconHalo.set(
								(int) (motionCircle.positionX - MARKER_BLUE_HALF_WIDTH),
								(int) (player.Y + (player.dstRect.bottom - player.Y)
										* 0.5f - MARKER_BLUE_HALF_HEIGHT),
										(int) (motionCircle.positionX + MARKER_BLUE_HALF_WIDTH), 
										(int) (player.Y + (player.dstRect.bottom - player.Y)
												* 0.5f + MARKER_BLUE_HALF_HEIGHT));
					} else if (actionUp && !player.isStunned) {
						// if the player is walking, he stops
						if (player.currentAnimation == player.walkWithBall) {
							player.currentAnimation = player.idleWithBall;
						} else if (player.currentAnimation == player.walk) {
							player.currentAnimation = player.idle;
						}
					}
					// if the player has reached the motionCircle
					else if (motionCircle.colliding(player.collisionRect)
							&& !player.isStunned) {
						if (player.currentAnimation == player.walkWithBall) {
							player.currentAnimation = player.idleWithBall;
						} else if (player.currentAnimation == player.walk) {
							player.currentAnimation = player.idle;
						}
					}
					// if the player leaves the court boundary, then the player
					// is moved back to the boundary
					if (player.collisionRect.left < COURT_BOUNDARIES[2][0]
							* mCanvasWidth) {
						// This clamp uses the collisionRect built at the end of the previous
						// frame; it is rebuilt from player.X after player.Update below. On 800
						// wide, the player's box stays within about 89–702 px and the enemy's
						// within 243–548 px.
						player.X = COURT_BOUNDARIES[2][0] * mCanvasWidth
								+ player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
						player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
						if (player.currentAnimation == player.walkWithBall) {
							player.currentAnimation = player.idleWithBall;
						} else if (player.currentAnimation == player.walk) {
							player.currentAnimation = player.idle;
						}
					} else if (player.collisionRect.right > COURT_BOUNDARIES[3][0]
							* mCanvasWidth) {
						player.X = COURT_BOUNDARIES[3][0] * mCanvasWidth
								- player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
						player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
						if (player.currentAnimation == player.walkWithBall) {
							player.currentAnimation = player.idleWithBall;
						} else if (player.currentAnimation == player.walk) {
							player.currentAnimation = player.idle;
						}
					}

					// if the enemy's Collision rect leaves the court boundary,
					// then the enemy is moved back to the boundary
					if (enemy.collisionRect.left < COURT_BOUNDARIES[0][0]
							* mCanvasWidth) {
						enemy.X = COURT_BOUNDARIES[0][0] * mCanvasWidth
								+ enemy.COLLISION_WIDTH_HALF;
						enemy.dstRect.left = (int) (enemy.X - enemy.WIDTH_HALF);
						enemy.dstRect.right = (int) (enemy.X + enemy.WIDTH_HALF);
						if (enemy.currentAnimation == enemy.walkWithBall) {
							enemy.currentAnimation = enemy.idleWithBall;
						} else if (enemy.currentAnimation == enemy.walk) {
							enemy.currentAnimation = enemy.idle;
						}
					} else if (enemy.collisionRect.right > COURT_BOUNDARIES[1][0]
							* mCanvasWidth) {
						enemy.X = COURT_BOUNDARIES[1][0] * mCanvasWidth
								- enemy.COLLISION_WIDTH_HALF;
						enemy.dstRect.left = (int) (enemy.X - enemy.WIDTH_HALF);
						enemy.dstRect.right = (int) (enemy.X + enemy.WIDTH_HALF);
						if (enemy.currentAnimation == enemy.walkWithBall) {
							enemy.currentAnimation = enemy.idleWithBall;
						} else if (enemy.currentAnimation == enemy.walk) {
							enemy.currentAnimation = enemy.idle;
						}
					}
				}
				// updated for the player and enemy
				player.Update(deltaTime);
				// Characters keep updating after a round ends, so the win and lose animations can
				// complete and release the end-delay checks.
				enemy.Update(deltaTime);

				// the player's collision box and the paddles follow the
				// characters' X positions
				switch (PLAYER_CHARACTER) {
				// Chompy's box sits 4 px and Snowball's 20 px further left on an 800-wide canvas,
				// and the paddles follow the same shift.
				case CHOMPY:
					player.collisionRect
					.set((int) (player.X - player.COLLISION_WIDTH_HALF - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ),
							(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
									* mCanvasHeight - player.COLLISION_HEIGHT_HALF
									* 0.20f),
									(int) (player.X + player.COLLISION_WIDTH_HALF - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ),
									(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
											* mCanvasHeight + player.COLLISION_HEIGHT_HALF
											* 0.20f));
					break;
				case PAWS:
				case TOMMY:
				case SOBA:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					player.collisionRect.set((int) (player.X - player.COLLISION_WIDTH_HALF),
							(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
									* mCanvasHeight - player.COLLISION_HEIGHT_HALF
									* 0.20f),
									(int) (player.X + player.COLLISION_WIDTH_HALF),
									(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
											* mCanvasHeight + player.COLLISION_HEIGHT_HALF
											* 0.20f));
					break;
				case SNOWBALL:
					player.collisionRect
					.set((int) (player.X - player.COLLISION_WIDTH_HALF - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ),
							(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
									* mCanvasHeight - player.COLLISION_HEIGHT_HALF
									* 0.20f),
									(int) (player.X + player.COLLISION_WIDTH_HALF - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ),
									(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
											* mCanvasHeight + player.COLLISION_HEIGHT_HALF
											* 0.20f));
					break;
				}
				// after we set it for the player, the paddles
				switch (PLAYER_CHARACTER) {
				// Only the paddle's X follows the player; its top and bottom stay as set in Load.
				case CHOMPY:
					boundsPlayerPaddle
					.set((int) (player.X - PADDLE_HALF_WIDTH_PLAYER - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ),
							boundsPlayerPaddle.top,
							(int) (player.X + PADDLE_HALF_WIDTH_PLAYER - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ),
							boundsPlayerPaddle.bottom);
					break;
				case PAWS:
				case TOMMY:
				case SOBA:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					boundsPlayerPaddle.set((int) (player.X - PADDLE_HALF_WIDTH_PLAYER),
							boundsPlayerPaddle.top,
							(int) (player.X + PADDLE_HALF_WIDTH_PLAYER),
							boundsPlayerPaddle.bottom);
					break;
				case SNOWBALL:
					boundsPlayerPaddle
					.set((int) (player.X - PADDLE_HALF_WIDTH_PLAYER - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ),
							boundsPlayerPaddle.top,
							(int) (player.X + PADDLE_HALF_WIDTH_PLAYER - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ),
							boundsPlayerPaddle.bottom);
					break;
				}
				// and the enemy's paddle
				boundsEnemyPaddle.set(
						(int) (enemy.X - PADDLE_HALF_WIDTH_ENEMY),
						boundsEnemyPaddle.top,
						(int) (enemy.X + PADDLE_HALF_WIDTH_ENEMY),
						boundsEnemyPaddle.bottom);
			}
		}

		/**
		 * Draw order is back to front: background, halo, ball shadow and ball, enemy, paddles,
		 * player, HUD icons, rounds won, countdown, result banner.
		 */
		@Override
		protected void Draw() {
			thread.drawManager.draw(background, null, boundsScreen, null);

			// draws the halo when it is on the player's half of the screen
			if (iconHalo.left > 0) {
				// The halo starts off screen at X about -58 and is skipped while its left edge is
				// not positive. Once placed, it is drawn only over the lower half.
				if (iconHalo.bottom > mCanvasHeight * 0.5f) {
					thread.drawManager.draw(haloBlue, null, iconHalo, null);
				}
				else
				{
					int top = iconHalo.top;
				}
			}

			// draws balls
			for (int i = 0; i < NUM_BALLS; i++) {

				//Draw Ball Shadows, under the ball, if the ball isn't held and lies on a side.
				if (!dodgeballs[i].isHeld)
				{
					// The shadow is drawn only for a ball resting on a side; a held ball draws
					// nothing.
					if ( dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
						thread.drawManager.draw(ballShadow,null, dodgeballs[i].dstRect, null);
				}
				//Then draw the ball on top of it.
				if (!dodgeballs[i].isHeld) {
					thread.drawManager.draw(ballSprite, null,
							dodgeballs[i].dstRect, null);
				}



			}
			thread.drawManager.drawSprite(enemySprite, enemy.currentAnimation.srcBox,
			enemy.dstRect, null,enemy.currentAnimation.mirror);

			thread.drawManager.draw(paddleSprite, null, boundsEnemyPaddle, null);
			thread.drawManager.draw(paddleSprite, null, boundsPlayerPaddle, null);

			// now we draw the player
			thread.drawManager.drawSprite(playerSprite, player.currentAnimation.srcBox,
			player.dstRect, null,player.currentAnimation.mirror);

			if (player.isStunned) {
				if (!isGameOver) {
					DebugManager.v(TAG, "Drawing Tap");
				}
			}

			thread.drawManager.draw(playerIcon, null, iconPlayer, null);
			thread.drawManager.draw(enemyIcon, null, iconEnemy, null);

			// this next block of code draws the rounds won by each side,
			// first filled and then stroked
			thread.drawManager.drawText("" + playerRoundsWon, ICON_PLAYER_SCORE[0],
					ICON_PLAYER_SCORE[1], scorePaint);
			thread.drawManager.drawText("" + enemyRoundsWon, ICON_ENEMY_SCORE[0],
					ICON_ENEMY_SCORE[1], scorePaint);
			// The outline is drawn after the fill so it stays visible on top.
			thread.drawManager.drawText("" + playerRoundsWon, ICON_PLAYER_SCORE[0],
					ICON_PLAYER_SCORE[1], scoreStrokePaint);
			thread.drawManager.drawText("" + enemyRoundsWon, ICON_ENEMY_SCORE[0],
					ICON_ENEMY_SCORE[1], scoreStrokePaint);

			// this block draws the countdown timer.
			if (isCountdown) {
				// countdownTimer counts down from 4: above 3 shows three, above 2 two, above 1
				// one, above 0 Go.
				if (countdownTimer > 3) {
					thread.drawManager.draw(countDownThree, null,
							boundsCountDownTimer, null);
				} else if (countdownTimer > 2) {
					thread.drawManager.draw(countDownTwo, null, boundsCountDownTimer,
							null);
				} else if (countdownTimer > 1) {

					thread.drawManager.draw(countDownOne, null, boundsCountDownTimer,
							null);
				} else if (countdownTimer > 0) {
					thread.drawManager.draw(countDownGo, null, boundsCountDownTimer,
							null);
				}

			}
			if (isGameOver) {
				if (playerWin) {
					thread.drawManager.draw(gameOverWin, null, iconGameOver, null);
				} else {
					thread.drawManager.draw(gameOverLose, null, iconGameOver, null);
				}
			}
		}

		// unlocks the distance and score achievements once reached
		private void checkMidgameAchievements() {
			// score is recomputed first so the OldSchool check reads the current rounds.
			calculateScore();
			if (distanceTraveled >= MARATHON_DISTANCE) {
				SharedPreferences settingsFile = getContext()
						.getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsFile.edit();
				// The preference flag is committed before the unlock call, so each achievement is
				// unlocked at most once per records file.
				if (!settingsFile.getBoolean("MarathonRunner", false)) {
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					FeintUtil.unlockAcheivement("695172");
				}
			}

			// 25000 equals ACHIEVEMENT_SCORE. At 5000 per round of margin, reaching it needs a 5–0
			// match.
			if (score >= ACHIEVEMENT_SCORE) {
				SharedPreferences settingsFile = getContext()
						.getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsFile.edit();
				if (!settingsFile.getBoolean("OldSchool", false)) {
					editor.putBoolean("OldSchool", true);
					editor.commit();
					FeintUtil.unlockAcheivement("804202");
				}
			}
		}

		// Releases the ball the enemy is holding and sets its velocity
		// depending on the AI mode
		public void enemyThrowBall() {
			DebugManager.v(TAG, "enemyThrowBall");
			// The thrown ball leaves the enemy's side count, so it no longer counts toward ending
			// the round.
			enemy.ballsOnSide--;
			enemy.hasBall = false;
			enemy.currentAnimation = enemy.throwBall;
			enemy.currentAnimation.resetAnimation();
			dodgeballs[enemy.ballNumber].onEnemySide = false;

			thread.soundManager.playSound(SFX_THROWBALL,0);
			
			// This is where the Enemy AI logic is held.
			switch (Player.AIMODE) {
			// Load sets AIMODE to 5 and no case below matches 5, so in this minigame a thrown ball
			// keeps whatever velocity it already had. Only the release steps after the switch
			// apply.
			case 0:
				DebugManager.v(TAG, "AINUTTER wants to throw the ball");

				// Any long % 1 is 0, so randomNum is 0 here and in each fallback below, and every
				// probe reads dodgeballs[0].
				int randomNum = (int) (System.currentTimeMillis() % 1);
				boolean ballFound = false;

				if (player.ballsOnSide > 0) {
					if (dodgeballs[randomNum].onPlayerSide) {
						DebugManager.v(TAG,
						"AINUTTER has found a ball to throw at");
						dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[randomNum].positionX - enemy.X)
								* 0.01f * enemy.Strength;
						dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[randomNum].positionY - enemy.Y)
								* 0.01f * enemy.Strength;
						ballFound = true;
					} else {
						randomNum = (int) (System.currentTimeMillis() / 10 % 1);
						if (dodgeballs[randomNum].onPlayerSide) {
							DebugManager.v(TAG,
							"AINUTTER has found a ball to throw at");
							dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[randomNum].positionX - enemy.X)
									* 0.01f * enemy.Strength;
							dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[randomNum].positionY - enemy.Y)
									* 0.01f * enemy.Strength;
							ballFound = true;
						} else {
							randomNum = (int) (System.currentTimeMillis() / 100 % 1);
							if (dodgeballs[randomNum].onPlayerSide) {
								DebugManager
								.v(TAG,
								"AINUTTER has found a ball to throw at");
								dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[randomNum].positionX - enemy.X)
										* 0.01f * enemy.Strength;
								dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[randomNum].positionY - enemy.Y)
										* 0.01f * enemy.Strength;
								ballFound = true;
							} else {
								randomNum = (int) (System.currentTimeMillis() / 1000 % 1);
								if (dodgeballs[randomNum].onPlayerSide) {
									DebugManager
									.v(TAG,
									"AINUTTER has found a ball to throw at");
									dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[randomNum].positionX - enemy.X)
											* 0.01f * enemy.Strength;
									dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[randomNum].positionY - enemy.Y)
											* 0.01f * enemy.Strength;
									ballFound = true;
								}
							}
						}
					}
				}

				// With no target found, the ball is thrown straight at the player's row with no X
				// velocity.
				if (!ballFound) {
					DebugManager.v(TAG,
					"AINUTTER didn't find a ball to throw at; chucking ball");
					dodgeballs[enemy.ballNumber].velocityX = 0.0f;
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y)
							* 0.01f * enemy.Strength;
				}

				break;
			case 1:
				enemy.barrage++;
				dodgeballs[enemy.ballNumber].velocityX = 0.0f;

				dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y)
						* 0.01f * enemy.Strength;
				break;
			case 2:

				dodgeballs[enemy.ballNumber].velocityX = 0.0f;

				dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y)
						* 0.01f * enemy.Strength;

				break;
			case 3:

				// This mode reads dodgeballs[1], so it needs NUM_BALLS of at least two.
				dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[1].positionX - enemy.X)
						* 0.01f * enemy.Strength;

				dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y)
						* 0.01f * enemy.Strength;
				break;
			case 4:
				dodgeballs[enemy.ballNumber].velocityX = (player.X - enemy.X)
						* 0.01f * enemy.Strength;

				dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y)
						* 0.01f * enemy.Strength;
				break;

			}

			// The released ball starts at the enemy's X just below the back line and can hurt the
			// player.
			dodgeballs[enemy.ballNumber].isHeld = false;
			dodgeballs[enemy.ballNumber].isHostileToHuman = true;
			dodgeballs[enemy.ballNumber].positionX = enemy.X;
			dodgeballs[enemy.ballNumber].positionY = BACKLINE_Y
					+ dodgeballs[enemy.ballNumber].getHalfHeight(BACKLINE_Y);

			// Clearing the target lets Update pick a new ball for the AI on the next frame.
			closestEnemyBall = null;
		}

		// calls the next stage in the tournament, as per the cup loop.
		public void nextStage() {
			// Advances the stage and AI mode together. Past stage 4 both wrap to the cup number,
			// and reaching cup + 1 jumps both to 5. Example with cup 2: stage 4 goes to 2; then 2
			// goes to 3, which equals cup + 1, so it becomes 5.
			ScreenStageSelect.choice = ScreenStageSelect.choice + 1;
			Player.AIMODE = Player.AIMODE + 1;

			// The > 4 test comes first, so with cup 4 a move to stage 5 wraps back to 4 rather
			// than staying at 5.
			if (ScreenStageSelect.choice > 4) {
				ScreenStageSelect.choice = ScreenCupSelect.choice;
				Player.AIMODE = ScreenCupSelect.choice;
			} else if (ScreenStageSelect.choice == ScreenCupSelect.choice + 1) {
				ScreenStageSelect.choice = 5;
				Player.AIMODE = 5;
			}

			SharedPreferences settingsFile = getContext()
					.getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settingsFile.edit();
			editor.putFloat("distanceTraveled", distanceTraveled);
			editor.commit();

			((Activity) ((ScreenMinigameChompyThread) thread).getContext())
			.finish();
			// finish only marks this activity to close, so starting the next one from its context
			// afterwards still works.
			Intent i = new Intent(
					((ScreenMinigameChompyThread) thread).getContext(),
					ScreenMainGame.class);
			i.putExtra("stage", ScreenStageSelect.choice);
			((ScreenMinigameChompyThread) thread).getContext().startActivity(i);
		}


		// submits the total score to the leaderboard of the current mode
		public void checkHiScore() {
			calculateScore();
			// The score submitted is the round score plus timeScore.
			totalScore = score + timeScore;
			
			Score s = new Score(totalScore,
					"" + totalScore);
			Leaderboard l;
			// Mode 1 submits to the tournament board; any other mode submits to quick play.
			if (ScreenMainGame.MODE == 1) {
				l = new Leaderboard(TOURNAMENT_LEADERBOARD);
				
			} else {
				l = new Leaderboard(QUICKPLAY_LEADERBOARD);
			}

			checkAchievements();
			
			s.submitTo(l, new Score.SubmitToCB() {
				@Override
				public void onSuccess(boolean newHighScore) {
					if (newHighScore) {
						SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
					}
				}	
			});
		}

		// checks the midgame achievements and then the end of game ones
		private void checkAchievements() {
			checkMidgameAchievements();
			if (distanceTraveled >= MARATHON_DISTANCE) {
				SharedPreferences settingsFile = getContext()
						.getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsFile.edit();
				if (!settingsFile.getBoolean("MarathonRunner", false)) {
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					FeintUtil.unlockAcheivement("695172");
				}
			}

			if (score >= ACHIEVEMENT_SCORE) {
				SharedPreferences settingsFile = getContext()
						.getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsFile.edit();
				if (!settingsFile.getBoolean("OldSchool", false)) {
					editor.putBoolean("OldSchool", true);
					editor.commit();
					FeintUtil.unlockAcheivement("804202");
				}
			}
		}

		// Creates a Dodgeball Minigame Parcel holding the current game state
		@Override
		public Object MakeSaveParcel()
		{
			// Saves only the characters, the balls and rounds won. Timers, countdown and court
			// lines come from Load.
			return new DodgeballMiniGameChompyParcel(player,enemy,dodgeballs,
					playerRoundsWon,enemyRoundsWon);
		}

		// Populates self with info from a saved Parcel
		@Override
		public void LoadSaveParcel(Object saveGame)
		{
			// Replaces the characters and balls built in Load with the saved objects, so their
			// sizes and rects come from the save. Load calls this last, after its own setup.
			player = ((DodgeballMiniGameChompyParcel)saveGame).mPlayer;     
			enemy = ((DodgeballMiniGameChompyParcel)saveGame).mEnemy;
			dodgeballs=((DodgeballMiniGameChompyParcel)saveGame).mDodgeballs;              
			playerRoundsWon=((DodgeballMiniGameChompyParcel)saveGame).mPlayerRoundsWon;            
			enemyRoundsWon=((DodgeballMiniGameChompyParcel)saveGame).mEnemyRoundsWon;
			// the rounds played are the rounds won by either side
			round = playerRoundsWon + enemyRoundsWon;
		}

		// resets the characters and the balls for a new round
		public void newRound() {
			// Resets per-round state but keeps rounds won, round, distance and score. It relies on
			// Load having run, since it reuses the rects and scaled sizes.
			countdownTimer = COUNTDOWN_START; // countdown(3, 2, 1, Go!)
			playedCountdownSFX = false;
			playerHitTimer = 0.0f; // how long the hit icon is drawn onscreen
			enemyHitTimer = 0.0f;
			isPaused = false;
			isCountdown = true;
			checked = false;
			player.lives = player.MAXLIVES;
			enemy.lives = player.MAXLIVES;

			playerWin = false;

			isGameOver = false;
			isRoundOver = false;

			endTime = 0;

			motionCircle.SetActive(false);
			motionCircle.setPosition(0, 0);

			player.ballsOnSide = 0;
			enemy.ballsOnSide = 0;

			// Restores the unshifted lines before the ball's half height is added again at the
			// end.
			FRONTLINE_Y = OLD_FRONTLINE_Y;
			BACKLINE_Y = OLD_BACKLINE_Y;

			iconHalo.set(
					(int) (-10.0f - MARKER_BLUE_HALF_WIDTH),
					(int) (-10.0f - MARKER_BLUE_HALF_HEIGHT),
					(int) (-10.0f + MARKER_BLUE_HALF_WIDTH),
					(int) (-10.0f + MARKER_BLUE_HALF_HEIGHT));

			// puts the player back at the start position
			player.X = mCanvasWidth / 2;
			player.Y = FRONTLINE_Y - PLAYER_COLLISION_SCALE_Y * mCanvasHeight;
			player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF),
					(int) (player.Y - PLAYER_HEIGHT_HALF), (int) (player.X
							+ PLAYER_WIDTH_HALF), (int) (player.Y + PLAYER_HEIGHT_HALF));

			// does the same for the enemy
			enemy.X = mCanvasWidth / 2;
			enemy.Y = BACKLINE_Y - 0.05f * mCanvasHeight;
			enemy.dstRect.set((int) (enemy.X - ENEMY_WIDTH_HALF),
					(int) (enemy.Y - ENEMY_HEIGHT_HALF),
					(int) (enemy.X + ENEMY_WIDTH_HALF),
					(int) (enemy.Y + ENEMY_HEIGHT_HALF));

			// the collision boxes are the parts of the character which when
			// they collide with a balls bounding box,
			// then they are hit.
			player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X
					* mCanvasWidth;
			player.COLLISION_HEIGHT_HALF = 0.1235f
					* mCanvasHeight; 
			// Built without the Chompy or Snowball shift; the next unpaused Update rebuilds it
			// with the shift.
			player.collisionRect.set(
					(int) (player.X - player.COLLISION_WIDTH_HALF),
					(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
							* mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.20f),
							(int) (player.X + player.COLLISION_WIDTH_HALF),
							(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y
									* mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.20f));

			enemy.COLLISION_WIDTH_HALF = ENEMY_COLLISION_SCALE_X
					* mCanvasWidth;
			enemy.COLLISION_HEIGHT_HALF = ENEMY_COLLISION_SCALE_Y
					* mCanvasHeight; 
			enemy.collisionRect
			.set((int) (enemy.X - enemy.COLLISION_WIDTH_HALF),
					(int) (enemy.Y + ENEMY_COLLISION_BOX_ADJ_Y
							* mCanvasHeight - enemy.COLLISION_HEIGHT_HALF),
							(int) (enemy.X + enemy.COLLISION_WIDTH_HALF),
							(int) (enemy.Y + ENEMY_COLLISION_BOX_ADJ_Y
									* mCanvasHeight + enemy.COLLISION_HEIGHT_HALF));

			// places the balls again the same way as in Load
			float spacesBetweenBalls = (COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0])
					/ (NUM_BALLS) * mCanvasWidth;
			float newLocation = spacesBetweenBalls / 2;

			for (int i = 0; i < NUM_BALLS; i++) {
				dodgeballs[i].reset();
			}

			for (int i = 0; i < NUM_BALLS; i++) {
				// Same layout as Load: with one ball on 800×480 it starts at X 395 and Y 192,
				// heading toward the player.
				dodgeballs[i].positionX = (int) (i * spacesBetweenBalls
						+ COURT_BOUNDARIES[0][0] * mCanvasWidth + newLocation);
				dodgeballs[i].positionY = (int) (BALL_HEIGHT * mCanvasHeight);

				// the ball's size depends on its depth on the court
				float scale = dodgeballs[i].positionY / mCanvasHeight;
				// The ball rect is scaled by its depth: at Y = 0.4 of the height it is drawn at
				// 0.4 of its full half size.
				dodgeballs[i].dstRect.set( (int) (dodgeballs[i].positionX - dodgeballs[i].ball_half_width * scale), 
						(int) (dodgeballs[i].positionY - dodgeballs[i].ball_half_height * scale), 
						(int) (dodgeballs[i].positionX + dodgeballs[i].ball_half_width * scale), 
						(int) (dodgeballs[i].positionY + dodgeballs[i].ball_half_height * scale));

				dodgeballs[i].onEnemySide = false;
				dodgeballs[i].onPlayerSide = false;
				dodgeballs[i].isHostileToAI = false;

				dodgeballs[i].rollingForward = false;
				dodgeballs[i].rollingBackward = false;
				dodgeballs[i].isHeld = false;

				dodgeballs[i].isHostileToHuman = true;
				dodgeballs[i].velocityX = 0.0f;
				// instantiates their velocity...the typical throwing
				dodgeballs[i].velocityY = (player.Y - enemy.Y) * 0.01f
						* enemy.Strength * 0.5f;
			}

			// we add the ball dimensions for the ball's y position's so they appear right on
			// the court.
			FRONTLINE_Y += dodgeballs[0].getHalfHeight();
			// Re-adds the ball's half height once to the restored lines.
			BACKLINE_Y += dodgeballs[0].getHalfHeight();

			// player state modifications
			player.currentAnimation = player.idle;
			enemy.currentAnimation = enemy.idle;
			player.currentAnimation.resetAnimation();
			enemy.currentAnimation.resetAnimation();
			player.hasBall = false;
			player.isStunned = false;

			// enemy state modifications
			enemy.hasBall = false;
			enemy.wantsToThrow = false;
			enemy.isStunned = false;

			delayTimer = 1.0f * (5 - difficulty);
		}

		/**
		 * Score is the round margin times 5000 and is never negative: 5–2 gives 15000, 2–5 gives
		 * 0. totalPossibleScore is always 25000.
		 */
		private void calculateScore() {
			score = (playerRoundsWon - enemyRoundsWon)
					* SCORE_ADJUSTMENT;
			if (score < 0) {
				score = 0;
			}
			totalPossibleScore = ACHIEVEMENT_SCORE;
			DebugManager.v(TAG, "score " + score + " timeScore " + timeScore
					+ " totalPossibleScore " + totalPossibleScore);
		}
	}
}
