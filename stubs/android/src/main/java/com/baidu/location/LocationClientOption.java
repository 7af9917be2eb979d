// Stand-in for Baidu location SDK's client options (com.baidu.location.LocationClientOption).
package com.baidu.location;

/**
 * How LocationClient locates: the mode picks the Android location providers, the scan span the
 * interval. The coordinate type is kept; fixes are handed on in the providers' own coordinates.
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
    String coorType = "gcj02";
    int scanSpan = 0;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * Milliseconds between two fixes; below 1000 only one fix is handed on after start().
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
