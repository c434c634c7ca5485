/*
 * Passes each toggle's id and checked state straight on to the service, which applies the change.
 */
package com.rendador.inotyos10.services;

import com.rendador.inotyos10.receivers.ServiceToggleCallback;

class ServiceToggleListener implements ServiceToggleCallback {
    final NotifyService service;

    ServiceToggleListener(NotifyService service) {
        this.service = service;
    }

    @Override
    public void onToggle(int id, boolean checked) {
        this.service.updateToggle(id, checked);
    }
}
