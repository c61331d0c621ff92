package com.beltevel.radio.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

/**
 * ViewFlow with a FlowIndicatorTwo and a timer that moves on to the next view on its own.
 */
public class ViewFlowTwo extends ViewFlow {

	/** Time each view stays before the timer moves on. */
	private static final long AUTO_FLOW_INTERVAL = 5000;

	private FlowIndicatorTwo mIndicator;
	private boolean mAutoFlowStarted;
	private final Handler mHandler = new Handler();
	private final Runnable mAutoFlow = new Runnable() {
		public void run() {
			showNext();
			mHandler.postDelayed(this, AUTO_FLOW_INTERVAL);
		}
	};

	public ViewFlowTwo(Context context) {
		super(context);
	}

	public ViewFlowTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlowIndicator(FlowIndicatorTwo flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlowTwo(this);
	}

	public void startAutoFlowTimer() {
		mAutoFlowStarted = true;
		mHandler.removeCallbacks(mAutoFlow);
		mHandler.postDelayed(mAutoFlow, AUTO_FLOW_INTERVAL);
	}

	public void pauseAutoFlowTimer() {
		mHandler.removeCallbacks(mAutoFlow);
	}

	/** Restarts a timer that was started and then paused. */
	public void continueAutoFlowTimer() {
		if (mAutoFlowStarted) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void switched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), getCurrentPosition());
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}
}
