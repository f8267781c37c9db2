// Stand-in for the Baidu location SDK (a device): a listener class to extend.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
