/*
 * Shows a frequently-asked-questions screen as an expandable list. Each question is a group and
 * its answer is looked up by question text. addExplan fills parallel question and answer lists and
 * joins them by index into a map, which the adapter receives together with the question list.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.adapter.ExpanableAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackDetailActivity extends BaseBackBarActivity {
	private List<String> list_group = new ArrayList<String>();
	private List<String> list_child = new ArrayList<String>();
	private ExpandableListView expandableListView;
	/**
	 * Maps each question string to its answer. It relies on the question texts being distinct,
	 * since a duplicate key would overwrite the earlier answer.
	 */
	private Map<String,String> map = new HashMap<String,String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back_detail);
		initView();
	}
	private void initView() {
		addExplan();
		expandableListView = (ExpandableListView) findViewById(R.id.list_frequentlyQuestion);
		ExpanableAdapter expanableAdapter = new ExpanableAdapter(this, list_group, map);
		expandableListView.setAdapter(expanableAdapter);
		
		// keep only one group expanded at a time
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Expanding group 2, for example, collapses groups 0, 1, 3 and 4.
				for(int i=0;i<list_group.size();i++){
					if(i!=groupPosition){
						expandableListView.collapseGroup(i);
					}
				}
			}
		});
	}
	private void addExplan() {
		int i = 0;
		list_group.add(0, "question1");
		list_group.add(1, "question2");
		list_group.add(2, "question3");
		list_group.add(3, "question4");
		list_group.add(4, "question5");
		list_child.add(0, "你好");
		list_child.add(1, "我知道");
		list_child.add(2, "在哪里");
		list_child.add(3, "在乎、着啊");
		list_child.add(4, "再见");
		// Pairs the lists by position: question i gets answer i. Both lists must therefore be the
		// same length.
		for (i=0;i<list_group.size();i++){
			map.put(list_group.get(i), list_child.get(i));
		}
	}
	
}
