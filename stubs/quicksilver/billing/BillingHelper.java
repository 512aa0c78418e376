/*
 * Stand-in for the Android Market in-app billing service. The real Market cannot be had here, so
 * this answers as a store where nothing is ever paid: billing is reported as supported once set up,
 * a purchase request opens a checkout screen that takes no payment and closes at once (so the shop
 * is paused and resumed, as by the Market's own checkout), and nothing is ever written to the
 * "ShopPrefs" keys. No key, setting, date or flag makes it answer paid.
 */
package quicksilver.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Billing calls made by ScreenShop: set up in onResume, ask and request in onBuyClick, stop in
 * onDestroy.
 */
public class BillingHelper {
	private static final String TAG = "BillingHelper";

	private static volatile boolean isSetUp = false;

	/**
	 * Marks billing as available. The context is not kept.
	 */
	public static void setupBillingHelper(Context context) {
		isSetUp = true;
		Log.v(TAG, "Billing set up (stand-in: purchases never complete)");
	}

	/**
	 * True between setupBillingHelper and stopService.
	 */
	public static boolean isBillingSupported() {
		return isSetUp;
	}

	/**
	 * Accepts the request, logs it and opens the checkout. No purchase state ever comes back for it.
	 */
	public static void requestPurchase(Context context, String productId) {
		Log.i(TAG, "Purchase requested for " + productId + "; it stays unpaid");
		Intent checkout = new Intent(context, Checkout.class);
		if (!(context instanceof Activity)) {
			checkout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(checkout);
	}

	/**
	 * The store's checkout screen: it takes no payment and closes at once.
	 */
	public static class Checkout extends Activity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Log.i(TAG, "Checkout closed unpaid");
			finish();
		}
	}

	public static void stopService() {
		isSetUp = false;
		Log.v(TAG, "Billing stopped");
	}
}
