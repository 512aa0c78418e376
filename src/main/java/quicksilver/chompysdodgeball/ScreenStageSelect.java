package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import silverbolt.platform.DebugManager;
import silverbolt.platform.XMLAdapter;

/**
 * Screen that allows user to select a stage.
 * 
 */
public class ScreenStageSelect extends Activity 
implements AdapterView.OnItemSelectedListener, RatingBar.OnRatingBarChangeListener {
	/** Static Tag */
	public static final String tag = "ScreenStageSelect";
	/** Name for the stage intent extra */
	public static final String STAGE = "stage";
	/** Maximum number of choices */
	public final static int MAX_CHOICES = 4;
	
	/** Index of the stage selected */
	public static int choice = 0;
	
	/** Resources of the screen */
	Resources resources;

	/** Adapter of the screen */
	private XMLAdapter adapter;

	/** Gallery of the screen */
	private Gallery galleryStageSelect;
	
	/** Difficulty of the mode */
	private int difficulty = 2;

	/** RatingBar for the difficulty */
	private RatingBar ratingBarDifficulty;

	/** TextView for the difficulty */
	private TextView textDifficulty;

	/** GameMode */
	private String gameMode;

	/**
	 * Chompy Index
	 */
	public static final int CHOMPY = 0;

	/**
	 * Paws Index
	 */
	public static final int PAWS = 1;

	/**
	 * Tommy Index
	 */
	public static final int TOMMY = 2;

	/**
	 * Snowball Index
	 */
	public static final int SNOWBALL = 3;

	/**
	 * Soba Index
	 */
	public static final int SOBA = 4;

	/**
	 * Udon Index
	 */
	public static final int UDON = 5;

	/**
	 * Sheena Index
	 */
	public static final int SHEENA = 6;

	/**
	 * Chow Fun Index
	 */
	public static final int CHOWFUN = 7;

	/**
	 * El Taco Index
	 */
	public static final int ELTACO = 8;

	/** Salsa Roja Index */
	public static final int SALSAROJO = 9;

	/** Salsa Verde Index */
	public static final int SALSAVERDE = 10;

	/** List of images for the gallery */
	private Integer[] selectedImageIds = {
			R.layout.stageselectchompy,
			R.layout.stageselectpaws,
			R.layout.stageselecttommy, 
			R.layout.stageselectsnowball,
			R.layout.stageselectsoba,
			R.layout.stageselectudon,
			R.layout.stageselectsheena,
			R.layout.stageselectchowfun,
			R.layout.stageselecteltaco
	};

	/** Return to the main menu code */
	private final static int RETURN_TO_MENU = 5;
	
	/** True if the user can choose and false if they cannot */
	private boolean canChoose = true;

	/**
	 * Called when the Activity is created
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The memory figure divides native heap bytes by 1048576 to log MiB, so 8388608 bytes logs
		// 8.0.
		super.onCreate(savedInstanceState);

		DebugManager.v(tag, "Memory Used: " + 
				((float)Debug.getNativeHeapAllocatedSize() / (float)1048576));

		//Set Hardware Volume Button Control to control media
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// requestWindowFeature must be called before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                          WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The same "ChompyOptions" file is written again in onClick. Difficulty defaults to 2 and
		// hazards to on when nothing has been saved yet.
		SharedPreferences settings = getSharedPreferences("ChompyOptions", Context.MODE_PRIVATE);
		
		setContentView(R.layout.screenstageselect);
		
		//Get the difficulty
		difficulty = settings.getInt("difficulty", 2);

		//Get the rating bar and the difficulty text
		ratingBarDifficulty = (RatingBar) findViewById(R.id.ratingBarDifficulty);
		//Set the rating
		ratingBarDifficulty.setRating(difficulty);
		//Set the listeners
		ratingBarDifficulty.setOnRatingBarChangeListener(this);

		//Get the difficulty text view
		textDifficulty = (TextView) findViewById(R.id.TextDifficulty);
		//Set the difficulty text
		textDifficulty.setText("Difficulty: " + Integer.toString(difficulty) + " ");

		// A null game mode keeps the difficulty controls visible, but onClick only forwards
		// Difficulty when the mode is "quickplay".
		gameMode = getIntent().getStringExtra("GameMode");
		//Check if the game mode grabbed from the intent extra is anything but quickplay
		if(gameMode != null && !gameMode.equalsIgnoreCase("quickplay")) {
			//Hide the rating bar and the difficulty text
			ratingBarDifficulty.setVisibility(View.GONE);
			textDifficulty.setVisibility(View.GONE);
		}

		// Gallery positions double as character indices, so the order of selectedImageIds must
		// match CHOMPY through ELTACO. SALSAROJO and SALSAVERDE have no entry.
		resources = this.getResources();
		//Set the adapter to the overhead view
		adapter = new XMLAdapter(this, selectedImageIds);

		//Set the adapter to the gallery
		galleryStageSelect = (Gallery) findViewById(R.id.GalleryStageSelect);
		galleryStageSelect.setAdapter(adapter);
		//Set the gallery listeners
		galleryStageSelect.setOnItemSelectedListener(this);
		// Selection callbacks fire only after a fling settles, so choice is not updated for every
		// stage passed.
		galleryStageSelect.setCallbackDuringFling(false);
		// Unselected stages are drawn at 60% opacity.
		galleryStageSelect.setUnselectedAlpha(.6f);
		
		//If Udon isn't unlocked
		if(!Constants.CHARACTERS_UNLOCKED[UDON]) {
			((RelativeLayout)galleryStageSelect.getItemAtPosition(UDON)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		//If Sheena isn't unlocked
		if(!Constants.CHARACTERS_UNLOCKED[SHEENA]) {
			((RelativeLayout)galleryStageSelect.getItemAtPosition(SHEENA)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		//If Chow Fun isn't unlocked
		if(!Constants.CHARACTERS_UNLOCKED[CHOWFUN]) {
			((RelativeLayout)galleryStageSelect.getItemAtPosition(CHOWFUN)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		//If El Taco isn't unlocked
		if(!Constants.CHARACTERS_UNLOCKED[ELTACO]) {
			((RelativeLayout)galleryStageSelect.getItemAtPosition(ELTACO)).getChildAt(1).setVisibility(View.VISIBLE);
		}

		// choice is static and may still hold a value from an earlier visit, such as
		// RETURN_TO_MENU. Selecting position 0 here resets it, because canChoose is still true.
		onItemSelected(galleryStageSelect, galleryStageSelect, 0, galleryStageSelect.getItemIdAtPosition(0));
		
		LinearLayout row = (LinearLayout)findViewById(R.id.tableRow1);
		row.setVisibility(View.VISIBLE);
		CheckBox checkBox = (CheckBox) findViewById(R.id.ArenaHazardCheckBox);
		checkBox.setVisibility(View.VISIBLE);
		// The hazard checkbox is shown every time, with the saved value or on by default.
		checkBox.setChecked(settings.getBoolean("arenaHazards", true));
		DebugManager.v(tag, "Memory Used: " + 
				((float)Debug.getNativeHeapAllocatedSize() / (float)1048576));
	}

	/**
	 * On Pause
	 */
	@Override
	public void onPause() {
		super.onPause();
		//Set null to all adapters
		galleryStageSelect.setAdapter(null);
		adapter.clear();
		adapter = null;
		//Get the layout
		RelativeLayout l = (RelativeLayout)this.findViewById(R.id.bg);
		l.setBackgroundDrawable(null);
		//Clear the layout
		l.removeAllViews();

		// The screen finishes on every pause, so opening the shop also closes it and leaving
		// always requires a fresh onCreate. The adapter is cleared above for the same reason.
		this.finish();
	}

	/**
	 * On Resume
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * On Destroy
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		DebugManager.v(tag, "Memory Used: " + 
				((float)Debug.getNativeHeapAllocatedSize() / (float)1048576));
	}

	/**
	 * Called when the user has chosen a stage
	 * @param v
	 */
	public void onClick(View v) {
		// The hazard setting is saved before the unlock check, so it is kept even when the shop
		// opens instead.
		SharedPreferences settings = getSharedPreferences(
				"ChompyOptions"
				, Context.MODE_PRIVATE
				);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(
				"arenaHazards",
				((CheckBox) findViewById(R.id.ArenaHazardCheckBox)).isChecked()
		);
		// commit writes synchronously, so the value is stored before the next screen starts.
		editor.commit();
		
		//If the character has been unlocked
		if(Constants.CHARACTERS_UNLOCKED[choice]) {
			//Stop accepting new selections
			canChoose = false;
			//Reset the match number
			ScreenVersus.matchNumber = 0;
			// canClose was cleared just above so that a late gallery callback cannot overwrite the
			// static choice before this screen finishes.
			Intent intent = new Intent(this, ScreenVersus.class);
			intent.putExtra(STAGE, choice); 
			//If campaign
			if(this.getIntent().getBooleanExtra("Campaign", false)) {
				intent.putExtra("Campaign", true);
			}

			//If the game mode isn't null
			if(gameMode != null) {
				// Difficulty is only sent for quickplay, matching the rule that hides the rating
				// bar for other modes.
				intent.putExtra("GameMode", gameMode);

				//If it's normal quick play
				if(gameMode.equalsIgnoreCase("quickplay")) {
					//Add the difficulty
					intent.putExtra("Difficulty", difficulty);
				}
			}

			startActivity(intent);
			this.finish();
		}
		else {
			//Go to shop to buy the stage
			Intent intent = new Intent(this, ScreenShop.class);
			// This screen is not finished here, but onPause finishes it anyway.
			startActivity(intent);
		}
	}

	/**
	 * Called when hazard box is clicked
	 */
	public void onHazardsClicked(View v) {
		
	}

	/** On KeyDown */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// choice is set to 5, which is also the UDON index. onCreate resets it to 0 on the
			// next visit.
			choice = RETURN_TO_MENU;
			Intent intent = new Intent(this, ScreenMainMenu.class);
			startActivity(intent);
			this.finish();
			eventConsumed = true;
		}
		else {
			eventConsumed = super.onKeyDown(keyCode, event);
		}
		return eventConsumed;
	}
	
	/**
	 * Called when an item in the gallery is selected
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// After a stage is chosen, further gallery selections are ignored.
		if(canChoose) {
			choice = position;
		}
	}

	/**
	 * Called when nothing is selected
	 */
	public void onNothingSelected(AdapterView<?> list) {

	}

	/**
	 * Called when the user rates a change to the rating bar
	 * @param RatingBar ratingBar
	 * @param float rating
	 * @param boolean fromUser
	 */
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		//If the rating is below the minimum rating
		if (rating < 1.0f) {
			//Set the rating to the minimum
			ratingBar.setRating(1.0f);
		}
		else if(rating > 5.0f) {
			//Set the rating to the maximum
			ratingBar.setRating(5.0f);
		}
		//If the rating is normal
		else {
			//Change the difficulty
			difficulty = (int) rating;
			//Change the text of the difficulty
			textDifficulty.setText("Difficulty: " + Integer.toString(difficulty) + " ");
		}
	}
}
