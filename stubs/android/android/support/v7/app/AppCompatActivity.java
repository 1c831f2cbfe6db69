/*
 * Stand-in for the Android Support Library's AppCompatActivity (android.support.v7.app), which no
 * reachable registry serves. The support action bar is the framework action bar set from the Toolbar,
 * and the support fragment manager wraps the framework one.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
