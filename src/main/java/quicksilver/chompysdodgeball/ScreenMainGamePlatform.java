/*
 * Runs one dodgeball match on a view that draws through a SurfaceHolder: the outer class builds
 * and starts the game thread, and the inner thread class holds every piece of match state. Load
 * reads the canvas size, settings, intent extras and static choice fields of other screens, scales
 * the fractional layout constants to pixels, loads images and sounds in a fixed order, then builds
 * the players, hazards, pickups and eight balls. Update advances timers, moves balls and resolves
 * hits, catches, pickups and hazards, drives the AI and decides rounds; Draw paints everything
 * back to front from the same fields. newRound resets a round, and once a side holds two round
 * wins the records are saved and a result activity is started.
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
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import java.util.LinkedList;
import silverbolt.platform.AutoSaveParcelService;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import com.openfeint.api.Notification;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.internal.notifications.SimpleNotification;

/**
 * Creates the game thread with a Handler that copies text and visibility from messages into
 * mStatusText, and starts that thread once the surface exists.
 */
public class ScreenMainGamePlatform extends GamePlatform {
	
	public static final String TAG = "ScreenMainGamePlatform";
	/**
	 * Load, Update and Draw override GameThread hooks. All three share the fields below, so values
	 * that Load scales to pixels must not be scaled again anywhere else.
	 */
	public class ScreenMainGameThread extends GameThread{
		
		public static final String TAG = "ScreenMainGamePlatform";
		public static final String TAG_THREAD = "ScreenMainGameThread";
		/**
		 * Lets the thread reach the outer view's context, which it needs for assets, preferences,
		 * intents and finishing the activity.
		 */
		public Context getContext(){
			return ScreenMainGamePlatform.this.mContext;
		}
		
		//Identifier for the different texture sprites
		private final int background =0;
		/**
		 * These indices match the order in which Load adds images to its DI list: background, the
		 * player's sheet and portrait, the enemy's sheet and portrait, then the ball, heart and
		 * the rest. Draw and Load pass the raw numbers to drawManager rather than these names, so
		 * reordering the adds breaks every draw call.
		 */
		private final int playerSprite=1;
		private final int playerIcon=2;
		private final int enemySprite=3;
		private final int enemyIcon=4;
		private final int ballSprite=5;
		private final int livesIcon=6;
		private final int hudTimerBG=7;
		private final int countDownOne=8;
		private final int countDownTwo=9;
		private final int countDownThree=10;
		private final int countDownGo=11;
		private final int haloBlue=12;
		private final int haloRed=13;
		private final int gameOverWin=14;
		private final int gameOverLose=15;
		private final int ballShadow=16;
		private final int hit0=17;
		private final int hit1=18;
		private final int hit2=19;
		private final int hit3=20;
		private final int tap=21;
		private final int wins=22;
		private final int catchSprite=23;
		private final int roundSprite=24;
		private final int haloGold = 25;
		private final int getSprite=27;
		private final int gameOverDraw=28;
		private final int infinity=29;
		private final int hazard = 30;
		
		//Referenced Game Objects
		private Player player;
		private Player enemy;
		/**
		 * Ball the AI walks toward. Update picks it only while this is null, and enemyThrowBall
		 * clears it after each throw.
		 */
		private Dodgeball closestEnemyBall = null;
		
		//Ball Data
		private final float[][] COURT_BOUNDARIES =
													{{.30449600f, .2000000f},{.68501000f, .2000000f},{.11124000f, .75000000f},{.87822000f, .75000000f}};
		/**
		 * Fractions of canvas width that clamp the touch marker: indices 0 and 1 bound the upper
		 * (enemy) half, and 2 and 3 bound the lower (player) half.
		 */
		private final float[] CHARACTER_COURT_BOUNDARIES_X = {.28750000f, .70000000f, .18542000f, .81875000f};
		/**
		 * Left and right limits handed to every Pickup. Load multiplies them by canvas width in
		 * place, so on an 800-wide canvas they become about 177 and 607.
		 */
		private final float[] MINIGAME_COURT_BOUNDARIES_X = {.22146000f, .75937500f};
		
		/**
		 * COURT_BOUNDARIES rows are {x, y} fractions for the far-left, far-right, near-left and
		 * near-right corners of the court. The backline draw fraction is the far edge .2 plus
		 * .02625, which is .22625, and Load turns it into pixels.
		 */
		private float BACKLINE_DRAW = COURT_BOUNDARIES[0][1]+.02625f;
		private float FRONTLINE_DRAW = .705f;
		
		/**
		 * Starts as the same fraction as BACKLINE_DRAW. Load scales it to pixels and then adds a
		 * ball's half-height, so the collision line sits a little lower on screen than the draw
		 * line.
		 */
		private float BACKLINE_Y = BACKLINE_DRAW;
		/**
		 * Zero, so the scaling in Load keeps it zero and it adds nothing to the enemy's start
		 * height.
		 */
		private float ENEMY_PUSH_BACK_Y = 0f;
		private float FRONTLINE_Y =  FRONTLINE_DRAW;
		
		/**
		 * Pixel lines saved before the ball half-height is added. newRound restores them and adds
		 * the offset again, so the offset is applied only once per round.
		 */
		private float OLD_BACKLINE_Y;
		private float OLD_FRONTLINE_Y;
		
		/**
		 * Multiplied by canvas height to give the speed of a ball returning from past a court
		 * edge: 48 on a 480-high canvas.
		 */
		private final float RETURN_VEL_Y = .1f;
		
		//Bounding Box Info
		private final float PLAYER_SCALE_X = .29274f, PLAYER_SCALE_Y=.45833f;		//Player Scale
		/**
		 * Load and newRound write these sizes and the collision numbers below as literals instead
		 * of reading the fields, so changing a field alone changes nothing.
		 */
		private final float ENEMY_SCALE_X = .140515f, ENEMY_SCALE_Y = .25f;	//Enemy Scaling
		
		/**
		 * .095 times 1.3 gives the .1235 height fraction that Load writes literally into
		 * player.COLLISION_HEIGHT_HALF.
		 */
		private final float PLAYER_COLLISION_SCALE_X = .06f, PLAYER_COLLISION_SCALE_Y_RESIZE = 1.3f;
		private final float PLAYER_COLLISION_SCALE_Y = .095f;	//Collision Circle Scale with Y
		private final float PLAYER_COLLISION_BOX_ADJ_Y = .05f;					//Adjusts the y up or down (for player)
		
		private final float PLAYER_CATCH_RESCALE = 3f;
		/**
		 * Same values as the literals in Load's catch box. There the half-height is multiplied by
		 * 0.2, so the box reaches .057 of canvas height on each side of a center .04 below
		 * player.Y.
		 */
		private final float PLAYER_CATCH_COLLISION_SCALE_X = .06f, PLAYER_CATCH_COLLISION_SCALE_Y = .285f;
		private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = .04f;
		
		/**
		 * Unlike the player's boxes, the enemy's hit box uses its full half-height: .05 of canvas
		 * height, centered .045 below enemy.Y.
		 */
		private final float ENEMY_COLLISION_SCALE_X = .035f, ENEMY_COLLISION_SCALE_Y = .05f;	//Collision Circle Scale	
		private final float ENEMY_COLLISION_BOX_ADJ_Y = .045f;					//Adjusts the y up or down (for enemy)
		
		private final float ENEMY_CATCH_RESCALE = 1.5f;
		/**
		 * The enemy's catch box is .075 of height on each side of a center .055 below enemy.Y. It
		 * is taller than the enemy's hit box, so a ball can reach it before the hit test.
		 */
		private final float ENEMY_CATCH_COLLISION_SCALE_X = .035f, ENEMY_CATCH_COLLISION_SCALE_Y = .075f;
		private final float ENEMY_CATCH_COLLISION_BOX_ADJ_Y = .055f;
		
		/**How many in a 100 chance to catch*/
		private final int AI_CATCH_CHANCE = 100;
		
		//Where the Chompy still projects on the 2D screen when lined up Vertically on Court
		private final float LEFT_PROJECTION = .35128800f;
		/**
		 * Update places each ball's side walls at LEFT_PROJECTION - WALL_SCALE*y/h and
		 * RIGHT_PROJECTION + WALL_SCALE*y/h. At y/h = .5 the walls sit at .193 and .802 of the
		 * width, so the court widens further down the screen.
		 */
		private final float RIGHT_PROJECTION = .64402800f;
		private final float WALL_SCALE = .31615f;
		
		/**
		 * Four per side at the start. With ballRule on, a side holding all eight ends the round.
		 */
		private final int NUM_BALLS = 8;	//total number of balls
		/**
		 * Indices 0 to 3 start on the enemy side and 4 to 7 on the player side, both in Load and
		 * in newRound.
		 */
		private Dodgeball[] dodgeballs;		//the array of Balls
		
		
		/**Default Time for each round: 90 seconds.*/
		private float STARTING_TIME = 90.0f;
		/**
		 * Used when the saved time setting is 0. In that case isTimeInfinite is also set, so the
		 * clock keeps running but never ends the round, and Draw shows the infinity icon instead
		 * of a number.
		 */
		private final float DEFAULT_TIME = 90.0f;
		
		
		/**Lives for the game.  If the lives runs out (before Time) you lose the match*/
		private final int DEFAULT_LIVES = 5;
		
		/**
		 * Set on the first Update, so music starts once, after Load has loaded it.
		 */
		private boolean startMusic = false;
		
		/**How long to wait before starting the game.*/
		private final float COUNTDOWN_START = 4.0f;
		/**
		 * Seconds left in the pre-round countdown. Update returns early while it is positive, and
		 * Draw picks the 3, 2, 1 or Go image from its whole-second band.
		 */
		private float countdownTimer = COUNTDOWN_START;
		private boolean isTimeInfinite = false;
		
		/**
		 * Set by the power-ball pickup for MAX_POWER_BALL_TIMER seconds; any throw made by that
		 * side while the flag is set marks the ball isPowerBall.
		 */
		private boolean isPlayerPowerBall = false, isEnemyPowerBall = false;
		
		/**
		 * Center of the clock text as width and height fractions. Load turns it into pixels, and
		 * the HUD background box is built around that point.
		 */
		private float TIME_TEXT[] = {(.5f),(.09f)};
		private float ROUNDS_BOUNDS[] = {.35f, .25f, .55f, .35f};
		private float ROUNDS_NUMBER_BOUNDS[] = {.55f, .25f, .65f, .35f};
		
		/**
		 * Load multiplies these by canvas size and then by 0.5, so .05, .05, .2, .3 become .025,
		 * .025, .1 and .15 of width and height.
		 */
		private float ICON_BOUNDS_PLAYER[] = {(.05f),(.05f),(.2f),(.3f)};
		/**
		 * These starting values are overwritten in Load by mirroring the player box across the
		 * width.
		 */
		private float ICON_BOUNDS_ENEMY[] = {(.2f),(.5f),(.5f),(.7f)};
		
		/**The bounds for drawing player icon, for lives/time dots*/
		private float ICON_BOUNDS_PLAYER_LIVES[] = {(.05f),(.05f),(.06f),(.13f)};
		/**
		 * These are offsets, not corners. Load subtracts the first two from the clock point and
		 * adds the last two to it: on 800x480 the clock point is (400, 43.2) and the box becomes
		 * 360, -9.6, 440, 72.
		 */
		private float ICON_BOUNDS_HUD_BG[] = {(.05f),(.11f),(.05f),(.06f)};
		/**The bounds for the countdown timer.*/
		private float BOUNDS_COUNTDOWN_TIMER[] = {.45f,.45f,.55f,.55f};
		private float ICON_BOUNDS_HALO_BLUE[] = {(.05f),(.05f),(.1f),(.15f)};
		private float ICON_BOUNDS_HALO_RED[] = {(.05f),(.05f),(.075f),(.125f)};
		private float ICON_BOUNDS_HALO_GOLD[] = {(.0475f),(.0475f),(.0875f),(.1375f)};
		
		private float ICON_GAME_OVER[] = {(.325f),(.35f),(.675f),(.55f)};
		
		private float ICON_TAP[] = {(.45f),(.45f),(.55f),(.55f)};
		
		/**These are the coordinates for the round circles*/
		private float ICON_ROUNDS_WON[] = {(.05f),(.025f),(.12625f),(.1385f)};
		/**
		 * Width fraction turned into pixels in Load (about 24.4 on 800 wide). Draw adds it between
		 * round-win emblems.
		 */
		private float ICON_SPACING = .03055f;
		
		/**
		 * Half sizes of the hit, catch and get flash icons, scaled to pixels in Load. Update
		 * centers these icons on the player, the enemy or a pickup.
		 */
		private float ICON_HIT_HALF_HEIGHT = .10f, ICON_HIT_HALF_WIDTH = .10f;
		private float ICON_CATCH_HALF_HEIGHT = .10f, ICON_CATCH_HALF_WIDTH = .10f;
		private float ICON_GET_HALF_HEIGHT = .10f, ICON_GET_HALF_WIDTH = .10f;
		
		/**
		 * Seconds each flash icon stays on screen. Update lowers each timer by deltaTime and
		 * clears the matching draw flag once it is no longer positive.
		 */
		private final float MAX_HIT_TIMER = .5f, MAX_CATCH_TIMER = .5f, MAX_GET_TIMER = .5f;
		/**
		 * Seconds the invincible, power-ball and shrink effects last after a pickup.
		 */
		private final float MAX_INVINCIBLE_TIMER = 5f, MAX_POWER_BALL_TIMER = 5f, MAX_SHRINK_TIMER = 5f;
		
		
		/**
		 * All of these count down in Update and are zeroed in newRound. The hit, invincible, power
		 * and shrink pairs are also saved by MakeSaveParcel.
		 */
		private float playerHitTimer = 0f, enemyHitTimer = 0f;
		private float playerCatchTimer = 0f, enemyCatchTimer = 0f;
		private float playerInvinTimer = 0f, enemyInvinTimer = 0f;
		private float playerPowerTimer = 0f, enemyPowerTimer = 0f;
		private float playerShrinkTimer = 0f, enemyShrinkTimer = 0f;
		private float getTimer = 0f;
		
		
		/**If hitUsed is 0, then use the hitTimer, if 1 use catchTimer.*/
		private int hitUsed = 0;
		
		/**Flags for drawing certain icons.*/
		private boolean  drawHitPlayer = false, drawHitEnemy = false, drawCatchPlayer = false, drawCatchEnemy = false, drawGet = false;
		
		//Marker sizes
		private int MARKER_BLUE_HALF_HEIGHT;
		/**
		 * Filled in Load from the halo bounds. Each half-width comes from a box's height
		 * difference and each half-height from its width difference.
		 */
		private int MARKER_BLUE_HALF_WIDTH;
		private int MARKER_GOLD_HALF_HEIGHT;
		private int MARKER_GOLD_HALF_WIDTH;
		private int MARKER_RED_HALF_HEIGHT;
		private int MARKER_RED_HALF_WIDTH;
		
		/**
		 * Fixed vertical center of the gold halo drawn under active pickups; Draw only changes the
		 * halo's left and right for each pickup.
		 */
		private float MARKER_GOLD_Y = .40f;
		
		//Game State
		
		/**Used to pause the game.*/
		private boolean isPaused = false;
		
		/**
		 * Set in checkHiScore to score plus timeScore, then submitted to a leaderboard.
		 */
		private int totalScore = 0;
		/**
		 * True from the start of each round until countdownTimer runs out. While true, Update
		 * skips everything after the countdown block.
		 */
		private boolean isCountdown = true;
		/**
		 * checked keeps the high-score and achievement calls to once per won match. draw marks a
		 * timed-out round with equal lives, which counts for neither side.
		 */
		private boolean checked = false, playerWin = false, isGameOver=false, draw = false; //Game Finished States
		
		/**This rule affects if a ball can hit the player or not. (On: player's ball can hurt player)*/
		private boolean ballRule = true;
		
		/**This is difficulty for AI*/
		private float difficulty = 2.0f;
		/**
		 * difficulty comes from a cup choice, an intent extra or the settings in Load. The AI
		 * waits 5 - (difficulty + difficultyAdjustment) seconds between throws, so difficulty 2
		 * with no adjustment waits 3 seconds.
		 */
		private final float MAX_DIFFICULTY = 5.0f, MIN_DIFFICULTY = 1.0f;
		
		/**
		 * Wall-clock milliseconds when the round result was set. Both the result screen and the
		 * next round wait until END_DELAY has passed after it.
		 */
		private long endTime = 0;
		
		//Sounds
		private final int SFX_COUNTDOWN = 0
						, SFX_THROWBALL = 1
						, SFX_HIT = 2
						, SFX_GAME=3
						, SFX_HAZARD_1 = 4
						, SFX_HAZARD_2=5
						, SFX_FASTBALL = 6
						, SFX_MINI = 7
						, SFX_POWERBALL = 8
						, SFX_SHIELD = 9
						, SFX_STAR = 10
						, SFX_HEART = 11;
		/**
		 * The SFX_* values match positions in the soundList array built in Load, and playSound is
		 * called with those raw numbers. This flag makes the countdown sound play once per round.
		 */
		private boolean playedCountdownSFX = false;
		
		//Records
		private final String RECORDS_NAME = "Records";
		/**
		 * Best of three. Update ends the match when either side has more than 1.5 round wins, that
		 * is two.
		 */
		private final int MAX_ROUNDS = 3;
		/**
		 * Counts only decided rounds: a drawn round does not raise it. Draw uses it to pick the
		 * round number image.
		 */
		private int round = 0;
		private int playerRoundsWon = 0, enemyRoundsWon = 0;
		private static final String QUICKPLAY_LEADERBOARD = "532644"; //The Leaderboard for QuickPlay
		private static final String TOURNAMENT_LEADERBOARD = "532634"; //The Leaderboard for Tournament
		
		//Development
		int score = 0;
		/**
		 * Filled by calculateScore: timeScore from the clock, totalPossibleScore as the maximum of
		 * all parts. Both are sent as extras to the result screen.
		 */
		int timeScore = 0;
		int totalPossibleScore = 0; //Total Points Possible
		
		
		/////PICKUPS/////////
		private static final int pickups = 26;
		/**
		 * Load multiplies this by the near court's character width in pixels, (.81875 - .18542) *
		 * width. On an 800-wide canvas that is 146.66667 * 506.66, about 74311 pixels of walking.
		 */
		private float MARATHON_DISTANCE = 146.66667f;
		
		private Pickup heartPickup;
		private Pickup minigamePickup;
		private Pickup invinciblePickup;
		private Pickup powerBallPickup;
		private Pickup shrinkPickup;
		private Pickup fastBallPickup;
		
		private final float RAND_PICKUP_COUNT = 5f;
		/**
		 * Set in Load only for enemy choices 0 to 4, and required before the minigame pickup can
		 * spawn.
		 */
		private boolean canSpawn = false;
		private final int ROUND_SPAWN = 1; //Round to spawn pickups in. First round to spawn in.
		
		//Keep track of enemy pickup
		private float delayTimer = 1f;
		/**
		 * Allow one random pickup roll per side per round, taken once that side is down to two
		 * lives; newRound clears them.
		 */
		private boolean playerPickupSpawned = false, enemyPickupSpawned = false;
		
		//Minigame
		private float MINIGAME_TIME_SPAWN;
		
		//Hazards
		private ArenaHazard arenaHazard[];
		private boolean areArenaHazard = false; //Toggles Arena Hazard on/off.
		/**
		 * Read from the pickups setting in Load; when false, Update spawns no pickups of any kind.
		 */
		private boolean hasPickups = true; //Determines If there are NO Hazards then there should be Pickups
		
		
		/**If there are hazards do not skip them during collision calculations.*/
		private int numHazards = 1; //You must ALWAYS check for at least ONE hazard for any given level (not to do so results in odd behavior).
		
		/**
		 * Scaled to pixels in Load (24 on a 480-high canvas) and subtracted from the release
		 * height of a player throw, so the ball starts that much higher on screen.
		 */
		private float PLAYER_THROW_Y_ADJ = .05f; //Allows user to throw ball down to hit foes lower
		
		//Used for deciding which player character to choose for each team.
		/**0 =  Chompy
		 * 1 = Paws
		 * 2 = Tommy
		 * 3 = Snowball
		 * 4 = Soba
		 * 5 = Udon
		 * 6 = Sheena
		 * 7 = ChowFun
		 * 8 = Eltaco
		 * 9 = SalsaRojo
		 * 10 = SalsaVerde
		 */
		public static final int CHOMPY = 0, PAWS = 1, TOMMY = 2, SNOWBALL = 3, SOBA = 4, UDON = 5, SHEENA = 6, CHOWFUN = 7, ELTACO = 8, SALSAROJO = 9, SALSAVERDE = 10;
		/**
		 * PLAYER_CHARACTER chooses the back-view sheet, the Player subclass and which win or loss
		 * counter is saved. ENEMY_CHARACTER only decides canSpawn; the enemy's look and class come
		 * from randomChar.
		 */
		private int PLAYER_CHARACTER , ENEMY_CHARACTER;
		/**
		 * Arena and opponent index, -1 until Load reads it. In mode 3 it is set again from the
		 * arena cup choice after the enemy is built, and Update's hazard switch reads that final
		 * value.
		 */
		private int randomChar = -1;
		/**
		 * Changes each frame by (player.lives - enemy.lives) * 0.1 per second, held between -5 and
		 * 5. A player two lives ahead raises it by 0.2 each second, which shortens the AI's throw
		 * delay. newRound does not reset it.
		 */
		private float difficultyAdjustment = 0.0f;
		private final float MIN_DIFFICULTY_ADJUSTMENT = -5.0f, MAX_DIFFICULTY_ADJUSTMENT = 5.0f;
		private final float DIFFICULTY_ADJ_SCALE = 0.1f;
		private int hazardToUse = 0;
		
		//Sizes
		private float PLAYER_WIDTH_HALF, PLAYER_HEIGHT_HALF;	//For Player
		/**
		 * Pixel half sizes used to place the sprites. The sparkle halves are half of these, so the
		 * sparkle box is half the sprite's width and height.
		 */
		private float ENEMY_WIDTH_HALF, ENEMY_HEIGHT_HALF;   //For Enemy
		
		private float PLAYER_SPARKLE_WIDTH_HALF, PLAYER_SPARKLE_HEIGHT_HALF;	//For Player
		private float ENEMY_SPARKLE_WIDTH_HALF, ENEMY_SPARKLE_HEIGHT_HALF;	//For Enemy
		
		/**
		 * Touch marker. Update sets its position from input with X clamped to the touched court
		 * half; its Y half decides whether a touch means walking (lower half) or aiming (upper
		 * half).
		 */
		private CollisionCircle motionCircle = null;

		/**
		 * Loaded from and written back to the Records preferences. Only characters 0 to 4 have
		 * counters, so other characters record nothing.
		 */
		private int tommyWins = 0;
		private int tommyLoses = 0;
		private int snowballWins = 0;
		private int snowballLoses = 0;
		private int sobaWins = 0;
		private int sobaLoses = 0;
		private int pawsWins = 0;
		private int pawsLoses = 0;
		private int chompyWins = 0;
		private int chompyLoses = 0;
		
		//Rects
		private Rect boundsCountDownTimer;
		private Rect boundsScreen;
		private Rect boundsRoundsNumber;
		
		private Rect boundsRounds;
		
		//The Rects for the Icons
		private Rect iconHudBG;
		
		private Rect iconInfinity;
		
		private Rect iconPlayer;
		private Rect iconEnemy;
		private Rect iconLives;
		private Rect iconHalo;
		private Rect iconGoldHalo;
		
		private Rect iconGameOver;
		
		private Rect iconTap;
		
		//The Icon Circles for Rounds Won
		private Rect iconRounds;
		
		private Rect iconHitPlayer;
		private Rect iconCatchPlayer;
		
		private Rect iconGet;
		
		private Rect iconHitEnemy;
		private Rect iconCatchEnemy;
		
		/**
		 * Grows by player.deltaDistance while the player walks. It is saved in Records and
		 * compared with MARATHON_DISTANCE for an achievement.
		 */
		private float distanceTraveled = 0f;
		
		//Animations
		private Animation sparkleAnimation;
		/**
		 * Round clock in seconds. It counts down in Update, is set to exactly 0 when it runs out,
		 * and Draw shows it truncated to an integer.
		 */
		private float time = 0f;
		/**
		 * Draw writes the clock text twice, first filled with hudPaint and then outlined with this
		 * stroke paint.
		 */
		private Paint hudStrokePaint;	//Font stroke
		private Paint hudPaint;	//Font normal
		
		private static final int END_DELAY = 5000; //5 seconds (in ms)
		
		
		/**
		 * Only forwards to GameThread. All setup waits for Load, because it needs the canvas size.
		 */
		public ScreenMainGameThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
			super(surfaceHolder, context, handler);
			DebugManager.d(TAG_THREAD, "Constructor");
		}
		

		/** Loads initial images and resources. */
		@Override
		protected void Load() {
			// Load has a fixed order: canvas size, layout scaling, settings, asset lists, waiting
			// for bitmaps, then objects sized from those bitmaps. Each step reads results of the
			// steps before it.
			DebugManager.d("ScreenMainGamePlatform", "Loading...");

			// The marker starts inactive at the origin with radius 0, so it means nothing until
			// the first touch.
			motionCircle = new CollisionCircle();
			motionCircle.SetActive(false);
			motionCircle.setPosition(0,0);
			motionCircle.SetRadius(0);
			
			// wait until the canvas size is known
			while(mCanvasWidth<=0){
				
			}
			
			// Load cannot go on until both canvas sizes are positive, because every fraction below
			// is multiplied by them.
			while(mCanvasHeight<=0){
				
			}
			
			// Forces landscape numbers: a 480x800 report becomes 800x480, so width is always the
			// larger side in the scaling that follows.
			if(mCanvasWidth<mCanvasHeight){//Reset canvas from portrait to landscape if necessary
				int temp=mCanvasWidth;
				mCanvasWidth=mCanvasHeight;
				mCanvasHeight=temp;
			}
			
			DebugManager.v("TAG","mCanvasWidth "+mCanvasWidth+" mCanvasHeight "+mCanvasHeight);
			
			// Scaled once here; the achievement checks then compare distanceTraveled with this
			// pixel value.
			MARATHON_DISTANCE=MARATHON_DISTANCE*((CHARACTER_COURT_BOUNDARIES_X[3]-CHARACTER_COURT_BOUNDARIES_X[2])*(float)mCanvasWidth);
			
			//Adjust relevant canvas-dependent points
			TIME_TEXT[0] = TIME_TEXT[0] * mCanvasWidth;
			TIME_TEXT[1] = TIME_TEXT[1] * mCanvasHeight;
			
			// Builds the HUD box around the clock point, already in pixels, using the offset
			// fractions; on 800x480 it spans x 360 to 440.
			ICON_BOUNDS_HUD_BG[0] = TIME_TEXT[0] - (ICON_BOUNDS_HUD_BG[0] * mCanvasWidth);
			ICON_BOUNDS_HUD_BG[1] = TIME_TEXT[1] - (ICON_BOUNDS_HUD_BG[1] * mCanvasHeight);
			ICON_BOUNDS_HUD_BG[2] = TIME_TEXT[0] + (ICON_BOUNDS_HUD_BG[2] * mCanvasWidth);
			ICON_BOUNDS_HUD_BG[3] = TIME_TEXT[1] + (ICON_BOUNDS_HUD_BG[3] * mCanvasHeight);

			// The extra 0.5 halves the portrait box: on 800x480 it spans 20 to 80 across and 12 to
			// 72 down.
			ICON_BOUNDS_PLAYER[0] = ICON_BOUNDS_PLAYER[0] * mCanvasWidth * 0.5f;
			ICON_BOUNDS_PLAYER[1] = ICON_BOUNDS_PLAYER[1] * mCanvasHeight * 0.5f;
			ICON_BOUNDS_PLAYER[2] = ICON_BOUNDS_PLAYER[2] * mCanvasWidth * 0.5f;
			ICON_BOUNDS_PLAYER[3] = ICON_BOUNDS_PLAYER[3] * mCanvasHeight * 0.5f;

			// Mirrors the player box across the width: with the player icon at 20 to 80 on an
			// 800-wide canvas, the enemy icon spans 720 to 780.
			ICON_BOUNDS_ENEMY[0] = mCanvasWidth - ICON_BOUNDS_PLAYER[2];
			ICON_BOUNDS_ENEMY[1] = ICON_BOUNDS_PLAYER[1];
			ICON_BOUNDS_ENEMY[2] = mCanvasWidth - ICON_BOUNDS_PLAYER[0];
			ICON_BOUNDS_ENEMY[3] = ICON_BOUNDS_PLAYER[3];

			// Draw uses [0] as the step between hearts and [2] as the width of one heart; both are
			// width fractions, giving 40 and 48 pixels on 800 wide. [1] and [3] give the top and
			// bottom at 24 and 62.4 on 480 high.
			ICON_BOUNDS_PLAYER_LIVES[0] = ICON_BOUNDS_PLAYER_LIVES[0] * mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[1] = ICON_BOUNDS_PLAYER_LIVES[1] * mCanvasHeight;
			ICON_BOUNDS_PLAYER_LIVES[2] = ICON_BOUNDS_PLAYER_LIVES[2] * mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[3] = ICON_BOUNDS_PLAYER_LIVES[3] * mCanvasHeight;

			// These are done in place, so Load must run only once per thread, or the values would
			// be scaled twice.
			ICON_SPACING = ICON_SPACING * mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[0] = BOUNDS_COUNTDOWN_TIMER[0] * mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[1] = BOUNDS_COUNTDOWN_TIMER[1] * mCanvasHeight;
			BOUNDS_COUNTDOWN_TIMER[2] = BOUNDS_COUNTDOWN_TIMER[2] * mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[3] = BOUNDS_COUNTDOWN_TIMER[3] * mCanvasHeight;

			ICON_GAME_OVER[0] = ICON_GAME_OVER[0] * mCanvasWidth;
			ICON_GAME_OVER[1] = ICON_GAME_OVER[1] * mCanvasHeight;
			ICON_GAME_OVER[2] = ICON_GAME_OVER[2] * mCanvasWidth;
			ICON_GAME_OVER[3] = ICON_GAME_OVER[3] * mCanvasHeight;

			ICON_TAP[0] = ICON_TAP[0] * mCanvasWidth;
			ICON_TAP[1] = ICON_TAP[1] * mCanvasHeight;
			ICON_TAP[2] = ICON_TAP[2] * mCanvasWidth;
			ICON_TAP[3] = ICON_TAP[3] * mCanvasHeight;

			ICON_ROUNDS_WON[0] = ICON_ROUNDS_WON[0] * mCanvasWidth;
			ICON_ROUNDS_WON[1] = ICON_ROUNDS_WON[1] * mCanvasHeight;
			ICON_ROUNDS_WON[2] = ICON_ROUNDS_WON[2] * mCanvasWidth;
			ICON_ROUNDS_WON[3] = ICON_ROUNDS_WON[3] * mCanvasHeight;

			ROUNDS_BOUNDS[0] = ROUNDS_BOUNDS[0] * mCanvasWidth;
			ROUNDS_BOUNDS[1] = ROUNDS_BOUNDS[1] * mCanvasHeight;
			ROUNDS_BOUNDS[2] = ROUNDS_BOUNDS[2] * mCanvasWidth;
			ROUNDS_BOUNDS[3] = ROUNDS_BOUNDS[3] * mCanvasHeight;

			ROUNDS_NUMBER_BOUNDS[0] = ROUNDS_NUMBER_BOUNDS[0] * mCanvasWidth;
			ROUNDS_NUMBER_BOUNDS[1] = ROUNDS_NUMBER_BOUNDS[1] * mCanvasHeight;
			ROUNDS_NUMBER_BOUNDS[2] = ROUNDS_NUMBER_BOUNDS[2] * mCanvasWidth;
			ROUNDS_NUMBER_BOUNDS[3] = ROUNDS_NUMBER_BOUNDS[3] * mCanvasHeight;

			// Half sizes for the flash icons: 48 by 80 pixels on 800x480, so each icon is 160 wide
			// and 96 tall.
			ICON_HIT_HALF_HEIGHT = ICON_HIT_HALF_HEIGHT * mCanvasHeight;
			ICON_HIT_HALF_WIDTH = ICON_HIT_HALF_WIDTH * mCanvasWidth;

			ICON_CATCH_HALF_HEIGHT = ICON_CATCH_HALF_HEIGHT * mCanvasHeight;
			ICON_CATCH_HALF_WIDTH = ICON_CATCH_HALF_WIDTH * mCanvasWidth;

			ICON_GET_HALF_HEIGHT = ICON_GET_HALF_HEIGHT * mCanvasHeight;
			ICON_GET_HALF_WIDTH = ICON_GET_HALF_WIDTH * mCanvasWidth;

			MARKER_GOLD_Y = MARKER_GOLD_Y * mCanvasHeight;
			
			// From here on PLAYER_THROW_Y_ADJ is in pixels, as the throw code expects.
			PLAYER_THROW_Y_ADJ = PLAYER_THROW_Y_ADJ * mCanvasHeight;

			// Rect takes ints, so each float corner is truncated toward zero.
			iconPlayer = new Rect((int) ICON_BOUNDS_PLAYER[0], (int) ICON_BOUNDS_PLAYER[1], (int) ICON_BOUNDS_PLAYER[2],
					(int) ICON_BOUNDS_PLAYER[3]);
			iconEnemy = new Rect((int) ICON_BOUNDS_ENEMY[0], (int) ICON_BOUNDS_ENEMY[1], (int) ICON_BOUNDS_ENEMY[2],
					(int) ICON_BOUNDS_ENEMY[3]);
			iconLives = new Rect((int) ICON_BOUNDS_PLAYER_LIVES[0], (int) ICON_BOUNDS_PLAYER_LIVES[1],
					(int) ICON_BOUNDS_PLAYER_LIVES[2], (int) ICON_BOUNDS_PLAYER_LIVES[3]);
			iconHudBG = new Rect((int) ICON_BOUNDS_HUD_BG[0], (int) ICON_BOUNDS_HUD_BG[1], (int) ICON_BOUNDS_HUD_BG[2],
					(int) ICON_BOUNDS_HUD_BG[3]);
			// Insets 15% of the HUD box's width on each side and 30% of its height top and bottom.
			// On 800x480 that gives roughly 372, 14, 428, 47.
			iconInfinity = new Rect((int) (ICON_BOUNDS_HUD_BG[0] + (iconHudBG.width() * 0.15)), (int) (ICON_BOUNDS_HUD_BG[1] + (iconHudBG
					.height() * 0.3)), (int) (ICON_BOUNDS_HUD_BG[2] - (iconHudBG.width() * 0.15)), (int) (ICON_BOUNDS_HUD_BG[3] - (iconHudBG
							.height() * 0.3)));
			boundsCountDownTimer = new Rect((int) BOUNDS_COUNTDOWN_TIMER[0], (int) BOUNDS_COUNTDOWN_TIMER[1],
					(int) BOUNDS_COUNTDOWN_TIMER[2], (int) BOUNDS_COUNTDOWN_TIMER[3]);
			iconTap = new Rect((int) ICON_TAP[0], (int) ICON_TAP[1], (int) ICON_TAP[2], (int) ICON_TAP[3]);

			iconRounds = new Rect((int) ICON_ROUNDS_WON[0], (int) ICON_ROUNDS_WON[1], (int) ICON_ROUNDS_WON[2],
					(int) ICON_ROUNDS_WON[3]);

			// Empty until a hit, catch or pickup happens. Update then sets them around the actor
			// or pickup involved.
			iconHitPlayer = new Rect();
			iconHitEnemy = new Rect();
			iconCatchPlayer = new Rect();
			iconCatchEnemy = new Rect();
			iconGet = new Rect();

			// One typeface from the app's assets serves both HUD paints.
			Typeface face = Typeface.createFromAsset(getContext().getAssets(), "MyriadPro-Bold.ttf");

			hudPaint = new Paint();
			hudPaint.setTypeface(face);
			hudPaint.setShadowLayer(4.5f, 1.5f, 1.2f, 0xFF101010);
			hudPaint.setStyle(Paint.Style.FILL);
			hudPaint.setColor(0xFFffffff);
			hudPaint.setTextAlign(Paint.Align.CENTER);
			hudPaint.setFakeBoldText(true);
			// Text size is 5% of width, 40 pixels on an 800-wide canvas.
			hudPaint.setTextSize((float) mCanvasWidth * 0.05f);
			hudPaint.setAntiAlias(true);

			// Same font, alignment and size as hudPaint, so the outline lines up exactly with the
			// fill.
			hudStrokePaint = new Paint();
			hudStrokePaint.setTypeface(face);
			hudStrokePaint.setStyle(Paint.Style.STROKE);
			hudStrokePaint.setColor(0xFF616161);
			hudStrokePaint.setTextAlign(Paint.Align.CENTER);
			hudStrokePaint.setFakeBoldText(true);
			hudStrokePaint.setTextSize((float) mCanvasWidth * 0.05f);
			hudStrokePaint.setAntiAlias(true);

			ICON_BOUNDS_HALO_BLUE[0] = ICON_BOUNDS_HALO_BLUE[0] * mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[1] = ICON_BOUNDS_HALO_BLUE[1] * mCanvasHeight;
			ICON_BOUNDS_HALO_BLUE[2] = ICON_BOUNDS_HALO_BLUE[2] * mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[3] = ICON_BOUNDS_HALO_BLUE[3] * mCanvasHeight;

			ICON_BOUNDS_HALO_RED[0] = ICON_BOUNDS_HALO_RED[0] * mCanvasWidth;
			ICON_BOUNDS_HALO_RED[1] = ICON_BOUNDS_HALO_RED[1] * mCanvasHeight;
			ICON_BOUNDS_HALO_RED[2] = ICON_BOUNDS_HALO_RED[2] * mCanvasWidth;
			ICON_BOUNDS_HALO_RED[3] = ICON_BOUNDS_HALO_RED[3] * mCanvasHeight;

			ICON_BOUNDS_HALO_GOLD[0] = ICON_BOUNDS_HALO_GOLD[0] * mCanvasWidth;
			ICON_BOUNDS_HALO_GOLD[1] = ICON_BOUNDS_HALO_GOLD[1] * mCanvasHeight;
			ICON_BOUNDS_HALO_GOLD[2] = ICON_BOUNDS_HALO_GOLD[2] * mCanvasWidth;
			ICON_BOUNDS_HALO_GOLD[3] = ICON_BOUNDS_HALO_GOLD[3] * mCanvasHeight;

			// On 800x480 the blue marker gets half-width 48 (72 - 24) and half-height 40 (80 -
			// 40).
			MARKER_BLUE_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]);
			MARKER_BLUE_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]);

			// Red marker on 800x480: half-width 36 (60 - 24) and half-height 20 (60 - 40).
			MARKER_RED_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]);
			MARKER_RED_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]);

			// Gold marker on 800x480: half-width 43 (from 43.2) and half-height 32.
			MARKER_GOLD_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_GOLD[3] - ICON_BOUNDS_HALO_GOLD[1]);
			MARKER_GOLD_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_GOLD[2] - ICON_BOUNDS_HALO_GOLD[0]);

			// Centered at (-10, -10), so its left edge is negative and Draw's left > 0 test hides
			// it until a move or throw places it.
			iconHalo = new Rect((int) (-10 - MARKER_BLUE_HALF_WIDTH), (int) (-10 - MARKER_BLUE_HALF_HEIGHT),
					(int) (-10 + MARKER_BLUE_HALF_WIDTH), (int) (-10 + MARKER_BLUE_HALF_HEIGHT));
			// Left and right start at 0; Draw fills them for each active pickup before drawing.
			iconGoldHalo = new Rect(0, (int) (MARKER_GOLD_Y - MARKER_GOLD_HALF_HEIGHT), 0,
					(int) (MARKER_GOLD_Y + MARKER_GOLD_HALF_HEIGHT));

			iconGameOver = new Rect((int) ICON_GAME_OVER[0], (int) ICON_GAME_OVER[1], (int) ICON_GAME_OVER[2],
					(int) ICON_GAME_OVER[3]);

			boundsRounds = new Rect((int) ROUNDS_BOUNDS[0], (int) ROUNDS_BOUNDS[1], (int) ROUNDS_BOUNDS[2],
					(int) ROUNDS_BOUNDS[3]);
			boundsRoundsNumber = new Rect((int) ROUNDS_NUMBER_BOUNDS[0], (int) ROUNDS_NUMBER_BOUNDS[1],
					(int) ROUNDS_NUMBER_BOUNDS[2], (int) ROUNDS_NUMBER_BOUNDS[3]);

			// The same ChompyOptions file supplies time, ballRule, arenaHazards, difficulty,
			// pickups, lives and, for campaign matches, the stats.
			SharedPreferences settingsFile = getContext().getSharedPreferences("ChompyOptions", Context.MODE_PRIVATE);

			// time, 0 means no time limit
			STARTING_TIME = settingsFile.getInt("time", 90);
			// A stored 0 means no limit. The clock still starts at 90, so Draw and scoring have a
			// value, while isTimeInfinite keeps the clock from ending the round.
			if (STARTING_TIME != 0) {
				time = STARTING_TIME;
			} else {
				time = DEFAULT_TIME;
				STARTING_TIME = DEFAULT_TIME;
				isTimeInfinite = true;
			}
			
			// With ballRule on, a side holding all eight balls loses and the filled-side score
			// bonus becomes possible.
			ballRule = settingsFile.getBoolean("ballRule", true);

			//check settings for hazard enabled
			if(ScreenMainGame.MODE == 1) {
				// Mode 1 turns hazards off and mode 3 turns them on; any other mode reads the
				// arenaHazards setting.
				areArenaHazard = false;
			}
			else if(ScreenMainGame.MODE == 3) {
				areArenaHazard = true;
			}
			else {
				areArenaHazard = settingsFile.getBoolean("arenaHazards", true);
			}
			
			// Three quarters of the round length: 67.5 for a 90-second round, so the minigame
			// pickup can appear once 22.5 seconds have passed.
			MINIGAME_TIME_SPAWN=(STARTING_TIME*3f)/4f;
			
			//////DIFFICULTY//////
			if(ScreenMainGame.MODE == 1) {
				// The source of difficulty depends on the mode: the cup choice in mode 1, the
				// arena cup choice in mode 3, the Difficulty extra in mode 0 (falling back to the
				// saved setting when it is -1), and the saved setting otherwise.
				difficulty = ScreenCupSelect.choice;
				DebugManager.v("ScreenMainGamePlatform","Difficulty = "+difficulty);
			}
			else if(ScreenMainGame.MODE == 3) {
				difficulty = ScreenArenaCupSelect.choice;
				DebugManager.v("ScreenMainGamePlatform","Difficulty = "+difficulty);
			}
			else if(ScreenMainGame.MODE == 0) {
				difficulty = ((Activity) getContext()).getIntent().getIntExtra("Difficulty", -1);
				if (difficulty == -1) {
					difficulty = settingsFile.getInt("difficulty", 2);
				}
				DebugManager.v("ScreenMainGamePlatform","Difficulty = "+difficulty);
			}
			else{
				difficulty = settingsFile.getInt("difficulty", 2);
				DebugManager.v("ScreenMainGamePlatform","Difficulty = "+difficulty);
			}
			
			// Read from the character select screen's static field.
			PLAYER_CHARACTER = ScreenCharacterSelect.choice;

			// Outside mode 3 this is the stage choice; in mode 3 it takes Player.AIMODE's current
			// value.
			if(ScreenMainGame.MODE != 3) {
				ENEMY_CHARACTER = ScreenStageSelect.choice;
			}else{
				ENEMY_CHARACTER=Player.AIMODE;
			}
			
			// Whole-canvas rectangle used to draw the background.
			boundsScreen = new Rect();
			boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);

			//scaled
			PLAYER_WIDTH_HALF = ((mCanvasWidth / 2) * 0.29274f);//used for bitmap positioning
			// mCanvasWidth / 2 is an integer division done before the float multiply. On 800x480
			// the player's half sizes are 400*.29274 = 117.1 and 240*.45833 = 110.0.
			PLAYER_HEIGHT_HALF = ((mCanvasHeight / 2) * 0.45833f);

			PLAYER_SPARKLE_WIDTH_HALF = ((mCanvasWidth / 2) * 0.29274f) / 2;//used for bitmap size
			PLAYER_SPARKLE_HEIGHT_HALF = ((mCanvasHeight / 2) * 0.45833f) / 2;

			// On 800x480 the enemy's half sizes are 56.2 and 60, about half the player's, since
			// the enemy stands farther away.
			ENEMY_WIDTH_HALF = ((mCanvasWidth / 2) * 0.140515f);//used for bitmap positioning
			ENEMY_HEIGHT_HALF = ((mCanvasHeight / 2) * 0.25f);

			ENEMY_SPARKLE_WIDTH_HALF = ((mCanvasWidth / 2) * 0.140515f) / 2;//used for bitmap size
			ENEMY_SPARKLE_HEIGHT_HALF = ((mCanvasHeight / 2) * 0.25f) / 2;
			
			// Resource ids in the order they are added. The numeric indices used with drawManager
			// in this file are positions in this list, so every add below must keep its place.
			LinkedList<Integer> DI = new LinkedList<Integer>();// drawing images

			// The sound manager is initialized before loadArray and loadMusic are called on it
			// below.
			thread.soundManager.init();

			//Get arena choice from the calling activity, if it's there.
			if(ScreenMainGame.MODE!=3){
				// Outside mode 3 the arena comes from the randChar extra, defaulting to the stage
				// choice; mode 3 uses the stage choice directly.
				randomChar = ((Activity) getContext()).getIntent().getIntExtra("randChar", ScreenStageSelect.choice);
			}else{
				randomChar = ScreenStageSelect.choice;
			}
			
			// When the intent asks for an autosave, the saved parcel is read from
			// AutoSaveParcelService.
			boolean loadAutoSave = ((Activity)getContext()).getIntent().getBooleanExtra("getautosave", false);
			Object autoSave = null;
			
			// The parcel is applied here and again at the end of Load. This early call sets
			// randomChar before the arena, music and hazard choices read it; the late call
			// replaces the players, balls and pickups built in between.
			if(loadAutoSave) {
				autoSave = AutoSaveParcelService.getAutoSave();
				
				if(autoSave!=null) {
					DebugManager.v("ScreenMainGamePlatform", "Loading AutoSave");
					LoadSaveParcel(autoSave);
				}
			}
			
			//Pick hazard sound effects to load.
			int hazardSound1, hazardSound2;
			
			// Chooses the two sounds for slots 4 and 5 of soundList. Update plays slot 4 when a
			// hazard acts on a ball and slot 5 when a ball leaves a hazard or a speed pad slows
			// it.
			switch (randomChar) {
			case 0: {
				hazardSound1 = R.raw.sfx_teleport_in;
				hazardSound2 = R.raw.sfx_teleport_out;
				break;
			}
			case 1: {// Logs
				hazardSound1 = R.raw.sfx_pop_in;
				hazardSound2 = R.raw.sfx_pop_out;
				break;
			}
			case 2: {// Speed pads
				hazardSound1 = R.raw.sfx_speed_up;
				hazardSound2 = R.raw.sfx_speed_up;
				break;
			}
			case 3: {// Penguins
				hazardSound1 = R.raw.hit;
				hazardSound2 = R.raw.hit;
				break;
			}
			case 4: {// Shuriken
				hazardSound1 = R.raw.sfx_shuriken;
				hazardSound2 = R.raw.sfx_shuriken;
				break;
			}
			case 5: {// Shuriken
				hazardSound1 = R.raw.sfx_shuriken;
				hazardSound2 = R.raw.sfx_shuriken;
				break;
			}
			case 6: {// Logs
				hazardSound1 = R.raw.sfx_pop_in;
				hazardSound2 = R.raw.sfx_pop_out;
				break;
			}
			case 7: {
				hazardSound1 = R.raw.dummy;
				hazardSound2 = R.raw.dummy;
				break;
			}
			case 8: {
				hazardSound1 = R.raw.bell;
				hazardSound2 = R.raw.bell;
				break;
			}
			case 9: {
				hazardSound1 = R.raw.bell;
				hazardSound2 = R.raw.bell;
				break;
			}
			case 10: {
				hazardSound1 = R.raw.bell;
				hazardSound2 = R.raw.bell;
				break;
			}
			default: {
				hazardSound1 = R.raw.hit;
				hazardSound2 = R.raw.hit;
			}
			}

			// set up sound library
			int[] soundList = {
					R.raw.countdown, 
					R.raw.throwball,
					R.raw.hit, 
					R.raw.game,
					hazardSound1, hazardSound2,
					R.raw.sfx_fastball,
					R.raw.sfx_mini,
					R.raw.sfx_powerball,
					R.raw.sfx_shield,
					R.raw.sfx_star,
					R.raw.sfx_heart
			};

			// Sounds load by array position, and every playSound id in this file is one of these
			// positions, so the order above is fixed.
			thread.soundManager.loadArray(soundList);

			//Get Background
			DebugManager.i("ScreenMainGamePlatform","Getting BG: "+randomChar);
			
			// Adds the background at index 0 and loads the arena's music. Choices 8 to 10 share
			// one background and track, and unknown values fall back to choice 0.
			switch (randomChar) {
			case 0: {
				DI.add(R.drawable.bg_chompy);
				thread.soundManager.loadMusic(R.raw.chompy);
				break;
			}
			case 1: {
				DI.add(R.drawable.bg_paws);
				thread.soundManager.loadMusic(R.raw.paws);
				break;
			}
			case 2: {
				DI.add(R.drawable.bg_tommy);
				thread.soundManager.loadMusic(R.raw.tommy);
				break;
			}
			case 3: {
				DI.add(R.drawable.bg_snowball);
				thread.soundManager.loadMusic(R.raw.snowball);
				
				break;
			}
			case 4: {
				DI.add(R.drawable.bg_soba);
				thread.soundManager.loadMusic(R.raw.soba);
				
				break;
			}
			case 5: {
				DI.add(R.drawable.bg_udon);
				thread.soundManager.loadMusic(R.raw.udon);
				break;
			}
			case 6: {
				DI.add(R.drawable.bg_sheena);
				thread.soundManager.loadMusic(R.raw.sheena);
				break;
			}
			case 7: {
				DI.add(R.drawable.bg_chowfun);
				thread.soundManager.loadMusic(R.raw.chowfun);
				break;
			}
			case 8: {
				DI.add(R.drawable.bg_luchador);
				thread.soundManager.loadMusic(R.raw.luchador);
				break;
			}
			case 9: {
				DI.add(R.drawable.bg_luchador);
				thread.soundManager.loadMusic(R.raw.luchador);
				break;
			}
			case 10: {
				DI.add(R.drawable.bg_luchador);
				thread.soundManager.loadMusic(R.raw.luchador);
				break;
			}
			default: {
				DI.add(R.drawable.bg_chompy);
				thread.soundManager.loadMusic(R.raw.chompy);
				break;
			}
			}
			
			// Adds the back-view sheet at index 1 and the portrait at index 2 for the player's
			// character; unknown values use choice 0.
			DebugManager.i("ScreenMainGamePlatform","Player Character: "+PLAYER_CHARACTER);
			// get the sprite sheet and portrait for the Player
			switch (PLAYER_CHARACTER) {
			case 0: {
				DI.add(R.drawable.sheet_chompy_back);
				DI.add(R.drawable.character_select_chompy_0);
				break;
			}
			case 1: {
				DI.add(R.drawable.sheet_paws_back);
				DI.add(R.drawable.character_select_paws_0);
				break;
			}
			case 2: {
				DI.add(R.drawable.sheet_tommy_back);
				DI.add(R.drawable.character_select_tommy_0);
				break;
			}
			case 3: {
				DI.add(R.drawable.sheet_snowball_back);
				DI.add(R.drawable.character_select_snowball_0);
				break;
			}
			case 4: {
				DI.add(R.drawable.sheet_soba_back);
				DI.add(R.drawable.character_select_soba_0);
				break;
			}
			case 5: {
				DI.add(R.drawable.sheet_udon_back);
				DI.add(R.drawable.character_select_udon_0);
				break;
			}
			case 6: {
				DI.add(R.drawable.sheet_sheena_back);
				DI.add(R.drawable.character_select_sheena_0);
				break;
			}
			case 7: {
				DI.add(R.drawable.sheet_chowfun_back);
				DI.add(R.drawable.character_select_chowfun_0);
				break;
			}
			case 8: {
				DI.add(R.drawable.sheet_eltaco_back);
				DI.add(R.drawable.character_select_eltaco_0);
				break;
			}
			case 9: {
				DI.add(R.drawable.sheet_salsarojo_back);
				DI.add(R.drawable.character_select_salsarojo_0);
				break;
			}
			case 10: {
				DI.add(R.drawable.sheet_salsaverde_back);
				DI.add(R.drawable.character_select_salsaverde_0);
				break;
			}
			default: {
				DI.add(R.drawable.sheet_chompy_back);
				DI.add(R.drawable.character_select_chompy_0);
				break;
			}
			}
			
			//Get Enemy Character
			if(ScreenMainGame.MODE == 3) {
				// In mode 3 the opponent comes from the randChar extra, replacing the stage value
				// used for the arena above.
				randomChar = ((Activity) getContext()).getIntent().getIntExtra("randChar", ScreenStageSelect.choice);
			}
			
			DebugManager.i("ScreenMainGamePlatform","Getting ENEMY: "+randomChar);
			// Choices 0 to 10 add the opponent's front-view sheet at index 3 and portrait at index
			// 4.
			switch (randomChar) {
			case 0: {
				DI.add(R.drawable.sheet_chompy_front);
				DI.add(R.drawable.character_select_chompy_0);
				break;
			}
			case 1: {
				DI.add(R.drawable.sheet_paws_front);
				DI.add(R.drawable.character_select_paws_0);
				break;
			}
			case 2: {
				DI.add(R.drawable.sheet_tommy_front);
				DI.add(R.drawable.character_select_tommy_0);
				break;
			}
			case 3: {
				DI.add(R.drawable.sheet_snowball_front);
				DI.add(R.drawable.character_select_snowball_0);
				break;
			}
			case 4: {
				DI.add(R.drawable.sheet_soba_front);
				DI.add(R.drawable.character_select_soba_0);
				break;
			}
			case 5: {
				DI.add(R.drawable.sheet_udon_front);
				DI.add(R.drawable.character_select_udon_0);
				break;
			}
			case 6: {
				DI.add(R.drawable.sheet_sheena_front);
				DI.add(R.drawable.character_select_sheena_0);
				break;
			}
			case 7: {
				DI.add(R.drawable.sheet_chowfun_front);
				DI.add(R.drawable.character_select_chowfun_0);
				break;
			}
			case 8: {
				DI.add(R.drawable.sheet_eltaco_front);
				DI.add(R.drawable.character_select_eltaco_0);
				break;
			}
			case 9: {
				DI.add(R.drawable.sheet_salsarojo_front);
				DI.add(R.drawable.character_select_salsarojo_0);
				break;
			}
			case 10: {
				DI.add(R.drawable.sheet_salsaverde_front);
				DI.add(R.drawable.character_select_salsaverde_0);
				break;
			}
			}

			// From here the list is fixed: the ball at index 5 through the infinity icon at 29,
			// matching the constants at the top of the class.
			DI.add(R.drawable.ball);// dodgeball

			DI.add(R.drawable.heart);

			DI.add(R.drawable.hud_timer_bg);

			DI.add(R.drawable.one);
			DI.add(R.drawable.two);
			DI.add(R.drawable.three);
			DI.add(R.drawable.go);

			DI.add(R.drawable.halo_blue);// blue halo
			DI.add(R.drawable.halo_red);// red halo

			DI.add(R.drawable.win);
			DI.add(R.drawable.lose);

			DI.add(R.drawable.ball_shadow);// dodgeball shadow

			DI.add(R.drawable.hit0);
			DI.add(R.drawable.hit1);
			DI.add(R.drawable.hit2);
			DI.add(R.drawable.hit3);

			DI.add(R.drawable.tap);// tap to play

			DI.add(R.drawable.win_emblem);
			DI.add(R.drawable.hit_catch);

			DI.add(R.drawable.round);

			DI.add(R.drawable.halo_gold);

			DI.add(R.drawable.sheet_powerup);// powerup sheet
			
			DI.add(R.drawable.hit_get);
			
			DI.add(R.drawable.draw);
			
			DI.add(R.drawable.infinity);

			//Determine if we'll have an arena hazard, and which if so.
			DebugManager.i("ScreenMainGamePlatform","checking areArenaHazard: "+areArenaHazard);
			// When hazards are on, the hazard image is added last, at index 30. In mode 3 it is
			// chosen by the stage choice instead of randomChar.
			if(areArenaHazard){
				hazardToUse = randomChar;
				if(ScreenMainGame.MODE == 3) {
					hazardToUse = ScreenStageSelect.choice;
				}
				
				DebugManager.i("ScreenMainGamePlatform","Getting Arena Hazard: "+randomChar);
				switch (hazardToUse) {
				case 0: {
					DI.add(R.drawable.sombrero);
					break;
				}
				case 1: {// Logs
					DI.add(R.drawable.paws_arena_logs);
					break;
				}
				case 2: {// Speed pads
					DI.add(R.drawable.speedpad);
					break;
				}
				case 3: {// Penguins
					DI.add(R.drawable.sheet_penguin_walk);
					break;
				}
				case 4: {// Shuriken
					DI.add(R.drawable.shuriken);
					break;
				}
				case 5: {// Shuriken
					DI.add(R.drawable.shuriken);
					break;
				}
				case 6: {// Logs
					DI.add(R.drawable.paws_arena_logs);
					break;
				}
				case 7: {// Soba dolls
					DI.add(R.drawable.sheet_soba_doll);
					break;
				}
				case 8: {
					DI.add(R.drawable.eltaco_hazard);
					break;
				}
				case 9: {
					DI.add(R.drawable.eltaco_hazard);
					break;
				}
				case 10: {
					DI.add(R.drawable.eltaco_hazard);
					break;
				}
				default: {
					break;
				}
			}
		}

			// After handing over the list, Load polls every 100 ms until the draw manager reports
			// ready; the bitmaps are read by index right after.
			thread.drawManager.loadArray(DI);

			////////If Resources are not finished loading then wait for them///////
			while (!thread.drawManager.isReady) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					DebugManager.e("ScreenMainGamePlatform", "Interrupted while waiting for images to load");
				}
			}

			//Prepare the hazards. 
			if(areArenaHazard){
				// The full size of the hazard bitmap goes to every ArenaHazard. Each case below
				// sets numHazards and decides which part of the image each hazard draws.
				Bitmap arenaBit = thread.drawManager.getBitmap(30);
				if (arenaBit == null) {
					DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ARENA BITMAP IS NULL");
				}
				
				switch (hazardToUse) {
				case 0: {
					// Two hazards at .35 and .65 of the width, both at .40 of the height.
					numHazards = 2;
					
					arenaHazard = new ArenaHazard[numHazards];
					
					arenaHazard[0] = new ArenaHazard(
							hazardToUse,//index
							(int)(mCanvasWidth * .35f),//xLoc
							(int)(mCanvasHeight  * .40f),//yLoc
							arenaBit.getWidth(),//Width
							arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					
					// Negates the first hazard's chompy_ani_speed, so its sign is opposite to the
					// second hazard's.
					arenaHazard[0].chompy_ani_speed = -arenaHazard[0].chompy_ani_speed;
					
					arenaHazard[1] = new ArenaHazard(
							hazardToUse,//index
							(int)(mCanvasWidth * .65f),//xLoc
							(int)(mCanvasHeight  * .40f),//yLoc
							arenaBit.getWidth(),//Width
							arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					break;
					
				}
				case 1: {// Logs
					// Two log hazards at .35 and .63 of the width.
					numHazards = 2;
					arenaHazard = new ArenaHazard[numHazards];
					for(int i=0;i<numHazards;i++) {
						arenaHazard[i] = new ArenaHazard(
								hazardToUse,//index
								(int)(mCanvasWidth * (.35f+(.28f*i))),
								(int)(mCanvasHeight * 0.40f),
								arenaBit.getWidth(),//Width
								arenaBit.getHeight(),//Height
								mCanvasWidth,//Canvas Width
								mCanvasHeight//Canvas Height
								);
						arenaHazard[i].currentAnimation.srcBox.set(
								((1/numHazards)*i)*arenaBit.getWidth(), 				
								0, 
								((1/numHazards)*(i+1))*arenaBit.getWidth(), 
								arenaBit.getHeight());
					}
					// These explicit sets give hazard 0 the left half of the image and hazard 1
					// the right half, replacing whatever the loop set.
					arenaHazard[0].currentAnimation.srcBox.set(0, 0, (int)(0.5f*arenaBit.getWidth()), arenaBit.getHeight());
					arenaHazard[1].currentAnimation.srcBox.set((int)(0.5f*arenaBit.getWidth()), 0, arenaBit.getWidth(), arenaBit.getHeight());
					break;
				}
				case 2: {// Speed pads
					// Two pads at .35 and .65 of the width.
					numHazards = 2;
					arenaHazard = new ArenaHazard[numHazards];
					for(int i=0;i<numHazards;i++) {
						arenaHazard[i] = new ArenaHazard(
								hazardToUse,//index
								(int)(mCanvasWidth * (.35f+(.30*i))),
								(int)(mCanvasHeight * .40f),
								arenaBit.getWidth(),//Width
								arenaBit.getHeight(),//Height
								mCanvasWidth,//Canvas Width
								mCanvasHeight//Canvas Height
								);
					}
					
					// Hazard 1 draws the top half of the image and is flagged to speed up player
					// throws; hazard 0 draws the bottom half with the flag off. Update doubles or
					// halves a ball's velocity based on this flag and on which side threw the
					// ball.
					arenaHazard[1].currentAnimation.srcBox.set(0, 0, arenaBit.getWidth(), (int)(0.5f*arenaBit.getHeight()));
					arenaHazard[1].increasePlayerBallSpeed=true;
					
					arenaHazard[0].currentAnimation.srcBox.set(0, (int)(0.5f*arenaBit.getHeight()), arenaBit.getWidth(), arenaBit.getHeight());
					arenaHazard[0].increasePlayerBallSpeed=false;
					
					break;
				}
				case 3: {// Penguins
					// Penguins: one hazard in the middle of the court.
					numHazards = 1;
					arenaHazard = new ArenaHazard[numHazards];
					arenaHazard[0] = new ArenaHazard(
							hazardToUse,//index
							(int)(mCanvasWidth * 0.5f),//xLoc
							(int)(mCanvasHeight * 0.40f),//yLoc
							arenaBit.getWidth(),//Width
							arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					break;
				}
				case 4: {// Shuriken
					numHazards = 1;
					arenaHazard = new ArenaHazard[numHazards];
					arenaHazard[0] = new ArenaHazard(
							hazardToUse,//index
							(int)(mCanvasWidth * 0.5f),//xLoc
							(int)(mCanvasHeight * 0.40f),//yLoc
							arenaBit.getWidth(),//Width
							arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					break;
				}
				case 5: {// Shuriken
					// Choice 5 builds a single type-4 hazard, the same kind as choice 4.
					numHazards = 1;
					arenaHazard = new ArenaHazard[numHazards];
					arenaHazard[0] = new ArenaHazard(
							4,//index
							(int)(mCanvasWidth * 0.5f),//xLoc
							(int)(mCanvasHeight * 0.40f),//yLoc
							arenaBit.getWidth(),//Width
							arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					break;
				}
				case 6: {// Logs
					// Choice 6 builds two type-1 log hazards, placed and split exactly like choice
					// 1.
					numHazards = 2;
					arenaHazard = new ArenaHazard[numHazards];
					for(int i=0;i<numHazards;i++) {
						arenaHazard[i] = new ArenaHazard(
								1,//index
								(int)(mCanvasWidth * (.35f+(.28f*i))),
								(int)(mCanvasHeight * 0.40f),
								arenaBit.getWidth(),//Width
								arenaBit.getHeight(),//Height
								mCanvasWidth,//Canvas Width
								mCanvasHeight//Canvas Height
								);
						arenaHazard[i].currentAnimation.srcBox.set(
								(1/numHazards*i)*arenaBit.getWidth(), 				
								0, 
								(1/numHazards*(i+1))*arenaBit.getWidth(), 
								arenaBit.getHeight());
					}
					arenaHazard[0].currentAnimation.srcBox.set(0, 0, (int)(0.5f*arenaBit.getWidth()), arenaBit.getHeight());
					arenaHazard[1].currentAnimation.srcBox.set((int)(0.5f*arenaBit.getWidth()), 0, arenaBit.getWidth(), arenaBit.getHeight());
					break;
				}
				case 7: {// Soba dolls
					// Two type-7 hazards at .4 and .6 of the width and .35 of the height. Their
					// mirror flags are opposite, and Update's case 7 pushes balls left for the
					// mirrored one and right for the other.
					numHazards = 2;
					arenaHazard = new ArenaHazard[numHazards];
					
					arenaHazard[0] = new ArenaHazard(
							7,//index
							(int)(mCanvasWidth* 0.4f),//xLoc
							(int)(mCanvasHeight * 0.35f),//yLoc
							arenaBit.getWidth(),//Width
							arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					arenaHazard[0].currentAnimation.mirror=true;
	
					arenaHazard[1] = new ArenaHazard(
							7,//index
							(int)(mCanvasWidth* 0.6f),//xLoc
							(int)(mCanvasHeight * 0.35f),//yLoc
							arenaBit.getWidth(),//Width
							arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					arenaHazard[1].currentAnimation.mirror=false;
					
					break;
				}
				case 8: {
					// Choices 8 to 10 each build one hazard of their own type in the middle of the
					// court.
					numHazards = 1;
					arenaHazard = new ArenaHazard[numHazards];
					arenaHazard[0] = new ArenaHazard(
							8,//index
							(int)(mCanvasWidth * 0.5f),//xLoc
							(int)(mCanvasHeight * 0.40f),//yLoc
							arenaBit.getWidth(),//Width
							arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					break;
				}
				case 9: {
					numHazards = 1;
					arenaHazard = new ArenaHazard[numHazards];
					arenaHazard[0] = new ArenaHazard(
							9,//index
							(int)(mCanvasWidth * 0.5f),//xLoc
							(int)(mCanvasHeight * 0.40f),//yLoc
							arenaBit.getWidth(),//Width
							arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					break;
				}
				case 10: {
					numHazards = 1;
					arenaHazard = new ArenaHazard[numHazards];
					arenaHazard[0] = new ArenaHazard(
							10,//index
							(int)(mCanvasWidth * 0.5f),//xLoc
							(int)(mCanvasHeight * 0.40f),//yLoc
							arenaBit.getWidth(),//Width
							arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					break;
				}
				default: {
					break;
				}
			}
			}
			
			//Prepare the players.
			//Sets up player character.
			Bitmap playerBit = thread.drawManager.getBitmap(1);
			if (playerBit == null) {
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
			}

			// set up player
			int pWidth = playerBit.getWidth();
			int pHeight = playerBit.getHeight();
			
			// Builds the player's Player subclass from the back-view sheet size; the final true
			// marks it as the human side.
			switch (PLAYER_CHARACTER) {
			case 0: {
				player = new Chompy(
						pWidth,//sourceWidth
						pHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						true//isPlayer
						);
				break;
			}
			case 1: {
				player = new Paws(
						pWidth,//sourceWidth
						pHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						true//isPlayer
						);
				break;
			}
			case 2: {
				player = new Tommy(
						pWidth,//sourceWidth
						pHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						true//isPlayer
						);
				break;
			}
			case 3: {
				player = new Snowball(
						pWidth,//sourceWidth
						pHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						true//isPlayer
						);
				break;
			}
			case 4: {
				player = new Soba(
						pWidth,//sourceWidth
						pHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						true//isPlayer
						);
				break;
			}
			case 5: {
				player = new Udon(
						pWidth,//sourceWidth
						pHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						true//isPlayer
						);
				break;
			}
			case 6: {
				player = new Sheena(
						pWidth,//sourceWidth
						pHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						true//isPlayer
						);
				break;
			}
			case 7: {
				player = new Chowfun(
						pWidth,//sourceWidth
						pHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						true//isPlayer
						);
				break;
			}
			case 8: {
				player = new ElTaco(
						pWidth,//sourceWidth
						pHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						true//isPlayer
						);
				break;
			}
			case 9: {
				player = new SalsaRojo(
						pWidth,//sourceWidth
						pHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						true//isPlayer
						);
				break;
			}
			case 10: {
				player = new SalsaVerde(
						pWidth,//sourceWidth
						pHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						true//isPlayer
						);
				break;
			}
			}
			
			// Campaign matches replace the character's stats with saved values: a stored 11 gives
			// Speed and Strength 0.275 and Recover 6.05. Speed and Strength are scaled to pixels
			// further down, as for every match.
			if (((Activity) getContext()).getIntent().getBooleanExtra("Campaign", false)) {
				DebugManager.v("ScreenMainGamePlatform", "Getting info from campaign");
				player.Speed = settingsFile.getInt("speed", 11) * 0.025f;
				player.Strength = settingsFile.getInt("strength", 11) * 0.025f;
				player.Recover = settingsFile.getInt("recover", 11) * 0.55f;
			}

			Bitmap enemyBit = thread.drawManager.getBitmap(3);
			
			if (enemyBit == null) {
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
			}

			// The enemy uses the front-view sheet size. randomChar chooses both its class and,
			// outside mode 3, the AI mode enemyThrowBall switches on: Udon and Chowfun use 4,
			// Sheena and Salsa Rojo 1, El Taco 0, Salsa Verde 3.
			int eWidth = enemyBit.getWidth();
			int eHeight = enemyBit.getHeight();

			// set up enemy
			//Choose the AI behavior to use
			switch (randomChar) {
			case 0: {
				enemy = new Chompy(
						eWidth,//sourceWidth
						eHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						false//isPlayer
						);
				
				if(ScreenMainGame.MODE != 3) {
					Player.AIMODE = 0;
				}
				break;
			}
			case 1: {
				enemy = new Paws(
						eWidth,//sourceWidth
						eHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						false//isPlayer
						);
				
				if(ScreenMainGame.MODE != 3) {
					Player.AIMODE = 1;
				}
				
				break;
			}
			case 2: {
				enemy = new Tommy(
						eWidth,//sourceWidth
						eHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						false//isPlayer
						);
				
				if(ScreenMainGame.MODE != 3) {
					Player.AIMODE = 2;
				}
				break;
			}
			case 3: {
				enemy = new Snowball(
						eWidth,//sourceWidth
						eHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						false//isPlayer
						);
				
				if(ScreenMainGame.MODE != 3) {
					Player.AIMODE = 3;
				}
				break;
			}
			case 4: {
				enemy = new Soba(
						eWidth,//sourceWidth
						eHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						false//isPlayer
						);
				
				if(ScreenMainGame.MODE != 3) {
					Player.AIMODE = 4;
				}
				break;
			}
			case 5: {
				enemy = new Udon(
						eWidth,//sourceWidth
						eHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						false//isPlayer
						);
				
				if(ScreenMainGame.MODE != 3) {
					Player.AIMODE = 4;
				}
				break;
			}
			case 6: {
				enemy = new Sheena(
						eWidth,//sourceWidth
						eHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						false//isPlayer
						);
				
				if(ScreenMainGame.MODE != 3) {
					Player.AIMODE = 1;
				}
				break;
			}
			case 7: {
				enemy = new Chowfun(
						eWidth,//sourceWidth
						eHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						false//isPlayer
						);
				
				if(ScreenMainGame.MODE != 3) {
					Player.AIMODE = 4;
				}
				break;
			}
			case 8: {
				enemy = new ElTaco(
						eWidth,//sourceWidth
						eHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						false//isPlayer
						);
				
				if(ScreenMainGame.MODE != 3) {
					Player.AIMODE = 0;
				}				
				break;
			}
			case 9: {
				enemy = new SalsaRojo(
						eWidth,//sourceWidth
						eHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						false//isPlayer
						);
				
				if(ScreenMainGame.MODE != 3) {
					Player.AIMODE = 1;
				}				
				break;
			}
			case 10: {
				enemy = new SalsaVerde(
						eWidth,//sourceWidth
						eHeight,//sourceHeight
						mCanvasWidth,//canvasWidth
						mCanvasHeight,//canvasHeight
						false//isPlayer
						);
				
				if(ScreenMainGame.MODE != 3) {
					Player.AIMODE = 3;
				}				
				break;
			}
			default: {
				DebugManager.v("ScreenMainGamePlatform", "HOW DID YOU GET HERE?" + ENEMY_CHARACTER);
				break;
			}
			}

			// In mode 3, randomChar is remapped from the arena cup choice: 1 to 4 keep their
			// value, and 5 or anything else becomes 0. Update's hazard switch reads this value.
			if(ScreenMainGame.MODE == 3){
				switch(ScreenArenaCupSelect.choice){
				case(1):
					randomChar=1;
					break;
				case(2):
					randomChar=2;
					break;
				case(3):
					randomChar=3;
					break;
				case(4):
					randomChar=4;
					break;
				case(5):
					randomChar=0;
					break;
				default:					
					randomChar=0;
					break;					
				}
			}
			
			// Lines become pixels: FRONTLINE .705 and BACKLINE .22625 become 338.4 and 108.6 on a
			// 480-high canvas.
			FRONTLINE_Y = FRONTLINE_Y * mCanvasHeight;
			BACKLINE_Y = BACKLINE_Y * mCanvasHeight;
			FRONTLINE_DRAW = FRONTLINE_DRAW * mCanvasHeight;
			BACKLINE_DRAW = BACKLINE_DRAW * mCanvasHeight;
			ENEMY_PUSH_BACK_Y=ENEMY_PUSH_BACK_Y * mCanvasHeight;

			// player always starts on bottom of court
			player.ballsOnSide = 4;
			// Four balls per side, matching the spawn loops below and the reset in newRound.
			enemy.ballsOnSide = 4;
			player.X = ((mCanvasWidth / 2));
			// The player stands .095 of the height above the front line: 338.4 - 45.6 = 292.8 on
			// 480 high.
			player.Y = (FRONTLINE_Y - (0.095f * mCanvasHeight));
			player.dstRect = new Rect();
			player.dstRect.set((int)(player.X - PLAYER_WIDTH_HALF),//left
					(int)(player.Y - PLAYER_HEIGHT_HALF),//top
					(int)(player.X + PLAYER_WIDTH_HALF),//right
					(int)(player.Y + PLAYER_HEIGHT_HALF));//bottom

			// Enemy
			enemy.X = ((mCanvasWidth / 2));
			// The enemy stands .05 of the height above the back line: 108.6 - 24 = 84.6 on 480
			// high.
			enemy.Y = BACKLINE_Y - (0.050f * mCanvasHeight) -ENEMY_PUSH_BACK_Y;
			enemy.dstRect = new Rect();
			enemy.dstRect.set((int)(enemy.X - ENEMY_WIDTH_HALF),//left
					(int)(enemy.Y - ENEMY_HEIGHT_HALF),//top
					(int)(enemy.X + ENEMY_WIDTH_HALF),//right
					(int)(enemy.Y + ENEMY_HEIGHT_HALF));//bottom

			// Player collision hitbox
			player.COLLISION_WIDTH_HALF = 0.060f * mCanvasWidth;
			// The player's hit box is centered .05 of the height below player.Y, and its
			// half-height is only 0.2 of the stored value: .1235 * 480 * .2 gives about 11.9
			// pixels each side.
			player.COLLISION_HEIGHT_HALF = 0.1235f * mCanvasHeight;
			player.collisionRect = new Rect();
			player.collisionRect.set((int)(player.X - player.COLLISION_WIDTH_HALF),//left
					(int)((player.Y + (0.050f * mCanvasHeight)) - (player.COLLISION_HEIGHT_HALF * 0.20f)),//top
					(int)(player.X + player.COLLISION_WIDTH_HALF),//right
					(int)((player.Y + (0.050f * mCanvasHeight)) + (player.COLLISION_HEIGHT_HALF * 0.20f)));//bottom

			// Player Hitbox for Catch
			player.CATCH_WIDTH_HALF = 0.060f * mCanvasWidth;
			// The catch box shares the hit box's width but reaches 27.4 pixels each side on 480
			// high, so a catch attempt can start before the ball touches the hit box.
			player.CATCH_HEIGHT_HALF = 0.285f * mCanvasHeight;
			player.catchRect = new Rect();
			player.catchRect.set((int)(player.X - player.CATCH_WIDTH_HALF),//left
					(int)((player.Y + (0.04f * mCanvasHeight)) - (player.CATCH_HEIGHT_HALF * 0.20f)),//top
					(int)(player.X + player.CATCH_WIDTH_HALF),//right
					(int)((player.Y + (0.04f * mCanvasHeight)) + (player.CATCH_HEIGHT_HALF * 0.20f)));//bottom

			// Enemy collision hitbox
			enemy.COLLISION_WIDTH_HALF = 0.035f * mCanvasWidth;
			// The enemy's hit box uses its full half-height, 24 pixels on 480 high, centered 21.6
			// pixels below enemy.Y.
			enemy.COLLISION_HEIGHT_HALF = 0.050f * mCanvasHeight;
			enemy.collisionRect = new Rect();
			enemy.collisionRect.set((int)(enemy.X - enemy.COLLISION_WIDTH_HALF),//left
					(int)((enemy.Y + (0.045f * mCanvasHeight)) - (enemy.COLLISION_HEIGHT_HALF)),//top
					(int)(enemy.X + enemy.COLLISION_WIDTH_HALF),//right
					(int)((enemy.Y + (0.045f * mCanvasHeight)) + (enemy.COLLISION_HEIGHT_HALF)));//bottom

			// Enemy Hitbox for Catch
			enemy.CATCH_WIDTH_HALF = 0.035f * mCanvasWidth;
			// The enemy's catch half-height is 36 pixels on 480 high, centered 26.4 pixels below
			// enemy.Y.
			enemy.CATCH_HEIGHT_HALF = 0.075f * mCanvasHeight;
			enemy.catchRect = new Rect();
			enemy.catchRect.set((int)(enemy.X - enemy.CATCH_WIDTH_HALF),//left
					(int)((enemy.Y + (0.055f * mCanvasHeight)) - (enemy.CATCH_HEIGHT_HALF)),//top
					(int)(enemy.X + enemy.CATCH_WIDTH_HALF),//right
					(int)((enemy.Y + (0.055f * mCanvasHeight)) + (enemy.CATCH_HEIGHT_HALF)));//bottom

			// Integer half sizes that Update's court-edge correction uses to rebuild dstRect's
			// left and right.
			enemy.WIDTH_HALF = (int) ENEMY_WIDTH_HALF;
			enemy.HEIGHT_HALF = (int) ENEMY_HEIGHT_HALF;

			player.WIDTH_HALF = (int) PLAYER_WIDTH_HALF;
			player.HEIGHT_HALF = (int) PLAYER_HEIGHT_HALF;

			// Per-character Speed and Strength are fractions, and these lines turn them into
			// pixels. A campaign strength of .275 becomes 132 on a 480-high canvas, which the
			// throw code then multiplies by 1% of a distance.
			enemy.Speed = enemy.Speed * mCanvasWidth;
			player.Speed = player.Speed * mCanvasWidth;
			enemy.Strength = enemy.Strength * mCanvasHeight;
			player.Strength = player.Strength * mCanvasHeight;
			
			// Scaled in place before the pickups below read them as int bounds.
			MINIGAME_COURT_BOUNDARIES_X[0]*=mCanvasWidth;
			MINIGAME_COURT_BOUNDARIES_X[1]*=mCanvasWidth;
			
			// Only enemy choices 0 to 4 allow the minigame pickup.
			switch (ENEMY_CHARACTER) {
			case 0: {
				canSpawn = true;
				break;
			}
			case 1: {
				canSpawn = true;
				break;
			}
			case 2: {
				canSpawn = true;
				break;
			}
			case 3: {
				canSpawn = true;
				break;
			}
			case 4: {
				canSpawn = true;
				break;
			}
			}
			
			// Read here, after canSpawn, and checked on every frame before any pickup spawns.
			hasPickups = settingsFile.getBoolean("pickups", true);

			Bitmap starBit = thread.drawManager.getBitmap(26);
			if (starBit == null) {
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: STAR BITMAP IS NULL");
			}

			int bWidth = starBit.getWidth();
			int bHeight = starBit.getHeight();

			// One looping animation of 24 frames at 0.1 s each on a 5x5 sheet; both sides'
			// invincibility sparkle is drawn from its srcBox.
			int[] frames = { 24 };// 24 frames max for 5x5 sheet
			float[] tpf = { 0.100f};
			int rows = 5;
			int cols = 5;

			sparkleAnimation = new Animation(
					frames,//frames
					tpf,//tpf 
					bWidth,
					bHeight,
					rows,//rows
					cols,//cols
					true,//isLooping
					false,//isHorizontalorVertical
					true//doWeNeedMirrors
					);
			
			// Every pickup uses the same powerup sheet and court bounds and differs only in its
			// seventh argument: 0 heart, 2 minigame, 3 invincible, 4 power ball, 5 fast ball, 6
			// shrink.
			minigamePickup = new Pickup(
					mCanvasWidth,
					mCanvasHeight,
					(int)MINIGAME_COURT_BOUNDARIES_X[0],
					(int)MINIGAME_COURT_BOUNDARIES_X[1],
					bWidth,
					bHeight,
					2,
					1.0f*mCanvasWidth
					);

			powerBallPickup = new Pickup(
					mCanvasWidth,
					mCanvasHeight,
					(int)MINIGAME_COURT_BOUNDARIES_X[0],
					(int)MINIGAME_COURT_BOUNDARIES_X[1],
					bWidth,
					bHeight,
					4,
					1.0f*mCanvasWidth
					);
			
			shrinkPickup = new Pickup(
					mCanvasWidth,
					mCanvasHeight,
					(int)MINIGAME_COURT_BOUNDARIES_X[0],
					(int)MINIGAME_COURT_BOUNDARIES_X[1],
					bWidth,
					bHeight,
					6,
					1.0f*mCanvasWidth
					);

			// The same bitmap index 26 is read again, so these sizes equal the star sheet's.
			Bitmap invinceBit = thread.drawManager.getBitmap(26);
			bWidth = invinceBit.getWidth();
			bHeight = invinceBit.getHeight();
			
			invinciblePickup = new Pickup(
					mCanvasWidth,
					mCanvasHeight,
					(int)MINIGAME_COURT_BOUNDARIES_X[0],
					(int)MINIGAME_COURT_BOUNDARIES_X[1],
					bWidth,
					bHeight,
					3,
					1.0f*mCanvasWidth
					);
			
			Bitmap fastBallBit = thread.drawManager.getBitmap(26);
			bWidth = fastBallBit.getWidth();
			bHeight = fastBallBit.getHeight();
			
			fastBallPickup = new Pickup(
					mCanvasWidth,
					mCanvasHeight,
					(int)MINIGAME_COURT_BOUNDARIES_X[0],
					(int)MINIGAME_COURT_BOUNDARIES_X[1],
					bWidth,
					bHeight,
					5,
					1.0f*mCanvasWidth
					);
			
			Bitmap heartBit = thread.drawManager.getBitmap(26);
			if (heartBit == null) {
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: HEART BITMAP IS NULL");
			}
			bWidth = heartBit.getWidth();
			bHeight = heartBit.getHeight();
			
			heartPickup = new Pickup(
					mCanvasWidth,
					mCanvasHeight,
					(int)MINIGAME_COURT_BOUNDARIES_X[0],
					(int)MINIGAME_COURT_BOUNDARIES_X[1],
					bWidth,
					bHeight,
					0,
					1.0f*mCanvasWidth
					);

			// prepare the balls
			dodgeballs = new Dodgeball[NUM_BALLS];

			int i = 0;
			int j = 0;
			// With four balls per side, each court width is split into five slots. On 800 wide a
			// far slot is (.68501 - .304496) / 5 * 800 = 60.9 pixels and a near slot 122.7 pixels,
			// and each ball sits at its slot's center.
			float enemyScreenDivisions = ((COURT_BOUNDARIES[1][0]- COURT_BOUNDARIES[0][0]) / (enemy.ballsOnSide +1))*mCanvasWidth;
			float playerScreenDivisions = ((COURT_BOUNDARIES[3][0]- COURT_BOUNDARIES[2][0]) / (player.ballsOnSide +1))*mCanvasWidth;
			float enemyScreenDivCenter = enemyScreenDivisions/2.0f;
			float playerScreenDivCenter = playerScreenDivisions/2.0f;
			
			//Spawn the enemy dodgeballs
			while (i < (enemy.ballsOnSide +1)) {
				// Slot ballsOnSide / 2, index 2, stays empty, so the balls fill slots 0, 1, 3 and
				// 4, and j reaches 4 after this loop and 8 after the next.
				if(i!=(enemy.ballsOnSide /2)) { //Leave the center spot empty
					dodgeballs[j] = new Dodgeball(
							(int) ((i * enemyScreenDivisions)
									+ (COURT_BOUNDARIES[0][0] * mCanvasWidth) + enemyScreenDivCenter),
									(int) BACKLINE_Y,
									mCanvasWidth,
									mCanvasHeight
							);

					dodgeballs[j].onEnemySide=true;
					dodgeballs[j].onPlayerSide=false;

					j++;
				}
				i++;
			}

			//Spawn the player dodgeballs
			i = 0;
			while (i < (player.ballsOnSide +1)) {
				// Same layout on the near side, at FRONTLINE_Y; these balls take indices 4 to 7.
				if(i!=(player.ballsOnSide /2)) {//Leave the center spot empty
					dodgeballs[j] = new Dodgeball(
							(int) ((i * playerScreenDivisions)
									+ (COURT_BOUNDARIES[2][0] * mCanvasWidth) + playerScreenDivCenter),
									(int) FRONTLINE_Y,
									mCanvasWidth,
									mCanvasHeight
							);
					
					dodgeballs[j].onPlayerSide=true;
					dodgeballs[j].onEnemySide=false;

					j++;
				}
				i++;
			}
			
			OLD_FRONTLINE_Y = FRONTLINE_Y;
			// Both lines are saved before they move down by a ball's half-height: ball 7 for the
			// player line and ball 0 for the enemy line, one ball from each side.
			OLD_BACKLINE_Y = BACKLINE_Y;
			// player bottom of hitbox
			FRONTLINE_Y += dodgeballs[7].getHalfHeight();

			// enemy bottom of hitbox
			BACKLINE_Y += dodgeballs[0].getHalfHeight();

			// player lives - enemy lives
			player.MAXLIVES = settingsFile.getInt("lives",DEFAULT_LIVES);
			// Both sides get the player's MAXLIVES, 5 by default; calculateScore also reads it.
			player.lives = player.MAXLIVES;
			enemy.lives = player.MAXLIVES;

			// Win, loss and distance records come from the Records preferences, and Update writes
			// them back there when the match ends.
			SharedPreferences recordsFile = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);

			// get the wins for characters
			chompyWins = recordsFile.getInt("chompyWins", 0);
			pawsWins = recordsFile.getInt("pawsWins", 0);
			snowballWins = recordsFile.getInt("snowballWins", 0);
			sobaWins = recordsFile.getInt("sobaWins", 0);
			tommyWins = recordsFile.getInt("tommyWins", 0);

			// get the loses for characters
			chompyLoses = recordsFile.getInt("chompyLoses", 0);
			pawsLoses = recordsFile.getInt("pawsLoses", 0);
			snowballLoses = recordsFile.getInt("snowballLoses", 0);
			sobaLoses = recordsFile.getInt("sobaLoses", 0);
			tommyLoses = recordsFile.getInt("tommyLoses", 0);

			//Load the distance traveled
			distanceTraveled = recordsFile.getFloat("distanceTraveled", 0.0f);

			// The first AI throw delay: 5 - (2 + 0) = 3 seconds at the default difficulty.
			delayTimer = (float) (1 * (5 - (difficulty+difficultyAdjustment)));

			//sparkle boxes, half the sprite half-sizes
			player.sparkleRect = new Rect();
			player.sparkleRect.set((int)(player.X - PLAYER_SPARKLE_WIDTH_HALF),//left
					(int)(player.Y - PLAYER_SPARKLE_HEIGHT_HALF),//top
					(int)(player.X + PLAYER_SPARKLE_WIDTH_HALF),//right
					(int)(player.Y + PLAYER_SPARKLE_HEIGHT_HALF));//bottom

			enemy.sparkleRect = new Rect();
			enemy.sparkleRect.set((int)(enemy.X - ENEMY_SPARKLE_WIDTH_HALF),//left
					(int)(enemy.Y - ENEMY_SPARKLE_HEIGHT_HALF),//top
					(int)(enemy.X + ENEMY_SPARKLE_WIDTH_HALF),//right
					(int)(enemy.Y + ENEMY_SPARKLE_HEIGHT_HALF));//bottom
			
			//Ensure load is finished before doing this
			if(loadAutoSave&&autoSave!=null) {
				// Reapplies the saved parcel after every load step has finished, replacing the
				// objects just built with the saved ones.
				LoadSaveParcel(autoSave);
			}
		}

		
		/**
		 * runs game logic when updating
		 */
		protected void Update()
		{
			// Music starts on the first Update rather than in Load, and then loops.
			if(!startMusic)
			{
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}
			
			// Elapsed seconds from the wall clock: 16 ms between frames gives a deltaTime of
			// 0.016.
			deltaTime = (System.currentTimeMillis() - mLastTime) * 0.001;
			mLastTime = System.currentTimeMillis();
			
			/***--------------------------------COUNTDOWN--------------------------------***/
			if(isCountdown)
			{
				if(!playedCountdownSFX)
				{
					// Sound 0 is the countdown sound; the flag keeps it to one play per round.
					thread.soundManager.playSound(0, 0);
					playedCountdownSFX = true;
				}
				if(countdownTimer > 0.0f)
				{
					// Returns early while counting down, so timers, the clock and all physics
					// wait. mLastTime is still updated above, so no time builds up for the first
					// frame after the countdown.
					countdownTimer-=deltaTime;
					return;
				}
				else
				{
					DebugManager.v("ScreenMainGamePlatform", "isCountdown = false");
					isCountdown = false;
				}
			}			
			
			/***--------------------------------BAR & TIMERS--------------------------------***/
			
			// Handle isHit bar
			if(playerHitTimer > 0.0f)
			{
				// Each timer below only counts down while it is positive. Once it is zero or
				// below, the matching draw flag or effect is cleared on the next frame.
				playerHitTimer-=deltaTime;
			}
			else
			{
				drawHitPlayer = false;
			}
			
			// Handle isHit bar
			if(enemyHitTimer > 0.0f)
			{
				enemyHitTimer-=deltaTime;
			}
			else
			{
				drawHitEnemy = false;
			}
					
			// Handle isCaught bar
			if(playerCatchTimer > 0.0f)
			{
				playerCatchTimer-=deltaTime;
			}
			else
			{
				drawCatchPlayer = false;
			}
					
			// Handle isCaught bar
			if(enemyCatchTimer > 0.0f)
			{
				enemyCatchTimer-=deltaTime;
			}
			else
			{
				drawCatchEnemy = false;
			}
			
			// Handle isInvincible power timer
			if(enemyInvinTimer > 0.0f)
			{
				enemyInvinTimer-=deltaTime;
			}
			else
			{
				// Ending invincibility also resets the sparkle angle, so the sparkle starts
				// unrotated next time.
				enemy.sparkleAngle = 0.0f;
				enemy.isInvincible = false;
			}
			
			//Handle isInvincible power timer
			if(playerInvinTimer > 0.0f)
			{
				playerInvinTimer-=deltaTime;
			}
			else
			{
				player.sparkleAngle = 0.0f;
				player.isInvincible = false;
			}
					
			// Handle isPowerBall power timer
			if(playerPowerTimer > 0.0f)
			{
				playerPowerTimer-=deltaTime;

			}
			else
			{

				isPlayerPowerBall = false;
			}
			
			// Handle isPowerBall power timer
			if(enemyPowerTimer > 0.0f)
			{
				enemyPowerTimer-=deltaTime;

			}
			else
			{

				isEnemyPowerBall = false;

			}
					
			// Handle isShrunk power timer
			if(playerShrinkTimer > 0.0f)
			{
				playerShrinkTimer-=deltaTime;

			}
			else if(player.isShrunk)
			{
				// unShrink runs only while the Player still reports isShrunk, so it happens once
				// per shrink.
				player.unShrink();

			}

			// Handle isShrunk power timer
			if(enemyShrinkTimer > 0.0f)
			{
				enemyShrinkTimer-=deltaTime;

			}
			else if(enemy.isShrunk)
			{
				enemy.unShrink();
			}
			
			// Handle isPickUp power timer
			if(getTimer > 0.0f)
			{
				getTimer-=deltaTime;

			}
			else
			{

				drawGet = false;

			}
			
			//Handle shoot timer
			if(delayTimer > 0 && !enemy.isStunned)
			{
				// The AI's throw delay stops counting while the enemy is stunned.
				delayTimer -= deltaTime;
			}
			
			// Handle game timer
			if(isTimeInfinite || (time - deltaTime > 0 && !isGameOver))
			{
				// Infinite time always counts down. Otherwise the clock stops at zero and also
				// stops once the round is over.
				time-=deltaTime;
			}
			else if(time - deltaTime <= 0)
			{
				// Set to exactly 0, because the game-over test below compares time with 0 using
				// ==.
				time = 0.000f;
			}
			
			/***--------------------------------CHECK FOR PAUSE--------------------------------***/
			if(thread.inputManager.isKeyDown(android.view.KeyEvent.KEYCODE_BACK))
			{
	    		// The back key leaves the match for the main menu and finishes this activity.
	    		Intent i = new Intent(getContext(),ScreenMainMenu.class);
	    		getContext().startActivity(i);
	    		((Activity)((ScreenMainGameThread) thread).getContext()).finish();
			}
			
			if(!isPaused)
			{
				//Check for LOSE
				if(enemy.lives < 1 ||
						player.lives < 1 ||
						time == 0.000f && !isTimeInfinite ||
						(player.ballsOnSide == NUM_BALLS || enemy.ballsOnSide == NUM_BALLS) && ballRule)
				{
					// A round ends when a side has no lives, the finite clock runs out, or, with
					// ballRule on, all eight balls are on one side. These conditions stay true on
					// later frames, so the branches below guard against repeating their side
					// effects.
					isGameOver = true;
					
					// Check who wins and calculate score
					if(time <= 0.000f && !isTimeInfinite)
					{
						// On time out, the side with more lives wins; equal lives is a draw and
						// not a player win.
						if(player.lives < enemy.lives)
						{
							playerWin = false;
						}
						else if(enemy.lives < player.lives)
						{
							playerWin = true;
						}
						else
						{
							// A draw still counts as a loss for the animation branch below, but
							// marks the round so neither side's win count rises.
							playerWin = false;
							draw = true;
						}
					}
					else if(player.lives < 1)
					{
						playerWin = false;
					}
					else if(enemy.lives < 1)
					{
						playerWin = true;
					}
					
					if((player.ballsOnSide == NUM_BALLS || enemy.ballsOnSide == NUM_BALLS) && ballRule)
					{
						// The ball rule overrides the lives result: all eight on the player's side
						// is a loss, and all eight on the enemy's side is a win.
						playerWin = false;
						if(enemy.ballsOnSide == NUM_BALLS && ballRule)
						{
							playerWin = true;
						}
					}
					
					/***--------------------------------ANIMATION--------------------------------***/
					if(playerWin)
					{
						if(player.currentAnimation != player.win)
						{
							// Runs only on the first frame of the result, while the animation is
							// not yet win, so the round and win counts rise once.
							playerRoundsWon++;
							round++;
							player.currentAnimation = player.win;
							enemy.currentAnimation = enemy.lose;
							thread.soundManager.playSound(3, 0);
							endTime = System.currentTimeMillis();
						}
					}
					else
					{
						if(player.currentAnimation != player.lose)
						{
							if(!draw)
							{
								// A draw leaves both round counters unchanged, so the round is
								// played again without counting.
								enemyRoundsWon++;
								round++;
							}
							endTime = System.currentTimeMillis();
							player. currentAnimation = player.lose;
							if(!draw)
							{
								enemy. currentAnimation = enemy.win;	
							}
							else
							{
								enemy. currentAnimation = enemy.lose;
							}
							thread.soundManager.playSound(3, 0);
						}
					}
					
					// More than 1.5 round wins means two, which ends the match.
					if(playerRoundsWon > 1.5f || enemyRoundsWon > 1.5f)
					{
						if(playerRoundsWon > enemyRoundsWon)
						{
							// Check Highscore if possible
							if(!checked)
							{
								// Runs once per match. checkHiScore computes and submits the score
								// and itself calls checkAchievements, so achievements are checked
								// twice here.
								checked = true;
								checkHiScore();
								checkAchievements();
							}
							// Waits for the win animation to complete and for END_DELAY, five
							// seconds after endTime, before saving and leaving.
							if(player.currentAnimation == player.win && player.currentAnimation.isComplete() && System.currentTimeMillis() >= endTime + END_DELAY)
							{
								SharedPreferences prefs = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);
								SharedPreferences.Editor edits = prefs.edit();
								// Only characters 0 to 4 have win counters; the pre-increment
								// saves the new total.
								switch(PLAYER_CHARACTER)
								{
								case 0:
									edits.putInt("chompyWins", ++chompyWins);
									break;
								case 1:
									edits.putInt("pawsWins", ++pawsWins);
									break;
								case 2:
									edits.putInt("tommyWins", ++tommyWins);
									break;
								case 3:
									edits.putInt("snowballWins", ++snowballWins);
									break;
								case 4:
									edits.putInt("sobaWins", ++sobaWins);
									break;
								}
								edits.putFloat("distanceTraveled", distanceTraveled);
								edits.commit();
								// The score is computed again right before the extras are filled,
								// so the result screen gets current values.
								calculateScore();
								if(ScreenMainGame.MODE == 0)
								{
									// Mode 0 goes to the quick-play result screen with gameType 0.
									// Other modes go to the score screen with gameType 1 and a
									// goToMinigame extra taken from the minigame pickup's hit
									// flag.
									Intent i = new Intent(getContext(), ScreenQuickPlayLoseActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									i.putExtra("Victory", true);
									i.putExtra("Score", score);
									i.putExtra("timeScore", timeScore);
									i.putExtra("totalPossibleScore", totalPossibleScore);
									i.putExtra("gameType", 0);
									if(((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false))
									{
										i.putExtra("Campaign", ((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false));
									}
									i.putExtra("randChar", ((Activity)getContext()).getIntent().getIntExtra("randChar", ScreenStageSelect.choice));
									getContext().startActivity(i);
									((Activity)getContext()).finish();
								}
								else
								{
									// The Campaign and randChar extras are copied from this
									// activity's intent, so the next screen can continue the same
									// run.
									Intent i = new Intent(getContext(), ScreenScoreActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									i.putExtra("Victory", true);
									i.putExtra("Score", score);
									i.putExtra("timeScore", timeScore);
									i.putExtra("totalPossibleScore", totalPossibleScore);
									i.putExtra("gameType", 1);
									i.putExtra("goToMinigame", minigamePickup.hit);
									
									if(((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false))
									{
										i.putExtra("Campaign", ((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false));
									}
									i.putExtra("randChar", ((Activity)getContext()).getIntent().getIntExtra("randChar", ScreenStageSelect.choice));
									DebugManager.v("ScreenMainGamePlatform", "Mode: " + ScreenMainGame.MODE); 
									getContext().startActivity(i);
									((Activity)getContext()).finish();
								}
							}
						}
						else
						{
							// On a match loss the wait is on the enemy's animation, the winning
							// side, before loss records are saved.
							if(player.currentAnimation == player.lose && enemy.currentAnimation.isComplete() && System.currentTimeMillis() >= endTime + END_DELAY)
							{
								SharedPreferences prefs = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);
								SharedPreferences.Editor edits = prefs.edit();
								switch(PLAYER_CHARACTER)
								{
								case 0:
									edits.putInt("chompyLoses", ++chompyLoses);
									break;
								case 1:
									edits.putInt("pawsLoses", ++pawsLoses);
									break;
								case 2:
									edits.putInt("tommyLoses", ++tommyLoses);
									break;
								case 3:
									edits.putInt("snowballLoses", ++snowballLoses);
									break;
								case 4:
									edits.putInt("sobaLoses", ++sobaLoses);
									break;
								}
								edits.putFloat("distanceTraveled", distanceTraveled);
								edits.commit();
								if(ScreenMainGame.MODE == 0)
								{
									Intent i = new Intent(getContext(), ScreenQuickPlayLoseActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									i.putExtra("Victory", false);
									i.putExtra("Score", score);
									i.putExtra("timeScore", timeScore);
									i.putExtra("totalPossibleScore", totalPossibleScore);
									if(((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false))
									{
										i.putExtra("Campaign", ((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false));
									}
									i.putExtra("randChar", ((Activity)getContext()).getIntent().getIntExtra("randChar", ScreenStageSelect.choice));
									i.putExtra("gameType", 0);
									getContext().startActivity(i);
									((Activity)getContext()).finish();
								}
								else
								{
									Intent i = new Intent(getContext(), ScreenScoreActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									i.putExtra("Victory", false);
									i.putExtra("Score", score);
									i.putExtra("timeScore", timeScore);
									i.putExtra("totalPossibleScore", totalPossibleScore);
									i.putExtra("gameType", 1);
									i.putExtra("goToMinigame", minigamePickup.hit);
									
									if(((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false))
									{
										i.putExtra("Campaign", ((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false));
									}
									i.putExtra("randChar", ((Activity)getContext()).getIntent().getIntExtra("randChar", ScreenStageSelect.choice));
					
									getContext().startActivity(i);
									((Activity)getContext()).finish();
								}
							}
						}
					}
					
					if(((player.currentAnimation == player.win && player.currentAnimation.isComplete()) || (player.currentAnimation == player.lose && enemy.currentAnimation.isComplete())) && System.currentTimeMillis() >= endTime + END_DELAY)
					{
						// After the result delay, another round starts only while fewer than three
						// rounds are decided and neither side has two wins (wins * 2 < 3).
						if(round < 3 && playerRoundsWon * 2 < 3 && enemyRoundsWon * 2 < 3)
						{
							newRound();
						}
					}
				}
				
				if(!isGameOver && !isCountdown)
				{
					
					// Grab touch state booleans.
					boolean doRelease = thread.inputManager.isActionUp();
					boolean doPress = thread.inputManager.isActionDown();
					boolean doMove = thread.inputManager.isActionMove();
					boolean doFling = thread.inputManager.isActionFling();
					
					/***--------------------------------MOVEMENT MARKER BOUNDARIES--------------------------------***/
					if(doPress || doMove)
					{
						// Any press or move activates the marker. Its X is clamped to the half of
						// the court that was touched; Y is left as is.
						motionCircle.isActive = true;
						float moveCircleX = thread.inputManager.getMotionX();
						float moveCircleY = thread.inputManager.getMotionY();
						
						// On 800 wide, the lower-half bounds are 148 to 655, so a touch at x 700
						// in the lower half is placed at 655.
						if(moveCircleY > (mCanvasHeight / 2))
						{
							if(moveCircleX > CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth)
							{
								moveCircleX = CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth;
							}
							else if(moveCircleX < CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth)
							{
								moveCircleX = CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth;	
							}
						}
						else
						{
							if(moveCircleX > CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth)
							{
								moveCircleX = CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth;
							}
							else if(moveCircleX < CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth)
							{
								moveCircleX = CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth;	
							}
						}
						motionCircle.setPosition(moveCircleX, moveCircleY);
					}
					else if(doRelease)
					{
						// Lifting the finger deactivates the marker, but its last position stays
						// for the throw check below.
						motionCircle.isActive = false;
					}
					
					// Adjust difficulty based on current life comparison
					difficultyAdjustment+=(player.lives - enemy.lives) * 0.1f * deltaTime;
					
					// The ±5 limits match the MIN and MAX adjustment fields, written here as
					// literals.
					if(difficultyAdjustment > 5.0f)
					{
						difficultyAdjustment = 5.0f;
					}
					else if(difficultyAdjustment < -5.0f)
					{
						difficultyAdjustment = -5.0f;
					}
					
					
					for(int i = 0; i < NUM_BALLS; i++)
					{
						// shouldDraw starts true each frame. A ball just leaving a hazard is shown
						// and plays sound 5 once, while a ball still inside stays hidden.
						dodgeballs[i].shouldDraw = true;
						if(dodgeballs[i].isLeavingHazard)
						{
							dodgeballs[i].shouldDraw = true;
							dodgeballs[i].isLeavingHazard = false;
							thread.soundManager.playSound(5, 0);
						}
						else if(dodgeballs[i].isInHazard)
						{
							dodgeballs[i].shouldDraw = false;
						}
						// Balls resting on a side or held cannot be power balls; only free balls
						// are tested against each other.
						if(dodgeballs[i].onEnemySide || dodgeballs[i].onPlayerSide || dodgeballs[i].isHeld)
						{
							// If it's on either side don't be able to be a powerball
							dodgeballs[i].isPowerBall = false;
						}
						else
						{
							for(int j = i + 1; j < NUM_BALLS; j++)
							{
								// Only pairs where neither ball rests on a side or is held are
								// tested. The condition below also needs them to be rolling home
								// toward opposite sides and both to lie between the two lines.
								if(!dodgeballs[j].onEnemySide && !dodgeballs[j].onPlayerSide && !dodgeballs[j].isHeld && Rect.intersects(dodgeballs[i].dstRect, dodgeballs[j].dstRect))
								{
									// Both balls are rolling toward each other between the lines
									if(((dodgeballs[i].velocityY < 0 && dodgeballs[j].velocityY > 0 && dodgeballs[i].rollingBackward && dodgeballs[j].rollingForward) || (dodgeballs[i].velocityY > 0 && dodgeballs[j].velocityY < 0 && dodgeballs[i].rollingForward && dodgeballs[j].rollingBackward)) && 
											dodgeballs[i].positionY > BACKLINE_Y && dodgeballs[i].positionY < FRONTLINE_Y &&
											dodgeballs[j].positionY > BACKLINE_Y && dodgeballs[j].positionY < FRONTLINE_Y)
									{
										if(!dodgeballs[i].isPowerBall)
										{
											// Pushes the balls apart sideways at half their X
											// separation: balls 30 pixels apart each get a
											// sideways speed of 15 away from the other. Power
											// balls keep their velocity.
											dodgeballs[i].velocityX = (dodgeballs[i].positionX - dodgeballs[j].positionX) * 0.5f;
										}
										if(!dodgeballs[j].isPowerBall)
										{
											dodgeballs[j].velocityX = (dodgeballs[j].positionX - dodgeballs[i].positionX) * 0.5f;
										}
										
										if(dodgeballs[i].isPowerBall || dodgeballs[j].isPowerBall
												|| ((dodgeballs[i].positionX - dodgeballs[j].positionX) < 0 && (dodgeballs[i].positionX - dodgeballs[j].positionX) < ((dodgeballs[j].getHalfHeight() + dodgeballs[i].getHalfHeight()) * 0.5f))
												|| ((dodgeballs[i].positionX - dodgeballs[j].positionX) > 0 && (dodgeballs[i].positionX - dodgeballs[j].positionX) > ((dodgeballs[j].getHalfHeight() + dodgeballs[i].getHalfHeight()) * 0.5f)))
										{
											if(!dodgeballs[i].isPowerBall)
											{
												// Turns the ball around, ends its roll home, and
												// sets its hostility from the half of the screen it
												// is in: upper half threatens the player, lower half
												// the enemy.
												dodgeballs[i].velocityY = -dodgeballs[i].velocityY;
												dodgeballs[i].rollingBackward = false;
												dodgeballs[i].rollingForward = false;
												// HardCode an isHostile Allegiance
												if(dodgeballs[i].positionY < (mCanvasHeight / 2))
												{
													dodgeballs[i].isHostileToAI = false;
													dodgeballs[i].isHostileToHuman = true;
												}
												else
												{
													dodgeballs[i].isHostileToAI = true;
													dodgeballs[i].isHostileToHuman = false;
												}
											}
											if(!dodgeballs[j].isPowerBall)
											{
												dodgeballs[j].velocityY = -dodgeballs[j].velocityY;
												dodgeballs[j].rollingBackward = false;
												dodgeballs[j].rollingForward = false;
												// HardCode an isHostile Allegiance
												if(dodgeballs[j].positionY < (mCanvasHeight / 2))
												{
													dodgeballs[j].isHostileToAI = false;
													dodgeballs[j].isHostileToHuman = true;
												}
												else
												{
													dodgeballs[j].isHostileToAI = true;
													dodgeballs[j].isHostileToHuman = false;
												}
											}
											// Resolve col
											do
											{ 
												// Steps both balls with the same delta until their
												// boxes stop overlapping; the loop only ends once
												// the new velocities have carried them apart.
												dodgeballs[i].Update((float)deltaTime);
												dodgeballs[j].Update((float)deltaTime);
											} while(Rect.intersects(dodgeballs[i].dstRect, dodgeballs[j].dstRect));
										}
									}
								}
							}
						}

						
						// Picked only while the field is null. It starts at the first resting ball
						// on the enemy side, then switches to any later one whose squared X
						// distance from enemy.X is smaller.
						if(closestEnemyBall == null && !enemy.hasBall && dodgeballs[i].onEnemySide)
						{
							closestEnemyBall = dodgeballs[i];
							
							for(int j = i + 1; j < NUM_BALLS; j++)
							{
								// Squared X distances are compared, so no absolute value is
								// needed. Only later indices are scanned, because earlier ones
								// were not eligible when the field was still null.
								if(dodgeballs[j].onEnemySide && ((dodgeballs[j].positionX - enemy.X) * (dodgeballs[j].positionX - enemy.X) < (closestEnemyBall.positionX - enemy.X) *(closestEnemyBall.positionX - enemy.X)))
								{
									DebugManager.v("ScreenMainGamePlatform", "Has found a closest ball Position: " + dodgeballs[j].positionX + " enemy.position" + enemy.X);
									closestEnemyBall = dodgeballs[j];
								}
							}
						}
						
						// Update balls and check if they hit over the boundaries
						if((!enemy.hasBall || i != enemy.ballNumber) && (!player.hasBall || i != player.ballNumber))
						{
							// Held balls skip every check below. A ball whose bottom passes above
							// the far edge is placed just inside it and rolls forward at 0.1 of
							// the canvas height per unit of time, neutral and no longer a power
							// ball.
							if(dodgeballs[i].dstRect.bottom < COURT_BOUNDARIES[0][1] * mCanvasHeight && !dodgeballs[i].rollingForward) // Past the top edge, roll it forward
							{
								dodgeballs[i].velocityX = 0.0f;
								dodgeballs[i].velocityY = mCanvasHeight * RETURN_VEL_Y;
								dodgeballs[i].positionY = COURT_BOUNDARIES[0][1] * mCanvasHeight + dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[0][1]);
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].isPowerBall = false;
								dodgeballs[i].rollingForward = true;
							}
							else if(dodgeballs[i].dstRect.top > COURT_BOUNDARIES[2][1] * mCanvasHeight && !dodgeballs[i].rollingBackward) // Past the bottom edge, roll it backward
							{
								// The matching case at the near edge (.75 of the height) sends the
								// ball rolling back toward the player.
								dodgeballs[i].velocityX = 0.0f;
								dodgeballs[i].velocityY = -mCanvasHeight * RETURN_VEL_Y;
								dodgeballs[i].positionY = COURT_BOUNDARIES[2][1] * mCanvasHeight - dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]);
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].isPowerBall = false;
								dodgeballs[i].rollingBackward = true;
							}
							
							// A ball rolling forward stops when its bottom passes BACKLINE_Y and
							// joins the enemy side. One rolling back stops when its bottom rises
							// above FRONTLINE_Y and joins the player side. Either way that side's
							// ballsOnSide count goes up by one.
							if(dodgeballs[i].rollingForward && dodgeballs[i].dstRect.bottom > BACKLINE_Y)
							{
								dodgeballs[i].velocityY = 0.0f;
								dodgeballs[i].positionY = BACKLINE_Y - dodgeballs[i].getHalfHeight(BACKLINE_Y);
								dodgeballs[i].rollingForward = false;
								enemy.ballsOnSide++;
								dodgeballs[i].onEnemySide = true;
								dodgeballs[i].onPlayerSide = false;
							}
							else if(dodgeballs[i].rollingBackward && dodgeballs[i].dstRect.bottom < FRONTLINE_Y)
							{
								dodgeballs[i].velocityY = 0.0f;
								dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight(FRONTLINE_Y);
								dodgeballs[i].rollingBackward = false;
								player.ballsOnSide++;
								dodgeballs[i].onPlayerSide = true;
								dodgeballs[i].onEnemySide = false;
							}	
							
							
							/***--------------------------------COURT BOUNDARY--------------------------------***/			
							// The court widens toward the bottom of the screen
							int leftCourtClamp = (int)((LEFT_PROJECTION - (WALL_SCALE * dodgeballs[i].positionY / mCanvasHeight)) * mCanvasWidth);
							int rightCourtClamp = (int)((RIGHT_PROJECTION + (WALL_SCALE * dodgeballs[i].positionY / mCanvasHeight)) * mCanvasWidth);
							
							// A ball crossing a wall reverses only if it is moving outward, then
							// its center is placed one half-height inside the wall, and Update
							// runs with zero elapsed time.
							if(dodgeballs[i].dstRect.left < leftCourtClamp)
							{
								if(dodgeballs[i].velocityX < 0.0f)
								{
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								}
								// Uses the left wall computed for this ball's height, so the same
								// X can be inside the court lower down and outside it higher up.
								dodgeballs[i].positionX = leftCourtClamp + dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0.0f);
							}
							else if(dodgeballs[i].dstRect.right > rightCourtClamp)
							{
								if(dodgeballs[i].velocityX > 0.0f)
								{
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								}
								dodgeballs[i].positionX = rightCourtClamp - dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0.0f);
							}
							
							/***--------------------------------ARENA HAZARDS--------------------------------***/
							// Check Arena Hazards, only applicable if arena hazards are turned on
							if(areArenaHazard)
							{
								// A ball in a hazard stays there until its timer runs out, then is
								// flagged as leaving, which the top of this loop turns into
								// showing it and a sound.
								if(dodgeballs[i].isInHazard && dodgeballs[i].timer <= 0)
								{
									dodgeballs[i].isInHazard = false;
									dodgeballs[i].isLeavingHazard = true;
								}
								for(int j = 0; j < numHazards; j++)
								{
									if(Rect.intersects(arenaHazard[j].collisionRect, dodgeballs[i].dstRect))
									{
										// isHostileToHazard is set on each throw and cleared on
										// the first hazard contact, so each throw triggers at most
										// one hazard reaction.
										if(dodgeballs[i].isHostileToHazard)
										{
											dodgeballs[i].isHostileToHazard = false;
											switch(randomChar)
											{
											case 0:
												// Move the ball into a randomly chosen hazard
												thread.soundManager.playSound(4, 0);
												dodgeballs[i].timer = 0.5f;
												dodgeballs[i].isInHazard = true;
												dodgeballs[i].isLeavingHazard = false;
												dodgeballs[i].canMakePickups = false;
												// Milliseconds modulo the hazard count chooses
												// hazard 0 or 1. The ball is moved to that hazard,
												// offset by chompy_ani_dist_moved, and stays hidden
												// for 0.5.
												int randInt = (int)(System.currentTimeMillis() % numHazards);
												dodgeballs[i].positionX = arenaHazard[randInt].positionX;
												dodgeballs[i].positionY = arenaHazard[randInt].positionY + arenaHazard[randInt].chompy_ani_dist_moved;
												DebugManager.v("ScreenMainGamePlatform", "bally" + dodgeballs[i].positionY + " halfheight" + arenaHazard[randInt].HALF_HEIGHT);
												
												break;
											
											case 1:
												// Handle the bottom collision.
												if(dodgeballs[i].isHostileToAI && Rect.intersects(arenaHazard[j].pawsBottomHoleColRect, dodgeballs[i].dstRect))
												{
													// A player throw enters the log through its bottom
													// hole and an enemy throw through its top hole; a
													// ball flagged as leaving goes back in. Any other
													// contact bounces the ball sideways with the hit
													// sound.
													thread.soundManager.playSound(4, 0);
													dodgeballs[i].canMakePickups = false;
													dodgeballs[i].velocityX = 0.0f;
													dodgeballs[i].positionX = arenaHazard[j].positionX;
													dodgeballs[i].shouldDraw = false;
													dodgeballs[i].isInHazard = true;
													dodgeballs[i].isLeavingHazard = false;
													break;
												}
												
												// Handle the top collision.
												else if(dodgeballs[i].isHostileToHuman && Rect.intersects(arenaHazard[j].pawsTopHoleColRect, dodgeballs[i].dstRect))
												{
													thread.soundManager.playSound(4, 0);
													dodgeballs[i].canMakePickups = false;
													dodgeballs[i].velocityX = 0.0f;
													dodgeballs[i].positionX = arenaHazard[j].positionX;
													dodgeballs[i].shouldDraw = false;
													dodgeballs[i].isHostileToHazard = false;
													dodgeballs[i].isInHazard = true;
													dodgeballs[i].isLeavingHazard = false;
													break;
												}
												
												else if(dodgeballs[i].isLeavingHazard)
												{
													// A ball that touches a log again while leaving is
													// taken back in and hidden, not bounced.
													dodgeballs[i].isInHazard = true;
													dodgeballs[i].isLeavingHazard = false;
													dodgeballs[i].shouldDraw = false;
													break;
												}
												//bounce
												thread.soundManager.playSound(2, 0);
												dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
												
												break;
								
											case 6:
												// Handle the bottom collision.
												if(dodgeballs[i].isHostileToAI && Rect.intersects(arenaHazard[j].pawsBottomHoleColRect, dodgeballs[i].dstRect))
												{
													// Choice 6 uses the same log rules as choice 1.
													thread.soundManager.playSound(4, 0);
													dodgeballs[i].canMakePickups = false;
													dodgeballs[i].velocityX = 0.0f;
													dodgeballs[i].positionX = arenaHazard[j].positionX;
													dodgeballs[i].shouldDraw = false;
													dodgeballs[i].isInHazard = true;
													dodgeballs[i].isLeavingHazard = false;
													break;
												}
												
												// Handle the top collision.
												else if(dodgeballs[i].isHostileToHuman && Rect.intersects(arenaHazard[j].pawsTopHoleColRect, dodgeballs[i].dstRect))
												{
													thread.soundManager.playSound(4, 0);
													dodgeballs[i].canMakePickups = false;
													dodgeballs[i].velocityX = 0.0f;
													dodgeballs[i].positionX = arenaHazard[j].positionX;
													dodgeballs[i].shouldDraw = false;
													dodgeballs[i].isHostileToHazard = false;
													dodgeballs[i].isInHazard = true;
													dodgeballs[i].isLeavingHazard = false;
													break;
												}
												
												else if(dodgeballs[i].isLeavingHazard)
												{
													dodgeballs[i].isInHazard = true;
													dodgeballs[i].isLeavingHazard = false;
													dodgeballs[i].shouldDraw = false;
													break;
												}
												//bounce
												thread.soundManager.playSound(2, 0);
												dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
												
												break;
											case 2:
												// Speed up or slow down depending on whose ball it is
												if((dodgeballs[i].isHostileToAI && arenaHazard[j].increasePlayerBallSpeed) || (dodgeballs[i].isHostileToHuman && !arenaHazard[j].increasePlayerBallSpeed))
												{
													// Doubles both velocity parts when the pad favors
													// the thrower's side and halves them otherwise: a
													// ball at (100, -400) becomes (200, -800) or (50,
													// -200).
													thread.soundManager.playSound(4, 0);
													dodgeballs[i].velocityX *= 2;
													dodgeballs[i].velocityY *= 2;
												}
												else
												{
													
													thread.soundManager.playSound(5, 0);
													dodgeballs[i].velocityX /= 2;
													dodgeballs[i].velocityY /= 2;
												}
												break;
								
											case 3:
												// Penguins send the ball back the way it came,
												// keeping its sideways speed.
												thread.soundManager.playSound(4, 0);
												dodgeballs[i].velocityY = -dodgeballs[i].velocityY;
												break;
											case 4:
												thread.soundManager.playSound(4, 0);
												// The new sideways speed is the clock's milliseconds
												// modulo (int)(0.01 * width * player.Strength),
												// negated when that value is 1 modulo 3. On 800 wide
												// with strength 132 the modulus is 1056.
												float randMult = System.currentTimeMillis() % (int)(0.01f * mCanvasWidth * player.Strength);
												if(randMult % 3 == 1)
												{
													randMult = -randMult;
												}
												dodgeballs[i].velocityX = randMult;
												break;
											case 5:
												thread.soundManager.playSound(4, 0);
												float randMult2 = System.currentTimeMillis() % (int)(0.01f * mCanvasWidth * player.Strength);
												if(randMult2 % 3 == 1)
												{
													randMult2 = -randMult2;
												}
												dodgeballs[i].velocityX = randMult2;
												break;
											case 7:
												// Push sideways in the direction the hazard faces
												thread.soundManager.playSound(4, 0);
												// Same clock-based speed as the shuriken, but its
												// sign depends only on which way the doll faces.
												float randMult8 = System.currentTimeMillis() % (int)(0.01f * mCanvasWidth * player.Strength);
												if(arenaHazard[j].currentAnimation.mirror)
												{
													DebugManager.i("ScreenMainGamePlatform", "negative because of mirror");
													randMult8 =  -randMult8;
												}
												else
												{
													DebugManager.i("ScreenMainGamePlatform", "positive because of not mirroed");
												}
												dodgeballs[i].velocityX = randMult8;
												break;
											case 8:
												thread.soundManager.playSound(4, 0);
												// Choices 8 to 10 mark the hazard as hit with angle
												// 10 and time 1, which Draw uses for the rotation,
												// and send the ball back vertically.
												arenaHazard[j].hit = true;
												arenaHazard[j].angle = 10.0f;
												arenaHazard[j].time = 1.0f;
												dodgeballs[i].velocityY = -dodgeballs[i].velocityY;
												break;
											case 9:
												thread.soundManager.playSound(4, 0);
												arenaHazard[j].hit = true;
												arenaHazard[j].angle = 10.0f;
												arenaHazard[j].time = 1.0f;
												dodgeballs[i].velocityY = -dodgeballs[i].velocityY;											
												break;
											case 10:
												thread.soundManager.playSound(4, 0);
												arenaHazard[j].hit = true;
												arenaHazard[j].angle = 10.0f;
												arenaHazard[j].time = 1.0f;
												dodgeballs[i].velocityY = -dodgeballs[i].velocityY;											
												break;
											}
										}
										else
										{
											// Keep the ball hidden while inside a box hazard
											switch(randomChar)
											{
											case 1:
												dodgeballs[i].shouldDraw = false;
												break;
											case 6:
												dodgeballs[i].shouldDraw = false;
												break;
											}
										}
									}
								}
							}
							
							/***--------------------------------PLAYER HITS BALL --------------------------------***/
							if(Rect.intersects(player.collisionRect, dodgeballs[i].dstRect))
							{
								// Hit
								if(dodgeballs[i].isHostileToHuman)
								{
									// A hostile ball costs the player through takeDamage and
									// becomes neutral at once, so the same ball cannot hit twice
									// while it still overlaps.
									player.takeDamage();
									
									// Make hostility neutral
									dodgeballs[i].isHostileToHuman = false;
									
									thread.soundManager.playSound(2, 0);
									
									// Triggers to draw on-screen graphic for damage indication.
									iconHitPlayer.set((int)(player.X - ICON_HIT_HALF_WIDTH), (int)(player.Y - ICON_HIT_HALF_HEIGHT), (int)(player.X + ICON_HIT_HALF_WIDTH), (int)(player.Y + ICON_HIT_HALF_HEIGHT));
									drawHitPlayer = true;
									playerHitTimer = MAX_HIT_TIMER;
									// Picks one of the four hit images, indices 17 to 20, from the
									// clock's milliseconds modulo 4. Draw uses hitUsed as the
									// image index for both sides' hit icons.
									hitUsed = (int)(System.currentTimeMillis() % 4);
									hitUsed += 17;
								}
								// Catch
								else if(!player.hasBall && player.currentAnimation == player.idle && (dodgeballs[i].velocityY < 0.1f && dodgeballs[i].velocityY > -0.1f) && !dodgeballs[i].rollingForward && !dodgeballs[i].isHostileToAI && !dodgeballs[i].isHostileToHuman)
								{
									// A resting ball is picked up only if the player is idle and
									// empty-handed, the ball's vertical speed is under 0.1 either
									// way, it is not rolling toward the enemy, and it is neutral.
									player.hasBall = true;
									player.currentAnimation = player.pickUpBall;
									player.currentAnimation.resetAnimation();
									player.ballNumber = i;
									dodgeballs[player.ballNumber].isHeld = true;
								}
							}
							
							/***--------------------------------ENEMY HITS BALL --------------------------------***/
							else if(Rect.intersects(enemy.collisionRect, dodgeballs[i].dstRect))
							{
								// Hit
								if(dodgeballs[i].isHostileToAI == true)
								{
									enemy.takeDamage();
									
									// Make hostility neutral
									dodgeballs[i].isHostileToAI = false;
									
									thread.soundManager.playSound(2, 0);
									
									// Triggers to draw on-screen graphic for damage indication.
									iconHitEnemy.set((int)(enemy.X - ICON_HIT_HALF_WIDTH), (int)(enemy.Y - ICON_HIT_HALF_HEIGHT), (int)(enemy.X + ICON_HIT_HALF_WIDTH), (int)(enemy.Y + ICON_HIT_HALF_HEIGHT));
									drawHitEnemy = true;
									enemyHitTimer = MAX_HIT_TIMER;
									
									hitUsed = (int)(System.currentTimeMillis() % 4);
									hitUsed += 17;
								}
								else if(!enemy.hasBall && enemy.currentAnimation != enemy.hit && (dodgeballs[i].velocityY < 0.1f && dodgeballs[i].velocityY > -0.1f) && !dodgeballs[i].rollingBackward && !dodgeballs[i].isHostileToAI && !dodgeballs[i].isHostileToHuman)
								{
									// Picking up a ball restarts the AI's throw delay, so the
									// enemy always waits the full delay before throwing it.
									delayTimer = 1.0f * (5.0f - (difficulty + difficultyAdjustment));
									enemy.hasBall = true;
									enemy.currentAnimation = enemy.pickUpBall;
									enemy.currentAnimation.resetAnimation();
									enemy.ballNumber = i;
									dodgeballs[enemy.ballNumber].isHeld = true;
								}
							}
							
							/***--------------------------------PICKUP COLLISIONS--------------------------------***/
							
							/***--------------------------------PICKUP HEART --------------------------------***/					
							else if(Rect.intersects(heartPickup.dstRect, dodgeballs[i].dstRect) && heartPickup.isActive && !heartPickup.hit && !heartPickup.blinking && dodgeballs[i].canMakePickups)
							{
								// A pickup counts only when a ball that can still make pickups
								// touches it while it is active, not yet hit and not blinking. A
								// ball hostile to the AI, that is a player throw, gives the effect
								// to the player; any other ball gives it to the enemy.
								thread.soundManager.playSound(11, 0);
								if(dodgeballs[i].isHostileToAI)
								{
									heartPickup.getPickUp();
									player.lives++;
								}
								else
								{
									heartPickup.getPickUp();
									enemy.lives++;
								}
								
								// Triggers to draw on-screen graphics for pickup.
								iconGet.set((int)(heartPickup.positionX - ICON_GET_HALF_WIDTH), (int)(heartPickup.positionY - ICON_GET_HALF_HEIGHT), (int)(heartPickup.positionX + ICON_GET_HALF_WIDTH), (int)(heartPickup.positionY + ICON_GET_HALF_HEIGHT));
								drawGet = true;
								heartPickup.hit = true;
								getTimer = MAX_GET_TIMER;
							}
							
							/***--------------------------------PICKUP INVINCIBLE--------------------------------***/
							else if(Rect.intersects(invinciblePickup.dstRect, dodgeballs[i].dstRect) && invinciblePickup.isActive && !invinciblePickup.hit && !invinciblePickup.blinking && dodgeballs[i].canMakePickups)
							{
								thread.soundManager.playSound(9, 0);
								if(dodgeballs[i].isHostileToAI)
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
								
								// Triggers to draw on-screen graphics for pickup.
								iconGet.set((int)(invinciblePickup.positionX - ICON_GET_HALF_WIDTH), (int)(invinciblePickup.positionY - ICON_GET_HALF_HEIGHT), (int)(invinciblePickup.positionX + ICON_GET_HALF_WIDTH), (int)(invinciblePickup.positionY + ICON_GET_HALF_HEIGHT));
								drawGet = true;
								invinciblePickup.hit = true;
								getTimer = MAX_GET_TIMER;
							}
							
							/***--------------------------------PICKUP FAST BALL--------------------------------***/
							else if(Rect.intersects(fastBallPickup.dstRect, dodgeballs[i].dstRect) && fastBallPickup.isActive && !fastBallPickup.hit && !fastBallPickup.blinking && dodgeballs[i].canMakePickups)
							{
								thread.soundManager.playSound(6, 0);
								if(dodgeballs[i].isHostileToAI)
								{
									fastBallPickup.getPickUp();
									// The fast-ball pickup triples the velocity of that side's
									// next three throws.
									player.numfastBallsLeft = 3;
								}
								else
								{
									fastBallPickup.getPickUp();
									enemy.numfastBallsLeft = 3;
								}
								
								// Triggers to draw on-screen graphics for pickup.
								iconGet.set((int)(fastBallPickup.positionX - ICON_GET_HALF_WIDTH), (int)(fastBallPickup.positionY - ICON_GET_HALF_HEIGHT), (int)(fastBallPickup.positionX + ICON_GET_HALF_WIDTH), (int)(fastBallPickup.positionY + ICON_GET_HALF_HEIGHT));
								drawGet = true;
								fastBallPickup.hit = true;
								getTimer = MAX_GET_TIMER;
							}
							
							/***--------------------------------PICKUP POWER BALL--------------------------------***/
							else if(Rect.intersects(powerBallPickup.dstRect, dodgeballs[i].dstRect) && powerBallPickup.isActive && !powerBallPickup.hit && !powerBallPickup.blinking && dodgeballs[i].canMakePickups)
							{
								thread.soundManager.playSound(8, 0);
								if(dodgeballs[i].isHostileToAI)
								{
									powerBallPickup.getPickUp();
									isPlayerPowerBall = true;
									playerPowerTimer = MAX_POWER_BALL_TIMER;
								}
								else
								{
									powerBallPickup.getPickUp();
									isEnemyPowerBall = true;
									enemyPowerTimer = MAX_POWER_BALL_TIMER;
								}
								
								// Triggers to draw on-screen graphics for pickup.
								iconGet.set((int)(powerBallPickup.positionX - ICON_GET_HALF_WIDTH), (int)(powerBallPickup.positionY - ICON_GET_HALF_HEIGHT), (int)(powerBallPickup.positionX + ICON_GET_HALF_WIDTH), (int)(powerBallPickup.positionY + ICON_GET_HALF_HEIGHT));
								drawGet = true;
								powerBallPickup.hit = true;
								getTimer = MAX_GET_TIMER;
							}
							
							/***--------------------------------PICKUP SHRINK--------------------------------***/		
							else if(Rect.intersects(shrinkPickup.dstRect, dodgeballs[i].dstRect) && shrinkPickup.isActive && !shrinkPickup.hit && !shrinkPickup.blinking && dodgeballs[i].canMakePickups)
							{
								thread.soundManager.playSound(7, 0);
								if(dodgeballs[i].isHostileToAI)
								{
									shrinkPickup.getPickUp();
									player.shrink();
									playerShrinkTimer = MAX_SHRINK_TIMER;
								}
								else
								{
									shrinkPickup.getPickUp();
									enemy.shrink();
									enemyShrinkTimer = MAX_SHRINK_TIMER;
								}
								
								// Triggers to draw on-screen graphics for pickup.
								iconGet.set((int)(shrinkPickup.positionX - ICON_GET_HALF_WIDTH), (int)(shrinkPickup.positionY - ICON_GET_HALF_HEIGHT), (int)(shrinkPickup.positionX + ICON_GET_HALF_WIDTH), (int)(shrinkPickup.positionY + ICON_GET_HALF_HEIGHT));
								drawGet = true;
								shrinkPickup.hit = true;
								getTimer = MAX_GET_TIMER;
							}
							
							/***--------------------------------MINIGAME PICKUP--------------------------------***/
							else if(Rect.intersects(minigamePickup.dstRect, dodgeballs[i].dstRect) && minigamePickup.isActive && !minigamePickup.hit && !minigamePickup.blinking && dodgeballs[i].canMakePickups)
							{
								thread.soundManager.playSound(10, 0);
								// Only a player throw takes the minigame pickup. Any other ball
								// does nothing here and, being in this else-if chain, also skips
								// the catch checks this frame.
								if(dodgeballs[i].isHostileToAI)
								{
									minigamePickup.getPickUp();
									iconGet.set((int)(minigamePickup.positionX - ICON_GET_HALF_WIDTH), (int)(minigamePickup.positionY - ICON_GET_HALF_HEIGHT), (int)(minigamePickup.positionX + ICON_GET_HALF_WIDTH), (int)(minigamePickup.positionY + ICON_GET_HALF_HEIGHT));
									drawGet = true;
									minigamePickup.hit = true;
									getTimer = MAX_GET_TIMER;
								}
							}
							
							
							/***--------------------------------CATCH CHECK--------------------------------***/
							// iscaught player
							else if(((dodgeballs[i].isHostileToHuman && !dodgeballs[i].isPowerBall) && Rect.intersects(player.catchRect, dodgeballs[i].dstRect)) && (doPress || doMove) && (player.currentAnimation == player.idle || player.currentAnimation == player.walk))
							{
								// A catch needs a hostile non-power ball inside the catch box
								// while the finger is down or moving and the player is idle or
								// walking. The ball is then stopped and placed on the player.
								player.hasBall = true;
								player.currentAnimation = player.pickUpBall;
								player.currentAnimation.resetAnimation();
								player.ballNumber = i;
								dodgeballs[player.ballNumber].isHeld = true;
								dodgeballs[i].isHostileToHuman = false;
								// Hard set the position
								dodgeballs[i].velocityX = 0.0f;
								dodgeballs[i].velocityY = 0.0f;
								dodgeballs[i].positionX = player.X;
								dodgeballs[i].positionY = player.Y;
								
								// Triggers to draw on-screen graphics for the catch.
								iconCatchPlayer.set((int)(player.X - ICON_CATCH_HALF_WIDTH), (int)(player.Y - ICON_CATCH_HALF_HEIGHT), (int)(player.X + ICON_CATCH_HALF_WIDTH), (int)(player.Y + ICON_CATCH_HALF_HEIGHT));
								drawCatchPlayer = true;
								playerCatchTimer = MAX_CATCH_TIMER;
							}
							// iscaught enemy
							else if(((dodgeballs[i].isHostileToAI && !dodgeballs[i].isPowerBall) && Rect.intersects(enemy.catchRect, dodgeballs[i].dstRect)) && System.currentTimeMillis() % AI_CATCH_CHANCE == 0 && (enemy.currentAnimation == enemy.idle || enemy.currentAnimation == enemy.walk))
							{	
								// The enemy catches only on frames whose millisecond count is a
								// multiple of AI_CATCH_CHANCE (100), about one chance in a hundred
								// per overlapping frame.
								enemy.hasBall = true;
								enemy.currentAnimation = enemy.pickUpBall;
								enemy.currentAnimation.resetAnimation();
								enemy.ballNumber = i;
								dodgeballs[enemy.ballNumber].isHeld = true;
								dodgeballs[i].isHostileToAI = false;
								// Hard set the position
								dodgeballs[i].velocityX = 0.0f;
								dodgeballs[i].velocityY = 0.0f;
								dodgeballs[i].positionX = enemy.X;
								dodgeballs[i].positionY = enemy.Y;
								
								// Triggers to draw on-screen graphics for the catch.
								iconCatchEnemy.set((int)(enemy.X - ICON_CATCH_HALF_WIDTH), (int)(enemy.Y - ICON_CATCH_HALF_HEIGHT), (int)(enemy.X + ICON_CATCH_HALF_WIDTH), (int)(enemy.Y + ICON_CATCH_HALF_HEIGHT));
								drawCatchEnemy = true;
								enemyCatchTimer = MAX_CATCH_TIMER;
							}
						}	
						
						// Every ball, held ones included, moves once per frame after all the
						// checks above.
						dodgeballs[i].Update((float)deltaTime);
					}
					
					// Pickups update every playing frame, active or not.
					minigamePickup.Update(deltaTime);
					heartPickup.Update(deltaTime);
					invinciblePickup.Update(deltaTime);
					fastBallPickup.Update(deltaTime);
					powerBallPickup.Update(deltaTime);
					shrinkPickup.Update(deltaTime);
					
					if(hasPickups)
					{
						// round == 1 means one round is already decided, so the minigame pickup
						// appears only in that round, in mode 1, after the clock drops below
						// MINIGAME_TIME_SPAWN.
						if(round == 1 && time < MINIGAME_TIME_SPAWN && !minigamePickup.isActive && minigamePickup.hasNotSpawned && ScreenMainGame.MODE == 1)
						{
							if(canSpawn)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn MinigamePickup");
								minigamePickup.spawn();
							}
						}
					}
					
					if(hasPickups && (!playerPickupSpawned || !enemyPickupSpawned))
					{
						if(player.lives <= 2 || enemy.lives <= 2)
						{
							if(!playerPickupSpawned && player.lives <= 2)
							{
								// Math.random falls in one of five 0.2-wide bands: heart,
								// invincible, power, fast, shrink. A kind that has already spawned
								// passes the roll to the next band: 0.35 spawns invincible, or
								// power ball if invincible has spawned. The flag is set even when
								// nothing spawns.
								double randNum = Math.random();
								double checkerNum = 0.2;
								if(randNum <= checkerNum && heartPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn HeartPickup");
									heartPickup.spawn();
								}
								else if(randNum <= 2.0 * checkerNum && invinciblePickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn InvinciblePickup");
									invinciblePickup.spawn();
								}
								else if(randNum <= 3.0 * checkerNum && powerBallPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn PowerBallPickup");
									powerBallPickup.spawn();
								}
								else if(randNum <= 4.0 * checkerNum && fastBallPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn fastBallPickup");
									fastBallPickup.spawn();
								}
								else if(randNum <= 5.0 * checkerNum && shrinkPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn shrinkPickup");
									shrinkPickup.spawn();
								}
								// One roll per side per round; newRound clears the flag.
								playerPickupSpawned = true;
							}
							else if(!enemyPickupSpawned && enemy.lives <= 2)
							{
								// The enemy's roll only happens on frames where the player's roll
								// did not run.
								double randNum = Math.random();
								double checkerNum = 0.2;
								
								if(randNum <= checkerNum && heartPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn HeartPickup");
									heartPickup.spawn();
								}
								else if(randNum <= 2.0 * checkerNum && invinciblePickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn InvinciblePickup");
									invinciblePickup.spawn();
								}
								else if(randNum <= 3.0 * checkerNum && powerBallPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn PowerBallPickup");
									powerBallPickup.spawn();
								}
								else if(randNum <= 4.0 * checkerNum && fastBallPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn fastBallPickup");
									fastBallPickup.spawn();
								}
								else if(randNum <= 5.0 * checkerNum && shrinkPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn shrinkPickup");
									shrinkPickup.spawn();
								}
								enemyPickupSpawned = true;
							}
						}
					}

					// While stunned with vibrate set, for 0.1 s the player's Y swings each frame
					// around originalY by 5% of the half-height (about 5.5 pixels at a half-height
					// of 110), then snaps back to originalY.
					if(player.isStunned)
					{
						if(player.vibrate)
						{
							player.vibrateTime += deltaTime;
							if(player.vibrateTime < 0.1f)
							{
								if(player.vibrateMove)
								{
									// dstRect.top - Y is minus the half-height, so this frame
									// moves the sprite up; the other branch moves it down.
									player.Y = player.originalY + (player.dstRect.top - player.Y) * 0.05f;
									player.dstRect.bottom = (int) ( player.Y + player.HEIGHT_HALF);
									player.dstRect.top = (int) (player.Y - player.HEIGHT_HALF);
									player.vibrateMove = false;
								}
								else
								{
									player.Y = player.originalY - (player.dstRect.top - player.Y) * 0.05f;
									player.dstRect.bottom = (int) ( player.Y + player.HEIGHT_HALF);
									player.dstRect.top = (int) (player.Y - player.HEIGHT_HALF);
									player.vibrateMove = true;
								}
							}
							else
							{
								// After 0.1 s the shake stops and the sprite returns exactly to
								// originalY.
								player.vibrate = false;
								player.Y = player.originalY;
								player.dstRect.bottom = (int) ( player.Y + player.HEIGHT_HALF);
								player.dstRect.top = (int) (player.Y - player.HEIGHT_HALF);
							}
						}
					}
					
					/***--------------------------------PICKUP BALL-------------------------------***/
					if(doRelease)
					{
						// Handle Stun
						if(player.isStunned)
						{
							// Each release while stunned takes 0.5 off stunTimer and restarts the
							// shake from the current Y.
							player.stunTimer -= 0.5f;
							player.vibrate = true;
							player.vibrateTime = 0.0f;
							player.originalY = player.Y;
						}
						
						// Throw the held ball
						if(player.hasBall && player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall && motionCircle.positionY < mCanvasHeight * 0.5f && !player.isStunned)
						{
							// A throw needs a held ball, no throw or pickup animation playing, the
							// marker in the upper half and no stun. The red halo goes at the
							// marker's X, 60% of the way down the enemy's lower half.
							iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH), (int)(enemy.Y + ((enemy.dstRect.bottom - enemy.Y) * 0.6f) - MARKER_RED_HALF_HEIGHT), (int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH), (int)(enemy.Y + ((enemy.dstRect.bottom - enemy.Y) * 0.6f) + MARKER_RED_HALF_HEIGHT));
							// The ball leaves the player's side count when thrown, not when it
							// crosses the court.
							player.ballsOnSide--;
							dodgeballs[player.ballNumber].onPlayerSide = false;
							dodgeballs[player.ballNumber].canMakePickups = true;
							player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(1, 0);
							// Velocity is 1% of the X offset to the marker and 1% of the Y gap to
							// the enemy, each times Strength. A marker 100 pixels right, an enemy
							// 208 pixels up and strength 132 give (132, -274.6).
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y) * 0.01f * player.Strength;
							if(isPlayerPowerBall)
							{
								dodgeballs[player.ballNumber].isPowerBall = true;
							}
							else
							{
								dodgeballs[player.ballNumber].isPowerBall = false;
							}
							if(player.numfastBallsLeft > 0)
							{
								// A remaining fast ball triples both parts, so (132, -274.6)
								// becomes (396, -823.7).
								player.numfastBallsLeft--;
								dodgeballs[player.ballNumber].velocityX *= 3;
								dodgeballs[player.ballNumber].velocityY *= 3;
							}
							dodgeballs[player.ballNumber].isHostileToHazard = true;
							dodgeballs[player.ballNumber].isHeld = false;
							dodgeballs[player.ballNumber].isHostileToAI = true;
							dodgeballs[player.ballNumber].positionX = player.X;
							// The ball is released from the front line, raised by half its height
							// and by PLAYER_THROW_Y_ADJ, so it starts clear of the player's own
							// boxes.
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							dodgeballs[player.ballNumber].Update(0);
						}
						else if(!player.isStunned)
						{
							if(player.hasBall)
							{
								// A release that does not throw puts the player back in an idle
								// pose, with or without the ball.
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
					
					else if(doFling)
					{
						// Throw the held ball
						if(player.hasBall && player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall && motionCircle.positionY < mCanvasHeight * 0.5f && !player.isStunned)
						{
 							// A fling runs the same throw and idle logic as a release.
 							iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH), (int)(enemy.Y + ((enemy.dstRect.bottom - enemy.Y) * 0.6f) - MARKER_RED_HALF_HEIGHT), (int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH), (int)(enemy.Y + ((enemy.dstRect.bottom - enemy.Y) * 0.6f) + MARKER_RED_HALF_HEIGHT));
							player.ballsOnSide--;
							dodgeballs[player.ballNumber].onPlayerSide = false;
							dodgeballs[player.ballNumber].canMakePickups = true;
							player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(1, 0);
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X )* 0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y) * 0.01f * player.Strength;
							if(isPlayerPowerBall)
							{
								dodgeballs[player.ballNumber].isPowerBall = true;
							}
							else
							{
								dodgeballs[player.ballNumber].isPowerBall = false;
							}
							if(player.numfastBallsLeft > 0)
							{
								player.numfastBallsLeft--;
								dodgeballs[player.ballNumber].velocityX *= 3;
								dodgeballs[player.ballNumber].velocityY *= 3;
							}
							dodgeballs[player.ballNumber].isHostileToHazard = true;
							dodgeballs[player.ballNumber].isHeld = false;
							dodgeballs[player.ballNumber].isHostileToAI = true;
							dodgeballs[player.ballNumber].positionX = player.X;
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							dodgeballs[player.ballNumber].Update(0);
						}
						else if(!player.isStunned)
						{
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
					
					/***--------------------------------ENEMY AI UPDATE-------------------------------***/
					float closestBallPos = 0.0f;
					// With no target ball, the AI gets 0 as the ball position.
					if(closestEnemyBall != null)
					{
						closestBallPos = closestEnemyBall.positionX;
					}
					if(!enemy.isStunned && enemy.currentAnimation != enemy.pickUpBall)
					{
						// The AI is skipped while stunned or picking up. A held ball then follows
						// the enemy's X every frame.
						enemy.AI((float)deltaTime, closestBallPos);
						if(dodgeballs[enemy.ballNumber].isHeld)
						{
							dodgeballs[enemy.ballNumber].positionX = enemy.X;
						}
						if(enemy.hasBall && enemy.wantsToThrow && delayTimer <= 0.0f)
						{
							// The delay is reset before the throw decision, so even a held-back
							// throw waits a full delay again.
							delayTimer = 1.0f * (5.0f - (difficulty + difficultyAdjustment));
							DebugManager.v("ScreenMainGamePlatform", "Delay Timer : " + delayTimer);
							// At difficulty 1 the AI does not throw while the player's side
							// already holds seven balls.
							if(!(player.ballsOnSide == 7 && difficulty == 1))
							{
								enemyThrowBall();
							}
						}
					}
					
					
					/***--------------------------------PLAYER INPUT LOGIC-------------------------------***/
					if(player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall && !motionCircle.colliding(player.collisionRect) && motionCircle.positionY > mCanvasHeight * 0.5f && !player.isStunned)
					{
						// Player Movement Handler
						player.move((float)deltaTime, motionCircle.positionX);
						// Walking needs the marker in the lower half, not over the player's hit
						// box, and no stun or throw or pickup animation. The distance walked adds
						// to distanceTraveled, and the blue halo follows the marker halfway down
						// the player's lower half.
						distanceTraveled+=player.deltaDistance;
						iconHalo.set((int)(motionCircle.positionX - MARKER_BLUE_HALF_WIDTH), (int)(player.Y + ((player.dstRect.bottom - player.Y) * 0.5f) - MARKER_BLUE_HALF_HEIGHT), (int)(motionCircle.positionX + MARKER_BLUE_HALF_WIDTH), (int)(player.Y + ((player.dstRect.bottom - player.Y) * 0.5f) + MARKER_BLUE_HALF_HEIGHT));
					}
					// Player Walking Handler
					else if(doRelease && !player.isStunned)
					{
						// Lifting the finger turns the walking poses back into idle ones.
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
						// Still on idle state if this happens
						if(player.currentAnimation == player.walkWithBall)
						{
							// A marker resting on the player counts as arrived, so the walk
							// animation stops.
							player.currentAnimation = player.idleWithBall;
						}
						else if(player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
					}
						
					// Rectify any screen boundaries the player may move out of bounds.
					if(player.collisionRect.left < COURT_BOUNDARIES[2][0] * mCanvasWidth)
					{
						// When the hit box crosses a near-court side, X is moved so the box's edge
						// sits on that side. On 800 wide the left side is at 89, so X becomes 137.
						// Only dstRect's left and right are rebuilt here.
						player.X = COURT_BOUNDARIES[2][0] * mCanvasWidth + player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
						player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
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
						player.X = COURT_BOUNDARIES[3][0] * mCanvasWidth - player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
						player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
						if(player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						else if(player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
					}
							
					// Rectify the enemy as well.
					if(enemy.collisionRect.left < COURT_BOUNDARIES[0][0] * mCanvasWidth)
					{
						// The enemy is kept between the far-court corners in the same way.
						enemy.X = COURT_BOUNDARIES[0][0] * mCanvasWidth + enemy.COLLISION_WIDTH_HALF;
						enemy.dstRect.left = (int) (enemy.X - enemy.WIDTH_HALF);
						enemy.dstRect.right = (int) (enemy.X + enemy.WIDTH_HALF);
						if(enemy.currentAnimation == enemy.walkWithBall)
						{
							enemy.currentAnimation = enemy.idleWithBall;
						}
						else if(enemy.currentAnimation == enemy.walk)
						{
							enemy.currentAnimation = enemy.idle;
						}
					}
					else if(enemy.collisionRect.right > COURT_BOUNDARIES[1][0] * mCanvasWidth)
					{
						enemy.X = COURT_BOUNDARIES[1][0] * mCanvasWidth - enemy.COLLISION_WIDTH_HALF;
						enemy.dstRect.left = (int) (enemy.X - enemy.WIDTH_HALF);
						enemy.dstRect.right = (int) (enemy.X + enemy.WIDTH_HALF);
						if(enemy.currentAnimation == enemy.walkWithBall)
						{
							enemy.currentAnimation = enemy.idleWithBall;
						}
						else if(enemy.currentAnimation == enemy.walk)
						{
							enemy.currentAnimation = enemy.idle;
						}
					}
				}
				
				/***--------------------------------UPDATE ANIMATION & ARENA HAZARDS--------------------------------***/		
				player.Update(deltaTime);
				// Players update even after the round ends, which lets the win and lose animations
				// finish for the completion checks above.
				enemy.Update(deltaTime);
			
				if(areArenaHazard)
				{
					for(int i = 0; i < numHazards; i++)
					{
						// Hazards animate only when they exist; numHazards gives the array length
						// built in Load.
						arenaHazard[i].Update((float)deltaTime);
					}
				}
			}
		}

		/**
		 * Draws one frame: the field, pickups, hazards, dodgeballs, both
		 * players, the HUD, the round countdown and the game over banner.
		 */
		@Override
		protected void Draw() {
			// Painted back to front: background, markers, hazards, far balls, enemy, near balls,
			// pickups, player, flash icons, HUD, then countdown or result.
			thread.drawManager.draw(0, null, boundsScreen, null);
			// Only a halo placed on screen is drawn: blue when it sits in the lower half, red when
			// it is in the upper half.
			if (iconHalo.left > 0) {
				if (iconHalo.bottom > mCanvasHeight * 0.5f)
					thread.drawManager.draw(12, null, iconHalo, null);
				else if (iconHalo.top < mCanvasHeight * 0.5f)
					thread.drawManager.draw(13, null, iconHalo, null);
			}
			// All active pickups share one gold halo rectangle, whose left and right are moved
			// before each draw.
			if (minigamePickup.isActive && !minigamePickup.hit) {
				iconGoldHalo.left = (int) (minigamePickup.positionX - MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (minigamePickup.positionX + MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}
			if (heartPickup.isActive && !heartPickup.hit) {
				iconGoldHalo.left = (int) (heartPickup.positionX - MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (heartPickup.positionX + MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}
			if (invinciblePickup.isActive && !invinciblePickup.hit) {
				iconGoldHalo.left = (int) (invinciblePickup.positionX - MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (invinciblePickup.positionX + MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}
			if (powerBallPickup.isActive && !powerBallPickup.hit) {
				iconGoldHalo.left = (int) (powerBallPickup.positionX - MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (powerBallPickup.positionX + MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}
			if (fastBallPickup.isActive && !fastBallPickup.hit) {
				iconGoldHalo.left = (int) (fastBallPickup.positionX - MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (fastBallPickup.positionX + MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}
			if (shrinkPickup.isActive && !shrinkPickup.hit) {
				iconGoldHalo.left = (int) (shrinkPickup.positionX - MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (shrinkPickup.positionX + MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}

			if (areArenaHazard) {
				// Types 8 to 10 are drawn here rotated by their angle, behind the balls. Types 0,
				// 1 and 7 wait until after the balls, and every other type is drawn here as a
				// plain sprite.
				if (arenaHazard[0].hazardType == 1 || arenaHazard[0].hazardType == 0 || arenaHazard[0].hazardType == 7 || arenaHazard[0].hazardType == 8
						|| arenaHazard[0].hazardType == 9 || arenaHazard[0].hazardType == 10) {
					if (arenaHazard[0].hazardType == 8 || arenaHazard[0].hazardType == 9 || arenaHazard[0].hazardType == 10) {
						for (int i = 0; i < numHazards; i++) {
							thread.drawManager.draw(30, arenaHazard[i].currentAnimation.srcBox, arenaHazard[i].dstRect, null, arenaHazard[i].angle, 0, 0);
						}
					}
				} else {
					for (int i = 0; i < numHazards; i++) {
						thread.drawManager.drawSprite(30, arenaHazard[i].currentAnimation.srcBox, arenaHazard[i].dstRect, null, arenaHazard[i].currentAnimation.mirror);
					}
				}
			}
			// Balls above BACKLINE_DRAW are drawn before the enemy so the enemy covers them.
			// Resting balls get a shadow first, and hidden balls draw only that shadow.
			for (int i = 0; i < NUM_BALLS; i++) {
				if (!dodgeballs[i].isHeld && dodgeballs[i].positionY < BACKLINE_DRAW) {
					if (dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
						thread.drawManager.draw(16, null, dodgeballs[i].dstRect, null);
					if (dodgeballs[i].shouldDraw)
						thread.drawManager.draw(5, null, dodgeballs[i].dstRect, null);
				}
			}
			// draw the enemy between the dodgeballs behind and in front of
			// the backline
			thread.drawManager.drawSprite(3, enemy.currentAnimation.srcBox, enemy.dstRect, null, enemy.currentAnimation.mirror);

			// The sparkle rectangle is rebuilt from the enemy's current position and rotated by
			// sparkleAngle.
			if (enemy.isInvincible) {
				enemy.sparkleRect.set((int) (enemy.X - ENEMY_SPARKLE_WIDTH_HALF), (int) (enemy.Y - ENEMY_SPARKLE_HEIGHT_HALF), (int) (enemy.X + ENEMY_SPARKLE_WIDTH_HALF),
						(int) (enemy.Y + ENEMY_SPARKLE_HEIGHT_HALF));
				thread.drawManager.draw(26, sparkleAnimation.srcBox, enemy.sparkleRect, null, enemy.sparkleAngle, 0, 0);
			}
			for (int i = 0; i < NUM_BALLS; i++) {
				// Balls at or below BACKLINE_DRAW are drawn after the enemy, over it.
				if (!dodgeballs[i].isHeld && dodgeballs[i].positionY >= BACKLINE_DRAW) {
					if (dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
						thread.drawManager.draw(16, null, dodgeballs[i].dstRect, null);
					if (dodgeballs[i].shouldDraw)
						thread.drawManager.draw(5, null, dodgeballs[i].dstRect, null);
				}
			}

			if (areArenaHazard) {
				// Types 0, 1 and 7 are drawn after every ball, so they cover the balls inside or
				// behind them.
				if (arenaHazard[0].hazardType == 1 || arenaHazard[0].hazardType == 0 || arenaHazard[0].hazardType == 7) {
					for (int i = 0; i < numHazards; i++) {
						thread.drawManager.drawSprite(30, arenaHazard[i].currentAnimation.srcBox, arenaHazard[i].dstRect, null, arenaHazard[i].currentAnimation.mirror);
					}
				}
			} // draw pickups now but only active ones
			if (minigamePickup.isActive && !minigamePickup.hit) {
				// Drawing a pickup marks it isOnScreen.
				minigamePickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, minigamePickup.curAnimation.srcBox, minigamePickup.dstRect, minigamePickup.paint, minigamePickup.curAnimation.mirror);
			}
			if (heartPickup.isActive && !heartPickup.hit) {
				heartPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, heartPickup.curAnimation.srcBox, heartPickup.dstRect, heartPickup.paint, heartPickup.curAnimation.mirror);
			}
			if (invinciblePickup.isActive && !invinciblePickup.hit) {
				invinciblePickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, invinciblePickup.curAnimation.srcBox, invinciblePickup.dstRect, invinciblePickup.paint, invinciblePickup.curAnimation.mirror);
			}
			if (fastBallPickup.isActive && !fastBallPickup.hit) {
				fastBallPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, fastBallPickup.curAnimation.srcBox, fastBallPickup.dstRect, fastBallPickup.paint, fastBallPickup.curAnimation.mirror);
			}
			if (powerBallPickup.isActive && !powerBallPickup.hit) {
				powerBallPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, powerBallPickup.curAnimation.srcBox, powerBallPickup.dstRect, powerBallPickup.paint, powerBallPickup.curAnimation.mirror);
			}
			if (shrinkPickup.isActive && !shrinkPickup.hit) {
				shrinkPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, shrinkPickup.curAnimation.srcBox, shrinkPickup.dstRect, shrinkPickup.paint, shrinkPickup.curAnimation.mirror);
			}
			// draw player
			thread.drawManager.drawSprite(1, player.currentAnimation.srcBox, player.dstRect, null, player.currentAnimation.mirror);
			// The player is drawn after every ball and pickup, with its sparkle on top while
			// invincible.
			if (player.isInvincible) {
				player.sparkleRect.set((int) (player.X - PLAYER_SPARKLE_WIDTH_HALF), (int) (player.Y - PLAYER_SPARKLE_HEIGHT_HALF), (int) (player.X + PLAYER_SPARKLE_WIDTH_HALF),
						(int) (player.Y + PLAYER_SPARKLE_HEIGHT_HALF));
				thread.drawManager.draw(26, sparkleAnimation.srcBox, player.sparkleRect, null, player.sparkleAngle, 0, 0);
			}
			// draw animation for getting catch v/s being hit
			if (drawCatchEnemy)
				thread.drawManager.draw(23, null, iconCatchEnemy, null);
			if (drawCatchPlayer)
				thread.drawManager.draw(23, null, iconCatchPlayer, null);
			// Both hit icons use the same hitUsed image, the one chosen by the most recent hit.
			if (drawHitEnemy)
				thread.drawManager.draw(hitUsed, null, iconHitEnemy, null);
			if (drawHitPlayer)
				thread.drawManager.draw(hitUsed, null, iconHitPlayer, null);
			if (drawGet)
				thread.drawManager.draw(27, null, iconGet, null);
			// The tap prompt shows while the player is stunned, since each tap shortens the stun.
			if (player.isStunned && !isGameOver)
				thread.drawManager.draw(21, null, iconTap, null);
			// all hud drawing here
			thread.drawManager.draw(7, null, iconHudBG, null);
			if (isTimeInfinite)
				thread.drawManager.draw(29, null, iconInfinity, null);
			else {
				// (int) truncates, so 89.7 seconds shows as 89.
				thread.drawManager.drawText(((int) time) + "", TIME_TEXT[0], TIME_TEXT[1], hudPaint);
				thread.drawManager.drawText(((int) time) + "", TIME_TEXT[0], TIME_TEXT[1], hudStrokePaint);
			}
			// player & enemy
			thread.drawManager.draw(2, null, iconPlayer, null);
			thread.drawManager.draw(4, null, iconEnemy, null);
			// lives
			for (int i = 0; i < player.lives; i++) {
				// The player's hearts step rightward from the portrait's right edge. On 800 wide,
				// with the portrait ending at 80, heart i spans 80 + 40(i + 1) to that plus 48, so
				// the first runs from 120 to 168.
				iconLives.set((int) (ICON_BOUNDS_PLAYER[2] + ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1)), (int) ICON_BOUNDS_PLAYER_LIVES[1],
						(int) (ICON_BOUNDS_PLAYER[2] + ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1) + ICON_BOUNDS_PLAYER_LIVES[2]), (int) ICON_BOUNDS_PLAYER_LIVES[3]);
				thread.drawManager.draw(6, null, iconLives, null);
			}
			for (int i = 0; i < enemy.lives; i++) {
				// The enemy's hearts mirror that leftward from its portrait's left edge: the first
				// spans 632 to 680 when the portrait starts at 720.
				iconLives.set((int) (ICON_BOUNDS_ENEMY[0] - ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1) - ICON_BOUNDS_PLAYER_LIVES[2]), (int) ICON_BOUNDS_PLAYER_LIVES[1],
						(int) (ICON_BOUNDS_ENEMY[0] - ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1)), (int) ICON_BOUNDS_PLAYER_LIVES[3]);
				thread.drawManager.draw(6, null, iconLives, null);
			}
			// cups
			for (int i = 0; i < playerRoundsWon; i++) {
				// Round-win emblems sit under the portrait. On 800x480 the first spans x 20 to 81,
				// and each next one starts 64.4 pixels further right.
				iconRounds.set((int) (ICON_BOUNDS_PLAYER[0] + (ICON_ROUNDS_WON[0] * i + i * ICON_SPACING)), (int) (ICON_BOUNDS_PLAYER[3] + ICON_ROUNDS_WON[1]),
						(int) (ICON_BOUNDS_PLAYER[0] + (ICON_ROUNDS_WON[0] * (i - 1) + i * ICON_SPACING) + ICON_ROUNDS_WON[2]), (int) (ICON_BOUNDS_PLAYER[3] + ICON_ROUNDS_WON[3]));
				thread.drawManager.draw(22, null, iconRounds, null);
			}
			for (int i = 0; i < enemyRoundsWon; i++) {
				// The enemy's emblems mirror the player's from the right edge of its portrait.
				iconRounds.set((int) (ICON_BOUNDS_ENEMY[2] - (ICON_ROUNDS_WON[0] * (i - 1) + i * ICON_SPACING) - ICON_ROUNDS_WON[2]), (int) (ICON_BOUNDS_ENEMY[3] + ICON_ROUNDS_WON[1]),
						(int) (ICON_BOUNDS_ENEMY[2] - (ICON_ROUNDS_WON[0] * i + i * ICON_SPACING)), (int) (ICON_BOUNDS_ENEMY[3] + ICON_ROUNDS_WON[3]));
				thread.drawManager.draw(22, null, iconRounds, null);
			}

			// rounds info
			if (isCountdown) {
				// draw background
				thread.drawManager.draw(24, null, boundsRounds, null);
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
				// draw countdown
				if (countdownTimer > 3)
					thread.drawManager.draw(10, null, boundsCountDownTimer, null);
				else if (countdownTimer > 2)
					thread.drawManager.draw(9, null, boundsCountDownTimer, null);
				else if (countdownTimer > 1)
					thread.drawManager.draw(8, null, boundsCountDownTimer, null);
				else if (countdownTimer > 0)
					thread.drawManager.draw(11, null, boundsCountDownTimer, null);
			}
			// The result banner stays until newRound clears isGameOver: the draw image, the win
			// image, or the lose image.
			if (isGameOver) {
				if (draw)
					thread.drawManager.draw(28, null, iconGameOver, null);
				else if (playerWin)
					thread.drawManager.draw(14, null, iconGameOver, null);
				else
					thread.drawManager.draw(15, null, iconGameOver, null);
			}
		}

		// checks milestone for running far
		private void checkMidgameAchievements() {
			// Unlocks the marathon achievement once: the Records flag is written and FeintUtil
			// called only while the flag is still false.
			if (distanceTraveled >= MARATHON_DISTANCE) {
				SharedPreferences recordsFile = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);
				Editor recordsEditor = recordsFile.edit();
				boolean marathonUnlocked = recordsFile.getBoolean("MarathonRunner", false);
				if (!marathonUnlocked) {
					recordsEditor.putBoolean("MarathonRunner", true);
					recordsEditor.commit();
					FeintUtil.unlockAcheivement("695172");
				}
			}
		}

		
		//Methods
		public void enemyThrowBall() {
			// Releases the ball at enemy.ballNumber, so callers must check enemy.hasBall first.
			// Velocity depends on Player.AIMODE; then the power, hazard, hostility, release point
			// and fast-ball state are applied.
			DebugManager.v("ScreenMainGamePlatform", "enemyThrowBall");
			enemy.ballsOnSide--;						// Subtract from total number of Dodgeballs on AI side
			enemy.hasBall = false;						// Not holding a ball now
			enemy.currentAnimation = enemy.throwBall;	// Start throwing animation
			enemy.currentAnimation.resetAnimation();	// Restart animation
			dodgeballs[enemy.ballNumber].onEnemySide = false;// Dodgeball is now flying to the player's side of the court
			dodgeballs[enemy.ballNumber].canMakePickups = true;
			thread.soundManager.playSound(1, 0);		// Throw sound
			// Depending on the AI mode, the Dodgeball will choose a different target
			switch(Player.AIMODE)
			{
				case 0:			
					
					//0. "Basic AI" - Aim at a pseudo-randomly chosen ball lying on the player's side; if none is found, throw straight ahead.
					boolean ballFound = false;
					if(player.ballsOnSide > 0)
					{
						// Tries up to four clock-based indices, the milliseconds, /10, /100 and
						// /1000, each modulo 8. The first that names a player-side ball other than
						// the player's held one is the target: milliseconds 123456 try 0, 1, 2 and
						// 3.
						int pBall = (int)(System.currentTimeMillis() % NUM_BALLS);
						if(dodgeballs[pBall].onPlayerSide && pBall != player.ballNumber){
							DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
							dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[pBall].positionX - enemy.X) * .01f * enemy.Strength; ballFound = true;
							dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[pBall].positionY - enemy.Y) * .01f * enemy.Strength; 
						}
						else{
							pBall = (int)(System.currentTimeMillis() / 10 % NUM_BALLS);
							if(dodgeballs[pBall].onPlayerSide && pBall != player.ballNumber){
								DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
								dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[pBall].positionX - enemy.X) * .01f * enemy.Strength; ballFound = true;
								dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[pBall].positionY - enemy.Y) * .01f * enemy.Strength; 
							}
							else{
								pBall = (int)(System.currentTimeMillis() / 100 % NUM_BALLS);
								if(dodgeballs[pBall].onPlayerSide && pBall != player.ballNumber){
									DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
									dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[pBall].positionX - enemy.X) * .01f * enemy.Strength; ballFound = true;
									dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[pBall].positionY - enemy.Y) * .01f * enemy.Strength; 
								}
								else{
									pBall = (int)(System.currentTimeMillis() / 1000 % NUM_BALLS);
									if(dodgeballs[pBall].onPlayerSide && pBall != player.ballNumber){
										DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
										dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[pBall].positionX - enemy.X) * .01f * enemy.Strength; ballFound = true;
										dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[pBall].positionY - enemy.Y) * .01f * enemy.Strength; 
									}
								}
							}
							
						}
					}
					// With no target found, the ball goes straight ahead to the player's depth.
					if(!ballFound)
					{
						DebugManager.v("ScreenMainGamePlatform", "AINUTTER didn't find a ball to throw at; chucking ball");
						dodgeballs[enemy.ballNumber].velocityX = 0;
						dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * .01f * enemy.Strength;
					}
					break;
				case 1:
						// Mode 1 throws straight ahead like mode 2 and also counts each throw in
						// enemy.barrage.
						enemy.barrage++;
						dodgeballs[enemy.ballNumber].velocityX = 0;
						dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * .01f * enemy.Strength; //always throws up to the height of the player
					
					break;
				case 2:
					//Only throws straight ahead.
					dodgeballs[enemy.ballNumber].velocityX = 0;
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * .01f * enemy.Strength; //always throws up to the height of the player
					break;
				case 3:
					//Aims horizontally at ball 1.
					dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[1].positionX - enemy.X) * .01f * enemy.Strength;
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * .01f * enemy.Strength; //always throws up to the height of the player
					break;
				case 4:
					dodgeballs[enemy.ballNumber].velocityX = (player.X - enemy.X) * .01f * enemy.Strength;
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * .01f * enemy.Strength;
					
					// Aims at the player, then adds a random sideways offset: the milliseconds
					// modulo ((5 - (difficulty + adjustment)) * 50 + 1). At difficulty 2 with no
					// adjustment that is modulo 151, so up to 150.
					int rgen = (int)(System.currentTimeMillis()% (((5 - (difficulty + difficultyAdjustment))*50)+1));
					//Odd offsets push the throw left, even ones push it right; higher difficulty means a smaller offset.
					if(rgen % 2 == 1)
					{
						dodgeballs[enemy.ballNumber].velocityX -= rgen;
					}
					else
					{
						dodgeballs[enemy.ballNumber].velocityX += rgen;
					}
					break;

			}
			// The power ball flag is only set here; resetting it happens when the ball lands or
			// meets another ball in Update.
			if(isEnemyPowerBall)
			{
				dodgeballs[enemy.ballNumber].isPowerBall = true;
			}
			dodgeballs[enemy.ballNumber].isHostileToHazard = true;
			dodgeballs[enemy.ballNumber].isHeld = false;								// Dodgeball is no longer held
			dodgeballs[enemy.ballNumber].isHostileToHuman = true;
			dodgeballs[enemy.ballNumber].positionX = enemy.X;			// Place Dodgeball in front of AI
			// The ball starts half its height below the back line, in front of the enemy.
			dodgeballs[enemy.ballNumber].positionY = BACKLINE_Y +  dodgeballs[enemy.ballNumber].getHalfHeight(BACKLINE_Y);
			
			if(enemy.numfastBallsLeft > 0){
				enemy.numfastBallsLeft--;
				dodgeballs[enemy.ballNumber].velocityX*=3;
				dodgeballs[enemy.ballNumber].velocityY*=3;
			}
			//Forget the ball the AI was going for
			closestEnemyBall = null;
		}

		
		/**
		 * Advances ScreenStageSelect.choice and Player.AIMODE. Past stage 4 both go back to the
		 * cup's own stage, and right after the cup's stage both jump to 5: cup 2 and stage 2
		 * become 3, which equals cup + 1, so 5. The distance is saved before this activity
		 * finishes and ScreenMainGame starts with the stage extra.
		 */
		public void nextStage()
		{
			ScreenStageSelect.choice++;
			Player.AIMODE++;
			// Stage 4 plus one is 5, past the last stage, so both values go back to the cup's
			// choice.
			if (ScreenStageSelect.choice > 4)	// Past the last stage, go back to the cup's own stage
			{
				ScreenStageSelect.choice = ScreenCupSelect.choice;
				Player.AIMODE = ScreenCupSelect.choice;
			}
			else if (ScreenStageSelect.choice == ScreenCupSelect.choice+1)
			{
				ScreenStageSelect.choice = 5;
				Player.AIMODE = 5;
			}
			// Mode 0 is Context.MODE_PRIVATE, the same Records file the rest of this class uses.
			SharedPreferences settingsFile = getContext().getSharedPreferences("Records", 0);
			SharedPreferences.Editor editor = settingsFile.edit();
			editor.putFloat("distanceTraveled", distanceTraveled);
			editor.commit();		
			((Activity) ((ScreenMainGameThread)thread).getContext()).finish();
			Intent intent = new Intent(((ScreenMainGameThread)thread).getContext(), ScreenMainGame.class);
			intent.putExtra("stage", ScreenStageSelect.choice);
			((ScreenMainGameThread)thread).getContext().startActivity(intent); 
		}

		
		/**
		 * Computes the score, stores score plus timeScore in totalScore, runs the achievement
		 * checks, then submits to the tournament board in mode 1 or the quick-play board
		 * otherwise.
		 */
		public void checkHiScore()
		{
			calculateScore();
			totalScore = score + timeScore;
			// The display text is the same number as the score.
			Score s= new Score(totalScore, "" + totalScore);
			Leaderboard l;  
 
			if ( ScreenMainGame.MODE == 1)
				l = new Leaderboard(TOURNAMENT_LEADERBOARD);
			else
				l = new Leaderboard(QUICKPLAY_LEADERBOARD);	
			checkAchievements();
			// The callback shows a notification only when the submission is a new high score.
			s.submitTo(l, new Score.SubmitToCB() {	
			@Override
			public void onSuccess(boolean newHighScore) {
				if (newHighScore) {
		        SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
				}
			}
			});
		}

		/**
		 * Writes each earned flag to Records and unlocks its achievement every time it is called,
		 * without first reading whether it is already set.
		 */
		private void checkAchievements() {
			checkMidgameAchievements();
			SharedPreferences settingsFile = getContext().getSharedPreferences("Records", 0);
			SharedPreferences.Editor editor = settingsFile.edit();
			if(enemy.lives < 1){
				editor.putBoolean("Bully", true);
				FeintUtil.unlockAcheivement("669792");
			}
			// Speedster needs under 30 seconds used: a 90-second round won with 65 left has used
			// 25.
			if(STARTING_TIME - time < 30){
				editor.putBoolean("Speedster", true);
				FeintUtil.unlockAcheivement("669762");
			}
			// The per-opponent achievements count only in mode 0, keyed on the stage choice.
			if(ScreenStageSelect.choice == 0 && ScreenMainGame.MODE == 0){
				editor.putBoolean("BeatChompy", true);
				FeintUtil.unlockAcheivement("669712");
			}
			if(ScreenStageSelect.choice == 1 && ScreenMainGame.MODE == 0){
				editor.putBoolean("BeatPaws", true);
				FeintUtil.unlockAcheivement("669722");
			}
			if(ScreenStageSelect.choice == 3 && ScreenMainGame.MODE == 0){
				editor.putBoolean("BeatSnowball", true);
				FeintUtil.unlockAcheivement("669732");
			}
			if(ScreenStageSelect.choice == 2 && ScreenMainGame.MODE == 0){
				editor.putBoolean("BeatTommy", true);
				FeintUtil.unlockAcheivement("669742");
			}
			if(ScreenStageSelect.choice == 4 && ScreenMainGame.MODE == 0){
				editor.putBoolean("BeatSoba", true);
				FeintUtil.unlockAcheivement("669752");
			}
			// Reads the star count from ScreenMainGame's static field.
			if(ScreenMainGame.NUMSTARS >= 25){
				editor.putBoolean("Astronomer", true);
				FeintUtil.unlockAcheivement("669782");
			}
			if(enemy.ballsOnSide == NUM_BALLS){
				editor.putBoolean("HaveAnother", true);
				FeintUtil.unlockAcheivement("669702");
			}
			if(distanceTraveled >= MARATHON_DISTANCE){
				editor.putBoolean("MarathonRunner", true);
				FeintUtil.unlockAcheivement("695172");
			}
			editor.commit();
			
		}

		/**
		 * Packs player, enemy, balls, five pickups (not the minigame one), eight effect timers in
		 * a fixed order, the clock, round wins, randomChar and four flags. LoadSaveParcel must
		 * read the same positions.
		 */
		@Override
		public Object MakeSaveParcel() {
			Pickup[] pickups = new Pickup[5];
			pickups[0] = heartPickup;
			pickups[1] = invinciblePickup;
			pickups[2] = fastBallPickup;
			pickups[3] = powerBallPickup;
			pickups[4] = shrinkPickup;
			

			// The order is hit, invincible, power, shrink, each player then enemy; the catch
			// timers and getTimer are not saved.
			float[] gameTimers = new float[8];
			gameTimers[0] = playerHitTimer;
			gameTimers[1] = enemyHitTimer;
			gameTimers[2] = playerInvinTimer;
			gameTimers[3] = enemyInvinTimer;
			gameTimers[4] = playerPowerTimer;
			gameTimers[5] = enemyPowerTimer;
			gameTimers[6] = playerShrinkTimer;
			gameTimers[7] = enemyShrinkTimer;
			
			boolean[] gameStateBooleans = new boolean[4];
			gameStateBooleans[0] = isPlayerPowerBall;
			gameStateBooleans[1] = isEnemyPowerBall;
			gameStateBooleans[2] = playerPickupSpawned;
			gameStateBooleans[3] = enemyPickupSpawned;

			return new DodgeballParcel(player, enemy, dodgeballs, pickups, gameTimers, time, playerRoundsWon, enemyRoundsWon, randomChar, gameStateBooleans);
		}

		/**
		 * Restores every slot in the order MakeSaveParcel wrote them. Load calls this both before
		 * and after building its own objects.
		 */
		@Override
		public void LoadSaveParcel(Object saveGame) {
			player = ((DodgeballParcel)saveGame).mPlayer;
			enemy = ((DodgeballParcel)saveGame).mEnemy;
			dodgeballs = ((DodgeballParcel)saveGame).mDodgeballs;
			heartPickup = ((DodgeballParcel)saveGame).mPickups[0];
			invinciblePickup = ((DodgeballParcel)saveGame).mPickups[1];
			fastBallPickup = ((DodgeballParcel)saveGame).mPickups[2];
			powerBallPickup = ((DodgeballParcel)saveGame).mPickups[3];
			shrinkPickup = ((DodgeballParcel)saveGame).mPickups[4];
			
			
			playerHitTimer = ((DodgeballParcel)saveGame).mGameTimers[0];
			enemyHitTimer = ((DodgeballParcel)saveGame).mGameTimers[1];
			playerInvinTimer = ((DodgeballParcel)saveGame).mGameTimers[2];
			enemyInvinTimer = ((DodgeballParcel)saveGame).mGameTimers[3];
			playerPowerTimer = ((DodgeballParcel)saveGame).mGameTimers[4];
			enemyPowerTimer = ((DodgeballParcel)saveGame).mGameTimers[5];
			playerShrinkTimer = ((DodgeballParcel)saveGame).mGameTimers[6];
			enemyShrinkTimer = ((DodgeballParcel)saveGame).mGameTimers[7];
			
			time = ((DodgeballParcel)saveGame).mTime;
			
			playerRoundsWon = ((DodgeballParcel)saveGame).mPlayerWins;
			enemyRoundsWon = ((DodgeballParcel)saveGame).mEnemyWins;
			// round is rebuilt as the sum of round wins, which matches Update, where drawn rounds
			// never raise it.
			round = playerRoundsWon + enemyRoundsWon;
			
			randomChar = ((DodgeballParcel)saveGame).mRandomCharacter;
			

			isPlayerPowerBall = ((DodgeballParcel)saveGame).mGameStateBooleans[0];
			isEnemyPowerBall = ((DodgeballParcel)saveGame).mGameStateBooleans[1];
			playerPickupSpawned = ((DodgeballParcel)saveGame).mGameStateBooleans[2];
			enemyPickupSpawned = ((DodgeballParcel)saveGame).mGameStateBooleans[3];
		}

		
		/*
		 * initialize player variables, items, etc
		 */
		public void newRound() {
			// Resets the countdown, effects, pickups, positions, balls, lives and animations for
			// the next round. Round wins, round, difficultyAdjustment and the player and enemy
			// objects carry over.
			countdownTimer = COUNTDOWN_START;
			playedCountdownSFX = false;

			motionCircle.SetActive(false);

			playerHitTimer = 0;
			enemyHitTimer = 0;
			playerInvinTimer = 0;
			enemyInvinTimer = 0;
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

			// When the player won the round after hitting the minigame pickup, reset is followed
			// by marking it hit again, so the goToMinigame extra read at match end stays true.
			// This must run before playerWin is cleared below.
			if(playerWin && minigamePickup.hit)
			{
				minigamePickup.reset();
				minigamePickup.hit = true;
			}
			else
			{
				minigamePickup.reset();
			}
			
			// The other pickups reset fully, and both sides may roll for a pickup again.
			heartPickup.reset();
			invinciblePickup.reset();
			fastBallPickup.reset();
			powerBallPickup.reset();
			shrinkPickup.reset();
			playerPickupSpawned = false;
			enemyPickupSpawned = false;
						
			// Clearing these ends the result branch in Update, so the match restarts with the
			// countdown.
			playerWin = false;
			isGameOver = false;
			draw = false;
			endTime = 0;
			
			/* spawn players at starting point */
			motionCircle.SetActive(false);
			motionCircle.setPosition(0,0);

			player.ballsOnSide = 4;
			enemy.ballsOnSide = 4;

			// The lines return to their saved pixel values; the half-height offset is added again
			// after the balls are placed.
			FRONTLINE_Y = OLD_FRONTLINE_Y;
			BACKLINE_Y = OLD_BACKLINE_Y;
			
			// The halo goes back off screen to the same position Load gave it.
			iconHalo.set((int) (-10 - MARKER_BLUE_HALF_WIDTH),
					(int) (-10 - MARKER_BLUE_HALF_HEIGHT),
					(int) (-10 + MARKER_BLUE_HALF_WIDTH),
					(int) (-10 + MARKER_BLUE_HALF_HEIGHT));

			/* reset player */
			player.X = (float) (mCanvasWidth / 2);
			player.Y = FRONTLINE_Y - 0.095f * mCanvasHeight;

			player.dstRect.left = (int) (player.X - PLAYER_WIDTH_HALF);
			player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
			player.dstRect.right = (int) (player.X + PLAYER_WIDTH_HALF);
			player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);

			player.sparkleRect.left = (int) (player.X - PLAYER_SPARKLE_WIDTH_HALF);
			player.sparkleRect.top = (int) (player.Y - PLAYER_SPARKLE_HEIGHT_HALF);
			player.sparkleRect.right = (int) (player.X + PLAYER_SPARKLE_WIDTH_HALF);
			player.sparkleRect.bottom = (int) (player.Y + PLAYER_SPARKLE_HEIGHT_HALF);

			/* reset enemy */			
			enemy.X = (float) (mCanvasWidth / 2);
			enemy.Y = BACKLINE_Y - (0.05f * mCanvasHeight) - ENEMY_PUSH_BACK_Y;

			enemy.dstRect.left = (int) (enemy.X - ENEMY_WIDTH_HALF);
			enemy.dstRect.top = (int) (enemy.Y - ENEMY_HEIGHT_HALF);
			enemy.dstRect.right = (int) (enemy.X + ENEMY_WIDTH_HALF);
			enemy.dstRect.bottom = (int) (enemy.Y + ENEMY_HEIGHT_HALF);

			enemy.sparkleRect.left = (int) (enemy.X - ENEMY_SPARKLE_WIDTH_HALF);
			enemy.sparkleRect.top = (int) (enemy.Y - ENEMY_SPARKLE_HEIGHT_HALF);
			enemy.sparkleRect.right = (int) (enemy.X + ENEMY_SPARKLE_WIDTH_HALF);
			enemy.sparkleRect.bottom = (int) (enemy.Y + ENEMY_SPARKLE_HEIGHT_HALF);

			// Hit boxes are rebuilt with the same numbers Load used.
			player.COLLISION_WIDTH_HALF = 0.06f * mCanvasWidth;
			player.COLLISION_HEIGHT_HALF = 0.1235f * mCanvasHeight;
			player.collisionRect.left = (int) (player.X - player.COLLISION_WIDTH_HALF);
			player.collisionRect.top = (int) (player.Y + 0.05f * mCanvasHeight - player.COLLISION_HEIGHT_HALF
					* 0.2f);
			player.collisionRect.right = (int) (player.X + player.COLLISION_WIDTH_HALF);
			player.collisionRect.bottom = (int) (player.Y + 0.05f * mCanvasHeight + player.COLLISION_HEIGHT_HALF
					* 0.2f);

			enemy.COLLISION_WIDTH_HALF = 0.035f * mCanvasWidth;
			enemy.COLLISION_HEIGHT_HALF = 0.05f * mCanvasHeight;
			enemy.collisionRect.left = (int) (enemy.X - enemy.COLLISION_WIDTH_HALF);
			enemy.collisionRect.top = (int) (enemy.Y + 0.045f * mCanvasHeight - enemy.COLLISION_HEIGHT_HALF);
			enemy.collisionRect.right = (int) (enemy.X + enemy.COLLISION_WIDTH_HALF);
			enemy.collisionRect.bottom = (int) (enemy.Y + 0.045f * mCanvasHeight + enemy.COLLISION_HEIGHT_HALF);

			/* reset dodgeballs */

			// Dodgeball drawing is based on perspective ie. distance from camera.
			// The screen is divided into a grid and the dodgeballs are aligned
			// using this grid.
			int i = 0;
			int j = 0;
			// Dividing by the literal 5 matches ballsOnSide + 1 in Load, since both sides were
			// just reset to 4.
			float enemyScreenDivisions = (((COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0]) / 5) * mCanvasWidth);
			float playerScreenDivisions = (((COURT_BOUNDARIES[3][0] - COURT_BOUNDARIES[2][0]) / 5) * mCanvasWidth);
			float enemyScreenDivCenter = enemyScreenDivisions / 2;
			float playerScreenDivCenter = playerScreenDivisions / 2;
			float scale;
			/* reset all dodgeballs */
			for (int k = 0; k < NUM_BALLS; k++)
				dodgeballs[k].reset();
			/* enemy placement */

			while (i < enemy.ballsOnSide + 1) {
				// Same slot layout as Load, with the middle slot left empty. Each ball's box is
				// rebuilt by hand rather than by a Dodgeball update.
				if (i != (enemy.ballsOnSide / 2)) {
					dodgeballs[j].positionX = (int) ((i * enemyScreenDivisions)
							+ (COURT_BOUNDARIES[0][0] * mCanvasWidth) + enemyScreenDivCenter);
					dodgeballs[j].positionY = (int) OLD_BACKLINE_Y;
					dodgeballs[j].onEnemySide = true;
					dodgeballs[j].onPlayerSide = false;
					// Scale is y over canvas height: at y 108 on 480 high it is .225, so a ball
					// with half-width 20 spans 4.5 pixels on each side of its center.
					scale = (dodgeballs[j].positionY + 0.0f) / mCanvasHeight;
					dodgeballs[j].dstRect.left = (int) (dodgeballs[j].positionX - dodgeballs[j].ball_half_width * scale);
					dodgeballs[j].dstRect.top = (int) (dodgeballs[j].positionY - dodgeballs[j].ball_half_height * scale);
					dodgeballs[j].dstRect.right = (int) (dodgeballs[j].positionX + dodgeballs[j].ball_half_width * scale);
					dodgeballs[j].dstRect.bottom = (int) (dodgeballs[j].positionY + dodgeballs[j].ball_half_height * scale);
					dodgeballs[j].isHostileToHuman = false;
					dodgeballs[j].isHostileToAI = false;
					dodgeballs[j].rollingForward = false;
					dodgeballs[j].rollingBackward = false;
					dodgeballs[j].isHeld = false;
					j++;
				}

				i++;
			}
			i = 0;
			/* player placement */

			while (i < player.ballsOnSide + 1) {
				if (i != (player.ballsOnSide / 2)) {
					dodgeballs[j].positionX = (int) ((i * playerScreenDivisions)
							+ (COURT_BOUNDARIES[2][0] * mCanvasWidth) + playerScreenDivCenter);
					dodgeballs[j].positionY = (int) OLD_FRONTLINE_Y;
					dodgeballs[j].velocityX = 0;
					dodgeballs[j].velocityY = 0;
					dodgeballs[j].onPlayerSide = true;
					dodgeballs[j].onEnemySide = false;
					scale = (dodgeballs[j].positionY + 0.0f) / mCanvasHeight;
					dodgeballs[j].dstRect.left = (int) (dodgeballs[j].positionX - dodgeballs[j].ball_half_width * scale);
					dodgeballs[j].dstRect.top = (int) (dodgeballs[j].positionY - dodgeballs[j].ball_half_height * scale);
					dodgeballs[j].dstRect.right = (int) (dodgeballs[j].positionX + dodgeballs[j].ball_half_width * scale);
					dodgeballs[j].dstRect.bottom = (int) (dodgeballs[j].positionY + dodgeballs[j].ball_half_height * scale);
					dodgeballs[j].isHostileToHuman = false;
					dodgeballs[j].isHostileToAI = false;
					dodgeballs[j].rollingForward = false;
					dodgeballs[j].rollingBackward = false;
					dodgeballs[j].isHeld = false;
					j++;
				}

				i++;
			}
			// Ball 7 and ball 0 again supply the offsets, as in Load.
			FRONTLINE_Y += dodgeballs[7].getHalfHeight();
			BACKLINE_Y += dodgeballs[0].getHalfHeight();

			time = STARTING_TIME;

			// Both sides restart at the player's MAXLIVES; damageTaken is left for the Player
			// class to track.
			player.lives = player.MAXLIVES;
			enemy.lives = player.MAXLIVES;
			player.isInvincible = false;
			enemy.isInvincible = false;
			player.numfastBallsLeft = 0;
			enemy.numfastBallsLeft = 0;
			if(player.isShrunk)
			player.unShrink();
			if(enemy.isShrunk)
			enemy.unShrink();
			player.currentAnimation = player.idle;
			enemy.currentAnimation = enemy.idle;
			player.currentAnimation.resetAnimation();
			enemy.currentAnimation.resetAnimation();

			player.hasBall = false;
			player.isStunned = false;
			enemy.hasBall = false;
			enemy.wantsToThrow = false;
			enemy.isStunned = false;
			// The new delay uses the adjustment carried over from the previous round.
			delayTimer = 1 * (5 - (difficulty+difficultyAdjustment));
		}

		/*
		 *Scores are based on the number of lives remaining when time runs out (or the game ends), the proportion of the time remaining, and any bonuses accrued by completing the level in specific ways.
		 *Bonuses:
		 *1. Not losing a life (+20% of the total possible score)
		 *2. Filling the enemy court with balls (+5000 points)
		 */
		private void calculateScore() {
			// Points per unit: 1000 for each unit of the player's health left, 750 for each unit
			// of damage dealt, and up to 750 for time.
			int playerLives = 1000;
			int enemyLives = 750;
			int timePoints = 750;

			// Health runs MAXLIVES * 3 units. With MAXLIVES 3, two damage taken and nine dealt,
			// the score is (9 - 2) * 1000 + 9 * 750 = 13750.
			score = (player.MAXLIVES * 3 - player.damageTaken) * playerLives //reward player for how much health is left
					+ enemy.damageTaken * enemyLives; //reward player for damage done to enemy
			// The time share of 750: 45 seconds left of 90 gives 375. A negative clock from
			// infinite time gives 0.
			timeScore = (int) ((time / STARTING_TIME) * timePoints); //reward player based on how much time is left (relative to the starting time for the level)
			if(timeScore < 0)
				timeScore = 0;
			// With MAXLIVES 3 this is 9 * 1000 + 9 * 750 + 750 = 16500.
			totalPossibleScore = (player.MAXLIVES * 3 * playerLives)  //total possible points from remaining player health
					+ (player.MAXLIVES * 3 * enemyLives) //total possible points for player damage done
					+ (timePoints); //total possible points from remaining time
			// When no damage was taken, a 20% share of totalPossibleScore, which is 3300 in the
			// example above, is added as the bonus.
			if(player.damageTaken == 0){
				score += (int) (totalPossibleScore * 0.2f);
			}
			// The filled-side bonus needs ballRule on, the same rule that makes a filled side end
			// the round.
			if(ballRule && enemy.ballsOnSide == NUM_BALLS)//if the player has filled the side
			{
				score += 5000; //give a bonus
			}
			DebugManager.v("ScreenMainGamePlatform", "score " + score + " timeScore " + timeScore + " totalPossibleScore " + totalPossibleScore);
				
			
		}
	}
	
	/**
	 * Registers the view as its own holder callback, creates the game thread, sets sound from the
	 * menu's muted flag and makes the view focusable for touch and keys.
	 */
	public ScreenMainGamePlatform(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		DebugManager.d(TAG, "Constructor");
		
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		// The Handler copies the "viz" and "text" values from each message into mStatusText.
		thread = new ScreenMainGameThread(getHolder(), context, new Handler() {
			@Override
			public void handleMessage(Message m) {
				mStatusText.setVisibility(m.getData().getInt("viz"));
				mStatusText.setText(m.getData().getString("text"));
			}
		});
		
		// Sound follows the main menu's static muted flag at the moment the view is built.
		if(ScreenMainMenu.muted)
			thread.soundManager.soundOn = false; //If muted
		else
			thread.soundManager.soundOn = true;
		
		
		setEnabled(true);
		setFocusable(true);
		setFocusableInTouchMode(true);	//The player need to be able to focus
		
		
		DebugManager.d(TAG, "Requesting Focus = "+requestFocus());
		DebugManager.d(TAG, "Requesting Focus from Touch = "+ requestFocusFromTouch());
	}
	
	/**
	 * Returns the current thread, which surfaceCreated may replace.
	 */
	@Override
	public GameThread getThread(){
		return thread;
	}

	/**
	 * Starts the thread only when it has never run and getRunning already reports true; a
	 * never-run thread that is not marked running is left alone.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(thread.getState()==Thread.State.NEW){
			if(thread.getRunning()){
				DebugManager.d(TAG, "Starting Thread");
				thread.setRunning(true);
				thread.start();
			}
			else
				DebugManager.d(TAG, "Thread Started. Passing Through.");
		}
		else{
			// A thread that has already run is replaced by a new one with a null Handler, and this
			// method does not start it.
			thread = new ScreenMainGameThread(holder, mContext, null);
		}
	}
	
	
}
