/*
 * Runs a self-playing instruction demo of the dodgeball game on a surface-backed GamePlatform
 * view. The view builds the inner thread and starts it when the surface appears. The thread
 * overrides three GameThread hooks. Load runs once: it turns fractional layout values into canvas
 * pixels, loads sounds and bitmaps, and places the player, the enemy and eight balls. Update
 * advances timers and ball physics, then uses the elapsed demo time to play fixed steps: move,
 * pick up, throw, get up, catch and the ways to win, before returning to the main menu. Draw reads
 * the same fields to layer the court, balls, characters, HUD and step text. Load must run before
 * Update or Draw, because it creates every rect, paint and object they use.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import java.util.LinkedList;

import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

/**
 * Owns the thread field that the host reads through getThread. Forwards surface creation so the
 * thread is started or rebuilt.
 */
public class ScreenInstructionsDemoPlatform extends GamePlatform
{

	/**
	 * Log tag for the platform's debug output.
	 */
	public static final String TAG = "ScreenInstructionsDemoPlatform";
	
	////////////////////////////////////////////////////////////////////////////////
    public ScreenInstructionsDemoPlatform(Context context, AttributeSet attrs) 
    {
    	super(context, attrs);
  
	    DebugManager.d(TAG, "Constructor");
	    
	    // Register as the holder for the thread
	    SurfaceHolder holder = getHolder();
	    // Registers the view as its own surface callback, so surfaceCreated below runs once the
	    // drawing surface exists.
	    holder.addCallback(this);
	    
	    // Initialize the thread
	    thread = new ScreenInstructionsDemoThread(getHolder(), context,
	            new Handler() {
	            	@Override
	                public void handleMessage(Message m) {
	            		// The no-argument Handler binds to the Looper of the thread running this
	            		// constructor. Messages carry a visibility constant under "viz" and the
	            		// status string under "text".
	            		mStatusText.setVisibility(m.getData().getInt("viz")); 
	            		mStatusText.setText(m.getData().getString("text"));
	                }
	            });

	    // Check if user has opted to mute sound
	    if(ScreenMainMenu.muted) { thread.soundManager.soundOn = false;}
	    else { thread.soundManager.soundOn = true;}
	    
	    // Make the view focusable
	    
	    this.setEnabled(true);
	    // Focus is needed for key events to reach this view. Update polls the back key through the
	    // input manager.
	    this.setFocusable(true); 
	    this.setFocusableInTouchMode(true);
	    // A false result is only logged. The demo still runs, but key input may not arrive.
	    DebugManager.d(TAG, "Requesting Focus = "+this.requestFocus());
	    DebugManager.d(TAG, "Requesting Focus from Touch = "+this.requestFocusFromTouch());
	}
    
    /**
     * Returns whatever the field holds right now. After surfaceCreated replaces a finished thread,
     * callers get the new instance.
     */
    @Override
	public GameThread getThread()
	{
		return thread;
	}


    // This method is called upon creation of the SurfaceView
    @Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
    	// A Java thread can be started only once. A thread still in NEW is started here, and only
    	// if its running flag is already set. Any other state, such as TERMINATED after leaving
    	// the screen, gets a fresh thread object instead. That replacement is built with a null
    	// handler and is not started in this call.
    	if(thread.getState() == Thread.State.NEW)
		{
			if (thread.getRunning() == true) 
			{ 
				DebugManager.d(TAG,"Starting Thread");
				thread.setRunning(true);
				thread.start();
			} 
			else
			{
				DebugManager.d(TAG,"Thread Started. Passing Through.");
			}
		}
        else 
		{
        	// Have to re-instantiate thread so it can restart. Thread Instantiated but TERMINATED
        	thread = new ScreenInstructionsDemoPlatform.ScreenInstructionsDemoThread(holder, this.mContext, null);
        }
		
	}
	///////////////////////////////////////////////////////////////////////////////



	// BEGIN THREAD
	public class ScreenInstructionsDemoThread extends GameThread
	{
		
		/**
		 * Separate tag for the thread constructor's log line. Other thread logging uses TAG.
		 */
		public final static String TAG_THREAD = "ScreenInstructionDemoThread";
		public final static String TAG = "ScreenInstructionsDemoPlatform";
		public final static int CHOMPY = 0;
		public final static int PAWS =1;
		
		/**
		 * Bitmap indices for drawManager. Each one equals the position at which Load adds that
		 * drawable to graphicsList: background 0, player sheet 1, and so on up to the finger at
		 * 19. Reordering or inserting into that list means renumbering these.
		 */
		private final int background = 0;
		private final int playerSprite = 1, playerIcon =2;
		private final int enemySprite =3, enemyIcon = 4;
		private final int ballSprite = 5;
		private final int livesIcon = 6;
		private final int hudTimerBG = 7;
		private final int haloBlue = 8;
		private final int haloRed = 9, ballShadow = 10;
		/**
		 * First of four hit-effect frames at indices 11 to 14. Update picks one of them into
		 * hitUsed with millis % 4 + 11.
		 */
		private final int hit0 = 11;
		private final int tap = 15;
		private final int wins =16;
		private final int catchSprite = 17;
		private final int getSprite = 18;
		private final int finger = 19;
		
		/**
		 * The player is the human-side character drawn near the bottom. The enemy is the one
		 * placed near the top at the back line.
		 */
		private Player player, enemy;
		private Dodgeball [] dodgeballs;
		/**
		 * Nearest enemy-side ball, found by Update when the enemy is empty-handed. enemyThrowBall
		 * resets it to null so the search runs again.
		 */
		private Dodgeball closestEnemyBall = null;
		private ArenaHazard [] arenaHazard;

		/**
		 * Court corners as {x fraction, y fraction}: back-left, back-right, front-left and
		 * front-right. The x values clamp the enemy (rows 0, 1) and the player (rows 2, 3). The y
		 * values 0.2 and 0.75 are the lines past which a ball is sent back. At 1280 wide, the
		 * enemy may range over about 389.8 to 876.8 px.
		 */
		private final float [][] COURT_BOUNDARIES = {
				{0.304496f,0.2f},
				{0.68501f,0.2f},
				{0.11124f,0.75f},
				{0.87822f,0.75f}
		};
		private final float [] MINIGAME_COURT_BOUNDARIES_X = new float[]{0.22146f,0.759375f};
		/**
		 * Draw paints balls above BACKLINE_DRAW before the enemy and the rest after it. Load
		 * converts this from a height fraction to pixels.
		 */
		private float BACKLINE_DRAW = .22625f, FRONTLINE_DRAW = .705f; // Point at which the ball switches to draw in front of the enemy
		/**
		 * Load multiplies these in place by the canvas height and then shifts them by a ball's
		 * half height. At 720 high, the front line starts at 507.6 px and the back line at 162.9
		 * px. The push-back stays 0.
		 */
		private float BACKLINE_Y = .22625f, ENEMY_PUSH_BACK_Y = 0.0f, FRONTLINE_Y = .705f; 	// Point at which the ball changes sides
		/**
		 * Speed a ball is given when it is sent back from beyond a court line, scaled by canvas
		 * height: 72 at 720 high.
		 */
		private final float RETURN_VEL_Y = .1f;

		/**
		 * Fractions of half the canvas. At 1280x720 the player sprite's half size is 640*0.29274 ≈
		 * 187 by 360*0.45833 ≈ 165 px.
		 */
		private final float PLAYER_SCALE_X = .29274f, PLAYER_SCALE_Y = .45833f;
		private final float ENEMY_SCALE_X = .140515f, ENEMY_SCALE_Y = .25f;

		/**
		 * Player hit-box half sizes as canvas fractions. Load also multiplies the height by the
		 * resize factor: 1.3*0.095*720 ≈ 88.9 px.
		 */
		private final float PLAYER_COLLISION_SCALE_X = .06f, PLAYER_COLLISION_SCALE_Y_RESIZE = 1.3f;
		private final float PLAYER_COLLISION_SCALE_Y = .095f, PLAYER_COLLISION_BOX_ADJ_Y = .05f;
		/**
		 * The catch box is three times as tall as the hit box: 3*0.095 = 0.285 of the height,
		 * about 205 px at 720. Balls can therefore be caught before they reach the hit box.
		 */
		private final float PLAYER_CATCH_RESCALE = 3.0f;
		private final float PLAYER_CATCH_COLLISION_SCALE_X = PLAYER_COLLISION_SCALE_X;
		private final float PLAYER_CATCH_COLLISION_SCALE_Y = PLAYER_CATCH_RESCALE*PLAYER_COLLISION_SCALE_Y;
		private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y =.04f; 

		/**
		 * Enemy hit box: 0.035 of the width and 0.05 of the height as half sizes. Its catch height
		 * is 1.5 times that, 0.075.
		 */
		private final float ENEMY_COLLISION_SCALE_X = .035f, ENEMY_COLLISION_SCALE_Y = .05f;
		private final float ENEMY_COLLISION_BOX_ADJ_Y = 0.045f;
		private final float ENEMY_CATCH_RESCALE = 1.5f;
		private final float ENEMY_CATCH_COLLISION_SCALE_X = ENEMY_COLLISION_SCALE_X;
		private final float ENEMY_CATCH_COLLISION_SCALE_Y = ENEMY_CATCH_RESCALE * ENEMY_COLLISION_SCALE_Y;
		private final float ENEMY_CATCH_COLLISION_BOX_ADJ_Y = 0.055f;



		/**
		 * Pixel half sizes of the character sprites, computed in Load from the scale fractions.
		 */
		private float PLAYER_WIDTH_HALF, PLAYER_HEIGHT_HALF;
		private float ENEMY_WIDTH_HALF, ENEMY_HEIGHT_HALF;

		/**
		 * Halo half sizes in pixels, derived in Load from the halo bounds arrays.
		 */
		private int MARKER_BLUE_HALF_WIDTH, MARKER_BLUE_HALF_HEIGHT;
		private int MARKER_RED_HALF_WIDTH, MARKER_RED_HALF_HEIGHT;

		/**
		 * Text baselines at fixed fractions of the canvas height, set in Load. They are shared by
		 * all the step captions in Draw.
		 */
		private float halfCanvasWidth, halfCanvasHeight;
		private float midTop4LineHeight, midBot4LineHeight, bottom4LineHeight;
		private float top3LineHeight, bottom3LineHeight;

		/**
		 * Side walls slant with depth: left x = (0.351288 − 0.31615·y/H)·W and right x = (0.644028
		 * + 0.31615·y/H)·W. For a ball at y = 0.75H on a 1280-wide canvas, the walls sit at about
		 * 146 px and 1127 px.
		 */
		private final float LEFT_PROJECTION = .351288f;
		private final float RIGHT_PROJECTION = .644028f;
		private final float WALL_SCALE = .31615f;

		/**
		 * Load puts NUM_BALLS/2 balls on each side, leaving the middle slot of five empty. All the
		 * ball loops run to this count.
		 */
		private final int NUM_BALLS = 8;

		/**
		 * Seconds on the HUD clock. Update counts it down and stops it at 0.
		 */
		private final float DEFAULT_TIME=90.0f;
		private final int DEFAULT_LIVES = 5;
		private float time;
		/**
		 * Load scales these in place into a pixel position. Like every bounds array here, they
		 * must be scaled only once, so Load cannot simply be rerun.
		 */
		private float [] TIME_TEXT={0.5f, 0.09f}; // draw at 50% of screen width, 9% of height

		// Text, Images, Paint
		private Rect iconPlayer, iconEnemy, iconLives, iconHudBG, iconRounds;
		private Rect iconTap, iconFinger;
		private Rect iconHalo;
		private Rect iconHitPlayer, iconHitEnemy;
		private Rect iconCatchPlayer, iconCatchEnemy;
		private Rect iconGet;

		/**
		 * Each bounds array holds {left, top, right, bottom} as canvas fractions, and Load
		 * overwrites it with pixels.
		 */
		private float [] ROUNDS_BOUNDS = {0.35f, 0.25f, 0.55f, 0.35f};
		private float [] ROUNDS_NUMBER_BOUNDS = {0.55f, 0.25f, 0.65f, 0.35f};
		/**
		 * The player icon scales by half the canvas: (32, 18, 128, 108) at 1280x720.
		 */
		private float[] ICON_BOUNDS_PLAYER = {0.05f, 0.05f, 0.2f, 0.3f}; // Multiply by half the screen size
		/**
		 * These starting values are replaced in Load by a mirror image of the player icon across
		 * the vertical centre.
		 */
		private float[] ICON_BOUNDS_ENEMY = {0.2f, 0.5f, 0.5f, 0.7f};
		/**
		 * After scaling, index 0 is the step between hearts, index 2 is a heart's width, and 1 and
		 * 3 are its top and bottom.
		 */
		private float[] ICON_BOUNDS_PLAYER_LIVES = {0.05f, 0.05f, 0.06f, 0.13f};
		/**
		 * These hold offsets around the timer text position, not corners. Load turns them into a
		 * box from 0.05W left and 0.11H above the text to 0.05W right and 0.06H below it.
		 */
		private float[] ICON_BOUNDS_HUD_BG = {0.05f, 0.11f, 0.05f, 0.06f};
		private float[] BOUNDS_COUNTDOWN_TIMER = {0.45f, 0.45f, 0.55f, 0.55f};
		/**
		 * Load takes the blue halo's half width from the vertical extent and its half height from
		 * the horizontal extent. At 1280x720 that gives 72 and 64 px.
		 */
		private float[] ICON_BOUNDS_HALO_BLUE = {0.05f, 0.05f, 0.1f, 0.15f};
		private float[] ICON_BOUNDS_HALO_RED = {0.05f, 0.05f, 0.075f, 0.125f};
		private float[] ICON_BOUNDS_HALO_GOLD = {0.0475f, 0.0475f, 0.0875f, 0.1375f};
		private float[] ICON_GAME_OVER = {0.325f, 0.35f, 0.675f, 0.55f};
		private float[] ICON_TAP = {0.45f, 0.45f, 0.55f, 0.55f};
		private float[] ICON_ROUNDS_WON = {0.05f, 0.025f, 0.12625f, 0.1385f};
		/**
		 * Horizontal gap added between round-win emblems, converted to pixels in Load: about 39 px
		 * at 1280 wide.
		 */
		private float ICON_SPACING = 0.03055f;
		/**
		 * Each paint pair is drawn fill first, then stroke, at the same point, giving outlined
		 * text.
		 */
		private Paint hudPaint, hudStrokePaint;		
		private Paint instructionPaint, instructionStrokePaint;
		private Paint titlePaint, titleStrokePaint;
		private Paint winPaint, winStrokePaint;

		/**
		 * Half sizes of the hit, catch and get effect icons, scaled in place in Load: 72 px high
		 * by 128 px wide at 1280x720.
		 */
		private float ICON_HIT_HALF_HEIGHT = 0.10f, ICON_HIT_HALF_WIDTH = 0.10f;
		private float ICON_CATCH_HALF_HEIGHT = 0.10f, ICON_CATCH_HALF_WIDTH = 0.10f;
		private float ICON_GET_HALF_HEIGHT = 0.10f, ICON_GET_HALF_WIDTH = 0.10f;

		/**
		 * A hit icon shows for 0.5 s. A catch icon shows three times as long, 1.5 s.
		 */
		private final float MAX_HIT_TIMER = 0.5f;
		/**
		 * Update decrements each timer by the frame time. Once a timer is at or below zero, it
		 * clears the matching draw flag. Timers may end slightly negative, which is harmless
		 * because only the sign is tested.
		 */
		private float playerHitTimer = 0.0f, enemyHitTimer = 0.0f, playerCatchTimer=0.0f;
		private float getTimer =0.0f;
		/**
		 * Bitmap index, 11 to 14, of the hit frame picked for the latest hit.
		 */
		private int hitUsed = 0;
		private boolean drawHitPlayer = false, drawHitEnemy = false, drawCatchPlayer = false;
		private boolean drawCatchEnemy = false, drawGet = false;
		/**
		 * Lets the first Update start the looping music exactly once.
		 */
		private boolean startMusic = false;

		private float MARKER_GOLD_Y = 0.4f;

		private boolean isPaused = false;

		// LOGIC VARIABLES
		private int difficulty = 2;
		private final int MAX_DIFFICULTY = 5;

		/**
		 * These match the positions of the throw and hit sounds in the soundList array that Load
		 * passes to loadArray.
		 */
		private final int SFX_THROWBALL = 1, SFX_HIT = 2;
		/**
		 * Draw shows one emblem per round won on each side.
		 */
		private int playerRoundsWon = 0;
		private int enemyRoundsWon = 0;
		int score = 0;
		int timeScore = 0;
		int totalPossibleScore = 0;
		/**
		 * Counts down only while the enemy is not stunned. It is reset to 5 − difficulty seconds,
		 * 3.0 at difficulty 2, whenever the enemy picks up a ball.
		 */
		private float delayTimer = 1.0f;
		private boolean areArenaHazard = false;

		/**
		 * Besides controlling what Draw shows, drawFinger acts as a one-shot latch for the script.
		 * A step's first frame sees it false, positions the icons and sets it. The next step sees
		 * it true, performs its action once and clears it.
		 */
		private boolean drawFinger = false;
		private boolean drawTap = false;

		private int numHazards = 1;

		/**
		 * Full-canvas destination rect for the background.
		 */
		private Rect boundsScreen; // stores canvas size for resizing other rectangles

		/**
		 * Thrown balls start this far above the front line. Load converts it to pixels: 36 at 720
		 * high.
		 */
		private float PLAYER_THROW_Y_ADJ = 0.05f;
		
		/**
		 * Script schedule in seconds of animTime. Title until 5, move prompt 5–7, walk 7–7.5,
		 * pickup 7.5–9.5, throw prompt 9.5–11.5, throw and enemy fetch 11.5–13.5, enemy throw
		 * 13.5–14.5, get-up 14.5–18.5, enemy throw 18.5–20.5, catch 20.5–22.5, return throw
		 * 22.5–24.5, win rules 24.5–30.5, then exit.
		 */
		private final float ANIMSTARTTIME = 5.0f, MOVEANIMTIME =7.0f, PICKUPTIME=7.5f;
		private final float THROWTIME=9.5f, THROWANIMTIME=11.5f, THROW2ANIMTIME=13.5f;
		private final float GETUPTIME=14.5f,GETUPANIMTIME=18.5f, CATCHTIME=20.5f, CATCHANIMTIME=22.5f;
		private final float WINTIME=24.5f, ENDTIME=30.5f;

		private final String TITLE_TEXT = "Instructions";
		private final String MOVE_TEXT = "Tap here to move";
		private final String PICKUP_TEXT = "Walk to a ball";
		private final String PICKUP_TEXT2 = "to pick it up";
		private final String THROW_TEXT = "Tap here to throw";
		private final String GETUP_TITLE_TEXT = "Took a ball to the face?";
		private final String GETUP_INFO_TEXT1 = "Tap the screen as fast as";
		private final String GETUP_INFO_TEXT2 = "you can to shake it off!";
		private final String CATCH_TITLE_TEXT = "Got a hand free?";
		private final String CATCH_INFO_TEXT = "Tap as you are about to be hit to catch";
		private final String WIN_TEXT = "3 Ways to Be a Champ";
		private final String CONDITION_TEXT1 = "Hit the opponent 5 times";
		private final String CONDITION_TEXT2 = "Get all balls on the opponent's side";
		private final String CONDITION_TEXT3 = "Have more hearts at the end of the round";

		/**
		 * Seconds of script time. It advances only while not paused, and the enemy-throw step can
		 * jump it ahead to CATCHTIME.
		 */
		private float animTime = 0f;
		

		// CONSTRUCTOR
		//////////////////////////////////////////////////////////////////////////////////////////////////

		public  ScreenInstructionsDemoThread(SurfaceHolder surfaceHolder, Context context,
							Handler handler)
		{
			// The base GameThread keeps the surface, context and handler. This subclass only adds
			// demo state.
			super(surfaceHolder,context,handler);
			DebugManager.d(TAG_THREAD,"Constructor");
		}
		
		/**
		 * Returns the enclosing view's context. finishInstructions casts it to an Activity, so the
		 * view must be hosted directly by one.
		 */
		public Context getContext() {
			return ScreenInstructionsDemoPlatform.this.mContext;
		}


		// LOAD - Executed ONCE, allows bitmaps to load into memory without continual re-loading
		/////////////////////////////////////////////////////////////////////////////////
		@Override
		protected void Load()
		{
			// Everything below assumes the canvas size is known. The two wait loops spin until
			// another thread sets it.
			DebugManager.d(TAG,"Loading...");
			// We need to check if the canvas width is initialized before we do anything.
			// We're waiting on some threads that, on rare occasions, are not yet initialized
			// while the canvas dimensions are 0.
			while(mCanvasWidth <= 0) {}
			while(mCanvasHeight <= 0) {}
			
			// Swap width and height values because of landscape mode
			if(mCanvasWidth < mCanvasHeight) {int temp = mCanvasWidth; mCanvasWidth = mCanvasHeight; mCanvasHeight = temp;}

			// At 720 high, the baselines fall at 216, 288, 360, 432, 504 and 576 px, for the 0.3
			// to 0.8 lines.
			halfCanvasWidth = mCanvasWidth*.5f; 
			halfCanvasHeight = mCanvasHeight*.5f;
		
			midTop4LineHeight = mCanvasHeight*.4f;
			midBot4LineHeight= mCanvasHeight*.6f;
			bottom4LineHeight=mCanvasHeight*.8f;
			
			top3LineHeight=mCanvasHeight*.3f;
			bottom3LineHeight=mCanvasHeight*.7f;
			
			// Converts the timer text point to pixels: (640, 64.8) at 1280x720. The HUD box below
			// depends on this running first.
			TIME_TEXT[0] *= mCanvasWidth; TIME_TEXT[1] *=mCanvasHeight;
			// Left and top of the timer background, measured back from the text point.
			ICON_BOUNDS_HUD_BG[0] = TIME_TEXT[0] - ICON_BOUNDS_HUD_BG[0]*mCanvasWidth;
			ICON_BOUNDS_HUD_BG[1] = TIME_TEXT[1] - ICON_BOUNDS_HUD_BG[1]*mCanvasHeight;

			// Right and bottom of the timer background, measured forward from the text point.
			ICON_BOUNDS_HUD_BG[2] = TIME_TEXT[0] + ICON_BOUNDS_HUD_BG[2]*mCanvasWidth;
			ICON_BOUNDS_HUD_BG[3] = TIME_TEXT[1] + ICON_BOUNDS_HUD_BG[3]*mCanvasHeight;
			
			// The player icon uses half the canvas size, unlike the other bounds arrays.
			ICON_BOUNDS_PLAYER[0] *= mCanvasWidth*.5f;
			ICON_BOUNDS_PLAYER[1] *= mCanvasHeight*.5f;
			ICON_BOUNDS_PLAYER[2] *= mCanvasWidth*.5f;
			ICON_BOUNDS_PLAYER[3] *= mCanvasHeight*.5f;
			
			// Mirrors the player icon across the vertical centre, so it must follow the player
			// scaling. At 1280 wide: left = 1280 − 128 = 1152 and right = 1280 − 32 = 1248.
			ICON_BOUNDS_ENEMY[0] = mCanvasWidth - ICON_BOUNDS_PLAYER[2];
			ICON_BOUNDS_ENEMY[1] = ICON_BOUNDS_PLAYER[1];
			ICON_BOUNDS_ENEMY[2] = mCanvasWidth - ICON_BOUNDS_PLAYER[0];
			ICON_BOUNDS_ENEMY[3] = ICON_BOUNDS_PLAYER[3];
			
			// Heart values at 1280x720: step 64, top 36, width 76.8, bottom 93.6.
			ICON_BOUNDS_PLAYER_LIVES[0]*=(float)mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[1]*=(float)mCanvasHeight;
			ICON_BOUNDS_PLAYER_LIVES[2]*=(float)mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[3]*=(float)mCanvasHeight;
			// Converted to pixels once here and read only by the round-emblem layout in Draw.
			ICON_SPACING *= (float)mCanvasWidth;
			
			BOUNDS_COUNTDOWN_TIMER[0] *= (float)mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[1] *= (float)mCanvasHeight;
			BOUNDS_COUNTDOWN_TIMER[2] *= (float)mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[3] *= (float)mCanvasHeight;
			
			ICON_GAME_OVER[0] *= (float)mCanvasWidth;
			ICON_GAME_OVER[1] *= (float)mCanvasHeight;
			ICON_GAME_OVER[2] *= (float)mCanvasWidth;
			ICON_GAME_OVER[3] *= (float)mCanvasHeight;
			
			ICON_TAP[0] *=(float)mCanvasWidth;
			ICON_TAP[1] *= (float)mCanvasHeight;
			ICON_TAP[2] *= (float)mCanvasWidth;
			ICON_TAP[3] *= (float)mCanvasHeight;
			
			ICON_ROUNDS_WON[0] *= (float)mCanvasWidth;
			ICON_ROUNDS_WON[1] *= (float)mCanvasHeight;
			ICON_ROUNDS_WON[2] *= (float)mCanvasWidth;
			ICON_ROUNDS_WON[3] *= (float)mCanvasHeight;
			
			ROUNDS_BOUNDS[0] *= (float)mCanvasWidth;
			ROUNDS_BOUNDS[1] *= (float)mCanvasHeight;
			ROUNDS_BOUNDS[2] *= (float)mCanvasWidth;
			ROUNDS_BOUNDS[3] *= (float)mCanvasHeight;
			
			ROUNDS_NUMBER_BOUNDS[0] *= (float)mCanvasWidth;
			ROUNDS_NUMBER_BOUNDS[1] *= (float)mCanvasHeight;
			ROUNDS_NUMBER_BOUNDS[2] *= (float)mCanvasWidth;
			ROUNDS_NUMBER_BOUNDS[3] *= (float)mCanvasHeight;
			
			// Effect-icon half sizes become pixels. Update later centres these icons on a
			// character when an effect fires.
			ICON_HIT_HALF_HEIGHT *= (float)mCanvasHeight; ICON_HIT_HALF_WIDTH *= (float)mCanvasWidth;
			ICON_CATCH_HALF_HEIGHT *= (float)mCanvasHeight; ICON_CATCH_HALF_WIDTH *= (float)mCanvasWidth;
			ICON_GET_HALF_HEIGHT *= (float)mCanvasHeight; ICON_GET_HALF_WIDTH *= (float)mCanvasWidth;

			// Both adjustments are scaled by the height, just once.
			MARKER_GOLD_Y *= mCanvasHeight;
			PLAYER_THROW_Y_ADJ *= (float)mCanvasHeight;

			// Casting to int truncates the pixel bounds toward zero.
			iconPlayer = new Rect((int)ICON_BOUNDS_PLAYER[0], (int)ICON_BOUNDS_PLAYER[1], (int)ICON_BOUNDS_PLAYER[2], (int)ICON_BOUNDS_PLAYER[3]);
			iconEnemy = new Rect((int)ICON_BOUNDS_ENEMY[0], (int)ICON_BOUNDS_ENEMY[1], (int)ICON_BOUNDS_ENEMY[2], (int)ICON_BOUNDS_ENEMY[3]);
			iconLives = new Rect((int)ICON_BOUNDS_PLAYER_LIVES[0], (int)ICON_BOUNDS_PLAYER_LIVES[1],(int) ICON_BOUNDS_PLAYER_LIVES[2], (int)ICON_BOUNDS_PLAYER_LIVES[3]);
			iconHudBG = new Rect((int)ICON_BOUNDS_HUD_BG[0], (int)ICON_BOUNDS_HUD_BG[1],(int) ICON_BOUNDS_HUD_BG[2],(int) ICON_BOUNDS_HUD_BG[3]);
			iconTap = new Rect((int)ICON_TAP[0], (int)ICON_TAP[1], (int)ICON_TAP[2],(int) ICON_TAP[3]);
			iconRounds = new Rect((int)ICON_ROUNDS_WON[0],(int)ICON_ROUNDS_WON[1],(int)ICON_ROUNDS_WON[2],(int)ICON_ROUNDS_WON[3]);
			// Finger icon box spanning 10% of the width and 16% of the height. Only its size
			// matters, since Update moves it with offsetTo before showing it.
			iconFinger = new Rect((int)(.45*mCanvasWidth),(int)(.42*mCanvasHeight),(int)(.55*mCanvasWidth),(int)(.58*mCanvasHeight));
			// Empty rects that Update sets when a hit, catch or get effect fires.
			iconHitPlayer = new Rect();
			iconHitEnemy = new Rect();
			iconCatchPlayer = new Rect();
			iconCatchEnemy = new Rect();
			iconGet = new Rect();
			
			// The face is loaded from the app's assets by file name and shared by every paint
			// through the copy constructors below.
			Typeface face = Typeface.createFromAsset(getContext().getAssets(),"MyriadPro-Bold.ttf");
			hudPaint = new Paint(); hudPaint.setTypeface(face);
			// Dark drop shadow for the white HUD text.
			hudPaint.setShadowLayer(4.5f, 1.5f, 1.2f, 0xFF101010);
			hudPaint.setStyle(Paint.Style.FILL);
			hudPaint.setColor(0xFFFFFFFF);
			hudPaint.setTextAlign(Paint.Align.CENTER);
			hudPaint.setFakeBoldText(true);
			// Text sizes track the canvas width: 64 px at 1280 wide.
			hudPaint.setTextSize(0.05f*mCanvasWidth);
			hudPaint.setAntiAlias(true);

			// The copy constructor starts from the HUD settings. The stroke variant then drops the
			// shadow and draws a grey outline.
			hudStrokePaint = new Paint(hudPaint);
			hudStrokePaint.setShadowLayer(0f,0f,0f,0);
			hudStrokePaint.setStyle(Paint.Style.STROKE);
			hudStrokePaint.setColor(0xFF616161);

			// Instruction text: larger shadow, size 0.0575·W, which is 73.6 px at 1280.
			instructionPaint = new Paint(hudPaint);
			instructionPaint.setShadowLayer(8f, 2.5f, 2.0f, 0xFF101010);
			instructionPaint.setTextSize(0.0575f*mCanvasWidth);

			// Copied from the HUD stroke paint, so its size must be set again to match the fill
			// paint. Otherwise the outline would not line up with the letters.
			instructionStrokePaint = new Paint( hudStrokePaint);
			instructionStrokePaint.setTextSize(instructionPaint.getTextSize());

			// Title text at 9% of the width, 115.2 px at 1280, built from the instruction paint's
			// shadow settings.
			titlePaint = new Paint( instructionPaint);
			titlePaint.setTextSize(.09f*mCanvasWidth);

			// The outline size is copied from titlePaint so the two passes coincide.
			titleStrokePaint = new Paint( hudStrokePaint);
			titleStrokePaint.setTextSize(titlePaint.getTextSize());

			// Win-condition lines go back to 5% of the width.
			winPaint = new Paint(instructionPaint);
			winPaint.setTextSize(0.05f*mCanvasWidth);
			
			// Same outline rule as the other stroke paints: its size copies the fill paint.
			winStrokePaint = new Paint(hudStrokePaint);
			winStrokePaint.setTextSize(winPaint.getTextSize());
			
			// The halo bounds are scaled in place before the half sizes are derived from them.
			ICON_BOUNDS_HALO_BLUE[0] *= (float)mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[1] *= (float)mCanvasHeight;
			ICON_BOUNDS_HALO_BLUE[2] *= (float)mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[3] *= (float)mCanvasHeight;
			
			ICON_BOUNDS_HALO_RED[0] *= (float)mCanvasWidth;
			ICON_BOUNDS_HALO_RED[1] *= (float)mCanvasHeight;
			ICON_BOUNDS_HALO_RED[2] *= (float)mCanvasWidth;
			ICON_BOUNDS_HALO_RED[3] *= (float)mCanvasHeight;
			
			ICON_BOUNDS_HALO_GOLD[0] *= (float)mCanvasWidth;
			ICON_BOUNDS_HALO_GOLD[1] *= (float)mCanvasHeight;
			ICON_BOUNDS_HALO_GOLD[2] *= (float)mCanvasWidth;
			ICON_BOUNDS_HALO_GOLD[3] *= (float)mCanvasHeight;
			
			// Red halo at 1280x720: half width (0.125 − 0.05)·720 = 54 and half height (0.075 −
			// 0.05)·1280 = 32.
			MARKER_BLUE_HALF_WIDTH = (int)(ICON_BOUNDS_HALO_BLUE[3]-ICON_BOUNDS_HALO_BLUE[1]);
			MARKER_BLUE_HALF_HEIGHT = (int)(ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]);
			MARKER_RED_HALF_WIDTH = (int)(ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]);
			MARKER_RED_HALF_HEIGHT = (int)(ICON_BOUNDS_HALO_RED[2]- ICON_BOUNDS_HALO_RED[0]);
			// The halo starts centred at (−10, −10). Draw only paints it while its left edge is
			// positive, so it stays hidden until the script places it.
			iconHalo = new Rect((int)(-10-MARKER_BLUE_HALF_WIDTH), (int)(-10-MARKER_BLUE_HALF_HEIGHT), (int)(-10+MARKER_BLUE_HALF_WIDTH), (int)(-10+MARKER_BLUE_HALF_HEIGHT));
			// Resets the HUD clock to 90 s and the script clock to 0.
			time = DEFAULT_TIME; animTime = 0.0f;

			// Draw passes this rect as the background destination, so the background fills the
			// canvas.
			boundsScreen = new Rect();
			boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);

			// The integer division halves the width before scaling, dropping any half pixel on an
			// odd width. 1280/2*0.29274 ≈ 187.35.
			PLAYER_WIDTH_HALF = mCanvasWidth/2*PLAYER_SCALE_X; // Get half the width and multiply by desired scale factor
			PLAYER_HEIGHT_HALF = mCanvasHeight/2*PLAYER_SCALE_Y;
			ENEMY_WIDTH_HALF = mCanvasWidth/2*ENEMY_SCALE_X;
			ENEMY_HEIGHT_HALF = mCanvasHeight/2*ENEMY_SCALE_Y;
			

			// Pre-load sounds and bitmaps
			LinkedList<Integer> graphicsList = new LinkedList<Integer>();
			// The sound manager is initialised before any sound or music is handed to it.
			thread.soundManager.init();
			// Four effect sounds, loaded as one array.
			int [] soundList = new int[4];
			soundList[0] = R.raw.countdown;
			soundList[1] = R.raw.throwball;
			soundList[2]= R.raw.hit;
			soundList[3] = R.raw.game;
			thread.soundManager.loadArray(soundList);
			
			// The order of these adds fixes the bitmap indices declared at the top of the thread.
			// The first drawable becomes index 0, and so on through 19.
			graphicsList.add(R.drawable.bg_soba); // Load Background resource
			// Background music, started and looped by the first Update.
			thread.soundManager.loadMusic(R.raw.soba); // Load this music resource
			graphicsList.add(R.drawable.sheet_chompy_back); // Load Sprite Sheet resource
			graphicsList.add(R.drawable.character_select_chompy_0);
			graphicsList.add(R.drawable.sheet_soba_front); // Load Sprite Sheet resource
			graphicsList.add(R.drawable.character_select_soba_0); // Load enemy icon
			graphicsList.add(R.drawable.ball); // Load Dodgeball sprite
			graphicsList.add(R.drawable.heart); // heart for HUD
			graphicsList.add(R.drawable.hud_timer_bg);
			graphicsList.add(R.drawable.halo_blue);
			graphicsList.add(R.drawable.halo_red);
			graphicsList.add(R.drawable.ball_shadow);
			graphicsList.add(R.drawable.hit0);
			graphicsList.add(R.drawable.hit1);
			graphicsList.add(R.drawable.hit2);
			graphicsList.add(R.drawable.hit3);
			graphicsList.add(R.drawable.tap);
			graphicsList.add(R.drawable.win_emblem);
			graphicsList.add(R.drawable.hit_catch);
			graphicsList.add(R.drawable.hit_get);
			graphicsList.add(R.drawable.finger);
			
			// Loading is handed to drawManager. The loop below waits on its isReady flag.
			thread.drawManager.loadArray(graphicsList);
	        // Wait until all images are loaded
	        while (!thread.drawManager.isReady) {
	            // Polls every 100 ms. An interrupt is only logged and the wait goes on.
	            try {
	                Thread.sleep(100);
	            } catch (InterruptedException e) {
	                DebugManager.e(TAG,"Interrupted while waiting for images to load");
	            }
	        }
	        
			// 		GET SPRITE DIMENSIONS
			Bitmap playerBit = thread.drawManager.getBitmap(playerSprite);
			if(playerBit == null) { DebugManager.v(TAG, "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");}
			// The sprite-sheet pixel size and the canvas size are passed to the character
			// constructor.
			int pWidth = playerBit.getWidth();int pHeight = playerBit.getHeight();
			player = new Chompy(pWidth,pHeight,this.mCanvasWidth,this.mCanvasHeight, true);
			
			Bitmap enemyBit = thread.drawManager.getBitmap(enemySprite);
			if(enemyBit == null) { DebugManager.v(TAG, "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");}
			int eWidth = enemyBit.getWidth();
			int eHeight = enemyBit.getHeight();
			// The enemy is built the same way from its own sheet, with the final flag false
			// instead of true.
			enemy = new Soba(eWidth,eHeight,this.mCanvasWidth, this.mCanvasHeight, false);

			
			Player.AIMODE = 0;
			// Must come before the balls are placed, because the placement loops read BACKLINE_Y
			// and FRONTLINE_Y as pixels.
			FRONTLINE_Y *= (float)mCanvasHeight; BACKLINE_Y *= (float)mCanvasHeight;
			FRONTLINE_DRAW *= (float)mCanvasHeight; BACKLINE_DRAW *= (float)mCanvasHeight;
			ENEMY_PUSH_BACK_Y *= (float)mCanvasHeight;
			// Initialize player and enemy variables, set up collision boxes
			player.ballsOnSide = NUM_BALLS/2;
			enemy.ballsOnSide = NUM_BALLS/2;
			// The player starts centred, one collision height above the front line: 507.6 − 68.4 =
			// 439.2 px at 720 high.
			player.X = mCanvasWidth/2; player.Y = FRONTLINE_Y - PLAYER_COLLISION_SCALE_Y*mCanvasHeight;
			player.dstRect = new Rect(); 
			// The draw rect is centred on (X, Y) with the sprite half sizes.
			player.dstRect.set((int) (player.X-PLAYER_WIDTH_HALF), (int) (player.Y-PLAYER_HEIGHT_HALF),(int) (player.X + PLAYER_WIDTH_HALF),(int) (player.Y + PLAYER_HEIGHT_HALF));
			// The enemy starts one collision height above the back line: 162.9 − 36 = 126.9 px at
			// 720 high.
			enemy.X = mCanvasWidth/2; enemy.Y = BACKLINE_Y - ENEMY_COLLISION_SCALE_Y*mCanvasHeight - ENEMY_PUSH_BACK_Y;
			enemy.dstRect = new Rect(); 
			enemy.dstRect.set((int) (enemy.X-ENEMY_WIDTH_HALF),(int)  (enemy.Y-ENEMY_HEIGHT_HALF),(int)  (enemy.X + ENEMY_WIDTH_HALF),(int)  (enemy.Y + ENEMY_HEIGHT_HALF));
			// Player hit box at 1280x720: half width 76.8 px. Only 0.2 of the 88.9 px half height
			// is used, about ±17.8 px, centred 36 px below Y.
			player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X*mCanvasWidth;
			player.COLLISION_HEIGHT_HALF = PLAYER_COLLISION_SCALE_Y_RESIZE*PLAYER_COLLISION_SCALE_Y*mCanvasHeight;
			player.collisionRect = new Rect();
			player.collisionRect.set((int) (player.X-player.COLLISION_WIDTH_HALF), (int)(player.Y+PLAYER_COLLISION_BOX_ADJ_Y*mCanvasHeight-player.COLLISION_HEIGHT_HALF*0.2f), (int) (player.X+player.COLLISION_WIDTH_HALF), (int) (player.Y+PLAYER_COLLISION_BOX_ADJ_Y*mCanvasHeight+player.COLLISION_HEIGHT_HALF*.2f));

			// The catch box uses the same width with a 205.2 px half height, again cut to 0.2,
			// about ±41 px, centred 28.8 px below Y.
			player.CATCH_WIDTH_HALF = PLAYER_CATCH_COLLISION_SCALE_X*mCanvasWidth;
			player.CATCH_HEIGHT_HALF = PLAYER_CATCH_COLLISION_SCALE_Y*mCanvasHeight;
			player.catchRect = new Rect();
			player.catchRect.set((int) (player.X-player.CATCH_WIDTH_HALF), (int)(player.Y+PLAYER_CATCH_COLLISION_BOX_ADJ_Y*mCanvasHeight-player.CATCH_HEIGHT_HALF*0.2f), (int) (player.X+player.CATCH_WIDTH_HALF), (int) (player.Y+PLAYER_CATCH_COLLISION_BOX_ADJ_Y*mCanvasHeight+player.CATCH_HEIGHT_HALF*.2f));
			
			// The enemy hit box uses its full half height: ±36 px around Y + 32.4 at 720 high, and
			// ±44.8 px across at 1280 wide.
			enemy.COLLISION_WIDTH_HALF = ENEMY_COLLISION_SCALE_X*mCanvasWidth;
			enemy.COLLISION_HEIGHT_HALF = ENEMY_COLLISION_SCALE_Y*mCanvasHeight;
			enemy.collisionRect = new Rect();			
			enemy.collisionRect.set((int) (enemy.X-enemy.COLLISION_WIDTH_HALF), (int)(enemy.Y+ENEMY_COLLISION_BOX_ADJ_Y*mCanvasHeight-enemy.COLLISION_HEIGHT_HALF), (int) (enemy.X+enemy.COLLISION_WIDTH_HALF), (int) (enemy.Y+ENEMY_COLLISION_BOX_ADJ_Y*mCanvasHeight+enemy.COLLISION_HEIGHT_HALF));
			
			// Enemy catch box: half height 54 px centred at Y + 39.6 at 720 high.
			enemy.CATCH_WIDTH_HALF = ENEMY_CATCH_COLLISION_SCALE_X*mCanvasWidth;
			enemy.CATCH_HEIGHT_HALF = ENEMY_CATCH_COLLISION_SCALE_Y*mCanvasHeight;
			enemy.catchRect = new Rect();			
			enemy.catchRect.set((int) (enemy.X-enemy.CATCH_WIDTH_HALF), (int)(enemy.Y+ENEMY_CATCH_COLLISION_BOX_ADJ_Y*mCanvasHeight-enemy.CATCH_HEIGHT_HALF), (int) (enemy.X+enemy.CATCH_WIDTH_HALF), (int) (enemy.Y+ENEMY_CATCH_COLLISION_BOX_ADJ_Y*mCanvasHeight+enemy.CATCH_HEIGHT_HALF));

			
			// Integer half sizes used when Update rebuilds a clamped draw rect.
			enemy.WIDTH_HALF = (int)ENEMY_WIDTH_HALF; enemy.HEIGHT_HALF = (int)ENEMY_HEIGHT_HALF;
			player.WIDTH_HALF = (int)PLAYER_WIDTH_HALF; player.HEIGHT_HALF = (int)PLAYER_HEIGHT_HALF;
			
			// Speed and Strength are converted on the objects themselves, speed by the width and
			// strength by the height. Throw velocities scale with Strength.
			enemy.Speed *= (float)mCanvasWidth; player.Speed *=(float) mCanvasWidth;
			enemy.Strength *= (float)mCanvasHeight; player.Strength *= (float)mCanvasHeight;
			
			MINIGAME_COURT_BOUNDARIES_X[0] *= (float)mCanvasWidth;
			MINIGAME_COURT_BOUNDARIES_X[1] *= (float)mCanvasWidth;

			// Fills indices 0–3 with enemy-side balls and 4–7 with player-side balls. j counts the
			// filled slots.
			dodgeballs = new Dodgeball[NUM_BALLS];
            int i =0, j = 0;
            // Each back-court width is split into five slots. At 1280 wide the enemy slot is
            // (0.68501 − 0.304496)/5·1280 ≈ 97.4 px and the player slot ≈ 196.4 px.
            float enemyScreenDivisions= ((COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0])/5.0f)*mCanvasWidth;
    		float playerScreenDivisions= ((COURT_BOUNDARIES[3][0] - COURT_BOUNDARIES[2][0])/5.0f)*mCanvasWidth;
    		float enemyScreenDivCenter = enemyScreenDivisions/2.0f;
    		float playerScreenDivCenter = playerScreenDivisions/2.0f;
    		
    		// i runs over slots 0–4 and skips slot 2, the middle one, placing four balls. Each
    		// ball sits at the centre of its slot. Enemy slot 0, for example, is at 389.8 + 48.7 ≈
    		// 438 px.
    		while (i < enemy.ballsOnSide + 1) // Initialize enemy side
    		{
    			if (i != enemy.ballsOnSide/2)
    			{
    				dodgeballs[j] = new Dodgeball(
    						(int)(i*enemyScreenDivisions 
    							+ COURT_BOUNDARIES[0][0]*mCanvasWidth + enemyScreenDivCenter),
    						(int)(BACKLINE_Y),mCanvasWidth,mCanvasHeight);
    				// A ball resting on a side is skipped by the ball-to-ball checks and gets a
    				// shadow in Draw.
    				dodgeballs[j].onEnemySide = true;
    				dodgeballs[j].onPlayerSide = false;
    				j++;
    			}
    			i++;
    		}
    		i = 0;
    		// Same slot layout for the player's side, along the front line.
    		while (i <player.ballsOnSide + 1) // Initialize player side
			{
    			if (i != player.ballsOnSide/2)
    			{
    				dodgeballs[j] = new Dodgeball(
						(int)(i*playerScreenDivisions + COURT_BOUNDARIES[2][0]*mCanvasWidth + playerScreenDivCenter), 
						(int)(FRONTLINE_Y),mCanvasWidth,mCanvasHeight);
    				dodgeballs[j].onPlayerSide = true; dodgeballs[j].onEnemySide = false;
    				j++;
    			}
    			i++;
			}


    		// Shifts the lines by a ball's half height after placement. The last ball is a
    		// player-side ball and ball 0 is an enemy-side one. Update uses the shifted lines to
    		// decide when a returning ball comes to rest.
    		FRONTLINE_Y += dodgeballs[NUM_BALLS-1].getHalfHeight();
    		BACKLINE_Y += dodgeballs[0].getHalfHeight();
	
			// Both sides start with five hearts.
			player.MAXLIVES= DEFAULT_LIVES;
			player.lives = player.MAXLIVES; enemy.lives = player.MAXLIVES;
			// Starting enemy delay: 5 − 2 = 3 s.
			delayTimer = 1.0f*(5-difficulty);
		}
		///////////////////////////////////////////////////////////////////////////////
		
		// UPDATE
		//////////////////////////////////////////////////////////////////////////////		
		@Override
		protected void Update()
		{
			// Shared loop index, reused by the physics loop and several script steps.
			int i = 0;
			
			// START THE MUSIC
			if(!startMusic)
			{
				
				// Runs once, on the first frame.
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}
			
			
			// Frame time in seconds from the wall clock. A 33 ms gap gives 0.033.
			deltaTime = (System.currentTimeMillis()-mLastTime)*.001;
			mLastTime = System.currentTimeMillis();

			
			// TIMERS
			if (playerHitTimer > 0.0f)
			{ playerHitTimer = (float)(playerHitTimer-deltaTime);}
			else { drawHitPlayer = false;}
			
			// The same countdown pattern as the player hit timer, for the enemy hit, player catch
			// and get timers.
			if (enemyHitTimer > 0.0f)
			{ enemyHitTimer = (float)(enemyHitTimer - deltaTime);}
			else { drawHitEnemy = false;}
			
			if (playerCatchTimer > 0.0f)
			{ playerCatchTimer = (float)(playerCatchTimer - deltaTime);}
			else { drawCatchPlayer = false;}
			
			if (getTimer >0.0f)
			{ getTimer = (float)(getTimer -deltaTime);}
			else { drawGet = false;}
			
			// The enemy's delay pauses while it is stunned.
			if (delayTimer > 0.0f && !enemy.isStunned)
			{ delayTimer = (float)(delayTimer - deltaTime) ;}
			
			// Keeps the HUD clock from going negative. With 0.02 s left and a 0.033 s frame, it
			// becomes 0.
			if (time-deltaTime > 0)
			{
				time = (float)(time-deltaTime);
			}
			else if ((time-deltaTime) <= 0)
			{
				time = 0;
			}

			
			
			// Check if the user has opted to leave the game
			if (thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK))
			{
				// The back key leaves the demo. The rest of this frame still runs.
				finishInstructions();
			}
			
			// While paused, only the timers and the back key above are processed. No physics,
			// script or character updates run.
			if (!isPaused)
			{
				
				// Update all objects in the game
				
				// Check if collision between dodgeballs occurs
				for (i = 0; i < NUM_BALLS; i++)
				{
					
					// Only balls in flight are tested against each other: not resting on either
					// side and not held. The empty statement means "skip this ball".
					if (dodgeballs[i].onEnemySide || dodgeballs[i].onPlayerSide || dodgeballs[i].isHeld);
					else
					{
						int j;
						// Starting at i+1 tests each pair once.
						for (j = i+1; j < NUM_BALLS; j++)
						{
							// Check if a dodgeball is collided with by another dodgeball
							if (dodgeballs[j].onEnemySide || dodgeballs[j].onPlayerSide || dodgeballs[j].isHeld);
							else if (Rect.intersects(dodgeballs[i].dstRect, dodgeballs[j].dstRect))
							{
								// If two balls are approaching one another
								if ((dodgeballs[i].velocityY < 0 && dodgeballs[j].velocityY > 0 && dodgeballs[i].rollingBackward && dodgeballs[j].rollingForward)
										|| (dodgeballs[i].velocityY > 0 && dodgeballs[j].velocityY < 0 && dodgeballs[i].rollingForward && dodgeballs[j].rollingBackward))
								{
									// Balls only deflect each other while both are between the
									// back and front lines.
									if (dodgeballs[i].positionY > BACKLINE_Y && dodgeballs[i].positionY < FRONTLINE_Y &&
											dodgeballs[j].positionY > BACKLINE_Y && dodgeballs[j].positionY < FRONTLINE_Y)
										{
											// Push the balls apart on the X axis to get out of the collision area
											dodgeballs[i].velocityX = (dodgeballs[i].positionX - dodgeballs[j].positionX)*dodgeballs[i].speedForward;
											// Pushes the balls apart along X in proportion to
											// their gap, both using ball i's speedForward. With i
											// at x = 600, j at 620 and speed s, ball i gets −20s
											// and ball j gets +20s.
											dodgeballs[j].velocityX = (dodgeballs[j].positionX - dodgeballs[i].positionX)*dodgeballs[i].speedForward;
											
											// For the horizontal gaps this test accepts, both
											// balls also bounce back along Y and stop rolling.
											// Otherwise only the X push applies.
											if ((dodgeballs[i].positionX - dodgeballs[j].positionX)<0 && ((dodgeballs[i].positionX - dodgeballs[j].positionX) < 0.5f*(dodgeballs[j].getHalfHeight() + dodgeballs[i].getHalfHeight()))
													|| ((dodgeballs[i].positionX - dodgeballs[j].positionX) > 0 && (dodgeballs[i].positionX - dodgeballs[j].positionX) > (0.5f*(dodgeballs[j].getHalfHeight() + dodgeballs[i].getHalfHeight()))))
											{
												// A reversed ball turns hostile by which half it is
												// in. Above mid-height (360 px at 720) it can hit
												// the human. Below, it can hit the AI.
												dodgeballs[i].velocityY = -dodgeballs[i].velocityY; dodgeballs[i].rollingBackward = false; dodgeballs[i].rollingForward = false;
												if (dodgeballs[i].positionY < mCanvasHeight/2)
												{ dodgeballs[i].isHostileToAI = false; dodgeballs[i].isHostileToHuman = true;}
												else {dodgeballs[i].isHostileToAI = true; dodgeballs[i].isHostileToHuman = false;}
												dodgeballs[j].velocityY = -dodgeballs[j].velocityY; dodgeballs[j].rollingBackward = false; dodgeballs[j].rollingForward = false;
												if (dodgeballs[j].positionY < mCanvasHeight/2)
												{ dodgeballs[j].isHostileToAI = false; dodgeballs[j].isHostileToHuman = true;}
												else {dodgeballs[j].isHostileToAI = true; dodgeballs[j].isHostileToHuman = false;}
												
												// this is a specific fix keeping the balls from getting stuck together
												do
												{
													// Each pass advances both balls by a full frame step
													// until their rects no longer overlap. Separation
													// can therefore move them several frames' worth
													// within one Update.
													dodgeballs[i].Update((float)deltaTime);
													dodgeballs[j].Update((float)deltaTime);
												} while (Rect.intersects(dodgeballs[i].dstRect, dodgeballs[j].dstRect));
											}
										}
									
								}
								
								
								
							}
						}
					}
					
					// For AI to pick a ball on its side
					if (closestEnemyBall == null && !enemy.hasBall && dodgeballs[i].onEnemySide)
					{
						// Scanning starts at the first enemy-side ball found. It keeps the ball
						// with the smallest squared X distance to the enemy, and the earlier index
						// wins ties. The choice then stays fixed until enemyThrowBall clears it.
						closestEnemyBall = dodgeballs[i];
						int j;
						for (j = i+1; j < NUM_BALLS;j++)
						{
							if (dodgeballs[j].onEnemySide &&
									(((dodgeballs[j].positionX - enemy.X) *(dodgeballs[j].positionX - enemy.X))	
									< ((closestEnemyBall.positionX - enemy.X)*(closestEnemyBall.positionX - enemy.X))))
							{
								DebugManager.v(TAG, "Has found a closest ball Position: "+ dodgeballs[j].positionX+" enemy.position"+enemy.X);
								closestEnemyBall = dodgeballs[j];
								
							}
						}
						
					}
					// A held ball skips the bounds, wall and hit checks but is still advanced by
					// Dodgeball.Update at the end of the loop.
					if (enemy.hasBall && i == enemy.ballNumber); // This ball is currently in the enemy's possession
					else if (player.hasBall && i == player.ballNumber); // This ball is currently in the player's possession
					else
					{
						// A ball whose bottom edge passes above the 0.2H line while not already
						// returning is stopped sideways. It is set just below that line and sent
						// back down at RETURN_VEL_Y. It is harmless to both sides while it
						// returns.
						if (dodgeballs[i].dstRect.bottom < COURT_BOUNDARIES[0][1]*mCanvasHeight && !(dodgeballs[i].rollingForward))
						{
							dodgeballs[i].velocityX = 0.0f;
							dodgeballs[i].velocityY = RETURN_VEL_Y*mCanvasHeight;
							dodgeballs[i].positionY = COURT_BOUNDARIES[0][1]*mCanvasHeight + dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[0][1]);
							dodgeballs[i].isHostileToAI = false; dodgeballs[i].isHostileToHuman = false;
							dodgeballs[i].rollingForward = true;
						}
						else if (dodgeballs[i].dstRect.top > COURT_BOUNDARIES[2][1]*mCanvasHeight && !(dodgeballs[i].rollingBackward))
						{
							// Mirror case for a ball whose top edge passes below the 0.75H line,
							// 540 px at 720 high. It is sent back up toward the player's side.
							dodgeballs[i].velocityX = 0.0f;
							dodgeballs[i].velocityY = -RETURN_VEL_Y*mCanvasHeight;
							dodgeballs[i].positionY = COURT_BOUNDARIES[2][1]*mCanvasHeight - dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]);
							dodgeballs[i].isHostileToAI = false; dodgeballs[i].isHostileToHuman = false;
							dodgeballs[i].rollingBackward = true;
						}
						
						// Balls at the edge of play will reset their positions
						if(dodgeballs[i].rollingForward && dodgeballs[i].dstRect.bottom > BACKLINE_Y)
						{
							// A ball returning downward stops once its bottom edge passes the back
							// line, and it becomes one of the enemy's balls. So a throw that flies
							// past the enemy ends up on the enemy's side.
							dodgeballs[i].velocityY = 0.0f; dodgeballs[i].positionY = BACKLINE_Y - dodgeballs[i].getHalfHeight(BACKLINE_Y);
							dodgeballs[i].rollingForward = false;
							enemy.ballsOnSide++; dodgeballs[i].onEnemySide = true; dodgeballs[i].onPlayerSide = false;
						}
						else if (dodgeballs[i].rollingBackward && dodgeballs[i].dstRect.bottom < FRONTLINE_Y)
						{
							// Likewise, a ball returning upward stops at the front line and is
							// added to the player's side.
							dodgeballs[i].velocityY = 0.0f; dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight(FRONTLINE_Y);
							dodgeballs[i].rollingBackward = false;
							player.ballsOnSide++; dodgeballs[i].onPlayerSide = true; dodgeballs[i].onEnemySide = false;
						}
						
						
						// Side wall positions at the ball's depth
						int left = (int)((LEFT_PROJECTION - WALL_SCALE*dodgeballs[i].positionY/mCanvasHeight)*mCanvasWidth);
						int right = (int)((RIGHT_PROJECTION+ WALL_SCALE*dodgeballs[i].positionY/mCanvasHeight)*mCanvasWidth);
						
						// Balls bounce off side walls
						if(dodgeballs[i].dstRect.left < left)
						{ 
							// The velocity is flipped only if the ball is still heading into the
							// wall, so a ball already moving away is not turned back.
							if (dodgeballs[i].velocityX < 0) 
							{ dodgeballs[i].velocityX = -dodgeballs[i].velocityX;}
							
							dodgeballs[i].positionX = left + dodgeballs[i].getHalfHeight();
							// A zero-length update applies the corrected position without
							// advancing time.
							dodgeballs[i].Update(0.0f);
						}
						else if(dodgeballs[i].dstRect.right > right)
						{ 
							if (dodgeballs[i].velocityX > 0) 
							{ dodgeballs[i].velocityX = -dodgeballs[i].velocityX;}
							
							dodgeballs[i].positionX = right - dodgeballs[i].getHalfHeight();
							dodgeballs[i].Update(0.0f);
						}
						
						// CHECK TO SEE IF BALL IS INDIRECTLY TOUCHING IN-GAME HAZARD, MAKE IT SO IT WON'T HAVE COLLISION DURING THROW
						if (areArenaHazard)
						{
							for (int hazardIndex = 0; hazardIndex < numHazards; hazardIndex++)
							{
								if (Rect.intersects(arenaHazard[hazardIndex].collisionRect, dodgeballs[i].dstRect))
								{
									if (dodgeballs[i].isHostileToHazard)
									{
										dodgeballs[i].isHostileToHazard = false;
										
									}
								}
							}

						}
						
						// Checking the player first means a ball touching both hit boxes in one
						// frame only affects the player.
						if (Rect.intersects(player.collisionRect, dodgeballs[i].dstRect))
						{
							if (dodgeballs[i].isHostileToHuman)
							{
									// Clearing the hostility after the damage means one throw can
									// hit only once.
									player.takeDamage();
									dodgeballs[i].isHostileToHuman = false;
									thread.soundManager.playSound(SFX_HIT,0);
									
									// The hit icon is centred on the player: 256x144 px at
									// 1280x720.
									iconHitPlayer.set((int)(player.X-ICON_HIT_HALF_WIDTH), (int)(player.Y - ICON_HIT_HALF_HEIGHT), (int)(player.X+ICON_HIT_HALF_WIDTH), (int)(player.Y+ICON_HIT_HALF_HEIGHT));
									
									drawHitPlayer = true;
									playerHitTimer = MAX_HIT_TIMER;
									// A millisecond clock ending in …7 gives 7 % 4 + 11 = 14, the
									// last hit frame.
									hitUsed = (int)(System.currentTimeMillis()%4) +11;
							}
							else if (!player.hasBall&&player.currentAnimation == player.idle)
							{
								// Player can only pick up the ball if it is not hostile, it is close to the surface level,
								// and it is not rolling towards enemy side
								if (dodgeballs[i].velocityY < 0.1f && dodgeballs[i].velocityY > -0.1f && !dodgeballs[i].rollingForward
									&& !dodgeballs[i].isHostileToAI && !dodgeballs[i].isHostileToHuman)
								{
									// Pickup needs an idle, empty-handed player and a harmless
									// ball that is nearly still vertically and not rolling toward
									// the enemy.
									player.hasBall = true;
									player.currentAnimation = player.pickUpBall; player.currentAnimation.resetAnimation();
									player.ballNumber = i;
									dodgeballs[i].isHeld = true;
									
								}
							}
						}
						else if (Rect.intersects(enemy.collisionRect, dodgeballs[i].dstRect))
						{
							// Enemy hits follow the same single-hit rule as the player's.
							if (dodgeballs[i].isHostileToAI)
							{
									enemy.takeDamage();
									dodgeballs[i].isHostileToAI = false;
									thread.soundManager.playSound(SFX_HIT, 0);
									iconHitEnemy.set((int)(enemy.X-ICON_HIT_HALF_WIDTH),(int)(enemy.Y-ICON_HIT_HALF_HEIGHT),(int)(enemy.X+ICON_HIT_HALF_WIDTH),(int)(enemy.Y+ICON_HIT_HALF_HEIGHT));
									drawHitEnemy = true;
									enemyHitTimer = MAX_HIT_TIMER;
									hitUsed = (int)(System.currentTimeMillis()%4) +11;
							}
							else if (!enemy.hasBall&& enemy.currentAnimation != enemy.hit)
							{
								// Enemy can only pick up the ball if it is not hostile, it is close to the surface level,
								// and it is not rolling towards player's side
								if (dodgeballs[i].velocityY < 0.1f && dodgeballs[i].velocityY > -0.1f && !dodgeballs[i].rollingBackward
									&& !dodgeballs[i].isHostileToAI && !dodgeballs[i].isHostileToHuman)
								{
									// Picking up restarts the enemy's 3 s delay at difficulty 2.
									delayTimer = 1.0f*(5-difficulty);
									enemy.hasBall = true;
									enemy.currentAnimation = enemy.pickUpBall;
									enemy.currentAnimation.resetAnimation();
									enemy.ballNumber = i;
									dodgeballs[i].isHeld = true;
								}
							}
						}
					}
					
					// Dodgeball Update
					dodgeballs[i].Update((float)deltaTime);
				}

				// Ensure collision boxes are set within court boundaries
				if (player.collisionRect.left < COURT_BOUNDARIES[2][0]*mCanvasWidth)
				{
					// Moves the player so its hit box edge sits on the front-left court corner:
					// 142.4 + 76.8 = 219.2 px at 1280 wide. Only the draw rect's horizontal edges
					// are rebuilt here. A walk animation drops to the matching idle one.
					player.X = COURT_BOUNDARIES[2][0]*mCanvasWidth + player.COLLISION_WIDTH_HALF;
					player.dstRect.left = (int)(player.X-player.WIDTH_HALF); player.dstRect.right = (int)(player.X+player.WIDTH_HALF);
					if(player.currentAnimation == player.walkWithBall) {
						player.currentAnimation = player.idleWithBall;
					}
					else if (player.currentAnimation == player.walk)
					{
						player.currentAnimation = player.idle;
					}
				}
				else if (player.collisionRect.right > COURT_BOUNDARIES[3][0]*mCanvasWidth)
				{
					// Same clamp against the front-right corner.
					player.X = COURT_BOUNDARIES[3][0]*mCanvasWidth - player.COLLISION_WIDTH_HALF;
					player.dstRect.left = (int)(player.X-player.WIDTH_HALF); player.dstRect.right = (int)(player.X+player.WIDTH_HALF);
					if(player.currentAnimation == player.walkWithBall){
						player.currentAnimation = player.idleWithBall;
					}
					else if (player.currentAnimation == player.walk)
					{
						player.currentAnimation = player.idle;
					}
				}
				
				// The enemy clamps to the narrower back-court corners: 389.8 + 44.8 = 434.6 px for
				// the left edge at 1280 wide.
				if (enemy.collisionRect.left < COURT_BOUNDARIES[0][0]*mCanvasWidth)
				{
					enemy.X = COURT_BOUNDARIES[0][0]*mCanvasWidth + enemy.COLLISION_WIDTH_HALF;
					enemy.dstRect.left = (int)(enemy.X-enemy.WIDTH_HALF); enemy.dstRect.right = (int)(enemy.X+enemy.WIDTH_HALF);
					if(enemy.currentAnimation == enemy.walkWithBall){
						enemy.currentAnimation = enemy.idleWithBall;
					}
					else if (enemy.currentAnimation == enemy.walk)
					{
						enemy.currentAnimation = enemy.idle;
					}		
				}
				else if (enemy.collisionRect.right > COURT_BOUNDARIES[1][0]*mCanvasWidth)
				{
					// Same clamp against the back-right corner.
					enemy.X = COURT_BOUNDARIES[1][0]*mCanvasWidth - enemy.COLLISION_WIDTH_HALF;
					enemy.dstRect.left = (int)(enemy.X-enemy.WIDTH_HALF); enemy.dstRect.right = (int)(enemy.X+enemy.WIDTH_HALF);		
					if(enemy.currentAnimation == enemy.walkWithBall){
						enemy.currentAnimation = enemy.idleWithBall;
					}
					else if (enemy.currentAnimation == enemy.walk)
					{
						enemy.currentAnimation = enemy.idle;
					}
				}
				// Scripted demo steps
				animTime += deltaTime;
				// No scripted action while the title is shown.
				if (animTime < ANIMSTARTTIME);
				else if (animTime < MOVEANIMTIME)
				{
					// First frame of the move step: shows a blue halo at 62.5% of the width (800
					// px at 1280), halfway between the player's centre and its sprite bottom, with
					// the tap and finger icons around it.
					if (!drawFinger)
					{
						drawFinger = true; drawTap = true;
						
						float fingerPos = 0.625f*mCanvasWidth;
						iconHalo.set((int)(fingerPos-MARKER_BLUE_HALF_WIDTH), (int)(player.Y + (player.dstRect.bottom - player.Y)*.5f-MARKER_BLUE_HALF_HEIGHT), (int)(MARKER_BLUE_HALF_WIDTH+fingerPos), (int)(player.Y + (player.dstRect.bottom - player.Y)*.5f+MARKER_BLUE_HALF_HEIGHT));
						// The tap icon is centred on the halo.
						iconTap.offsetTo((int)(iconHalo.centerX() - iconTap.width() *0.5),(int) (iconHalo.centerY()-iconTap.height()*0.5));
						// The finger's top edge sits at the halo's bottom, shifted so the halo
						// centre falls 37.5% across the finger.
						iconFinger.offsetTo((int)(iconHalo.centerX()-iconFinger.width()*.375f),iconHalo.bottom);
					}
				}
				else if (animTime < PICKUPTIME)
				{
					if (drawFinger)
					{
						// Hides the tap prompt once the move step ends.
						drawFinger = false; drawTap = false;
					}
					if (player.dstRect.centerX() < iconHalo.centerX())
					{
						// Walks the player toward a point 1 px past the halo centre until its
						// centre passes the halo.
						player.move((float)deltaTime,iconHalo.exactCenterX()+1.0f);
					}
					else if(iconHalo.left > 0)
					{
						// Then parks the halo to the left of the canvas, at −0.2·H (−144 px at
						// 720). Draw skips a halo with a non-positive left edge.
						iconHalo.offsetTo((int)(mCanvasHeight*-0.2), iconHalo.top);
						
					}
			
				}
				else if (animTime < THROWTIME)
				{
					
					// The first ball in index order that overlaps the player's sprite is picked
					// up. Once hasBall is set, later balls are ignored.
					for (i =0; i < dodgeballs.length; i++)
					{
						if (Rect.intersects(dodgeballs[i].dstRect, player.dstRect) && !player.hasBall)
						{
							player.hasBall = true;
							player.currentAnimation = player.pickUpBall; player.currentAnimation.resetAnimation();
							player.ballNumber = i;
							dodgeballs[i].isHeld = true;
						}
					}
					player.hasBall = true;
				}
				else if (animTime < THROWANIMTIME)
				{
					// First frame of the throw prompt: a red halo at 35% of the width, 60% of the
					// way from the enemy's centre to its sprite bottom.
					if (!drawFinger)
					{
						drawFinger = true; drawTap = true;
						
						iconHalo.set((int)(mCanvasWidth*.35-MARKER_RED_HALF_WIDTH), (int)(enemy.Y + (enemy.dstRect.bottom - enemy.Y)*.6f-MARKER_RED_HALF_HEIGHT), (int)(mCanvasWidth*.35+MARKER_RED_HALF_WIDTH), (int)(enemy.Y + (enemy.dstRect.bottom - enemy.Y)*.6f+MARKER_RED_HALF_HEIGHT));
						iconTap.offsetTo((int)(iconHalo.centerX() - iconTap.width() *0.5),(int) (iconHalo.centerY()-iconTap.height()*0.5));
						iconFinger.offsetTo((int)(iconHalo.centerX()-iconFinger.width()*.375f),iconHalo.bottom);
					
					}
				}
				else if (animTime < THROW2ANIMTIME)
				{
					// The drawFinger latch makes the throw happen on just the first frame of this
					// step.
					if (drawFinger)
					{
						drawFinger = false; drawTap = false;
						
						player.ballsOnSide--;
						dodgeballs[player.ballNumber].onPlayerSide = false;
						dodgeballs[player.ballNumber].canMakePickups = true;
						player.hasBall = false;
						player.currentAnimation = player.throwBall;
						player.currentAnimation.resetAnimation();
						
						thread.soundManager.playSound(SFX_THROWBALL, 0);
						// The aim comes from the gap to the halo centre. With the halo at 448 px
						// and the player at 640 px, vx = −192·0.01·Strength.
						dodgeballs[player.ballNumber].velocityX = (iconHalo.exactCenterX()-player.X)*0.01f*player.Strength;
						dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y)*0.01f*player.Strength;
						
						dodgeballs[player.ballNumber].isHostileToHazard = true; dodgeballs[player.ballNumber].isHeld = false;
						dodgeballs[player.ballNumber].isHostileToAI = true;
		
						dodgeballs[player.ballNumber].positionX = player.X;
						// The ball leaves from the player's X, just above the front line, and only
						// the AI can be hit by it.
						dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - 
								dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y)- PLAYER_THROW_Y_ADJ;
		
						
						// Applies the new position at once, before the next collision pass.
						dodgeballs[player.ballNumber].Update(0.0f);
					}
					// The empty-handed enemy grabs whichever overlapping ball has the highest
					// index. With nothing in reach, it calls move with a target of 0.
					if (!enemy.hasBall)
					{
						boolean canPickup = false;
						int possibleBall = 0;
						
						for (i=0; i < dodgeballs.length; i++)
						{
							if (Rect.intersects(enemy.dstRect, dodgeballs[i].dstRect))
							{
								canPickup = true;
								possibleBall = i;
							}
						}
						if (canPickup)
						{
							enemy.hasBall = true;
				
							enemy.currentAnimation = enemy.pickUpBall;
							enemy.currentAnimation.resetAnimation();
							enemy.ballNumber = possibleBall;
							dodgeballs[possibleBall].isHeld = true;
						}
						else
						{
							
							enemy.move((float)deltaTime,0.0f);
						}

					}
					else
					{
						
						// Walks the enemy toward the X of the ball it holds.
						enemy.move((float)deltaTime,dodgeballs[enemy.ballNumber].positionX);
					}
				}
				else if (animTime < GETUPTIME)
				{
					// Runs once: enemyThrowBall clears hasBall. The halo is then pushed a full
					// canvas width to the right, out of view.
					if (enemy.hasBall)
					{
						enemyThrowBall();
						iconHalo.offset(mCanvasWidth,0);
					}
				}
				else if (animTime < GETUPANIMTIME)
				{
					if (!drawFinger)
					{
						// Centres the tap prompt over the player's middle, with the finger just
						// below it.
						iconTap.offsetTo((int)(halfCanvasWidth - iconTap.width()*.5f), player.dstRect.centerY());
						iconFinger.offsetTo((int)(halfCanvasWidth-iconFinger.width()*0.5f),iconTap.bottom);
						drawFinger = true; drawTap = true;
					}
					// As soon as the enemy's throw stuns the player, the script clears the stun
					// and returns the player to idle. It also hides the prompt and resets the
					// enemy's intent to throw.
					if (player.isStunned)
					{
						drawFinger = false; drawTap = false;
						player.stunTimer = -1.1f; player.isStunned = false;
						
						player.currentAnimation = player.idle;
						player.currentAnimation.resetAnimation();
						enemy.wantsToThrow = false;
					}
				}
				else if (animTime < CATCHTIME)
				{
					// Three frames in turn: fetch a ball, then set wantsToThrow, then throw. After
					// the throw, no branch matches, so the enemy waits.
					if (!enemy.hasBall && !enemy.wantsToThrow)
					{
						boolean canPickup = false;
						int possibleBall = 0;
						
						for (i=0; i < dodgeballs.length; i++)
						{
							if (Rect.intersects(enemy.dstRect, dodgeballs[i].dstRect))
							{
								canPickup = true;
								possibleBall = i;
							}
						}
						if (canPickup)
						{
							enemy.hasBall = true;
				
							enemy.currentAnimation = enemy.pickUpBall;
							enemy.currentAnimation.resetAnimation();
							enemy.ballNumber = possibleBall;
							dodgeballs[possibleBall].isHeld = true;
						}
						else
						{
							
							enemy.move((float)deltaTime,0.0f);
						}

					}
					else if (!enemy.wantsToThrow)
					{
						enemy.wantsToThrow = true;
					}
					else if (enemy.hasBall)
					{
						enemyThrowBall();
						// Jumps the script to the start of the catch step so it begins right after
						// the throw. If no throw happens by 20.5 s, the catch step starts anyway.
						animTime = CATCHTIME;
					}
				}
				else if (animTime < CATCHANIMTIME)
				{
					for (i=0; i < dodgeballs.length; i++)
					{
						// Any ball hostile to the player that enters the taller catch box is
						// caught instead of hitting.
						if (dodgeballs[i].isHostileToHuman && Rect.intersects(player.catchRect, dodgeballs[i].dstRect))
						{
							// Setting drawFinger here tells the next step to throw the caught ball
							// back.
							drawFinger = true; drawTap = true;
							player.hasBall = true;
							
							player.currentAnimation = player.pickUpBall;
							player.currentAnimation.resetAnimation();
							player.ballNumber = i;
							dodgeballs[i].isHeld = true;
							dodgeballs[i].isHostileToHuman = false;
							dodgeballs[i].velocityX = 0; dodgeballs[i].velocityY = 0;
							// The caught ball stops and snaps to the player's position.
							dodgeballs[i].positionX = player.X; dodgeballs[i].positionY = player.Y;
							iconCatchPlayer.set((int)(player.X - ICON_CATCH_HALF_WIDTH), (int)(player.Y-ICON_CATCH_HALF_HEIGHT), (int)(player.X + ICON_CATCH_HALF_WIDTH), (int)(player.Y+ICON_CATCH_HALF_HEIGHT));
							
							drawCatchPlayer = true;
							// The catch icon stays for 1.5 s.
							playerCatchTimer = MAX_HIT_TIMER*3.0f;
	
						}
					}
				}
				else if (animTime < WINTIME)
				{
					// Throws the caught ball once, aimed straight at the enemy's current position
					// rather than at a halo.
					if (drawFinger)
					{
						drawFinger = false; drawTap = false;
						player.ballsOnSide--;
						dodgeballs[player.ballNumber].onPlayerSide = false;
						dodgeballs[player.ballNumber].canMakePickups = true;
						player.hasBall = false;
						player.currentAnimation = player.throwBall;
						player.currentAnimation.resetAnimation();
						
						thread.soundManager.playSound(SFX_THROWBALL, 0);
						dodgeballs[player.ballNumber].velocityX = (enemy.X-player.X)*0.01f*player.Strength;
						dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y)*0.01f*player.Strength;
						
						dodgeballs[player.ballNumber].isHostileToHazard = true; dodgeballs[player.ballNumber].isHeld = false;
						dodgeballs[player.ballNumber].isHostileToAI = true;
		
						dodgeballs[player.ballNumber].positionX = player.X;
						dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - 
								dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y)- PLAYER_THROW_Y_ADJ;
		
						
						dodgeballs[player.ballNumber].Update(0.0f);
					}
				}
				else if (animTime < ENDTIME)
				{
					// Every frame, each ball resting on the player's side is thrown straight up
					// toward the enemy's row. Balls that return are sent again, showing the
					// empty-your-side win rule.
					for (i =0; i < dodgeballs.length; i++)
					{
						if (dodgeballs[i].onPlayerSide)
						{
							player.ballsOnSide--;
							dodgeballs[i].onPlayerSide = false;
							dodgeballs[i].canMakePickups = true;
							player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							
							
							dodgeballs[i].velocityX = 0;
							dodgeballs[i].velocityY = (enemy.Y - player.Y)*0.01f*player.Strength;
							
							dodgeballs[i].isHostileToHazard = true; dodgeballs[i].isHeld = false;
							dodgeballs[i].isHostileToAI = true;
			
							dodgeballs[i].positionY = FRONTLINE_Y - 
									dodgeballs[i].getHalfHeight(FRONTLINE_Y)- PLAYER_THROW_Y_ADJ;
			
							
							dodgeballs[i].Update(0.0f);
						}
					}
					
				}
				else
				{
					// After 30.5 s the demo returns to the main menu.
					finishInstructions();
				}

				
				// The characters update after the script, so moves and animation changes made this
				// frame take effect now.
				player.Update(deltaTime);
				enemy.Update(deltaTime);
			}	
		}
		///////////////////////////////////////////////////////////////////////////////

		// DRAW
		//////////////////////////////////////////////////////////////////////////////

		@Override
		protected void Draw()
		{
			int i =0;
			
			// The background is drawn first and every later layer sits on top of it.
			thread.drawManager.draw(background,null,boundsScreen,null);


			// The halo is blue when its bottom is in the lower half of the canvas and red when its
			// top is in the upper half. A halo parked off the left edge is skipped.
			if (iconHalo.left >0)
			{
				if (iconHalo.bottom > mCanvasHeight*.5f)
					thread.drawManager.draw(haloBlue, null, iconHalo, null);
				else if (iconHalo.top < mCanvasHeight*.5f)
					thread.drawManager.draw(haloRed, null, iconHalo,null);
			}

			
			// Draw the balls behind the enemy
			for (i = 0; i < NUM_BALLS; i++)
			{
				// First pass: balls above the back draw line are painted before the enemy, so the
				// enemy sprite covers them.
				if (dodgeballs[i].isHeld); // If it is in someone's possession, they will draw it
				else if (dodgeballs[i].positionY >= BACKLINE_DRAW); // Only balls behind the enemy are drawn here
				else
				{
					// Only resting balls get a shadow.
					if(dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
					{
						thread.drawManager.draw(ballShadow, null,dodgeballs[i].dstRect,null);
					}
					thread.drawManager.draw(ballSprite,null,  dodgeballs[i].dstRect,null);

				}
			}
			// The animation's mirror flag is passed straight to drawSprite.
			if (enemy.currentAnimation.mirror) { 
				thread.drawManager.drawSprite(enemySprite,enemy.currentAnimation.srcBox, enemy.dstRect, null, true);
			} else{ 
				thread.drawManager.drawSprite(enemySprite,enemy.currentAnimation.srcBox, enemy.dstRect, null, false);
			}
			// Second pass: the remaining free balls are painted after the enemy but before the
			// player.
			for (i=0; i< NUM_BALLS; i++)
			{
				if (dodgeballs[i].isHeld); // If it is in someone's possession, they will draw it
				else if (dodgeballs[i].positionY < BACKLINE_DRAW); 	// Remaining balls are drawn in front of the enemy
				else
				{
					if(dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
					{
						thread.drawManager.draw(ballShadow, null, dodgeballs[i].dstRect,null);
					}
					thread.drawManager.draw(ballSprite,null,  dodgeballs[i].dstRect,null);

				}
			}
			
			if (player.currentAnimation.mirror) { 
				thread.drawManager.drawSprite(playerSprite,player.currentAnimation.srcBox, player.dstRect, null, true);
			} else{ 
				thread.drawManager.drawSprite(playerSprite,player.currentAnimation.srcBox, player.dstRect, null, false);

			}
			
			// Draw only the Icon
			if(drawCatchEnemy){	thread.drawManager.draw(catchSprite,null, iconCatchEnemy, null); }
			// Effect icons come after the characters so they appear on top.
			if(drawCatchPlayer){ thread.drawManager.draw(catchSprite,null,iconCatchPlayer,null);}
			if(drawHitEnemy){ thread.drawManager.draw(hitUsed, null, iconHitEnemy, null);}
			if(drawHitPlayer){ thread.drawManager.draw(hitUsed, null,iconHitPlayer,null);}
			if(drawGet){ thread.drawManager.draw(getSprite, null, iconGet,null);}
			
			// While the player is stunned, the tap prompt is shown at iconTap's current position.
			if(player.isStunned)
			{
				thread.drawManager.draw(tap, null, iconTap,null);
			}
			
			// Casting to int truncates, so 89.7 s shows as "89". The fill and stroke passes draw
			// the outlined digits.
			thread.drawManager.draw(hudTimerBG, null,iconHudBG,null);
			thread.drawManager.drawText(""+(int)time,TIME_TEXT[0], TIME_TEXT[1],hudPaint);
			thread.drawManager.drawText(""+(int)time,TIME_TEXT[0], TIME_TEXT[1],hudStrokePaint);
			
			// Character portraits in the top corners.
			thread.drawManager.draw(playerIcon, null, iconPlayer, null);
			thread.drawManager.draw(enemyIcon, null, iconEnemy, null);
			// Player hearts grow rightward from the portrait. At 1280x720, heart 0 spans 192–268.8
			// px across and 36–93.6 px down.
			for (i =0; i < player.lives ; i ++)
			{
				iconLives.set((int)(ICON_BOUNDS_PLAYER[2]+ ICON_BOUNDS_PLAYER_LIVES[0]*(i + 1)), (int)ICON_BOUNDS_PLAYER_LIVES[1], 
						(int)(ICON_BOUNDS_PLAYER[2]+ICON_BOUNDS_PLAYER_LIVES[0]*(i+1)+ICON_BOUNDS_PLAYER_LIVES[2]), 
						(int)ICON_BOUNDS_PLAYER_LIVES[3]);
				thread.drawManager.draw(livesIcon, null,iconLives,null);
			}
			// Enemy hearts grow leftward from the enemy portrait. Heart 0's right edge is at 1152
			// − 64 = 1088 px.
			for (i =0; i < enemy.lives ; i ++)
			{
				iconLives.set((int)(ICON_BOUNDS_ENEMY[0]- ICON_BOUNDS_PLAYER_LIVES[0]*(i + 1) - ICON_BOUNDS_PLAYER_LIVES[2]), 
						(int)ICON_BOUNDS_PLAYER_LIVES[1], 
						(int)(ICON_BOUNDS_ENEMY[0]-ICON_BOUNDS_PLAYER_LIVES[0]*(i+1)), 
						(int)ICON_BOUNDS_PLAYER_LIVES[3]);
				thread.drawManager.draw(livesIcon, null,iconLives,null);
			}
			
			// Rounds won
			for (i =0; i < playerRoundsWon; i++)
			{
				// One emblem per round won, placed below the player portrait.
				iconRounds.set((int)(ICON_BOUNDS_PLAYER[0] + (ICON_ROUNDS_WON[0]*i + i*ICON_SPACING)),(int)(ICON_BOUNDS_PLAYER[3]+ICON_ROUNDS_WON[1]),(int)(ICON_BOUNDS_PLAYER[0] + (ICON_ROUNDS_WON[0]*(i-1)+ i*ICON_SPACING)+ ICON_ROUNDS_WON[2]), (int)(ICON_BOUNDS_PLAYER[3] + ICON_ROUNDS_WON[3]) );
				thread.drawManager.draw(wins, null, iconRounds, null);
			}
			for (i=0;i<enemyRoundsWon; i++)
			{
				// The enemy's emblems go below its portrait.
				iconRounds.set((int)(ICON_BOUNDS_ENEMY[2]-(ICON_ROUNDS_WON[0]*(i-1)+(i*ICON_SPACING)) - ICON_ROUNDS_WON[2]),(int)(ICON_BOUNDS_ENEMY[3]+ICON_ROUNDS_WON[1]),(int)(ICON_BOUNDS_ENEMY[2] - (ICON_ROUNDS_WON[0]*i + i*ICON_SPACING)), (int)(ICON_BOUNDS_ENEMY[3] + ICON_ROUNDS_WON[3]) );
				thread.drawManager.draw(wins, null, iconRounds, null);
			}
			// Tap and finger prompts are drawn last, above the HUD.
			if (drawTap)
			{ thread.drawManager.draw(tap, null, iconTap,null); }
					
			if (drawFinger)
			{ thread.drawManager.draw(finger, null, iconFinger, null); }
			
			// Captions use the same time thresholds as the script in Update. Empty branches leave
			// those windows without text.
			if (animTime < ANIMSTARTTIME)
			{
				thread.drawManager.drawText(TITLE_TEXT, halfCanvasWidth,midTop4LineHeight,titlePaint);
				thread.drawManager.drawText(TITLE_TEXT, halfCanvasWidth,midTop4LineHeight,titleStrokePaint);
			}
			else if (animTime < MOVEANIMTIME)
			{
				thread.drawManager.drawText(MOVE_TEXT, halfCanvasWidth,halfCanvasHeight,instructionPaint);
				thread.drawManager.drawText(MOVE_TEXT, halfCanvasWidth,halfCanvasHeight,instructionStrokePaint);
			}
			else if (animTime < PICKUPTIME)
			{
				
			}
			else if (animTime < THROWTIME)
			{
				thread.drawManager.drawText(PICKUP_TEXT, halfCanvasWidth,midTop4LineHeight,instructionPaint);
				thread.drawManager.drawText(PICKUP_TEXT, halfCanvasWidth,midTop4LineHeight,instructionStrokePaint);
				
				thread.drawManager.drawText(PICKUP_TEXT2, halfCanvasWidth,midBot4LineHeight,instructionPaint);
				thread.drawManager.drawText(PICKUP_TEXT2, halfCanvasWidth,midBot4LineHeight,instructionStrokePaint);
				
			}
			else if (animTime < THROWANIMTIME)
			{
				thread.drawManager.drawText(THROW_TEXT, halfCanvasWidth,halfCanvasHeight,instructionPaint);
				thread.drawManager.drawText(THROW_TEXT, halfCanvasWidth,halfCanvasHeight,instructionStrokePaint);
			}
			else if (animTime < THROW2ANIMTIME)
			{
				
			}
			else if (animTime < GETUPTIME)
			{
				
			}
			else if (animTime < GETUPANIMTIME)
			{
				thread.drawManager.drawText(GETUP_TITLE_TEXT, halfCanvasWidth,top3LineHeight,titlePaint);
				thread.drawManager.drawText(GETUP_TITLE_TEXT, halfCanvasWidth,top3LineHeight,titleStrokePaint);
				
				thread.drawManager.drawText(GETUP_INFO_TEXT1, halfCanvasWidth,halfCanvasHeight,instructionPaint);
				thread.drawManager.drawText(GETUP_INFO_TEXT1, halfCanvasWidth,halfCanvasHeight,instructionStrokePaint);
				
				thread.drawManager.drawText(GETUP_INFO_TEXT2, halfCanvasWidth,bottom3LineHeight,instructionPaint);
				thread.drawManager.drawText(GETUP_INFO_TEXT2, halfCanvasWidth,bottom3LineHeight,instructionStrokePaint);
			}
			else if (animTime < CATCHTIME)
			{
				
			}
			else if (animTime < CATCHANIMTIME)
			{
				thread.drawManager.drawText(CATCH_TITLE_TEXT, halfCanvasWidth,top3LineHeight,titlePaint);
				thread.drawManager.drawText(CATCH_TITLE_TEXT, halfCanvasWidth,top3LineHeight,titleStrokePaint);
				
				thread.drawManager.drawText(CATCH_INFO_TEXT, halfCanvasWidth,midBot4LineHeight,instructionPaint);
				thread.drawManager.drawText(CATCH_INFO_TEXT, halfCanvasWidth,midBot4LineHeight,instructionStrokePaint);
			}
			else if (animTime < WINTIME)
			{
				
			}
			else if (animTime < ENDTIME)
			{
				thread.drawManager.drawText(WIN_TEXT, halfCanvasWidth,top3LineHeight,titlePaint);
				thread.drawManager.drawText(WIN_TEXT, halfCanvasWidth,top3LineHeight,titleStrokePaint);
				
				thread.drawManager.drawText(CONDITION_TEXT1, halfCanvasWidth,midBot4LineHeight,winPaint);
				thread.drawManager.drawText(CONDITION_TEXT1, halfCanvasWidth,midBot4LineHeight,winStrokePaint);
				
				thread.drawManager.drawText(CONDITION_TEXT2, halfCanvasWidth,bottom3LineHeight,winPaint);
				thread.drawManager.drawText(CONDITION_TEXT2, halfCanvasWidth,bottom3LineHeight,winStrokePaint);
				
				thread.drawManager.drawText(CONDITION_TEXT3, halfCanvasWidth,bottom4LineHeight,winPaint);
				thread.drawManager.drawText(CONDITION_TEXT3, halfCanvasWidth,bottom4LineHeight,winStrokePaint);
			}
			else
			{
				
			}
		}
		////////////////////////////////////////////////////////////////////////////////////////////
		

		public void enemyThrowBall()
		{
			// Callers must make sure the enemy holds a ball, because enemy.ballNumber indexes the
			// ball to release.
			DebugManager.v(TAG, "enemyThrowBall");
			// Releasing the ball takes it off the enemy's count and side.
			enemy.ballsOnSide--;
			enemy.hasBall = false;
			enemy.currentAnimation = enemy.throwBall; enemy.currentAnimation.resetAnimation();
			dodgeballs[enemy.ballNumber].onEnemySide = false;
			dodgeballs[enemy.ballNumber].canMakePickups = true;
			thread.soundManager.playSound(SFX_THROWBALL, 0);
			// Aims at the player's current position, scaled by 0.01 times the enemy's Strength.
			dodgeballs[enemy.ballNumber].velocityX = (player.X-enemy.X)*0.01f*enemy.Strength;
			dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y)*0.01f*enemy.Strength;

			dodgeballs[enemy.ballNumber].isHostileToHazard = true; dodgeballs[enemy.ballNumber].isHeld = false;
			// Only the human can be hit by this ball.
			dodgeballs[enemy.ballNumber].isHostileToHuman = true;

			dodgeballs[enemy.ballNumber].positionX = enemy.X;
			// The ball starts just below the back line, on the court side of the enemy.
			dodgeballs[enemy.ballNumber].positionY = BACKLINE_Y + 
					dodgeballs[enemy.ballNumber].getHalfHeight(BACKLINE_Y);
			
			// Clearing the choice lets Update search for a new nearest ball.
			closestEnemyBall = null;
		}
		
		
		/**
		 * Starts the main menu activity and finishes the hosting Activity. The context must be an
		 * Activity, or the cast throws ClassCastException.
		 */
		public void finishInstructions() {
			Intent i = new Intent(getContext(),ScreenMainMenu.class);
			getContext().startActivity(i);
			((Activity)((ScreenInstructionsDemoThread)(thread)).getContext()).finish();
		}
		
	}
	// END THREAD	

}
