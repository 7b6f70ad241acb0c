/*
 * Serializable description of a sharing task: ad id, icon, name, title, intro, share payout, text,
 * image and URL, a raw list of share categories and a comment. All fields are plain properties.
 * The category list is stored and returned as the same object, so changes made through either side
 * are seen by both.
 */
package com.alvera.partner.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareTask implements Serializable{
	
	private String adid;
	private String icon;
	private String name;
	private String title;
	private String intro;
	/**
	 * Payout is kept as text, with no numeric parsing here.
	 */
	private String share_price;
	private String share_text;
	private String share_img;
	private String share_url;
	/**
	 * Raw ArrayList with no element type, so callers must cast what they read from it.
	 */
	private ArrayList share_cate;  
	private String comment;


	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getAdid() {
		return adid;
	}
	public void setAdid(String adid) {
		this.adid = adid;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getShare_price() {
		return share_price;
	}
	public void setShare_price(String share_price) {
		this.share_price = share_price;
	}
	public String getShare_text() {
		return share_text;
	}
	public void setShare_text(String share_text) {
		this.share_text = share_text;
	}
	public String getShare_img() {
		return share_img;
	}
	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}
	/**
	 * Returns the stored list itself, so changes through the result alter this task.
	 */
	public ArrayList getShare_cate() {
		return share_cate;
	}
	/**
	 * Stores the given list without copying, so later changes by the caller show through.
	 */
	public void setShare_cate(ArrayList share_cate) {
		this.share_cate = share_cate;
	}
	
	
}
