/*
 * Sends one synthesis status report off the caller's thread: run locks the synthesizer's shared
 * engineManager and reports the code only if nothing is reported yet.
 */
package com.baidu.speechsynthesizer;

/**
 * 用于在异步线程中上报合成状态。
 * 
 */
public class StatusReportThread extends Thread {
    private int reportType;

    final SpeechSynthesizer synthesizer;

    /**
     * @param reportType
     *            上报的错误码，0表示正常结束
     */
    public StatusReportThread(SpeechSynthesizer synthesizer, int reportType) {
        this.synthesizer = synthesizer;
        this.reportType = reportType;
    }

    /**
     * 上报合成状态。
     */
    public void run() {
        // Holding the lock makes the check and the report one step across threads.
        synchronized (synthesizer.engineManager) {
            if (!synthesizer.engineManager.isReported()) {
                synthesizer.engineManager.report(System.currentTimeMillis(), reportType, 0, 0, "");
            }
        }
    }
}
