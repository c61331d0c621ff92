/*
 * Model and list-row renderer for one podcast entry in the favorites list. creatItemView inflates
 * the favorites row layout and stores its child views in a MyLoveViewHolder tag. fillItemView
 * later reads that tag, writes name, source, category and update count, and picks a background by
 * row parity. It then calls loadDrawable, which shows the album icon from IconCache keyed by
 * albumIcon, or the none_pic placeholder. The paging callbacks required by IItem keep no state
 * here, so isMoreLoading always returns false.
 */
package com.beltevel.radio.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevel.frameworks.data.IIconItem;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.radio.R;

public class MyLovePodcastItem implements IItem, IIconItem{
    private String id;
    private String name;
    /**
     * Key passed to IconCache and the value returned by getIconUrl; when it is null or empty the
     * row shows the placeholder picture instead.
     */
    private String albumIcon;
    private String albumIcon_web;
    private String sourceName;
    private String categoryName;
    /**
     * Held as text and compared against "0" in fillItemView, so it must be set to a non-null value
     * before the row is filled.
     */
    private String updateCount;
    /**
     * Recomputed from the row position on every fillItemView call, so it reflects the last row
     * this item was drawn into.
     */
    private boolean isLeft=false;
    
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAlbumIcon() {
        return albumIcon;
    }
    public void setAlbumIcon(String albumIcon) {
        this.albumIcon = albumIcon;
    }
    public String getAlbumIcon_web() {
        return albumIcon_web;
    }
    public void setAlbumIcon_web(String albumIcon_web) {
        this.albumIcon_web = albumIcon_web;
    }
    public String getSourceName() {
        return sourceName;
    }
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public String getUpdateCount() {
        return updateCount;
    }
    public void setUpdateCount(String updateCount) {
        this.updateCount = updateCount;
    }
    @Override
    public View creatItemView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // With a null parent, LayoutInflater ignores the root element's layout parameters at
        // inflation time; the list applies its own later.
        View view=layoutInflater.inflate(R.layout.lvitem_mylove, null);
        MyLoveViewHolder viewHolder=new MyLoveViewHolder();
        viewHolder.relativeLayout=(RelativeLayout)view.findViewById(R.id.lvitem_mylove_relative);
        viewHolder.radioLogoImg=(ImageView)view.findViewById(R.id.lvitem_mylove_img);
        viewHolder.isHdImg=(ImageView)view.findViewById(R.id.lvitem_mylove_ishd);
        viewHolder.tipIv=(ImageView)view.findViewById(R.id.lvitem_mylove_tip);
        viewHolder.radioNameTv=(TextView)view.findViewById(R.id.lvitem_mylove_radioname);
        viewHolder.sourceNameTv=(TextView)view.findViewById(R.id.lvitem_mylove_sourcename);
        viewHolder.categoryNameTv=(TextView)view.findViewById(R.id.lvitem_mylove_categoryname);
        viewHolder.updateCountTv=(TextView)view.findViewById(R.id.lvitem_mylove_updatecount);
        // fillItemView and getIconView cast this tag back, so any view handed to them must carry a
        // MyLoveViewHolder tag built with every field set here.
        view.setTag(viewHolder);
        return view;
    }
    
    @Override
    public void fillItemView(int position, View view,
            com.beltevel.frameworks.utility.IconCache.LoadDataObserver onLoadDataObserver) {
        // Even positions count as left: position 0 gets listitem_selector, position 1 gets
        // listitem_even_selector, position 2 listitem_selector again, giving alternating row
        // backgrounds.
        if(position%2==0){
            isLeft=true;
        }else{
            isLeft= false;
        }
        
        MyLoveViewHolder viewHolder=(MyLoveViewHolder)view.getTag();
        // Each visibility is set explicitly because the row may still hold state from an earlier
        // fill; the HD badge is hidden because this item has no HD field.
        viewHolder.isHdImg.setVisibility(View.INVISIBLE);
        viewHolder.tipIv.setVisibility(View.VISIBLE);
        viewHolder.radioNameTv.setVisibility(View.VISIBLE);
        viewHolder.sourceNameTv.setVisibility(View.VISIBLE);
        viewHolder.categoryNameTv.setVisibility(View.VISIBLE);
        viewHolder.radioNameTv.setText(name);
        // Fixed captions meaning "Source:" and "Category:" prefix the values; a null sourceName or
        // categoryName is concatenated as the text "null".
        viewHolder.sourceNameTv.setText("来源："+sourceName);
        viewHolder.categoryNameTv.setText("分类："+categoryName);
        viewHolder.tipIv.setImageResource(R.drawable.tip_podcast);
        if(isLeft){
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_selector);
        }else{
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_even_selector);
        }
        // Only the exact text "0" hides the count badge; any other text, including "00" or an
        // empty string, is shown unchanged, and a null updateCount throws here.
        if(updateCount.equalsIgnoreCase("0")){
            viewHolder.updateCountTv.setVisibility(View.GONE);
        }else{
            viewHolder.updateCountTv.setVisibility(View.VISIBLE);
            viewHolder.updateCountTv.setText(updateCount);
        }
        // The icon step runs last, on a row whose text and background are already set.
        loadDrawable(view, onLoadDataObserver);
    }

    /**
     * This and the following paging callbacks draw nothing and change no field; this item never
     * enters a loading state.
     */
    @Override
    public void fillMoreView(View convertView,
            com.beltevel.frameworks.utility.IconCache.LoadDataObserver onLoadDataObserver) {
        
    }

    @Override
    public void fillMoreLoadingState(View convertView) {
        
    }

    @Override
    public void fillMoreUnLoadState(View convertView) {
        
    }

    @Override
    public boolean isMoreLoading() {
        return false;
    }

    @Override
    public void setMoreLoaded(boolean isSuccess) {
        
    }

    @Override
    public void setMoreLoadError() {
        
    }

    @Override
    public void setType(int type) {
    }

    /**
     * Placeholder used when icons are switched off, when albumIcon is empty, or when the cache
     * gives back no drawable.
     */
    public Drawable getDefault(Context context) {
        return context.getResources().getDrawable(R.drawable.none_pic);
    }

    @Override
    public Drawable getCachedDrawable(Context context,
            com.beltevel.frameworks.utility.IconCache.LoadDataObserver onLoadDataObserver) {
        // An empty albumIcon returns null without touching IconCache; otherwise the big-size image
        // is requested, and loadDrawable replaces any null result with the placeholder.
        return TextUtils.isEmpty(albumIcon) ? null : IconCache.getBigImage(context, albumIcon, onLoadDataObserver);
    }

    @Override
    public String getIconUrl() {
        return albumIcon;
    }

    public ImageView getIconView(View view) {
        // A view without a tag gets a new holder that knows only the logo ImageView, so every
        // other holder field stays null for that view.
        MyLoveViewHolder vHolder = (MyLoveViewHolder) view.getTag();
        if (vHolder == null) {
            vHolder = new MyLoveViewHolder();
            vHolder.radioLogoImg = ((ImageView) view.findViewById(R.id.lvitem_mylove_img));
            view.setTag(vHolder);
        }
        return vHolder.radioLogoImg;
    }

    @Override
    public boolean loadDrawable(View view,
            com.beltevel.frameworks.utility.IconCache.LoadDataObserver onLoadDataObserver) {
        boolean flag = false;
         // The view passed may itself be the icon ImageView, in which case it is used directly
         // instead of going through the holder.
         ImageView iconView = (view instanceof ImageView)?(ImageView)view:getIconView(view);
         if (iconView != null) {
             Drawable cachedDrawable = null;
             // The display_icons shared preference, true when unset, lets icons be turned off;
             // when it is false the cache is skipped and the placeholder below is used.
             if (PreferenceUtil.getSharedBoolean(view.getContext(),
                     "display_icons",
                     true)) {
                 cachedDrawable = TextUtils.isEmpty(albumIcon) ? getDefault(view.getContext())
                         : getCachedDrawable(view.getContext(), onLoadDataObserver);
             }
             // Reached with null when icons are off or the cache returned nothing; an empty
             // albumIcon already received the placeholder above.
             if (cachedDrawable == null) {
                 cachedDrawable = getDefault(view.getContext());
             }
             // The icon is hidden only if the placeholder resource also yields null.
             if (cachedDrawable == null) {
                 iconView.setVisibility(View.GONE);
             }
             else {
                 // An icon already set to GONE keeps that state and its old image, yet the method
                 // still reports success.
                 if (iconView.getVisibility() != View.GONE) {
                     iconView.setImageDrawable(cachedDrawable);
                     iconView.setVisibility(View.VISIBLE);
                     iconView.requestLayout();
                 }
                 // True means a drawable was available, not that it was shown.
                 flag = true;
             }
    }
        return flag;
    }
    
    /**
     * Maps row parity to a color: 0 for even-position rows, the listdarkcolor value for odd ones;
     * the result is a color int from getColor, not a resource id.
     */
    private int getBackId(Context context){
        int backId=0;
        if(isLeft){
            backId=0;
        }else{
            backId=context.getResources().getColor(R.color.listdarkcolor);
        }
        return backId;
    }

}
