/*
 * Runs a dodgeball minigame on a surface view in which the player throws balls at ninjas that
 * spawn at the far end of the court and walk toward the player. The outer view builds a
 * ScreenMinigameSobaThread. That thread's Load sizes all layout values to the landscape canvas and
 * loads sprites, sounds and saved settings, and must run before Update and Draw. Update then
 * advances the countdown, input, spawning, ball physics, hits and game over, and Draw renders the
 * state that Update left in the shared fields. Hit scores go to a leaderboard, achievements are
 * flagged in the "Records" preferences, and the round state can be packed into an autosave parcel
 * and restored.
 */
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
 * Surface view that owns the game thread, relays its status messages to mStatusText and starts the
 * thread when the surface first appears.
 */
public class ScreenMinigameSobaPlatform extends GamePlatform {

    /**
     * Game loop for this minigame, holding all round state that Update writes and Draw reads. Most
     * layout values start as fractions of the screen and are converted to pixels once in Load, so
     * a value must not be used in pixels before Load has scaled it.
     */
    public class ScreenMinigameSobaThread extends GameThread {

        /**
         * Leaderboard ids; checkHiScore picks the tournament one when ScreenMainGame.MODE is 1 and
         * the quick-play one otherwise.
         */
        private static final String TOURNAMENT_LEADERBOARD = "532634";
        private static final String QUICKPLAY_LEADERBOARD = "532644";
        public static final String TAG = "ScreenMinigameSobaPlatform";
        /**
         * Milliseconds to wait after the win animation ends before saving records and opening the
         * score screen.
         */
        private static final int END_DELAY = 5000;

        /**
         * Character indices as stored in ScreenCharacterSelect.choice; Load's switches also handle
         * indices 5 through 10 by number.
         */
        public static final int CHOMPY = 0;
        public static final int PAWS = 1;
        public static final int TOMMY = 2;
        public static final int SNOWBALL = 3;
        public static final int SOBA = 4;

        /**
         * Sprite ids, which are positions in the graphics list built in Load. Each id matches the
         * order of the graphicsList.add calls, so adding, removing or reordering a drawable there
         * shifts every id after it.
         */
        private final int background = 0;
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
        private final int hit0 = 15;
        private final int hit1 = 16;
        private final int hit2 = 17;
        private final int hit3 = 18;
        private final int tap = 19;

        /**
         * Court corners as fractions of width (index 0) and height (index 1). Rows 0 and 1 give
         * the far line at 0.2 of the height, where a ball is reset, and rows 2 and 3 give the near
         * line at 0.76, where a ball starts rolling back. Rows 2 and 3 also give the x limits that
         * keep the player inside.
         */
        private final float COURT_BOUNDARIES[][] = 
            //{ {left top},{right top},{left bottom},{right bottom} }
            { {0.304496f,0.2f},
              {0.68501f,0.2f},
              {0.11124f,0.76f},
              {0.87822f,0.76f} };
        
        /**
         * Horizontal clamp for touch points as fractions of width: entries 0 and 1 apply in the
         * top half of the screen and entries 2 and 3 in the bottom half.
         */
        private final float CHARACTER_COURT_BOUNDARIES_X[] =
            //{left top, right top, left bottom, right bottom}
            { 0.28750f,
              0.70000f,
              0.18542f,
              0.81875f };

        /**
         * Y line, as a fraction of height until Load scales it, where balls rest on the player's
         * side. FRONTLINE_DRAW gets the same scaling.
         */
        private float FRONTLINE_DRAW;
        private float FRONTLINE_Y;
        private float NINJA_SPAWN_LINE;
        private final float RETURN_VEL_Y;
        private final float PLAYER_SCALE_X;
        private final float PLAYER_SCALE_Y;
        private final float PLAYER_COLLISION_SCALE_X;
        private final float PLAYER_COLLISION_SCALE_Y_RESIZE;
        private final float PLAYER_COLLISION_SCALE_Y;
        private final float PLAYER_COLLISION_RESCALE_Y;
        private final float PLAYER_COLLISION_BOX_ADJ_Y;
        private final float PLAYER_CATCH_RESCALE;
        private final float PLAYER_CATCH_COLLISION_SCALE_X;
        private final float PLAYER_CATCH_COLLISION_SCALE_Y;
        private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y;
        private final float LEFT_PROJECTION;
        private final float RIGHT_PROJECTION;
        private final float WALL_SCALE;
        /**
         * Starting x of each of the three balls, scaled by the canvas width in Load and reused
         * whenever a ball is reset.
         */
        private float BALL_SPAWN_LOCATIONS[];
        /**
         * Number of pooled ninjas; it also sizes the per-ninja hit arrays, and hitUsed gets one
         * extra slot for the player.
         */
        private int MAX_NINJAS;
        private final int NUM_BALLS;
        private float STARTING_TIME;
        private final float DEFAULT_TIME;
        private final int DEFAULT_LIVES;
        /**
         * Set by the first Update so the looping music starts only once.
         */
        private boolean startMusic;

        /**
         * Countdown length in seconds. Draw shows three, two, one and go for the intervals above
         * 3, 2, 1 and 0 seconds left.
         */
        private final float COUNTDOWN_START;
        private float countdownTimer;
        /**
         * Layout boxes as fractions {left, top, right, bottom}, except SCORE_TEXT, which is an {x,
         * y} point. Load converts them to pixels, and ICON_BOUNDS_PLAYER is scaled by half the
         * canvas, so its fractions are of half the screen.
         */
        private float SCORE_TEXT[];
        private float ICON_BOUNDS_PLAYER[];
        private float ICON_BOUNDS_PLAYER_LIVES[];
        private float BOUNDS_COUNTDOWN_TIMER[];
        private float ICON_BOUNDS_HALO_BLUE[];
        private float ICON_BOUNDS_HALO_RED[];
        private float ICON_GAME_OVER[];
        private float ICON_TAP[];
        private float ICON_ROUNDS_WON[];

        /**
         * Half sizes of the hit burst icons, as fractions until Load converts them to pixels.
         */
        private float ICON_HIT_HALF_HEIGHT;
        private float ICON_HIT_HALF_WIDTH;
        private float ICON_CATCH_HALF_HEIGHT;
        private float ICON_CATCH_HALF_WIDTH;

        /**
         * Seconds a hit burst stays visible; MAX_HIT_GRAPHICS is the number of burst sprites, hit0
         * through hit3, picked from.
         */
        private final float MAX_HIT_TIMER;
        private final int MAX_HIT_GRAPHICS;
        private float playerHitTimer;
        /**
         * Per-ninja countdowns, flags and burst sprites. hitUsed[MAX_NINJAS] belongs to the
         * player's burst, and each slot is only drawn after a hit has set both its flag and its
         * sprite id.
         */
        private float[] enemyHitTimer;
        private boolean drawHitPlayer;
        private boolean[] drawHitEnemy;
        private int[] hitUsed;
        /**
         * Y, a fraction until Load scales it, at which the red target marker is drawn and toward
         * which throws are aimed.
         */
        private float RED_ICON_Y;

        //Game Variables
        private boolean isPaused;
        /**
         * Copy of score taken when the score is submitted.
         */
        private int totalScore;
        private boolean isCountdown;
        private boolean playerWin;
        private boolean isGameOver;
        /**
         * Character index read from ScreenCharacterSelect.choice in Load; it picks both the sprite
         * sheet and the Player subclass.
         */
        private int PLAYER_CHARACTER;
        private int difficulty;
        private final int DEFAULT_DIFFICULTY;
        /**
         * Seconds left in the round. Update counts it down but stops before it reaches zero, and
         * it is kept in the autosave parcel.
         */
        private float time;
        /**
         * Wall-clock time in milliseconds when the end animation began; Update measures END_DELAY
         * from it.
         */
        private long endTime;

        /**
         * Marker sizes in pixels, derived in Load from the halo boxes and used to centre iconHalo
         * on the touch point.
         */
        private int MARKER_BLUE_HALF_HEIGHT;
        private int MARKER_BLUE_HALF_WIDTH;
        private int MARKER_RED_HALF_HEIGHT;
        private int MARKER_RED_HALF_WIDTH;

        /**
         * Half the player sprite size in pixels; Load derives it from the canvas size and the
         * PLAYER_SCALE factors.
         */
        private float PLAYER_WIDTH_HALF;
        private float PLAYER_HEIGHT_HALF;

        private Player player;
        private MinigameNinja[] ninjas;
        private Dodgeball[] dodgeballs;
        /**
         * Tracks the touch point. Only its position and its active flag are used, since its radius
         * stays 0.
         */
        private CollisionCircle motionCircle;

        private Rect boundsScreen;
        private Rect boundsCountDownTimer;
        private Rect iconPlayer;
        private Rect iconLives;
        private Rect iconTap;
        /**
         * Target marker box. It starts with a negative left edge so Draw's left > 0 test hides it
         * until the first move or throw places it.
         */
        private Rect iconHalo;
        private Rect iconGameOver;
        private Rect iconHitPlayer;
        /**
         * Hit burst boxes, one per ninja slot, refilled at each ninja's position when that ninja
         * is hit.
         */
        private Rect[] iconHitEnemy;

        //Sounds
        private final int SFX_COUNTDOWN = 0;
        private final int SFX_THROWBALL = 1;
        private final int SFX_HIT = 2;
        private final int SFX_GAME = 3;
        /**
         * Makes the countdown sound play only once.
         */
        private boolean playedCountdownSFX;
        private final String RECORDS_NAME = "Records";
        /**
         * Total distance walked, loaded from and saved to the "Records" preferences.
         * checkMidgameAchievements compares it against MARATHON_DISTANCE.
         */
        private float distanceTraveled;

        private Paint scorePaint;
        private Paint scoreStrokePaint;
        private int score;
        private final int SCORE_MAX = 500;
        private final float SCORE_MOD = 1.0f;
        /**
         * Starts as a multiplier and becomes pixels in Load. For example, on an 800-pixel-wide
         * canvas it becomes 146.66667 × (0.81875 − 0.18542) × 800 ≈ 74311 pixels, about 147
         * crossings of the near court width.
         */
        private float MARATHON_DISTANCE = 146.66667f;

        /**
         * Spawn pacing in seconds. spawnRate starts at 2.0, drops by 0.01 for each second played
         * and stops at 0.01 after about 199 seconds. spawnTimer counts down to the next spawn.
         */
        private final float MIN_SPAWN_TIMER = 0.01f;
        private final float INITIAL_SPAWN_TIMER = 2.0f;
        private float spawnTimer = 0.0f;
        private final float SPAWN_TIMER_ADJ_RATE = 0.01f;
        private float spawnRate = INITIAL_SPAWN_TIMER;

        /**
         * FIVE_STAR_SCORE is passed to the score screen as the total possible score, and
         * ACHIEVEMENT_SCORE is the threshold for the score achievement.
         */
        private final int FIVE_STAR_SCORE = 20000;
        private final int ACHIEVEMENT_SCORE = 25000;

        /**
         * Passed to the score screen so it can tell where to return.
         */
        public boolean returnToTournament = false;

        private final int MAXLIVES = 5;
        /**
         * Upward offset for a thrown ball's start, a fraction of height until Load scales it.
         */
        private float PLAYER_THROW_Y_ADJ = 0.05f;

        /**
         * Sets every constant as a fraction of the screen or in seconds; nothing here depends on
         * the canvas, because its size is only known in Load.
         */
        public ScreenMinigameSobaThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
            super(surfaceHolder, context, handler);


            //Constants
            NINJA_SPAWN_LINE = 0.2f;
            // FRONTLINE_Y is later pushed down by a ball's half height, while FRONTLINE_DRAW only
            // gets the canvas scaling.
            FRONTLINE_DRAW = 0.705f;
            FRONTLINE_Y = 0.705f;
            RETURN_VEL_Y = 0.1f;
            PLAYER_SCALE_X = 0.29274f;
            PLAYER_SCALE_Y = 0.45833f;
            PLAYER_COLLISION_SCALE_X = 0.06f;
            PLAYER_COLLISION_SCALE_Y_RESIZE = 1.3f;
            PLAYER_COLLISION_SCALE_Y = 0.095f;
            PLAYER_COLLISION_RESCALE_Y = 2.0f;
            PLAYER_COLLISION_BOX_ADJ_Y = 0.03f;
            PLAYER_CATCH_RESCALE = 3.0f;
            PLAYER_CATCH_COLLISION_SCALE_X = 0.06f;
            PLAYER_CATCH_COLLISION_SCALE_Y = 0.285f;
            PLAYER_CATCH_COLLISION_BOX_ADJ_Y = 0.02f;
            LEFT_PROJECTION = 0.351288f;
            RIGHT_PROJECTION = 0.644028f;
            WALL_SCALE = 0.31615f;
            // Three entries, one for each of the NUM_BALLS balls; the ball loops index this array
            // by ball number.
            BALL_SPAWN_LOCATIONS = new float[] { 0.33f, 0.5f, 0.66f };
            MAX_NINJAS = 10;
            NUM_BALLS = 3;
            // Only a default; Load overwrites it from the "time" option in ChompyOptions.
            STARTING_TIME = 90;
            DEFAULT_TIME = 90;
            DEFAULT_LIVES = 5;
            startMusic = false;

            // The countdown starts full so the first Update frames are spent counting it down.
            this.COUNTDOWN_START = 4.0f;
            this.countdownTimer = this.COUNTDOWN_START;
            // Fresh arrays are made here because Load multiplies them in place. Running Load twice
            // on the same thread would scale them twice.
            this.SCORE_TEXT = new float[] { 0.85f, 0.1f };    
            this.ICON_BOUNDS_PLAYER = new float[] {0.05f, 0.05f, 0.20f, 0.30f};
            this.ICON_BOUNDS_PLAYER_LIVES = new float[] {0.05f, 0.05f, 0.06f, 0.13f};
            this.BOUNDS_COUNTDOWN_TIMER = new float[] {0.45f, 0.45f, 0.55f, 0.55f};
            this.ICON_BOUNDS_HALO_BLUE = new float[] {0.05f, 0.05f, 0.10f, 0.15f};
            this.ICON_BOUNDS_HALO_RED = new float[] {0.05f, 0.05f, 0.075f, 0.125f};
            this.ICON_GAME_OVER = new float[] {0.325f, 0.35f, 0.675f, 0.55f};
            this.ICON_TAP = new float[] {0.45f, 0.45f, 0.55f, 0.55f};
            this.ICON_ROUNDS_WON = new float[] {0.05f, 0.025f, 0.1125f, 0.12f};

            ICON_HIT_HALF_HEIGHT = 0.1f;
            ICON_HIT_HALF_WIDTH = 0.1f;
            ICON_CATCH_HALF_HEIGHT = 0.1f;
            ICON_CATCH_HALF_WIDTH = 0.1f;

            // A burst lasts 0.5 s and uses one of 4 sprites.
            MAX_HIT_TIMER = 0.5f;
            MAX_HIT_GRAPHICS = 4;
            playerHitTimer = 0.0f;
            drawHitPlayer = false;

            RED_ICON_Y = 0.25f;
            isPaused = false;
            totalScore = 0;

            isCountdown = true;
            playerWin = false;
            isGameOver = false;
            difficulty = 5;
            DEFAULT_DIFFICULTY = 5;
            endTime = 0L;
        }

        /**
         * Uses the outer view's context, which Load and Update cast to Activity for intents,
         * preferences and finish().
         */
        public Context getContext() {
            return ScreenMinigameSobaPlatform.this.mContext;
        }

        /**
         * One-time setup: waits for a canvas size, converts the layout to pixels, loads sounds and
         * the 20 sprites, builds the player, ninjas and balls, reads settings and finally applies
         * any autosave. The steps are ordered because later steps read pixel values and bitmaps
         * set by earlier ones.
         */
        @Override
        protected void Load() {
            // The touch circle starts inactive at the origin with zero radius, so its position
            // means nothing until the first touch.
            motionCircle = new CollisionCircle();
            motionCircle.SetActive(false);
            motionCircle.setPosition(0, 0);
            motionCircle.SetRadius(0.0f);

            while (mCanvasWidth <= 0);
            while (mCanvasHeight <= 0);

            //swap canvas dimensions if phone orientation is reversed
            if( mCanvasWidth < mCanvasHeight)
            {
                // The layout assumes landscape; if the surface reports portrait, width and height
                // are swapped so every later scaling uses the longer side as the width.
                int temp = mCanvasWidth;
                mCanvasWidth = mCanvasHeight;
                mCanvasHeight = temp;
            }

            // Turns the distance multiplier into pixels using the width of the near court, where
            // the player walks.
            MARATHON_DISTANCE *= ((CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2]) * mCanvasWidth);

            //Normalize to canvas coordinates
            SCORE_TEXT[0] *= mCanvasWidth;
            // Each fraction is multiplied once by its own axis: even indices by width and odd
            // indices by height.
            SCORE_TEXT[1] *= mCanvasHeight;
            // Scaled by half the canvas. On an 800 × 480 canvas the box is 20, 12, 80, 72.
            ICON_BOUNDS_PLAYER[0] *= (mCanvasWidth * 0.5f);
            ICON_BOUNDS_PLAYER[1] *= (mCanvasHeight * 0.5f);
            ICON_BOUNDS_PLAYER[2] *= (mCanvasWidth * 0.5f);
            ICON_BOUNDS_PLAYER[3] *= (mCanvasHeight * 0.5f);
            // The lives box is {step, top, width, bottom}, not a rectangle; Draw uses index 0 as
            // the spacing and index 2 as the width of each heart.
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

            // Ball spawn x values become pixels. On an 800-pixel canvas they are 264, 400 and 528.
            BALL_SPAWN_LOCATIONS[0] *= mCanvasWidth;
            BALL_SPAWN_LOCATIONS[1] *= mCanvasWidth;
            BALL_SPAWN_LOCATIONS[2] *= mCanvasWidth;

            // These are offsets and half sizes, so each is scaled only by its own axis.
            RED_ICON_Y *= mCanvasHeight;
            PLAYER_THROW_Y_ADJ *= mCanvasHeight;

            ICON_HIT_HALF_HEIGHT *= mCanvasHeight;
            ICON_HIT_HALF_WIDTH *= mCanvasWidth;
            ICON_CATCH_HALF_HEIGHT *= mCanvasHeight;
            ICON_CATCH_HALF_WIDTH *= mCanvasWidth;

            // Fixed HUD boxes, truncated to whole pixels once here.
            iconPlayer = new Rect((int)ICON_BOUNDS_PLAYER[0],(int)ICON_BOUNDS_PLAYER[1],(int)ICON_BOUNDS_PLAYER[2],(int)ICON_BOUNDS_PLAYER[3]);
            iconLives = new Rect((int)ICON_BOUNDS_PLAYER_LIVES[0],(int)ICON_BOUNDS_PLAYER_LIVES[1],(int)ICON_BOUNDS_PLAYER_LIVES[2],(int)ICON_BOUNDS_PLAYER_LIVES[3]);
            boundsCountDownTimer = new Rect((int)BOUNDS_COUNTDOWN_TIMER[0],(int)BOUNDS_COUNTDOWN_TIMER[1],(int)BOUNDS_COUNTDOWN_TIMER[2],(int)BOUNDS_COUNTDOWN_TIMER[3]);
            iconTap = new Rect((int)ICON_TAP[0],(int)ICON_TAP[1],(int)ICON_TAP[2],(int)ICON_TAP[3]);

            // The hit boxes and timers are filled in Update when hits happen; they start empty and
            // switched off.
            iconHitPlayer = new Rect();
            iconHitEnemy = new Rect[MAX_NINJAS];
            for(int n = 0; n < MAX_NINJAS; n++) {
                iconHitEnemy[n] = new Rect();
            }

            enemyHitTimer = new float[MAX_NINJAS];
            for(int t = 0; t < MAX_NINJAS; t++) {
                enemyHitTimer[t] = 0.0f;
            }

            drawHitEnemy = new boolean[MAX_NINJAS];
            for(int d = 0; d < MAX_NINJAS; d++) {
                drawHitEnemy[d] = false;
            }

            // Seed values for the burst sprite slots. A slot is drawn only after a hit stores a
            // real sprite id from hit0 to hit3 in it.
            hitUsed = new int[MAX_NINJAS + 1];
            for(int x = 0; x < MAX_NINJAS + 1; x++) {
                hitUsed[x] = x % 4;
            }

            // Fill and stroke paints share the font, centring and size, 6% of the canvas width.
            // Draw paints the fill and then the grey stroke over it to outline the digits.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "MyriadPro-Bold.ttf");
            scorePaint = new Paint();
            scorePaint.setTypeface(font);
            scorePaint.setShadowLayer(4.5f,1.5f,1.2f,0xff101010);
            scorePaint.setStyle(Paint.Style.FILL);
            scorePaint.setColor(0xffffffff);
            scorePaint.setTextAlign(Paint.Align.CENTER);
            scorePaint.setFakeBoldText(true);
            scorePaint.setTextSize(mCanvasWidth * 0.06f);
            scorePaint.setAntiAlias(true);


            scoreStrokePaint = new Paint();
            scoreStrokePaint.setTypeface(font);
            scoreStrokePaint.setStyle(Paint.Style.STROKE);
            scoreStrokePaint.setColor(0xff616161);
            scoreStrokePaint.setTextAlign(Paint.Align.CENTER);
            scoreStrokePaint.setFakeBoldText(true);
            scoreStrokePaint.setTextSize(mCanvasWidth * 0.06f);
            scoreStrokePaint.setAntiAlias(true);


            //Normalize blue/red marker size
            ICON_BOUNDS_HALO_BLUE[0] *= mCanvasWidth;
            ICON_BOUNDS_HALO_BLUE[1] *= mCanvasHeight;
            ICON_BOUNDS_HALO_BLUE[2] *= mCanvasWidth;
            ICON_BOUNDS_HALO_BLUE[3] *= mCanvasHeight;

            ICON_BOUNDS_HALO_RED[0] *= mCanvasWidth;
            ICON_BOUNDS_HALO_RED[1] *= mCanvasHeight;
            ICON_BOUNDS_HALO_RED[2] *= mCanvasWidth;
            ICON_BOUNDS_HALO_RED[3] *= mCanvasHeight;

            // Marker half sizes are taken as differences of the scaled halo boxes, using the
            // [3]−[1] and [2]−[0] pairs as written.
            MARKER_BLUE_HALF_WIDTH = (int)(ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]);
            MARKER_BLUE_HALF_HEIGHT = (int)(ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]);

            MARKER_RED_HALF_WIDTH = (int)(ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]);
            MARKER_RED_HALF_HEIGHT = (int)(ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]);

            // Off-screen starting box for the marker, so Draw hides it until Update first sets it.
            iconHalo = new Rect((int)(-10 - MARKER_BLUE_HALF_WIDTH),(int)(-10 - MARKER_BLUE_HALF_HEIGHT),(int)(-10 + MARKER_BLUE_HALF_WIDTH),(int)(-10 + MARKER_BLUE_HALF_HEIGHT));
            iconGameOver = new Rect((int)ICON_GAME_OVER[0],(int)ICON_GAME_OVER[1],(int)ICON_GAME_OVER[2],(int)ICON_GAME_OVER[3]);
            // The character choice is read here, before the graphics list is built, because both
            // switches below depend on it.
            PLAYER_CHARACTER = ScreenCharacterSelect.choice;

            // The background is stretched over the whole canvas through this box.
            boundsScreen = new Rect();
            boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);

            //Player

            PLAYER_WIDTH_HALF = (mCanvasWidth/2) * PLAYER_SCALE_X;
            // Player half size in pixels. The canvas sizes are ints, so mCanvasWidth/2 is integer
            // division before the float scale is applied.
            PLAYER_HEIGHT_HALF = (mCanvasHeight/2) * PLAYER_SCALE_Y;

            //initialize drawmanager
            LinkedList<Integer> graphicsList = new LinkedList<Integer>();

            //initialize soundmanager
            thread.soundManager.init();
            // Sound ids follow this order: countdown 0, throw 1, hit 2, game 3, matching the SFX_
            // constants.
            thread.soundManager.loadArray(new int[] {R.raw.countdown, R.raw.throwball, R.raw.hit, R.raw.game});

            //add graphics to load. Order is important: the list index is the sprite id used when drawing.
            graphicsList.add(R.drawable.bg_soba);
            // The background goes in first so it gets sprite id 0.
            thread.soundManager.loadMusic(R.raw.soba);

            //Add the chosen player's sprite sheet and icon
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

            // The ninja sheet follows the player's two entries, so it lands at enemySprite = 3
            // only when the switch above added exactly two drawables.
            graphicsList.add(R.drawable.sheet_soba_front);

            //Add the dodgeball to the list
            graphicsList.add(R.drawable.ball);

            //Add icon and tap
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

            // Hands the whole list to the draw manager, which loads it while this thread polls
            // isReady every 100 ms below.
            thread.drawManager.loadArray(graphicsList);

            // Blocks the game thread until every bitmap is ready, because the player and enemy
            // sizes below are read from the loaded bitmaps.
            while (thread.drawManager.isReady == false)
            {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    DebugManager.e(TAG, "Interrupted while waiting for images to load");
                }
            }

            // The player sheet's pixel size is passed to the Player subclass constructor.
            Bitmap playB = thread.drawManager.getBitmap(playerSprite);

            if (playB == null)
            {
                DebugManager.v("ScreenMainGamePlatform",
                        "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
            }

            // The player's sheet size and the canvas size go to the chosen subclass; the final
            // true argument is the same for all eleven characters.
            int w = playB.getWidth();
            int h = playB.getHeight();
            switch(PLAYER_CHARACTER)
            {
                case CHOMPY:
                    player = new Chompy(w,h,mCanvasWidth,mCanvasHeight,true);
                    break;
                case PAWS:
                    player = new Paws(w,h,mCanvasWidth,mCanvasHeight,true);
                    break;
                case TOMMY:
                    player = new Tommy(w,h,mCanvasWidth,mCanvasHeight,true);
                    break;
                case SNOWBALL:
                    player = new Snowball(w,h,mCanvasWidth,mCanvasHeight,true);
                    break;
                case SOBA:
                    player = new Soba(w,h,mCanvasWidth,mCanvasHeight,true);
                    break;
                case 5:
                    player = new Udon(w,h,mCanvasWidth,mCanvasHeight,true);
                    break;
                case 6:
                    player = new Sheena(w,h,mCanvasWidth,mCanvasHeight,true);
                    break;
                case 7:
                    player = new Chowfun(w,h,mCanvasWidth,mCanvasHeight,true);
                    break;
                case 8:
                    player = new ElTaco(w,h,mCanvasWidth,mCanvasHeight,true);
                    break;
                case 9:
                    player = new SalsaRojo(w,h,mCanvasWidth,mCanvasHeight,true);
                    break;
                case 10:
                    player = new SalsaVerde(w,h,mCanvasWidth,mCanvasHeight,true);
                    break;
            }

            // The ninja sheet size is shared by every pooled ninja.
            Bitmap enemyB = thread.drawManager.getBitmap(enemySprite);

            if (enemyB == null)
            {
                DebugManager.v("ScreenMainGamePlatform",
                        "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
            }

            int ew = enemyB.getWidth();
            int eh = enemyB.getHeight();

            //Initialize variables that rely on canvas being loaded
            NINJA_SPAWN_LINE *= mCanvasHeight;

            // All ninjas are made up front at the canvas centre on the spawn line and are reused
            // by spawn() rather than being created during play.
            ninjas = new MinigameNinja[MAX_NINJAS];
            for(int i = 0; i < MAX_NINJAS; i++) 
            {
                ninjas[i] = new MinigameNinja(mCanvasWidth/2,
                                              (int)NINJA_SPAWN_LINE,
                                              ew,
                                              eh,
                                              mCanvasWidth,
                                              mCanvasHeight);
            }

			//sets the ai mode to whatever was selected at stage select
            Player.AIMODE = ScreenStageSelect.choice;

            // The front line becomes pixels here, after the ninjas are built and before the player
            // and balls are placed on it.
            FRONTLINE_Y *= mCanvasHeight;
            FRONTLINE_DRAW *= mCanvasHeight;

            // The player starts at mid-width, 0.095 of the height above the front line. On a
            // 480-pixel-high canvas that is 338.4 − 45.6 = 292.8.
            player.X = mCanvasWidth/2;
            player.Y = FRONTLINE_Y - (PLAYER_COLLISION_SCALE_Y * mCanvasHeight);
            player.dstRect = new Rect();
            player.dstRect.set((int)(player.X - PLAYER_WIDTH_HALF),
                               (int)(player.Y - PLAYER_HEIGHT_HALF),
                               (int)(player.X + PLAYER_WIDTH_HALF),
                               (int)(player.Y + PLAYER_HEIGHT_HALF));

            // The collision half height is fixed at 0.1235 of the height instead of using the
            // PLAYER_COLLISION_SCALE_Y fields.
            player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X * mCanvasWidth;
            player.COLLISION_HEIGHT_HALF = 0.1235f * mCanvasHeight;

            // The body box is centred 0.03 × 2 = 0.06 of the height below player.Y and spans ±0.2
            // of the collision half height. At 480 pixels high that is 28.8 below Y, ±11.856.
            player.collisionRect = new Rect();
            player.collisionRect.set((int)(player.X - player.COLLISION_WIDTH_HALF), 
                               (int)(player.Y + ( PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight) * PLAYER_COLLISION_RESCALE_Y - (player.COLLISION_HEIGHT_HALF * 0.2f)), 
                               (int)(player.X + player.COLLISION_WIDTH_HALF), 
                               (int)(player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight) * PLAYER_COLLISION_RESCALE_Y + (player.COLLISION_HEIGHT_HALF * 0.2f)));

            // The catch box is as wide as the body box but centred only 0.02 of the height below
            // Y, with ±0.2 of 0.285 of the height (±27.36 at 480 pixels).
            player.CATCH_WIDTH_HALF = PLAYER_CATCH_COLLISION_SCALE_X * mCanvasWidth;
            player.CATCH_HEIGHT_HALF = PLAYER_CATCH_COLLISION_SCALE_Y * mCanvasHeight;

            player.catchRect = new Rect();
            player.catchRect.set((int)(player.X - player.CATCH_WIDTH_HALF), 
                               (int)(player.Y + ( PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight) - (player.CATCH_HEIGHT_HALF * 0.2f)),
                               (int)(player.X + player.CATCH_WIDTH_HALF), 
                               (int)(player.Y + (PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight) + (player.CATCH_HEIGHT_HALF * 0.2f)));

            // Integer half sizes used by Update when it rebuilds the sprite box after vibrating or
            // clamping.
            player.WIDTH_HALF = (int)PLAYER_WIDTH_HALF;
            player.HEIGHT_HALF = (int)PLAYER_HEIGHT_HALF;

            // The character's speed and strength are converted from canvas fractions to pixels, so
            // throw velocities scale with the screen.
            player.Speed *= mCanvasWidth;
            player.Strength *= mCanvasHeight;

            // The balls start spread across the front line at the spawn x values.
            dodgeballs = new Dodgeball[NUM_BALLS];
            for(int i = 0; i < NUM_BALLS; i++)
            {
                dodgeballs[i] = new Dodgeball((int)BALL_SPAWN_LOCATIONS[i],
                                              (int)FRONTLINE_Y,
                                              mCanvasWidth,
                                              mCanvasHeight);
                DebugManager.v(TAG,"reseting ball " + dodgeballs[i].positionY + " hh " + dodgeballs[i].getHalfHeight());
            }

            //Move the frontline down by a ball's half height
            FRONTLINE_Y += dodgeballs[NUM_BALLS - 1].getHalfHeight();

            // The round length and difficulty come from ChompyOptions, falling back to 90 seconds
            // and 5 when unset.
            SharedPreferences settings = getContext().getSharedPreferences("ChompyOptions",0);
            // The round time is stored as an int in preferences and widened to float.
            STARTING_TIME = settings.getInt("time", (int)DEFAULT_TIME);
            time = STARTING_TIME;
            player.MAXLIVES = DEFAULT_LIVES;
            player.lives = player.MAXLIVES;
            // Read into difficulty; nothing else in this thread reads that field.
            difficulty = settings.getInt("difficulty", DEFAULT_DIFFICULTY );

            // The running distance total carries over between rounds through the "Records"
            // preferences.
            settings = getContext().getSharedPreferences(RECORDS_NAME, 0);
            distanceTraveled = settings.getFloat("distanceTraveled", 0.0f);

            //check for autosave
            if (((Activity) getContext()).getIntent().getBooleanExtra("getautosave", false)) {
                // An autosave replaces the freshly built player, ninjas, balls, timers and score.
                // It runs last so the pixel layout computed above stays in effect.
                Object autoSave = AutoSaveParcelService.getAutoSave();
                if(autoSave != null) {
                    DebugManager.v(TAG, "Loading AutoSave");
                    LoadSaveParcel(autoSave);
                }
            }
        }

        /**
         * One frame of game logic. deltaTime is measured from the wall clock, the countdown
         * returns early, and then input, spawning, balls, hits and player movement are processed
         * in that order.
         */
        @Override
        protected void Update()
            /*
             * Description: Game logic code 
             * Checks for player collision with enemy and ball
             * Animates characters
             * Updates positions of characters & ball
             * Gives score
             */
        {
            // Music starts on the first frame, even during the countdown, and loops.
            if(startMusic == false) {
                thread.soundManager.playMusic();
                thread.soundManager.setMusicLooping(true);
                startMusic = true;
            }
                        
            // Seconds since the previous frame; mLastTime is updated right after so the next frame
            // measures from now.
            deltaTime = (System.currentTimeMillis() - mLastTime) * 0.001;
            mLastTime = System.currentTimeMillis();

            // While counting down, only the timer advances and the frame returns; it ends on the
            // first frame that finds the timer at or below 0.
            if(isCountdown)
            {
                if(!playedCountdownSFX) {
                    thread.soundManager.playSound(SFX_COUNTDOWN,0);
                    playedCountdownSFX = true;
                }

                // For example, with 0.03 s left and a 0.05 s frame the timer reaches −0.02, and
                // the next frame sees it at or below 0 and starts play.
                if(countdownTimer > 0.0f)
                {
                    countdownTimer -= deltaTime;
                    return;
                }
                else
                {
                    isCountdown = false;
                }
            }
    
            // Burst timers count down, and a burst is hidden on the first frame its timer is at or
            // below zero.
            if(playerHitTimer > 0) {
                playerHitTimer -= deltaTime;
            } else {
                drawHitPlayer = false;
            }

            // The same countdown is applied to each ninja's burst.
            for(int i = 0; i < MAX_NINJAS; i++) {
                if(enemyHitTimer[i] > 0) {
                    enemyHitTimer[i] -= deltaTime;
                } else {
                    drawHitEnemy[i] = false;
                }
            }

            // Time only decreases when the result stays positive, so it stays above zero, and it
            // stops once the game is over.
            if(time - deltaTime > 0 && !isGameOver) {
                time -= deltaTime;
            }

            // Back goes to the main menu and finishes this activity, and it is checked even while
            // paused.
            if(thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK))
            {
                Intent i = new Intent(getContext(), ScreenMainMenu.class);

                getContext().startActivity(i);
                ((Activity) ((ScreenMinigameSobaThread) thread).getContext()).finish();
            }

            /* Game logic only runs while not paused */
            if(!isPaused)
            {
                // Out of lives ends the round. The guard on the win animation makes the sound,
                // endTime and score submission happen once, and later frames only advance the
                // animation.
                if (player.lives < 1)
                {
                    isGameOver = true;
                    playerWin = true;

                    // Comparing against the win animation is what keeps this branch from
                    // re-running checkHiScore on every frame.
                    if( player.currentAnimation != player.win )
                    {
                        player.currentAnimation = player.win;
                        player.currentAnimation.resetAnimation();
                        thread.soundManager.playSound(SFX_GAME, 0);

                        // END_DELAY is measured from this moment.
                        endTime = System.currentTimeMillis();
                        checkHiScore();
                    }
                    else
                    {
                        player.Update(deltaTime);
                    }

                    //After the end animation and a delay, save records and go to the score screen
                    if( player.currentAnimation == player.win
                     && player.currentAnimation.isComplete()
                     && System.currentTimeMillis() >= (endTime + END_DELAY))
                    {
                        // The distance total is written before the score screen opens so it
                        // survives into the next round.
                        SharedPreferences settings = getContext().getSharedPreferences(RECORDS_NAME, 0);
                        SharedPreferences.Editor editor = settings.edit();

                        editor.putFloat("distanceTraveled", distanceTraveled);
                        editor.commit();

                        // The score screen gets the score, FIVE_STAR_SCORE as the maximum, game
                        // type 2 and the tournament flag.
                        Intent i = new Intent(getContext(), ScreenScoreActivity.class);
                        i.putExtra("Score",score);
                        i.putExtra("totalPossibleScore",FIVE_STAR_SCORE);
                        i.putExtra("gameType", 2);
                        i.putExtra("returnToTournament", returnToTournament);
                        getContext().startActivity(i);
                        ((Activity) getContext()).finish();
                    }

                }

                // No input, spawning or physics run while the game is over or the countdown is
                // still on.
                if(isGameOver || isCountdown)
                    return;

                //Upate button presses
                boolean buttonUp = thread.inputManager.isActionUp();
                // The four touch states are read once per frame and reused by the movement, throw
                // and stun code below.
                boolean buttonDown = thread.inputManager.isActionDown();
                boolean buttonMove = thread.inputManager.isActionMove();
                boolean buttonFling = thread.inputManager.isActionFling();

                /*
                 * Player movement and catching/throwing
                 */

                //determine position and update mouse circle position

                if(buttonDown || buttonMove)
                {
                    // Any press or drag moves the touch circle. Its x is clamped to the court's
                    // width at that half of the screen, and its y is not clamped.
                    motionCircle.isActive = true;

                    float tempMotionX = thread.inputManager.getMotionX();
                    float tempMotionY = thread.inputManager.getMotionY();

                    // The bottom half uses the near court limits and the top half the far court
                    // limits. On 800 pixels wide, a bottom-half touch is clamped to between 148.3
                    // and 655.
                    if(tempMotionY > mCanvasHeight/2)
                    {
                        if(tempMotionX > CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth)
                            tempMotionX = CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth;
                        else if(tempMotionX < CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth)
                            tempMotionX = CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth;
                    }
                    else
                    {
                        if(tempMotionX > CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth)
                            tempMotionX = CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth;
                        else if(tempMotionX < CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth)
                            tempMotionX = CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth;
                    }

                    // The clamped point is the walk target for the bottom half and the throw
                    // target for the top half.
                    motionCircle.setPosition(tempMotionX, tempMotionY);
                }
                else if(buttonUp)
                {
                    // Release only deactivates the circle; its last position is still used by the
                    // throw check on this frame.
                    motionCircle.isActive = false;
                }


                // The spawn interval shrinks with play time. For example, after 100 s it is 2.0 −
                // 1.0 = 1.0 s.
                spawnTimer -= deltaTime;
                spawnRate -= SPAWN_TIMER_ADJ_RATE * deltaTime;

                // Floors the interval at 0.01 s.
                if(spawnRate < MIN_SPAWN_TIMER)
                {
                    spawnRate = MIN_SPAWN_TIMER;
                }

                // Spawns as many ninjas as the elapsed time allows, each spawn adding one interval
                // back. If every ninja is on screen the timer is set to 0, which ends the loop
                // without a backlog.
                while(spawnTimer < 0.0f)
                {
                    int i;
                    for(i = 0 ; i < MAX_NINJAS; i++)
                    {
                        if(ninjas[i].isOnScreen == false)
                        {
                            ninjas[i].spawn();
                            spawnTimer += spawnRate;
                            break;
                        }
                    }

                    // Reaching the end of the pool means no free ninja, so spawning waits for the
                    // next frame.
                    if(i == MAX_NINJAS) spawnTimer = 0.0f;
                }

                //update Dodgeball locations
                for(int i = 0; i < NUM_BALLS; i++)
                {
                    //Skip the ball the player is holding
                    if(!player.hasBall || i != player.ballNumber)
                    {
                        // A ball that has passed the far line while not rolling forward is
                        // returned to its start spot on the front line and made harmless.
                        // Update(0) rebuilds its box without moving it.
                        if(dodgeballs[i].dstRect.top  < COURT_BOUNDARIES[0][1] * mCanvasHeight 
                            && dodgeballs[i].rollingForward == false)
                        {
                            dodgeballs[i].isHostileToAI = false;
                            dodgeballs[i].reset();
                            dodgeballs[i].positionX = BALL_SPAWN_LOCATIONS[i];
                            dodgeballs[i].positionY = FRONTLINE_Y;
                            dodgeballs[i].Update(0.0f);
                            DebugManager.v(TAG,"reset: FrontLine " + FRONTLINE_Y + " Bottom " 
                                + dodgeballs[i].dstRect.bottom + " spot " + COURT_BOUNDARIES[2][1] * mCanvasHeight);
                        }
                        else if(dodgeballs[i].dstRect.bottom > COURT_BOUNDARIES[2][1] * mCanvasHeight 
                            && dodgeballs[i].rollingBackward == false)
                        {
                            // A ball that has passed the near line turns around, moving up at 0.1
                            // of the height per second with no sideways speed, and hurts no one
                            // until it is back.
                            DebugManager.v(TAG,"rollin back");
                            //stop ball from rolling forwards when nearing the bottom of the screen
                            dodgeballs[i].velocityX = 0.0f;
                            // The negative y velocity moves the ball up the screen, back toward
                            // the front line.
                            dodgeballs[i].velocityY = -RETURN_VEL_Y * mCanvasHeight;
                            dodgeballs[i].positionY = COURT_BOUNDARIES[2][1] * mCanvasHeight - dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]);
                            dodgeballs[i].isHostileToAI = false;
                            dodgeballs[i].isHostileToHuman = false;
                            dodgeballs[i].rollingBackward = true;
                        }

                        //Player returns ball
                        if(dodgeballs[i].rollingBackward 
                            && dodgeballs[i].dstRect.bottom < FRONTLINE_Y)
                        {
                            // Once a returning ball's bottom rises above the front line it stops
                            // there on the player's side and is counted in ballsOnSide.
                            dodgeballs[i].velocityY = 0.0f;
                            dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight();
                            dodgeballs[i].rollingBackward = false;
                            player.ballsOnSide++;
                            dodgeballs[i].onPlayerSide = true;
                            dodgeballs[i].onEnemySide = false;
                            DebugManager.v(TAG,"reseting ball " + dodgeballs[i].positionY + " hh " + dodgeballs[i].getHalfHeight(FRONTLINE_Y));
                        }

                        // The side walls slant with depth. At y = 0.5 of the height the left wall
                        // is at 0.3513 − 0.1581 = 0.1932 of the width and the right wall at 0.6440
                        // + 0.1581 = 0.8021.
                        int projectedLeft = (int)((LEFT_PROJECTION - WALL_SCALE * dodgeballs[i].positionY/mCanvasHeight) * mCanvasWidth);
                        int projectedRight = (int)((RIGHT_PROJECTION + WALL_SCALE * dodgeballs[i].positionY/mCanvasHeight) * mCanvasWidth);

                        // A ball past a wall is pushed back inside and its x velocity is made to
                        // point inward, so it bounces instead of sticking.
                        if(dodgeballs[i].dstRect.left < projectedLeft)
                        {
                            if(dodgeballs[i].velocityX < 0) dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
                            dodgeballs[i].positionX = projectedLeft + dodgeballs[i].getHalfHeight();
                            dodgeballs[i].Update(0.0f);
                        }
                        else if(dodgeballs[i].dstRect.right > projectedRight)
                        {
                            if(dodgeballs[i].velocityX > 0) dodgeballs[i].velocityX =  -dodgeballs[i].velocityX;
                            dodgeballs[i].positionX = projectedRight - dodgeballs[i].getHalfHeight();
                            dodgeballs[i].Update(0.0f);
                        }

                        //Has enemy been hit
                        for(int n = 0; n < MAX_NINJAS; n++)
                        {
                            // A ninja is hit only by a free ball that is dangerous to the AI and
                            // overlaps its collision box.
                            if(ninjas[n].isOnScreen == true
                               && dodgeballs[i].isHeld == false
                               && dodgeballs[i].isHostileToAI == true
                               && Rect.intersects(ninjas[n].collisionRect, dodgeballs[i].dstRect))
                            {
                                // The ball becomes harmless and hidden after a hit, so one throw
                                // damages at most one ninja before the ball is reset.
                                ninjas[n].takeDamage();
                                dodgeballs[i].isHostileToAI = false;
                                // The ball stays hidden until something else sets draw again,
                                // though it keeps moving and bouncing.
                                dodgeballs[i].draw = false;

                                dodgeballs[i].Update(0.0f);


                                thread.soundManager.playSound(SFX_HIT,0);


            					iconHitEnemy[n].set((int)(ninjas[n].positionX - ICON_HIT_HALF_WIDTH),
                                					(int)(ninjas[n].positionY - ICON_HIT_HALF_HEIGHT),
                                                    (int)(ninjas[n].positionX + ICON_HIT_HALF_WIDTH),
                                                    (int)(ninjas[n].positionY + ICON_HIT_HALF_HEIGHT));

                                drawHitEnemy[n] = true;
            					enemyHitTimer[n] = MAX_HIT_TIMER;
    					        // The burst sprite is picked from the clock's milliseconds modulo
    					        // 4, giving an id from hit0 to hit3.
    					        hitUsed[n] = (int)(System.currentTimeMillis() % MAX_HIT_GRAPHICS) + hit0;

    					        // Points fall with how far the ninja has walked from its spawn. A
    					        // ninja hit 120 pixels below its spawn gives 500 − 120 = 380, and
    					        // one hit more than 500 pixels in gives negative points; the +=
    					        // truncates the float to int.
    					        score += (SCORE_MAX - (ninjas[n].positionY - ninjas[n].spawnY)*SCORE_MOD);
                            }
                        }
 
                        //Can the player pick up this ball
                        if(Rect.intersects(player.collisionRect, dodgeballs[i].dstRect)
                            && player.hasBall == false
                            && player.currentAnimation == player.idle
                            && dodgeballs[i].velocityY < 0.1f
                            && dodgeballs[i].velocityY > -0.1f
                            && dodgeballs[i].rollingForward == false
                            && dodgeballs[i].isHostileToAI == false
                            && dodgeballs[i].isHostileToHuman == false)
                        {
                            //pick up ball
                            player.hasBall = true;
                            // A pickup needs the body box to touch a ball that is nearly still
                            // vertically, not rolling forward and harmless to both sides, while
                            // the player is idle with empty hands. The ball is marked dangerous to
                            // the AI as soon as it is held.
                            player.currentAnimation = player.pickUpBall;
                            player.currentAnimation.resetAnimation();
                            player.ballNumber = i;
                            dodgeballs[i].isHeld = true;
                            dodgeballs[i].isHostileToAI = true;
                        }
                    }
                    // Every ball, the held one included, advances by the frame time.
                    dodgeballs[i].Update((float)deltaTime);
                }

                //update walk with ball animation
                if(player.hasBall)
                {
                    // Holding a ball swaps the idle and walk animations for their ball-carrying
                    // versions.
                    if(player.currentAnimation == player.idle)
                        player.currentAnimation = player.idleWithBall;
                    else if(player.currentAnimation == player.walk)
                        player.currentAnimation = player.walkWithBall;
                }

                // A tap while stunned shakes the sprite for 0.1 s around the Y it had at the tap.
                if(player.isStunned && player.vibrate)
                {
                    player.vibrateTime += deltaTime;

                    // Within the shake window the sprite alternates each frame between above and
                    // below originalY.
                    if(player.vibrateTime < 0.1f)
                    {
                        if(player.vibrateMove)
                        {
                            // The offset is 5% of the distance from Y to the sprite top. The
                            // vertical sprite extent is rebuilt from HEIGHT_HALF.
                            player.Y = player.originalY + (player.dstRect.top - player.Y) * 0.05f;
                            // The vertical box is rebuilt from HEIGHT_HALF so it follows the
                            // shaken Y.
                            player.dstRect.bottom = (int)(player.Y + player.HEIGHT_HALF);
                            player.dstRect.top = (int)(player.Y - player.HEIGHT_HALF);
                            player.vibrateMove = false;
                        }
                        else
                        {
                            // The sign is mirrored from the other branch, so the sprite swings the
                            // same distance to the opposite side.
                            player.Y = player.originalY - (player.dstRect.top - player.Y) * 0.05f;
                            player.dstRect.bottom = (int)(player.Y + player.HEIGHT_HALF);
                            player.dstRect.top = (int)(player.Y - player.HEIGHT_HALF);
                            player.vibrateMove = true;
                        }

                    }
                    else
                    {
                        // After 0.1 s the shake ends and the sprite returns to originalY.
                        player.vibrate = false;
                        player.Y = player.originalY;
                        player.dstRect.bottom = (int)(player.Y + player.HEIGHT_HALF);
                        player.dstRect.top = (int)(player.Y - player.HEIGHT_HALF);
                    }
                }

                // Release handles two things: cutting the stun short, and throwing if the touch
                // was last in the top half.
                if(buttonUp)
                {
                    //tapping while stunned shortens the stun and shakes the player
                    if(player.isStunned)
                    {
                        // Each release while stunned takes 0.5 s off the stun and restarts the
                        // shake from the current Y.
                        player.stunTimer -= 0.5f;
                        player.vibrate = true;
                        player.vibrateTime = 0.0f;
                        player.originalY = player.Y;
                    }

                    //throw the ball. Can't throw while diving
                    if( player.hasBall 
                      && player.currentAnimation != player.throwBall
    				  && player.currentAnimation != player.pickUpBall
    				  && (motionCircle.positionY < mCanvasHeight * 0.5f)
    				  && !player.isStunned)
                    {
                        // The red marker is drawn at the touch x on the fixed RED_ICON_Y line, not
                        // where the ball will land.
                        iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH),
									 (int)(RED_ICON_Y - MARKER_RED_HALF_HEIGHT),
									 (int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH),
									 (int)(RED_ICON_Y + MARKER_RED_HALF_HEIGHT));

    					player.currentAnimation = player.throwBall;
    					player.currentAnimation.resetAnimation();

    					thread.soundManager.playSound(SFX_THROWBALL,0);

    					// Velocity is proportional to the offset from the player to the target,
    					// times 0.01 and the pixel-scaled Strength. A target 200 pixels left of
    					// the player gives velocityX = −2 × Strength.
    					dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
    					dodgeballs[player.ballNumber].velocityY = (RED_ICON_Y - player.Y) * 0.01f * player.Strength;
    					dodgeballs[player.ballNumber].isHeld = false;
    					dodgeballs[player.ballNumber].isHostileToAI = true;
						dodgeballs[player.ballNumber].positionX = player.X;
    					// The ball is launched from the player's x, just above the front line, and
    					// its box is rebuilt before it moves.
    					dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
    					dodgeballs[player.ballNumber].Update(0.0f);
    					player.hasBall = false;
                    }
					//Return to idle when not throwing, not down, or waiting during diving animation
					else if(!player.isStunned)
					{
						// A release that does not throw, while not stunned, puts the player back
						// to idle, with or without the ball.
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
                else if(buttonFling)
				{
					//throw the ball. Can't throw while diving
					if( player.hasBall 
                      && player.currentAnimation != player.throwBall
					  && player.currentAnimation != player.pickUpBall
					  && (motionCircle.positionY < mCanvasHeight * 0.5f)
					  && !player.isStunned)
                    {
                        // A fling runs the same throw as a release; it is checked only when there
                        // was no release on this frame.
                        iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH),
									 (int)(RED_ICON_Y - MARKER_RED_HALF_HEIGHT),
									 (int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH),
									 (int)(RED_ICON_Y + MARKER_RED_HALF_HEIGHT));

    					player.currentAnimation = player.throwBall;
    					player.currentAnimation.resetAnimation();

    					thread.soundManager.playSound(SFX_THROWBALL,0);

    					dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
    					dodgeballs[player.ballNumber].velocityY = (RED_ICON_Y - player.Y) * 0.01f * player.Strength;
    					dodgeballs[player.ballNumber].isHeld = false;
    					dodgeballs[player.ballNumber].isHostileToAI = true;
						dodgeballs[player.ballNumber].positionX = player.X;
    					dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
    					dodgeballs[player.ballNumber].Update(0.0f);
    					player.hasBall = false;
                    }
					//Return to idle when not throwing, not down, or waiting during diving animation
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
                

                //Update ninjas
                for(int i = 0; i < MAX_NINJAS; i++)
                {
                    // Each active ninja is told where the player is before it moves.
                    if(ninjas[i].isOnScreen == true)
                    {
                        ninjas[i].updatePlayerPosition(player.X, player.Y);
                        ninjas[i].Update((float)deltaTime);    
                    }

                    //Has player been hit
                    if(ninjas[i].isOnScreen == true && Rect.intersects(ninjas[i].collisionRect, player.collisionRect))
                    {
                        // A ninja that reaches the player's body box disappears and costs the
                        // player damage, so each ninja can hurt at most once.
                        ninjas[i].isOnScreen = false;
                        player.takeDamage();

                        thread.soundManager.playSound(SFX_HIT,0);

                        // The player's burst uses the last hitUsed slot and its own timer.
                        iconHitPlayer.set((int)(player.X - ICON_HIT_HALF_WIDTH),
                                          (int)(player.Y - ICON_HIT_HALF_HEIGHT),
                                          (int)(player.X + ICON_HIT_HALF_WIDTH),
                                          (int)(player.Y + ICON_HIT_HALF_HEIGHT));

                        drawHitPlayer = true;
                        playerHitTimer = MAX_HIT_TIMER;
    					// The player's burst sprite is chosen by the same milliseconds-modulo-4
    					// rule as the ninjas' bursts.
    					hitUsed[MAX_NINJAS] = (int)(System.currentTimeMillis() % MAX_HIT_GRAPHICS) + hit0;
                    }
                }

                //move if touching bottom half and not down or waiting
                if( player.currentAnimation != player.throwBall
    				  && player.currentAnimation != player.pickUpBall
                      && !motionCircle.colliding(player.collisionRect)
                      && (motionCircle.positionY > mCanvasHeight * 0.5f)
                      && !player.isStunned)
                {
                    // The player walks toward the touch x only when the touch is in the bottom
                    // half, outside the body box, and the player is not throwing, picking up or
                    // stunned.
                    player.move((float)deltaTime, motionCircle.positionX);

    				// Each step's distance adds to the running total checked for the distance
    				// achievement.
    				distanceTraveled += player.deltaDistance;

    				// The blue marker sits at the touch x, halfway between player.Y and the bottom
    				// of the sprite.
    				iconHalo.set((int)(motionCircle.positionX - MARKER_BLUE_HALF_WIDTH),
    							 (int)(player.Y + ((player.dstRect.bottom - player.Y)* 0.5f) - MARKER_BLUE_HALF_HEIGHT),
    							 (int)(motionCircle.positionX + MARKER_BLUE_HALF_WIDTH),
    							 (int)(player.Y + ((player.dstRect.bottom - player.Y)* 0.5f) + MARKER_BLUE_HALF_HEIGHT));

                }
                //return to idle when not moving, not down, or waiting during diving animation
                else if(buttonUp && !player.isStunned)
                {
                    // Releasing, or touching the player itself, stops the walk animation and keeps
                    // the ball-carrying variant if a ball is held.
                    if(player.currentAnimation == player.walkWithBall)
                        player.currentAnimation = player.idleWithBall;
                    else if(player.currentAnimation == player.walk)
                        player.currentAnimation = player.idle;

                }
                else if(motionCircle.colliding(player.collisionRect) && !player.isStunned)
                {
                    // A touch on the player's own body counts as a stop, so the player does not
                    // jitter around the target.
                    if(player.currentAnimation == player.walkWithBall)
                        player.currentAnimation = player.idleWithBall;
                    else if(player.currentAnimation == player.walk)
                        player.currentAnimation = player.idle;
                }

                //keep the player inside the court
                if(player.collisionRect.left < COURT_BOUNDARIES[2][0] * mCanvasWidth)
                {
                    // When the body box crosses the near court's side line, x is placed so the box
                    // edge sits on the line. On 800 pixels wide that is 89 + 48 = 137 for the left
                    // side.
                    player.X = (COURT_BOUNDARIES[2][0] * mCanvasWidth) + player.COLLISION_WIDTH_HALF;
                    player.dstRect.left = (int)(player.X - player.WIDTH_HALF);
                    player.dstRect.right = (int)(player.X + player.WIDTH_HALF);

                    if(player.currentAnimation == player.walkWithBall)
                        player.currentAnimation = player.idleWithBall;
                    else if(player.currentAnimation == player.walk)
                        player.currentAnimation = player.idle;
                }
                else if(player.collisionRect.right > COURT_BOUNDARIES[3][0] * mCanvasWidth)
                {
                    player.X = (COURT_BOUNDARIES[3][0] * mCanvasWidth) - player.COLLISION_WIDTH_HALF;
                    player.dstRect.left = (int)(player.X - player.WIDTH_HALF);
                    player.dstRect.right = (int)(player.X + player.WIDTH_HALF);

                    if(player.currentAnimation == player.walkWithBall)
                        player.currentAnimation = player.idleWithBall;
                    else if(player.currentAnimation == player.walk)
                        player.currentAnimation = player.idle;
                }

                // The player's own update runs last, after every position and animation change
                // above.
                player.Update(deltaTime);
            }
        }

        /**
         * Draws back to front: background, marker, ninjas, balls, player, bursts, stun hint, then
         * the HUD, countdown and game over image over everything.
         */
        @Override
        protected void Draw() {

            /*
             * Description: Draw code
             */

            //Draw background
            thread.drawManager.draw(background,null,boundsScreen,null);

            // Hidden while the marker box is still off screen. Blue shows when the box reaches the
            // bottom half and red when it is in the top half.
            if(iconHalo.left > 0)
            {
                if(iconHalo.bottom > mCanvasHeight * 0.5f)
                    thread.drawManager.draw(haloBlue,null,iconHalo,null);
                else if(iconHalo.top <  mCanvasHeight * 0.5f)
                    thread.drawManager.draw(haloRed,null,iconHalo,null);
            }

            // Draws ninjas from the top of the screen down, so nearer ninjas overlap farther ones.
            float highestValue = mCanvasHeight;
            int indexValue = -1;
            int numberDrawn = 0;

            //Draw ninjas in order of vertical position, so the ones furthest up the screen get drawn first
            while(numberDrawn < MAX_NINJAS)
            {
                // Each pass re-scans all ninjas, counts those that are off screen or already
                // drawn, and picks the one highest on screen among the rest.
                numberDrawn = 0;
                indexValue = -1;
                highestValue = mCanvasHeight;

                // Uses a strict < against the canvas height, so a ninja at or below the bottom
                // edge is never chosen.
                for(int i = 0; i < MAX_NINJAS; i++)
                {
                    if(ninjas[i].isOnScreen && ninjas[i].hasBeenDrawn == false)
                    {
                        if(ninjas[i].positionY < highestValue)
                        {
                            indexValue = i;
                            highestValue = ninjas[i].positionY;
                        }
                    }
                    else
                    {
                        numberDrawn++;
                    }

                }

                // Marks the chosen ninja drawn so the next pass picks the next one down.
                if(indexValue != -1)
                {
                    thread.drawManager.drawSprite(enemySprite,ninjas[indexValue].currentAnimation.srcBox, ninjas[indexValue].dstRect,null,false);
                    ninjas[indexValue].hasBeenDrawn = true;
                }
                else
                {
                    // Nothing left to draw.
                    break;
                }
            }

            //draw dodgeballs
            for(int i = 0; i < NUM_BALLS; i++)
            {
                // Held balls are not drawn, since the player's sheet shows them. The shadow goes
                // under the ball only while it is on either side of the court.
                if(dodgeballs[i].isHeld == false && dodgeballs[i].draw == true)
                {
                    if(dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
                        thread.drawManager.draw(ballShadow,null,dodgeballs[i].dstRect,null);
                    thread.drawManager.draw(ballSprite,null,dodgeballs[i].dstRect,null); 
                }
            }

            //draw player
            thread.drawManager.drawSprite(playerSprite,player.currentAnimation.srcBox, player.dstRect,null,player.currentAnimation.mirror);

            // Bursts are drawn after the player so they appear on top.
            for(int i = 0; i < MAX_NINJAS; i++)
            {
                if(drawHitEnemy[i])
                {
                    thread.drawManager.draw(hitUsed[i], null, iconHitEnemy[i],null);
                }
            }

            if(drawHitPlayer)
            {
                // The player's burst sprite is in the extra last slot of hitUsed.
                thread.drawManager.draw(hitUsed[MAX_NINJAS],null,iconHitPlayer,null);
            }

			if(player.isStunned && !isGameOver)
				thread.drawManager.draw(tap, null, iconTap, null);

            //Draw score
            thread.drawManager.drawText(score + "",SCORE_TEXT[0], SCORE_TEXT[1],scorePaint);
            // The stroke is drawn over the fill to outline the digits.
            thread.drawManager.drawText(score + "",SCORE_TEXT[0], SCORE_TEXT[1],scoreStrokePaint);

            //Draw player icon and lives
            thread.drawManager.draw(playerIcon,null,iconPlayer,null);
            // One heart per remaining life, each shifted right by the step in index 0. On 800
            // pixels wide the hearts start at 120, 160, 200 and are each 48 wide, so they overlap
            // slightly.
            for(int i = 0; i < player.lives; i++)
            {
                // The box is rebuilt from the raw arrays on every iteration, so the iconLives size
                // set in Load is only a starting value.
                iconLives.set((int) (ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1))),
                         (int)ICON_BOUNDS_PLAYER_LIVES[1],
                         (int) (ICON_BOUNDS_PLAYER[2] +
                                 (ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1)) +
                                  ICON_BOUNDS_PLAYER_LIVES[2]),
                         (int)ICON_BOUNDS_PLAYER_LIVES[3]);
                thread.drawManager.draw(livesIcon,null,iconLives,null);
            }

            //Draw countdown if necessary
             if(isCountdown == true)
             {
                // Draws the digit for the current second: above 3 shows three, and 0 to 1 shows
                // go.
                if(countdownTimer > 3.0f)
                    thread.drawManager.draw(countDownThree,null,boundsCountDownTimer,null); 
                else if(countdownTimer > 2.0f)
                    thread.drawManager.draw(countDownTwo,null,boundsCountDownTimer,null); 
                else if(countdownTimer > 1.0f)
                    thread.drawManager.draw(countDownOne,null,boundsCountDownTimer,null);  
                else if(countdownTimer > 0.0f)
                    thread.drawManager.draw(countDownGo,null,boundsCountDownTimer,null);  
             }
             // At the end, shows the win or lose image according to playerWin.
             if(isGameOver == true)
             {
                if(playerWin)
                    thread.drawManager.draw(gameOverWin,null,iconGameOver,null);
                else
                    thread.drawManager.draw(gameOverLose,null,iconGameOver,null); 
             }

        }

		/**
		 * Unlocks each achievement once: when its threshold is met and its flag in "Records" is
		 * still unset, the flag is committed and the unlock is sent, and later calls see the flag
		 * and skip it.
		 */
		public void checkMidgameAchievements() {
			if(distanceTraveled >= MARATHON_DISTANCE) {
				SharedPreferences settings = getContext().getSharedPreferences("Records", 0);
				SharedPreferences.Editor editor = settings.edit();

				// The stored flag makes the unlock call happen once, even though this check can
				// run many times.
				if(settings.getBoolean("MarathonRunner",false) == false) {
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					FeintUtil.unlockAcheivement("695172");
				}
			}
	
			// The score threshold is 25000.
			if(score >= ACHIEVEMENT_SCORE) {
				SharedPreferences settings = getContext().getSharedPreferences("Records", 0);
				SharedPreferences.Editor editor = settings.edit();

				if(settings.getBoolean("MasterOfTheNight",false) == false) {
					editor.putBoolean("MasterOfTheNight", true);
					editor.commit();
					FeintUtil.unlockAcheivement("731592");
				}
			}
		}

		/**
		 * Runs once at game over. It records the score, checks achievements and submits the score
		 * to the leaderboard for the current mode.
		 */
		public void checkHiScore() {
			totalScore = score;
			Score s = new Score(totalScore, "" + totalScore);
			Leaderboard l;
			// Mode 1 submits to the tournament board; any other mode submits to quick play.
			if(ScreenMainGame.MODE == 1) l = new Leaderboard(TOURNAMENT_LEADERBOARD);
			else l = new Leaderboard(QUICKPLAY_LEADERBOARD);       
			// Achievements are checked before the submission starts, so they do not depend on the
			// network callback.
			checkAchievements();

		        
			// The submission completes asynchronously; the callback only shows a notification when
			// the board reports a new high score.
			s.submitTo(l, new Score.SubmitToCB() {
				@Override
				public void onSuccess(boolean newHighScore) {
					//A notification when they get a high score
					if(newHighScore)
						SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
				}
			});
		}
	        
		/**
		 * Runs the midgame checks and then the same two checks again; the stored flags keep each
		 * unlock to one call.
		 */
		private void checkAchievements() {
			checkMidgameAchievements();
	        	
			if(distanceTraveled >= MARATHON_DISTANCE) {
				SharedPreferences settings = getContext().getSharedPreferences("Records", 0);
				SharedPreferences.Editor editor = settings.edit();
					
				if(settings.getBoolean("MarathonRunner",false) == false) {
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					FeintUtil.unlockAcheivement("695172");	
				}
			}
		
			if(score >= ACHIEVEMENT_SCORE) {
				SharedPreferences settings = getContext().getSharedPreferences("Records", 0);
				SharedPreferences.Editor editor = settings.edit();
					
				if(settings.getBoolean("MasterOfTheNight",false) == false) {
					editor.putBoolean("MasterOfTheNight", true);
					editor.commit();
					FeintUtil.unlockAcheivement("731592");
				}
			}
		}


		/**
		 * Packs the player, ninjas, balls, time, hit timers and score for autosave. Countdown,
		 * spawn pacing, distance and the hit flags are not saved, so they restart from their Load
		 * values after a restore.
		 */
		@Override
		public Object MakeSaveParcel() {
			return new DodgeballMiniGameSobaParcel(player, ninjas, dodgeballs, time, playerHitTimer, enemyHitTimer, score);
		}


		/**
		 * Swaps in the saved objects and values. It assumes the parcel came from MakeSaveParcel,
		 * and the cast throws if it did not.
		 */
		@Override
		public void LoadSaveParcel(Object saveGame) {
			// The restored objects replace those built in Load, so their pixel values must match
			// the current canvas.
			player = ((DodgeballMiniGameSobaParcel)saveGame).mPlayer;
			ninjas = ((DodgeballMiniGameSobaParcel)saveGame).mNinjas;
			dodgeballs = ((DodgeballMiniGameSobaParcel)saveGame).mDodgeballs;
			time = ((DodgeballMiniGameSobaParcel)saveGame).mTime;
			playerHitTimer = ((DodgeballMiniGameSobaParcel)saveGame).mPlayerHitTimer;
			enemyHitTimer = ((DodgeballMiniGameSobaParcel)saveGame).mEnemyHitTimer;
			score = ((DodgeballMiniGameSobaParcel)saveGame).mScore;
		}

    }

    //Main Game variables
    public static final String DEBUG_STRING = "Main Game Platform";

    /**
     * Sets up the view as its own surface callback and creates the game thread with a handler that
     * applies status text and visibility sent by the thread.
     */
    public ScreenMinigameSobaPlatform(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Registering the callback is what makes surfaceCreated below run.
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);

        //create the game loop thread        
        thread = new ScreenMinigameSobaThread(getHolder(), context, new Handler() {
            @Override
                public void handleMessage(Message m) {
                    // The thread's messages carry "viz" and "text" keys, which are applied to the
                    // status text view.
                    mStatusText.setVisibility(m.getData().getInt("viz"));
                    mStatusText.setText(m.getData().getString("text"));
                }
        });
        // Sound starts muted when the main menu's muted flag is set.
        if(ScreenMainMenu.muted)
            thread.soundManager.soundOn = false;
        else
            thread.soundManager.soundOn = true;

        // Focus lets the view receive key events, including back.
        this.setFocusable(true);
    }

    /**
     * Returns the game thread currently held by the view.
     */
    @Override
    public GameThread getThread()
    {
        return thread;
    }

    /* Callback invoked when the surface is created. */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        /* if thread has never started, start it. else create a new one */
        if(thread.getState() == Thread.State.NEW){
            // First surface: the thread is started, which runs Load and then the loop.
            thread.setRunning(true);
            thread.start();
        } else {           
            // Otherwise the field is replaced with a fresh thread bound to the new holder, with no
            // status handler.
            thread = new ScreenMinigameSobaThread(holder, mContext, null);
        }

    }

}
