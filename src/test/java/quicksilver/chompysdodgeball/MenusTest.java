/*
 * Exercises the main menu, the game modes menu and the options screen through clicks. Each is
 * checked by the activity it starts, the extras it passes, the log line it writes, or what a later
 * game thread loads. The mute flag is a static on ScreenMainMenu shared across tests, so it is
 * reset after each one. Options are checked twice: once through the values a match thread reads
 * after the full campaign quick-play path, and once for the wrap-around of every arrow and for
 * leaving by Back, which writes no preferences.
 */
package quicksilver.chompysdodgeball;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import silverbolt.platform.GamePlatform;

/**
 * The main menu, the game modes menu and the options, as a player uses them. The start
 * itself is StartTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	@After
	public void soundOn() {
		// The flag is static, so a test that left it set would mute the game views built in later
		// tests.
		ScreenMainMenu.muted = false;
	}

	@Test
	public void mainMenuButtonsOpenTheirScreens() {
		Play.click(Play.open(ScreenMainMenu.class), R.id.buttonGameModes);
		int portrait = Play.expect(ScreenGameMenu.class).getIntExtra("characterImage", -1);
		// Any portrait index from 0 to 10 inclusive passes.
		assertTrue("portrait " + portrait, portrait >= 0 && portrait <= 10);

		Play.click(Play.open(ScreenMainMenu.class), R.id.buttonShop);
		Play.expect(ScreenShop.class);

		// The log is cleared first so that the first entry read below is the one this click
		// writes.
		ShadowLog.clear();
		Play.click(Play.open(ScreenMainMenu.class), R.id.buttonOpenFeint);
		// This button starts no activity; its only observable effect is a log line beginning with
		// Dashboard:.
		assertNull(Play.started());
		assertTrue(ShadowLog.getLogsForTag("OpenFeint").get(0).msg.startsWith("Dashboard:"));

		// The sound toggle mutes the game views built afterwards, and a second tap unmutes.
		ScreenMainMenu menu = Play.open(ScreenMainMenu.class);
		Play.click(menu, R.id.ImageView01);
		assertTrue(ScreenMainMenu.muted);
		Play.click(menu, R.id.buttonTutorial);
		ScreenInstructionsDemo demo = Play.follow(ScreenInstructionsDemo.class);
		// The mute is checked through a game view built after the toggle, the tutorial demo's
		// thread, whose sound manager must be off.
		assertFalse(Play.gameView(demo).getThread().soundManager.soundOn);
		Play.click(Play.open(ScreenMainMenu.class), R.id.ImageView01);
		assertFalse(ScreenMainMenu.muted);
	}

	@Test
	public void gameModesButtonsOpenTheirScreens() {
		// Each row holds a button id, the screen it must start, and the GameMode extra expected,
		// which is null where none is put.
		Object[][] buttons = {
				{ R.id.buttonCampaign, ScreenCampaignMainMenu.class, null },
				{ R.id.buttonTournament, ScreenCupSelect.class, null },
				{ R.id.buttonArena, ScreenArenaCupSelect.class, "arena" },
				{ R.id.buttonArcade, ScreenCharacterSelect.class, "arcade" },
				{ R.id.buttonMiniGames, ScreenCharacterSelect.class, "minigame" },
				{ R.id.buttonGameOptions, ScreenOptions.class, null },
		};
		for (Object[] b : buttons) {
			// A fresh menu is opened for each button, because every click is expected to finish
			// the menu it came from.
			ScreenGameMenu modes = gameMenu();
			Play.click(modes, (Integer) b[0]);
			@SuppressWarnings("unchecked")
			Intent next = Play.expect((Class<? extends android.app.Activity>) b[1]);
			assertEquals(b[2], next.getStringExtra("GameMode"));
			assertTrue(modes.isFinishing());
		}
		ScreenGameMenu modes = gameMenu();
		// Back also finishes the modes menu and returns to the main menu.
		Play.back(modes);
		Play.expect(ScreenMainMenu.class);
		assertTrue(modes.isFinishing());
	}

	@Test
	public void optionsSavedByReturnToMenuAreWhatTheNextMatchLoads() {
		ScreenOptions options = options();
		Play.click(options, R.id.arrowLivesRight); // 5 wraps to 1
		Play.click(options, R.id.arrowTimeLeft); // 90 -> 60
		Play.click(options, R.id.arrowTimeLeft); // 60 -> 30, the shortest
		Play.click(options, R.id.arrowDifficultyRight); // 2 -> 3
		Play.click(options, R.id.arrowBallRuleLeft);
		Play.click(options, R.id.arrowItemsRight);
		assertEquals("1", Play.text(options, R.id.livesText));
		assertEquals("30", Play.text(options, R.id.timeText));
		assertEquals("Medium", Play.text(options, R.id.difficultyText));
		assertEquals("Off", Play.text(options, R.id.ballRuleText));
		assertEquals("Off", Play.text(options, R.id.itemsText));
		// Only Return to menu saves. The saved values are then checked in a real match rather than
		// read from the preferences.
		Play.click(options, R.id.returnToMenu);

		// The next match: campaign quick play from the main menu.
		ScreenMainMenu menu = Play.follow(ScreenMainMenu.class);
		Play.click(menu, R.id.buttonGameModes);
		Play.click(Play.follow(ScreenGameMenu.class), R.id.buttonCampaign);
		Play.click(Play.follow(ScreenCampaignMainMenu.class), R.id.buttonQuickPlay);
		Play.click(Play.follow(ScreenStageSelect.class), R.id.buttonSelectStage);
		Play.follow(ScreenVersus.class);
		// The game is opened from the intent the versus screen starts; the wait gives the versus
		// screen time to start it.
		ScreenMainGame game = Play.open(ScreenMainGame.class, Play.waitStarted(6000));
		GamePlatform view = Play.surface(game);
		Play.frames(view, 200);
		Object thread = view.getThread();
		Player player = Play.field(thread, "player");
		assertEquals(1, player.MAXLIVES);
		assertEquals(1, player.lives);
		assertEquals(30f, (Float) Play.field(thread, "STARTING_TIME"), 0f);
		// Difficulty is stored as a level number, Medium being 3 on the scale that runs from 1
		// (Very Easy) to 5 (Very Hard).
		assertEquals(3f, (Float) Play.field(thread, "difficulty"), 0f);
		assertFalse((Boolean) Play.field(thread, "ballRule"));
		assertFalse((Boolean) Play.field(thread, "hasPickups"));
		Play.noSurface(game);
	}

	@Test
	public void optionArrowsWrapAndBackSavesNothing() {
		ScreenOptions options = options();
		Play.click(options, R.id.arrowLivesLeft);
		assertEquals("4", Play.text(options, R.id.livesText));
		Play.click(options, R.id.arrowTimeRight); // 90 wraps to no limit
		assertEquals("Infinite", Play.text(options, R.id.timeText));
		// The time cycle is 30, 60, 90, no limit, and then back to 30, in both directions.
		Play.click(options, R.id.arrowTimeRight);
		assertEquals("30", Play.text(options, R.id.timeText));
		Play.click(options, R.id.arrowTimeLeft);
		Play.click(options, R.id.arrowTimeLeft); // below no limit wraps to 90
		assertEquals("90", Play.text(options, R.id.timeText));
		// Difficulty starts at 2 (Easy), so two steps left pass 1 and wrap to 5.
		Play.click(options, R.id.arrowDifficultyLeft);
		Play.click(options, R.id.arrowDifficultyLeft); // below 1 wraps to 5
		assertEquals("Very Hard", Play.text(options, R.id.difficultyText));
		Play.click(options, R.id.arrowDifficultyRight);
		assertEquals("Very Easy", Play.text(options, R.id.difficultyText));
		Play.click(options, R.id.arrowBallRuleRight);
		Play.click(options, R.id.arrowItemsLeft);
		assertEquals("Off", Play.text(options, R.id.ballRuleText));
		assertEquals("Off", Play.text(options, R.id.itemsText));

		Play.back(options);
		Play.expect(ScreenMainMenu.class);
		assertTrue(options.isFinishing());
		// Leaving by Back must leave the options preferences file with no entries at all.
		assertTrue(Play.prefs(ScreenOptions.OPTIONS_NAME).getAll().isEmpty());
		// Reopened, the screen shows the defaults again.
		ScreenOptions again = options();
		assertEquals("5", Play.text(again, R.id.livesText));
		assertEquals("Easy", Play.text(again, R.id.difficultyText));
	}

	/**
	 * Reaches the modes menu the way a player does, from a freshly opened main menu.
	 */
	private static ScreenGameMenu gameMenu() {
		Play.click(Play.open(ScreenMainMenu.class), R.id.buttonGameModes);
		return Play.follow(ScreenGameMenu.class);
	}

	private static ScreenOptions options() {
		Play.click(gameMenu(), R.id.buttonGameOptions);
		return Play.follow(ScreenOptions.class);
	}

}
