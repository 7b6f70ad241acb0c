/*
 * Operation names accepted in a broadcast's type extra, matched case-sensitively by valueOf.
 */
package com.welrira.xiaomainet.manager;

public enum PointOperation {
    add, reduce, update
}
