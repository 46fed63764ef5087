/*
 * Stand-in for the Muzei art source service that the app's MuzeiService extends. There is no
 * Muzei app here: an update intent (or a run's own call) asks the source for artwork, a published
 * artwork is kept where a run can read it, and a scheduled update keeps its time.
 */
package com.google.android.apps.muzei.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class MuzeiArtSource extends Service {

    public static final int BUILTIN_COMMAND_ID_NEXT_ARTWORK = 1001;

    public static final String ACTION_UPDATE = "com.google.android.apps.muzei.api.action.UPDATE";

    private Artwork artwork;
    private long scheduledUpdateTime;

    /** The name identifies the source to the Muzei app, which is not here. */
    public MuzeiArtSource(String name) {
    }

    /** Asks the source for new artwork, for the given reason. */
    protected abstract void onUpdate(int reason);

    /** Sets the user commands the source offers; with no Muzei app, none is ever sent. */
    protected void setUserCommands(int... commands) {
    }

    /** Publishes the artwork. */
    protected void publishArtwork(Artwork published) {
        // Only keeps the artwork; nothing reaches a Muzei app, unlike Muzei's source, which sends
        // it on.
        artwork = published;
    }

    /** Schedules the next update at the wall-clock time in milliseconds. */
    protected void scheduleUpdate(long timeMillis) {
        // Only records the time; Muzei's own source sets an alarm that calls onUpdate then.
        scheduledUpdateTime = timeMillis;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_UPDATE.equals(intent.getAction())) {
            onUpdate(intent.getIntExtra("reason", 0));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The artwork published last, or null. */
    public Artwork currentArtwork() {
        return artwork;
    }

    /** The time of the next scheduled update, or 0. */
    public long scheduledUpdateTime() {
        return scheduledUpdateTime;
    }
}
