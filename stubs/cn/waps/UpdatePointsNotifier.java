package cn.waps;

/**
 * Stand-in for the Waps offer-wall SDK's UpdatePointsNotifier: the answer to a points request.
 */
public interface UpdatePointsNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
