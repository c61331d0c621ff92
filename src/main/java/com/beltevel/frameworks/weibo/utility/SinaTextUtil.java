package com.beltevel.frameworks.weibo.utility;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.beltevel.radio.R;

public class SinaTextUtil {
	/**
	 * Colours the #topic# spans of the text, given as {start1, end1, start2, end2, ...} (see
	 * RegexUtil.getStartAndEndIndex), in the topic colour.
	 */
	public static SpannableString decorateTopicInStr(SpannableString text, int[] spans, Resources res) {
		for (int i = 0; i + 1 < spans.length; i += 2) {
			text.setSpan(new ForegroundColorSpan(res.getColor(R.color.dialog_title_blue)), spans[i], spans[i + 1],
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return text;
	}
}
