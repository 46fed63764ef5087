/*
 * Stand-in for the Muzei art source service that the app's MuzeiService extends, under the name
 * the app calls it by. There is no Muzei app here: an update intent (or a run's own call) asks
 * the source for artwork, a published artwork is kept where a run can read it, and a scheduled
 * update keeps its time.
 */
package com.google.android.a.a.a;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class g extends Service {

    public static final String ACTION_UPDATE = "com.google.android.apps.muzei.api.action.UPDATE";

    private c artwork;
    private long scheduledUpdateTime;

    /** The name identifies the source to the Muzei app, which is not here. */
    public g(String name) {
    }

    /** Asks the source for new artwork, for the given reason. */
    protected abstract void c(int reason);

    /** Sets the user commands the source offers; with no Muzei app, none is ever sent. */
    protected void a(int[] commands) {
    }

    /** Publishes the artwork. */
    protected void a(c published) {
        artwork = published;
    }

    /** Schedules the next update at the wall-clock time in milliseconds. */
    protected void a(long timeMillis) {
        scheduledUpdateTime = timeMillis;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_UPDATE.equals(intent.getAction())) {
            c(intent.getIntExtra("reason", 0));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The artwork published last, or null. */
    public c currentArtwork() {
        return artwork;
    }

    /** The time of the next scheduled update, or 0. */
    public long scheduledUpdateTime() {
        return scheduledUpdateTime;
    }
}
