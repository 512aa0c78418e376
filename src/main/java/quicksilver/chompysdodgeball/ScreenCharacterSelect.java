package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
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
import silverbolt.platform.XMLAdapter;

/**
 * The Character Select Screen allows players select which Fighter they will take into battle.
 * 
 */
public class ScreenCharacterSelect extends Activity implements
		AdapterView.OnItemSelectedListener {

	/**
	 * These values are gallery positions and also indices into selectedImageIds and
	 * Constants.CHARACTERS_UNLOCKED. The array order below must match them exactly.
	 */
	public static final int CHOMPY = 0;
	public static final int PAWS = 1;
	public static final int TOMMY = 2;
	public static final int SNOWBALL = 3;
	public static final int SOBA = 4;
	public static final int UDON = 5;
	public static final int SHEENA = 6;
	public static final int CHOWFUN = 7;
	public static final int ELTACO = 8;
	public static final int SALSAROJO = 9;
	public static final int SALSAVERDE = 10;
	
	/**
	 * This is one past the last character, so it is never a gallery position. onClick and
	 * nextScreen test for it before using choice as an unlock index.
	 */
	private static final int RETURN_TO_MENU = 11;
	private static final String TAG = "ScreenCharacterSelect";
	
	/**
	 * This is static, so it outlives each instance. A value left from an earlier visit stays until
	 * onItemSelected overwrites it; RETURN_TO_MENU from the back key goes back to the last
	 * confirmed character in onDestroy, as the campaign modes read choice without this screen.
	 */
	public static int choice;
	/** The character last confirmed here, Chompy until one is. */
	private static int chosen = CHOMPY;
	/**
	 * Once a character is confirmed, this is cleared so later selection callbacks can't change
	 * choice before nextScreen runs. Nothing here sets it back to true.
	 */
	private boolean canChoose = true;
	Resources resources;
	
	private Integer[] selectedImageIds = { 
			R.layout.characterselectchompy,
			R.layout.characterselectpaws,
			R.layout.characterselecttommy,
			R.layout.characterselectsnowball,
			R.layout.characterselectsoba,
			R.layout.characterselectudon,
			R.layout.characterselectsheena,
			R.layout.characterselectchowfun,
			R.layout.characterselecteltaco,
			R.layout.characterselectsalsarojo,
			R.layout.characterselectsalsaverde
			};
	

	
	
	/** The view that's used to display the Characters */
	private Gallery galleryCharacterSelect;

	/** The adapter that is used to populate the gallery */
	private XMLAdapter adapter;

	/** Called when the Activity is created */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugManager.v(TAG,"Memory Used: " + (Debug.getNativeHeapAllocatedSize() / 1048576.0f));
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// this hides the title on top of the screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This tells the activity to use screencharacterselect.xml as its layout
		setContentView(R.layout.screencharacterselect);

		// This stores the resources so we can access images
		resources = getResources();
		
		// This stores the selected images in a
		// gallery adapter
		adapter = new XMLAdapter(this, selectedImageIds);

		// this creates the galleryCharacterSelect
		galleryCharacterSelect = (Gallery) findViewById(R.id.GalleryCharacterSelect);

		// this tells the gallery to use the adapter
		galleryCharacterSelect.setAdapter(adapter);	
		
		galleryCharacterSelect.setOnItemSelectedListener(this);
		// The selection is reported only when a fling settles, not for each item passed on the
		// way.
		galleryCharacterSelect.setCallbackDuringFling(false);
		galleryCharacterSelect.setUnselectedAlpha(0.6F);
		  
		// Child 1 of each item is shown only for locked characters. The first five characters are
		// never given it here.
		if(!Constants.CHARACTERS_UNLOCKED[UDON]){
			((RelativeLayout) galleryCharacterSelect.getItemAtPosition(UDON)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		
		if(!Constants.CHARACTERS_UNLOCKED[SHEENA]){
			((RelativeLayout) galleryCharacterSelect.getItemAtPosition(SHEENA)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		
		if(!Constants.CHARACTERS_UNLOCKED[CHOWFUN]){
			((RelativeLayout) galleryCharacterSelect.getItemAtPosition(CHOWFUN)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		
		if(!Constants.CHARACTERS_UNLOCKED[ELTACO]){
			((RelativeLayout) galleryCharacterSelect.getItemAtPosition(ELTACO)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		if(!Constants.CHARACTERS_UNLOCKED[SALSAROJO]){
			((RelativeLayout) galleryCharacterSelect.getItemAtPosition(SALSAROJO)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		if(!Constants.CHARACTERS_UNLOCKED[SALSAVERDE]){
			((RelativeLayout) galleryCharacterSelect.getItemAtPosition(SALSAVERDE)).getChildAt(1).setVisibility(View.VISIBLE);
		}
		DebugManager.v(TAG,"Constructor");
		DebugManager.v(TAG,"Memory Used: " + (Debug.getNativeHeapAllocatedSize() / 1048576.0f));

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** This is called when the Activity is paused. */
	@Override
	public void onPause() {
		super.onPause();
		// The gallery and background drop their views and drawables, and the screen finishes.
		// Leaving always rebuilds the screen through onCreate.
		galleryCharacterSelect.setAdapter(null);
		adapter.clear();
		adapter = null;
		RelativeLayout bg = (RelativeLayout)findViewById(R.id.bg);
		bg.setBackgroundDrawable(null);
		bg.removeAllViews();
		// This closes the activity
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (choice == RETURN_TO_MENU)
			choice = chosen;
		System.gc();
		DebugManager.v(TAG,"Memory Used: " + (Debug.getNativeHeapAllocatedSize() / 1048576.0f));
	}
	
	/** This is called when the user clicks on the Gallery */
	public boolean onClick(View view) {
		if (choice == RETURN_TO_MENU) {
			Intent i = new Intent(this, ScreenMainMenu.class);
			startActivity(i);
			finish();
		} else if (Constants.CHARACTERS_UNLOCKED[choice]) {
				
			DebugManager.v(TAG,"Character Available: "+choice+" boolean: " + Constants.CHARACTERS_UNLOCKED[choice]);
			DebugManager.v(TAG,"starting ani");
			// This relies on every characterselect layout having the shape RelativeLayout, then
			// LinearLayout at child 0, then ImageView at child 0.
			ImageView curView = (ImageView) ((LinearLayout)((RelativeLayout) galleryCharacterSelect.getSelectedView()).getChildAt(0)).getChildAt(0);
			
			if(curView != null){
				canChoose = false;
				curView.setImageResource(0);
				
				// hands off to the next screen on the view's handler
				Handler roundOverHandler = curView.getHandler();
				nextScreen nextScreenRunnable = new nextScreen(this); 
				// The zero delay still queues the hand-off on the UI thread, so it runs after this
				// click handler returns.
				roundOverHandler.postDelayed(nextScreenRunnable, 0);
			}
		} else {
			// A locked character opens the shop, and this screen stays open underneath.
			DebugManager.v(TAG,"Character Not Unlocked: "+choice+" boolean: " + Constants.CHARACTERS_UNLOCKED[choice]);
			Intent i = new Intent(this, ScreenShop.class);
			startActivity(i);
		}
		return true;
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
			choice = RETURN_TO_MENU;
			Intent i = new Intent(this, ScreenMainMenu.class);
			startActivity(i);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside 0 to 10 are ignored.
		switch (position) {
		case CHOMPY:
			DebugManager.v(TAG,"clicked chompy");
			if(canChoose)
				choice = CHOMPY;
			break;
		case PAWS:
			DebugManager.v(TAG,"clicked paws");
			if(canChoose)
				choice = PAWS;
			break;
		case TOMMY:
			DebugManager.v(TAG,"clicked tommy");
			if(canChoose)
				choice = TOMMY;
			break;
		case SNOWBALL:
			DebugManager.v(TAG,"clicked snowball");
			if(canChoose)
				choice = SNOWBALL;
			break;
		case SOBA:
			DebugManager.v(TAG,"clicked soba");
			if(canChoose)
				choice = SOBA;
			break;
		case UDON:
			DebugManager.v(TAG,"clicked udon");
			if(canChoose)
				choice = UDON;
			break;
		case SHEENA:
			DebugManager.v(TAG,"clicked sheena");
			if(canChoose)
				choice = SHEENA;
			break;
		case CHOWFUN:
			DebugManager.v(TAG,"clicked CHOWFUN");
			if(canChoose)
				choice = CHOWFUN;
			break;
		case ELTACO:
			DebugManager.v(TAG,"clicked ELTACO");
			if(canChoose)
				choice = ELTACO;
			break;
		case SALSAROJO:
			DebugManager.v(TAG,"clicked SALSAROJO");
			if(canChoose)
				choice = SALSAROJO;
			break;	
		case SALSAVERDE:
			DebugManager.v(TAG,"clicked SALSAVERDE");
			if(canChoose)
				choice = SALSAVERDE;
			break;	
		default:
			break;
		}
	}

	/**
	 * Runs after the click has returned. The back key can set choice to RETURN_TO_MENU between
	 * post and run, and then nothing happens.
	 */
	private class nextScreen implements Runnable {

		private static final String tag = "nextScreen";
		private Context mContext;

		public nextScreen(Context context) {
			mContext = context;
		}

		public void run() {
			if (choice != RETURN_TO_MENU) {
				if (Constants.CHARACTERS_UNLOCKED[choice]) {
		
					DebugManager.v(tag,"we're done");
					chosen = choice;
		
					// we move to the stage select
					String gameMode = ((Activity) mContext).getIntent().getStringExtra("GameMode");
					if (gameMode != null) {
						if (gameMode.matches("tournament")) {
							ScreenMainGame.MODE = 1;
							// A very hard cup uses stage 1, and every other cup uses stage 0. The
							// match count restarts at 1.
							if(ScreenCupSelect.choice == ScreenCupSelect.VERY_HARD)
								ScreenStageSelect.choice = 1;
							else
								ScreenStageSelect.choice = 0;
							ScreenVersus.matchNumber = 1;
							Intent i = new Intent(mContext, ScreenVersus.class);
							((Activity) mContext).startActivity(i);
						} else if (gameMode.matches("arena")) {
							DebugManager.v(TAG,"ARENA MODE");
							ScreenMainGame.MODE = 3;
							// Arena cups 1 to 4 use the stage with the same number and AIMODE 0.
							// Cup 5 uses stage 0 and AIMODE 1. Any other value keeps the previous
							// stage and AIMODE.
							switch(ScreenArenaCupSelect.choice){
							case 1:
								ScreenStageSelect.choice = 1;
								Player.AIMODE = 0;
								break;
							case 2:
								ScreenStageSelect.choice = 2;
								Player.AIMODE = 0;
								break;
							case 3:
								ScreenStageSelect.choice = 3;
								Player.AIMODE = 0;
								break;
							case 4:
								ScreenStageSelect.choice = 4;
								Player.AIMODE = 0;
								break;
							case 5:
								ScreenStageSelect.choice = 0;
								Player.AIMODE = 1;
								break;					
							default:
								break;
							}
							ScreenVersus.matchNumber = 1;
							Intent i = new Intent(mContext, ScreenVersus.class);
							((Activity) mContext).startActivity(i);
						} else if (gameMode.matches("quickplay")) {
							DebugManager.v(TAG,"QuickPlay");
							ScreenMainGame.MODE = 0;
							Intent i = new Intent(mContext, ScreenStageSelect.class);
							i.putExtra("GameMode", "quickplay");
							((Activity) mContext).startActivity(i);
		
						} else if (gameMode.matches("minigame")) {
							Intent i = new Intent(mContext, ScreenMinigameStageSelect.class);
							((Activity) mContext).startActivity(i);
						} else if (gameMode.matches("arcade")) {
							Intent i = new Intent(mContext, ScreenArcade.class);
							((Activity) mContext).startActivity(i);
						} 
					}
					// we get rid of the select screen
					((Activity) mContext).finish();
				} 
			}
		}
	}
	
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
