package com.beltevel.radio.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

/**
 * The dropdown adapter of an AutoCompleteTextView whose tips come from the server, already
 * matched to the typed text. Its filter therefore keeps every tip: the default ArrayAdapter filter
 * would keep only those that start with the text.
 */
public class SearchTipToAdapter<T> extends ArrayAdapter<T> {

	private final List<T> tips;

	public SearchTipToAdapter(Context context, int textViewResourceId, List<T> objects) {
		super(context, textViewResourceId, objects);
		tips = objects;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				results.values = tips;
				results.count = tips.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}
		};
	}
}
