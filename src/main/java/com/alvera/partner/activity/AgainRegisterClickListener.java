/*
 * Shows a short toast through the register's application context telling the user that tapping
 * outside the window closes it.
 */
package com.alvera.partner.activity;

import android.view.View;
import android.widget.Toast;

class AgainRegisterClickListener implements View.OnClickListener {
	
	final AgainRegister register;

	AgainRegisterClickListener(AgainRegister register){
		this.register=register;
	}
	
	@Override
	public void onClick(View v) {
		Toast.makeText(register.getApplicationContext(), "提示：点击窗口外部关闭窗口！",
				Toast.LENGTH_SHORT).show();
	}
}
