/*
 * Read-only title and URL pair for one recommendation.
 */
package com.torvolix.model;

/**
 *产品概括中的推荐
 */
public class TourRecomLine{
	private String title;
	private String url;
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
}
