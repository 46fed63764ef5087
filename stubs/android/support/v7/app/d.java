/*
 * The support library's action bar navigation listener as the app calls it: a(position, id) when
 * a navigation item is picked.
 */
package android.support.v7.app;

public interface d {
    boolean a(int position, long id);
}
