/*
 * Serializable task entry with a title, subtitle, type and point value. It is built either all at
 * once through the four-argument constructor or field by field through setters. The TYPE_
 * constants list the type strings for the profile, sign-in and share tasks.
 */
package com.alvera.partner.data;

import java.io.Serializable;

public class NewUserTask implements Serializable{
	public static final String TYPE_PROFILE = "newuser"; // 填写个人信息
	public static final String TYPE_SIGN = "sign"; // 签到领奖
	public static final String TYPE_SHARE_WEIXIN = "share_weixin"; // 分享到微信
	public static final String TYPE_SHARE_QZONE = "share_qzone"; // 分享到QQ空间
	public static final String TYPE_SHARE_SINA_WEIBO = "share_sina_weibo"; // 分享到新浪微博
	public static final String TYPE_SHARE_RENREN = "share_renren"; // 分享到人人
	public static final String TYPE_SHARE_QQ_WEIBO = "share_qq_weibo"; // 分享到腾讯微博
	
	private String title;
	private String subtitle;
	private String type;
	/**
	 * Point is kept as text, with no numeric check.
	 */
	private String point;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	
	/**
	 * Arguments are stored in the order title, subtitle, type, point. Swapping type and point
	 * compiles fine, since both are strings.
	 */
	public NewUserTask(String title, String subtitle, String type, String point) {
		this.title = title;
		this.subtitle = subtitle;
		this.type = type;
		this.point = point;
	}
	
	/**
	 * Leaves all four fields null until they are set.
	 */
	public NewUserTask() {}
}
