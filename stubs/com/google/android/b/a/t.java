/*
 * Stand-in for the licence checker's server-managed policy, under the name the app calls it by,
 * with the policy's answer codes. It keeps no licence.
 */
package com.google.android.b.a;

import android.content.Context;

public class t {

    public static final int LICENSED = 0x0100;
    public static final int NOT_LICENSED = 0x0231;

    public t(Context context, a_2 obfuscator) {
    }
}
