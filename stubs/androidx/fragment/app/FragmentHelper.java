// Stand-in for the app framework's fragment helper that sits in androidx.fragment.app: before an
// activity restores saved state, gives the saved bundle the class loader that holds the app's
// fragments, so the fragment manager can rebuild them.
package androidx.fragment.app;

import android.os.Bundle;

public class FragmentHelper {

    public static void forBundleFragmentReBuild(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(FragmentHelper.class.getClassLoader());
        }
    }
}
