// Stand-in for the Umeng update SDK's description of a newer version.
package com.umeng.update;

public class UpdateResponse {

    public boolean hasUpdate;
    public String version;
    public String updateLog;
}
