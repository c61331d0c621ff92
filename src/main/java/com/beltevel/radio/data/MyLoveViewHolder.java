/*
 * Holds the child views of one favorites row, found once by creatItemView in the radio and podcast
 * items and kept as the row's tag so fillItemView and loadDrawable can reach them without
 * searching again.
 */
package com.beltevel.radio.data;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevel.radio.download.DownloadViewHolder;

/**
 * 我的最爱ViewHolder类
 */
public class MyLoveViewHolder{
    public RelativeLayout relativeLayout;
    public ImageView radioLogoImg;
    public ImageView isHdImg;
    public ImageView tipIv;
    public TextView radioNameTv;
    public TextView sourceNameTv;
    public TextView categoryNameTv;
    public ImageView isUnListened;
    public TextView updateCountTv;
    public DownloadViewHolder downloadViewHolder;
}
