/*
 * Feeds a list of AdInfo offers to a ListView. getView inflates a row layout loaded by
 * ResourceLoader, keeps its views in an OfferViewHolder stored as the row's tag, and rebinds that
 * holder to whichever offer the recycled row now shows. Icons come from the disk cache or, failing
 * that, a placeholder plus an ImageLoaderTask download. Each created holder is also kept in
 * holders so findHolderByPosition can find the row currently bound to a position.
 */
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
  /**
   * Grows by one per inflated row, never per bind, so its size is the number of row views made.
   */
  private ArrayList holders = null;
  private XmlPullParser itemLayout;
  private ArrayList offers = null;
  
  Handler handler=new OfferListHandler(this);
  public OfferListAdapter(Context context, ArrayList offers)
  {
    this.context = context;
    this.offers = offers;
    this.inflater = LayoutInflater.from(this.context);
    this.currencyUnit = ConfigUtils.getCurrencyUnit(this.context);
    this.holders = new ArrayList();
    // Needs context set first, since the drawables are loaded through it.
    loadDrawables();
  }
  
  private void loadDrawables()
  {
    // A normal background followed by two selected ones, passed as they are to
    // DrawableUtils.createSelector for every row.
    this.drawables = new Drawable[] { ResourceLoader.getDrawable(this.context, "winad_offer_list_normal.9.png"), ResourceLoader.getDrawable(this.context, "winad_offer_list_select.9.png"), ResourceLoader.getDrawable(this.context, "winad_offer_list_select.9.png") };
    this.defaultBackground = DrawableUtils.getButtonBackground();
  }
  
  public static void loadIcon(String url, ImageView imageView, boolean fullSize, Context context)
  {
    if (StringUtils.isNotEmpty(url))
    {
      // Cache name example: ".../img/abc.png" gives "abc.ddle"; only the part before the first dot
      // is kept, so "a.b.png" gives "a.ddle", and a name with no dot just gets ".ddle" added.
      String cacheName = url.substring(1 + url.lastIndexOf('/'), url.length());
      cacheName = (cacheName.indexOf(".") < 0 ? cacheName : cacheName.substring(0, cacheName.indexOf("."))) + ".ddle";
      File file = new File(AppUtils.getCacheFile(cacheName).getAbsolutePath());
      Bitmap bitmap = null;
      if (file.exists())
      {
        try
        {
          bitmap = BitmapFactory.decodeFile(AppUtils.getCacheFile(cacheName).getAbsolutePath());
        }
        catch (Exception e)
        {
          e.printStackTrace();
          // A cache file whose decoding throws is deleted so a later call downloads it again.
          file.delete();
          bitmap = null;
        }
      }
      if (bitmap == null)
      {
        // The placeholder is shown at once and stays if the device is offline.
        if (fullSize) {
          imageView.setImageDrawable(ImageLoaderTask.getDefaultFull(context));
        } else {
          imageView.setImageDrawable(ImageLoaderTask.getDefaultIcon(context));
        }
        // no cached copy: download it in the background when possible
        if (AppUtils.isNetworkAvailable(context)) {
          new ImageLoaderTask().execute(new ImageRequest[] { new ImageRequest(url, imageView, imageView.getContext(), fullSize) });
        }
      }
      else
      {
        imageView.setImageBitmap(bitmap);
        // Drops this view's claim in pendingTasks so a download still running for it discards its
        // bitmap instead of replacing the cached one.
        ImageLoaderTask.removePendingTask(imageView);
      }
    }
    else if (fullSize)
    {
      imageView.setImageDrawable(ImageLoaderTask.getDefaultFull(context));
    }
    else
    {
      imageView.setImageDrawable(ImageLoaderTask.getDefaultIcon(context));
    }
  }
  
  public int getCount()
  {
    // A null list counts as empty.
    if (this.offers == null) {
      return 0;
    }
    return this.offers.size();
  }
  
  public AdInfo getOffer(int position)
  {
    // ArrayList.get throws IndexOutOfBoundsException for a position outside the list.
    return (AdInfo)this.offers.get(position);
  }
  
  public Object getItem(int position)
  {
    return getOffer(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    final AdInfo info = (AdInfo)this.offers.get(position);
    OfferViewHolder holder;
    // Only a new row inflates and finds its views by tag; a recycled row reuses the holder kept in
    // its tag.
    if (convertView == null)
    {
      holder = new OfferViewHolder();
      this.itemLayout = ResourceLoader.getLayout(this.context, "winad_offers_activity_list_item.xml");
      convertView = this.inflater.inflate(this.itemLayout, null);
      holder.iconView = ((ImageView)convertView.findViewWithTag("offer_adIcon_ImageView"));
      holder.nameView = ((TextView)convertView.findViewWithTag("offer_adName_TextView"));
      holder.descView = ((TextView)convertView.findViewWithTag("offer_adDescription_TextView"));
      holder.scoreView = ((TextView)convertView.findViewWithTag("offer_adScore_TextView"));
      holder.freeDownloadView = ((TextView)convertView.findViewWithTag("offer_freeDownload_TextView"));
      holder.downloadButton = ((TextView)convertView.findViewWithTag("offer_adDownloadBtn"));
      holder.installButton = ((TextView)convertView.findViewWithTag("offer_adInstallBtn"));
      this.holders.add(holder);
      convertView.setTag(holder);
    }
    
    else
    {
      holder = (OfferViewHolder)convertView.getTag();
    }
    loadIcon(info.getIconUrl(), holder.iconView, false, this.context);
    // Recorded on each bind so findHolderByPosition sees the row's current offer, not the one it
    // first showed.
    holder.position = position;
    holder.nameView.setText(info.getName());
    holder.scoreView.setText(Html.fromHtml("<font color=\"#fa6d09\"><big><big><b>" + info.getPoints() + "</b></big></big></font>" + this.currencyUnit));
    holder.descView.setText(info.getDescription());
    holder.freeDownloadView.setText(String.format("赚取%s" + this.currencyUnit, new Object[] { info.getPoints() }));
    // Every background, visibility, label and listener below is set on each bind, because a
    // recycled row still carries the state of the offer it last showed.
    holder.downloadButton.setBackgroundDrawable(this.defaultBackground);
    holder.installButton.setBackgroundDrawable(this.defaultBackground);
    holder.downloadButton.setOnClickListener(new DownloadClickListener(this,info));
    holder.installButton.setOnClickListener(new InstallClickListener(this,info));
    if ("INSTALLED".equalsIgnoreCase(info.getStatus()))
    {
      holder.downloadButton.setText("打开");
      holder.downloadButton.setVisibility(View.VISIBLE);
      holder.installButton.setVisibility(View.GONE);
      holder.scoreView.setVisibility(View.GONE);
      holder.downloadButton.setOnClickListener(new OpenClickListener(this,info));
    }
    else if ("DOWNLOADED".equalsIgnoreCase(info.getStatus()))
    {
      // A downloaded offer shows only the install button.
      holder.downloadButton.setEnabled(true);
      holder.downloadButton.setVisibility(View.GONE);
      holder.installButton.setVisibility(View.VISIBLE);
      holder.installButton.setText("安装");
      holder.scoreView.setVisibility(View.VISIBLE);
    }
    else
    {
      holder.downloadButton.setEnabled(true);
      holder.downloadButton.setText("免费安装");
      holder.downloadButton.setVisibility(View.VISIBLE);
      holder.installButton.setVisibility(View.GONE);
      holder.scoreView.setVisibility(View.VISIBLE);
    }
    // A new selector drawable is built on every bind.
    convertView.setBackgroundDrawable(DrawableUtils.createSelector(drawables));

    return convertView;
  }
  
  public OfferViewHolder findHolderByPosition(int position)
  {
    // Linear scan returning the first holder bound to the position, or null when no created row
    // shows it, for example a position scrolled away and its row rebound.
    int j = holders.size();
    for (int i = 0; i < j; i += 1)
    {
      OfferViewHolder offerViewHolder = (OfferViewHolder)holders.get(i);
      if (offerViewHolder.position == position)
      {
    	  return offerViewHolder;
      }
    }
    return null;
  }
  
  public void setListener(OfferListListener listener)
  {
    this.listener = listener;
  }
  
  Context context = null;
  String currencyUnit = null;
  OfferListListener listener = null;
  private LayoutInflater inflater = null;
  
}
