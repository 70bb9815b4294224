/*
 * Application object that runs first when the process starts: onCreate records itself as the
 * shared instance, starts the image loader with default settings and copies the screen size into
 * constants. The rest is process-wide state that screens read and write through getters and
 * setters: the login flag, hotel search inputs, the last known location and chat credentials. All
 * of it lives only as long as the process does.
 */
package com.torvolix;

import android.app.Application;
import android.util.DisplayMetrics;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用的Application，保存全局的登录状态、酒店查询条件和定位信息
 */
public class app extends Application {
	/**
	 * Null until onCreate runs, so getInstance must not be called before the application is
	 * created.
	 */
	private static app instance;
	public BMapManager mBMapManager = null;
	/**
	 * Starts as an empty string and is shared by every screen through the class rather than the
	 * instance.
	 */
	public static String currentUserNick = "";

	private boolean loginAccount;
	private String city, hotelId, hotelName, inTime, outTime, recomTour;
	/**
	 * One night by default, stored as text like the other search inputs.
	 */
	private String nightCount = "1";
	/**
	 * Both start at "0" until a location is stored.
	 */
	private String latitude = "0", longitude = "0";
	private String userName, password;
	private int topHight;

	public static app getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The image loader is initialised once here, before any screen can load an image.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width and height are in pixels, as reported by the display metrics at startup.
		constants.screenWidth = dm.widthPixels;
		constants.screenHeight = dm.heightPixels;
	}

	public boolean getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(boolean loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getInTime() {
		return inTime;
	}

	public void setInTime(String inTime) {
		this.inTime = inTime;
	}

	public String getOutTime() {
		return outTime;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public String getNightCount() {
		return nightCount;
	}

	public void setNightCount(String nightCount) {
		this.nightCount = nightCount;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getRecomTour() {
		return recomTour;
	}

	public void setRecomTour(String recomTour) {
		this.recomTour = recomTour;
	}

	public int getTopHight() {
		return topHight;
	}

	public void setTopHight(int topHight) {
		this.topHight = topHight;
	}

	// 聊天服务登录成功后保存的用户名和密码
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 地图引擎的常用事件监听
	 */
	public static class MyGeneralListener implements MKGeneralListener {
	}
}
