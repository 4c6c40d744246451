// Helper that sits in androidx.fragment.app to reach a Fragment's package-private root view and
// container (mView, mContainer), and to swap that root view, as the bottom bar needs.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public class FragmentWrapper {

    private final Fragment fragment;

    public FragmentWrapper(Fragment fragment) {
        this.fragment = fragment;
    }

    public View getView() {
        return fragment.mView;
    }

    public ViewGroup getContainer() {
        return fragment.mContainer;
    }

    public void setmView(View view) {
        fragment.mView = view;
    }
}
