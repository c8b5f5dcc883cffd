// Stand-in for the Baidu map SDK's point of interest (com.baidu.mapapi.search.core.PoiInfo): a named
// place and its address. The app only declares a list of them.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
}
