package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClient, which the winads wall stops once a fix has
 * arrived. The location service is not rebuilt: no fix is ever requested.
 */
public class LocationClient {

    /**
     * Empty here, while the SDK's stop ends its location service.
     */
    public void stop() {
    }
}
