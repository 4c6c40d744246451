/*
 * Placeholder page for users who are not logged in. It inflates a fixed layout and starts the
 * member login flow when the go-to-login text is tapped.
 */
package com.alibaba.wireless.pick.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.user.AliMemberHelper;

/**
 * 挑货 未登录Fragment
 */
public class V7PickFragmentNotLogin extends Fragment {

    private TextView tvGotoLogin;

    public static Fragment newInstance() {
        return new V7PickFragmentNotLogin();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied to the
        // root.
        View v = inflater.inflate(R.layout.pick_v7_frag_not_login, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain tv_goto_login, because the listener is set without a null check.
        tvGotoLogin = view.findViewById(R.id.tv_goto_login);
        tvGotoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap calls login on the member service with true and does nothing else.
                AliMemberHelper.getService().login(true);
            }
        });
    }
}
