/*
 * Public static tables of five color resource ids and six font sizes; their lengths differ, so
 * each needs its own index bound.
 */
package com.beltevel.frameworks.utility;

import com.beltevel.radio.R;

public class DicTableConfig {
	// 颜色
	public static int[] colors = new int[] { R.color.search_hotword_color_one, R.color.search_hotword_color_two, R.color.search_hotword_color_three, R.color.search_hotword_color_four, R.color.search_hotword_color_five };
	// 字体大小
	public static float[] sizes = new float[] { 15, 14, 16, 18, 17, 20 };
}
