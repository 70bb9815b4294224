/*
 * Holds the text fields of one goods item shown in the waterfall list, all stored as Strings. Only
 * getters are declared and nothing in the class assigns a field, so a plain new instance returns
 * null from every getter.
 */
package com.torvolix.view.water;

/**
 *    瀑布流中item的实体bean
 */
public class WaterFallItem {

	
	/**
	 * 商品id
	 */
	private String goodsId;
	
	/**
	 * 商品名称
	 */
	private String name;
	/**
	 * 商品图片url
	 */
	private String url;
	
	/**
	 * 商品礼券（云币）
	 */
	private String jifen;
	/**
	 * 商品现金券
	 */
	private String xianjin;
	/**
	 * 商品纯积分
	 */
	private String chunjifen;
	/**
	 * 兑换个数
	 */
	private String countData;
	
	/**
	 * 针对shopping的具体详情
	 */
	/**
	 * 介绍
	 */
	private String gIntroduct;
	/**
	 * 规则
	 */
	private String gRule;
	/**
	 * 类型
	 */
	private String sendTypeId;
	
	/**
	 * Kept as text like countData and returned unchanged by getrCounts.
	 */
	private String rCounts;
	
	public String getrCounts() {
		return rCounts;
	}
	public String getgIntroduct() {
		return gIntroduct;
	}
	public String getSendTypeId() {
		return sendTypeId;
	}
	public String getgRule() {
		return gRule;
	}
	public String getCountData() {
		return countData;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
	public String getJifen() {
		return jifen;
	}
	public String getXianjin() {
		return xianjin;
	}
	public String getChunjifen() {
		return chunjifen;
	}
	

}
