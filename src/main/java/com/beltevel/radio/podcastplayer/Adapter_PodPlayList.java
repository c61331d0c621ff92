/*
 * Binds the player's playlist to ListView rows showing name, update time, duration, a download
 * control and a status icon. setItems copies the given list into the adapter's own list, so later
 * changes to the caller's list appear only after the next setItems. playingItemID marks the
 * playing row, and getPlayingPosition maps an ID back to its index for scrolling.
 */
package com.beltevel.radio.podcastplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevel.frameworks.data.IItem;
import com.beltevel.radio.R;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.download.DownloadViewHolder;

import java.util.ArrayList;

public class Adapter_PodPlayList extends BaseAdapter {

	private Context mContext = null;
	/**
	 * This list object is created once and only cleared and refilled, never replaced. Every
	 * element is cast to PodcastContentItem when used.
	 */
	private ArrayList<IItem> items = new ArrayList<IItem>();

	private String playingItemID = null;
	private final LayoutInflater inflater;
	/**
	 * Caches a row's child views so recycled rows skip findViewById. A null parent leaves every
	 * field null.
	 */
	class ViewHolder {
		ImageView imgPlaying = null;
		TextView tvContentName = null;
		TextView tvSourceName = null;
		TextView playTime = null;
		DownloadViewHolder downloadViewHolder = null;
		RelativeLayout relativeLayout;

		public ViewHolder(View parentView) {
			if (parentView != null) {
				imgPlaying = (ImageView) parentView
						.findViewById(R.id.podplayer_playlist_playingimg);
				tvContentName = (TextView) parentView
						.findViewById(R.id.podplayer_playlist_contentname);
				tvSourceName = (TextView) parentView
						.findViewById(R.id.podplayer_playlist_sourcename);
				downloadViewHolder = new DownloadViewHolder(
						(FrameLayout) parentView.findViewById(R.id.downitem_bg));
				relativeLayout = (RelativeLayout) parentView
						.findViewById(R.id.lvitem_podplayer_playlist_relative);
				playTime = (TextView) parentView.findViewById(R.id.podplayer_playlist_playtime_tv);
			}

		}

	}

	public Adapter_PodPlayList(Context mActivity) {
		this.mContext = mActivity;
		inflater =(LayoutInflater)mContext .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Linear scan by ID. A null ID or an ID not in the list returns 0, the same value as a match
	 * on the first row.
	 */
	public int getPlayingPosition(String playingItemId) {
		if (playingItemId != null && items != null) {
			for (int i = 0; i < items.size(); i++) {
				PodcastContentItem item = (PodcastContentItem) items.get(i);
				if (item.getId().equals(playingItemId)) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public int getCount() {
		return (items == null ? 0 : items.size());
	}

	@Override
	public Object getItem(int position) {
		return (items == null ? null : items.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID, so IDs are not stable across setItems calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(items==null||items.size()<1)
			return null;
		ViewHolder holder = null;
		View v = convertView;
		if (convertView == null) {
			v = inflater.inflate(R.layout.lvitem_podplayer_playlist, parent,
					false);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		PodcastContentItem item = (PodcastContentItem) items.get(position);
		if (item != null) {
			// When canDownload is "0", the download area is made INVISIBLE and keeps its space.
			// Otherwise Doc_Download refreshes the item's download info before progress and state
			// are bound from it.
			if("0".equalsIgnoreCase(item.getCanDownload())){
				holder.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);			
			}else{
				Doc_Download.getInstance(mContext).UpdatePodcastContentItemDownInfo(item);
				holder.downloadViewHolder.setPodcastItem(item);
				holder.downloadViewHolder.updateDownProgress(item.getCurrentSize());
				holder.downloadViewHolder.initDownState(item.getCurrentState());	
				holder.downloadViewHolder.getDownLayout().setVisibility(View.VISIBLE);
			}
			// The exact (case-sensitive) ID match shows the now-playing icon. Other rows show the
			// list icon only when isRead is "0"; otherwise it is INVISIBLE, which keeps the text
			// aligned.
			if (item.getId().equals(playingItemID)) {
				holder.imgPlaying.setImageResource(R.drawable.icon_list_now_playing);
				holder.imgPlaying.setVisibility(View.VISIBLE);
			} else {
				holder.imgPlaying.setImageResource(R.drawable.icon_podcast_list);
				if(item.getIsRead()!=null&&item.getIsRead().equalsIgnoreCase("0"))
							holder.imgPlaying.setVisibility(View.VISIBLE);
				else
					holder.imgPlaying.setVisibility(View.INVISIBLE);
					
			}
			holder.tvContentName.setText(item.getName()); //播客内容名称
			holder.tvSourceName.setText("更新时间："+item.getUpdateTime()); //更新时间
			holder.playTime.setText("时长：" + item.getPlayTime()); //时长
			// Backgrounds alternate by position. For example, row 0 gets listitem_selector and row
			// 1 gets listitem_even_selector.
			if (position % 2 == 0) {
				holder.relativeLayout
						.setBackgroundResource(R.drawable.listitem_selector);
			} else {
				holder.relativeLayout
						.setBackgroundResource(R.drawable.listitem_even_selector);
			}
		
		}
		return v;
	}

	/**
	 * A null argument clears the list. Either way, observers are notified once.
	 */
	public void setItems(ArrayList<IItem> items) {
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
		} else {
			this.items.clear();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * A null ID is ignored, so the mark cannot be cleared. The change check ignores case, but
	 * getView matches case-sensitively, and observers are notified only on a change.
	 */
	public void setPlayingItemID(String itemId) {
		if (itemId != null
				&& !itemId.equalsIgnoreCase(this.playingItemID)) {
			this.playingItemID = itemId;
			this.notifyDataSetChanged();
		}
	}

	public String getPlayingItemID() {
		return playingItemID;
	}

}
