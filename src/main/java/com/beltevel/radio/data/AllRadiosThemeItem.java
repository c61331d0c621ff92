/*
 * Shows one theme entry of a radio category grid as a single text label. creatItemView inflates
 * item_square_category and returns it as a TextView, and fillItemView writes topicName into that
 * view. topicId is stored for the caller and never shown. The load-more hooks are empty and
 * isMoreLoading always returns false, so this item never behaves as a "more" cell.
 */
package com.beltevel.radio.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.R;

public class AllRadiosThemeItem implements IItem {

    private static final long serialVersionUID = 7465427916982538187L;
    private String topicName;
    private String topicId;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public View creatItemView(LayoutInflater layoutinflater, ViewGroup viewgroup) {
        // The layout's root must be a TextView, since this cast and the one in fillItemView both
        // assume it.
        TextView tvTitle=(TextView) layoutinflater.inflate(R.layout.item_square_category, viewgroup, false);
        return tvTitle;
    }

    @Override
    public void fillItemView(int position, View view, IconCache.LoadDataObserver loadDataObserver) {
        TextView tvTitle=(TextView) view;
        tvTitle.setText(topicName);
    }
    
    
    @Override
    public void setType(int state) {
    }
    
    @Override
    public void fillMoreView(View view, IconCache.LoadDataObserver loadDataObserver) {   
    }
    
    @Override
    public void fillMoreLoadingState(View view) {      
    }

    @Override
    public void fillMoreUnLoadState(View view) {    
    }

    @Override
    public boolean isMoreLoading() {
        return false;
    }

    @Override
    public void setMoreLoaded(boolean state) {
    }

    @Override
    public void setMoreLoadError() {
    }

}
