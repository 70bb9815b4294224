/*
 * Static fields that pass values between screens without intents; any screen may read or overwrite
 * them, and each keeps the last value written until the process ends.
 */
package com.torvolix;

import com.torvolix.model.BookInfo;
import com.torvolix.model.VCR;
import com.torvolix.model.goDate;
import com.torvolix.model.homeUtil;
import com.torvolix.model.hotel;
import com.torvolix.model.setAddress;
import com.torvolix.sort.listview.City;

import java.util.List;

/**
 * 各界面之间共享的数据
 */
public class datas {
	// 服务器返回的原始结果：成功、失败
	public static final String success = "Cb(1)";
	public static final String failed = "Cb(0)";

	/**
	 * All start as null until some screen assigns them, so readers must handle null.
	 */
	public static String bank, beginDate, endDate, childNum, childPrice, cityId, creditIde, creditNum,
			creditPeriod, creditUser, currentCity, fee, fromCity, toCity, goTime, goType, hotelKey,
			hotelName, hotelOrderId, hotelSeaType, lineName, manNum, manPrice, names, newPhone,
			newVersion, nickName, orderId, orderTotal, orderid, photoUrl, priceLimit, safeNum, setAdd,
			setTime, shareTitle, shareUrl, shareintroduct, starLevel, t, tels, tourId, tourName,
			tourType, traListId, tradeNo, userId, version;
	/**
	 * These start at 0, and flag below starts at false.
	 */
	public static int invoiceTitle, invoiceType, listType, mapIndex, openType2, selectSex, sex,
			usedIntegral;
	public static boolean flag;
	public static String[] hotCitys;
	public static BookInfo bookInfo;
	public static VCR video;
	public static List<homeUtil> imageUrls;
	public static List<City> citys;
	public static List<goDate> goDates;
	public static List<setAddress> setAddes;
	public static List<hotel> hotels, mapHotels;
}
