package silverbolt.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Makes silhouettes: a copy of an image in which every pixel that is not fully transparent takes
 * one flat dark colour, keeping its alpha, and transparent pixels stay transparent.
 */
public final class SilhouetteMaker {

	/** The silhouette colour, without alpha. */
	static final int SILHOUETTE_RGB = 0x202020;

	private SilhouetteMaker() {
	}

	/** The silhouette of a bitmap drawable, the drawable's size; null if it cannot be decoded. */
	public static Bitmap makeSilhouette(Context context, int drawableId) {
		Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableId);
		if (source == null) {
			DebugManager.e("SilhouetteMaker", "Could not decode drawable " + drawableId);
			return null;
		}
		Bitmap silhouette = silhouette(source);
		source.recycle();
		return silhouette;
	}

	static Bitmap silhouette(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int alpha = pixels[i] >>> 24;
			pixels[i] = alpha == 0 ? 0 : (alpha << 24) | SILHOUETTE_RGB;
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}
}
