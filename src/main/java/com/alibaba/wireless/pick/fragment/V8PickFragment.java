/*
 * Container for the pick tab that works like V7PickFragment but delegates to PickFragmentManagerV8
 * and passes the whole argument Bundle to checkLogin instead of only tabType. onAttach keeps the
 * arguments and onCreate builds the manager on this fragment's FragmentManager. onResume and every
 * switch to visible run checkLogin again. refreshContent and selectTab act only when the manager's
 * current fragment is a PickMainFragment. Constructing an instance sets the static isV8 flag to
 * true.
 */
package com.alibaba.wireless.pick.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.pick.V7FeedManager;
import com.alibaba.wireless.ut.UTLog;

/**
 * 挑货 主Fragment
 */
public class V8PickFragment extends Fragment {

    /**
     * Both container constructors write this flag (V8 sets true, V7 sets false), so after either
     * is constructed it matches that container's version.
     */
    public static boolean isV8;

    public static final String PICK_FRAGMENT_TAG_NOT_LOGIN = "pick_fragment_tag_not_login";
    public static final String PICK_FRAGMENT_TAG_CONTENT = "pick_fragment_tag_content";

    // 我关注的商家 url
    public static final String URL_MY_SUPPLIER = "http://apps.example/apps/alim/rax-cbu-my-supplier/list.html?wh_weex=true";
    // 我分享的货源 url
    public static final String URL_SELLER_FEEDS = "https://pages.example/page/tiaohuo.html?sceneName=tiaohuo_my_feeds";

    private FragmentManager fm;
    private PickFragmentManagerV8 mFragmentManager;

    private String tabType;
    /**
     * Holds the same Bundle object that getArguments returns, and stays null when no arguments
     * were set.
     */
    private Bundle bundleArgs;

    public V8PickFragment() {
        isV8 = true;
    }

    public static V8PickFragment newInstance() {
        return new V8PickFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the activity context and no parent, so the container argument is ignored.
        View v = View.inflate(getActivity(), R.layout.pick_v7_main, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager works on the FragmentManager this fragment was added to, not on a child
        // manager.
        fm = getFragmentManager();
        mFragmentManager = new PickFragmentManagerV8(fm);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            this.bundleArgs = getArguments();
            tabType = getArguments().getString("tabType");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            V7FeedManager.getInstance().isHasUnreadFeeds();
            // When the manager is missing, the miss is logged with a callback-specific event and
            // checkLogin is skipped.
            if (mFragmentManager == null) {
                UTLog.viewExpose("fragment_manager_null_hidden_changed");
                return;
            }
            // Passes the arguments captured in onAttach; the tabType field is not part of this
            // call.
            mFragmentManager.checkLogin(bundleArgs);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFragmentManager == null) {
            UTLog.viewExpose("fragment_manager_null_resume");
            return;
        }
        // Runs on every resume with the same captured arguments.
        mFragmentManager.checkLogin(bundleArgs);
    }

    public void refreshContent() {
        if (mFragmentManager == null) {
            UTLog.viewExpose("fragment_manager_null_fresh");
            return;
        }
        if (mFragmentManager.getCurrFragment() instanceof PickMainFragment) {
            ((PickMainFragment) mFragmentManager.getCurrFragment()).refresh();
        }
    }

    public void selectTab(String type) {
        // Unlike V7PickFragment, the stored tabType is only passed to the current child;
        // checkLogin keeps using bundleArgs.
        this.tabType = type;
        if (mFragmentManager.getCurrFragment() instanceof PickMainFragment) {
            ((PickMainFragment) mFragmentManager.getCurrFragment()).selectTab(type);
        }
    }
}
