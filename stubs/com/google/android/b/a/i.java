/*
 * Stand-in for the licence checker, under the name the app calls it by: a(m) asks the licence
 * server, a() releases the checker. There is no licence server here, and this stand-in always
 * refuses: the answer is "not licensed", delivered to the callback on the main thread.
 */
package com.google.android.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public i(Context context, t policy, String encodedPublicKey) {
    }

    public void a(final m callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.b(t.NOT_LICENSED);
            }
        });
    }

    public void a() {
        handler.removeCallbacksAndMessages(null);
    }
}
