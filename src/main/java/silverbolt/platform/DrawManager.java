package silverbolt.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

/**
 * Bitmaps of one game thread and the drawing calls its Draw uses. loadArray decodes a list of
 * drawable ids; a bitmap's index is its position in that list. The draw calls paint onto the
 * canvas of the frame being drawn, which the engine loop sets; without a canvas they do nothing.
 */
public class DrawManager {

	private static final String TAG = "DrawManager";

	/** True once every bitmap of the last loadArray call has been decoded. */
	public volatile boolean isReady;

	private final Context mContext;
	private Bitmap[] mBitmaps = new Bitmap[0];
	private Canvas mCanvas;

	public DrawManager(Context context) {
		mContext = context;
	}

	/**
	 * Decodes the drawables with BitmapFactory and replaces any bitmaps loaded before. An id that
	 * cannot be decoded leaves a null at its index. isReady is true when this returns.
	 */
	public void loadArray(List<Integer> drawableIds) {
		isReady = false;
		Bitmap[] loaded = new Bitmap[drawableIds == null ? 0 : drawableIds.size()];
		int i = 0;
		if (drawableIds != null) {
			for (Integer id : drawableIds) {
				try {
					loaded[i] = BitmapFactory.decodeResource(mContext.getResources(), id);
				} catch (RuntimeException e) {
					loaded[i] = null;
				}
				if (loaded[i] == null) {
					DebugManager.e(TAG, "Could not decode drawable " + id + " for index " + i);
				}
				i++;
			}
		}
		synchronized (this) {
			recycleAll();
			mBitmaps = loaded;
		}
		isReady = true;
	}

	public synchronized Bitmap getBitmap(int index) {
		if (index < 0 || index >= mBitmaps.length) {
			return null;
		}
		return mBitmaps[index];
	}

	/** Draws bitmap index, cut to src (null: all of it), scaled into dst. */
	public synchronized void draw(int index, Rect src, Rect dst, Paint paint) {
		Bitmap bitmap = drawable(index);
		if (bitmap == null || dst == null) {
			return;
		}
		mCanvas.drawBitmap(bitmap, src, dst, paint);
	}

	/**
	 * Like draw, rotated by degrees about the centre of dst moved by (pivotOffsetX, pivotOffsetY).
	 */
	public synchronized void draw(int index, Rect src, Rect dst, Paint paint, float degrees, int pivotOffsetX,
			int pivotOffsetY) {
		Bitmap bitmap = drawable(index);
		if (bitmap == null || dst == null) {
			return;
		}
		mCanvas.save();
		mCanvas.rotate(degrees, dst.exactCenterX() + pivotOffsetX, dst.exactCenterY() + pivotOffsetY);
		mCanvas.drawBitmap(bitmap, src, dst, paint);
		mCanvas.restore();
	}

	/** Like draw, flipped horizontally inside dst when mirror is true. */
	public synchronized void drawSprite(int index, Rect src, Rect dst, Paint paint, boolean mirror) {
		Bitmap bitmap = drawable(index);
		if (bitmap == null || dst == null) {
			return;
		}
		if (mirror) {
			mCanvas.save();
			mCanvas.scale(-1f, 1f, dst.exactCenterX(), dst.exactCenterY());
			mCanvas.drawBitmap(bitmap, src, dst, paint);
			mCanvas.restore();
		} else {
			mCanvas.drawBitmap(bitmap, src, dst, paint);
		}
	}

	public synchronized void drawText(String text, float x, float y, Paint paint) {
		if (mCanvas == null || text == null || paint == null) {
			return;
		}
		mCanvas.drawText(text, x, y, paint);
	}

	/**
	 * Recycles every bitmap and forgets them. Safe to call at any time, more than once. isReady is
	 * left as it is, so a Load still polling it cannot be stranded.
	 */
	public synchronized void clear() {
		recycleAll();
		mBitmaps = new Bitmap[0];
	}

	/** Set by the engine loop around Draw: the canvas of the frame, or null. */
	synchronized void setCanvas(Canvas canvas) {
		mCanvas = canvas;
	}

	private Bitmap drawable(int index) {
		if (mCanvas == null || index < 0 || index >= mBitmaps.length) {
			return null;
		}
		Bitmap bitmap = mBitmaps[index];
		return bitmap == null || bitmap.isRecycled() ? null : bitmap;
	}

	private void recycleAll() {
		for (Bitmap bitmap : mBitmaps) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
