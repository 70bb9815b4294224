/*
 * Serializable holder for two time strings, scenery text, mood, city name and two string lists;
 * only getters are declared, so the fields must be filled outside this class.
 */
package com.torvolix.model.ma;

import java.io.Serializable;
import java.util.List;

public class Feeling implements Serializable{
	private String time1,time2;
	private String sceneryStr,mood,cityname;
	private List<String>photo;
	private List<String>vcr;
	
	
	public String getTime1() {
		return time1;
	}
	public String getTime2() {
		return time2;
	}
	public String getSceneryStr() {
		return sceneryStr;
	}
	public String getMood() {
		return mood;
	}
	public String getCityname() {
		return cityname;
	}
	public List<String> getPhoto() {
		return photo;
	}
	public List<String> getVcr() {
		return vcr;
	}
	/**
	 * Omits time1 and time2, and a null list prints as null.
	 */
	@Override
	public String toString() {
		return "MoodDate [sceneryStr=" + sceneryStr + ", mood=" + mood
				+ ", cityname=" + cityname + ", photo=" + photo + ", vcr="
				+ vcr + "]";
	}
	
	
	
}
