/*
 * Stand-in for the Airpush ad SDK's callback listener, with its opt-in listener.
 */
package com.wzcekejxiy.hmpayhipjz136074;

public interface AdCallbackListener {

    interface OptinListener {
        void showingDialog();

        void optinResult(boolean agree);
    }
}
