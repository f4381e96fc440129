package com.jallario.heartrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling strip of items under WheelView: a Gallery that keeps one item selected, tells its
 * scroll listeners when a touch starts moving it and when it rests on a new item, and takes its
 * items and selection under the names the wheel screens use.
 */
public class TosGallery extends Gallery {

	private final List<WheelScrollListener> scrollListeners = new ArrayList<WheelScrollListener>();
	private boolean scrollCycle;
	private int orientation = 1;

	public TosGallery(Context context) {
		super(context);
		init();
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TosGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				onSelectedItemChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/** Called when the selected item changes; tells the scroll listeners the wheel has come to rest. */
	protected void onSelectedItemChanged() {
		for (WheelScrollListener listener : scrollListeners) {
			listener.onScrollingFinished((WheelView) this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (WheelScrollListener listener : scrollListeners) {
				listener.onScrollingStarted((WheelView) this);
			}
		}
		return super.onTouchEvent(event);
	}

	public void setScrollCycle(boolean scrollCycle) {
		this.scrollCycle = scrollCycle;
	}

	public boolean isScrollCycle() {
		return scrollCycle;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}

	/** Middle of the strip, across its length (its height when vertical). */
	protected int getCenterOfGallery() {
		return orientation == 2
				? (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop()
				: (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	public void addScrollListener(WheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	public void setScrollListener(WheelScrollListener listener) {
		scrollListeners.clear();
		scrollListeners.add(listener);
	}

	public void setViewAdapter(SpinnerAdapter adapter) {
		setAdapter(adapter);
	}

	public SpinnerAdapter getViewAdapter() {
		return getAdapter();
	}

	public void setCurrentItem(int position) {
		setSelection(position);
	}

	public int getCurrentItem() {
		return getSelectedItemPosition();
	}
}
