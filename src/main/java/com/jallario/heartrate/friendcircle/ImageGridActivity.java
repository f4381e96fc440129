/*
 * Lists the file names of the paths passed as "imagelist" and returns the full path of the tapped
 * row as "data" with RESULT_OK. The back row finishes without setting a result.
 */
package com.jallario.heartrate.friendcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.GlobalActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one folder ("imagelist", their paths); the one tapped goes back as "data".
 */
public class ImageGridActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_list);
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// paths is final because the click listener reads it later.
		final List<String> paths = (List<String>) getIntent().getSerializableExtra("imagelist");
		List<String> names = new ArrayList<String>();
		// Names are built in the same order as paths, one per path, so a list position indexes
		// both lists.
		for (String path : paths) {
			names.add(new File(path).getName());
		}
		ListView list = (ListView) findViewById(R.id.simple_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position maps straight into paths, so the caller gets the full path while the
				// row showed only the file name.
				setResult(RESULT_OK, new Intent().putExtra("data", paths.get(position)));
				finish();
			}
		});
	}
}
