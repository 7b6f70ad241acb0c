package gess.ixsd.tjfp.offers;

abstract interface OfferListListener
{
  public abstract void onOfferAction(AdInfo paramAdInfo, String paramString1, String paramString2);
  
  public abstract void onOfferSelected(AdInfo paramAdInfo);
}
