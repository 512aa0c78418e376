/*
 * Shows the campaign point total, read from the "points" int in the "Records" preferences, in the
 * numPoints text view. The count is 0 when nothing has been saved. A click on the text does
 * nothing, and the back key returns to the main menu.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import silverbolt.platform.DebugManager;

public class ScreenCampaignStats extends Activity implements View.OnClickListener, DialogInterface.OnClickListener
{
	public static final String CAMPAIGN = "Campaign";

	public static final String POINTS = "points";
	public static final String RECOVER = "recover";
	public static final String STRENGTH = "strength";
	public static final String SPEED = "speed";
	public static boolean muted = false;
	/**
	 * Uses the same log tag string as ScreenCampaignMainMenu, so this screen's memory logs appear
	 * under that name.
	 */
	private final String tag = "ScreenCampaignMainMenu";
	 
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugManager.v(tag,"Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (1024*1024));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.screencampaignstats);
                
        TextView textView = (TextView)findViewById(R.id.numPoints);
        textView.setOnClickListener(this);
        
        // Mode 0 is Context.MODE_PRIVATE. A missing "points" key reads as 0.
        int score = getSharedPreferences("Records", 0).getInt(POINTS, 0);
        textView.setText(""+score);
        
        DebugManager.v(tag,"Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (1024*1024));
    }
		
		
    @Override
	public void onResume() {
		super.onResume();
    }
	
    @Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		DebugManager.v(tag,"Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (1024*1024));
    }
    
    @Override
	public void onPause() {
		super.onPause();
    }
   
    /**
     * Receives clicks on the points text but leaves it unchanged.
     */
    public void onClick(View v) 
    {		
    }
    
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
	     // Back goes to the main menu and consumes the key.
	     if (keyCode == KeyEvent.KEYCODE_BACK) 
	     {
	    	//go back to main menu   
	    	Intent intent = new Intent(this, ScreenMainMenu.class);
			startActivity(intent);
			finish();
	         return true;
	     }
	     return super.onKeyDown(keyCode, event);
	 }

	 /**
	  * Only the positive dialog button closes this screen. Any other button leaves it open.
	  */
	 public void onClick(DialogInterface dialog, int which) {
         if(which == AlertDialog.BUTTON_POSITIVE){
            finish();
         }
     }
}
