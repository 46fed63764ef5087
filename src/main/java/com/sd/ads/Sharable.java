/*
 * writeToParcel files the object under a fresh key in a static map and writes the key, then the
 * description; CREATOR reads the key back and looks the object up. Entries are never removed from
 * the map, and a parcel read in another process finds no entry there, so obj() returns null in
 * that case.
 */
package com.sd.ads;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/*
 * Hands an object on by reference within the process, through an Intent or a saved state: the
 * parcel carries only a key to the object, which stays in this process. A key is kept, so a
 * bundle that is read twice finds the object both times.
 */
class Sharable implements Parcelable {

	/**
	 * Static, so every Sharable in the process shares one key space and one table.
	 */
	private static final Map<Long, Object> objects = new HashMap<Long, Object>();
	private static long nextKey = 0;

	private final Object obj;
	private final String description;

	Sharable(Object obj, String description) {
		this.obj = obj;
		this.description = description;
	}

	Object obj() {
		return obj;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		long key;
		// One lock covers both the counter and the map, so two concurrent writes cannot get the
		// same key.
		synchronized (objects) {
			// Each write takes a new key, so writing the same Sharable twice stores it under two
			// keys.
			key = nextKey++;
			objects.put(key, obj);
		}
		dest.writeLong(key);
		dest.writeString(description);
	}

	public static final Parcelable.Creator<Sharable> CREATOR = new Parcelable.Creator<Sharable>() {
		@Override
		public Sharable createFromParcel(Parcel source) {
			long key = source.readLong();
			Object obj;
			synchronized (objects) {
				obj = objects.get(key);
			}
			// The description is read after the key, the order in which writeToParcel wrote them.
			return new Sharable(obj, source.readString());
		}

		@Override
		public Sharable[] newArray(int size) {
			return new Sharable[size];
		}
	};
}
