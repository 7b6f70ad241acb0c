/*
 * Keeps a single floating overlay in static state. show adds it to the window manager once, hide
 * removes it, and isShowing reports whether it is attached. The layout params are created on the
 * first show and reused after that, so a later show keeps the last y the view wrote and the side
 * it was on. The WindowManager comes from the first context given and is cached for all later
 * calls.
 */
package com.alvera.partner.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

public class FloatWindowManager {


    private static FloatWindowView floatWindow;
    private static WindowManager.LayoutParams windowParams;
    private static WindowManager windowManager;

    public static void show(Context context) {
        WindowManager wm = getWindowManager(context);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        // A show while the window is already attached does nothing, so addView is never called
        // twice for one view.
        if (floatWindow == null) {
            floatWindow = new FloatWindowView(context);
            if (windowParams == null) {

                windowParams = new WindowManager.LayoutParams();
                windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                windowParams.format = android.graphics.PixelFormat.RGBA_8888;
                // Not focusable, and touches outside the window go to whatever is behind it, so
                // the overlay does not block input elsewhere.
                windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                ;
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
                // These static sizes are filled by the FloatWindowView constructor from its
                // layout, which is why the params are built after the view exists.
                windowParams.width = FloatWindowView.width;
                windowParams.height = FloatWindowView.height;
                // Starts at the right edge, halfway down, e.g. (1080, 960) on a 1080x1920 screen;
                // applyParams then snaps x to the right edge because it lies past the middle.
                windowParams.x = screenWidth;
                windowParams.y = screenHeight / 2;
            }
            // applyParams stores this same object in the view, so its drags change the params kept
            // here.
            floatWindow.applyParams(windowParams);
            wm.addView(floatWindow, windowParams);
        }
    }

    public static void hide(Context context) {
        if (floatWindow != null) {

            WindowManager wm = getWindowManager(context);
            wm.removeView(floatWindow);
            // Clearing the reference makes isShowing return false and lets the next show build a
            // fresh view.
            floatWindow = null;
        }
    }

    public static boolean isShowing() {
        return floatWindow != null;
    }

    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
}
