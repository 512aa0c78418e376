package silverbolt.platform;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose letters have an outline: the text is drawn once stroked in the outline colour,
 * then normally on top. The outline width follows the text size.
 */
public class StrokedTextView extends TextView {

	private static final int OUTLINE_COLOR = 0xFF000000;
	/** Outline stroke width as a fraction of the text size. */
	private static final float OUTLINE_WIDTH = 0.15f;

	private boolean mDrawingOutline;

	public StrokedTextView(Context context) {
		super(context);
	}

	public StrokedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StrokedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		ColorStateList fill = getTextColors();
		Paint.Style style = paint.getStyle();
		float strokeWidth = paint.getStrokeWidth();
		Paint.Join join = paint.getStrokeJoin();
		// Changing the text colour would invalidate the view; that is held back while drawing.
		mDrawingOutline = true;
		try {
			setTextColor(OUTLINE_COLOR);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(Math.max(1f, getTextSize() * OUTLINE_WIDTH));
			paint.setStrokeJoin(Paint.Join.ROUND);
			super.onDraw(canvas);
			paint.setStyle(style);
			paint.setStrokeWidth(strokeWidth);
			paint.setStrokeJoin(join);
			setTextColor(fill);
		} finally {
			mDrawingOutline = false;
		}
		super.onDraw(canvas);
	}

	@Override
	public void invalidate() {
		if (!mDrawingOutline) {
			super.invalidate();
		}
	}
}
