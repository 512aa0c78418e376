/*
 * Shows the result of one arcade match. It reads the match score, the time bonus and the running
 * arcade total from the launching Intent, adds the match points to that total, and paints stage
 * art picked by the static ScreenArcade.choice. It then awards one to five stars by comparing the
 * match points with the "totalPossibleScore" extra. The next-round button moves
 * ScreenArcade.choice forward and reopens ScreenArcade with the updated total, while a loss resets
 * both the total and the stage. onDestroy detaches drawables from the layout before requesting
 * garbage collection.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Intent;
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

public class ScreenArcadeScoreActivity extends Activity implements View.OnClickListener{
	
	public static final int TOURNAMENT = 0;
	public static final int QUICK_PLAY = 1;
	public static final int MINIGAME = 2;
	
	/**
	 * Fractions of totalPossibleScore that the match points must strictly exceed for 2, 3, 4 and 5
	 * stars. With 1000 possible points, 951 gives 5 stars, 950 gives 4, and 650 or less gives 1.
	 */
	private final float TOUR_QUICK_2_STAR = .65f;
	private final float TOUR_QUICK_3_STAR = .75f;
	private final float TOUR_QUICK_4_STAR = .85f;
	private final float TOUR_QUICK_5_STAR = .95f;
	
	/**
	 * Running arcade total. It starts from the "ArcadeScore" extra, has this match's points added
	 * in onCreate, and is handed to ScreenArcade when the next round starts.
	 */
	private int arcadeScore = 0;
	/**
	 * Decides the label of the next-round button and whether onClick resets the arcade run.
	 */
	private boolean victory=true;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        DebugManager.v("ScreenArcadeScoreActivity","on Create Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (1024*1024));
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//Update the layout so that we can access it
		setContentView(R.layout.screenarcadescorenoads);
        LinearLayout bg = (LinearLayout)findViewById(R.id.LinearLayout0);
        
        Button buttonRetry = (Button)findViewById(R.id.nextRound);
        buttonRetry.setOnClickListener(this);
        
        // A missing "Victory" extra counts as a win, so the button reads "Next Round".
        victory=getIntent().getBooleanExtra("Victory", true);
        if(victory){
        	buttonRetry.setText("Next Round");
        }
        else
        {
        	buttonRetry.setText("Retry");
        }
        
        
        
        Button buttonCharSelect = (Button)findViewById(R.id.buttonCharSelect);
        buttonCharSelect.setOnClickListener(this);
        
        StrokedTextView Score = (StrokedTextView) findViewById(R.id.scoreText);
        // Missing score extras default to 0, so the texts show 0 instead of failing.
        int score = getIntent().getIntExtra("Score", 0);
        arcadeScore=getIntent().getIntExtra("ArcadeScore",0);
        Score.setText(new StringBuilder().append(score).toString());
        
        DebugManager.v("scoreActivity","Score : "+score);
        
        StrokedTextView TimeScore = (StrokedTextView) findViewById(R.id.timeText);
        int timeScore = getIntent().getIntExtra("timeScore", 0);
        TimeScore.setText(new StringBuilder().append(timeScore).toString());
        DebugManager.v("scoreActivity","timeScore : "+timeScore);
        
        StrokedTextView MatchScore = (StrokedTextView) findViewById(R.id.matchText);
        MatchScore.setText(""+(timeScore+score));
        // Match points join the carried total. For example, ArcadeScore 1200 with score 300 and
        // timeScore 50 shows 350 as the match and 1550 as the total.
        arcadeScore+=(timeScore+score);
        
        StrokedTextView TotalScore = (StrokedTextView) findViewById(R.id.totalText);
        TotalScore.setText(""+arcadeScore);
        
        ImageView title;
        title = (ImageView)findViewById(R.id.imageTitleSelected);
        // Stage art follows ScreenArcade.choice. Indices 4 and 5 share the soba art, and 8 to 10
        // share the luchador art. Any other value keeps the layout's own backgrounds.
        switch(ScreenArcade.choice){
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
        	title.setBackgroundResource(R.drawable.stage_soba_title);
      		bg.setBackgroundResource(R.drawable.bg_soba);	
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
        
        
    	StrokedTextView TimeScoreTV = (StrokedTextView) findViewById(R.id.timeText);
    	TimeScoreTV.setVisibility(View.VISIBLE);
    	ImageView TimeScoreIV = (ImageView) findViewById(R.id.timeView);
    	TimeScoreIV.setVisibility(View.VISIBLE);
        
        // If the extra is missing, totalPossibleScore is 0, every threshold becomes 0, and any
        // positive match total earns 5 stars. A match total of 0 still gets 1 star.
        int totalPossibleScore = getIntent().getIntExtra("totalPossibleScore",0);
        int numStars;
        // The product is a float, so the comparison is done in float. The chain checks the highest
        // threshold first, so the first threshold passed sets the star count.
        if(score+timeScore > totalPossibleScore*TOUR_QUICK_5_STAR)
        {
        	numStars=5;
        }
        else if(score+timeScore > totalPossibleScore*TOUR_QUICK_4_STAR)
        {
        	numStars=4;
        }
        else if(score+timeScore > totalPossibleScore*TOUR_QUICK_3_STAR)
        {
        	numStars=3;
        }
        else if(score+timeScore > totalPossibleScore*TOUR_QUICK_2_STAR)
        {
        	numStars=2;
        }
        else
        {
        	numStars=1;
        }
        
        LinearLayout starHolder = (LinearLayout)findViewById(R.id.starLayout);
        DebugManager.v("ScoreActivity","score "+score+" timeScore "+timeScore + " totalPossibleScore "+totalPossibleScore);
        DebugManager.v("scoreActivity","numStars: "+numStars);
        if(numStars >5){
        	numStars=5;
        }
        // Adds one freshly created star ImageView to starLayout for each star earned, in a row.
        for (int i = 0; i < numStars; i++) {
        	
        	ImageView starImageView = new ImageView(this);
        	
        	starImageView.setBackgroundResource(R.drawable.star);
        	
        	starHolder.addView(starImageView);
        }
        
        DebugManager.v("ScreenArcadeScoreActivity"," onCreate Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (1024*1024));
    }
    
    @Override
	public void onResume() {
		super.onResume();
    }
	
    /**
     * Detaches background drawables from the root layout, both buttons and the score texts, and
     * detaches both drawables from the title image, so their bitmaps are no longer held by these
     * views.
     */
    @Override
	public void onDestroy() {
		super.onDestroy();
		Button deleteButton;
		StrokedTextView deleteText;
		LinearLayout bg = (LinearLayout)findViewById(R.id.LinearLayout0);
        bg.setBackgroundDrawable(null);
		deleteButton = (Button)findViewById(R.id.nextRound);
		if(deleteButton!=null)
		{
			deleteButton.setBackgroundDrawable(null);
		}
		deleteButton = (Button)findViewById(R.id.buttonCharSelect);
		if(deleteButton!=null)
		{
			deleteButton.setBackgroundDrawable(null);
		}
		deleteText = (StrokedTextView)findViewById(R.id.scoreText);
		if(deleteText!=null)
		{
			deleteText.setBackgroundDrawable(null);
		}
		deleteText = (StrokedTextView)findViewById(R.id.timeText);
		if(deleteText!=null)
		{
			deleteText.setBackgroundDrawable(null);
		}
		deleteText = (StrokedTextView)findViewById(R.id.totalText);
		if(deleteText!=null)
		{
			deleteText.setBackgroundDrawable(null);
		}
		ImageView title = (ImageView)findViewById(R.id.imageTitleSelected);
		if(title!=null)
		{
			title.setImageDrawable(null);
			title.setBackgroundDrawable(null);
		}
		// Requests collection and logs native heap use, so the log shows what this screen freed.
		System.gc();
		DebugManager.v("ScreenArcadeScoreActivity","onDestroy Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (1024*1024));
    }
    
    @Override
	public void onPause() {
		super.onPause();
		
    }
   
    public void onClick(View v) 
    {	
		
    	switch(v.getId())
    	{
	    	case R.id.nextRound:
				DebugManager.v("ScreenArcadeScoreActivity","Retry button hit");
				
				// Moves to the next stage. Indices up to 4 are taken as they come. Past 4, the
				// loop walks forward to the first index whose CHARACTERS_UNLOCKED entry is true.
				// For example, from 4 with 5 locked and 6 unlocked, choice becomes 6. If 5 through
				// 10 are all locked, the loop stops at 11 and the run wraps to 0.
				ScreenArcade.choice++;
				// past the first five stages, skip characters that are still locked
				if(ScreenArcade.choice>4){
					while(ScreenArcade.choice<11){
						if(Constants.CHARACTERS_UNLOCKED[ScreenArcade.choice])
							break;
						ScreenArcade.choice++;
					}
				
					if(ScreenArcade.choice == 11){
						ScreenArcade.choice=0;
					}
				}
				// After a loss, the advance above is overridden, so a retry restarts the run from
				// stage 0 with 0 points.
				if(!victory){
					arcadeScore=0;
					ScreenArcade.choice=0;
				}
				// ScreenArcade receives the total as "ArcadeScore". Finishing this activity keeps
				// it out of the back stack.
				Intent i = new Intent(this, ScreenArcade.class);
				i.putExtra("ArcadeScore", arcadeScore);
				startActivity(i);					
				finish();
	    		break;
	    	case R.id.buttonCharSelect:
	    		// character select button hit
	    		DebugManager.v("ScreenArcadeScoreActivity","character select button hit");
	    		// Opens character select in arcade mode without passing the arcade total.
	    		Intent intent = new Intent(this, ScreenCharacterSelect.class);
	    		intent.putExtra("GameMode", "arcade");
	    		startActivity(intent);
	    		finish();
	    		break;
    	}
    }
    
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
	     // Back goes straight to the main menu instead of the previous screen. Returning true
	     // consumes the key.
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
    
}
