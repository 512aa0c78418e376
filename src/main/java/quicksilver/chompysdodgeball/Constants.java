package quicksilver.chompysdodgeball;

/**
 * Tuning values shared by the game. CHARACTERS_UNLOCKED and boughtNoAds are mutable; everything
 * else is final.
 */
public class Constants {

	public static final boolean IS_DEBUG = false;
	public static final boolean isFree = false;
	public static final boolean BUY_EVERYTHING = false;
	
    // Which characters are available, one flag per character.
    // Set to true to turn on a character's availability.
    public static boolean[] CHARACTERS_UNLOCKED = {true, true, true, true, false, false, false, false, false, false, false};
	
    //preference variable for no ads
    public static boolean boughtNoAds = false;
    
	// Our constants about the location of the linear function defining the left/right sides of the dodgeball field
    public static final float MID_FIELD = 0.4918f;
    /**
     * In Dodgeball the intercepts are multiplied by canvas height and MID_FIELD by canvas width.
     * Keep each slope and intercept together as one line.
     */
    public static final float LEFT_SLOPE = -3.71916f;
    public static final float LEFT_YINTERCEPT = 1.28872f;
    public static final float RIGHT_SLOPE = 3.72005f;
    public static final float RIGHT_YINTERCEPT = -2.39202f;
	
	// Add in acceleration and maximum difficulty adjustment
    public static final float MAX_DIFFICULTY_ADJUSTMENT = 5.0f;
    /**
     * The adjustment range is symmetric, -5 to 5. Keep MIN at or below MAX.
     */
    public static final float MIN_DIFFICULTY_ADJUSTMENT = -5.0f;
    public static final float DIFFICULTY_ADJ_SCALE = 0.1f;
    
    //Adjustment for the size of the gallery pictures
    public static final float GALLERY_SIZE_MODIFIER = 0.75f;
    
    public static final float SCORE_TEXT_SIZE = 0.060f;
    public static final float INSTRUCTION_TEXT_SIZE = 0.0575f;
    public static final float TITLE_TEXT_SIZE = 0.090f;
    public static final float TIME_TEXT_SIZE = 0.05f;
    public static final float WIN_CONDITION_TEXT_SIZE = 0.05f;
    
    // The speed that each of the characters move at
    public static final int SPEED_BASE_CAMPAIGN = 11;
    /**
     * There are eleven characters here, the same count as the entries in CHARACTERS_UNLOCKED. A
     * character added here needs an unlock flag too.
     */
    public static final int SPEED_TOMMY = 13;
    public static final int SPEED_CHOMPY = 13;
    public static final int SPEED_ELTACO = 12;
    public static final int SPEED_SNOWBALL = 12;
    public static final int SPEED_SOBA = 15;
    public static final int SPEED_UDON = 15;
    public static final int SPEED_SALSAROJO = 13;
    public static final int SPEED_SALSAVERDE = 13;
    public static final int SPEED_CHOWFUN = 14;
    public static final int SPEED_PAWS = 13;
    public static final int SPEED_SHEENA = 13;
    
    // The strength of each of the players
    public static final int STRENGTH_BASE_CAMPAIGN = 11;
    /**
     * Strength is multiplied by STRENGTH_ADJUSTMENT. For Chowfun, 11 gives 0.275.
     */
    public static final int STRENGTH_TOMMY = 14;
    public static final int STRENGTH_CHOMPY = 13;
    public static final int STRENGTH_ELTACO = 15;
    public static final int STRENGTH_SNOWBALL = 15;
    public static final int STRENGTH_SOBA = 12;
    public static final int STRENGTH_UDON = 12;
    public static final int STRENGTH_SALSAROJO = 14;
    public static final int STRENGTH_SALSAVERDE = 13;
    public static final int STRENGTH_CHOWFUN = 11;
    public static final int STRENGTH_PAWS = 11;
    public static final int STRENGTH_SHEENA = 11;
    
    // The recover rates of each of the players
    public static final int RECOVER_BASE_CAMPAIGN = 11;
    /**
     * Recover is multiplied by RECOVER_ADJUSTMENT. For Chowfun, 14 gives 7.7.
     */
    public static final int RECOVER_TOMMY = 12;
    public static final int RECOVER_CHOMPY = 13;
    public static final int RECOVER_ELTACO = 13;
    public static final int RECOVER_SNOWBALL = 12;
    public static final int RECOVER_SOBA = 12;
    public static final int RECOVER_UDON = 12;
    public static final int RECOVER_SALSAROJO = 13;
    public static final int RECOVER_SALSAVERDE = 14;
    public static final int RECOVER_CHOWFUN = 14;
    public static final int RECOVER_PAWS = 15;
    public static final int RECOVER_SHEENA = 15;
    
    // Maximum time it takes for a player to recover;
    public static final float MAX_RECOVER = 7.5f;
    
    // The speed adjustment for a character
    public static final float SPEED_ADJUSTMENT = 0.025f;
    // The strength adjustment for a character
    public static final float STRENGTH_ADJUSTMENT = 0.025f;
    // Recover adjustment
    public static final float RECOVER_ADJUSTMENT = 0.55f;
    
    // The default time between bouncing a ball on your hand
    public static final float TAP_RECOVER = 0.5f;
    
    // The amount of screen it takes for charging your throw meter
	public static final float THROW_ADJUSTMENT = 0.010f;
	
	// The default wait time between certain events(how long it takes to switch things out(players, balls, etc)
	public static final float ACTION_DELAY_TIMER = 1.0f;	
	
	// Set how many hits tommy can take before "dying"
	public static final int BOSS_TOMMY_LIVES = 10;
	
	// Adjust the aim of each of the AI's to this +/- angle in (degrees) 
	public static final int FUZZY_AIM = 50;
		
	// Adjust the throwing angle necessary to reflect the ball off an enemy
	public static final float DODGEBALL_REFLECTION_DISTANCE = 0.5f;
	
	// How much to modify speed and strength based off of which side the pickup landed on
	public static final float PICKUP_SPEED_MOD = 1.0f;
	
	// How much the pong ball speeds up
	public static final float PONG_BALL_SPEED_INCREASE = 1.05f;
	// The adjustment from player to player for changing the ball's speed
	public static final float PONG_CHAR_SPEED_ADJ = 1.2f;
	// The adjustment to convert the ball's ratio to an actual ball moving speed
	public static final float PONG_BALL_SPEED_ADJ = 0.5f;
	public static final float PONG_ENGLISH_ADJ = 1.0f;
	
	// The paddle size of each player's paddle
	public static final float PONG_PADDLE_SIZE_X = 1.3f;
	public static final float PONG_PADDLE_SIZE_Y = 1.5f;
	
	// The maximum score each game of pong can last until
	public static final int PONG_MAX_SCORE = 5;
	
	// Sets the maximum time to change the direction chompy moves in
	public static final float MAX_TIME_DIRECTION_CHANGE = 5.0f;
	
	// Sets the speed of Chompy's hazard
	public static final float CHOMPY_ARENA_HAZARD_SOMBRERO_TIMER = 0.5f;
	
	// Are all the arena hazards completed?
	public static final boolean areArenaHazardsFinished = true;
	
	public static final int PROFILE_ADJ = 1;
	
	// Change how the mole whacking size is dependent on it's position
    public static final float MOLE_SIZE_ADJ = 0.0572667f;
    /**
     * Row y values rise from top to bottom: 0.2, 0.28, 0.4.
     */
    public static final float MOLE_TOP_ROW_Y = 0.2f;
    public static final float MOLE_MIDDLE_ROW_Y = 0.28f;
    public static final float MOLE_BOTTOM_ROW_Y = 0.4f;
    public static final float MOLE_HOLE_DISTANCE = 0.15f;
    /**
     * This indent applies at both ends of the top row, as the comment says.
     */
    public static final float MOLE_TOP_BOTTOM_INDENT = 0.5f;  // Subtract this from each end of the top row
    
    // Set how many holes we have in each row(middle row should be the most)
    public static final int MOLE_MIDDLE_ROW_NUM_HOLES = 3;
    /**
     * The middle row has to keep the most holes, so raise these only while they stay below
     * MOLE_MIDDLE_ROW_NUM_HOLES. The seven holes are split 2-3-2.
     */
    public static final int MOLE_TOP_ROW_NUM_HOLES = 2;
    public static final int MOLE_BOTTOM_ROW_NUM_HOLES = 2;
    
    // Set how long it takes before mole penguins go away if you don't hit them
    public static final float MOLE_PENGUIN_TIME_UP = 2.0f;
    
    // Set how long to wait before the first mole spawns
    public static final float MOLE_INITIAL_SPAWN_TIMER = 3.0f;
    
    // Set the maximum score you can get from a single mole
    public static final int MOLE_MAX_SCORE_PER_HIT = 1500;
    
    // Set the base spawn rate increase
    public static final float MOLE_SPAWN_SPEED_INCREASE = 0.080f;
    // Set the maximum spawn rate
    public static final float MOLE_SPAWN_SPEED_MAX = 0.80f;
    
    // Set the maximum length of the mole game in seconds
    public static final float MOLE_GAME_TIME = 45.0f; 
    
    // The player's throw speed in the mole game
    public static final float MOLE_PLAYER_THROW_SPEED = 15.0f;
    
    // Set how much the dodgeball is resized(all the time)
    public static final float MOLE_RESIZE = 0.05f;
    
    // The percentage of the dodgeball shrunk when you shrink it
    public static final float SHRINK_SIZE_CHANGE = 0.5f;
    
    // How fast the snowball hazard speeds up
    public static final float snowballHazardSpeed = 2.0f;
    
    // How much the ninja Tommy hazard speeds up
    public static final float tommyHazardSpeedIncrease = 2.0f;
    
    // Which minigames are available
    public static final boolean isChompyMinigameAvailable = true;
    /**
     * There is one flag for each minigame that has a parcel class: Chompy, Snowball, Soba, Paws
     * and Tommy.
     */
    public static final boolean isSnowballMinigameAvailable = true;
    public static final boolean isSobaMinigameAvailable = true;
    public static final boolean isPawsMinigameAvailable = true;
    public static final boolean isTommyMinigameAvailable = true;
    
    // Set the maximum number of fast balls you may have on the field at a time
    public static final int MAX_FAST_BALLS = 3;
    
    // How much additional speed a fast ball should have
    public static final float FAST_BALL_SPEED_INCREASE = 3.0f;
    
}
