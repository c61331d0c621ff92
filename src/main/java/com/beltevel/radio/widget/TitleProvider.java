/*
 * Supplies a title string for each integer position.
 */
package com.beltevel.radio.widget;

public interface TitleProvider {
	public String getTitle(int position);
}
