/*
 * Wraps one child view in a pull-to-refresh container. A header inflated from drop_loadinglayout
 * sits at the top, hidden by a negative top margin, and the first child is laid out below it.
 * dispatchTouchEvent follows vertical drags while the list is at its top, moves the header with
 * the finger and steps dropState through pull, release and refreshing. Releasing in the release
 * state pins the header at margin 0 and calls the OnRefreshListener, and onRefershComplete must be
 * called afterwards to hide the header again. disableListViewScroll is shared with the child's
 * touch listener.
 */
package com.beltevel.frameworks.widget.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevel.radio.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DropRefershAdapterView extends RelativeLayout {
	/**
	 * PULL_TO_REFRESH is idle or being pulled, RELEASE_TO_REFRESH means lifting the finger starts
	 * a refresh, and REFRESHING lasts until onRefershComplete or a focus change resets it.
	 */
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/**
	 * These are top-margin thresholds in pixels. Above 30 a pull turns into release, and below 20
	 * it turns back. The gap keeps the state from toggling on every small move near one value.
	 */
	private static final int TOP_RELEASE_MARGIN = 30;
	private static final int TOP_PULL_MARGIN = 20;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	public interface OnRefreshListener {
		public void onRefresh();
	}

	private static final String TAG = "DropRefershAdapterView";
	private RelativeLayout refershLayout = null;
	private RelativeLayout.LayoutParams refershLayoutparam = null;
	private AbsListView adapterView = null;
	private Context context = null;
	private LayoutInflater layoutInflater = null;
	private int dropState = PULL_TO_REFRESH;
	/**
	 * This is set in onWindowFocusChanged and is 0 before then, so until then hiding and clamping
	 * work against a zero height.
	 */
	private int dropViewHeight = 0;
	/**
	 * Raw screen Y of the last handled touch point. Each move measures from it and then replaces
	 * it, so the header follows the finger step by step.
	 */
	private float touchDownY = 0.0f;
	private boolean disableListViewScroll = false;
	private LoadViewHolder loadviewer = null;
	private OnRefreshListener refershListener = null;
	private class LoadViewHolder{
		private ProgressBar mRefreshViewProgress;
		private ImageView mRefreshViewImage;
		private TextView mRefreshViewText;
		private TextView mRefreshViewLastUpdated;
		
		public LoadViewHolder(View parentView){
			mRefreshViewText = (TextView) parentView
					.findViewById(R.id.drop_refresh_text);
			mRefreshViewImage = (ImageView) parentView
					.findViewById(R.id.drop_refresh_image);
			mRefreshViewProgress = (ProgressBar) parentView
					.findViewById(R.id.drop_refresh_progress);
			mRefreshViewLastUpdated = (TextView) parentView
					.findViewById(R.id.drop_refresh_updated_at);			
		}
	}
	
	/**
	 * Returning true consumes the touch before the list handles it. So the list scrolls itself
	 * only while disableListViewScroll is true, and while it is false the drag drives the header
	 * instead.
	 */
	private View.OnTouchListener listviewTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return !disableListViewScroll;
		}
	};

	public DropRefershAdapterView(Context context) {
		super(context);
		showLog("context");
		this.context = context;
		init();
	}

	public DropRefershAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showLog("context, attrs");
		this.context = context;
		init();
	}

	public DropRefershAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		showLog("context, attrs,defStyle");
		this.context = context;
		init();
	}

	/**
	 * The header height is only known after layout, so it is read here. A margin of minus that
	 * height hides the header. This runs on every focus change, but a refreshing header stays shown.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Log.i(TAG, "refersh Height = " + refershLayout.getHeight());
		dropViewHeight = refershLayout.getHeight();
		if (dropState != REFRESHING) {
			modifyDropLayout(-dropViewHeight);
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onFinishInflate() {
		// The header must be added before the child is anchored below its id. addView appends, so
		// child 0 is still the first child from XML.
		insertDropLayout();
		getChilcListView();
		super.onFinishInflate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float touchMoveY = 0.0f;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start point is recorded only when the list is at its top, so drags inside a
			// scrolled list never move the header.
			if (isListViewTopItemReset()) {
				touchDownY = ev.getRawY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// The list has scrolled away from its top, so the header is hidden whatever the state.
			if (!isListViewTopItemReset()) {
				Log.i(TAG, "Action_Up break");
				resetDropLayout();
				disableListViewScroll = true;
				break;
			}
			switch (dropState) {
			case PULL_TO_REFRESH:
				Log.i(TAG, "Action_Up PULL_TO_REFRESH");
				resetDropLayout();
				disableListViewScroll = true;
				return super.dispatchTouchEvent(ev);
			case RELEASE_TO_REFRESH:
				Log.i(TAG, "Action_Up RELEASE_TO_REFRESH");
				// The header snaps to margin 0, fully shown, before the loading view appears and
				// the listener runs.
				resetLoadingLayout();
				updateViewToLoadingState();
				dropState = REFRESHING;
				disableListViewScroll = false;
				startRefershEvent();
				return super.dispatchTouchEvent(ev);
			case REFRESHING:
				Log.i(TAG, "Action_Up REFRESHING");
				disableListViewScroll = false;
				return super.dispatchTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchMoveY = ev.getRawY();
			if (isListViewTopItemReset()) {
				switch (dropState) {
				case PULL_TO_REFRESH:

					// The header is pulled only when the first visible item is position 0. With a
					// non-list child (adapterView null) it is always pulled.
					if (adapterView != null
							&& adapterView.getFirstVisiblePosition() == 0) {
						moveDropLayoutByMoveY(touchMoveY);
						touchDownY = touchMoveY;
						if (refershLayoutparam.topMargin > TOP_RELEASE_MARGIN) {
							dropState = RELEASE_TO_REFRESH;
							updateViewToReleaseState();
						}
					} else if (adapterView == null) {
						moveDropLayoutByMoveY(touchMoveY);
						touchDownY = touchMoveY;
						if (refershLayoutparam.topMargin > TOP_RELEASE_MARGIN) {
							dropState = RELEASE_TO_REFRESH;
							updateViewToReleaseState();
						}
					}
					break;
				case RELEASE_TO_REFRESH:
					moveDropLayoutByMoveY(touchMoveY);
					touchDownY = touchMoveY;
					if (refershLayoutparam.topMargin < TOP_PULL_MARGIN) {
						dropState = PULL_TO_REFRESH;
						updateViewToPullState(true);
					}
					break;
				case REFRESHING:
					disableListViewScroll = false;
					break;
				}
			}
			break;
		}

		// Every event still reaches the children, so the header logic runs alongside normal touch
		// handling.
		return super.dispatchTouchEvent(ev);
	}
	
	private void moveDropLayoutByMoveY(float touchMoveY){
		// Example: with touchDownY 100, a move to 140 and a margin of -60, the new margin is -20.
		// With a height of 60 the margin is capped at 120.
		float touchDelayY = touchMoveY - touchDownY;
		int topMarginVal = refershLayoutparam.topMargin + (int) touchDelayY;
		if (topMarginVal > -dropViewHeight) {
			if (topMarginVal > (dropViewHeight * 2)) {
				topMarginVal = dropViewHeight * 2;
			}
			modifyDropLayout(topMarginVal);
			disableListViewScroll = false;
		}else{
			disableListViewScroll = true;
		}
	}
	private void init() {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The arrow turns 180 degrees about its centre over 200 ms, and fillAfter keeps it turned
		// once the animation ends.
		mFlipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(200);
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(200);
		mReverseFlipAnimation.setFillAfter(true);
		
	}

	private void insertDropLayout() {
		// The header is inflated without attaching, then added with its own params so that
		// ALIGN_PARENT_TOP and later margin changes apply to those params.
		refershLayout = (RelativeLayout) layoutInflater.inflate(
				R.layout.drop_loadinglayout, this, false);
		refershLayoutparam = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		refershLayoutparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(refershLayout, refershLayoutparam);
		loadviewer = new LoadViewHolder(refershLayout);
	}

	private void modifyDropLayout(int topMargin) {
		refershLayoutparam.topMargin = topMargin;
		updateViewLayout(refershLayout, refershLayoutparam);
	}

	private void resetDropLayout() {
		animModifyDropLayout(-dropViewHeight);
	}

	private void resetLoadingLayout() {
		animModifyDropLayout(0);
	}

	/**
	 * Steps the margin by one pixel per updateViewLayout call until it equals targetMargin, all
	 * within this call. For example, -60 to 0 takes 60 calls.
	 */
	private void animModifyDropLayout(int targetMargin) {

		Log.i(TAG, "new margin:" + targetMargin + "   old margin:"
				+ refershLayoutparam.topMargin);
		if (refershLayoutparam.topMargin > targetMargin) {
			while (refershLayoutparam.topMargin != targetMargin) {
				modifyDropLayout(--refershLayoutparam.topMargin);
			}
		} else {
			while (refershLayoutparam.topMargin != targetMargin) {
				modifyDropLayout(++refershLayoutparam.topMargin);
			}
		}
	}

	/**
	 * Returns true when there is no list, the list is empty, or its first child's top is 0 (1 for
	 * a GridView). Only child 0's offset is checked, not its adapter position.
	 */
	private boolean isListViewTopItemReset() {
		boolean bCheckTop = true;
		if (adapterView != null && adapterView.getChildCount() > 0) {
			int itemTop = adapterView.getChildAt(0).getTop();
			if(adapterView instanceof GridView){
				bCheckTop = (itemTop == 1);
			}
			else{
				bCheckTop = (itemTop == 0);
			}
		}
		return bCheckTop;

	}

	private void getChilcListView() {
		Log.i(TAG, " child count = " + getChildCount());
		if (getChildCount() > 0) {
			if (getChildAt(0) instanceof AbsListView) {
				adapterView = (AbsListView) getChildAt(0);
				adapterView.setOnTouchListener(listviewTouchListener);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adapterView
						.getLayoutParams();
				lp.addRule(RelativeLayout.BELOW, refershLayout.getId());
				updateViewLayout(adapterView, lp);
			} else {
				View childView = getChildAt(0);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) childView
						.getLayoutParams();
				lp.addRule(RelativeLayout.BELOW, refershLayout.getId());
				updateViewLayout(childView, lp);
			}
		}
	}
	private void startRefershEvent(){
		if(refershListener != null){
			refershListener.onRefresh();
		}
	}
	/**
	 * This works only from the idle state, so a refresh already running is not started twice.
	 */
	public void manualStartRefersh(){
		if(dropState == PULL_TO_REFRESH){
			dropState = REFRESHING;
			updateViewToLoadingState();
			animModifyDropLayout(0);		
			startRefershEvent();
		}
	}
	/**
	 * Stamps the time, hides the header and returns to the pull state with the plain arrow image
	 * instead of the flip animation.
	 */
	public void onRefershComplete(){
		updateViewUpdateLastedTime();
		resetDropLayout();
		dropState = PULL_TO_REFRESH;
		updateViewToPullState(false);
	}
	
	/**
	 * With hasAnim the arrow rotates back from the flipped position; without it the arrow image is
	 * simply reset.
	 */
	private void updateViewToPullState(boolean hasAnim){
		loadviewer.mRefreshViewImage.clearAnimation();
		if(hasAnim){
			loadviewer.mRefreshViewImage.startAnimation(mReverseFlipAnimation);
		}
		else{
			loadviewer.mRefreshViewImage.setImageResource(R.drawable.pulltorefresh_arrow);
		}
		loadviewer.mRefreshViewImage.setVisibility(View.VISIBLE);
		loadviewer.mRefreshViewProgress.setVisibility(View.GONE);
		loadviewer.mRefreshViewText.setText(R.string.drop_refresh_pull_label);
	}
	private void updateViewToReleaseState(){
		loadviewer.mRefreshViewImage.setVisibility(View.VISIBLE);
		loadviewer.mRefreshViewProgress.setVisibility(View.GONE);
		loadviewer.mRefreshViewText.setText(R.string.drop_refresh_release_label);
		loadviewer.mRefreshViewImage.clearAnimation();
		loadviewer.mRefreshViewImage.startAnimation(mFlipAnimation);
	}
	private void updateViewToLoadingState(){
		loadviewer.mRefreshViewImage.clearAnimation();		
		loadviewer.mRefreshViewImage.setVisibility(View.GONE);
		loadviewer.mRefreshViewProgress.setVisibility(View.VISIBLE);
		loadviewer.mRefreshViewText.setText(R.string.drop_refresh_refreshing_label);		
	}
	private void updateViewUpdateLastedTime(){
		// HH is a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		// The time of the completed refresh is shown using the device's local clock.
		loadviewer.mRefreshViewLastUpdated.setVisibility(View.VISIBLE);
		loadviewer.mRefreshViewLastUpdated.setText("更新于：" + sdf.format(new Date()));
	}
	public void setOnRefershListener(OnRefreshListener refershListener){
		this.refershListener = refershListener;
	}
	/**************************** log **********************************/
	private void showLog(String szMsg) {
		Log.i(TAG, szMsg);
	}
}
