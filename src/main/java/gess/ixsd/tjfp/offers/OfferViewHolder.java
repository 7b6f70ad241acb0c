/*
 * Holds one offer row's views for reuse; position stays -1 until getView binds it.
 */
package gess.ixsd.tjfp.offers;

import android.widget.ImageView;
import android.widget.TextView;

class OfferViewHolder
{
  ImageView iconView;
  TextView nameView;
  TextView descView;
  TextView downloadButton;
  TextView freeDownloadView;
  TextView installButton;
  TextView scoreView;
  int position = -1;
}
