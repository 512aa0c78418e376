package silverbolt.platform;

import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * Touch and key input of one game thread. The view writes events from the UI thread; the engine
 * hands them to the game at the start of a frame and clears them after the frame's Update, so
 * each event is seen in exactly one Update. Reads do not consume, several flags may be true in
 * the same frame, and the motion position is the last touch in canvas pixels.
 */
public class InputManager {

	// Events received since the last frame began (UI thread side).
	private boolean pendingDown, pendingMove, pendingUp, pendingFling;
	private float pendingX, pendingY;
	private final Set<Integer> pendingKeys = new HashSet<Integer>();

	// Events of the current frame (game thread side).
	private boolean down, move, up, fling;
	private float motionX, motionY;
	private final Set<Integer> keys = new HashSet<Integer>();

	public synchronized boolean isKeyDown(int keyCode) {
		return keys.contains(keyCode);
	}

	public synchronized boolean isActionDown() {
		return down;
	}

	public synchronized boolean isActionMove() {
		return move;
	}

	public synchronized boolean isActionUp() {
		return up;
	}

	public synchronized boolean isActionFling() {
		return fling;
	}

	public synchronized float getMotionX() {
		return motionX;
	}

	public synchronized float getMotionY() {
		return motionY;
	}

	/** Records a touch; action is a masked MotionEvent action. A cancel counts as a release. */
	synchronized void touch(int action, float x, float y) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pendingDown = true;
			break;
		case MotionEvent.ACTION_MOVE:
			pendingMove = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pendingUp = true;
			break;
		default:
			return;
		}
		pendingX = x;
		pendingY = y;
	}

	synchronized void fling() {
		pendingFling = true;
	}

	synchronized void keyDown(int keyCode) {
		pendingKeys.add(keyCode);
	}

	/** Makes the events received so far the current frame's events. */
	synchronized void beginFrame() {
		down |= pendingDown;
		move |= pendingMove;
		up |= pendingUp;
		fling |= pendingFling;
		if (pendingDown || pendingMove || pendingUp) {
			motionX = pendingX;
			motionY = pendingY;
		}
		keys.addAll(pendingKeys);
		pendingDown = pendingMove = pendingUp = pendingFling = false;
		pendingKeys.clear();
	}

	/** Clears the current frame's events; the last position stays. */
	synchronized void endFrame() {
		down = move = up = fling = false;
		keys.clear();
	}
}
