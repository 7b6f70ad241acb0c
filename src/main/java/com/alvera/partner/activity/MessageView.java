/*
 * Shows one Message passed in the "msg" extra, with its title as plain text and its content
 * rendered from HTML, and reports resume and pause to MobclickAgent.
 */
package com.alvera.partner.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Message;

public class MessageView extends BaseActivity {

	private Message message = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.message_view);

		((Button) this.findViewById(R.id.btn_title_back))
				.setOnClickListener(new MessageViewCloseClickListener(this));

		// The launching intent is expected to carry extras with a serialized Message under "msg",
		// because the title and content are read from it right after.
		this.message = (Message) this.getIntent().getExtras()
				.getSerializable("msg");

		((TextView) this.findViewById(R.id.Message_Title)).setText(message
				.getTitle());
		((TextView) this.findViewById(R.id.Message_Content))
				.setText(Html.fromHtml(message.getContent()));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication.getInstance().getChannel());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
