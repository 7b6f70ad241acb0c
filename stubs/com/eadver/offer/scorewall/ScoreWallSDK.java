package com.eadver.offer.scorewall;

import android.content.Context;

import com.eadver.offer.sdk.widget.UpdateScordNotifier;

/**
 * Stand-in for the eadver (YJF) score wall. The ad service is not rebuilt: the wall shows no offers,
 * so no score is ever earned; consuming answers from that balance (flag 2: consumed; reason 1: not
 * enough score).
 */
public class ScoreWallSDK {
    private static ScoreWallSDK instance;
    private int score;

    public static ScoreWallSDK getInstance(Context context) {
        if (instance == null) {
            instance = new ScoreWallSDK();
        }
        return instance;
    }

    public void showScoreWall() {
    }

    public void consumeScore(Context context, UpdateScordNotifier notifier, int amount) {
        if (amount < 0 || amount > score) {
            notifier.updateScoreFailed(1, score, "");
            return;
        }
        score -= amount;
        notifier.updateScoreSuccess(2, amount, score, "");
    }
}
