/*
 * Shows the end-of-match screen for a lost match. It reads the score, time score, game type, stage
 * and possible total from the launching Intent, shows both scores and their sum, and picks the
 * stage title and background art. It then draws one star image for each earned star. onCreate
 * rates the result against fractions of the possible total, records stars in the "Records"
 * preferences and updates the static star tally held in ScreenMainGame. onClick and onKeyDown
 * start another screen and finish this one, onPause finishes it on any pause, and onDestroy
 * detaches drawables before asking for garbage collection.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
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
import android.widget.LinearLayout;

import silverbolt.platform.DebugManager;
import silverbolt.platform.StrokedTextView;

public class ScreenQuickPlayLoseActivity extends Activity implements View.OnClickListener{

	/**
	 * Codes compared against the "gameType" extra. When that extra is missing it reads as 0, so
	 * the screen is treated as TOURNAMENT.
	 */
	public static final int TOURNAMENT = 0;
	public static final int QUICK_PLAY = 1;
	public static final int MINIGAME = 2;
	/**
	 * One preferences file holds the per-stage minigame stars, the Astronomer flag and the
	 * campaign points.
	 */
	private final String RECORDS_NAME = "Records";
	/**
	 * Fractions of totalPossibleScore used by tournament, quick play and the default branch. They
	 * are checked from the highest down with a strict greater-than.
	 */
	private final float TOUR_QUICK_2_STAR = 0.65f;
	private final float TOUR_QUICK_3_STAR = 0.75f;
	private final float TOUR_QUICK_4_STAR = 0.85f;
	private final float TOUR_QUICK_5_STAR = 0.95f;

	/**
	 * Minigame fractions. Because the top one is 1.0, five stars need a sum strictly above the
	 * possible total.
	 */
	private final float MINI_2_STAR = 0.25f;
	private final float MINI_3_STAR = 0.5f;
	private final float MINI_4_STAR = 0.75f;
	private final float MINI_5_STAR = 1.0f;
	
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		DebugManager.v("ScreenQuickPlayLoseActivity", "Memory Used: "+Debug.getNativeHeapAllocatedSize()/(1024.0f*1024.0f));
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		DebugManager.v("scoreActivity", "On Create");
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.screenlostnoads);
		
		LinearLayout bg = (LinearLayout)findViewById(R.id.LinearLayout0);

		Button buttonRetry = (Button)this.findViewById(R.id.buttonRetry);
		buttonRetry.setOnClickListener(this);
		
		Button buttonCharSelect = (Button)this.findViewById(R.id.buttonCharSelect);
		buttonCharSelect.setOnClickListener(this);
		

		//set score value
		StrokedTextView Score = (StrokedTextView)findViewById(R.id.scoreText);
		// Missing extras read as 0, so the shown sum and the star rating then use zeros.
		int score = getIntent().getIntExtra("Score", 0);
		Score.setText(score+"");
		DebugManager.v("scoreActivity", "Score : "+score);


		StrokedTextView TimeScore = (StrokedTextView)findViewById(R.id.timeText);
		int timeScore = getIntent().getIntExtra("timeScore", 0);
		TimeScore.setText(timeScore+"");
		DebugManager.v("scoreActivity", "timeScore : "+timeScore);

		StrokedTextView TotalScore = (StrokedTextView)findViewById(R.id.totalText);
		// The sum includes timeScore even in minigames, where the time widgets are hidden below.
		TotalScore.setText((timeScore+score)+"");

		ImageView title = (ImageView)findViewById(R.id.imageTitleSelected);
		int gameType = getIntent().getIntExtra("gameType", 0);
		// When no "randChar" extra is sent, the stage chosen in ScreenStageSelect picks the art.
		int randChar = getIntent().getIntExtra("randChar", ScreenStageSelect.choice);
		int totalPossibleScore = 0;
		int numStars = 1;
		
		//figure out which image to set the title to.
		switch(gameType)
		{
		case MINIGAME:
			//no time score
			
			
			TimeScore.setVisibility(View.INVISIBLE);
			((ImageView)findViewById(R.id.timeView)).setVisibility(View.INVISIBLE);
			totalPossibleScore = getIntent().getIntExtra("totalPossibleScore", 0);
			
			// Example: total 200 and sum 120. The sum is not above 200, 150 or 100? It is above
			// 100 (0.5 x 200), so 3 stars. With total 0, a sum of 0 gives 1 star and any positive
			// sum gives 5.
			if((score+timeScore)>(MINI_5_STAR*totalPossibleScore))
				numStars = 5;
			else if(score+timeScore>(MINI_4_STAR*totalPossibleScore))
				numStars = 4;
			else if(score+timeScore>(MINI_3_STAR*totalPossibleScore))
				numStars = 3;
			else if(score+timeScore>(MINI_2_STAR*totalPossibleScore))
				numStars = 2;
			else
				numStars = 1;

			SharedPreferences prefs = getSharedPreferences(RECORDS_NAME, 0);
			SharedPreferences.Editor editor = prefs.edit();
			// The stage here comes from ScreenMinigameStageSelect.choice, not randChar. Each case
			// overwrites the stored count whether it is higher or lower. A choice outside 0 to 4
			// writes no key and leaves the title unchanged.
			switch(ScreenMinigameStageSelect.choice)
			{
			case 0 :
				editor.putInt("chompyNumStars", numStars);
				title.setBackgroundResource(R.drawable.stage_chompy_title);
				break;
			case 1 :
				editor.putInt("pawsNumStars", numStars);
				title.setBackgroundResource(R.drawable.stage_paws_title);
				break;
			case 2 :
				editor.putInt("tommyNumStars", numStars);
				title.setBackgroundResource(R.drawable.stage_tommy_title);
				break;
			case 3 :
				editor.putInt("sonwballNumStars", numStars);
				title.setBackgroundResource(R.drawable.stage_snowball_title);
				break;
			case 4 :
				editor.putInt("sobaNumStars", numStars);
				title.setBackgroundResource(R.drawable.stage_soba_title);
				break;
			}

			
			editor.commit();
			break;
		case QUICK_PLAY:
		case TOURNAMENT:
			// Cases 8, 9 and 10 all use the luchador art. Any other value keeps the title and
			// background from the layout.
			switch(randChar)
			{
			case 0 :
				title.setBackgroundResource(R.drawable.stage_chompy_title);
				bg.setBackgroundResource(R.drawable.bg_chompy);
				break;
			case 1 :
				title.setBackgroundResource(R.drawable.stage_paws_title);
				bg.setBackgroundResource(R.drawable.bg_paws);
				break;
			case 2 :
				title.setBackgroundResource(R.drawable.stage_tommy_title);
				bg.setBackgroundResource(R.drawable.bg_tommy);
				break;
			case 3 :
				title.setBackgroundResource(R.drawable.stage_snowball_title);
				bg.setBackgroundResource(R.drawable.bg_snowball);
				break;
			case 4 :
				title.setBackgroundResource(R.drawable.stage_soba_title);
				bg.setBackgroundResource(R.drawable.bg_soba);
				break;
			case 5 :
				title.setBackgroundResource(R.drawable.stage_udon_title);
				bg.setBackgroundResource(R.drawable.bg_udon);
				break;
			case 6 :
				title.setBackgroundResource(R.drawable.stage_sheena_title);
				bg.setBackgroundResource(R.drawable.bg_sheena);
				break;
			case 7 :
				title.setBackgroundResource(R.drawable.stage_chowfun_title);
				bg.setBackgroundResource(R.drawable.bg_chowfun);
				break;
			case 8 :
				title.setBackgroundResource(R.drawable.stage_luchador_title);
				bg.setBackgroundResource(R.drawable.bg_luchador);
				break;
			case 9:
				title.setBackgroundResource(R.drawable.stage_luchador_title);
				bg.setBackgroundResource(R.drawable.bg_luchador);
				break;
			case 10 :
				title.setBackgroundResource(R.drawable.stage_luchador_title);
				bg.setBackgroundResource(R.drawable.bg_luchador);
				break;
			}
			
			// Visibility is set explicitly here, while the minigame branch hides the same two
			// views.
			TimeScore.setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.timeView)).setVisibility(View.VISIBLE);

			//find and set stars.
			totalPossibleScore = getIntent().getIntExtra("totalPossibleScore", 0);


			// Example: total 1000 and sum 900. The sum is not above 950 but is above 850, so 4
			// stars. A sum of exactly 650 stays at 1 star because the test is strict.
			if((score+timeScore)>(TOUR_QUICK_5_STAR*totalPossibleScore))
				numStars = 5;
			else if(score+timeScore>(TOUR_QUICK_4_STAR*totalPossibleScore))
				numStars = 4;
			else if(score+timeScore>(TOUR_QUICK_3_STAR*totalPossibleScore))
				numStars = 3;
			else if(score+timeScore>(TOUR_QUICK_2_STAR*totalPossibleScore))
				numStars = 2;
			else
				numStars = 1;

			break;
		default:
			
			// Unknown game types set only the title, so the background stays as the layout defines
			// it. Cases 8 to 10 fall back to the chompy title.
			switch(randChar)
			{
			case 0 :
				title.setBackgroundResource(R.drawable.stage_chompy_title);
				break;
			case 1 :
				title.setBackgroundResource(R.drawable.stage_paws_title);
				break;
			case 2 :
				title.setBackgroundResource(R.drawable.stage_tommy_title);
				break;
			case 3 :
				title.setBackgroundResource(R.drawable.stage_snowball_title);
				break;
			case 4 :
				title.setBackgroundResource(R.drawable.stage_soba_title);
				break;
			case 5 :
				title.setBackgroundResource(R.drawable.stage_udon_title);
				break;
			case 6 :
				title.setBackgroundResource(R.drawable.stage_sheena_title);
				break;
			case 7 :
				title.setBackgroundResource(R.drawable.stage_chowfun_title);
				break;
			case 8 :
				title.setBackgroundResource(R.drawable.stage_chompy_title);
				break;
			case 9:
				title.setBackgroundResource(R.drawable.stage_chompy_title);
				break;
			case 10 :
				title.setBackgroundResource(R.drawable.stage_chompy_title);
				break;
			}
			
			//find and set stars.
			totalPossibleScore = getIntent().getIntExtra("totalPossibleScore", 0);


			if((score+timeScore)>(TOUR_QUICK_5_STAR*totalPossibleScore))
				numStars = 5;
			else if(score+timeScore>(TOUR_QUICK_4_STAR*totalPossibleScore))
				numStars = 4;
			else if(score+timeScore>(TOUR_QUICK_3_STAR*totalPossibleScore))
				numStars = 3;
			else if(score+timeScore>(TOUR_QUICK_2_STAR*totalPossibleScore))
				numStars = 2;
			else
				numStars = 1;
			break;
		}

		LinearLayout starHolder = (LinearLayout)findViewById(R.id.starLayout);
		DebugManager.v("ScoreActivity", "score "+score+" timeScore "+timeScore+" totalPossibleScore "+totalPossibleScore);
		DebugManager.v("scoreActivity", "numStars: "+numStars);
		
		// Caps the number of star images at five.
		if(numStars > 5)
			numStars = 5;
		
		// quick play on one of the first five stages counts toward the "Astronomer" achievement
		if(ScreenMainGame.MODE == 1 && ScreenStageSelect.choice <= 4)
		{
			// NUMSTARS is static, so it builds up across successive result screens. Any screen
			// that misses the condition resets it to 0, so reaching 25 takes, for example, five
			// 5-star results in a row. Once at 25 or more, each later qualifying screen stores the
			// flag and calls the unlock again.
			ScreenMainGame.NUMSTARS+=numStars;
			
			if(ScreenMainGame.NUMSTARS >= 25)
			{
				SharedPreferences preferences = getSharedPreferences(RECORDS_NAME, 0);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("Astronomer", true);
				editor.commit();
				
				FeintUtil.unlockAcheivement("669782");
			}
		}
		else
		{
			ScreenMainGame.NUMSTARS = 0;
		}
		
		// Each star is a new ImageView added to the layout in order, so the row length equals
		// numStars.
		for(int i =0; i < numStars; i++)
		{
			ImageView star = new ImageView(this);
			star.setBackgroundResource(R.drawable.star);
			starHolder.addView(star);
		}

		// Campaign runs add the earned stars to the stored running "points" total. For example, 12
		// stored plus 3 stars becomes 15.
		if(getIntent().getBooleanExtra("Campaign", false))
		{
			DebugManager.v("ScreenScoreActivity", "Storing Points");
			SharedPreferences preferences = getSharedPreferences(RECORDS_NAME, 0);
			SharedPreferences.Editor editor = preferences.edit();
			int points = preferences.getInt("points", 0);
			points+=numStars;
			
			editor.putInt("points", points);
			editor.commit();
		}
		
		
		DebugManager.v("ScreenQuickPlayLoseActivity", "Memory Used: "+Debug.getNativeHeapAllocatedSize()/(1024.0f*1024.0f));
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

		LinearLayout bg = (LinearLayout)findViewById(R.id.LinearLayout0);
		// Clearing backgrounds drops this screen's references to its drawables so they can be
		// reclaimed. The System.gc call below asks for that immediately, and the log then shows
		// the native heap size.
		bg.setBackgroundDrawable(null);

		Button obj = (Button)findViewById(R.id.buttonRetry);
		if(obj!=null)		obj.setBackgroundDrawable(null);

		Button obj2 = (Button)findViewById(R.id.buttonCharSelect);
		if(obj2!=null)		obj2.setBackgroundDrawable(null);
		
		StrokedTextView obj3 = (StrokedTextView)findViewById(R.id.scoreText);
		if(obj3!=null)		obj3.setBackgroundDrawable(null);

		StrokedTextView obj4 = (StrokedTextView)findViewById(R.id.timeText);
		if(obj4!=null)		obj4.setBackgroundDrawable(null);

		StrokedTextView obj5 = (StrokedTextView)findViewById(R.id.totalText);
		if(obj5!=null)		obj5.setBackgroundDrawable(null);

		ImageView obj6 = (ImageView)findViewById(R.id.imageTitleSelected);
		if(obj6!=null)
		{
			obj6.setImageDrawable(null);
			obj6.setBackgroundDrawable(null);
		}

		System.gc();
		
		DebugManager.v("ScreenQuickPlayLoseActivity", "Memory Used: "+Debug.getNativeHeapAllocatedSize()/(1024.0f*1024.0f));
	}
	

	@Override
	public void onPause()
	{
		super.onPause();
		// Any pause finishes this activity, including one caused by the buttons or the back key
		// starting another screen, so it does not stay on the back stack.
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) 
		{
		case R.id.buttonCharSelect:
			DebugManager.v("ScreenQuickPlayLoseActivity", "Retry button hit");
			
			Intent charSelect = new Intent(this, ScreenCharacterSelect.class);
			// The character select screen is told the mode is "quickplay" whatever game type
			// produced this result.
			charSelect.putExtra("GameMode", "quickplay");
			startActivity(charSelect);
			finish();
			break;
		case R.id.buttonRetry:
			DebugManager.v("ScreenQuickPlayLoseActivity", "Retry button hit");
			
			// Retry acts only when ScreenMainGame.MODE is 0. Otherwise the click does nothing and
			// the screen stays. The stage and campaign flag are passed on so the rematch keeps
			// recording campaign points.
			if(ScreenMainGame.MODE == 0)
			{
					Intent next = new Intent(this, ScreenVersus.class);
					next.putExtra("stage", ScreenStageSelect.choice);
					if(getIntent().getBooleanExtra("Campaign", false))
						next.putExtra("Campaign", true);
					startActivity(next);
					finish();
				
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		boolean result = false;
		
		// Back goes to the main menu instead of the previous activity. Returning true consumes the
		// key so the default back handling does not also run.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			Intent next = new Intent(this, ScreenMainMenu.class);
			startActivity(next);
			
			finish();

			
			result =  true;
		}
		else
			result = super.onKeyDown(keyCode, msg);
		return result;
	}

}
