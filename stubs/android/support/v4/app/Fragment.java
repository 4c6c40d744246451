// Stand-in for the support library's Fragment (android.support.v4.app), which no served registry
// here holds: androidx's Fragment, its successor, under the old name.
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
