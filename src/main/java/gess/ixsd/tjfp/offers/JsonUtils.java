package gess.ixsd.tjfp.offers;

import android.content.Context;

import gess.ixsd.tjfp.offers.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonUtils
{
  public static String getJsonString(String src, String paramString2)
  {
	  String r = null;
	    if ((src == null) || (src.length() == 0))
	      return null;
	    try
	    {
	      r = new JSONObject(src.toString()).getString(paramString2);
	      if ("error".equals(r)) {
	        System.out.println(src.toString());
	        return null;
	      }
	    }
	    catch (JSONException e)
	    {
	    }
	    return r;
  }
  
  public static ArrayList parseOffers(String paramString1, String paramString2, Context paramContext)
  {
    ArrayList arrayList = new ArrayList();
    JSONObject localJSONObject = parseJsonObject(paramString1);
    String packages = AppUtils.getPackageList(paramContext);
    if (localJSONObject == null) {
      return arrayList;
    }
    try
    {
      JSONArray jsonArray = localJSONObject.getJSONArray(paramString2);
      for (int i = 0; i < jsonArray.length(); i++)
      {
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
	      return new JSONObject(src.toString());
	    }
	    catch (JSONException e)
	    {
	      e.printStackTrace();
	      return null;
	    }

  }
  
  public static ParsedValue parseValue(String src, String paramString2)
  {
	  if ((src == null) || (src.length() == 0)){
		  return null;
	  }else{
	    ParsedValue paStrg = new ParsedValue();
	    try
	    {
	      paStrg.setValue(new JSONObject(src.toString()).getString(paramString2));
	      return paStrg;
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
      strings = new String[6];
      try
      {
        Object localObject =new JSONObject(src.toString());
        strings[0] = ((JSONObject)localObject).getString("a");
        strings[1] = ((JSONObject)localObject).getString("b");
        strings[2] = ((JSONObject)localObject).getString("c");
        strings[3] = ((JSONObject)localObject).getString("d");
        strings[4] = ((JSONObject)localObject).getString("e");
        strings[5] = ((JSONObject)localObject).getString("f");

      }
      catch (JSONException e)
      {
      }
    }
    return strings;
  }
  
  public static String getJsonStringOrDefault(String src, String paramString2)
  {
    String r="0";
    if ((src == null) || (src.length() == 0))
    {
      return "0";
    }
    try
    {
      r = new JSONObject(src.toString()).getString(paramString2);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return r;
  }
}
