/*
 * Shows the splash layout with a fade-in animation, then on the start click opens the main menu
 * with a "firstload" extra of true and finishes itself. Because onPause also finishes it, leaving
 * the splash in any way ends it.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import silverbolt.platform.DebugManager;

public class ScreenSplash extends Activity{
	public static final String TAG = "ScreenSplash";
	
	public static final long TOTAL_TIME = 2000;
	public static long startTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		// Native heap bytes divided by 1024*1024 gives megabytes; for example, 3145728 bytes logs
		// as 3.0.
		DebugManager.v(TAG, "Memory Used: "+ (Debug.getNativeHeapAllocatedSize()/(1024*1024.0f)));
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Animation an = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		setContentView(R.layout.screensplash);
		
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.screensplash);
		bg.setAnimation(an);
		bg.startAnimation(an);
		
		DebugManager.v(TAG, "Memory Used: "+ (Debug.getNativeHeapAllocatedSize()/(1024*1024.0f)));
	}
	
	public void onStartClick(View v){
		DebugManager.v(TAG, "onStartClick");
		Intent mainIntent = new Intent(ScreenSplash.this, ScreenMainMenu.class);
		mainIntent.putExtra("firstload", true);
		startActivity(mainIntent);
		finish();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		System.gc();
		DebugManager.v(TAG, "Memory Used: "+ (Debug.getNativeHeapAllocatedSize()/(1024*1024.0f)));
	}
	@Override
	public void onPause(){
		super.onPause();
		// Removes the child views and background before finishing, so the splash cannot be shown
		// again on return.
		RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.screensplash);
		mainLayout.removeAllViews();
		mainLayout.setBackgroundDrawable(null);
		finish();
	}
}
