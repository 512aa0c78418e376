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

/**
 * This view owns the game thread and swaps in a new one when the surface is created after the old
 * thread has left the NEW state.
 */
public class ScreenMainGamePlatform extends GamePlatform {
	
	public static final String TAG = "ScreenMainGamePlatform";
	public class ScreenMainGameThread extends GameThread{
		
		public static final String TAG = "ScreenMainGamePlatform";
		public static final String TAG_THREAD = "ScreenMainGameThread";
		public Context getContext(){
			// Returns the enclosing view's context, not a context held by the thread.
			return ScreenMainGamePlatform.this.mContext;
		}
		
		//Identifier for the different texture sprites
		private final int background =0;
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
		private Dodgeball closestEnemyBall = null;
		
		//Ball Data
		private final float[][] COURT_BOUNDARIES =
													{{.30449600f, .2000000f},{.68501000f, .2000000f},{.11124000f, .75000000f},{.87822000f, .75000000f}};
		private final float[] CHARACTER_COURT_BOUNDARIES_X = {.28750000f, .70000000f, .18542000f, .81875000f};
		private final float[] MINIGAME_COURT_BOUNDARIES_X = {.22146000f, .75937500f};
		
		/**
		 * The drawn back line sits just below the back court edge: .20 + .02625 = .22625 of the
		 * screen height.
		 */
		private float BACKLINE_DRAW = COURT_BOUNDARIES[0][1]+.02625f;
		private float FRONTLINE_DRAW = .705f;
		
		/**
		 * The back and front line positions start equal to their drawn positions.
		 */
		private float BACKLINE_Y = BACKLINE_DRAW;
		private float ENEMY_PUSH_BACK_Y = 0f;
		private float FRONTLINE_Y =  FRONTLINE_DRAW;
		
		private float OLD_BACKLINE_Y;
		private float OLD_FRONTLINE_Y;
		
		private final float RETURN_VEL_Y = .1f;
		
		//Bounding Box Info
		private final float PLAYER_SCALE_X = .29274f, PLAYER_SCALE_Y=.45833f;		//Player Scale
		private final float ENEMY_SCALE_X = .140515f, ENEMY_SCALE_Y = .25f;	//Enemy Scaling
		
		private final float PLAYER_COLLISION_SCALE_X = .06f, PLAYER_COLLISION_SCALE_Y_RESIZE = 1.3f;
		private final float PLAYER_COLLISION_SCALE_Y = .095f;	//Collision Circle Scale with Y
		private final float PLAYER_COLLISION_BOX_ADJ_Y = .05f;					//Adjusts the y up or down (for player)
		
		private final float PLAYER_CATCH_RESCALE = 3f;
		private final float PLAYER_CATCH_COLLISION_SCALE_X = .06f, PLAYER_CATCH_COLLISION_SCALE_Y = .285f;
		private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = .04f;
		
		private final float ENEMY_COLLISION_SCALE_X = .035f, ENEMY_COLLISION_SCALE_Y = .05f;	//Collision Circle Scale	
		private final float ENEMY_COLLISION_BOX_ADJ_Y = .045f;					//Adjusts the y up or down (for enemy)
		
		private final float ENEMY_CATCH_RESCALE = 1.5f;
		private final float ENEMY_CATCH_COLLISION_SCALE_X = .035f, ENEMY_CATCH_COLLISION_SCALE_Y = .075f;
		private final float ENEMY_CATCH_COLLISION_BOX_ADJ_Y = .055f;
		
		/**How many in a 100 chance to catch*/
		private final int AI_CATCH_CHANCE = 100;
		
		//Where the Chompy still projects on the 2D screen when lined up Vertically on Court
		private final float LEFT_PROJECTION = .35128800f;
		private final float RIGHT_PROJECTION = .64402800f;
		private final float WALL_SCALE = .31615f;
		
		private final int NUM_BALLS = 8;	//total number of balls
		private Dodgeball[] dodgeballs;		//the array of Balls
		
		
		/**Default Time for each round: 90 seconds.*/
		private float STARTING_TIME = 90.0f;
		/**
		 * STARTING_TIME can change, but DEFAULT_TIME keeps the 90-second value.
		 */
		private final float DEFAULT_TIME = 90.0f;
		
		
		/**Lives for the game.  If the lives runs out (before Time) you lose the match*/
		private final int DEFAULT_LIVES = 5;
		
		private boolean startMusic = false;
		
		/**How long to wait before starting the game.*/
		private final float COUNTDOWN_START = 4.0f;
		/**
		 * The countdown starts from the full 4 seconds.
		 */
		private float countdownTimer = COUNTDOWN_START;
		private boolean isTimeInfinite = false;
		
		private boolean isPlayerPowerBall = false, isEnemyPowerBall = false;
		
		private float TIME_TEXT[] = {(.5f),(.09f)};
		private float ROUNDS_BOUNDS[] = {.35f, .25f, .55f, .35f};
		private float ROUNDS_NUMBER_BOUNDS[] = {.55f, .25f, .65f, .35f};
		
		private float ICON_BOUNDS_PLAYER[] = {(.05f),(.05f),(.2f),(.3f)};
		private float ICON_BOUNDS_ENEMY[] = {(.2f),(.5f),(.5f),(.7f)};
		
		/**The bounds for drawing player icon, for lives/time dots*/
		private float ICON_BOUNDS_PLAYER_LIVES[] = {(.05f),(.05f),(.06f),(.13f)};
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
		private float ICON_SPACING = .03055f;
		
		private float ICON_HIT_HALF_HEIGHT = .10f, ICON_HIT_HALF_WIDTH = .10f;
		private float ICON_CATCH_HALF_HEIGHT = .10f, ICON_CATCH_HALF_WIDTH = .10f;
		private float ICON_GET_HALF_HEIGHT = .10f, ICON_GET_HALF_WIDTH = .10f;
		
		private final float MAX_HIT_TIMER = .5f, MAX_CATCH_TIMER = .5f, MAX_GET_TIMER = .5f;
		private final float MAX_INVINCIBLE_TIMER = 5f, MAX_POWER_BALL_TIMER = 5f, MAX_SHRINK_TIMER = 5f;
		
		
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
		private int MARKER_BLUE_HALF_WIDTH;
		private int MARKER_GOLD_HALF_HEIGHT;
		private int MARKER_GOLD_HALF_WIDTH;
		private int MARKER_RED_HALF_HEIGHT;
		private int MARKER_RED_HALF_WIDTH;
		
		private float MARKER_GOLD_Y = .40f;
		
		//Game State
		
		/**Used to pause the game.*/
		private boolean isPaused = false;
		
		private int totalScore = 0;
		private boolean isCountdown = true;
		private boolean checked = false, playerWin = false, isGameOver=false, draw = false; //Game Finished States
		
		/**This rule affects if a ball can hit the player or not. (On: player's ball can hurt player)*/
		private boolean ballRule = true;
		
		/**This is difficulty for AI*/
		private float difficulty = 2.0f;
		private final float MAX_DIFFICULTY = 5.0f, MIN_DIFFICULTY = 1.0f;
		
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
		private boolean playedCountdownSFX = false;
		
		//Records
		private final String RECORDS_NAME = "Records";
		private final int MAX_ROUNDS = 3;
		private int round = 0;
		private int playerRoundsWon = 0, enemyRoundsWon = 0;
		/**
		 * Leaderboard ids are kept as strings.
		 */
		private static final String QUICKPLAY_LEADERBOARD = "532644"; //The Leaderboard for QuickPlay
		private static final String TOURNAMENT_LEADERBOARD = "532634"; //The Leaderboard for Tournament
		
		//Development
		int score = 0;
		int timeScore = 0;
		int totalPossibleScore = 0; //Total Points Possible
		
		
		/////PICKUPS/////////
		private static final int pickups = 26;
		private float MARATHON_DISTANCE = 146.66667f;
		
		private Pickup heartPickup;
		private Pickup minigamePickup;
		private Pickup invinciblePickup;
		private Pickup powerBallPickup;
		private Pickup shrinkPickup;
		private Pickup fastBallPickup;
		
		private final float RAND_PICKUP_COUNT = 5f;
		private boolean canSpawn = false;
		private final int ROUND_SPAWN = 1; //Round to spawn pickups in. First round to spawn in.
		
		//Keep track of enemy pickup
		private float delayTimer = 1f;
		private boolean playerPickupSpawned = false, enemyPickupSpawned = false;
		
		//Minigame
		private float MINIGAME_TIME_SPAWN;
		
		//Hazards
		private ArenaHazard arenaHazard[];
		private boolean areArenaHazard = false; //Toggles Arena Hazard on/off.
		private boolean hasPickups = true; //Determines If there are NO Hazards then there should be Pickups
		
		
		/**If there are hazards do not skip them during collision calculations.*/
		private int numHazards = 1; //You must ALWAYS check for at least ONE hazard for any given level (not to do so results in odd behavior).
		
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
		 * Both fields hold one of the character constants above, 0 through 10.
		 */
		private int PLAYER_CHARACTER , ENEMY_CHARACTER;
		private int randomChar = -1;
		private float difficultyAdjustment = 0.0f;
		/**
		 * difficultyAdjustment is bounded to the range -5.0 to 5.0.
		 */
		private final float MIN_DIFFICULTY_ADJUSTMENT = -5.0f, MAX_DIFFICULTY_ADJUSTMENT = 5.0f;
		private final float DIFFICULTY_ADJ_SCALE = 0.1f;
		private int hazardToUse = 0;
		
		//Sizes
		private float PLAYER_WIDTH_HALF, PLAYER_HEIGHT_HALF;	//For Player
		private float ENEMY_WIDTH_HALF, ENEMY_HEIGHT_HALF;   //For Enemy
		
		private float PLAYER_SPARKLE_WIDTH_HALF, PLAYER_SPARKLE_HEIGHT_HALF;	//For Player
		private float ENEMY_SPARKLE_WIDTH_HALF, ENEMY_SPARKLE_HEIGHT_HALF;	//For Enemy
		
		private CollisionCircle motionCircle = null;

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
		
		private float distanceTraveled = 0f;
		
		//Animations
		private Animation sparkleAnimation;
		private float time = 0f;
		private Paint hudStrokePaint;	//Font stroke
		private Paint hudPaint;	//Font normal
		
		/**
		 * This delay is in milliseconds, unlike the float timers above, which are in seconds.
		 */
		private static final int END_DELAY = 5000; //5 seconds (in ms)
		
		
		public ScreenMainGameThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
			super(surfaceHolder, context, handler);
			DebugManager.d(TAG_THREAD, "Constructor");
		}
		
	}
	
	public ScreenMainGamePlatform(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		DebugManager.d(TAG, "Constructor");
		
		// Registering this view as the holder callback is what causes surfaceCreated to be called.
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		// The Handler is created inside the view constructor, so it binds to the thread building
		// the view. handleMessage therefore runs there and can touch mStatusText. A message
		// without "viz" yields 0 from getInt, which is View.VISIBLE.
		thread = new ScreenMainGameThread(getHolder(), context, new Handler() {
			@Override
			public void handleMessage(Message m) {
				mStatusText.setVisibility(m.getData().getInt("viz"));
				mStatusText.setText(m.getData().getString("text"));
			}
		});
		
		// The mute setting is copied once, when the view is constructed. Later changes to
		// ScreenMainMenu.muted are not picked up here, nor by the thread built in surfaceCreated.
		if(ScreenMainMenu.muted)
			thread.soundManager.soundOn = false; //If muted
		else
			thread.soundManager.soundOn = true;
		
		
		setEnabled(true);
		setFocusable(true);
		setFocusableInTouchMode(true);	//The player need to be able to focus
		
		
		// requestFocus() runs as part of building the log string, so deleting this log line would
		// also drop the focus request. The same holds for requestFocusFromTouch() below.
		DebugManager.d(TAG, "Requesting Focus = "+requestFocus());
		DebugManager.d(TAG, "Requesting Focus from Touch = "+ requestFocusFromTouch());
	}
	
	/**
	 * The thread field can be replaced in surfaceCreated, so a caller holding an earlier result
	 * may hold a thread that is no longer this view's thread.
	 */
	@Override
	public GameThread getThread(){
		return thread;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Java Thread can be started only once, and calling start() a second time throws
		// IllegalThreadStateException. So start() is attempted only while the thread is still NEW;
		// any other state gets a fresh thread object instead.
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
			// The replacement thread is not started in this call and is built with no status
			// handler. It takes over the field that getThread() returns.
			thread = new ScreenMainGameThread(holder, mContext, null);
		}
	}
	
	
}
