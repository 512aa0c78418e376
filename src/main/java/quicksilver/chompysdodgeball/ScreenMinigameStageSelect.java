/*
 * Shows a gallery of five minigame stages, reads each stage's earned star count and unlock flag
 * from the "Records" preferences, and lets the player launch the chosen stage. onCreate loads
 * those records and binds the gallery to an XMLAdapter over the five layouts. It then marks locked
 * items through checkAvailable and calls onItemSelected for position 0, so the star row matches
 * the first item before any scrolling. Each selection stores its gallery position in the static
 * choice and redraws the five star views. onClick starts the activity for choice only when that
 * stage is unlocked, and onPause tears the screen down and finishes it.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import silverbolt.platform.DebugManager;
import silverbolt.platform.XMLAdapter;

public class ScreenMinigameStageSelect extends Activity implements AdapterView.OnItemSelectedListener
{  
	private XMLAdapter 				adapter;
	/**
	 * Holds layout resource ids, one per stage; their order must match the CHOMPY..SOBA constants
	 * because a gallery position is used directly as the stage index.
	 */
	private Integer[]				selectedImageIds;
	private Gallery 				gallerySelectMinigame;
	private ImageView				starView1, starView2, starView3, starView4, starView5;

	private boolean					chompyUnlocked, pawsUnlocked, tommyUnlocked, snowballUnlocked, sobaUnlocked;
	private int						numStarsChompy, numStarsPaws, numStarsTommy, numStarsSnowball, numStarsSoba;
	
	/**
	 * Name of the preferences file that stores per-stage star counts and unlock flags.
	 */
	final private String 			RECORDS_NAME = "Records";

	public static final String 		STAGE = "stage";	

	/**
	 * Equals SOBA, the last stage index, rather than the count of five stages.
	 */
	public static final int			MAX_CHOICES = 4;
	public static final int			CHOMPY = 0;
	public static final int			PAWS = 1;
	public static final int			TOMMY = 2;
	public static final int			SNOWBALL = 3;
	public static final int			SOBA = 4;

	/**
	 * Static, so the last selection outlives this activity instance; onItemSelected writes it and
	 * onClick reads it.
	 */
	public static int				choice = CHOMPY;

	Resources resources;

	public ScreenMinigameStageSelect()
	{
		selectedImageIds = new Integer[]{ 
				R.layout.minigameselectchompy, R.layout.minigameselectpaws, R.layout.minigameselecttommy, 
				R.layout.minigameselectsnowball, R.layout.minigameselectsoba};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		ScreenMainGame.MODE = 2;
		DebugManager.v("ScreenMinigameStageSelect", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);

		setVolumeControlStream(AudioManager.STREAM_MUSIC); 

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.screenminigamestageselect);
		
		resources = this.getResources();

		starView1 = (ImageView)findViewById(R.id.starView1);
		starView2 = (ImageView)findViewById(R.id.starView2);
		starView3 = (ImageView)findViewById(R.id.starView3);
		starView4 = (ImageView)findViewById(R.id.starView4);
		starView5 = (ImageView)findViewById(R.id.starView5);

		SharedPreferences settingsFile = getSharedPreferences(RECORDS_NAME, MODE_PRIVATE);

		numStarsChompy = settingsFile.getInt("chompyNumStars", 0);
		numStarsPaws = settingsFile.getInt("pawsNumStars", 0);
		numStarsTommy = settingsFile.getInt("tommyNumStars", 0);
		numStarsSnowball = settingsFile.getInt("snowballNumStars", 0);
		numStarsSoba = settingsFile.getInt("sobaNumStars", 0);

		// Unlock flags default to true, so a stage with no stored key counts as unlocked and shows
		// no lock overlay.
		chompyUnlocked = settingsFile.getBoolean("chompyUnlocked", true);
		pawsUnlocked = settingsFile.getBoolean("pawsUnlocked", true);	
		tommyUnlocked = settingsFile.getBoolean("tommyUnlocked", true);
		snowballUnlocked = settingsFile.getBoolean("snowballUnlocked", true);
		sobaUnlocked = settingsFile.getBoolean("sobaUnlocked", true);

		adapter = new XMLAdapter(this, selectedImageIds);
		gallerySelectMinigame = (Gallery) findViewById(R.id.GallerySelectMinigame);
		gallerySelectMinigame.setAdapter(adapter);
		gallerySelectMinigame.setOnItemSelectedListener(this);
		// With fling callbacks off, onItemSelected fires once the gallery settles rather than for
		// every item passed during a fling, so the stars are not redrawn repeatedly.
		gallerySelectMinigame.setCallbackDuringFling(false);
		
		// Must run after setAdapter, because checkAvailable reads the items back through the
		// gallery.
		checkAvailable();
		
		// Called by hand so that choice and the star row are set for the first item before the
		// player touches the gallery; the view argument is not read by onItemSelected.
		onItemSelected(gallerySelectMinigame, gallerySelectMinigame, 0, gallerySelectMinigame.getItemIdAtPosition(0));

		DebugManager.v("ScreenMinigameStageSelect", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);
	}

	/**
	 * Makes child 1 of an item (its lock) visible for every locked minigame. Each item must be a
	 * RelativeLayout with at least two children.
	 */
	public void checkAvailable()
	{
		if(!chompyUnlocked)
		{
			((RelativeLayout)gallerySelectMinigame.getItemAtPosition(0)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		if (!pawsUnlocked)
		{
			((RelativeLayout)gallerySelectMinigame.getItemAtPosition(1)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		if (!tommyUnlocked)
		{
			((RelativeLayout)gallerySelectMinigame.getItemAtPosition(2)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		if (!snowballUnlocked)
		{
			((RelativeLayout)gallerySelectMinigame.getItemAtPosition(3)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		if (!sobaUnlocked)
		{
			((RelativeLayout)gallerySelectMinigame.getItemAtPosition(4)).getChildAt(1).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();

	}

	@Override
	public void onPause() 
	{
		super.onPause();
		
		// The adapter is detached from the gallery before it is cleared, so the gallery does not
		// keep a reference to the emptied adapter.
		gallerySelectMinigame.setAdapter(null);
		adapter.clear();
		adapter = null;
		
		RelativeLayout bg = (RelativeLayout)findViewById(R.id.bg);
		bg.setBackgroundDrawable(null);
		bg.removeAllViews();	
		
		// Finishing here means leaving the screen destroys it, and a later visit runs onCreate
		// again and rereads the records.
		finish();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		System.gc();
		
		DebugManager.v("ScreenMinigameStageSelect", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);
	}
	
	public void onClick(View v) 
	{
		// At most one branch can match a given choice; a locked stage matches none, so the click
		// does nothing and the screen stays open. The STAGE extra carries the index, for example 2
		// for TOMMY.
		if(choice == PAWS && pawsUnlocked)
		{
			Intent i = new Intent(this, ScreenMinigamePaws.class);
			i.putExtra(STAGE, choice);
			startActivity(i);
			finish();
		}
		else if(choice == TOMMY && tommyUnlocked)
		{
			Intent i = new Intent(this, ScreenMinigameTommy.class);
			i.putExtra(STAGE, choice);
			startActivity(i);
			finish();
		}
		else if(choice == CHOMPY && chompyUnlocked)
		{
			Intent i = new Intent(this, ScreenMinigameChompy.class);
			i.putExtra(STAGE, choice);
			startActivity(i);
			finish();
		}
		else if(choice == SNOWBALL && snowballUnlocked)
		{
			Intent i = new Intent(this, ScreenMinigameSnowball.class);
			i.putExtra(STAGE, choice);
			startActivity(i);
			finish();
		}
		else if(choice == SOBA && sobaUnlocked)
		{
			Intent i = new Intent(this, ScreenMinigameSoba.class);
			i.putExtra(STAGE, choice);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Resets all five stars to the lit image; onItemSelected calls this first and then darkens
	 * only the stars not yet earned.
	 */
	public void clearButtons()
	{
		starView1.setImageResource(R.drawable.star);
		starView2.setImageResource(R.drawable.star);
		starView3.setImageResource(R.drawable.star);
		starView4.setImageResource(R.drawable.star);
		starView5.setImageResource(R.drawable.star);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back goes explicitly to the main menu and consumes the key, so the default back handling
		// never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Intent i = new Intent(this, ScreenMainMenu.class);
			startActivity(i);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int i, long id) 
	{
		// The gallery position becomes the stage index, for example position 3 gives SNOWBALL.
		choice = i;
		clearButtons();
				
		// Darken the stars not yet earned; the cases fall through on purpose
		switch(choice)
		{
		case 0:
			// Example: with 3 stars, entry is at case 3 and falls into case 4, darkening stars 4
			// and 5 while stars 1 to 3 stay lit. A count of 5 or above, or a negative one, matches
			// no case and leaves all five lit.
			switch(numStarsChompy)
			{
			case 0:
				starView1.setImageResource(R.drawable.star_dark);
			case 1: 
				starView2.setImageResource(R.drawable.star_dark);
			case 2: 
				starView3.setImageResource(R.drawable.star_dark);
			case 3: 
				starView4.setImageResource(R.drawable.star_dark);
			case 4: 
				starView5.setImageResource(R.drawable.star_dark);
			}
			
			break;
		case 1:
			switch(numStarsPaws)
			{
			case 0:
				starView1.setImageResource(R.drawable.star_dark);
			case 1: 
				starView2.setImageResource(R.drawable.star_dark);
			case 2: 
				starView3.setImageResource(R.drawable.star_dark);
			case 3: 
				starView4.setImageResource(R.drawable.star_dark);
			case 4: 
				starView5.setImageResource(R.drawable.star_dark);
			}
			break;
		case 2:
			switch(numStarsTommy)
			{
			case 0:
				starView1.setImageResource(R.drawable.star_dark);
			case 1: 
				starView2.setImageResource(R.drawable.star_dark);
			case 2: 
				starView3.setImageResource(R.drawable.star_dark);
			case 3: 
				starView4.setImageResource(R.drawable.star_dark);
			case 4: 
				starView5.setImageResource(R.drawable.star_dark);
			}
			break;
		case 3:
			switch(numStarsSnowball)
			{
			case 0:
				starView1.setImageResource(R.drawable.star_dark);
			case 1: 
				starView2.setImageResource(R.drawable.star_dark);
			case 2: 
				starView3.setImageResource(R.drawable.star_dark);
			case 3: 
				starView4.setImageResource(R.drawable.star_dark);
			case 4: 
				starView5.setImageResource(R.drawable.star_dark);
			}
			break;
		case 4:
			switch(numStarsSoba)
			{
			case 0:
				starView1.setImageResource(R.drawable.star_dark);
			case 1: 
				starView2.setImageResource(R.drawable.star_dark);
			case 2: 
				starView3.setImageResource(R.drawable.star_dark);
			case 3: 
				starView4.setImageResource(R.drawable.star_dark);
			case 4: 
				starView5.setImageResource(R.drawable.star_dark);
			}
			break;
		}
	}
	/**
	 * With nothing selected, choice and the star row keep their last values.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
