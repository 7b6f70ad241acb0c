package gess.ixsd.tjfp.offers;

import android.content.Context;
import android.content.Intent;

import gess.ixsd.tjfp.offers.parameter.c;

/**
 * The winads wall's entry: init with the host's context, the user, the host's listener, show the
 * offer list, and answer a points query.
 */
public class a_2
{
  static String userId;
  static b listener;

  public static void a(Context context)
  {
    ServiceHolder.context = context.getApplicationContext();
    OffersDatabase.getInstance(context);
  }

  public static void a(Context context, String user)
  {
    userId = user;
  }

  public static void a(b hostListener)
  {
    listener = hostListener;
  }

  public static void b(Context context)
  {
    context.startActivity(new Intent(context, OfferListActivity.class));
  }

  /**
   * Points are credited by the wall's ad server, whose address (ServerConfig.REQUEST_URL) is
   * hidden and reads blank: no point is earned, and the query answers 0.
   */
  public static void a(Context context, c callback, int status)
  {
    callback.e(0);
  }
}
