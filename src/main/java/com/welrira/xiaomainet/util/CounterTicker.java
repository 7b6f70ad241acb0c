/*
 * Adds one to its owner's counter about once a second in an endless loop; an interrupt is logged
 * and counting continues.
 */
package com.welrira.xiaomainet.util;

/**
 * 每秒静默增加计数器
 * 
 */
final class CounterTicker implements Runnable {

	private TimestampFormatter owner;

	CounterTicker(TimestampFormatter owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		while (true) {
			try {
				owner.counter.addAndGet(1);
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
