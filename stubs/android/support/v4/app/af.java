/*
 * The support library's fragment transaction as the app calls it, handing on to the platform's
 * FragmentTransaction: a(id, f) add, b(id, f) replace, a(4 anims) custom animations, a(name)
 * back stack, b() commit.
 */
package android.support.v4.app;

import android.app.FragmentTransaction;

public class af {

    private final FragmentTransaction transaction;

    af(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public af a(int containerId, android.app.Fragment fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    public af b(int containerId, android.app.Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** The four animations are animator resources, as the platform's fragments need. */
    public af a(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    public af a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int b() {
        return transaction.commit();
    }
}
