// Stand-in for the login SDK's sign-in page (com.ali.user.mobile.login.ui.AliUserLoginFragment):
// shows the layout the app names; the sign-in itself can't be had here.
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class AliUserLoginFragment extends Fragment {

    protected Activity mAttachedActivity;
    /** Whether the page shows the plain account and password form whatever the history holds. */
    protected boolean isForceNormalMode;

    protected abstract int getLayoutContent();

    protected void initMode() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAttachedActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initMode();
        return inflater.inflate(getLayoutContent(), container, false);
    }
}
