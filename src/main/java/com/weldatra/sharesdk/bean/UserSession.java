/*
 * Holds the logged-in account info in a single process-wide instance, created lazily by the nested
 * holder class on the first getInstance call.
 */
package com.weldatra.sharesdk.bean;

import android.text.TextUtils;

import com.weldatra.sharesdk.entity.ChannelAndGameinfo;

public class UserSession {
    
    
	private boolean sessionFlag;
	public static UserSession getInstance() {
		return InstanceHolder.instance;
	}
	
	/**
	 * Public and reassignable, so each getter guards against null. It returns "" in that case, or
	 * "0" for the user id and login token.
	 */
	public ChannelAndGameinfo accountInfo = null;
	
	public UserSession() {
		accountInfo = new ChannelAndGameinfo();
		sessionFlag = false;
	}
	
	public String getAccount() {
		if(accountInfo == null) {
			return "";
		}
		return accountInfo.getAccount();
	}
	
	public String getGameName() {
		if(accountInfo == null) {
			return "";
		}
		return accountInfo.getGameName();
	}
	
	public String getLoginToken() {
		if(accountInfo == null) {
			return "0";
		}
		return accountInfo.getLogin_token();
	}
	
	public String getPhoneNumber() {
		if(accountInfo == null) {
			return "";
		}
		return accountInfo.getPhoneNumber();
	}
	
	
	public String getPlatformMoney() {
		if(accountInfo == null) {
			return "";
		}
		// Prefixing "" turns the stored value into its text form.
		return "" + accountInfo.getPlatformMoney();
	}
	
	public String getJifen() {
		if(accountInfo == null) {
			return "";
		}
		return "" + accountInfo.getJifen();
	}
	
	public void setPhoneNumber(String phone){
		// Null or empty numbers are ignored, keeping any previous phone number.
		if(accountInfo != null && !TextUtils.isEmpty(phone)) {
			accountInfo.setPhoneNumber(phone);
		}
	}

	public boolean isSessionFlag() {
		return sessionFlag;
	}

	public void setSessionFlag(boolean sessionFlag) {
		this.sessionFlag = sessionFlag;
	}
	
	public String getUserId() {
		if(accountInfo == null) {
			return "0";
		}
		return accountInfo.getUserId();
	}

	/**
	 * 实例holder
	 */
	private static class InstanceHolder {
		/**
		 * The JVM initializes this holder only when getInstance first reads it, so creation is
		 * thread-safe without locking.
		 */
		private static UserSession instance = new UserSession();
	}
}
