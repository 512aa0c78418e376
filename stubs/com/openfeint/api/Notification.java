/*
 * Stand-in for the OpenFeint SDK's Notification (the online achievements and leaderboards
 * service). The real SDK cannot be had here; this passes each notification to the registered
 * Notification.Delegate instead of drawing a banner.
 */
package com.openfeint.api;

import android.util.Log;

/**
 * One notice, such as "You got a high score!". Notices go to the delegate set with setDelegate; with
 * no delegate they are only logged.
 */
public class Notification {
	private static final String TAG = "OpenFeint";

	public enum Category {
		Foreground
	}

	public enum Type {
		Success
	}

	/**
	 * Set on the UI thread by ScreenIntro and read on the game threads that submit scores.
	 */
	private static volatile Delegate delegate;

	private final String text;
	private final String imageName;
	private final Category category;
	private final Type type;

	protected Notification(String text, String imageName, Category category, Type type) {
		this.text = text;
		this.imageName = imageName;
		this.category = category;
		this.type = type;
	}

	public static void setDelegate(Delegate newDelegate) {
		delegate = newDelegate;
	}

	public String getText() {
		return text;
	}

	/**
	 * Runs on the caller's thread: asks the delegate whether to show the notice, warns it, then has
	 * it display the notice.
	 */
	protected void display() {
		Delegate d = delegate;
		if (d == null) {
			Log.i(TAG, "Notification with no delegate: " + text);
			return;
		}
		if (d.canShowNotification(this)) {
			d.notificationWillShow(this);
			d.displayNotification(this);
		}
	}

	/**
	 * Decides about and shows notifications. The defaults show every notice by logging it.
	 */
	public static class Delegate {
		public boolean canShowNotification(Notification notification) {
			return true;
		}

		public void notificationWillShow(Notification notification) {
		}

		public void displayNotification(Notification notification) {
			Log.i(TAG, "Notification [" + notification.category + "/" + notification.type + ", image "
					+ notification.imageName + "]: " + notification.text);
		}
	}
}
