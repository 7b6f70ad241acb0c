/*
 * Holds the detail record of one app task as strings, string arrays, an Install object and a raw
 * sign list, and fetches that record from the server. getAppDetail hands the caller's
 * DetailCallback to request, which sends the prepared HttpRequestBuilder to the detail endpoint
 * through a new HttpRequest and wraps the callback in an AppDetailCallback. Callers learn the
 * outcome only through the DetailCallback methods, because the static methods return nothing.
 */
package com.alvera.partner.data;

import android.content.Context;

import com.alvera.partner.http.HttpRequest;
import com.alvera.partner.http.HttpRequestBuilder;
import com.alvera.partner.utils.AppHelper;

import java.io.Serializable;
import java.util.List;

public class AppDetail implements Serializable {

  private String icon;
  private String[] experiencePic;
  /**
   * Points, version and package size are kept as raw strings, so any arithmetic on them needs
   * parsing by the caller.
   */
  private String total_point;
  private String pgversion;
  private String pgsize;
  private String experience_intro;
  private String[] img_list;
  private String experience_status_message;
  /**
   * This array is separate from experiencePic, and each has its own getter and setter, so setting
   * one leaves the other untouched.
   */
  private String[] experience_pic_list;

  public String[] getExperience_pic_list() {
    return experience_pic_list;
  }

  public void setExperience_pic_list(String[] experience_pic_list) {
    this.experience_pic_list = experience_pic_list;
  }

  public String getExperience_status_message() {
    return experience_status_message;
  }

  public void setExperience_status_message(String experience_status_message) {
    this.experience_status_message = experience_status_message;
  }

  public String getNotice_text() {
    return notice_text;
  }

  public void setNotice_text(String notice_text) {
    this.notice_text = notice_text;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  /**
   * Reads experiencePic; the accessor names use the underscore form while the field does not.
   */
  public String[] getExperience_pic() {
    return experiencePic;
  }

  public void setExperience_pic(String[] experience_pic) {
    this.experiencePic = experience_pic;
  }

  private String notice_text;

  public String getTotal_point() {
    return total_point;
  }

  public void setTotal_point(String total_point) {
    this.total_point = total_point;
  }

  public String getPgversion() {
    return pgversion;
  }

  public void setPgversion(String pgversion) {
    this.pgversion = pgversion;
  }

  public String getPgsize() {
    return pgsize;
  }

  public void setPgsize(String pgsize) {
    this.pgsize = pgsize;
  }

  /**
   * As a field of a Serializable class, the Install object must itself be serializable for an
   * AppDetail to be written out.
   */
  private Install install;

  public Install getInstall() {
    return install;
  }

  public void setInstall(Install install) {
    this.install = install;
  }

  public String getExperience_intro() {
    return experience_intro;
  }

  public void setExperience_intro(String experience_intro) {
    this.experience_intro = experience_intro;
  }

  public String[] getImg_list() {
    return img_list;
  }

  public void setImg_list(String[] img_list) {
    this.img_list = img_list;
  }

  private String todo;

  public String getTodo() {
    return todo;
  }

  public void setTodo(String todo) {
    this.todo = todo;
  }

  private String info;

  public String getInfo() {
    return info;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  /**
   * Raw List with no element type, so readers must cast each element.
   */
  private List sign;

  public List getSign() {
    return sign;
  }

  public void setSign(List sign) {
    this.sign = sign;
  }

  private String experience_status;

  public String getExperience_status() {
    return experience_status;
  }

  public void setExperience_status(String experience_status) {
    this.experience_status = experience_status;
  }

  private String experience_text;

  public String getExperience_text() {
    return experience_text;
  }

  public void setExperience_text(String experience_text) {
    this.experience_text = experience_text;
  }

  private String experience_point;

  public String getExperience_point() {
    return experience_point;
  }

  public void setExperience_point(String experience_point) {
    this.experience_point = experience_point;
  }

  private String intro;

  public String getIntro() {
    return intro;
  }

  public void setIntro(String intro) {
    this.intro = intro;
  }

  private String todo_title;

  public String getTodo_title() {
    return todo_title;
  }

  public void setTodo_title(String todo_title) {
    this.todo_title = todo_title;
  }

  /**
   * Public entry point that delegates unchanged to request.
   */
  public static void getAppDetail(Context context, HttpRequestBuilder hrb, DetailCallback callback) {
    request(context, hrb, callback);
  }

  /**
   * Creates a fresh HttpRequest on every call and targets the server URL that AppHelper derives
   * from ApiUrls.addetailUrl. The AppDetailCallback wrapper sits between the raw response and the
   * caller's callback.
   */
  private static void request(Context context, HttpRequestBuilder hrb, DetailCallback callback) {
    HttpRequest http = new HttpRequest();
    http.send(AppHelper.getServerUrl(ApiUrls.addetailUrl), hrb, new AppDetailCallback(callback));
  }

  /**
   * Callback contract for getAppDetail: onError receives a message string and onSuccess the parsed
   * AppDetail. The order in which onStart and onFinish fire is set by the code that invokes them.
   */
  public interface DetailCallback {
    public void onError(String errorMsg);

    public void onSuccess(AppDetail ad);

    public void onStart();

    public void onFinish();
  }

}
