/*
 * onCreate() logs native heap use, records a page-view event and routes the volume keys to the
 * music stream. It then inflates the layout and stores the game view and its thread in the
 * inherited mGameView and mGameThread fields. The public static fields hold the chosen character,
 * mode, star and score values where any class can read them. onDestroy() clears the thread's draw
 * manager after the base teardown.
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

/* Arcade mode game screen. Sets up a full-screen window and hosts the
 * ScreenArcadePlatform view and its game thread.
 */
public class ScreenArcade extends Game
{
	private static final String TAG = "Screen Arcade";

	/**
	 * Character IDs run from 0 to 10, and MAX_CHOICES equals their count, 11.
	 */
	public static final int CHOMPY = 0, PAWS = 1, TOMMY = 2, SNOWBALL = 3, SOBA = 4, UDON = 5, SHEENA = 6, CHOWFUN = 7, ELTACO = 8, SALSAROJO = 9, SALSAVERDE = 10;

	public static final int ARCADE = 3;

	public static final int BASE_CHOICES = 4, MAX_CHOICES = 11;

	/**
	 * Static, so the value outlives any single instance of this screen.
	 */
	public static int choice = 0;
	public static int MODE = 0;
	public static int NUMSTARS = 0;
	public static int TOURNEYSCORE = 0;

	Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Native heap bytes divided by 1048576 give megabytes.
		DebugManager.v("ScreenAracde", "On Create - Memory Used: " + (Debug.getNativeHeapAllocatedSize()/(1048576.0f)));

		AnalyticsUtil.generatePageViewEvent(TAG, ScreenArcade.this);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// This must come before setContentView(), because Android rejects window features
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.screenarcade);

		resources = getResources();

		// The view with this id in the layout must be a ScreenArcadePlatform, or the cast fails at
		// runtime.
		mGameView = (ScreenArcadePlatform) findViewById(R.id.screenarcadelayout);

		mGameThread = (ScreenArcadePlatform.ScreenArcadeThread) mGameView.getThread();
		// The game thread gets the highest Java thread priority.
		mGameThread.setPriority(Thread.MAX_PRIORITY);

		mGameView.setFocusable(true);
		// With focus in touch mode, the view can still take key events after the screen has been
		// touched.
		mGameView.setFocusableInTouchMode(true);

		DebugManager.v("ScreenArcadeGame", "On Create - Memory Used: " + (Debug.getNativeHeapAllocatedSize()/(1048576.0f)));
	}

	@Override
	public void onResume()
	{
		DebugManager.v("ScreenArcadeGame","onResume");
		super.onResume();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();

		// Clears the draw manager held by the game thread once the base activity has been
		// destroyed.
		mGameThread.drawManager.clear();
		DebugManager.v("ScreenArcadeGame", "On Destroy - Memory Used: " + (Debug.getNativeHeapAllocatedSize()/(1048576.0f)));
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		DebugManager.v("ScreenArcadeGame","onPause");
	}
}
