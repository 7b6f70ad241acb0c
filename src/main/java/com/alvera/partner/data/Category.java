/*
 * Carries one category entry as serializable string fields: identity and display data, package and
 * download details, app credentials, share texts and invitation texts. Nearly every member is a
 * plain getter or setter; three setters also write a line through AppHelper.log before storing the
 * value. Two static fields, invite_comment and invite_sms, are shared by every instance rather
 * than stored per object. toString joins the instance fields into one bracketed line for
 * debugging.
 */
package com.alvera.partner.data;

import com.alvera.partner.utils.AppHelper;

import java.io.Serializable;

public class Category implements Serializable {

  /**
   * Core identity and display fields. Every value, including cateSort, is kept as a string, so any
   * numeric use of the sort value requires parsing.
   */
  private String cateId;
  private String cateIcon;
  private String cateName;
  private String cateIntro;
  private String cateType;
  private String cateSort;
  private String cateUrl;
  private String invite_title;

  /**
   * adid is the only instance field that toString leaves out, so it never appears in that debug
   * line.
   */
  private String adid;

  public String getAdid() {
    return adid;
  }

  public void setAdid(String adid) {
    this.adid = adid;
  }

  public String getCatePkgSize() {
    return catePkgSize;
  }

  public void setCatePkgSize(String catePkgSize) {
    this.catePkgSize = catePkgSize;
  }

  public String getCatePoint() {
    return catePoint;
  }

  public void setCatePoint(String catePoint) {
    this.catePoint = catePoint;
  }

  public String getSinakey() {
    return sinakey;
  }

  public void setSinakey(String sinakey) {
    this.sinakey = sinakey;
  }

  public String getSinaurl() {
    return sinaurl;
  }

  public void setSinaurl(String sinaurl) {
    this.sinaurl = sinaurl;
  }

  public String getCateUrl() {
    return cateUrl;
  }

  public void setCateUrl(String cateUrl) {
    this.cateUrl = cateUrl;
  }

  /**
   * Credentials and download details. The appId/appKey pair and the cate_appid/cate_appkey pair
   * are separate fields with separate accessors, so setting one pair leaves the other unchanged.
   */
  private String appId;
  private String appKey;
  private String expireDate;
  private String catedownurl;
  private String cateapkname;
  private String sinakey;
  private String sinaurl;
  private String downsort;
  /**
   * Points and package size stay strings exactly as they were set.
   */
  private String catePoint;
  private String catePkgSize;
  private String cate_sdk;
  private String cate_content;
  private String cate_appkey;
  private String cate_appid;
  private String cate_devid;

  public String getAppId() {
    return appId;
  }

  /**
   * Logs the incoming appId through AppHelper.log before storing it, so every assignment leaves a
   * trace; a null value is logged as the text null.
   */
  public void setAppId(String appId) {
    AppHelper.log("setAppId:" + appId);
    this.appId = appId;
  }

  public String getAppKey() {
    return appKey;
  }

  /**
   * Unlike setAppId, this logs only a fixed marker and not the value, so the key text does not
   * appear in this log line.
   */
  public void setAppKey(String appKey) {
    AppHelper.log("setAppKey");
    this.appKey = appKey;
  }

  public String getExpireDate() {
    return expireDate;
  }

  public void setExpireDate(String expireDate) {
    this.expireDate = expireDate;
  }

  public String getCateSort() {
    return cateSort;
  }

  public void setCateSort(String cateSort) {
    this.cateSort = cateSort;
  }

  public String getCateId() {
    return cateId;
  }

  public void setCateId(String cateId) {
    this.cateId = cateId;
  }

  public String getCateIcon() {
    return cateIcon;
  }

  public void setCateIcon(String cateIcon) {
    this.cateIcon = cateIcon;
  }

  public String getCateName() {
    return cateName;
  }

  public void setCateName(String cateName) {
    this.cateName = cateName;
  }

  public String getCateIntro() {
    return cateIntro;
  }

  public void setCateIntro(String cateIntro) {
    this.cateIntro = cateIntro;
  }

  public String getCateType() {
    return cateType;
  }

  /**
   * Logs the incoming type before storing it, in the same way setAppId does.
   */
  public void setCateType(String cateType) {
    AppHelper.log("setCateType:" + cateType);
    this.cateType = cateType;
  }

  /**
   * catePkgName and catePkgPath are independent strings; nothing here checks that the path matches
   * the name.
   */
  private String catePkgName;
  private String catePkgPath;

  public String getCatePkgName() {
    return catePkgName;
  }

  public void setCatePkgName(String catePkgName) {
    this.catePkgName = catePkgName;
  }

  public String getCatePkgPath() {
    return catePkgPath;
  }

  public void setCatePkgPath(String catePkgPath) {
    this.catePkgPath = catePkgPath;
  }

  /**
   * The invitation and sharing fields are declared among their accessors; each is an independent
   * string with no validation.
   */
  private String invite_msg;

  public String getInvite_msg() {
    return invite_msg;
  }

  public void setInvite_msg(String invite_msg) {
    this.invite_msg = invite_msg;
  }

  private String invite_step;

  public String getInvite_step() {
    return invite_step;
  }

  public void setInvite_step(String invite_step) {
    this.invite_step = invite_step;
  }

  private String invite_qrcode;

  public String getInvite_qrcode() {
    return invite_qrcode;
  }

  public void setInvite_qrcode(String invite_qrcode) {
    this.invite_qrcode = invite_qrcode;
  }

  private String share_img;

  public String getShare_img() {
    return share_img;
  }

  public void setShare_img(String share_img) {
    this.share_img = share_img;
  }

  private String share_msg;

  public String getShare_msg() {
    return share_msg;
  }

  public void setShare_msg(String share_msg) {
    this.share_msg = share_msg;
  }

  public String getInvite_title() {
    return invite_title;
  }

  public void setInvite_title(String invite_title) {
    this.invite_title = invite_title;
  }

  private String invite_subtitle;
  private String invite_content;
  private String invite_apkurl;
  private String invite_weburl;
  /**
   * These fields are static, so one value is shared by all Category instances and is not part of
   * serialized state. Assigning either of them anywhere changes it for every reader.
   */
  public static String invite_comment;
  public static String invite_sms;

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

  /**
   * Returns the same fixed long literal on every call; no field in this class holds that value.
   */
  public static long getSerialversionuid() {
    return -5160210544600464481L;
  }


  public void setCatedownurl(String catedownurl) {
    this.catedownurl = catedownurl;
  }

  public String getCatedownurl() {
    return catedownurl;
  }

  public void setCateapkname(String cateapkname) {
    this.cateapkname = cateapkname;
  }

  public String getCateapkname() {
    return cateapkname;
  }

  public void setDownsort(String downsort) {
    this.downsort = downsort;
  }

  public String getDownsort() {
    return downsort;
  }

  /**
   * The cate_ prefixed accessors are plain pass-throughs with no logging, unlike setAppId,
   * setAppKey and setCateType.
   */
  public String getCate_sdk() {
    return cate_sdk;
  }

  public void setCate_sdk(String cate_sdk) {
    this.cate_sdk = cate_sdk;
  }

  public String getCate_content() {
    return cate_content;
  }

  public void setCate_content(String cate_content) {
    this.cate_content = cate_content;
  }

  public String getCate_appkey() {
    return cate_appkey;
  }

  public void setCate_appkey(String cate_appkey) {
    this.cate_appkey = cate_appkey;
  }

  public String getCate_appid() {
    return cate_appid;
  }

  public void setCate_appid(String cate_appid) {
    this.cate_appid = cate_appid;
  }

  public String getCate_devid() {
    return cate_devid;
  }

  public void setCate_devid(String cate_devid) {
    this.cate_devid = cate_devid;
  }

  /**
   * Builds the line by string concatenation, so unset fields print as the text null. It includes
   * the appKey and cate_appkey values but omits adid and both static fields.
   */
  @Override
  public String toString() {
    return "Category [cateId=" + cateId + ", cateIcon=" + cateIcon + ", cateName=" + cateName + ", cateIntro="
        + cateIntro + ", cateType=" + cateType + ", cateSort=" + cateSort + ", cateUrl=" + cateUrl + ", catePkgName="
        + catePkgName + ", catePkgPath=" + catePkgPath + ", cateapkname=" + cateapkname + ", appId=" + appId
        + ", appKey=" + appKey + ", expireDate=" + expireDate + ", catedownurl=" + catedownurl + ", sinakey=" + sinakey
        + ", sinaurl=" + sinaurl + ", downsort=" + downsort + ", catePoint=" + catePoint + ", catePkgSize="
        + catePkgSize + ", cate_sdk=" + cate_sdk + ", cate_content=" + cate_content + ", cate_appkey=" + cate_appkey
        + ", cate_appid=" + cate_appid + ", cate_devid=" + cate_devid + ", invite_title=" + invite_title
        + ", invite_subtitle=" + invite_subtitle + ", invite_content=" + invite_content + ", invite_apkurl="
        + invite_apkurl + ", invite_weburl=" + invite_weburl + ", invite_msg=" + invite_msg + ", invite_step="
        + invite_step + ", invite_qrcode=" + invite_qrcode + ", share_img=" + share_img + ", share_msg=" + share_msg
        + "]";
  }

}
