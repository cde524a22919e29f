/*
 * Holds the request parameters for one payment order as plain strings, each with a getter and
 * setter and no validation, defaulting or conversion. It is Serializable, so an instance can be
 * placed in an Intent extra or a Bundle and rebuilt on the other side. Every field starts null and
 * stays so until its setter runs. Nothing here derives one field from another, including sign.
 */
package com.weldatra.sharesdk.bean;

import java.io.Serializable;

/**
 * 京东支付订单参数
 */
public class JdPayOrderInfo implements Serializable{

	/**
	 * Keeps serialized instances readable across builds as long as field types stay compatible.
	 * Without this constant the runtime would compute a UID that shifts with any class change.
	 */
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * version :string类型 支付接口版本
	 */
	private String version;
	/**
	 * merchant :string类型 商户号
	 */
	private String merchant;
	/**
	 * device :string类型 设备号信息
	 */
	private String device;
	/**
	 * tradeNum :string类型 订单号
	 */
	private String tradeNum;
	/**
	 * tradeName :string类型 商品名称
	 */
	private String tradeName;
	/**
	 * tradeDesc : string类型 商品描述
	 */
	private String tradeDesc;
	/**
	 * tradeTime :string类型 交易时间
	 */
	private String tradeTime;
	/**
	 * amount :string类型 交易金额
	 */
	private String amount;
	/**
	 * currency :string类型 币种
	 */
	private String currency;
	/**
	 * note : string类型 备注
	 */
	private String note;
	/**
	 * callbackUrl :string类型 前端回调地址
	 */
	private String callbackUrl;
	/**
	 * notifyUrl :string类型 后台异步通知地址
	 */
	private String notifyUrl;
	/**
	 * ip :string类型 用户支付ip
	 */
	private String ip;
	/**
	 * specCardNo :string类型
	 */
	private String specCardNo;
	/**
	 * specId: string类型
	 */
	private String specId;
	/**
	 * specName :string类型 特约商户名称
	 */
	private String specName;
	/**
	 * userType : 用户类型
	 */
	private String userType;
	/**
	 * userId :string类型  用户ID
	 */
	private String userId;
	/**
	 *  expireTime :string类型 订单过期时间
	 */
	private String expireTime;
	/**
	 * orderType :string类型 订单类型
	 */
	private String orderType;
	/**
	 * industryCategoryCode : 行业类目
	 */
	private String industryCategoryCode;
	
	/**
	 * sign :  参数签名
	 */
	private String sign;
	
	
	/**
	 * Getters return the stored reference directly, and setters accept null or empty strings
	 * without checks.
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMerchant() {
		return merchant;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getTradeNum() {
		return tradeNum;
	}

	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}

	public String getTradeName() {
		return tradeName;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	public String getTradeDesc() {
		return tradeDesc;
	}

	public void setTradeDesc(String tradeDesc) {
		this.tradeDesc = tradeDesc;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	/**
	 * The amount is kept as text exactly as set; no unit or decimal format is enforced here, so
	 * the caller's unit passes through unchanged.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getSpecCardNo() {
		return specCardNo;
	}

	public void setSpecCardNo(String specCardNo) {
		this.specCardNo = specCardNo;
	}

	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * expireTime and tradeTime are strings with no date parsing, so their format is whatever the
	 * caller set.
	 */
	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getIndustryCategoryCode() {
		return industryCategoryCode;
	}

	public void setIndustryCategoryCode(String industryCategoryCode) {
		this.industryCategoryCode = industryCategoryCode;
	}

	/**
	 * Returns the signature as set; this class never computes it or checks it against the other
	 * fields.
	 */
	public String getSign() {
		return sign;
	}

	/**
	 * Setting another field after sign does not refresh it, so sign has to be set once the other
	 * fields are final.
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public String toString() {
		// Lists every field, including sign, ip and userId, in declaration order; null fields
		// print as "null".
		return "JdPayOrderInfo [version=" + version + ", merchant=" + merchant
				+ ", device=" + device + ", tradeNum=" + tradeNum
				+ ", tradeName=" + tradeName + ", tradeDesc=" + tradeDesc
				+ ", tradeTime=" + tradeTime + ", amount=" + amount
				+ ", currency=" + currency + ", note=" + note
				+ ", callbackUrl=" + callbackUrl + ", notifyUrl=" + notifyUrl
				+ ", ip=" + ip + ", specCardNo=" + specCardNo + ", specId="
				+ specId + ", specName=" + specName + ", userType=" + userType
				+ ", userId=" + userId + ", expireTime=" + expireTime
				+ ", orderType=" + orderType + ", industryCategoryCode="
				+ industryCategoryCode + ", sign=" + sign + "]";
	}
	
}
