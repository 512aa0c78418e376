/*
 * Startup intro screen. It fades in the intro layout, records the start time, initialises
 * OpenFeint without logging in, and installs an OFDelegate stamped with the current date as the
 * notification delegate. A Handler posts a runnable that, after TOTAL_TIME milliseconds, starts
 * ScreenSplash and finishes this activity. onPause clears the layout and finishes, and onDestroy
 * then removes the pending runnable, so leaving the screen early ends the intro without opening
 * the splash screen.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.openfeint.api.Notification;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

import java.util.Date;

import silverbolt.platform.DebugManager;

public class ScreenIntro extends Activity {
	
	private static final String APP_ID = "YOUR_APP_ID";
	private static final String APP_NAME = "Chompy's Dodgeball";
	private static final String APP_SECRET = "YOUR_APP_SECRET";
	private static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";
	/**
	 * Delay in milliseconds before moving on to ScreenSplash.
	 */
	public final static long TOTAL_TIME = 2000;
	/**
	 * Public static, so other screens can read when the intro began; it is set in onCreate.
	 */
	public static long startTime;
	/**
	 * Created as an instance field on the main thread, so posted runnables run on the UI thread,
	 * where starting activities is allowed.
	 */
	private final Handler introHandler = new Handler();

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        DebugManager.v("ScreenIntro", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,     
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    	// Uses the platform's standard fade-in animation.
    	Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
    	
    	setContentView(R.layout.screenintro);
    	LinearLayout bg = (LinearLayout)findViewById(R.id.screenIntro);
    	// setAnimation attaches the animation and startAnimation starts it right away.
    	bg.setAnimation(animation);
    	bg.startAnimation(animation);
    	
        startTime = System.currentTimeMillis();
        
        
        // Init OpenFeint
        OpenFeintSettings settings = new OpenFeintSettings(APP_NAME, PRODUCT_KEY, APP_SECRET, APP_ID);
        // Initialises OpenFeint without starting a sign-in; the delegate is an anonymous subclass
        // that overrides nothing.
        OpenFeint.initializeWithoutLoggingIn(this, settings, new OpenFeintDelegate(){});
        
        //Set up the notifications callback
        OFDelegate newDelegate = new OFDelegate();
        Notification.setDelegate(newDelegate);
    	
        // Set after the delegate has been registered, so the date is assigned on the same object
        // that Notification now holds.
        newDelegate.today = new Date();

        // This callback fires 2000 ms after onCreate unless onDestroy has removed it first.
        introHandler.postDelayed(new Runnable(){
        @Override
        public void run() {
            /* Start the splash screen. */
            Intent mainIntent = new Intent(ScreenIntro.this, ScreenSplash.class);
            ScreenIntro.this.startActivity(mainIntent);
            ScreenIntro.this.finish();
        }
        }, TOTAL_TIME);
        
        DebugManager.v("ScreenIntro", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, including the
        // delayed switch to the splash screen.
        introHandler.removeCallbacksAndMessages(null);
        System.gc();
        DebugManager.v("ScreenIntro", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
    }
    
	@Override
    public void onPause() {
        super.onPause();
        LinearLayout mainLayout = (LinearLayout)findViewById(R.id.screenIntro);
        mainLayout.removeAllViews();
        mainLayout.setBackgroundDrawable(null);
        // Finishing on any pause means the intro never resumes; it has to start again from the
        // beginning.
        finish();
    }
}
