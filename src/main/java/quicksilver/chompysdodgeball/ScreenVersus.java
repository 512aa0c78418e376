/*
 * Shows the pre-match versus screen. onCreate picks the opponent: in modes 0 and 1 it comes from
 * the stage choice, and in mode 3 from Player.AIMODE with an arena-cup background. It sometimes
 * swaps in a still-locked character as a surprise challenger, then fills the player and CPU
 * portraits, titles and background and a three-slot sound array. onResume starts CounterThread,
 * which polls the time since startTime, plays the player name, the versus call and the enemy name
 * once each in fixed windows, and after TOTAL_TIME opens ScreenMainGame with the stage, opponent
 * and mode extras. The volatile isRunning flag is shared by the UI thread and the counter thread,
 * and lets onPause or the back key stop the countdown before that hand-off.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import silverbolt.platform.DebugManager;
import silverbolt.platform.SoundManager;

public class ScreenVersus extends Activity{
	/**
	 * Log tag passed to DebugManager by the activity; the counter thread uses the same text under
	 * its own TAG constant.
	 */
	private static final String tag = "ScreenVersus";
	private RelativeLayout bg;
	private ImageView characterPlayer;
	private ImageView titlePlayer;
	private ImageView characterCPU;
	private ImageView titleCPU;
	private ImageView matchNo;
	/**
	 * Wall-clock millisecond time set in onCreate; it is static and CounterThread subtracts it
	 * from the current time to time every sound cue and the hand-off.
	 */
	public static long startTime = 0L;
	/**
	 * How long the screen stays up before the game starts; onCreate always resets it to PAID_TIME,
	 * so the wait here is 5000 ms.
	 */
	public static long TOTAL_TIME;
	/**
	 * Written on the UI thread by onResume and onPause and by the counter thread itself, and read
	 * on every pass of the counter loop; volatile makes the write from onPause visible so the loop
	 * stops.
	 */
	private volatile boolean isRunning = true;
	public static final int MAX_MATCHES = 5;
	/**
	 * Static match index read in onCreate to choose the match-number image; only 1 to 5 change the
	 * image, and any other value leaves the layout's own drawable.
	 */
	public static int matchNumber = 0; 
	public static final long FREE_TIME = 8000L;
	public static final long PAID_TIME = 5000L;
	
	private static final int RATE_OF_CHALLENGER = 5; 
	
	private SoundManager soundManager;
	// sound effects
	public final int SFX_VS = 0;
    public final int SFX_ENEMY = 1;
    public final int SFX_PLAYER = 2;
	
	/**
	 * Opponent index sent to the game as "randChar"; it keeps its default of 0 when MODE is not 0,
	 * 1 or 3.
	 */
	int randomChar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Native heap bytes divided by 1024*1024 gives megabytes; for example 3145728 bytes logs
		// as 3.0.
		DebugManager.v(tag, "Memory Used: "+(float)Debug.getNativeHeapAllocatedSize()/(1024*1024));
		
		// Makes the hardware volume keys adjust the music stream while this screen is shown.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		TOTAL_TIME = PAID_TIME;
		
		// requestWindowFeature has to run before setContentView, or Android throws once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // bye bye title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.screenversus);
		
		// Stamped here rather than in onResume, so the countdown measures from creation of the
		// activity.
		startTime = System.currentTimeMillis();
		
		bg = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		characterPlayer = (ImageView) findViewById(R.id.characterPlayer);
		titlePlayer = (ImageView) findViewById(R.id.titlePlayer);
		characterCPU = (ImageView) findViewById(R.id.characterCPU);
		titleCPU = (ImageView) findViewById(R.id.titleCPU);
		matchNo = (ImageView) findViewById(R.id.MatchNumber);
		// Only match numbers 1 to 5 have an image; any other value falls through and leaves the
		// view unchanged.
		switch(matchNumber){
		case 1:
			matchNo.setImageResource(R.drawable.one);
			break;
		case 2:
			matchNo.setImageResource(R.drawable.two);
			break;
		case 3:
			matchNo.setImageResource(R.drawable.three);
			break;
		case 4:
			matchNo.setImageResource(R.drawable.four);
			break;
		case 5:
			matchNo.setImageResource(R.drawable.five);
			break;
		}
			
		// Created and initialised once for this activity before loadArray and the counter thread's
		// playSound calls use it.
		if(soundManager == null) {
			soundManager = new SoundManager(this);
			soundManager.init();
		}
		// Sound output follows the global mute flag of the main menu.
		if(ScreenMainMenu.muted)
			soundManager.soundOn = false;
		else
			soundManager.soundOn = true;

		// resource IDs of sound files to be preloaded.
		int[] soundsArray = new int[3];
		
		// begin loading based upon chars
		soundsArray[SFX_VS] = R.raw.versus;
		
		// random number between 0 and 99. Used to choose a random challenger
		int time = (int)(System.currentTimeMillis() % 100);
		
		// Modes 0 and 1 take the opponent from the stage choice, and each opponent brings its own
		// background.
		if(ScreenMainGame.MODE == 1 || ScreenMainGame.MODE == 0)
		{
			randomChar = ScreenStageSelect.choice;
			
			// try to randomize final stage between different opponents...
			if(randomChar == 8)
			{
				// randomFinals is 0 to 9, so the remainder is 0 for four values (0, 3, 6, 9) and 1
				// or 2 for three values each; the default opponent stays 40% of the time, plus
				// whenever the drawn alternative is still locked.
				final int randomFinals = (int)(Math.random() * 10);
				switch(randomFinals % 3)
				{
				case 0:
					// Eltaco default
					break;
				case 1:
					// The swap only happens to a character that is already unlocked; otherwise
					// index 8 is kept.
					if(Constants.CHARACTERS_UNLOCKED[9])
						randomChar = 9; // s.rojo
					break;
				case 2:
					if(Constants.CHARACTERS_UNLOCKED[10])
						randomChar = 10; // s.verde
					break;
				}
			}
			
			// time is the clock modulo 100, so this block runs 5 times in 100; time % 6 then picks
			// which locked character may be forced in as a challenger.
			if(time < 5){

				// if the randomly chosen character has NOT been unlocked yet... see what the result is...
				// using modulus operator sets the chance of either one of these characters being chosen
				// for a secret fight
				if( time % 6 == 0){
					// Only a still-locked character replaces the opponent, and this can override a
					// pick made by the finals shuffle above.
					if(Constants.CHARACTERS_UNLOCKED[5] == false){
						DebugManager.v(tag, "RANDOMED UDON");
						randomChar = 5;
						ImageView challenger;
						LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout04);
						// The layout's existing children are removed so the challenger banner
						// added below is the only thing it shows.
						layout.removeAllViews();
						
						challenger = new ImageView(this);
						challenger.setImageResource(R.drawable.challenger);
						layout.addView(challenger);
					}else{
						DebugManager.v(tag, "RANDOMED UDON, BUT HE'S ALREADY UNLOCKED");
					}
				}else if( time % 6 == 1){
					
					if(Constants.CHARACTERS_UNLOCKED[6] == false){
						DebugManager.v(tag, "RANDOMED SHEENA");
						randomChar = 6;
						ImageView challenger;
						LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout04);
						layout.removeAllViews();
						
						challenger = new ImageView(this);
						challenger.setImageResource(R.drawable.challenger);
						layout.addView(challenger);
					}else{
						DebugManager.v(tag, "RANDOMED SHEENA, BUT HE'S ALREADY UNLOCKED");
					}
				}else if( time % 6 == 2){
					
					if(Constants.CHARACTERS_UNLOCKED[7] == false){
						DebugManager.v(tag, "RANDOMED CHOWFUN");
						randomChar = 7;
						ImageView challenger;
						LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout04);
						layout.removeAllViews();
						
						challenger = new ImageView(this);
						challenger.setImageResource(R.drawable.challenger);
						layout.addView(challenger);
					}else{
						DebugManager.v(tag, "RANDOMED CHOWFUN, BUT HE'S ALREADY UNLOCKED");
					}
				}else if( time % 6 == 3){
					
					if(Constants.CHARACTERS_UNLOCKED[8] == false){
						DebugManager.v(tag, "RANDOMED ELTACO");
						randomChar = 8;
						ImageView challenger;
						LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout04);
						layout.removeAllViews();
						
						challenger = new ImageView(this);
						challenger.setImageResource(R.drawable.challenger);
						layout.addView(challenger);
					}else{
						DebugManager.v(tag, "RANDOMED ELTACO, BUT HE'S ALREADY UNLOCKED");
					}
				}else if( time % 6 == 4){
					
					if(Constants.CHARACTERS_UNLOCKED[9] == false){
						DebugManager.v(tag, "RANDOMED SALSAROJO");
						randomChar = 9;
						ImageView challenger;
						LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout04);
						layout.removeAllViews();
						
						challenger = new ImageView(this);
						challenger.setImageResource(R.drawable.challenger);
						layout.addView(challenger);
					}else{
						DebugManager.v(tag, "RANDOMED SALSAROJO, BUT HE'S ALREADY UNLOCKED");
					}
				}else if( time % 6 == 5){
					
					if(Constants.CHARACTERS_UNLOCKED[10] == false){
						DebugManager.v(tag, "RANDOMED SALSAVERDE");
						randomChar = 10;
						ImageView challenger;
						LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout04);
						layout.removeAllViews();
						
						challenger = new ImageView(this);
						challenger.setImageResource(R.drawable.challenger);
						layout.addView(challenger);
					}else{
						DebugManager.v(tag, "RANDOMED SALSAVERDE, BUT HE'S ALREADY UNLOCKED");
					}
				}
					
				
			}
			
			// regardless of whether or not a rare guest was unlocked or not, choose the corresponding image
			switch(randomChar){
			// Indexes 0 to 10 each set a background, close-up, title and enemy name sound; 8, 9
			// and 10 share the luchador background, and any other index falls back to the first
			// set.
			case 0:
				bg.setBackgroundResource(R.drawable.bg_chompy);
				characterCPU.setImageResource(R.drawable.close_chompy);
				titleCPU.setImageResource(R.drawable.title_chompy);
				soundsArray[SFX_ENEMY] = R.raw.name_chompy;
				break;
			case 1:
				bg.setBackgroundResource(R.drawable.bg_paws);
				characterCPU.setImageResource(R.drawable.close_paws);
				titleCPU.setImageResource(R.drawable.title_paws);
				soundsArray[SFX_ENEMY] = R.raw.name_paws;
				break;
			case 2:
				bg.setBackgroundResource(R.drawable.bg_tommy);
				characterCPU.setImageResource(R.drawable.close_tommy);
				titleCPU.setImageResource(R.drawable.title_tommy);
				soundsArray[SFX_ENEMY] = R.raw.name_tommy;
				break;
			case 3:
				bg.setBackgroundResource(R.drawable.bg_snowball);
				characterCPU.setImageResource(R.drawable.close_snowball);
				titleCPU.setImageResource(R.drawable.title_snowball);
				soundsArray[SFX_ENEMY] = R.raw.name_snowball;
				break;
			case 4:
				bg.setBackgroundResource(R.drawable.bg_soba);
				characterCPU.setImageResource(R.drawable.close_soba);
				titleCPU.setImageResource(R.drawable.title_soba);
				soundsArray[SFX_ENEMY] = R.raw.name_soba;
				break;
			case 5:
				bg.setBackgroundResource(R.drawable.bg_udon);
				characterCPU.setImageResource(R.drawable.close_udon);
				titleCPU.setImageResource(R.drawable.title_udon);
				soundsArray[SFX_ENEMY] = R.raw.name_udon;
				break;
			case 6:
				bg.setBackgroundResource(R.drawable.bg_sheena);
				characterCPU.setImageResource(R.drawable.close_sheena);
				titleCPU.setImageResource(R.drawable.title_sheena);
				soundsArray[SFX_ENEMY] = R.raw.name_sheena;
				break;
			case 7:
				bg.setBackgroundResource(R.drawable.bg_chowfun);
				characterCPU.setImageResource(R.drawable.close_chowfun);
				titleCPU.setImageResource(R.drawable.title_chowfun);
				soundsArray[SFX_ENEMY] = R.raw.name_chowfun;
				break;
			case 8:
				bg.setBackgroundResource(R.drawable.bg_luchador);
				characterCPU.setImageResource(R.drawable.close_eltaco);
				titleCPU.setImageResource(R.drawable.title_eltaco);
				soundsArray[SFX_ENEMY] = R.raw.name_eltaco;
				break;
			case 9:
				bg.setBackgroundResource(R.drawable.bg_luchador);
				characterCPU.setImageResource(R.drawable.close_salsarojo);
				titleCPU.setImageResource(R.drawable.title_salsarojo);
				soundsArray[SFX_ENEMY] = R.raw.name_salsarojo;
				break;
			case 10:
				bg.setBackgroundResource(R.drawable.bg_luchador);
				characterCPU.setImageResource(R.drawable.close_salsaverde);
				titleCPU.setImageResource(R.drawable.title_salsaverde);
				soundsArray[SFX_ENEMY] = R.raw.name_salsaverde;
				break;
			default:
				bg.setBackgroundResource(R.drawable.bg_chompy);
				characterCPU.setImageResource(R.drawable.close_chompy);
				titleCPU.setImageResource(R.drawable.title_chompy);
				soundsArray[SFX_ENEMY] = R.raw.name_chompy;
				break;
			}
		}else if(ScreenMainGame.MODE == 3)
		{
			// Mode 3 starts from Player.AIMODE as the opponent index; the background is chosen
			// afterwards from the arena cup choice.
			randomChar = Player.AIMODE;
			
			// Set when a secret challenger has already filled the CPU images and sound, so the
			// AIMODE switch below is skipped.
			boolean unlocked = false;
			// Runs 6 times in 100; because time is below 6, time % 6 equals time and each value 0
			// to 5 picks one branch.
			if( time < 6){
				if(time % 6 == 0){
					if(Constants.CHARACTERS_UNLOCKED[5] == false){
						randomChar = 5;
						// Player.AIMODE is overwritten as well as randomChar, so the static
						// changes for any later reader; for example, time 0 with index 5 locked
						// gives randomChar 5 and AIMODE 4.
						Player.AIMODE = 4;
						characterCPU.setImageResource(R.drawable.close_udon);
						titleCPU.setImageResource(R.drawable.title_udon);
						soundsArray[SFX_ENEMY] = R.raw.name_udon;
						unlocked = true;
						
					}else{
						DebugManager.v(tag, "RANDOMED UDON, BUT HE'S ALREADY UNLOCKED");
					}
				}else if(time % 6 == 2){
					if(Constants.CHARACTERS_UNLOCKED[6] == false){
						randomChar = 6;
						Player.AIMODE = 1;
						characterCPU.setImageResource(R.drawable.close_sheena);
						titleCPU.setImageResource(R.drawable.title_sheena);
						soundsArray[SFX_ENEMY] = R.raw.name_sheena;
						unlocked = true;

					}else{
						DebugManager.v(tag, "RANDOMED SHEENA, BUT HE'S ALREADY UNLOCKED");
					}
				}else if(time % 6 == 1){
					if(Constants.CHARACTERS_UNLOCKED[7] == false){
						randomChar = 7;
						Player.AIMODE = 4;
						characterCPU.setImageResource(R.drawable.close_chowfun);
						titleCPU.setImageResource(R.drawable.title_chowfun);
						soundsArray[SFX_ENEMY] = R.raw.name_chowfun;
						unlocked = true;

					}else{
						DebugManager.v(tag, "RANDOMED SHEENA, BUT HE'S ALREADY UNLOCKED");
					}
				}else if(time % 6 == 3){
					if(Constants.CHARACTERS_UNLOCKED[8] == false){
						randomChar = 8;
						Player.AIMODE = 0;
						characterCPU.setImageResource(R.drawable.close_eltaco);
						titleCPU.setImageResource(R.drawable.title_eltaco);
						soundsArray[SFX_ENEMY] = R.raw.name_eltaco;
						unlocked = true;

					}else{
						DebugManager.v(tag, "RANDOMED SHEENA, BUT HE'S ALREADY UNLOCKED");
					}
				}else if(time % 6 == 4){
					if(Constants.CHARACTERS_UNLOCKED[9] == false){
						randomChar = 9;
						Player.AIMODE = 1;
						characterCPU.setImageResource(R.drawable.close_salsarojo);
						titleCPU.setImageResource(R.drawable.title_salsarojo);
						soundsArray[SFX_ENEMY] = R.raw.name_salsarojo;
						unlocked = true;

					}else{
						DebugManager.v(tag, "RANDOMED SHEENA, BUT HE'S ALREADY UNLOCKED");
					}
				}else if(time % 6 == 5){
					if(Constants.CHARACTERS_UNLOCKED[10] == false){
						randomChar = 10;
						Player.AIMODE = 3;
						characterCPU.setImageResource(R.drawable.close_salsaverde);
						titleCPU.setImageResource(R.drawable.title_salsaverde);
						soundsArray[SFX_ENEMY] = R.raw.name_salsaverde;
						unlocked = true;

					}else{
						DebugManager.v(tag, "RANDOMED SHEENA, BUT HE'S ALREADY UNLOCKED");
					}
				}
			}
			
			// Without a challenger, the CPU side follows Player.AIMODE directly.
			if(!unlocked){
				
				DebugManager.v(tag, "ENEMY BEING CHOSEN BASED ON AIMODE: "+Player.AIMODE);
				
				// ordinary rand Player.AIMODE between 0 and 4
				switch(Player.AIMODE){
				// Cases 0 to 4 leave the background alone; the default also sets one, but the
				// arena cup switch below replaces it.
				case 0:
					characterCPU.setImageResource(R.drawable.close_chompy);
					titleCPU.setImageResource(R.drawable.title_chompy);
					soundsArray[SFX_ENEMY] = R.raw.name_chompy;
					break;
				case 1:
					characterCPU.setImageResource(R.drawable.close_paws);
					titleCPU.setImageResource(R.drawable.title_paws);
					soundsArray[SFX_ENEMY] = R.raw.name_paws;
					break;
				case 2:
					characterCPU.setImageResource(R.drawable.close_tommy);
					titleCPU.setImageResource(R.drawable.title_tommy);
					soundsArray[SFX_ENEMY] = R.raw.name_tommy;
					break;
				case 3:
					characterCPU.setImageResource(R.drawable.close_snowball);
					titleCPU.setImageResource(R.drawable.title_snowball);
					soundsArray[SFX_ENEMY] = R.raw.name_snowball;
					break;
				case 4:
					characterCPU.setImageResource(R.drawable.close_soba);
					titleCPU.setImageResource(R.drawable.title_soba);
					soundsArray[SFX_ENEMY] = R.raw.name_soba;
					break;
				default:
					bg.setBackgroundResource(R.drawable.bg_chompy);
					characterCPU.setImageResource(R.drawable.close_chompy);
					titleCPU.setImageResource(R.drawable.title_chompy);
					soundsArray[SFX_ENEMY] = R.raw.name_chompy;
					break;
				}
			}
			
			// Runs after the opponent switch, so it sets the final background; choices 1 to 4 have
			// their own, while 5 and any other value use the chompy background.
			switch (ScreenArenaCupSelect.choice) {
			case 1:
				bg.setBackgroundResource(R.drawable.bg_paws);
				break;
			case 2:
				bg.setBackgroundResource(R.drawable.bg_tommy);
				break;
			case 3:
				bg.setBackgroundResource(R.drawable.bg_snowball);
				break;
			case 4:
				bg.setBackgroundResource(R.drawable.bg_soba);
				break;
			case 5:
				bg.setBackgroundResource(R.drawable.bg_chompy);
				break;
			default:
				bg.setBackgroundResource(R.drawable.bg_chompy);
				break;
			}
		}
		
		// The player side follows the character-select choice in every mode, with the same 0 to 10
		// mapping and the first character as the fallback.
		switch (ScreenCharacterSelect.choice) {
		case 0:
			characterPlayer.setImageResource(R.drawable.close_chompy);
			titlePlayer.setImageResource(R.drawable.title_chompy);
			soundsArray[SFX_PLAYER] = R.raw.name_chompy;
			break;
		case 1:
			characterPlayer.setImageResource(R.drawable.close_paws);
			titlePlayer.setImageResource(R.drawable.title_paws);
			soundsArray[SFX_PLAYER] = R.raw.name_paws;
			break;
		case 2:
			characterPlayer.setImageResource(R.drawable.close_tommy);
			titlePlayer.setImageResource(R.drawable.title_tommy);
			soundsArray[SFX_PLAYER] = R.raw.name_tommy;
			break;
		case 3:
			characterPlayer.setImageResource(R.drawable.close_snowball);
			titlePlayer.setImageResource(R.drawable.title_snowball);
			soundsArray[SFX_PLAYER] = R.raw.name_snowball;
			break;
		case 4:
			characterPlayer.setImageResource(R.drawable.close_soba);
			titlePlayer.setImageResource(R.drawable.title_soba);
			soundsArray[SFX_PLAYER] = R.raw.name_soba;
			break;
		case 5:
			characterPlayer.setImageResource(R.drawable.close_udon);
			titlePlayer.setImageResource(R.drawable.title_udon);
			soundsArray[SFX_PLAYER] = R.raw.name_udon;
			break;
			
		case 6:
			characterPlayer.setImageResource(R.drawable.close_sheena);
			titlePlayer.setImageResource(R.drawable.title_sheena);
			soundsArray[SFX_PLAYER] = R.raw.name_sheena;
			break;
			
		case 7:
			characterPlayer.setImageResource(R.drawable.close_chowfun);
			titlePlayer.setImageResource(R.drawable.title_chowfun);
			soundsArray[SFX_PLAYER] = R.raw.name_chowfun;
			break;
		case 8:
			characterPlayer.setImageResource(R.drawable.close_eltaco);
			titlePlayer.setImageResource(R.drawable.title_eltaco);
			soundsArray[SFX_PLAYER] = R.raw.name_eltaco;
			break;
		case 9:
			characterPlayer.setImageResource(R.drawable.close_salsarojo);
			titlePlayer.setImageResource(R.drawable.title_salsarojo);
			soundsArray[SFX_PLAYER] = R.raw.name_salsarojo;
			break;
		case 10:
			characterPlayer.setImageResource(R.drawable.close_salsaverde);
			titlePlayer.setImageResource(R.drawable.title_salsaverde);
			soundsArray[SFX_PLAYER] = R.raw.name_salsaverde;
			break;
		default:
			characterPlayer.setImageResource(R.drawable.close_chompy);
			titlePlayer.setImageResource(R.drawable.title_chompy);
			soundsArray[SFX_PLAYER] = R.raw.name_chompy;
			break;
		}
		
		// load the sounds in an array at the end after everything has been decided
		soundManager.loadArray(soundsArray);
		
		DebugManager.v(tag, "Memory Used: "+(float)Debug.getNativeHeapAllocatedSize()/(1024*1024));
	}
	
	/**
	 * A new counter thread is started on every resume; isRunning is set to true before start so
	 * the loop sees true on its first check.
	 */
	public void onResume(){
		super.onResume();
		CounterThread t = new CounterThread(this);
		this.isRunning = true;
		t.start();

	}
	/**
	 * Only hints a collection; the memory log that follows shows the native heap after that hint.
	 */
	public void onDestroy(){
		super.onDestroy();
		System.gc(); // when the activity is finished, suggest the garbage collector to free up resources
		DebugManager.v(tag, "Memory Used: "+(float)Debug.getNativeHeapAllocatedSize()/(1024*1024));
	}
	/**
	 * Clearing isRunning ends the counter loop and makes it skip opening the game; finish() then
	 * ends the screen on any pause, so leaving it returns the player to the earlier screen rather
	 * than to this one.
	 */
	public void onPause(){
		super.onPause();
		this.isRunning = false;
		// Drops the background drawable and child views, and clears the sound manager, before the
		// activity finishes.
		bg.setBackgroundDrawable(null);
		soundManager.clear();
		bg.removeAllViews();
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result=true;
		// Back goes straight to the main menu and finishes this screen, and the resulting onPause
		// stops the countdown before the game is opened.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent i = new Intent(this,ScreenMainMenu.class);
			startActivity(i);
			finish();
			result = true;
		}
		else
		{
			// Other keys get the default Activity handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Inner, non-static thread: it reads the activity's isRunning, soundManager, randomChar and
	 * SFX ids directly.
	 */
	public class CounterThread extends Thread{
		/**
		 * The activity that started the thread; it is cast to Activity to read the launch intent
		 * and to finish the screen.
		 */
		Context context = null;
		private static final String TAG = "ScreenVersus";
		public CounterThread(Context c){
			context = c;
		}
		@Override
        public void run(){
			DebugManager.v(TAG,"Counter thread starting: is Running? "+isRunning);
			// Each flag ensures its cue plays once, even though the loop passes through each time
			// window many times.
			boolean played=false, played2=false, played3=false;
            // Polls the clock without sleeping until the time limit passes or isRunning is
            // cleared.
            while((ScreenVersus.this.isRunning)){
            
            	// Breaking out on timeout leaves isRunning true, which is what lets the hand-off
            	// below run.
            	if(System.currentTimeMillis() - startTime > ScreenVersus.TOTAL_TIME){
            		// this thread is finished, so get out 
            		break;
            	}else if((System.currentTimeMillis() - startTime) > 500 &&
                    	(System.currentTimeMillis() - startTime) <1000 &&
                    	!played){
                    	DebugManager.d(TAG, "Play sound1");
                    	soundManager.playSound(SFX_PLAYER, 0);
                    	played = true;
            	}
            	else if( (System.currentTimeMillis() - startTime >1250) && 
                    	(System.currentTimeMillis() - startTime <2200) &&
                    	!played2){
                    	DebugManager.d(TAG, "Play sound2");
                    	soundManager.playSound(SFX_VS, 0);
                    	played2 = true;
                    }	
                    else if( (System.currentTimeMillis() - startTime >2200) &&
                     (System.currentTimeMillis() - startTime <3000)&&
                     !played3){
                     DebugManager.d(TAG, "Play sound3");
                     soundManager.playSound(SFX_ENEMY, 0);
                     played3 = true;
                    }
                
            }
            // Still true only when the loop ended on the time limit rather than through onPause or
            // the back key.
            if(ScreenVersus.this.isRunning){
            	// ok after finishing playing the 3 sounds back to back, go to the game
        		// this thread is finished, so get out
        		ScreenVersus.this.isRunning=false;
        		Intent i = new Intent(context, ScreenMainGame.class);
                // The stage always comes from stage select, even in mode 3, while the opponent
                // goes separately as randChar.
                i.putExtra("stage", ScreenStageSelect.choice);
                
                // The campaign flag is passed on only when this screen was itself launched with it
                // set to true.
                if(((Activity)context).getIntent().getBooleanExtra("Campaign", false)){
        	    	DebugManager.v(tag,"campaign truthiness");
        	    	i.putExtra("Campaign", true);
        	    }
                i.putExtra("randChar", randomChar);
                // if original game was quickplay, then go into quickplay.
                // otherwise, if it was just a vs battle, don't pass the difficulty along
                String gameMode = ((Activity)context).getIntent().getStringExtra("GameMode");
                // The mode string is passed on whenever it is present; Difficulty is added only
                // for quickplay (compared ignoring case), with 2 used when the launch intent had
                // none.
                if(gameMode != null)
                {
                	i.putExtra("GameMode", gameMode);
                	if(gameMode.equalsIgnoreCase("quickplay"))
                	{
                		int difficulty = ((Activity)context).getIntent().getIntExtra("Difficulty", 2);
                        DebugManager.v(tag,"Game is quickplay, setting difficulty to "+Integer.toString(difficulty));
                		i.putExtra("Difficulty", difficulty);
                	}
                }
                // Opening the game and then finishing this activity triggers onPause, which clears
                // isRunning again and releases the screen's images and sounds.
                context.startActivity(i);
        	    ((Activity) context).finish();
            }
            
        }
	}
}
