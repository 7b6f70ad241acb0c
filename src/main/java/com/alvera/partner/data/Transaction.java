/*
 * Serializable record of one account transaction, kept entirely as strings. It holds ids, a type,
 * an action and category, an icon, an amount, log text, a package name, a source, create and view
 * times and a status. The static constants name known values: TRANSACTION_TYPE_ for
 * transactionType, ACTION_TYPE_ for actionType and STATUS_ for status. No accessor checks a value
 * against them, so any string can be stored.
 */
package com.alvera.partner.data;

import java.io.Serializable;

public class Transaction implements Serializable{
	/**
	 * Type values for the transactionType field.
	 */
	public static String TRANSACTION_TYPE_INCOME = "1";     // 收入
	public static String TRANSACTION_TYPE_PAYOUT = "2"; 	// 支出
	/**
	 * Values for the actionType field.
	 */
	public static String ACTION_TYPE_INSTALL = "install";
	public static String ACTION_TYPE_EXCHANGE_QQ = "exchange_qq"; // Q币充值
	public static String ACTION_TYPE_EXCHANGE_ALIPAY = "exchange_alipay"; // 支付宝兑换
	public static String ACTION_TYPE_EXCHANGE_HUAFEI = "exchange_huafei"; // 话费充值
	/**
	 * Values for the status field.
	 */
	public static String STATUS_UNVERIFIED = "0";	// 未确认
	public static String STATUS_OK = "1";			// 成功
	public static String STATUS_CANCEL = "2"; 		// 取消

	private String transactionId;	// 交易ID
	private String userId;
	private String adId;   			// 广告ID
	private String transactionType; // 交易类型: 1 收入,2 支出
	private String actionType;
	private String cateType;
	private String transactionIcon;
	/**
	 * Amount is text, so arithmetic must parse it first and handle a null or non-numeric value.
	 */
	private String amount;  	// 金额
	private String logInfo;
	private String pkgName; 		// 包名
	private String from;
	private String createTime; // 创建时间
	/**
	 * Neither createTime nor viewTime is set automatically. Both stay null until assigned.
	 */
	private String viewTime;
	private String status;     		
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getAdId() {
		return adId;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	public String getTransactionType() {
		return transactionType;
	}
	/**
	 * Accepts any string. TRANSACTION_TYPE_INCOME and TRANSACTION_TYPE_PAYOUT are the two named
	 * values.
	 */
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	
	public String getCateType() {
		return cateType;
	}
	public void setCateType(String cateType) {
		this.cateType = cateType;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getLogInfo() {
		return logInfo;
	}
	public void setLogInfo(String logInfo) {
		this.logInfo = logInfo;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * Accepts any string. STATUS_UNVERIFIED, STATUS_OK and STATUS_CANCEL are the named values.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	/**
	 * Get viewTime. 
	 * @return the viewTime
	 */
	public String getViewTime() {
		return viewTime;
	}
	/**
	 * Set viewTime . 
	 * @param viewTime the viewTime to set
	 */
	public void setViewTime(String viewTime) {
		this.viewTime = viewTime;
	}
	/**
	 * Get transactionIcon. 
	 * @return the transactionIcon
	 */
	public String getTransactionIcon() {
		return transactionIcon;
	}
	/**
	 * Set transactionIcon . 
	 * @param transactionIcon the transactionIcon to set
	 */
	public void setTransactionIcon(String transactionIcon) {
		this.transactionIcon = transactionIcon;
	}

	@Override
	public String toString() {
		// Prints every field, with unset fields shown as the text null.
		return "Transaction [transactionId=" + transactionId + ", userId="
				+ userId + ", adId=" + adId + ", transactionType="
				+ transactionType + ", actionType=" + actionType
				+ ", cateType=" + cateType + ", transactionIcon="
				+ transactionIcon + ", amount=" + amount + ", logInfo="
				+ logInfo + ", pkgName=" + pkgName + ", from=" + from
				+ ", createTime=" + createTime + ", viewTime=" + viewTime
				+ ", status=" + status + "]";
	}
	
	
	
	
	
}
