/*
 * A Spinner that shows each MemberItem's name and, when an entry is picked, hands its position and
 * the same MemberItem to the listener.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jallario.heartrate.adapter.MemberSelectListener;
import com.jallario.heartrate.model.MemberItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner of the user and the members by name; tells its MemberSelectListener the choice.
 */
public class MyCharacterSpinner extends Spinner implements AdapterView.OnItemSelectedListener {
	private List members = new ArrayList();
	private MemberSelectListener listener;

	public MyCharacterSpinner(Context context) {
		super(context);
		setOnItemSelectedListener(this);
	}

	/**
	 * Names are built in list order, so a spinner position indexes members directly; every element
	 * must be a MemberItem, and String.valueOf turns a null name into "null". setSelection can
	 * trigger an onItemSelected call for the chosen entry.
	 */
	public void setData(List members, int selected) {
		this.members = members;
		List<String> names = new ArrayList<String>();
		for (Object member : members) {
			names.add(String.valueOf(((MemberItem) member).getName()));
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names));
		setSelection(selected);
	}

	public void setMemberSelectListener(MemberSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// With no listener set, the pick is ignored.
		if (listener != null) {
			listener.onMemberSelected(position, (MemberItem) members.get(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
