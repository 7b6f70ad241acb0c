/*
 * Offers two ways to recover a password, by mailbox or by QQ, each opening RetrievePassWordBy with
 * the "RetrievePassWordBy" extra set to "Mailbox" or "QQ". The back button has its own
 * RetrievePassWordFinishListener, so this class's onClick is registered only on the two layouts.
 */
package com.alvera.partner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alvera.partner.R;

public class RetrievePassWord extends Activity implements View.OnClickListener{

	private RelativeLayout mailboxLayout;
	private RelativeLayout qqLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_password);
		mailboxLayout = (RelativeLayout)findViewById(R.id.layout_retrieve_byMailbox);
		mailboxLayout.setOnClickListener(this);
		qqLayout = (RelativeLayout)findViewById(R.id.layout_retrieve_byQQ);
		qqLayout.setOnClickListener(this);
		
		((Button) findViewById(R.id.btn_title_back)).setOnClickListener(new RetrievePassWordFinishListener(this));

		
		
	}
	
	@Override
	public void onClick(View v) {
		// A fresh intent and bundle are built on each click, and the extras are attached only in
		// the branch that matches the view.
		Intent intent = new Intent(RetrievePassWord.this,RetrievePassWordBy.class);
		Bundle bundle = new Bundle();
		if(v.equals(mailboxLayout)){
			//////////////////////邮箱找回密码/////////////////////////
			bundle.putString("RetrievePassWordBy", "Mailbox");
			intent.putExtras(bundle);
			startActivity(intent);
			
		}else if(v.equals(qqLayout)){
			/////////////////////////QQ找回密码/////////////////////////////
			bundle.putString("RetrievePassWordBy", "QQ");
			intent.putExtras(bundle);
			startActivity(intent);
			
		}else {
			///////////////////////邮箱和QQ以外提示///////////////////////
			Toast.makeText(RetrievePassWord.this, "此功能暂时不支持请使用上面两种方法！", 1000).show();
		}
		
	}

}
