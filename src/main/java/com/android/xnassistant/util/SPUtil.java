/*
 * Stores the logged-in member's data in the private SharedPreferences file xn_member, under one
 * fixed key per field. String fields go through get and set, and the login flag is stored as a
 * boolean. Every write commits before returning, so any SPUtil built later on the same app sees
 * it, as the tests rely on.
 */
package com.android.xnassistant.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录会员的信息，存于SharedPreferences。未保存的值读出为""或false。
 */
public class SPUtil {

	private SharedPreferences sp;

	public SPUtil(Context context) {
		// Every instance opened on this name shares the same stored data.
		sp = context.getSharedPreferences("xn_member", Context.MODE_PRIVATE);
	}

	private String get(String key) {
		return sp.getString(key, "");
	}

	private void set(String key, String value) {
		// commit writes to storage on the calling thread before returning.
		sp.edit().putString(key, value).commit();
	}

	public boolean getIsLogin() {
		return sp.getBoolean("isLogin", false);
	}

	public void setIsLogin(boolean isLogin) {
		sp.edit().putBoolean("isLogin", isLogin).commit();
	}

	public String getSessionCode() {
		return get("sessionCode");
	}

	public void setSessionCode(String sessionCode) {
		set("sessionCode", sessionCode);
	}

	public String getUserId() {
		return get("userId");
	}

	public void setUserId(String userId) {
		set("userId", userId);
	}

	public String getUserName() {
		return get("userName");
	}

	public void setUserName(String userName) {
		set("userName", userName);
	}

	public String getNickname() {
		return get("nickname");
	}

	public void setNickname(String nickname) {
		set("nickname", nickname);
	}

	public String getPhoneNumber() {
		return get("phoneNumber");
	}

	public void setPhoneNumber(String phoneNumber) {
		set("phoneNumber", phoneNumber);
	}

	public String getIDcard() {
		// getIDcard reads key idCard, the same key setIDcard writes.
		return get("idCard");
	}

	public void setIDcard(String idCard) {
		set("idCard", idCard);
	}

	/** 实名认证状态，"1"为已认证 */
	public String getState() {
		return get("state");
	}

	public void setState(String state) {
		set("state", state);
	}

	/** 分享用的应用图标路径 */
	public String getImagePath() {
		return get("imagePath");
	}

	/**
	 * setImagPath writes key imagePath, the key getImagePath reads.
	 */
	public void setImagPath(String imagePath) {
		set("imagePath", imagePath);
	}
}
