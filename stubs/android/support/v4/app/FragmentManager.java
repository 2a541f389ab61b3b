// Stand-in for the Android support library's FragmentManager, which no registry here serves: it
// hands on to the activity's framework android.app.FragmentManager.
package android.support.v4.app;

/**
 * Has no methods of its own, unlike the library's.
 */
public class FragmentManager {
    final android.app.FragmentManager framework;

    public FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }
}
