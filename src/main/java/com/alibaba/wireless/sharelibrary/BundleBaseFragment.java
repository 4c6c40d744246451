/*
 * Base fragment for bundle screens: on state save it writes the subclass's getBundleLocation()
 * under "ali_BundleFragmentState" before the framework saves its own state.
 */
package com.alibaba.wireless.sharelibrary;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BundleBaseFragment extends Fragment {

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("ali_BundleFragmentState", getBundleLocation());
        super.onSaveInstanceState(outState);
    }

    public abstract String getBundleLocation();

    public abstract String getClassName();

}
