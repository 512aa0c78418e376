/*
 * Stand-in for the Android Market in-app billing service. The real Market cannot be had here, so
 * this answers as a store where nothing is ever paid: billing is reported as supported once set up,
 * a purchase request is accepted and never completes, and nothing is ever written to the
 * "ShopPrefs" keys. No key, setting, date or flag makes it answer paid.
 */
package quicksilver.billing;

import android.content.Context;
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
	 * Accepts the request and logs it. No purchase state ever comes back for it.
	 */
	public static void requestPurchase(Context context, String productId) {
		Log.i(TAG, "Purchase requested for " + productId + "; it stays unpaid");
	}

	public static void stopService() {
		isSetUp = false;
		Log.v(TAG, "Billing stopped");
	}
}
