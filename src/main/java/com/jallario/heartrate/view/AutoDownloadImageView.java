/*
 * An ImageView that passes itself to a new ImageLoader from each of its three constructors and
 * otherwise draws as the base class does.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.jallario.heartrate.util.ImageLoader;

public class AutoDownloadImageView extends ImageView {
	
	Bitmap bitmap = null;

	public AutoDownloadImageView(Context context) {
		super(context);
		new ImageLoader(this);
	}

	public AutoDownloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new ImageLoader(this);
	}

	public AutoDownloadImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		new ImageLoader(this);
	}
	
	@Override
	protected void onDraw(Canvas canvas)  {
		// Any RuntimeException from the base draw is caught and dropped, so it never leaves
		// onDraw.
		try {
			super.onDraw(canvas);
		} catch(RuntimeException e) {}
	}

}
