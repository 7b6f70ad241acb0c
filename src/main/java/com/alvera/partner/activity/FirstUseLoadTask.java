/*
 * Fetches the first page of categories on a worker thread and stores it in ViewPagerActivity's
 * static categoryList. Then, on the UI thread, it marks the first-use help activity as allowed to
 * finish and asks it to finish if it is ready.
 */
package com.alvera.partner.activity;

import android.os.AsyncTask;

import com.alvera.partner.data.CategoryFetcher;
import com.alvera.partner.viewpager.ViewPagerActivity;

import java.util.ArrayList;

class FirstUseLoadTask extends AsyncTask<Void, Void, Void> {
    final FirstUseHelpActivity activity;

    FirstUseLoadTask(FirstUseHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The empty list is assigned first, so categoryList is non-null while the fetch runs; the
        // fetch result then replaces it.
        ViewPagerActivity.categoryList = new ArrayList<>();
        ViewPagerActivity.categoryList = new CategoryFetcher(activity)
                .fetchCategoriesPage(0, "", 1);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // On the UI thread, like the touch that calls finishIfReady too.
        activity.canFinish = true;
        // canFinish is set first so that this call sees the load as done.
        activity.finishIfReady();
    }

}
