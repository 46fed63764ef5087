/*
 * The support library's back-stack listener as the app calls it: the platform's
 * FragmentManager.OnBackStackChangedListener.
 */
package android.support.v4.app;

public interface u extends android.app.FragmentManager.OnBackStackChangedListener {
}
