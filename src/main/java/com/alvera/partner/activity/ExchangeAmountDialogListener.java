/*
 * Confirms an exchange whose amount the user typed. The trimmed text is checked as a number, then
 * against the user's local balance and the item's minimum amount, and each failing case shows a
 * toast. Only an amount that passes every check opens a spinner progress dialog and calls
 * submitExchange; the dialog is stored on the list so the submit reply can close it.
 */
package com.alvera.partner.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alvera.partner.data.Exchange;
import com.alvera.partner.data.ExchangeItem;

class ExchangeAmountDialogListener implements
		android.content.DialogInterface.OnClickListener {
	private final Exchange exchange;
	private final ExchangeItem item;
	final ExchangeList list;

	ExchangeAmountDialogListener(ExchangeList list, ExchangeItem item,
			Exchange exchange) {
		this.list = list;
		this.item = item;
		this.exchange = exchange;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        String amount = list.amountInput.getText().toString().trim();
        try {
            Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            amount = ""; // not a number, such as a lone ".": asked for again like an empty one
        }
        // Example with balance "50" and minimum "10": input "60" gives the balance toast, "8"
        // gives the minimum toast, and "12" submits.
        if (!amount.equals(null) && !amount.equals(""))
            if (Float.parseFloat(list.userInfo.getLocalBalance()) < Float.parseFloat(amount))
                Toast.makeText(list, "抱歉，您的余额不足，无法兑换，赶紧去赚钱中心免费赚钱吧~",
                        Toast.LENGTH_SHORT).show();
            else if (Float.parseFloat(amount) < Float.parseFloat(item.getAmount()))
                Toast.makeText(list, "抱歉，集分宝只支持兑换高于"
                        + item.getAmount() + "元的金额", Toast.LENGTH_SHORT).show();
            else {
            	list.progressDialog = new ProgressDialog(list);
            	list.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	list.progressDialog.setTitle("提交兑换");
            	list.progressDialog.setMessage("兑换中...");
            	list.progressDialog.setIndeterminate(false);
            	list.progressDialog.setCancelable(true);
            	list.progressDialog.show();
            	list.submitExchange(exchange, item, amount);
            }
        else
            Toast.makeText(list, "请输入兑换金额!", Toast.LENGTH_SHORT).show();
    }
}
