/*
 * Game activity for the Chompy minigame. onCreate logs an analytics page view, builds the
 * fullscreen layout, and takes the ScreenMinigameChompyPlatform view and its thread into the
 * inherited Game fields. It passes the intent's returnToTournament flag to the thread, with a
 * default of false, and fixes stageSelected to 0. onDestroy clears the thread's drawManager after
 * the superclass has finished.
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

public class ScreenMinigameChompy extends Game {

	public static final int        QUICKPLAY   = 0;
	public static final int        TOURNAMENT  = 1;
	/**
	 * Public static stage index, always set to 0 by onCreate for this minigame.
	 */
	public static int stageSelected = 0;
	
	public static int MODE = 0;
	public static int NUMSTARS = 0;
	
	Resources resources;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        AnalyticsUtil.generatePageViewEvent("ScreenMiniGameChompy", this);
        DebugManager.v("ScreenMinigameChompy", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,     
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.screenminigamechompy);
    	
    	resources = getResources();

        // get handles to the game view from XML, and its thread
        mGameView = (ScreenMinigameChompyPlatform)findViewById(R.id.screenminigamechompylayout);
        // The cast requires the view's thread to be a ScreenMinigameChompyThread; the flag
        // assignment below uses that subtype.
        mGameThread = (ScreenMinigameChompyPlatform.ScreenMinigameChompyThread)mGameView.getThread();
        // MAX_PRIORITY favours the minigame loop over other threads in the process.
        mGameThread.setPriority(Thread.MAX_PRIORITY);

        ((ScreenMinigameChompyPlatform.ScreenMinigameChompyThread)mGameThread).returnToTournament = getIntent().getBooleanExtra("returnToTournament", false);
        
        // Focus lets key and touch input reach the minigame view.
        mGameView.setFocusable(true);
        mGameView.setFocusableInTouchMode(true);
        
        // Fixed stage index for Chompy, overwriting any value left by an earlier screen.
        stageSelected = 0;
        DebugManager.v("ScreenMinigameChompy", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
	}

	@Override
    public void onResume() {
        super.onResume();
    }
	
	@Override
    public void onDestroy() {
		super.onDestroy();
        // Runs after super.onDestroy, clearing the thread's draw list.
        mGameThread.drawManager.clear();
        DebugManager.v("ScreenMinigameChompy", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
    }
	
	@Override
    public void onPause() {
        super.onPause();
    }
}
