/*
 * The support library's Fragment, handing on to the platform's Fragment.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
