/*
 * Stand-in for the OpenFeint SDK's OpenFeintSettings (the online achievements and leaderboards
 * service). The real SDK cannot be had here, so this holds the values the game passes and nothing
 * more.
 */
package com.openfeint.api;

/**
 * The application's OpenFeint identity, handed to OpenFeint.initializeWithoutLoggingIn.
 */
public class OpenFeintSettings {
	final String name;
	final String key;
	final String secret;
	final String id;

	public OpenFeintSettings(String name, String key, String secret, String id) {
		this.name = name;
		this.key = key;
		this.secret = secret;
		this.id = id;
	}
}
