// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation): the result type,
// latitude, longitude and place description of one location request. With no known position the
// type is TypeCriteriaException and the other fields are 0/null.
package com.baidu.location;

public class BDLocation {
    /** A position was found (network location). */
    public static final int TypeNetWorkLocation = 161;
    /** No position could be found with what the device offers. */
    public static final int TypeCriteriaException = 62;
    /** The network failed while locating. */
    public static final int TypeNetWorkException = 63;
    /** The location server failed. */
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude;
    private double longitude;
    private String locationDescribe;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }
}
