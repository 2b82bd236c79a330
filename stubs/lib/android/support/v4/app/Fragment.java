/*
 * Stand-in for the Android support library's android.support.v4.app.Fragment: a framework
 * android.app.Fragment (lifecycle, getActivity, getContext, arguments and strings come from it).
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
