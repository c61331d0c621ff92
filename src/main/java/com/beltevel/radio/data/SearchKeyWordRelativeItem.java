package com.beltevel.radio.data;

import java.io.Serializable;

public class SearchKeyWordRelativeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keywords;

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}
