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
	private static Object sLatest;

	private AutoSaveParcelService() {
	}

	/**
	 * The autosave for the caller. On a game thread: the parcel made by a thread of the same game
	 * view class, or null. On any other thread: the most recently stored parcel, or null.
	 */
	public static synchronized Object getAutoSave() {
		Thread current = Thread.currentThread();
		if (current instanceof GamePlatform.GameThread) {
			return sSaves.get(((GamePlatform.GameThread) current).viewClass());
		}
		return sLatest;
	}

	/** Keeps parcel as the autosave of the game view class owner. */
	static synchronized void setAutoSave(Class<?> owner, Object parcel) {
		sSaves.put(owner, parcel);
		sLatest = parcel;
	}

	/** Forgets the autosave of the game view class owner. */
	static synchronized void clearAutoSave(Class<?> owner) {
		Object removed = sSaves.remove(owner);
		if (removed != null && removed == sLatest) {
			sLatest = null;
		}
	}
}
