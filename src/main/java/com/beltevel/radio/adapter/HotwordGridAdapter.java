/*
 * Grid adapter that shows one hot search word per cell and styles each cell with a randomly chosen
 * gravity, colour and text size. setColorAndSizeList supplies index lists into DicTableConfig's
 * colors and sizes tables, and setList supplies the words. colorarray is read in both branches, so
 * it must be set before any cell is drawn. sizearray may be null, which gives a fixed size of 14.
 * Because Math.random is called on every getView, a cell can change style whenever it is redrawn.
 */
package com.beltevel.radio.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltevel.frameworks.utility.DicTableConfig;
import com.beltevel.radio.R;
import com.beltevel.radio.data.SearchHotWordItem;

import java.util.List;

/**
 * 搜索热词
 */
public class HotwordGridAdapter extends BaseAdapter {
    private Context context;
    private List<SearchHotWordItem> list;
    private LayoutInflater inflater;
    private List<Integer> colorarray;
    private List<Integer> sizearray;
    /**
     * Gravity choices for the word inside its cell; one index is picked at random on each draw.
     */
    private final int[] gvArray = {
            Gravity.CENTER, Gravity.BOTTOM, Gravity.LEFT, Gravity.RIGHT, Gravity.TOP,
            Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL, Gravity.NO_GRAVITY
    };

    public HotwordGridAdapter(Context mcontext) {
        context = mcontext;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setColorAndSizeList(List<Integer> colorlist, List<Integer> sizelist) {
        this.colorarray = colorlist;
        this.sizearray = sizelist;
    }

    public void setList(List<SearchHotWordItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder gridHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hotword_search_griditem, null);
            gridHolder = new GridHolder();

            gridHolder.hotwordName = (TextView) convertView.findViewById(R.id.hotword_search_name);
            convertView.setTag(gridHolder);
        } else {
            gridHolder = (GridHolder) convertView.getTag();
        }

        SearchHotWordItem category = list.get(position);
        if (category != null) {
            gridHolder.hotwordName.setText((category.getTitle()));
            if (sizearray != null) {
                // Adding position to a random value in [0, length) and taking the remainder keeps
                // the index in range: with position 9 and 8 gravities, 9 + 3.7 = 12.7, and 12.7 %
                // 8 = 4.7, which casts to 4 and gives TOP.
                gridHolder.hotwordName.setGravity(gvArray[(int) ((position + Math.random() * gvArray.length) % gvArray.length)]);
                // The colour list yields an index into DicTableConfig.colors, and that entry is
                // looked up as a colour resource. An empty colour list makes the int remainder
                // throw ArithmeticException.
                gridHolder.hotwordName.setTextColor(context.getResources()
                        .getColor(DicTableConfig.colors[colorarray.get((int) (position + Math.random() * colorarray.size()) % colorarray.size())]));
                gridHolder.hotwordName.setTextSize(DicTableConfig.sizes[sizearray.get((int) (position + Math.random() * sizearray.size()) % sizearray.size())]);
            } else {
                gridHolder.hotwordName.setTextColor(context.getResources()
                        .getColor(DicTableConfig.colors[colorarray.get((int) (position + Math.random() * colorarray.size()) % colorarray.size())]));
                // Without a size list, every word uses size 14 and keeps whatever gravity the view
                // already has.
                gridHolder.hotwordName.setTextSize(14f);
            }

        }

        return convertView;
    }

    private class GridHolder {
        TextView hotwordName;
    }

    public List<SearchHotWordItem> getList() {
        return list;
    }
}
