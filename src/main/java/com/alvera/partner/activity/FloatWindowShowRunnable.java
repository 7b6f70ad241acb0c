/*
 * Runnable that adds the floating window through FloatWindowManager, passing the bound service's
 * application context.
 */
package com.alvera.partner.activity;

class FloatWindowShowRunnable implements Runnable {
    final FloatWindowService.FloatWindowBinder binder;

    FloatWindowShowRunnable(FloatWindowService.FloatWindowBinder binder) {
        this.binder = binder;
    }

    @Override
    public void run() {
        FloatWindowManager.show(binder.service.getApplicationContext());
    }

}
