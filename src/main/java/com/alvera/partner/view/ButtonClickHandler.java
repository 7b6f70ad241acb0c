package com.alvera.partner.view;

import android.view.View;
import android.widget.Button;

import java.util.Iterator;

final class ButtonClickHandler implements View.OnClickListener {

	final MessageDialog dialog;

	@Override
	public void onClick(View paramView) {

		// Dismissal happens before the callback runs.
		if (dialog.cancelOnButton)
			dialog.dismiss();
		if (dialog.listener != null) {
			CharSequence localCharSequence = ((Button) paramView).getText();
			Iterator localIterator = dialog.buttons.iterator();
			MessageDialog.ButtonItem localButtonItem;
			// The first ButtonItem whose text equals the clicked label wins; with no match the
			// listener is not called.
			do {
				if (!localIterator.hasNext())
					return;
				localButtonItem = (MessageDialog.ButtonItem) localIterator
						.next();
			} while (!localCharSequence.equals(localButtonItem.text));
			dialog.listener.onButtonClicked(dialog.dialogId, localButtonItem.id,
					dialog.contentPart, dialog.extras);
		}

	}

	ButtonClickHandler(MessageDialog paramMessageDialog) {
		this.dialog = paramMessageDialog;
	}
	
}
