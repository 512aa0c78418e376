package silverbolt.platform;

import android.graphics.Rect;

/**
 * A frame animation over the cells of a sprite sheet. The sheet is a grid of rows x cols cells of
 * equal size; frames lists cell numbers (row-major) and timePerFrame their durations in seconds.
 * srcBox is the current cell's source rectangle in sheet pixels, ready for the draw manager.
 */
public class Animation {

	/** Source rectangle of the current frame, in sheet pixels. */
	public Rect srcBox = new Rect();
	/** Facing flag read by the game when it draws; it does not change srcBox. */
	public boolean mirror;
	/** While true, Update does not advance the animation. */
	public boolean pause;
	/** Seconds per entry of the frame list. It may hold more entries than there are frames. */
	public float[] timePerFrame;
	/** Position in the frame list (not the cell number). */
	public int currentIndex;
	/** Position in the frame list where a looping animation restarts after each pass. */
	public int loopFrame;

	private final int[] frames;
	private final int cellWidth;
	private final int cellHeight;
	private final int rows;
	private final int cols;
	private final boolean isLooping;
	private final boolean columnMajor;
	private double elapsed;
	private boolean complete;

	/**
	 * @param frames cell numbers of the frames, in play order
	 * @param timePerFrame seconds each frame is shown
	 * @param sheetWidth width of the whole sheet in pixels
	 * @param sheetHeight height of the whole sheet in pixels
	 * @param rows rows of cells in the sheet
	 * @param cols columns of cells in the sheet
	 * @param isLooping whether the animation starts again (at loopFrame) after the last frame
	 * @param isHorizontalOrVertical false: cells numbered along rows; true: down columns
	 * @param doWeNeedMirrors accepted for the callers; mirroring is done at draw time from mirror
	 */
	public Animation(int[] frames, float[] timePerFrame, int sheetWidth, int sheetHeight, int rows, int cols,
			boolean isLooping, boolean isHorizontalOrVertical, boolean doWeNeedMirrors) {
		this.frames = frames != null && frames.length > 0 ? frames : new int[] { 0 };
		this.timePerFrame = timePerFrame != null ? timePerFrame : new float[0];
		this.rows = Math.max(1, rows);
		this.cols = Math.max(1, cols);
		this.cellWidth = sheetWidth / this.cols;
		this.cellHeight = sheetHeight / this.rows;
		this.isLooping = isLooping;
		this.columnMajor = isHorizontalOrVertical;
		updateSrcBox();
	}

	/**
	 * Advances by deltaTime seconds. A frame ends once its time has elapsed; after the last frame
	 * the animation is complete, and a looping one goes on from loopFrame. At most one pass is
	 * stepped per call, so frames of zero duration cannot spin.
	 */
	public void Update(double deltaTime) {
		if (pause || (complete && !isLooping)) {
			return;
		}
		int startIndex = currentIndex;
		elapsed += deltaTime;
		int steps = 0;
		while (elapsed >= frameTime(currentIndex) && steps < frames.length) {
			elapsed -= frameTime(currentIndex);
			steps++;
			if (currentIndex < frames.length - 1) {
				currentIndex++;
			} else {
				complete = true;
				if (!isLooping) {
					elapsed = 0;
					break;
				}
				currentIndex = Math.max(0, Math.min(loopFrame, frames.length - 1));
			}
		}
		if (steps >= frames.length) {
			elapsed = 0;
		}
		if (currentIndex != startIndex) {
			updateSrcBox();
		}
	}

	/** True once the last frame's time has elapsed; stays true until resetAnimation. */
	public boolean isComplete() {
		return complete;
	}

	/** Back to the first frame with no elapsed time and not complete. */
	public void resetAnimation() {
		currentIndex = 0;
		elapsed = 0;
		complete = false;
		updateSrcBox();
	}

	public void pauseAnimation() {
		pause = true;
	}

	private double frameTime(int index) {
		if (index < timePerFrame.length) {
			return timePerFrame[index];
		}
		return timePerFrame.length > 0 ? timePerFrame[timePerFrame.length - 1] : 0;
	}

	private void updateSrcBox() {
		int cell = frames[Math.max(0, Math.min(currentIndex, frames.length - 1))];
		int row;
		int col;
		if (columnMajor) {
			col = cell / rows;
			row = cell % rows;
		} else {
			row = cell / cols;
			col = cell % cols;
		}
		srcBox.set(col * cellWidth, row * cellHeight, (col + 1) * cellWidth, (row + 1) * cellHeight);
	}
}
