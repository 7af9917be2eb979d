// Stand-in for Baidu location SDK's location result (com.baidu.location.BDLocation).
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One location fix. getLocType() is 61 for a satellite (GPS) fix and 161 for a network fix.
 */
public class BDLocation implements Parcelable {

    int locType;
    private double latitude;
    private double longitude;

    public BDLocation() {
    }

    private BDLocation(Parcel in) {
        locType = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public int getLocType() {
        return locType;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the type and the two coordinates go through a parcel here; Baidu's BDLocation also
        // carries radius, time, address and more.
        dest.writeInt(locType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in);
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
