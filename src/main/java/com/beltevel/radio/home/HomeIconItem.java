/*
 * Value object for one home-screen icon entry, holding five strings that are set in the
 * constructor and only read afterward, since there are no setters.
 */
package com.beltevel.radio.home;

public class HomeIconItem {

	private String name=null;
	private String title=null;
	private String subTitle=null;
	private String iconName=null;
	private String iconStyle=null;
	
	/**
	 * Any argument may be null; nothing is checked or defaulted.
	 */
	public HomeIconItem(String name,String title,String subTitle,String iconName,String iconStyle){
		this.name=name;
		this.title=title;
		this.subTitle=subTitle;
		this.iconName=iconName;
		this.iconStyle=iconStyle;
	}
	
	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getIconName() {
		return iconName;
	}

	public String getIconStyle() {
		return iconStyle;
	}
}
