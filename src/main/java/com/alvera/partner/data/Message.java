/*
 * Serializable model of a message, holding display text, a type tag, ad ids, package name and
 * path, a time, a read status and a set of invite fields, all as strings. The public static TYPE_
 * and STATUS_ strings name the values used for the type and status fields. Plain getters and
 * setters move the data, with two small rules: getSubTitle never returns null, and toString leaves
 * out one field.
 */
package com.alvera.partner.data;

import java.io.Serializable;

public class Message implements Serializable{
	/**
	 * Values for the type field.
	 */
	public static String TYPE_ZQER_SUGGEST = "zqer_suggest";
	public static String TYPE_ZQER_CHECKIN = "zqer_checkin";// 赚钱签到
	public static String TYPE_WEBVIEW = "webview";
	public static String TYPE_MESSAGE = "message";// 系统消息
	public static String TYPE_TRANSACTION = "transaction";
	/**
	 * Status values are strings, and the status field starts as the same text as STATUS_UNREAD.
	 */
	public static String STATUS_UNREAD = "0";
	public static String STATUS_READED = "1";
	
	private String id;
	private String icon;
	private String title;
	private String subTitle;
	private String content;
	private String type;
	private String notice;
	private String url;
	/**
	 * adId and adid below are separate fields with their own accessors. Setting one leaves the
	 * other unchanged.
	 */
	private String adId;
	private String sound;
	private String pkgName;
	private String pkgPath;
	private String time;
	private String adid;

	/** Message Status. 0: unread, 1: readed*/
	private String status = "0";
    
	/**
	 * The six invite fields are reached only through their accessors and toString.
	 */
	private String invite_title;
	private String invite_subtitle;
	private String invite_content;
	private String invite_apkurl;
	private String invite_weburl;
	private String invite_sms;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubTitle() {
		// Replaces a null with an empty string and stores it. After the first call the field stays
		// non-null until setSubTitle(null) is called again.
		if(subTitle == null) subTitle = "";
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getAdId() {
		return adId;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		// Any string is accepted. Nothing checks it against STATUS_UNREAD or STATUS_READED.
		this.status = status;
	}
	public String getPkgPath() {
		return pkgPath;
	}
	public void setPkgPath(String pkgPath) {
		this.pkgPath = pkgPath;
	}
	public String getSound() {
		return sound;
	}
	public void setSound(String sound) {
		this.sound = sound;
	}
	public String getAdid() {
		return adid;
	}
	public void setAdid(String adid) {
		this.adid = adid;
	}
	@Override
	public String toString() {
		// Prints every field except adid. subTitle is read directly, so this can print null even
		// though getSubTitle never returns null.
		return "Message [id=" + id + ", icon=" + icon + ", title=" + title
				+ ", subTitle=" + subTitle + ", content=" + content + ", type="
				+ type + ", notice=" + notice + ", url=" + url + ", adId="
				+ adId + ", sound=" + sound + ", pkgName=" + pkgName
				+ ", pkgPath=" + pkgPath + ", time=" + time + ", status="
				+ status + ", invite_title=" + invite_title
				+ ", invite_subtitle=" + invite_subtitle + ", invite_content="
				+ invite_content + ", invite_apkurl=" + invite_apkurl
				+ ", invite_weburl=" + invite_weburl + ", invite_sms="
				+ invite_sms + "]";
	}
	public String getInvite_title() {
		return invite_title;
	}
	public void setInvite_title(String invite_title) {
		this.invite_title = invite_title;
	}
	public String getInvite_subtitle() {
		return invite_subtitle;
	}
	public void setInvite_subtitle(String invite_subtitle) {
		this.invite_subtitle = invite_subtitle;
	}
	public String getInvite_content() {
		return invite_content;
	}
	public void setInvite_content(String invite_content) {
		this.invite_content = invite_content;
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
	public String getInvite_sms() {
		return invite_sms;
	}
	public void setInvite_sms(String invite_sms) {
		// Stored as given, with no null check.
		this.invite_sms = invite_sms;
	}

	
}
