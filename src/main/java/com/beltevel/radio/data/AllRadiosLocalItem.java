/*
 * Shows one region entry of a radio category grid as a single text label. creatItemView inflates
 * item_square_category and returns it as a TextView, and fillItemView writes zoneName into that
 * same view. zoneId is stored for the caller and never shown. The load-more hooks do nothing and
 * isMoreLoading always returns false, so this item never acts as a "more" cell.
 */
package com.beltevel.radio.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.R;

public class AllRadiosLocalItem implements IItem {

    private static final long serialVersionUID = -5914661860772596448L;
    private String zoneName;
    private String zoneId;

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public View creatItemView(LayoutInflater layoutinflater, ViewGroup viewgroup) {
        // The layout's root must be a TextView for this cast to work, and fillItemView depends on
        // the same cast when it fills a recycled view.
        TextView tvTitle=(TextView) layoutinflater.inflate(R.layout.item_square_category, viewgroup, false);
        return tvTitle;
    }

    @Override
    public void fillItemView(int position, View view, IconCache.LoadDataObserver loadDataObserver) {
        TextView tvTitle=(TextView) view;
        tvTitle.setText(zoneName);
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
