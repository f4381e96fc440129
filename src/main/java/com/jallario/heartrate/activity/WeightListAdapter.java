/*
 * Binds HeartRateWeight items for the weight manager screen. Each data row's check box keeps two
 * things in step: the item's own selected flag and the screen's selectedIds collection, which
 * gathers the ids picked for deletion. Rows are recycled, so every bind resets the check state and
 * listener before showing the record.
 */
package com.jallario.heartrate.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jallario.heartrate.R;

import java.util.List;

/**
 * Rows of the weight records list: a check box that adds or removes the record's id from the
 * screen's delete selection, then time, weight, heart rate, fat rate, BMI and score. The title row
 * (no records) shows the column names and no check box.
 */
class WeightListAdapter extends BaseAdapter {

	private final WeightManagerActivity activity;
	/**
	 * May be null, in which case getCount reports 0; setDatas only swaps the reference.
	 */
	private List datas;

	WeightListAdapter(WeightManagerActivity activity, List datas) {
		this.activity = activity;
		this.datas = datas;
	}

	final void setDatas(List datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_weight_manager, parent, false);
		}
		final HeartRateWeight item = (HeartRateWeight) datas.get(position);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.weight_manager_cb);
		TextView date = (TextView) convertView.findViewById(R.id.weight_manager_date);
		TextView values = (TextView) convertView.findViewById(R.id.weight_manager_values);
		// Detach the old listener first, so the setChecked call below, or a recycled view, cannot
		// fire the previous row's listener and change another record's selection.
		check.setOnCheckedChangeListener(null);
		if (item.isTitle()) {
			// INVISIBLE rather than GONE keeps the check box's space, so the title columns line up
			// with the data rows.
			check.setVisibility(View.INVISIBLE);
			date.setText(R.string.weight_manager_title_date);
			values.setText(R.string.weight_manager_title_values);
			return convertView;
		}
		check.setVisibility(View.VISIBLE);
		// The item holds the real state, because a recycled view still carries the check of
		// whatever row it showed before.
		check.setChecked(item.isSelected());
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setSelected(isChecked);
				if (isChecked) {
					// item is final, so this listener always acts on the record of this bind, even
					// after the view is reused.
					activity.selectedIds.add(item.getId());
				} else {
					activity.selectedIds.remove(item.getId());
				}
			}
		});
		date.setText(item.getDate());
		// For example, weight 65.5, heart rate 72, fat 20, BMI 22.1 and score 85 give "65.5kg
		// 72bpm  20%  BMI 22.1  85".
		values.setText(item.getWeight() + "kg  " + item.getHeartRate() + "bpm  " + item.getFat() + "%  BMI "
				+ item.getBmi() + "  " + item.getScore());
		return convertView;
	}
}
