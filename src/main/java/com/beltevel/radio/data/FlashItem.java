package com.beltevel.radio.data;

public class FlashItem {

	private String id;
	private String imgURL;
	private String smallImgURL;
	private String largeImgURL;
	private long startDate;
	private long endDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public void setSmallImgURL(String smallImgURL) {
		this.smallImgURL = smallImgURL;
	}

	public void setLargeImgURL(String largeImgURL) {
		this.largeImgURL = largeImgURL;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
}
