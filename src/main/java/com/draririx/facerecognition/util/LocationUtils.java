/*
 * Computes the great-circle distance in metres between two points given in degrees, using the
 * haversine formula on a sphere whose radius is EARTH_RADIUS; arguments come longitude first.
 */
package com.draririx.facerecognition.util;

/**
 * 经纬度距离计算
 */
public class LocationUtils {

    private static final double EARTH_RADIUS = 6378137.0;//地球半径（米）

    /**
     * 两点间的球面距离（米）
     *
     * @param longitude1 经度1
     * @param latitude1  纬度1
     * @param longitude2 经度2
     * @param latitude2  纬度2
     */
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double a = lat1 - lat2;
        double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
        // s is the central angle in radians, built from the haversines of the latitude and
        // longitude differences.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        // Arc length is angle times radius, e.g. two points one degree apart on the equator:
        // 0.017453 × 6378137 ≈ 111319 m.
        return s * EARTH_RADIUS;
    }
}
