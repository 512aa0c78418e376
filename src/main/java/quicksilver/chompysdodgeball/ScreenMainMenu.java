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

import com.openfeint.api.ui.Dashboard;

import silverbolt.platform.DebugManager;

/**
 * Main menu, opened by the splash screen and by Back on most other screens. It leads to the game
 * modes, the tutorial, the OpenFeint dashboard and the shop, and holds the sound on/off switch.
 */
public class ScreenMainMenu extends Activity implements View.OnClickListener
{
	/**
	 * Global mute flag. Each game view and ScreenVersus copies it once when built. It is not saved,
	 * so every start of the game has sound on.
	 */
	public static boolean muted = false;
	private final String tag = "ScreenMainMenu";
	private ImageView soundButton;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugManager.v(tag,"Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (1024*1024));
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.screenmainmenu);
		
		// Only the splash screen sets firstload, once per start of the game. The shop purchases are
		// read back then, so unlocks survive a restart.
		if(getIntent().getBooleanExtra("firstload", false))
		{
			checkShopItems(this);
		}
		
		Button button = (Button)findViewById(R.id.buttonGameModes);
		button.setOnClickListener(this);
		
		Button button1 = (Button)findViewById(R.id.buttonTutorial);
		button1.setOnClickListener(this);
		
		Button button2 = (Button)findViewById(R.id.buttonOpenFeint);
		button2.setOnClickListener(this);
		
		Button button3 = (Button)findViewById(R.id.buttonShop);
		button3.setOnClickListener(this);
		
		soundButton = (ImageView)findViewById(R.id.ImageView01);
		soundButton.setOnClickListener(this);
		showSoundState();
		
		DebugManager.v(tag,"Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (1024*1024));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		DebugManager.v(tag,"Memory Used: " + (float)Debug.getNativeHeapAllocatedSize() / (1024*1024));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Like the other menus, leaving ends this screen. Every screen that returns here starts a
		// new main menu.
		finish();
	}
	
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.buttonGameModes:
				// ScreenGameMenu re-rolls its random portrait once if it matches this one, 0..10.
				Intent gameModesIntent = new Intent(this, ScreenGameMenu.class);
				gameModesIntent.putExtra("characterImage", (int) (Math.random() * 11));
				startActivity(gameModesIntent);
				finish();
				break;
			case R.id.buttonTutorial:
				Intent tutorialIntent = new Intent(this, ScreenInstructionsDemo.class);
				startActivity(tutorialIntent);
				finish();
				break;
			case R.id.buttonOpenFeint:
				Dashboard.open();
				break;
			case R.id.buttonShop:
				Intent shopIntent = new Intent(this, ScreenShop.class);
				startActivity(shopIntent);
				finish();
				break;
			case R.id.ImageView01:
				muted = !muted;
				DebugManager.v(tag, "muted = " + muted);
				showSoundState();
				break;
		}
	}
	
	/**
	 * Shows the muted image while muted and the unmuted image otherwise.
	 */
	private void showSoundState()
	{
		if(muted)
			soundButton.setImageResource(R.drawable.muted);
		else
			soundButton.setImageResource(R.drawable.unmuted);
	}
	
	/**
	 * Reads the shop purchases from the "ShopPrefs" preferences, written by ScreenShop with its item
	 * identifiers as keys, into Constants.boughtNoAds and Constants.CHARACTERS_UNLOCKED. A key set to
	 * true unlocks its item; a missing or false key changes nothing. The salsa item unlocks both
	 * Salsa Rojo (9) and Salsa Verde (10).
	 */
	public static void checkShopItems(Context c)
	{
		SharedPreferences settings = c.getSharedPreferences("ShopPrefs", 0);
		
		if(settings.getBoolean(ScreenShop.disableAds, false))
			Constants.boughtNoAds = true;
		if(settings.getBoolean(ScreenShop.buySoba, false))
			Constants.CHARACTERS_UNLOCKED[4] = true;
		if(settings.getBoolean(ScreenShop.buyUdon, false))
			Constants.CHARACTERS_UNLOCKED[5] = true;
		if(settings.getBoolean(ScreenShop.buySheena, false))
			Constants.CHARACTERS_UNLOCKED[6] = true;
		if(settings.getBoolean(ScreenShop.buyChowfun, false))
			Constants.CHARACTERS_UNLOCKED[7] = true;
		if(settings.getBoolean(ScreenShop.buyElTaco, false))
			Constants.CHARACTERS_UNLOCKED[8] = true;
		if(settings.getBoolean(ScreenShop.buySalsaRojo, false))
		{
			Constants.CHARACTERS_UNLOCKED[9] = true;
			Constants.CHARACTERS_UNLOCKED[10] = true;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The other screens' Back leads here; Back here leaves the game.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
