package com.beltevel.radio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

import com.beltevel.radio.R;
import com.beltevel.radio.boutique.Adapter_HotViewFlow;

/**
 * Row of dots under a ViewFlowTwo: one dot per view, the current one filled.
 */
public class CircleFlowIndicatorTwo extends View implements FlowIndicatorTwo {

	private float radius = 4;
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlowTwo viewFlow;
	private int currentPosition;

	public CircleFlowIndicatorTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		mPaintActive.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
		mPaintActive.setStyle(Paint.Style.FILL);
		mPaintInactive.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0xFFFFFFFF));
		mPaintInactive.setStyle(Paint.Style.STROKE);
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, radius);
		a.recycle();
	}

	/**
	 * The number of dots: the banner's adapter counts its slides many times over so it can turn
	 * round endlessly, so its real slide count is taken.
	 */
	private int getDotCount() {
		Adapter adapter = viewFlow != null ? viewFlow.getAdapter() : null;
		if (adapter instanceof Adapter_HotViewFlow) {
			return ((Adapter_HotViewFlow) adapter).getListSize();
		}
		return adapter != null ? adapter.getCount() : 0;
	}

	/** The index of the filled dot. */
	private int getCurrentDot() {
		int count = getDotCount();
		return count > 0 ? currentPosition % count : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getDotCount();
		float step = 3 * radius;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, radius, i == getCurrentDot() ? mPaintActive : mPaintInactive);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 2;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewFlowTwo(ViewFlowTwo view) {
		viewFlow = view;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		currentPosition = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}
}
