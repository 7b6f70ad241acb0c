package gess.ixsd.tjfp.offers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gess.ixsd.tjfp.offers.util.DrawableUtils;
import gess.ixsd.tjfp.offers.util.ResourceLoader;
import gess.ixsd.tjfp.offers.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

class OfferListAdapter
  extends BaseAdapter
{
  private Drawable defaultBackground;
  private Drawable[] drawables;
  private ArrayList holders = null;
  private XmlPullParser itemLayout;
  private ArrayList offers = null;
  
  Handler handler=new OfferListHandler(this);
  public OfferListAdapter(Context paramContext, ArrayList paramArrayList)
  {
    this.context = paramContext;
    this.offers = paramArrayList;
    this.inflater = LayoutInflater.from(this.context);
    this.currencyUnit = ConfigUtils.getCurrencyUnit(this.context);
    this.holders = new ArrayList();
    loadDrawables();
  }
  
  private void loadDrawables()
  {
    this.drawables = new Drawable[] { ResourceLoader.getDrawable(this.context, "winad_offer_list_normal.9.png"), ResourceLoader.getDrawable(this.context, "winad_offer_list_select.9.png"), ResourceLoader.getDrawable(this.context, "winad_offer_list_select.9.png") };
    this.defaultBackground = DrawableUtils.getButtonBackground();
  }
  
  public static void loadIcon(String paramString, ImageView paramImageView, boolean paramBoolean, Context paramContext)
  {
    if (StringUtils.isNotEmpty(paramString))
    {
      String paStrgerString = paramString.substring(1 + paramString.lastIndexOf('/'), paramString.length());
      paStrgerString = (paStrgerString.indexOf(".") < 0 ? paStrgerString : paStrgerString.substring(0, paStrgerString.indexOf("."))) + ".ddle";
      File localFile = new File(AppUtils.getCacheFile(paStrgerString).getAbsolutePath());
      Bitmap localBitmap = null;
      if (localFile.exists())
      {
        try
        {
          localBitmap = BitmapFactory.decodeFile(AppUtils.getCacheFile(paStrgerString).getAbsolutePath());
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          localFile.delete();
          localBitmap = null;
        }
      }
      if (localBitmap == null)
      {
        if (paramBoolean) {
          paramImageView.setImageDrawable(ImageLoaderTask.getDefaultFull(paramContext));
        } else {
          paramImageView.setImageDrawable(ImageLoaderTask.getDefaultIcon(paramContext));
        }
        // no cached copy: download it in the background when possible
        if (AppUtils.isNetworkAvailable(paramContext)) {
          new ImageLoaderTask().execute(new ImageRequest[] { new ImageRequest(paramString, paramImageView, paramImageView.getContext(), paramBoolean) });
        }
      }
      else
      {
        paramImageView.setImageBitmap(localBitmap);
        ImageLoaderTask.removePendingTask(paramImageView);
      }
    }
    else if (paramBoolean)
    {
      paramImageView.setImageDrawable(ImageLoaderTask.getDefaultFull(paramContext));
    }
    else
    {
      paramImageView.setImageDrawable(ImageLoaderTask.getDefaultIcon(paramContext));
    }
  }
  
  public int getCount()
  {
    if (this.offers == null) {
      return 0;
    }
    return this.offers.size();
  }
  
  public AdInfo getOffer(int paramInt)
  {
    return (AdInfo)this.offers.get(paramInt);
  }
  
  public Object getItem(int paramInt)
  {
    return getOffer(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    final AdInfo localAdInfo = (AdInfo)this.offers.get(paramInt);
    OfferViewHolder localOfferViewHolder;
    if (paramView == null)
    {
      localOfferViewHolder = new OfferViewHolder();
      this.itemLayout = ResourceLoader.getLayout(this.context, "winad_offers_activity_list_item.xml");
      paramView = this.inflater.inflate(this.itemLayout, null);
      localOfferViewHolder.iconView = ((ImageView)paramView.findViewWithTag("offer_adIcon_ImageView"));
      localOfferViewHolder.nameView = ((TextView)paramView.findViewWithTag("offer_adName_TextView"));
      localOfferViewHolder.descView = ((TextView)paramView.findViewWithTag("offer_adDescription_TextView"));
      localOfferViewHolder.scoreView = ((TextView)paramView.findViewWithTag("offer_adScore_TextView"));
      localOfferViewHolder.freeDownloadView = ((TextView)paramView.findViewWithTag("offer_freeDownload_TextView"));
      localOfferViewHolder.downloadButton = ((TextView)paramView.findViewWithTag("offer_adDownloadBtn"));
      localOfferViewHolder.installButton = ((TextView)paramView.findViewWithTag("offer_adInstallBtn"));
      this.holders.add(localOfferViewHolder);
      paramView.setTag(localOfferViewHolder);
    }
    
    else
    {
      localOfferViewHolder = (OfferViewHolder)paramView.getTag();
    }
    loadIcon(localAdInfo.getIconUrl(), localOfferViewHolder.iconView, false, this.context);
    localOfferViewHolder.position = paramInt;
    localOfferViewHolder.nameView.setText(localAdInfo.getName());
    localOfferViewHolder.scoreView.setText(Html.fromHtml("<font color=\"#fa6d09\"><big><big><b>" + localAdInfo.getPoints() + "</b></big></big></font>" + this.currencyUnit));
    localOfferViewHolder.descView.setText(localAdInfo.getDescription());
    localOfferViewHolder.freeDownloadView.setText(String.format("赚取%s" + this.currencyUnit, new Object[] { localAdInfo.getPoints() }));
    localOfferViewHolder.downloadButton.setBackgroundDrawable(this.defaultBackground);
    localOfferViewHolder.installButton.setBackgroundDrawable(this.defaultBackground);
    localOfferViewHolder.downloadButton.setOnClickListener(new DownloadClickListener(this,localAdInfo));
    localOfferViewHolder.installButton.setOnClickListener(new InstallClickListener(this,localAdInfo));
    if ("INSTALLED".equalsIgnoreCase(localAdInfo.getStatus()))
    {
      localOfferViewHolder.downloadButton.setText("打开");
      localOfferViewHolder.downloadButton.setVisibility(0);
      localOfferViewHolder.installButton.setVisibility(8);
      localOfferViewHolder.scoreView.setVisibility(8);
      localOfferViewHolder.downloadButton.setOnClickListener(new OpenClickListener(this,localAdInfo));
    }
    else if ("DOWNLOADED".equalsIgnoreCase(localAdInfo.getStatus()))
    {
      localOfferViewHolder.downloadButton.setEnabled(true);
      localOfferViewHolder.downloadButton.setVisibility(8);
      localOfferViewHolder.installButton.setVisibility(0);
      localOfferViewHolder.installButton.setText("安装");
      localOfferViewHolder.scoreView.setVisibility(0);
    }
    else
    {
      localOfferViewHolder.downloadButton.setEnabled(true);
      localOfferViewHolder.downloadButton.setText("免费安装");
      localOfferViewHolder.downloadButton.setVisibility(0);
      localOfferViewHolder.installButton.setVisibility(8);
      localOfferViewHolder.scoreView.setVisibility(0);
    }
    paramView.setBackgroundDrawable(DrawableUtils.createSelector(drawables));

    return paramView;
  }
  
  public OfferViewHolder findHolderByPosition(int paramInt)
  {
    int j = holders.size();
    for (int i = 0; i < j; i += 1)
    {
      OfferViewHolder offerViewHolder = (OfferViewHolder)holders.get(i);
      if (offerViewHolder.position == paramInt)
      {
    	  return offerViewHolder;
      }
    }
    return null;
  }
  
  public void setListener(OfferListListener paramOfferListListener)
  {
    this.listener = paramOfferListListener;
  }
  
  Context context = null;
  String currencyUnit = null;
  OfferListListener listener = null;
  private LayoutInflater inflater = null;
  
}
