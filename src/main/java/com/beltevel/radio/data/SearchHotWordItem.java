package com.beltevel.radio.data;

import java.io.Serializable;

public class SearchHotWordItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
