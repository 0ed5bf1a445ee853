/*
 * Collects the fields of a payment request as a serializable data object. These are the channel,
 * in-app pay type, user and payee ids, title, sign, token, a topic or group id, and two int
 * amounts in the smallest currency unit. The static constants give string codes for the channel
 * and pay type, but the setters accept any string and nothing here checks the fields against them.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class PayApply implements Serializable 
{
	/**
	 * Codes named for the channel field. Match received strings with equals, not ==, because
	 * strings built at runtime are not the interned constants.
	 */
	public static final String PAY_CHANNEL_WX = "WX_APP";
	public static final String PAY_CHANNEL_ALI = "ALI_APP";	
	/**
	 * Codes named for pay_type_inapp. The class does not check that the field holds one of them.
	 */
	public static final String PAY_TYPE_ZHCZ = "ZHCZ";
	public static final String PAY_TYPE_GMHY = "GMHY";
	public static final String PAY_TYPE_DSQY = "DSQY";


	private String appId;

	private String channel;

	private String pay_type_inapp;

	private String payee_userid;

	private String sign;

	private String title;
	/**
	 *  用户token
	 */
	private String token;
	/**
	 *  topicId，或者群Id等
	 */
	private String topicId;
	/**
	 *  金额和余额抵消后的支付金额，单位分
	 */
	private int transaction_fee;
	/**
	 *  余额抵消金额，单位分
	 */
	private int use_balance;
	/**
	 *  用户userId
	 */
	private String userid;

	public String getAppId() {
		return appId;
	}

	public String getChannel() {
		return channel;
	}

	public String getPay_type_inapp() {
		return pay_type_inapp;
	}

	public String getPayee_userid() {
		return payee_userid;
	}

	public String getSign() {
		return sign;
	}

	public String getTitle() {
		return title;
	}

	public String getToken() {
		return token;
	}

	public String getTopicId() {
		return topicId;
	}

	/**
	 * Both amounts are ints that default to 0 and top out at 2,147,483,647 units. Per the field
	 * descriptions, an order of 1000 with 300 covered by balance would carry use_balance 300 and
	 * transaction_fee 700. No code here enforces that relation.
	 */
	public int getTransaction_fee() {
		return transaction_fee;
	}

	public int getUse_balance() {
		return use_balance;
	}

	public String getUserid() {
		return userid;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPay_type_inapp(String pay_type_inapp) {
		this.pay_type_inapp = pay_type_inapp;
	}

	public void setPayee_userid(String payee_userid) {
		this.payee_userid = payee_userid;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setTransaction_fee(int transaction_fee) {
		this.transaction_fee = transaction_fee;
	}

	public void setUse_balance(int use_balance) {
		this.use_balance = use_balance;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
