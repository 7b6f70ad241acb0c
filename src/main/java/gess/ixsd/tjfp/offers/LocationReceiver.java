package gess.ixsd.tjfp.offers;

import com.baidu.location.ReceiveListener;

import gess.ixsd.tjfp.offers.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationReceiver
  implements ReceiveListener
{
  public void onReceive(String src)
  {
	if (src != null)
    	try
	    {
	      JSONObject content = new JSONObject(src.toString()).getJSONObject("content");
	      JSONObject src2 = content.getJSONObject("point");
	      JSONObject addr = content.getJSONObject("addr");
	      String str1 = src2.getString("y");
	      String str2 = src2.getString("x");
	      String str3 = addr.getString("province");
	      String str4 = addr.getString("city");
	      String str5 = addr.getString("street");
	      String res = str1 + "," + str2 + "#" + str3 + "," + str4 + "," + str5;
	      String dateTime = AppUtils.getCurrentTime();
	      System.out.println("res: "+res);
	    	  if ((StringUtils.isNotEmpty(str3)) || (StringUtils.isNotEmpty(str4)))
	    	  {
	    		  AppUtils.savePreference(ServiceHolder.context, "location", "locationdataNew", res);
	    		  AppUtils.savePreference(ServiceHolder.context, "location", "locationdateNew", dateTime);
	    	  }
	    }
	    catch (JSONException e)
	    {
	      e.printStackTrace();
	    }
	if (ServiceHolder.locationClient != null)
    {
      ServiceHolder.locationClient.stop();
      ServiceHolder.locationClient = null;
    }
    ServiceHolder.isLocating = false;
  }
}
