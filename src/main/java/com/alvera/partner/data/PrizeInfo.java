/*
 * Holds the result of PrizeFetcher.fetchPrize. Only status, prizeId, prizeAmountTotal and date
 * have setters, so the other five fields stay null unless set from inside this class. There are no
 * getters, and toString is the only way the values are read, printing every field, nulls included.
 */
package com.alvera.partner.data;

import java.util.List;

public class PrizeInfo {
	private String status;
	private String prizeId;
	private String prizeAmountTotal;
	private String date;
	private String lastPrizeNum;
	private String lastPrizeNo1;
	private String lastPrizeNo2;
	private String lastPrizeStatus;
	private List prizeNum;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPrizeId(String prizeId) {
		this.prizeId = prizeId;
	}

	public void setPrizeAmountTotal(String prizeAmountTotal) {
		this.prizeAmountTotal = prizeAmountTotal;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "Prize [status=" + status + ", prize_id=" + prizeId
				+ ", prize_amount_total=" + prizeAmountTotal + ", date=" + date
				+ ", last_prize_num=" + lastPrizeNum + ", last_prize_no1="
				+ lastPrizeNo1 + ", last_prize_no2=" + lastPrizeNo2
				+ ", last_prize_status=" + lastPrizeStatus + ", prizeNum="
				+ prizeNum + "]";
	}

}
