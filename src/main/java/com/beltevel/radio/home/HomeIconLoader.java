/*
 * Reads module entries from an XML resource into a list and turns that list into the home screen's
 * icon grid inside a TableLayout. Each entry with style "1" becomes a full-width player row. Every
 * other entry becomes a square icon, and icons are paired two per horizontal row. Each icon's list
 * position is stored as its view tag, and one shared click listener maps that position to an
 * activity. Call loadXmlConfig before CreateModuleView. updateChildWidthHeight later resizes the
 * icons once the table has a measured width.
 */
package com.beltevel.radio.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltevel.frameworks.utility.DeviceUtil;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.mypodcast.Act_MyPodcast;
import com.beltevel.radio.myradios.Act_MyRadios;
import com.beltevel.radio.podcasthome.Act_PodcastHome;
import com.beltevel.radio.squareradios.Act_SquareRadios;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HomeIconLoader {
  
    /**
     * Context from the first getInstance call, used for resources, inflation, stats and starting
     * activities.
     */
    private Context mContext=null;
	/**
	 * Filled by loadXmlConfig; an entry's position here is also its view tag and the index the
	 * click listener switches on.
	 */
	private ArrayList<HomeIconItem> mModuleList =null;
	/**
	 * Holds the view built for the most recent style "3" entry; stays null until CreateModuleView
	 * meets one.
	 */
	public  View DownloadModuleView=null;
	private final LayoutInflater inflater;
	/**
	 * Set after the first resize so updateChildWidthHeight does its work at most once per loader.
	 */
	private boolean isUpdateWidthHeight=false;
	private static HomeIconLoader instance=null;
	
	/**
	 * 单例模式创建对象
	 * @param context
	 * @return
	 */
	 public static HomeIconLoader getInstance(Context context){
		 // Once the instance exists, the context passed to later calls is ignored.
		 if(instance==null){
			 instance= new HomeIconLoader(context);
		 }
		 return instance;
	 }
	
	 public void loadXmlConfig() {
		 XmlResourceParser xml = mContext.getResources().getXml(R.xml.modelcfg);
		 
		 // Clearing first makes a repeated call replace the list rather than append to it.
		 mModuleList.clear();
		 
		 if (xml != null) {
	            try {
	                int eventType = xml.getEventType();
	                // Attribute values of the current Module start tag, kept until its matching
	                // end tag.
	                String ModuleName = null;
                    String ModuleTitle = null;
                    String ModuleSubTitle = null;
                    String ModuleIcon = null;
                    String ModuleStyle = null;

	                while (eventType != XmlPullParser.END_DOCUMENT) {
	                    switch (eventType) {
	                        case XmlPullParser.START_DOCUMENT:
	                            break;
	                        case XmlPullParser.START_TAG: {
	                            // getAttributeValue returns null for a missing attribute, so any
	                            // of these may be null.
	                            if (xml.getName().equals("Module")) {
	                                ModuleName = xml.getAttributeValue(null, "Name");
	                                ModuleTitle = xml.getAttributeValue(null, "Title");
	                                ModuleSubTitle = xml.getAttributeValue(null, "SubTitle");
	                                ModuleIcon = xml.getAttributeValue(null, "Icon");
	                                ModuleStyle = xml.getAttributeValue(null, "Style");
	                            }
	                            break;
	                        }
	                        case XmlPullParser.END_TAG: {
	                            String NodeName = xml.getName();

	                            // An item is only added when the Module tag had a Name; resetting
	                            // it stops a later end tag from adding the same values again.
	                            if (ModuleName != null && NodeName.equals("Module")) {
	                            	mModuleList.add(new HomeIconItem(ModuleName, ModuleTitle, ModuleSubTitle, ModuleIcon, ModuleStyle));
	                            	ModuleName=null;
	                            }

	                            break;
	                        }
	                    }
	                    eventType = xml.next();
	                }
	            } catch (XmlPullParserException e) {
	                e.printStackTrace();
	            } catch (IOException e) {
	                e.printStackTrace();
	            } finally {
	                // Runs whether parsing succeeds or fails, so the parser is always released.
	                xml.close();
	            }
	        }   	     		 
	 }
	
	private View.OnClickListener iconClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	// The tag is the list position that getModule set on the view.
        	Integer index = (Integer) v.getTag();

        	Intent intent = null;

        	// Positions 0, 1, 3 and 4 open an activity and record stat number index + 1 (for
        	// example, position 3 records 4). Any other position, such as 2, only shows a toast
        	// with the index.
        	switch (index) {
        	case 0:
        		StatUtil.clickFuncStat(mContext, 1);
        		MobclickAgent.onEvent(mContext, "0015");
				intent = new Intent(mContext, Act_PodcastHome.class);
				break;
        
			case 1: 
				MobclickAgent.onEvent(mContext, "0004");
				StatUtil.clickFuncStat(mContext, 2);
				intent = new Intent(mContext, Act_SquareRadios.class);
				break;
       
			case 3: 
				StatUtil.clickFuncStat(mContext, 4);
				intent = new Intent(mContext, Act_MyPodcast.class);
				break;	
       
			case 4: 
				StatUtil.clickFuncStat(mContext, 5);
				intent = new Intent(mContext, Act_MyRadios.class);
				break;
			default:
				Toast.makeText(mContext, "click at " + index, Toast.LENGTH_SHORT).show();
				break;
			}
        	
        	// The default branch leaves intent null, so nothing is started for it.
        	if (intent != null) {
        		mContext.startActivity(intent);
        	}            
        }
    };

	public HomeIconLoader(Context context) {
		super();
		
		mContext=context;
		mModuleList = new ArrayList<HomeIconItem>();

		// The inflater is taken from the context given to the constructor.
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<HomeIconItem> getmModuleList() {
		return mModuleList;
	}
	
	/**
	 * The index must be within the list; otherwise get throws IndexOutOfBoundsException.
	 */
	public String getModuleName(int index)
	{
		return mModuleList.get(index).getName();
	}
    
    public String getModuleTitle(int index)
    {
    	return mModuleList.get(index).getTitle();
    }

	/**
	 * Returns the view of the last style "1" entry, or null if there is none. A grid row is added
	 * to the table only when its second icon arrives, so a player entry that falls between a row's
	 * two icons is placed above that row.
	 */
	public View CreateModuleView(TableLayout parentTableView) {
		// Pending grid row; null or two children means the next icon starts a new row.
		LinearLayout tRow = null;
		View PlayerView = null;
		
		for (int i = 0; i < mModuleList.size(); ++i) {
			HomeIconItem iconItem = mModuleList.get(i);
			
			if (iconItem.getIconStyle().equals("1")) {
				PlayerView = getPlayerView(i, parentTableView);
				
				if(PlayerView !=null)
				{
					TableLayout.LayoutParams tlp= null;
					
					// The player row's height is 0.375 of the screen width; for example, a 720 px
					// screen gives 270 px.
					int childWidth = (int)(DeviceUtil.getScreenWidth(mContext)*0.375);

	                tlp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, childWidth);
	                tlp.setMargins(5, 5, 5, 5);
	                parentTableView.addView(PlayerView, tlp);
				}
			} else if(iconItem.getIconStyle().equals("3")) { 
				// 下载管理按钮
				if (tRow == null || tRow.getChildCount() == 2) {
	                tRow = new LinearLayout(mContext);
	                tRow.setOrientation(LinearLayout.HORIZONTAL);
	            }
				
				// getSubModule returns the same kind of view as getModule, so this icon also
				// carries its index tag.
				DownloadModuleView = getSubModule( i, tRow);
	            DownloadModuleView.setOnClickListener(iconClickListener);
	            
	            TableLayout.LayoutParams tlp = null;
	            LinearLayout.LayoutParams lp = null;
	            
	            int childWidth = (int)(DeviceUtil.getScreenWidth(mContext)*0.375);
	            
	            LogUtil.Log("home", DeviceUtil.getScreenDensity(mContext) + "home icon width" + childWidth);

	            // The square size is only a starting value. Weight 1 lets both icons in a row
	            // share its width until updateChildWidthHeight sets exact sizes.
	            lp = new LinearLayout.LayoutParams(childWidth, childWidth);
	            lp.weight = 1;
	            lp.setMargins(5, 5, 5, 5);
	            tRow.addView(DownloadModuleView, lp);
	            
	            // A full row is attached to the table and tRow is cleared, so the next icon opens
	            // a new row.
	            if (tRow.getChildCount() == 2) {
	                tlp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
	                parentTableView.addView(tRow, tlp);
	                tRow = null;
	            }

			}else if(iconItem.getIconStyle().equals("4")) {
			     if (tRow == null || tRow.getChildCount() == 2) {
				     tRow = new LinearLayout(mContext);
				     tRow.setOrientation(LinearLayout.HORIZONTAL);
	            }

		        View LocalMusic = getSubModule( i, tRow);
		        LocalMusic.setOnClickListener(iconClickListener);

	            TableLayout.LayoutParams tlp = null;
	            LinearLayout.LayoutParams lp = null;

	            int childWidth = (int)(DeviceUtil.getScreenWidth(mContext)*0.375);

	            LogUtil.Log("home", DeviceUtil.getScreenDensity(mContext) + "home icon width" + childWidth);

	            lp = new LinearLayout.LayoutParams(childWidth, childWidth);
	            lp.weight = 1;
	            lp.setMargins(5, 5, 5, 5);
	            tRow.addView(LocalMusic, lp);

	            if (tRow.getChildCount() == 2) {
	                tlp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
	                parentTableView.addView(tRow, tlp);
	                tRow = null;
	            }

			} else {
				if (tRow == null || tRow.getChildCount() == 2) {
	                tRow = new LinearLayout(mContext);
	                tRow.setOrientation(LinearLayout.HORIZONTAL);
	            }
				
				View SubModuleView = getModule( i, tRow);
	            SubModuleView.setOnClickListener(iconClickListener);
	            
	            TableLayout.LayoutParams tlp = null;
	            LinearLayout.LayoutParams lp = null;
	            
	            int childWidth = (int)(DeviceUtil.getScreenWidth(mContext)*0.375);
	            
	            LogUtil.Log("home", DeviceUtil.getScreenDensity(mContext) + "home icon width" + childWidth);

	            lp = new LinearLayout.LayoutParams(childWidth, childWidth);
	            lp.weight = 1;
	            lp.setMargins(5, 5, 5, 5);
	            tRow.addView(SubModuleView, lp);
	            
	            if (tRow.getChildCount() == 2) {
	                tlp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
	                parentTableView.addView(tRow, tlp);
	                tRow = null;
	            }
			}
		}

		// 最后一行只有一个图标时，补一个不可见的占位图标
		if (tRow != null && tRow.getChildCount() == 1) {
            View SubModuleView = getModule( mModuleList.size() - 1, tRow);
            
            LinearLayout.LayoutParams lp = null;
	        TableLayout.LayoutParams tlp = null;
	            
	        int childWidth = (int)(DeviceUtil.getScreenWidth(mContext)*0.375);

	        LogUtil.Log("home", "home icon width" + childWidth);
	        
            lp = new LinearLayout.LayoutParams(childWidth, childWidth);
            lp.weight = 1;
            lp.setMargins(5, 5, 5, 5);
            // INVISIBLE still takes up layout space, which is what holds the visible icon at half
            // width.
            SubModuleView.setVisibility(View.INVISIBLE);
            tRow.addView(SubModuleView, lp);
            tlp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            parentTableView.addView(tRow, tlp);
        }
		
		return PlayerView;
	}
	
	/**
	 * The table must already be laid out, because getWidth returns 0 before that. The flag is set
	 * even then, so later calls do nothing.
	 */
	public void updateChildWidthHeight(TableLayout parentTableView)
	{
		if(!isUpdateWidthHeight){
		int tabWidth=parentTableView.getWidth();
		for(int i=0; i<parentTableView.getChildCount();i++)
		{
			// Only LinearLayout children of the table are visited, and each of their children is
			// resized.
			if(parentTableView.getChildAt(i) instanceof android.widget.LinearLayout )
			{
				LinearLayout tbRow=(LinearLayout) parentTableView.getChildAt(i);
				for(int j=0;j<tbRow.getChildCount();j++)
				{
					View childView=tbRow.getChildAt(j);
										        
			        LinearLayout.LayoutParams lp = null;
			        // Two icons share the width minus 30 px; for example, a 720 px table gives
			        // (720 - 30) / 2 = 345 px squares.
			        int childWidth =(tabWidth-3*10)/2;
			        LogUtil.Log("home", DeviceUtil.getScreenDensity(mContext) + "home icon update width" + childWidth);
			        // The cast relies on the LinearLayout.LayoutParams that CreateModuleView gave
			        // each row child.
			        lp = (android.widget.LinearLayout.LayoutParams) childView.getLayoutParams();
				    lp.width=childWidth;
				    lp.height=childWidth;
				    tbRow.updateViewLayout(childView, lp);
				}
			}
		}
		isUpdateWidthHeight=true;
		}
	}

    /**
     * The player view gets only the entry title; it carries no tag and no click listener.
     */
    private View getPlayerView(int index, ViewGroup parentView) {
    	HomeIconItem item = mModuleList.get(index);
        // Inflating with attachToRoot false uses the parent only for layout params; the caller
        // adds the view itself.
        View cView = inflater.inflate(R.layout.homeitem_player, parentView, false);
        ((TextView) cView.findViewById(R.id.home_player_name)).setText(item.getTitle());
        return cView;
    }

	public View getModule(int index, ViewGroup parentView) {
		HomeIconItem item = mModuleList.get(index);
        View convertView = inflater.inflate(R.layout.homeitem_module, parentView, false);
        ((ImageView) convertView.findViewById(R.id.homeitem_icon)).setImageResource(getResIdByName(item.getIconName()));
        ((TextView) convertView.findViewById(R.id.iconitem_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.homeitem_subtitle)).setText(item.getSubTitle());
        // This index is read back by iconClickListener to choose the target.
        convertView.setTag(index);
        return convertView;
	}
	
	public View getSubModule(int index, ViewGroup parentView) {
		HomeIconItem item = mModuleList.get(index);
        // The same icon view, whose count badge Act_Home shows.
        View convertView = getModule(index, parentView);
        return convertView;
	}

	private int getResIdByName(String resName) {
        Resources res = mContext.getResources();
        // The Icon attribute is resolved as a drawable name in this app's package; getIdentifier
        // returns 0 when no such drawable exists.
        int iconId = res.getIdentifier(mContext.getPackageName() + ":drawable/" + resName, null, null);
        return iconId;
    }
}
