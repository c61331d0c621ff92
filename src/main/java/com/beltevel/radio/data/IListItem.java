/*
 * Contract for a serializable list entry that builds its own row view and then fills it, passing
 * an IconCache observer for image loads.
 */
package com.beltevel.radio.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltevel.frameworks.utility.IconCache;

import java.io.Serializable;

public interface IListItem extends Serializable{
	
	View creatItemView(LayoutInflater layoutInflater,ViewGroup parent);
	void fillItemView(View view,IconCache.LoadDataObserver loadDataObserver);

}
