/*
 * Holds one topic entry for display: text, nickname, icon and counts as strings, three flags, and
 * two SpannableString forms of the text. It only stores and returns values, with no parsing,
 * validation or link between fields.
 */
package com.beltevel.radio.data;

import android.text.SpannableString;

public class TopicItem
{
	private String	home_headicon = null;
	private String	home_nick = null;
	/**
	 * Flags such as this and home_hasimage are kept as raw strings; turning them into booleans is
	 * left to the caller.
	 */
	private String	home_vip = null;
	private String	home_timestamp = null;
	private String	home_origtext = null;
	private String	home_source = null;
	/**
	 * Unlike its neighbours this field has no explicit initializer, but as a field it still starts
	 * as null.
	 */
	private String	source_content;
	private String	home_hasimage = null;
	/**
	 * Counts are strings, so no arithmetic or range check happens here.
	 */
	private String	reportCount = null;
	private String	commentCount = null;
	private String	home_weiboId = null;
	/**
	 * The styled texts are separate from home_origtext and source_content; setting one does not
	 * update the other, so both must be filled when a styled form is wanted.
	 */
	private SpannableString	origtext	= null;
	private SpannableString	sourcetext	= null;
	/**
	 * The three boolean flags start false until their setters are called.
	 */
	private boolean home_verified;
	private boolean home_hasSource;
	private boolean home_sourceverified;
	/**
	 * source_name is separate from home_source; neither setter touches the other.
	 */
	private String	source_name;
	
	public String getHome_headicon() {
		return home_headicon;
	}
	public String getHome_nick() {
		return home_nick;
	}
	public String getHome_vip() {
		return home_vip;
	}
	
	public String getHome_timestamp() {
		return home_timestamp;
	}
	public String getHome_origtext() {
		return home_origtext;
	}
	public String getHome_source() {
		return home_source;
	}
	public String getHome_hasimage() {
		return home_hasimage;
	}
	public String getReportCount() {
		return reportCount;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setHome_headicon(String home_headicon) {
		this.home_headicon = home_headicon;
	}
	public void setHome_nick(String home_nick) {
		this.home_nick = home_nick;
	}
	public void setHome_vip(String home_vip) {
		this.home_vip = home_vip;
	}
	
	public void setHome_timestamp(String home_timestamp) {
		this.home_timestamp = home_timestamp;
	}
	public void setHome_origtext(String home_origtext) {
		this.home_origtext = home_origtext;
	}
	public void setHome_source(String home_source) {
		this.home_source = home_source;
	}
	public void setHome_hasimage(String home_hasimage) {
		this.home_hasimage = home_hasimage;
	}
	public void setReportCount(String reportCount) {
		this.reportCount = reportCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getHome_weiboId() {
		return home_weiboId;
	}
	public void setHome_weiboId(String home_weiboId) {
		this.home_weiboId = home_weiboId;
	}
	public boolean isHome_verified() {
		return home_verified;
	}
	public void setHome_verified(boolean home_verified) {
		this.home_verified = home_verified;
	}
	public boolean isHome_hasSource() {
		return home_hasSource;
	}
	public void setHome_hasSource(boolean home_hasSource) {
		this.home_hasSource = home_hasSource;
	}
	public boolean isHome_sourceverified() {
		return home_sourceverified;
	}
	public void setHome_sourceverified(boolean home_sourceverified) {
		this.home_sourceverified = home_sourceverified;
	}
	public String getSource_content() {
		return source_content;
	}
	public void setSource_content(String source_content) {
		this.source_content = source_content;
	}
	public String getSource_name() {
		return source_name;
	}
	public void setSource_name(String source_name) {
		this.source_name = source_name;
	}
	/**
	 * Returns the same SpannableString instance that was set, so span changes made through it are
	 * seen by every holder.
	 */
	public SpannableString getSourcetext() {
		return sourcetext;
	}
	public void setSourcetext(SpannableString sourcetext) {
		this.sourcetext = sourcetext;
	}
	public SpannableString getOrigtext() {
		return origtext;
	}
	public void setOrigtext(SpannableString origtext) {
		this.origtext = origtext;
	}

	
}
