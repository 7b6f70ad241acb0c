/*
 * Shows a help menu with two rows, both routed to this activity's onClick. The friend row opens
 * Help with type 0 and the shoot row opens Help with type 1, matching the two pages Help knows.
 * The back button has its own close listener, and resume and pause are reported to Umeng
 * analytics.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;

public class HelpListActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout friendLayout, shootLayout;

    public void onCreate( Bundle bundle ) {
        super.onCreate( bundle );

        setContentView( R.layout.helplist );
        friendLayout = (RelativeLayout) findViewById(R.id.friend);
        friendLayout.setOnClickListener( this);
        shootLayout = (RelativeLayout) findViewById(R.id.shoot);
        shootLayout.setOnClickListener( this);
        ((Button) findViewById(R.id.btn_title_back)).setOnClickListener( new HelpListCloseClickListener(this));
    }

@Override
public void onResume() {
        super.onResume();
        MobclickAgent.onResume( this, ApiUrls.umengAppKey,
                CrashApplication.getInstance().getChannel());
}

@Override
public void onPause(){
        super.onPause();
        MobclickAgent.onPause( this );
}

@Override
public void onClick(View v) {
        Intent intent ;        
        // Dispatches on the view id because the activity is the single listener for both rows; any
        // other id does nothing.
        switch (v.getId()) {
	        case R.id.friend: 
	        	intent = new Intent(HelpListActivity.this, Help.class);
                // Type 0 makes Help show its invite page and title.
                intent.putExtra("type", 0);
                startActivity(intent);
	            break;
	        case R.id.shoot:
	        	intent = new Intent(HelpListActivity.this, Help.class);
	            // Type 1 makes Help show its screenshot page and title.
	            intent.putExtra("type", 1);
	            startActivity(intent);
	            break;
	        default:
	            break;
        }
}

}
