/*
 * Each AdLog prefixes its messages with its owner's simple class name, and callers raise the level
 * with setLogLevel to see more.
 */
package com.sd.ads;

import android.util.Log;

/*
 * Per-object logging with a level: a message is logged only when its level is at or under the
 * level set. The default level 0 logs nothing.
 */
class AdLog {

	private final Object owner;
	private int logLevel = 0;

	AdLog(Object owner) {
		this.owner = owner;
	}

	void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	/** type is the android.util.Log priority, such as Log.DEBUG. */
	void log(int level, int type, String tag, String message) {
		// With level 2 set, messages at levels 0 to 2 print and level 3 is dropped.
		if (level <= logLevel) {
			Log.println(type, tag, owner.getClass().getSimpleName() + ": " + message);
		}
	}
}
