/*
 * Reacts to operator changes by updating the signal dots and, when a name is given and the type is
 * nonzero, the carrier label.
 */
package com.rendador.inotyos10.services;

import com.rendador.inotyos10.receivers.OperatorCallback;
import com.rendador.inotyos10.e.CarrierNameUtil;

class OperatorNameListener implements OperatorCallback {
    final NotifyService service;

    OperatorNameListener(NotifyService service) {
        this.service = service;
    }

    @Override
    public void onOperatorChanged(int type, String operatorName) {
        this.service.signalView.setType(type);
        // A null name returns only after the dots are set, so the signal view still follows the
        // type.
        if (operatorName == null) {
            return;
        }
        // For type 0 the carrier label keeps whatever text it had.
        if (type != 0) {
            // A non-empty name from CarrierNameUtil wins; the reported operator name, upper-cased,
            // is only the fallback.
            if (!CarrierNameUtil.getCarrierName(this.service.context).equals("")) {
                this.service.carrierText.setText(CarrierNameUtil.getCarrierName(this.service.context));
            } else {
                this.service.carrierText.setText(operatorName.toUpperCase());
            }
        }
    }
}
