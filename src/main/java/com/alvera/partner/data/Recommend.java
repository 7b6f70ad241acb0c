/*
 * Serializable holder of four invite strings: income, rate, an APK URL and a web URL, each with a
 * plain getter and setter. toString prints all four.
 */
package com.alvera.partner.data;

import java.io.Serializable;

public class Recommend implements Serializable{
     /**
      * Income and rate are kept as text, with no numeric parsing here.
      */
     private String invite_income;
     private String invite_rate;
     private String invite_apkurl;
     private String invite_weburl;
     
	public String getInvite_income() {
		return invite_income;
	}
	public void setInvite_income(String invite_income) {
		this.invite_income = invite_income;
	}
	public String getInvite_rate() {
		return invite_rate;
	}
	public void setInvite_rate(String invite_rate) {
		this.invite_rate = invite_rate;
	}
	public String getInvite_apkurl() {
		return invite_apkurl;
	}
	public void setInvite_apkurl(String invite_apkurl) {
		this.invite_apkurl = invite_apkurl;
	}
	public String getInvite_weburl() {
		return invite_weburl;
	}
	public void setInvite_weburl(String invite_weburl) {
		this.invite_weburl = invite_weburl;
	}
	@Override
	public String toString() {
		// Lists every field, so any field added to the class needs adding here too.
		return "Recommend [invite_income=" + invite_income + ", invite_rate="
				+ invite_rate + ", invite_apkurl=" + invite_apkurl
				+ ", invite_weburl=" + invite_weburl + "]";
	}
	
	
}
