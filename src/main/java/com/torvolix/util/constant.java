/*
 * Holds the web-service endpoint strings the app calls. Each one joins a shared host prefix or a
 * service base path with an operation name. Every field is a static final String built only from
 * literals, so each is a compile-time constant that the compiler copies into the classes using it.
 * Editing a value therefore means recompiling those callers, not only this class. Most entries
 * hang off a few service bases (user, one-day tour, hotel, video, upload), and several differently
 * named fields resolve to the same string.
 */
package com.torvolix.util;

public class constant {

	/**
	 * Host prefix for nearly every endpoint below; changing it moves them all except integral,
	 * jifen and imgLoc, which spell out their own host.
	 */
	public static final String yyUrl = "http://www.travel-app.example";

	/**
	 * Phone and email variants of the same user-service operation come in adjacent pairs here, for
	 * login, registration and then verification-code sending.
	 */
	public static final String urlLoginPho = yyUrl + "/ws/u.svc/loginByTel";
	public static final String urlLoginEmail = yyUrl + "/ws/u.svc/loginByEmail";
	public static final String urlRegisterPho = yyUrl
			+ "/ws/u.svc/sendPwdByAppTel";
	public static final String urlRegisterEmail = yyUrl
			+ "/ws/u.svc/sendPwdByAppEmail";
	public static final String urlForget = yyUrl + "/ws/u.svc/reSetPwd";
	public static final String urlVerify = yyUrl + "/ws/u.svc/sendCodeByTel";
	public static final String urlEmailVerify = yyUrl
			+ "/ws/u.svc/sendCodeByEmail";
	/**
	 * Resolves to exactly the same string as tourPDetail further down, so both names reach one
	 * endpoint.
	 */
	public static final String urlTourPDetail = yyUrl
			+ "/ws/client/oneDay.svc/tourDetail";
	public static final String urlCheck = yyUrl + "/ws/u.svc/checkCode";
	/**
	 * These two are plain file paths under the app folder rather than service operations: a
	 * version descriptor and a package download.
	 */
	public static final String urlVer = yyUrl + "/app/a/version.xml";
	public static final String urlApk = yyUrl + "/app/TravelApp01.apk";
	public static final String urlIntegral = yyUrl + "/ws/u.svc/getIntegral";
	/**
	 * urlMyStore equals getStore below, and urlAddStore equals addStore, which is built from
	 * urlInte.
	 */
	public static final String urlMyStore = yyUrl + "/ws/u.svc/getStore";
	public static final String urlAddStore = yyUrl + "/ws/u.svc/addStore";

	public static final String urlTourSearch = yyUrl
			+ "/ws/client/oneDay.svc/tourSearch";
	public static final String urlHotelInfor = yyUrl
			+ "/ws/app/hotelTwo.svc/hotelInfor";
	public static final String urlTourDetail = yyUrl
			+ "/ws/client/oneDay.svc/orderDetail";
	public static final String urlTourBook = yyUrl
			+ "/ws/client/oneDay.svc/oneDayBook";
	public static final String urlHotelBook = yyUrl
			+ "/ws/app/hotelTwo.svc/hotelBook";
	public static final String urlOrderList = yyUrl
			+ "/ws/client/oneDay.svc/orderList";
	public static final String urlTourCancel = yyUrl
			+ "/ws/client/oneDay.svc/cancelOrder";
	public static final String urlTourCallery = yyUrl
			+ "/ws/u.svc/getOneDayImgUrl";
	public static final String urlHomeTop = yyUrl
			+ "/ws/client/oneDay.svc/homeTop";
	public static final String urlNearList = yyUrl + "/ws/client/oneDay.svc/nearList";
	public static final String urlStrategyDetails =  yyUrl+"/ws/client/oneDay.svc/cityRaidersDetail";
	public static final String urlTourInforImage = yyUrl+"/ws/client/oneDay.svc/tourInforImage";
	public static final String urlCityRaidersList =yyUrl+ "/ws/client/oneDay.svc/cityRaidersList";
	public static final String	urlTourList =	yyUrl+"/ws/client/oneDay.svc/tourList";
	
	/**
	 * urlOneDay, urlOneDay1, tour, onedayUrl and tourUrl all hold the same one-day service base;
	 * callers append the operation name themselves.
	 */
	public static final String urlOneDay = yyUrl + "/ws/client/oneDay.svc/";
	public static final String urlOneDay1 = yyUrl + "/ws/client/oneDay.svc/";

	public static final String tour = yyUrl + "/ws/client/oneDay.svc/";
	/**
	 * url, login and userUrl are the same user-service base, and urlInte equals it too because it
	 * only appends an empty string.
	 */
	public static final String url = yyUrl + "/ws/u.svc/";
	public static final String login = yyUrl + "/ws/u.svc/";
	public static final String userUrl = yyUrl + "/ws/u.svc/";
	public static final String threeLogin = yyUrl + "/ws/u.svc/regUsersByThreeNo";

	/**
	 * Base for every hotel operation; urlHotel and urlOrder equal it exactly because they append
	 * an empty string.
	 */
	public static final String hotelUrl = yyUrl + "/ws/app/hotelTwo.svc/";
	/** 
	 * 首页，热门推荐接口
	 */
	public static final String fineLinesRecs = tour+"fineLinesRecs";
	
	/**
	 * 首页，热门目的地接口
	 */
	public static final String telNameForStrategy = tour+"telNameForStrategy";
	
	/**
	 * 按照热门目的地搜索一日游
	 */
	public static final String oneDayBookAppNew  = tour + "oneDayBookAppNew";
	/**
	 * Same one-day service as oneDayBookAppNew above, differing only in the operation name suffix.
	 */
	public static final String oneDayBookApp = tour + "oneDayBookApp";
	
	
	/**
	 * These two name a separate test host directly instead of using yyUrl, so changing yyUrl
	 * leaves them untouched; jifen is the integral base plus a fixed operation.
	 */
	public static final String integral = "http://test.travel-app.example" + "/ws/client/jifen.svc/";
	public static final String jifen = "http://test.travel-app.example" + "/ws/client/jifen.svc/selUserPointById";

	public static final String urlHotelList = hotelUrl + "hotelList";
	public static final String urlUpdatePwd = url + "upPwds";
	//酒店一日游接口
	public static final String urlHotelOneDay = hotelUrl + "hotelOneDay";
	public static final String urlHotelOlist = hotelUrl + "orderList";
	public static final String urlHotelDescs = hotelUrl + "hotelDescs";
	public static final String urlOrderDetail = hotelUrl + "hotelBookInfor";

	/**
	 * Appending an empty string makes this identical to hotelUrl, so any caller must add the
	 * operation name.
	 */
	public static final String urlHotel = hotelUrl + "";
	public static final String urlActivatePho = yyUrl + "/ws/u.svc/regApp";
	public static final String urlUpdateAccount = yyUrl + "/ws/u.svc/upAccount";
	public static final String urlLogOff = yyUrl + "/ws/u.svc/logOff";
	public static final String urlHotelEnsureBook = yyUrl
			+ "/ws/app/hotelTwo.svc/hotelEnsureBook";
	/**
	 * Built from two pieces but equal to the user-service base plus myIntegral, the same form as
	 * its neighbours.
	 */
	public static final String urlMyIntegral = yyUrl + "/ws/u.svc"
			+ "/myIntegral";

	public static final String urlHotelCancel = hotelUrl + "cancelOrder";
	public static final String urlWebview = tour + "htmlCont";
	public static final String urlOrder = hotelUrl + "";
	/**
	 * Built on userUrl, so this request goes to the user service rather than the hotel service.
	 */
	public static final String urlHotelDatail = userUrl + "hotelInformation";
	public static final String urlHotelDetailImg = hotelUrl + "hotelDetailImg";
	public static final String urlInte = userUrl + "";
	public static final String urlPlaceSearchHotel = hotelUrl
			+ "placeSearchHotel";

	public static final String addUcollection = tour + "addUcollection";
	public static final String selOrderStuByIdApp = tour + "selOrderStuByIdApp";
	public static final String selDayOrderApp = tour + "selDayOrderApp";
	public static final String returnTn = tour + "returnTn";
	public static final String isHaveNoStategy = tour + "isHaveNoStategy";
	public static final String noteStatuByuid = tour + "noteStatuByuid";
	public static final String selDayTourReview = tour + "selDayTourReview";
	public static final String addDayTourReview = tour + "addDayTourReview";
	/**
	 * The T and H suffixes pair one operation across the tour and hotel bases: the payment check
	 * and the refund exist under both.
	 */
	public static final String isPayOkT = tour + "isPayOk";
	public static final String isPayOkH = hotelUrl + "isPayOk";
	public static final String refundT = tour + "refund";
	public static final String refundH = hotelUrl + "refund";
	public static final String tourPDetail = tour + "tourDetail";

	public static final String homeTop = tour + "homeTop";
	/**
	 * Video operations are spelled out from yyUrl; the result equals mediaUrl or videoUrl plus the
	 * operation name.
	 */
	public static final String addVideoView = yyUrl + "/ws/client/video.svc/addVideoView";
	public static final String selReviewVideoByVid = yyUrl + "/ws/client/video.svc/selReviewVideoByVid";
	public static final String delVideoByid = yyUrl + "/ws/client/video.svc/delVideoByid";
	public static final String addVideogreatNum = yyUrl + "/ws/client/video.svc/addVideogreatNum";
	public static final String selvideos = yyUrl + "/ws/client/video.svc/selvideos";
	public static final String addVideoreviewNum = yyUrl + "/ws/client/video.svc/addVideoreviewNum";
	public static final String upMood = tour + "upMood";
	public static final String addDTRevGreat = tour + "addDTRevGreat";
	public static final String addSReview = tour + "addSReview";
	public static final String addDayTourReply = tour + "addDayTourReply";
	public static final String Praise = tour + "Praise";
	public static final String addDayTourShareNum = tour + "addDayTourShareNum";
	public static final String selVideosByUid = yyUrl + "/ws/client/video.svc/selVideosByUid";
	public static final String selStrategyList = tour + "selStrategyList";
	public static final String tourListAppNew = tour + "tourListAppNew";
	public static final String tourBook = tour + "oneDayBook";
	public static final String tourSearchAppNew = tour + "tourSearchAppNew";
	public static final String tourDetailAppNew = tour + "tourDetailAppNew";
	/**
	 * Equals urlAddStore, since urlInte is the user-service base.
	 */
	public static final String addStore = urlInte + "addStore";
	public static final String delStore = yyUrl + "/ws/u.svc/delStore";
	public static final String getStore = yyUrl + "/ws/u.svc/getStore";
	/**
	 * Upload handlers sit under the util path as ashx handlers rather than as operations of a svc
	 * service.
	 */
	public static final String uploadUrl = yyUrl
			+ "/ws/util/uploadVcrsOrPhotosNew.ashx";
	public static final String uploadVideoUrl = yyUrl
			+ "/ws/util/addVideo.ashx";

	/**
	 * 一日游接口
	 */
	public static final String onedayUrl = yyUrl + "/ws/client/oneDay.svc/";
	/**
	 * 一日游，活动预约界面
	 */
	public static final String tourUrl = yyUrl + "/ws/client/oneDay.svc/";
	
	/**
	 * 视频接口
	 */
	public static final String mediaUrl = yyUrl + "/ws/client/video.svc/";

	/**
	 * 一日游攻略，接口，弹出内容带有H5界面
	 */
	public static final String strategyUrl = yyUrl + "/page/gl/strategyShow.aspx?id=";
	
	/**
	 * 视频，接口，遍历，上传
	 */
	public static final String videoUrl = yyUrl + "/ws/client/video.svc/";
	/**
	 * Written out in full rather than built from yyUrl, so it does not follow changes to the host
	 * prefix even though it names the same host.
	 */
	public static final String  imgLoc = "http://www.travel-app.example/app/app_web1.png";
}
