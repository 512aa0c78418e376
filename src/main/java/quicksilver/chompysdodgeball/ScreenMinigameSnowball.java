/*
 * Runs the Snowball minigame as a Game activity. onCreate logs an analytics page view, sets up the
 * fullscreen layout, and stores the ScreenMinigameSnowballPlatform view and its thread in the
 * inherited Game fields. The thread receives the intent's returnToTournament flag, which defaults
 * to false, and stageSelected is fixed at 3. onDestroy clears the thread's drawManager after the
 * superclass has run its teardown.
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

/**
 * Hosts the Snowball minigame view and thread.
 */
public class ScreenMinigameSnowball extends Game {

	public static final int        QUICKPLAY   = 0;
	public static final int        TOURNAMENT  = 1;
	/**
	 * Public static stage index, set to 3 by onCreate.
	 */
	public static int stageSelected = 0;
	
	public static int MODE = 0;
	public static int NUMSTARS = 0;
	
	Resources resources;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugManager.v("ScreenMinigameSnowball", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
        
        AnalyticsUtil.generatePageViewEvent("ScreenMiniGameSnowball", this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Called before setContentView, since Android refuses window features once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,     
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.screenminigamesnowball);
    	DebugManager.v("ScreenMinigameSnowball", "Right before setting content View");
    	
    	resources = getResources();

        // get handles to the game view from XML, and its thread
        mGameView = (ScreenMinigameSnowballPlatform)findViewById(R.id.screenminigamesnowballlayout);
        // The cast requires the view's thread to be a ScreenMinigameSnowballThread, which the next
        // line relies on to set its flag.
        mGameThread = (ScreenMinigameSnowballPlatform.ScreenMinigameSnowballThread)mGameView.getThread();
        // MAX_PRIORITY favours the minigame loop over other threads in this process.
        mGameThread.setPriority(Thread.MAX_PRIORITY);
        ((ScreenMinigameSnowballPlatform.ScreenMinigameSnowballThread)mGameThread).returnToTournament = getIntent().getBooleanExtra("returnToTournament", false);
        
        // Focus is needed for key and touch events to be delivered to the view.
        mGameView.setFocusable(true);
        mGameView.setFocusableInTouchMode(true);
        
        // Fixed stage index for Snowball, overwriting any value an earlier screen left in this
        // static.
        stageSelected = 3;
        DebugManager.v("ScreenMinigameSnowball", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
	}

	@Override
    public void onResume() {
        super.onResume();
    }
	
	@Override
    public void onDestroy() {
		super.onDestroy();
        // Clears the thread's draw list after super.onDestroy returns.
        mGameThread.drawManager.clear();
        DebugManager.v("ScreenMinigameSnowball", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
    }
	
	@Override
    public void onPause() {
        super.onPause();
    }
}
