/*
 * Data holder for one podcast subject: id, icon URL, name, owner, a podcastNums text and a
 * podcastDownloadingNums count. It implements the item interfaces, but each rendering, icon and
 * paging method returns null or false or does nothing. A list that asks it for a row view gets
 * null, and no icon is ever loaded for it. Only the getters and setters carry data.
 */
package com.beltevel.radio.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltevel.frameworks.data.IIconItem;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.data.IListItem;
import com.beltevel.frameworks.utility.IconCache;

public class MyPodcastItem implements IIconItem, IListItem,IItem{


    /**
     * Only meaningful if the class is serializable through one of its interfaces; Java
     * serialization compares this value when reading back a stored instance, so changing it makes
     * earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 8105653378390291748L;
    
    private String podcastSubjectId;
    private String podcastSubjectIconUrl;
    private String podcastSubjectName;
    private String podcastOwner;
    /**
     * podcastNums is kept as text, while podcastDownloadingNums is an int that stays 0 until
     * setPodcastDownloadingNums is called.
     */
    private String podcastNums;
    private int podcastDownloadingNums;

    /**
     * @return the podcastSubjectId
     */
    public String getPodcastSubjectId() {
        return podcastSubjectId;
    }

    /**
     * @param podcastSubjectId the podcastSubjectId to set
     */
    public void setPodcastSubjectId(String podcastSubjectId) {
        this.podcastSubjectId = podcastSubjectId;
    }

    /**
     * @return the podcastSubjectIconUrl
     */
    public String getPodcastSubjectIconUrl() {
        return podcastSubjectIconUrl;
    }

    /**
     * @param podcastSubjectIconUrl the podcastSubjectIconUrl to set
     */
    public void setPodcastSubjectIconUrl(String podcastSubjectIconUrl) {
        this.podcastSubjectIconUrl = podcastSubjectIconUrl;
    }

    /**
     * @return the podcastSubjectName
     */
    public String getPodcastSubjectName() {
        return podcastSubjectName;
    }

    /**
     * @param podcastSubjectName the podcastSubjectName to set
     */
    public void setPodcastSubjectName(String podcastSubjectName) {
        this.podcastSubjectName = podcastSubjectName;
    }

    /**
     * @return the podcastOwner
     */
    public String getPodcastOwner() {
        return podcastOwner;
    }

    /**
     * @param podcastOwner the podcastOwner to set
     */
    public void setPodcastOwner(String podcastOwner) {
        this.podcastOwner = podcastOwner;
    }

    /**
     * @return the podcastNums
     */
    public String getPodcastNums() {
        return podcastNums;
    }

    /**
     * @param podcastNums the podcastNums to set
     */
    public void setPodcastNums(String podcastNums) {
        this.podcastNums = podcastNums;
    }

    /**
     * @return the podcastDownloadingNums
     */
    public int getPodcastDownloadingNums() {
        return podcastDownloadingNums;
    }

    /**
     * @param podcastDownloadingNums the podcastDownloadingNums to set
     */
    public void setPodcastDownloadingNums(int podcastDownloadingNums) {
        this.podcastDownloadingNums = podcastDownloadingNums;
    }

    @Override
    public View creatItemView(LayoutInflater layoutInflater,
            ViewGroup viewGroup) {
        // Returns null instead of a view, so a caller must not expect a row to exist for this
        // item.
        return null;
    }

    /**
     * Neither fillItemView overload writes anything to the view it receives.
     */
    @Override
    public void fillItemView(View convertView,
            com.beltevel.frameworks.utility.IconCache.LoadDataObserver onLoadDataObserver) {
        
    }

    @Override
    public Drawable getCachedDrawable(Context context,
            com.beltevel.frameworks.utility.IconCache.LoadDataObserver onLoadDataObserver) {
        // No drawable and no URL are offered, and loadDrawable reports false, so no picture is
        // shown for this item.
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public boolean loadDrawable(View view,
            com.beltevel.frameworks.utility.IconCache.LoadDataObserver onLoadDataObserver) {
        return false;
    }

    @Override
    public void fillItemView(int position, View convertView,
            com.beltevel.frameworks.utility.IconCache.LoadDataObserver onLoadDataObserver) {
        
    }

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
        // Always false, since none of the paging callbacks around it keeps any state.
        return false;
    }

    @Override
    public void setMoreLoaded(boolean isSuccess) {
        
    }

    @Override
    public void setMoreLoadError() {
        
    }

    /**
     * The type argument is discarded; no field records it.
     */
    @Override
    public void setType(int type) {
        
    }
    
    
    
   

}
