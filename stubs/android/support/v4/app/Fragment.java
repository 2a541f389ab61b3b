// Stand-in for the Android support library's Fragment, which no registry here serves: the
// framework's own android.app.Fragment does the work.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
