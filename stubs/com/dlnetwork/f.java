package com.dlnetwork;

/**
 * Stand-in for the Dianjoy offer-wall SDK's obfuscated listener "f": the answer to spending points
 * (the balance left, or an error).
 */
public interface f {
    void a(long balance);

    void b(String error);
}
