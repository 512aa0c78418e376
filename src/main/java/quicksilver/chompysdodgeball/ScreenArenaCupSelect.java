/*
 * Lets the player pick an arena cup from a Gallery whose five pages are built by XMLAdapter from
 * layout ids. A cup whose "...ArenaUnlocked" flag in the "Records" preferences is false shows a
 * silhouette of its trophy. Selecting page p shows p+1 star views and stores difficulty p+1 in the
 * static choice, which keeps its value after this activity ends. onPause tears down the adapter
 * and views and finishes the activity, so each visit runs onCreate again.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import silverbolt.platform.DebugManager;
import silverbolt.platform.SilhouetteMaker;
import silverbolt.platform.XMLAdapter;

public class ScreenArenaCupSelect extends Activity implements AdapterView.OnItemSelectedListener{
	
	/**
	 * Difficulty values written to choice. Gallery position p maps to value p+1, from 1 to 5.
	 */
	public static final int VERY_EASY = 1;
	public static final int EASY = 2;
	public static final int NORMAL = 3;
	public static final int HARD = 4;
	public static final int VERY_HARD = 5;
	/**
	 * Static, so the chosen difficulty outlives this activity after onClick finishes it. It is
	 * written only by onItemSelected.
	 */
	public static int choice;
	private Gallery gallerySelectArenaCup;
	/**
	 * Win flags loaded in onCreate from the "Records" preferences. A key that has never been saved
	 * reads as false, so that cup shows a silhouette.
	 */
	private boolean chompyWon;
	private boolean pawsWon;
	private boolean tommyWon;
	private boolean snowballWon;
	private boolean sobaWon;
	private final String RECORDS_NAME = "Records";
	private XMLAdapter adapter;
	Resources resources;
	
	/*arrays for creating a gallery*/
	private Integer[] selectedImageIds= {
			R.layout.cupselectarenapaws,
			R.layout.cupselectarenatommy,
			R.layout.cupselectarenasnowball,
			R.layout.cupselectarenasoba,
			R.layout.cupselectarenachompy
	};
	
	/**
	 * Five difficulty stars. onItemSelected shows the first p+1 of them for gallery position p and
	 * hides the rest.
	 */
	private ImageView starView1, 
					  starView2,
					  starView3,
					  starView4,
					  starView5;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugManager.v("ScreenCupSelect","Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (1024*1024));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.screenarenacupselect);
        resources = getResources();
    	
		starView1 = (ImageView)findViewById(R.id.starView1);
		starView2 = (ImageView)findViewById(R.id.starView2);
		starView3 = (ImageView)findViewById(R.id.starView3);
		starView4 = (ImageView)findViewById(R.id.starView4);
		starView5 = (ImageView)findViewById(R.id.starView5);
		
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences recordsFile = getSharedPreferences(RECORDS_NAME,0);

        chompyWon = recordsFile.getBoolean("chompyArenaUnlocked", false);
        pawsWon = recordsFile.getBoolean("pawsArenaUnlocked", false);
        tommyWon = recordsFile.getBoolean("tommyArenaUnlocked", false);
        snowballWon = recordsFile.getBoolean("snowballArenaUnlocked", false);
        sobaWon = recordsFile.getBoolean("sobaArenaUnlocked", false);
        
        /*Create adapters for stage select and cup select*/
        adapter = new XMLAdapter(this,selectedImageIds);
        
        gallerySelectArenaCup = (Gallery)findViewById(R.id.GallerySelectArenaCup);
        gallerySelectArenaCup.setAdapter(adapter);
        gallerySelectArenaCup.setOnItemSelectedListener(this);       
        // With callbacks off during a fling, onItemSelected runs only once the gallery settles, so
        // choice and the stars do not flicker through each passing page.
        gallerySelectArenaCup.setCallbackDuringFling(false);
        gallerySelectArenaCup.setSpacing(10);	
        gallerySelectArenaCup.setUnselectedAlpha(.6f);
        
        // Position indices follow the order of selectedImageIds: 0 paws, 1 tommy, 2 snowball, 3
        // soba, 4 chompy. Each item is cast to a RelativeLayout whose first child is a
        // LinearLayout holding the trophy ImageView at index 1. Reordering the layouts or changing
        // that view tree means changing these lines too.
        if(!pawsWon)
        	((ImageView)((LinearLayout)((RelativeLayout)gallerySelectArenaCup.getItemAtPosition(0)).getChildAt(0)).getChildAt(1)).setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_bengal_cup));
        
        if(!tommyWon)
        	((ImageView)((LinearLayout)((RelativeLayout)gallerySelectArenaCup.getItemAtPosition(1)).getChildAt(0)).getChildAt(1)).setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_crater_cup));
        
        if(!snowballWon)
        	((ImageView)((LinearLayout)((RelativeLayout)gallerySelectArenaCup.getItemAtPosition(2)).getChildAt(0)).getChildAt(1)).setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_penguin_cup));
        
        if(!sobaWon)
        	((ImageView)((LinearLayout)((RelativeLayout)gallerySelectArenaCup.getItemAtPosition(3)).getChildAt(0)).getChildAt(1)).setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_nagano_cup));
        
        if(!chompyWon)
        	((ImageView)((LinearLayout)((RelativeLayout)gallerySelectArenaCup.getItemAtPosition(4)).getChildAt(0)).getChildAt(1)).setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_desert_cup));

        // Called by hand so the stars and choice match page 0 before the user touches the gallery.
        // The method reads only the position, so the gallery can be passed in place of the item
        // view.
        onItemSelected(gallerySelectArenaCup,gallerySelectArenaCup,0,gallerySelectArenaCup.getItemIdAtPosition(0));
		
        DebugManager.v("ScreenCupSelect","Constructor");
        
        DebugManager.v("ScreenCupSelect","Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (1024*1024));
    }
    
    
    
    /**
     * Leaving the screen always ends it. This drops the adapter and all views under bg, and sets
     * adapter to null, so nothing may use adapter after this point.
     */
    @Override
    public void onPause() {
    	super.onPause();
    	gallerySelectArenaCup.setAdapter(null);
    	adapter.clear();
    	adapter = null;
		RelativeLayout bg = (RelativeLayout)findViewById(R.id.bg);
    	bg.setBackgroundDrawable(null);
    	bg.removeAllViews();
    	finish();
    }
    
    @Override
    public void onResume() {
    	super.onResume();

    	
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();	
		System.gc();
        DebugManager.v("ScreenCupSelect","Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (1024*1024));
	}
    
    public void onClick(View v) 
    {		
    	// Opens character select in arena mode. The chosen difficulty travels through the static
    	// choice, not through the Intent.
    	Intent intent = new Intent(this, ScreenCharacterSelect.class);
		intent.putExtra("GameMode", "arena");
		startActivity(intent);
		finish();     	
		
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
	 * arg2 is the gallery position. Positions outside 0 to 4 match no case, so the stars and
	 * choice stay as they were.
	 */
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		/*create visual representation of difficulty*/
		switch(arg2)
		{
		case 0:
			starView1.setVisibility(View.VISIBLE);
			starView2.setVisibility(View.INVISIBLE);
			starView3.setVisibility(View.INVISIBLE);
			starView4.setVisibility(View.INVISIBLE);
			starView5.setVisibility(View.INVISIBLE);
			choice = VERY_EASY;
			break;
		case 1:
			starView1.setVisibility(View.VISIBLE);
			starView2.setVisibility(View.VISIBLE);
			starView3.setVisibility(View.INVISIBLE);
			starView4.setVisibility(View.INVISIBLE);
			starView5.setVisibility(View.INVISIBLE);
			choice = EASY;
			break;
		case 2:
			starView1.setVisibility(View.VISIBLE);
			starView2.setVisibility(View.VISIBLE);
			starView3.setVisibility(View.VISIBLE);
			starView4.setVisibility(View.INVISIBLE);
			starView5.setVisibility(View.INVISIBLE);
			choice = NORMAL;
			break;
		case 3:
			starView1.setVisibility(View.VISIBLE);
			starView2.setVisibility(View.VISIBLE);
			starView3.setVisibility(View.VISIBLE);
			starView4.setVisibility(View.VISIBLE);
			starView5.setVisibility(View.INVISIBLE);
			choice = HARD;
			break;
		case 4:
			starView1.setVisibility(View.VISIBLE);
			starView2.setVisibility(View.VISIBLE);
			starView3.setVisibility(View.VISIBLE);
			starView4.setVisibility(View.VISIBLE);
			starView5.setVisibility(View.VISIBLE);
			choice = VERY_HARD;
			break;
		}
		
	}



	/**
	 * Nothing happens here, so the previous difficulty stays in choice.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
}
