/*
 * Carries a page number that BasicIndeticalsFragment copies into its pager counter when received.
 */
package com.jallario.heartrate.event;

public class UpdateHistoryRecordPagerEvent {
    int pager;

    public UpdateHistoryRecordPagerEvent(int pager) {
        this.pager = pager;
    }

    public int getPager() {
        return pager;
    }

    public void setPager(int pager) {
        this.pager = pager;
    }
}
