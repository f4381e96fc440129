/*
 * Rows are laid out around the view's vertical centre, one row being twice the text size: the
 * selected item is drawn in black between two light lines, the others in gray. While a finger is
 * down, touch handling only offsets the drawing. On release, the drag distance or the tap position
 * becomes a whole number of rows for moveBy, which wraps or clamps the index and tells the
 * listener when it changed. indexAt applies the same wrap-or-ends rule when drawing.
 */
package com.jallario.heartrate.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a column of text items with the selected one in the middle row. Dragging moves the
 * wheel by whole rows, a tap on a row above or below the middle moves that row to the middle. It
 * wraps around at both ends unless setNotLoop was called.
 */
public class LoopView extends View {
    /**
     * Sets the preferred height: at 16 sp with density 2 the text is 32 px, a row is 64 px, and
     * seven rows make 448 px.
     */
    private static final int VISIBLE_ROWS = 7;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    /**
     * Stays 0 while the list is empty.
     */
    private int selectedItem;
    private OnItemSelectedListener listener;

    private float downY;
    /**
     * Shifts every drawn row while the finger is down; it is set back to 0 on release or cancel.
     */
    private float dragOffset;
    /**
     * Set once the drag passes a quarter row and never cleared before release, so a finger that
     * comes back still counts as a drag, not a tap.
     */
    private boolean moved;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(Color.GRAY);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        setTextSize(16f);
    }

    public void setNotLoop() {
        loop = false;
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows the given items, the first one selected. */
    public void setItems(List<String> items) {
        // The list is held as given, not copied, so changes made to it later show at the next
        // draw.
        this.items = items;
        selectedItem = 0;
        dragOffset = 0;
        invalidate();
    }

    /** Selects the item at position, kept inside the list; the listener is not told. */
    public void setCurrentPosition(int position) {
        selectedItem = clamp(position);
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    private int clamp(int index) {
        if (items.isEmpty()) return 0;
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    /** The item index that lies rows away from the selected one, or -1 past the ends. */
    int indexAt(int rows) {
        int size = items.size();
        if (size == 0) return -1;
        int index = selectedItem + rows;
        // Java's % keeps the sign of the index, hence the second modulo: size 5, index -2 gives -2
        // % 5 = -2, then (-2 + 5) % 5 = 3.
        if (loop) return ((index % size) + size) % size;
        return index >= 0 && index < size ? index : -1;
    }

    private float rowHeight() {
        return centerPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The seven-row height is used unless the parent's spec sets or caps the height.
        int height = resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = rowHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Enough rows on each side to fill half the height, plus one for a drag: height 448 and
        // row 64 give 224 / 64 = 3.5, so half is 3 + 1 = 4 and rows -4..4 are drawn.
        int half = (int) (centerY / rowHeight) + 1;
        for (int rows = -half; rows <= half; rows++) {
            int index = indexAt(rows);
            if (index < 0) continue;
            float y = centerY + rows * rowHeight + dragOffset;
            Paint paint = rows == 0 ? centerPaint : outerPaint;
            // The ascent is negative, so subtracting half of descent + ascent centres the glyphs
            // vertically on y.
            canvas.drawText(items.get(index), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                moved = false;
                // Keeps an enclosing scrolling parent from taking over the vertical gesture.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                if (Math.abs(dragOffset) > rowHeight / 4) moved = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A downward drag shows earlier items, hence the minus: +130 px with 64 px rows
                // rounds to 2, giving -2. A tap counts rows from the centre: y 100 in a 448 px
                // view gives (100 - 224) / 64 = -1.94, rounded to -2, so the item two rows up is
                // selected.
                int rows = moved ? -Math.round((event.getY() - downY) / rowHeight)
                        : Math.round((event.getY() - getHeight() / 2f) / rowHeight);
                dragOffset = 0;
                moveBy(rows);
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the selection by rows (down the list for positive), as a user's move does. */
    void moveBy(int rows) {
        // Unlike setCurrentPosition, this path tells the listener, but only when the index really
        // changes; with an empty list the raw sum is kept.
        int target = selectedItem + rows;
        if (!items.isEmpty()) {
            int size = items.size();
            target = loop ? ((target % size) + size) % size : clamp(target);
        }
        boolean changed = target != selectedItem;
        selectedItem = target;
        invalidate();
        if (changed && listener != null) {
            listener.onItemSelected(selectedItem);
        }
    }
}
