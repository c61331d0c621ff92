/*
 * Describes one radio station: its identifiers, several stream addresses, the program now playing
 * and the next one, sharing text and play progress, with a Parcelable form for passing between
 * Android components. getDefaultPlayUrl chooses between the HD and the original stream from the
 * isHD flag. The parcel holds fields by position, so writeToParcel and CREATOR.createFromParcel
 * must keep the same order of fourteen strings followed by two ints. equals and hashCode compare
 * all nineteen fields, so two objects for the same station differ as soon as, say, currentProgram
 * or playTime changes.
 */
package com.beltevel.radio.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Radio implements Parcelable{
	private String id = null;
	private String title = null;
	/**
	 * The four stream addresses are set independently of each other; getDefaultPlayUrl consults
	 * only url_ori and url_HD.
	 */
	private String url_ori = null;
	private String url_32 = null;
	private String url_64 = null;
	private String url_HD = null;
	private String currentProgramId = null;
	private String currentProgram = null;
	private String currentDJ = null;
	private String nextProgram = null;
	private String icon = null;
	private String collect = null;
	private String shareContent = null;
	private String topicKey = null;
	/**
	 * isHD is a string flag that counts as on only when it equals "1".
	 */
	private String isHD = null;
	/**
	 * playTime and totalTime start at 0 and travel as ints at the end of the parcel.
	 */
	private int playTime = 0;
	private int totalTime = 0;
	private String callSign = null;
	private String modulation = null;
	
	/**
	 * Returns url_HD when isHD is exactly "1", and url_ori otherwise, including when isHD is null,
	 * "0" or "true". The null check comes first, so a missing flag does not throw. The chosen
	 * address can itself be null: with isHD "1" and url_HD never set, the result is null even if
	 * url_ori is set.
	 */
	public String getDefaultPlayUrl() {
		return isHD != null && isHD.equals("1") ? url_HD : url_ori;
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getOriUrl() {
		return url_ori;
	}
	public String getCurrentProgram() {
		return currentProgram;
	}
	public String getCurrentDJ() {
		return currentDJ;
	}
	public String getNextProgram() {
		return nextProgram;
	}
	public String getIcon() {
		return icon;
	}
	public String getCollect() {
		return collect;
	}
	public int getPlayTime() {
		return playTime;
	}
	public int getTotalTime() {
		return totalTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * The OriUrl accessors read and write the url_ori field under a different name.
	 */
	public void setOriUrl(String url) {
		this.url_ori = url;
	}
	public void setCurrentProgram(String currentProgram) {
		this.currentProgram = currentProgram;
	}
	public void setCurrentDJ(String currentDJ) {
		this.currentDJ = currentDJ;
	}
	public void setNextProgram(String nextProgram) {
		this.nextProgram = nextProgram;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setCollect(String collect) {
		this.collect = collect;
	}
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
	
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public String getTopicKey() {
		return topicKey;
	}
	public void setTopicKey(String topicKey) {
		this.topicKey = topicKey;
	}
	public String getIsHD() {
		return isHD;
	}
	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes fourteen strings, from id through isHD, then playTime and totalTime. Any field added
	 * to the parcel must go in at the same position here and in createFromParcel, or every later
	 * read lands on the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(url_ori);
		dest.writeString(url_32);
		dest.writeString(url_64);
		dest.writeString(url_HD);
		dest.writeString(currentProgram);
		dest.writeString(currentDJ);
		dest.writeString(nextProgram);
		dest.writeString(icon);
		dest.writeString(collect);
		dest.writeString(shareContent);
		dest.writeString(topicKey);
		dest.writeString(isHD);
		dest.writeInt(playTime);
		dest.writeInt(totalTime);
	}
	public String getCurrentProgramId() {
		return currentProgramId;
	}
	public void setCurrentProgramId(String currentProgramId) {
		this.currentProgramId = currentProgramId;
	}
	
	/**
	 * Android finds this creator by the field name CREATOR when rebuilding a Radio from a parcel.
	 */
	public static final Parcelable.Creator<Radio> CREATOR =
		new Parcelable.Creator<Radio>() {

			@Override
			public Radio createFromParcel(Parcel source) {
				// Reads back in exactly the order writeToParcel used; a string written as null
				// comes back as null.
				Radio r = new Radio();
				r.setId(source.readString());
				r.setTitle(source.readString());
				r.setOriUrl(source.readString());
				r.setUrl_32(source.readString());
				r.setUrl_64(source.readString());
				r.setUrl_HD(source.readString());
				r.setCurrentProgram(source.readString());
				r.setCurrentDJ(source.readString());
				r.setNextProgram(source.readString());
				r.setIcon(source.readString());
				r.setCollect(source.readString());
				r.setShareContent(source.readString());
				r.setTopicKey(source.readString());
				r.setIsHD(source.readString());
				r.setPlayTime(source.readInt());
				r.setTotalTime(source.readInt());
				return r;
			}

			@Override
			public Radio[] newArray(int size) {
				return new Radio[size];
			}
			
	}; 
	public String getCallSign() {
		return callSign;
	}
	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}
	public String getModulation() {
		return modulation;
	}
	public void setModulation(String modulation) {
		this.modulation = modulation;
	}
	public String getUrl_64() {
		return url_64;
	}
	public void setUrl_64(String url_64) {
		this.url_64 = url_64;
	}
	public String getUrl_32() {
		return url_32;
	}
	public void setUrl_32(String url_32) {
		this.url_32 = url_32;
	}
	public String getUrl_HD() {
		return url_HD;
	}
	public void setUrl_HD(String url_HD) {
		this.url_HD = url_HD;
	}
	/**
	 * Starts from 1 and, for each of the nineteen fields, multiplies by 31 and adds that field's
	 * contribution. A null string counts as 0 and each int is added as is. This keeps the hash
	 * consistent with equals, which compares the same fields. Int overflow just wraps around,
	 * which does no harm to a hash value.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((callSign == null) ? 0 : callSign.hashCode());
		result = prime * result + ((collect == null) ? 0 : collect.hashCode());
		result = prime * result + ((currentDJ == null) ? 0 : currentDJ.hashCode());
		result = prime * result + ((currentProgram == null) ? 0 : currentProgram.hashCode());
		result = prime * result + ((currentProgramId == null) ? 0 : currentProgramId.hashCode());
		result = prime * result + ((icon == null) ? 0 : icon.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((isHD == null) ? 0 : isHD.hashCode());
		result = prime * result + ((modulation == null) ? 0 : modulation.hashCode());
		result = prime * result + ((nextProgram == null) ? 0 : nextProgram.hashCode());
		result = prime * result + playTime;
		result = prime * result + ((shareContent == null) ? 0 : shareContent.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((topicKey == null) ? 0 : topicKey.hashCode());
		result = prime * result + totalTime;
		result = prime * result + ((url_32 == null) ? 0 : url_32.hashCode());
		result = prime * result + ((url_64 == null) ? 0 : url_64.hashCode());
		result = prime * result + ((url_HD == null) ? 0 : url_HD.hashCode());
		result = prime * result + ((url_ori == null) ? 0 : url_ori.hashCode());
		return result;
	}
	/**
	 * Checks the same fields as hashCode and returns false at the first difference. Each pair of
	 * strings must be both null or equal by String.equals, and each pair of ints must match
	 * exactly.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes rather than using instanceof, so a Radio never equals an instance
		// of a subclass, and the check gives the same answer in both directions.
		if (getClass() != obj.getClass())
			return false;
		Radio other = (Radio) obj;
		if (callSign == null) {
			if (other.callSign != null)
				return false;
		} else if (!callSign.equals(other.callSign))
			return false;
		if (collect == null) {
			if (other.collect != null)
				return false;
		} else if (!collect.equals(other.collect))
			return false;
		if (currentDJ == null) {
			if (other.currentDJ != null)
				return false;
		} else if (!currentDJ.equals(other.currentDJ))
			return false;
		if (currentProgram == null) {
			if (other.currentProgram != null)
				return false;
		} else if (!currentProgram.equals(other.currentProgram))
			return false;
		if (currentProgramId == null) {
			if (other.currentProgramId != null)
				return false;
		} else if (!currentProgramId.equals(other.currentProgramId))
			return false;
		if (icon == null) {
			if (other.icon != null)
				return false;
		} else if (!icon.equals(other.icon))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (isHD == null) {
			if (other.isHD != null)
				return false;
		} else if (!isHD.equals(other.isHD))
			return false;
		if (modulation == null) {
			if (other.modulation != null)
				return false;
		} else if (!modulation.equals(other.modulation))
			return false;
		if (nextProgram == null) {
			if (other.nextProgram != null)
				return false;
		} else if (!nextProgram.equals(other.nextProgram))
			return false;
		// The progress counters are compared directly, so two otherwise identical stations at
		// different play positions are not equal.
		if (playTime != other.playTime)
			return false;
		if (shareContent == null) {
			if (other.shareContent != null)
				return false;
		} else if (!shareContent.equals(other.shareContent))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (topicKey == null) {
			if (other.topicKey != null)
				return false;
		} else if (!topicKey.equals(other.topicKey))
			return false;
		if (totalTime != other.totalTime)
			return false;
		if (url_32 == null) {
			if (other.url_32 != null)
				return false;
		} else if (!url_32.equals(other.url_32))
			return false;
		if (url_64 == null) {
			if (other.url_64 != null)
				return false;
		} else if (!url_64.equals(other.url_64))
			return false;
		if (url_HD == null) {
			if (other.url_HD != null)
				return false;
		} else if (!url_HD.equals(other.url_HD))
			return false;
		if (url_ori == null) {
			if (other.url_ori != null)
				return false;
		} else if (!url_ori.equals(other.url_ori))
			return false;
		return true;
	}
}
