/*
 * Stand-in for the OpenFeint SDK's SimpleNotification (the online achievements and leaderboards
 * service). The real SDK cannot be had here; show hands the notice to the game's registered
 * Notification.Delegate instead of drawing a banner.
 */
package com.openfeint.internal.notifications;

import com.openfeint.api.Notification;

/**
 * A one-line text notice.
 */
public class SimpleNotification extends Notification {

	private SimpleNotification(String text, String imageName, Category category, Type type) {
		super(text, imageName, category, type);
	}

	/**
	 * Delivers the notice synchronously, on the caller's thread, to the delegate registered with
	 * Notification.setDelegate. imageName may be null.
	 */
	public static void show(String text, String imageName, Notification.Category category, Notification.Type type) {
		new SimpleNotification(text, imageName, category, type).display();
	}
}
