/*
 * Shared click handler for the buttons a MessageDialog builds; it optionally dismisses the dialog,
 * then reports the clicked button's id to the dialog's listener.
 */
package com.alvera.partner.view;

import android.view.View;
import android.widget.Button;

import java.util.Iterator;

final class ButtonClickHandler implements View.OnClickListener {

	final MessageDialog dialog;

	@Override
	public void onClick(View v) {

		if (dialog.cancelOnButton)
			dialog.dismiss();
		if (dialog.listener != null) {
			CharSequence label = ((Button) v).getText();
			Iterator iterator = dialog.buttons.iterator();
			MessageDialog.ButtonItem item;
			// Items are matched by label text: the first equal one wins, and no match means no
			// callback.
			do {
				if (!iterator.hasNext())
					return;
				item = (MessageDialog.ButtonItem) iterator
						.next();
			} while (!label.equals(item.text));
			dialog.listener.onButtonClicked(dialog.dialogId, item.id,
					dialog.contentPart, dialog.extras);
		}

	}

	ButtonClickHandler(MessageDialog dialog) {
		this.dialog = dialog;
	}
	
}
