/*
 * Holds one podcast episode and its album details, converts it to and from PodcastContentItem, and
 * carries it between Android components as a Parcelable. The two static converters map the same
 * fields but switch the read and download flags between booleans and "1"/"0" strings.
 * albumCategory is set only on this side, and it gets a fixed label when converting in.
 * writeToParcel and CREATOR.createFromParcel must list the fields in the same order, since the
 * parcel holds them by position with no names.
 */
package com.beltevel.radio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltevel.radio.data.PodcastContentItem;

public class PodcastItem implements Parcelable {

	/**
	 * id and Name start as null, the other strings start as null by field default, and both flags
	 * start as false.
	 */
	private String id = null;
	private String Name = null;
	private String albumId;
	private String albumName;
	private String albumIcon;	// 栏目封面
	private String albumSource; // 来源名称
	private String albumCategory; // 栏目分类
	private String updateTime;
	private String playTime;
	private String playURL;
	private boolean isRead;
	private boolean canDownload;

	/**
	 * Copies every field except albumCategory, which has no counterpart set here; each flag
	 * becomes "1" when true and "0" when false. The argument is dereferenced without a check, so a
	 * null argument throws NullPointerException.
	 */
	public static PodcastContentItem getPodcastContentItem(PodcastItem pci) {
		PodcastContentItem item = new PodcastContentItem();
		item.setId(pci.getId());
		item.setName(pci.getName());
		item.setAlbumId(pci.getAlbumId());
		item.setAlbumName(pci.getAlbumName());
		item.setAlbumIcon(pci.getAlbumIcon());
		item.setSourceName(pci.getAlbumSource());
		item.setUpdateTime(pci.getUpdateTime());
		item.setPlayTime(pci.getPlayTime());
		item.setPlayURL(pci.getPlayURL());
		item.setIsRead(pci.getIsRead() ? "1" : "0");
		item.setCanDownload(pci.getCanDownload() ? "1" : "0");
		return item;
	}
	
	/**
	 * Returns null for a null argument instead of throwing. Only the exact string "1" gives true
	 * for either flag, while "0", "true" or any other value gives false. albumCategory always gets
	 * the same fixed label, whatever the source holds.
	 */
	public static PodcastItem getPodcastItem(PodcastContentItem pci) {
		PodcastItem item = null;
		if(pci != null){
			item = new PodcastItem();
			item.setId(pci.getId());
			item.setName(pci.getName());
			item.setAlbumId(pci.getAlbumId());
			item.setAlbumName(pci.getAlbumName());
			item.setAlbumIcon(pci.getAlbumIcon());
			item.setAlbumSource(pci.getSourceName());
			item.setAlbumCategory("推荐");
			item.setUpdateTime(pci.getUpdateTime());
			item.setPlayTime(pci.getPlayTime());
			item.setPlayURL(pci.getPlayURL());
			item.setIsRead(pci.getIsRead().equals("1") ? true : false);
			item.setCanDownload(pci.getCanDownload().equals("1") ? true : false);
		}
		return item;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(Name);
		dest.writeString(albumId);
		dest.writeString(albumName);
		dest.writeString(albumIcon);
		dest.writeString(albumSource);
		dest.writeString(albumCategory);
		dest.writeString(updateTime);
		dest.writeString(playTime);
		dest.writeString(playURL);
		// The flags go into the parcel as the text "true" or "false", after the ten strings, in
		// the order createFromParcel reads them back.
		dest.writeString(String.valueOf(isRead));
		dest.writeString(String.valueOf(canDownload));
	}
	
	/**
	 * Android finds this creator by the field name CREATOR when rebuilding a PodcastItem from a
	 * parcel.
	 */
	public static final Parcelable.Creator<PodcastItem> CREATOR =
		new Parcelable.Creator<PodcastItem>() {

			@Override
			public PodcastItem createFromParcel(Parcel source) {
				PodcastItem ci = new PodcastItem();
				ci.setId(source.readString());
				ci.setName(source.readString());
				ci.setAlbumId(source.readString());
				ci.setAlbumName(source.readString());
				ci.setAlbumIcon(source.readString());
				ci.setAlbumSource(source.readString());
				ci.setAlbumCategory(source.readString());
				ci.setUpdateTime(source.readString());
				ci.setPlayTime(source.readString());
				ci.setPlayURL(source.readString());
				// Boolean.valueOf gives true only for "true" (ignoring case) and false for null or
				// anything else, so it reverses the String.valueOf used when writing.
				ci.setIsRead(Boolean.valueOf(source.readString()));
				ci.setCanDownload(Boolean.valueOf(source.readString()));
				return ci;
			}

			@Override
			public PodcastItem[] newArray(int size) {
				return new PodcastItem[size];
			}
	};

	public String getId() {
		return id;
	}

	public String getName() {
		return Name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getPlayURL() {
		return playURL;
	}

	public void setPlayURL(String playURL) {
		this.playURL = playURL;
	}

	public boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean getCanDownload() {
		return canDownload;
	}

	public void setCanDownload(boolean canDownload) {
		this.canDownload = canDownload;
	}

	public String getAlbumIcon() {
		return albumIcon;
	}

	public void setAlbumIcon(String albumIcon) {
		this.albumIcon = albumIcon;
	}

	public String getAlbumSource() {
		return albumSource;
	}

	public void setAlbumSource(String albumSource) {
		this.albumSource = albumSource;
	}

	public String getAlbumCategory() {
		return albumCategory;
	}

	public void setAlbumCategory(String albumCategory) {
		this.albumCategory = albumCategory;
	}

}
