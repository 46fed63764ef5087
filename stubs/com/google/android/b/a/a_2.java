/*
 * Stand-in for the licence checker's obfuscator of stored answers, under the name the app calls
 * it by. With no licence kept, it stores nothing.
 */
package com.google.android.b.a;

public class a_2 {

    public a_2(byte[] salt, String packageName, String deviceId) {
    }
}
