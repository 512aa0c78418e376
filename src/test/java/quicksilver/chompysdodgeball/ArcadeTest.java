/*
 * Drives arcade mode through its screens the way a player does. The first test plays two rounds
 * and checks that each round's total, Score plus timeScore, is carried to the next round as
 * ArcadeScore. The second checks the next-opponent order past locked characters, the wrap back to
 * the first opponent, and that a loss restarts the run at zero. Both tests change the shared
 * statics Constants.CHARACTERS_UNLOCKED and ScreenArcade.choice, so the unlock table is copied
 * before each test and written back after it.
 */
package quicksilver.chompysdodgeball;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import silverbolt.platform.GamePlatform;

/** Arcade: one opponent after another, the running ArcadeScore carried from round to round. */
@RunWith(RobolectricTestRunner.class)
public class ArcadeTest {

	/**
	 * JUnit builds a new instance for each test method, so this copy is taken before every test
	 * and holds the unlocks as they stood then.
	 */
	private final boolean[] unlocked = Constants.CHARACTERS_UNLOCKED.clone();

	@After
	public void restoreUnlocks() {
		// Copies into the existing array rather than replacing it, so every reference to the
		// static table sees the restored values.
		System.arraycopy(unlocked, 0, Constants.CHARACTERS_UNLOCKED, 0, unlocked.length);
	}

	@Test
	public void twoRoundsCarryTheArcadeScore() {
		Play.shortOptions();
		ScreenGameMenu menu = Play.open(ScreenGameMenu.class);
		Play.click(menu, R.id.buttonArcade);
		ScreenCharacterSelect select = Play.follow(ScreenCharacterSelect.class);
		Play.click(select, R.id.buttonSelectCharacter);

		// The first round carries nothing in, so ArcadeScore must be 0, and the round's own total
		// is Score plus timeScore.
		Intent first = playMatch(Play.follow(ScreenArcade.class), true);
		assertTrue(first.getBooleanExtra("Victory", false));
		assertEquals(0, first.getIntExtra("ArcadeScore", -1));
		int total1 = first.getIntExtra("Score", 0) + first.getIntExtra("timeScore", 0);
		assertTrue(total1 > 0);
		ScreenArcadeScoreActivity score1 = Play.open(ScreenArcadeScoreActivity.class, first);
		// After round one the total shown is that round alone; for example, Score 1200 and
		// timeScore 300 would show 1500.
		assertEquals("" + total1, Play.text(score1, R.id.totalText));
		Play.click(score1, R.id.nextRound);
		// A win moves the static choice on to the next opponent, which from the default selection
		// must be PAWS.
		assertEquals(ScreenArcade.PAWS, ScreenArcade.choice);

		ScreenArcade game2 = Play.follow(ScreenArcade.class);
		Intent second = playMatch(game2, true);
		// Reads the second game thread's enemy field reflectively, to confirm the round really
		// pits the player against the chosen opponent.
		assertEquals(ScreenArcade.PAWS, (int) Play.<Integer>field(Play.gameView(game2).getThread(), "ENEMY_CHARACTER"));
		// Round two receives round one's total, shows this match alone in matchText, and shows the
		// sum of both rounds in totalText.
		assertEquals(total1, second.getIntExtra("ArcadeScore", -1));
		int match2 = second.getIntExtra("Score", 0) + second.getIntExtra("timeScore", 0);
		ScreenArcadeScoreActivity score2 = Play.open(ScreenArcadeScoreActivity.class, second);
		assertEquals("" + match2, Play.text(score2, R.id.matchText));
		assertEquals("" + (total1 + match2), Play.text(score2, R.id.totalText));

		Play.click(score2, R.id.buttonCharSelect);
		// After the run, character select must reopen in arcade mode.
		assertEquals("arcade", Play.expect(ScreenCharacterSelect.class).getStringExtra("GameMode"));
	}

	@Test
	public void nextOpponentSkipsLockedOnesAndALossRestartsTheRun() {
		Play.shortOptions();
		// Only indices 4 and 7 are unlocked on top of the defaults, so the search from SOBA has
		// locked indices to pass over.
		Constants.CHARACTERS_UNLOCKED[4] = true;
		Constants.CHARACTERS_UNLOCKED[7] = true;

		// Past Soba (4) the locked Udon and Sheena are skipped: Chowfun (7) is next.
		ScreenArcade.choice = ScreenArcade.SOBA;
		// The score screen is built straight from extras: 1000 carried plus 500 scored gives the
		// 1500 passed on to the next round.
		Play.click(scoreScreen(true, 1000, 500), R.id.nextRound);
		assertEquals(ScreenArcade.CHOWFUN, ScreenArcade.choice);
		Intent toChowfun = Play.expect(ScreenArcade.class);
		assertEquals(1500, toChowfun.getIntExtra("ArcadeScore", -1));

		// Nothing unlocked after Chowfun: the run wraps to the first opponent.
		ScreenArcade.choice = ScreenArcade.CHOWFUN;
		// Zero scores, because only the wrap to the first opponent is checked here.
		Play.click(scoreScreen(true, 0, 0), R.id.nextRound);
		assertEquals(ScreenArcade.CHOMPY, ScreenArcade.choice);
		Play.expect(ScreenArcade.class);

		// A player who stands still loses to Chowfun; Retry starts again from Chompy with 0.
		ScreenArcade.choice = ScreenArcade.CHOWFUN;
		// Reuses the intent aimed at Chowfun, so the match starts with ArcadeScore 1500; false
		// means no touches are given.
		Intent lost = playMatch(Play.open(ScreenArcade.class, toChowfun), false);
		assertFalse(lost.getBooleanExtra("Victory", true));
		// A loss still reports the carried score unchanged; the reset to zero happens only on
		// Retry.
		assertEquals(1500, lost.getIntExtra("ArcadeScore", -1));
		ScreenArcadeScoreActivity retry = Play.open(ScreenArcadeScoreActivity.class, lost);
		assertEquals("Retry", ((Button) retry.findViewById(R.id.nextRound)).getText().toString());
		Play.click(retry, R.id.nextRound);
		assertEquals(ScreenArcade.CHOMPY, ScreenArcade.choice);
		// Retry must start the new run with nothing carried.
		assertEquals(0, Play.expect(ScreenArcade.class).getIntExtra("ArcadeScore", -1));

		// Back leaves the run for the main menu.
		Play.back(Play.open(ScreenArcadeScoreActivity.class, lost));
		Play.expect(ScreenMainMenu.class);
	}

	/**
	 * Opens the arcade score screen without playing a match. No timeScore extra is put, so only
	 * Score and ArcadeScore feed its totals.
	 */
	private static ScreenArcadeScoreActivity scoreScreen(boolean victory, int carried, int score) {
		Intent i = new Intent(Play.app(), ScreenArcadeScoreActivity.class);
		i.putExtra("Victory", victory).putExtra("ArcadeScore", carried).putExtra("Score", score);
		return Play.open(ScreenArcadeScoreActivity.class, i);
	}

	/** Plays a match to its end (a player's touches, or none), leaving only its result started. */
	private static Intent playMatch(ScreenArcade game, boolean touches) {
		GamePlatform view = Play.surface(game);
		Intent result = null;
		if (touches) {
			result = Play.playUntilStarted(game, 400_000);
		} else {
			// Without touches, frames are stepped by hand for up to 400 000 ms of game clock; the
			// loop stops at the first activity the game starts.
			for (long t = 0; t < 400_000 && result == null; t += Play.FRAME) {
				Play.frame(view);
				result = Play.started();
			}
		}
		// Fails if the clock runs out, and the intent started must be the arcade score screen.
		assertNotNull("match did not end", result);
		assertEquals(ScreenArcadeScoreActivity.class.getName(), result.getComponent().getClassName());
		Play.leave(game);
		return result;
	}

}
