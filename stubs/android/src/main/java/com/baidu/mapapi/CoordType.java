// Stand-in for Baidu map SDK's coordinate type (com.baidu.mapapi.CoordType).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
