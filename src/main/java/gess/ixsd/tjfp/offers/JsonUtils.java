/*
 * Reads the offer server's JSON replies with org.json. Every helper accepts null or empty input
 * without throwing and reports failure as null, an empty list or a default instead of an
 * exception. parseOffers reparses each array element once per field through getJsonString and
 * drops offers whose package appears in the list from AppUtils.
 */
package gess.ixsd.tjfp.offers;

import android.content.Context;

import gess.ixsd.tjfp.offers.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonUtils
{
  public static String getJsonString(String src, String key)
  {
	  String r = null;
	    // Returns null for empty input, bad JSON or a missing key, and when the value is the
	    // string "error", in which case the whole input is printed.
	    if ((src == null) || (src.length() == 0))
	      return null;
	    try
	    {
	      r = new JSONObject(src).getString(key);
	      if ("error".equals(r)) {
	        System.out.println(src);
	        return null;
	      }
	    }
	    catch (JSONException e)
	    {
	    }
	    return r;
  }
  
  public static ArrayList parseOffers(String json, String key, Context context)
  {
    ArrayList arrayList = new ArrayList();
    JSONObject root = parseJsonObject(json);
    String packages = AppUtils.getPackageList(context);
    // An unparseable reply, or one without the key array, gives an empty list.
    if (root == null) {
      return arrayList;
    }
    try
    {
      JSONArray jsonArray = root.getJSONArray(key);
      for (int i = 0; i < jsonArray.length(); i++)
      {
    	  // Each element is an object string read once per field; the package check below matches
    	  // by substring, so a name found inside any listed name also drops the offer.
    	  AdInfo adInfo = new AdInfo();
          // entries of type "2" are skipped
          if (!"2".equals(getJsonString(jsonArray.getString(i), "b"))) {
              adInfo.setIconUrl(getJsonString(jsonArray.getString(i), "a"));
              adInfo.setAdId(getJsonString(jsonArray.getString(i), "c"));
              adInfo.setStatus(getJsonString(jsonArray.getString(i), "d"));
              adInfo.setDownloadUrl(getJsonString(jsonArray.getString(i), "e"));
              adInfo.setAppSize(getJsonString(jsonArray.getString(i), "h"));
              adInfo.setPoints(getJsonString(jsonArray.getString(i), "i"));
              adInfo.setName(getJsonString(jsonArray.getString(i), "j"));
              adInfo.setVersionName(getJsonString(jsonArray.getString(i), "l"));
              adInfo.setSummary(getJsonString(jsonArray.getString(i), "m"));
              adInfo.setDetail(getJsonString(jsonArray.getString(i), "n"));
              // These fields are optional: if "s" is missing or not an integer, parseInt throws,
              // "t" stays unset and the offer is still kept.
              try
              {    	
              adInfo.setExtraInfo(getJsonString(jsonArray.getString(i), "o"));
              adInfo.setExtraText(getJsonString(jsonArray.getString(i), "p"));
              adInfo.setExtraType(getJsonString(jsonArray.getString(i), "q"));
              adInfo.setExtraValue(getJsonString(jsonArray.getString(i), "r"));
              adInfo.setExtraCount(Integer.parseInt(getJsonString(jsonArray.getString(i), "s")));
              adInfo.setExtraTag(getJsonString(jsonArray.getString(i), "t"));
              }catch(Exception e){
            	  
              } 
              // offers whose package is already in the package list are left out
      	      if ((StringUtils.isEmpty(adInfo.getPackageName())) || (packages.indexOf(adInfo.getPackageName()) == -1)) {
      	        arrayList.add(adInfo);
              }
          } 
      }
    }
    catch (JSONException e)
    {
      // A failure partway leaves the offers already added in the returned list.
      e.printStackTrace();
    }
    return arrayList;
  }
  
  public static JSONObject parseJsonObject(String src)
  {
	  if ((src == null) || (src.length() == 0))
	      return null;
	    try
	    {
	      return new JSONObject(src);
	    }
	    catch (JSONException e)
	    {
	      e.printStackTrace();
	      return null;
	    }

  }
  
  public static ParsedValue parseValue(String src, String key)
  {
	  // Null for empty input, bad JSON or a missing key; otherwise a ParsedValue holding the
	  // string.
	  if ((src == null) || (src.length() == 0)){
		  return null;
	  }else{
	    ParsedValue parsed = new ParsedValue();
	    try
	    {
	      parsed.setValue(new JSONObject(src).getString(key));
	      return parsed;
	    }
	    catch (JSONException e)
	    {
	      e.printStackTrace();
	      return null;
	    }
	  }
  }
  
  public static String[] parseSixValues(String src)
  {
    String[] strings = null;
    if ((src == null) || (src.length() == 0))
    {
      strings = null;
    }
    else
    {
      // Filled in key order a to f and stops at the first missing key, so a missing "d" gives a,
      // b, c, null, null, null; empty input returns null.
      strings = new String[6];
      try
      {
        JSONObject json = new JSONObject(src);
        strings[0] = json.getString("a");
        strings[1] = json.getString("b");
        strings[2] = json.getString("c");
        strings[3] = json.getString("d");
        strings[4] = json.getString("e");
        strings[5] = json.getString("f");

      }
      catch (JSONException e)
      {
      }
    }
    return strings;
  }
  
  public static String getJsonStringOrDefault(String src, String key)
  {
    // Empty input, bad JSON and a missing key all return "0".
    String r="0";
    if ((src == null) || (src.length() == 0))
    {
      return "0";
    }
    try
    {
      r = new JSONObject(src).getString(key);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return r;
  }
}
