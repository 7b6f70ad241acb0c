package com.dlnetwork;

/**
 * Stand-in for the Dianjoy offer-wall SDK's obfuscated listener "d": the answer to a points query
 * (currency name and total, or an error).
 */
public interface d {
    void a(String currencyName, long total);

    void a(String error);
}
