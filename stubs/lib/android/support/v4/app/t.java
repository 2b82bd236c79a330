/*
 * Stand-in for the Android support library's FragmentTransaction under its obfuscated name `t`:
 * each call hands on to a framework android.app.FragmentTransaction.
 */
package android.support.v4.app;

public class t {
    private final android.app.FragmentTransaction framework;

    t(android.app.FragmentTransaction framework) {
        this.framework = framework;
    }

    /** add(containerViewId, fragment) */
    public t a(int containerViewId, Fragment fragment) {
        framework.add(containerViewId, fragment);
        return this;
    }

    /** replace(containerViewId, fragment) */
    public t b(int containerViewId, Fragment fragment) {
        framework.replace(containerViewId, fragment);
        return this;
    }

    /** hide */
    public t b(Fragment fragment) {
        framework.hide(fragment);
        return this;
    }

    /** show */
    public t c(Fragment fragment) {
        framework.show(fragment);
        return this;
    }

    /** detach */
    public t d(Fragment fragment) {
        framework.detach(fragment);
        return this;
    }

    /** attach */
    public t e(Fragment fragment) {
        framework.attach(fragment);
        return this;
    }

    /** commit */
    public int c() {
        return framework.commit();
    }
}
