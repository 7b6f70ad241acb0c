package com.eadver.offer.sdk.widget;

/**
 * Stand-in for the eadver (YJF) score-wall SDK's UpdateScordNotifier: the result of a score request.
 */
public interface UpdateScordNotifier {
    void updateScoreFailed(int reason, int lastScore, String response);

    void updateScoreSuccess(int flag, int score, int newScore, String response);
}
