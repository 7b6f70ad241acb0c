/*
 * Draggable floating icon for an overlay window. On touch-down it records where the finger sits
 * inside the view and on screen. Move events drag the window by rewriting its layout params. On
 * release, a touch that barely moved launches the app's InitApp activity, and the window snaps to
 * the nearer side edge. applyParams must supply the params before any drag, since updatePosition
 * writes into them. Screen y values have the status bar height subtracted; that height is read
 * once by reflection and cached.
 */
package com.alvera.partner.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvera.partner.R;

import java.lang.reflect.Field;

public class FloatWindowView extends LinearLayout {

    /**
     * Static cache in which 0 means not read yet; if the lookup fails it stays 0 and every call
     * tries again.
     */
    private static int statusBarHeight;
    private final int iconSize = 47;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    /**
     * Static, and overwritten by each constructor from the inflated layout; FloatWindowManager
     * sizes the window from them.
     */
    public static int width;
    public static int height;

    /**
     * Finger offset inside the view at touch-down; subtracting it keeps the same spot of the icon
     * under the finger while dragging.
     */
    private float touchX;
    private float touchY;
    /**
     * Screen point at touch-down, compared on release with currentX/currentY to tell a click from
     * a drag.
     */
    private float downX;
    private float downY;
    /**
     * Turns false after a click launches the app; from then on this view neither moves nor
     * launches again.
     */
    private boolean active = true;
    private float currentX;
    private float currentY;
    ImageView icon = null;
    LinearLayout.LayoutParams moveParams = null;
    LinearLayout.LayoutParams iconParams = null;

    public FloatWindowView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.floatwindow, this);
        View view = findViewById(R.id.floatwindow);
        width = view.getLayoutParams().width;
        height = view.getLayoutParams().height;
        icon = (ImageView) findViewById(R.id.floatwindow_icon);
        // The icon's original params, put back on release after the drag size was used.
        iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // 46.5 dp in pixels, e.g. density 2.0 gives 93, the square size of the icon while
        // dragging.
        int moveSize = (int) (46.5 * context.getResources().getDisplayMetrics().density);
        moveParams = new LinearLayout.LayoutParams(moveSize, moveSize);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                touchX = event.getX();
                touchY = event.getY();
                downX = event.getRawX();
                // currentX/currentY are also reset here, so a tap with no move events is compared
                // against its own start point.
                downY = event.getRawY() - getStatusBarHeight();
                currentX = event.getRawX();
                currentY = event.getRawY() - getStatusBarHeight();

                break;
            case MotionEvent.ACTION_MOVE:

                currentX = event.getRawX();
                currentY = event.getRawY() - getStatusBarHeight();
                // Every move swaps in the drag image at the drag size; the release restores the
                // side image and the original params.
                icon.setLayoutParams(moveParams);
                icon.setImageResource(R.drawable.floating_move);
                updatePosition();

                break;
            case MotionEvent.ACTION_UP:
                boolean isClick = false;

                // a touch that barely moved counts as a click and opens the app
                if ((downX - currentX < 5 && downX - currentX > -5) && (downY - currentY < 5 && downY - currentY > -5) && active) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);

                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // The component is the package name plus ".activity.InitApp"; starting an
                    // activity from a context that is not an activity requires NEW_TASK.
                    intent.setComponent(new ComponentName(getContext().getPackageName(), getContext().getPackageName() + ".activity.InitApp"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    getContext().startActivity(intent);
                    isClick = true;
                }
                // snap to the nearest screen edge
                int screenWidth = windowManager.getDefaultDisplay().getWidth();
                // With width 1080, a release at x 600 goes right (1080) and one at x 540 or less
                // goes left (0); updatePosition still subtracts touchX from that edge.
                if (currentX > screenWidth / 2) {
                    currentX = screenWidth;
                    icon.setImageResource(R.drawable.floating_right);
                } else {
                    currentX = 0;
                    icon.setImageResource(R.drawable.floating_left);
                }
                icon.setLayoutParams(iconParams);
                updatePosition();
                // Cleared only after updatePosition, so the release that counts as a click still
                // snaps the window.
                if (isClick)
                    active = false;
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * Keeps a reference to the manager's params rather than a copy, then snaps x to the nearer
     * edge with the matching image; an x exactly at the middle goes right.
     */
    public void applyParams(WindowManager.LayoutParams params) {
        windowParams = params;
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Looks the icon up again by the same id as the icon field.
        ImageView icon = (ImageView) findViewById(R.id.floatwindow_icon);
        if (windowParams.x < screenWidth / 2) {
            windowParams.x = 0;
            icon.setImageResource(R.drawable.floating_left);
        } else {
            windowParams.x = screenWidth;
            icon.setImageResource(R.drawable.floating_right);
        }

    }

    /**
     * Window origin is the finger's screen point minus its offset in the view: a finger at (500,
     * 900) with touch (20, 30) puts the window at (480, 870). When inactive, nothing moves.
     */
    private void updatePosition() {
        if (active) {
            windowParams.x = (int) (currentX - touchX);
            windowParams.y = (int) (currentY - touchY);
            windowManager.updateViewLayout(this, windowParams);
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection; any exception
     * prints its trace and 0 is returned, so y is then left unadjusted.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object dimen = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = (Integer) field.get(dimen);
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }


}
