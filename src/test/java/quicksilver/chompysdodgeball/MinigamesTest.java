package quicksilver.chompysdodgeball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.openfeint.internal.OfflineRecords;

import silverbolt.platform.GamePlatform;

/**
 * The five minigames: each is reached through the menus, played with a player's touches
 * on the host clock until it opens its score screen, and the score screen leads back to the
 * minigame select screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MinigamesTest {

	private static final float W = Play.WIDTH;
	private static final float H = Play.HEIGHT;

	/** One frame of a player's touches, given the game thread and the clock since play began. */
	private interface Touches {
		void touch(GamePlatform view, Object thread, long t);
	}

	@Test
	public void chompyPaddleMatchIsWonAndReturnsToSelect() {
		Activity game = fromGameMenu(ScreenMinigameStageSelect.CHOMPY, ScreenMinigameChompy.class);
		GamePlatform view = start(game);
		// The paddle is moved under the ball, a little off centre so returns go wide of the enemy.
		Intent result = playUntilScore(view, 200_000, (v, th, t) -> {
			float bx = Play.field(((Object[]) Play.field(th, "dodgeballs"))[0], "positionX");
			if (t == 6000) {
				Play.tap(v, W + 40, H - 5); // outside the court: clamped to its edge
			} else if (t % 96 == 0) {
				Play.touch(v, MotionEvent.ACTION_DOWN, bx - 50, H * 0.8f);
			} else if (t % 96 == 48) {
				Play.touch(v, MotionEvent.ACTION_UP, bx - 50, H * 0.8f);
			}
		});
		Object th = view.getThread();
		int won = Play.field(th, "playerRoundsWon");
		int lost = Play.field(th, "enemyRoundsWon");
		assertEquals(5, won);
		assertEquals((won - lost) * 5000, result.getIntExtra("Score", -1));
		assertEquals((int) Play.field(th, "score"), result.getIntExtra("Score", -1));
		assertEquals(25000, result.getIntExtra("totalPossibleScore", -1));
		assertTrue(result.getBooleanExtra("Victory", false));
		backToSelect(result);
	}

	@Test
	public void pawsFromCampaignIsPlayedUntilLivesRunOut() {
		ScreenCampaignMainMenu campaign = Play.open(ScreenCampaignMainMenu.class);
		Play.click(campaign, R.id.buttonMinigame);
		Activity game = select(Play.follow(ScreenMinigameStageSelect.class), ScreenMinigameStageSelect.PAWS,
				ScreenMinigamePaws.class);
		GamePlatform view = start(game);
		// Walks across the court and throws at the nearest log or boulder each second.
		Intent result = playUntilScore(view, 200_000, (v, th, t) -> {
			long beat = t % 1008;
			float x = 200 + (t / 1008 % 5) * 100;
			if (t == 6048) {
				Play.tap(v, -30, H - 5); // outside the court
			} else if (beat == 0) {
				Play.touch(v, MotionEvent.ACTION_DOWN, x, H * 0.8f);
			} else if (beat == 400) {
				Play.touch(v, MotionEvent.ACTION_UP, x, H * 0.8f);
			} else if (beat == 608) {
				Play.tap(v, onScreen(Play.field(th, "boulders"), true, 400), H * 0.2f);
			}
		});
		Object th = view.getThread();
		assertTrue((Integer) Play.field(Play.field(th, "player"), "lives") < 1);
		float score = Play.field(th, "score");
		assertTrue(score > 0);
		assertEquals((int) score, result.getIntExtra("Score", -1));
		assertEquals(20000, result.getIntExtra("totalPossibleScore", -1));
		backToSelect(result);
	}

	@Test
	public void tommyIsFoughtUntilThePlayerIsOut() {
		Activity game = fromGameMenu(ScreenMinigameStageSelect.TOMMY, ScreenMinigameTommy.class);
		GamePlatform view = start(game);
		Intent result = playUntilScore(view, 200_000, (v, th, t) -> {
			if (t == 6144) {
				Play.tap(v, W - 2, -20); // above the screen
			} else {
				fetchAndThrowAtTommy(v, th, t);
			}
		});
		Object th = view.getThread();
		assertTrue((Integer) Play.field(Play.field(th, "player"), "lives") < 1);
		int hits = 10 - (Integer) Play.field(Play.field(th, "enemy"), "lives");
		assertTrue(hits > 0);
		// A loss: the lose banner and animation, not the win ones.
		assertFalse((Boolean) Play.field(th, "playerWin"));
		Object player = Play.field(th, "player");
		assertSame(Play.field(player, "lose"), Play.field(player, "currentAnimation"));
		float score = Play.field(th, "score");
		assertEquals((int) score, result.getIntExtra("Score", -1));
		assertTrue(score >= hits * 2000);
		assertEquals(20000, result.getIntExtra("totalPossibleScore", -1));
		backToSelect(result);
	}

	@Test
	public void snowballPenguinsAreHitUntilTimeRunsOut() {
		Activity game = fromGameMenu(ScreenMinigameStageSelect.SNOWBALL, ScreenMinigameSnowball.class);
		GamePlatform view = start(game);
		Intent result = playUntilScore(view, 200_000, (v, th, t) -> pickUpAndThrow(v, th, t, "penguins", true, 512));
		Object th = view.getThread();
		assertEquals(0f, (Float) Play.field(th, "time"), 0f);
		int score = Play.field(th, "score");
		assertTrue(score > 0);
		assertEquals(score, result.getIntExtra("Score", -1));
		assertEquals(20000, result.getIntExtra("totalPossibleScore", -1));
		// The score went to the quick play leaderboard of the OpenFeint stand-in.
		assertTrue(ShadowLog.getLogsForTag("OpenFeint").stream()
				.anyMatch(log -> log.msg.startsWith("Score " + score + " submitted to leaderboard 532644")));
		backToSelect(result);
	}

	/** Soba's Master of the Night is checked only as the game ends, for a score of 25000 or more. */
	@Test
	public void sobaEndingAt25000UnlocksMasterOfTheNight() {
		ScreenMainGame.MODE = 2;
		GamePlatform view = start(Play.open(ScreenMinigameSoba.class));
		Play.setField(view.getThread(), "score", 25000);
		Play.setField(Play.field(view.getThread(), "player"), "lives", 0);
		playUntilScore(view, 60_000, (v, th, t) -> {
		});
		assertTrue(Play.prefs("Records").getBoolean("MasterOfTheNight", false));
		for (int k = 0; k < 2000 && !OfflineRecords.unlockedAchievements().contains("731592"); k++) {
			Play.pause(1);
		}
		assertTrue(OfflineRecords.unlockedAchievements().contains("731592"));
	}

	@Test
	public void sobaNinjasAreHitUntilLivesRunOut() {
		Activity game = fromGameMenu(ScreenMinigameStageSelect.SOBA, ScreenMinigameSoba.class);
		GamePlatform view = start(game);
		// Throws every 1.5 s at the farthest ninja, where a hit is worth most.
		Intent result = playUntilScore(view, 200_000, (v, th, t) -> pickUpAndThrow(v, th, t, "ninjas", false, 1536));
		Object th = view.getThread();
		assertTrue((Integer) Play.field(Play.field(th, "player"), "lives") < 1);
		int score = Play.field(th, "score");
		assertTrue(score > 0);
		assertEquals(score, result.getIntExtra("Score", -1));
		assertEquals(20000, result.getIntExtra("totalPossibleScore", -1));
		backToSelect(result);
	}

	/** Tommy: fetches the nearest ball on the player's side and throws it at Tommy. */
	private static void fetchAndThrowAtTommy(GamePlatform v, Object th, long t) {
		Object player = Play.field(th, "player");
		long beat = t % 512;
		if (beat == 0 && (Boolean) Play.field(player, "hasBall")) {
			Play.tap(v, (Float) Play.field(Play.field(th, "enemy"), "X"), H * 0.2f);
		} else if (beat == 0) {
			float x = nearest(Play.field(th, "dodgeballs"), "onPlayerSide", (Float) Play.field(player, "X"), 200);
			Play.touch(v, MotionEvent.ACTION_DOWN, x, H * 0.8f);
		} else if (beat == 256) {
			Play.touch(v, MotionEvent.ACTION_UP, -1, -1);
		}
	}

	/**
	 * Snowball and Soba: walks to the nearest ball lying on the player's side, and once holding one
	 * throws it at the nearest (lowest) or the farthest target on the screen every throwMillis.
	 */
	private static void pickUpAndThrow(GamePlatform v, Object th, long t, String targets, boolean nearestTarget,
			long throwMillis) {
		Object player = Play.field(th, "player");
		long beat = t % 512;
		if (t == 6144) {
			Play.tap(v, 3, H / 2 + 1); // left of the court
		} else if (t % throwMillis == 0 && (Boolean) Play.field(player, "hasBall")) {
			Play.tap(v, onScreen(Play.field(th, targets), nearestTarget, 400), H * 0.2f);
		} else if (beat == 0 && !(Boolean) Play.field(player, "hasBall")) {
			float x = nearest(Play.field(th, "dodgeballs"), "onPlayerSide", (Float) Play.field(player, "X"), 400);
			Play.touch(v, MotionEvent.ACTION_DOWN, x, H * 0.8f);
		} else if (beat == 256) {
			Play.touch(v, MotionEvent.ACTION_UP, -1, -1);
		}
	}

	@Test
	public void selectShowsEveryLockAndStartsOnlyUnlockedMinigames() {
		Play.prefs("Records").edit().putBoolean("pawsUnlocked", false).putBoolean("sobaUnlocked", false).commit();
		ScreenMinigameStageSelect select = Play.open(ScreenMinigameStageSelect.class);
		Gallery gallery = (Gallery) select.findViewById(R.id.GallerySelectMinigame);
		for (int k = 0; k < 5; k++) {
			boolean locked = k == ScreenMinigameStageSelect.PAWS || k == ScreenMinigameStageSelect.SOBA;
			View lock = ((ViewGroup) gallery.getItemAtPosition(k)).getChildAt(1);
			assertEquals("lock of " + k, locked ? View.VISIBLE : View.GONE, lock.getVisibility());
		}
		for (int k : new int[] { ScreenMinigameStageSelect.PAWS, ScreenMinigameStageSelect.SOBA }) {
			gallery.setSelection(k);
			ShadowLooper.idleMainLooper();
			Play.click(select, R.id.buttonSelectMinigameStage);
			assertNull(Play.started());
			assertFalse(select.isFinishing());
		}
		select(select, ScreenMinigameStageSelect.SNOWBALL, ScreenMinigameSnowball.class);
	}

	/**
	 * Each minigame's score follows its rules frame by frame while it is played: a hit penguin
	 * scores 1500 scaled by its hole's depth against the first hole's, a hit ninja 500 less the way
	 * it has walked, a hit on Tommy 2000 on top of 80 a second, while Paws scores 100 a second
	 * whatever is hit. A throw that hits nothing scores nothing, and a ninja, ball or fireball that
	 * reaches the player costs a life and scores nothing. A hit is seen by its hit mark, whose timer
	 * starts at 0.5 s in the frame of the hit.
	 */
	@Test
	public void hitsAndMissesScoreByEachMinigamesRules() {
		ScreenMainGame.MODE = 2; // as the minigame select screen sets it
		// Snowball
		GamePlatform view = start(Play.open(ScreenMinigameSnowball.class));
		Object th = view.getThread();
		Object[] penguins = Play.field(th, "penguins");
		float playerY = Play.field(Play.field(th, "player"), "Y");
		float firstHole = Play.field(penguins[0], "spawnY");
		int hits = 0;
		int misses = 0;
		for (long t = 0; hits < 2 || misses < 1; t += Play.FRAME) {
			assertTrue("hits " + hits + " misses " + misses, t < 30_000);
			int expected = Play.field(th, "score");
			int flying = inFlight(Play.field(th, "dodgeballs"));
			pickUpAndThrow(view, th, t, "penguins", true, 512);
			Play.frame(view);
			int hitNow = 0;
			for (int k : hitMarks(th)) {
				float hole = Play.field(penguins[k], "spawnY");
				expected = (int) (expected + 1500 * ((playerY - hole) / (playerY - firstHole)));
				hitNow++;
			}
			assertEquals(expected, (int) Play.field(th, "score"));
			hits += hitNow;
			if (hitNow == 0 && inFlight(Play.field(th, "dodgeballs")) < flying) {
				misses++;
			}
		}

		stop(view);

		// Soba, until two ninjas are hit and then, the player standing still, one reaches him
		view = start(Play.open(ScreenMinigameSoba.class));
		th = view.getThread();
		Object[] ninjas = Play.field(th, "ninjas");
		Object player = Play.field(th, "player");
		hits = 0;
		for (long t = 0; hits < 2 || (Integer) Play.field(player, "lives") == 5; t += Play.FRAME) {
			assertTrue(t < 90_000);
			int expected = Play.field(th, "score");
			float[] walked = new float[ninjas.length];
			for (int k = 0; k < ninjas.length; k++) {
				// a ninja that appears in this frame has walked nowhere
				walked[k] = (Boolean) Play.field(ninjas[k], "isOnScreen")
						? (Float) Play.field(ninjas[k], "positionY") - (Float) Play.field(ninjas[k], "spawnY") : 0;
			}
			if (hits < 2) {
				pickUpAndThrow(view, th, t, "ninjas", false, 1536);
			}
			Play.frame(view);
			for (int k : hitMarks(th)) {
				expected = (int) (expected + (500 - walked[k]));
				hits++;
			}
			assertEquals(expected, (int) Play.field(th, "score"));
		}

		stop(view);

		// Tommy, until he has been hit and the player has lost a life
		view = start(Play.open(ScreenMinigameTommy.class));
		th = view.getThread();
		player = Play.field(th, "player");
		hits = 0;
		for (long t = 0; hits < 1 || (Integer) Play.field(player, "lives") == 5; t += Play.FRAME) {
			assertTrue(t < 30_000);
			float score = Play.field(th, "score");
			fetchAndThrowAtTommy(view, th, t);
			Play.frame(view);
			int hitNow = (Float) Play.field(th, "enemyHitTimer") == 0.5f ? 1 : 0;
			float gained = (Float) Play.field(th, "score") - score - 2000 * hitNow;
			assertTrue("gained " + gained + " at " + t, gained >= 0 && gained < 80 * 0.05f);
			hits += hitNow;
		}

		stop(view);

		// Paws, until a thrown ball has hit a log or boulder and one has reached the player
		view = start(Play.open(ScreenMinigamePaws.class));
		th = view.getThread();
		Object[] boulders = Play.field(th, "boulders");
		player = Play.field(th, "player");
		hits = 0;
		for (long t = 0; hits < 1 || (Integer) Play.field(player, "lives") == 5; t += Play.FRAME) {
			assertTrue(t < 30_000);
			float score = Play.field(th, "score");
			if (t % 512 == 0) {
				Play.tap(view, onScreen(boulders, true, 400), H * 0.2f);
			}
			Play.frame(view);
			hits += hitMarks(th).size();
			float gained = (Float) Play.field(th, "score") - score;
			assertTrue("gained " + gained + " at " + t, gained >= 0 && gained < 100 * 0.05f);
		}
		stop(view);
	}

	/**
	 * Started from a tournament's score screen, each minigame ends by its own rule (shortened by
	 * the state a player would have near the end) and its score screen adds the score to the
	 * tournament. Chompy is lost here, Tommy is won by knocking out the boss.
	 */
	@Test
	public void fromATournamentEachEndsAndAddsItsScoreToTheTournament() {
		ScreenMainGame.MODE = 1;
		ScreenMainGame.TOURNEYSCORE = 0;
		int total = 0;

		// Chompy at 4-4: the player keeps to a corner, so the ball passes the paddle and the enemy
		// takes the fifth round. A negative margin scores 0.
		GamePlatform view = start(Play.open(ScreenMinigameChompy.class, fromTournament(ScreenMinigameChompy.class)));
		Play.setField(view.getThread(), "playerRoundsWon", 4);
		Play.setField(view.getThread(), "enemyRoundsWon", 4);
		Intent result = playUntilScore(view, 60_000, (v, th, t) -> {
			if (t % 1024 == 0) {
				Play.tap(v, 0, H - 1);
			}
		});
		assertEquals(5, (int) Play.field(view.getThread(), "enemyRoundsWon"));
		assertFalse(result.getBooleanExtra("Victory", true));
		assertEquals(0, result.getIntExtra("Score", -1));
		total += reportedToTournament(result);

		// Paws on its last life, standing in the middle of the boulders' path.
		view = start(Play.open(ScreenMinigamePaws.class, fromTournament(ScreenMinigamePaws.class)));
		Play.setField(Play.field(view.getThread(), "player"), "lives", 1);
		result = playUntilScore(view, 60_000, (v, th, t) -> {
		});
		assertEquals((int) (float) Play.field(view.getThread(), "score"), result.getIntExtra("Score", -1));
		total += reportedToTournament(result);

		// Snowball in its last second.
		view = start(Play.open(ScreenMinigameSnowball.class, fromTournament(ScreenMinigameSnowball.class)));
		Play.setField(view.getThread(), "time", 1f);
		result = playUntilScore(view, 60_000, (v, th, t) -> {
		});
		assertEquals(0f, (Float) Play.field(view.getThread(), "time"), 0f);
		total += reportedToTournament(result);

		// Soba on its last life: the first ninja to reach the player ends it.
		view = start(Play.open(ScreenMinigameSoba.class, fromTournament(ScreenMinigameSoba.class)));
		Play.setField(Play.field(view.getThread(), "player"), "lives", 1);
		result = playUntilScore(view, 60_000, (v, th, t) -> {
		});
		total += reportedToTournament(result);

		// Tommy's boss on his last life: the first ball that hits him ends it.
		view = start(Play.open(ScreenMinigameTommy.class, fromTournament(ScreenMinigameTommy.class)));
		Play.setField(Play.field(view.getThread(), "enemy"), "lives", 1);
		result = playUntilScore(view, 60_000, MinigamesTest::fetchAndThrowAtTommy);
		assertEquals(0, (int) Play.field(Play.field(view.getThread(), "enemy"), "lives"));
		assertTrue((Boolean) Play.field(view.getThread(), "playerWin"));
		assertTrue(result.getIntExtra("Score", -1) >= 2000);
		total += reportedToTournament(result);

		assertEquals(total, ScreenMainGame.TOURNEYSCORE);
	}

	private static Activity fromGameMenu(int position, Class<? extends Activity> screen) {
		ScreenGameMenu menu = Play.open(ScreenGameMenu.class);
		Play.click(menu, R.id.buttonMiniGames);
		ScreenCharacterSelect characters = Play.follow(ScreenCharacterSelect.class);
		Play.click(characters, R.id.buttonSelectCharacter);
		return select(Play.follow(ScreenMinigameStageSelect.class), position, screen);
	}

	private static Activity select(ScreenMinigameStageSelect select, int position, Class<? extends Activity> screen) {
		((Gallery) select.findViewById(R.id.GallerySelectMinigame)).setSelection(position);
		ShadowLooper.idleMainLooper();
		Play.click(select, R.id.buttonSelectMinigameStage);
		Intent toGame = Play.expect(screen);
		assertEquals(position, toGame.getIntExtra(ScreenMinigameStageSelect.STAGE, -1));
		return Play.open(screen, toGame);
	}

	/** Gives the game its surface and waits (real time) until its Load has finished. */
	private static GamePlatform start(Activity game) {
		GamePlatform view = Play.surface(game);
		assertTrue((Boolean) Play.field(view.getThread(), "mLoaded"));
		return view;
	}

	/** Plays frame by frame until the game starts the score screen, which it must within clockMillis. */
	private static Intent playUntilScore(GamePlatform view, long clockMillis, Touches player) {
		for (long t = 0; t < clockMillis; t += Play.FRAME) {
			Intent i = Play.started();
			if (i != null) {
				assertEquals(ScreenScoreActivity.class.getName(), i.getComponent().getClassName());
				assertEquals(2, i.getIntExtra("gameType", -1));
				System.out.println(view.getClass().getSimpleName() + " ended at " + t + " ms: " + i.getExtras());
				// Further frames start no second score screen: the loop ends with the finished
				// screen. Android then takes its surface, which stops the thread.
				Play.frames(view, 10 * Play.FRAME);
				assertNull(Play.started());
				stop(view);
				return i;
			}
			player.touch(view, view.getThread(), t);
			Play.frame(view);
		}
		throw new AssertionError("no score screen within " + clockMillis + " ms");
	}

	/** Takes the game's surface away, which stops its thread, as Android does when it is left. */
	private static void stop(GamePlatform view) {
		view.surfaceDestroyed(view.getHolder());
		assertFalse(view.getThread().isAlive());
	}

	/** X of the on-screen item lowest (nearest the player) or highest on the screen, or orElse. */
	private static float onScreen(Object[] items, boolean lowest, float orElse) {
		float x = orElse;
		float bestY = lowest ? -1 : Float.MAX_VALUE;
		for (Object o : items) {
			float y = Play.field(o, "positionY");
			if ((Boolean) Play.field(o, "isOnScreen") && (lowest ? y > bestY : y < bestY)) {
				bestY = y;
				x = Play.field(o, "positionX");
			}
		}
		return x;
	}

	/** X of the item with the flag set nearest to x, or orElse. */
	private static float nearest(Object[] items, String flag, float x, float orElse) {
		float best = orElse;
		for (Object o : items) {
			float ox = Play.field(o, "positionX");
			if ((Boolean) Play.field(o, flag) && (best == orElse || Math.abs(ox - x) < Math.abs(best - x))) {
				best = ox;
			}
		}
		return best;
	}

	/** The targets hit in the frame just played: their hit mark's timer has just been started. */
	private static List<Integer> hitMarks(Object thread) {
		float[] timers = Play.field(thread, "enemyHitTimer");
		List<Integer> hit = new ArrayList<>();
		for (int k = 0; k < timers.length; k++) {
			if (timers[k] == 0.5f) {
				hit.add(k);
			}
		}
		return hit;
	}

	/** How many balls are flying at the targets (thrown, not yet back). */
	private static int inFlight(Object[] balls) {
		int n = 0;
		for (Object b : balls) {
			n += (Boolean) Play.field(b, "isHostileToAI") && !(Boolean) Play.field(b, "isHeld") ? 1 : 0;
		}
		return n;
	}

	/** The intent a tournament's score screen starts a minigame with. */
	private static Intent fromTournament(Class<? extends Activity> screen) {
		return new Intent(Play.app(), screen).putExtra("returnToTournament", true);
	}

	/** Opens the score screen of a tournament minigame; returns the score it reported. */
	private static int reportedToTournament(Intent result) {
		assertTrue(result.getBooleanExtra("returnToTournament", false));
		int before = ScreenMainGame.TOURNEYSCORE;
		Play.open(ScreenScoreActivity.class, result);
		assertEquals(before + result.getIntExtra("Score", -1), ScreenMainGame.TOURNEYSCORE);
		return result.getIntExtra("Score", -1);
	}

	/** The score screen's Continue leads back to the minigame select screen. */
	private static void backToSelect(Intent result) {
		ScreenScoreActivity score = Play.open(ScreenScoreActivity.class, result);
		Play.click(score, R.id.buttonSelect);
		Play.expect(ScreenMinigameStageSelect.class);
	}
}
