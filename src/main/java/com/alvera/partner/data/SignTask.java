/*
 * Serializable sign-in reward entry with day, intro, point, percent and status strings.
 * AppDetailCallback fills a list of these from a response's "sign" array.
 */
package com.alvera.partner.data;

import java.io.Serializable;

public class SignTask implements Serializable{
	private String signday;
	private String intro;
	private String point;
	/**
	 * Percent is text, and no range is checked here.
	 */
	private String percent;
	private String status;
	
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getSignday() {
		return signday;
	}
	public void setSignday(String signday) {
		this.signday = signday;
	}
	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	
}
