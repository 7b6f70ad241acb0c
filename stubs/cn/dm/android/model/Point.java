package cn.dm.android.model;

/**
 * Stand-in for the Domob offer-wall SDK's Point: points earned, points consumed, and the status of
 * the request that answered.
 */
public class Point {
    public int point;
    public int consumed;
    public Status status;

    public enum Status {
        consume_success
    }
}
