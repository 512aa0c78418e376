package quicksilver.chompysdodgeball;

import com.openfeint.api.Notification;

import java.util.Date;

import silverbolt.platform.DebugManager;

/**
 * Shows the OpenFeint notifications, such as "You got a high score!", by logging them. ScreenIntro
 * registers it before it sets today, so today may still be null when a notification comes.
 */
public class OFDelegate extends Notification.Delegate {
	private static final String TAG = "OFDelegate";

	/**
	 * When the game was started; set by ScreenIntro.
	 */
	Date today;

	@Override
	public void displayNotification(Notification notification) {
		if(today == null)
			DebugManager.i(TAG, "Notification: " + notification.getText());
		else
			DebugManager.i(TAG, "Notification: " + notification.getText() + " (game started " + today + ")");
	}
}
