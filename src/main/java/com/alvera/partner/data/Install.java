/*
 * Serializable holder for a response status and message, an intro text, a point value and a sign
 * count, all kept as strings. A second status and message pair is stored independently of the
 * first.
 */
package com.alvera.partner.data;

import java.io.Serializable;

public class Install implements Serializable{
	private String status;
	private String status_message;
	private String intro;
	private String point;
	private String signtimes;
	
	/**
	 * Read and written only through their own accessors. Setting status leaves status2 untouched,
	 * and the reverse.
	 */
	private String status2;
	private String status_message2;
	
	public String getStatus2() {
		return status2;
	}
	public void setStatus2(String status2) {
		this.status2 = status2;
	}
	public String getStatus_message2() {
		return status_message2;
	}
	public void setStatus_message2(String status_message2) {
		this.status_message2 = status_message2;
	}
	public String getStatus_message() {
		return status_message;
	}
	public void setStatus_message(String status_message) {
		this.status_message = status_message;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getPoint() {
		return point;
	}
	/**
	 * Points are text here, so any arithmetic must parse them first.
	 */
	public void setPoint(String point) {
		this.point = point;
	}
	public String getSigntimes() {
		return signtimes;
	}
	public void setSigntimes(String signtimes) {
		this.signtimes = signtimes;
	}
	
	
}
