/*
 * Shows the tournament victory screen and records which cup was won. When ScreenMainGame.MODE is
 * 1, the background, trophy and unlock key come from ScreenCupSelect.choice; when MODE is 3, they
 * come from ScreenArenaCupSelect.choice. The unlock flag is written to the "Records" preferences,
 * and the static ScreenMainGame.TOURNEYSCORE is shown as the total. The button resets TOURNEYSCORE
 * and NUMSTARS and returns to the matching select screen, while Back leaves both values untouched.
 * onPause strips the layout and finishes, so leaving the screen always ends it.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import silverbolt.platform.DebugManager;

public class ScreenTourneyWin extends Activity 
implements View.OnClickListener {
	/**
	 * Name of the SharedPreferences file holding the unlock flags; any screen that reads these
	 * flags has to open the same name.
	 */
	private final String RECORDS_NAME = "Records";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		DebugManager.v("ScreenTourneyWin", "On Create - Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (float)1048576);

		//Set Hardware Volume Button Control to control media
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//Set no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title and fullscreen requests come before setContentView, because
		// requestWindowFeature fails once content has been set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//Set the view of the screen
		setContentView(R.layout.screentourneywin);
						
		//Get the layout
		RelativeLayout l = (RelativeLayout)this.findViewById(R.id.screenTourneyWinLayout);
		//The trophy view
		ImageView t = (ImageView)this.findViewById(R.id.trophyView);
		//Get the Records
 		SharedPreferences settings = getSharedPreferences(
 				RECORDS_NAME
 				, Context.MODE_PRIVATE
 				);
		//Create Editor
		SharedPreferences.Editor editor = settings.edit();
		
		//Cup mode
		if(ScreenMainGame.MODE == 1) {
			// Choices 1 to 5 each pick a background, a trophy and an unlock key. Any other value
			// leaves the layout's own images and writes no flag, though the commit below still
			// runs with an empty edit.
			switch(ScreenCupSelect.choice) {
				//Paws
				case 1:
					l.setBackgroundResource(R.drawable.bg_paws);
					t.setBackgroundResource(R.drawable.trophy_paws);
					editor.putBoolean("pawsUnlocked", true);
					break;
				//Tommy
				case 2:
					l.setBackgroundResource(R.drawable.bg_tommy);
					t.setBackgroundResource(R.drawable.trophy_tommy);
					editor.putBoolean("tommyUnlocked", true);
					break;
				//Snowball
				case 3:
					l.setBackgroundResource(R.drawable.bg_snowball);
					t.setBackgroundResource(R.drawable.trophy_snowball);
					editor.putBoolean("snowballUnlocked", true);
					break;
				//Soba
				case 4:
					l.setBackgroundResource(R.drawable.bg_soba);
					t.setBackgroundResource(R.drawable.trophy_soba);
					editor.putBoolean("sobaUnlocked", true);
					break;
				//Chompy
				case 5:
					l.setBackgroundResource(R.drawable.bg_chompy);
					t.setBackgroundResource(R.drawable.trophy_chompy);
					editor.putBoolean("chompyUnlocked", true);
					break;
			}
		}
		//Arena Mode
		else if(ScreenMainGame.MODE == 3) {
			// Uses the same 1 to 5 mapping as cup mode, but with arena trophies and keys ending in
			// "ArenaUnlocked". This keeps cup and arena wins recorded separately, so winning case
			// 2 in arena sets "tommyArenaUnlocked" and not "tommyUnlocked".
			switch(ScreenArenaCupSelect.choice) {
				//Paws
				case 1:
					l.setBackgroundResource(R.drawable.bg_paws);
					t.setBackgroundResource(R.drawable.trophy_bengal_cup);
					editor.putBoolean("pawsArenaUnlocked", true);
					break;
				//Tommy
				case 2:
					l.setBackgroundResource(R.drawable.bg_tommy);
					t.setBackgroundResource(R.drawable.trophy_crater_cup);
					editor.putBoolean("tommyArenaUnlocked", true);
					break;
				//Snowball
				case 3:
					l.setBackgroundResource(R.drawable.bg_snowball);
					t.setBackgroundResource(R.drawable.trophy_penguin_cup);
					editor.putBoolean("snowballArenaUnlocked", true);
					break;
				//Soba
				case 4:
					l.setBackgroundResource(R.drawable.bg_soba);
					t.setBackgroundResource(R.drawable.trophy_nagano_cup);
					editor.putBoolean("sobaArenaUnlocked", true);
					break;
				//Chompy
				case 5:
					l.setBackgroundResource(R.drawable.bg_chompy);
					t.setBackgroundResource(R.drawable.trophy_desert_cup);
					editor.putBoolean("chompyArenaUnlocked", true);
					break;
			}			
		}
		//Commit
		editor.commit();
		
		// The total is still in the static field at this point, because only the return button
		// zeroes it.
		TextView TotalScore = (TextView)findViewById(R.id.totalText);
		TotalScore.setText(""+ScreenMainGame.TOURNEYSCORE);
		
		//Gets the Buttons on the screen and set themselves as listeners
		Button buttonTournament = (Button)findViewById(R.id.buttonReturnToCupSelect);
		// The activity is its own listener, and onClick tells buttons apart by view id.
		buttonTournament.setOnClickListener(this);		
					
		// Integer division truncates here, unlike the float log above: 15,728,640 bytes / 1048576
		// gives 15.
		DebugManager.v("ScreenTourneyWin", "On Create - Memory Used: " + (int)(Debug.getNativeHeapAllocatedSize() / 1048576L));
	}

	@Override
	public void onResume() {
		DebugManager.v("ScreenTourneyWin", "On Resume - Memory Used: ");
		super.onResume();
	}

	/** On Destroy */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests a collection before logging, so the figure is taken after the views released in
		// onPause can be reclaimed.
		System.gc();
		DebugManager.v("ScreenTourneyWin", "On Destroy - Memory Used: " + 
				((float)Debug.getNativeHeapAllocatedSize() / (float)1048576));
	}

	@Override
	public void onPause() {
		super.onPause();
		//Get the layout
		RelativeLayout l = (RelativeLayout)this.findViewById(R.id.screenTourneyWinLayout);
		// Dropping the background and the child views lets the large images go. The finish() that
		// follows makes any later visit run onCreate again.
		l.setBackgroundDrawable(null);
		//Clear the layout
		l.removeAllViews();

		this.finish();
	}
	
	/**
	 * Called when the user presses a button on the screen
	 * 
	 * @param View v
	 * 		The view
	 */
	public void onClick(View v) {
		
		Intent intent;
		
		switch(v.getId()) {
			//If Return to Tournament Options is pressed
			case R.id.buttonReturnToCupSelect:
				// If MODE is neither 1 nor 3, the press does nothing and the screen stays open.
				if (ScreenMainGame.MODE == 1){
					// Zeroing both statics before leaving makes the next tournament start from a
					// clean score and star count.
					ScreenMainGame.TOURNEYSCORE = 0;
					ScreenMainGame.NUMSTARS = 0;
					intent = new Intent(this, ScreenCupSelect.class);
					startActivity(intent);
					this.finish();
				}
				else if (ScreenMainGame.MODE == 3){
					ScreenMainGame.TOURNEYSCORE = 0;
					ScreenMainGame.NUMSTARS = 0;
					intent = new Intent(this, ScreenArenaCupSelect.class);
					startActivity(intent);
					this.finish();
				}
				break;

		}
	}

	/** On KeyDown */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed = false;
		// Back goes to the main menu without resetting TOURNEYSCORE or NUMSTARS.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, ScreenMainMenu.class);
			startActivity(intent);
			this.finish();
			eventConsumed = true;
		}
		else {
			// Keys other than Back get the default Activity handling and its consumed result.
			eventConsumed = super.onKeyDown(keyCode, event);
		}
		return eventConsumed;
	}	
}
