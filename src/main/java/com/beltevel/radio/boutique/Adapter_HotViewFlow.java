/*
 * Feeds a looping banner flow with SlideItem images and starts playback when a banner is tapped.
 * getCount reports a fixed 100000, and every lookup maps a position onto the real list with
 * position % size, so a short list can be scrolled far. getView stores each banner's position in
 * its ImageView tag and loads the slide image at imgDisplayWidth. The click listener reads that
 * tag back, turns the slide into a podcast item, sets up the shared Doc_Player and opens the
 * player screen. Until imgDisplayWidth is set above 0, banners show only the placeholder.
 */
package com.beltevel.radio.boutique;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.bean.PodcastItem;
import com.beltevel.radio.data.PodcastContentAlbumInfoItem;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.data.SlideItem;
import com.beltevel.radio.player.Doc_Player;

import java.util.ArrayList;

public class Adapter_HotViewFlow extends BaseAdapter {
    private static final String TAG = "Adapter_HotViewFlow";
    private Context context = null;
    private ArrayList<SlideItem> list = null;
    private LayoutInflater inflater = null;

    /**
     * Observer passed to IconCache with each sized image request, so the caller can be told when a
     * download finishes.
     */
    private IconCache.LoadDataObserver imgLoadObserver = null;
    /**
     * Width passed to IconCache for sized images. While it is 0 or less, getCachedDrawable returns
     * null and the banner placeholder is shown.
     */
    public int imgDisplayWidth = 0;// viewflow固定宽

    /**
     * @param context 上下文
     */
    public Adapter_HotViewFlow(Context context,
                               IconCache.LoadDataObserver observer) {
        this.context = context;
        this.imgLoadObserver = observer;
        // The context must be an Activity, because the click handler casts it to one when opening
        // the player.
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置ListData数据
     *
     * @param list
     */
    public void setList(ArrayList<SlideItem> list) {
        this.list = list;
        // A null list is stored but no redraw is requested, so the banners already on screen stay
        // until something else refreshes the view.
        if (this.list != null) {
            // 刷新页面数据
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Fixed count so the flow behaves as endless; the real number of slides comes from
        // getListSize. With 3 slides, position 7 maps to slide 7 % 3 = 1.
        return 100000;
    }

    @Override
    public Object getItem(int position) {
        // Checks for both a null and an empty list, because position % 0 would throw
        // ArithmeticException.
        return list != null && list.size() != 0 ? list.get(position
                % list.size()) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the raw looping positions, so two positions that show the same slide have
        // different ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder itemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_viewflowitem,
                    null);
            itemHolder = new ViewHolder();
            itemHolder.imgLogo = (ImageView) convertView
                    .findViewById(R.id.viewflowitem_logo);
            // The listener is attached once per inflated view. It finds the current slide through
            // the position tag rather than a captured item, so recycled views open the right
            // slide.
            itemHolder.imgLogo.setClickable(true);
            itemHolder.imgLogo
                    .setOnClickListener(itemHolder.imgLogoClickListener);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, before the list checks, so the click handler always sees the position
        // this view currently shows.
        itemHolder.imgLogo.setTag(position);
        if (list != null && list.size() != 0) {
            SlideItem item = list.get(position % list.size());
            if (item != null) {
                // An empty slide icon is passed as null, which loadDrawable treats like an empty
                // URL and answers with the banner placeholder.
                if (!StringUtil.isEmpty(item.getAlbumIcon_slide())) {
                    loadDrawable(itemHolder.imgLogo, item.getAlbumIcon_slide(),
                            imgLoadObserver);
                } else {
                    loadDrawable(itemHolder.imgLogo, null, imgLoadObserver);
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
        // Banner-shaped placeholder, separate from the none_pic used by the list adapters.
        return context.getResources().getDrawable(R.drawable.none_banner_pic);
    }

    /**
     * 得到图片
     *
     * @param context          上下文
     * @param imgUrl           图片URL地址
     * @param loadDataObserver 图片下载完成后更新
     * @return Drawable 图片
     */
    public Drawable getCachedDrawable(Context context, String imgUrl,
                                      IconCache.LoadDataObserver loadDataObserver,
                                      int displayWidth, int displayHeight) {
        // Returns null for an empty URL or for a width that is 0 or less. Otherwise the image
        // comes from IconCache.getSizeImage at the given size.
        return TextUtils.isEmpty(imgUrl) || displayWidth <= 0 ? null
                : IconCache.getSizeImage(context, imgUrl, loadDataObserver,
                displayWidth, displayHeight);
    }

    /**
     * 加载图片
     *
     * @param view             View
     * @param imgUrl           图片URL地址
     * @param loadDataObserver 图片下载完成后更新
     * @return true 已设置图片
     */
    public boolean loadDrawable(View view, String imgUrl,
                                IconCache.LoadDataObserver loadDataObserver) {
        // A view that is not an ImageView makes the method return false without loading anything.
        boolean result = false;
        // 判断view是否是ImageView
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = null;
            // 判断是否设置为加载图片
            if (PreferenceUtil.getSharedBoolean(view.getContext(),
                    "display_icons", true)) {
                if (TextUtils.isEmpty(imgUrl)) {// 加载默认图片
                    drawable = getDefault(view.getContext());
                } else {// 加载URL对应的图片
                    // Only the width comes from imgDisplayWidth; the height is passed as 0.
                    drawable = getCachedDrawable(view.getContext(), imgUrl,
                            loadDataObserver, imgDisplayWidth, 0);
                }
            }
            if (drawable == null) {// 判断是否加载默认图片，如果默认图片也加载失败就隐藏图片
                drawable = getDefault(view.getContext());
            }
            if (drawable == null) {
                imageView.setVisibility(View.GONE);
            } else {
                // A banner already GONE keeps its old drawable and stays hidden, yet the method
                // still reports true.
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

    public int getListSize() {
        // Real slide count, since getCount always reports the fixed looping total.
        return list != null ? list.size() : 0;
    }


    /******************************************* ViewHolder **************************************/
    private class ViewHolder {
        ImageView imgLogo;
        /**
         * The holder is an inner (non-static) class, so this listener reads the adapter's current
         * list and context at click time.
         */
        private View.OnClickListener imgLogoClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.Log("aaa", "hot item click");
                // The tag holds the raw looping position set in getView; the modulo below maps it
                // back to a slide.
                Integer position = (Integer) v.getTag();

                if (position != null && list != null && list.size() != 0) {
                    SlideItem item = list.get(position % list.size());
                    if (item != null) {
                        PodcastContentItem newItem = new PodcastContentItem();
                        newItem.setAlbumIcon(item.getAlbumIcon());
                        newItem.setAlbumId(item.getAlbumId());
                        newItem.setAlbumName(item.getAlbumName());
                        newItem.setCanDownload(item.getCanDownload());
                        newItem.setId(item.getId());
                        newItem.setIsRead("1");
                        newItem.setName(item.getName());
                        newItem.setPlayTime(item.getPlayTime());
                        newItem.setPlayURL(item.getPlayURL());
                        newItem.setSourceName(item.getSourceName());
                        newItem.setUpdateTime(item.getUpdateTime());
                        // The album info is built from the fields just copied plus the slide's
                        // category name.
                        PodcastContentAlbumInfoItem podcastContentAlbumInfoItem = new PodcastContentAlbumInfoItem(
                                newItem.getAlbumId(), newItem.getAlbumName(),
                                newItem.getAlbumIcon(),
                                newItem.getSourceName(),
                                item.getCategoryName());

                        // Each call fetches the same shared player from getInstance. Its page
                        // marker and list type are set, the old podcast play list is cleared and
                        // the album attached before playPodcast runs, and only then is the player
                        // screen opened.
                        Doc_Player.getInstance(context).lastContentPageNO = "-2";
                        Doc_Player.getInstance(context).currentPlayListType = 0;
                        Doc_Player.getInstance(context).clearPodcastPlayList();
                        Doc_Player.getInstance(context).setPlayListAlbumItem(
                                podcastContentAlbumInfoItem);
                        Doc_Player.getInstance(context).playPodcast(newItem);
                        // The (Activity) cast throws ClassCastException if the adapter was built
                        // with a context that is not an Activity.
                        Doc_Player.getInstance(context).gotoPodPlayerActivity(
                                (Activity) context, PodcastItem.getPodcastItem(newItem));
                    }
                } else {
                    // Reached when the tag is missing or the slide list is null or empty; the tap
                    // is only logged.
                    LogUtil.Log(TAG, "======================热点图数据列表获取失败=====================");
                }

            }
        };
    }

}
