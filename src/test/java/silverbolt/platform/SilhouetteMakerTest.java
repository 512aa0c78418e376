/*
 * Checks that SilhouetteMaker.silhouette keeps each pixel's alpha and replaces its colour with
 * SILHOUETTE_RGB.
 */
package silverbolt.platform;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SilhouetteMakerTest {

	@Test
	public void opaqueBecomesFlatTransparentStays() {
		Bitmap b = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		b.setPixel(0, 0, Color.TRANSPARENT);
		b.setPixel(1, 0, Color.RED);
		// Half-transparent red. Its alpha of 0x80 must survive.
		b.setPixel(2, 0, 0x80FF0000);
		Bitmap s = SilhouetteMaker.silhouette(b);
		assertEquals(0, s.getPixel(0, 0));
		// The opaque red becomes full alpha over SILHOUETTE_RGB.
		assertEquals(0xFF000000 | SilhouetteMaker.SILHOUETTE_RGB, s.getPixel(1, 0));
		assertEquals(0x80, Color.alpha(s.getPixel(2, 0)));
	}
}
