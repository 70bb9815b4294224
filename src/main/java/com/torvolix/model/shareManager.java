/*
 * Stores login state and user settings in one private SharedPreferences file. It reads with fixed
 * keys and defaults and writes each value through commit. The preferences and editor are static
 * and are replaced on every getInstance call, so the static setSession_id, getVertion and
 * setVertion work only after getInstance has run at least once. All instances share those statics
 * and so read and write the same file.
 */
package com.torvolix.model;

import android.content.Context;
import android.content.SharedPreferences;

public class shareManager {

    private Context context;
    /**
     * Static so the static methods can use it; it is null until the constructor runs, and a static
     * call made before then throws NullPointerException.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static shareManager manager;
    private static final String PREFERENCE_NAME = "sharedpreference";

    private shareManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Builds a new instance each time instead of reusing manager, reopening the preferences file
     * and creating a fresh editor that replaces the shared one.
     */
    public static shareManager getInstance(Context context) {
        manager = new shareManager(context);
        return manager;
    }

    private String session_id;

    public String getSession_id() {
        // Returns an empty string, not null, when no session_id has been stored; the other string
        // getters follow the same rule.
        return sharedPreferences.getString("session_id", "");
    }

    public static void setSession_id(String session_id) {
        editor.putString("session_id", session_id);
        // commit writes synchronously and returns whether it succeeded; the result is ignored here
        // and in every other setter.
        editor.commit();
    }

    public String getAccount() {
        return sharedPreferences.getString("account", "");
    }

    public void setAccount(String setAccount) {
        editor.putString("account", setAccount);
        editor.commit();
    }

    public String getPwd() {
        return sharedPreferences.getString("setPwd", "");
    }

    public void setPwd(String setPwd) {
        editor.putString("setPwd", setPwd);
        editor.commit();
    }

    public boolean getRemPwd() {
        return sharedPreferences.getBoolean("remPwd", false);
    }

    public void setRemPwd(boolean remPwd) {
        editor.putBoolean("remPwd", remPwd);
        editor.commit();
    }

    public boolean getLogin() {
        return sharedPreferences.getBoolean("login", false);
    }

    public void setLogin(boolean login) {
        editor.putBoolean("login", login);
        editor.commit();
    }

    public String getUserId() {
        return sharedPreferences.getString("userId", "");
    }

    public void setLoginUserId(String userId) {
        editor.putString("userId", userId);
        editor.commit();
    }
    public String getUserIdAccount() {
        return sharedPreferences.getString("userAccount", "");
    }

    public void setUserIdAccount(String userAccount) {
        editor.putString("userAccount", userAccount);
        editor.commit();
    }

    public String getRoleId() {
        return sharedPreferences.getString("roleId", "");
    }

    public void setLoginRoleId(String roleId) {
        editor.putString("roleId", roleId);
        editor.commit();
    }

    public String getHeadUrl() {
        return sharedPreferences.getString("headUrl", "");
    }

    public void setHeadUrl(String headUrl) {
        editor.putString("headUrl", headUrl);
        editor.commit();
    }


    public void setNickName(String nickName) {
        editor.putString("nickName", nickName);
        editor.commit();
    }

    public String getNickName() {
        return sharedPreferences.getString("nickName", "");
    }


    public boolean getAPPViewPager() {
        // The flag lives under the key first and defaults to false, so a fresh install reads false
        // until setAPPViewPager(true) is stored.
        return sharedPreferences.getBoolean("first", false);
    }

    public void setAPPViewPager(boolean first) {
        editor.putBoolean("first", first);
        editor.commit();
    }

    public boolean getHotelTiShi() {
        return sharedPreferences.getBoolean("click", false);
    }

    public void setHotelTiShi(boolean click) {
        editor.putBoolean("click", click);
        editor.commit();
    }
    public boolean getTourTiShi() {
        // Shares the click key with getHotelTiShi, so setting either the hotel flag or the tour
        // flag changes what both getters return.
        return sharedPreferences.getBoolean("click", false);
    }

    public void setTourTiShi(boolean click) {
        editor.putBoolean("click", click);
        editor.commit();
    }
    public boolean getTypeTiShi() {
        return sharedPreferences.getBoolean("typeClick", false);
    }

    public void setTypeTiShi(boolean typeClick) {
        editor.putBoolean("typeClick",typeClick);
        editor.commit();
    }

    public static int getVertion() {
        // Returns 0 when nothing has been stored under vertion.
        return sharedPreferences.getInt("vertion", 0);
    }

    public static void setVertion(int vertion) {
        editor.putInt("vertion", vertion);
        editor.commit();
    }

}
