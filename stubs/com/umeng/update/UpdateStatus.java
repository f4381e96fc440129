// Stand-in for the Umeng update SDK's outcome codes of an update check.
package com.umeng.update;

public final class UpdateStatus {

    public static final int Yes = 0;
    public static final int No = 1;
    public static final int Timeout = 3;

    private UpdateStatus() {
    }
}
