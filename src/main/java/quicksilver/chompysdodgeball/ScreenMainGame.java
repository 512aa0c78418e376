/*
 * Game activity that hosts a dodgeball match. onCreate first sends an analytics page view chosen
 * by the static MODE, which is set before launch. It then builds the fullscreen layout, takes the
 * ScreenMainGamePlatform view and its thread into the inherited Game fields, and sets the stage
 * from the intent. NUMSTARS and TOURNEYSCORE are static, so their values outlive this activity and
 * are cleared by ScreenGameMenu.onResume.
 */
package quicksilver.chompysdodgeball;

import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.Window;
import android.view.WindowManager;

import quicksilver.analytics.AnalyticsUtil;

import silverbolt.platform.DebugManager;
import silverbolt.platform.Game;

public class ScreenMainGame extends Game {

	public static final int        QUICKPLAY   = 0;
	public static final int        TOURNAMENT  = 1;
	public static final int        MINIGAME 	   = 2;
	public static final int 		ARENA = 3;
	/**
	 * Stage index for the match, set in onCreate.
	 */
	public static int stageSelected = 0;
	/**
	 * Read at the top of onCreate, so it must be set before this activity starts.
	 */
	public static int MODE = 0;
	public static int NUMSTARS = 0;
	public static int TOURNEYSCORE = 0;
	
	Resources resources;
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Values 0..3 each log a fixed page name.
		switch (MODE)
		{
			case QUICKPLAY:
				AnalyticsUtil.generatePageViewEvent("Quickplay", this);
				break;
			case TOURNAMENT:
				AnalyticsUtil.generatePageViewEvent("Tournamnet", this);
				break;
			case MINIGAME:
				AnalyticsUtil.generatePageViewEvent("Minigame", this);
				break;
			case ARENA:
				AnalyticsUtil.generatePageViewEvent("Arena", this);
				break;
			// Reached only when MODE is outside 0..3; it logs "Campaign" if the intent carries
			// Campaign=true, and otherwise sends nothing.
			default:
		        if(getIntent().getBooleanExtra("Campaign", false))
		        {
			        AnalyticsUtil.generatePageViewEvent("Campaign", this);
		        }
			
		
		}
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        DebugManager.v("ScreenMainGame", "On Create - Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
        
        
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,     
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.screenmaingame);
    	
    	resources = getResources();

        // get handles to the game view from XML, and its thread
        mGameView = (ScreenMainGamePlatform)findViewById(R.id.screenmaingamelayout);
        // The cast requires the view's getThread to return a ScreenMainGameThread.
        mGameThread = (ScreenMainGamePlatform.ScreenMainGameThread)mGameView.getThread();
        // MAX_PRIORITY favours the game loop over other threads in the process.
        mGameThread.setPriority(Thread.MAX_PRIORITY);
        
        // Focus lets the game view receive key and touch input.
        mGameView.setFocusable(true);
        mGameView.setFocusableInTouchMode(true);
        
        stageSelected = ScreenStageSelect.choice;
        // The intent's "stage" extra wins; without it, the value falls back to
        // ScreenStageSelect.choice. For example, a "stage" extra of 2 gives 2, and no extra with
        // choice 5 gives 5.
        stageSelected = getIntent().getIntExtra("stage", ScreenStageSelect.choice);
        DebugManager.v("ScreenMainGame", "On Create - Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
	}

	@Override
    public void onResume() {
		DebugManager.v("ScreenMainGame", "onResume");
        super.onResume();
    }
	
	@Override
    public void onDestroy() {
		super.onDestroy();
        // Clears the render thread's drawManager after the superclass has finished its teardown.
        mGameThread.drawManager.clear();
        
        DebugManager.v("ScreenMainGame", "On Destroy - Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
    }
	
	@Override
    public void onPause() {
        super.onPause();
        DebugManager.v("ScreenMainGame", "onPause");
    }
}
