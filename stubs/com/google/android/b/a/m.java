/*
 * Stand-in for the licence checker's callback, under the name the app calls it by:
 * a(reason) allow, b(reason) don't allow, c(errorCode) application error.
 */
package com.google.android.b.a;

public interface m {
    void a(int reason);

    void b(int reason);

    void c(int errorCode);
}
