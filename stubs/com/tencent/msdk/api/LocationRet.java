// Stand-in for MSDK's LocationRet (the Tencent sign-in SDK can't be had here): a location's result.
package com.tencent.msdk.api;

public class LocationRet {
    public int flag;
    public int platform;
    public double longitude;
    public double latitude;

    @Override
    public String toString() {
        return "LocationRet{flag=" + flag + ", platform=" + platform + ", longitude=" + longitude
                + ", latitude=" + latitude + "}";
    }
}
