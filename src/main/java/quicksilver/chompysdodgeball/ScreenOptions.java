/*
 * Lets the player edit the match settings (lives, round time, ball rule, difficulty and item
 * pickups) kept in the "ChompyOptions" preferences. onCreate reads the stored values with defaults
 * of 5 lives, time 90, difficulty 2, and all switches on, shows them with a custom typeface, and
 * wires eleven buttons to onClick. Each arrow steps or toggles its field with wraparound and
 * relabels it. Only returnToMenu writes the values back; the back key and onPause both leave
 * without saving, so unsaved edits are lost.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import silverbolt.platform.DebugManager;
import silverbolt.platform.StrokedTextView;

public class ScreenOptions extends Activity implements View.OnClickListener
{  
	final private String 	VERY_EASY = "Very Easy";
	final private String	EASY = "Easy";
	final private String 	MEDIUM = "Medium";
	final private String 	HARD = "Hard";
	final private String	VERY_HARD = "Very Hard";

	/**
	 * Time cycles through 0, 30, 60 and 90 in steps of TIMEDIFFERENCE, where 0 is shown as
	 * "Infinite".
	 */
	static final int 		MAXTIME = 90;
	static final int 		MINTIME = 30;
	static final int 		INFINITETIME = 0;

	/**
	 * Difficulty runs from 1 to 5 and wraps at both ends; each value maps to one of the five label
	 * strings above.
	 */
	final private int 		MAXDIFFICULTY = 5;
	final private int 		MINDIFFICULTY = 1;

	final private int 		MAXLIVES = 5;
	final private int 		MINLIVES = 1;

	final private int 		TIMEDIFFERENCE = 30;

	public final static String OPTIONS_NAME = "ChompyOptions";

	Resources resources;

	private int				numLives;	
	private int				time;
	private int				difficulty;

	/**
	 * No button changes arenaHazards; it is read on create and written back unchanged on save.
	 */
	boolean					ballRule = true;
	boolean					arenaHazards = true;
	boolean					hasPickups = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		DebugManager.v("ScreenOptions", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);

		setVolumeControlStream(AudioManager.STREAM_MUSIC); 

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.screenoptions);
		
		resources = this.getResources();
		
		SharedPreferences settingsFile = getSharedPreferences(OPTIONS_NAME, MODE_PRIVATE);

		numLives = settingsFile.getInt("lives", 5);
		// The stored time is not checked against the 30-step grid. A stored 45 steps right to 75,
		// then to 105, which exceeds MAXTIME and wraps to 0.
		time = settingsFile.getInt("time", 90);
		ballRule = settingsFile.getBoolean("ballRule", true);
		difficulty = settingsFile.getInt("difficulty", 2);	
		arenaHazards = settingsFile.getBoolean("arenaHazards", true);
		hasPickups = settingsFile.getBoolean("pickups", true);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "MyriadPro-Bold.ttf");

		StrokedTextView livesView = (StrokedTextView) findViewById(R.id.livesText);
		livesView.setTypeface(tf);

		StrokedTextView timeView = (StrokedTextView) findViewById(R.id.timeText);
		timeView.setTypeface(tf);

		StrokedTextView ballRuleView = (StrokedTextView) findViewById(R.id.ballRuleText);
		ballRuleView.setTypeface(tf);

		StrokedTextView difficultyView = (StrokedTextView) findViewById(R.id.difficultyText);
		difficultyView.setTypeface(tf);
		
		StrokedTextView itemsView = (StrokedTextView) findViewById(R.id.itemsText);
		itemsView.setTypeface(tf);

		livesView.setText(""+numLives);
		
		if(time != INFINITETIME) timeView.setText(""+time);
		else		  timeView.setText("Infinite");
		
		if(ballRule) ballRuleView.setText("On");
		else		 ballRuleView.setText("Off");
		
		if(hasPickups) itemsView.setText("On");
		else		   itemsView.setText("Off");
		
		// A stored difficulty outside 1 to 5 matches no case and leaves the label with its layout
		// text.
		switch(difficulty)
		{
		case 1: difficultyView.setText(VERY_EASY);
		break;
		case 2: difficultyView.setText(EASY);
		break;
		case 3: difficultyView.setText(MEDIUM);
		break;
		case 4: difficultyView.setText(HARD);
		break;
		case 5: difficultyView.setText(VERY_HARD);
		break;
		}

		Button buttonReturnToMenu =  (Button)findViewById(R.id.returnToMenu);
		buttonReturnToMenu.setOnClickListener(this);
		
		Button buttonLivesLeft =  (Button)findViewById(R.id.arrowLivesLeft);
		buttonLivesLeft.setOnClickListener(this);
		
		Button buttonLivesRight =  (Button)findViewById(R.id.arrowLivesRight);
		buttonLivesRight.setOnClickListener(this);
		
		Button buttonTimeLeft =  (Button)findViewById(R.id.arrowTimeLeft);
		buttonTimeLeft.setOnClickListener(this);
		
		Button buttonTimeRight =  (Button)findViewById(R.id.arrowTimeRight);
		buttonTimeRight.setOnClickListener(this);

		Button buttonBallRuleLeft =  (Button)findViewById(R.id.arrowBallRuleLeft);
		buttonBallRuleLeft.setOnClickListener(this);
		
		Button buttonBallRuleRight =  (Button)findViewById(R.id.arrowBallRuleRight);
		buttonBallRuleRight.setOnClickListener(this);
		
		Button buttonDifficultyLeft =  (Button)findViewById(R.id.arrowDifficultyLeft);
		buttonDifficultyLeft.setOnClickListener(this);
		
		Button buttonDifficultyRight =  (Button)findViewById(R.id.arrowDifficultyRight);
		buttonDifficultyRight.setOnClickListener(this);

		Button buttonItemsLeft =  (Button)findViewById(R.id.arrowItemsLeft);
		buttonItemsLeft.setOnClickListener(this);
		
		Button buttonItemsRight =  (Button)findViewById(R.id.arrowItemsRight);
		buttonItemsRight.setOnClickListener(this);
		
		DebugManager.v("ScreenOptions", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		// Finishing on pause drops any edits not yet saved through returnToMenu.
		finish();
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
		
		// Clearing the background and child views releases their drawables before the garbage
		// collector is asked to run.
		RelativeLayout bg = (RelativeLayout)findViewById(R.id.bg);
		bg.setBackgroundDrawable(null);
		bg.removeAllViews();	
		
		System.gc();		
		
		DebugManager.v("ScreenOptions", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);
	}
	
	@Override
	public void onClick(View v) 
	{
		// The labels are looked up again on each click instead of being kept in fields.
		StrokedTextView livesView = (StrokedTextView) findViewById(R.id.livesText);
		StrokedTextView timeView = (StrokedTextView) findViewById(R.id.timeText);
		StrokedTextView ballRuleView = (StrokedTextView) findViewById(R.id.ballRuleText);
		StrokedTextView difficultyView = (StrokedTextView) findViewById(R.id.difficultyText);
		StrokedTextView itemsView = (StrokedTextView) findViewById(R.id.itemsText);
		
		switch(v.getId())
		{
		case R.id.arrowLivesLeft:
			// Wraps downward, for example 1 becomes 0, which is below MINLIVES, so lives jump to
			// 5.
			numLives--;
			if(numLives < MINLIVES) numLives = MAXLIVES;
			livesView.setText(""+numLives);
			break;
		case R.id.arrowLivesRight:
			numLives++;
			if(numLives > MAXLIVES) numLives = MINLIVES;
			livesView.setText(""+numLives);
			break;
		case R.id.arrowTimeLeft:
			// Left from 30 gives 0, shown as "Infinite"; left again gives -30, which wraps to 90.
			time-= TIMEDIFFERENCE; 
			if(time < INFINITETIME) time = MAXTIME;
			if(time != INFINITETIME) timeView.setText(""+time);
			else timeView.setText("Infinite");
			break;
		case R.id.arrowTimeRight:
			time+= TIMEDIFFERENCE;
			// Right from 90 gives 120, which wraps to 0 ("Infinite"); right again gives 30.
			if(time > MAXTIME) time = INFINITETIME;
			if(time != INFINITETIME) timeView.setText(""+time);
			else timeView.setText("Infinite");
			break;
		// Both ball rule arrows simply flip the flag, so left and right behave the same.
		case R.id.arrowBallRuleLeft:
			ballRule = !ballRule;
			if(ballRule) ballRuleView.setText("On");
			else		 ballRuleView.setText("Off");
			break;
		case R.id.arrowBallRuleRight:
			ballRule = !ballRule;
			if(ballRule) ballRuleView.setText("On");
			else		 ballRuleView.setText("Off");
			break;
		case R.id.arrowDifficultyLeft:
			difficulty--;
			if(difficulty < MINDIFFICULTY) difficulty = MAXDIFFICULTY;
			switch(difficulty)
			{
			case 1: difficultyView.setText(VERY_EASY);
				break;
			case 2: difficultyView.setText(EASY);
				break;
			case 3: difficultyView.setText(MEDIUM);
				break;
			case 4: difficultyView.setText(HARD);
				break;
			case 5: difficultyView.setText(VERY_HARD);
				break;
			}
			break;
		case R.id.arrowDifficultyRight:
			difficulty++;
			if(difficulty > MAXDIFFICULTY) difficulty = MINDIFFICULTY;
			switch(difficulty)
			{
			case 1: difficultyView.setText(VERY_EASY);
				break;
			case 2: difficultyView.setText(EASY);
				break;
			case 3: difficultyView.setText(MEDIUM);
				break;
			case 4: difficultyView.setText(HARD);
				break;
			case 5: difficultyView.setText(VERY_HARD);
				break;
			}
			break;
		case R.id.arrowItemsLeft:
			hasPickups = !hasPickups;
			if(hasPickups) itemsView.setText("On");
			else		   itemsView.setText("Off");
			break;
		// Both item arrows flip hasPickups, which is saved under the key "pickups".
		case R.id.arrowItemsRight:
			hasPickups = !hasPickups;
			if(hasPickups) itemsView.setText("On");
			else		   itemsView.setText("Off");
			break;
		case R.id.returnToMenu:
			SharedPreferences settingsFile = getSharedPreferences(OPTIONS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor settingsFileEditor = settingsFile.edit();

			settingsFileEditor.putInt("lives", numLives);
			settingsFileEditor.putInt("time", time);
			settingsFileEditor.putInt("difficulty", difficulty);
			settingsFileEditor.putBoolean("ballRule", ballRule);
			settingsFileEditor.putBoolean("arenaHazards", arenaHazards);
			settingsFileEditor.putBoolean("pickups", hasPickups);	
			
			// commit writes the values synchronously, so they are stored before the menu activity
			// starts.
			settingsFileEditor.commit();
			
			Intent i = new Intent(this, ScreenMainMenu.class);
			startActivity(i);
			finish();
			break;
		}
	}
	
	public void clearButtons()
	{
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back returns to the main menu without saving, unlike returnToMenu.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Intent i = new Intent(this, ScreenMainMenu.class);
			startActivity(i);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
