package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.LinkedList;

import silverbolt.engine.CollisionCircle;
import silverbolt.platform.Animation;
import silverbolt.platform.AutoSaveParcelService;
import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

/**
 * The main game screen. All court setup happens in the nested game thread's Load.
 */
public class ScreenMainGamePlatform extends GamePlatform {
    
	/**
	 * Game thread holding the court state: balls, hazards, pickups, both players and the HUD
	 * layout. Layout fields start as fractions of the canvas and become pixel values in Load.
	 */
	public class ScreenMainGameThread extends GameThread {
		/** Dodgeballs on both sides of the court. */
		private Dodgeball[] dodgeballs;
		private ArenaHazard[] arenaHazard;
		private Pickup minigamePickup;
		private Pickup powerBallPickup;
		private Pickup heartPickup;
		private Pickup shrinkPickup;
		private Pickup invinciblePickup;
		private Pickup fastBallPickup;

		/** The player the user controls. */
		private Player player;

		/** The enemy player. */
		private Player enemy;

		/** Round timer. */
		private float time;
		private float distanceTraveled;

		private int chompyWins, chompyLoses, pawsWins, pawsLoses, snowballWins, snowballLoses, tommyWins, tommyLoses;
		private int sobaWins, sobaLoses;

		private Rect boundsScreen;
		private Rect boundsRounds;
		private Rect boundsRoundsNumber;

		private final int hit0;
		private final int hit1;
		private final int hit2;
		private final int hit3;
		private final int tap;
		private final int infinity;

		private final float[][] COURT_BOUNDARIES;
		private final float[] CHARACTER_COURT_BOUNDARIES_X;
		private final float[] MINIGAME_COURT_BOUNDARIES_X;
		private float BACKLINE_DRAW,FRONTLINE_DRAW;
		private float BACKLINE_Y,ENEMY_PUSH_BACK_Y,FRONTLINE_Y;

		private float STARTING_TIME;

		private float OLD_FRONTLINE_Y;
		private float OLD_BACKLINE_Y;

		private int PLAYER_CHARACTER;
		private int ENEMY_CHARACTER;

		private float MARATHON_DISTANCE;

		private float difficulty;
		private float difficultyAdjustment;
		private float delayTimer;
		private int round;

		private int randomChar;
		private int hazardToUse;
		private Animation sparkleAnimation;

		private boolean canSpawn;
		private boolean isTimeInfinite;
		private boolean areArenaHazard;
		private boolean hasPickups;
		private boolean ballRule;
		
		private int numHazards;
		
		private CollisionCircle motionCircle;

		private Rect iconHudBG;
		private Rect iconInfinity;
		private Rect iconHitPlayer;
		private Rect iconHitEnemy;
		private Rect iconCatchPlayer;
		private Rect iconCatchEnemy;
		private Rect iconGet;
		private Rect iconGoldHalo;
		private Rect iconRounds;
		private Rect boundsCountDownTimer;
		private Rect iconTap;
		private Rect iconGameOver;
		private Rect iconPlayer;
		private Rect iconEnemy;
		private Rect iconHalo;
		private Rect iconLives;

		private Paint hudPaint;
		private Paint hudStrokePaint;

		private float[] TIME_TEXT;
		private float[] ROUNDS_BOUNDS;
		private float[] ROUNDS_NUMBER_BOUNDS;
		private float[] ICON_BOUNDS_PLAYER;
		private float[] ICON_BOUNDS_ENEMY;
		private float[] ICON_BOUNDS_PLAYER_LIVES;
		private float[] ICON_BOUNDS_HUD_BG;
		private float[] BOUNDS_COUNTDOWN_TIMER;
		private float[] ICON_BOUNDS_HALO_BLUE;
		private float[] ICON_BOUNDS_HALO_RED;
		private float[] ICON_BOUNDS_HALO_GOLD;
		private float[] ICON_GAME_OVER;
		private float[] ICON_TAP;
		private float[] ICON_ROUNDS_WON;

		private float ICON_SPACING;
		private float ICON_HIT_HALF_HEIGHT;
		private float ICON_HIT_HALF_WIDTH;
		private float ICON_CATCH_HALF_HEIGHT;
		private float ICON_CATCH_HALF_WIDTH;
		private float ICON_GET_HALF_HEIGHT;
		private float ICON_GET_HALF_WIDTH;

		private float MARKER_GOLD_Y;

		private int MARKER_BLUE_HALF_WIDTH;
		private int MARKER_BLUE_HALF_HEIGHT;

		private int MARKER_RED_HALF_WIDTH;
		private int MARKER_RED_HALF_HEIGHT;

		private int MARKER_GOLD_HALF_WIDTH;
		private int MARKER_GOLD_HALF_HEIGHT;
		
		private boolean draw;
		
		private float MINIGAME_TIME_SPAWN;

		private float PLAYER_WIDTH_HALF;
		private float PLAYER_HEIGHT_HALF;

		private float PLAYER_SPARKLE_WIDTH_HALF;
		private float PLAYER_SPARKLE_HEIGHT_HALF;

		private float ENEMY_WIDTH_HALF;
		private float ENEMY_HEIGHT_HALF;

		private float ENEMY_SPARKLE_WIDTH_HALF;
		private float ENEMY_SPARKLE_HEIGHT_HALF;

		private float PLAYER_THROW_Y_ADJ;

		/** Loads initial images and resources. */
		@Override
		protected void Load() {
			DebugManager.d("ScreenMainGamePlatform", "Loading...");

			motionCircle = new CollisionCircle();
			motionCircle.SetActive(false);
			motionCircle.setPosition(0,0);
			motionCircle.SetRadius(0);
			
			// wait until the canvas size is known
			while(mCanvasWidth<=0){
				
			}
			
			while(mCanvasHeight<=0){
				
			}
			
			// The court is laid out for landscape, so width is always the larger side from here
			// on. For example, a 720x1280 canvas becomes 1280x720.
			if(mCanvasWidth<mCanvasHeight){//Reset canvas from portrait to landscape if necessary
				int temp=mCanvasWidth;
				mCanvasWidth=mCanvasHeight;
				mCanvasHeight=temp;
			}
			
			DebugManager.v("TAG","mCanvasWidth "+mCanvasWidth+" mCanvasHeight "+mCanvasHeight);
			
			// Converts the marathon distance from a fraction into pixels of player court width.
			// With boundaries 0.2 and 0.8 on a 1280-wide canvas, the factor is 0.6 * 1280 = 768.
			MARATHON_DISTANCE=MARATHON_DISTANCE*((CHARACTER_COURT_BOUNDARIES_X[3]-CHARACTER_COURT_BOUNDARIES_X[2])*(float)mCanvasWidth);
			
			//Adjust relevant canvas-dependent points
			TIME_TEXT[0] = TIME_TEXT[0] * mCanvasWidth;
			TIME_TEXT[1] = TIME_TEXT[1] * mCanvasHeight;
			
			// The HUD background is stored as offsets around the timer text anchor. TIME_TEXT must
			// therefore be in pixels before these four lines run.
			ICON_BOUNDS_HUD_BG[0] = TIME_TEXT[0] - (ICON_BOUNDS_HUD_BG[0] * mCanvasWidth);
			ICON_BOUNDS_HUD_BG[1] = TIME_TEXT[1] - (ICON_BOUNDS_HUD_BG[1] * mCanvasHeight);
			ICON_BOUNDS_HUD_BG[2] = TIME_TEXT[0] + (ICON_BOUNDS_HUD_BG[2] * mCanvasWidth);
			ICON_BOUNDS_HUD_BG[3] = TIME_TEXT[1] + (ICON_BOUNDS_HUD_BG[3] * mCanvasHeight);

			// Player icon fractions are relative to half the canvas. On a 1280x720 canvas, a left
			// edge of 0.1 becomes 0.1 * 1280 * 0.5 = 64.
			ICON_BOUNDS_PLAYER[0] = ICON_BOUNDS_PLAYER[0] * mCanvasWidth * 0.5f;
			ICON_BOUNDS_PLAYER[1] = ICON_BOUNDS_PLAYER[1] * mCanvasHeight * 0.5f;
			ICON_BOUNDS_PLAYER[2] = ICON_BOUNDS_PLAYER[2] * mCanvasWidth * 0.5f;
			ICON_BOUNDS_PLAYER[3] = ICON_BOUNDS_PLAYER[3] * mCanvasHeight * 0.5f;

			// The enemy icon mirrors the player icon across the vertical axis, so it must come
			// after the player icon is scaled. A player icon spanning 20..120 on a 1280 canvas
			// gives an enemy icon spanning 1160..1260.
			ICON_BOUNDS_ENEMY[0] = mCanvasWidth - ICON_BOUNDS_PLAYER[2];
			ICON_BOUNDS_ENEMY[1] = ICON_BOUNDS_PLAYER[1];
			ICON_BOUNDS_ENEMY[2] = mCanvasWidth - ICON_BOUNDS_PLAYER[0];
			ICON_BOUNDS_ENEMY[3] = ICON_BOUNDS_PLAYER[3];

			ICON_BOUNDS_PLAYER_LIVES[0] = ICON_BOUNDS_PLAYER_LIVES[0] * mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[1] = ICON_BOUNDS_PLAYER_LIVES[1] * mCanvasHeight;
			ICON_BOUNDS_PLAYER_LIVES[2] = ICON_BOUNDS_PLAYER_LIVES[2] * mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[3] = ICON_BOUNDS_PLAYER_LIVES[3] * mCanvasHeight;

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

			ICON_HIT_HALF_HEIGHT = ICON_HIT_HALF_HEIGHT * mCanvasHeight;
			ICON_HIT_HALF_WIDTH = ICON_HIT_HALF_WIDTH * mCanvasWidth;

			ICON_CATCH_HALF_HEIGHT = ICON_CATCH_HALF_HEIGHT * mCanvasHeight;
			ICON_CATCH_HALF_WIDTH = ICON_CATCH_HALF_WIDTH * mCanvasWidth;

			ICON_GET_HALF_HEIGHT = ICON_GET_HALF_HEIGHT * mCanvasHeight;
			ICON_GET_HALF_WIDTH = ICON_GET_HALF_WIDTH * mCanvasWidth;

			MARKER_GOLD_Y = MARKER_GOLD_Y * mCanvasHeight;
			
			PLAYER_THROW_Y_ADJ = PLAYER_THROW_Y_ADJ * mCanvasHeight;

			iconPlayer = new Rect((int) ICON_BOUNDS_PLAYER[0], (int) ICON_BOUNDS_PLAYER[1], (int) ICON_BOUNDS_PLAYER[2],
					(int) ICON_BOUNDS_PLAYER[3]);
			iconEnemy = new Rect((int) ICON_BOUNDS_ENEMY[0], (int) ICON_BOUNDS_ENEMY[1], (int) ICON_BOUNDS_ENEMY[2],
					(int) ICON_BOUNDS_ENEMY[3]);
			iconLives = new Rect((int) ICON_BOUNDS_PLAYER_LIVES[0], (int) ICON_BOUNDS_PLAYER_LIVES[1],
					(int) ICON_BOUNDS_PLAYER_LIVES[2], (int) ICON_BOUNDS_PLAYER_LIVES[3]);
			iconHudBG = new Rect((int) ICON_BOUNDS_HUD_BG[0], (int) ICON_BOUNDS_HUD_BG[1], (int) ICON_BOUNDS_HUD_BG[2],
					(int) ICON_BOUNDS_HUD_BG[3]);
			// The infinity icon sits inside the HUD background, inset 15% of its width on each
			// side and 30% of its height top and bottom. A 200x100 background leaves a 140x40
			// icon.
			iconInfinity = new Rect((int) (ICON_BOUNDS_HUD_BG[0] + (iconHudBG.width() * 0.15)), (int) (ICON_BOUNDS_HUD_BG[1] + ((double) iconHudBG
					.height() * 0.3)), (int) (ICON_BOUNDS_HUD_BG[2] - ((double) iconHudBG.width() * 0.15)), (int) (ICON_BOUNDS_HUD_BG[3] - ((double) iconHudBG
							.height() * 0.3)));
			boundsCountDownTimer = new Rect((int) BOUNDS_COUNTDOWN_TIMER[0], (int) BOUNDS_COUNTDOWN_TIMER[1],
					(int) BOUNDS_COUNTDOWN_TIMER[2], (int) BOUNDS_COUNTDOWN_TIMER[3]);
			iconTap = new Rect((int) ICON_TAP[0], (int) ICON_TAP[1], (int) ICON_TAP[2], (int) ICON_TAP[3]);

			iconRounds = new Rect((int) ICON_ROUNDS_WON[0], (int) ICON_ROUNDS_WON[1], (int) ICON_ROUNDS_WON[2],
					(int) ICON_ROUNDS_WON[3]);

			iconHitPlayer = new Rect();
			iconHitEnemy = new Rect();
			iconCatchPlayer = new Rect();
			iconCatchEnemy = new Rect();
			iconGet = new Rect();

			Typeface face = Typeface.createFromAsset(getContext().getAssets(), "MyriadPro-Bold.ttf");

			hudPaint = new Paint();
			hudPaint.setTypeface(face);
			hudPaint.setShadowLayer(4.5f, 1.5f, 1.2f, 0xFF101010);
			hudPaint.setStyle(Paint.Style.FILL);
			hudPaint.setColor(0xFFffffff);
			hudPaint.setTextAlign(Paint.Align.CENTER);
			hudPaint.setFakeBoldText(true);
			// Text size scales with canvas width. At 1280 wide this is 64 px, and the stroke paint
			// below uses the same size so the outline lines up with the fill.
			hudPaint.setTextSize((float) mCanvasWidth * 0.05f);
			hudPaint.setAntiAlias(true);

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

			// Marker half sizes come from the halo bounds, so the halo arrays must be scaled to
			// pixels first.
			MARKER_BLUE_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]);
			MARKER_BLUE_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]);

			MARKER_RED_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]);
			MARKER_RED_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]);

			MARKER_GOLD_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_GOLD[3] - ICON_BOUNDS_HALO_GOLD[1]);
			MARKER_GOLD_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_GOLD[2] - ICON_BOUNDS_HALO_GOLD[0]);

			// At load, the halo rect is centered on (-10,-10), which is outside the visible
			// canvas.
			iconHalo = new Rect((int) (-10 - MARKER_BLUE_HALF_WIDTH), (int) (-10 - MARKER_BLUE_HALF_HEIGHT),
					(int) (-10 + MARKER_BLUE_HALF_WIDTH), (int) (-10 + MARKER_BLUE_HALF_HEIGHT));
			// Only the vertical extent of the gold halo is set here, centered on MARKER_GOLD_Y.
			// Left and right both start at 0.
			iconGoldHalo = new Rect(0, (int) (MARKER_GOLD_Y - MARKER_GOLD_HALF_HEIGHT), 0,
					(int) (MARKER_GOLD_Y + MARKER_GOLD_HALF_HEIGHT));

			iconGameOver = new Rect((int) ICON_GAME_OVER[0], (int) ICON_GAME_OVER[1], (int) ICON_GAME_OVER[2],
					(int) ICON_GAME_OVER[3]);

			boundsRounds = new Rect((int) ROUNDS_BOUNDS[0], (int) ROUNDS_BOUNDS[1], (int) ROUNDS_BOUNDS[2],
					(int) ROUNDS_BOUNDS[3]);
			boundsRoundsNumber = new Rect((int) ROUNDS_NUMBER_BOUNDS[0], (int) ROUNDS_NUMBER_BOUNDS[1],
					(int) ROUNDS_NUMBER_BOUNDS[2], (int) ROUNDS_NUMBER_BOUNDS[3]);

			SharedPreferences settingsFile = getContext().getSharedPreferences("ChompyOptions", Context.MODE_PRIVATE);

			// time, 0 means no time limit
			STARTING_TIME = settingsFile.getInt("time", 90);
			if (STARTING_TIME != 0) {
				time = STARTING_TIME;
			} else {
				time = 90f;
				STARTING_TIME = 90f;
				isTimeInfinite = true;
			}
			
			ballRule = settingsFile.getBoolean("ballRule", true);

			//check settings for hazard enabled
			if(ScreenMainGame.MODE == 1) {
				areArenaHazard = false;
			}
			else if(ScreenMainGame.MODE == 3) {
				areArenaHazard = true;
			}
			else {
				areArenaHazard = settingsFile.getBoolean("arenaHazards", true);
			}
			
			// The minigame spawn point is three quarters of the starting time. With 90 seconds
			// that is 67.5.
			MINIGAME_TIME_SPAWN=(STARTING_TIME*3f)/4f;
			
			//////DIFFICULTY//////
			if(ScreenMainGame.MODE == 1) {
				difficulty = ScreenCupSelect.choice;
				DebugManager.v("ScreenMainGamePlatform","Difficulty = "+difficulty);
			}
			else if(ScreenMainGame.MODE == 3) {
				difficulty = ScreenArenaCupSelect.choice;
				DebugManager.v("ScreenMainGamePlatform","Difficulty = "+difficulty);
			}
			else if(ScreenMainGame.MODE == 0) {
				// Mode 0 takes difficulty from the launching intent. A value of -1 means the extra
				// was absent, so the saved option is used instead, defaulting to 2.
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
			
			PLAYER_CHARACTER = ScreenCharacterSelect.choice;

			// In mode 3 the enemy character slot holds the current AI mode rather than a stage
			// choice.
			if(ScreenMainGame.MODE != 3) {
				ENEMY_CHARACTER = ScreenStageSelect.choice;
			}else{
				ENEMY_CHARACTER=Player.AIMODE;
			}
			
			boundsScreen = new Rect();
			boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);

			//scaled
			PLAYER_WIDTH_HALF = ((mCanvasWidth / 2) * 0.29274f);//used for bitmap positioning
			PLAYER_HEIGHT_HALF = ((mCanvasHeight / 2) * 0.45833f);

			PLAYER_SPARKLE_WIDTH_HALF = ((mCanvasWidth / 2) * 0.29274f) / 2;//used for bitmap size
			PLAYER_SPARKLE_HEIGHT_HALF = ((mCanvasHeight / 2) * 0.45833f) / 2;

			ENEMY_WIDTH_HALF = ((mCanvasWidth / 2) * 0.140515f);//used for bitmap positioning
			ENEMY_HEIGHT_HALF = ((mCanvasHeight / 2) * 0.25f);

			ENEMY_SPARKLE_WIDTH_HALF = ((mCanvasWidth / 2) * 0.140515f) / 2;//used for bitmap size
			ENEMY_SPARKLE_HEIGHT_HALF = ((mCanvasHeight / 2) * 0.25f) / 2;
			
			// List order sets each bitmap's index in drawManager. The background adds one entry
			// and each character switch adds two, which puts the player sheet at 1, the enemy
			// sheet at 3, the powerup sheet at 26 and the hazard at 30. The getBitmap calls below
			// depend on these positions, so adding or removing any entry shifts them.
			LinkedList<Integer> DI = new LinkedList<Integer>();// drawing images

			// The sound manager is initialised before loadArray and loadMusic use it.
			thread.soundManager.init();

			//Get arena choice from the calling activity, if it's there.
			if(ScreenMainGame.MODE!=3){
				// The arena comes from the intent when present. Otherwise it falls back to the
				// stage choice. Mode 3 always uses the stage choice here.
				randomChar = ((Activity) getContext()).getIntent().getIntExtra("randChar", ScreenStageSelect.choice);
			}else{
				randomChar = ScreenStageSelect.choice;
			}
			
			// When an autosave exists, it is applied twice: once here, before assets are chosen,
			// and again at the end of Load. The setup in between overwrites positions, lives and
			// other state, so the second call puts the saved values back on top.
			boolean getAutoSaveBool = ((Activity)getContext()).getIntent().getBooleanExtra("getautosave", false);
			Object getAutoSave = null;
			
			if(getAutoSaveBool) {
				getAutoSave = AutoSaveParcelService.getAutoSave();
				
				if(getAutoSave!=null) {
					DebugManager.v("ScreenMainGamePlatform", "Loading AutoSave");
					LoadSaveParcel(getAutoSave);
				}
			}
			
			//Pick hazard sound effects to load.
			int hazardSound1, hazardSound2;
			
			// Hazard sounds follow the arena. They fill the two slots after the fixed sounds in
			// soundList, so those positions change meaning per arena while the other entries keep
			// fixed positions.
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

			thread.soundManager.loadArray(soundList);

			//Get Background
			DebugManager.i("ScreenMainGamePlatform","Getting BG: "+randomChar);
			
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
				randomChar = ((Activity) getContext()).getIntent().getIntExtra("randChar", ScreenStageSelect.choice);
			}
			
			DebugManager.i("ScreenMainGamePlatform","Getting ENEMY: "+randomChar);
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
			// The hazard normally follows randomChar. In mode 3 it follows the stage choice
			// instead, because randomChar now identifies the enemy.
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

			// Loading is asynchronous. The wait below keeps getBitmap from being called before the
			// bitmaps exist.
			thread.drawManager.loadArray(DI);

			////////If Resources are not finished loading then wait for them///////
			while (!thread.drawManager.isReady) {
				// An interrupt is logged and then ignored, so the loop keeps waiting until isReady
				// is true.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					DebugManager.e("ScreenMainGamePlatform", "Interrupted while waiting for images to load");
				}
			}

			//Prepare the hazards. 
			if(areArenaHazard){
				Bitmap arenaBit = thread.drawManager.getBitmap(30);
				if (arenaBit == null) {
					DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ARENA BITMAP IS NULL");
				}
				
				switch (hazardToUse) {
				case 0: {
					numHazards = 2;
					
					arenaHazard = new ArenaHazard[numHazards];
					
					arenaHazard[0] = new ArenaHazard(
							hazardToUse,//index
							(int)(mCanvasWidth * .35f),//xLoc
							(int)(mCanvasHeight  * .40f),//yLoc
							(int)arenaBit.getWidth(),//Width
							(int)arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					
					// The first sombrero's animation speed is negated, so the two hazards animate
					// in opposite directions.
					arenaHazard[0].chompy_ani_speed = -arenaHazard[0].chompy_ani_speed;
					
					arenaHazard[1] = new ArenaHazard(
							hazardToUse,//index
							(int)(mCanvasWidth * .65f),//xLoc
							(int)(mCanvasHeight  * .40f),//yLoc
							(int)arenaBit.getWidth(),//Width
							(int)arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					break;
					
				}
				case 1: {// Logs
					numHazards = 2;
					arenaHazard = new ArenaHazard[numHazards];
					for(int i=0;i<numHazards;i++) {
						arenaHazard[i] = new ArenaHazard(
								hazardToUse,//index
								(int)(mCanvasWidth * (.35f+(.28f*i))),
								(int)(mCanvasHeight * 0.40f),
								(int)arenaBit.getWidth(),//Width
								(int)arenaBit.getHeight(),//Height
								mCanvasWidth,//Canvas Width
								mCanvasHeight//Canvas Height
								);
						arenaHazard[i].currentAnimation.srcBox.set(
								((1/numHazards)*i)*arenaBit.getWidth(), 				
								0, 
								((1/numHazards)*(i+1))*arenaBit.getWidth(), 
								arenaBit.getHeight());
					}
					// The log sheet holds both logs side by side. These explicit boxes set the
					// final source rects: the left half for hazard 0 and the right half for hazard
					// 1. A 256-wide sheet gives 0..128 and 128..256.
					arenaHazard[0].currentAnimation.srcBox.set(0, 0, (int)(0.5f*arenaBit.getWidth()), arenaBit.getHeight());
					arenaHazard[1].currentAnimation.srcBox.set((int)(0.5f*arenaBit.getWidth()), 0, arenaBit.getWidth(), arenaBit.getHeight());
					break;
				}
				case 2: {// Speed pads
					numHazards = 2;
					arenaHazard = new ArenaHazard[numHazards];
					for(int i=0;i<numHazards;i++) {
						arenaHazard[i] = new ArenaHazard(
								hazardToUse,//index
								(int)(mCanvasWidth * (.35f+(.30*i))),
								(int)(mCanvasHeight * .40f),
								(int)arenaBit.getWidth(),//Width
								(int)arenaBit.getHeight(),//Height
								mCanvasWidth,//Canvas Width
								mCanvasHeight//Canvas Height
								);
					}
					
					// The speed pad sheet is split vertically. Hazard 1 draws the top half and
					// speeds up player balls; hazard 0 draws the bottom half and does not.
					arenaHazard[1].currentAnimation.srcBox.set(0, 0, arenaBit.getWidth(), (int)(0.5f*arenaBit.getHeight()));
					arenaHazard[1].increasePlayerBallSpeed=true;
					
					arenaHazard[0].currentAnimation.srcBox.set(0, (int)(0.5f*arenaBit.getHeight()), arenaBit.getWidth(), arenaBit.getHeight());
					arenaHazard[0].increasePlayerBallSpeed=false;
					
					break;
				}
				case 3: {// Penguins
					numHazards = 1;
					arenaHazard = new ArenaHazard[numHazards];
					arenaHazard[0] = new ArenaHazard(
							hazardToUse,//index
							(int)(mCanvasWidth * 0.5f),//xLoc
							(int)(mCanvasHeight * 0.40f),//yLoc
							(int)arenaBit.getWidth(),//Width
							(int)arenaBit.getHeight(),//Height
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
							(int)arenaBit.getWidth(),//Width
							(int)arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					break;
				}
				case 5: {// Shuriken
					numHazards = 1;
					arenaHazard = new ArenaHazard[numHazards];
					// Arena 5 reuses the shuriken hazard type 4 rather than its own index.
					arenaHazard[0] = new ArenaHazard(
							4,//index
							(int)(mCanvasWidth * 0.5f),//xLoc
							(int)(mCanvasHeight * 0.40f),//yLoc
							(int)arenaBit.getWidth(),//Width
							(int)arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					break;
				}
				case 6: {// Logs
					numHazards = 2;
					arenaHazard = new ArenaHazard[numHazards];
					for(int i=0;i<numHazards;i++) {
						// Arena 6 reuses the log hazard type 1, with the same split-sheet boxes as
						// arena 1.
						arenaHazard[i] = new ArenaHazard(
								1,//index
								(int)(mCanvasWidth * (.35f+(.28f*i))),
								(int)(mCanvasHeight * 0.40f),
								(int)arenaBit.getWidth(),//Width
								(int)arenaBit.getHeight(),//Height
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
					numHazards = 2;
					arenaHazard = new ArenaHazard[numHazards];
					
					arenaHazard[0] = new ArenaHazard(
							7,//index
							(int)(mCanvasWidth* 0.4f),//xLoc
							(int)(mCanvasHeight * 0.35f),//yLoc
							(int)arenaBit.getWidth(),//Width
							(int)arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					// The left doll is mirrored and the right one is not, so the two dolls face
					// opposite ways.
					arenaHazard[0].currentAnimation.mirror=true;
	
					arenaHazard[1] = new ArenaHazard(
							7,//index
							(int)(mCanvasWidth* 0.6f),//xLoc
							(int)(mCanvasHeight * 0.35f),//yLoc
							(int)arenaBit.getWidth(),//Width
							(int)arenaBit.getHeight(),//Height
							mCanvasWidth,//Canvas Width
							mCanvasHeight//Canvas Height
							);
					arenaHazard[1].currentAnimation.mirror=false;
					
					break;
				}
				case 8: {
					numHazards = 1;
					arenaHazard = new ArenaHazard[numHazards];
					arenaHazard[0] = new ArenaHazard(
							8,//index
							(int)(mCanvasWidth * 0.5f),//xLoc
							(int)(mCanvasHeight * 0.40f),//yLoc
							(int)arenaBit.getWidth(),//Width
							(int)arenaBit.getHeight(),//Height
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
							(int)arenaBit.getWidth(),//Width
							(int)arenaBit.getHeight(),//Height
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
							(int)arenaBit.getWidth(),//Width
							(int)arenaBit.getHeight(),//Height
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
			
			if (((Activity) getContext()).getIntent().getBooleanExtra("Campaign", false)) {
				DebugManager.v("ScreenMainGamePlatform", "Getting info from campaign");
				// Campaign stat points become fractions here and are scaled further below. For
				// example, 11 points give speed 0.275, which becomes 352 px at width 1280. Recover
				// is 11 * 0.55 = 6.05. These lines must run before the width and height scaling.
				player.Speed = (float) ((settingsFile.getInt("speed", 11)) * 0.025f);
				player.Strength = (float) (settingsFile.getInt("strength", 11) * 0.025f);
				player.Recover = (float) (settingsFile.getInt("recover", 11) * 0.55f);
			}

			Bitmap enemyBit = thread.drawManager.getBitmap(3);
			
			if (enemyBit == null) {
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
			}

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
				
				// Outside mode 3, the AI mode follows the enemy character. In mode 3 the existing
				// AI mode is kept, because it already chose ENEMY_CHARACTER.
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

			// In mode 3, randomChar is remapped from the cup choice after the enemy is built. Cups
			// 1-4 map to themselves; cup 5 and any other value map to 0.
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
			
			// Court lines become pixels here. Player, enemy and ball placement below all read
			// these scaled values.
			FRONTLINE_Y = FRONTLINE_Y * mCanvasHeight;
			BACKLINE_Y = BACKLINE_Y * mCanvasHeight;
			FRONTLINE_DRAW = FRONTLINE_DRAW * mCanvasHeight;
			BACKLINE_DRAW = BACKLINE_DRAW * mCanvasHeight;
			ENEMY_PUSH_BACK_Y=ENEMY_PUSH_BACK_Y * mCanvasHeight;

			// player always starts on bottom of court
			player.ballsOnSide = 4;
			enemy.ballsOnSide = 4;
			player.X = ((mCanvasWidth / 2));
			player.Y = (FRONTLINE_Y - (0.095f * mCanvasHeight));
			player.dstRect = new Rect();
			player.dstRect.set((int)(player.X - PLAYER_WIDTH_HALF),//left
					(int)(player.Y - PLAYER_HEIGHT_HALF),//top
					(int)(player.X + PLAYER_WIDTH_HALF),//right
					(int)(player.Y + PLAYER_HEIGHT_HALF));//bottom

			// Enemy
			enemy.X = ((mCanvasWidth / 2));
			// The enemy stands above the back line, pushed back further by ENEMY_PUSH_BACK_Y.
			enemy.Y = BACKLINE_Y - (0.050f * mCanvasHeight) -ENEMY_PUSH_BACK_Y;
			enemy.dstRect = new Rect();
			enemy.dstRect.set((int)(enemy.X - ENEMY_WIDTH_HALF),//left
					(int)(enemy.Y - ENEMY_HEIGHT_HALF),//top
					(int)(enemy.X + ENEMY_WIDTH_HALF),//right
					(int)(enemy.Y + ENEMY_HEIGHT_HALF));//bottom

			// Player collision hitbox
			player.COLLISION_WIDTH_HALF = 0.060f * mCanvasWidth;
			player.COLLISION_HEIGHT_HALF = 0.1235f * mCanvasHeight;
			player.collisionRect = new Rect();
			// The player's body hitbox is a thin band, only 20% of the half height, centered 5% of
			// the canvas height below the player's Y. At 720 high: half height 88.9, band half
			// 17.8, offset 36.
			player.collisionRect.set((int)(player.X - player.COLLISION_WIDTH_HALF),//left
					(int)((player.Y + (0.050f * mCanvasHeight)) - (player.COLLISION_HEIGHT_HALF * 0.20f)),//top
					(int)(player.X + player.COLLISION_WIDTH_HALF),//right
					(int)((player.Y + (0.050f * mCanvasHeight)) + (player.COLLISION_HEIGHT_HALF * 0.20f)));//bottom

			// Player Hitbox for Catch
			player.CATCH_WIDTH_HALF = 0.060f * mCanvasWidth;
			player.CATCH_HEIGHT_HALF = 0.285f * mCanvasHeight;
			player.catchRect = new Rect();
			// The catch band uses the same 20% factor on a taller base and sits 4% of the canvas
			// height below Y.
			player.catchRect.set((int)(player.X - player.CATCH_WIDTH_HALF),//left
					(int)((player.Y + (0.04f * mCanvasHeight)) - (player.CATCH_HEIGHT_HALF * 0.20f)),//top
					(int)(player.X + player.CATCH_WIDTH_HALF),//right
					(int)((player.Y + (0.04f * mCanvasHeight)) + (player.CATCH_HEIGHT_HALF * 0.20f)));//bottom

			// Enemy collision hitbox
			enemy.COLLISION_WIDTH_HALF = 0.035f * mCanvasWidth;
			enemy.COLLISION_HEIGHT_HALF = 0.050f * mCanvasHeight;
			enemy.collisionRect = new Rect();
			// The enemy hitboxes use their full half heights, unlike the player's 20% bands.
			enemy.collisionRect.set((int)(enemy.X - enemy.COLLISION_WIDTH_HALF),//left
					(int)((enemy.Y + (0.045f * mCanvasHeight)) - (enemy.COLLISION_HEIGHT_HALF)),//top
					(int)(enemy.X + enemy.COLLISION_WIDTH_HALF),//right
					(int)((enemy.Y + (0.045f * mCanvasHeight)) + (enemy.COLLISION_HEIGHT_HALF)));//bottom

			// Enemy Hitbox for Catch
			enemy.CATCH_WIDTH_HALF = 0.035f * mCanvasWidth;
			enemy.CATCH_HEIGHT_HALF = 0.075f * mCanvasHeight;
			enemy.catchRect = new Rect();
			enemy.catchRect.set((int)(enemy.X - enemy.CATCH_WIDTH_HALF),//left
					(int)((enemy.Y + (0.055f * mCanvasHeight)) - (enemy.CATCH_HEIGHT_HALF)),//top
					(int)(enemy.X + enemy.CATCH_WIDTH_HALF),//right
					(int)((enemy.Y + (0.055f * mCanvasHeight)) + (enemy.CATCH_HEIGHT_HALF)));//bottom

			enemy.WIDTH_HALF = (int) ENEMY_WIDTH_HALF;
			enemy.HEIGHT_HALF = (int) ENEMY_HEIGHT_HALF;

			player.WIDTH_HALF = (int) PLAYER_WIDTH_HALF;
			player.HEIGHT_HALF = (int) PLAYER_HEIGHT_HALF;

			// Speed scales with width and Strength with height, so both stay proportional on any
			// canvas.
			enemy.Speed = enemy.Speed * mCanvasWidth;
			player.Speed = player.Speed * mCanvasWidth;
			enemy.Strength = enemy.Strength * mCanvasHeight;
			player.Strength = player.Strength * mCanvasHeight;
			
			MINIGAME_COURT_BOUNDARIES_X[0]*=mCanvasWidth;
			MINIGAME_COURT_BOUNDARIES_X[1]*=mCanvasWidth;
			
			// Only enemy characters 0-4 set canSpawn. Any other value leaves it at its default of
			// false.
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
			
			hasPickups = settingsFile.getBoolean("pickups", true);

			Bitmap starBit = thread.drawManager.getBitmap(26);
			if (starBit == null) {
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: STAR BITMAP IS NULL");
			}

			int bWidth = starBit.getWidth();
			int bHeight = starBit.getHeight();

			// The 5x5 sparkle sheet has 25 cells but plays 24 frames, each 0.1 s long.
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
			
			// All pickups are sized from the powerup sheet and are limited to the minigame court's
			// x range, which was converted to pixels above.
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
			dodgeballs = new Dodgeball[8];

			int i = 0;
			int j = 0;
			// Each side is cut into ballsOnSide + 1 equal slots. With a boundary span of 0.5 on a
			// 1280-wide canvas, each slot is 0.5 / 5 * 1280 = 128 px, and each ball sits 64 px
			// into its slot.
			float enemyScreenDivisions = ((COURT_BOUNDARIES[1][0]- COURT_BOUNDARIES[0][0]) / (enemy.ballsOnSide +1))*mCanvasWidth;
			float playerScreenDivisions = ((COURT_BOUNDARIES[3][0]- COURT_BOUNDARIES[2][0]) / (player.ballsOnSide +1))*mCanvasWidth;
			float enemyScreenDivCenter = enemyScreenDivisions/2.0f;
			float playerScreenDivCenter = playerScreenDivisions/2.0f;
			
			//Spawn the enemy dodgeballs
			while (i < (enemy.ballsOnSide +1)) {
				// When i equals ballsOnSide / 2 (which is 2), the slot is skipped. Five slots
				// therefore yield four balls with the middle spot empty.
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
			
			// The unshifted line positions are kept before both lines are moved down by a ball's
			// half height. The FRONTLINE_Y shift uses player ball 7 and the BACKLINE_Y shift uses
			// enemy ball 0.
			OLD_FRONTLINE_Y = FRONTLINE_Y;
			OLD_BACKLINE_Y = BACKLINE_Y;
			// player bottom of hitbox
			FRONTLINE_Y += dodgeballs[7].getHalfHeight();

			// enemy bottom of hitbox
			BACKLINE_Y += dodgeballs[0].getHalfHeight();

			// player lives - enemy lives
			player.MAXLIVES = settingsFile.getInt("lives",5);
			player.lives = player.MAXLIVES;
			enemy.lives = player.MAXLIVES;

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

			// Higher difficulty shortens the delay. Difficulty 2 with no adjustment gives 5 - 2 =
			// 3.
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
			if(getAutoSaveBool&&getAutoSave!=null) {
				LoadSaveParcel(getAutoSave);
			}
		}
		
	}
}
