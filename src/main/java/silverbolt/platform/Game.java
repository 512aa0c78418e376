package silverbolt.platform;

import android.app.Activity;

/**
 * Base activity of a game screen. Subclasses set the content view, then fill mGameView with the
 * game view and mGameThread with its thread. When the screen is left (onPause) the thread's
 * MakeSaveParcel is kept in AutoSaveParcelService and the intent gets "getautosave"=true, so the
 * thread built when the surface comes back loads it and the match goes on where it was.
 * onCreate is Activity's own: it sets no content view, so subclasses may still request window
 * features after super.onCreate.
 */
public abstract class Game extends Activity {

	/** Intent extra telling a game thread's Load to continue from the autosave. */
	static final String EXTRA_AUTOSAVE = "getautosave";

	protected GamePlatform mGameView;
	protected GamePlatform.GameThread mGameThread;

	/**
	 * Refreshes mGameThread from the view. A screen started without "getautosave" begins a new
	 * match, so an older autosave of its view class is dropped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mGameView == null) {
			return;
		}
		if (!getIntent().getBooleanExtra(EXTRA_AUTOSAVE, false)) {
			AutoSaveParcelService.clearAutoSave(mGameView.getClass());
		}
		if (mGameView.getThread() != null) {
			mGameThread = mGameView.getThread();
		}
	}

	/** Keeps the autosave of the running match, once its Load has finished. */
	@Override
	protected void onPause() {
		super.onPause();
		GamePlatform.GameThread t = currentThread();
		if (t == null) {
			return;
		}
		Object parcel = t.saveParcel();
		if (parcel != null) {
			AutoSaveParcelService.setAutoSave(t.viewClass(), parcel);
			getIntent().putExtra(EXTRA_AUTOSAVE, true);
		}
	}

	/** Stops the game thread. mGameThread stays set (to the view's current thread). */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GamePlatform.GameThread t = currentThread();
		if (mGameThread != null && mGameThread != t) {
			mGameThread.halt();
		}
		if (t != null) {
			t.halt();
			mGameThread = t;
		}
	}

	/** Called by the view when it has started (or sized) its current thread. */
	void gameThreadStarted(GamePlatform view) {
		if (view == mGameView && view.getThread() != null) {
			mGameThread = view.getThread();
		}
	}

	private GamePlatform.GameThread currentThread() {
		if (mGameView != null && mGameView.getThread() != null) {
			return mGameView.getThread();
		}
		return mGameThread;
	}
}
