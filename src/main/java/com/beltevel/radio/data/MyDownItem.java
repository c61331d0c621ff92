/*
 * Models one downloaded or downloading episode in a downloads list, holding its song, subject and
 * progress data and binding them to a row view. creatItemView inflates the row, wraps its download
 * frame in a DownloadViewHolder and tags the view with a ViewHolder. fillItemView reads that tag
 * and writes the name, album and duration labels. It then turns downloadStates and the progress
 * pair into a DownloadViewHolder state and loads the subject icon. loadDrawable chooses between
 * the IconCache image and the none_pic default according to the display_icons preference. The
 * progress fields are set from outside and only read here when a row is filled.
 */
package com.beltevel.radio.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevel.frameworks.data.IIconItem;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.IconCache.LoadDataObserver;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.download.DownloadViewHolder;

public class MyDownItem implements IItem,IIconItem {

	private static final long serialVersionUID = -5744347854204290212L;

	private String songId;
	private String songName;
	private String filePath;
	private String fileLocalPath;
	/**
	 * Numeric state code. fillItemView handles 0, 2, 3, 4 and 5 and takes no branch for other
	 * values.
	 */
	private int downloadStates;
	private String songTime;
	private String songType;
	private String songCollect;
	private String songTag;
	private String subjectName;
	/**
	 * Icon URL for the row image, read by getIconUrl, getCachedDrawable and loadDrawable; a null
	 * or empty value means the none_pic default.
	 */
	private String subjectIconUrl;
	private String subjectSourceName;
	private String subjectCategoryName;
	private String isRead;
	private String updateTime;
	
	/**
	 * Leaves every field null, 0 or false. fillItemView renders that as empty labels, state 0 as
	 * initDownState(3), and the icon as none_pic.
	 */
	public MyDownItem(){}
	/**
	 * Copies each argument straight into the matching field. The progress, visibility and loading
	 * fields are not set here and start at 0 and false.
	 */
	public MyDownItem(String songId, String songName, String filePath,
			String fileLocalPath, int downloadStates, String songTime,
			String songType, String songCollect, String songTag,
			String subjectName, String subjectIconUrl,
			String subjectSourceName, String subjectCategoryName,
			String isRead, String updateTime) {
		this.songId = songId;
		this.songName = songName;
		this.filePath = filePath;
		this.fileLocalPath = fileLocalPath;
		this.downloadStates = downloadStates;
		this.songTime = songTime;
		this.songType = songType;
		this.songCollect = songCollect;
		this.songTag = songTag;
		this.subjectName = subjectName;
		this.subjectIconUrl = subjectIconUrl;
		this.subjectSourceName = subjectSourceName;
		this.subjectCategoryName = subjectCategoryName;
		this.isRead = isRead;
		this.updateTime = updateTime;
	}
	public String getSongId() {
		return songId;
	}
	public void setSongId(String songId) {
		this.songId = songId;
	}
	public String getSongName() {
		return songName;
	}
	public void setSongName(String songName) {
		this.songName = songName;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getFileLocalPath() {
		return fileLocalPath;
	}
	public void setFileLocalPath(String fileLocalPath) {
		this.fileLocalPath = fileLocalPath;
	}
	public int getDownloadStates() {
		return downloadStates;
	}
	public void setDownloadStates(int downloadStates) {
		this.downloadStates = downloadStates;
	}
	public String getSongTime() {
		return songTime;
	}
	public void setSongTime(String songTime) {
		this.songTime = songTime;
	}
	public String getSongType() {
		return songType;
	}
	public void setSongType(String songType) {
		this.songType = songType;
	}
	public String getSongCollect() {
		return songCollect;
	}
	public void setSongCollect(String songCollect) {
		this.songCollect = songCollect;
	}
	public String getSongTag() {
		return songTag;
	}
	public void setSongTag(String songTag) {
		this.songTag = songTag;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getSubjectIconUrl() {
		return subjectIconUrl;
	}
	public void setSubjectIconUrl(String subjectIconUrl) {
		this.subjectIconUrl = subjectIconUrl;
	}
	public String getSubjectSourceName() {
		return subjectSourceName;
	}
	public void setSubjectSourceName(String subjectSourceName) {
		this.subjectSourceName = subjectSourceName;
	}
	public String getSubjectCategoryName() {
		return subjectCategoryName;
	}
	public void setSubjectCategoryName(String subjectCategoryName) {
		this.subjectCategoryName = subjectCategoryName;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	/**
	 * Caches the row's views on the view's tag, including a DownloadViewHolder built around the
	 * download frame.
	 */
	class ViewHolder
	{
		ImageView subjectImg;
		TextView podcastNameTv;
		TextView sourceNameTv;
		TextView timeLengethTv;
		DownloadViewHolder downloadViewHolder;
	}
	
	@Override
	public View creatItemView(LayoutInflater layoutinflater,
			ViewGroup viewgroup) {
		View view = layoutinflater.inflate(R.layout.lvitem_mydown,
				viewgroup, false);
		ViewHolder holder = new ViewHolder();
		holder.subjectImg = (ImageView) view.findViewById(R.id.lvitem_mydown_img);
		holder.podcastNameTv = (TextView) view.findViewById(R.id.lvitem_mydown_podcastname);
		holder.sourceNameTv = (TextView) view.findViewById(R.id.lvitem_mydown_sourceName);
		holder.timeLengethTv = (TextView) view.findViewById(R.id.lvitem_mydown_timelength);
		// The download frame gets its own helper object, created once per inflated row and reused
		// each time the row is rebound.
		holder.downloadViewHolder = new DownloadViewHolder((FrameLayout) view.findViewById(R.id.downitem_bg));
		view.setTag(holder);
		return view;
	}
	@Override
	public void fillItemView(int pos, View view, LoadDataObserver loadDataObserver) {
		ViewHolder holder = (ViewHolder) view.getTag();
		// Null fields are written as empty text or a bare label, so a recycled row does not keep
		// the previous item's values.
		if (songName != null) {
			holder.podcastNameTv.setText(songName);
		} else {
			holder.podcastNameTv.setText("");
		}
		if (subjectSourceName != null) {
			// The prefix labels the album name and is shown even when the name is null.
			holder.sourceNameTv.setText("所属专辑：" + subjectSourceName);
		} else {
			holder.sourceNameTv.setText("所属专辑：");
		}
		if (songTime != null) {
			// The prefix labels the duration and is shown even when songTime is null.
			holder.timeLengethTv.setText("时长：" + songTime);
		} else {
			holder.timeLengethTv.setText("时长：");
		}

		LogUtil.LogE("aaa", "the mydown downloadStates is: " + downloadStates);
		// Maps the stored state to a DownloadViewHolder state: 2 to 2, 5 to 4 with progress, 0 and
		// 4 both to 3, and 3 to 1. Any other code leaves the holder in whatever state the recycled
		// row already had.
		if (2 == downloadStates) {
			holder.downloadViewHolder.initDownState(2);
		} else if (5 == downloadStates) {
			// 下载中，进度按 0-10 显示
			holder.downloadViewHolder.initDownState(4);
			// Progress is scaled to 0..10 with integer division, for example 350 of 1000 gives
			// 350*10/1000 = 3. An unknown total (maxProgress 0) shows 0 without dividing.
			if (maxProgress == 0) {
				holder.downloadViewHolder.updateDownProgress(0);
			} else if (maxProgress != 0) {
				// currentProgress * 10 is int arithmetic, so the result is exact only while
				// currentProgress stays below Integer.MAX_VALUE / 10.
				holder.downloadViewHolder
						.updateDownProgress((int) (currentProgress * 10 / maxProgress));
			}

			LogUtil.LogE("aaa", "下载播客名称：" + songName);
			// Guarded on its own so the log line never divides by zero.
			if (maxProgress != 0) {
				LogUtil.LogE("aaa", "下载进度为：" + (int) (currentProgress * 10 / maxProgress));
			}
		} else if (0 == downloadStates) {
			holder.downloadViewHolder.initDownState(3);
		} else if (3 == downloadStates) {
			holder.downloadViewHolder.initDownState(1);
		} else if (4 == downloadStates) {
			holder.downloadViewHolder.initDownState(3);
		}
		// Runs for every state, so the icon is refreshed even when downloadStates matched no
		// branch.
		loadDrawable(view, loadDataObserver);
	}
	/**
	 * Empty. This item shows no "more" cell, and isLoadingState changes only through
	 * setLoadingState, setMoreLoaded and setMoreLoadError.
	 */
	@Override
	public void fillMoreView(View view, LoadDataObserver loadDataObserver) {
		
	}
	@Override
	public void fillMoreLoadingState(View view) {
		
	}
	@Override
	public void fillMoreUnLoadState(View view) {
		
	}
	
	/**
	 * Starts false. setLoadingState sets it and setMoreLoaded or setMoreLoadError clears it;
	 * isMoreLoading and isLoadingState both return it.
	 */
	private boolean isLoadingState = false;
	@Override
	public boolean isMoreLoading() {
		return isLoadingState;
	}
	
	@Override
	public void setMoreLoaded(boolean isSuccess) {
		isLoadingState = false;
	}
	
	@Override
	public void setMoreLoadError() {
		isLoadingState = false;
	}
	
	@Override
	public void setType(int type) {
	}
	/**
	 * Returns the none_pic resource. loadDrawable also uses it when icons are turned off or when
	 * no cached image comes back.
	 */
	public Drawable getDefault(Context context) {
		return context.getResources().getDrawable(R.drawable.none_pic);
	}
	
	@Override
	public Drawable getCachedDrawable(Context context,
			LoadDataObserver loaddataobserver) {
		// Returns null for a null or empty URL without asking IconCache, so callers must handle a
		// null result.
		if (TextUtils.isEmpty(subjectIconUrl))
			return null;
		return IconCache.getBigImage(context,
				subjectIconUrl, loaddataobserver);
	}
	
	@Override
	public String getIconUrl() {
		return subjectIconUrl;
	}
	
	/**
	 * When the view has no tag, builds and tags a holder with only subjectImg, so its text and
	 * download fields stay null.
	 */
	public ImageView getIconView(View view) {
		ViewHolder vHolder = (ViewHolder) view.getTag();
		if (vHolder == null) {
			vHolder = new ViewHolder();
			vHolder.subjectImg = (ImageView) view
					.findViewById(R.id.lvitem_mydown_img);
			view.setTag(vHolder);
		}
		return vHolder.subjectImg;
	}
	
	/**
	 * Picks a direct ImageView or the tagged one, then checks the display_icons preference
	 * (default true), then the cache, then none_pic. Returns true when a drawable was found, even
	 * if the image was GONE and left untouched.
	 */
	@Override
	public boolean loadDrawable(View imageview, LoadDataObserver loaddataobservr) {
		ImageView imagev;
		if (imageview instanceof ImageView)
			imagev = (ImageView) imageview;
		else
			imagev = getIconView(imageview);
		if (imagev != null) {
			Drawable drawable = null;
			boolean isDisplayImg = PreferenceUtil.getSharedBoolean(
					imageview.getContext(),
					"display_icons", true);
			if (isDisplayImg) {
				if (TextUtils.isEmpty(subjectIconUrl)) {
					drawable = getDefault(imageview.getContext());
				} else {
					drawable = getCachedDrawable(imageview.getContext(),
							loaddataobservr);
				}
			}
			if (drawable == null)
				drawable = getDefault(imageview.getContext());
			if (drawable == null) {
				imagev.setVisibility(View.GONE);
			} else {
				if (imagev.getVisibility() != View.GONE) {
					imagev.setImageDrawable(drawable);
					imagev.setVisibility(View.VISIBLE);
					// Schedules a layout pass for the row after the image and visibility change.
					imagev.requestLayout();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Downloaded amount, shown as currentProgress * 10 / maxProgress, so only its ratio to
	 * maxProgress matters.
	 */
	private int currentProgress;
	/**
	 * Total amount; 0 makes fillItemView show zero progress instead of dividing.
	 */
	private int maxProgress;
	/**
	 * Only stored and returned here; fillItemView does not read it.
	 */
	private int progressBarVisible;
	
	
	public int getCurrentProgress() {
		return currentProgress;
	}
	public void setCurrentProgress(int currentProgress) {
		this.currentProgress = currentProgress;
	}
	public int getMaxProgress() {
		return maxProgress;
	}
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}
	/**
	 * Returns the same flag as isMoreLoading.
	 */
	public boolean isLoadingState() {
		return isLoadingState;
	}
	public void setLoadingState(boolean isLoadingState) {
		this.isLoadingState = isLoadingState;
	}
	public int getProgressBarVisible() {
		return progressBarVisible;
	}
	public void setProgressBarVisible(int progressBarVisible) {
		this.progressBarVisible = progressBarVisible;
	}
}
