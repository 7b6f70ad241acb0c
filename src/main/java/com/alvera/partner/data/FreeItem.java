/*
 * Serializable holder of six strings describing a free item: id, name, title, size, URL and icon,
 * each with a plain getter and setter.
 */
package com.alvera.partner.data;

import java.io.Serializable;

public class FreeItem implements Serializable{
	private String freeid;
	private String freename;
	private String freetitle;
	private String freesize;
	private String freeurl;
	private String freeicon;
	
	/**
	 * Fixed serialization id. Changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = -3140272672878266017L;
	
	public String getFreeid() {
		return freeid;
	}
	public void setFreeid(String freeid) {
		this.freeid = freeid;
	}
	public String getFreename() {
		return freename;
	}
	public void setFreename(String freename) {
		this.freename = freename;
	}
	public String getFreetitle() {
		return freetitle;
	}
	public void setFreetitle(String freetitle) {
		this.freetitle = freetitle;
	}
	public String getFreesize() {
		return freesize;
	}
	public void setFreesize(String freesize) {
		this.freesize = freesize;
	}
	public String getFreeurl() {
		return freeurl;
	}
	public void setFreeurl(String freeurl) {
		this.freeurl = freeurl;
	}
	
	/**
	 * Static accessor for the serialization id. It reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * @param freeicon the freeicon to set
	 */
	public void setFreeicon(String freeicon) {
		// Stored as given, with no check for null or format.
		this.freeicon = freeicon;
	}
	/**
	 * @return the freeicon
	 */
	public String getFreeicon() {
		return freeicon;
	}
	
}
