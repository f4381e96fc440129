/*
 * Draws a month as a grid of 6 rows of 7 day numbers, with the neighbouring months' days in
 * another colour, and lets the user pick a day by touch. Three dates drive it: displayed chooses
 * the month, selected is highlighted and today gets its own colour. Each onDraw pass refills the
 * shared cells array and the leadingDays, trailingStart, monthStart and monthEnd fields. onTouch
 * reads those same fields to map a press back to a date, so a touch depends on the grid of the
 * last draw. Sizes and paints come from a CalendarStyle whose layout is recomputed when the view's
 * bounds change.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jallario.heartrate.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarView extends View implements View.OnTouchListener {

	public Date displayed;
	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
	public Date selected;
	public Date today;
	
	/**
	 * Day numbers that get a goal icon, matched with boxed int day numbers from cells, and applied
	 * only to cells of the displayed month.
	 */
	private List goalDays;
	private Calendar calendar;
	/**
	 * Count of previous-month cells at the start of the grid, from 1 to 7; cells[leadingDays]
	 * always holds day 1.
	 */
	private int leadingDays;
	/**
	 * Index of the first next-month cell, equal to leadingDays plus the length of the displayed
	 * month.
	 */
	private int trailingStart;
	
	/**
	 * Day numbers of the 42 cells, filled row by row from the top left.
	 */
	private int[] cells = new int[42];
	
	private CalendarStyle style;
	
	/**
	 * Date under the finger between ACTION_DOWN and ACTION_UP, null otherwise; while set, the
	 * touched cell is drawn in the pressed colour.
	 */
	private Date pressedDate;
	/**
	 * First and last dates shown in the grid, both set by onDraw and used as exclusive bounds when
	 * placing the selected and today highlights.
	 */
	private Date monthStart;
	private Date monthEnd;
	private int touchedCell;
	
	private DateSelectListener listener;
	
	public CalendarView(Context context) {
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	// find the cell between start and end holding the given day.
	private int indexOfDay(int start, int end, int day) {
		
		// Returns the first index from start to end inclusive that holds the day, or -1; callers
		// pass one month's range so that a day number appearing in two months is not confused.
		for (int v = start; v <= end; v++) {
			if (cells[v] == day)
				return v;
		}
		
		return -1;
		
	}
	
	/**
	 * Fills the cell's rectangle below the header, inset by cellPadding on the left and top only;
	 * cell 9 lands in column 3 of row 2.
	 */
	private void drawCell(Canvas canvas, int cell, int color) {

		int col = (cell % 7) + 1;
		int row = (cell / 7) + 1;
		
		style.cellPaint.setColor(color);
		canvas.drawRect(style.cellWidth * (col - 1) + style.cellPadding,
				style.cellHeight * (row - 1) + style.headerHeight + style.cellPadding,
				style.cellWidth * col,
				style.cellHeight * row + style.headerHeight,
				style.cellPaint);
	}
	
	private boolean isLeadingDay(int cell) {
		return cell < leadingDays;
	}
	
	private boolean isTrailingDay(int cell) {
		return cell >= trailingStart;
	}
	
	/**
	 * today, displayed and selected start as the same instant including the time of day, which the
	 * later month arithmetic keeps.
	 */
	private void init() {

		today = new Date();
		displayed = today;
		selected = displayed;

		calendar = Calendar.getInstance();
		calendar.setTime(displayed);
		style = new CalendarStyle(this);
        style.density = getResources().getDisplayMetrics().density;
		setBackgroundColor(style.backgroundColor);
		setOnTouchListener(this);        

	}
	
	public final String getMonthTitle() {
		
		calendar.setTime(displayed);
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		
		// monthLabels is indexed by Calendar's zero-based month, so January uses entry 0.
		return year + "-" + style.monthLabels[month];
	}
	
	public final String formatMonth(Date d) {
		return monthFormat.format(d);
	}
	
    public final void setListener(DateSelectListener l) {
        this.listener = l;
    }
    
    /**
     * Only the first element is used, and it must itself be a List of day numbers; the view asks
     * for a redraw at once.
     */
    public final void setGoals(List vs) {
    	goalDays = (List) vs.get(0);
    	invalidate();
    }
    
	public final String getDateText() {
		
		calendar.setTime(displayed);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		// Days below 10 get a leading zero, so the 5th reads 05.
		return year + "-" + style.monthLabels[month] + 
				"-" + (day < 10 ? "0" + day : "" + day);

	}

    public final void selectDisplayed() {
    	selected = displayed;
    }


    /**
     * Moves displayed back one month with Calendar's clamping, so 31 March becomes the last day of
     * February; it returns the new title but does not redraw.
     */
    public final String prevMonth() {
        
    	calendar.setTime(displayed);
		calendar.add(Calendar.MONTH, -1);
		displayed = calendar.getTime();

		return getMonthTitle();
    }
	
    /**
     * Same as prevMonth, one month forward.
     */
    public final String nextMonth() {
    	
    	calendar.setTime(displayed);
		calendar.add(Calendar.MONTH, 1);
		displayed = calendar.getTime();

		return getMonthTitle();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	Log.e("date", "onDraw");

        canvas.drawPath(style.gridPath, style.gridPaint);
        canvas.drawRect(0, 0, getWidth(), style.headerHeight, style.headerPaint);

        // Week titles sit at three quarters of the header height, each centred in its column by
        // subtracting its measured width from the cell width.
        float titleY = style.headerHeight * 3.0F / 4.0F;
        float titleX;
        for (int i = 0; i < 7; i++) {
            titleX = style.cellWidth * i + (style.cellWidth - style.weekPaint.measureText(style.weekLabels[i])) / 2;
            canvas.drawText(style.weekLabels[i], titleX, titleY, style.weekPaint);
        }

        int lastDay;

        calendar.setTime(displayed);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // preceding days of last month
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // A month starting on Sunday (1) begins on the second row.
        if (firstDayOfWeek == 1) 
            firstDayOfWeek = 8;
       
        // Since a Sunday start was moved to 8, leadingDays runs from 1 to 7 and at least one
        // previous-month day is shown; a Wednesday start (4) gives 3.
        leadingDays = firstDayOfWeek - 1;
        cells[leadingDays] = 1;

        if (leadingDays > 0) {

        	// Day 0 rolls back to the last day of the previous month, whose number then counts
        	// down into the leading cells; 30 days and 3 leading cells give 28, 29, 30.
        	calendar.set(Calendar.DAY_OF_MONTH, 0);
        
        	int lastDayOfLastMonth = calendar.get(Calendar.DAY_OF_MONTH);
        	
        	int grid = leadingDays - 1;
        	int i = lastDayOfLastMonth;

            while (grid >= 0) {
                cells[grid] = i--;
                grid--;
            }
            
            // Still in the previous month, setting the day to cells[0] makes monthStart the first
            // date in the grid.
            calendar.set(Calendar.DAY_OF_MONTH, cells[0]);
            
        }

        monthStart = calendar.getTime();

        // days of this month
        calendar.setTime(displayed);
        // Adding a month and then setting day 0 lands on the last day of the displayed month,
        // which gives its length.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        lastDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Day 1 is already placed, so this fills days 2 to lastDay.
        for (int i = 1; i < lastDay; i++) {
            cells[leadingDays + i] = i + 1;
        }
        // Example: 3 leading cells and 30 days give trailingStart 33, and cells 33 to 41 read 1 to
        // 9.
        trailingStart = leadingDays + lastDay;
        
        int j = trailingStart;
        for (int d = 1; j < 42; j++) {
        	cells[j] = d++;
        }
        
        // The calendar stands on the displayed month's last day; one more day moves it into the
        // next month, so setting cells[41] makes monthEnd the last date in the grid.
        if (trailingStart < 42) {
        	calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        
        calendar.set(Calendar.DAY_OF_MONTH, cells[41]);
        monthEnd = calendar.getTime();
        
        // a pressed cell is highlighted.
        if (pressedDate != null) {
        		// The pressed colour is painted before the selected colour, so a pressed cell that
        		// is also selected shows the selected colour.
        		drawCell(canvas, touchedCell, style.pressedColor);
        }
        
        int selectedCell = -1;
        
        // The bounds are exclusive and carry displayed's time of day, so selected must lie
        // strictly inside the grid's span; its month then decides which part of cells is searched.
        if (selected.after(monthStart) && selected.before(monthEnd)) {
        	
            calendar.setTime(selected);
            int sMonth = calendar.get(Calendar.MONTH);
            int sDay = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.setTime(displayed);
            int m = calendar.get(Calendar.MONTH);

            if (sMonth == m) {
                selectedCell = indexOfDay(leadingDays, trailingStart - 1, sDay);
            } else if (selected.before(displayed)) {
            	selectedCell = indexOfDay(0, leadingDays - 1, sDay);
            } else {
            	selectedCell = indexOfDay(trailingStart, 41, sDay);
            }
        }
        
        if (selectedCell != -1) {
        	drawCell(canvas, selectedCell, style.selectedColor);
        }
        
        int todayCell = -1;
        		
        // Same lookup as for selected, giving the cell drawn in today's colour.
        if (today.after(monthStart) && today.before(monthEnd)) {
        	
            calendar.setTime(today);
            int sMonth = calendar.get(Calendar.MONTH);
            int sDay = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.setTime(displayed);
            int m = calendar.get(Calendar.MONTH);

            if (sMonth == m) {
                todayCell = indexOfDay(leadingDays, trailingStart - 1, sDay);
            } else {
            	if (today.before(displayed))
            		todayCell = indexOfDay(0, leadingDays - 1, sDay);
            	else 
            		todayCell = indexOfDay(trailingStart, 41, sDay);
            }
        	
        }
        
        for (int i = 0; i < 42; i++) {
        	
        	int color = style.dayColor;
        	int goalVal = 0;
        	
        	// Other-month cells are reset to no icon below even when their number matches a goal
        	// day.
        	if (goalDays != null && goalDays.contains(cells[i])) 
        		goalVal = 2;
        	
        	if (isLeadingDay(i)) {
        		color = style.otherMonthColor;
        		goalVal = 0;
        	} else if (isTrailingDay(i)) {
        		color = style.otherMonthColor;
        		goalVal = 0;
        	}
        	
        	// Today's colour overrides the other-month colour when today sits among a neighbouring
        	// month's cells.
        	if (todayCell != -1 && i == todayCell) {
        		color = style.todayColor;
        	}

        	String day = cells[i] + "";

            int col = (i % 7) + 1;
            int row = (i / 7) + 1;
            style.dayPaint.setColor(color);
            
        	// The baseline is at three quarters of the cell height, and the text is centred the
        	// same way as the week titles.
        	float cellTitleY = style.headerHeight + (style.cellHeight * (row - 1)) + ((float) style.cellHeight * 3 / 4);
            float cellTitleX = style.cellWidth * (col - 1) + (style.cellWidth - style.dayPaint.measureText(day)) / 2;
            
            // calculate day text height.
            
            Rect rect = new Rect();
            style.dayPaint.getTextBounds(day, 0, day.length(), rect);
            
            Paint.FontMetrics fontMetrics = style.dayPaint.getFontMetrics();

            // The icon starts a third of the font's full line height left of the text, with its
            // top a quarter of the cell height down less half the text height.
            int days_text_height = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            
            // draw image in the same level as day text
            float icon_left_x = cellTitleX - 
            		(int) Math.ceil(fontMetrics.bottom - fontMetrics.top) / 3;
            
            float icon_top_y = style.headerHeight + (style.cellHeight * (row - 1)) + (float) style.cellHeight / 4 
            		- days_text_height / 2;

            canvas.drawText(day, cellTitleX, cellTitleY, style.dayPaint);
            
            switch(goalVal) {
            case 1:
            	canvas.drawBitmap(
            			BitmapFactory.decodeResource(getResources(), R.drawable.calendar_goal1), 
            			icon_left_x, 
            			icon_top_y, 
            			style.dayPaint);
            	break;
            case 2:
            	canvas.drawBitmap(
            			BitmapFactory.decodeResource(getResources(), R.drawable.calendar_goal2), 
            			icon_left_x, 
            			icon_top_y, 
            			style.dayPaint);
            	break;
            case 3:
            	canvas.drawBitmap(
            			BitmapFactory.decodeResource(getResources(), R.drawable.calendar_goal3), 
            			icon_left_x, 
            			icon_top_y, 
            			style.dayPaint);
            	break;
            }
            
        }
        super.onDraw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	Log.e("date", "onLayout");
    	
        // Cell sizes are recomputed only when the bounds change.
        if (changed)
            style.computeLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
    
    	Log.e("date", "onMeasure");
    	
    	// Width is four fifths of the screen width as (w / 5) << 2, so 1080 pixels give 864;
    	// height is three elevenths of the screen height, so 1920 gives 523; both are forced
    	// whatever the parent's specs ask.
    	style.width = ((getResources().getDisplayMetrics().widthPixels / 5) << 2);
        
        style.height = ((getResources().getDisplayMetrics().heightPixels * 3) / 11);

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(style.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(style.height, 
                		MeasureSpec.EXACTLY));

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float currentX = event.getX();
                float currentY = event.getY();

                if (currentY > style.headerHeight) {

                    int col = (int) (Math.floor(currentX / style.cellWidth) + 1);
                    int row = (int) (Math.floor((currentY - style.headerHeight) / (float) style.cellHeight) + 1);
                    // Zero-based index from the one-based column and row: a press in column 3 of
                    // row 2 gives 3 + 7 - 1 = 9.
                    touchedCell = col + (row - 1) * 7 - 1;
                    
                    // Relies on leadingDays, trailingStart and cells from the last onDraw; a
                    // leading or trailing cell shifts the month by one before its day is set.
                    calendar.setTime(displayed);
                    if (isLeadingDay(touchedCell)) 
                    	calendar.add(Calendar.MONTH, -1);
                    else if (isTrailingDay(touchedCell))
                    	calendar.add(Calendar.MONTH, 1);
                    
                    calendar.set(Calendar.DAY_OF_MONTH, cells[touchedCell]);
                    
                    pressedDate = calendar.getTime();

                    // displayed follows the pressed date, so pressing a neighbouring month's day
                    // switches the shown month on the next draw.
                    displayed = calendar.getTime();
                }
                
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
            	if (pressedDate != null) {

                pressedDate = null;
            	
            	// Dates after today are not selected, but the listener is still notified; it is
            	// called without a null check, so setListener must come before the first tap ends.
            	if (!displayed.after(today))
                    selected = displayed;

                invalidate();
                listener.onDateSelected();
            	}
                
            	break;
        }

        // Returning true for every event keeps the rest of each gesture coming to this view.
        return true;

    }
}
