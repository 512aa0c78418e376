/*
 * Runs a timed snowball minigame on a drawing surface. The outer view builds a worker thread, and
 * starts it once its surface exists. The thread's Load turns fractional layout constants into
 * pixels, loads bitmaps and sounds, and builds the player, seven penguins sitting at hole
 * positions and three balls. Each Update then runs a four-second countdown, a 45-second clock,
 * penguin spawning, ball bounces and hits, throws on touch release or fling, and walking; Draw
 * paints the result back to front. Many fields are multiplied in place by the canvas size, so Load
 * must finish, once per thread, before any Update or Draw.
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
import silverbolt.platform.AutoSaveParcelService;
import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

/**
 * A view that hosts the minigame. It swaps in the snowball worker thread and forwards status
 * messages from that thread to mStatusText.
 */
public class ScreenMinigameSnowballPlatform extends GamePlatform
{
	//debug
	public static final String DEBUG_STRING = "Main Game Platform";
	
	/**
	 * Registers this view for its own surface callbacks, then creates the worker thread. The sound
	 * flag is copied from the main menu's mute setting once, at construction, so changing that
	 * setting later has no effect on a running game.
	 */
	public ScreenMinigameSnowballPlatform(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		//setting up worker thread
		thread = new ScreenMinigameSnowballThread(getHolder(), context,
	        new Handler() {
	            // Handler() binds to the Looper of the thread running this constructor. Messages
	            // from the game thread are therefore applied to mStatusText there, using the "viz"
	            // int for visibility and the "text" string.
	            @Override
	            public void handleMessage(Message m) {
	                mStatusText.setVisibility(m.getData().getInt("viz"));
	                mStatusText.setText(m.getData().getString("text"));
	            }
	        }
        );
		
		// The inverse of ScreenMainMenu.muted. When muted is true, soundOn is false, and the
		// reverse.
		if(ScreenMainMenu.muted)
        {
        	thread.soundManager.soundOn = false;
        }
        else
        {
        	thread.soundManager.soundOn = true;
        }

		// Lets the view take focus, so key presses such as the back key can reach it.
		setFocusable(true);
	}
	
	/**
	 * Returns whichever thread the view holds right now; surfaceCreated may have replaced it since
	 * an earlier call.
	 */
	public GameThread getThread() {
        return thread;
    }
	
	public void surfaceCreated(SurfaceHolder holder) {
		
		// A thread that is still NEW is flagged running and started. Any other state gets a fresh
		// thread built with a null handler, and this method does not start that one.
		if (thread.getState() == Thread.State.NEW) {
            // Start the State Machine
            thread.setRunning(true);
            thread.start();
		} else {
			// The State Machine exists, create a new one
			thread = new ScreenMinigameSnowballThread(holder, mContext, null);
		}
	}	
	
	/**
	 * A non-static inner class, so it can read the outer view's mContext. Its sound and draw calls
	 * go through the outer `thread` field, meaning the thread object the view currently holds.
	 */
	public class ScreenMinigameSnowballThread extends GameThread
	{
		// character constants
		public  static final int CHOMPY = 0;
		/**
		 * Character ids. Load picks sprites and a Player subclass through switch statements on
		 * ScreenCharacterSelect.choice, which cover the values 0 to 10.
		 */
		public  static final int PAWS = 1;
		public  static final int TOMMY = 2;
		public  static final int SNOWBALL = 3;
		public  static final int SOBA = 4;

		//debug
		public static final String TAG = "ScreenMinigameSnowballPlatform";
		
		//bitmap indices
		private final int background  = 0;
		/**
		 * Bitmap indices. Each value must equal that bitmap's position in graphicsList as Load
		 * builds it: background is added first (0), the two character images next (1 and 2), then
		 * the fixed list from the penguin sheet (3) to the HUD timer background (22).
		 */
		private final int playerSprite = 1;
		private final int playerIcon = 2;
		private final int enemySprite = 3;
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
		/**
		 * The four hit images sit at consecutive indices 15 to 18. Update relies on this when it
		 * picks one as hit0 plus (milliseconds mod 4).
		 */
		private final int hit0 = 15;
		private final int hit1 = 16;
		private final int hit2 = 17;
		private final int hit3 = 18;
		private final int tap = 19;
		private final int holes_back = 20;
		private final int holes_front = 21;
		private final int hudTimerBG = 22;
		
		//court boundaries for players
		//order is:
		//			0		1
		//			2		3
		//used to cap player movement with motion controls
		//all coords are percentages
		private final float[][]  COURT_BOUNDARIES = new float[][] 
			{
				{0.304496F, 0.2F}, 
				{0.68501F, 0.2F},
				{0.11124F, 0.75F}, 
				{0.87822F, 0.75F},
			};
		
		//adjusts the court boundaries for characters height
		//used to cap player movement with tap controls
		private final float[] CHARACTER_COURT_BOUNDARIES_X = 
			{
				0.2875F, 
				0.7F, 
				0.18542F,
				0.81875F
			};
		
		//the height of the frontline
		//used for throwing and catching balls
		private float FRONTLINE_DRAW = 0.705F;
		/**
		 * Starts as a fraction of height and is scaled in Load. On an 800x480 canvas it becomes
		 * 338.4, then grows by a ball's half height once the balls are created.
		 */
		private float FRONTLINE_Y = 0.705F;
		private float PENGUIN_SPAWN_LINE = 0.2F;
		
		//velocity when returning to player
		private final float RETURN_VEL_Y = 0.1F;
		
		//scaling constants
		private final float PLAYER_SCALE_X = 0.29274F;
		/**
		 * PLAYER_WIDTH_HALF is (canvasWidth/2)*PLAYER_SCALE_X, and the height works the same way.
		 * On 800x480: 400*0.29274 ≈ 117.1 and 240*0.45833 ≈ 110.0.
		 */
		private final float PLAYER_SCALE_Y = 0.45833F;

		/**
		 * Collision half sizes. The width half is 0.06*width, e.g. 48 px at 800. The height half
		 * is 0.095*1.3*height, e.g. 59.28 px at 480. Load then places only a 0.2 share of that
		 * height around a point shifted down by 2*0.03*height.
		 */
		private final float PLAYER_COLLISION_SCALE_X = 0.06F;
		private final float PLAYER_COLLISION_SCALE_Y_RESIZE = 1.3F;
		private final float PLAYER_COLLISION_SCALE_Y = 0.095F;
		private final float PLAYER_COLLISION_RESCALE_Y = 2.0F;
		private final float PLAYER_COLLISION_BOX_ADJ_Y = 0.03F;
		
		/**
		 * Catch box half sizes. On 800x480 they come to 0.06*800 = 48 and 0.285*480 = 136.8. Load
		 * uses 0.2 of the height around a centre 0.02*height below player.Y.
		 */
		private final float PLAYER_CATCH_RESCALE = 3.0F;
		private final float PLAYER_CATCH_COLLISION_SCALE_X = 0.06F;
		private final float PLAYER_CATCH_COLLISION_SCALE_Y = 0.285F;
		private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = 0.02F;
		
		/**
		 * Side walls slant outward further down the screen. left = (0.351288 - 0.31615*y/h)*w and
		 * right = (0.644028 + 0.31615*y/h)*w. For a ball at y = h/2 on an 800-wide canvas, this
		 * gives about 154 and 641 px.
		 */
		private final float LEFT_PROJECTION = 0.351288F;
		private final float RIGHT_PROJECTION = 0.644028F;
		private final float WALL_SCALE = 0.31615F;
		
		//Ball positions
		private float[] BALL_SPAWN_LOCATIONS = new float[] {0.33F, 0.5F, 0.66F};
		
		/**
		 * The clock text position, as fractions of width and height until Load scales it (400,
		 * 43.2 on 800x480). The HUD timer background is laid out around this point.
		 */
		private float[] TIME_TEXT = new float[] {0.5F, 0.09F};
		
		//number of dodgeballs used in the minigame
		private final int NUM_BALLS = 3;
		
		//timer before game ends 
		private float STARTING_TIME = 45.0F;
		private final float DEFAULT_TIME = 45.0F;
		
		private final int DEFAULT_LIVES = 5;
		
		//background music
		private boolean startMusic = false;
		
		//intial countdown timer
		private final float COUNTDOWN_START = 4.0F;
		/**
		 * Counts down from 4 seconds. Draw shows "three" while it is above 3, then "two", "one"
		 * and "go", one second each. Update skips all gameplay until it runs out.
		 */
		private float countdownTimer = COUNTDOWN_START;
		/**
		 * Makes sure the countdown sound plays on the first countdown frame only.
		 */
		private boolean playedCountdownSFX;
		
		//score UI constants
		private float[] SCORE_TEXT = new float[] {0.85F, 0.1F};
		/**
		 * Scaled by half the canvas, not the full canvas. On 800x480 the player icon rect is (20,
		 * 12, 80, 72).
		 */
		private float[] ICON_BOUNDS_PLAYER = new float[] {0.05F, 0.05F, 0.2F, 0.3F};
		private float[] ICON_BOUNDS_PLAYER_LIVES = new float[] {0.05F, 0.05F, 0.06F, 0.13F};
		
		/**
		 * A centred box of 10% of each dimension. On 800x480 it is (360, 216, 440, 264); ICON_TAP
		 * has the same values, so the tap prompt lands in the same place.
		 */
		private float[] BOUNDS_COUNTDOWN_TIMER = new float[] {0.45F, 0.45F, 0.55F, 0.55F};
		
		/**
		 * Halo bounds. Load turns them into the marker half sizes. For blue on 800x480 the bounds
		 * become (40, 24, 80, 72), which yields MARKER_BLUE_HALF_WIDTH = 72-24 = 48 and
		 * MARKER_BLUE_HALF_HEIGHT = 80-40 = 40.
		 */
		private float[] ICON_BOUNDS_HALO_BLUE = new float[] {0.05F, 0.05F, 0.1F, 0.15F};
		private float[] ICON_BOUNDS_HALO_RED = new float[] {0.05F, 0.05F, 0.075F, 0.125F};
		private float[] ICON_GAME_OVER = new float[] {0.325F, 0.35F, 0.675F, 0.55F};
		private float[] ICON_TAP = new float[] {0.45F, 0.45F, 0.55F, 0.55F};
		private float[] ICON_ROUNDS_WON = new float[] {0.05F, 0.025F, 0.1125F, 0.12F};
		
		/**
		 * Base offsets for the hole grid. Left is 0.3 and right is 0.4 of width before each hole's
		 * column shift. The last value is added to each row's hole height.
		 */
		private float[] MOLE_HOLES = new float[] {0.3F, 0.0F, 0.4F, 0.05F};
		/**
		 * Not absolute bounds but offsets around TIME_TEXT: 0.05 of width to the left and right,
		 * 0.11 of height above and 0.06 below.
		 */
		private float[] ICON_BOUNDS_HUD_BG = new float[] {0.05F, 0.11F, 0.05F, 0.06F};
		
		/**
		 * Half sizes of a hit flash. Load scales them to pixels; on 800x480 the flash is 160 px
		 * wide and 96 px tall.
		 */
		private float ICON_HIT_HALF_HEIGHT = 0.1F;
		private float ICON_HIT_HALF_WIDTH = 0.1F;
		private float ICON_CATCH_HALF_HEIGHT = 0.1F;
		private float ICON_CATCH_HALF_WIDTH = 0.1F;
		
		/**
		 * There is one penguin per hole, sharing the same index, so both counts must stay equal.
		 * Penguin i always spawns at minigameHolesBacks[i].
		 */
		private final int MAX_HOLES = 7;
		private final int MAX_PENGUINS = 7;
		/**
		 * A hit flash stays up for half a second of frame time.
		 */
		private final float MAX_HIT_TIMER = 0.5F;
		/**
		 * The number of hit images (hit0 to hit3). It is the modulus used to pick one at random.
		 */
		private final int MAX_HIT_GRAPHICS = 4;
		
		//player
		private Player player;
		/**
		 * Update counts this down by each frame's delta and clears drawHitPlayer once it is no
		 * longer positive.
		 */
		private float playerHitTimer = 0.0F;
		private boolean drawHitPlayer = false;
		
		/**
		 * Parallel arrays indexed by penguin. enemyHitTimer, drawHitEnemy, iconHitEnemy and the
		 * first seven hitUsed slots all belong to penguins[i].
		 */
		private MinigamePenguin[] penguins;
		private float[] enemyHitTimer;
		private boolean[] drawHitEnemy;
		
		/**
		 * Ball i always respawns at BALL_SPAWN_LOCATIONS[i], so the two arrays stay the same
		 * length (NUM_BALLS).
		 */
		private Dodgeball[] dodgeballs;
	
		//timer to end the game
		private float time;
		
		//motion circle to track fling
		private CollisionCircle motionCircle;
		/**
		 * The fixed screen y every throw aims at; on a 480-high canvas it is 120 px. The red halo
		 * is drawn centred on this height.
		 */
		private float RED_ICON_Y = 0.25F;
		
		//game UI, etc.
		private Rect iconPlayer;
		private Rect iconTap;
		private Rect iconHitPlayer;
		private Rect[] iconHitEnemy;
		private Rect iconHalo;
		private Rect iconHudBG;
		/**
		 * Integer marker half sizes, taken from the scaled halo bounds. They are used to centre
		 * iconHalo on a touch point.
		 */
		private int MARKER_BLUE_HALF_HEIGHT;
		private int MARKER_BLUE_HALF_WIDTH;
		private int MARKER_RED_HALF_HEIGHT;
		private int MARKER_RED_HALF_WIDTH;
		private Rect iconGameOver;
		
		private Rect boundsCountDownTimer;
		private Paint scorePaint;
		private Paint scoreStrokePaint;
		private Paint timePaint;
		private Paint timeStrokePaint;
		private Rect[] minigameHolesFronts;
		private Rect[] minigameHolesBacks;
		/**
		 * One bitmap index per penguin, plus a final slot (index MAX_HOLES) for the player's hit
		 * flash.
		 */
		private int[] hitUsed;
		
		/**
		 * Update runs its game-over and gameplay sections only while this is false.
		 */
		private boolean isPaused = false;
		
		/**
		 * A copy of score taken when the result is submitted to the leaderboard.
		 */
		private int totalScore = 0;
		
		//if we are at the start of the match
		private boolean isCountdown = true;
		private int PLAYER_CHARACTER;
		private boolean playerWin = false;
		/**
		 * Once true, the clock stays at 0 and the gameplay section is skipped.
		 */
		private boolean isGameOver = false;
		private int difficulty = 5;
		private final int DEFAULT_DIFFICULTY= 5;
		private float PLAYER_WIDTH_HALF;
		private float PLAYER_HEIGHT_HALF;
		private Rect boundsScreen;
		/**
		 * The wall-clock millisecond at which the win animation started. The result screen opens
		 * no sooner than 5000 ms after it.
		 */
		private long endTime = 0;
		
		//sfx
		private final int SFX_COUNTDOWN = 0;
		/**
		 * Indices into the sound array Load builds. Each constant is also that sound's position in
		 * soundList.
		 */
		private final int SFX_THROWBALL = 1;
		private final int SFX_HIT = 2;
		private final int SFX_GAME = 3;
		
		//leaderboard stuff
		private static final String QUICKPLAY_LEADERBOARD = "532644";
		/**
		 * checkHiScore submits to the tournament board when ScreenMainGame.MODE is 1, and to the
		 * quickplay board otherwise.
		 */
		private static final String TOURNAMENT_LEADERBOARD = "532634";
		private final String RECORDS_NAME = "Records";
		
		//record stuff
		private int score = 0;
		/**
		 * The most points one hit can earn. Update scales it by how the hit penguin's spawnY
		 * compares with penguin 0's.
		 */
		private final int SCORE_MAX = 1500;
		private final float SCORE_MOD = 1.0F;
	
		/**
		 * Walking distance in pixels, added up across games. Load reads it from, and the end of
		 * the game writes it back to, the Records preferences.
		 */
		private float distanceTraveled;
		/**
		 * A count of court widths until Load multiplies it by the tap-control court width in
		 * pixels. On an 800-wide canvas: (0.81875-0.18542)*800 ≈ 506.7, times 146.67 ≈ 74,311 px.
		 */
		private float MARATHON_DISTANCE= 146.66667F;
		
		/**
		 * The gap between spawns starts at 3.0 s and shrinks by 0.08 s every second down to the
		 * 0.8 s floor, which it reaches after (3.0-0.8)/0.08 = 27.5 s of play.
		 */
		private final float MIN_SPAWN_TIMER = 0.8F;
		private float spawnTimer = 0.0F;
		private final float SPAWN_TIMER_ADJ_RATE = 0.08F;
		private float spawnRate = 3.0F;
		
		/**
		 * Sent to the score screen as the total possible score. ACHIEVEMENT_SCORE is the score
		 * needed for the score achievement.
		 */
		private final int FIVE_STAR_SCORE = 20000;
		private final int ACHIEVEMENT_SCORE = 25000;
		
		/**
		 * The number of penguins on screen. Spawning and hits adjust it within a frame, and it is
		 * recounted from isOnScreen near the end of each gameplay frame.
		 */
		private int penguinsSpawned = 0;
		/**
		 * Becomes 0.05 of canvas height in Load (24 px at 480). A thrown ball starts this much
		 * above the front line.
		 */
		private float PLAYER_THROW_Y_ADJ = 0.05F;
		/**
		 * Passed to the score screen in the "returnToTournament" extra.
		 */
		public boolean returnToTournament = false;
		
		private final int MAXLIVES = 5;
		
		/**
		 * Only hands its arguments to GameThread; all real setup waits for Load, because the
		 * canvas size is not known yet.
		 */
		public ScreenMinigameSnowballThread(SurfaceHolder surfaceHolder,
				Context context,
				Handler handler) {
			super(surfaceHolder, context, handler);
		}
		
		/**
		 * Returns the outer view's context. Load and Update cast it to Activity, so the view must
		 * live in an Activity.
		 */
		public Context getContext()
		{
			return ScreenMinigameSnowballPlatform.this.mContext;
		}

		/**
		 * Builds the whole scene. It waits for a measured canvas, scales layout fractions to
		 * pixels, loads bitmaps and sounds, creates the player, penguins and balls, reads
		 * preferences, and may restore an autosave. It must run once only, because it multiplies
		 * fields in place.
		 */
		protected void Load() {
			motionCircle = new CollisionCircle();
			motionCircle.SetActive(false);
			motionCircle.setPosition(0, 0);
			motionCircle.SetRadius(0);
			
			//wait until the surface has been measured
			while(0 >= mCanvasWidth) {};
			while(0 >= mCanvasHeight) {};
			
			// Forces landscape sizes so width is always the longer side. A 480x800 canvas is
			// treated as 800x480.
			if(mCanvasWidth < mCanvasHeight)
			{
				int temp = mCanvasWidth;
				mCanvasWidth = mCanvasHeight;
				mCanvasHeight = temp;
			}
			
			// Turns the target from court widths into pixels, so it can be compared with
			// distanceTraveled, which Update adds up in pixels.
			MARATHON_DISTANCE *= (CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2])*mCanvasWidth;
						
			// On 800x480 the score text sits at (680, 48).
			SCORE_TEXT[0] *= mCanvasWidth;
			SCORE_TEXT[1] *= mCanvasHeight;
		
			ICON_BOUNDS_PLAYER[0] *= mCanvasWidth*0.5F;
			ICON_BOUNDS_PLAYER[1] *= mCanvasHeight*0.5F;
			ICON_BOUNDS_PLAYER[2] *= mCanvasWidth*0.5F;
			ICON_BOUNDS_PLAYER[3] *= mCanvasHeight*0.5F;
			
			// On 800x480 the lives icon bounds become (40, 24, 48, 62.4).
			ICON_BOUNDS_PLAYER_LIVES[0] *= mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[1] *= mCanvasHeight;
			ICON_BOUNDS_PLAYER_LIVES[2] *= mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[3] *= mCanvasHeight;
			
			// The remaining bounds arrays are scaled the full-canvas way: x values by width, y
			// values by height.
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
			
			// Ball spawn x positions; on 800 wide they are 264, 400 and 528 px. Balls return here
			// after a hit or a throw that goes out past the top.
			BALL_SPAWN_LOCATIONS[0] *= mCanvasWidth;
			BALL_SPAWN_LOCATIONS[1] *= mCanvasWidth;
			BALL_SPAWN_LOCATIONS[2] *= mCanvasWidth;
			
			// On a 480-high canvas these become 120 px and 24 px.
			RED_ICON_Y *= mCanvasHeight;
			PLAYER_THROW_Y_ADJ *= mCanvasHeight;
			
			// On 800x480: half height 48, half width 80. The catch values are scaled the same way.
			ICON_HIT_HALF_HEIGHT *= mCanvasHeight;
			ICON_HIT_HALF_WIDTH *= mCanvasWidth;
			ICON_CATCH_HALF_HEIGHT *= mCanvasHeight;
			ICON_CATCH_HALF_WIDTH *= mCanvasWidth;
			
			// The (int) casts truncate, so bounds like 62.4 become 62.
			iconPlayer = new Rect((int)ICON_BOUNDS_PLAYER[0], (int)ICON_BOUNDS_PLAYER[1], (int)ICON_BOUNDS_PLAYER[2], (int)ICON_BOUNDS_PLAYER[3]);
			boundsCountDownTimer = new Rect((int)BOUNDS_COUNTDOWN_TIMER[0], (int)BOUNDS_COUNTDOWN_TIMER[1], (int)BOUNDS_COUNTDOWN_TIMER[2], (int)BOUNDS_COUNTDOWN_TIMER[3]);
			iconTap = new Rect((int)ICON_TAP[0], (int)ICON_TAP[1], (int)ICON_TAP[2], (int)ICON_TAP[3]);
			iconHitPlayer = new Rect();
						
			TIME_TEXT[0] *= mCanvasWidth;
			TIME_TEXT[1] *= mCanvasHeight;
			
			// The HUD box is placed around the already scaled clock point. On 800x480: left 400-40
			// = 360, top 43.2-52.8 = -9.6 (truncated to -9), right 440, bottom 43.2+28.8 = 72.
			ICON_BOUNDS_HUD_BG[0] = TIME_TEXT[0] - ICON_BOUNDS_HUD_BG[0] * mCanvasWidth;
			ICON_BOUNDS_HUD_BG[1] = TIME_TEXT[1] - ICON_BOUNDS_HUD_BG[1] * mCanvasHeight;
			ICON_BOUNDS_HUD_BG[2] = TIME_TEXT[0] + ICON_BOUNDS_HUD_BG[2] * mCanvasWidth;
			ICON_BOUNDS_HUD_BG[3] = TIME_TEXT[1] + ICON_BOUNDS_HUD_BG[3] * mCanvasHeight;
			
			iconHudBG = new Rect((int)ICON_BOUNDS_HUD_BG[0], (int)ICON_BOUNDS_HUD_BG[1], (int)ICON_BOUNDS_HUD_BG[2], (int)ICON_BOUNDS_HUD_BG[3]);
			
			// Per-penguin hit state starts empty: zero-sized rects, zero timers and no flash
			// drawn.
			iconHitEnemy = new Rect[MAX_PENGUINS];
			for(int i = 0; i < MAX_PENGUINS; i++)
			{
				iconHitEnemy[i] = new Rect();
			}
			
			enemyHitTimer = new float[MAX_PENGUINS];
			for(int i = 0; i < MAX_PENGUINS; i ++)
			{
				enemyHitTimer[i] = 0;
			}
			
			drawHitEnemy = new boolean[MAX_PENGUINS];
			for(int i = 0; i < MAX_PENGUINS; i ++)
			{
				drawHitEnemy[i] = false;
			}

			//TODO: Depending on what we do with these mole holes, 
			//we might have to reverse X, Y, or shuffle the order here
			float j = 0.5F;
			// Lays out seven holes in three rows: indices 0-1 at 0.20 of height, 2-4 at 0.28, and
			// 5-6 at 0.40. j is the column shift of 0.15 width per step. Back and front rects get
			// identical bounds, and each right edge is shrunk by 0.95.
			minigameHolesBacks = new Rect[MAX_HOLES];
			minigameHolesFronts = new Rect[MAX_HOLES];
			for(int i = 0; i < MAX_HOLES; i++)
			{
				// First row, with j = 0.5 then 1.5. On 800x480, hole 0 is (300, 96, 361, 149):
				// left (0.3+0.075)*800, right 0.475*800*0.95, and bottom 96 + 0.1172667*480*0.95 ≈
				// 149.5.
				if( i < 2)
				{
					minigameHolesBacks[i] = new Rect(
							(int)((MOLE_HOLES[0] + 0.15F*j)*mCanvasWidth), 
							(int)((MOLE_HOLES[1] + 0.20F)*mCanvasHeight), 
							(int)((MOLE_HOLES[2] + 0.15F*j)*mCanvasWidth*0.95F),
							(int)((MOLE_HOLES[1] + 0.20F)*mCanvasHeight + (MOLE_HOLES[3] + 0.010000001F + 0.0572667F)*mCanvasHeight*0.95F)
							);
					minigameHolesFronts[i] = new Rect(
							(int)((MOLE_HOLES[0] + 0.15F*j)*mCanvasWidth), 
							(int)((MOLE_HOLES[1] + 0.20F)*mCanvasHeight), 
							(int)((MOLE_HOLES[2] + 0.15F*j)*mCanvasWidth*0.95F),
							(int)((MOLE_HOLES[1] + 0.20F)*mCanvasHeight + (MOLE_HOLES[3] + 0.010000001F + 0.0572667F)*mCanvasHeight*0.95F)
							);
					j += 1.0F;
					// After the second top-row hole, j resets to 0 so the three middle holes use
					// shifts 0, 1 and 2.
					if(i == 1)
						j = 0.0F;
				}
				else if( i < 5)
				{
					// Middle row, slightly taller. On 800x480, hole 2 is (240, 134, 304, 189).
					minigameHolesBacks[i] = new Rect(
							(int)((MOLE_HOLES[0] + 0.15F*j)*mCanvasWidth), 
							(int)((MOLE_HOLES[1] + 0.28F)*mCanvasHeight), 
							(int)((MOLE_HOLES[2] + 0.15F*j)*mCanvasWidth*0.95F),
							(int)((MOLE_HOLES[1] + 0.28F)*mCanvasHeight + (MOLE_HOLES[3] + 0.014F + 0.0572667F)*mCanvasHeight*0.95F)
							);
					minigameHolesFronts[i] = new Rect(
							(int)((MOLE_HOLES[0] + 0.15F*j)*mCanvasWidth), 
							(int)((MOLE_HOLES[1] + 0.28F)*mCanvasHeight), 
							(int)((MOLE_HOLES[2] + 0.15F*j)*mCanvasWidth*0.95F),
							(int)((MOLE_HOLES[1] + 0.28F)*mCanvasHeight + (MOLE_HOLES[3] + 0.014F + 0.0572667F)*mCanvasHeight*0.95F)
							);
					j += 1.0F;
					// After the last middle hole, j resets to 0.5 so the bottom pair lines up
					// under the top pair.
					if(i == 4)
						j = 0.5F;
				}
				else if( i < 7)
				{
					DebugManager.v("ScreenMiniGameSnowballPlatform", "THIS SHOULD BE CALLED TWICE");
					// Bottom row at 0.40 of height, with the tallest holes (extra 0.02).
					minigameHolesBacks[i] = new Rect(
							(int)((MOLE_HOLES[0] + 0.15F*j)*mCanvasWidth), 
							(int)((MOLE_HOLES[1] + 0.40F)*mCanvasHeight), 
							(int)((MOLE_HOLES[2] + 0.15F*j)*mCanvasWidth*0.95F),
							(int)((MOLE_HOLES[1] + 0.40F)*mCanvasHeight + (MOLE_HOLES[3] + 0.020000001F + 0.0572667F)*mCanvasHeight*0.95F)
							);
					minigameHolesFronts[i] = new Rect(
							(int)((MOLE_HOLES[0] + 0.15F*j)*mCanvasWidth), 
							(int)((MOLE_HOLES[1] + 0.40F)*mCanvasHeight), 
							(int)((MOLE_HOLES[2] + 0.15F*j)*mCanvasWidth*0.95F),
							(int)((MOLE_HOLES[1] + 0.40F)*mCanvasHeight + (MOLE_HOLES[3] + 0.020000001F + 0.0572667F)*mCanvasHeight*0.95F)
							);
					j += 1.0F;
				}
			}
			
			// Initial values are i mod 4, i.e. 0,1,2,3,0,1,2,3. A penguin's slot is overwritten
			// with hit0..hit3 when that penguin is hit, which is also when drawHitEnemy lets Draw
			// use it.
			hitUsed = new int[MAX_HOLES+1];
			for(int i = 0; i <= MAX_HOLES; i++)
			{
				//set up starting images
				hitUsed[i] = (i % (MAX_HIT_GRAPHICS));
			}
			
			Typeface face = Typeface.createFromAsset(getContext().getAssets(), "MyriadPro-Bold.ttf");

			// Fill paints draw white text with a dark shadow, centred on the x given. Size is 0.06
			// of width for the score (48 px at 800) and 0.05 for the clock (40 px).
			scorePaint = new Paint();
			scorePaint.setTypeface(face);
			scorePaint.setShadowLayer(4.5F, 1.5F, 1.2F, 0xFF101010);
			scorePaint.setStyle(Paint.Style.FILL);
			scorePaint.setColor(Color.WHITE);
			scorePaint.setTextAlign(Paint.Align.CENTER);
			scorePaint.setFakeBoldText(true);
			scorePaint.setTextSize(0.06F*(float)mCanvasWidth);
			scorePaint.setAntiAlias(true);

			// Stroke paints share the fills' typeface and size, so drawing them over the fill
			// gives the text a grey outline.
			scoreStrokePaint = new Paint();
			scoreStrokePaint.setTypeface(face);
			scoreStrokePaint.setStyle(Paint.Style.STROKE);
			scoreStrokePaint.setColor(0xFF616161);
			scoreStrokePaint.setTextAlign(Paint.Align.CENTER);
			scoreStrokePaint.setFakeBoldText(true);
			scoreStrokePaint.setTextSize(0.06F*(float)mCanvasWidth);
			scoreStrokePaint.setAntiAlias(true);
			
			timePaint = new Paint();
			timePaint.setTypeface(face);
			timePaint.setShadowLayer(4.5F, 1.5F, 1.2F, 0xFF101010);
			timePaint.setStyle(Paint.Style.FILL);
			timePaint.setColor(Color.WHITE);
			timePaint.setTextAlign(Paint.Align.CENTER);
			timePaint.setFakeBoldText(true);
			timePaint.setTextSize(0.05F*(float)mCanvasWidth);
			timePaint.setAntiAlias(true);
			
			timeStrokePaint = new Paint();
			timeStrokePaint.setTypeface(face);
			timeStrokePaint.setStyle(Paint.Style.STROKE);
			timeStrokePaint.setColor(0xFF616161);
			timeStrokePaint.setTextAlign(Paint.Align.CENTER);
			timeStrokePaint.setFakeBoldText(true);
			timeStrokePaint.setTextSize(0.05F*(float)mCanvasWidth);
			timeStrokePaint.setAntiAlias(true);
			
			ICON_BOUNDS_HALO_BLUE[0] *= (float)mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[1] *= (float)mCanvasHeight;
			ICON_BOUNDS_HALO_BLUE[2] *= (float)mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[3] *= (float)mCanvasHeight;
			
			ICON_BOUNDS_HALO_RED[0] *= (float)mCanvasWidth;
			ICON_BOUNDS_HALO_RED[1] *= (float)mCanvasHeight;
			ICON_BOUNDS_HALO_RED[2] *= (float)mCanvasWidth;
			ICON_BOUNDS_HALO_RED[3] *= (float)mCanvasHeight;
			
			// These come from the scaled halo bounds. Blue gives 48 and 40 on 800x480; red gives
			// 0.125*480-0.05*480 = 36 and 0.075*800-0.05*800 = 20.
			MARKER_BLUE_HALF_WIDTH = (int) ((ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]));
			MARKER_BLUE_HALF_HEIGHT = (int) ((ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]));
			MARKER_RED_HALF_WIDTH = (int) ((ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]));
			MARKER_RED_HALF_HEIGHT = (int) ((ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]));
			
			// The halo starts around (-10, -10) with a negative left edge. Draw only paints it
			// when left > 0, so it stays hidden until Update first moves it.
			iconHalo = new Rect((int)(-10.0F - MARKER_BLUE_HALF_WIDTH), (int)(-10.0F - MARKER_BLUE_HALF_HEIGHT),
					(int)(-10.0F + MARKER_BLUE_HALF_WIDTH), (int)(-10.0F + MARKER_BLUE_HALF_HEIGHT)
					);
			
			iconGameOver = new Rect((int)ICON_GAME_OVER[0], (int)ICON_GAME_OVER[1], (int)ICON_GAME_OVER[2], (int)ICON_GAME_OVER[3]);
			
			// The selected character, read once. It chooses both the sprite pair added below and
			// the Player subclass built after loading.
			PLAYER_CHARACTER = ScreenCharacterSelect.choice;
			
			boundsScreen = new Rect();
			boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);
			
			// mCanvasWidth/2 is integer division before scaling, so an 801-wide canvas uses 400,
			// not 400.5.
			PLAYER_WIDTH_HALF = (mCanvasWidth/2) * PLAYER_SCALE_X;
			PLAYER_HEIGHT_HALF = (mCanvasHeight/2) * PLAYER_SCALE_Y;
			
			//list order defines the bitmap indices above
			LinkedList<Integer> graphicsList = new LinkedList<Integer>();
			
			//setting up sfx
			thread.soundManager.init();
			// soundList is indexed by the SFX constants, so each sound's slot matches the id
			// passed to playSound.
			int[] soundList = new int[4];
			soundList[SFX_COUNTDOWN] = R.raw.countdown;
			soundList[SFX_THROWBALL] = R.raw.throwball;
			soundList[SFX_HIT] = R.raw.hit;
			soundList[SFX_GAME] = R.raw.game;

			thread.soundManager.loadArray(soundList);
			
			// Added first, so it gets bitmap index 0 (background).
			graphicsList.add(R.drawable.bg_snowball);
			
			thread.soundManager.loadMusic(R.raw.snowball);
			
			// Adds exactly two entries per character: the back-view sheet at index 1
			// (playerSprite) and the portrait at index 2 (playerIcon).
			switch(PLAYER_CHARACTER)
			{
				case 0: // Chompy
					graphicsList.add(R.drawable.sheet_chompy_back); //BG player select sprite
					graphicsList.add(R.drawable.character_select_chompy_0); //Player ICON
					break;
				case 1: // Paws
					graphicsList.add(R.drawable.sheet_paws_back); //BG player select sprite
					graphicsList.add(R.drawable.character_select_paws_0); //Player ICON
					break;
				case 2: // Tommy
					graphicsList.add(R.drawable.sheet_tommy_back); //BG player select sprite
					graphicsList.add(R.drawable.character_select_tommy_0); //Player ICON
					break;
				case 3: // Snowball
					graphicsList.add(R.drawable.sheet_snowball_back); //BG player select sprite
					graphicsList.add(R.drawable.character_select_snowball_0); //Player ICON
					break;
				case 4: // Soba
					graphicsList.add(R.drawable.sheet_soba_back); //BG player select sprite
					graphicsList.add(R.drawable.character_select_soba_0); //Player ICON
					break;
				case 5: // Udon
					graphicsList.add(R.drawable.sheet_udon_back); //BG player select sprite
					graphicsList.add(R.drawable.character_select_udon_0); //Player ICON
					break;
				case 6: // Sheena
					graphicsList.add(R.drawable.sheet_sheena_back); //BG player select sprite
					graphicsList.add(R.drawable.character_select_sheena_0); //Player ICON
					break;
				case 7: // Chowfun
					graphicsList.add(R.drawable.sheet_chowfun_back); //BG player select sprite
					graphicsList.add(R.drawable.character_select_chowfun_0); //Player ICON
					break;
				case 8: // El Taco
					graphicsList.add(R.drawable.sheet_eltaco_back); //BG player select sprite
					graphicsList.add(R.drawable.character_select_eltaco_0); //Player ICON
					break;
				case 9: // Salsa Rojo
					graphicsList.add(R.drawable.sheet_salsarojo_back); //BG player select sprite
					graphicsList.add(R.drawable.character_select_salsarojo_0); //Player ICON
					break;
				case 10: // Salsa Verde
					graphicsList.add(R.drawable.sheet_salsaverde_back); //BG player select sprite
					graphicsList.add(R.drawable.character_select_salsaverde_0); //Player ICON
					break;
			}
			
			// The fixed order from here maps to indices 3 through 22. Inserting or reordering an
			// entry would shift every constant after it.
			graphicsList.add(R.drawable.sheet_penguin); // enemy sprite
			graphicsList.add(R.drawable.ball); // ball sprite
			graphicsList.add(R.drawable.heart); //lives counter
			graphicsList.add(R.drawable.one); //countdown graphic
			graphicsList.add(R.drawable.two); // ^
			graphicsList.add(R.drawable.three); // ^
			graphicsList.add(R.drawable.go); // ^			
			graphicsList.add(R.drawable.halo_blue); //blue halo for marking player movement
			graphicsList.add(R.drawable.halo_red); //red halo for marking player throw point
			graphicsList.add(R.drawable.win); //game over sprite for player wining
			graphicsList.add(R.drawable.lose); //game over sprite fro player losing	
			graphicsList.add(R.drawable.ball_shadow); //ball shadow	
			graphicsList.add(R.drawable.hit0); //ball hit 1
			graphicsList.add(R.drawable.hit1); //ball hit 2	
			graphicsList.add(R.drawable.hit2); //ball hit 3	
			graphicsList.add(R.drawable.hit3); //ball hit 4
			graphicsList.add(R.drawable.tap); //tap for player hit
			graphicsList.add(R.drawable.hole_back); //mole hole back for high z passes
			graphicsList.add(R.drawable.hole_front); //mole hole front for low z passes
			graphicsList.add(R.drawable.hud_timer_bg);
			
			// Starts loading the bitmaps. Code below may call getBitmap only once isReady turns
			// true.
			thread.drawManager.loadArray(graphicsList);
		
			// Polls every 100 ms. An interrupt is only logged and the wait goes on.
			while(!thread.drawManager.isReady)
			{
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					DebugManager.e(TAG, "Interrupted while waiting for images to load");
				}
			}
			
			// The player sheet's pixel size is passed to the Player constructor along with the
			// canvas size.
			Bitmap playerBit = thread.drawManager.getBitmap(playerSprite);
			if(null == playerBit)
			{
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
			}
			int pWidth = playerBit.getWidth();
			int pHeight = playerBit.getHeight();
			
			// Each case builds the Player subclass for the chosen character with the same
			// arguments: sheet width and height, canvas width and height, and true.
			switch(PLAYER_CHARACTER)
			{
				case 0:
					player = new Chompy(pWidth, pHeight,
							mCanvasWidth, //screen width 
							mCanvasHeight, //screen height
							true
							);
					break;
				case 1:
					player = new Paws(pWidth, pHeight,
							mCanvasWidth, //screen width 
							mCanvasHeight, //screen height
							true
							);
					break;
				case 2:
					player = new Tommy(pWidth, pHeight,
							mCanvasWidth, //screen width 
							mCanvasHeight, //screen height
							true
							);
					break;
				case 3:
					player = new Snowball(pWidth, pHeight,
							mCanvasWidth, //screen width 
							mCanvasHeight, //screen height
							true
							);
					break;
				case 4:
					player = new Soba(pWidth, pHeight,
							mCanvasWidth, //screen width 
							mCanvasHeight, //screen height
							true
							);
					break;
				case 5:
					player = new Udon(pWidth, pHeight,
							mCanvasWidth, //screen width 
							mCanvasHeight, //screen height
							true
							);
					break;
				case 6:
					player = new Sheena(pWidth, pHeight,
							mCanvasWidth, //screen width 
							mCanvasHeight, //screen height
							true
							);
					break;
				case 7:
					player = new Chowfun(pWidth, pHeight,
							mCanvasWidth, //screen width 
							mCanvasHeight, //screen height
							true
							);
					break;
				case 8:
					player = new ElTaco(pWidth, pHeight,
							mCanvasWidth, //screen width 
							mCanvasHeight, //screen height
							true
							);
					break;
				case 9:
					player = new SalsaRojo(pWidth, pHeight,
							mCanvasWidth, //screen width 
							mCanvasHeight, //screen height
							true
							);
					break;
				case 10:
					player = new SalsaVerde(pWidth, pHeight,
							mCanvasWidth, //screen width 
							mCanvasHeight, //screen height
							true
							);
					break;
			}
			
			// 15*0.025 = 0.375, multiplied further down by canvas height. On 480 px that gives a
			// Strength of 180, which scales throw velocity.
			player.Strength = 15.0F*0.025F;
			
			Bitmap enemyBit = thread.drawManager.getBitmap(enemySprite);
			if(null == enemyBit)
			{
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
			}
			
			int eWidth = enemyBit.getWidth();
			int eHeight = enemyBit.getHeight();
			
			PENGUIN_SPAWN_LINE *= mCanvasHeight;
			
			// Each penguin is built at its own back hole's horizontal centre and top edge. On
			// 800x480, penguin 0 starts at (330, 96).
			penguins = new MinigamePenguin[MAX_PENGUINS];
			for(int i = 0; i < MAX_PENGUINS; i++)
			{
				penguins[i] = new MinigamePenguin(
						minigameHolesBacks[i].centerX(),
						minigameHolesBacks[i].top,
						eWidth, 
						eHeight, 
						mCanvasWidth, 
						mCanvasHeight
						);
			}
			
			// Copies the stage choice into a static on Player, so it applies to every Player
			// instance.
			Player.AIMODE = ScreenStageSelect.choice;
			
			//scaling boundaries and drawing line
			FRONTLINE_Y *= mCanvasHeight;
			FRONTLINE_DRAW *= mCanvasHeight;
			
			//spawing player
			player.X = mCanvasWidth/2;
			// The player starts horizontally centred, 0.095 of height above the front line. On
			// 800x480: X 400, Y 338.4-45.6 = 292.8.
			player.Y = FRONTLINE_Y - (mCanvasHeight*PLAYER_COLLISION_SCALE_Y);
			player.dstRect = new Rect();
			// Draw rect centred on the player. On 800x480: (282, 182, 517, 402) from half sizes
			// 117.1 and 110.0.
			player.dstRect.set( 
					(int)(player.X - PLAYER_WIDTH_HALF),
					(int)(player.Y - PLAYER_HEIGHT_HALF), 
					(int)(player.X + PLAYER_WIDTH_HALF), 
					(int)(player.Y + PLAYER_HEIGHT_HALF));
			player.WIDTH_HALF = (int)PLAYER_WIDTH_HALF;
			player.HEIGHT_HALF = (int)PLAYER_HEIGHT_HALF;

			//scaling
			//setting up collision scales
			player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X * mCanvasWidth;
			player.COLLISION_HEIGHT_HALF = PLAYER_COLLISION_SCALE_Y * PLAYER_COLLISION_SCALE_Y_RESIZE * mCanvasHeight;
			
			player.collisionRect = new Rect();
			// A thin box below the player's centre. On 800x480: centre 292.8+28.8 = 321.6, half
			// height 59.28*0.2 ≈ 11.9, giving (352, 309, 448, 333).
			player.collisionRect.set((int)(player.X - player.COLLISION_WIDTH_HALF),
					(int)(player.Y + mCanvasHeight*PLAYER_COLLISION_BOX_ADJ_Y*2.0F - player.COLLISION_HEIGHT_HALF*0.2F),
					(int)(player.X + player.COLLISION_WIDTH_HALF),
					(int)(player.Y + mCanvasHeight*PLAYER_COLLISION_BOX_ADJ_Y*2.0F + player.COLLISION_HEIGHT_HALF*0.2F)
					);
			
			player.CATCH_WIDTH_HALF = PLAYER_CATCH_COLLISION_SCALE_X * mCanvasWidth;
			player.CATCH_HEIGHT_HALF = PLAYER_CATCH_COLLISION_SCALE_Y * mCanvasHeight;
			
			player.catchRect = new Rect();
			// On 800x480: centre 292.8+9.6 = 302.4, half height 136.8*0.2 ≈ 27.4, giving (352,
			// 275, 448, 329).
			player.catchRect.set((int)(player.X - player.CATCH_WIDTH_HALF),
					(int)(player.Y + PLAYER_CATCH_COLLISION_BOX_ADJ_Y*mCanvasHeight - player.CATCH_HEIGHT_HALF*0.2F),
					(int)(player.X + player.CATCH_WIDTH_HALF),
					(int)(player.Y + PLAYER_CATCH_COLLISION_BOX_ADJ_Y*mCanvasHeight + player.CATCH_HEIGHT_HALF*0.2F)
					);
			
			player.WIDTH_HALF = (int)PLAYER_WIDTH_HALF;
			player.HEIGHT_HALF = (int)PLAYER_HEIGHT_HALF;
			
			//scaling velocities
			player.Speed *= mCanvasWidth;
			player.Strength *= mCanvasHeight;
			
			// All three balls start on the unshifted front line, at their spawn x.
			dodgeballs = new Dodgeball[NUM_BALLS];
			for(int i = 0; i < NUM_BALLS; i++)
			{
				dodgeballs[i] = new Dodgeball(
						(int)BALL_SPAWN_LOCATIONS[i], (int)FRONTLINE_Y, 
						mCanvasWidth, mCanvasHeight
						);
			}
			
			// From here on the front line sits one ball half-height lower. Resets, returns and
			// throws all use this shifted value.
			FRONTLINE_Y += dodgeballs[NUM_BALLS-1].getHalfHeight();
			
			// Difficulty comes from the "ChompyOptions" preferences and defaults to 5 when the key
			// is absent.
			SharedPreferences settingsFile = getContext().getSharedPreferences("ChompyOptions", 0);
			
			time = STARTING_TIME;
			player.MAXLIVES = MAXLIVES;
			player.lives = player.MAXLIVES;

			difficulty = settingsFile.getInt( 
					"difficulty", 
					DEFAULT_DIFFICULTY );
			
			//load the distance traveled so far for achievement tracking
			SharedPreferences settings = getContext().getSharedPreferences(RECORDS_NAME, 0);
			distanceTraveled = settings.getFloat("distanceTraveled", 0);
			
			// Restores an autosave only when the launching Intent's "getautosave" extra is true
			// and the service returns a saved state. LoadSaveParcel then replaces the objects
			// built above.
			Intent intent = ((Activity)getContext()).getIntent();
			boolean load = intent.getBooleanExtra("getautosave", false);
			if(load) {
				Object save = AutoSaveParcelService.getAutoSave();
				if (save != null) {
					// Use the saved state of the StateMachine to resume from
					DebugManager.v("ScreenMinigameSnowballPlatform", "Loading AutoSave");
					LoadSaveParcel(save);
				}
			}
		}
		
		/**
		 * Advances one frame. The order is: start music, measure delta, countdown (which returns
		 * early), hit timers, clock, back key, end-of-game handling, then input, spawning, balls,
		 * throws, penguins, walking and court clamping.
		 */
		protected void Update()
		{
			
    		//if music is not started, start it
			if(startMusic == false)
			{
				// Music starts on the first Update rather than in Load, so it begins together with
				// the countdown.
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}
			
			// Elapsed seconds since the last frame: 33 ms gives 0.033.
			deltaTime = (System.currentTimeMillis() - mLastTime)
					* 0.001;
			mLastTime = System.currentTimeMillis();
			
			// While counting down, every frame returns right here, including the one that takes
			// the timer to zero or below. Gameplay therefore begins on the frame after that.
			if(isCountdown)
			{
				if(playedCountdownSFX == false)
				{
					thread.soundManager.playSound(SFX_COUNTDOWN, 0);
					playedCountdownSFX = true;
				}
				
				if(countdownTimer > 0)
				{
					countdownTimer = (float)(countdownTimer - deltaTime);
					return;
				}
				else
				{
					DebugManager.v("ScreenMainGamePlatform", "isCountdown = false");
					isCountdown = false;
				}
			}
			
			// Each flash stays on until its timer is no longer positive. Draw checks only the
			// boolean.
			if(playerHitTimer > 0)
			{
				playerHitTimer = (float)(playerHitTimer - deltaTime);
			}
			else
			{
				drawHitPlayer = false;
			}
			
			for(int i = 0; i < MAX_PENGUINS; i++)
			{
				if(enemyHitTimer[i] > 0)
				{
					enemyHitTimer[i] = (float)(enemyHitTimer[i] - deltaTime);
				}
				else
				{
					drawHitEnemy[i] = false;
				}
			}
			
			// The clock never goes negative. With 0.02 s left and a 0.033 s frame it becomes 0.
			// Once the game is over it is held at 0, so the timeout branch below runs on every
			// frame after that.
			if( time - deltaTime > 0 && isGameOver == false)
				time = (float)(time - deltaTime);
			else
				time = 0;
			
			//return to menu if keydown
			if (thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK)) {
				Intent i = new Intent(getContext(), ScreenMainMenu.class);
				getContext().startActivity(i);
				((Activity) ((ScreenMinigameSnowballThread)thread).getContext()).finish();
			}
			
			if(isPaused == false)
			{
				// Running out of time always counts as a win. The first such frame switches to the
				// win animation, plays the end sound, stamps endTime and submits the score; later
				// frames only animate.
				if(time <= 0)
				{
					isGameOver = true;
					playerWin = true;
					if(player.currentAnimation != player.win)
					{
						player.currentAnimation = player.win;
						player.currentAnimation.resetAnimation();
						thread.soundManager.playSound(SFX_GAME,0);
						endTime = System.currentTimeMillis();
						checkHiScore();
					}
					else
					{
						player.Update(deltaTime);
					}
					
					boolean gameOver = false;
					// The result screen opens only after the win animation has finished and at
					// least 5 s have passed since endTime.
					if(player.currentAnimation == player.win && player.currentAnimation.isComplete() && 
							System.currentTimeMillis() >= endTime + 5000)
					{
						gameOver = true;
					}
					
					// commit writes the distance total synchronously before this activity
					// finishes.
					if(gameOver)
					{
						// Record the distance traveled for Achievement Tracking
						SharedPreferences.Editor settingsEditor = getContext().getSharedPreferences(RECORDS_NAME, 0).edit();
						settingsEditor.putFloat( "distanceTraveled", distanceTraveled );
						settingsEditor.commit();		
								
						// Each achievement is guarded by a stored flag. Running this again after
						// checkHiScore already did cannot unlock anything twice.
						checkAchievements();
						
						// gameType 2 and the FIVE_STAR_SCORE total go with the score, so the score
						// screen can rate it.
						Intent i = new Intent(getContext(), ScreenScoreActivity.class);
						i.putExtra("Score", score);
						i.putExtra("totalPossibleScore", FIVE_STAR_SCORE);
						i.putExtra("gameType", 2);
						i.putExtra("returnToTournament", returnToTournament);
						getContext().startActivity(i);
						((Activity)getContext()).finish();
					}
				}
				
				// Gameplay runs only after the countdown and before the end of the game.
				if(!isGameOver && !isCountdown)
				{
	    			// The touch flags are read once per frame. Every later check in this frame
	    			// uses these same values.
	    			boolean isMotionUp = thread.inputManager.isActionUp();
	    			boolean isMotionDown = thread.inputManager.isActionDown();
		    		boolean isMotionMove = thread.inputManager.isActionMove();
		    		boolean isMotionFling = thread.inputManager.isActionFling();
	    		
		    		//filtering fling data
		    		if(isMotionDown == true || isMotionMove == true)
		    		{
		    			//making the motion circle active
		    			motionCircle.isActive = true;
		    			
		    			//grabbing coordinates
		    			float x = thread.inputManager.getMotionX();
    					float y = thread.inputManager.getMotionY();

    					//keeping the red ball and any tap controls
    					//inside the court
    					if(y > (mCanvasHeight)/2)
    					{
    						// Only x is clamped, and only to the tap-control court: in the lower
    						// half to about 148–655 px on an 800-wide canvas, in the upper half to
    						// 230–560. y is left as touched.
    						if(x > CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth)
    							x = CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth;
    						else if(x < CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth)
    							x = CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth;
    					}
    					else
    					{
    						if(x > CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth)
    							x = CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth;
    						else if(x < CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth)
    							x = CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth;
    					}
    					
    					//putting values in the motion circle
    					motionCircle.setPosition(
    						x,
    						y
    					);
		    		}
		    		else if(isMotionUp == true)
		    		{
		    			// Release only deactivates the circle and keeps its position. The throw
		    			// and walk code below read the last touch point.
		    			motionCircle.isActive = false;
		    		}
		    		
		          	//spawning penguins
		    		spawnTimer = (float)(spawnTimer - deltaTime);
		    		
		    		// The spawn gap shrinks with play time. After 10 s it is 3.0-0.8 = 2.2 s, and
		    		// it never goes below 0.8 s.
		    		spawnRate = (float)(spawnRate - SPAWN_TIMER_ADJ_RATE*deltaTime);
		    		if(spawnRate < MIN_SPAWN_TIMER)
		    			spawnRate = MIN_SPAWN_TIMER;
		    		
		    		// Loops only while the timer is negative. Any successful spawn adds spawnRate
		    		// and leaves. Reaching the limit zeroes the timer.
		    		while(spawnTimer < 0)
		        	{		//usage (System.currentTimeMillis() % highest_index)
		            		int index;
		            		
		            		// The slot is picked from the clock: at 1234567 ms, 1234567 mod 7 is
		            		// 5.
		            		index = (int)(System.currentTimeMillis() % MAX_PENGUINS);
		            		
		        			// With seven penguins counted, spawning stops and the timer is zeroed,
		        			// so the next spawn can come as soon as one leaves.
		        			if(penguinsSpawned >= MAX_PENGUINS)
		        			{
		        				spawnTimer = 0;
		        				break;
		        			}
		        			// Spawns the chosen penguin only if it is not already on screen, back
		        			// at its own hole's top centre.
		        			if(penguins[index].isOnScreen == false)
		        			{
		        				penguinsSpawned++;
		        				penguins[index].spawn(
		        						minigameHolesBacks[index].centerX(),
		        						minigameHolesBacks[index].top
		        						);
		        				spawnTimer += spawnRate;
		        				break;
		        			}
		        			
		        			// The second try reads the clock again. If that slot is also taken,
		        			// the scan spawns the lowest-numbered free penguin instead.
		        			if(penguinsSpawned < MAX_PENGUINS)
		        			{
		        				index = (int)(System.currentTimeMillis() % MAX_PENGUINS);
		        				if(penguins[index].isOnScreen == false)
		        				{
			        				penguinsSpawned++;
			        				penguins[index].spawn(minigameHolesBacks[index].centerX(), minigameHolesBacks[index].top);
			        				spawnTimer += spawnRate;
			        				break;
		        				}
		        				else
		        				{
			        				// This break leaves only the for loop. The while then ends
			        				// because spawnTimer is no longer negative.
			        				for(int j = 0; j < MAX_PENGUINS; j++)
			        				{
			        					if(penguins[j].isOnScreen == false)
			        					{
					        				penguinsSpawned++;
					        				penguins[j].spawn(minigameHolesBacks[j].centerX(), minigameHolesBacks[j].top);
					        				spawnTimer += spawnRate;
					        				break;
			        					}
			        				}
		        				}
		        			}
		        	}

		    		//moving balls
		        	for(int i = 0; i < NUM_BALLS; i++)
		        	{	
		            		// The ball the player holds skips bounds, wall, hit and pickup checks;
		            		// it still gets the Update call at the end of this loop.
		            		if((player.hasBall && i == player.ballNumber) == false)
		            		{
		            			// A ball above the far line (0.2 of height, 96 px at 480) that is
		            			// not rolling forward counts as missed. It goes back to its spawn
		            			// point on the front line, harmless to penguins.
		            			if(dodgeballs[i].dstRect.top < COURT_BOUNDARIES[0][1] * mCanvasHeight && dodgeballs[i].rollingForward == false)
		            			{
		            				dodgeballs[i].isHostileToAI = false;
		        					dodgeballs[i].reset();
		        					dodgeballs[i].positionX = BALL_SPAWN_LOCATIONS[i];
		        					dodgeballs[i].positionY = FRONTLINE_Y;
		        					dodgeballs[i].Update(0);
		            			}
		            			else if(dodgeballs[i].dstRect.bottom > COURT_BOUNDARIES[2][1] * mCanvasHeight && dodgeballs[i].rollingBackward == false)
		            			{
		            				// A ball past the near line (0.75 of height, 360 px at 480) is
		            				// sent back upward at 0.1 of height per second (48 px/s at
		            				// 480). It becomes harmless to both sides and is marked as
		            				// rolling back.
		            				dodgeballs[i].velocityX = 0;
		            				dodgeballs[i].velocityY = -RETURN_VEL_Y*mCanvasHeight;
		            				dodgeballs[i].positionY = COURT_BOUNDARIES[2][1] * mCanvasHeight - dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]);
		            				dodgeballs[i].isHostileToAI = false;
		            				dodgeballs[i].isHostileToHuman = false;
		            				dodgeballs[i].rollingBackward = true;
		            				
		            			}
		            			
		            			// A returning ball that rises above the front line stops there. It
		            			// is counted in the player's ballsOnSide and flagged as on the
		            			// player's side, which is what lets Draw give it a shadow.
		            			if(dodgeballs[i].rollingBackward && dodgeballs[i].dstRect.bottom < FRONTLINE_Y)
		            			{
		            				dodgeballs[i].velocityY = 0;
		            				dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight(FRONTLINE_Y);
		            				dodgeballs[i].rollingBackward = false;
		            				player.ballsOnSide++;
		            				dodgeballs[i].onPlayerSide = true;
		            				dodgeballs[i].onEnemySide = false;
		            			}
		            			
		            			// Wall x positions for this ball's current height, from the
		            			// slanted court formula. They are recomputed every frame because
		            			// the ball moves vertically.
		            			int left = (int)((LEFT_PROJECTION - (WALL_SCALE*dodgeballs[i].positionY/mCanvasHeight))*mCanvasWidth);
		            			int right = (int)((RIGHT_PROJECTION + (WALL_SCALE*dodgeballs[i].positionY/mCanvasHeight))*mCanvasWidth);
				        		
				        		//Border wall collision detection
		            			if(dodgeballs[i].dstRect.left < left)
		            			{
		            				// velocityX is flipped only when the ball moves into the wall,
		            				// so one that has already bounced is not turned back. The ball
		            				// is then pushed inside the wall and its rect refreshed with
		            				// Update(0).
		            				if(dodgeballs[i].velocityX < 0)
				        			{
		            					dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
				        			}
		            				dodgeballs[i].positionX = left + dodgeballs[i].getHalfHeight();
		            				dodgeballs[i].Update(0);
		            			}
				        		else if(dodgeballs[i].dstRect.right > right)
		            			{
				        			if(dodgeballs[i].velocityX > 0)
					        		{
					        			dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
					        		}
				        			dodgeballs[i].positionX = right - dodgeballs[i].getHalfHeight();
				        			dodgeballs[i].Update(0);
		            			}
				        		
				        		//Enemy collision detection
		            			for(int j = 0; j < MAX_PENGUINS; j++)
		            			{
		            				
				        			// Only a loose ball that is hostile to the AI can hit a
				        			// visible penguin.
				        			if(penguins[j].isOnScreen && dodgeballs[i].isHeld == false)
				        			{		            				
				        				if(dodgeballs[i].isHostileToAI && Rect.intersects(penguins[j].collisionRect, dodgeballs[i].dstRect))
				        				{
				            				// A hit damages the penguin, lowers the on-screen
				            				// count and sends the ball back to its spawn point,
				            				// harmless until it is picked up again.
				            				penguins[j].takeDamage();
				            				penguinsSpawned--;
				            				dodgeballs[i].isHostileToAI = false;
				            				dodgeballs[i].reset();
				            				dodgeballs[i].positionX = BALL_SPAWN_LOCATIONS[i];
				            				dodgeballs[i].positionY = FRONTLINE_Y;
				            				dodgeballs[i].Update(0);
				            				//a penguin has been hit in this frame
			            					{
							        			thread.soundManager.playSound(SFX_HIT, 0);
			            						iconHitEnemy[j].set(
			            								(int)(penguins[j].positionX - ICON_HIT_HALF_WIDTH),
			            								(int)(penguins[j].positionY - ICON_HIT_HALF_HEIGHT),
			            								(int)(penguins[j].positionX + ICON_HIT_HALF_WIDTH),
			            								(int)(penguins[j].positionY + ICON_HIT_HALF_HEIGHT)
			            								);
			            						drawHitEnemy[j] = true;
			            						enemyHitTimer[j] = MAX_HIT_TIMER;
			            						// Picks one of the four hit images at random: hit0
			            						// (15) plus 0 to 3.
			            						hitUsed[j] = (int)(System.currentTimeMillis() % MAX_HIT_GRAPHICS) + hit0;
			            						// Points scale by where penguin j spawned relative
			            						// to penguin 0. With player.Y 300, penguin 0's
			            						// spawnY 100 and penguin j's 200, a hit earns
			            						// 1500*100/200 = 750. The float sum is truncated
			            						// when stored back in the int score.
			            						score += SCORE_MAX*(((player.Y - penguins[j].spawnY)/(player.Y - penguins[0].spawnY)));
			            					}
				        				}
				        			}
		            			}
		            			
		            			// A pickup needs every listed condition: the player is idle with
		            			// empty hands, and the ball is nearly still (|velocityY| < 0.1),
		            			// not rolling forward, and harmless to both sides.
		            			if(Rect.intersects(player.collisionRect, dodgeballs[i].dstRect) && player.hasBall == false && 
		            					player.currentAnimation == player.idle && 
		            					dodgeballs[i].velocityY < 0.1F && dodgeballs[i].velocityY > -0.1F &&
		            					dodgeballs[i].rollingForward == false &&
		            					dodgeballs[i].isHostileToAI == false &&
		            					dodgeballs[i].isHostileToHuman == false
		            					)
		            			{
				            		//picking up the ball
									player.hasBall = true;
									//PENDING: replace with proper rising from crouch animation
									player.currentAnimation = player.pickUpBall;
									// The pickup animation restarts from its first frame. The ball
									// is marked held and made hostile to penguins at once, ready
									// for the throw.
									player.currentAnimation.resetAnimation();
									player.ballNumber = i;
									dodgeballs[i].isHeld = true;
									dodgeballs[i].isHostileToAI = true;
								}
		            		
		            		}

		            		// Every ball advances by the frame delta, the held one included, after
		            		// all the rule checks above.
		            		dodgeballs[i].Update((float)deltaTime);
		        	}

		    		// Keeps the animation in step with holding a ball. Plain idle or walk is
		    		// swapped for its with-ball version.
		    		if(player.hasBall)
		    		{
		    			if(player.currentAnimation == player.idle)
		    				player.currentAnimation = player.idleWithBall;
		    			else if(player.currentAnimation == player.walk)
		    				player.currentAnimation = player.walkWithBall;
		    		}

		    		// While stunned and vibrating, the player shakes for 0.1 s of frame time, then
		    		// returns to originalY and stops shaking.
		    		if(player.isStunned && player.vibrate) //if player isStunned
		    		{
		    			player.vibrateTime += (float)deltaTime;
		    			if(player.vibrateTime < 0.1F)
		    			{
		    				if(player.vibrateMove)
		    				{
		    					// Each frame alternates between 5% of (dstRect.top - Y) on one
		    					// side of originalY and the other. With a half height of 110 that
		    					// is a 5.5 px step up, then down.
		    					player.Y = player.originalY + (player.dstRect.top - player.Y) * 0.05F;
			    				
		    					player.dstRect.bottom = (int) (player.Y + player.HEIGHT_HALF);
			    				player.dstRect.top = (int) (player.Y - player.HEIGHT_HALF);
			    				
			    				player.collisionRect.bottom = (int) (player.Y + player.COLLISION_WIDTH_HALF);
			    				player.collisionRect.top = (int) (player.Y - player.COLLISION_WIDTH_HALF);
			    				
			    				player.vibrateMove = false;
		    				}
		    				else
		    				{
		    					player.Y = player.originalY - (player.dstRect.top - player.Y) * 0.05F;
			    				
		    					player.dstRect.bottom = (int) (player.Y + player.HEIGHT_HALF);
			    				player.dstRect.top = (int) (player.Y - player.HEIGHT_HALF);
			    				
			    				player.collisionRect.bottom = (int) (player.Y + player.COLLISION_WIDTH_HALF);
			    				player.collisionRect.top = (int) (player.Y - player.COLLISION_WIDTH_HALF);
			    				
			    				player.vibrateMove = true;
		    				}
		    			}
		    			else
		    			{
		    				player.vibrate = false;
		    				player.Y = player.originalY;
		    				
		        			player.dstRect.bottom = (int) (player.Y + player.HEIGHT_HALF);
		    				player.dstRect.top = (int) (player.Y - player.HEIGHT_HALF);
		    				
		    				player.collisionRect.bottom = (int) (player.Y + player.COLLISION_WIDTH_HALF);
		    				player.collisionRect.top = (int) (player.Y - player.COLLISION_WIDTH_HALF);
		    			}
		    		}
		    		
		    		// Touch release. A stunned player loses 0.5 s of stunTimer for every release
		    		// and starts a fresh shake from the current Y.
		    		if(isMotionUp == true) // MOTION
		    		{
				    		if(player.isStunned == true)
	                		{
	                			player.stunTimer -= 0.5F;
				    			player.vibrate = true; 
				    			player.vibrateTime = 0;
				    			player.originalY = player.Y;
	                		}
				    		
				    		//If the touch is released on the enemy half and player has ball,
	    		    		//throw the ball.
	    		    		if(player.hasBall && 
	    		    				player.currentAnimation != player.throwBall && 
	    		    				player.currentAnimation != player.pickUpBall && 
	    		    				motionCircle.positionY < mCanvasHeight*0.5F &&
		    						player.isStunned == false) // MOTION
	    		    		{
	    		    			// The red halo marks the throw target: the last touch x at the
	    		    			// fixed RED_ICON_Y height.
	    		    			iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH), 
	    		    					(int)(RED_ICON_Y - MARKER_RED_HALF_HEIGHT),
	    		    					(int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH),
	    		    					(int)(RED_ICON_Y + MARKER_RED_HALF_HEIGHT)
	    		    					);
	    		    			player.currentAnimation = player.throwBall;
	    		    			player.currentAnimation.resetAnimation();
	    		    			
	    		    			thread.soundManager.playSound(SFX_THROWBALL,0);
	                    		// Velocity is the gap to the target times 0.01*Strength. With
	                    		// Strength 180, player X 400, target X 500 and player Y 292.8: vx
	                    		// = 100*1.8 = 180 and vy = (120-292.8)*1.8 ≈ -311.
	                    		dodgeballs[player.ballNumber].velocityX = ((motionCircle.positionX - player.X)*0.01F*player.Strength );
	                    		dodgeballs[player.ballNumber].velocityY = (RED_ICON_Y - player.Y)*0.01F*player.Strength ;
	                    		DebugManager.v("ScreenMinigameSnowballPlatform", "player Strength: " + player.Strength);
	                    		dodgeballs[player.ballNumber].isHeld = false;
	                    		dodgeballs[player.ballNumber].isHostileToAI = true;
	                    		dodgeballs[player.ballNumber].positionX = player.X;
	                    		// The released ball starts at the player's x, a half ball-height
	                    		// plus PLAYER_THROW_Y_ADJ above the front line. Update(0) then
	                    		// refreshes its rect before the next frame.
	                    		dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - 
	                    				dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y)
	                    				- PLAYER_THROW_Y_ADJ;
	                    		dodgeballs[player.ballNumber].Update(0);
	                    		player.hasBall = false;
	                    	}
	    		    		else if(player.isStunned == false) // MOTION
		            		{
		            			// A release that does not throw, and comes while the player is not
		            			// stunned, resets the animation to idle or idleWithBall. This
		            			// includes any release in the lower half.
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
		    		else if(isMotionFling == true)
		    		{
	                	//if the player flings toward the enemy half and has the ball,
	                	//throw the ball.
	                	if(player.hasBall && 
                				player.currentAnimation != player.throwBall && 
                				player.currentAnimation != player.pickUpBall && 
                				motionCircle.positionY < mCanvasHeight*0.5F && player.isStunned == false) // MOTION
	                	{
	    		    			// A fling toward the upper half throws exactly as a release does,
	    		    			// with the same target, velocity and starting point.
	    		    			iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH), 
	    		    					(int)(RED_ICON_Y - MARKER_RED_HALF_HEIGHT),
	    		    					(int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH),
	    		    					(int)(RED_ICON_Y + MARKER_RED_HALF_HEIGHT)
	    		    					);
	    		    			player.currentAnimation = player.throwBall;
	    		    			player.currentAnimation.resetAnimation();
	    		    			
	    		    			thread.soundManager.playSound(SFX_THROWBALL,0);
	                    		dodgeballs[player.ballNumber].velocityX = ((motionCircle.positionX - player.X)*0.01F*player.Strength );
	                    		dodgeballs[player.ballNumber].velocityY = (RED_ICON_Y - player.Y)*0.01F*player.Strength;
	                    		DebugManager.v("ScreenMinigameSnowballPlatform", "player Strength: " + player.Strength);
	                    		dodgeballs[player.ballNumber].isHeld = false;
	                    		dodgeballs[player.ballNumber].isHostileToAI = true;
	                    		dodgeballs[player.ballNumber].positionX = player.X;
	                    		dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - 
		                				dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y)
		                				- PLAYER_THROW_Y_ADJ;
	                    		dodgeballs[player.ballNumber].Update(0);
	                    		player.hasBall = false;
	                	}
		        		else if(player.isStunned == false) // MOTION
		        		{
		        			// A fling that does not throw, while the player is not stunned, resets
		        			// the animation the same way a release does.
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

		    		//recount the penguins on screen
		            penguinsSpawned = 0;
		            
		            // The count is rebuilt from penguins that are on screen before and after their
		            // own Update. One that leaves during its update is not counted.
		            for(int i = 0; i < MAX_PENGUINS; i++)
		            {
			            //Updating enemies
			            if(penguins[i].isOnScreen)
			            {
			            	penguinsSpawned++;
			            	penguins[i].Update((float)deltaTime);
			            	if(penguins[i].isOnScreen == false)
			            		penguinsSpawned--;
			            }
		            }
		    		// The player walks toward the last touch x only when not throwing or picking
		    		// up, not stunned, and touching the lower half away from the player's own box.
		    		// The circle keeps its position after release, so walking goes on to the last
		    		// point.
		    		if(player.currentAnimation != player.throwBall && 
		    				player.currentAnimation != player.pickUpBall && 
			    			motionCircle.colliding(player.collisionRect) == false && motionCircle.positionY > mCanvasHeight*0.5F &&
			    			player.isStunned == false
			    			)
		    		{
			    		//movement
			    		player.move((float)deltaTime, motionCircle.positionX);
			    		// The step length adds up in pixels. It is compared with the scaled
			    		// MARATHON_DISTANCE for the distance achievement.
			    		distanceTraveled += player.deltaDistance;
			    		
	    		    	// The blue halo sits at the touch x, halfway between the player's centre
	    		    	// and the bottom of the sprite: 292.8 + (402-292.8)/2 ≈ 347 on 800x480.
	    		    	iconHalo.set((int)(motionCircle.positionX - MARKER_BLUE_HALF_WIDTH), 
	    		    			(int)(player.Y + (player.dstRect.bottom - player.Y)*0.5F - MARKER_BLUE_HALF_HEIGHT),
		    		    		(int)(motionCircle.positionX + MARKER_BLUE_HALF_WIDTH),
		    		    		(int)(player.Y + (player.dstRect.bottom - player.Y)*0.5F + MARKER_BLUE_HALF_HEIGHT)
	    		    			);
		    		}
		    		else if(isMotionUp == true && player.isStunned == false) // MOTION
	    			{
	            		//no movement
	            		//stop walking animation
	            		if(player.currentAnimation == player.walkWithBall)
	            			player.currentAnimation = player.idleWithBall;
	            		else if(player.currentAnimation == player.walk)
	            			player.currentAnimation = player.idle;
	            	}
		    		else if(motionCircle.colliding(player.collisionRect) && player.isStunned == false) // MOTION
		    		{
	            		//no movement
	            		//stop walking animation
	            		if(player.currentAnimation == player.walkWithBall)
	            			player.currentAnimation = player.idleWithBall;
	            		else if(player.currentAnimation == player.walk)
	            			player.currentAnimation = player.idle;
		    		}
		    		
		    		// Keeps the player inside the court at the near line: 0.11124 and 0.87822 of
		    		// width, about 89 and 703 px at 800. X is set so the collision edge rests on
		    		// the line (89+48 = 137), and walking becomes idle.
		    		if(player.collisionRect.left < COURT_BOUNDARIES[2][0] * mCanvasWidth)
		    		{
		    			// Only the draw rect is moved here; the collision rect keeps its old x
		    			// until something updates it.
		    			player.X = 0 + COURT_BOUNDARIES[2][0] * mCanvasWidth + player.COLLISION_WIDTH_HALF;
			    		player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
			    		player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
			    		
			    		if(player.currentAnimation == player.walkWithBall)
			    			player.currentAnimation = player.idleWithBall;
			    		else if(player.currentAnimation == player.walk)
			    			player.currentAnimation = player.idle;
		    		}
		    		else if(player.collisionRect.right > COURT_BOUNDARIES[3][0] * mCanvasWidth)
		    		{
		    			player.X = 0 + COURT_BOUNDARIES[3][0] * mCanvasWidth - player.COLLISION_WIDTH_HALF;
			    		player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
			    		player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
			    		
			    		if(player.currentAnimation == player.walkWithBall)
			    			player.currentAnimation = player.idleWithBall;
			    		else if(player.currentAnimation == player.walk)
			    			player.currentAnimation = player.idle;
		    		}
		    		
		    		// Advances the player's animation and state by the frame delta after all the
		    		// changes above.
		    		player.Update(deltaTime);
				}
			}
		}

		/**
		 * Paints back to front: background, halo, penguins, balls with shadows, player, hit
		 * flashes, tap prompt, HUD text and icon, countdown, then the result banner. Later layers
		 * cover earlier ones.
		 */
		@Override
		protected void Draw() {
			//draw background
			thread.drawManager.draw(background, null, boundsScreen, null);
	        
        	//Draw halo for controls
        	if(iconHalo.left > 0)
        	{
        		// The halo's colour comes from where it sits: a bottom edge below mid-screen means
        		// blue (walk target), otherwise a top edge above it means red (throw target).
        		if(iconHalo.bottom > mCanvasHeight * 0.5F)
        			thread.drawManager.draw(haloBlue, null, iconHalo, null);
        		else if(iconHalo.top < mCanvasHeight * 0.5F)
        			thread.drawManager.draw(haloRed, null, iconHalo, null);
        	}
        	
        	// Drawing Sprites
            //drawing enemies below player
            for(int i = 0; i < MAX_PENGUINS; i++)
            {
                    // Penguins are painted before the balls and the player, so both are drawn over
                    // them.
                    thread.drawManager.drawSprite(enemySprite,
                    		penguins[i].currentAnimation.srcBox,
                    		penguins[i].dstRect, null, false
                    		);
            }
            
            //draw balls
            for(int i = 0; i < NUM_BALLS; i++)
            {
            	// A held ball is not painted. A loose ball flagged as on either side gets its
            	// shadow first, in the same rect, so the ball covers it.
            	if(dodgeballs[i].isHeld == false)
            	{
            		if(dodgeballs[i].onPlayerSide == true || dodgeballs[i].onEnemySide == true)
            		{
            			thread.drawManager.draw(ballShadow, null, dodgeballs[i].dstRect, null); 
            		}
            			
            		thread.drawManager.draw(ballSprite, null, dodgeballs[i].dstRect, null);
            	}
            }
            
            //drawing player
            thread.drawManager.drawSprite(playerSprite,
            		player.currentAnimation.srcBox,
            		player.dstRect, null, player.currentAnimation.mirror
            		);

            //draw sprites floating over player
            for(int i = 0; i < MAX_PENGUINS; i++)
            {
            	// Hit flashes draw the bitmap index stored for each penguin, in that penguin's
            	// flash rect.
            	if(drawHitEnemy[i])
            	{
                    thread.drawManager.draw(hitUsed[i], null, iconHitEnemy[i], null);
            	}
            }
                    
            // The player's flash uses the last hitUsed slot, which sits after all the penguin
            // slots.
            if(drawHitPlayer == true)
            {
                thread.drawManager.draw(hitUsed[MAX_HOLES], null, iconHitPlayer, null);
            }
            
            // The tap prompt appears while the player is stunned and the game is still running, as
            // a cue to tap away the stun.
            if(player.isStunned && isGameOver == false)
            {
            	DebugManager.v("ScreenMainGamePlatform", "Drawing Tap");
            	thread.drawManager.draw(tap, null, iconTap, null);
            }
            
        	// The timer background is painted under the clock text.
        	thread.drawManager.draw(hudTimerBG, null, iconHudBG, null);
        	
            //drawing time and score on the hud
            thread.drawManager.drawText("" + (int)time, TIME_TEXT[0], TIME_TEXT[1], timePaint);
            thread.drawManager.drawText("" + score, SCORE_TEXT[0], SCORE_TEXT[1], scorePaint);
            thread.drawManager.drawText("" + (int)time, TIME_TEXT[0], TIME_TEXT[1], timeStrokePaint);
            thread.drawManager.drawText("" + score, SCORE_TEXT[0], SCORE_TEXT[1], scoreStrokePaint);
            
            //drawing player icon on hud
            thread.drawManager.draw(playerIcon, null, iconPlayer, null);
        	
            // Shows one image per second of the four-second countdown: three while above 3, then
            // two, one and go.
            if(isCountdown)
            {
            		if(countdownTimer > 3.0F)
            		{
            			thread.drawManager.draw(countDownThree, null, boundsCountDownTimer, null);
            		}
            		else if(countdownTimer > 2.0F)
            		{
            			thread.drawManager.draw(countDownTwo, null, boundsCountDownTimer, null);
            		}
            		else if(countdownTimer > 1.0F)
            		{
            			thread.drawManager.draw(countDownOne, null, boundsCountDownTimer, null);
            		}
            		else if(countdownTimer > 0.0F)
            		{
            			thread.drawManager.draw(countDownGo, null, boundsCountDownTimer, null);
            		}
            }
            
            // The banner depends on playerWin, which the timeout always sets to true.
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
		 * Unlocks each achievement at most once. A flag in the Records preferences is stored and
		 * committed before the unlock id goes to FeintUtil, and a set flag skips the unlock
		 * entirely.
		 */
		public void checkMidgameAchievements()
		{
			// Grant MARATHON RUNNER Gamer Score
			if ( distanceTraveled >= MARATHON_DISTANCE )
			{
				SharedPreferences settings = getContext().getSharedPreferences("Records", 0);
			    SharedPreferences.Editor editor = settings.edit();
			    
			    // See if we have gotten this achievement before
			    if ( !settings.getBoolean( "MarathonRunner", false )) 
				{
			    	// Achievement: Marathon Runner
					editor.putBoolean("MarathonRunner", true);
				    editor.commit();
				    FeintUtil.unlockAcheivement( "695172" );
				}
			}
			
			// The score achievement uses its own flag key, so the two achievements are recorded
			// independently.
			if(score >= ACHIEVEMENT_SCORE)
			{
				SharedPreferences settings = getContext().getSharedPreferences("Records", 0);
			    SharedPreferences.Editor editor = settings.edit();
			    
			    // See if we got this achievement before
			    if ( !settings.getBoolean( "Freeze!", false )) 
				{
			    	// Freeze! Achievement
					editor.putBoolean("Freeze!", true);
				    editor.commit();
				    FeintUtil.unlockAcheivement( "804192" );
				}
			}
		}
		
        // Submits the score to the leaderboard
        public void checkHiScore() {
        	// Keeps the submitted value in totalScore. The score object gets both the number and
        	// its text form.
        	totalScore = score;
        	
            Score s = new Score( totalScore, "" + totalScore );

            Leaderboard l;
    		// ScreenMainGame.MODE decides the board: 1 means the tournament board, anything else
    		// the quickplay board.
    		if ( ScreenMainGame.MODE == 1 )
    			l = new Leaderboard( TOURNAMENT_LEADERBOARD );
    		else
    			l = new Leaderboard( QUICKPLAY_LEADERBOARD );
    		
            checkAchievements();
            
            // Submission reports back through a callback. Only onSuccess is overridden, and it
            // shows a notice only when the score is a new best; nothing here reacts to a failed
            // submission.
            s.submitTo( l, new Score.SubmitToCB() 
            {
                    @Override
                    public void onSuccess(boolean newHighScore) 
                    {
                    	if(newHighScore)
            	        	SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
                    }
            } );

        }

        /**
         * Same checks and flags as checkMidgameAchievements. It is called both from checkHiScore
         * and before the result screen opens.
         */
        private void checkAchievements()
        {
			// Grant MARATHON RUNNER Gamer Score
			if ( distanceTraveled >= MARATHON_DISTANCE )
			{
				SharedPreferences settings = getContext().getSharedPreferences("Records", 0);
			    SharedPreferences.Editor editor = settings.edit();
			    
			    // See if we have gotten this achievement before
			    if ( !settings.getBoolean( "MarathonRunner", false )) 
				{
			    	// Achievement: Marathon Runner
					editor.putBoolean("MarathonRunner", true);
				    editor.commit();
				    FeintUtil.unlockAcheivement( "695172" );
				}
			}
			
			if(score >= ACHIEVEMENT_SCORE)
			{
				SharedPreferences settings = getContext().getSharedPreferences("Records", 0);
			    SharedPreferences.Editor editor = settings.edit();
			    
			    // See if we got this achievement before
			    if ( !settings.getBoolean( "Freeze!", false )) 
				{
			    	// Freeze! Achievement
					editor.putBoolean("Freeze!", true);
				    editor.commit();
				    FeintUtil.unlockAcheivement( "804192" );
				}
			}
        }

		@Override
		public Object MakeSaveParcel() {
			// Captures the player, penguins, balls, clock, hit timers, score and spawn count. The
			// countdown, spawn timing and walking distance are not part of it.
			return new DodgeballMiniGameSnowballParcel(player, penguins, dodgeballs, time, playerHitTimer, enemyHitTimer, score, penguinsSpawned);
		}

		@Override
		public void LoadSaveParcel(Object saveGame) {
			
			// Replaces the live objects with the saved ones. Fields not in the parcel keep their
			// Load values, so a restored game starts with a fresh four-second countdown.
			this.player = ((DodgeballMiniGameSnowballParcel) saveGame).mPlayer;
			this.penguins = ((DodgeballMiniGameSnowballParcel) saveGame).mPenguins;
			this.dodgeballs = ((DodgeballMiniGameSnowballParcel) saveGame).mDodgeballs;
			this.time = ((DodgeballMiniGameSnowballParcel) saveGame).mTime;
			this.playerHitTimer = ((DodgeballMiniGameSnowballParcel) saveGame).mPlayerHitTimer;
			this.enemyHitTimer = ((DodgeballMiniGameSnowballParcel) saveGame).mEnemyHitTimer;
			this.score = ((DodgeballMiniGameSnowballParcel) saveGame).mScore;
			this.penguinsSpawned = ((DodgeballMiniGameSnowballParcel) saveGame).mPenguinsSpawned;
		}

	}
}
