/*
 * Finishes a feedback load on the handler's thread: message 1 closes dialog 1, shows the content
 * view and puts the owner's text on screen.
 */
package gess.ixsd.tjfp.offers;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FeedBackHandler extends Handler
{
  final FeedBackInfo owner;

  FeedBackHandler(FeedBackInfo owner)
  {
    this.owner = owner;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      break;
    case 1:
    	owner.dismissDialog(1);
    	owner.contentView.setVisibility(View.VISIBLE);
    	if (owner.feedbackText!=null&&!"".equals(owner.feedbackText)){
    		// A '#' in the text marks a line break.
    		owner.feedbackText = owner.feedbackText.replace('#', '\n');
            owner.feedbackTextView.setText(owner.feedbackText);
    	}
        break;
    }
  }
}
