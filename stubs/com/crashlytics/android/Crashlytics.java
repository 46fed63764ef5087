/*
 * Stand-in for the crash-reporting kit that FacetsApplication hands to b.a.a.a.f. It reports
 * nothing.
 */
package com.b.a;

public class a_2 {
}
