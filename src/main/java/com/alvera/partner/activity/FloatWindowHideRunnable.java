/*
 * Runnable that removes the floating window through FloatWindowManager, passing the bound
 * service's application context.
 */
package com.alvera.partner.activity;

class FloatWindowHideRunnable implements Runnable {
    final FloatWindowService.FloatWindowBinder binder;

    FloatWindowHideRunnable(FloatWindowService.FloatWindowBinder binder) {
        this.binder = binder;
    }

    @Override
    public void run() {
        FloatWindowManager.hide(binder.service.getApplicationContext());
    }

}
