/*
 * Model and list-row renderer for one favorite radio station, which can also serve as the list's
 * trailing "more" row. creatItemView inflates the same favorites row layout as the podcast item
 * and keeps its child views in a MyLoveViewHolder tag. fillItemView writes the name with a band
 * suffix, the current program, the HD badge and a parity background, then calls loadDrawable for
 * the station logo through IconCache. The fillMore methods reuse the holder to show a "more" or
 * loading caption, and isLoadingState records the loading one until setMoreLoaded,
 * setMoreLoadError or fillMoreUnLoadState clears it.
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
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.radio.R;

/**
 * 我的最爱数据格式
 * 暂处理电台格式
 *
 */
public class MyLoveRadiosListItem implements IIconItem,IItem {
    private String radioId;
    private String radioName;
    private String radioUrl;
    /**
     * Serves both as the IconCache key and as getIconUrl's value; null or empty means the
     * placeholder picture is shown.
     */
    private String radioImageUrl;
    private String radioCurrentProgram;
    /**
     * Kept as text; only the exact value "1" shows the HD badge, while null or any other value
     * hides it.
     */
    private String isHD;
    private String radioImageUrl_web;
    private String programPresenter;
    private int type;
    
    private String radioUrl_32;
    private String radioUrl_64;
    /**
     * callSign and modulation feed getFormatSign, which appends a band suffix to both the
     * displayed name and getRadioName's result.
     */
    private String callSign;
    private String modulation;
    private String radioUrl_HD;
    
    /**
     * Set from row parity by fillItemView and also writable through setLeft; whichever ran last
     * decides the value.
     */
    private boolean isLeft=false;
    
    
    
    /**
     * True only between fillMoreLoadingState and the next fillMoreUnLoadState, setMoreLoaded or
     * setMoreLoadError call; isMoreLoading reports it.
     */
    private boolean isLoadingState=false;
    
    

   

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    /**
     * Returns the name plus band suffix, not the raw value given to setRadioName: radioName "X"
     * with callSign "101.1" and modulation "0" gives "XFM101.1", and a null radioName gives "null"
     * followed by the suffix.
     */
    public String getRadioName() {
        return radioName+getFormatSign();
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

    public String getRadioImageUrl_web() {
        return radioImageUrl_web;
    }

    public void setRadioImageUrl_web(String radioImageUrl_web) {
        this.radioImageUrl_web = radioImageUrl_web;
    }

    public String getProgramPresenter() {
        return programPresenter;
    }

    public void setProgramPresenter(String programPresenter) {
        this.programPresenter = programPresenter;
    }

    
    @Override
    public View creatItemView(LayoutInflater layoutInflater,ViewGroup viewGroup) {
        // Same layout and view ids as MyLovePodcastItem, so one holder type serves both kinds of
        // item.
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
        view.setTag(viewHolder);
        return view;
    }

    public Drawable getDefault(Context context) {
        return context.getResources().getDrawable(R.drawable.none_pic);
    }

    @Override
    public Drawable getCachedDrawable(Context context,IconCache.LoadDataObserver onLoadDataObserver) {
        // IconCache is consulted only for a non-empty radioImageUrl; the null returned otherwise
        // is replaced with the placeholder by loadDrawable.
        return TextUtils.isEmpty(radioImageUrl) ? null : IconCache.getBigImage(context, radioImageUrl, onLoadDataObserver);
    }

    @Override
    public String getIconUrl() {
        return radioImageUrl;
    }

    public ImageView getIconView(View view) {
        // A tagless view gets a holder with only the logo set, so later code that reads other
        // holder fields from such a view finds them null.
        MyLoveViewHolder vHolder = (MyLoveViewHolder) view.getTag();
        if (vHolder == null) {
            vHolder = new MyLoveViewHolder();
            vHolder.radioLogoImg = ((ImageView) view.findViewById(R.id.lvitem_mylove_img));
            view.setTag(vHolder);
        }
        return vHolder.radioLogoImg;
    }

    @Override
    public boolean loadDrawable(View view,IconCache.LoadDataObserver loadDataObserver) {
         boolean flag = false;
         // Same lookup order as the podcast item: the view itself if it is an ImageView, else the
         // holder's logo; then the preference check, the cache, and finally the placeholder.
         ImageView iconView = (view instanceof ImageView)?(ImageView)view:getIconView(view);
         if (iconView != null) {
             Drawable cachedDrawable = null;
             if (PreferenceUtil.getSharedBoolean(view.getContext(),
                     "display_icons",
                     true)) {
                 cachedDrawable = TextUtils.isEmpty(radioImageUrl) ? getDefault(view.getContext())
                         : getCachedDrawable(view.getContext(), loadDataObserver);
             }
             if (cachedDrawable == null) {
                 cachedDrawable = getDefault(view.getContext());
             }
             if (cachedDrawable == null) {
                 iconView.setVisibility(View.GONE);
             } else {
                 // A GONE icon is left untouched, but flag still becomes true because a drawable
                 // was obtained.
                 if (iconView.getVisibility() != View.GONE) {
                     iconView.setImageDrawable(cachedDrawable);
                     iconView.setVisibility(View.VISIBLE);
                     iconView.requestLayout();
                 }
                  flag = true;
             }
         }
         return flag;
    }

    @Override
    public void fillItemView(int position, View view,IconCache.LoadDataObserver loadDataObserver) {
        // Parity decides the background: positions 0, 2, 4 use listitem_selector and 1, 3, 5 use
        // listitem_even_selector.
        if(position%2==0){
            isLeft=true;
        }else{
            isLeft= false;
        }
        MyLoveViewHolder viewHolder=(MyLoveViewHolder)view.getTag();
        // The HD badge is made visible first and its final state is settled by the isHD check
        // below; the category line is hidden and emptied because radios carry no category, so no
        // earlier category text stays in a reused row.
        viewHolder.isHdImg.setVisibility(View.VISIBLE);
        viewHolder.tipIv.setVisibility(View.VISIBLE);
        viewHolder.radioNameTv.setVisibility(View.VISIBLE);
        viewHolder.sourceNameTv.setVisibility(View.VISIBLE);
        viewHolder.categoryNameTv.setVisibility(View.INVISIBLE);
        viewHolder.categoryNameTv.setText("");
        viewHolder.radioNameTv.setText(radioName+getFormatSign());
        // The source line carries the station's current program here rather than a source name.
        viewHolder.sourceNameTv.setText(radioCurrentProgram);
        if("1".equals(isHD)){
            viewHolder.isHdImg.setVisibility(View.VISIBLE);
        }else{
            viewHolder.isHdImg.setVisibility(View.INVISIBLE);
        }
        viewHolder.tipIv.setImageResource(R.drawable.tip_radio);
        if(isLeft){
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_selector);
        }else{
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_even_selector);
        }
        // Radios have no update counter, so that badge is hidden on every fill.
        viewHolder.updateCountTv.setVisibility(View.GONE);
        loadDrawable(view,loadDataObserver);
    }

    @Override
    public void fillMoreView(View view,IconCache.LoadDataObserver loadDataObserver) {
        // Turns the row into the "more" entry: caption meaning "More", other text cleared, badges
        // hidden and more_pic in place of a logo; isLoadingState is left as it was.
        MyLoveViewHolder viewHolder=(MyLoveViewHolder)view.getTag();
        viewHolder.radioNameTv.setText("更多");
        viewHolder.sourceNameTv.setText("");
        if (viewHolder.categoryNameTv != null)
            viewHolder.categoryNameTv.setText("");
        viewHolder.isHdImg.setVisibility(View.INVISIBLE);
        viewHolder.tipIv.setVisibility(View.GONE);
        viewHolder.updateCountTv.setVisibility(View.GONE);
        viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);
    }

    @Override
    public void fillMoreLoadingState(View convertView) {
        // Same look as the "more" row but with a caption meaning "Loading...", and it marks the
        // item as loading so isMoreLoading returns true.
        MyLoveViewHolder viewHolder=(MyLoveViewHolder)convertView.getTag();
        viewHolder.radioNameTv.setText("加载中...");
        viewHolder.sourceNameTv.setText("");
        if (viewHolder.categoryNameTv != null)
            viewHolder.categoryNameTv.setText("");
        viewHolder.isHdImg.setVisibility(View.INVISIBLE);
        viewHolder.tipIv.setVisibility(View.GONE);
        viewHolder.updateCountTv.setVisibility(View.GONE);
        viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);
        isLoadingState=true;
    }

    @Override
    public void fillMoreUnLoadState(View convertView) {
        // Restores the plain "more" caption and clears the loading mark, so the row looks as
        // fillMoreView leaves it.
        MyLoveViewHolder viewHolder=(MyLoveViewHolder)convertView.getTag();
        viewHolder.radioNameTv.setText("更多");
        viewHolder.sourceNameTv.setText("");
        if (viewHolder.categoryNameTv != null)
            viewHolder.categoryNameTv.setText("");
        viewHolder.isHdImg.setVisibility(View.INVISIBLE);
        viewHolder.tipIv.setVisibility(View.GONE);
        viewHolder.updateCountTv.setVisibility(View.GONE);
        viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);
        isLoadingState=false;
    }

    @Override
    public boolean isMoreLoading() {
        return isLoadingState;
    }

    @Override
    public void setMoreLoaded(boolean isSuccess) {
        // Success and failure end the loading state the same way: isSuccess is not read, and
        // setMoreLoadError below does the same.
        isLoadingState=false;
    }

    @Override
    public void setMoreLoadError() {
        isLoadingState=false;
    }

    @Override
    public void setType(int type) {
        this.type=type;
    }
    
    
    /**
     * @return the radioUrl_32
     */
    public String getRadioUrl_32() {
        return radioUrl_32;
    }

    /**
     * @param radioUrl_32 the radioUrl_32 to set
     */
    public void setRadioUrl_32(String radioUrl_32) {
        this.radioUrl_32 = radioUrl_32;
    }

    /**
     * @return the radioUrl_64
     */
    public String getRadioUrl_64() {
        return radioUrl_64;
    }

    /**
     * @param radioUrl_64 the radioUrl_64 to set
     */
    public void setRadioUrl_64(String radioUrl_64) {
        this.radioUrl_64 = radioUrl_64;
    }

    /**
     * @return the callSign
     */
    public String getCallSign() {
        return callSign;
    }

    /**
     * @param callSign the callSign to set
     */
    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    /**
     * @return the modulation
     */
    public String getModulation() {
        return modulation;
    }

    /**
     * @param modulation the modulation to set
     */
    public void setModulation(String modulation) {
        this.modulation = modulation;
    }

    /**
     * @return the radioUrl_HD
     */
    public String getRadioUrl_HD() {
        return radioUrl_HD;
    }

    /**
     * @param radioUrl_HD the radioUrl_HD to set
     */
    public void setRadioUrl_HD(String radioUrl_HD) {
        this.radioUrl_HD = radioUrl_HD;
    }

    /**
     * @return the isLeft
     */
    public boolean isLeft() {
        // Reflects the parity chosen by the most recent fillItemView unless setLeft has changed it
        // since.
        return isLeft;
    }

    /**
     * @param isLeft the isLeft to set
     */
    public void setLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }
    
    /**
     * Returns 0 for even-position rows and the listdarkcolor color int for odd ones, a color value
     * from getColor rather than a resource id.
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

    
    /**
     * Builds the band suffix: an empty callSign gives "", otherwise a null or "0" modulation gives
     * "FM" plus callSign and any other modulation gives "AM" plus callSign, so callSign "954" with
     * modulation "1" yields "AM954".
     */
    private String getFormatSign(){
        if(StringUtil.isEmpty(callSign)){
            return "";
        }else{
            // A null modulation is treated like "0", so stations without a modulation value are
            // labelled FM.
            if(modulation==null||"0".equals(modulation)){
                return "FM"+callSign;
            }else{
                return "AM"+callSign;
            }
        }
    }
}
