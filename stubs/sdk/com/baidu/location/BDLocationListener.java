// Stand-in for the Baidu location SDK (a device): where location fixes arrive.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
