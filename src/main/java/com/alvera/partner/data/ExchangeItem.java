/*
 * Holds one selectable exchange choice (icon, text, cate, amount) as strings;
 * Exchange.fromJSONToThis creates one instance from each exchange_list element using the JSON_KEY_
 * constants.
 */
package com.alvera.partner.data;

import java.io.Serializable;

public class ExchangeItem implements Serializable {
  private String icon;
  private String text;
  private String cate;
  private String amount;

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getCate() {
    return cate;
  }

  public void setCate(String cate) {
    this.cate = cate;
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public ExchangeItem(String icon, String text, String cate, String amount) {
    this.icon = icon;
    this.text = text;
    this.cate = cate;
    this.amount = amount;
  }

  /**
   * Leaves every field null, unlike parsed instances, whose missing values are empty strings.
   */
  public ExchangeItem() {}

  /**
   * Keys read by Exchange.fromJSONToThis; amount stays a string, so any numeric use needs parsing.
   */
  public static final String JSON_KEY_ICON = "icon";
  public static final String JSON_KEY_TEXT = "text";
  public static final String JSON_KEY_CATE = "cate";
  public static final String JSON_KEY_AMOUNT = "amount";
}
