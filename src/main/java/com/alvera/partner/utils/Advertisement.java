/*
 * Holds one advertisement record as 33 String properties with getter and setter pairs, and prints
 * them in toString. It is Serializable, so a whole record can travel in a Bundle or Intent extra.
 * Every field is a plain String, and no method checks, parses or converts anything, so all rules
 * about values live in the code that fills and reads the record.
 */
package com.alvera.partner.utils;

import java.io.Serializable;

/**
 * Class:     Advertisement 
 * Function:  广告对象存储
 */
public class Advertisement implements Serializable{
	/**
	 * Every field starts as null and stays null until its setter runs; a setter stores its
	 * argument as given, null included, and a getter hands the same reference back.
	 */
	private String adid;
	private String action;
	private String point;
	private String advertiser;
	private String name;
	private String icon;
	private String title;
	private String subtitle;
	private String intro;
	private String pgname;
	private String pgpath;
	private String pgversion;
	/**
	 * pgsize, like signDay, signAmount, signTimes, sort and downSort, looks numeric but is kept as
	 * text, so a caller that compares or adds them must parse first and handle a null or
	 * non-numeric value.
	 */
	private String pgsize;
	private String pgmd5;
	/**
	 * From here to activitySignMsg the fields are camelCase but their accessors use underscore
	 * names, such as getProcess_name and setActivity_install_msg; reviewTime follows the same
	 * pattern with getReview_time, so a search by field name misses the call sites.
	 */
	private String processName;
	private String activityInstall;
	private String activitySign;
	private String activityInstallMsg;
	private String activitySignMsg;
	/**
	 * The four images are separate slots with their own accessors rather than an array, so code
	 * that wants all of them must read each getter and skip nulls itself.
	 */
	private String adimg1;
	private String adimg2;
	private String adimg3;
	private String adimg4;
	private String url;
	private String signDay;
	private String signAmount;
	private String reviewTime;
	private String signTimes;
	private String sort;
	private String downSort;
	private String banner;
	/**
	 * taskType is reached through getTasktype and setTasktype with a lowercase t; together with
	 * isSign it is the only field left out of toString.
	 */
	private String taskType;
	private String isSign;
	
	/**
	 * @return the isSign
	 */
	public String getIsSign() {
		return isSign;
	}
	/**
	 * @param isSign the isSign to set
	 */
	public void setIsSign(String isSign) {
		// isSign is a String, so its flag values are whatever text the caller stores; nothing here
		// maps it to a boolean.
		this.isSign = isSign;
	}
	/**
	 * @return the tasktype
	 */
	public String getTasktype() {
		// Under JavaBeans naming this getter defines a property called tasktype, not taskType,
		// which matters to any tool that maps records by accessor name.
		return taskType;
	}
	/**
	 * @param tasktype the tasktype to set
	 */
	public void setTasktype(String tasktype) {
		this.taskType = tasktype;
	}
	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}
	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}
	/**
	 * @return the point
	 */
	public String getPoint() {
		return point;
	}
	/**
	 * @param point the point to set
	 */
	public void setPoint(String point) {
		this.point = point;
	}
	/**
	 * @return the advertiser
	 */
	public String getAdvertiser() {
		return advertiser;
	}
	/**
	 * @param advertiser the advertiser to set
	 */
	public void setAdvertiser(String advertiser) {
		this.advertiser = advertiser;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}
	/**
	 * @param subtitle the subtitle to set
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	/**
	 * @return the intro
	 */
	public String getIntro() {
		return intro;
	}
	/**
	 * @param intro the intro to set
	 */
	public void setIntro(String intro) {
		this.intro = intro;
	}
	/**
	 * @return the pgname
	 */
	public String getPgname() {
		return pgname;
	}
	/**
	 * @param pgname the pgname to set
	 */
	public void setPgname(String pgname) {
		this.pgname = pgname;
	}
	/**
	 * @return the pgpath
	 */
	public String getPgpath() {
		return pgpath;
	}
	/**
	 * @param pgpath the pgpath to set
	 */
	public void setPgpath(String pgpath) {
		this.pgpath = pgpath;
	}
	/**
	 * @return the pgversion
	 */
	public String getPgversion() {
		return pgversion;
	}
	/**
	 * @param pgversion the pgversion to set
	 */
	public void setPgversion(String pgversion) {
		this.pgversion = pgversion;
	}
	/**
	 * @return the pgsize
	 */
	public String getPgsize() {
		return pgsize;
	}
	/**
	 * @param pgsize the pgsize to set
	 */
	public void setPgsize(String pgsize) {
		this.pgsize = pgsize;
	}
	/**
	 * @return the pgmd5
	 */
	public String getPgmd5() {
		return pgmd5;
	}
	/**
	 * @param pgmd5 the pgmd5 to set
	 */
	public void setPgmd5(String pgmd5) {
		this.pgmd5 = pgmd5;
	}
	/**
	 * @return the process_name
	 */
	public String getProcess_name() {
		// By JavaBeans rules this exposes a property named process_name, the same label toString
		// prints, while the field itself is processName.
		return processName;
	}
	/**
	 * @param process_name the process_name to set
	 */
	public void setProcess_name(String process_name) {
		this.processName = process_name;
	}
	/**
	 * @return the activity_install
	 */
	public String getActivity_install() {
		return activityInstall;
	}
	/**
	 * @param activity_install the activity_install to set
	 */
	public void setActivity_install(String activity_install) {
		this.activityInstall = activity_install;
	}
	/**
	 * @return the activity_sign
	 */
	public String getActivity_sign() {
		return activitySign;
	}
	/**
	 * @param activity_sign the activity_sign to set
	 */
	public void setActivity_sign(String activity_sign) {
		this.activitySign = activity_sign;
	}
	/**
	 * @return the activity_install_msg
	 */
	public String getActivity_install_msg() {
		return activityInstallMsg;
	}
	/**
	 * @param activity_install_msg the activity_install_msg to set
	 */
	public void setActivity_install_msg(String activity_install_msg) {
		this.activityInstallMsg = activity_install_msg;
	}
	/**
	 * @return the activity_sign_msg
	 */
	public String getActivity_sign_msg() {
		return activitySignMsg;
	}
	/**
	 * @param activity_sign_msg the activity_sign_msg to set
	 */
	public void setActivity_sign_msg(String activity_sign_msg) {
		this.activitySignMsg = activity_sign_msg;
	}
	/**
	 * @return the adimg1
	 */
	public String getAdimg1() {
		return adimg1;
	}
	/**
	 * @param adimg1 the adimg1 to set
	 */
	public void setAdimg1(String adimg1) {
		this.adimg1 = adimg1;
	}
	/**
	 * @return the adimg2
	 */
	public String getAdimg2() {
		return adimg2;
	}
	/**
	 * @param adimg2 the adimg2 to set
	 */
	public void setAdimg2(String adimg2) {
		this.adimg2 = adimg2;
	}
	/**
	 * @return the adimg3
	 */
	public String getAdimg3() {
		return adimg3;
	}
	/**
	 * @param adimg3 the adimg3 to set
	 */
	public void setAdimg3(String adimg3) {
		this.adimg3 = adimg3;
	}
	/**
	 * @return the adimg4
	 */
	public String getAdimg4() {
		return adimg4;
	}
	/**
	 * @param adimg4 the adimg4 to set
	 */
	public void setAdimg4(String adimg4) {
		this.adimg4 = adimg4;
	}
	
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the signday
	 */
	public String getSignday() {
		// signDay and signAmount use getSignday and getSignamount, again lowercasing the second
		// word of the field name.
		return signDay;
	}
	/**
	 * @param signday the signday to set
	 */
	public void setSignday(String signday) {
		this.signDay = signday;
	}
	/**
	 * @return the signamount
	 */
	public String getSignamount() {
		return signAmount;
	}
	/**
	 * @param signamount the signamount to set
	 */
	public void setSignamount(String signamount) {
		this.signAmount = signamount;
	}
	/**
	 * @return the review_time
	 */
	public String getReview_time() {
		return reviewTime;
	}
	/**
	 * @param review_time the review_time to set
	 */
	public void setReview_time(String review_time) {
		this.reviewTime = review_time;
	}
	/**
	 * @return the signtimes
	 */
	public String getSigntimes() {
		return signTimes;
	}
	/**
	 * @param signtimes the signtimes to set
	 */
	public void setSigntimes(String signtimes) {
		this.signTimes = signtimes;
	}
	/**
	 * @return the sort
	 */
	public String getSort() {
		return sort;
	}
	/**
	 * @param sort the sort to set
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}
	/**
	 * @return the downsort
	 */
	public String getDownsort() {
		// downSort is read through getDownsort; sort and downSort are independent strings, and
		// nothing here orders records by either.
		return downSort;
	}
	/**
	 * @param downsort the downsort to set
	 */
	public void setDownsort(String downsort) {
		this.downSort = downsort;
	}
	/**
	 * @return the adid
	 */
	public String getAdid() {
		// The adid accessors come after the others although adid is the first field; toString
		// still prints it first.
		return adid;
	}
	/**
	 * @param adid the adid to set
	 */
	public void setAdid(String adid) {
		this.adid = adid;
	}
	
	/**
	 * @return the banner
	 */
	public String getBanner() {
		return banner;
	}
	/**
	 * @param banner the banner to set
	 */
	public void setBanner(String banner) {
		this.banner = banner;
	}
	
	@Override
	public String toString() {
		// Labels follow the accessor style, so camelCase fields print as process_name, review_time
		// and so on. Because taskType and isSign are not printed, two records that differ only
		// there give identical strings, and a null field prints as the text null.
		return "Advertisement [adid=" + adid + ", action=" + action
				+ ", point=" + point + ", advertiser=" + advertiser + ", name="
				+ name + ", icon=" + icon + ", title=" + title + ", subtitle="
				+ subtitle + ", intro=" + intro + ", pgname=" + pgname
				+ ", pgpath=" + pgpath + ", pgversion=" + pgversion
				+ ", pgsize=" + pgsize + ", pgmd5=" + pgmd5 + ", process_name="
				+ processName + ", activity_install=" + activityInstall
				+ ", activity_sign=" + activitySign + ", activity_install_msg="
				+ activityInstallMsg + ", activity_sign_msg=" + activitySignMsg
				+ ", adimg1=" + adimg1 + ", adimg2=" + adimg2 + ", adimg3="
				+ adimg3 + ", adimg4=" + adimg4 + ", url=" + url + ", signday="
				+ signDay + ", signamount=" + signAmount + ", review_time="
				+ reviewTime + ", signtimes=" + signTimes + ", sort=" + sort
				+ ", downsort=" + downSort + ", banner=" + banner + "]";
	}
	
	
}
