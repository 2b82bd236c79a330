/*
 * Stand-in for the Android support library's FragmentManager: a thin wrapper over the framework
 * android.app.FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(framework.beginTransaction());
    }
}
