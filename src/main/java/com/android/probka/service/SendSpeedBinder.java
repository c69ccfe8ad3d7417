/*
 * Binder returned from SendSpeedService.onBind so that bound clients can reach the service
 * instance directly.
 */
package com.android.probka.service;

import android.os.Binder;

public class SendSpeedBinder extends Binder {

    final SendSpeedService service;

    public SendSpeedBinder(SendSpeedService service) {
        this.service = service;
    }

    public SendSpeedService getService() {
        return service;
    }
}
