/*
 * The support library's fragment manager that the activity base's f() returns, handing on to the
 * platform's FragmentManager: a() begins a transaction, a(u) adds a back-stack listener, b()
 * counts the back stack.
 */
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public af a() {
        return new af(manager.beginTransaction());
    }

    public void a(u listener) {
        manager.addOnBackStackChangedListener(listener);
    }

    public int b() {
        return manager.getBackStackEntryCount();
    }
}
