/*
 * Loops until the owning LogService sets its stopped flag. Each pass scans, prints, uploads and
 * prunes partner logs through a fresh PartnerLogDao, then sleeps for the service's interval.
 */
package com.alvera.partner.backend;

import android.util.Log;

import com.alvera.partner.data.PartnerLogDao;
import com.alvera.partner.utils.AppHelper;

class LogPollThread extends Thread {
	final LogService service;

	LogPollThread(LogService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (!service.stopped) {
			PartnerLogDao logDao = new PartnerLogDao(service.getBaseContext());
			logDao.scanPendingLogs();
			logDao.printLogs();
			logDao.uploadLogs();
			logDao.deleteStaleLogs();
			try {
				AppHelper.log("sleeping...sec:" + service.intervalSeconds);
				// The interval is a string of seconds, so the default "60" gives a 60000 ms sleep;
				// a stop request takes effect only after the current sleep ends.
				Thread.sleep(Integer.parseInt(service.intervalSeconds) * 1000);
			} catch (InterruptedException e) {
				Log.e("LogService", "InterruptedException");
			}
		}
	}
}
