package silverbolt.engine;

import android.graphics.Rect;

/**
 * A circle in canvas pixels that can be tested against rectangles. The game uses it as the
 * touch marker: with radius 0 it is a point, and colliding tells whether the point lies in a rect.
 */
public class CollisionCircle {

	public float positionX;
	public float positionY;
	public boolean isActive;

	private float radius;

	public CollisionCircle() {
	}

	public void SetActive(boolean active) {
		isActive = active;
	}

	public void SetRadius(float r) {
		radius = r;
	}

	public void setPosition(float x, float y) {
		positionX = x;
		positionY = y;
	}

	/**
	 * Geometric circle-against-rectangle overlap, edges included. It does not look at isActive.
	 * A rect with its sides swapped (left > right or top > bottom) is read as the same area.
	 */
	public boolean colliding(Rect r) {
		if (r == null) {
			return false;
		}
		float left = Math.min(r.left, r.right);
		float right = Math.max(r.left, r.right);
		float top = Math.min(r.top, r.bottom);
		float bottom = Math.max(r.top, r.bottom);
		float nearestX = Math.max(left, Math.min(positionX, right));
		float nearestY = Math.max(top, Math.min(positionY, bottom));
		float dx = positionX - nearestX;
		float dy = positionY - nearestY;
		return dx * dx + dy * dy <= radius * radius;
	}
}
