/*
 * Draws up to five rows of its list around the selected index and moves that index by whole rows
 * as the finger drags. The index is worked out from the drag distance since the down event and
 * clamped to the list. The listener is called only when the finger lifts on a different item from
 * the one at touch down.
 */
package jz.yd.view.defineView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器: a column of items with the selected one in the middle. Dragging up or down moves the
 * selection by whole rows; when the finger lifts on a new item the OnSelectListener is told.
 */
public class ScrollerNumberPicker extends View {
	/** Rows shown, the selected one in the middle. */
	private static final int ITEM_NUMBER = 5;
	private List<String> data = new ArrayList<String>();
	private int selected;
	/**
	 * The selection at touch down; each move is measured from it, not from the previous move.
	 */
	private int downSelected;
	private float downY;
	private float unitHeight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSelectListener onSelectListener;

	public interface OnSelectListener {
		void endSelect(int index, String text);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Each row is 40 dp at the screen's density, and onMeasure makes the view five rows tall.
		unitHeight = 40 * density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * density);
	}

	public void setData(List<String> data) {
		this.data = data;
		selected = 0;
		invalidate();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public String getSelectedText() {
		return data.isEmpty() ? "" : data.get(selected);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) (unitHeight * ITEM_NUMBER));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getHeight() / 2f;
		// Rows run from -2 to 2 around the selected one; rows whose index falls outside the list
		// are left blank.
		for (int row = -ITEM_NUMBER / 2; row <= ITEM_NUMBER / 2; row++) {
			int index = selected + row;
			if (index >= 0 && index < data.size()) {
				paint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(data.get(index), getWidth() / 2f, middle + row * unitHeight, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downSelected = selected;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Example: a drag of 90 px upward with 40 px rows gives round(2.25) = 2, moving the
			// selection two items further down the list.
			int rows = Math.round((downY - event.getY()) / unitHeight);
			// On an empty list the upper bound is -1, and max keeps the index at 0.
			selected = Math.max(0, Math.min(data.size() - 1, downSelected + rows));
			invalidate();
			if (event.getAction() == MotionEvent.ACTION_UP && selected != downSelected
					&& onSelectListener != null) {
				onSelectListener.endSelect(selected, getSelectedText());
			}
			break;
		}
		// Returning true claims the gesture, so move and up events keep arriving.
		return true;
	}
}
