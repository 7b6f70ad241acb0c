/*
 * A ListView that picks its selector drawable on each touch-down from the touched row's place in
 * the list, so the pressed highlight gets corners matching the row. A single row gets fully
 * rounded corners, the first row a rounded top, the last a rounded bottom, and rows in between the
 * plain shape. The event then goes on to ListView as usual.
 */
package com.alvera.partner.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvera.partner.R;

/**
 * Add round corner to ListView.
 */
public class CornerListView extends ListView {
    public CornerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            // A touch outside any row keeps whichever selector was set last.
            if (position == AdapterView.INVALID_POSITION)
                break;
            else {
                if (position == 0) {
                    if (position == (getAdapter().getCount() - 1)) {
                        setSelector(R.drawable.app_list_corner_round);
                    } else {
                        setSelector(R.drawable.app_list_corner_round_top);
                    }
                } else if (position == (getAdapter().getCount() - 1))
                    setSelector(R.drawable.app_list_corner_round_bottom);
                else {
                    setSelector(R.drawable.app_list_corner_shape);
                }
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
