/*
 * Backs a list view with a list of IItem rows plus, when hasMoreItem is set and the subclass
 * returns a more item, one extra trailing row used for paging. Subclasses supply getMoreItem, and
 * callers fill rows with setmItems or addItems and register an OnLoadMoreItemListener. That
 * listener receives the current row count either when the trailing row is drawn in auto mode or
 * when a touch on it is released in manual mode. MoreItemLoadError switches back to manual mode
 * and shows the unloaded state; isLoadingSuccess decides which view the manual row shows. Each row
 * view is created and filled by its own item, using the shared icon observer.
 */
package com.beltevel.frameworks.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.radio.data.MyRadioHistoryItem;
import com.beltevel.radio.data.PodcastContentItem;

import java.util.ArrayList;

public abstract class AbsAdapter extends BaseAdapter {
	/**
	 * This flag alone does not add the trailing row; getCount also needs getMoreItem() to be
	 * non-null.
	 */
	protected boolean hasMoreItem = false;
	protected boolean isAutoLoadMore = false;
	/**
	 * Read only in manual mode: true shows the normal more view, false the unloaded state after an
	 * error.
	 */
	protected boolean isLoadingSuccess = true;
	protected ArrayList<IItem> items = null;
	private Context mContext = null;
	/**
	 * -1 means no row is selected; getViewEvent receives true only for the row at this position.
	 */
	private int selectItemPosition = -1;
	/**
	 * Copied into each item via setType just before that item's view is created or filled.
	 */
	private int type = 0;

	public interface OnLoadMoreItemListener {
		public void startLoadMoreItem(AbsAdapter apter, boolean isAutoLoadMore,
				int currItemCount);
	}

	private OnLoadMoreItemListener mLoadMoreItemListener = null;

	private void callbackLoadMoreItemListener() {
		if (mLoadMoreItemListener != null) {
			// Passes items.size(), the count of real rows without the more row, so it expects
			// items to be set.
			mLoadMoreItemListener.startLoadMoreItem(this, isAutoLoadMore,
					items.size());
		}
	}

	/**
	 * isLoadingSuccess changes only when a more item exists; with none, the flag keeps its earlier
	 * value.
	 */
	private void resetLoadedstate(boolean loadSuccess) {
		if (getMoreItem() != null) {
			isLoadingSuccess = loadSuccess;
			if (loadSuccess) {
				getMoreItem().setMoreLoaded(true);
			} else {
				getMoreItem().setMoreLoadError();
			}
		}
	}

	private void resetMoreItemUnload() {
		if (getMoreItem() != null) {
			resetLoadedstate(false);
		}
	}

	public void setmLoadMoreItemListener(
			OnLoadMoreItemListener mLoadMoreItemListener) {
		this.mLoadMoreItemListener = mLoadMoreItemListener;
	}

	/**
	 * Acts only when the more row is enabled; with auto load off, the next getView draws the
	 * unloaded state and attaches the touch listener instead of requesting again.
	 */
	public void MoreItemLoadError() {
		if (hasMoreItem) {
			isAutoLoadMore = false;
			resetMoreItemUnload();
			notifyDataSetChanged();
		}
	}

	private View.OnTouchListener moreItemTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int actionValue = event.getAction();
			LogUtil.Log("AbsAdapter", "event Action=" + actionValue);
			if (actionValue == MotionEvent.ACTION_UP) {
				IItem moreItem = getMoreItem();
				// A release is ignored while the more item reports it is loading, so repeated taps
				// do not start duplicate requests.
				if (moreItem == null || !moreItem.isMoreLoading()) {
					isLoadingSuccess = true;
					if (moreItem != null)
						moreItem.fillMoreLoadingState(v);
					callbackLoadMoreItemListener();
				}

			}
			// Returning true consumes every touch event on the more row, so the list's own click
			// handling does not also run for it.
			return true;
		}
	};

	protected final IconCache.LoadDataObserver mObserver;
	private final LayoutInflater inflater;

	public AbsAdapter(Context context, IconCache.LoadDataObserver loadDataObserver) {
		mContext = context;
		mObserver = loadDataObserver;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Keeps the passed list itself rather than a copy, then refreshes; passing null makes getCount
	 * return 0.
	 */
	public void setmItems(ArrayList<IItem> mitems) {
		items = mitems;
		resetLoadedstate(true);
		this.notifyDataSetChanged();
	}

	/**
	 * Unlike setmItems, this does not call notifyDataSetChanged, so the caller has to refresh;
	 * when no list is held yet, the passed list becomes the backing list.
	 */
	public void addItems(ArrayList<IItem> mitems) {
		if (items == null) {
			items = mitems;
		} else if (mitems != null) {
			items.addAll(mitems);
		}
		resetLoadedstate(true);
	}

	/**
	 * Empties the held list in place, so a list given to setmItems is emptied for its owner too;
	 * hasMoreItem and the selection reset only if a list existed, and no refresh is triggered.
	 */
	public void clearAllItems() {
		if (this.items != null) {
			this.items.clear();
			hasMoreItem = false;
			selectItemPosition = -1;
		}
		resetLoadedstate(true);
	}

	@Override
	public int getCount() {
		// Example: 20 items, with hasMoreItem set and a non-null more item, give 21 rows, the last
		// at position 20.
		return items == null ? 0 : ((hasMoreItem && getMoreItem() != null) ? items
				.size() + 1 : items.size());
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		if (items != null) {
			// Unlike getCount, this does not check getMoreItem, so position items.size() simply
			// yields whatever it returns, possibly null.
			if (hasMoreItem) {
				if (position == items.size())
					item = getMoreItem();
				else if (position < items.size())
					item = items.get(position);
			} else {
				if (position < items.size())
					item = items.get(position);
			}
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setHasMoreItem(boolean hasMoreItem) {
		this.hasMoreItem = hasMoreItem;
	}

	public void setAutoLoadMore(boolean isAutoLoadMore) {
		this.isAutoLoadMore = isAutoLoadMore;
	}

	public void setSelectItemPosition(int selectItemPosition) {
		this.selectItemPosition = selectItemPosition;
	}

	public boolean isHasMoreItem() {
		return hasMoreItem;
	}

	public boolean isAutoLoadMore() {
		return isAutoLoadMore;
	}

	public int getSelectItemPosition() {
		return selectItemPosition;
	}

	/**
	 * Hook for subclasses, called for every drawn row, real or more, after its view exists and
	 * before it is filled.
	 */
	public void getViewEvent(int position, IItem currItem, View view,
			boolean selected) {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		if (items == null) {
		} else if (hasMoreItem && position == items.size()) {
			IItem item = getMoreItem();
			if (item != null) {
				item.setType(type);
				if (convertView == null) {
					convertView = item.creatItemView(inflater, parent);
				}

				getViewEvent(position, item, convertView,
						position == selectItemPosition ? true : false);
				// In auto mode, drawing this row is the trigger: the listener is called unless the
				// item already reports loading, and then the row shows the loading state.
				if (isAutoLoadMore) {
					if (!item.isMoreLoading()) {
						callbackLoadMoreItemListener();
					}
					item.fillMoreLoadingState(convertView);
				} else {
					if (isLoadingSuccess) {
						item.fillMoreView(convertView, mObserver);
					} else {
						item.fillMoreUnLoadState(convertView);
					}
					// Attached in manual mode so that a tap on this row requests the next page.
					convertView.setOnTouchListener(moreItemTouchListener);
				}
				view = convertView;
			}
		} else if (position < items.size()) {
			IItem item = items.get(position);
			if (item != null) {
				item.setType(type);
				if (convertView == null) {
					// These two types are cast to their own classes first, so the method chosen is
					// the one visible on that class rather than on IItem.
					if (item instanceof PodcastContentItem) {
						convertView = ((PodcastContentItem) item)
								.creatItemView(inflater, parent);
					} else if (item instanceof MyRadioHistoryItem) {
						convertView = ((MyRadioHistoryItem) item)
								.creatItemView(inflater, parent);
					} else {
						convertView = item.creatItemView(inflater, parent);
					}
				}

				getViewEvent(position, item, convertView,
						position == selectItemPosition ? true : false);
				if (item instanceof PodcastContentItem) {
					((PodcastContentItem) item).fillItemView(position,
							convertView, mObserver);
				} else if (item instanceof MyRadioHistoryItem) {
					((MyRadioHistoryItem) item).fillItemView(position,
							convertView, mObserver);
				} else {
					item.fillItemView(position, convertView, mObserver);
				}
				// Removes a more-row touch listener that a recycled view may still carry, so taps
				// on real rows do not start a load.
				convertView.setOnTouchListener(null);
				view = convertView;
			}
		}
		// Null when there is no list, no item at the position, or the item is null.
		return view;
	}

	/**
	 * May return null, in which case no trailing row is counted or drawn.
	 */
	public abstract IItem getMoreItem();

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the held list itself, so changes made to it appear after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<IItem> getItems() {
		return items;
	}

}
