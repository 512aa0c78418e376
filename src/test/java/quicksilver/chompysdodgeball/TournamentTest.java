package quicksilver.chompysdodgeball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.openfeint.internal.OfflineRecords;

import silverbolt.platform.GamePlatform;

/**
 * Tournament and arena: from cup select through the matches and score screens to the
 * trophy, then the score screen's rules for both modes.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentTest {

	/** Per match played by playToTrophy: whether its game thread had arena hazards on. */
	private final List<Boolean> hazards = new ArrayList<Boolean>();

	@Test
	public void tournamentPlaysFromCupSelectToTheTrophy() {
		Play.shortOptions();
		clickText(Play.open(ScreenGameMenu.class), "Tournament");
		ScreenCupSelect cups = Play.follow(ScreenCupSelect.class);
		assertTrue(silhouette(cups, R.id.GalleryCupSelect, 0));
		Play.click(cups, R.id.buttonSelectCup);
		Play.click(Play.follow(ScreenCharacterSelect.class), R.id.buttonSelectCharacter);
		ScreenTourneyWin win = playToTrophy(Play.expect(ScreenVersus.class));

		assertEquals(5, hazards.size());
		SharedPreferences records = Play.prefs("Records");
		for (String flag : new String[] { "pawsUnlocked", "wonPawsCup", "TigerCup", "chompyWonTour",
				"KingOfTheMonsters" }) {
			assertTrue(flag, records.getBoolean(flag, false));
		}
		assertUnlocked(FeintUtil.TIGER_CUP);
		assertUnlocked(FeintUtil.KING_OF_THE_MONSTERS);

		Play.click(win, R.id.buttonReturnToCupSelect);
		cups = Play.follow(ScreenCupSelect.class);
		assertFalse(silhouette(cups, R.id.GalleryCupSelect, 0));
		assertTrue(silhouette(cups, R.id.GalleryCupSelect, 1));
	}

	@Test
	public void arenaPlaysFromCupSelectToTheTrophy() {
		Play.shortOptions();
		clickText(Play.open(ScreenGameMenu.class), "Arena");
		ScreenArenaCupSelect cups = Play.follow(ScreenArenaCupSelect.class);
		assertTrue(silhouette(cups, R.id.GallerySelectArenaCup, 0));
		Play.click(cups, R.id.buttonSelectArenaCup);
		Play.click(Play.follow(ScreenCharacterSelect.class), R.id.buttonSelectCharacter);
		ScreenTourneyWin win = playToTrophy(Play.expect(ScreenVersus.class));

		assertEquals(5, hazards.size());
		assertFalse("a match without its arena hazards", hazards.contains(false));
		assertTrue(Play.prefs("Records").getBoolean("pawsArenaUnlocked", false));

		Play.click(win, R.id.buttonReturnToCupSelect);
		ScreenArenaCupSelect again = Play.follow(ScreenArenaCupSelect.class);
		assertFalse(silhouette(again, R.id.GallerySelectArenaCup, 0));
		assertTrue(silhouette(again, R.id.GallerySelectArenaCup, 1));
	}

	/**
	 * The score and stars shown (stars from the share of the possible score), the running total,
	 * Astronomer at 25 stars in a row, and campaign points.
	 */
	@Test
	public void scoreScreenStarsFollowTheShareOfThePossibleScore() {
		ScreenMainGame.MODE = 1;
		ScreenStageSelect.choice = 2;
		ScreenMainGame.NUMSTARS = 20;
		ScreenMainGame.TOURNEYSCORE = 0;
		int[][] scoreTimeStars = { { 800, 101, 5 }, { 800, 100, 4 }, { 600, 101, 3 }, { 600, 1, 2 }, { 600, 0, 1 } };
		for (int[] c : scoreTimeStars) {
			Intent i = result(true).putExtra("Score", c[0]).putExtra("timeScore", c[1])
					.putExtra("totalPossibleScore", 1000).putExtra("Campaign", true);
			ScreenScoreActivity score = Play.open(ScreenScoreActivity.class, i);
			LinearLayout stars = (LinearLayout) score.findViewById(R.id.starLayout);
			assertEquals(c[0] + "+" + c[1], c[2], stars.getChildCount());
			assertEquals(String.valueOf(c[0] + c[1]), Play.text(score, R.id.totalText));
			assertEquals(String.valueOf(ScreenMainGame.TOURNEYSCORE), Play.text(score, R.id.cumulativeText));
		}
		assertEquals(901 + 900 + 701 + 601 + 600, ScreenMainGame.TOURNEYSCORE);
		assertEquals(15, Play.prefs("Records").getInt("points", 0));
		assertTrue(Play.prefs("Records").getBoolean("Astronomer", false));
		assertUnlocked(FeintUtil.Astronomer);
	}

	/** MODE 1: the campaign's start, next match (continue, skip, wrap), trophy, minigame and loss. */
	@Test
	public void tournamentScoreScreenRoutesEachResult() {
		Play.click(Play.open(ScreenCampaignMainMenu.class), R.id.buttonTournament);
		Play.click(Play.follow(ScreenCupSelect.class), R.id.buttonSelectCup);
		assertTrue(Play.expect(ScreenVersus.class).getBooleanExtra("Campaign", false));
		assertEquals(1, ScreenMainGame.MODE);
		assertEquals(0, ScreenStageSelect.choice);

		// cup 1, match on stage 2 won: on to stage 3, still in the campaign
		Intent next = next(result(true).putExtra("Campaign", true), 1, 2);
		assertVersus(next, 3);
		assertTrue(next.getBooleanExtra("Campaign", false));
		// cup 2, stage 1 won: the cup's own stage 2 is skipped
		assertVersus(next(result(true), 2, 1), 3);
		// cup 5, stage 4 won: back to stage 0 for the last match
		assertVersus(next(result(true), 5, 4), 0);
		// cup 5, stage 0 won: the trophy
		ScreenCharacterSelect.choice = ScreenCharacterSelect.PAWS;
		next = next(result(true), 5, 0);
		assertEquals(ScreenTourneyWin.class.getName(), next.getComponent().getClassName());
		SharedPreferences records = Play.prefs("Records");
		for (String flag : new String[] { "wonChompyCup", "MonsterCup", "pawsWonTour", "KingOfTheJungle" }) {
			assertTrue(flag, records.getBoolean(flag, false));
		}
		assertUnlocked(FeintUtil.MONSTER_CUP);
		// cup 2, its own stage 2 won: the trophy and the Dino Cup
		assertEquals(ScreenTourneyWin.class.getName(), next(result(true), 2, 2).getComponent().getClassName());
		assertUnlocked("739202");

		// a minigame picked up on stage 3: its screen, back into the tournament, then stage 4
		next = next(result(true).putExtra("goToMinigame", true), 1, 3);
		assertEquals(ScreenMinigameSnowball.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("returnToTournament", false));
		assertEquals(3, ScreenMinigameStageSelect.choice);
		ScreenMainGame.TOURNEYSCORE = 100;
		Intent minigame = result(false).putExtra("gameType", 2).putExtra("returnToTournament", true)
				.putExtra("Score", 50);
		assertVersus(next(minigame, 1, 3), 4);
		assertEquals(150, ScreenMainGame.TOURNEYSCORE);

		// a lost match ends the tournament
		next = next(result(false), 1, 2);
		assertEquals(ScreenMainMenu.class.getName(), next.getComponent().getClassName());
		assertEquals(0, ScreenMainGame.TOURNEYSCORE);
	}

	/** MODE 3: cup 5's stage and first opponent, the next opponent, the boss, the trophy, a loss. */
	@Test
	public void arenaScoreScreenRoutesEachResult() {
		ScreenArenaCupSelect cups = Play.open(ScreenArenaCupSelect.class);
		Gallery gallery = (Gallery) cups.findViewById(R.id.GallerySelectArenaCup);
		gallery.setSelection(4);
		Play.advance(100);
		Play.click(cups, R.id.buttonSelectArenaCup);
		Play.click(Play.follow(ScreenCharacterSelect.class), R.id.buttonSelectCharacter);
		Play.expect(ScreenVersus.class);
		assertEquals(3, ScreenMainGame.MODE);
		assertEquals(5, ScreenArenaCupSelect.choice);
		assertEquals(0, ScreenStageSelect.choice);
		assertEquals(1, Player.AIMODE);

		// match 1 won on stage 0: the next opponent steps past the stage's own character
		assertVersus(next(result(true)), 0);
		assertEquals(2, ScreenVersus.matchNumber);
		assertEquals(2, Player.AIMODE);
		// match 4 won: the cup's boss
		ScreenVersus.matchNumber = 4;
		assertVersus(next(result(true)), 0);
		assertEquals(0, Player.AIMODE);
		// match 5 won: the trophy
		assertEquals(ScreenTourneyWin.class.getName(), next(result(true)).getComponent().getClassName());
		// a lost match ends the arena
		ScreenMainGame.TOURNEYSCORE = 500;
		assertEquals(ScreenMainMenu.class.getName(), next(result(false)).getComponent().getClassName());
		assertEquals(0, ScreenMainGame.TOURNEYSCORE);
	}

	/** A tournament or arena match's result, as the game sends it to the score screen. */
	private static Intent result(boolean victory) {
		return new Intent(Play.app(), ScreenScoreActivity.class).putExtra("Victory", victory)
				.putExtra("gameType", 1);
	}


	/** The screen the score screen's Next starts after a tournament match on a stage of a cup. */
	private static Intent next(Intent result, int cup, int stage) {
		ScreenMainGame.MODE = 1;
		ScreenCupSelect.choice = cup;
		ScreenStageSelect.choice = stage;
		return next(result);
	}

	private static Intent next(Intent result) {
		Play.click(Play.open(ScreenScoreActivity.class, result), R.id.buttonSelect);
		Intent next = Play.started();
		assertNotNull(next);
		return next;
	}

	private static void assertVersus(Intent next, int stage) {
		assertEquals(ScreenVersus.class.getName(), next.getComponent().getClassName());
		assertEquals(stage, next.getIntExtra("stage", -1));
		assertEquals(stage, ScreenStageSelect.choice);
	}

	/**
	 * Follows the screens the app starts from a versus screen on: each match played with
	 * playMatch, each score screen's Next, and any minigame sent between matches, up to the trophy.
	 */
	private ScreenTourneyWin playToTrophy(Intent next) {
		for (int screens = 0; screens < 40; screens++) {
			assertNotNull("the tournament stopped", next);
			String screen = next.getComponent().getClassName();
			System.out.println("Screen: " + next.getComponent().getShortClassName() + " " + next.getExtras());
			if (screen.equals(ScreenTourneyWin.class.getName())) {
				return Play.open(ScreenTourneyWin.class, next);
			} else if (screen.equals(ScreenVersus.class.getName())) {
				Play.open(ScreenVersus.class, next);
				next = Play.waitStarted(ScreenVersus.PAID_TIME + 1000);
			} else if (screen.equals(ScreenScoreActivity.class.getName())) {
				if (next.getIntExtra("gameType", 0) == 1) {
					assertTrue("match lost", next.getBooleanExtra("Victory", false));
				}
				next = next(next);
			} else if (screen.equals(ScreenMainGame.class.getName())) {
				ScreenMainGame game = Play.open(ScreenMainGame.class, next);
				GamePlatform view = Play.surface(game);
				next = leave(game, playMatch(view));
				Boolean on = Play.field(view.getThread(), "areArenaHazard");
				hazards.add(on && Play.field(view.getThread(), "arenaHazard") != null);
			} else {
				Activity minigame = Play.open(classOf(screen), next);
				Play.surface(minigame);
				next = leave(minigame, Play.playUntilStarted(minigame, 400_000));
			}
		}
		throw new AssertionError("no trophy");
	}

	/**
	 * Takes the surface away once the game has started its next screen; a frame the game thread
	 * played meanwhile may have started that screen again, and those repeats are dropped.
	 */
	private static Intent leave(Activity game, Intent next) {
		assertNotNull("the game did not end", next);
		Play.noSurface(game);
		for (Intent again = Play.started(); again != null; again = Play.started()) {
			assertEquals(next.getComponent(), again.getComponent());
		}
		return next;
	}

	/**
	 * Plays a match with a player's taps, watching the court: steps aside from a ball thrown at
	 * them, walks to a ball lying on their side and stands on it to pick it up, and throws each
	 * ball held at the CPU. A tap every frame also ends a finished throw and catches a ball that
	 * comes within reach.
	 */
	private static Intent playMatch(GamePlatform view) {
		Object thread = view.getThread();
		float w = Play.WIDTH, floor = Play.HEIGHT * 0.85f;
		for (long t = 0; t < 400_000; t += Play.FRAME) {
			Intent next = Play.started();
			if (next != null) {
				return next;
			}
			Player me = Play.field(thread, "player");
			Player cpu = Play.field(thread, "enemy");
			Dodgeball[] balls = Play.field(thread, "dodgeballs");
			if (me != null && cpu != null && balls != null && me.collisionRect != null) {
				Float to = null;
				for (Dodgeball b : balls) {
					if (b != null && b.isHostileToHuman && b.velocityY > 0 && b.positionY < me.collisionRect.bottom) {
						float x = b.positionX + b.velocityX * (me.collisionRect.centerY() - b.positionY) / b.velocityY;
						if (Math.abs(x - me.X) < w * 0.2f) {
							float left = Math.max(x - w * 0.2f, w * 0.2f), right = Math.min(x + w * 0.2f, w * 0.8f);
							boolean leftClear = x - left >= w * 0.12f, rightClear = right - x >= w * 0.12f;
							to = !leftClear || (rightClear && Math.abs(right - me.X) < Math.abs(left - me.X)) ? right : left;
						}
					}
				}
				if (to == null && me.hasBall && me.currentAnimation != me.pickUpBall) {
					Play.tap(view, cpu.X, Play.HEIGHT * 0.2f);
				} else {
					for (int k = 0; to == null && !me.hasBall && k < balls.length; k++) {
						Dodgeball b = balls[k];
						if (b != null && b.onPlayerSide && !b.isHeld) {
							to = b.positionX;
						}
					}
					Play.tap(view, to == null ? me.X : to, floor);
				}
			}
			Play.frame(view);
		}
		return Play.started();
	}

	/** Whether a cup of a cup select gallery shows its trophy as the flat dark silhouette. */
	private static boolean silhouette(Activity cups, int galleryId, int position) {
		Gallery gallery = (Gallery) cups.findViewById(galleryId);
		ViewGroup item = (ViewGroup) ((ViewGroup) gallery.getItemAtPosition(position)).getChildAt(0);
		Bitmap trophy = ((BitmapDrawable) ((ImageView) item.getChildAt(1)).getDrawable()).getBitmap();
		return (trophy.getPixel(trophy.getWidth() / 2, trophy.getHeight() / 2) & 0xFFFFFF) == 0x202020;
	}

	/** Achievements are unlocked on their own threads. */
	private static void assertUnlocked(String id) {
		for (int k = 0; k < 1000 && !OfflineRecords.unlockedAchievements().contains(id); k++) {
			Play.pause(1);
		}
		assertTrue(id, OfflineRecords.unlockedAchievements().contains(id));
	}

	private static Class<? extends Activity> classOf(String name) {
		try {
			return Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks a button found by its text (the game menu's buttons have no ids). */
	private static void clickText(Activity screen, String text) {
		View button = find(screen.getWindow().getDecorView(), text);
		assertNotNull(text, button);
		button.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				View found = find(g.getChildAt(k), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
