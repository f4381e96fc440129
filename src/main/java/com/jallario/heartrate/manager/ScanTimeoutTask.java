/*
 * Background task that polls the clock without sleeping. Once more than 5000 ms have passed, it
 * stops the BLE scan and notifies the manager's callback of the timeout.
 */
package com.jallario.heartrate.manager;

class ScanTimeoutTask implements Runnable
{
    final BLEManager manager;
    ScanTimeoutTask(BLEManager manager)
    {
        this.manager = manager;
    }
    @Override
    public void run()
    {
        long btime = System.currentTimeMillis();
        long etime = System.currentTimeMillis();

        // Interrupting the thread ends the loop without stopping the scan.
        while (!Thread.interrupted()) {
            if (etime - btime > 5*1000) {
                manager.bluetoothAdapter.stopLeScan(manager.scanCallback);
                if (manager.callback != null) manager.callback.onTimeout();
                break;
            }
            etime = System.currentTimeMillis();
        }
    }
}
