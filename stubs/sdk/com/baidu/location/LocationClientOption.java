// Stand-in for the Baidu location SDK (a device): how often and how to locate.
package com.baidu.location;

/**
 * setNeedDeviceDirect and setCoorType ignore their arguments here, so coordinates are never
 * converted.
 */
public class LocationClientOption {
    boolean openGps;
    boolean needAddress;
    int scanSpan;
    LocationMode mode;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
