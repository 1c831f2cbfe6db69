/*
 * Stand-in for the Android Support Library's FragmentManager (android.support.v4.app), which no
 * reachable registry serves: it hands on to the activity's framework FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager fragmentManager;

    public FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
