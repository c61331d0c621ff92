/*
 * Data record for a hot program: its id and name plus the station's id, name, HD flag and three
 * stream URLs (radioUrl, radioHighUrl, radioLowUrl). It implements the framework's IListItem, not
 * the interface of the same name in this package. creatItemView returns null and fillItemView is
 * empty, so the object builds no row view of its own.
 */
package com.beltevel.radio.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltevel.frameworks.utility.IconCache;

/**
 * The fully qualified name picks com.beltevel.frameworks.data.IListItem; its fillItemView takes a
 * view and an observer, with no position.
 */
public class HotProgramItem implements com.beltevel.frameworks.data.IListItem {

	private static final long serialVersionUID = 4614953672885417413L;
	private String programId = null;
	private String programName = null;
	private String radioId = null;
	private String radioUrl = null;
	private String radioHighUrl = null;
	private String radioLowUrl = null;
	private String radioName = null;
	private String isHD = null;

	public String getProgramId() {
		return programId;
	}

	public String getProgramName() {
		return programName;
	}
	
	public String getRadioId() {
		return radioId;
	}

	public String getRadioUrl() {
		return radioUrl;
	}
	
	public String getRadioName() {
		return radioName;
	}
	
	public String getIsHD() {
		return isHD;
	}

	public void setProgramId(String id) {
		this.programId = id;
	}

	public void setProgramName(String name) {
		this.programName = name;
	}
	
	public void setRadioId(String id) {
		this.radioId = id;
	}

	public void setRadioUrl(String url) {
		this.radioUrl = url;
	}
	
	public void setRadioName(String name) {
		this.radioName = name;
	}

	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}

	@Override
	public View creatItemView(LayoutInflater layoutInflater, ViewGroup parent) {
		return null;
	}

	@Override
	public void fillItemView(View view, IconCache.LoadDataObserver loadDataObserver) {		
	}

	public String getRadioHighUrl() {
		return radioHighUrl;
	}

	public void setRadioHighUrl(String radioHighUrl) {
		this.radioHighUrl = radioHighUrl;
	}

	public String getRadioLowUrl() {
		return radioLowUrl;
	}

	public void setRadioLowUrl(String radioLowUrl) {
		this.radioLowUrl = radioLowUrl;
	}

}
