/*
 * Lays every adapter item out in one row and scrolls the row by dragging. The data observer only
 * marks the children stale and asks for a layout. When they are marked, onLayout rebuilds them
 * from the adapter; it then measures them, clamps the scroll and places them shifted left by
 * _scrollX. The gesture detector changes _scrollX on drags and maps taps to children by their hit
 * rectangles.
 */
package com.melnetro.android.library.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A simple horizontal list: every adapter item is a child, laid out side by side at its own width
 * and the list's height, scrolled sideways by dragging. A tap on an item goes to the
 * OnItemClickListener. Meant for short lists (e.g. a product's images); children are not recycled.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	private ListAdapter _adapter = null;
	/**
	 * Set by setAdapter and by the observer; cleared by onLayout once the children are rebuilt.
	 */
	private boolean _dataChanged = false;
	/**
	 * The number of pixels the row is shifted left. It may go out of range between layouts, and
	 * onLayout clamps it.
	 */
	private int _scrollX = 0;
	private final GestureDetector _gestureDetector;

	private final DataSetObserver _dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			_dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontialListView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);

		_gestureDetector = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Taking ACTION_DOWN is what lets the detector receive the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so the content follows the
				// finger; a 30-pixel move to the left raises _scrollX by 30.
				_scrollX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return clickChildAt((int) e.getX(), (int) e.getY());
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return _adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so that its later changes no longer rebuild this list.
		if (_adapter != null) {
			_adapter.unregisterDataSetObserver(_dataObserver);
		}
		_adapter = adapter;
		if (_adapter != null) {
			_adapter.registerDataSetObserver(_dataObserver);
		}
		// A new adapter starts at the first item.
		_scrollX = 0;
		_dataChanged = true;
		requestLayout();
		invalidate();
	}

	/**
	 * No selection in this list.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * No selection in this list.
	 */
	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return _gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (_dataChanged) {
			_dataChanged = false;
			removeAllViewsInLayout();
			int count = (_adapter == null) ? 0 : _adapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = _adapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				// A child built without a parent has no layout params; it then gets its own width
				// and the list's height.
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}

		int childHeight = Math.max(0, (bottom - top) - getPaddingTop() - getPaddingBottom());
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Only a fixed positive width is forced. WRAP_CONTENT and MATCH_PARENT are negative
			// constants, so children using them are measured at their natural width.
			int widthSpec = (params != null && params.width > 0)
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
			totalWidth += child.getMeasuredWidth();
		}

		// The scroll stays between the first item at the left edge and the last at the right edge.
		int visibleWidth = (right - left) - getPaddingLeft() - getPaddingRight();
		// Three 200-pixel children in a 400-pixel view give a maxScrollX of 200, so a _scrollX of
		// 250 becomes 200 and -30 becomes 0; content narrower than the view gives 0 and no
		// scrolling.
		int maxScrollX = Math.max(0, totalWidth - visibleWidth);
		_scrollX = Math.max(0, Math.min(_scrollX, maxScrollX));

		int x = getPaddingLeft() - _scrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + childHeight);
			x += child.getMeasuredWidth();
		}
	}

	private boolean clickChildAt(int x, int y) {
		Rect rect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Hit rectangles are in this view's coordinates and already include the scroll shift,
			// so the tap point needs no adjustment.
			child.getHitRect(rect);
			if (rect.contains(x, y)) {
				return performItemClick(child, i, _adapter.getItemId(i));
			}
		}
		return false;
	}
}
