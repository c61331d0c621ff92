/*
 * Holds a resume point for playback: the content and album, where the media lives, the last
 * position and duration, and whether a seek to that position has happened. The URI type is derived
 * inside setPlayURI, and the constructor goes through that setter, so the online or local status
 * follows playURI. Changing the position through setPlayPosition clears the seeked flag, which
 * stays false until setSeeked(true) is called.
 */
package com.beltevel.radio.data;

public class PlaySeekerItem {
	public static final int URLTYPE_ONLINE = 1;
	public static final int URLTYPE_LOCAL = 2;
	/**
	 * Starts at 0, and the full constructor also sets it to 0, so only setDbID gives it another
	 * value.
	 */
	private int dbID = 0;
	private String contentID = null;
	private String albumID = null;
	private String playURI = null;
	private long playPosition = 0L;
	private long playDuration = 0L;
	private String exTAG = null;
	private int playURIType = URLTYPE_ONLINE;
	private boolean isSeeked = false;
	
	public PlaySeekerItem() {
		
	}
	
	public PlaySeekerItem(String contentID, String albumID, String playURI, long playPosition, long playDuration) {
		super();
		this.dbID = 0;
		this.contentID = contentID;
		this.albumID = albumID;
		
		this.playPosition = playPosition;
		this.playDuration = playDuration;
		// Called through the setter rather than assigned directly, so playURIType is derived here
		// as well.
		setPlayURI(playURI);
	}

	public int getDbID() {
		return dbID;
	}

	public String getContentID() {
		return contentID;
	}

	public String getAlbumID() {
		return albumID;
	}

	public String getPlayURI() {
		return playURI;
	}

	public long getPlayPosition() {
		return playPosition;
	}

	public String getExTAG() {
		return exTAG;
	}

	public void setDbID(int dbID) {
		this.dbID = dbID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public void setAlbumID(String albumID) {
		this.albumID = albumID;
	}

	public void setPlayURI(String playURI) {
		this.playURI = playURI;
		if(this.playURI != null && this.playURI.contains("http://")) {
			this.playURIType = URLTYPE_ONLINE;
		}
		else {
			this.playURIType = URLTYPE_LOCAL;
		}
	}

	public void setPlayPosition(long playPosition) {
		// Writing the same value keeps the seeked flag: with the position at 5000, setting 5000
		// again keeps isSeeked true, while setting 6000 clears it.
		if (this.playPosition != playPosition) {
			isSeeked = false;
			this.playPosition = playPosition;
		}
	}

	public long getPlayDuration() {
		return playDuration;
	}

	public void setPlayDuration(long playDuration) {
		this.playDuration = playDuration;
	}

	public void setExTAG(String exTAG) {
		this.exTAG = exTAG;
	}

	public int getPlayURIType() {
		return playURIType;
	}
	
	public boolean isPlayUrlOnline() {
		return playURIType == URLTYPE_ONLINE;
	}

	public boolean isSeeked() {
		return isSeeked;
	}

	public void setSeeked(boolean isSeeked) {
		this.isSeeked = isSeeked;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((albumID == null) ? 0 : albumID.hashCode());
		result = prime * result + ((contentID == null) ? 0 : contentID.hashCode());
		result = prime * result + dbID;
		result = prime * result + ((exTAG == null) ? 0 : exTAG.hashCode());
		// The hash covers mutable state such as isSeeked and playPosition, so changing them alters
		// the hash of an item held in a hash-based collection. playURIType is left out, but it is
		// derived from playURI.
		result = prime * result + (isSeeked ? 1231 : 1237);
		// Folds the long into an int by XOR-ing its high and low halves: a duration of 2^32 + 5
		// has halves 1 and 5, giving 4.
		result = prime * result + (int) (playDuration ^ (playDuration >>> 32));
		result = prime * result + (int) (playPosition ^ (playPosition >>> 32));
		result = prime * result + ((playURI == null) ? 0 : playURI.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so an instance of a subclass never equals a plain
		// PlaySeekerItem.
		if (getClass() != obj.getClass())
			return false;
		PlaySeekerItem other = (PlaySeekerItem) obj;
		if (albumID == null) {
			if (other.albumID != null)
				return false;
		} else if (!albumID.equals(other.albumID))
			return false;
		if (contentID == null) {
			if (other.contentID != null)
				return false;
		} else if (!contentID.equals(other.contentID))
			return false;
		if (dbID != other.dbID)
			return false;
		if (exTAG == null) {
			if (other.exTAG != null)
				return false;
		} else if (!exTAG.equals(other.exTAG))
			return false;
		if (isSeeked != other.isSeeked)
			return false;
		if (playDuration != other.playDuration)
			return false;
		if (playPosition != other.playPosition)
			return false;
		if (playURI == null) {
			if (other.playURI != null)
				return false;
		} else if (!playURI.equals(other.playURI))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PlaySeekerItem [dbID=" + dbID + ", contentID=" + contentID + ", albumID=" + albumID + ", playURI=" + playURI + ", playPosition=" + playPosition + ", playDuration="
				+ playDuration + ", exTAG=" + exTAG + ", playURIType=" + playURIType + ", isSeeked=" + isSeeked + "]";
	}

}
