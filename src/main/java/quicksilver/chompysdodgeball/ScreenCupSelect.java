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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import silverbolt.platform.DebugManager;
import silverbolt.platform.SilhouetteMaker;
import silverbolt.platform.XMLAdapter;

/**
 * Cup Select Screen allows players to Select the Cup Tournament they are interested in playing.
 * 
 */

public class ScreenCupSelect extends Activity implements AdapterView.OnItemSelectedListener {

	/**
	 * Each difficulty is the gallery position plus 1, so the order of selectedImageIds fixes it:
	 * paws 1, tommy 2, snowball 3, soba 4, chompy 5.
	 */
	public static final int VERY_EASY = 1;
	public static final int EASY = 2;
	public static final int NORMAL = 3;
	public static final int HARD = 4;
	public static final int VERY_HARD = 5;
	
	private static final int RETURNTOMENU = 0;
	
	/**
	 * This is static. ScreenCharacterSelect's hand-off reads it to choose the tournament stage.
	 */
	public static int choice;
	Resources resources;

	private ImageView starView1, starView2, starView3, starView4, starView5;
	// These store the cups that the player has won
	private boolean pawsWon, tommyWon, snowballWon, sobaWon, chompyWon;
	
	private Integer[] selectedImageIds = { 
			R.layout.cupselectpaws,
			R.layout.cupselecttommy,
			R.layout.cupselectsnowball,
			R.layout.cupselectsoba,
			R.layout.cupselectchompy
			};

	/** The Name that is used to aggregate unlock data */
	private final String RECORDS_NAME = "Records";
	/** The Special View where we display all of the cups... cause they're fancy */
	private Gallery galleryCupSelect;

	/** The adapter that is used to populate the Gallery */
	private XMLAdapter adapter;

	/** This is called when the Activity is created */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugManager.v("ScreenCupSelect","Memory Used: " + (Debug.getNativeHeapAllocatedSize() / 1048576.0f));
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// this hides the title on top of the screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This tells the activity to use the xml file that is called "screencupselect" as its layout
		setContentView(R.layout.screencupselect);
		// we store the resources for grabbing images later
		resources = getResources();
		// This references all of the 5 stars on the screen
		starView1 = (ImageView) findViewById(R.id.starView1);
		starView2 = (ImageView) findViewById(R.id.starView2);
		starView3 = (ImageView) findViewById(R.id.starView3);
		starView4 = (ImageView) findViewById(R.id.starView4);
		starView5 = (ImageView) findViewById(R.id.starView5);

		// Mode 0 is private. Missing keys read as false, so on a fresh install every cup shows as
		// a silhouette.
		SharedPreferences recordsFile = getSharedPreferences(RECORDS_NAME, 0);
		chompyWon = recordsFile.getBoolean("chompyUnlocked", false);
		pawsWon = recordsFile.getBoolean("pawsUnlocked", false);
		tommyWon = recordsFile.getBoolean("tommyUnlocked", false);
		snowballWon = recordsFile.getBoolean("snowballUnlocked", false);
		sobaWon = recordsFile.getBoolean("sobaUnlocked", false);
		
		// This stores the selected images in a gallery adapter
		adapter = new XMLAdapter(this, selectedImageIds);

		// this creates the galleryCupSelect
		galleryCupSelect = (Gallery) findViewById(R.id.GalleryCupSelect);

		// this tells the gallery to use the adapter
		galleryCupSelect.setAdapter(adapter);
		
		galleryCupSelect.setOnItemSelectedListener(this);
		// Selection is reported only once a fling settles.
		galleryCupSelect.setCallbackDuringFling(false);
		
		  galleryCupSelect.setSpacing(10);
		  galleryCupSelect.setUnselectedAlpha(0.6F);
		  
		// Child 1 of the LinearLayout inside each item holds the trophy. The fixed positions 0 to
		// 4 must follow the order of selectedImageIds.
		if(!pawsWon){
			((ImageView) ((LinearLayout)((RelativeLayout) galleryCupSelect.getItemAtPosition(0)).getChildAt(0)).getChildAt(1)).setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_paws));
		}
		
		if(!tommyWon){
			((ImageView) ((LinearLayout)((RelativeLayout) galleryCupSelect.getItemAtPosition(1)).getChildAt(0)).getChildAt(1)).setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_tommy));
		}
		
		if(!snowballWon){
			((ImageView) ((LinearLayout)((RelativeLayout) galleryCupSelect.getItemAtPosition(2)).getChildAt(0)).getChildAt(1)).setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_snowball));
		}
		
		if(!sobaWon){
			((ImageView) ((LinearLayout)((RelativeLayout) galleryCupSelect.getItemAtPosition(3)).getChildAt(0)).getChildAt(1)).setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_soba));
		}
		
		
		if(!chompyWon){
			((ImageView) ((LinearLayout)((RelativeLayout) galleryCupSelect.getItemAtPosition(4)).getChildAt(0)).getChildAt(1)).setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_chompy));
		}
		
		  // This is called by hand so the stars and choice match the first cup before any
		  // selection is reported. The view argument is not read.
		  onItemSelected(galleryCupSelect, galleryCupSelect, 0, galleryCupSelect.getItemIdAtPosition(0));

		DebugManager.v("ScreenCupSelect","Constructor");
		DebugManager.v("ScreenCupSelect","Memory Used: " + (Debug.getNativeHeapAllocatedSize() / 1048576.0f));
	}

	@Override
	public void onPause() {
		// The gallery and background are released and the screen finishes. Coming back always
		// rebuilds it through onCreate.
		super.onPause();
		galleryCupSelect.setAdapter(null);
		adapter.clear();
		adapter = null;
		RelativeLayout bg = (RelativeLayout)findViewById(R.id.bg);
		bg.setBackgroundDrawable(null);
		bg.removeAllViews();
		// this closes this activity
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/** This is called when the Activity is destroyed */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		DebugManager.v("ScreenCupSelect","Memory Used: " + (Debug.getNativeHeapAllocatedSize() / 1048576.0f));
	}
	
	/** This is called when the user clicks the Gallery */
	public void onClick(View view) {
		
		// A campaign goes straight to the versus screen in tournament mode, using the same stage
		// rule as character select. Otherwise the player first picks a fighter for a tournament.
		if(getIntent().getBooleanExtra("Campaign", false)){
			ScreenMainGame.MODE = 1;
			if(choice == ScreenCupSelect.VERY_HARD)
				ScreenStageSelect.choice = 1;
			else
				ScreenStageSelect.choice = 0;
			ScreenVersus.matchNumber = 1;
			Intent i = new Intent(this, ScreenVersus.class);
			i.putExtra("Campaign", true);
			startActivity(i);
		}
		else{
			Intent i = new Intent(this, ScreenCharacterSelect.class);
			i.putExtra("GameMode", "tournament");
			startActivity(i);
			finish();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 * 
	 * This determines what to do when an user hits the back key.
	 * 		KEYCODE_BACK - Returns to the Main Menu
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 0 is below VERY_EASY, so it matches no cup.
			choice = 0;
			Intent i = new Intent(this, ScreenMainMenu.class);
			startActivity(i);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The stars show the difficulty from 1 to 5. Positions outside 0 to 4 leave the stars and
		// choice unchanged.
		switch(position+1){
		case VERY_EASY:
			starView1.setVisibility(View.VISIBLE);
			starView2.setVisibility(View.INVISIBLE);
			starView3.setVisibility(View.INVISIBLE);
			starView4.setVisibility(View.INVISIBLE);
			starView5.setVisibility(View.INVISIBLE);
			choice = 1;
			break;
		case EASY:
			starView1.setVisibility(View.VISIBLE);
			starView2.setVisibility(View.VISIBLE);
			starView3.setVisibility(View.INVISIBLE);
			starView4.setVisibility(View.INVISIBLE);
			starView5.setVisibility(View.INVISIBLE);
			choice = 2;
			break;
		case NORMAL:
			starView1.setVisibility(View.VISIBLE);
			starView2.setVisibility(View.VISIBLE);
			starView3.setVisibility(View.VISIBLE);
			starView4.setVisibility(View.INVISIBLE);
			starView5.setVisibility(View.INVISIBLE);
			choice = 3;
			break;
		case HARD:
			starView1.setVisibility(View.VISIBLE);
			starView2.setVisibility(View.VISIBLE);
			starView3.setVisibility(View.VISIBLE);
			starView4.setVisibility(View.VISIBLE);
			starView5.setVisibility(View.INVISIBLE);
			choice = 4;
			break;
		case VERY_HARD:
			starView1.setVisibility(View.VISIBLE);
			starView2.setVisibility(View.VISIBLE);
			starView3.setVisibility(View.VISIBLE);
			starView4.setVisibility(View.VISIBLE);
			starView5.setVisibility(View.VISIBLE);
			choice = 5;
			break;
		default:
			break;
		
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}
}
