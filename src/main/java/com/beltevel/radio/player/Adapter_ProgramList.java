/*
 * Backs a list of radio programs where each row is a flip card, with title and start time on the
 * front and time span and presenter on the back. Which face an item shows is stored on the
 * PlayingProgramItem itself, not on the recycled row view. A caller marks a tap with
 * setClickEvent(true) and setClickItem; the next getView for the clicked item animates one flip
 * and clears the flag, and every other row is returned to its front face. setCurrentPlayingItem
 * highlights the on-air row.
 */
package com.beltevel.radio.player;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.data.PlayingProgramItem;

import java.util.ArrayList;

public class Adapter_ProgramList extends BaseAdapter {
	private static final String TAG = "Adapter_ProgramList";
	private ArrayList<PlayingProgramItem> items = null;
	private final LayoutInflater inflater;

	public ArrayList<PlayingProgramItem> getItems() {
		return items;
	}

	public Adapter_ProgramList(Context context) {
		super();
		// Both animations are shared by every ViewHolder; outAnim hides the face being left and
		// inAnim reveals the other.
		inAnim = AnimationUtils.loadAnimation(context, R.anim.xscale_min_anim);
		outAnim = AnimationUtils.loadAnimation(context, R.anim.xscale_max_anim);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setClickItem(PlayingProgramItem item) {
		// Tapping the same item again clears oldClickItem so getView has no earlier card to
		// restore; the flip direction then comes from the item's own front flag.
		if (item == clickItem) {
			oldClickItem = null;
			LogUtil.Log(TAG, "click at same item" + item.getName());
			notifyDataSetChanged();
		} else {
			// The former click is kept so getView can turn it front-up again without animation.
			oldClickItem = clickItem;
			clickItem = item;
			if (oldClickItem != null) {
				LogUtil.Log(TAG, "click diffent item" + oldClickItem.getName()
						+ "  ==>" + item.getName());
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Zero rows until setItems supplies a list.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Animation inAnim = null;
	public Animation outAnim = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_program, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlayingProgramItem item = items.get(position);
		if (item != null) {
			// 非点击项一律恢复为正面
			if (item != oldClickItem && item != clickItem && !item.isFront()) {
				item.setFront(true);
				LogUtil.Log(TAG, item.getName()+" front false , and no click item");
			}
			// Applies the stored face first; the clicked row's animation below starts from that
			// state.
			holder.UpdateFrontPanel(!item.isFront());
			holder.UpdateFrontContent(item.getName(), item.getStartTime());
			holder.UpdatePlayingState(item == currentPlayingItem);
			holder.UpdateBackContent(item.getName(), item.getStartTime()
					+ " - " + item.getEndTime(), item.getPresenter());
			// When the tap moved to another item, the previous one is shown front-up again and its
			// flag reset.
			if (oldClickItem != clickItem && item.equals(oldClickItem)) {
				LogUtil.Log(TAG, "上一个点击是：" + item.getName());
				if (!item.isFront()) {
					holder.UpdateFrontPanel(false);
					LogUtil.Log(TAG, "上一个点击切换回正面");
					item.setFront(true);
				}
			}
			// Clearing isClickEvent after the first matching row stops later rebinds of the same
			// row, from scrolling or icon refreshes, from flipping it again.
			if (isClickEvent && item.equals(clickItem)) {
				if (item.isFront()) {
					holder.animToBack();
					LogUtil.Log(TAG, "click item animToBack");
					item.setFront(false);
				} else {
					holder.animToFront();
					LogUtil.Log(TAG, "click item animToFront");
					item.setFront(true);
				}
				LogUtil.Log(TAG, "当前点击切换的是："+item.getName());
				isClickEvent = false;
			}
		}
		return convertView;
	}

	public void setItems(ArrayList<PlayingProgramItem> items) {
		// Turns both clicked items front-up before dropping them, so items carried into a new list
		// don't keep a back face.
		if (oldClickItem != null) {
			oldClickItem.setFront(true);
			oldClickItem = null;
		}
		if (clickItem != null) {
			clickItem.setFront(true);
			clickItem = null;
		}
		this.items = items;
		notifyDataSetChanged();
	}

	private PlayingProgramItem currentPlayingItem = null;
	private boolean isClickEvent = false;
	/** 节目列表中上一个被点击的项 **/
	private PlayingProgramItem oldClickItem = null;
	private PlayingProgramItem clickItem = null;

	public PlayingProgramItem getCurrentPlayingItem() {
		return currentPlayingItem;
	}

	/**
	 * Returns 0 when nothing is playing, and -1 from indexOf when the playing item isn't in the
	 * current list.
	 */
	public int getCurrentPlayingItemPosition() {
		if (items != null && currentPlayingItem != null) {
			return items.indexOf(currentPlayingItem);
		}
		return 0;
	}

	public void setCurrentPlayingItem(PlayingProgramItem currentPlayingItem) {
		// Compares ids, so a different object with the same id keeps the old reference and
		// triggers no redraw; null is ignored when nothing was playing yet.
		String oldId = "";
		String newId = "";
		if (currentPlayingItem != null)
			newId = currentPlayingItem.getId();

		if (this.currentPlayingItem != null) {
			oldId = this.currentPlayingItem.getId();
			if (!newId.equals(oldId)) {
				LogUtil.Log("Radio", "item is diffent");
				this.currentPlayingItem = currentPlayingItem;
				notifyDataSetChanged();
			} else {
				LogUtil.Log("Radio", "item is same");
			}
		} else {
			if (currentPlayingItem != null) {
				this.currentPlayingItem = currentPlayingItem;
				notifyDataSetChanged();
			}
		}
	}

	public boolean isClickEvent() {
		return isClickEvent;
	}

	public void setClickEvent(boolean isClickEvent) {
		this.isClickEvent = isClickEvent;
	}

	class ViewHolder {
		RelativeLayout frontLayout = null;
		LinearLayout backLayout = null;
		TextView front_Title = null;
		TextView front_StartTime = null;
		TextView front_currentHint = null;
		TextView back_Title = null;
		TextView back_playTime = null;
		TextView back_DJ = null;

		public ViewHolder(View parentView) {
			backLayout = (LinearLayout) parentView
					.findViewById(R.id.item_programback);
			// Rows start front-up; UpdateFrontPanel sets the real face on each bind.
			backLayout.setVisibility(View.INVISIBLE);
			back_Title = (TextView) parentView
					.findViewById(R.id.item_programback_title);
			back_playTime = (TextView) parentView
					.findViewById(R.id.item_programback_time);
			back_DJ = (TextView) parentView
					.findViewById(R.id.item_programback_dj);

			frontLayout = (RelativeLayout) parentView
					.findViewById(R.id.item_programfront);
			front_Title = (TextView) parentView
					.findViewById(R.id.item_programtitle);
			front_StartTime = (TextView) parentView
					.findViewById(R.id.item_program_starttime);
			front_currentHint = (TextView) parentView
					.findViewById(R.id.item_program_playhint);
		}

		/**
		 * isBacked true shows the back; INVISIBLE instead of GONE keeps the hidden face's space in
		 * the layout.
		 */
		public void UpdateFrontPanel(boolean isBacked) {
			if (isBacked) {
				frontLayout.setVisibility(View.INVISIBLE);
				backLayout.setVisibility(View.VISIBLE);
			} else {
				frontLayout.setVisibility(View.VISIBLE);
				backLayout.setVisibility(View.INVISIBLE);
			}
		}

		public void UpdateFrontContent(String programTitle, String startTime) {
			front_Title.setText(programTitle);
			front_StartTime.setText(startTime);
		}

		public void UpdateBackContent(String programTitle, String timeSpan,
				String presents) {
			back_Title.setText(programTitle);
			back_playTime.setText(timeSpan);
			back_DJ.setText(presents);
		}

		public void UpdatePlayingState(boolean isCurrent) {
			if (isCurrent) {
				// The on-air row gets a solid color and the playing hint; other rows get a
				// translucent grey (alpha 63) with the hint removed.
				frontLayout.setBackgroundColor(Color.rgb(107, 0, 22));
				front_currentHint.setVisibility(View.VISIBLE);
			} else {
				frontLayout.setBackgroundColor(Color.argb(63, 100, 100, 100));
				front_currentHint.setVisibility(View.GONE);
			}
		}

		public void animToFront() {
			// Setting the listener replaces any earlier one on the shared outAnim; once the back
			// has faded out, the front is shown and inAnim plays on it.
			outAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					backLayout.setVisibility(View.GONE);
					frontLayout.setVisibility(View.VISIBLE);
					frontLayout.startAnimation(inAnim);
				}
			});
			backLayout.startAnimation(outAnim);
		}

		public void animToBack() {
			// Mirror of animToFront: the front fades out first, then the back is shown and
			// animated in.
			outAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					frontLayout.setVisibility(View.GONE);
					backLayout.setVisibility(View.VISIBLE);
					backLayout.startAnimation(inAnim);
				}
			});
			frontLayout.startAnimation(outAnim);
		}

		public void animSwitch() {
			if (isFront())
				animToBack();
			else
				animToFront();
		}

		public boolean isFront() {
			// Reads the view's visibility, whereas getView goes by the item's stored front flag.
			return frontLayout.getVisibility() == View.VISIBLE;
		}

		private View.OnClickListener frontClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animToBack();
			}
		};
		private View.OnClickListener backClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animToFront();
			}
		};

	}
}
