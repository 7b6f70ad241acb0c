package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's ReceiveListener: receives a location result as JSON text.
 */
public interface ReceiveListener {
    void onReceive(String json);
}
