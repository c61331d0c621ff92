package com.beltevel.frameworks.widget.uiview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * List that lays its items out side by side and scrolls sideways. Only the items in sight are
 * child views; the others are recycled. A tap on an item goes to the item click listener with
 * this list as the parent.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** Adapter position of the first child, and its left edge in content coordinates. */
	private int mFirstPosition;
	private int mFirstLeft;
	/** Content coordinate shown at the left edge. */
	private int mOffset;
	/** Largest offset, known once the last item has been laid out. */
	private int mMaxOffset = Integer.MAX_VALUE;
	private final ArrayList<View> mRecycled = new ArrayList<View>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset(false);
		}

		@Override
		public void onInvalidated() {
			reset(true);
		}
	};

	private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			getParent().requestDisallowInterceptTouchEvent(true);
			mOffset += (int) distanceX;
			requestLayout();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, mMaxOffset, 0, 0);
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains((int) e.getX(), (int) e.getY())) {
					int position = mFirstPosition + i;
					performItemClick(child, position, mAdapter.getItemId(position));
					return true;
				}
			}
			return false;
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mGestureListener);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset(true);
		mRecycled.clear();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// Items are not selectable in this list.
	}

	/** Rebinds every item; from the start when toStart, else at the same place. */
	private void reset(boolean toStart) {
		while (getChildCount() > 0) {
			recycle(0);
		}
		if (toStart || mAdapter == null || mFirstPosition >= mAdapter.getCount()) {
			mFirstPosition = 0;
			mFirstLeft = 0;
			mOffset = 0;
		}
		mMaxOffset = Integer.MAX_VALUE;
		requestLayout();
		invalidate();
	}

	private void recycle(int index) {
		mRecycled.add(getChildAt(index));
		removeViewInLayout(getChildAt(index));
	}

	private View obtainView(int position, int index) {
		View convert = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
		View child = mAdapter.getView(position, convert, this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.AT_MOST));
		return child;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// As tall as an item.
			View child = mAdapter.getView(0, mRecycled.isEmpty() ? null : mRecycled.remove(0), this);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mRecycled.add(child);
			int height = resolveSize(child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mAdapter == null) {
			return;
		}
		int width = getWidth();
		mOffset = Math.max(0, Math.min(mOffset, mMaxOffset));
		// Drops the items that went out of sight on either side.
		while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= mOffset) {
			mFirstLeft += getChildAt(0).getMeasuredWidth();
			mFirstPosition++;
			recycle(0);
		}
		int right0 = mFirstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			right0 += getChildAt(i).getMeasuredWidth();
		}
		while (getChildCount() > 0 && right0 - getChildAt(getChildCount() - 1).getMeasuredWidth() >= mOffset + width) {
			right0 -= getChildAt(getChildCount() - 1).getMeasuredWidth();
			recycle(getChildCount() - 1);
		}
		// Fills the room on the right, then on the left.
		int count = mAdapter.getCount();
		while (right0 < mOffset + width && mFirstPosition + getChildCount() < count) {
			right0 += obtainView(mFirstPosition + getChildCount(), -1).getMeasuredWidth();
		}
		while (mFirstLeft > mOffset && mFirstPosition > 0) {
			mFirstPosition--;
			mFirstLeft -= obtainView(mFirstPosition, 0).getMeasuredWidth();
		}
		if (mFirstPosition + getChildCount() >= count) {
			mMaxOffset = Math.max(0, right0 - width);
			if (mOffset > mMaxOffset) {
				mOffset = mMaxOffset;
				requestLayout();
			}
		}
		int x = mFirstLeft - mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mOffset = mScroller.getCurrX();
			requestLayout();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev) || handled;
	}
}
