/*
 * Hosts the Tommy minigame inside the Game base activity. It inflates the screenminigametommy
 * layout, keeps that layout's ScreenMinigameTommyPlatform view and its thread in the inherited
 * mGameView and mGameThread, and records the stage as TOMMY in the static stageSelected. The
 * returnToTournament intent extra, false when absent, is passed on to the thread. On destroy, the
 * thread's drawManager is cleared.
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

public class ScreenMinigameTommy extends Game
{
    public static final int			QUICKPLAY = 0;
    public static final int			TOURNAMENT = 1;

    /**
     * Static fields, so their values are shared by every instance and persist across launches
     * within the same process.
     */
    public static int				stageSelected = 0;
    public static int				MODE = QUICKPLAY;
    public static int				NUMSTARS = 0;

    Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        DebugManager.v("ScreenMinigameTommy", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);

	AnalyticsUtil.generatePageViewEvent("ScreenMiniGameTommy", this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC); 

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.screenminigametommy);
        
        resources = this.getResources();

        // The view with this id must be a ScreenMinigameTommyPlatform, or the cast throws.
        mGameView = (ScreenMinigameTommyPlatform)findViewById(R.id.screenminigametommylayout);
        mGameThread = (ScreenMinigameTommyPlatform.ScreenMinigameTommyThread)mGameView.getThread();
        mGameThread.setPriority(Thread.MAX_PRIORITY);
        ((ScreenMinigameTommyPlatform.ScreenMinigameTommyThread)mGameThread).returnToTournament = getIntent().getBooleanExtra("returnToTournament", false);

        mGameView.setFocusable(true);
        mGameView.setFocusableInTouchMode(true);

        stageSelected = ScreenMinigameStageSelect.TOMMY;
        DebugManager.v("ScreenMinigameTommy", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);
    }

    @Override
    public void onResume() 
    {
        super.onResume();

    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Runs after super.onDestroy and releases whatever the thread's drawManager holds.
        mGameThread.drawManager.clear();
        DebugManager.v("ScreenMinigameTommy", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);
    }


    @Override
    public void onPause() 
    {
        super.onPause();

    }
}
