/*
 * Base adapter that holds a raw list and inflates item_search_type rows. getView finds the name
 * and value text views and hands them to the subclass's bind for their content. The list starts
 * empty, and setItems swaps in the caller's list without redrawing.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallario.heartrate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search screens' lists (a name and a value): the items are set by the screen, each
 * subclass says what an item shows.
 */
abstract class SearchTypeAdapterBase extends BaseAdapter {

	final Context context;
	/**
	 * Starts as an empty list so getCount is 0 before setItems is called.
	 */
	private List items = new ArrayList();

	SearchTypeAdapterBase(Context context) {
		this.context = context;
	}

	/**
	 * Stores the caller's list itself, so later changes to it appear on the next refresh; call
	 * notifyDataSetChanged afterwards to redraw.
	 */
	final void setItems(List items) {
		this.items = items;
	}

	/**
	 * Called for every row, fresh or recycled, so implementations must set both texts each time to
	 * clear old content.
	 */
	abstract void bind(Object item, TextView name, TextView value);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated; a recycled one keeps its layout and gets new content from
		// bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_type, parent, false);
		}
		bind(items.get(position), (TextView) convertView.findViewById(R.id.search_item_name),
				(TextView) convertView.findViewById(R.id.search_item_value));
		return convertView;
	}
}
