/*
 * Placeholder page for the V8 flow. It inflates the need_login layout and turns the whole root
 * view into a tap target that starts the member login flow. ViewPagerAdapter returns it for pages
 * that need login while no user is logged in.
 */
package com.alibaba.wireless.pick.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.user.AliMemberHelper;

/**
 * 挑货 未登录Fragment
 */
public class V8PickFragmentNotLogin extends Fragment {

    public static Fragment newInstance() {
        return new V8PickFragmentNotLogin();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.need_login, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener sits on the root view, so a tap anywhere on the page starts login and the
        // layout needs no particular child id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliMemberHelper.getService().login(true);
            }
        });
    }
}
