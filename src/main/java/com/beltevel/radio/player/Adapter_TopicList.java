/*
 * Backs a list of topic posts. Each row is inflated once, its child views are kept in a holder
 * stored as the row's tag, and the row is then filled from a TopicItem. The forward and comment
 * buttons carry the post id as their tag. Both click listeners read that id and pass it to
 * gotoShareActivity, which builds the share intent, runs the Sina auth and opens the share screen
 * only when the session is valid. Avatars go through loadDrawable, which respects the
 * "display_icons" preference and falls back to the app icon. The context must be an Activity,
 * because it is cast for the auth step.
 */
package com.beltevel.radio.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.frameworks.weibo.sina.SinaWeiboAPI;
import com.beltevel.frameworks.weibo.sina.SinaWeiboAuth;
import com.beltevel.radio.R;
import com.beltevel.radio.data.TopicItem;
import com.beltevel.radio.share.Act_Share;
import com.weibo.net.Weibo;

import java.util.List;

class Adapter_TopicList extends BaseAdapter{
	private Context context;
	private List<TopicItem>list;
	private LayoutInflater inflater;
	private IconCache.LoadDataObserver loadIconObserver = null;

	/**
	 * The list is kept by reference, not copied, so addList later appends into the caller's own
	 * list.
	 */
	public  Adapter_TopicList(Context context ,IconCache.LoadDataObserver loaddata_observer,List<TopicItem>list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		loadIconObserver = loaddata_observer;
	}
	
	public List<TopicItem> getList() {
		return list;
	}

	/**
	 * Unlike addList, this does not call notifyDataSetChanged, so the caller has to refresh the
	 * view.
	 */
	public void setList(List<TopicItem> list) {
		this.list = list;
	}
	/**
	 * Appends into the current list when there is one; otherwise the given list becomes the data.
	 * Either way the view is then told to redraw.
	 */
	public void addList(List<TopicItem> list){
		if(this.list != null){
			this.list.addAll(list);
		}else{
			this.list = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null rather than throwing.
		return list != null && position < list.size() ? list.get(position) :null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; the holder saves the
		// findViewById lookups on later binds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.weibo_topic_item, null);
			viewHolder=new HomeViewHolder();
			viewHolder.home_headicon=(ImageView)convertView
					.findViewById(R.id.home_headicon);
			viewHolder.home_nick=(TextView)convertView.findViewById(R.id.home_nick);
			viewHolder.home_timestamp=(TextView)convertView.findViewById(R.id.home_timestamp);
			viewHolder.home_origtext=(TextView)convertView.findViewById(R.id.home_origtext);
			viewHolder.home_source=(TextView)convertView.findViewById(R.id.home_source);
			viewHolder.btn_report = (ImageButton) convertView
					.findViewById(R.id.reportbtn);
			viewHolder.reportCount = (TextView) convertView
					.findViewById(R.id.reportCount);
			viewHolder.btn_comment = (ImageButton) convertView
					.findViewById(R.id.commentbtn);
			viewHolder.commentCount = (TextView) convertView
					.findViewById(R.id.commentCount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HomeViewHolder) convertView.getTag();
		}
		// The same two listener instances serve every row; they tell posts apart only by the
		// button tag set below.
		viewHolder.btn_report.setOnClickListener(forwardClickListener);
		viewHolder.btn_comment.setOnClickListener(commentClickListener);
		TopicItem item = list.get(position);
		if (item != null) {
			String weiboId = item.getHome_weiboId();
			if (weiboId != null) {
				// The tag is the post id that forwardClickListener and commentClickListener read
				// back on click.
				viewHolder.btn_report.setTag(weiboId);
				viewHolder.btn_comment.setTag(weiboId);
			}

			viewHolder.reportCount.setText(item.getReportCount());
			viewHolder.commentCount.setText(item.getCommentCount());
			viewHolder.home_nick.setText(item.getHome_nick());
			loadDrawable(viewHolder.home_headicon, item.getHome_headicon(), 
					loadIconObserver);
			viewHolder.home_timestamp.setText(item.getHome_timestamp());
			viewHolder.home_origtext.setText(item.getOrigtext());
			// For example, source name "news" with content "hello" shows "@news:hello". The else
			// branch hides the quote so a recycled row does not keep an old one.
			if(item.isHome_hasSource()){
				String home_source_text = "@"+item.getSource_name()+":"+item.getSource_content();
				viewHolder.home_source.setText(home_source_text);
				viewHolder.home_source.setBackgroundResource(R.drawable.weibo_reply_bg);
				viewHolder.home_source.setVisibility(View.VISIBLE);
			}else{
				viewHolder.home_source.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}

	static class HomeViewHolder {
		private ImageView home_headicon;
		private TextView home_nick;
		private TextView home_timestamp;
		private TextView home_origtext;
		private TextView home_source;
		private ImageButton btn_report;
		private TextView reportCount;
		private ImageButton btn_comment;
		private TextView commentCount;

	}
	
	
	private View.OnClickListener forwardClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A missing tag or one that is not a String is only logged, and no screen opens.
			Object tagObj = v.getTag();
			if (tagObj != null) {
				if (tagObj instanceof String) {
					String weiboId = (String) tagObj;
					LogUtil.Log("124", "forward  click at " + weiboId);
					// true selects the forward action, which gotoShareActivity turns into
					// shareopttype 1.
					gotoShareActivity(weiboId, true);
				} else {
					LogUtil.Log("124", "forward  click at tag is not String");
				}
			} else {
				LogUtil.Log("124", "forward  click at Tag==null");
			}
		}
	};

	private View.OnClickListener commentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object tagObj = v.getTag();
			if (tagObj != null) {
				if (tagObj instanceof String) {
					String weiboId = (String) tagObj;
					LogUtil.Log("124", "comment  click at " + weiboId);
					// false selects the comment action, which gotoShareActivity turns into
					// shareopttype 2.
					gotoShareActivity(weiboId, false);
				} else {
					LogUtil.Log("124", "comment  click at tag is not String");
				}
			} else {
				LogUtil.Log("124", "comment  click at Tag==null");
			}
		}
	};
	/**
	 * The intent is handed to SinaWeiboAuth before the session check. The share screen is started
	 * here only if the session is already valid right after getAccessToken returns.
	 */
	private void gotoShareActivity(String weiboId, boolean toReport) {
		Intent it = new Intent(context, Act_Share.class);
		it.putExtra("shareweibotype", 1);// the type of weibo
		it.putExtra("sharecontent", "");// report with nothing
		it.putExtra("shareweiboid", weiboId);// sina weibo id
		
		if (toReport == true) {// report
			it.putExtra("shareopttype", 1);
		} else {// comment
			it.putExtra("shareopttype", 2);
		}
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The cast throws ClassCastException if the adapter was built with a context that is not
		// an Activity.
		SinaWeiboAuth sinaOauth = new SinaWeiboAuth((Activity) context, it);
		sinaOauth.getAccessToken();// start to access

		if (Weibo.getInstance().isSessionValid()) {// if access success
			new SaveSinaWeiboUserIdTask().execute();
			context.startActivity(it);
		}
	}
	
	/**
	 * A raw AsyncTask that runs SyncgetAndSaveUserId off the UI thread; its result is ignored.
	 */
	class SaveSinaWeiboUserIdTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			SinaWeiboAPI sinaAPI = new SinaWeiboAPI(context);
			sinaAPI.SyncgetAndSaveUserId();
			return null;
		}
	}
	
	
	/**
	 * This is the fallback avatar that loadDrawable uses when no drawable is found.
	 */
	public Drawable getDefault(Context context) {
		return context.getResources().getDrawable(R.drawable.icon);
	}

	/**
	 * Returns the cached image for the given url, or null if the url is empty.
	 */
	public Drawable getCachedDrawable(Context context,
			IconCache.LoadDataObserver loaddataobservr, String url) {
		 Drawable drawable = null;

		if (TextUtils.isEmpty(url))
			return drawable;

		drawable = IconCache.getBigImage(context, url,loaddataobservr);

		return drawable;
	}
	
	/**
	 * Reuses the holder in the view's tag, or builds one with only the head icon filled in. A tag
	 * of another type makes the cast throw.
	 */
	public ImageView getIconView(View view) {
		HomeViewHolder vHolder = (HomeViewHolder) view.getTag();

			if (vHolder == null) {
				vHolder = new HomeViewHolder();
				vHolder.home_headicon= (ImageView) view
				.findViewById(R.id.home_headicon);
				view.setTag(vHolder);
			}
			return vHolder.home_headicon;
	}


	/**
	 * Returns true when a drawable, cached or default, was found for the icon view. With
	 * "display_icons" off, or with an empty url, it uses the default icon.
	 */
	public boolean loadDrawable(View view, String url,
			IconCache.LoadDataObserver loaddataobservr) {
		ImageView iconview;
		Drawable drawable = null;
		boolean result = false;

		if (view instanceof ImageView)
			iconview = (ImageView) view;
		else
			iconview = getIconView(view);

		if (iconview != null) {
			boolean displayicon = true;

			displayicon = PreferenceUtil.getSharedBoolean(view.getContext(),
					"display_icons", true);

			if (displayicon == true) {
				if (TextUtils.isEmpty(url)) {
					drawable = getDefault(view.getContext());
				} else {
					drawable = getCachedDrawable(view.getContext(),
							loaddataobservr, url);
				}
			}

			// This covers the preference being off and the cache returning nothing: both leave
			// drawable null here.
			if (drawable == null)
				drawable = getDefault(view.getContext());

			if (drawable == null)
				iconview.setVisibility(View.GONE);
			else {
				// An icon view already hidden stays hidden and unchanged, yet the result is still
				// true.
				if (iconview.getVisibility() != View.GONE) {
					iconview.setImageDrawable(drawable);
					iconview.setVisibility(View.VISIBLE);
					iconview.requestLayout();
				}
				result = true;
			}
		}

		return result;
	}
	
	
}
