// Stand-in for the Baidu location SDK's listener type (not served by any registry).
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    /**
     * Called on the main thread with each fix the client gets.
     */
    public abstract void onReceiveLocation(BDLocation location);
}
