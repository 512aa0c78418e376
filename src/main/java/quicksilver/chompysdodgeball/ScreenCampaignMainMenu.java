/*
 * Campaign hub with four buttons leading to cup select, quick-play stage select, stats, and
 * minigame stage select. Tournament and quick play pass the boolean "Campaign" extra as true.
 * Quick play and minigame reset the static ScreenStageSelect.choice to 0 and set
 * ScreenMainGame.MODE before starting the next screen. Every route except quick play finishes this
 * activity. The back key always goes to the main menu.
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
import android.widget.Button;

import silverbolt.platform.DebugManager;

public class ScreenCampaignMainMenu extends Activity implements View.OnClickListener, DialogInterface.OnClickListener
{
	/**
	 * Intent extra key that the tournament, quick-play and minigame routes set to true.
	 */
	public static final String CAMPAIGN = "Campaign";

	public static final String POINTS = "points";
	public static final String RECOVER = "recover";
	public static final String STRENGTH = "strength";
	public static final String SPEED = "speed";
	public static boolean muted = false;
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
        setContentView(R.layout.screencampaignmainmenu);
                
        Button button = (Button)findViewById(R.id.buttonTournament);
        button.setOnClickListener(this);
        
        Button button1 = (Button)findViewById(R.id.buttonQuickPlay);
        button1.setOnClickListener(this);
       
        Button button2 = (Button)findViewById(R.id.buttonStats);
        button2.setOnClickListener(this);
        
        Button button3 = (Button)findViewById(R.id.buttonMinigame);
        button3.setOnClickListener(this);
        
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
   
    public void onClick(View v) 
    {		
    	switch(v.getId())
    	{
	    	case R.id.buttonTournament:
	    		// Tournament goes to cup select with the campaign flag set, and this menu is
	    		// closed.
	    		Intent intent = new Intent(this, ScreenCupSelect.class);
	    		intent.putExtra(CAMPAIGN, true);
	    		startActivity(intent);
				finish();
	    		break;
	    	case R.id.buttonQuickPlay:
	    		// Quick play starts from stage 0 with MODE 0. This activity is not finished, so it
	    		// stays on the back stack beneath stage select.
	    		ScreenStageSelect.choice = 0;
	    		 ScreenMainGame.MODE = 0;
                 Intent i = new Intent(ScreenCampaignMainMenu.this, ScreenStageSelect.class);
                 DebugManager.v(tag,"true to campaign");
                 i.putExtra(CAMPAIGN, true);
                 startActivity(i);
	    		break;
	    	case R.id.buttonStats:
	    		Intent campaignIntent = new Intent(this, ScreenCampaignStats.class);
	    		startActivity(campaignIntent);
	    		finish();
	    		break;
	    	case R.id.buttonMinigame:
	    		// Minigame starts from stage 0 with MODE 2 and closes this menu.
	    		ScreenStageSelect.choice = 0;
	    		 ScreenMainGame.MODE = 2;
                 Intent minigameIntent = new Intent(ScreenCampaignMainMenu.this, ScreenMinigameStageSelect.class);
                 minigameIntent.putExtra(CAMPAIGN, true);
                 startActivity(minigameIntent);
                 finish();
	    		break;
    	}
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
