/*
 * Backs a three-group expandable list. Each group header shows a category name and a "more" link,
 * and each group has exactly one child row holding a horizontal list driven by its own
 * Adapter_HorListView. podcastCategorys holds name and ID pairs indexed by group position. Its IDs
 * start as -3, -1 and -2, the setters can replace them with server IDs, and they are passed to
 * Act_MoreHome when "more" is tapped. The "more" views and horizontal lists carry their group
 * index as a tag, which both click listeners read to pick the category and sub-adapter. Tapping an
 * item converts it to a PodcastContentItem, resets the player's playlist to that album and opens
 * the player screen.
 */
package com.beltevel.radio.boutique;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.frameworks.widget.uiview.HorizontalListView;
import com.beltevel.radio.R;
import com.beltevel.radio.bean.PodcastItem;
import com.beltevel.radio.data.NewItem;
import com.beltevel.radio.data.PodcastContentAlbumInfoItem;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.morehome.Act_MoreHome;
import com.beltevel.radio.player.Doc_Player;

import java.util.ArrayList;

public class Adapter_ExpandBoutiqueList extends BaseExpandableListAdapter {

	private static final String TAG = "Adapter_ExpandBoutiqueList";

	// ID:-1:推荐 -2:排行  -3:最新 
	private String[][] podcastCategorys = { { "新品", "-3" },
			{ "推荐", "-1" },
			{ "排行", "-2" } };

	private Context context = null;

	private LayoutInflater inflater = null;

	/**
	 * Group更多按钮的响应监听器
	 */
	private View.OnClickListener grpMoreClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the group position set in getGroupView. It indexes podcastCategorys and
			// chooses the statistics code below.
			Integer grpIdx = (Integer) v.getTag();
			LogUtil.Log(TAG, "Group Click At" + grpIdx + " ==>"
					+ podcastCategorys[grpIdx][0] + ","
					+ podcastCategorys[grpIdx][1]);
			Bundle bundle = new Bundle();
			bundle.putString("CategoryName", podcastCategorys[grpIdx][0]+"");
			bundle.putString("CategoryID", podcastCategorys[grpIdx][1]+"");
			context.startActivity(new Intent(context, Act_MoreHome.class)
					.putExtras(bundle));
			// The statistics call comes after the activity is started, and positions beyond 2
			// record nothing.
			switch (grpIdx) {
			case 0: //最新
				StatUtil.clickFuncStat(v.getContext(), 49);
				break;
			case 1://推荐
				StatUtil.clickFuncStat(v.getContext(), 50);
				break;
			case 2://排行
				StatUtil.clickFuncStat(v.getContext(), 51);
				break;
			}
		}
	};

	private Adapter_HorListView adapterNewList = null;
	private Adapter_HorListView adapterRecommendList = null;
	private Adapter_HorListView adapterClickRankList = null;
	
	public Adapter_ExpandBoutiqueList(Context c,
			final IconCache.LoadDataObserver iconNotify) {
		super();
		context = c;
		inflater=(LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each sub-adapter starts with a null list until a setter fills it. All three share the
		// activity's icon observer, so an icon loaded in any group leads to the deferred redraw.
		adapterNewList=new Adapter_HorListView(c, null, iconNotify);
		adapterRecommendList=new Adapter_HorListView(c, null, iconNotify);
		adapterClickRankList=new Adapter_HorListView(c, null, iconNotify);
	}

	/**
	 * Hands the list straight to the group-0 horizontal adapter.
	 */
	public void setNewList(ArrayList<NewItem> mlist){
		adapterNewList.setList(mlist);
	}
	
	public void setRecommendList(ArrayList<NewItem> mlist){
		adapterRecommendList.setList(mlist);
	}
	
	public void setClickRankList(ArrayList<NewItem> mlist){
		adapterClickRankList.setList(mlist);
	}
	
	public void setNewID(String id){
		// An empty ID keeps the current one, so a response without this ID falls back to the
		// previous value or the default.
		if(!StringUtil.isEmpty(id))
		podcastCategorys[0][1]=id;
	}
	
	public void setRecommendID(String id){
		if(!StringUtil.isEmpty(id))
		podcastCategorys[1][1]=id;
	}
	
	public void setTheChartsID(String id){
		if(!StringUtil.isEmpty(id))
		podcastCategorys[2][1]=id;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the item from that group's horizontal adapter when childPosition is below its
		// count. It returns null otherwise or for a group outside 0 to 2.
		switch (groupPosition) {
		case 0:
			if (childPosition < adapterNewList.getCount())
			return adapterNewList.getItem(childPosition);
			break;
		case 1:
			if (childPosition < adapterRecommendList.getCount())
			return adapterRecommendList.getItem(childPosition);
			break;
		case 2:
			if (childPosition < adapterClickRankList.getCount())
			return adapterClickRankList.getItem(childPosition);
			break;
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child ID is just its position, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A fresh row is tagged with its group so that later reuse checks and the item listener
		// know which sub-adapter it shows.
		if(convertView==null){
			LogUtil.Log(TAG, "convertView == null");
			convertView=inflater.inflate(R.layout.merge_expandlist_childlayout, null);
				HorizontalListView listview=(HorizontalListView)convertView.findViewById(R.id.expand_horlistview);
				listview.setTag(Integer.valueOf(groupPosition));
				listview.setOnItemClickListener(childItemClickListener);
			switch (groupPosition) {
			case 0:
				listview.setAdapter(adapterNewList);
				break;
			case 1:
				listview.setAdapter(adapterRecommendList);
				break;
			case 2:
				listview.setAdapter(adapterClickRankList);
				break;
			}
			
		}else{
			LogUtil.Log(TAG, "convertView <> null");
			HorizontalListView listview=(HorizontalListView)convertView.findViewById(R.id.expand_horlistview);
			if(listview.getTag()!=null){
				Integer grpPos=(Integer)listview.getTag();
				// If a recycled row belonged to another group, its adapter and tag are swapped. If
				// it is the same group, the adapter is only notified. The Integer is unboxed for
				// the comparison.
				if(grpPos!=groupPosition)//reused view belongs to another group
				{
					LogUtil.Log(TAG, "grpPos<>groupPosition");
					switch (groupPosition) {
					case 0:
						listview.setAdapter(adapterNewList);
						break;
					case 1:
						listview.setAdapter(adapterRecommendList);
						break;
					case 2:
						listview.setAdapter(adapterClickRankList);
						break;
					}
					listview.setTag(Integer.valueOf(groupPosition));
					listview.setOnItemClickListener(childItemClickListener);
				}else{
					LogUtil.Log(TAG, "grpPos==groupPosition");
				switch (groupPosition) {//refresh the group's data
				case 0:
					adapterNewList.notifyDataSetChanged();
					break;
				case 1:
					adapterRecommendList.notifyDataSetChanged();
					break;
				case 2:
					adapterClickRankList.notifyDataSetChanged();
					break;
				}
				}
			}
		}
		return convertView;
	}

	/**
	 * 监听HorListView点击行为
	 */
	private AdapterView.OnItemClickListener childItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The parent's tag comes from getChildView. An index past the table leaves grpId null,
			// so the click is only logged.
			Integer grpIndex=(Integer)parent.getTag();
			String grpId=null;
			if(grpIndex<podcastCategorys.length )
				grpId=podcastCategorys[grpIndex][1];//get group id
			LogUtil.Log(TAG, "HorListView Item Click at "+grpIndex+ " =>"+grpId+" =>"+position);
			NewItem item=null;
			if(grpId!=null){
				switch (grpIndex) {//get item object from the group's adapter
				case 0:
					item = (NewItem) adapterNewList.getItem(position);
					break;
				case 1:
					item = (NewItem) adapterRecommendList.getItem(position);
					break;
				case 2:
					item = (NewItem) adapterClickRankList.getItem(position);
					break;
				}
				if(item!=null){
					PodcastContentItem newItem=new PodcastContentItem();
					newItem.setAlbumIcon(item.getAlbumIcon());
					newItem.setAlbumId(item.getAlbumId());
					newItem.setAlbumName(item.getAlbumName());
					newItem.setCanDownload(item.getCanDownload());
					newItem.setId(item.getId());
					// Marks the item as read ("1") before handing it to the player.
					newItem.setIsRead("1");
					newItem.setName(item.getName());
					newItem.setPlayTime(item.getPlayTime());
					newItem.setPlayURL(item.getPlayURL());
					newItem.setSourceName(item.getSourceName());
					newItem.setUpdateTime(item.getUpdateTime());
					PodcastContentAlbumInfoItem podcastContentAlbumInfoItem = new PodcastContentAlbumInfoItem(
							newItem.getAlbumId(),
							newItem.getAlbumName(),
							newItem.getAlbumIcon(),
							newItem.getSourceName(),item.getCategoryName());
					// Player state is reset in a set order before playback: page marker "-2", list
					// type 0, clear the playlist, then set this album as the playlist owner, then
					// play and open the player.
					Doc_Player.getInstance(context).lastContentPageNO = "-2";
					Doc_Player.getInstance(context).currentPlayListType = 0;
					Doc_Player.getInstance(context).clearPodcastPlayList();
					Doc_Player.getInstance(context).setPlayListAlbumItem(podcastContentAlbumInfoItem);
					Doc_Player.getInstance(context).playPodcast(newItem);
					// Casts context to Activity, so this adapter must be built with an Activity,
					// as Act_Boutique does.
					Doc_Player.getInstance(context).gotoPodPlayerActivity((Activity) context, PodcastItem.getPodcastItem(newItem));
				}else
					LogUtil.Log(TAG, "HorListView Item Click but item ==null");
			}else
				LogUtil.Log(TAG, "HorListView Item Click grpId == null");
		}
	};

	@Override
	public int getChildrenCount(int groupPosition) {
		//!!!每个Group只有一个子项，用于承载HorizontalListView
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A position outside the table gives null instead of throwing.
		if (groupPosition >= 0 && groupPosition < podcastCategorys.length)
			return podcastCategorys[groupPosition];
		return null;
	}

	@Override
	public int getGroupCount() {
		return podcastCategorys.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.merge_expandlist_grouplayout, null);
		}
		// After inflating, the view is never null here. It sets the name and tags the "more" view
		// with the boxed group position that grpMoreClickListener reads.
		if (convertView != null) { //显示每个组里的选项
			final TextView tvName = (TextView)convertView.findViewById(R.id.exlistgrp_name);
			tvName.setText( podcastCategorys[groupPosition][0]);
			TextView tvMore=(TextView)convertView.findViewById(R.id.exlistgrp_more);
			tvMore.setTag( groupPosition); //!!!for success click more 
			tvMore.setOnClickListener(grpMoreClickListener); //设置每个组里选项"更多+"的响应
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable, because taps are handled by the horizontal list's own
		// item listener.
		return false;
	}

	/**
	 * 在图片加载完毕后自行更新各子列表
	 */
	public void notifyChildDataSetChanged() {
		// Called from the activity's handler once scrolling is idle. It tells each horizontal
		// adapter that its images have loaded.
		adapterClickRankList.selfImageLoadedUpdate();
		adapterNewList.selfImageLoadedUpdate();
		adapterRecommendList.selfImageLoadedUpdate();
	}

}
