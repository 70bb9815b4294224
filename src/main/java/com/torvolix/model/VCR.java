/*
 * Serializable video entry with title, duration, two URLs and a loaded flag. Only hasLoaded has a
 * setter, so it is the one field callers change.
 */
package com.torvolix.model;

import java.io.Serializable;

public class VCR implements Serializable{
	private static final long serialVersionUID = 1L;
	private String title;
	private String duration;
	private String firstUrl;
	private String url;
	/**
	 * Primitive boolean, so it reads false until setHasLoaded(true) is called. Being a
	 * non-transient field, it is also saved with serialization.
	 */
	private boolean hasLoaded; //是否加载成功
	public void setHasLoaded(boolean hasLoaded) {
		this.hasLoaded = hasLoaded;
	}
	public boolean getHasLoaded(){
		return hasLoaded;
	}
	
	public String getTitle() {
		return title;
	}
	public String getDuration() {
		return duration;
	}
	public String getFirstUrl() {
		return firstUrl;
	}
	public String getUrl() {
		return url;
	}
	

}
