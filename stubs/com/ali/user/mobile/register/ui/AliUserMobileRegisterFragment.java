// Stand-in for the login SDK's mobile register page (com.ali.user.mobile.register.ui.AliUserMobileRegisterFragment):
// registering can't be had here; the page only holds the agreement line the app may replace.
package com.ali.user.mobile.register.ui;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.register.ProtocolModel;

public class AliUserMobileRegisterFragment extends Fragment {

    protected ProtocolModel getProtocolModel() {
        return new ProtocolModel();
    }
}
