/*
 * Switch listener tied to a ViewFlowTwo and told of its scroll origins.
 */
package com.beltevel.radio.widget;

public interface FlowIndicatorTwo extends ViewFlow.ViewSwitchListener{

	public void setViewFlowTwo(ViewFlowTwo view);

	public void onScrolled(int h, int v, int oldh, int oldv);
	
}
