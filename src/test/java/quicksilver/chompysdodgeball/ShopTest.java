package quicksilver.chompysdodgeball;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.openfeint.internal.OfflineRecords;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import quicksilver.billing.BillingHelper;

import silverbolt.platform.GamePlatform;

/**
 * The shop (a paid item stays locked with the billing stand-in, the free El Taco
 * unlocks and stays unlocked), and the online leaderboard and notices.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * A new start of the app: only the first four characters, no purchases read yet, the first
	 * character chosen. Also left so for the tests that follow.
	 */
	@Before
	@After
	public void freshProcess() {
		Constants.CHARACTERS_UNLOCKED = new boolean[] { true, true, true, true, false, false, false, false, false, false, false };
		Constants.boughtNoAds = false;
		ScreenCharacterSelect.choice = ScreenCharacterSelect.CHOMPY;
	}

	@Test
	public void paidItemStaysLockedAndFreeElTacoUnlocks() {
		// The shop from the main menu: seven items, El Taco free, the others for sale.
		ScreenMainMenu menu = Play.open(ScreenMainMenu.class);
		Play.click(menu, R.id.buttonShop);
		ActivityController<ScreenShop> checkout = Robolectric.buildActivity(ScreenShop.class, Play.expect(ScreenShop.class)).setup();
		ScreenShop shop = checkout.get();
		assertEquals("[Buy!, Buy!, Buy!, Buy!, Buy!, Free!, Buy!]", labels(shop));

		// Soba's Buy!: the request goes out and Back is refused while it is pending.
		item(shop, 1).performClick();
		// The store's checkout covers the shop and goes; the shop then polls for the purchase,
		// which the billing stand-in never makes, and gives up.
		Play.open(BillingHelper.Checkout.class, Play.expect(BillingHelper.Checkout.class));
		checkout.pause().resume();
		Play.back(shop);
		assertNull(Play.started());
		assertFalse(shop.isFinishing());
		for (int k = 0; k < 80 && !"Failed in purchasing item".equals(ShadowToast.getTextOfLatestToast()); k++) {
			Play.pause(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Failed in purchasing item", ShadowToast.getTextOfLatestToast());
		assertEquals("Buy!", item(shop, 1).getText().toString());
		assertFalse(Constants.CHARACTERS_UNLOCKED[4]);
		Play.back(shop);
		menu = Play.follow(ScreenMainMenu.class);

		// A locked El Taco in character select opens the shop; Free! unlocks him.
		pick(arcadeCharacterSelect(menu), ScreenCharacterSelect.ELTACO);
		shop = Play.follow(ScreenShop.class);
		item(shop, 5).performClick();
		assertEquals("[Buy!, Buy!, Buy!, Buy!, Buy!, Own, Buy!]", labels(shop));
		assertTrue(Constants.CHARACTERS_UNLOCKED[8]);

		// After a restart the main menu's first load reads the unlock back: El Taco is picked
		// in character select, and his stage in stage select.
		freshProcess();
		ScreenSplash splash = Play.open(ScreenSplash.class);
		Play.click(splash, R.id.screensplash);
		menu = Play.follow(ScreenMainMenu.class);
		pick(arcadeCharacterSelect(menu), ScreenCharacterSelect.ELTACO);
		Play.expect(ScreenArcade.class);
		ScreenStageSelect stages = quickPlayStages(Play.open(ScreenMainMenu.class));
		((Gallery) stages.findViewById(R.id.GalleryStageSelect)).setSelection(8);
		ShadowLooper.idleMainLooper();
		Play.click(stages, R.id.buttonSelectStage);
		assertEquals(8, Play.expect(ScreenVersus.class).getIntExtra(ScreenStageSelect.STAGE, -1));
	}

	@Test
	public void eachShopKeyUnlocksItsCharacters() {
		String[] keys = { ScreenShop.buySoba, ScreenShop.buyUdon, ScreenShop.buySheena, ScreenShop.buyChowfun, ScreenShop.buyElTaco, ScreenShop.buySalsaRojo };
		for (int k = 0; k < keys.length; k++) {
			freshProcess();
			Play.prefs("ShopPrefs").edit().clear().putBoolean(keys[k], true).commit();
			ScreenMainMenu.checkShopItems(Play.app());
			for (int c = 4; c < 11; c++) {
				assertEquals(keys[k] + " -> " + c, c == 4 + k || (k == 5 && c == 10), Constants.CHARACTERS_UNLOCKED[c]);
			}
			assertFalse(Constants.boughtNoAds);
		}
		Play.prefs("ShopPrefs").edit().clear().putBoolean(ScreenShop.disableAds, true).commit();
		ScreenMainMenu.checkShopItems(Play.app());
		assertTrue(Constants.boughtNoAds);
	}

	@Test
	public void paidPurchaseFoundByThePollUnlocksBothSalsas() {
		ScreenMainMenu menu = Play.open(ScreenMainMenu.class);
		Play.click(menu, R.id.buttonShop);
		ActivityController<ScreenShop> checkout = Robolectric.buildActivity(ScreenShop.class, Play.expect(ScreenShop.class)).setup();
		ScreenShop shop = checkout.get();
		item(shop, 6).performClick();
		// Here the store is paid: its purchase record is written while the checkout window is up.
		Play.prefs("ShopPrefs").edit().putBoolean(ScreenShop.buySalsaRojo, true).commit();
		Play.expect(BillingHelper.Checkout.class);
		checkout.pause().resume();
		for (int k = 0; k < 30 && !"Succeeded in purchasing item".equals(ShadowToast.getTextOfLatestToast()); k++) {
			Play.pause(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Succeeded in purchasing item", ShadowToast.getTextOfLatestToast());
		assertEquals("[Buy!, Buy!, Buy!, Buy!, Buy!, Free!, Own]", labels(shop));
		assertTrue(Constants.CHARACTERS_UNLOCKED[9] && Constants.CHARACTERS_UNLOCKED[10]);
		Play.back(shop);
		Play.expect(ScreenMainMenu.class);
	}

	/** Best total expected on leaderboard 532644, the notices expected, a lower won total seen. */
	private long best;
	private int notices;
	private boolean lower;

	@Test
	public void matchTotalReachesLeaderboardAndLowerTotalIsNoNewBest() throws Exception {
		clearLeaderboards();
		Play.shortOptions();
		Play.prefs("ChompyOptions").edit().putInt("difficulty", 1).putInt("lives", 2).commit();
		// Tommy was picked last time in character select.
		ScreenCharacterSelect.choice = ScreenCharacterSelect.TOMMY;
		Play.open(ScreenIntro.class);
		Play.advance(ScreenIntro.TOTAL_TIME);
		ScreenSplash splash = Play.follow(ScreenSplash.class);
		Play.click(splash, R.id.screensplash);
		ScreenMainMenu menu = Play.follow(ScreenMainMenu.class);
		ScreenStageSelect stages = quickPlayStages(menu);
		Play.click(stages, R.id.buttonSelectStage);
		Play.follow(ScreenVersus.class);

		// Tommy plays quick play with two lives a side (retrying from the result screen) until his
		// best total is more than a won match with one life and no ball rule can give: 3000 for
		// health, 1500 for two hits, a 1200 bonus and at most 750 for time.
		ScreenQuickPlayLoseActivity screen = match();
		for (int k = 0; best <= 6450 && k < 8; k++)
			screen = retry(screen);
		assertTrue(best > 6450);
		// Quick play on Chompy's stage was won: its achievement is unlocked online and recorded.
		Play.pause(100);
		assertTrue(OfflineRecords.unlockedAchievements().contains(FeintUtil.BeatChompy));
		assertTrue(Play.prefs("Records").getBoolean("BeatChompy", false));

		// Then Chompy plays until he wins with one life a side and no ball rule: a lower total,
		// which is no new best.
		Play.prefs("ChompyOptions").edit().putInt("lives", 1).putBoolean("ballRule", false).commit();
		Play.click(screen, R.id.buttonCharSelect);
		pick(Play.follow(ScreenCharacterSelect.class), ScreenCharacterSelect.CHOMPY);
		stages = Play.follow(ScreenStageSelect.class);
		Play.click(stages, R.id.buttonSelectStage);
		Play.follow(ScreenVersus.class);
		screen = match();
		for (int k = 0; !lower && k < 10; k++)
			screen = retry(screen);
		assertTrue(lower);

		// The main menu's OpenFeint button opens the dashboard, which shows the best total.
		menu = Play.open(ScreenMainMenu.class);
		Play.click(menu, R.id.buttonOpenFeint);
		assertTrue(logged("OpenFeint", "  leaderboard 532644: best " + best));
	}

	/**
	 * Plays the match the versus screen starts to its result screen. A won total must be on
	 * leaderboard 532644 with one notice when it beats the best; anything else leaves both alone.
	 */
	private ScreenQuickPlayLoseActivity match() {
		ScreenMainGame game = Play.open(ScreenMainGame.class, Play.waitStarted(6000));
		GamePlatform view = Play.surface(game);
		Intent result = Play.playUntilStarted(game, 400_000);
		Play.noSurface(game);
		while (Play.started() != null) {
		}
		Object thread = view.getThread();
		boolean won = Play.<Integer>field(thread, "playerRoundsWon") > Play.<Integer>field(thread, "enemyRoundsWon");
		long total = result.getIntExtra("Score", 0) + result.getIntExtra("timeScore", 0);
		System.out.println("character " + ScreenCharacterSelect.choice + (won ? " won, total " + total : " lost"));
		if (won && total > best) {
			best = total;
			notices++;
		}
		lower |= won && total < best;
		assertEquals(best == 0 ? null : Long.valueOf(best), OfflineRecords.bestScores().get("532644"));
		assertEquals(notices, highScoreNotices());
		return Play.open(ScreenQuickPlayLoseActivity.class, result);
	}

	private ScreenQuickPlayLoseActivity retry(ScreenQuickPlayLoseActivity screen) {
		Play.click(screen, R.id.buttonRetry);
		Play.follow(ScreenVersus.class);
		return match();
	}

	private static int highScoreNotices() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OFDelegate"))
			if (item.msg.startsWith("Notification: You got a high score!"))
				n++;
		return n;
	}

	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(msg))
				return true;
		return false;
	}

	/** The stand-in keeps its leaderboards for the whole test run; this test starts with none. */
	private static void clearLeaderboards() throws Exception {
		Field f = OfflineRecords.class.getDeclaredField("bestScores");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
	}

	private static ScreenStageSelect quickPlayStages(ScreenMainMenu menu) {
		Play.click(menu, R.id.buttonGameModes);
		ScreenGameMenu modes = Play.follow(ScreenGameMenu.class);
		button(modes.getWindow().getDecorView(), "Campaign").performClick();
		ScreenCampaignMainMenu campaign = Play.follow(ScreenCampaignMainMenu.class);
		Play.click(campaign, R.id.buttonQuickPlay);
		return Play.follow(ScreenStageSelect.class);
	}

	private static ScreenCharacterSelect arcadeCharacterSelect(ScreenMainMenu menu) {
		Play.click(menu, R.id.buttonGameModes);
		ScreenGameMenu modes = Play.follow(ScreenGameMenu.class);
		Play.click(modes, R.id.buttonArcade);
		return Play.follow(ScreenCharacterSelect.class);
	}

	/** Brings a character to the middle of the gallery and presses Select. */
	private static void pick(ScreenCharacterSelect select, int character) {
		((Gallery) select.findViewById(R.id.GalleryCharacterSelect)).setSelection(character);
		ShadowLooper.idleMainLooper();
		Play.click(select, R.id.buttonSelectCharacter);
	}

	private static Button button(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString()))
			return (Button) v;
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			Button b = button(((ViewGroup) v).getChildAt(k), text);
			if (b != null)
				return b;
		}
		return null;
	}

	/** The Buy button of the shop's n-th item, top to bottom. */
	private static Button item(ScreenShop shop, int n) {
		LinearLayout item = (LinearLayout) ((LinearLayout) shop.findViewById(R.id.shopLayout)).getChildAt(n);
		return (Button) ((LinearLayout) item.getChildAt(2)).getChildAt(0);
	}

	private static String labels(ScreenShop shop) {
		StringBuilder s = new StringBuilder();
		for (int n = 0; n < ((LinearLayout) shop.findViewById(R.id.shopLayout)).getChildCount(); n++)
			s.append(n == 0 ? "" : ", ").append(item(shop, n).getText());
		return "[" + s + "]";
	}
}
