package silverbolt.platform;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory store of autosaves: the parcels that game threads' MakeSaveParcel returns when a match
 * is left (see Game.onPause). Each parcel is kept under the class of the game view whose thread
 * made it, so a thread is only ever handed a parcel of its own screen. Objects are kept as they
 * are, never serialised.
 */
public final class AutoSaveParcelService {

	private static final Map<Class<?>, Object> sSaves = new HashMap<Class<?>, Object>();

	private AutoSaveParcelService() {
	}

	/**
	 * The autosave for the calling game thread: the parcel made by a thread of the same game view
	 * class, or null (also on any other thread).
	 */
	public static synchronized Object getAutoSave() {
		Thread current = Thread.currentThread();
		if (current instanceof GamePlatform.GameThread) {
			return sSaves.get(((GamePlatform.GameThread) current).viewClass());
		}
		return null;
	}

	/** Keeps parcel as the autosave of the game view class owner. */
	static synchronized void setAutoSave(Class<?> owner, Object parcel) {
		sSaves.put(owner, parcel);
	}

	/** Forgets the autosave of the game view class owner. */
	static synchronized void clearAutoSave(Class<?> owner) {
		sSaves.remove(owner);
	}
}
