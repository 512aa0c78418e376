package quicksilver.chompysdodgeball;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start of the app, as the README's start command runs it: the launcher, the splash, and the
 * main menu, printing each screen reached and the main menu's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startReachesMainMenu() {
		Play.open(ScreenIntro.class);
		System.out.println("Screen: ScreenIntro");
		Play.advance(ScreenIntro.TOTAL_TIME);
		ScreenSplash splash = Play.follow(ScreenSplash.class);
		System.out.println("Screen: ScreenSplash");
		Play.click(splash, R.id.screensplash);
		Intent toMenu = Play.expect(ScreenMainMenu.class);
		assertTrue(toMenu.getBooleanExtra("firstload", false));
		ScreenMainMenu menu = Play.open(ScreenMainMenu.class, toMenu);
		System.out.println("Screen: ScreenMainMenu");
		for (int id : new int[] { R.id.buttonGameModes, R.id.buttonTutorial, R.id.buttonOpenFeint, R.id.buttonShop }) {
			System.out.println("  Button: " + ((Button) menu.findViewById(id)).getText());
		}
	}

	/** Leaving during the intro ends it; its hand-off to the splash does not open the app later. */
	@Test
	public void leavingTheIntroEarlyOpensNothingLater() {
		ActivityController<ScreenIntro> intro = Robolectric.buildActivity(ScreenIntro.class).setup();
		Play.advance(ScreenIntro.TOTAL_TIME / 2);
		intro.pause().stop().destroy();
		Play.advance(ScreenIntro.TOTAL_TIME);
		assertNull(Play.started());
	}
}
