/*
 * Main menu screen that shows a random close-up character portrait and sends the player on to
 * campaign, arcade, arena, tournament, minigame or options screens. Each click handler stores a
 * mode code in choice, starts the next activity and finishes this one. onPause reads choice:
 * unless it is TOURNAMENT, it strips the background layout and finishes. onResume clears static
 * game state held by ScreenStageSelect, Player, ScreenMainGame and ScreenArcade, so every entry to
 * the menu starts a fresh run. The back key returns to ScreenMainMenu.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import silverbolt.platform.DebugManager;

public class ScreenGameMenu extends Activity implements View.OnClickListener, DialogInterface.OnClickListener{
	private static final int TOURNAMENT = 1;
	private static final int QUICKPLAY = 2;
	private static final int INSTRUCTIONS = 3;
	private static final int MINIGAMES = 4;
	private static final int OPTIONS = 5;
	public static final int ARENA = 6;
	public static final int ARCADE = 6;
	/**
	 * Portrait index in 0..10, chosen in onCreate and mapped to a drawable by the switch below.
	 */
	private int characterImage = 0;
	/**
	 * Last menu action taken. onPause reads it to decide whether to tear down, and onResume puts
	 * it back to 0.
	 */
	private int choice = 0;
	public static boolean muted = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // Native heap size in MiB, found by dividing bytes by 1048576, so 5242880 bytes logs as
        // 5.0.
        DebugManager.v("ScreenGameMenu", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,     
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.screengamemenu);

    	ImageView image = (ImageView) findViewById(R.id.menu_character);
    	
    	
        // Math.random() is in [0,1), so multiplying by 11 and truncating gives 0..10; for example,
        // 0.95 * 11 = 10.45 becomes 10.
        characterImage = (int) (Math.random() * 11);
        // re-roll once if it matches the character passed in
        if(characterImage == getIntent().getIntExtra("characterImage", characterImage))
        {
        	characterImage = (int) (Math.random() * 11);
        }

        // The default branch covers only values outside 0..10, which the roll above does not
        // produce.
        switch(characterImage)
        {
		case 0: //Chompy
			image.setImageResource(R.drawable.close_chompy);
			break;
		case 1: //Paws
			image.setImageResource(R.drawable.close_paws);
			break;
		case 2: //Tommy
			image.setImageResource(R.drawable.close_tommy);
			break;
		case 3: //Snowball
			image.setImageResource(R.drawable.close_snowball);
			break;
		case 4: //Soba
			image.setImageResource(R.drawable.close_soba);
			break;
		case 5: //Udon
			image.setImageResource(R.drawable.close_udon);
			break;
		case 6: //Sheena
			image.setImageResource(R.drawable.close_sheena);
			break;
		case 7: //Chow Fun
			image.setImageResource(R.drawable.close_chowfun);
			break;
		case 8: //El Taco
			image.setImageResource(R.drawable.close_eltaco);
			break;
		case 9: //Salsa Rojo
			image.setImageResource(R.drawable.close_salsarojo);
			break;
		case 10: //Salsa Verde
			image.setImageResource(R.drawable.close_salsaverde);
			break;
        default:
			image.setImageResource(R.drawable.close_chowfun);
			break;
        }

        DebugManager.v("ScreenGameMenu", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Zeroes the stage choice, AI mode, star count, tournament score and arcade choice shared
        // with other screens, so leftovers from a previous match do not carry into the next one.
        ScreenStageSelect.choice = 0;
        Player.AIMODE = 0;
        ScreenMainGame.NUMSTARS = 0;
        ScreenMainGame.TOURNEYSCORE = 0;
        ScreenArcade.choice = 0;
        choice = 0;
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        DebugManager.v("ScreenGameMenu", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/(1048576.0f));
    }
	
	@Override
    public void onPause() {
        super.onPause();
        // Any choice other than TOURNAMENT leads to teardown, including 0 when the user leaves by
        // Home without clicking anything.
        if (choice != TOURNAMENT)
        {
            DebugManager.v("ScreenGameMenu", "destroying stuff");
            RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
            bg.removeAllViews();
            // Dropping the background drawable releases the view's reference to its image before
            // the activity finishes.
            bg.setBackgroundDrawable(null);
            finish();
        }
    }
	
	/**
	 * Leaves choice unchanged (0 after onResume), so the onPause triggered by finish() takes the
	 * teardown path.
	 */
	public void onClickCampaign (View view) {
		Intent i = new Intent(this, ScreenCampaignMainMenu.class);
		startActivity(i);
		finish();
	}
	
	public void onClickArcade (View view) {
		// Sets choice to 6, which is not TOURNAMENT, so onPause tears down the layout.
		choice = ARCADE;
		Intent i = new Intent(this, ScreenCharacterSelect.class);
		// The "GameMode" extra tells ScreenCharacterSelect which flow follows; the arcade and
		// minigame buttons send different values.
		i.putExtra("GameMode", "arcade");
		startActivity(i);
		finish();
	}
	
	public void onClickArena (View view) {
		choice = ARCADE;
		Intent i = new Intent(this, ScreenArenaCupSelect.class);
		i.putExtra("GameMode", "arena");
		startActivity(i);
		finish();
	}

	public void onClickTournament (View view) {
		// The only choice that makes onPause skip clearing the background layout.
		choice = TOURNAMENT;
		Intent i = new Intent(this, ScreenCupSelect.class);
		startActivity(i);
		finish();
	}
	
	public void onClickMiniGames (View view) {
		choice = MINIGAMES;
		Intent i = new Intent(this, ScreenCharacterSelect.class);
		i.putExtra("GameMode", "minigame");
		startActivity(i);
		finish();
	}
	
	public void onClickGameOptions (View view) {
		choice = OPTIONS;
		Intent i = new Intent(this, ScreenOptions.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onClick(View view) {
        // Only a view with id 12312 is handled; clicks from any other view do nothing.
        switch (view.getId())
        {
            case 12312:
                choice = ARENA;
                Intent i = new Intent(this, ScreenArenaCupSelect.class);
                startActivity(i);
                finish();
                break;
        }		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts ScreenMainMenu, finishes this screen and consumes the key. Every other key
		// is passed to the superclass.
		boolean didSomething = false;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				startActivity(new Intent(this, ScreenMainMenu.class));
				finish();
				didSomething = true;
				 break;
		}
        return (didSomething) ? true : super.onKeyDown(keyCode, event);
	}
}
