/*
 * A mutable holder of six String fields for one listen record, set one by one through its setters
 * and read through its getters; no value is checked, parsed or defaulted, so each stays null until
 * its setter is called.
 */
package com.beltevel.frameworks.bean;

public class ListenAudio {

	private String songId;
	private String subjectId;
	private String userId;
	/**
	 * Kept as text rather than a number, so any parsing of the length is left to the code that
	 * reads it.
	 */
	private String listenTimeLength;
	private String playDateTime;
	private String contentType;

	public String getSongId() {
		return songId;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getListenTimeLength() {
		return listenTimeLength;
	}

	public void setListenTimeLength(String listenTimeLength) {
		this.listenTimeLength = listenTimeLength;
	}

	public String getPlayDateTime() {
		return playDateTime;
	}

	public void setPlayDateTime(String playDateTime) {
		this.playDateTime = playDateTime;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
