/*
 * List adapter for downloaded audio, where each row shows the name, source, duration, a download
 * control, an album image and a status icon. The adapter keeps its own list, into which setItems
 * copies the given entries, and rows are drawn through a ViewHolder cached in the row tag. The
 * status icon compares the row's radio id with the content Doc_Player is playing and with the seek
 * records of Doc_PlaySeeker. Images come from IconCache with the observer passed at construction
 * and fall back to a default picture.
 */
package com.beltevel.radio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevel.frameworks.bean.Audio;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.download.DownloadViewHolder;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.podcastplayer.Doc_PlaySeeker;

import java.util.ArrayList;
import java.util.List;

public class MyDownAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * Owned list: setItems, clearAll and remove change its contents but never replace it, so
	 * getDownList returns the live list the adapter shows. None of these calls notifies the view.
	 */
	private List<Audio> songs = new ArrayList<Audio>();
	private final LayoutInflater inflater;
	protected final IconCache.LoadDataObserver mObserver;

	public MyDownAdapter(Context context, 
			IconCache.LoadDataObserver mLoadDataObserver) {
		mContext = context;
		mObserver = mLoadDataObserver;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * <p>设置列表项目</p>
	 * @param items
	 */
	public void setItems(List<Audio> items) {
		// Copies the entries, so later changes to the caller's list do not reach the adapter. A
		// null argument makes addAll throw after the list has already been cleared.
		songs.clear();
		songs.addAll(items);
	}
	
	public void clearAll() {
	  songs.clear();
	}
	
	/**
	 * <p>获取下载列表</p>
	 * @return
	 */
	public List<Audio> getDownList() {
		return songs;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null rather than throwing.
		return position < songs.size()?songs.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated with the parent but not attached, so the parent's layout parameters apply
			// to the row.
			convertView = inflater.inflate(R.layout.lvitem_mydown, parent,false);
			viewHolder = new ViewHolder();
		    viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.lvitem_mydown_relative);
      		viewHolder.subjectImg = (ImageView) convertView
					.findViewById(R.id.lvitem_mydown_img);
			viewHolder.isReadImg = (ImageView) convertView
					.findViewById(R.id.lvitem_mydown_isread);
			viewHolder.podcastNameTv = (TextView) convertView
					.findViewById(R.id.lvitem_mydown_podcastname);
			viewHolder.sourceNameTv = (TextView) convertView
					.findViewById(R.id.lvitem_mydown_sourceName);
			viewHolder.timeLengethTv = (TextView) convertView
					.findViewById(R.id.lvitem_mydown_timelength);
			viewHolder.downloadViewHolder = new DownloadViewHolder((FrameLayout) convertView.findViewById(R.id.downitem_bg));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (viewHolder == null)
			return null;
		final Audio audio = songs.get(position);
		if (audio == null)
			return convertView;
		viewHolder.podcastNameTv.setText(audio.getAudioName());
		if (audio.getAudioSubjectSourceName() != null)
			viewHolder.sourceNameTv.setText("来源："
					+ audio.getAudioSubjectSourceName());
		else
			viewHolder.sourceNameTv.setText("来源：");
		if (audio.getAudioTime() != null)
			viewHolder.timeLengethTv.setText("时长："
					+ audio.getAudioTime());
		else
			viewHolder.timeLengethTv.setText("时长：");
		
		// 刷新下载按钮和进度条
		viewHolder.downloadViewHolder.setPodcastItem(Audio.audioToPodcastContent(audio));
		// The download control gets this audio as a podcast item, its state and its progress on
		// every draw, because a recycled row still holds the previous audio's values.
		viewHolder.downloadViewHolder.initDownState(audio.getStates());
		viewHolder.downloadViewHolder.updateDownProgress(audio.getAudioDownPosition());

		// Set on every draw because a recycled row may come from a position of the other parity.
		if (position % 2 == 0)
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_selector);
		else
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_even_selector);
		
		// 加载专辑图片
		loadDrawable(
				audio.getAudioSubjectIconUrl(),
				viewHolder.subjectImg, mObserver);
		
		// mark 正在播放状态
        if (audio.getRadioId() != null && audio.getRadioId().equals(Doc_Player.getInstance(mContext).getCurrentPlayingContentID())) {
            // The now-playing icon takes precedence over every read state below.
            viewHolder.isReadImg.setImageResource(R.drawable.icon_list_now_playing);
            viewHolder.isReadImg.setVisibility(View.VISIBLE);
        } else {
            // 如果播放过则是2，否则0和1
            if (!"2".equals(audio.getAudioIsRead())) {
                // 如果没有记录播放进度
                if (Doc_PlaySeeker.getInstance(mContext).getPlaySeekerItem(audio.getRadioId()) == null) {
                    // Reached only when IsRead is not 2 and Doc_PlaySeeker has no record for this
                    // id. The plain icon is then visible only for IsRead 0, so IsRead 1 keeps it
                    // set but invisible.
                    viewHolder.isReadImg.setImageResource(R.drawable.icon_podcast_list);
                    // 新节目提示
                    if ("0".equals(audio.getAudioIsRead())) {
                        viewHolder.isReadImg.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.isReadImg.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A recorded play position shows the second icon for any IsRead value other
                    // than 2.
                    viewHolder.isReadImg.setImageResource(R.drawable.icon_podcast_list2);
                    viewHolder.isReadImg.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.isReadImg.setVisibility(View.INVISIBLE);
            }
        }
		
		return convertView;
	}

	/**
	 * @Title: getDefault
	 * @return Drawable
	 * @Description: 返回默认的加载图片
	 */
	public Drawable getDefault(Context context) {
		return context.getResources().getDrawable(R.drawable.none_pic);
	}

	/**
	 * @Title: getCachedDrawable
	 * @return Drawable
	 * @Description: 缓存中找出缓存数据
	 */
	public Drawable getCachedDrawable(String iconUrl, Context context,
			IconCache.LoadDataObserver loaddataobserver) {
		// An empty URL returns null without consulting the cache, and loadDrawable then uses the
		// default picture.
		return (TextUtils.isEmpty(iconUrl)) ? null : IconCache.getBigImage(
				context, iconUrl, loaddataobserver);
	}

	/**
	 * @Title: LoadDrawable 加载图片 iconurl为图片的地址 view 为视图 mobserver 为图片加载结束后的通知
	 *         接口
	 */

	public boolean loadDrawable(String iconUrl, View view,
			IconCache.LoadDataObserver loaddataobservr) {
		boolean success = false;
		ImageView imageView = null;

		// Only an ImageView target is handled; any other view returns false and is left untouched.
		if (view instanceof ImageView) {
			imageView = (ImageView) view;
		}

		if (null != imageView) {
			Drawable drawable = null;

			// With the display_icons preference off (it defaults to on), no lookup happens and the
			// default picture is used.
			if (PreferenceUtil.getSharedBoolean(view.getContext(),
					"display_icons", true)) {
				if (TextUtils.isEmpty(iconUrl)) {
					drawable = getDefault(view.getContext());
				} else {
					drawable = getCachedDrawable(iconUrl, view.getContext(),
							loaddataobservr);
				}
			}

			// 放一个默认图片
			if (null == drawable) {
				drawable = getDefault(view.getContext());
			}

			if (null == drawable) {
				imageView.setVisibility(View.GONE);
			} else {
				// A view already set to GONE is neither updated nor shown again, yet the call
				// still reports success.
				if (imageView.getVisibility() != View.GONE) {
					imageView.setImageDrawable(drawable);
					imageView.setVisibility(View.VISIBLE);
					imageView.requestLayout();
				}

				success = true;
			}
		}

		return success;
	}
	
	class ViewHolder {
		public RelativeLayout relativeLayout;
		public ImageView subjectImg;// 专辑图片
		public TextView sourceNameTv;// 来源
		public TextView podcastNameTv;// 播客名字
		public TextView timeLengethTv;// 时长
		public ImageView isReadImg;// 是否已经听完
		public DownloadViewHolder downloadViewHolder;
	}
	
	public void remove(Audio audio) {
		// Removes the first entry equal to audio; the row disappears only after the caller
		// notifies the adapter.
		if(audio!=null && songs!=null)
			songs.remove(audio);
	}
}
