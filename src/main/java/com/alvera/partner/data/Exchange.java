/*
 * Models one exchange option (id, name, type, text) with its list of ExchangeItem choices, and
 * prepares request data for listing and performing exchanges. getRequestUrl builds the list URL on
 * ApiUrls.exchangeUrl with only o=list. getRequestParams returns an ordered parameter map with
 * o=exchange plus the user, session and exchange values, and leaves sending to the caller.
 * fromJSONToThis parses one entry of a list response, including its nested exchange_list array.
 */
package com.alvera.partner.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.alvera.partner.utils.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class Exchange implements Serializable {
  private String exchangeId;
  private String exchangeName;
  private String exchangeType;
  private String exchangeText;
  /**
   * Raw List: fromJSONToThis fills it with ExchangeItem objects, while the setter and constructor
   * accept any List.
   */
  private List items;

  public String getExchangeId() {
    return exchangeId;
  }

  public void setExchangeId(String exchangeId) {
    this.exchangeId = exchangeId;
  }

  public String getExchangeName() {
    return exchangeName;
  }

  public void setExchangeName(String exchangeName) {
    this.exchangeName = exchangeName;
  }

  public String getExchangeType() {
    return exchangeType;
  }

  public void setExchangeType(String exchangeType) {
    this.exchangeType = exchangeType;
  }

  public String getExchangeText() {
    return exchangeText;
  }

  public void setExchangeText(String exchangeText) {
    this.exchangeText = exchangeText;
  }

  public List getItems() {
    return items;
  }

  public void setItems(List items) {
    this.items = items;
  }

  public Exchange(String exchangeId, String exchangeName, String exchangeType, String exchangeText,
          List items) {
    this.exchangeId = exchangeId;
    this.exchangeName = exchangeName;
    this.exchangeType = exchangeType;
    this.exchangeText = exchangeText;
    this.items = items;
  }

  public Exchange() {}

  /**
   * Request parameter names; the first five have the same spellings as CompletedTask's constants
   * but are declared separately.
   */
  public static final String REQUEST_PARAMS_TYPE = "o";
  public static final String REQUEST_PARAMS_USERID = "user_id";
  public static final String REQUEST_PARAMS_SESSIONID = "sid";
  public static final String REQUEST_PARAMS_MK = "mk";
  public static final String REQUEST_PARAMS_VERSION = "v";
  public static final String REQUEST_PARAMS_EXCHANGE_TYPE = "exchange_type";
  public static final String REQUEST_PARAMS_EXCHANGE_CATE = "exchange_cate";
  public static final String REQUEST_PARAMS_EXCHANGE_AMOUNT = "exchange_amount";


  public static final String JSON_KEY_STATUS = "status";
  public static final String JSON_KEY_EXCHANGES = "exchanges";
  public static final String JSON_KEY_MESSAGE = "msg";

  public static final String JSON_KEY_EXCHANGE_ID = "exchange_id";
  public static final String JSON_KEY_EXCHANGE_NAME = "exchange_name";
  public static final String JSON_KEY_EXCHANGE_TYPE = "exchange_type";
  public static final String JSON_KEY_EXCHANGE_TEXT = "exchange_text";

  public static final String JSON_KEY_EXCHANGE_ITEMS = "exchange_list";
  public static final String JSON_KEY_CONTENT = "content";
  public static final String JSON_KEY_CONTENT2 = "content2";

  /**
   * Known exchange_type strings; nothing in this class checks that a value passed to
   * getRequestParams is one of them.
   */
  public static final String EXCHANGE_TYPE_QQ = "exchange_qq";
  public static final String EXCHANGE_TYPE_QQFW = "exchange_qqfw";
  public static final String EXCHANGE_TYPE_HUAFEI = "exchange_huafei";
  public static final String EXCHANGE_TYPE_ALIPAY = "exchange_alipay";
  public static final String EXCHANGE_TYPE_TENPAY = "exchange_tenpay";
  public static final String EXCHANGE_TYPE_JFB = "exchange_jifenbao";
  public static final String EXCHANGE_TYPE_OTHER = "exchange_other";

  public static final String TYPE_LIST = "list";
  public static final String TYPE_EXCHANGE = "exchange";

  /**
   * Returns a map, not a URL. Insertion order gives o, user_id, sid, mk, v, exchange_type,
   * exchange_cate, exchange_amount, and o is fixed to exchange whatever the arguments are.
   */
  public static LinkedHashMap<String, String> getRequestParams(String userid, String sid,
          String mk, String version, String exchangeType, String exchangeCate, String exchangeAmount) {
    LinkedHashMap<String, String> segmentParam = new LinkedHashMap<String, String>();

    segmentParam.put(REQUEST_PARAMS_TYPE, Exchange.TYPE_EXCHANGE);
    segmentParam.put(REQUEST_PARAMS_USERID, userid);
    segmentParam.put(REQUEST_PARAMS_SESSIONID, sid);
    segmentParam.put(REQUEST_PARAMS_MK, mk);
    segmentParam.put(REQUEST_PARAMS_VERSION, version);
    segmentParam.put(REQUEST_PARAMS_EXCHANGE_TYPE, exchangeType);
    segmentParam.put(REQUEST_PARAMS_EXCHANGE_CATE, exchangeCate);
    segmentParam.put(REQUEST_PARAMS_EXCHANGE_AMOUNT, exchangeAmount);
    return segmentParam;
  }

  /**
   * Adds no user or session values; only o=list is put in the map before AppHelper builds the URL.
   */
  public static String getRequestUrl() {
    LinkedHashMap<String, String> segmentParam = new LinkedHashMap<String, String>();
    segmentParam.put(Exchange.REQUEST_PARAMS_TYPE, Exchange.TYPE_LIST);

    return AppHelper.buildUrl(ApiUrls.exchangeUrl, segmentParam);
  }

  public static Exchange fromJSONToThis(JSONObject jo) {

    // The exchange starts with null items and gets its list only after the loop, so an exception
    // inside the loop propagates and no partly built result is returned.
    Exchange exchange =
            new Exchange(jo.optString(JSON_KEY_EXCHANGE_ID), jo.optString(JSON_KEY_EXCHANGE_NAME),
                    jo.optString(JSON_KEY_EXCHANGE_TYPE), jo.optString(JSON_KEY_EXCHANGE_TEXT), null);
    // Precondition: jo must hold an array under exchange_list, because optJSONArray returns null
    // otherwise and items.length() then throws NullPointerException. An empty array yields an
    // empty list.
    JSONArray items = jo.optJSONArray(JSON_KEY_EXCHANGE_ITEMS);
    List<ExchangeItem> itemList = new ArrayList<ExchangeItem>();
    for (int i = 0; i < items.length(); i++) {
      // optJSONObject returns null for a non-object element, which throws on the next line. Fields
      // missing from an element become empty strings through optString.
      JSONObject item = items.optJSONObject(i);
      itemList.add(new ExchangeItem(item.optString(ExchangeItem.JSON_KEY_ICON), item.optString(ExchangeItem.JSON_KEY_TEXT),
              item.optString(ExchangeItem.JSON_KEY_CATE), item.optString(ExchangeItem.JSON_KEY_AMOUNT)));

    }
    exchange.setItems(itemList);
    return exchange;
  }
}
