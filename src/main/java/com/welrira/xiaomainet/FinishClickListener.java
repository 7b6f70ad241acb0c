/*
 * Handler for the load-error dialog's button: it closes the hosting activity, which it reaches
 * through the error client's WebLoader.
 */
package com.welrira.xiaomainet;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener
{
    private LoadErrorClient client;

    FinishClickListener(LoadErrorClient client)
    {
        this.client = client;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        client.loader.activity.finish();
    }

}
