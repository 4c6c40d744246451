/*
 * Feeds a ViewPager with one page per navigation item, keeping only items whose render type is
 * cyberton. For each position, getItem returns either the login placeholder, when the item needs
 * login and no user is logged in, or a lazy V7PickFragmentContent. That fragment's arguments are
 * built from the item's jump URL and its query string. setPrimaryItem records the visible fragment
 * for getCurrentFragment. Titles and spm values are read from the same filtered list, so positions
 * line up.
 */
package com.alibaba.wireless.pick.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.pick.action.request.GetFeedTypeResponseData;
import com.alibaba.wireless.user.AliMemberHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 挑货内容页面适配器
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Always the filtered result of checkDataSource, so indexes cover only cyberton items. It is
     * non-null after construction and after every setData call.
     */
    private List<GetFeedTypeResponseData.NavigationItem> data;

    private Fragment mCurrentFragment;

    private static final String CONTAINER_RENDER_TYPE_CYBERTON = "cyberton";

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        data = new ArrayList<>();
    }

    public void setData(List<GetFeedTypeResponseData.NavigationItem> list) {
        // Replaces the list without calling notifyDataSetChanged, so the caller must call it
        // before the pager sees the new pages.
        this.data = checkDataSource(list);
    }

    @Override
    public Fragment getItem(int position) {
        // Login state is read only when the pager asks for a fragment, so an existing page does
        // not switch until getItem is called again for its position.
        if (data.get(position).isNeedLogin() && !AliMemberHelper.getService().isLogin()) {
            return V8PickFragmentNotLogin.newInstance();
        } else {
            GetFeedTypeResponseData.NavigationItem item = data.get(position);
            Uri uri = Uri.parse(item.getJumpUrl());
            Intent intent = new Intent();

            // Only the value "grid" is passed on as pageLayoutType; any other or missing layout
            // leaves that extra out.
            if (data.get(position).getLayout() != null && data.get(position).getLayout().equals("grid") ) {
                intent.putExtra("pageLayoutType", data.get(position).getLayout());
            }
            intent.putExtra("URL", item.getJumpUrl());
            // The query string goes to NTool.parseUrlParam with the same intent, and that intent's
            // extras become the fragment's arguments.
            NTool.parseUrlParam(uri.getQuery(), intent);
            return V7PickFragmentContent.newInstance(intent.getExtras());
        }
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // This is a reference comparison; the field changes only when the pager makes a different
        // object primary.
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getName();
    }

    public String getPageSpm(int position) {
        // Out-of-range positions, such as -1 or getCount(), return an empty string instead of
        // throwing.
        if (position >= 0 && position < getCount()) {
            return data.get(position).getSpm();
        } else {
            return "";
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    private List<GetFeedTypeResponseData.NavigationItem> checkDataSource(List<GetFeedTypeResponseData.NavigationItem> data) {
        if (data == null) {
            // Returns an immutable empty list, so getCount gives 0.
            return Collections.emptyList();
        }

        List<GetFeedTypeResponseData.NavigationItem> result = new ArrayList<>();
        for (GetFeedTypeResponseData.NavigationItem item : data) {
            // Calling equals on the constant means items with a null render type are dropped
            // rather than causing a crash.
            if (CONTAINER_RENDER_TYPE_CYBERTON.equals(item.getRenderType())) {
                result.add(item);
            }
        }
        return result;
    }
}
