// Stand-in for the AMap search SDK's place (com.amap.api.services.core.PoiItem): one place that a
// POI search found. Its text is the place's name, as the app's list shows it.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final LatLonPoint point;

    public PoiItem(String title, LatLonPoint point) {
        this.title = title;
        this.point = point;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    @Override
    public String toString() {
        return title;
    }
}
