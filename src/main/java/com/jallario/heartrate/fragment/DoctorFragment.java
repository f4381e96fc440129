/*
 * Shows a single tap target for the online doctor.
 */
package com.jallario.heartrate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The online doctor entry; a tap is handled by DoctorClickListener.
 */
public class DoctorFragment extends CommonFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built in code instead of inflated, so the whole page is this one text view.
		TextView entry = new TextView(getActivity());
		entry.setText("在线医生");
		entry.setOnClickListener(new DoctorClickListener(this));
		return entry;
	}
}
