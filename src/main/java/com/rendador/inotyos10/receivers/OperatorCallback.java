package com.rendador.inotyos10.receivers;

/**
 * Fed by OperatorStateListener on each service state change.
 */
public interface OperatorCallback {
    /**
     * type 0 while out of service, nonzero in service; operatorName may be null.
     */
    void onOperatorChanged(int type, String operatorName);
}
