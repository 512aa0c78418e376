package silverbolt.platform;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Sound effects (SoundPool) and one music track (MediaPlayer). Effects are loaded from raw
 * resources by loadArray; a sound's id is its position in that array. Nothing plays while soundOn
 * is false. A sound that cannot be loaded or played is skipped. Safe to call from any thread.
 */
public class SoundManager {

	private static final String TAG = "SoundManager";
	private static final int MAX_STREAMS = 8;

	/** Whether sound may play. Set by the views before init; init leaves it alone. */
	public volatile boolean soundOn = true;

	private final Context mContext;
	private SoundPool mPool;
	private int[] mSoundIds = new int[0];
	private MediaPlayer mMusic;
	private boolean mMusicLooping;

	public SoundManager(Context context) {
		mContext = context;
	}

	/** Creates the effect pool. Must come before loadArray. */
	public synchronized void init() {
		if (mPool != null) {
			return;
		}
		try {
			AudioAttributes attributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();
			mPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attributes).build();
		} catch (RuntimeException e) {
			DebugManager.e(TAG, "No sound pool: " + e);
			mPool = null;
		}
	}

	/** Loads the raw resources as effects; effect i is rawIds[i]. Replaces earlier effects. */
	public synchronized void loadArray(int[] rawIds) {
		if (mPool == null) {
			init();
		}
		unloadEffects();
		mSoundIds = new int[rawIds == null ? 0 : rawIds.length];
		for (int i = 0; i < mSoundIds.length; i++) {
			if (mPool == null) {
				break;
			}
			try {
				mSoundIds[i] = mPool.load(mContext, rawIds[i], 1);
			} catch (RuntimeException e) {
				DebugManager.e(TAG, "Could not load sound " + rawIds[i] + ": " + e);
				mSoundIds[i] = 0;
			}
		}
	}

	/** Plays effect id; loop is SoundPool's loop count (0 plays once). */
	public synchronized void playSound(int id, int loop) {
		if (!soundOn || mPool == null || id < 0 || id >= mSoundIds.length || mSoundIds[id] == 0) {
			return;
		}
		try {
			mPool.play(mSoundIds[id], 1f, 1f, 1, loop, 1f);
		} catch (RuntimeException e) {
			DebugManager.e(TAG, "Could not play sound " + id + ": " + e);
		}
	}

	/** Prepares the music track, replacing the previous one. A track that cannot load is skipped. */
	public synchronized void loadMusic(int rawId) {
		releaseMusic();
		try {
			mMusic = MediaPlayer.create(mContext, rawId);
		} catch (RuntimeException e) {
			mMusic = null;
		}
		if (mMusic == null) {
			DebugManager.e(TAG, "Could not load music " + rawId);
			return;
		}
		setLooping();
	}

	public synchronized void playMusic() {
		if (!soundOn || mMusic == null) {
			return;
		}
		try {
			mMusic.start();
		} catch (RuntimeException e) {
			DebugManager.e(TAG, "Could not play music: " + e);
		}
	}

	public synchronized void setMusicLooping(boolean looping) {
		mMusicLooping = looping;
		setLooping();
	}

	/** Stops and releases the music and every effect. Safe to call more than once. */
	public synchronized void clear() {
		releaseMusic();
		if (mPool != null) {
			try {
				mPool.release();
			} catch (RuntimeException e) {
				DebugManager.e(TAG, "Could not release sound pool: " + e);
			}
			mPool = null;
		}
		mSoundIds = new int[0];
	}

	private void setLooping() {
		if (mMusic == null) {
			return;
		}
		try {
			mMusic.setLooping(mMusicLooping);
		} catch (RuntimeException e) {
			DebugManager.e(TAG, "Could not set music looping: " + e);
		}
	}

	private void unloadEffects() {
		for (int soundId : mSoundIds) {
			if (soundId != 0 && mPool != null) {
				try {
					mPool.unload(soundId);
				} catch (RuntimeException e) {
					DebugManager.e(TAG, "Could not unload sound: " + e);
				}
			}
		}
		mSoundIds = new int[0];
	}

	private void releaseMusic() {
		if (mMusic == null) {
			return;
		}
		try {
			if (mMusic.isPlaying()) {
				mMusic.stop();
			}
		} catch (RuntimeException e) {
			DebugManager.e(TAG, "Could not stop music: " + e);
		}
		try {
			mMusic.release();
		} catch (RuntimeException e) {
			DebugManager.e(TAG, "Could not release music: " + e);
		}
		mMusic = null;
	}
}
