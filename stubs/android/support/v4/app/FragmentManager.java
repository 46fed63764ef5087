/*
 * The support library's fragment manager that the activity base's getSupportFragmentManager()
 * returns, handing on to the platform's FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {

    /** The platform's back-stack listener. */
    public interface OnBackStackChangedListener extends android.app.FragmentManager.OnBackStackChangedListener {
    }

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public void addOnBackStackChangedListener(OnBackStackChangedListener listener) {
        manager.addOnBackStackChangedListener(listener);
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }
}
