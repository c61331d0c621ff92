/*
 * Public fields for the text and image views of one content or history row; the constructor leaves
 * them null for the caller to assign.
 */
package com.beltevel.radio.data;

import android.widget.ImageView;
import android.widget.TextView;

public class PodcastContentAndHistoryViewHolder {
	public TextView callSign;
	public TextView radioListenedtoTimeLengthTv;
	public TextView radioNameTv;
	public ImageView radioLogoImg;
	public ImageView isHdImg;
	public ImageView tipIv;
	public ImageView timeTipImg;

	public PodcastContentAndHistoryViewHolder() {

	}
}
