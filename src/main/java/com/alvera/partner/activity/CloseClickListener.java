/*
 * Closes the given About activity by calling its finish method, whichever view was clicked.
 */
package com.alvera.partner.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener{

    final About about;
    
    CloseClickListener(About about){
        this.about = about;
    }
    @Override
    public void onClick(View v) {
        about.finish();
    }

    
}
