/*
 * Game activity that runs the instructions demo. It inflates a fullscreen layout, takes the
 * ScreenInstructionsDemoPlatform view and its render thread into the mGameView and mGameThread
 * fields inherited from Game, raises the thread's priority and makes the view focusable. On
 * destroy it clears the thread's drawManager after the superclass has run its own teardown.
 */
package quicksilver.chompysdodgeball;

import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.Window;
import android.view.WindowManager;

import silverbolt.platform.DebugManager;
import silverbolt.platform.Game;

public class ScreenInstructionsDemo extends Game {

	/**
	 * Mode codes 0..3, with the same values as ScreenMainGame's constants.
	 */
	public static final int        QUICKPLAY   = 0;
	public static final int        TOURNAMENT  = 1;
	public static final int        MINIGAME 	   = 2;
	public static final int 		ARENA = 3;
	/**
	 * Public statics shared process-wide, so they persist between activity instances.
	 */
	public static int stageSelected = 0;
	public static int MODE = 0;
	public static int NUMSTARS = 0;
	public static int TOURNEYSCORE = 0;
	
	Resources resources;
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugManager.v("ScreenInstructionsDemo", "On Create - Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Called before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,     
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.screeninstructionsdemo);
    	
    	resources = getResources();

        // get handles to the game view from XML, and its thread
        mGameView = (ScreenInstructionsDemoPlatform)findViewById(R.id.screeninstructionsdemolayout);
        mGameThread = (ScreenInstructionsDemoPlatform.ScreenInstructionsDemoThread)mGameView.getThread();
        // MAX_PRIORITY lets the demo's update and draw loop take precedence over other threads in
        // the process.
        mGameThread.setPriority(Thread.MAX_PRIORITY);
        
        // Without focus, key and touch events would not reach the game view.
        mGameView.setFocusable(true);
        mGameView.setFocusableInTouchMode(true);
        DebugManager.v("ScreenInstructionsDemo", "On Create - Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
	}

	@Override
    public void onResume() {
		DebugManager.v("ScreenInstructionsDemo", "onResume");
        super.onResume();
    }
	
	@Override
    public void onDestroy() {
		super.onDestroy();
        // Runs after super.onDestroy, so it relies on mGameThread still being set once the
        // superclass is done.
        mGameThread.drawManager.clear();
        
        DebugManager.v("ScreenInstructionsDemo", "On Destroy - Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
    }
	
	@Override
    public void onPause() {
        super.onPause();
        DebugManager.v("ScreenInstructionsDemo", "onPause");
    }
}
