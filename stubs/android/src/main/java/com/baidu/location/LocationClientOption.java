// Stand-in for Baidu location SDK's client options (com.baidu.location.LocationClientOption).
package com.baidu.location;

/**
 * How LocationClient locates: the mode picks the Android location providers, the scan span the
 * interval. Fixes are handed on in the providers' own coordinates, whatever the coordinate type.
 */
public class LocationClientOption {

    public enum LocationMode {
        /** satellite (GPS) and network providers */
        Hight_Accuracy,
        /** network provider only */
        Battery_Saving,
        /** satellite (GPS) provider only */
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    int scanSpan = 0;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
    }

    /**
     * Milliseconds between two fixes; below 1000 only one fix is handed on after start().
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
