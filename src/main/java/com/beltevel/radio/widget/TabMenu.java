/*
 * Shows a full-width popup menu inflated from menu_layout, whose five entry layouts forward clicks
 * to one caller-supplied listener, and closes itself when the menu key is pressed while it is
 * showing. MenuBodyAdapter separately builds grid cells, each an icon over a single-line label,
 * from parallel text and image-resource arrays. SetBodyAdapter and SetBodySelect apply that
 * adapter and a highlight to the gvBody grid.
 */
package com.beltevel.radio.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltevel.radio.R;

public class TabMenu extends PopupWindow implements View.OnKeyListener{
	private Context mContext;
	private LinearLayout mLayout,menuManager,menuFeedback,menuUpdate,menuAbout,menuExit,menuTop;
	private GridView gvBody;
	private LayoutInflater layoutInflater;
	
	public TabMenu(Context context, View.OnClickListener itemsOnClick, int colorBgTabMenu,int aniTabMenu) {
		super(context);
		this.mContext = context;
		layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayout =(LinearLayout)layoutInflater.inflate(R.layout.menu_layout, null);
		
		
		setContentView(mLayout);
		
		menuManager=(LinearLayout)mLayout.findViewById(R.id.menu_manager);
		menuFeedback=(LinearLayout)mLayout.findViewById(R.id.menu_feedback);
		menuUpdate=(LinearLayout)mLayout.findViewById(R.id.menu_checkupdate);
		menuAbout=(LinearLayout)mLayout.findViewById(R.id.menu_about);
		menuExit=(LinearLayout)mLayout.findViewById(R.id.menu_exit);
		menuTop = (LinearLayout)mLayout.findViewById(R.id.menu_top);
		
		
		//设置按钮监听  
		menuManager.setOnClickListener(itemsOnClick);
		menuFeedback.setOnClickListener(itemsOnClick);
		menuUpdate.setOnClickListener(itemsOnClick);
		menuAbout.setOnClickListener(itemsOnClick);
		menuExit.setOnClickListener(itemsOnClick);
		//设置弹出窗体的宽  
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		//设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体动画效果  
		this.setAnimationStyle(aniTabMenu);
		//设置弹出窗体可获得焦点  
		this.setFocusable(true);
		
		// menuTop is made focusable in touch mode so it can hold focus and receive key events,
		// which is how onKey sees the menu key; it gets no click listener.
		menuTop.setFocusableInTouchMode(true); 
		menuTop.setOnKeyListener(this);
	}
	
	/**
	 * Highlights one grid cell: every other child's background is set to 0, which is fully
	 * transparent, and the cell at index gets colorSelBody. index must be below the grid's child
	 * count, and each child must be a LinearLayout, as the cells MenuBodyAdapter builds are.
	 */
	public void SetBodySelect(int index,int colorSelBody){
			int nSize=gvBody.getChildCount();
			for(int i=0;i<nSize;i++)
			{
				if(i!=index)
					((LinearLayout)gvBody.getChildAt(i)).setBackgroundColor(0);
			}
			((LinearLayout)gvBody.getChildAt(index)).setBackgroundColor(colorSelBody);
		}
	
	public void SetBodyAdapter(MenuBodyAdapter bodyAdapter){
		gvBody.setAdapter(bodyAdapter);
	}
	

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returns true only when the menu key closed the popup, so that key press is consumed; all
		// other keys pass on unhandled.
		boolean keyResult = false;
		if ((keyCode == KeyEvent.KEYCODE_MENU) && isShowing()) {  
			dismiss();
			keyResult=true;
		}
		return keyResult;  
	}

	/**
	 * Builds each cell anew on every getView and getItem call and ignores convertView. texts
	 * decides the count, so resID must have at least as many entries as texts.
	 */
	public static class MenuBodyAdapter extends BaseAdapter{
		private Context mContext;
		private int fontSize,fontColor;
		private int[] resID;
		private String[] texts;
		
		public MenuBodyAdapter(Context context,String[] texts,int[] resID, int fontSize,int fontColor) {
			this.mContext = context;
			this.fontColor =fontColor;
			this.texts = texts;
			this.fontSize = fontSize;
			this.resID = resID;
		}

		@Override
		public int getCount() {
			return texts.length;
		}

		@Override
		public Object getItem(int position) {
			return makeMenyBody(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		private LinearLayout makeMenyBody(int position) {
			LinearLayout bodyLayout=new LinearLayout(mContext);
			bodyLayout.setOrientation(LinearLayout.VERTICAL);
			bodyLayout.setGravity(Gravity.CENTER);
			bodyLayout.setPadding(10, 10, 10, 10);
			
		
			TextView tv = new TextView(mContext);
			tv.setText(texts[position]);
			tv.setTextSize(fontSize);
			// fontColor is a color resource ID resolved here, not a raw ARGB value.
			tv.setTextColor(mContext.getResources().getColor(fontColor));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(1, 3, 1, 1);
			
			tv.setSingleLine();

			ImageView img=new ImageView(mContext);
			img.setBackgroundResource(resID[position]);
				
			// The icon is added first with wrap-content size, so in this vertical, centered layout
			// it sits above the label.
			bodyLayout.addView(img,new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
			bodyLayout.addView(tv);
			
			return bodyLayout;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return makeMenyBody(position);
		}
		
	}
	
}
