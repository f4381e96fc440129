/*
 * Lays out a CalendarView with today fixed at 20 March 2019, then presses cells of its six-row,
 * seven-column day grid at computed points. Each press reads back the day text that press
 * produced. press must draw before it touches. The selection listener counts calls in selections,
 * which starts at zero for each test because JUnit builds a new instance per test.
 */
package com.jallario.heartrate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarViewTest {

    CalendarView view;
    int selections;

    @Before
    public void setUp() {
        view = new CalendarView(RuntimeEnvironment.getApplication());
        view.today = date(2019, Calendar.MARCH, 20);
        view.selected = view.today;
        view.setListener(new DateSelectListener() {
            @Override
            public void onDateSelected() {
                selections++;
            }
        });
        // Zero measure specs are UNSPECIFIED, so the view chooses its own size before the layout.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    static Date date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Noon keeps the instant well inside its day.
        c.set(year, month, day, 12, 0);
        return c.getTime();
    }

    /** Shows the month of shown, presses the given grid cell (0..41) and returns the pressed day. */
    String press(Date shown, int cell, int action) {
        view.displayed = shown;
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // The top seventh of the height is the header, and the rest is split into six rows. The
        // touch lands at the centre of the chosen cell, for example cell 8 is row 1, column 1.
        int header = view.getHeight() / 7;
        int cellW = view.getWidth() / 7;
        int cellH = (view.getHeight() - header) / 6;
        float x = (cell % 7) * cellW + cellW / 2f;
        float y = header + (cell / 7) * cellH + cellH / 2f;
        view.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        if (action == MotionEvent.ACTION_UP) {
            view.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
        return view.getDateText();
    }

    @Test
    public void gridPadsWithNeighbourMonthsSundayFirst() {
        Date march = date(2019, Calendar.MARCH, 15);   // March 1st 2019 is a Friday
        assertEquals("2019-02-24", press(march, 0, MotionEvent.ACTION_DOWN));
        assertEquals("2019-03-01", press(march, 5, MotionEvent.ACTION_DOWN));
        // Cell 35 is 5 + 30, which is the thirty-first. Cell 41 falls six days into April.
        assertEquals("2019-03-31", press(march, 35, MotionEvent.ACTION_DOWN));
        assertEquals("2019-04-06", press(march, 41, MotionEvent.ACTION_DOWN));
        // a month starting on Sunday keeps a whole row of the month before
        Date september = date(2019, Calendar.SEPTEMBER, 10);
        assertEquals("2019-08-25", press(september, 0, MotionEvent.ACTION_DOWN));
        assertEquals("2019-09-01", press(september, 7, MotionEvent.ACTION_DOWN));
    }

    @Test
    public void releasingSelectsOnlyDaysUpToToday() {
        Date march = date(2019, Calendar.MARCH, 15);
        // Releasing on a day before today selects it, after which displayed and selected hold the
        // same object.
        press(march, 5 + 9, MotionEvent.ACTION_UP);     // March 10th
        assertSame(view.displayed, view.selected);
        Date before = view.selected;
        // March 25 is after today, so the day text still shows it but selected stays unchanged.
        // Both releases reached the listener.
        assertEquals("2019-03-25", press(march, 5 + 24, MotionEvent.ACTION_UP));
        assertSame(before, view.selected);
        assertEquals(2, selections);
    }
}
