package com.beltevel.radio.widget;

/**
 * Indicator tied to one ViewFlow; as a ViewSwitchListener it also hears when that flow switches
 * views.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow.
	 * 
	 * @param view
	 *            The ViewFlow this indicator belongs to.
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * Notifies the indicator of a scroll of the ViewFlow.
	 * 
	 * @param h
	 *            Current horizontal scroll origin.
	 * @param v
	 *            Current vertical scroll origin.
	 * @param oldh
	 *            Previous horizontal scroll origin.
	 * @param oldv
	 *            Previous vertical scroll origin.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
