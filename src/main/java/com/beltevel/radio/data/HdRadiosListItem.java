/*
 * Holds one HD radio station and draws it as a grid cell with a logo, name, current program and HD
 * badge. creatItemView inflates gditem_hdradio and stores a ViewHolder in the root's tag.
 * fillItemView and the more-cell methods read that tag, so they need a view built by
 * creatItemView. The logo goes through loadDrawable, which finds the ImageView, asks IconCache for
 * radioImageUrl and falls back to the none_pic placeholder. The same object can also serve as a
 * trailing "more" cell, whose loading state isLoadingState tracks from fillMoreLoadingState until
 * setMoreLoaded or setMoreLoadError.
 */
package com.beltevel.radio.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevel.frameworks.data.IIconItem;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.radio.R;

/**
 * 高清电台列表中的数据对象
 *
 */
public class HdRadiosListItem implements IIconItem, IItem {

    private static final long serialVersionUID = 7815333735230091459L;

    private String radioId;
    private String radioName;
    private String radioUrl;
    private String radioImageUrl;
    private String radioCurrentProgram;
    /**
     * String flag; fillItemView shows the HD badge when it contains "1".
     */
    private String isHD;
    private boolean isLoadingState = false;// 加载中状态（更多项时使用）

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public String getRadioImageUrl() {
        return radioImageUrl;
    }

    public void setRadioImageUrl(String radioImageUrl) {
        this.radioImageUrl = radioImageUrl;
    }

    public String getRadioCurrentProgram() {
        return radioCurrentProgram;
    }

    public void setRadioCurrentProgram(String radioCurrentProgram) {
        this.radioCurrentProgram = radioCurrentProgram;
    }

    public String getIsHD() {
        return isHD;
    }

    public void setIsHD(String isHD) {
        this.isHD = isHD;
    }

    @Override
    public View creatItemView(LayoutInflater layoutInflater, ViewGroup parent) {
        View convertView = layoutInflater.inflate(R.layout.gditem_hdradio, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.radioLogoImg = (ImageView) convertView.findViewById(R.id.lvitem_normal_img);
        viewHolder.isHdImg = (ImageView) convertView.findViewById(R.id.lvitem_normal_ishd);
        viewHolder.radioNameTv = (TextView) convertView.findViewById(R.id.lvitem_normal_radioname);
        viewHolder.playingProgramTv = (TextView) convertView.findViewById(R.id.lvitem_normal_playingprogram);

        // Tagging the holder here lets fillItemView and the more-cell methods reach the child
        // views without searching.
        convertView.setTag(viewHolder);

        return convertView;
    }

    /**
     * Bundled placeholder for empty URLs, a turned-off icon preference and null cache results.
     */
    public Drawable getDefault(Context context) {
        return context.getResources().getDrawable(R.drawable.none_pic);
    }

    @Override
    public Drawable getCachedDrawable(Context context, IconCache.LoadDataObserver loadDataObserver) {
        // Returns null for an empty URL, so loadDrawable falls back to the placeholder. Otherwise
        // the result comes from IconCache.getBigImage, and a null from it also ends in the
        // placeholder.
        return TextUtils.isEmpty(radioImageUrl) ? null : IconCache.getBigImage(context, radioImageUrl, loadDataObserver);
    }

    @Override
    public String getIconUrl() {
        return radioImageUrl;
    }

    /**
     * Finds the logo inside a row view. If the row has no holder yet, it tags a new holder with
     * only the logo filled, so the other three fields stay null for later readers of the tag.
     */
    public ImageView getIconView(View view) {
        ViewHolder vHolder = (ViewHolder) view.getTag();
        if (vHolder == null) {
            vHolder = new ViewHolder();
            vHolder.radioLogoImg = (ImageView) view.findViewById(R.id.lvitem_normal_img);
            view.setTag(vHolder);
        }
        return vHolder.radioLogoImg;
    }

    @Override
    public boolean loadDrawable(View view, IconCache.LoadDataObserver loadDataObserver) {
        boolean result = false;
        //判断view是否是ImageView
        ImageView imageView = null;
        if (view instanceof ImageView) {
            imageView = (ImageView) view;
        } else {
            // A whole row view is accepted too; its logo is found through the tagged holder.
            imageView = getIconView(view);
        }

        if (imageView != null) {
            Drawable drawable = null;
            //判断是否设置为加载图片
            if (PreferenceUtil.getSharedBoolean(view.getContext(), "display_icons", true)) {
                if (TextUtils.isEmpty(radioImageUrl)) {//加载默认图片
                    drawable = getDefault(view.getContext());
                } else {//加载URL对应的图片
                    drawable = getCachedDrawable(view.getContext(), loadDataObserver);
                }
            }

            if (drawable == null) {//判断是否加载默认图片，如果默认图片也加载失败就隐藏图片
                drawable = getDefault(view.getContext());
            }
            if (drawable == null) {
                imageView.setVisibility(View.GONE);
            } else {
                // A logo already GONE keeps its old drawable and stays hidden, yet the method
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

    @Override
    public void fillItemView(int position, View view, IconCache.LoadDataObserver loadDataObserver) {
        // The tag is cast without a check, so the view must come from creatItemView. A holder
        // created by getIconView alone has null text views here.
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        viewHolder.radioNameTv.setText(radioName);
        viewHolder.playingProgramTv.setText(radioCurrentProgram);
        // Matches any value containing "1", such as "1" or "10". A null or other value hides the
        // badge with INVISIBLE, which keeps its space in the layout.
        if (getIsHD() != null && getIsHD().contains("1")) {
            viewHolder.isHdImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isHdImg.setVisibility(View.INVISIBLE);
        }
        // With an empty URL no load runs and the default picture is shown.
        if (!TextUtils.isEmpty(getIconUrl())) {
            loadDrawable(view, loadDataObserver);
        } else {
            // Visibility is reset here because fillMoreLoadingState leaves the logo INVISIBLE on a
            // view that may be reused for a station.
            viewHolder.radioLogoImg.setImageDrawable(getDefault(view.getContext()));
            viewHolder.radioLogoImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fillMoreView(View view, IconCache.LoadDataObserver loadDataObserver) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // The more cell shows a fixed label and the more_pic image instead of station data; the
        // program line still shows radioCurrentProgram.
        viewHolder.radioNameTv.setText("更多");
        viewHolder.playingProgramTv.setText(radioCurrentProgram);
        viewHolder.isHdImg.setVisibility(View.INVISIBLE);
        viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);
        viewHolder.radioLogoImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void fillMoreLoadingState(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        viewHolder.radioNameTv.setText("加载中...");
        viewHolder.playingProgramTv.setText(radioCurrentProgram);
        viewHolder.isHdImg.setVisibility(View.INVISIBLE);
        // The logo is hidden while loading; fillMoreUnLoadState and fillMoreView make it visible
        // again.
        viewHolder.radioLogoImg.setVisibility(View.INVISIBLE);

        // The flag lives on the data object, not on the view, so it survives the view being
        // recycled.
        isLoadingState = true;
    }

    @Override
    public void fillMoreUnLoadState(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        viewHolder.radioNameTv.setText("更多");
        viewHolder.playingProgramTv.setText(radioCurrentProgram);
        viewHolder.isHdImg.setVisibility(View.INVISIBLE);
        viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);
        viewHolder.radioLogoImg.setVisibility(View.VISIBLE);

        isLoadingState = false;
    }

    @Override
    public boolean isMoreLoading() {
        return isLoadingState;
    }

    @Override
    public void setMoreLoaded(boolean isSuccess) {
        // The success argument is ignored; success and failure both just end the loading state.
        isLoadingState = false;
    }

    @Override
    public void setMoreLoadError() {
        isLoadingState = false;
    }

    @Override
    public void setType(int state) {

    }

    /**
     * Child views found once in creatItemView and carried in the row's tag.
     */
    class ViewHolder {
        ImageView radioLogoImg;
        ImageView isHdImg;
        TextView radioNameTv;
        TextView playingProgramTv;
    }
}
