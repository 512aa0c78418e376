package silverbolt.platform;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The game view: a SurfaceView that owns a game thread. Subclasses create the thread and start it
 * in surfaceCreated; the view passes the surface size to the thread, starts a replacement thread
 * once the surface is sized, stops the thread when the surface goes, and forwards touches, flings
 * and key presses to the current thread's input manager.
 */
public abstract class GamePlatform extends SurfaceView implements SurfaceHolder.Callback {

	private static final String ENGINE_TAG = "GamePlatform";
	/** How long the UI thread waits for a stopping game thread, in milliseconds. */
	private static final long JOIN_MILLIS = 1000;

	protected Context mContext;
	/** Status text for the subclasses' handlers. The engine sends no status messages. */
	protected TextView mStatusText;
	protected GameThread thread;

	private GestureDetector mGestures;
	private GameThread mLastStarted;

	public GamePlatform(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public GameThread getThread() {
		return thread;
	}

	/**
	 * Gives the thread the canvas size its Load waits for (only until Load has finished), and
	 * starts the thread if it has not been started yet: that is how a thread built again in
	 * surfaceCreated gets going. A replacement stops the thread it follows (one loop per view)
	 * and keeps its sound setting and priority; the hosting Game is told about it.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		GameThread t = thread;
		if (t == null) {
			return;
		}
		if (!t.mLoaded) {
			t.mCanvasHeight = height;
			t.mCanvasWidth = width;
		}
		if (t.getState() == Thread.State.NEW) {
			GameThread previous = mLastStarted;
			if (previous != null && previous != t) {
				previous.halt();
				t.soundManager.soundOn = previous.soundManager.soundOn;
				t.setPriority(previous.getPriority());
			}
			t.setRunning(true);
			t.start();
		}
		mLastStarted = t;
		Game game = findGame();
		if (game != null) {
			game.gameThreadStarted(this);
		}
	}

	/** Stops the game loop and releases the thread's sound. */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		GameThread t = thread;
		if (t != null) {
			t.halt();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		GameThread t = thread;
		if (t != null) {
			t.inputManager.touch(event.getActionMasked(), event.getX(), event.getY());
		}
		if (mGestures == null) {
			mGestures = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					GameThread current = thread;
					if (current != null) {
						current.inputManager.fling();
					}
					return true;
				}
			});
		}
		mGestures.onTouchEvent(event);
		return true;
	}

	/** Forwards the first press of a key to the game. Back is always consumed: the game handles it. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		GameThread t = thread;
		if (t != null && (event == null || event.getRepeatCount() == 0)) {
			t.inputManager.keyDown(keyCode);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private Game findGame() {
		Context c = mContext;
		while (!(c instanceof Game) && c instanceof ContextWrapper) {
			Context base = ((ContextWrapper) c).getBaseContext();
			if (base == c) {
				break;
			}
			c = base;
		}
		return c instanceof Game ? (Game) c : null;
	}

	/**
	 * The game loop. run calls Load once, then, while running and until the hosting screen
	 * finishes, Update and (when the surface gives a canvas) Draw, at most one frame per
	 * FRAME_MILLIS of System.currentTimeMillis time. Input events are handed to each Update once.
	 * When the loop ends, sound and bitmaps are released.
	 */
	public abstract class GameThread extends Thread {

		/** Shortest frame, in milliseconds of System.currentTimeMillis: about 60 frames a second. */
		private static final long FRAME_MILLIS = 16;
		/** How long autosave waits for the frame in progress to finish, in milliseconds. */
		private static final long SAVE_WAIT_MILLIS = 500;

		protected volatile int mCanvasWidth;
		protected volatile int mCanvasHeight;
		/** Clock time of the previous frame; seeded after Load, then kept by the game's Update. */
		protected long mLastTime;
		protected double deltaTime;

		public final DrawManager drawManager;
		public final SoundManager soundManager;
		public final InputManager inputManager;

		private final SurfaceHolder mSurfaceHolder;
		/** The screen hosting the game: once it finishes, no further frame runs. */
		private final Game mHost;
		private final ReentrantLock mFrameLock = new ReentrantLock();
		private volatile boolean mRun = true;
		volatile boolean mLoaded;

		/**
		 * @param surfaceHolder holder whose canvas the thread draws on
		 * @param context context for the bitmaps and sounds
		 * @param handler status handler of the view; may be null (the engine sends no messages)
		 */
		public GameThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
			super("GameThread");
			mSurfaceHolder = surfaceHolder;
			mHost = findGame();
			drawManager = new DrawManager(context);
			soundManager = new SoundManager(context);
			inputManager = new InputManager();
			setDaemon(true);
		}

		/** True for a new thread, until setRunning(false). */
		public boolean getRunning() {
			return mRun;
		}

		public void setRunning(boolean run) {
			mRun = run;
		}

		/** Runs once on this thread before the first frame; may wait for the canvas size. */
		protected abstract void Load();

		/** Game logic of one frame. */
		protected abstract void Update();

		/** Draws one frame through drawManager. */
		protected abstract void Draw();

		/** The state to keep when the match is left, or null for none. */
		public Object MakeSaveParcel() {
			return null;
		}

		/** Restores state made by MakeSaveParcel. */
		public void LoadSaveParcel(Object save) {
		}

		@Override
		public final void run() {
			try {
				Load();
				mLoaded = true;
				mLastTime = System.currentTimeMillis();
				while (mRun) {
					long frameStart = System.currentTimeMillis();
					runFrame();
					if (mHost != null && mHost.isFinishing()) {
						break;
					}
					while (mRun && System.currentTimeMillis() - frameStart < FRAME_MILLIS) {
						Thread.sleep(1);
					}
				}
			} catch (InterruptedException e) {
				DebugManager.d(ENGINE_TAG, "Game loop interrupted");
			} finally {
				mRun = false;
				soundManager.clear();
				drawManager.clear();
			}
		}

		/** One frame: Update with this frame's input, then Draw if the surface gives a canvas. */
		void runFrame() {
			mFrameLock.lock();
			try {
				inputManager.beginFrame();
				Update();
				inputManager.endFrame();
				Canvas canvas = null;
				try {
					canvas = mSurfaceHolder == null ? null : mSurfaceHolder.lockCanvas();
				} catch (RuntimeException e) {
					canvas = null;
				}
				if (canvas != null) {
					try {
						drawManager.setCanvas(canvas);
						Draw();
					} finally {
						drawManager.setCanvas(null);
						try {
							mSurfaceHolder.unlockCanvasAndPost(canvas);
						} catch (RuntimeException e) {
							DebugManager.e(ENGINE_TAG, "Could not post frame: " + e);
						}
					}
				}
			} finally {
				mFrameLock.unlock();
			}
		}

		/**
		 * MakeSaveParcel taken between two frames (waiting briefly for a frame in progress), or
		 * null when Load has not finished or the game has nothing to save.
		 */
		Object saveParcel() {
			if (!mLoaded) {
				return null;
			}
			boolean locked = false;
			try {
				locked = mFrameLock.tryLock(SAVE_WAIT_MILLIS, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			try {
				return MakeSaveParcel();
			} catch (RuntimeException e) {
				DebugManager.e(ENGINE_TAG, "Autosave failed: " + e);
				return null;
			} finally {
				if (locked) {
					mFrameLock.unlock();
				}
			}
		}

		/** Ends the loop, waits a bounded time for it, and releases the sound. */
		void halt() {
			mRun = false;
			if (isAlive() && Thread.currentThread() != this) {
				try {
					join(JOIN_MILLIS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			soundManager.clear();
		}

		/** Class of the view this thread belongs to: the key of its autosave. */
		Class<?> viewClass() {
			return GamePlatform.this.getClass();
		}
	}
}
