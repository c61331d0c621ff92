/*
 * Adapter for similar programs that hands the context and icon observer to AbsAdapter and returns
 * one fixed SimilarProgramsItem, the same instance each call, as its "more" item.
 */
package com.beltevel.radio.player;

import android.content.Context;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.SimilarProgramsItem;

public class Adapter_SimilarProgram extends AbsAdapter {
	private SimilarProgramsItem moreItem = new SimilarProgramsItem();

	public Adapter_SimilarProgram(Context context,
			IconCache.LoadDataObserver loadDataObserver) {
		super(context, loadDataObserver);
	}

	@Override
	public IItem getMoreItem() {

		return moreItem;
	}
}
