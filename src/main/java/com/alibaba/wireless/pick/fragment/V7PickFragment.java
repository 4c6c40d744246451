/*
 * Container for the pick tab that inflates a fixed main layout and lets a PickFragmentManager
 * choose which child fragment is shown. onAttach captures tabType from the arguments and onCreate
 * builds the manager on this fragment's FragmentManager. Both onResume and every switch back to
 * visible ask the manager to checkLogin with the current tabType. refreshContent and selectTab
 * pass their call on only when the current child is a PickMainFragment. Constructing an instance
 * sets the static V8PickFragment.isV8 flag to false.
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
public class V7PickFragment extends Fragment {

    public static final String PICK_FRAGMENT_TAG_NOT_LOGIN = "pick_fragment_tag_not_login";
    public static final String PICK_FRAGMENT_TAG_CONTENT = "pick_fragment_tag_content";

    // 我关注的商家 url
    public static final String URL_MY_SUPPLIER = "http://apps.example/apps/alim/rax-cbu-my-supplier/list.html?wh_weex=true";
    // 我分享的货源 url
    public static final String URL_SELLER_FEEDS = "https://pages.example/page/tiaohuo.html?sceneName=tiaohuo_my_feeds";

    private FragmentManager fm;
    private PickFragmentManager mFragmentManager;

    private String tabType;

    public V7PickFragment() {
        V8PickFragment.isV8 = false;
    }

    public static V7PickFragment newInstance() {
        return new V7PickFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the activity as context and no parent, so the container argument is
        // ignored and no layout params are generated for the root.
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
        // getFragmentManager returns the manager this fragment was added to, so children are
        // placed in that host, not in a child manager.
        fm = getFragmentManager();
        mFragmentManager = new PickFragmentManager(fm);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // onAttach runs before onCreate and onResume, so tabType is already set for the first
            // checkLogin.
            tabType = getArguments().getString("tabType");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            V7FeedManager.getInstance().isHasUnreadFeeds();
            // When the manager is missing, the miss is logged with an event name specific to this
            // callback and the login check is skipped.
            if (mFragmentManager==null){
                UTLog.viewExpose("fragment_manager_null_hidden_changed");
                return;
            }
            mFragmentManager.checkLogin(tabType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFragmentManager==null){
            UTLog.viewExpose("fragment_manager_null_resume");
            return;
        }
        // Re-run on every resume, not just once, and always with the latest tabType.
        mFragmentManager.checkLogin(tabType);
    }

    public void refreshContent() {
        if (mFragmentManager==null){
            UTLog.viewExpose("fragment_manager_null_fresh");
            return;
        }
        if (mFragmentManager.getCurrFragment() instanceof PickMainFragment) {
            ((PickMainFragment) mFragmentManager.getCurrFragment()).refresh();
        }
    }

    public void selectTab(String type) {
        // tabType is stored before the instanceof check, so later checkLogin calls use the new tab
        // even when the current child is not a PickMainFragment.
        this.tabType = type;
        if (mFragmentManager.getCurrFragment() instanceof PickMainFragment) {
            ((PickMainFragment) mFragmentManager.getCurrFragment()).selectTab(type);
        }
    }
}
