// Stand-in for the Baidu map SDK: a city that has an offline map package.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {

    public int cityID;
    public String cityName;
    /** Size of the package in bytes. */
    public int size;
}
