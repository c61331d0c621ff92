/*
 * Drives the home screen's now-playing strip and passes download changes back to Act_Home. It
 * registers with the player and download documents while the activity is resumed, and Update
 * either fills or hides the strip from the player state or asks the activity to recount its badge.
 * Icons go through loadDrawable, which reads IconCache and remembers the last URL requested so the
 * cache observer can redraw the icon once an asynchronous load succeeds. The strip's holder exists
 * only after initPlayerView, and both Update and the icon observer check for it first.
 */
package com.beltevel.radio.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.player.Doc_Player;

public class Ctl_Home extends Ctl_BelteVel {

	private Doc_Home docHome = null;
	private playerViewHolder playerHolder = null;
	/**
	 * Last non-empty URL given to loadDrawable; the icon observer reloads this URL, not the one
	 * its callback reports.
	 */
	private String curRadioIconUrl = null;
	private int oldModule = 0;
	/**
	 * Holds the strip's views; tapping the strip records a statistic and returns to the player
	 * screen.
	 */
	class playerViewHolder{
		RelativeLayout playerLayout=null;
		ImageView imgradioIcon=null;
		TextView tvRadioName=null;
		TextView tvRadioCall = null;
		TextView tvCurrentProgramName=null;
		
		public playerViewHolder(RelativeLayout playerLayout,
				ImageView imgRadioIcon, TextView tvRadioName,
				TextView tvRadioCall,TextView tvcurrent) {
			super();
			this.playerLayout = playerLayout;
			this.playerLayout.setOnClickListener(playerViewClickListener);
			this.imgradioIcon = imgRadioIcon;
			this.tvRadioName = tvRadioName;
			this.tvRadioCall = tvRadioCall;
			this.tvCurrentProgramName=tvcurrent;
		}
		
		public void hideLayout(){
			if(playerLayout!=null)
				playerLayout.setVisibility(View.GONE);
		}
		
		public void showLayout(){
			if(playerLayout!=null)
				playerLayout.setVisibility(View.VISIBLE);
		}
		
		public void updateRadioInfo(Radio radio){
			if(radio!=null){
				tvRadioName.setText(radio.getTitle());
				// The call sign is shown only when the radio has no icon URL, so text stands in
				// for the missing image.
				if(TextUtils.isEmpty(radio.getIcon()))
				tvRadioCall.setVisibility(View.VISIBLE);
				else
					tvRadioCall.setVisibility(View.GONE);
				tvRadioCall.setText(radio.getCallSign());
				tvCurrentProgramName.setText(radio.getCurrentProgram());
				// Passing mIconNotifyObserver means a cache miss can still redraw the icon later,
				// with none_pic shown meanwhile.
				loadDrawable(playerHolder.imgradioIcon,radio.getIcon(),mIconNotifyObserver,getDefault(mActivity));
			}
			
		}
		
		public void updateRadioInfo(PodcastContentItem item){
			if(item!=null){
				tvRadioName.setText(item.getName());
				// On-demand items never show a call sign.
				tvRadioCall.setVisibility(View.GONE);
				tvCurrentProgramName.setText(item.getAlbumName());
				loadDrawable(playerHolder.imgradioIcon,item.getAlbumIcon(),mIconNotifyObserver,mActivity.getResources().getDrawable(R.drawable.none_pic));
			}
		}
		
		private View.OnClickListener playerViewClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatUtil.clickFuncStat(mActivity, 3);
				Doc_Player.getInstance(mActivity).backToPlayerAct(mActivity);
			}
		};
	}
	
	public playerViewHolder getPlayerView(){
		return playerHolder;
	}
	
	public Ctl_Home(Act_BelteVel activity) {
		super(activity);
		docHome = new Doc_Home(activity);
		docHome.registerController(this);
	}

	@Override
	public void Update(Doc_BelteVel document) {
		// A download change casts mActivity to Act_Home, so this controller must be built with an
		// Act_Home.
		if(document instanceof Doc_Player){
			if(playerHolder!=null)
			UpdatePlayerHolder(Doc_Player.getInstance(mActivity));
		}else if(document instanceof Doc_Download){
			Act_Home activity = (Act_Home)mActivity;
			activity.updateCountInfo();
		}
	}

	
	@Override
	public void onActResume() {
		super.onActResume();
		// Registration happens on every resume and is undone in onActStop, so callbacks arrive
		// only while the activity is between these two calls.
		Doc_Player.getInstance(mActivity).registerController(this);
		Doc_Download.getInstance(mActivity).registerController(this);
	}

	@Override
	public void onActStop() {
		super.onActStop();
		Doc_Player.getInstance(mActivity).unRegisterController(this);
		Doc_Download.getInstance(mActivity).unRegisterController(this);
	}

	@Override
	public void onActDestroy() {
		super.onActDestroy();
	}
	
	public void initPlayerView(View view){
		// The view must be a RelativeLayout holding the four player ids, or the casts fail.
		playerHolder = new playerViewHolder((RelativeLayout) view, (ImageView) view.findViewById(R.id.home_player_icon),
				(TextView) view.findViewById(R.id.home_player_name), (TextView) view.findViewById(R.id.home_player_call),
				(TextView) view.findViewById(R.id.home_player_program));
		// Fills the strip right away so it matches the current playback before any document
		// callback arrives.
		UpdatePlayerHolder(Doc_Player.getInstance(mActivity));
	}
	
	private void UpdatePlayerHolder(Doc_Player doc_Player){
		// When the player is neither playing nor paused, the strip is hidden.
		if(doc_Player.isPlayingOrPause()){
			if("1".equals(doc_Player.getAudioType())){//1为电台，否则为点播节目
				playerHolder.updateRadioInfo(doc_Player.getCurRadio());
			}else{
				playerHolder.updateRadioInfo(doc_Player.getCurrentPlayingContentItem());
			}
			
			playerHolder.showLayout();
		}else
			playerHolder.hideLayout();
	}
	
	public Drawable getDefault(Context context) {
		return context.getResources().getDrawable(R.drawable.none_pic);
	}
	
	/**
	 * An empty URL yields null, which loadDrawable replaces with its default drawable.
	 */
	public Drawable getCachedDrawable(Context context, String url,final IconCache.LoadDataObserver observer) {
		if (TextUtils.isEmpty(url))
			return null;
		return IconCache.getBigImage(context, url,observer);
	}
	
	public final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {
		@Override
		public void dataLoaded(final String uri,boolean isSuccess) {
			// The redraw passes no observer, so it does not register again, and no default, so a
			// cache that still returns nothing hides the icon.
			if(isSuccess&&playerHolder!=null)
			loadDrawable(playerHolder.imgradioIcon,curRadioIconUrl,null,null);
		}

	};
	
	/**
	 * 加载图片，图标
	 * @param view 目标ImageView，不是ImageView时使用播放器图标
	 */
	public boolean loadDrawable(View view,String imgUrl,IconCache.LoadDataObserver observer,Drawable defDrawable) {
		// A non-ImageView target falls back to the strip's icon; with no holder either, nothing is
		// drawn and the method returns false.
		ImageView iconView = view instanceof ImageView?(ImageView) view:playerHolder != null?playerHolder.imgradioIcon:null;
		
		if (iconView != null) {
			Drawable drawable = null;
			// The "display_icons" preference defaults to true; when it is off, only the default
			// drawable is used.
			if (PreferenceUtil.getSharedBoolean(view.getContext(), "display_icons", true)) {
				if (TextUtils.isEmpty(imgUrl)) {
					drawable = defDrawable;
				}else{
					// The URL is remembered before the cache lookup so a later asynchronous
					// success redraws this same image.
					curRadioIconUrl=imgUrl;
					drawable = getCachedDrawable(view.getContext(), imgUrl,observer);
				}
			}
			if (drawable == null)
				drawable = defDrawable;
			// For example, a cache miss with a null default hides the icon and returns false,
			// while an empty URL with none_pic shows none_pic and returns true.
			if (drawable == null) {
				iconView.setVisibility(View.GONE);
				return false;
			} else {
				// Once the icon is GONE, later loads return true without setting the image, so it
				// stays hidden.
				if (iconView.getVisibility() != View.GONE) {
					iconView.setImageDrawable(drawable);
					iconView.setVisibility(View.VISIBLE);
					iconView.requestLayout();
				}
				return true;
			}
		}
		return false;
	}
}
