/*
 * A Parcelable value with nine String fields, so that one playable item can cross the
 * IZtingsService Binder calls. writeToParcel and CREATOR must handle the fields in the same order,
 * because the Parcel holds no field names. isPlayURLOnline is the one method that looks at a
 * value.
 */
package com.beltevel.frameworks.services.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述： 播放服务使用的声音对象（电台或播客节目），经 IZtingsService 传递
 */
public class Song implements Parcelable {
	/**
	 * All fields start as null, and null is written and read back as null, so a field left unset
	 * arrives null on the other side.
	 */
	private String radioId = null;
	private String audioName = null;
	private String audioPath = null;
	private String audioTime = null;
	private String audioIconUrl = null;
	/** 电台的收藏标志；播客时为所属专辑id */
	private String collect = null;
	/** "1" 电台，"2" 播客 */
	private String type = null;
	private String tag = null;
	private String isHD = null;

	public String getRadioId() {
		return radioId;
	}
	public void setRadioId(String radioId) {
		this.radioId = radioId;
	}
	public String getAudioName() {
		return audioName;
	}
	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}
	public String getAudioPath() {
		return audioPath;
	}
	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}
	public void setAudioTime(String audioTime) {
		this.audioTime = audioTime;
	}
	public String getAudioIconUrl() {
		return audioIconUrl;
	}
	public void setAudioIconUrl(String audioIconUrl) {
		this.audioIconUrl = audioIconUrl;
	}
	public String getCollect() {
		return collect;
	}
	public void setCollect(String collect) {
		this.collect = collect;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getIsHD() {
		return isHD;
	}
	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}

	/**
	 * 播放地址是否在线地址（与 PlaySeekerItem 的判断相同：含 "http://"）
	 */
	public boolean isPlayURLOnline() {
		return audioPath != null && audioPath.contains("http://");
	}

	@Override
	public int describeContents() {
		// No file descriptors among the fields, so no content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(radioId);
		dest.writeString(audioName);
		dest.writeString(audioPath);
		dest.writeString(audioTime);
		dest.writeString(audioIconUrl);
		dest.writeString(collect);
		dest.writeString(type);
		dest.writeString(tag);
		dest.writeString(isHD);
	}

	public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {

		@Override
		public Song createFromParcel(Parcel source) {
			// Same order as writeToParcel.
			Song s = new Song();
			s.radioId = source.readString();
			s.audioName = source.readString();
			s.audioPath = source.readString();
			s.audioTime = source.readString();
			s.audioIconUrl = source.readString();
			s.collect = source.readString();
			s.type = source.readString();
			s.tag = source.readString();
			s.isHD = source.readString();
			return s;
		}

		@Override
		public Song[] newArray(int size) {
			// Needed by Parcel for typed arrays; every slot starts as null.
			return new Song[size];
		}
	};
}
