package com.jallario.heartrate.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

/**
 * One picture full screen (argument "path"), with the names tagged on it (argument "tags"). A tap
 * on the picture closes the screen; a tap on a name goes to the host's TagClickCallback with the
 * name's index.
 */
public class ImageDetailFragment extends CommonFragment {

	public interface TagClickCallback {
		void onTagClick(int index);
	}

	TagClickCallback tagClickCallback;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof TagClickCallback) {
			tagClickCallback = (TagClickCallback) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		PhotoView photo = new PhotoView(getActivity());
		photo.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString("path")));
		photo.setOnPhotoTapListener(new PhotoTapCloseListener(this));
		root.addView(photo);
		LinearLayout tags = new LinearLayout(getActivity());
		String[] names = getArguments().getStringArray("tags");
		for (int i = 0; names != null && i < names.length; i++) {
			TextView tag = new TextView(getActivity());
			tag.setText(names[i]);
			tag.setTag(i);
			tag.setOnClickListener(new ImageTagClickListener(this));
			tags.addView(tag);
		}
		root.addView(tags);
		return root;
	}
}
