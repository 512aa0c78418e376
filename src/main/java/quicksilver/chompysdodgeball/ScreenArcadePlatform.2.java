package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Intent;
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
 * Game screen for an arcade match between a chosen player character and a chosen opponent.
 */
public class ScreenArcadePlatform extends GamePlatform
{
	
    /**
     * Game thread for the arcade match; Load converts the layout fractions into pixels and builds
     * the court, characters, balls and pickups.
     */
    public class ScreenArcadeThread extends GamePlatform.GameThread 
    {
		private boolean ballRule;	

		private boolean draw, isTimeInfinite, canSpawn; 

		private boolean hasPickups;	
		
		private int round = 0;
		private int difficulty, chompyWins, chompyLoses, pawsWins, pawsLoses, snowballWins,
			snowballLoses, sobaWins, sobaLoses, tommyWins, tommyLoses;
    	
    	private float time, STARTING_TIME, PLAYER_THROW_Y_ADJ;

    	// Animations and objects
    	private Animation sparkleAnimation;
    	private Pickup minigamePickup, powerBallPickup, shrinkPickup, invinciblePickup, fastBallPickup, heartPickup;
    	private Player player, enemy;
    	private Dodgeball[] dodgeballs;

    	// Corners of the court as fractions of the screen size
    	private final float[][] COURT_BOUNDARIES = {
    	     	   { 0.304496f, 0.200000f },
    	     	   { 0.685010f, 0.200000f },
    	     	   { 0.111240f, 0.750000f },
    	     	   { 0.878220f, 0.750000f }};
    	
		private final float[] CHARACTER_COURT_BOUNDARIES_X = {
				0.2875f,
				0.7f,
				0.18542f,
				0.81875f};
		
		private final float[] MINIGAME_COURT_BOUNDARIES_X = {
				0.22146f,
				0.759375f};
		
		// Front and back lines of the court; the drawn variables are separate values used for drawing
		private float OLD_FRONTLINE_Y, OLD_BACKLINE_Y, FRONTLINE_Y = .705000f, BACKLINE_Y = .226250f, ENEMY_PUSH_BACK_Y = 0.0f;
		private float BACKLINE_DRAW = .226250f, FRONTLINE_DRAW = .705000f;

		// Timers and distances
		private float delayTimer, MINIGAME_TIME_SPAWN, MARATHON_DISTANCE, distanceTraveled;

		// Collision primitive
		private CollisionCircle motionCircle;

    	/**
    	 * These hold fractions until Load scales them in place. Each must be assigned before Load
    	 * runs.
    	 */
    	private float[] TIME_TEXT;
    	private float[] ICON_BOUNDS_PLAYER;
    	private float[] ICON_BOUNDS_ENEMY;
    	private float[] ICON_BOUNDS_PLAYER_LIVES;
    	private float[] ICON_BOUNDS_HUD_BG;
    	private float[] ROUNDS_BOUNDS;
    	private float[] ROUNDS_NUMBER_BOUNDS;
    	private float[] BOUNDS_COUNTDOWN_TIMER;
    	private float[] ICON_BOUNDS_HALO_BLUE;
    	private float[] ICON_BOUNDS_HALO_RED;
    	private float[] ICON_BOUNDS_HALO_GOLD;
    	private float[] ICON_GAME_OVER;
    	private float[] ICON_TAP;
    	private float[] ICON_ROUNDS_WON;
    	private float ICON_SPACING, PLAYER_HEIGHT_HALF, PLAYER_WIDTH_HALF, ENEMY_HEIGHT_HALF,
    		ENEMY_WIDTH_HALF, PLAYER_SPARKLE_WIDTH_HALF, PLAYER_SPARKLE_HEIGHT_HALF,
   			ENEMY_SPARKLE_WIDTH_HALF, ENEMY_SPARKLE_HEIGHT_HALF;

		private int MARKER_BLUE_HALF_HEIGHT, MARKER_RED_HALF_HEIGHT;
		private int MARKER_BLUE_HALF_WIDTH, MARKER_RED_HALF_WIDTH;
		private int MARKER_GOLD_HALF_HEIGHT, MARKER_GOLD_HALF_WIDTH;

    	private float ICON_HIT_HALF_HEIGHT;
    	private float ICON_HIT_HALF_WIDTH;
    	private float ICON_CATCH_HALF_HEIGHT;
    	private float ICON_CATCH_HALF_WIDTH;
    	private float ICON_GET_HALF_HEIGHT;
    	private float ICON_GET_HALF_WIDTH;
    	private float MARKER_GOLD_Y;

    	/**
    	 * Bitmap indexes that follow the load order in Load; changing that order changes what
    	 * these point to.
    	 */
    	private static final int hit0 = 17;
    	private static final int hit1 = 18;
    	private static final int hit2 = 19;
    	private static final int hit3 = 20;
    	private static final int tap = 21;
    	private static final int infinity = 29;
    	
    	private int ENEMY_CHARACTER;
    	private int PLAYER_CHARACTER;
    	
    	// Icons used to render the HUD
    	private Rect iconPlayer, iconEnemy, iconLives, iconGoldHalo;
    	private Rect iconHudBG, iconInfinity, iconTap, iconRounds, iconHalo, iconGameOver;
    	private Rect iconHitPlayer, iconHitEnemy, iconCatchPlayer, iconCatchEnemy, iconGet;
    	private Rect boundsCountDownTimer, boundsScreen, boundsRounds, boundsRoundsNumber;

    	// The main paint objects used to draw HUD text
    	private Paint hudPaint;
    	private Paint hudStrokePaint;
    	
        /**
         * Builds every size, sprite, sound and starting value for a match. Fractions are
         * multiplied into pixels in place, so this must run only once per thread; a second call
         * would scale every value by the canvas size again.
         */
        protected void Load()
        {
        	DebugManager.d("ScreenMainGamePlatform", "Loading...");

			motionCircle = new CollisionCircle();
			motionCircle.SetActive(false);
			motionCircle.setPosition(0.0f, 0.0f);
			motionCircle.SetRadius(0.0f);
        	
            while (mCanvasWidth <= 0);
            while (mCanvasHeight <= 0);
            
        	// Forces landscape, so mCanvasWidth is always the longer side before any fraction
        	// below is scaled by it.
        	if(mCanvasWidth < mCanvasHeight)
        	{
        		int temp = mCanvasWidth;
        		mCanvasWidth = mCanvasHeight;
        		mCanvasHeight = temp;
        	}
        	
        	// Multiply the normalized values by the screen size to get exact pixel mapping
        	// From this point forward, these positions and dimensions are represented in pixels

			MARATHON_DISTANCE *= ((CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2]) * mCanvasWidth);
        	
    		TIME_TEXT[0] *= mCanvasWidth;
    		TIME_TEXT[1] *= mCanvasHeight;
        	// The HUD background is built around the time text, so TIME_TEXT must already be in
        	// pixels. Indexes 0 and 1 are offsets subtracted from that point, and indexes 2 and 3
        	// are offsets added to it.
        	ICON_BOUNDS_HUD_BG[0] = TIME_TEXT[0] - ICON_BOUNDS_HUD_BG[0] * mCanvasWidth;
        	ICON_BOUNDS_HUD_BG[1] = TIME_TEXT[1] - ICON_BOUNDS_HUD_BG[1] * mCanvasHeight;
        	ICON_BOUNDS_HUD_BG[2] = TIME_TEXT[0] + ICON_BOUNDS_HUD_BG[2] * mCanvasWidth;
        	ICON_BOUNDS_HUD_BG[3] = TIME_TEXT[1] + ICON_BOUNDS_HUD_BG[3] * mCanvasHeight;
    		
        	// Player icon fractions are relative to half the screen, so a value of 0.5 lands at a
        	// quarter of the width.
        	ICON_BOUNDS_PLAYER[0] *= (mCanvasWidth * 0.5f);
        	ICON_BOUNDS_PLAYER[1] *= (mCanvasHeight * 0.5f);
        	ICON_BOUNDS_PLAYER[2] *= (mCanvasWidth * 0.5f);
        	ICON_BOUNDS_PLAYER[3] *= (mCanvasHeight * 0.5f);

        	// Mirrors the player icon across the vertical center, so this must follow the scaling
        	// above. At width 800, a player icon from 20 to 100 gives an enemy icon from 700 to
        	// 780.
        	ICON_BOUNDS_ENEMY[0] = mCanvasWidth - ICON_BOUNDS_PLAYER[2];
        	ICON_BOUNDS_ENEMY[1] = ICON_BOUNDS_PLAYER[1];
        	ICON_BOUNDS_ENEMY[2] = mCanvasWidth - ICON_BOUNDS_PLAYER[0];
        	ICON_BOUNDS_ENEMY[3] = ICON_BOUNDS_PLAYER[3];
        	
        	ICON_BOUNDS_PLAYER_LIVES[0] *= mCanvasWidth;
        	ICON_BOUNDS_PLAYER_LIVES[1] *= mCanvasHeight;
        	ICON_BOUNDS_PLAYER_LIVES[2] *= mCanvasWidth;
        	ICON_BOUNDS_PLAYER_LIVES[3] *= mCanvasHeight;
        	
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
    		
        	ICON_HIT_HALF_HEIGHT *= mCanvasHeight;
        	ICON_HIT_HALF_WIDTH *= mCanvasWidth;

        	ICON_CATCH_HALF_HEIGHT *= mCanvasHeight;
        	ICON_CATCH_HALF_WIDTH *= mCanvasWidth;

        	ICON_GET_HALF_HEIGHT *= mCanvasHeight;
        	ICON_GET_HALF_WIDTH *= mCanvasWidth;

        	MARKER_GOLD_Y *= mCanvasHeight;
        	
        	PLAYER_THROW_Y_ADJ *= mCanvasHeight;
        	
        	iconPlayer = new Rect((int)ICON_BOUNDS_PLAYER[0], (int)ICON_BOUNDS_PLAYER[1], (int)ICON_BOUNDS_PLAYER[2], (int)ICON_BOUNDS_PLAYER[3]);
        	iconEnemy = new Rect((int)ICON_BOUNDS_ENEMY[0], (int)ICON_BOUNDS_ENEMY[1], (int)ICON_BOUNDS_ENEMY[2], (int)ICON_BOUNDS_ENEMY[3]);
        	iconLives = new Rect((int)ICON_BOUNDS_PLAYER_LIVES[0], (int)ICON_BOUNDS_PLAYER_LIVES[1], (int)ICON_BOUNDS_PLAYER_LIVES[2], (int)ICON_BOUNDS_PLAYER_LIVES[3]);
        	iconHudBG = new Rect((int)ICON_BOUNDS_HUD_BG[0], (int)ICON_BOUNDS_HUD_BG[1], (int)ICON_BOUNDS_HUD_BG[2], (int)ICON_BOUNDS_HUD_BG[3]);
        	// Insets the infinity icon 15% from each side and 30% from the top and bottom of the
        	// HUD background.
        	iconInfinity = new Rect((int)(ICON_BOUNDS_HUD_BG[0] + iconHudBG.width() * 0.15), 
        			(int)(ICON_BOUNDS_HUD_BG[1] + iconHudBG.height() * 0.3), 
        			(int)(ICON_BOUNDS_HUD_BG[2] - iconHudBG.width() * 0.15), 
        			(int)(ICON_BOUNDS_HUD_BG[3] - iconHudBG.height() * 0.3)); 
        	boundsCountDownTimer = new Rect((int)BOUNDS_COUNTDOWN_TIMER[0], (int)BOUNDS_COUNTDOWN_TIMER[1], (int)BOUNDS_COUNTDOWN_TIMER[2], (int)BOUNDS_COUNTDOWN_TIMER[3]);
        	iconTap = new Rect((int)ICON_TAP[0], (int)ICON_TAP[1], (int)ICON_TAP[2], (int)ICON_TAP[3]);
        	iconRounds = new Rect((int)ICON_ROUNDS_WON[0], (int)ICON_ROUNDS_WON[1], (int)ICON_ROUNDS_WON[2], (int)ICON_ROUNDS_WON[3]);
        	
        	iconHitPlayer = new Rect();
        	iconHitEnemy = new Rect();
        	iconCatchPlayer = new Rect();
        	iconCatchEnemy = new Rect();
        	iconGet = new Rect(); 
        	
    		// The HUD text uses the bundled font asset.
    		Typeface face = Typeface.createFromAsset(getContext().getAssets(), "MyriadPro-Bold.ttf");

        	hudPaint = new Paint();
        	hudPaint.setTypeface(face);
        	hudPaint.setShadowLayer(4.5f, 1.5f, 1.2f, 0xff101010);
        	hudPaint.setStyle(Paint.Style.FILL);
        	hudPaint.setColor(0xffffffff);
        	hudPaint.setTextAlign(Paint.Align.CENTER);
        	hudPaint.setFakeBoldText(true);
        	// Text size follows the width: at 800 px wide this is 40 px.
        	hudPaint.setTextSize(0.05f * mCanvasWidth);
        	hudPaint.setAntiAlias(true);
        	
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
        	
    		MARKER_BLUE_HALF_WIDTH = (int) ((ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]));
    		MARKER_BLUE_HALF_HEIGHT = (int) ((ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]));

    		MARKER_RED_HALF_WIDTH = (int) ((ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]));
    		MARKER_RED_HALF_HEIGHT = (int) ((ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]));

    		MARKER_GOLD_HALF_WIDTH = (int) ((ICON_BOUNDS_HALO_GOLD[3] - ICON_BOUNDS_HALO_GOLD[1]));
    		MARKER_GOLD_HALF_HEIGHT = (int) ((ICON_BOUNDS_HALO_GOLD[2] - ICON_BOUNDS_HALO_GOLD[0]));

    		// Centered on (-10, -10) with the blue marker sizes; its position is not set here.
    		iconHalo = new Rect((int) (-10.0f - MARKER_BLUE_HALF_WIDTH), (int) (-10.0f - MARKER_BLUE_HALF_HEIGHT), (int) (-10.0f + MARKER_BLUE_HALF_WIDTH), (int) (-10.0f + MARKER_BLUE_HALF_HEIGHT));
    		// Left and right stay 0 here; only the vertical span around MARKER_GOLD_Y is fixed.
    		iconGoldHalo = new Rect(0, (int) (MARKER_GOLD_Y - MARKER_GOLD_HALF_HEIGHT), 0, (int) (MARKER_GOLD_Y + MARKER_GOLD_HALF_HEIGHT));
    		
    		iconGameOver = new Rect((int)ICON_GAME_OVER[0], (int)ICON_GAME_OVER[1], (int)ICON_GAME_OVER[2], (int)ICON_GAME_OVER[3]);

    		boundsRounds = new Rect((int)ROUNDS_BOUNDS[0], (int)ROUNDS_BOUNDS[1], (int)ROUNDS_BOUNDS[2], (int)ROUNDS_BOUNDS[3]);
    		boundsRoundsNumber = new Rect((int)ROUNDS_NUMBER_BOUNDS[0], (int)ROUNDS_NUMBER_BOUNDS[1], (int)ROUNDS_NUMBER_BOUNDS[2], (int)ROUNDS_NUMBER_BOUNDS[3]);
    		
        	// Set the game's starting time here; a stored time of 0 means infinite time
	    	SharedPreferences OptionsFile = getContext().getSharedPreferences("ChompyOptions", 0);
	    	// A missing key gives 90. A stored 0 selects infinite time but still sets time and
	    	// STARTING_TIME to 90, so the values derived from them below stay finite.
	    	STARTING_TIME = OptionsFile.getInt("time", 90);
	    	if(STARTING_TIME != 0.0f)
                time = STARTING_TIME;
	    	else
	    	{
	    		time = 90.0f;
	    		STARTING_TIME = time;
                isTimeInfinite = true;
	    	}
	    	
	    	ballRule = OptionsFile.getBoolean("ballRule", true);
	    	
	    	// Spawn point at three quarters of the starting time: 90 gives 67.5, and 60 gives 45.
	    	MINIGAME_TIME_SPAWN = 3.0f * STARTING_TIME / 4.0f;
	    	
	    	// Mode 1 takes the difficulty from the cup selection and ignores the stored option.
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
	    	
	    	PLAYER_CHARACTER = ScreenCharacterSelect.choice;
	    	ENEMY_CHARACTER = ScreenArcade.choice;	    	
	    	
	    	boundsScreen = new Rect();
	    	boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);
	    	
	    	// mCanvasWidth / 2 is integer division, so an odd size loses half a pixel first. At
	    	// 801 px wide this is 400 * 0.29274 ≈ 117.1.
	    	PLAYER_WIDTH_HALF = (mCanvasWidth / 2) * 0.29274f;
	    	PLAYER_HEIGHT_HALF = (mCanvasHeight / 2) * 0.45833f;
	    	
	    	ENEMY_WIDTH_HALF = (mCanvasWidth / 2) * 0.1405150f;
	    	ENEMY_HEIGHT_HALF = (mCanvasHeight / 2) * 0.25f;
	
        	// The order of additions fixes each bitmap's index for getBitmap: 0 background, 1
        	// player back sheet, 2 player select art, 3 enemy front sheet, 4 enemy select art,
        	// then 5 ball, up to 17 to 20 hit0 to hit3, 21 tap, 26 sheet_powerup and 29 infinity.
        	// The character switches have no default, so a choice outside 0 to 10 adds nothing and
        	// shifts every later index by two.
        	LinkedList<Integer> graphicsList = new LinkedList<Integer>();
	    	// The sound manager is initialised before any effects or music are loaded into it.
	    	ScreenArcadePlatform.this.thread.soundManager.init();
	    	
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
	    	
	    	ScreenArcadePlatform.this.thread.drawManager.loadArray(graphicsList);
	    	
	    	// getBitmap below depends on every image being loaded, so this polls every 100 ms
	    	// until the draw manager reports ready. An interrupt is only logged, and polling
	    	// continues.
	    	while(!ScreenArcadePlatform.this.thread.drawManager.isReady)
	    	{
	    		try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					DebugManager.e("ScreenMainGamePlatform", "Interrupted while waiting for images to load");
				}
	    	}

			Bitmap playerBit, enemyBit;
			
			// Index 1 is the player's back-facing sheet. Its size is passed to the character
			// constructor.
			playerBit = ScreenArcadePlatform.this.thread.drawManager.getBitmap(1);
			if(playerBit == null)
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
		
			int pWidth = playerBit.getWidth();
			int pHeight = playerBit.getHeight();
			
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
			
			// Index 3 is the enemy's front-facing sheet.
			enemyBit = ScreenArcadePlatform.this.thread.drawManager.getBitmap(3);
			if(enemyBit == null)
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
		
			int eWidth = enemyBit.getWidth();
			int eHeight = enemyBit.getHeight();
			
        	switch(ENEMY_CHARACTER)
        	{
            	case 0:
                	 enemy = new Chompy(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);
                	 // AIMODE is static, so it is shared by every Player. Several opponents reuse
                	 // the same mode.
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
	    	
			// Four balls per side; the array of 8 below and the loops that fill it depend on this
			// count.
			player.ballsOnSide = 4;
			enemy.ballsOnSide = 4;
			
			player.X = (mCanvasWidth / 2);
			// The player starts 9.5% of the height above the front line.
			player.Y = FRONTLINE_Y - 0.095f * mCanvasHeight;
	        player.dstRect = new Rect();
	    	player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF), (int) (player.Y - PLAYER_HEIGHT_HALF),
	    		(int) (player.X + PLAYER_WIDTH_HALF), (int) (player.Y + PLAYER_HEIGHT_HALF));
	    	
			enemy.X = (mCanvasWidth / 2);
			// ENEMY_PUSH_BACK_Y starts at 0, so this scaling leaves it at 0 and the enemy begins
			// 5% of the height above the back line.
			enemy.Y = BACKLINE_Y - 0.05f * mCanvasHeight - ENEMY_PUSH_BACK_Y;
	        enemy.dstRect = new Rect();
	    	enemy.dstRect.set((int) (enemy.X - ENEMY_WIDTH_HALF), (int) (enemy.Y - ENEMY_HEIGHT_HALF),
	    		(int) (enemy.X + ENEMY_WIDTH_HALF), (int) (enemy.Y + ENEMY_HEIGHT_HALF));
	    	
	    	player.COLLISION_WIDTH_HALF = 0.06f * mCanvasWidth;
	    	player.COLLISION_HEIGHT_HALF = 0.1235f * mCanvasHeight;
	        player.collisionRect = new Rect();
	    	// The hit box is only 20% of COLLISION_HEIGHT_HALF tall on each side of a point 5%
	    	// below the player. At height 480: center Y + 24, half-height ≈ 11.9 px.
	    	player.collisionRect.set((int) (player.X - player.COLLISION_WIDTH_HALF), (int) (player.Y + 0.05f * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2f),
	    		(int) (player.X + player.COLLISION_WIDTH_HALF), (int) (player.Y + 0.05f * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2f));

	    	player.CATCH_WIDTH_HALF = 0.06f * mCanvasWidth;
	    	player.CATCH_HEIGHT_HALF = 0.285f * mCanvasHeight;
	        player.catchRect = new Rect();
	    	// The catch box is placed the same way, centered 4% below the player, with a
	    	// half-height of 20% of CATCH_HEIGHT_HALF.
	    	player.catchRect.set((int) (player.X - player.CATCH_WIDTH_HALF), (int) (player.Y + 0.04f * mCanvasHeight - player.CATCH_HEIGHT_HALF * 0.2f),
	    		(int) (player.X + player.CATCH_WIDTH_HALF), (int) (player.Y + 0.04f * mCanvasHeight + player.CATCH_HEIGHT_HALF * 0.2f));
	    	
	    	enemy.COLLISION_WIDTH_HALF = 0.035f * mCanvasWidth;
	    	enemy.COLLISION_HEIGHT_HALF = 0.05f * mCanvasHeight;
	        enemy.collisionRect = new Rect();
	    	// Unlike the player's boxes, the enemy boxes use their full half-heights.
	    	enemy.collisionRect.set((int) (enemy.X - enemy.COLLISION_WIDTH_HALF), (int) (enemy.Y + 0.045f * mCanvasHeight - enemy.COLLISION_HEIGHT_HALF),
	    		(int) (enemy.X + enemy.COLLISION_WIDTH_HALF), (int) (enemy.Y + 0.045f * mCanvasHeight + enemy.COLLISION_HEIGHT_HALF));
	    	
	    	enemy.CATCH_WIDTH_HALF = 0.035f * mCanvasWidth;
	    	enemy.CATCH_HEIGHT_HALF = 0.075f * mCanvasHeight;
	        enemy.catchRect = new Rect();
	    	enemy.catchRect.set((int) (enemy.X - enemy.CATCH_WIDTH_HALF), (int) (enemy.Y + 0.055f * mCanvasHeight - enemy.CATCH_HEIGHT_HALF),
	    		(int) (enemy.X + enemy.CATCH_WIDTH_HALF), (int) (enemy.Y + 0.055f * mCanvasHeight + enemy.CATCH_HEIGHT_HALF));
	    	
    		// Truncated to whole pixels for the character objects; the float copies here keep the
    		// fractions.
    		enemy.WIDTH_HALF = (int) (ENEMY_WIDTH_HALF);
    		enemy.HEIGHT_HALF = (int) (ENEMY_HEIGHT_HALF);
    		player.WIDTH_HALF = (int) (PLAYER_WIDTH_HALF);
    		player.HEIGHT_HALF = (int) (PLAYER_HEIGHT_HALF);
    			
    		// Sparkle boxes are half the size of the sprite boxes on each axis.
    		PLAYER_SPARKLE_WIDTH_HALF = ((mCanvasWidth / 2) * 0.29274f) / 2.0f;
    		PLAYER_SPARKLE_HEIGHT_HALF = ((mCanvasHeight / 2) * 0.45833f) / 2.0f;
    	
    		ENEMY_SPARKLE_WIDTH_HALF = ((mCanvasWidth / 2) * 0.1405150f) / 2.0f;
    		ENEMY_SPARKLE_HEIGHT_HALF = ((mCanvasHeight / 2) * 0.25f) / 2.0f;
    		
			// Speed is scaled by width and Strength by height, so neither may be scaled again
			// after this.
			enemy.Speed *= mCanvasWidth;
			player.Speed *= mCanvasWidth;
	    	enemy.Strength *= mCanvasHeight;
	    	player.Strength *= mCanvasHeight;
	    	
        	// Scale the minigame court boundaries to pixels
	    	MINIGAME_COURT_BOUNDARIES_X[0] *= mCanvasWidth;
	    	MINIGAME_COURT_BOUNDARIES_X[1] *= mCanvasWidth;
	    	
	    	canSpawn = false;
	    	
			Bitmap starBit;
			
			// Index 26 is the power-up sheet. Every pickup is sized from this same bitmap.
			starBit = ScreenArcadePlatform.this.thread.drawManager.getBitmap(26);
			if(starBit == null)
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: STAR BITMAP IS NULL");
		
			int bWidth = starBit.getWidth();
			int bHeight = starBit.getHeight();
			
        	int frames[] = {24};
        	float timer[] = {0.1f};
        	sparkleAnimation = new Animation(frames, timer, bWidth, bHeight, 5, 5, true, false, true);			
			
        	// Pickups are limited to the minigame court's x range, cast to whole pixels.
        	minigamePickup = new Pickup(mCanvasWidth, mCanvasHeight, (int) MINIGAME_COURT_BOUNDARIES_X[0], (int) MINIGAME_COURT_BOUNDARIES_X[1], bWidth, bHeight, 2, 1.0f * mCanvasWidth);
			
        	powerBallPickup = new Pickup(mCanvasWidth, mCanvasHeight, (int) MINIGAME_COURT_BOUNDARIES_X[0], (int) MINIGAME_COURT_BOUNDARIES_X[1], bWidth, bHeight, 4, 1.0f * mCanvasWidth);
			
        	shrinkPickup = new Pickup(mCanvasWidth, mCanvasHeight, (int) MINIGAME_COURT_BOUNDARIES_X[0], (int) MINIGAME_COURT_BOUNDARIES_X[1], bWidth, bHeight, 6, 1.0f * mCanvasWidth);
        	
			Bitmap invinceBit;
			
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
    		
			// Holds 4 enemy balls (0 to 3) followed by 4 player balls (4 to 7).
			dodgeballs = new Dodgeball[8];
    		
        	int i = 0, j = 0;
        	// Each side's court edge is split into 5 equal slots. At width 800, the top edge is
        	// 0.380514 * 800 ≈ 304.4 px, so each slot is ≈ 60.9 px and its center ≈ 30.4 px in.
        	final float enemyScreenDivisions = (((COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0])) / 5.0f * mCanvasWidth);
        	final float playerScreenDivisions = (((COURT_BOUNDARIES[3][0] - COURT_BOUNDARIES[2][0])) / 5.0f * mCanvasWidth);	    

        	final float enemyScreenDivCenter = enemyScreenDivisions / 2.0f;
        	final float playerScreenDivCenter = playerScreenDivisions / 2.0f;
        	
        	// Leave out the center ball
        	// generate enemy dodgeballs
        	for(i = 0; i < (enemy.ballsOnSide + 1); i++)
        	{
        		// Slot ballsOnSide / 2 (slot 2 of 0 to 4) is skipped, so 5 slots hold 4 balls. At
        		// width 800 the enemy balls sit near x = 274, 335, 457 and 517.
        		if(i != (enemy.ballsOnSide / 2))
        		{
        			dodgeballs[j] = new Dodgeball(
        					(int)(i * enemyScreenDivisions + 
	        				(COURT_BOUNDARIES[0][0] * mCanvasWidth) + 
	        				enemyScreenDivCenter), 
	        				(int)BACKLINE_Y, mCanvasWidth, mCanvasHeight);
        			dodgeballs[j].onEnemySide = true;
        			dodgeballs[j].onPlayerSide = false;
        			j++;
        		}      	
        	}
        	
        	// generate player dodgeballs
        	for(i = 0; i < (player.ballsOnSide + 1); i++)
        	{
        		// Player balls use the wider bottom edge of the court and skip the same middle
        		// slot.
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
        	
        	// Keeps the line positions as they were before they are shifted by a ball's half
        	// height.
        	OLD_FRONTLINE_Y = FRONTLINE_Y;        	
        	OLD_BACKLINE_Y = BACKLINE_Y;
        	
        	// Index 7 is a player ball and index 0 an enemy ball; both indexes depend on the fill
        	// order above.
        	FRONTLINE_Y += dodgeballs[7].getHalfHeight();
        	BACKLINE_Y += dodgeballs[0].getHalfHeight();
        	
        	// Five lives if unset. The enemy always gets the player's maximum.
        	player.MAXLIVES = OptionsFile.getInt("lives", 5);
        	player.lives = player.MAXLIVES;
        	enemy.lives = player.MAXLIVES;
        	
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
        	distanceTraveled = stats.getFloat("distanceTraveled", 0.0f);
            
            hasPickups = OptionsFile.getBoolean("pickups", true);
            
        	// Five minus the difficulty, in seconds. The default difficulty of 2 gives 3, 5 gives
        	// 0, and anything above 5 gives a negative value.
        	delayTimer = 1.0f * (5 - difficulty);
        	
        	// Sparkle bounds around each character
        	player.sparkleRect = new Rect();
	    	player.sparkleRect.set((int) (player.X - PLAYER_SPARKLE_WIDTH_HALF), (int) (player.Y - PLAYER_SPARKLE_HEIGHT_HALF),
	    		(int) (player.X + PLAYER_SPARKLE_WIDTH_HALF), (int) (player.Y + PLAYER_SPARKLE_HEIGHT_HALF));
	    	
        	enemy.sparkleRect = new Rect();
	    	enemy.sparkleRect.set((int) (enemy.X - ENEMY_SPARKLE_WIDTH_HALF), (int) (enemy.Y - ENEMY_SPARKLE_HEIGHT_HALF),
	    		(int) (enemy.X + ENEMY_SPARKLE_WIDTH_HALF), (int) (enemy.Y + ENEMY_SPARKLE_HEIGHT_HALF));
        	
            // Assumes the view's context is the hosting Activity; the cast fails otherwise.
            Intent launcher = ((Activity) getContext()).getIntent();
            
            // The autosave is applied last, so it overrides every default set above. Without the
            // extra, or with no stored save, the fresh setup stands.
            boolean rApp = launcher.getBooleanExtra("getautosave", false);
            if(rApp == true)
            {
            	Object autoSave = AutoSaveParcelService.getAutoSave();
            	if(autoSave != null)
            	{
            		DebugManager.v("ScreenMainGamePlatform", "Loading AutoSave");
            		LoadSaveParcel(autoSave);
            	}
            }
        }
    }
}
