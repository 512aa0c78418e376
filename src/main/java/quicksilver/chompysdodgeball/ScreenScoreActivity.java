/*
 * Shows the result screen after a match or minigame and then sends the player to the next screen.
 * onCreate reads the score, time bonus, total possible score, game type and character from the
 * launching Intent. It rates the result from one to five stars against fractions of that total,
 * adds the star images, and stores best stars, campaign points and achievement flags in the
 * "Records" preferences. onClick on the next button moves the flow forward through static fields
 * shared with other screens (stage, cup, AI mode, match number, mode, running tournament score,
 * star count), starts the next activity and finishes this one. Back goes to the main menu, and
 * onDestroy clears view drawables and text before teardown.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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

/**
 * Listens only to the next button (buttonSelect). onClick opens one preferences editor up front,
 * and every branch writes through it before the single commit at the end of the method.
 */
public class ScreenScoreActivity 
extends Activity
implements View.OnClickListener{

	/**
	 * Log tag for most DebugManager calls here; some calls pass "scoreActivity" or "ScoreActivity"
	 * literals instead.
	 */
	private static final String tag = "ScreenScoreActivity";
	/**
	 * Name of the private SharedPreferences file that holds every persisted value this screen
	 * reads or writes: star records, points, quick-game wins and achievement flags.
	 */
	private final String RECORDS_NAME = "Records";
	/**
	 * Codes stored in the choice field to record which route onClick took; TOURNEY_WIN also
	 * doubles as a gameType value in onCreate's switch.
	 */
	private static final int TOURNEY_WIN = 1;
	private static final int STAGE_SELECT_NOT_SOBA = 2;
	private static final int STAGE_SELECT_SOBA = 3;
	private static final int STAGE_SELECT_CONTINUE = 4;
	private static final int MAIN_MENU = 5;
	/**
	 * Minigame codes are not in stage order: stage 3 maps to MINIGAME_SNOWBALL (10) and stage 4 to
	 * MINIGAME_SOBA (9), as the dispatch in onClick shows.
	 */
	private static final int MINIGAME_CHOMPY = 6;
	private static final int MINIGAME_PAWS = 7;
	private static final int MINIGAME_TOMMY = 8;
	private static final int MINIGAME_SOBA = 9;
	private static final int MINIGAME_SNOWBALL = 10;
	
	/**
	 * gameType comes from the "gameType" extra and picks the rating rules in onCreate. choice is
	 * set by onClick and read back by its minigame dispatch and log line.
	 */
	private int gameType, choice = 0;
	
	
	/**
	 * Star thresholds for quick and tournament games, as fractions of totalPossibleScore. Score
	 * plus time bonus must strictly exceed a threshold to earn that star count, so 1000 possible
	 * and 850 earned gives 4 stars (above 800, not above 900).
	 */
	private final float TOUR_QUICK_2_STAR = 0.6f;
	private final float TOUR_QUICK_3_STAR = 0.7f;
	private final float TOUR_QUICK_4_STAR = 0.8f;
	private final float TOUR_QUICK_5_STAR = 0.9f;
	
	/**
	 * Minigame thresholds, compared against the score alone. MINI_5_STAR is 1, so five stars need
	 * a score above the total possible. With 200 possible, a score of 120 clears 100 but not 150
	 * and gets 3 stars.
	 */
	private final float MINI_2_STAR = 0.25f;
	private final float MINI_3_STAR = 0.5f;
	private final float MINI_4_STAR = 0.75f;
	private final float MINI_5_STAR = 1f;
	
@Override
public void onCreate(Bundle savedInstanceState) 
{
	// Builds the whole result screen in one pass; nothing here is recomputed in onResume.
	super.onCreate(savedInstanceState);
	
	DebugManager.v(tag, "On Create");
	DebugManager.v(tag, "On Create - Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1024.0f*1024.0f));
	
	// Routes hardware volume keys to the music stream while this screen is in front.
	this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

	// The no-title feature must be requested before setContentView, which runs a few lines below.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
	DebugManager.v(tag, "No ads in");
	setContentView(R.layout.screenclearnoads);

	// Custom font from assets, applied only to the score text; the time and total texts keep their
	// layout font.
	Typeface face = Typeface.createFromAsset(getAssets(),"MyriadPro-Bold.ttf");
	
	LinearLayout bg = (LinearLayout) findViewById(R.id.LinearLayout0);
	
	Button buttonTournament = (Button) findViewById(R.id.buttonSelect);
	buttonTournament.setOnClickListener(this);
			
	StrokedTextView Score = (StrokedTextView) findViewById(R.id.scoreText);
	
	// All intent extras default to 0 or false when missing, so a launch without extras shows zeros
	// and rates one star.
	int score = getIntent().getIntExtra("Score", 0);
	Score.setTypeface(face);
	Score.setText("" + score);
	
	DebugManager.v("scoreActivity", "Score : " + score);
	
	StrokedTextView TimeScore = (StrokedTextView) findViewById(R.id.timeText);
	
	int timeScore = getIntent().getIntExtra("timeScore", 0);
	TimeScore.setText("" + timeScore);
	
	DebugManager.v("scoreActivity", "timeScore : " + timeScore);
	
	// TOTAL SCORE
	StrokedTextView TotalScore = (StrokedTextView) findViewById(R.id.totalText);
	// The total shown is score plus time bonus; minigames hide this row in the gameType 2 branch.
	TotalScore.setText("" + (timeScore + score));
	
	ImageView title = (ImageView) findViewById(R.id.imageTitleSelected);
	
	StrokedTextView TourneyScore = (StrokedTextView) findViewById(R.id.cumulativeText);
	
	ImageView cumulativeScore = (ImageView) findViewById(R.id.cumulativeView);
	
	// by default, just hide the cumulative score
	TourneyScore.setVisibility(View.INVISIBLE);
	cumulativeScore.setVisibility(View.INVISIBLE);

	gameType = getIntent().getIntExtra("gameType", 0);

	// randChar falls back to the static ScreenStageSelect.choice, so the stage last picked
	// elsewhere decides the title when the launcher sends no character.
	int randChar = getIntent().getIntExtra("randChar", ScreenStageSelect.choice);
	int numStars;
	int totalPossibleScore;

	// gameType 2 is a minigame. Values 1 and 3 fall through into 0 after showing the running
	// tournament score. Any other value only sets the title and rates stars like a quick game.
	switch(gameType)
	{
	case 2: // Minigame
		StrokedTextView timeText = (StrokedTextView) findViewById(R.id.timeText);
		timeText.setVisibility(View.INVISIBLE);
		ImageView timeView = (ImageView) findViewById(R.id.timeView);
		timeView.setVisibility(View.INVISIBLE);

		LinearLayout totalLayout = (LinearLayout) findViewById(R.id.totalLayout);
		totalLayout.setVisibility(View.INVISIBLE);

		// If totalPossibleScore is 0, any positive score beats every threshold and gets 5 stars,
		// while a score of 0 gets 1.
		totalPossibleScore = getIntent().getIntExtra("totalPossibleScore", 0);

		if(score > totalPossibleScore * MINI_5_STAR)
		{
			numStars = 5;
		}
		else if(score > totalPossibleScore * MINI_4_STAR)
		{
			numStars = 4;
		}
		else if(score > totalPossibleScore * MINI_3_STAR)
		{
			numStars = 3;
		}
		else if(score > totalPossibleScore * MINI_2_STAR)
		{
			numStars = 2;
		}
		else
		{
			numStars = 1;
		}
		// Mode 0 makes the records file private to the app; the editor is committed at the end of
		// this case.
		SharedPreferences settingsFile = getSharedPreferences(RECORDS_NAME, 0);
		SharedPreferences.Editor editor = settingsFile.edit();

		boolean fromTournament = 
				getIntent().getBooleanExtra("returnToTournament", false);

		// A minigame played mid-tournament adds only its raw score to the shared running total;
		// minigames have no time bonus.
		if(fromTournament)
		{
			ScreenMainGame.TOURNEYSCORE += score;
		}

		// ScreenMinigameStageSelect.choice picks the title and the record key. onClick sets it to
		// match the stage before it starts a tournament minigame.
		switch(ScreenMinigameStageSelect.choice)
		{
		case 0:
			title.setBackgroundResource(R.drawable.title_pong);

			// Keeps the best result: the stored star count is only overwritten when the new count
			// is higher, and a missing key counts as 0.
			if(settingsFile.getInt("chompyNumStars", 0) < numStars)
				editor.putInt("chompyNumStars", numStars);
			break;

		case 1:
			title.setBackgroundResource(R.drawable.title_rock_n_roll);

			if(settingsFile.getInt("pawsNumStars", 0) < numStars)
				editor.putInt("pawsNumStars", numStars);
			break;

		case 2:
			title.setBackgroundResource(R.drawable.title_dino_trouble);
			if(settingsFile.getInt("tommyNumStars", 0) < numStars)
				editor.putInt("tommyNumStars", numStars);
			break;

		case 3:
			title.setBackgroundResource(R.drawable.title_whack_a_penguin);
			if(settingsFile.getInt("snowballNumStars", 0) < numStars)
				editor.putInt("snowballNumStars", numStars);
			break;

		case 4:
			title.setBackgroundResource(R.drawable.title_ninja_rush);
			if(settingsFile.getInt("sobaNumStars", 0) < numStars)
				editor.putInt("sobaNumStars", numStars);
			break;


		default:
			break;
		}
		// Commits even when no key was written, for example when the minigame choice is outside 0
		// to 4.
		editor.commit();
		break;

	case ScreenScoreActivity.TOURNEY_WIN:
	case 3:
		// Tournament results show the running total after adding this match's score and time
		// bonus. Execution then falls through into the quick-game title and star logic below.
		TourneyScore.setVisibility(View.VISIBLE);
		cumulativeScore.setVisibility(View.VISIBLE);
		ScreenMainGame.TOURNEYSCORE += timeScore + score;
		TourneyScore.setText("" + ScreenMainGame.TOURNEYSCORE);
	case 0: // Quick game

		// Sets both title and background from the character index; values outside 0 to 10 leave
		// the layout defaults.
		switch(randChar)
		{
		case 0:
			title.setBackgroundResource(R.drawable.stage_chompy_title);
			bg.setBackgroundResource(R.drawable.bg_chompy);
			break;
		case 1:
			title.setBackgroundResource(R.drawable.stage_paws_title);
			bg.setBackgroundResource(R.drawable.bg_paws);
			break;

		case 2:
			title.setBackgroundResource(R.drawable.stage_tommy_title);
			bg.setBackgroundResource(R.drawable.bg_tommy);
			break;

		case 3:
			title.setBackgroundResource(R.drawable.stage_snowball_title);
			bg.setBackgroundResource(R.drawable.bg_snowball);
			break;

		case 4:
			title.setBackgroundResource(R.drawable.stage_soba_title);
			bg.setBackgroundResource(R.drawable.bg_soba);
			break;

		case 5:
			title.setBackgroundResource(R.drawable.stage_udon_title);
			bg.setBackgroundResource(R.drawable.bg_udon);
			break;

		case 6:
			title.setBackgroundResource(R.drawable.stage_sheena_title);
			bg.setBackgroundResource(R.drawable.bg_sheena);
			break;

		case 7:
			title.setBackgroundResource(R.drawable.stage_chowfun_title);
			bg.setBackgroundResource(R.drawable.bg_chowfun);
			break;

		case 8:
			title.setBackgroundResource(R.drawable.stage_luchador_title);
			bg.setBackgroundResource(R.drawable.bg_luchador);
			break;

		case 9:
			title.setBackgroundResource(R.drawable.stage_luchador_title);
			bg.setBackgroundResource(R.drawable.bg_luchador);
			break;

		case 10:
			title.setBackgroundResource(R.drawable.stage_luchador_title);
			bg.setBackgroundResource(R.drawable.bg_luchador);
			break;
		}

		((StrokedTextView) findViewById(R.id.timeText)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.timeView)).setVisibility(View.VISIBLE);

		// Quick and tournament games rate score plus time bonus, not score alone.
		totalPossibleScore = getIntent().getIntExtra("totalPossibleScore", 0);

		if(timeScore + score > totalPossibleScore * TOUR_QUICK_5_STAR)
		{
			numStars = 5;
		}
		else if(timeScore + score > totalPossibleScore * TOUR_QUICK_4_STAR)
		{
			numStars = 4;
		}
		else if(timeScore + score > totalPossibleScore * TOUR_QUICK_3_STAR)
		{
			numStars = 3;
		}
		else if(timeScore + score > totalPossibleScore * TOUR_QUICK_2_STAR)
		{
			numStars = 2;
		}
		else
		{
			numStars = 1;
		}
		break;
	default:
		// Unlike the quick-game branch, this path changes only the title, and indices 8 to 10 use
		// the chompy title.
		switch(randChar)
		{
		case 0:
			title.setBackgroundResource(R.drawable.stage_chompy_title);
			break;

		case 1:
			title.setBackgroundResource(R.drawable.stage_paws_title);
			break;

		case 2:
			title.setBackgroundResource(R.drawable.stage_tommy_title);
			break;

		case 3:
			title.setBackgroundResource(R.drawable.stage_snowball_title);
			break;

		case 4:
			title.setBackgroundResource(R.drawable.stage_soba_title);
			break;

		case 5:
			title.setBackgroundResource(R.drawable.stage_udon_title);
			break;

		case 6:
			title.setBackgroundResource(R.drawable.stage_sheena_title);
			break;

		case 7:
			title.setBackgroundResource(R.drawable.stage_chowfun_title);
			break;

		case 8:
			title.setBackgroundResource(R.drawable.stage_chompy_title);
			break;

		case 9:
			title.setBackgroundResource(R.drawable.stage_chompy_title);
			break;

		case 10:
			title.setBackgroundResource(R.drawable.stage_chompy_title);
			break;
		}

		totalPossibleScore =
				getIntent().getIntExtra("totalPossibleScore", 0);

		if(timeScore + score > totalPossibleScore * TOUR_QUICK_5_STAR)
		{
			numStars = 5;
		}
		else if(timeScore + score > totalPossibleScore * TOUR_QUICK_4_STAR)
		{
			numStars = 4;
		}
		else if(timeScore + score > totalPossibleScore * TOUR_QUICK_3_STAR)
		{
			numStars = 3;
		}
		else if(timeScore + score > totalPossibleScore * TOUR_QUICK_2_STAR)
		{
			numStars = 2;
		}
		else
		{
			numStars = 1;
		}
		break;
	}

	// adding stars which were earned
	LinearLayout starHolder = (LinearLayout) findViewById(R.id.starLayout);

	// Caps the count at five so no more than five star images are added below.
	if(numStars > 5)
	{
		numStars = 5;
	}
	
	// A perfect five-star quick game (mode 0) sets the StarChild flag and calls
	// FeintUtil.unlockAcheivement.
	if(numStars == 5 && ScreenMainGame.MODE == 0)
	{
			SharedPreferences settingsFile2 = getSharedPreferences(RECORDS_NAME, 0);
			SharedPreferences.Editor editor2 = settingsFile2.edit();
			editor2.putBoolean("StarChild", true);
			editor2.commit();
			FeintUtil.unlockAcheivement("669692");//Star Child
	}
	
	// In modes 1 and 3, stars add up across consecutive score screens while
	// ScreenStageSelect.choice stays at 4 or less; any other score screen resets the count. For
	// example, five matches at 5 stars each reach the threshold of 25.
	if((ScreenMainGame.MODE == 3 || ScreenMainGame.MODE == 1) && ScreenStageSelect.choice <= 4)
	{
		ScreenMainGame.NUMSTARS += numStars;
		
		// This check runs again on every later score screen while the count stays at 25 or above,
		// so the flag write and unlock call repeat.
		if(ScreenMainGame.NUMSTARS >= 25)
		{
			SharedPreferences settingsFile2 = getSharedPreferences(RECORDS_NAME, 0);
			SharedPreferences.Editor editor2 = settingsFile2.edit();
			editor2.putBoolean("Astronomer", true);
			editor2.commit();
			FeintUtil.unlockAcheivement("669782");//Astronomer
		}
	}
	else
	{
		ScreenMainGame.NUMSTARS = 0;
	}

	// One star image per earned star is added to starLayout; onDestroy removes them again.
	for(int i = 0; i < numStars; i++)
	{
		ImageView starImageView = new ImageView(this);
		starImageView.setBackgroundResource(R.drawable.star);
		starHolder.addView(starImageView);
	} 

	// Campaign play adds this screen's star count to the persisted "points" total.
	boolean isCampaign = getIntent().getBooleanExtra("Campaign", false);

	if(isCampaign){
		DebugManager.v(tag, "Storing Points");
		SharedPreferences settingsFile = getSharedPreferences(RECORDS_NAME, 0);
		SharedPreferences.Editor editor = settingsFile.edit();
		int points = settingsFile.getInt("points", 0);
		points += numStars;
		editor.putInt("points", points);
		editor.commit();
	}

	// in arena mode, the title and background follow the chosen cup
	if(ScreenMainGame.MODE == 3)
	{
		// Runs after the earlier title and background choices, so in arena mode the cup choice
		// replaces them. Cup 5 and any unknown cup both use the chompy art.
		switch(ScreenArenaCupSelect.choice)
		{
		case 1:
			title.setBackgroundResource(R.drawable.stage_paws_title);
			bg.setBackgroundResource(R.drawable.bg_paws);
			break;
		case 2:
			title.setBackgroundResource(R.drawable.stage_tommy_title);
			bg.setBackgroundResource(R.drawable.bg_tommy);
			break;
		case 3:
			title.setBackgroundResource(R.drawable.stage_snowball_title);
			bg.setBackgroundResource(R.drawable.bg_snowball);
			break;
		case 4:
			title.setBackgroundResource(R.drawable.stage_soba_title);
			bg.setBackgroundResource(R.drawable.bg_soba);
			break;
		case 5:
			title.setBackgroundResource(R.drawable.stage_chompy_title);
			bg.setBackgroundResource(R.drawable.bg_chompy);
			break;
			
		default:
			title.setBackgroundResource(R.drawable.stage_chompy_title);
			bg.setBackgroundResource(R.drawable.bg_chompy);
			break;
		}
	}
	
	DebugManager.v("ScreenScoreActivity", "On Create - Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1024.0f*1024.0f));
}

@Override
public void onResume() 
{
	// Only logs; the screen content is built once in onCreate.
	super.onResume();
	
	DebugManager.v(tag, "onResume");
}

@Override
public void onDestroy() 
{
	// Drops drawable and text references from the views before super.onDestroy, so the images can
	// be freed when System.gc runs below.
	LinearLayout bg = (LinearLayout) findViewById(R.id.LinearLayout0);
	bg.setBackgroundDrawable(null);
	LinearLayout layoutScore = (LinearLayout) findViewById(R.id.layoutScore);
	layoutScore.setBackgroundDrawable(null);
	
	ImageView imageView01 =(ImageView) findViewById(R.id.ImageView01);
	imageView01.setImageDrawable(null);
	
	ImageView imageView011 =(ImageView) findViewById(R.id.scoreView);
	imageView011.setImageDrawable(null);
	
	ImageView imageView012 =(ImageView) findViewById(R.id.timeView);
	imageView012.setImageDrawable(null);
	
	ImageView imageView013 =(ImageView) findViewById(R.id.totalView);
	imageView013.setImageDrawable(null);
	
	ImageView imageView014 =(ImageView) findViewById(R.id.cumulativeView);
	imageView014.setImageDrawable(null);

	// findViewById returns null when the inflated layout has no view with that id, so these
	// buttons are null-checked; the other views are assumed present.
	Button deleteButton = (Button) findViewById(R.id.buttonRetry);
	if(deleteButton != null)
	{
		deleteButton.setBackgroundDrawable(null);
		deleteButton.setText(null);
	}

	deleteButton = (Button) findViewById(R.id.buttonCharSelect);
	if(deleteButton != null)
	{
		deleteButton.setBackgroundDrawable(null);
		deleteButton.setText(null);
	}
	
	deleteButton = (Button) findViewById(R.id.buttonSelect);
	if(deleteButton != null)
	{
		deleteButton.setBackgroundDrawable(null);
		deleteButton.setText(null);
	}
	
	StrokedTextView deleteText = (StrokedTextView) findViewById(R.id.scoreText);
	deleteText.setText(null);
	
	deleteText = (StrokedTextView) findViewById(R.id.timeText);
	deleteText.setText(null);
	
	deleteText = (StrokedTextView) findViewById(R.id.totalText);
	deleteText.setText(null);
	
	deleteText = (StrokedTextView) findViewById(R.id.cumulativeText);
	deleteText.setText(null);
	
	ImageView title = (ImageView) findViewById(R.id.imageTitleSelected);
	title.setImageDrawable(null);
	title.setBackgroundDrawable(null);

	LinearLayout starLayout = (LinearLayout) findViewById(R.id.starLayout);
	// Removes the star ImageViews that onCreate added.
	starLayout.removeAllViews();
	
	super.onDestroy();
	
	// Requests a collection right after the references above are cleared, and then logs native
	// heap use in megabytes.
	System.gc();
	DebugManager.v("ScreenScoreActivity", "On Destroy - Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1024.0f*1024.0f));
}

@Override
public void onPause() 
{
	super.onPause();	
	
	DebugManager.v(tag, "onPause");
}
	
@Override
public void onClick(View view) 
{
	DebugManager.v(tag, "On Click");
	SharedPreferences recordsFile;
	boolean chompyWonTour, pawsWonTour, snowballWonTour, sobaWonTour, tommyWonTour;
	// Per-character tournament and per-cup flags start false. Each is set true only for this run's
	// character or cup, and missing ones are filled from the records file later.
	chompyWonTour = pawsWonTour = snowballWonTour = sobaWonTour = tommyWonTour = false;
	boolean wonPawsCup, wonTommyCup, wonSnowballCup, wonSobaCup, wonChompyCup;
	wonPawsCup = wonTommyCup = wonSnowballCup = wonSobaCup = wonChompyCup = false;
	int quickGamesWon;
	
	recordsFile = getSharedPreferences(RECORDS_NAME, 0);
	// Read before the editor is made, so the quick-game win counter below goes up from the stored
	// value.
	quickGamesWon = recordsFile.getInt("quickGamesWon", 0);
	
	SharedPreferences.Editor editor = recordsFile.edit();
	
	Intent i;
	
	switch(view.getId())
	{
	case R.id.buttonSelect:
		
		DebugManager.v("scoreActivity", "Next button hit");
	
	// A missing "Victory" extra counts as a win; only an explicit false takes this branch.
	if(getIntent().getBooleanExtra("Victory", true) == false)
	{
		DebugManager.v(tag, "Victory False");
		// if this is a tournament
		if(getIntent().getBooleanExtra("returnToTournament", false))
		{
			// A lost tournament match still moves the tournament forward, following the same
			// progression as the winning branch further below.
			DebugManager.v("scoreActivity", "Going to next screen");
			// increment the AIMODE and stageselect choice ONLY when in a tournament
			ScreenStageSelect.choice++;
			Player.AIMODE++;
			ScreenVersus.matchNumber++;
			//If not at the last stage of the cup
			if(ScreenStageSelect.choice != ScreenCupSelect.choice + 1 && !(ScreenCupSelect.choice == 5 && ScreenStageSelect.choice == 1))
			{
				// if the next AI == the cup choice (cups 4 and 5 excluded), skip it
				if(ScreenStageSelect.choice == ScreenCupSelect.choice && ScreenCupSelect.choice != 4 && ScreenCupSelect.choice != 5)
				{
					// The skip adds one more to both stage and AIMODE so they stay in step.
					choice = STAGE_SELECT_NOT_SOBA;
					ScreenStageSelect.choice++;
					Player.AIMODE++;
					i = new Intent(this, ScreenVersus.class);
					i.putExtra("stage", ScreenStageSelect.choice);
					DebugManager.v("ScoreActivity", " ScreenStageSelect.choice" + ScreenStageSelect.choice);
					startActivity(i);
					finish();
				}
				// if past SOBA's stage, wrap around to the cup's stage
				else if(ScreenStageSelect.choice > 4)
				{
					choice = STAGE_SELECT_SOBA;
					// Wrapping sets AIMODE to the cup number; cup 5 starts its stage back at 0.
					ScreenStageSelect.choice = ScreenCupSelect.choice;
					if(ScreenCupSelect.choice == 5)
					{
						ScreenStageSelect.choice = 0;
					}
					Player.AIMODE = ScreenCupSelect.choice;
					i = new Intent(this, ScreenVersus.class);
					i.putExtra("stage", ScreenStageSelect.choice);
					DebugManager.v("ScoreActivity", " ScreenStageSelect.choice" + ScreenStageSelect.choice);
					startActivity(i);
					finish();
				}
				// if none of the above, continue to the next stage
				else
				{
					choice = STAGE_SELECT_CONTINUE;
					i = new Intent(this, ScreenVersus.class);
					i.putExtra("stage", ScreenStageSelect.choice);
					DebugManager.v("ScoreActivity", " ScreenStageSelect.choice" + ScreenStageSelect.choice);
					startActivity(i);
					finish();
				}
			}
			// if current stage is one after cup, or the last fight of cup 5, do this:
			else
			{
				// set the tournament win bool to true
				switch(ScreenCharacterSelect.choice)
				{
				case 0:
					chompyWonTour = true;
					editor.putBoolean("chompyWonTour", true);
					break;
				case 1:
					pawsWonTour = true;
					editor.putBoolean("pawsWonTour", true);
					break;
				case 2:
					tommyWonTour = true;
					editor.putBoolean("tommyWonTour", true);
					break;
				case 3:
					snowballWonTour = true;
					editor.putBoolean("snowballWonTour", true);
					break;
				case 4:
					sobaWonTour = true;
					editor.putBoolean("sobaWonTour", true);
					break;
				}
				
				//if chompy has won a tourney, turn that on
				if(chompyWonTour)
				{
					editor.putBoolean("KingOfTheMonsters", true);
					FeintUtil.unlockAcheivement("695112");
				}
				if(tommyWonTour)
				{
					editor.putBoolean("KingOfTheDinosaurs", true);
					FeintUtil.unlockAcheivement("695122");
				}
				if(pawsWonTour)
				{
					editor.putBoolean("KingOfTheJungle", true);
					FeintUtil.unlockAcheivement("695132");
				}
				if(snowballWonTour)
				{
					editor.putBoolean("KingOfTheTundra", true);
					FeintUtil.unlockAcheivement("695142");
				}
				if(sobaWonTour)
				{
					editor.putBoolean("KingOfTheShadows", true);
					FeintUtil.unlockAcheivement("695152");
				}
				
				//else load the bools from record
				if(!chompyWonTour)
					chompyWonTour = recordsFile.getBoolean("chompyWonTour", false);
				if(!pawsWonTour)
					pawsWonTour = recordsFile.getBoolean("pawsWonTour", false);
				if(!snowballWonTour)
					snowballWonTour = recordsFile.getBoolean("snowballWonTour", false);
				if(!sobaWonTour)
					sobaWonTour = recordsFile.getBoolean("sobaWonTour", false);
				if(!tommyWonTour)
					tommyWonTour = recordsFile.getBoolean("tommyWonTour", false);
				
				// True only when all five characters have a recorded or current tournament win.
				if(chompyWonTour)
					if(tommyWonTour)
						if(pawsWonTour)
							if(snowballWonTour)
								if(sobaWonTour)//all 5 characters have won a tourney
								{
									editor.putBoolean("KingOfTheKings", true);
									FeintUtil.unlockAcheivement("695162");
								}
				
				// Cup numbers are 1 to 5 here; any other value marks no cup.
				switch(ScreenCupSelect.choice)
				{
				case 1:
					wonPawsCup = true;
					editor.putBoolean("wonPawsCup", true);
					break;
				case 2:
					wonTommyCup = true;
					editor.putBoolean("wonTommyCup", true);
					break;
				case 3:
					wonSnowballCup = true;
					editor.putBoolean("wonSnowballCup", true);
					break;
				case 4:
					wonSobaCup = true;
					editor.putBoolean("wonSobaCup", true);
					break;
				case 5:
					wonChompyCup = true;
					editor.putBoolean("wonChompyCup", true);
					break;
				}
				
				if(wonPawsCup)
				{
					editor.putBoolean("TigerCup", true);
					FeintUtil.unlockAcheivement("739182");
				}
				
				if(wonTommyCup)
				{
					editor.putBoolean("DinoCup", true);
					FeintUtil.unlockAcheivement("739202");
				}
				
				if(wonSnowballCup)
				{
					editor.putBoolean("YetiCup", true);
					FeintUtil.unlockAcheivement("739192");
				}
				
				if(wonSobaCup)
				{
					editor.putBoolean("NinjaCup", true);
					FeintUtil.unlockAcheivement("739212");
				}
				
				if(wonChompyCup)
				{
					editor.putBoolean("MonsterCup", true);
					FeintUtil.unlockAcheivement("739222");
				}
				
				//else load the bools from record
				if(!wonPawsCup)
					wonPawsCup = recordsFile.getBoolean("wonPawsCup", false);
				if(!wonTommyCup)
					wonTommyCup = recordsFile.getBoolean("wonTommyCup", false);
				if(!wonSnowballCup)
					wonSnowballCup = recordsFile.getBoolean("wonSnowballCup", false);
				if(!wonSobaCup)
					wonSobaCup = recordsFile.getBoolean("wonSobaCup", false);
				if(!wonChompyCup)
					wonChompyCup = recordsFile.getBoolean("wonChompyCup", false);
				
				//Check if won all tournaments
				if(chompyWonTour)
					if(tommyWonTour)
						if(pawsWonTour)
							if(snowballWonTour)
								if(sobaWonTour)//all 5 characters have won a tourney
								{
									editor.putBoolean("DodgeballChampion", true);
									FeintUtil.unlockAcheivement("669682");
								}
				
				// The TOURNEY_WIN code is set only on this path; the matching path in the winning
				// branch starts ScreenTourneyWin without setting it.
				choice = TOURNEY_WIN;
				
				DebugManager.v("ScoreActivity", "Starting ScreenTourneyWin Activity");
				
				Intent aintent = new Intent( this, ScreenTourneyWin.class);
				startActivity( aintent );

				finish();
			}
		} // abandoning a tourney
		else
		{
			choice = MAIN_MENU;
			
			// Leaving a tournament resets the running score shown on later score screens.
			ScreenMainGame.TOURNEYSCORE = 0;
			
			DebugManager.v("ScoreActivity", "Starting ScreenMainMenu Activity");
			
			i = new Intent(this, ScreenMainMenu.class);
			startActivity(i);
			finish();
		}
		
	} // If we won the match
	else
	{
		// quick game
		if(ScreenMainGame.MODE == 0)
		{
			// The counter goes up on every quick-game win and is committed at the end of onClick.
			// The equality check means the KnockinEmDown unlock fires only on exactly the 50th
			// win.
			quickGamesWon++;
			editor.putInt("quickGamesWon", quickGamesWon);
			
			if(quickGamesWon == 50)
			{
				editor.putBoolean("KnockinEmDown", true);
				FeintUtil.unlockAcheivement("695542");
			}
			
			choice = MAIN_MENU;
			
			DebugManager.v("ScoreActivity", "Starting ScreenMainMenu Activity");
			
			i = new Intent(this, ScreenMainMenu.class);
			
			startActivity(i);
			finish();
		}
		// if this is a tournament
		else if(ScreenMainGame.MODE == 1)
		{
			//Start the minigame if the option was selected
			if(!getIntent().getBooleanExtra("goToMinigame", false))
			{
			DebugManager.v("scoreActivity", "Going to next screen");
			// increment the AIMODE and stageselect choice ONLY when in a tournament
			ScreenStageSelect.choice++;
			Player.AIMODE++;
			ScreenVersus.matchNumber++;
			//If not at the last stage of the cup
			if(ScreenStageSelect.choice != ScreenCupSelect.choice + 1 && !(ScreenCupSelect.choice == 5 && ScreenStageSelect.choice == 1))
			{
				// if the next AI == the cup choice (cups 4 and 5 excluded), skip it
				if(ScreenStageSelect.choice == ScreenCupSelect.choice && ScreenCupSelect.choice != 4 && ScreenCupSelect.choice != 5)
				{
					DebugManager.v("ScreenScoreActivity", "ScreenStageSelect.choice == ScreenCupSelect.choice && ScreenCupSelect.choice != ScreenCupSelect.HARD");
					
					ScreenStageSelect.choice++;
					Player.AIMODE++;
					choice = STAGE_SELECT_NOT_SOBA;
					i = new Intent(this, ScreenVersus.class);
					i.putExtra("stage", ScreenStageSelect.choice);
					// The campaign flag is passed on to each next match so its score screen can
					// store points.
					i.putExtra("Campaign", getIntent().getBooleanExtra("Campaign", false));
					DebugManager.v("ScoreActivity", " ScreenStageSelect.choice" + ScreenStageSelect.choice);
					startActivity(i);
					finish();
				}
				// if past SOBA's stage, wrap around to the cup's stage
				else if(ScreenStageSelect.choice > 4)
				{
					DebugManager.v("ScreenScoreActivity", "ScreenStageSelect.choice > ScreenStageSelect.SOBA");
					ScreenStageSelect.choice = ScreenCupSelect.choice;
					// cup 5 starts again at stage 0
					if(ScreenCupSelect.choice == 5)
					{
						ScreenStageSelect.choice = 0;
					}
					
					Player.AIMODE = ScreenCupSelect.choice;
					choice = STAGE_SELECT_SOBA;
					i = new Intent(this, ScreenVersus.class);
					i.putExtra("stage", ScreenStageSelect.choice);
					i.putExtra("Campaign", getIntent().getBooleanExtra("Campaign", false));
					DebugManager.v("ScoreActivity", " ScreenStageSelect.choice" + ScreenStageSelect.choice);
					startActivity(i);
					finish();
				}
				// if none of the above, continue to the next stage
				else
				{
					DebugManager.v("ScreenScoreActivity", "ELSE");
					choice = STAGE_SELECT_CONTINUE;
					i = new Intent(this, ScreenVersus.class);
					i.putExtra("stage", ScreenStageSelect.choice);
					i.putExtra("Campaign", getIntent().getBooleanExtra("Campaign", false));
					DebugManager.v("ScoreActivity", " ScreenStageSelect.choice" + ScreenStageSelect.choice);
					startActivity(i);
					finish();
				}
			}
			// if current stage is one after cup, or the last fight of cup 5, do this:
			else
			{
				// Same tournament-win bookkeeping as in the loss branch: write the character and
				// cup flags, fill the rest from records, then check the combined achievements.
				DebugManager.v("ScreenScoreActivity", "ScreenStageSelect.choice == ScreenCupSelect.choice+1");				
				
				// set the tournament win bool to true
				switch(ScreenCharacterSelect.choice)
				{
				case 0:
					chompyWonTour = true;
					editor.putBoolean("chompyWonTour", true);
					break;
				case 1:
					pawsWonTour = true;
					editor.putBoolean("pawsWonTour", true);
					break;
				case 2:
					tommyWonTour = true;
					editor.putBoolean("tommyWonTour", true);
					break;
				case 3:
					snowballWonTour = true;
					editor.putBoolean("snowballWonTour", true);
					break;
				case 4:
					sobaWonTour = true;
					editor.putBoolean("sobaWonTour", true);
					break;
				}
				
				//if chompy has won a tourney, turn that on
				if(chompyWonTour)
				{
					editor.putBoolean("KingOfTheMonsters", true);
					FeintUtil.unlockAcheivement("695112");
				}
				if(tommyWonTour)
				{
					editor.putBoolean("KingOfTheDinosaurs", true);
					FeintUtil.unlockAcheivement("695122");
				}
				if(pawsWonTour)
				{
					editor.putBoolean("KingOfTheJungle", true);
					FeintUtil.unlockAcheivement("695132");
				}
				if(snowballWonTour)
				{
					editor.putBoolean("KingOfTheTundra", true);
					FeintUtil.unlockAcheivement("695142");
				}
				if(sobaWonTour)
				{
					editor.putBoolean("KingOfTheShadows", true);
					FeintUtil.unlockAcheivement("695152");
				}
				
				//else load the bools from record
				if(!chompyWonTour)
					chompyWonTour = recordsFile.getBoolean("chompyWonTour", false);
				if(!pawsWonTour)
					pawsWonTour = recordsFile.getBoolean("pawsWonTour", false);
				if(!snowballWonTour)
					snowballWonTour = recordsFile.getBoolean("snowballWonTour", false);
				if(!sobaWonTour)
					sobaWonTour = recordsFile.getBoolean("sobaWonTour", false);
				if(!tommyWonTour)
					tommyWonTour = recordsFile.getBoolean("tommyWonTour", false);
				
				if(chompyWonTour)
					if(tommyWonTour)
						if(pawsWonTour)
							if(snowballWonTour)
								if(sobaWonTour)//all 5 characters have won a tourney
								{
									editor.putBoolean("KingOfTheKings", true);
									FeintUtil.unlockAcheivement("695162");
								}
				
				switch(ScreenCupSelect.choice)
				{
				case 1:
					wonPawsCup = true;
					editor.putBoolean("wonPawsCup", true);
					break;
				case 2:
					wonTommyCup = true;
					editor.putBoolean("wonTommyCup", true);
					break;
				case 3:
					wonSnowballCup = true;
					editor.putBoolean("wonSnowballCup", true);
					break;
				case 4:
					wonSobaCup = true;
					editor.putBoolean("wonSobaCup", true);
					break;
				case 5:
					wonChompyCup = true;
					editor.putBoolean("wonChompyCup", true);
					break;
				}
				
				if(wonPawsCup)
				{
					editor.putBoolean("TigerCup", true);
					FeintUtil.unlockAcheivement("739182");
				}
				
				if(wonTommyCup)
				{
					editor.putBoolean("DinoCup", true);
					FeintUtil.unlockAcheivement("739202");
				}
				
				if(wonSnowballCup)
				{
					editor.putBoolean("YetiCup", true);
					FeintUtil.unlockAcheivement("739192");
				}
				
				if(wonSobaCup)
				{
					editor.putBoolean("NinjaCup", true);
					FeintUtil.unlockAcheivement("739212");
				}
				
				if(wonChompyCup)
				{
					editor.putBoolean("MonsterCup", true);
					FeintUtil.unlockAcheivement("739222");
				}
				
				//else load the bools from record
				if(!wonPawsCup)
					wonPawsCup = recordsFile.getBoolean("wonPawsCup", false);
				if(!wonTommyCup)
					wonTommyCup = recordsFile.getBoolean("wonTommyCup", false);
				if(!wonSnowballCup)
					wonSnowballCup = recordsFile.getBoolean("wonSnowballCup", false);
				if(!wonSobaCup)
					wonSobaCup = recordsFile.getBoolean("wonSobaCup", false);
				if(!wonChompyCup)
					wonChompyCup = recordsFile.getBoolean("wonChompyCup", false);
				
				//Check if won all tournaments
				if(chompyWonTour)
					if(tommyWonTour)
						if(pawsWonTour)
							if(snowballWonTour)
								if(sobaWonTour)//all 5 characters have won a tourney
								{
									editor.putBoolean("DodgeballChampion", true);
									FeintUtil.unlockAcheivement("669682");
								}
				
				DebugManager.v("ScoreActivity", "Starting ScreenTourneyWin Activity");
				
				Intent aintent = new Intent( this, ScreenTourneyWin.class);
				startActivity( aintent );
				finish();
			}
			}
			else
			{
				// Maps the stage index to a minigame code; any stage outside 0 to 4 leaves choice
				// unchanged and ends in the default case below.
				switch(ScreenStageSelect.choice)
				{
				case 0:
					choice = MINIGAME_CHOMPY;
					break;
					
				case 1:
					choice = MINIGAME_PAWS;
					break;
					
				case 2:
					choice = MINIGAME_TOMMY;
					break;
					
				case 3:
					choice = MINIGAME_SNOWBALL;
					break;
					
				case 4:
					choice = MINIGAME_SOBA;
					break;
					
				default:
					DebugManager.v("ScreenScoreActivity", "INVALID SELECTION");
				break;
				}
				
				DebugManager.v("ScreenScoreActivity", "Starting a minigame: Choice = " + choice);
				
				switch(choice)
				{
					case MINIGAME_CHOMPY:
					{
						Intent minigameIntent = new Intent(this, ScreenMinigameChompy.class);
						
						// returnToTournament makes the minigame's own score screen add its score
						// to TOURNEYSCORE, and ScreenMinigameStageSelect.choice picks the title
						// and star key there.
						minigameIntent.putExtra("returnToTournament", true);
						ScreenMinigameStageSelect.choice = 0;
						
						DebugManager.v("ScoreActivity", "Minigame! MINIGAME CHOMPY");
						
						this.startActivity(minigameIntent);
					}
					break;
					
					case MINIGAME_PAWS:
					{
						Intent minigameIntent = new Intent(this, ScreenMinigamePaws.class);
						
						minigameIntent.putExtra("returnToTournament", true);
						ScreenMinigameStageSelect.choice = 1;
						
						DebugManager.v("ScoreActivity", "Minigame! MINIGAME PAWS");
						
						this.startActivity(minigameIntent);
					}
					break;
					
					case MINIGAME_TOMMY:
					{
						Intent minigameIntent = new Intent(this, ScreenMinigameTommy.class);
						
						minigameIntent.putExtra("returnToTournament", true);
						ScreenMinigameStageSelect.choice = 2;
						
						DebugManager.v("ScoreActivity", "Minigame! MINIGAME TOMMY");
						
						this.startActivity(minigameIntent);
					}
					break;
					
					case MINIGAME_SOBA:
					{
						Intent minigameIntent = new Intent(this, ScreenMinigameSoba.class);
						
						minigameIntent.putExtra("returnToTournament", true);
						ScreenMinigameStageSelect.choice = 4;
						
						DebugManager.v("ScoreActivity", "Minigame! MINIGAME SOBA");
						
						this.startActivity(minigameIntent);
					}
					break;
					
					case MINIGAME_SNOWBALL:
					{
						Intent minigameIntent = new Intent(this, ScreenMinigameSnowball.class);
						
						minigameIntent.putExtra("returnToTournament", true);
						ScreenMinigameStageSelect.choice = 3;
						
						DebugManager.v("ScoreActivity", "Minigame! MINIGAME SNOWBALL");
						
						this.startActivity(minigameIntent);
					}
					break;
					
					default:
					{
						DebugManager.v("ScreenScoreActivity", "INVALID MINIGAME CHOSEN - GOING TO MAIN MENU");
						DebugManager.v("ScreenScoreActivity", "Minigame Choice: " + choice);
						i = new Intent(this, ScreenMainMenu.class);
						startActivity(i);
					}
					break;
				}
				
				// Finishes in every case, including the main-menu fallback.
				finish();
			}
		}
		// minigame mode
		else if(ScreenMainGame.MODE == 2)
		{
			DebugManager.v("ScreenScoreActitivy", "Minigame Mode : returning to minigame Select");
			// Minigame mode always returns to the minigame picker, whatever the result.
			i = new Intent(this, ScreenMinigameStageSelect.class);
			startActivity(i);
			finish();
		}
		//If in Arena and defeated the oponnents
		else if(ScreenMainGame.MODE == 3)
		{
			//Set AI mode to next AI, it will be matchNumber -1
			DebugManager.v("ScreenScoreActivity", "Changin AI For Arena");
			
			// The arena opponent is matchNumber - 1, shifted up by one once it reaches the
			// player's own stage index. With stage 2 and matchNumber rising to 3, AIMODE 2 becomes
			// 3.
			ScreenVersus.matchNumber++;
			Player.AIMODE = ScreenVersus.matchNumber - 1;
			
			if(Player.AIMODE >= ScreenStageSelect.choice)
			{//increment the AI Mode to skip the opposing characters stage for the arena
				Player.AIMODE++;
			}
			
			// Match 5 is the cup's boss: cups 1 to 4 use the AI of the same number, cup 5 uses AI
			// 0, and any other cup keeps the shifted value.
			if(ScreenVersus.matchNumber == 5)
			{
				DebugManager.v("ScreenScoreActivity", "Boss Battle Time");
				switch(ScreenArenaCupSelect.choice)
				{
				case 1:
					Player.AIMODE = 1;
					break;
				case 2:
					Player.AIMODE = 2;
					break;
				case 3:
					Player.AIMODE = 3;
					break;
				case 4:
					Player.AIMODE = 4;
					break;
				case 5:
					Player.AIMODE = 0;
					break;
					
				default:
					break;
				}
				
				i = new Intent(this, ScreenVersus.class);
				i.putExtra("stage", ScreenStageSelect.choice);
				startActivity(i);
				finish();
			}
			else if(ScreenVersus.matchNumber > 5)
			{
				DebugManager.v("ScreenScoreActivity", "You Won!");
				i = new Intent(this, ScreenTourneyWin.class);
				startActivity(i);
				finish();
			}
			else
			{
				DebugManager.v("ScreenScoreActivity", "Fighting: " + Player.AIMODE);
				i = new Intent(this, ScreenVersus.class);
				i.putExtra("stage", ScreenStageSelect.choice);
				startActivity(i);
				finish();
			}
		}
	}
		break;
	
	default:
		break;
	}
	
	// Runs after finish() too, because finish only schedules the teardown; every flag and counter
	// put above is saved here in one commit.
	editor.commit();
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) 
{
	boolean retButton = false;
	DebugManager.v(tag, "onKeyDown");
	// Back always leaves the score screen for the main menu, skipping any tournament or arena
	// progression.
	if(keyCode == KeyEvent.KEYCODE_BACK)
	{

		Intent i;
		
		DebugManager.v("ScoreActivity", "Starting ScreenMainMenu Activity From Back Key");
		
		i = new Intent(this, ScreenMainMenu.class);
		startActivity(i);
		finish();
		
		//prevent default responses to keys
		retButton = true;
	}
	else
	{
		// Other keys get the platform's default handling.
		retButton = super.onKeyDown(keyCode, event);
	}
	return retButton;
}
	
}
