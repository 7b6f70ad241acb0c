/*
 * Handles a location result from the Baidu location client: reads coordinates and address, stores
 * them as y,x#province,city,street in the location preferences together with the current time,
 * then stops the shared client. The client is stopped and isLocating cleared even when src is null
 * or parsing fails, so another lookup can start.
 */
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
	      JSONObject content = new JSONObject(src).getJSONObject("content");
	      JSONObject point = content.getJSONObject("point");
	      JSONObject addr = content.getJSONObject("addr");
	      String latitude = point.getString("y");
	      String longitude = point.getString("x");
	      String province = addr.getString("province");
	      String city = addr.getString("city");
	      String street = addr.getString("street");
	      String location = latitude + "," + longitude + "#" + province + "," + city + "," + street;
	      String dateTime = AppUtils.getCurrentTime();
	      System.out.println("res: "+location);
	    	  // Results with neither province nor city are not saved, leaving the previously
	    	  // stored location in place.
	    	  if ((StringUtils.isNotEmpty(province)) || (StringUtils.isNotEmpty(city)))
	    	  {
	    		  AppUtils.savePreference(ServiceHolder.context, "location", "locationdataNew", location);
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
