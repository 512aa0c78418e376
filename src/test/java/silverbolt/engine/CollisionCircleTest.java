/*
 * Checks CollisionCircle.colliding against a 10 to 20 square as the circle moves and its radius
 * grows.
 */
package silverbolt.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollisionCircleTest {

	@Test
	public void circleAgainstRect() {
		CollisionCircle c = new CollisionCircle();
		Rect r = new Rect(10, 10, 20, 20);
		c.setPosition(15, 15);
		assertTrue(c.colliding(r));
		c.setPosition(25, 15);
		assertFalse(c.colliding(r));
		// At (25,15) the square's nearest edge, x=20, is 5 away, so a radius of 5 reaches it.
		c.SetRadius(5);
		assertTrue(c.colliding(r));
		// At (24,24) the nearest corner, (20,20), is about 5.66 away, more than the radius of 5,
		// so this is a miss.
		c.setPosition(24, 24);
		assertFalse(c.colliding(r));
	}
}
