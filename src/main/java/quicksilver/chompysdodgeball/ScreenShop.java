/*
 * Shows an in-app shop of seven rows, for ad removal and for characters, each built from the same
 * inflated layout. Paid rows go through BillingHelper and the free row writes its unlock straight
 * into "ShopPrefs". The `request` field carries the chosen item key from a row's click listener to
 * onBuyClick or onFreeClick, and then to the verification poll. A paid purchase sets
 * isWaitingForTransaction. When the activity resumes, a timer polls "ShopPrefs" once per second
 * for that key, refreshing the rows on success or giving up after five polls. The back key is
 * ignored while that wait is pending.
 */
package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import quicksilver.billing.BillingHelper;

import silverbolt.platform.DebugManager;

public class ScreenShop extends Activity{
	/* Tag used for logging */
	public static final String tag = "ShopActivity";
	
	
	/* Item identifiers */
	public static final String disableAds   	= "feature_disable_ads";
	/**
	 * Each identifier is also the boolean key in "ShopPrefs" that onFreeClick writes and the
	 * onResume poll reads, and it is the id passed to BillingHelper.requestPurchase, so renaming
	 * one changes which stored flag marks that item as owned.
	 */
	public static final String buySoba			= "character_soba";
	public static final String buySheena		= "character_sheena";
	public static final String buyChowfun		= "character_chowfun";
	public static final String buyUdon			= "character_udon";
	public static final String buyElTaco		= "character_eltaco";
	public static final String buySalsaRojo	    = "character_salsa";
	
	/* Button labels */
	private static final String PRICE_99_CENTS = "Buy!";
	private static final String PRICE_PURCHASED = "Own";
	private static final String PRICE_FREE = "Free!";
	
	/* Item selected */
	private String request = disableAds;
	/**
	 * Set by onBuyClick once a purchase request is sent and cleared from the timer's background
	 * thread when the poll succeeds or gives up. While true it blocks further buy clicks and the
	 * back key.
	 */
	private boolean isWaitingForTransaction = false;
	
	private ServiceConnection mBillingService;
	private LinearLayout shopLayout;
	private LinearLayout itemAds;
	private LinearLayout itemSoba;
	private LinearLayout itemSheena;
	private LinearLayout itemChowfun;
	private LinearLayout itemUdon;
	private LinearLayout itemElTaco;
	private LinearLayout itemSalsaRojo;
	
	private static final int MAX_WAIT_TIME = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.screenshop);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		shopLayout = (LinearLayout) findViewById(R.id.shopLayout);
		
		// Each row is inflated with no parent, so it is not attached until the addView calls
		// below. updateItems can still fill it first because it only touches the row's own
		// children.
		itemSalsaRojo = (LinearLayout) inflater.inflate(R.layout.shopitemlayout, null);
		itemElTaco = (LinearLayout) inflater.inflate(R.layout.shopitemlayout, null);
		itemChowfun = (LinearLayout) inflater.inflate(R.layout.shopitemlayout, null);
		itemUdon = (LinearLayout) inflater.inflate(R.layout.shopitemlayout, null);
		itemSheena = (LinearLayout) inflater.inflate(R.layout.shopitemlayout, null);
		itemSoba = (LinearLayout) inflater.inflate(R.layout.shopitemlayout, null);
		itemAds = (LinearLayout) inflater.inflate(R.layout.shopitemlayout, null);
		
		updateItems();
		
		// The add order sets the on-screen order (ads, Soba, Sheena, Udon, Chowfun, El Taco,
		// Salsa), which differs from the inflate order above.
		shopLayout.addView(itemAds);
		shopLayout.addView(itemSoba);
		shopLayout.addView(itemSheena);
		shopLayout.addView(itemUdon);
		shopLayout.addView(itemChowfun);
		shopLayout.addView(itemElTaco);
		shopLayout.addView(itemSalsaRojo);
		
		DebugManager.v(tag, "Shop onCreate()");
	}
	
	public void unbind()
	{
		unbindService(mBillingService);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs on every resume with the application context, paired with BillingHelper.stopService
		// in onDestroy.
		BillingHelper.setupBillingHelper(this.getApplicationContext());
		DebugManager.v(tag, "onResume()");
		
		// Only true after onBuyClick, so the poll runs only when the activity comes back to the
		// foreground after a purchase request.
		if(isWaitingForTransaction){
			DebugManager.v(tag, "Popping please wait toast");
			
			final Handler handler = new Handler();
			final Toast t = Toast.makeText(ScreenShop.this, "Please wait while we verify your transaction", 1000);
			t.show();
			
			// Poll the shop preferences until the purchase is recorded or we give up
			Timer timer = new Timer();
			// TimerTask.run executes on the Timer's own thread, so every UI change is posted
			// through the handler created on the UI thread. With delay 0 and period 1000, polls
			// happen at about 0, 1, 2, 3 and 4 seconds.
			timer.scheduleAtFixedRate(new TimerTask(){
				int timesRun = 0;
				public void run(){
					timesRun++;
					
					SharedPreferences settings = getSharedPreferences("ShopPrefs", 0);
					// Success means the boolean under the current request key has become true.
					// Because request is read on each poll, a click that changes it mid-poll
					// changes what is being checked.
					if(settings.getBoolean(request, false)){
						handler.post(new Runnable(){
							public void run(){
								// Called before updateItems, in the same order as onFreeClick, so
								// the rows are rebuilt only after checkShopItems has run.
								ScreenMainMenu.checkShopItems(ScreenShop.this);
								updateItems();
								Toast.makeText(ScreenShop.this, "Succeeded in purchasing item", Toast.LENGTH_SHORT).show();
							}
						});
						DebugManager.v(tag, "Succeeded in purchasing item");
						isWaitingForTransaction = false;
						// Cancelling stops later runs, and the return skips the failure check
						// below.
						this.cancel();
						return;
					}
					else{
						handler.post(new Runnable(){
							public void run(){
								Toast.makeText(ScreenShop.this, "Please wait while we verify your transaction", 1000).show();
							}
						});
						DebugManager.v(tag, "retrying purchasing");
					}
					// timesRun is incremented before this test, so runs 1 to 4 only retry. Run 5
					// posts both a wait toast and the failure toast, then cancels.
					if(timesRun > 4){
						handler.post(new Runnable(){
							public void run(){
								Toast.makeText(ScreenShop.this, "Failed in purchasing item", Toast.LENGTH_SHORT).show();
							}
						});
						DebugManager.v(tag, "Failed in purchasing item");
						isWaitingForTransaction = false;
						this.cancel();
					}
				}
			}, 0, 1000);//1 second intervals
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		DebugManager.v(tag, "onPause()");
	}
	
	@Override
	public void onDestroy(){
		// Stops the billing service set up in onResume.
		BillingHelper.stopService();
		super.onDestroy();
	}
	
	/**
	 * Ignored while a purchase is pending. The flag is set only after requestPurchase returns, and
	 * only when billing is supported.
	 */
	public void onBuyClick(){
		if(!isWaitingForTransaction){
			if(BillingHelper.isBillingSupported()){
				DebugManager.v(tag, "Attempting to buy item: " + request + "  bool: " + request);
				BillingHelper.requestPurchase(this, request);
				isWaitingForTransaction = true;
			}else{
				DebugManager.v(tag, "Device not supporting in-app billing");
				Toast.makeText(this, "Sorry, your device does not support In-app billing", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Free unlock with no billing or waiting. It stores the request key and "haveTransactions" as
	 * true, and commit writes them synchronously before the rows are refreshed.
	 */
	public void onFreeClick(){
		DebugManager.v(tag, "unlocking : " + request);
		
		SharedPreferences settings = getSharedPreferences("ShopPrefs", 0);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean(request, true);
	    editor.putBoolean("haveTransactions", true);
	    editor.commit();
	    
	    ScreenMainMenu.checkShopItems(this);
		updateItems();
	}
	
	/**
	 * Relies on the row layout's structure: child 0 is the ImageView, child 1 a LinearLayout
	 * holding the title and then the description TextView, and child 2 a LinearLayout whose first
	 * child is the Button. Ownership comes from Constants.CHARACTERS_UNLOCKED (indices 9, 8, 7, 5,
	 * 6, 4 for Salsa, El Taco, Chowfun, Udon, Sheena, Soba) and Constants.boughtNoAds. An owned
	 * row shows "Own" and is made unclickable. A locked row gets a listener that sets request
	 * before calling the buy or free handler. The typeface is loaded from assets on every call.
	 */
	private void updateItems(){
		Typeface myrPro = Typeface.createFromAsset(this.getAssets(), "MyriadPro-Bold.ttf");
		
		Button buy;
		TextView title, desc;
		LinearLayout subLayout;
		ImageView image;
		
		subLayout = (LinearLayout) itemSalsaRojo.getChildAt(2);
		buy = (Button) subLayout.getChildAt(0);
		image = (ImageView) itemSalsaRojo.getChildAt(0);
		image.setImageResource(R.drawable.close_salsarojo);
		subLayout = (LinearLayout) itemSalsaRojo.getChildAt(1);
		title = (TextView) subLayout.getChildAt(0);
		title.setTypeface(myrPro);
		title.setText("Salsa Rojo and Salsa Verde");
		desc = (TextView) subLayout.getChildAt(1);
		desc.setTypeface(myrPro);
		desc.setText("The spicy tag team duo The Salsa Bros leap onto the dodgeball court! \n" +
				"Unlock Salsa Rojo and Salsa Verde for play!");
		
		if(!Constants.CHARACTERS_UNLOCKED[9]){
			buy.setText(PRICE_99_CENTS);
			buy.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					DebugManager.v(tag, "selecting salsarojo");
					request = buySalsaRojo;
					onBuyClick();
				}
			});
		}
		else{
			buy.setText(PRICE_PURCHASED);
			buy.setClickable(false);
		}

		subLayout = (LinearLayout) itemElTaco.getChildAt(2);
		buy = (Button) subLayout.getChildAt(0);
		image = (ImageView) itemElTaco.getChildAt(0);
		image.setImageResource(R.drawable.close_eltaco);
		subLayout = (LinearLayout) itemElTaco.getChildAt(1);
		title = (TextView) subLayout.getChildAt(0);
		title.setTypeface(myrPro);
		title.setText("El Taco and Arena del Sol");
		desc = (TextView) subLayout.getChildAt(1);
		desc.setTypeface(myrPro);
		desc.setText("The King of the Ring powerbombs into action to serve a mighty dodgeball slam.\n" +
				"Unlock the champ El Taco and Arena del Sol Stage for play!");
		
		// El Taco is the only free row: its button reads "Free!" and goes through onFreeClick
		// rather than billing.
		if(!Constants.CHARACTERS_UNLOCKED[8]){
			buy.setText(PRICE_FREE);
			buy.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					DebugManager.v(tag, "selecting eltaco");
					request = buyElTaco;
					onFreeClick();
				}
			});
		}
		else{
			buy.setText(PRICE_PURCHASED);
			buy.setClickable(false);
		}
		
		subLayout = (LinearLayout) itemChowfun.getChildAt(2);
		buy = (Button) subLayout.getChildAt(0);
		image = (ImageView) itemChowfun.getChildAt(0);
		image.setImageResource(R.drawable.close_chowfun);
		subLayout = (LinearLayout) itemChowfun.getChildAt(1);
		title = (TextView) subLayout.getChildAt(0);
		title.setTypeface(myrPro);
		title.setText("Chow Fun and Gong Fu Palace");
		desc = (TextView) subLayout.getChildAt(1);
		desc.setTypeface(myrPro);
		desc.setText("From the forbidden temple of Gong Fu Palace comes martial arts master Chow Fun.\n" +
				"Unlock ChowFun the Martial Arts Master and Gong Fu Palace Stage for play!");
		
    	if(!Constants.CHARACTERS_UNLOCKED[7]){
			buy.setText(PRICE_99_CENTS);
			buy.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					DebugManager.v(tag, "selecting chowfun");
					request = buyChowfun;
					onBuyClick();
				}
			});
		}
		else{
			buy.setText(PRICE_PURCHASED);
			buy.setClickable(false);
		}
    	
    	subLayout = (LinearLayout) itemUdon.getChildAt(2);
		buy = (Button) subLayout.getChildAt(0);
		image = (ImageView) itemUdon.getChildAt(0);
		image.setImageResource(R.drawable.close_udon);
		subLayout = (LinearLayout) itemUdon.getChildAt(1);
		title = (TextView) subLayout.getChildAt(0);
		title.setTypeface(myrPro);
		title.setText("Udon The Ninja and Nagano Dawn");
		desc = (TextView) subLayout.getChildAt(1);
		desc.setTypeface(myrPro);
		desc.setText("Leap into action with Udon the white ninja. Master of mystic arts.\n" +
				"Unlock Udon the Ninja and Nagano Dawn Stage for play!");
		
		if(!Constants.CHARACTERS_UNLOCKED[5]){
			buy.setText(PRICE_99_CENTS);
			buy.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					DebugManager.v(tag, "selecting udon");
					request = buyUdon;
					onBuyClick();
				}
			});
		}
		else{
			buy.setText(PRICE_PURCHASED);
			buy.setClickable(false);
		}
		
		image = (ImageView) itemSheena.getChildAt(0);
		image.setImageResource(R.drawable.close_sheena);
		subLayout = (LinearLayout) itemSheena.getChildAt(1);
		title = (TextView) subLayout.getChildAt(0);
		title.setTypeface(myrPro);
		title.setText("Sheena the Panther and Bengal Night");
		desc = (TextView) subLayout.getChildAt(1);
		desc.setTypeface(myrPro);
		desc.setText("From deep withing the depths of the Bengal Jungle comes Sheena the Panther!\n" +
				"Unlock Sheena the Panther and Bengal Night stage for play!");
		
		subLayout = (LinearLayout) itemSheena.getChildAt(2);
		buy = (Button) subLayout.getChildAt(0);

		if(!Constants.CHARACTERS_UNLOCKED[6]){
			buy.setText(PRICE_99_CENTS);
			buy.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					DebugManager.v(tag, "selecting sheena");
					request = buySheena;
					onBuyClick();
				}
			});
		}
		else{
			buy.setText(PRICE_PURCHASED);
			buy.setClickable(false);
		}
		
		image = (ImageView) itemSoba.getChildAt(0);
		image.setImageResource(R.drawable.close_soba);
		subLayout = (LinearLayout) itemSoba.getChildAt(1);
		title = (TextView) subLayout.getChildAt(0);
		title.setTypeface(myrPro);
		title.setText("Playable Character: Soba The Ninja");
		desc = (TextView) subLayout.getChildAt(1);
		desc.setTypeface(myrPro);
		desc.setText("Play faster, stronger and better with the deadly shadow Soba.\n" +
				"Unlock Soba the Ninja and Nagano Night stage for play!");
		
		subLayout = (LinearLayout) itemSoba.getChildAt(2);
		buy = (Button) subLayout.getChildAt(0);
		
		if(!Constants.CHARACTERS_UNLOCKED[4]){
			buy.setText(PRICE_99_CENTS);
			buy.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					DebugManager.v(tag, "selecting soba");
					request = buySoba;
					onBuyClick();
				}
			});
		}
		else{
			buy.setText(PRICE_PURCHASED);
			buy.setClickable(false);
		}
		
		image = (ImageView)itemAds.getChildAt(0);
		image.setImageResource(R.drawable.icon);
		subLayout = (LinearLayout) itemAds.getChildAt(1);
		title = (TextView) subLayout.getChildAt(0);
		title.setTypeface(myrPro);
		title.setText("Disable Ads");
		desc = (TextView) subLayout.getChildAt(1);
		desc.setTypeface(myrPro);
		desc.setText("Want to have the full dodgeball experience? Disable in game advertisements.");
		
		subLayout = (LinearLayout) itemAds.getChildAt(2);
		buy = (Button) subLayout.getChildAt(0);
		
		// The ads row uses Constants.boughtNoAds rather than the character array, but otherwise
		// follows the same owned-or-buy pattern.
		if(!Constants.boughtNoAds){
			buy.setText(PRICE_99_CENTS);
			buy.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					DebugManager.v(tag, "selecting remove ads");
					request = disableAds;
					onBuyClick();
				}
			});
		}
		else{
			buy.setText(PRICE_PURCHASED);
			buy.setClickable(false);
		}
	}
	
	/**
	 * Back returns to the main menu and finishes the shop only when no purchase is pending. While
	 * one is pending, both the navigation and the superclass handler are skipped.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(!isWaitingForTransaction)
			{
				Intent i = new Intent(this, ScreenMainMenu.class);
		    	startActivity(i);
				finish();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
