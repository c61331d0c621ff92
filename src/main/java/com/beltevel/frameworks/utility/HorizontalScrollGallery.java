/*
 * Horizontally scrolling strip that holds one horizontal LinearLayout and appends item views to
 * it. addViews gives each view an id equal to its insertion index, plus a shared touch listener.
 * That listener records the touched view and passes taps to the subclass's onItemClick. Width and
 * height take effect only when setView runs in a constructor; calling setWidth or setHeight
 * afterwards just stores the values.
 */
package com.beltevel.frameworks.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public abstract class HorizontalScrollGallery extends HorizontalScrollView{
    protected static final String TAG = "HorizontalScrollGallery";
    /**
     * Galleries with at most this many items are treated as small.
     */
    protected static final int MinChildCount = 2;
    
	public int clicked_id;
	public View clicked_view;
	private int height;
	private int width;
	private int childCounts = 0;
	private LinearLayout mLinearLayout;
	private int marginTop = 0;
	private int marginLeft=0;
	private int marginRight=0;
	private int marginBottom = 0;
	public boolean flag = false;
	
 
	public HorizontalScrollGallery(Context context) {
		// Defaults to full parent width and a height of 100.
		this(context, FrameLayout.LayoutParams.FILL_PARENT, 100);
	}
 
	public HorizontalScrollGallery(Context context, int mWidth, int mHeight) {
		super(context);
		this.width = mWidth;
		this.height = mHeight;
		setView(context);
	}
 
	public HorizontalScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Width and height are still 0 here, so setView builds 0 by 0 FrameLayout params.
		setView(context);
	}
	
	private void addChildCounts(){
		this.childCounts+=1;
	}
	
	/**
	 * Runs once per instance: a scroll view holds one direct child, and every item goes into this
	 * layout.
	 */
	private void setView(Context context){
		mLinearLayout = new LinearLayout(context);
		
		setHorizontalScrollBarEnabled(false);
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(this.width,
				this.height);
		setLayoutParams(p);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		
		
		


		mLinearLayout
				.setLayoutParams(lp);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mLinearLayout);
	}
	
	public void addViews(View view){
		
		LinearLayout.LayoutParams fParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		// Margins are read when a view is added, so setMargin changes only views added after it.
		fParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
		fParams.gravity = Gravity.CENTER_VERTICAL;
		
		mLinearLayout.addView(view, fParams);
		
		// The id is the count before it is incremented: the first view gets 0 and the second 1,
		// and this is the position onItemClick receives.
		view.setId(this.getChildCounts());
		view.setOnTouchListener(viewOnTouchListener);
		
		this.addChildCounts();
	}
	
	public int getChildCounts() {
		return this.childCounts;
	}
	
	/**
	 * 取得下边距
	 */
	public int getMarginBottom() {
		return marginBottom;
	}

	/**
	 * 取得左边距
	 */
	public int getMarginLeft() {
		return marginLeft;
	}

	/**
	 * 取得右边距
	 */
	public int getMarginRight() {
		return marginRight;
	}

	/**
	 * 取得上边距
	 */
	public int getMarginTop() {
		return marginTop;
	}
	
	public abstract void onItemClick(View view, int position);
	
	
	/**
	 * Views added after this get ids starting again at 0; setting width to 0 does not change
	 * layout params already applied.
	 */
	public void removeViews() {
		if (mLinearLayout != null) {
			mLinearLayout.removeAllViews();
			this.childCounts = 0;
			this.width = 0;
		}
	}
	
	//remember the clicked view and its id
	public void setBack(View v,int i){
		this.clicked_view=v;
		this.clicked_id=i;
	}
	
	/**
	 * 设置高度
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	
	/**
	 * 设置边距
	 */
	public void setMargin(int marginLeft, int marginTop, int marginRight,
			int marginBottom) {
		this.marginTop = marginTop;
		this.marginLeft = marginLeft;
		this.marginRight = marginRight;
		this.marginBottom = marginBottom;
	}

	/**
	 * 设置宽度
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	 
	private class HsTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Updated on every touch event, not only on taps.
			clicked_view = view;
			clicked_id = view.getId();
			String s = ">>>scroll onTouch>>>" + clicked_id;
			// a tap ends with the up event; a drag is taken over by the scroll view and never arrives here as up
			if (event.getAction() == MotionEvent.ACTION_UP)
				onItemClick(view, view.getId());
			
			// Claiming the down event lets the up event reach this listener; the scroll view still
			// intercepts drags.
			return event.getAction() == MotionEvent.ACTION_DOWN;
		}		
		
	}
	
	  /**
	   * One listener instance serves all items and tells them apart by view id.
	   */
	  private View.OnTouchListener viewOnTouchListener = new HsTouchListener();
}
