package com.mimeren.qmjkcloud.listener;

/**
 * Progress of a firmware download, in percent.
 */
public interface DownLoadStateListener {

    void getPercent(int percent);
}
