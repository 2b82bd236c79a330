/*
 * Stand-in for the Android support library's FragmentTransaction: each call hands on to a
 * framework android.app.FragmentTransaction.
 */
package android.support.v4.app;

/**
 * Fragments committed here go into the framework FragmentManager, unlike the support library,
 * whose fragments live in a separate manager.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction framework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        this.framework = framework;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        framework.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        framework.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        framework.hide(fragment);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        framework.show(fragment);
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        framework.detach(fragment);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        framework.attach(fragment);
        return this;
    }

    public int commit() {
        return framework.commit();
    }
}
