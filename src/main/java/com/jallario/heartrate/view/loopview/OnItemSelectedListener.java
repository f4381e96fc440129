package com.jallario.heartrate.view.loopview;

/**
 * Told the new index when the user moves a LoopView to another item.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
