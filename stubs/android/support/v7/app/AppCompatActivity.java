// Stand-in for the Android support library's AppCompatActivity, which no registry here serves: a
// framework Activity whose toolbar becomes the action bar and whose fragments the framework keeps.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call, unlike the library's single manager.
        return new FragmentManager(getFragmentManager());
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
