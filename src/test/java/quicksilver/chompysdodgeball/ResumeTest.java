/*
 * Plays a quick-play match past its first round, then runs the lifecycle a Home press causes
 * (pause, stop, surface lost, later restart, resume, new surface). It checks that the new game
 * thread carries on with the same round, round wins, lives, clock and active pickup. It then plays
 * on to the result and expects the quick-play lose screen. MODE is a static field read across the
 * activity, so it is set before the controller builds the game.
 */
package quicksilver.chompysdodgeball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import silverbolt.platform.GamePlatform;

/** A match left as Home leaves it, and come back to, goes on from where it was. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

	@Test
	public void quickPlayMatchLeftAndResumedContinues() {
		Play.shortOptions();
		ScreenMainGame.MODE = ScreenMainGame.QUICKPLAY;
		Intent i = new Intent(Play.app(), ScreenMainGame.class).putExtra("stage", 0).putExtra("randChar", 0);
		ActivityController<ScreenMainGame> controller = Robolectric.buildActivity(ScreenMainGame.class, i).setup();
		ScreenMainGame game = controller.get();
		GamePlatform view = Play.surface(game);
		Object before = view.getThread();
		// Play into the match: past the first round and some seconds of the next.
		for (int k = 0; k < 20000 && (int) Play.field(before, "round") < 1; k++) {
			Play.tap(view, Play.WIDTH * 0.5f, Play.HEIGHT * 0.2f);
			Play.frame(view);
		}
		Play.frames(view, 12_000);
		int round = Play.field(before, "round");
		int won = Play.field(before, "playerRoundsWon");
		int lost = Play.field(before, "enemyRoundsWon");
		int lives = ((Player) Play.field(before, "player")).lives;
		float time = Play.field(before, "time");
		// The snapshot must be taken after round one began, with the clock below 30, so that the
		// values compared after resuming are mid-match ones.
		assertTrue(round >= 1 && time < 30f);
		((Pickup) Play.field(before, "fastBallPickup")).spawn();

		// Home: paused, stopped, surface gone. Back again: restarted, resumed, a new surface.
		controller.pause().stop();
		Play.noSurface(game);
		// Time advanced while stopped: if the clock ran in the background, the time check after
		// resuming would fail.
		Play.advance(60_000);
		controller.restart().resume();
		Play.surface(game);
		Object after = view.getThread();
		// A new thread object is required, so the equal values below prove state was carried over,
		// not just kept in one object.
		assertNotSame(before, after);
		assertEquals(round, (int) Play.field(after, "round"));
		assertEquals(won, (int) Play.field(after, "playerRoundsWon"));
		assertEquals(lost, (int) Play.field(after, "enemyRoundsWon"));
		assertEquals(lives, ((Player) Play.field(after, "player")).lives);
		assertEquals(time, (Float) Play.field(after, "time"), 0.05f);
		assertTrue(((Pickup) Play.field(after, "fastBallPickup")).isActive);

		// Plays until the game starts its next activity, giving up after 400_000.
		Intent result = Play.playUntilStarted(game, 400_000);
		assertEquals(ScreenQuickPlayLoseActivity.class.getName(), result.getComponent().getClassName());
	}
}
