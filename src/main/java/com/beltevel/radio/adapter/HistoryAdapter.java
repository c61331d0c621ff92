/*
 * List adapter over a caller-supplied list of IItem entries. It draws podcast content items and
 * radio history items through each item's own creatItemView and fillItemView methods. Each item is
 * stamped with the adapter's type before it is drawn. The list is shared by reference: setItems
 * stores it, getItems returns it and clearAllItems empties it in place, and none of these calls
 * notifies the list view.
 */
package com.beltevel.radio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.MyRadioHistoryItem;
import com.beltevel.radio.data.PodcastContentItem;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    private final IconCache.LoadDataObserver mObserver;
    private ArrayList<IItem> items = null;
    private LayoutInflater inflater;
    private int type;

    public HistoryAdapter(Context context, int type,
                          IconCache.LoadDataObserver loadDataObserver) {
        this.type = type;
        mObserver = loadDataObserver;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items == null) {
            return null;
        }
        IItem item = items.get(position);
        if (item == null) {
            return null;
        }
        // Each draw sets the item's type to this adapter's type before its view is built or
        // filled.
        item.setType(type);
        // A new row is created only when no recycled view is passed. An item of neither class gets
        // no view when none is recycled, and when one is recycled it is returned unchanged.
        if (convertView == null) {
            if (item instanceof PodcastContentItem) {
                convertView = ((PodcastContentItem) item)
                        .creatItemView(inflater, parent);
                ((PodcastContentItem) item).fillItemView(position, convertView,
                        mObserver);
            } else if (item instanceof MyRadioHistoryItem) {
                convertView = ((MyRadioHistoryItem) item).creatItemView(
                        inflater, parent);
                ((MyRadioHistoryItem) item).fillItemView(position, convertView,
                        mObserver);
            }
        } else {
            if (item instanceof PodcastContentItem) {
                ((PodcastContentItem) item).fillItemView(
                        position, convertView, mObserver);
            } else if (item instanceof MyRadioHistoryItem) {
                ((MyRadioHistoryItem) item).fillItemView(
                        position, convertView, mObserver);
            }
        }

        return convertView;
    }

    public ArrayList<IItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<IItem> items) {
        this.items = items;
    }

    public void clearAllItems() {
        // Empties the shared list in place, so the caller's reference becomes empty too; a null
        // list is left null.
        if (items != null) {
            items.clear();
        }
    }
}
