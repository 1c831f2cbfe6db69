/*
 * Stand-in for the Android Support Library's Fragment (android.support.v4.app), which no reachable
 * registry serves: the framework Fragment under the support name.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
