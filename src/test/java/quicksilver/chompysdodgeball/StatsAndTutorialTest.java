/*
 * Checks that the campaign stats show the star points a quick-play match saved, and that the
 * tutorial demo either plays its script to the end or is left on Back. Both routes lead to the
 * main menu. Each test opens screens through Play and drives game frames on a surface. Results are
 * read from the game thread's fields by name.
 */
package quicksilver.chompysdodgeball;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import silverbolt.platform.GamePlatform;

/**
 * The campaign stats and the tutorial demo.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsAndTutorialTest {

	@Test
	public void statsShowThePointsACampaignMatchSaved() {
		// With no match played yet, the stats read "0"; points() also walks back to the main menu.
		assertEquals("0", points(Play.open(ScreenCampaignMainMenu.class)));

		Play.shortOptions();
		ScreenCampaignMainMenu campaign = Play.open(ScreenCampaignMainMenu.class);
		Play.click(campaign, R.id.buttonQuickPlay);
		Play.click(Play.follow(ScreenStageSelect.class), R.id.buttonSelectStage);
		Play.follow(ScreenVersus.class);
		// Waits up to 6000 for the versus screen to start the game activity, then opens it with
		// that intent.
		ScreenMainGame game = Play.open(ScreenMainGame.class, Play.waitStarted(6000));
		Play.surface(game);
		Intent result = Play.playUntilStarted(game, 400_000);
		ScreenQuickPlayLoseActivity score = Play.open(ScreenQuickPlayLoseActivity.class, result);
		// Stars are counted as starLayout's children; at least one must be shown for the later
		// points check to prove anything.
		int stars = ((LinearLayout) score.findViewById(R.id.starLayout)).getChildCount();
		assertTrue("stars " + stars, stars >= 1);

		// Back to the main menu, then Game Modes, Campaign, Stats.
		Play.back(score);
		Play.click(Play.follow(ScreenMainMenu.class), R.id.buttonGameModes);
		Play.click(Play.follow(ScreenGameMenu.class), R.id.buttonCampaign);
		// Points started at 0, so after one match they must equal that match's star count.
		assertEquals("" + stars, points(Play.follow(ScreenCampaignMainMenu.class)));
	}

	@Test
	public void demoPlaysToItsEndAndOpensTheMainMenu() {
		Play.click(Play.open(ScreenMainMenu.class), R.id.buttonTutorial);
		ScreenInstructionsDemo demo = Play.follow(ScreenInstructionsDemo.class);
		GamePlatform view = Play.surface(demo);
		Object thread = view.getThread();
		Intent next = null;
		// Runs at most 40_000 worth of FRAME-sized steps, stopping as soon as the demo starts an
		// activity.
		for (int k = 0; k < 40_000 / Play.FRAME && next == null; k++) {
			Play.frame(view);
			next = Play.started();
		}
		assertNotNull("the demo did not end", next);
		assertEquals(ScreenMainMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(demo.isFinishing());
		float animTime = Play.field(thread, "animTime");
		// An animTime of at least 30.5 shows the demo ended by running its script rather than
		// early.
		assertTrue("ended at " + animTime, animTime >= 30.5f);
		// The script walked the player to the halo, and thrown balls hit both players.
		Player player = Play.field(thread, "player");
		Player enemy = Play.field(thread, "enemy");
		// The player being past half the width is where the script walked him to the halo.
		assertTrue("player x " + player.X, player.X > Play.WIDTH / 2);
		// Fewer than 5 lives on both sides shows that thrown balls landed on each player.
		assertTrue(player.lives < 5);
		assertTrue(enemy.lives < 5);
		Play.noSurface(demo);
	}

	@Test
	public void backLeavesTheDemoMidScript() {
		Play.click(Play.open(ScreenMainMenu.class), R.id.buttonTutorial);
		ScreenInstructionsDemo demo = Play.follow(ScreenInstructionsDemo.class);
		GamePlatform view = Play.surface(demo);
		// After 8000 of play the script is still running, so nothing has been started yet.
		Play.frames(view, 8000);
		assertNull(Play.started());
		Play.back(demo);
		// One more frame is played after Back before checking, so the exit may be taken on the
		// game's frame rather than at once.
		Play.frame(view);
		Intent next = Play.started();
		assertNotNull("Back did not leave the demo", next);
		assertEquals(ScreenMainMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(demo.isFinishing());
		Play.noSurface(demo);
	}

	/** Opens the stats from the campaign menu: the points shown; Back leads to the main menu. */
	private static String points(ScreenCampaignMainMenu campaign) {
		Play.click(campaign, R.id.buttonStats);
		ScreenCampaignStats stats = Play.follow(ScreenCampaignStats.class);
		String shown = ((TextView) stats.findViewById(R.id.numPoints)).getText().toString();
		Play.back(stats);
		// Back from the stats starts the main menu, not the campaign menu; expect checks that.
		Play.expect(ScreenMainMenu.class);
		return shown;
	}
}
