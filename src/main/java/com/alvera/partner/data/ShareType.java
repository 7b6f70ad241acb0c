/*
 * Serializable pair of a share channel name and the amount earned through it, both kept as
 * strings.
 */
package com.alvera.partner.data;

import java.io.Serializable;

public class ShareType implements Serializable{
	private String name;		//分享渠道名称
	private String money;		//赚取金额
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	
	
}
