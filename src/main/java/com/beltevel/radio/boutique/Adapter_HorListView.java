/*
 * Feeds a horizontal list with NewItem rows, each showing a name and an album icon. getView reuses
 * rows through a ViewHolder kept in the row's tag, writes the name, and hands the icon URL to
 * loadDrawable. loadDrawable picks a cached image, falls back to the none_pic placeholder, or
 * hides the ImageView. When a row asks for a non-empty URL, getView raises isLoadingImage.
 * selfImageLoadedUpdate, meant for image-load callbacks, redraws only while that flag is set and
 * then clears it.
 */
package com.beltevel.radio.boutique;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.data.NewItem;

import java.util.ArrayList;

public class Adapter_HorListView extends BaseAdapter {
    private Context context = null;
    private ArrayList<NewItem> list = null;
    private LayoutInflater inflater = null;

    /**
     * Observer passed to IconCache with each URL lookup, so the caller can be told when an image
     * download finishes.
     */
    private IconCache.LoadDataObserver imgLoadObserver = null;
    /**
     * Set by getView when a row requests a non-empty icon URL; selfImageLoadedUpdate reads and
     * clears it, so refreshes with no pending request are skipped.
     */
    private boolean isLoadingImage = false;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public Adapter_HorListView(Context context, ArrayList<NewItem> list, IconCache.LoadDataObserver observer) {
        this.context = context;
        this.list = list;
        this.imgLoadObserver = observer;
        // The inflater is fetched once here and reused for every new row in getView.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 自身图片加载更新，如果是自身的图片进行更新不用刷新所有图片。
     */
    public void selfImageLoadedUpdate() {
        // Only a load started by getView since the last refresh causes a redraw. The flag is
        // cleared afterwards, so the next callback needs a fresh request before it redraws again.
        if (isLoadingImage) {
            notifyDataSetChanged();
            //获取图片完成后对是否还在获取图片，还原状态
            isLoadingImage = false;
        }
    }

    /**
     * 设置ListData数据
     *
     * @param list
     */
    public void setList(ArrayList<NewItem> list) {
        // The list is kept by reference, so the caller's later changes to it appear at the next
        // redraw.
        this.list = list;
        //刷新页面数据
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null rather than throwing.
        return list != null && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to items and change when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder itemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.merge_expandlist_childitem, null);
            itemHolder = new ViewHolder();
            itemHolder.imgLogo = (ImageView) convertView.findViewById(R.id.childitem_logo);
            itemHolder.tvName = (TextView) convertView.findViewById(R.id.childitem_name);
            // The holder travels in the row's tag, so recycled rows skip the findViewById lookups.
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) convertView.getTag();
        }
        if (list != null) {
            // Indexed directly; getCount keeps positions below the list size as long as the list
            // is unchanged between count and bind.
            NewItem item = list.get(position);
            if (item != null) {
                itemHolder.tvName.setText(item.getName());

                // Only a non-empty icon URL marks a pending fetch. Both branches then go through
                // loadDrawable, which shows the placeholder for an empty URL.
                if (!StringUtil.isEmpty(item.getAlbumIcon())) {
                    isLoadingImage = true;
                    loadDrawable(itemHolder.imgLogo, item.getAlbumIcon(), imgLoadObserver);
                } else {
                    loadDrawable(itemHolder.imgLogo, item.getAlbumIcon(), imgLoadObserver);
                }
            }
        }
        return convertView;
    }

    /**
     * 得到默认的图片
     *
     * @param context 上下文
     * @return Drawable 图片
     */
    public Drawable getDefault(Context context) {
        // Bundled placeholder used for empty URLs, for a turned-off icon preference and for a null
        // cache result.
        return context.getResources().getDrawable(R.drawable.none_pic);
    }

    /**
     * 得到图片
     *
     * @param context            上下文
     * @param imgUrl             图片URL地址
     * @param loadDataObserver   图片下载完成后更新
     * @return Drawable 图片
     */
    public Drawable getCachedDrawable(Context context, String imgUrl,
                                      IconCache.LoadDataObserver loadDataObserver) {
        // An empty or null URL returns null without touching IconCache. Otherwise the result comes
        // from IconCache.getBigImage, and a null from it also ends in the placeholder.
        return TextUtils.isEmpty(imgUrl) ? null : IconCache.getBigImage(context, imgUrl, loadDataObserver);
    }

    /**
     * 加载图片
     *
     * @param view             View
     * @param imgUrl             图片URL地址
     * @param loadDataObserver   图片下载完成后更新
     * @return true 已设置图片
     */
    public boolean loadDrawable(View view, String imgUrl, IconCache.LoadDataObserver loadDataObserver) {
        // Returns true whenever a drawable was found, even when the ImageView is GONE and so was
        // left untouched.
        boolean result = false;
        //判断view是否是ImageView
        ImageView imageView = null;
        if (view instanceof ImageView) {
            imageView = (ImageView) view;
        }
        if (imageView != null) {
            Drawable drawable = null;
            //判断是否设置为加载图片
            if (PreferenceUtil.getSharedBoolean(view.getContext(), "display_icons", true)) {
                if (TextUtils.isEmpty(imgUrl)) {//加载默认图片
                    drawable = getDefault(view.getContext());
                } else {//加载URL对应的图片
                    drawable = getCachedDrawable(view.getContext(), imgUrl, loadDataObserver);
                }
            }
            if (drawable == null) {//判断是否加载默认图片，如果默认图片也加载失败就隐藏图片
                drawable = getDefault(view.getContext());
            }
            if (drawable == null) {
                imageView.setVisibility(View.GONE);
            } else {
                // A view that is already GONE stays hidden: it gets no new drawable and is not
                // made visible. Once the branch above hides it, this method never shows it again.
                if (imageView.getVisibility() != View.GONE) {
                    imageView.setImageDrawable(drawable);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.requestLayout();
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Holds the two child views found once per inflated row.
     */
    private class ViewHolder {
        ImageView imgLogo = null;
        TextView tvName = null;
    }
}
