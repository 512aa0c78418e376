package quicksilver.chompysdodgeball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import silverbolt.platform.GamePlatform;

/**
 * Quick play: from the campaign menu through stage select and the versus screen to a match that
 * ends by itself in the result screen; then the rules the match rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPlayTest {

	@Test
	public void matchFromCampaignMenuEndsInResultScreen() {
		Play.shortOptions();
		// Back on an arcade Character Select first: the campaign still plays a real character.
		ActivityController<ScreenCharacterSelect> select = Robolectric.buildActivity(ScreenCharacterSelect.class,
				new Intent(Play.app(), ScreenCharacterSelect.class).putExtra("GameMode", "arcade")).setup();
		Play.back(select.get());
		select.pause().stop().destroy();
		Play.expect(ScreenMainMenu.class);
		ScreenCampaignMainMenu campaign = Play.open(ScreenCampaignMainMenu.class);
		Play.click(campaign, R.id.buttonQuickPlay);
		ScreenStageSelect stages = Play.follow(ScreenStageSelect.class);
		Play.click(stages, R.id.ArenaHazardCheckBox);
		Play.click(stages, R.id.buttonSelectStage);
		assertFalse(Play.prefs("ChompyOptions").getBoolean("arenaHazards", true));
		Play.follow(ScreenVersus.class);
		Intent toGame = Play.waitStarted(ScreenVersus.TOTAL_TIME + 500);
		assertEquals(ScreenMainGame.class.getName(), toGame.getComponent().getClassName());
		assertEquals(0, toGame.getIntExtra("stage", -1));
		ScreenMainGame game = Play.open(ScreenMainGame.class, toGame);
		GamePlatform view = Play.surface(game);
		Object match = view.getThread();
		Player player = Play.field(match, "player");
		assertEquals(1, player.MAXLIVES);
		assertEquals(30f, (Float) Play.field(match, "STARTING_TIME"), 0f);

		Intent result = Play.playUntilStarted(game, 400_000);
		assertEquals(ScreenQuickPlayLoseActivity.class.getName(), result.getComponent().getClassName());
		int won = Play.field(match, "playerRoundsWon");
		int lost = Play.field(match, "enemyRoundsWon");
		assertEquals(2, Math.max(won, lost));
		assertEquals((int) Play.field(match, "score"), result.getIntExtra("Score", -1));
		assertEquals((int) Play.field(match, "timeScore"), result.getIntExtra("timeScore", -1));
		assertEquals((int) Play.field(match, "totalPossibleScore"), result.getIntExtra("totalPossibleScore", -1));
		assertTrue(result.getBooleanExtra("Campaign", false));

		// Retry plays the same stage again through the versus screen; a won retry adds its stars
		// to the campaign points.
		ScreenQuickPlayLoseActivity lose = Play.open(ScreenQuickPlayLoseActivity.class, result);
		int points = Play.prefs("Records").getInt("points", 0);
		int wins = Play.prefs("Records").getInt("chompyWins", 0);
		Play.click(lose, R.id.buttonRetry);
		Intent retry = Play.expect(ScreenVersus.class);
		assertEquals(0, retry.getIntExtra("stage", -1));
		Play.open(ScreenVersus.class, retry);
		game = Play.open(ScreenMainGame.class, Play.waitStarted(ScreenVersus.TOTAL_TIME + 500));
		view = Play.surface(game);
		match = view.getThread();
		Intent retried = null;
		for (int k = 0; k < 5000 && (retried = Play.started()) == null; k++) {
			((Player) Play.field(match, "enemy")).lives = 0;
			Play.frame(view);
		}
		Play.leave(game);
		assertEquals(2, (int) Play.field(match, "playerRoundsWon"));
		assertTrue(retried.getBooleanExtra("Victory", false));
		assertEquals(wins + 1, Play.prefs("Records").getInt("chompyWins", 0));
		lose = Play.open(ScreenQuickPlayLoseActivity.class, retried);
		int stars = ((ViewGroup) lose.findViewById(R.id.starLayout)).getChildCount();
		assertTrue(stars > 0);
		assertEquals(points + stars, Play.prefs("Records").getInt("points", 0));

		// Character Select leads back to stage select in quick play; a locked stage opens the shop.
		lose = Play.open(ScreenQuickPlayLoseActivity.class, result);
		Play.click(lose, R.id.buttonCharSelect);
		ScreenCharacterSelect characters = Play.follow(ScreenCharacterSelect.class);
		assertEquals("quickplay", characters.getIntent().getStringExtra("GameMode"));
		Play.click(characters, R.id.buttonSelectCharacter);
		stages = Play.follow(ScreenStageSelect.class);
		Gallery gallery = (Gallery) stages.findViewById(R.id.GalleryStageSelect);
		stages.onItemSelected(gallery, null, 5, 5);
		Play.click(stages, R.id.buttonSelectStage);
		Play.expect(ScreenShop.class);
	}

	/** A shrink ends at full size; a move during the hit animation counts no distance walked. */
	@Test
	public void shrinkEndsAtFullSizeAndAMoveWhileHitWalksNothing() {
		Player player = Play.field(startMatch(3, true).getThread(), "player");
		Rect before = new Rect(player.dstRect);
		player.shrink();
		player.unShrink();
		assertEquals(before.width(), player.dstRect.width(), 2);
		assertEquals(before.height(), player.dstRect.height(), 2);
		player.currentAnimation = player.hit;
		player.move(0.016f, player.X + 100);
		assertEquals(0f, player.deltaDistance, 0f);
	}

	/** A pickup reset while it fades out at the centre blinks in and moves when spawned again. */
	@Test
	public void pickupResetWhileFadingOutMovesWhenSpawnedAgain() {
		Pickup heart = Play.field(startMatch(3, true).getThread(), "heartPickup");
		heart.spawn();
		heart.blinking = false;
		heart.blinkingOut = true;
		heart.reset();
		heart.spawn();
		float x = heart.positionX;
		for (int k = 0; k < 120; k++) {
			heart.Update(Play.FRAME / 1000.0);
		}
		assertTrue(heart.isActive);
		assertTrue(heart.positionX != x);
	}

	/** A match on stage 0 with the given lives a side, past its countdown. */
	private static GamePlatform startMatch(int lives, boolean ballRule) {
		Play.shortOptions();
		Play.prefs("ChompyOptions").edit().putInt("lives", lives).putBoolean("ballRule", ballRule)
				.putBoolean("arenaHazards", false).commit();
		ScreenMainGame.MODE = ScreenMainGame.QUICKPLAY;
		Intent i = new Intent(Play.app(), ScreenMainGame.class).putExtra("stage", 0).putExtra("randChar", 0);
		GamePlatform view = Play.surface(Play.open(ScreenMainGame.class, i));
		Play.frames(view, 4500);
		assertFalse((Boolean) Play.field(view.getThread(), "isCountdown"));
		return view;
	}

	/** Plays until the round that has just ended gives way to the next one, past its countdown. */
	private static void nextRound(GamePlatform view) {
		Object match = view.getThread();
		for (int k = 0; k < 1500 && ((Boolean) Play.field(match, "isGameOver") || (Boolean) Play.field(match, "isCountdown")); k++) {
			Play.frame(view);
		}
		assertFalse((Boolean) Play.field(match, "isGameOver"));
	}

	@Test
	public void ballsThatReachAPlayerCostALife() {
		GamePlatform view = startMatch(3, true);
		Object match = view.getThread();
		Player player = Play.field(match, "player");
		Player enemy = Play.field(match, "enemy");
		Dodgeball[] balls = Play.field(match, "dodgeballs");
		assertEquals(3, enemy.lives);

		// A ball the player threw that reaches the CPU.
		Dodgeball thrown = balls[0];
		thrown.isHostileToAI = true;
		thrown.onPlayerSide = false;
		thrown.onEnemySide = false;
		thrown.positionX = enemy.X;
		thrown.positionY = enemy.collisionRect.bottom - 5;
		thrown.Update(0);
		Play.frame(view);
		assertEquals(2, enemy.lives);
		assertFalse(thrown.isHostileToAI);

		// A ball the CPU threw that reaches the player.
		Dodgeball back = balls[enemy.hasBall && enemy.ballNumber == 1 ? 2 : 1];
		back.isHostileToHuman = true;
		back.onPlayerSide = false;
		back.onEnemySide = false;
		back.positionX = player.X;
		back.positionY = player.collisionRect.top + 5;
		back.Update(0);
		Play.frame(view);
		assertEquals(2, player.lives);
	}

	@Test
	public void roundsEndOnLivesTimeOrBallRuleAndTwoWinTheMatch() {
		GamePlatform view = startMatch(1, true);
		Object match = view.getThread();
		Player enemy = Play.field(match, "enemy");

		// Round 1: the CPU is out of lives.
		enemy.lives = 0;
		Play.frame(view);
		assertTrue((Boolean) Play.field(match, "isGameOver"));
		assertEquals(1, (int) Play.field(match, "playerRoundsWon"));
		nextRound(view);

		// Time runs out with equal lives: a draw, which counts for nobody.
		Play.setField(match, "time", 0.001f);
		Play.frame(view);
		assertTrue((Boolean) Play.field(match, "draw"));
		assertEquals(1, (int) Play.field(match, "playerRoundsWon"));
		assertEquals(0, (int) Play.field(match, "enemyRoundsWon"));
		nextRound(view);

		// Time runs out with the player a life ahead: won on time.
		enemy = Play.field(match, "enemy");
		Player player = Play.field(match, "player");
		player.lives = 2;
		Play.setField(match, "time", 0.001f);
		Play.frame(view);
		assertEquals(2, (int) Play.field(match, "playerRoundsWon"));

		// Two rounds won end the match in the result screen.
		Intent result = Play.waitStarted(10_000);
		assertNotNull(result);
		assertEquals(ScreenQuickPlayLoseActivity.class.getName(), result.getComponent().getClassName());
	}

	@Test
	public void ballRuleEndsTheRoundOfTheSideHoldingAllEight() {
		GamePlatform view = startMatch(1, true);
		Object match = view.getThread();
		Player player = Play.field(match, "player");
		player.ballsOnSide = 8;
		Play.frame(view);
		assertTrue((Boolean) Play.field(match, "isGameOver"));
		assertEquals(1, (int) Play.field(match, "enemyRoundsWon"));

		view = startMatch(1, false);
		match = view.getThread();
		player = Play.field(match, "player");
		player.ballsOnSide = 8;
		Play.frame(view);
		assertFalse((Boolean) Play.field(match, "isGameOver"));
	}
}
