/*
 * Stand-in for the OpenFeint SDK's OpenFeintDelegate (the online achievements and leaderboards
 * service). The real SDK cannot be had here; the game only instantiates it empty.
 */
package com.openfeint.api;

/**
 * Session callbacks for OpenFeint. The game creates it as new OpenFeintDelegate(){} and overrides
 * nothing, and this stand-in never calls back, so it has no methods.
 */
public abstract class OpenFeintDelegate {
}
