// Stand-in for the Baidu map SDK: the download state of one city's offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {

    public int cityID;
    public String cityName;
    /** Size on the server in bytes. */
    public int serversize;
    /** Percent downloaded. */
    public int ratio;
}
