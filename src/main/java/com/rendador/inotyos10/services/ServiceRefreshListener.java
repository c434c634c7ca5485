/*
 * Forwards each time tick to the service so it redraws its clock.
 */
package com.rendador.inotyos10.services;

import com.rendador.inotyos10.receivers.TimeTickCallback;

class ServiceRefreshListener implements TimeTickCallback {
    final NotifyService service;

    ServiceRefreshListener(NotifyService service) {
        this.service = service;
    }

    @Override
    public void onTimeTick() {
        this.service.updateClock();
    }
}
