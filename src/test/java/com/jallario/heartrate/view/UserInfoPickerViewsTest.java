/*
 * Builds LoopView wheels of four items and moves them both by setting a position and by synthetic
 * finger drags. Every index the listener reports is recorded in told, a list shared by both
 * wheels. It also checks how ContainsEmojiEditText filters the text set on it.
 */
package com.jallario.heartrate.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jallario.heartrate.view.loopview.LoopView;
import com.jallario.heartrate.view.loopview.OnItemSelectedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the two input views of the user info tabs: the wheel picker and the emoji-free text field. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoPickerViewsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final List<Integer> told = new ArrayList<>();

    LoopView wheel(boolean loop) {
        LoopView view = new LoopView(context);
        if (!loop) view.setNotLoop();
        view.setTextSize(16f);
        view.setItems(Arrays.asList("a", "b", "c", "d"));
        view.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                told.add(index);
            }
        });
        return view;
    }

    /** Drags the wheel by rows (a drag upwards moves down the list), as a finger does. */
    void drag(LoopView view, int rows) {
        // One row is twice the text size in scaled pixels, matching the 16 passed to setTextSize.
        float rowHeight = 2 * 16f * context.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 500, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 500 - rows * rowHeight, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 500 - rows * rowHeight, 0));
    }

    @Test
    public void wheelClampsWithoutLoopWrapsWithLoopAndTellsOnlyUserMoves() {
        LoopView clamped = wheel(false);
        clamped.setCurrentPosition(9);
        // Position 9 of four items is clamped to the last index, 3, and a drag further down the
        // list stays there.
        assertEquals(3, clamped.getSelectedItem());
        drag(clamped, 1);
        assertEquals(3, clamped.getSelectedItem());
        drag(clamped, -2);
        assertEquals(1, clamped.getSelectedItem());
        clamped.setItems(Arrays.asList("x", "y"));
        // New items reset the selection to 0.
        assertEquals(0, clamped.getSelectedItem());

        LoopView looping = wheel(true);
        drag(looping, -1);
        // With looping on, one row up from 0 wraps to 3, and two rows down from 3 wraps through 0
        // to 1.
        assertEquals(3, looping.getSelectedItem());
        drag(looping, 2);
        assertEquals(1, looping.getSelectedItem());
        // Only drags that changed the index were reported: 1 from the clamped wheel, then 3 and 1
        // from the looping one. setCurrentPosition and setItems add nothing.
        assertEquals(Arrays.asList(1, 3, 1), told);
    }

    @Test
    public void emojiAreDroppedOtherTextStays() {
        ContainsEmojiEditText edit = new ContainsEmojiEditText(context);
        // Only the escaped characters missing from the expected text are removed. Letters, spaces
        // and the final escaped character stay in place.
        edit.setText("Li \uD83D\uDE00Ming\u2764\uFE0F \u674E");
        assertEquals("Li Ming \u674E", edit.getText().toString());
    }
}
