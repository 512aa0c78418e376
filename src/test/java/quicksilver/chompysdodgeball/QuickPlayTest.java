package quicksilver.chompysdodgeball;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import silverbolt.platform.GamePlatform;

@RunWith(RobolectricTestRunner.class)
public class QuickPlayTest {

	@Test
	public void quickPlayMatchReachesResultScreen() {
		Play.shortOptions();
		ScreenCampaignMainMenu campaign = Play.open(ScreenCampaignMainMenu.class);
		Play.click(campaign, R.id.buttonQuickPlay);
		ScreenStageSelect stages = Play.follow(ScreenStageSelect.class);
		Play.click(stages, R.id.buttonSelectStage);
		ScreenVersus versus = Play.follow(ScreenVersus.class);
		Intent toGame = Play.waitStarted(6000);
		assertNotNull(toGame);
		System.out.println("versus -> " + toGame);
		ScreenMainGame game = Play.open(ScreenMainGame.class, toGame);
		GamePlatform view = Play.surface(game);
		long t0 = System.nanoTime();
		Intent result = Play.playUntilStarted(game, 400_000);
		System.out.println("real ms " + (System.nanoTime() - t0) / 1000000 + " result " + result);
		assertNotNull(result);
		Object thread = view.getThread();
		System.out.println("Score " + result.getIntExtra("Score", -1) + " vs " + Play.field(thread, "score")
				+ " timeScore " + result.getIntExtra("timeScore", -1) + " vs " + Play.field(thread, "timeScore")
				+ " total " + result.getIntExtra("totalPossibleScore", -1) + " vs " + Play.field(thread, "totalPossibleScore")
				+ " round " + Play.field(thread, "round") + " pw " + Play.field(thread, "playerRoundsWon") + " ew " + Play.field(thread, "enemyRoundsWon"));
	}
}
