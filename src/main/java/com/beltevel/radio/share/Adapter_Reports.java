/*
 * Feeds a list view with report rows built from JSON objects, each showing the author's screen
 * name, the creation time passed through TimeUtil.getCSTDate, and the text. Rows are inflated only
 * when no recycled view is offered; the three TextViews are found once and kept in a ViewHolder
 * set as the view's tag. setList replaces the backing list and asks the view to refresh.
 */
package com.beltevel.radio.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.weibo.utility.TimeUtil;
import com.beltevel.radio.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义信息列表适配器
 * 
 */
public class Adapter_Reports extends BaseAdapter {
	/**
	 * Null is allowed: getCount then returns 0 and getItem returns null.
	 */
	private ArrayList<JSONObject> items = null;
	private LayoutInflater inflater;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param mIconNotifyObserver
	 * @param list
	 *            信息列表
	 */
	public Adapter_Reports(Context context, IconCache.LoadDataObserver mIconNotifyObserver, ArrayList<JSONObject> list) {
		items = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		// A position outside 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException.
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.weibo_report_item, null);
			holder = new ViewHolder(); // 自定义的一个ViewHolder，储存有convertView中的主要控件（如TextView，ImageView等），以减少findViewById的时间
			holder.item_name = (TextView) convertView.findViewById(R.id.reportitem_name);
			holder.item_timestamp = (TextView) convertView.findViewById(R.id.reportitem_time);
			holder.item_origtext = (TextView) convertView.findViewById(R.id.reportitem_content);
			convertView.setTag(holder); // 将自定义的Holder储存在View当中，以重复使用
		} else
			holder = (ViewHolder) convertView.getTag();// 若convertView已经存在，则直接从中取得holder，这样可以减少findViewById产生的开销

		JSONObject itemDate = (JSONObject) items.get(position);// 取出对应的item数据（从微博中来的）
		holder.item_timestamp.setText("");
		holder.item_origtext.setText("");
		holder.item_name.setText("");
		// A null entry in the list yields a row with all three fields left blank.
		if (null != itemDate) {
			try {
				// getString throws when a key is missing, so the fields are cleared first and the
				// ones set after it stay empty.
				holder.item_timestamp.setText(TimeUtil.getCSTDate(itemDate.getString("created_at"))); // 时间显示处理
				holder.item_origtext.setText(itemDate.getString("text"));// 原文
				// 用户信息
				JSONObject userinfo = itemDate.getJSONObject("user");
				if (userinfo != null) {
					holder.item_name.setText(userinfo.getString("screen_name")); // 用户昵称
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	public void setList(ArrayList<JSONObject> list) {
		// Passing the list already held skips the clear, which would otherwise empty the data just
		// handed in. Any other previous list is emptied in place, so a caller that keeps it will
		// find it empty.
		if (items != null && items != list)
			items.clear();
		items = list;
		notifyDataSetChanged();
	}

	// 自定义的一个ViewHolder，自定义的ViewHoder可以减少findViewById的次数，从而节约运行时间
	private class ViewHolder {
		private TextView item_name;
		private TextView item_origtext;
		private TextView item_timestamp;
	}

}
