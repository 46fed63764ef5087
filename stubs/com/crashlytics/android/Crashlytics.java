/*
 * Stand-in for the Crashlytics kit that FacetsApplication hands to Fabric. It reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
